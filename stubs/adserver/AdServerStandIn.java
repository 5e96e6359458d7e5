/*
 * STAND-IN for the ad network's server: the ad service is not rebuilt here.
 * A small HTTP server on loopback, at the address of the manifest's com.briratia.SERVER_URL.
 * GET /ads?app_key=K&placement=P answers one ad made from the placement, or no ad for an
 * empty placement or a missing app key; /creative.png serves stubs/adserver/creative.png;
 * GET /track?app_key=K&package=P records "K P" in reports.
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdServerStandIn {
    public static final List<String> reports = Collections.synchronizedList(new ArrayList<String>());

    private static HttpServer server;

    // Starts the server once, at baseUrl's host and port.
    public static synchronized void start(final String baseUrl) throws IOException {
        if (server != null) {
            return;
        }
        URI uri = URI.create(baseUrl);
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext("/ads", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                Map<String, String> q = query(ex);
                String placement = q.get("placement");
                String ads = "";
                if (!isEmpty(placement) && !isEmpty(q.get("app_key"))) {
                    String p = jsonString(placement);
                    ads = "{\"id\":\"ad-" + p + "\",\"link\":\"" + baseUrl + "/landing/" + p + "\","
                        + "\"creative\":{\"id\":\"creative-" + p + "\",\"image\":\"" + baseUrl + "/creative.png\"}}";
                }
                send(ex, ("{\"ads\":[" + ads + "]}").getBytes(StandardCharsets.UTF_8));
            }
        });
        server.createContext("/creative.png", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                send(ex, Files.readAllBytes(Paths.get("stubs", "adserver", "creative.png")));
            }
        });
        server.createContext("/track", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                Map<String, String> q = query(ex);
                reports.add(q.get("app_key") + " " + q.get("package"));
                send(ex, new byte[0]);
            }
        });
        server.start();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String jsonString(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<String, String>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return q;
    }

    private static void send(HttpExchange ex, byte[] body) throws IOException {
        ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
