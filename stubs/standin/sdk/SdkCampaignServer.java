// Stand-in for the servers of the bundled push and campaign SDKs: the d360 v2 CRM API (app
// instance registration, device and person updates, events, notification batches and the conflict
// check) and the zenleren events API, with the campaign assets they link to. Runs on 127.0.0.1.
package standin.sdk;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps its state in memory: the registered app instances with their device and person, every
 * event received, the campaigns waiting for each app instance, and the assets campaigns link to.
 * The SDKs reach it through the system properties {@link #D360_API_ENDPOINT} (the v2 CRM base url)
 * and {@link #ZENLEREN_API_URL} (the events url); {@link #start()} sets both.
 */
public class SdkCampaignServer {

    /** System property read by the v2 SDK's Endpoints: its CRM base url. */
    public static final String D360_API_ENDPOINT = "d360.api.endpoint";
    /** System property read by the zenleren SDK's event queue: its events url. */
    public static final String ZENLEREN_API_URL = "zenleren.api.url";

    /** The path of the zenleren events API, as in its default url. */
    public static final String ZENLEREN_EVENTS_PATH = "/xray/events/360dialog/sdk/v1";

    private static final Pattern APP_INSTANCE = Pattern.compile("^/v2/app-instances/([^/]+)$");
    private static final Pattern RESOLVE_CONFLICTS = Pattern.compile("^/v2/app-instances/([^/]+)/actions/resolve-conflicts$");
    private static final Pattern DEVICE = Pattern.compile("^/v2/devices/([^/]+)$");
    private static final Pattern PERSON = Pattern.compile("^/v2/persons/([^/]+)$");
    private static final Pattern NOTIFICATIONS_POP = Pattern.compile("^/v2/appInstance/([^/]+)/action/notificationsPop$");
    private static final Pattern NOTIFICATIONS_CONFIRM = Pattern.compile("^/v2/appInstance/([^/]+)/notificationBatches/([^/]+)/action/confirm$");
    private static final Pattern ASSET = Pattern.compile("^/assets/(.+)$");
    private static final Pattern OVERLAY = Pattern.compile("^/overlays/([^/]+)/(.+)$");

    /** One request as it came in. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> headers;
        public final String body;

        Request(String method, String path, Map<String, String> headers, String body) {
            this.method = method;
            this.path = path;
            this.headers = headers;
            this.body = body;
        }
    }

    /** A registered app instance with its device and person. */
    public static class AppInstance {
        public final String id;
        public final String deviceId;
        public final String personId;
        public final JSONObject registration;
        public final JSONObject device = new JSONObject();
        public final JSONObject person = new JSONObject();

        AppInstance(String id, String deviceId, String personId, JSONObject registration) {
            this.id = id;
            this.deviceId = deviceId;
            this.personId = personId;
            this.registration = registration;
        }
    }

    private final List<Request> requests = new ArrayList<Request>();
    private final List<JSONObject> events = new ArrayList<JSONObject>();
    private final List<JSONObject> zenlerenEvents = new ArrayList<JSONObject>();
    private final Map<String, AppInstance> appInstances = new LinkedHashMap<String, AppInstance>();
    private final Map<String, JSONArray> pendingCampaigns = new HashMap<String, JSONArray>();
    private final Map<String, List<String>> batches = new HashMap<String, List<String>>();
    private final List<String> confirmedBatches = new ArrayList<String>();
    private final Map<String, byte[]> assets = new HashMap<String, byte[]>();
    private final Map<String, String> assetTypes = new HashMap<String, String>();
    private final Map<String, String> zenlerenDevices = new HashMap<String, String>();
    private final Map<String, JSONObject> overlays = new HashMap<String, JSONObject>();

    private HttpServer server;
    /** The push service that carries campaign pushes to the device (null: no device listens). */
    private standin.spica.PushGateway pushGateway;

    /**
     * Starts the server on a free port of 127.0.0.1 and points both SDKs at it.
     */
    public synchronized SdkCampaignServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        System.setProperty(D360_API_ENDPOINT, getBaseUrl());
        System.setProperty(ZENLEREN_API_URL, getBaseUrl() + ZENLEREN_EVENTS_PATH);
        return this;
    }

    /**
     * Stops the server and clears the settings that point at it. The server is stopped outside the
     * lock, which a request being answered may wait for.
     */
    public void stop() {
        HttpServer running;
        synchronized (this) {
            running = server;
            server = null;
        }
        if (running != null) {
            running.stop(0);
        }
        System.clearProperty(D360_API_ENDPOINT);
        System.clearProperty(ZENLEREN_API_URL);
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Serves the bytes at {@code <base url>/assets/<name>} and returns that url.
     */
    public synchronized String addAsset(String name, byte[] content, String contentType) {
        assets.put(name, content);
        assetTypes.put(name, contentType);
        return getBaseUrl() + "/assets/" + name;
    }

    /**
     * Serves an overlay: its definition at {@code <base url>/overlays/<id>} (the SDK appends the
     * device's description) naming the image, which is served as an asset. Returns the definition
     * url, the "assetUrl" of a displayOverlay action.
     */
    public synchronized String addOverlay(String id, byte[] image, JSONObject events) throws JSONException {
        String imageUrl = addAsset(id + ".png", image, "image/png");
        overlays.put(id, new JSONObject()
                .put("dedicatedImage", imageUrl)
                .put("events", events != null ? events : new JSONObject())
                .put("fullScreen", false)
                .put("scaleMode", "centeredFitIn")
                .put("backgroundColor", "#FFFFFF"));
        return getBaseUrl() + "/overlays/" + id;
    }

    /**
     * Queues a campaign (its actions) for an app instance. The next CRM response to that app
     * instance says notifications are waiting, and the notifications pop hands them out.
     */
    public synchronized void addCampaign(String appInstanceId, JSONArray actions) {
        JSONArray pending = pendingCampaigns.get(appInstanceId);
        if (pending == null) {
            pending = new JSONArray();
            pendingCampaigns.put(appInstanceId, pending);
        }
        for (int i = 0; i < actions.length(); i++) {
            pending.put(actions.opt(i));
        }
    }

    /** The push service to which campaign pushes go. */
    public synchronized void setPushGateway(standin.spica.PushGateway pushGateway) {
        this.pushGateway = pushGateway;
    }

    /**
     * Pushes a campaign's actions to an app instance, as the CRM does: to the push token that the
     * instance's SDK reported in its events (sdk_PushTokenRegistration's token, or an event's meta
     * token), marked as the platform's push ("d360") with a new sender id and campaign step.
     * False when the instance reported no push token.
     */
    public synchronized boolean pushCampaign(String appInstanceId, String campaignId, JSONArray actions) throws JSONException {
        String token = null;
        for (Request request : requests) {
            if ("/v2/events".equals(request.path) && appInstanceId.equals(request.headers.get("d360-app-instance-id"))) {
                Object parsed = new org.json.JSONTokener(request.body).nextValue();
                JSONArray sent = parsed instanceof JSONArray ? (JSONArray) parsed
                        : ((JSONObject) parsed).has("events") ? ((JSONObject) parsed).getJSONArray("events") : new JSONArray().put(parsed);
                for (int i = 0; i < sent.length(); i++) {
                    JSONObject event = sent.getJSONObject(i);
                    JSONObject data = event.optJSONObject("data");
                    JSONObject meta = event.optJSONObject("meta");
                    String named = data != null && data.has("token") ? data.getString("token") : meta != null ? meta.optString("token", null) : null;
                    token = named != null ? named : token;
                }
            }
        }
        if (pushGateway == null || token == null) {
            return false;
        }
        Map<String, String> push = new LinkedHashMap<String, String>();
        push.put("d360", "true");
        push.put("senderId", newId());
        push.put("campaignId", campaignId);
        push.put("campaignStepId", newId());
        push.put("actions", actions.toString());
        pushGateway.send(token, push);
        return true;
    }

    public synchronized List<Request> getRequests() {
        return new ArrayList<Request>(requests);
    }

    /** The requests whose path starts with the prefix. */
    public synchronized List<Request> getRequests(String pathPrefix) {
        List<Request> result = new ArrayList<Request>();
        for (Request request : requests) {
            if (request.path.startsWith(pathPrefix)) {
                result.add(request);
            }
        }
        return result;
    }

    /** The v2 events received, one object per event (packs are split). */
    public synchronized List<JSONObject> getEvents() {
        return new ArrayList<JSONObject>(events);
    }

    /** The v2 events of that name ("meta.name"). */
    public synchronized List<JSONObject> getEvents(String name) {
        List<JSONObject> result = new ArrayList<JSONObject>();
        for (JSONObject event : events) {
            JSONObject meta = event.optJSONObject("meta");
            if (meta != null && name.equals(meta.optString("name"))) {
                result.add(event);
            }
        }
        return result;
    }

    public synchronized List<JSONObject> getZenlerenEvents() {
        return new ArrayList<JSONObject>(zenlerenEvents);
    }

    public synchronized List<AppInstance> getAppInstances() {
        return new ArrayList<AppInstance>(appInstances.values());
    }

    public synchronized List<String> getConfirmedBatches() {
        return new ArrayList<String>(confirmedBatches);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        Map<String, String> headers = new HashMap<String, String>();
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
            if (!header.getValue().isEmpty()) {
                headers.put(header.getKey().toLowerCase(), header.getValue().get(0));
            }
        }
        String body = readBody(exchange.getRequestBody());

        int status;
        byte[] content;
        String contentType = "application/json";
        synchronized (this) {
            requests.add(new Request(method, path, headers, body));
            try {
                Matcher m;
                JSONObject answer = null;
                status = 200;
                if ("POST".equals(method) && "/v2/app-instances-combined".equals(path)) {
                    answer = register(body);
                    status = 201;
                } else if ("POST".equals(method) && "/v2/events".equals(path)) {
                    storeEvents(body);
                    answer = new JSONObject();
                    status = 201;
                } else if ("POST".equals(method) && ZENLEREN_EVENTS_PATH.equals(path)) {
                    answer = storeZenlerenEvents(body);
                } else if ((m = RESOLVE_CONFLICTS.matcher(path)).matches()) {
                    answer = new JSONObject().put("data", new JSONObject().put("version", 1).put("actions", new JSONArray()));
                } else if ((m = APP_INSTANCE.matcher(path)).matches()) {
                    answer = appInstance(m.group(1), method, body);
                    status = answer != null ? 200 : 404;
                } else if ((m = DEVICE.matcher(path)).matches()) {
                    status = update(m.group(1), true, body) ? 200 : 404;
                    answer = new JSONObject();
                } else if ((m = PERSON.matcher(path)).matches()) {
                    status = update(m.group(1), false, body) ? 200 : 404;
                    answer = new JSONObject();
                } else if ((m = NOTIFICATIONS_POP.matcher(path)).matches()) {
                    answer = popNotifications(m.group(1));
                } else if ((m = NOTIFICATIONS_CONFIRM.matcher(path)).matches()) {
                    status = confirm(m.group(2), body) ? 200 : 400;
                    answer = new JSONObject();
                } else if ("GET".equals(method) && (m = OVERLAY.matcher(path)).matches() && overlays.containsKey(m.group(1))) {
                    answer = new JSONObject().put("data", overlays.get(m.group(1)));
                } else if ("GET".equals(method) && (m = ASSET.matcher(path)).matches() && assets.containsKey(m.group(1))) {
                    content = assets.get(m.group(1));
                    contentType = assetTypes.get(m.group(1));
                    send(exchange, 200, contentType, content, null);
                    return;
                } else {
                    status = 404;
                    answer = new JSONObject().put("error", "unknown " + method + " " + path);
                }
                content = answer.toString().getBytes(StandardCharsets.UTF_8);
            } catch (JSONException e) {
                status = 400;
                content = ("{\"error\":" + JSONObject.quote(e.getMessage()) + "}").getBytes(StandardCharsets.UTF_8);
            }
        }
        String appInstanceId = headers.get("d360-app-instance-id");
        boolean waiting = appInstanceId != null && hasPendingCampaigns(appInstanceId);
        send(exchange, status, contentType, content, waiting ? "true" : null);
    }

    private synchronized boolean hasPendingCampaigns(String appInstanceId) {
        JSONArray pending = pendingCampaigns.get(appInstanceId);
        return pending != null && pending.length() > 0;
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] content,
                             String notificationsWaiting) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        if (notificationsWaiting != null) {
            exchange.getResponseHeaders().set("D360-Notifications-Waiting", notificationsWaiting);
        }
        exchange.sendResponseHeaders(status, content.length == 0 ? -1 : content.length);
        if (content.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(content);
            out.close();
        }
        exchange.close();
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) > 0) {
            out.write(buffer, 0, count);
        }
        return out.toString("UTF-8");
    }

    /**
     * Registers an app instance: a known device or person id in the request is kept, else a new
     * one is given.
     */
    private JSONObject register(String body) throws JSONException {
        JSONObject request = new JSONObject(body);
        JSONObject device = request.optJSONObject("device");
        JSONObject person = request.optJSONObject("person");
        String deviceId = device != null && device.has("id") ? device.getString("id") : newId();
        String personId = person != null && person.has("id") ? person.getString("id") : newId();
        AppInstance instance = new AppInstance(newId(), deviceId, personId, request);
        appInstances.put(instance.id, instance);
        return new JSONObject().put("data", new JSONObject()
                .put("customer", "standin")
                .put("id", instance.id)
                .put("deviceId", deviceId)
                .put("personId", personId));
    }

    private JSONObject appInstance(String id, String method, String body) throws JSONException {
        AppInstance instance = appInstances.get(id);
        if (instance == null) {
            return null;
        }
        if (!"GET".equals(method) && !body.isEmpty()) {
            JSONObject changes = new JSONObject(body);
            for (java.util.Iterator<String> keys = changes.keys(); keys.hasNext(); ) {
                String key = keys.next();
                instance.registration.put(key, changes.get(key));
            }
        }
        return new JSONObject().put("data", new JSONObject()
                .put("id", instance.id)
                .put("deviceId", instance.deviceId)
                .put("personId", instance.personId));
    }

    /** Applies the changes to the device or person with that id. */
    private boolean update(String id, boolean device, String body) throws JSONException {
        for (AppInstance instance : appInstances.values()) {
            if (id.equals(device ? instance.deviceId : instance.personId)) {
                JSONObject target = device ? instance.device : instance.person;
                JSONObject changes = body.isEmpty() ? new JSONObject() : new JSONObject(body);
                for (java.util.Iterator<String> keys = changes.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    target.put(key, changes.get(key));
                }
                return true;
            }
        }
        return false;
    }

    /** Stores one event, or each event of a pack ("events" array). */
    private void storeEvents(String body) throws JSONException {
        Object parsed = new org.json.JSONTokener(body).nextValue();
        if (parsed instanceof JSONArray) {
            JSONArray array = (JSONArray) parsed;
            for (int i = 0; i < array.length(); i++) {
                events.add(array.getJSONObject(i));
            }
        } else if (parsed instanceof JSONObject && ((JSONObject) parsed).has("events")) {
            JSONArray array = ((JSONObject) parsed).getJSONArray("events");
            for (int i = 0; i < array.length(); i++) {
                events.add(array.getJSONObject(i));
            }
        } else if (parsed instanceof JSONObject) {
            events.add((JSONObject) parsed);
        }
    }

    /**
     * Stores the batch's events and answers each with success; a registration event gets the
     * device id and API token of its device.
     */
    private JSONObject storeZenlerenEvents(String body) throws JSONException {
        JSONObject batch = new JSONObject(body);
        JSONArray batchEvents = batch.optJSONArray("events");
        JSONArray statuses = new JSONArray();
        if (batchEvents != null) {
            for (int i = 0; i < batchEvents.length(); i++) {
                JSONObject event = batchEvents.getJSONObject(i);
                zenlerenEvents.add(event);
                JSONObject status = new JSONObject().put("id", event.optString("id")).put("status", "success");
                if ("d360_register".equals(event.optString("name"))) {
                    String deviceId = newId();
                    String token = newId();
                    zenlerenDevices.put(deviceId, token);
                    status.put("registration_data", new JSONObject().put("device_id", deviceId).put("api_token", token));
                }
                statuses.put(status);
            }
        }
        return new JSONObject().put("events_status", statuses);
    }

    /** Hands the app instance's waiting campaigns out as one notification batch. */
    private JSONObject popNotifications(String appInstanceId) throws JSONException {
        JSONArray pending = pendingCampaigns.remove(appInstanceId);
        JSONObject data = new JSONObject();
        if (pending != null && pending.length() > 0) {
            String batchId = newId();
            JSONArray notifications = new JSONArray();
            List<String> ids = new ArrayList<String>();
            for (int i = 0; i < pending.length(); i++) {
                String id = newId();
                ids.add(id);
                notifications.put(new JSONObject().put("id", id).put("payload", pending.get(i)));
            }
            batches.put(batchId, ids);
            data.put("id", batchId).put("notifications", notifications);
        }
        return new JSONObject().put("data", data);
    }

    /** Confirms a batch when the checksum is the MD5 of its notification ids in order. */
    private boolean confirm(String batchId, String body) throws JSONException {
        List<String> ids = batches.get(batchId);
        if (ids == null) {
            return false;
        }
        StringBuilder joined = new StringBuilder();
        for (String id : ids) {
            joined.append(id);
        }
        String checksum = new JSONObject(body).optString("checksum");
        if (!md5(joined.toString()).equals(checksum)) {
            return false;
        }
        confirmedBatches.add(batchId);
        return true;
    }

    private static String md5(String text) {
        try {
            byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(text.getBytes());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            return "";
        }
    }

    private static String newId() {
        return UUID.randomUUID().toString();
    }
}
