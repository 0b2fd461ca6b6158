/*
 * Stand-in for the vendor's registration server (register.php on vendor-api.example, www.vendor-api.example
 * and registry-service.example). That server holds the licences, so this stand-in always refuses: no device
 * is registered, no registration succeeds, no software ID is found. It keeps the web link profile's address
 * (onlyAddressUpdate) in LicStub.ADDRESSES. Its branch search (search.php?CheckBranchDiv=...&bcode=<code>)
 * answers "code|sales id|sales name|sales mobile" from the branches of stubs/branches.txt, or "Branch Not Found".
 */
package ps.soft.perfect.stubs;

import ps.soft.perfect.stubs.StubServer.Request;
import ps.soft.perfect.stubs.StubServer.Response;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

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

    static Response search(Request r) throws IOException {
        for (String line : Files.readAllLines(Paths.get("stubs", "branches.txt"), StandardCharsets.UTF_8)) {
            if (!line.startsWith("#") && line.startsWith(r.param("bcode") + "|")) return Response.html(line);
        }
        return Response.html("Branch Not Found");
    }

    static String page(String message) {
        return "<html><body><h3>" + message + "</h3></body></html>";
    }

    private VendorStub() {
    }
}
