/*
 * Stand-in for the greetings server (www.greetings-server.example/Greetings/), which Dowload_Greetings
 * reads: the index image.txt (lines name|category|subcategory|type) and each image it lists (name.jpg, or
 * name.png for the "_png" editable kind). Both are served from the files in stubs/greetings: a handful of
 * plain placeholder images in a few categories and subcategories.
 */
package ps.soft.perfect.stubs;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import ps.soft.perfect.stubs.StubServer.Request;
import ps.soft.perfect.stubs.StubServer.Response;

public final class GreetingsStub {

    static final File DIR = new File("stubs/greetings");

    /** Images answered with a web page in place of the picture, as a login or error page would (tests set it). */
    public static final Set<String> DAMAGED = Collections.synchronizedSet(new HashSet<String>());

    /** The names served under /Greetings/: every file in stubs/greetings. */
    static String[] files() {
        String[] names = DIR.list();
        return names == null ? new String[0] : names;
    }

    static Response file(Request r) throws IOException {
        File f = new File(DIR, r.path.substring(r.path.lastIndexOf('/') + 1));
        String name = f.getName();
        if (DAMAGED.contains(name)) return Response.html("<html><body>Service unavailable</body></html>");
        String type = name.endsWith(".txt") ? "text/plain; charset=utf-8"
                : name.endsWith(".png") ? "image/png" : "image/jpeg";
        return new Response(200, type, Files.readAllBytes(f.toPath()));
    }

    private GreetingsStub() {
    }
}
