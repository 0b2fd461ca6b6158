/*
 * Stand-in for the vendor server's web link profile pages (vendor-api.example/LIC): index.php takes the
 * profile with its picture (a multipart post, or a plain form post without a picture) and keeps the picture
 * per mobile, which CusImages/<mobile>.jpg serves back. The addresses that register.php's onlyAddressUpdate
 * keeps (VendorStub) are here too.
 */
package ps.soft.perfect.stubs;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ps.soft.perfect.stubs.StubServer.Request;
import ps.soft.perfect.stubs.StubServer.Response;

public final class LicStub {

    /** The pictures kept, per mobile (JPEG bytes as sent). */
    public static final Map<String, byte[]> PICTURES = new ConcurrentHashMap<>();
    /** The addresses kept, per phone. */
    public static final Map<String, String> ADDRESSES = new ConcurrentHashMap<>();

    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");

    static Response upload(Request r) {
        Map<String, String> fields = new HashMap<>(r.params);
        byte[] picture = null;
        // bytes kept one to one as chars, so the picture's bytes come back unchanged
        String raw = new String(r.body, StandardCharsets.ISO_8859_1);
        if (raw.startsWith("--") && raw.contains("\r\n")) {
            for (String part : raw.split(Pattern.quote(raw.substring(0, raw.indexOf("\r\n"))))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0 || !part.endsWith("\r\n")) continue;
                String head = part.substring(0, split);
                byte[] content = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                Matcher name = NAME.matcher(head);
                if (!name.find()) continue;
                if (head.contains("filename=")) {
                    picture = content;
                } else {
                    fields.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
        }
        String mob = fields.get("mob");
        if (mob == null || mob.isEmpty()) {
            return Response.html(VendorStub.page("No mobile number sent."));
        }
        if (picture != null && picture.length > 0) {
            PICTURES.put(mob, picture);
        }
        StubServer.log("profile of " + mob + ": " + fields.get("name") + ", " + fields.get("Post")
                + (picture == null ? ", no picture" : ", picture of " + picture.length + " bytes"));
        return Response.html(VendorStub.page("Successfully Saved"));
    }

    /** CusImages/<mobile>.jpg */
    static Response picture(Request r) {
        String file = r.path.substring(r.path.lastIndexOf('/') + 1);
        byte[] picture = file.endsWith(".jpg") ? PICTURES.get(file.substring(0, file.length() - 4)) : null;
        return picture == null ? Response.notFound() : new Response(200, "image/jpeg", picture);
    }

    private LicStub() {
    }
}
