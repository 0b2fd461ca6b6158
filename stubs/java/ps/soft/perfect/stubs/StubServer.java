/*
 * Stand-in for the remote servers the app calls (the vendor's registration server, the partner server and
 * the other hosts in stubs/hosts). One JDK HttpServer on port 80 of the loopback address, and the same
 * handlers over HTTPS on port 443 with the build's self-signed certificate (src/build/android-prep.sh makes
 * it; the pom's argLine names it the test JVM's trust store, which this server also reads); the JVM's hosts
 * file (-Djdk.net.hosts.file=stubs/hosts) sends every host name the app uses here. Each host's answers live
 * in a class of its own beside this one, keyed by the request path. It listens on the address the hosts file
 * gives the app's host names (127.0.0.1). Started by the tests and by the start command; nothing outside this
 * machine is reached.
 */
package ps.soft.perfect.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

    /** One request as the stand-in saw it. */
    public static final class Request {
        public final String method, host, path;
        public final Map<String, String> params;
        public final byte[] body;

        Request(String method, String host, String path, Map<String, String> params, byte[] body) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.params = params;
            this.body = body;
        }

        public String param(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }
    }

    /** A response: status, content type and body. */
    public static final class Response {
        final int status;
        final String type;
        final byte[] body;

        public Response(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Response html(String text) {
            return new Response(200, "text/html; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        public static Response json(String text) {
            return new Response(200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        public static Response notFound() {
            return new Response(404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
        }
    }

    public interface Route {
        Response answer(Request request) throws IOException;
    }

    /**
     * What the stand-in did, one line each (requests, an HTTPS one's host after "https://", and what a handler
     * wants a person to see).
     */
    public static final List<String> LOG = Collections.synchronizedList(new ArrayList<String>());

    /** The hosts whose server is down: their requests are dropped unanswered (tests set it). */
    public static final Set<String> DOWN = Collections.synchronizedSet(new HashSet<String>());

    private static final Map<String, Route> ROUTES = new HashMap<>();
    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server != null) return;
        ROUTES.put("/androidapp/lib/register.php", VendorStub::register);
        ROUTES.put("/androidapp/lib/search.php", VendorStub::search);
        ROUTES.put("/greeting/include/class.php", PartnerStub::classPhp);
        ROUTES.put("/androidapp/lib/server.php", BackupStub::server);
        for (String name : GreetingsStub.files()) ROUTES.put("/Greetings/" + name, GreetingsStub::file);
        ROUTES.put("/LIC/index.php", LicStub::upload);
        ROUTES.put("/LIC/CusImages/", LicStub::picture);
        ROUTES.put("/greeting/index.php", PagesStub::portal);
        ROUTES.put("/LIC/", PagesStub::webReport);
        ROUTES.put("/theme.php", PagesStub::theme);
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("vendor-api.example"), 80), 0);
        } catch (BindException e) {
            log("port 80 is taken: a stand-in server started in another test sandbox answers");
            return;
        }
        server.createContext("/", StubServer::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        HttpsServer https = HttpsServer.create(new InetSocketAddress(server.getAddress().getAddress(), 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls()));
        https.createContext("/", StubServer::handle);
        https.setExecutor(Executors.newCachedThreadPool());
        https.start();
    }

    /** The build's self-signed key (its certificate names the hosts of stubs/hosts), from the trust store. */
    private static SSLContext tls() throws IOException {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(in, password);
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    public static void log(String line) {
        LOG.add(line);
        System.out.println("[stub] " + line);
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceFirst(":\\d+$", "");
            byte[] body = readAll(ex.getRequestBody());
            if (DOWN.contains(host)) return;
            Map<String, String> params = parse(ex.getRequestURI().getRawQuery());
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            if (contentType == null || contentType.startsWith("application/x-www-form-urlencoded")) {
                params.putAll(parse(new String(body, StandardCharsets.UTF_8)));
            }
            Request request = new Request(ex.getRequestMethod(), host, ex.getRequestURI().getPath(), params, body);
            log(request.method + " " + (ex instanceof HttpsExchange ? "https://" : "") + host + request.path + " " + params);
            Route route = ROUTES.get(request.path);
            // a folder's route serves the files in it
            if (route == null) route = ROUTES.get(request.path.substring(0, request.path.lastIndexOf('/') + 1));
            Response response = route == null ? Response.notFound() : route.answer(request);
            ex.getResponseHeaders().set("Content-Type", response.type);
            ex.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(response.body);
            }
        } catch (RuntimeException | IOException e) {
            log("error: " + e);
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static Map<String, String> parse(String raw) throws UnsupportedEncodingException {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return map;
    }

    private StubServer() {
    }
}
