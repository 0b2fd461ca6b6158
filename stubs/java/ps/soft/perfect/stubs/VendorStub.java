/*
 * Stand-in for the vendor's registration server (register.php on vendor-api.example, www.vendor-api.example
 * and registry-service.example). That server holds the licences, so this stand-in always refuses: no device
 * is registered, no registration succeeds, no software ID is found. It keeps the web link profile's address
 * (onlyAddressUpdate) in LicStub.ADDRESSES.
 */
package ps.soft.perfect.stubs;

import ps.soft.perfect.stubs.StubServer.Request;
import ps.soft.perfect.stubs.StubServer.Response;

final class VendorStub {

    static Response register(Request r) {
        if (r.host.startsWith("registry-service")) {
            // t=ShowOnlyID&uc=<code>: the licence lookup of the payment screen
            return Response.html("N00000|" + r.param("uc") + "|Not Registered");
        }
        switch (r.param("type")) {
            case "DemoToFullPB":
                return Response.html(page("Sorry, Your Software Is Not Registerd.. Please register first."));
            case "addmyuserAll":
                return Response.html(page("Registration Not Processed: device " + r.param("DeviceId")
                        + " can not be registered here."));
            case "onlyAddressUpdate":
                // the web link profile's address, kept per phone
                LicStub.ADDRESSES.put(r.param("phone"), r.param("address"));
                return Response.html("Successfully Saved");
            case "ShowID":
                return Response.html(page("No ID is registered for device " + r.param("DeviceId") + "."));
            default:
                return Response.html(page("Unknown request"));
        }
    }

    static String page(String message) {
        return "<html><body><h3>" + message + "</h3></body></html>";
    }

    private VendorStub() {
    }
}
