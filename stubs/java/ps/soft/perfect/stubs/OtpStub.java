/*
 * Stand-in for the partner server's OTP sign-in service: the sendOtpPB, matchOtpPB, changeDevicePB and
 * mobileChangePB posts to greeting/include/class.php (PartnerStub hands them here), which MobileScreen makes.
 * A plain sign-in stand-in: it sends no SMS but writes each one-time code to the server's log, and remembers
 * which device verified which number, just enough for the screen's answers. JSON: {"type": ..., "msg": ...}.
 */
package ps.soft.perfect.stubs;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import ps.soft.perfect.stubs.StubServer.Request;
import ps.soft.perfect.stubs.StubServer.Response;

final class OtpStub {

    private static final Random RANDOM = new SecureRandom();
    private static final Map<String, String> CODES = new HashMap<>();      // number -> its one-time code
    private static final Map<String, String> DEVICE_OF = new HashMap<>();  // number -> device it is paired with
    private static final Map<String, String> NUMBER_OF = new HashMap<>();  // device -> number it is paired with
    private static final Set<String> VERIFIED = new HashSet<>();           // "number|device" verified, not yet paired

    static synchronized Response answer(Request r) {
        String phone = r.param("phone");
        // the app sends its device id or, where it has none, its registration code
        String device = r.params.containsKey("DeviceId") ? r.param("DeviceId") : r.param("Ncode");
        switch (r.param("type")) {
            case "sendOtpPB":
                String code = String.format("%04d", RANDOM.nextInt(10000));
                CODES.put(phone, code);
                StubServer.log("OTP for " + phone + ": " + code);
                return json("success", "OTP sent");
            case "matchOtpPB":
                if (r.param("otp").isEmpty() || !r.param("otp").equals(CODES.get(phone))) {
                    return json("danger", "Wrong OTP. Try again.");
                }
                CODES.remove(phone);
                String paired = DEVICE_OF.get(phone);
                if (paired == null && !NUMBER_OF.containsKey(device)) {
                    pair(phone, device);
                    return json("info", "new user");
                }
                if (device.equals(paired)) return json("info", "same device");
                VERIFIED.add(phone + "|" + device);
                return json("info", paired != null ? "device_change" : "mobile change");
            case "changeDevicePB":
            case "mobileChangePB":
                if (!VERIFIED.remove(phone + "|" + device)) return json("danger", "Verify the number by OTP first.");
                pair(phone, device);
                return json("success", r.param("type").equals("changeDevicePB")
                        ? "device change successfully" : "mobile change successfully");
            default:
                return Response.notFound();
        }
    }

    /** The number is now used on this device only, and this device uses this number only. */
    private static void pair(String phone, String device) {
        NUMBER_OF.remove(DEVICE_OF.remove(phone));
        DEVICE_OF.remove(NUMBER_OF.remove(device));
        DEVICE_OF.put(phone, device);
        NUMBER_OF.put(device, phone);
    }

    private static Response json(String type, String msg) {
        return Response.json("{\"type\":\"" + type + "\",\"msg\":\"" + msg + "\"}");
    }

    private OtpStub() {
    }
}
