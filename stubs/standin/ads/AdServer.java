// Stand-in for the ad server that the app's interactive media ads come from
// (de/meldalio/mail/advertisement/api/AdvertisementImpl): a plain ad for each slot asked for, and
// the tracker calls counted. Runs on 127.0.0.1.
package standin.ads;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Answers the ad proxy's request ({@code /proxy?iu=<ad unit>/<slot>&...}) with a plain ad of that
 * slot, whose tracker points back here ({@code /track/<slot>}). The app reaches it through the
 * system property {@link #AD_URL}, which {@link #start()} sets.
 */
public class AdServer {

    /** System property read in AdvertisementImpl: the url of the ad proxy. */
    public static final String AD_URL = "meldalio.interactivead.url";

    private HttpServer server;
    private final List<String> adRequests = new ArrayList<String>();
    private final List<String> trackerCalls = new ArrayList<String>();

    public synchronized AdServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        System.setProperty(AD_URL, getBaseUrl() + "/proxy");
        return this;
    }

    /** Stops the server and clears the setting that points at it. */
    public void stop() {
        HttpServer running;
        synchronized (this) {
            running = server;
            server = null;
        }
        if (running != null) {
            running.stop(0);
        }
        System.clearProperty(AD_URL);
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The ad units (device and slot) asked for so far. */
    public synchronized List<String> getAdRequests() {
        return new ArrayList<String>(adRequests);
    }

    /** The slots whose trackers were called so far. */
    public synchronized List<String> getTrackerCalls() {
        return new ArrayList<String>(trackerCalls);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        int status = 404;
        String body = "";
        try {
            if (path.equals("/proxy")) {
                String unit = parameter(query, "iu");
                if (unit != null) {
                    synchronized (this) {
                        adRequests.add(unit);
                    }
                    status = 200;
                    body = ad(unit.substring(unit.lastIndexOf('/') + 1)).toString();
                } else {
                    status = 400;
                }
            } else if (path.startsWith("/track/")) {
                synchronized (this) {
                    trackerCalls.add(path.substring("/track/".length()));
                }
                status = 204;
            }
        } catch (JSONException e) {
            status = 500;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, status == 204 ? -1 : bytes.length);
        if (status != 204) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    /** A plain ad of the slot: its texts name the slot; click and tracker lead back here. */
    private JSONObject ad(String slot) throws JSONException {
        return new JSONObject()
                .put("type", "native")
                .put("text", new JSONObject()
                        .put("title", "Ad " + slot)
                        .put("content", "An ad of the stand-in ad server")
                        .put("content2", "Slot " + slot))
                .put("clickurl", getBaseUrl() + "/click/" + slot)
                .put("bgcolour", "#FFF4D6")
                .put("trackers", new JSONArray().put(new JSONObject()
                        .put("type", "tracker")
                        .put("url", getBaseUrl() + "/track/" + slot)));
    }

    private static String parameter(String query, String name) {
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0 && pair.substring(0, equals).equals(name)) {
                return java.net.URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }
}
