// Stand-in for the mail REST API (the paths of de/meldalio/mail/spica/service/ISpicaRetrofitApi.kt,
// with or without the "/spica" prefix that the older Volley requests use) and for the app's
// configuration (sync-cfg), info-box and push registration endpoints. Runs on 127.0.0.1 and keeps
// its accounts, folders, mails, contacts, preferences and subscriptions in memory.
package standin.spica;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The accounts come from a seed file (stubs/standin/spica/seed.json, or the file the system
 * property {@link #SEED_SETTING} names); mails then come from the accounts' own sends. A request
 * names its account by its user token (the X-User-Token header, or a bearer token), which
 * {@link OidcServer} issues (or {@link #tokenFor}).
 * {@link #start()} sets the system properties that the app reads where it names these hosts.
 */
public class SpicaServer {

    /** System property read in app/di/SpicaModules: base url of the REST API (ends in "/"). */
    public static final String SPICA_URL = "meldalio.spica.url";
    /** System property read by the older generation's requests (mail/telekom/de/spica): their base url. */
    public static final String OLDER_SPICA_URL = "meldalio.spica.older.url";
    /** System property read in app/di/SpicaModules: base url of the configuration (sync-cfg). */
    public static final String CONFIGURATION_URL = "meldalio.configuration.url";
    /** System property read in app/di/SpicaModules: base url of the info-box files. */
    public static final String CAMPAIGN_DIALOG_URL = "meldalio.campaigndialog.url";
    /** System property read in app/di/SpicaModules: base url of push registration. */
    public static final String TPNS_URL = "meldalio.tpns.url";
    /** System property read by the older generation's data-privacy request: its url. */
    public static final String DATA_PRIVACY_URL = "meldalio.dataprivacy.url";
    /** System property read by the older generation's ad request: the ad server's base url. */
    public static final String ADS_URL = "meldalio.ads.url";
    /** System property read by the older generation's news request: the news feed's base url. */
    public static final String NEWS_URL = "meldalio.news.url";
    /** System property read by the older generation's update check: the update server's base url. */
    public static final String UPDATE_URL = "meldalio.update.url";
    /** System property naming the seed file. */
    public static final String SEED_SETTING = "standin.spica.seed";
    public static final String DEFAULT_SEED = "stubs/standin/spica/seed.json";

    /** The standard folders every account has, in this order, under INBOX. */
    public static final String[] STANDARD_FOLDERS = {"INBOX", "INBOX/Drafts", "INBOX/Sent", "INBOX/SPAM", "INBOX/Trash", "INBOX/OUTBOX"};

    private static final Pattern FOLDER = Pattern.compile("^rest/messaging/v1(?:\\.1)?/folders/([^/]*)(/[a-z-]+)?$");
    private static final Pattern FOLDER_V2 = Pattern.compile("^rest/messaging/v2/folders/([^/]*)/(ids|search)$");
    private static final Pattern EMAILS_V1_1 = Pattern.compile("^rest/messaging/v1\\.1/emails/([^/]*)(/flags|/move)?$");
    private static final Pattern EMAILS_V2 = Pattern.compile("^rest/messaging/v2/emails/([^/]*)$");
    private static final Pattern EMAIL = Pattern.compile("^rest/messaging/v1/emails/([^/]*)/([^/]+)(/preview|/reply|/forward|/attachments/(\\d+)/data)?$");
    private static final Pattern DRAFT = Pattern.compile("^rest/messaging/v1/emails/([^/]+)$");
    private static final Pattern PREFERENCE = Pattern.compile("^rest/preferences/v1/preferences/([^/]+)$");
    private static final Pattern CONTACT = Pattern.compile("^rest/contacts/v(?:1|2)/([^/]+)$");

    /** One mail in a folder. */
    public static class Mail {
        public String id;
        /**
         * Each Mail object draws its own value, and copy() builds a new Mail, so the Sent copy and
         * each recipient's copy of one send show different uniqueMessageId values; a real
         * Message-ID header (RFC 5322) travels with the message, so every delivered copy of one
         * send carries the same one.
         */
        public final String xguid = UUID.randomUUID().toString();
        public JSONObject sender;
        public JSONArray to = new JSONArray();
        public JSONArray cc = new JSONArray();
        public JSONArray bcc = new JSONArray();
        public String subject = "";
        public Date dateSent = new Date();
        public Date dateReceived = new Date();
        public String text = "";
        public String textFormat = "PLAIN";
        public boolean seen;
        public boolean flagged;
        public boolean answered;
        public boolean forwarded;
        public boolean deleted;
        public int modSeq;
        /** Each: fileName, mediaType, subType, data (the bytes). */
        public final List<Object[]> attachments = new ArrayList<Object[]>();
        /**
         * The mailing list's unsubscribe link (method and uri), as the header carries it; null for
         * none. A uri starting with "/" is one of this server's (a seed's "/list-unsubscribe/LIST").
         */
        public JSONObject listUnsubscribe;
        /** The address that the sender asks a read receipt of (Disposition-Notification-To); null for none. */
        public String dispositionNotificationTo;

        Mail copy() {
            Mail copy = new Mail();
            copy.sender = sender;
            copy.to = to;
            copy.cc = cc;
            copy.bcc = bcc;
            copy.subject = subject;
            copy.dateSent = dateSent;
            copy.dateReceived = dateReceived;
            copy.text = text;
            copy.textFormat = textFormat;
            copy.seen = seen;
            copy.flagged = flagged;
            copy.answered = answered;
            copy.forwarded = forwarded;
            copy.attachments.addAll(attachments);
            copy.listUnsubscribe = listUnsubscribe;
            copy.dispositionNotificationTo = dispositionNotificationTo;
            return copy;
        }
    }

    /** A folder with its mails, newest last. */
    public static class Folder {
        public final String path;
        public final boolean standard;
        public final List<Mail> mails = new ArrayList<Mail>();
        public int highestModSeq = 1;
        public int nextUid = 1;
        public final int uidValidity = (int) (System.currentTimeMillis() / 1000 % 100000);
        public long timestamp = System.currentTimeMillis();
        /** Ids removed, for resync. */
        public final List<String> removed = new ArrayList<String>();

        Folder(String path, boolean standard) {
            this.path = path;
            this.standard = standard;
        }

        Mail find(String id) {
            for (Mail mail : mails) {
                if (mail.id.equals(id)) {
                    return mail;
                }
            }
            return null;
        }
    }

    /** An account of the stand-in, with all it stores. */
    public static class Account {
        public final String email;
        public final String password;
        public final String name;
        public final Map<String, Folder> folders = new TreeMap<String, Folder>();
        public final Map<String, JSONObject> preferences = new LinkedHashMap<String, JSONObject>();
        public final Map<String, JSONObject> contacts = new LinkedHashMap<String, JSONObject>();
        public final Map<String, JSONObject> groups = new LinkedHashMap<String, JSONObject>();
        public final Map<String, JSONObject> subscriptions = new LinkedHashMap<String, JSONObject>();
        /** Further claims of the account's ID token (the seed's "claims"), e.g. its contract's flags. */
        public final Map<String, String> claims = new LinkedHashMap<String, String>();
        /** The account's product (the seed's "product"), which the product info answers. */
        public String product = "FREEMAIL";
        public long contactsModified = System.currentTimeMillis();

        Account(String email, String password, String name) {
            this.email = email;
            this.password = password;
            this.name = name;
            for (String path : STANDARD_FOLDERS) {
                folders.put(path, new Folder(path, true));
            }
        }
    }

    /** A send held back for its send delay (its copy in Sent shows at once); undo takes it back until then. */
    private static class PendingSend {
        final Account account;
        final Mail mail;
        final long due;
        final Mail sent;

        PendingSend(Account account, Mail mail, long due, Mail sent) {
            this.account = account;
            this.mail = mail;
            this.due = due;
            this.sent = sent;
        }
    }

    private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    private final Map<String, Account> tokens = new HashMap<String, Account>();
    private final Map<String, PendingSend> pendingSends = new LinkedHashMap<String, PendingSend>();
    /** The attachments' bytes of the request being answered, by file name (the older client's form data). */
    private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
    /** Sends the held-back mails when their delay is over. */
    private final Timer sendTimer = new Timer("spica-send-delay", true);
    private final List<JSONObject> deviceRegistrations = new ArrayList<JSONObject>();
    private final List<String> unsubscribed = new ArrayList<String>();
    private JSONObject syncConfiguration;
    private JSONObject infoBox;
    /** The seed's news items by feed name, and the store's version of the app (null: none). */
    private JSONObject news = new JSONObject();
    private JSONObject storeVersion;
    /** The seed's mails that arrive from outside once the server runs: {email, folder, mail, seconds}. */
    private final List<Object[]> arrivals = new ArrayList<Object[]>();
    /** The seed's contacts with "arrivesAfter", changed at the server once the server runs: {email, contact}. */
    private final List<Object[]> contactChanges = new ArrayList<Object[]>();
    /** The push service that carries a new mail's push to the device (null: no device listens). */
    private PushGateway pushGateway;
    private HttpServer server;
    /** The port of the last server started in this process (0: none yet). */
    private static int lastPort;

    public SpicaServer() throws IOException {
        this(new File(System.getProperty(SEED_SETTING, DEFAULT_SEED)));
    }

    public SpicaServer(File seed) throws IOException {
        try {
            syncConfiguration = new JSONObject().put("initialLoad", new JSONObject().put("bodies", 20).put("previews", 50));
            seed(new JSONObject(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8)));
        } catch (JSONException e) {
            throw new IOException("Bad seed file " + seed + ": " + e.getMessage(), e);
        }
    }

    /**
     * Starts the server on a free port of 127.0.0.1 and points the app's settings at it. A later
     * server of the same process takes the port of the one before when it is free: the app's
     * request classes keep the url they read when they were loaded.
     */
    public synchronized SpicaServer start() throws IOException {
        InetAddress host = InetAddress.getByName("127.0.0.1");
        try {
            server = HttpServer.create(new InetSocketAddress(host, lastPort), 0);
        } catch (java.net.BindException e) {
            server = HttpServer.create(new InetSocketAddress(host, 0), 0);
        }
        lastPort = server.getAddress().getPort();
        server.createContext("/", this::handle);
        server.start();
        scheduleArrivals();
        System.setProperty(SPICA_URL, getBaseUrl() + "/spica/");
        System.setProperty(OLDER_SPICA_URL, getBaseUrl() + "/spica/");
        System.setProperty(CONFIGURATION_URL, getBaseUrl() + "/redirects/mailapp-android/");
        System.setProperty(CAMPAIGN_DIALOG_URL, getBaseUrl() + "/");
        System.setProperty(TPNS_URL, getBaseUrl() + "/TPNS/");
        System.setProperty(DATA_PRIVACY_URL, getBaseUrl() + "/redirects/data-privacy");
        System.setProperty(ADS_URL, getBaseUrl());
        System.setProperty(NEWS_URL, getBaseUrl());
        System.setProperty(UPDATE_URL, getBaseUrl() + "/");
        return this;
    }

    /**
     * Stops the server and clears the settings that point at it. The server is stopped outside the
     * lock: a request being answered holds it, and stopping waits for that request.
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
        System.clearProperty(SPICA_URL);
        System.clearProperty(OLDER_SPICA_URL);
        System.clearProperty(CONFIGURATION_URL);
        System.clearProperty(CAMPAIGN_DIALOG_URL);
        System.clearProperty(TPNS_URL);
        System.clearProperty(DATA_PRIVACY_URL);
        System.clearProperty(ADS_URL);
        System.clearProperty(NEWS_URL);
        System.clearProperty(UPDATE_URL);
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized Account getAccount(String email) {
        return accounts.get(email.toLowerCase(Locale.ROOT));
    }

    public synchronized List<Account> getAccounts() {
        return new ArrayList<Account>(accounts.values());
    }

    /** The mails sent with a delay that is not over yet. */
    public synchronized List<Mail> getPendingSends() {
        List<Mail> mails = new ArrayList<Mail>();
        for (PendingSend pending : pendingSends.values()) {
            mails.add(pending.mail);
        }
        return mails;
    }

    /** The account when the password is its password, else null. */
    public synchronized Account authenticate(String email, String password) {
        Account account = email == null ? null : getAccount(email);
        return account != null && account.password.equals(password) ? account : null;
    }

    /** Issues a new access token for the account. */
    public synchronized String tokenFor(Account account) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, account);
        return token;
    }

    /** Whether the access token is one issued for the account. */
    public synchronized boolean isToken(String token, Account account) {
        return tokens.get(token) == account;
    }

    /** Takes a token back (logout). */
    public synchronized void revoke(String token) {
        tokens.remove(token);
    }

    /** A one-click unsubscribe address of a mailing list here (its POST is recorded). */
    public String listUnsubscribeUrl(String list) {
        return getBaseUrl() + "/list-unsubscribe/" + list;
    }

    /** The mailing lists unsubscribed from with a one-click POST, in order. */
    public synchronized List<String> getUnsubscribed() {
        return new ArrayList<String>(unsubscribed);
    }

    public synchronized List<JSONObject> getDeviceRegistrations() {
        return new ArrayList<JSONObject>(deviceRegistrations);
    }

    /** The info box that infobox.json serves (null: 404). */
    public synchronized void setInfoBox(JSONObject infoBox) {
        this.infoBox = infoBox;
    }

    /** Puts a mail into the account's folder as if it had arrived from outside. */
    public synchronized Mail deliver(String email, String folderPath, Mail mail) {
        return pushNewMail(getAccount(email), folderPath, store(getAccount(email).folders.get(folderPath), mail));
    }

    /**
     * The seed's mails with "arrivesAfter" (seconds after the server starts) come into their folder
     * then, received at that time, as mails from outside do.
     */
    private void scheduleArrivals() {
        for (final Object[] arrival : arrivals) {
            sendTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Mail mail = (Mail) arrival[2];
                    mail.dateSent = mail.dateReceived = new Date();
                    deliver((String) arrival[0], (String) arrival[1], mail);
                }
            }, (Long) arrival[3] * 1000);
        }
        arrivals.clear();
        for (final Object[] change : contactChanges) {
            final JSONObject contact = (JSONObject) change[1];
            sendTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    changeContact((String) change[0], contact);
                }
            }, contact.optLong("arrivesAfter") * 1000);
        }
        contactChanges.clear();
    }

    /**
     * Changes a contact of the account as if from another device: puts it under its "contactId"
     * (a new one added, an existing one changed), or with "removed" removes it.
     */
    public synchronized void changeContact(String email, JSONObject contact) {
        String id = contact.optString("contactId", null);
        contact.remove("arrivesAfter");
        try {
            if (contact.optBoolean("removed")) {
                removeContact(getAccount(email), id);
            } else {
                putContact(getAccount(email), id, contact);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The push service to which new mails of accounts with a push subscription go. */
    public synchronized void setPushGateway(PushGateway pushGateway) {
        this.pushGateway = pushGateway;
    }

    /**
     * Pushes a new inbox mail to each push subscription of the account, as the push service does:
     * to the push token that the device registered under the subscription's unique id, with the
     * mail's id and folder, the subscription's account hash and unique id.
     */
    private Mail pushNewMail(Account account, String folderPath, Mail mail) {
        if (pushGateway == null || !"INBOX".equals(folderPath)) {
            return mail;
        }
        for (JSONObject subscription : account.subscriptions.values()) {
            String uniqueId = subscription.optString("uniqueId");
            Map<String, String> data = new LinkedHashMap<String, String>();
            data.put("messageId", mail.id);
            data.put("folderPath", folderPath);
            JSONArray fields = subscription.optJSONArray("customFields");
            for (int i = 0; fields != null && i < fields.length(); i++) {
                JSONObject field = fields.optJSONObject(i);
                if (field != null && "URLPARAM".equals(field.optString("type"))) {
                    data.put(field.optString("key"), field.optString("value"));
                }
            }
            data.put("uniqueId", uniqueId);
            data.put("timestamp", String.valueOf(mail.dateReceived.getTime()));
            pushGateway.send(pushToken(uniqueId), data);
        }
        return mail;
    }

    /**
     * The push token of the device registration that names the unique id (as its device id, or
     * as the older registration's unique-id parameter), else the unique id itself.
     */
    private String pushToken(String uniqueId) {
        for (JSONObject registration : deviceRegistrations) {
            JSONArray parameters = registration.optJSONArray("additionalParameters");
            boolean named = uniqueId.equals(registration.optString("deviceId"));
            for (int i = 0; parameters != null && i < parameters.length(); i++) {
                named |= uniqueId.equals(parameters.optJSONObject(i).optString("value"));
            }
            if (named && !registration.optString("deviceRegistrationId").isEmpty()) {
                return registration.optString("deviceRegistrationId");
            }
        }
        return uniqueId;
    }

    // region seed

    private void seed(JSONObject seed) throws JSONException {
        // The info box that infobox.json serves, if the seed holds one.
        infoBox = seed.optJSONObject("infoBox");
        JSONArray list = seed.getJSONArray("accounts");
        if (seed.optJSONObject("news") != null) {
            news = seed.getJSONObject("news");
        }
        storeVersion = seed.optJSONObject("storeVersion");
        for (int i = 0; i < list.length(); i++) {
            JSONObject a = list.getJSONObject(i);
            Account account = new Account(a.getString("email"), a.getString("password"), a.optString("name"));
            accounts.put(account.email.toLowerCase(Locale.ROOT), account);
            account.product = a.optString("product", account.product);
            JSONObject claims = a.optJSONObject("claims");
            for (Iterator<String> c = claims != null ? claims.keys() : java.util.Collections.<String>emptyIterator(); c.hasNext(); ) {
                String claim = c.next();
                account.claims.put(claim, claims.getString(claim));
            }
            JSONArray folders = a.optJSONArray("folders");
            for (int f = 0; folders != null && f < folders.length(); f++) {
                account.folders.put(folders.getString(f), new Folder(folders.getString(f), false));
            }
            JSONArray mails = a.optJSONArray("mails");
            for (int m = 0; mails != null && m < mails.length(); m++) {
                JSONObject s = mails.getJSONObject(m);
                Mail mail = new Mail();
                mail.sender = s.getJSONObject("from");
                mail.to = s.optJSONArray("to") != null ? s.getJSONArray("to") : new JSONArray();
                mail.subject = s.optString("subject");
                mail.dateSent = mail.dateReceived = parseDate(s.optString("date"));
                mail.text = s.optString("text");
                mail.seen = s.optBoolean("seen");
                mail.flagged = s.optBoolean("flagged");
                mail.dispositionNotificationTo = s.optString("dispositionNotificationTo", null);
                mail.listUnsubscribe = s.optJSONObject("listUnsubscribe");
                JSONArray attachments = s.optJSONArray("attachments");
                for (int t = 0; attachments != null && t < attachments.length(); t++) {
                    JSONObject at = attachments.getJSONObject(t);
                    mail.attachments.add(new Object[]{at.getString("fileName"), at.optString("mediaType", "application"),
                            at.optString("subType", "octet-stream"), at.optString("text").getBytes(StandardCharsets.UTF_8)});
                }
                if (s.has("arrivesAfter")) {
                    arrivals.add(new Object[]{account.email, s.optString("folder", "INBOX"), mail, s.getLong("arrivesAfter")});
                    continue;
                }
                store(account.folders.get(s.optString("folder", "INBOX")), mail);
            }
            JSONArray contacts = a.optJSONArray("contacts");
            for (int c = 0; contacts != null && c < contacts.length(); c++) {
                JSONObject contact = contacts.getJSONObject(c);
                if (contact.has("arrivesAfter")) {
                    contactChanges.add(new Object[]{account.email, contact});
                    continue;
                }
                putContact(account, contact.optString("contactId", null), contact);
            }
            JSONArray preferences = a.optJSONArray("preferences");
            for (int p = 0; preferences != null && p < preferences.length(); p++) {
                JSONObject preference = preferences.getJSONObject(p);
                account.preferences.put(preference.getString("name"), preference);
            }
        }
    }

    // endregion

    // region http

    private void handle(HttpExchange exchange) throws IOException {
        // The older requests send DELETE as a POST with X-HTTP-Method-Override.
        String override = exchange.getRequestHeaders().getFirst("X-HTTP-Method-Override");
        String method = override != null ? override.toUpperCase(Locale.ROOT) : exchange.getRequestMethod();
        String rawPath = exchange.getRequestURI().getRawPath();
        Map<String, List<String>> query = parseQuery(exchange.getRequestURI().getRawQuery());
        byte[] raw = readBytes(exchange.getRequestBody());
        String requestType = exchange.getRequestHeaders().getFirst("Content-Type");
        int status = 200;
        byte[] content;
        String contentType = "application/json";
        synchronized (this) {
            deliverDueSends();
            uploads.clear();
            String body = requestType != null && requestType.startsWith("multipart/form-data")
                    ? formData(raw, requestType) : new String(raw, StandardCharsets.UTF_8);
            try {
                Object answer;
                if (rawPath.startsWith("/redirects/mailapp-android/cfg/r1/sync-cfg")) {
                    answer = syncConfiguration;
                } else if (rawPath.startsWith("/emma-android/ext/cfg/r1/infobox/")) {
                    answer = infoBox;
                    status = infoBox != null ? 200 : 404;
                } else if (rawPath.equals("/TPNS/api/device/register") && "POST".equals(method)) {
                    deviceRegistrations.add(new JSONObject(body));
                    answer = new JSONObject();
                } else if (rawPath.startsWith("/list-unsubscribe/") && "POST".equals(method)) {
                    unsubscribed.add(rawPath.substring("/list-unsubscribe/".length()));
                    // Printed for the start's user, who sees no other trace of a one-click unsubscribe.
                    System.out.println("== one-click unsubscribe from " + rawPath.substring("/list-unsubscribe/".length()));
                    answer = new JSONObject();
                } else if (rawPath.matches("/TPNS/api/application/[^/]+/device/[^/]+/unregister") && "PUT".equals(method)) {
                    answer = new JSONObject();
                } else if (rawPath.equals("/gampad/adx")) {
                    // The older program's ad request: no ad.
                    answer = null;
                } else if (rawPath.equals("/index.php")) {
                    // The older program's news feeds (r=.../feed/NAME): the seed's item of the feed.
                    String feed = String.valueOf(first(query, "r"));
                    JSONObject item = news.optJSONObject(feed.substring(feed.lastIndexOf('/') + 1));
                    answer = item != null ? item : new JSONObject();
                } else if (rawPath.equals("/android/appinfo/targets/playstoreinfo.json")) {
                    answer = storeVersion != null ? new JSONObject().put("emmaPlaystoreVersion", storeVersion) : null;
                    status = storeVersion != null ? 200 : 404;
                } else {
                    String path = rawPath.startsWith("/spica/") ? rawPath.substring(7) : rawPath.substring(1);
                    Account account = account(exchange);
                    if (account == null) {
                        status = 401;
                        answer = error(401, "no valid bearer token");
                    } else {
                        Object[] result = api(account, method, path, query, body, exchange);
                        status = (Integer) result[0];
                        answer = result[1];
                        if (answer instanceof byte[]) {
                            send(exchange, status, "application/octet-stream", (byte[]) answer);
                            return;
                        }
                    }
                }
                content = answer == null ? new byte[0] : answer.toString().getBytes(StandardCharsets.UTF_8);
            } catch (JSONException | RuntimeException e) {
                status = 400;
                content = error(400, String.valueOf(e.getMessage())).toString().getBytes(StandardCharsets.UTF_8);
            }
        }
        send(exchange, status, contentType, content);
    }

    /** The account of the user token (X-User-Token, as the app sends it; X-UserToken from the older requests) or of a bearer token. */
    private Account account(HttpExchange exchange) {
        String userToken = exchange.getRequestHeaders().getFirst("X-User-Token");
        if (userToken == null) {
            userToken = exchange.getRequestHeaders().getFirst("X-UserToken");
        }
        if (userToken != null) {
            return tokens.get(userToken.trim());
        }
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null) {
            return null;
        }
        int space = authorization.indexOf(' ');
        return tokens.get(space >= 0 ? authorization.substring(space + 1).trim() : authorization.trim());
    }

    /** Answers one REST call: {status, JSONObject or byte[]}. */
    private Object[] api(Account account, String method, String path, Map<String, List<String>> query, String body,
                         HttpExchange exchange) throws JSONException {
        Matcher m;
        if ("GET".equals(method) && path.equals("rest/messaging/v1/emails/inbox/unread/count")) {
            int unread = 0;
            for (Mail mail : account.folders.get("INBOX").mails) {
                unread += mail.seen ? 0 : 1;
            }
            return ok(new JSONObject().put("count", unread));
        }
        if ("GET".equals(method) && path.equals("rest/messaging/v2/folders/extended-search")) {
            return ok(search(account, null, first(query, "containsAnyOf"), null, query));
        }
        if ("GET".equals(method) && path.equals("rest/messaging/v2/storage")) {
            return ok(storage(account));
        }
        if ("GET".equals(method) && path.equals("rest/emailconfig/v1/products")) {
            return ok(new JSONObject().put("productAndUserGroupInfo", new JSONObject()
                    .put("productType", account.product).put("userGroup", "DEFAULT").put("additionalProducts", new JSONArray())));
        }
        if ("GET".equals(method) && path.equals("rest/messaging/v1/validation/emig")) {
            JSONArray validations = new JSONArray();
            for (String address : list(query, "address")) {
                boolean known = getAccount(address) != null;
                validations.put(new JSONObject().put("address", address).put("validationState", known ? "SSL_ALL" : "SSL_UNKNOWN"));
            }
            return ok(new JSONObject().put("emailDomainValidations", validations));
        }
        if (path.equals("rest/messaging/v1/notification/notification-subscription")) {
            JSONObject request = new JSONObject(body);
            if ("POST".equals(method)) {
                String id = request.optString("subscriptionId", "");
                if (id.isEmpty()) {
                    id = UUID.randomUUID().toString();
                }
                account.subscriptions.put(id, request);
                // Printed for the start's user, who sees no other trace of the app's push registrations.
                System.out.println("== push subscription of " + account.email + ": " + id);
                return ok(new JSONObject().put("subscriptionId", id));
            }
            String id = request.optString("subscriptionId");
            return account.subscriptions.remove(id) != null ? ok(new JSONObject().put("subscriptionId", id))
                    : fail(404, "unknown subscription " + id);
        }
        if (path.equals("rest/messaging/v1/emails/undo") && "POST".equals(method)) {
            PendingSend pending = pendingSends.remove(new JSONObject(body).getString("undoToken"));
            if (pending == null) {
                return fail(410, "the mail has already been sent");
            }
            remove(pending.account.folders.get("INBOX/Sent"), pending.sent);
            Mail draft = store(pending.account.folders.get("INBOX/Drafts"), pending.mail.copy());
            return ok(new JSONObject().put("value", true).put("messageId", draft.id)
                    .put("folderPath", new JSONObject().put("path", "INBOX/Drafts")));
        }
        if (path.equals("rest/messaging/v1/emails") && "POST".equals(method)) {
            return ok(send(account, new JSONObject(body), delay(exchange), null, null));
        }
        if (path.equals("rest/messaging/v1/emails") && "PUT".equals(method)) {
            Mail draft = store(account.folders.get("INBOX/Drafts"), fromComplete(account, new JSONObject(body)));
            return ok(new JSONObject().put("message", message(draft, account.folders.get("INBOX/Drafts"), null)));
        }
        if ((m = FOLDER_V2.matcher(path)).matches() && "GET".equals(method)) {
            Folder folder = account.folders.get(decode(m.group(1)));
            if (folder == null) {
                return fail(404, "no folder " + decode(m.group(1)));
            }
            if (m.group(2).equals("ids")) {
                return ok(new JSONObject().put("folderIds", ids(folder, query)));
            }
            return ok(search(account, folder, words(query), list(query, "applyTo"), query));
        }
        if (path.startsWith("rest/messaging/v1/folders/") && "PUT".equals(method)) {
            // A nested new name keeps its "/" as separators (encoded = true).
            return createFolder(account, decode(path.substring("rest/messaging/v1/folders/".length())));
        }
        if ((m = FOLDER.matcher(path)).matches()) {
            return folderCall(account, method, decode(m.group(1)), m.group(2) == null ? "" : m.group(2), query, body);
        }
        if ((m = EMAILS_V1_1.matcher(path)).matches() && "POST".equals(method)) {
            Folder folder = account.folders.get(decode(m.group(1)));
            if (folder == null) {
                return fail(404, "no folder " + decode(m.group(1)));
            }
            JSONObject request = new JSONObject(body);
            if ("/flags".equals(m.group(2))) {
                return ok(flags(folder, request.getJSONArray("flags"), request.getJSONArray("ids")));
            }
            if ("/move".equals(m.group(2))) {
                return ok(move(account, folder, request.getJSONArray("ids"), request.getJSONObject("targetFolder").getString("path")));
            }
        }
        if (((m = EMAILS_V2.matcher(path)).matches() || (m = EMAILS_V1_1.matcher(path)).matches()) && "DELETE".equals(method)) {
            Folder folder = account.folders.get(decode(m.group(1)));
            if (folder == null) {
                return fail(404, "no folder " + decode(m.group(1)));
            }
            JSONObject request = new JSONObject(body);
            JSONArray ids = request.has("messageIds") ? request.getJSONArray("messageIds") : request.optJSONArray("ids");
            return ok(delete(account, folder, ids, request.optBoolean("force")));
        }
        if ((m = EMAIL.matcher(path)).matches()) {
            Folder folder = account.folders.get(decode(m.group(1)));
            Mail mail = folder == null ? null : folder.find(decode(m.group(2)));
            if (mail == null) {
                return fail(404, "no mail " + decode(m.group(2)) + " in " + decode(m.group(1)));
            }
            String action = m.group(3) == null ? "" : m.group(3);
            if (action.isEmpty() && "GET".equals(method)) {
                // The mail as it was fetched (a new mail is still unread in the answer), now read.
                JSONObject fetched = new JSONObject().put("message", message(mail, folder, null));
                mail.seen = true;
                return ok(fetched);
            }
            if (action.equals("/preview") && "GET".equals(method)) {
                return ok(new JSONObject().put("messageContentPreview", preview(mail)));
            }
            if (action.equals("/reply") && "POST".equals(method)) {
                return ok(send(account, new JSONObject(body), delay(exchange), mail, null));
            }
            if (action.equals("/forward") && "POST".equals(method)) {
                return ok(send(account, new JSONObject(body), delay(exchange), null, mail));
            }
            if (m.group(4) != null && "GET".equals(method)) {
                int index = Integer.parseInt(m.group(4));
                if (index < 0 || index >= mail.attachments.size()) {
                    return fail(404, "no attachment " + index);
                }
                byte[] data = (byte[]) mail.attachments.get(index)[3];
                // The apps ask for the bytes without a JSON Accept header (their interceptors drop
                // Accept-Byte-Data before sending); a JSON request gets them in Base64.
                String accept = exchange.getRequestHeaders().getFirst("Accept");
                boolean raw = Boolean.parseBoolean(exchange.getRequestHeaders().getFirst("Accept-Byte-Data"))
                        || accept == null || !accept.contains("application/json");
                return new Object[]{200, raw ? data : Base64.getEncoder().encode(data)};
            }
        }
        if ((m = DRAFT.matcher(path)).matches() && "POST".equals(method)) {
            Folder drafts = account.folders.get("INBOX/Drafts");
            Mail old = drafts.find(decode(m.group(1)));
            if (old == null) {
                return fail(404, "no draft " + decode(m.group(1)));
            }
            remove(drafts, old);
            Mail draft = store(drafts, fromComplete(account, new JSONObject(body)));
            return ok(new JSONObject().put("message", message(draft, drafts, null)));
        }
        if (path.equals("rest/preferences/v1/preferences") && "GET".equals(method)) {
            return ok(new JSONObject().put("preferences", new JSONArray(account.preferences.values())));
        }
        if ((m = PREFERENCE.matcher(path)).matches()) {
            String key = decode(m.group(1));
            if ("DELETE".equals(method)) {
                return ok(new JSONObject().put("value", account.preferences.remove(key) != null));
            }
            if ("POST".equals(method)) {
                JSONObject preference = body.isEmpty() ? new JSONObject() : new JSONObject(body);
                preference.put("name", key);
                // Both clients send the display name as txtValue; a stringValue is copied from it.
                if (preference.has("txtValue") && !preference.has("stringValue")) {
                    preference.put("stringValue", preference.get("txtValue"));
                }
                account.preferences.put(key, preference);
                return ok(new JSONObject().put("preference", preference));
            }
            JSONObject preference = account.preferences.get(key);
            if (preference != null && preference.has("stringValue")) {
                preference = new JSONObject(preference.toString()).put("txtValue", preference.get("stringValue"));
            }
            return preference != null ? ok(new JSONObject().put("preference", preference)) : fail(404, "no preference " + key);
        }
        return contactsCall(account, method, path, query, body);
    }

    private Object[] contactsCall(Account account, String method, String path, Map<String, List<String>> query, String body)
            throws JSONException {
        Matcher m;
        if (path.equals("rest/contacts/v1/all/lastmodified")) {
            return ok(new JSONObject().put("globalLastModified", account.contactsModified));
        }
        if (path.equals("rest/contacts/v1/groups") && "GET".equals(method)) {
            return ok(new JSONObject().put("contactGroups", page(new ArrayList<Object>(account.groups.values()), query)));
        }
        if (path.equals("rest/contacts/v1") && "GET".equals(method)) {
            // The sync list: the fields that the client names (field=CONTACT_ID, MODIFIED_DATE, ...,
            // by their names in camel case), else id and version of each contact.
            List<String> fields = list(query, "field");
            List<Object> list = new ArrayList<Object>();
            for (JSONObject contact : account.contacts.values()) {
                JSONObject item = new JSONObject();
                for (String field : fields.isEmpty() ? java.util.Arrays.asList("CONTACT_ID", "VERSION") : fields) {
                    StringBuilder key = new StringBuilder();
                    for (String word : field.toLowerCase(Locale.ROOT).split("_")) {
                        key.append(key.length() == 0 ? word : Character.toUpperCase(word.charAt(0)) + word.substring(1));
                    }
                    item.putOpt(key.toString(), contact.opt(key.toString()));
                }
                list.add(item);
            }
            return ok(new JSONObject().put("contacts", page(list, query)));
        }
        if (path.equals("rest/contacts/v1") && "PUT".equals(method)) {
            return ok(new JSONObject().put("contact", putContact(account, null, new JSONObject(body))));
        }
        if (path.equals("rest/contacts/v1.1") && "DELETE".equals(method)) {
            JSONArray ids = new JSONObject(body).getJSONArray("ids");
            JSONArray responses = new JSONArray();
            for (int i = 0; i < ids.length(); i++) {
                if (removeContact(account, ids.getString(i))) {
                    responses.put(new JSONObject().put("id", ids.getString(i)));
                }
            }
            return ok(new JSONObject().put("responses", responses));
        }
        if ((m = CONTACT.matcher(path)).matches()) {
            String id = decode(m.group(1));
            if ("GET".equals(method) && account.contacts.containsKey(id)) {
                return ok(new JSONObject().put("contact", account.contacts.get(id)));
            }
            if ("POST".equals(method) && account.contacts.containsKey(id)) {
                return ok(new JSONObject().put("contact", putContact(account, id, new JSONObject(body))));
            }
            return fail(404, "no contact " + id);
        }
        return fail(404, "unknown " + method + " " + path);
    }

    private Object[] folderCall(Account account, String method, String path, String action, Map<String, List<String>> query,
                                String body) throws JSONException {
        if (action.equals("/hierarchy") && "GET".equals(method)) {
            JSONArray folders = new JSONArray();
            if (path.isEmpty()) {
                folders.put(hierarchy(account, account.folders.get("INBOX")));
            } else if (account.folders.containsKey(path)) {
                folders.put(hierarchy(account, account.folders.get(path)));
            } else {
                return fail(404, "no folder " + path);
            }
            return ok(new JSONObject().put("folders", folders));
        }
        if (action.isEmpty() && "PUT".equals(method)) {
            return createFolder(account, path);
        }
        Folder folder = account.folders.get(path);
        if (folder == null) {
            return fail(404, "no folder " + path);
        }
        if (action.isEmpty() && "GET".equals(method)) {
            return ok(new JSONObject().put("folder", hierarchy(account, folder)));
        }
        if (action.isEmpty() && "DELETE".equals(method)) {
            if (folder.standard) {
                return fail(400, "a standard folder can't be deleted");
            }
            for (String other : new ArrayList<String>(account.folders.keySet())) {
                if (other.equals(path) || other.startsWith(path + "/")) {
                    account.folders.remove(other);
                }
            }
            return ok(new JSONObject().put("value", true));
        }
        if (action.equals("/clear") && "POST".equals(method)) {
            for (Mail mail : new ArrayList<Mail>(folder.mails)) {
                remove(folder, mail);
            }
            return ok(new JSONObject().put("value", true));
        }
        if (action.equals("/rename") && "POST".equals(method)) {
            if (folder.standard) {
                return fail(400, "a standard folder can't be renamed");
            }
            // The older client sends the new name as a query parameter, the newer one in the body.
            String newName = query.containsKey("newFolderName") ? query.get("newFolderName").get(0)
                    : new JSONObject(body).getString("newFolderName");
            String newPath = newName.contains("/") ? newName : path.substring(0, path.lastIndexOf('/') + 1) + newName;
            if (account.folders.containsKey(newPath)) {
                return fail(409, "folder exists: " + newPath);
            }
            for (String other : new ArrayList<String>(account.folders.keySet())) {
                if (other.equals(path) || other.startsWith(path + "/")) {
                    Folder old = account.folders.remove(other);
                    Folder renamed = new Folder(newPath + other.substring(path.length()), false);
                    renamed.mails.addAll(old.mails);
                    renamed.nextUid = old.nextUid;
                    renamed.highestModSeq = old.highestModSeq + 1;
                    account.folders.put(renamed.path, renamed);
                }
            }
            return ok(new JSONObject().put("folder", hierarchy(account, account.folders.get(newPath))));
        }
        if (action.equals("/fetch") && "POST".equals(method)) {
            JSONArray ids = new JSONObject(body).getJSONArray("messageIds");
            JSONArray headers = new JSONArray();
            JSONArray unknown = new JSONArray();
            for (int i = 0; i < ids.length(); i++) {
                Mail mail = folder.find(ids.getString(i));
                if (mail == null) {
                    unknown.put(ids.getString(i));
                } else {
                    headers.put(header(mail, folder));
                }
            }
            return ok(new JSONObject().put("messageHeaders", headers).put("unknownMessages", unknown));
        }
        if ((action.equals("/content") || action.equals("/ids")) && "GET".equals(method)) {
            // The older generation's message list: the newest first, paged.
            List<Object> list = new ArrayList<Object>();
            for (int i = folder.mails.size() - 1; i >= 0; i--) {
                list.add(header(folder.mails.get(i), folder));
            }
            int unseen = 0;
            for (Mail mail : folder.mails) {
                unseen += mail.seen ? 0 : 1;
            }
            return ok(new JSONObject().put("messageHeaders", page(list, query)).put("totalCount", list.size()).put("unseenCount", unseen));
        }
        if (action.equals("/previews") && "GET".equals(method)) {
            JSONArray previews = new JSONArray();
            for (String id : String.join(",", list(query, "id")).split(",")) { // the older client joins its ids with commas
                Mail mail = folder.find(id);
                if (mail != null) {
                    previews.put(new JSONObject().put("messageId", id).put("contentPreview", preview(mail)));
                }
            }
            return ok(new JSONObject().put("contentPreviews", previews));
        }
        if (action.equals("/resync") && "GET".equals(method)) {
            int since = Integer.parseInt(first(query, "highestModSeq"));
            JSONArray changed = new JSONArray();
            for (Mail mail : folder.mails) {
                if (mail.modSeq > since) {
                    changed.put(mail.id);
                }
            }
            return ok(new JSONObject().put("changed", changed).put("deleted", new JSONArray(folder.removed))
                    .put("highestModSeq", folder.highestModSeq).put("timestamp", folder.timestamp));
        }
        if (action.equals("/search") && "GET".equals(method)) {
            return ok(search(account, folder, words(query), list(query, "applyTo"), query));
        }
        return fail(404, "unknown " + method + " folder call " + action);
    }

    private Object[] createFolder(Account account, String path) throws JSONException {
        if (path.isEmpty() || account.folders.containsKey(path)) {
            return fail(409, "folder exists: " + path);
        }
        String parent = path.contains("/") ? path.substring(0, path.lastIndexOf('/')) : null;
        if (parent != null && !account.folders.containsKey(parent)) {
            return fail(404, "no parent folder " + parent);
        }
        Folder folder = new Folder(path, false);
        account.folders.put(path, folder);
        // The newer client reads the folder, the older one the value.
        return ok(new JSONObject().put("folder", hierarchy(account, folder)).put("value", true));
    }

    // endregion

    // region mails

    /**
     * The older client's send with compose attachments comes as form data: the message's JSON in the
     * part "message", each attachment's bytes in a part named by its file name. Keeps the bytes by
     * name (for fromComplete) and answers the JSON.
     */
    private String formData(byte[] raw, String type) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
        String message = "";
        for (String part : new String(raw, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head < 0 ? "" : part.substring(0, head));
            if (!name.find()) {
                continue;
            }
            byte[] content = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            if (name.group(1).equals("message")) {
                message = new String(content, StandardCharsets.UTF_8);
            } else {
                uploads.put(name.group(1), content);
            }
        }
        return message;
    }

    private static Integer delay(HttpExchange exchange) {
        String delay = exchange.getRequestHeaders().getFirst("X-Send-Delay");
        return delay == null ? null : Integer.valueOf(delay.trim());
    }

    /** Builds a mail from a CompleteMessage as the app sends it (the older client sends the message alone). */
    private Mail fromComplete(Account account, JSONObject complete) throws JSONException {
        JSONObject message = complete.has("message") ? complete.getJSONObject("message") : complete;
        JSONObject header = message.optJSONObject("messageHeader");
        if (header == null) {
            header = new JSONObject();
        }
        Mail mail = new Mail();
        // The sender's name is the display name that the user set (its stored preference), else the seed's.
        JSONObject realname = account.preferences.get("lisa.send.realname");
        mail.sender = new JSONObject().put("address", account.email)
                .put("name", realname != null ? realname.optString("txtValue", account.name) : account.name);
        mail.to = header.optJSONArray("recipients") != null ? header.getJSONArray("recipients") : new JSONArray();
        mail.cc = header.optJSONArray("recipientsCC") != null ? header.getJSONArray("recipientsCC") : new JSONArray();
        mail.bcc = header.optJSONArray("recipientsBCC") != null ? header.getJSONArray("recipientsBCC") : new JSONArray();
        mail.subject = header.optString("subject", "");
        mail.seen = true;
        JSONArray fields = header.optJSONArray("headerFields");
        for (int i = 0; fields != null && i < fields.length(); i++) {
            if ("Disposition-Notification-To".equalsIgnoreCase(fields.getJSONObject(i).optString("name"))) {
                mail.dispositionNotificationTo = fields.getJSONObject(i).optString("value");
            }
        }
        JSONObject text = message.optJSONObject("messageText");
        if (text != null) {
            mail.text = text.optString("textPart", "");
            mail.textFormat = text.optString("textFormat", "PLAIN");
        }
        JSONArray attachments = complete.optJSONArray("attachments");
        for (int i = 0; attachments != null && i < attachments.length(); i++) {
            JSONObject attachment = attachments.getJSONObject(i);
            JSONObject type = attachment.optJSONObject("type");
            if (type == null) {
                continue; // the older client clears the type of an original attachment that the mail leaves out
            }
            String data = attachment.optString("data", "");
            byte[] upload = uploads.get(attachment.optString("fileName"));
            mail.attachments.add(new Object[]{attachment.optString("fileName"), type != null ? type.optString("mediaType") : "application",
                    type != null ? type.optString("subType") : "octet-stream", upload != null ? upload : Base64.getMimeDecoder().decode(data)});
        }
        return mail;
    }

    /**
     * Sends a mail: a copy goes into Sent and one into the inbox of each recipient that is an
     * account here; with a send delay (in milliseconds, as the app's requests give it) the mail
     * lies in Sent at once but goes out to the recipients when the delay is over, and undo takes it
     * back until then.
     */
    private JSONObject send(Account account, JSONObject complete, Integer delayMillis, Mail repliedTo, Mail forwarded)
            throws JSONException {
        Mail mail = fromComplete(account, complete);
        if (mail.to.length() + mail.cc.length() + mail.bcc.length() == 0) {
            return new JSONObject().put("error", error(400, "no recipients").getJSONObject("error"));
        }
        if (repliedTo != null) {
            repliedTo.answered = true;
        }
        if (forwarded != null) {
            forwarded.forwarded = true;
            // A forward carries each of the original's attachments that its request doesn't name (the newer
            // client names only the files it adds); one named with its type cleared (the older client's) stays off.
            List<String> named = new ArrayList<String>();
            JSONArray listed = complete.optJSONArray("attachments");
            for (int i = 0; listed != null && i < listed.length(); i++) {
                named.add(listed.getJSONObject(i).optString("fileName"));
            }
            for (Object[] original : forwarded.attachments) {
                if (!named.contains(original[0])) {
                    mail.attachments.add(original);
                }
            }
            // An attachment of the original that the forward lists, without bytes of its own in the request, is copied from it.
            for (Object[] attachment : mail.attachments) {
                for (Object[] original : forwarded.attachments) {
                    if (original[0].equals(attachment[0]) && ((byte[]) attachment[3]).length == 0 && !uploads.containsKey(attachment[0])) {
                        attachment[3] = original[3];
                    }
                }
            }
        }
        String undoToken = null;
        Folder folder;
        Mail shown;
        if (delayMillis != null && delayMillis > 0) {
            undoToken = UUID.randomUUID().toString();
            mail.dateSent = new Date();
            mail.dateReceived = mail.dateSent;
            folder = account.folders.get("INBOX/Sent");
            shown = store(folder, mail.copy());
            pendingSends.put(undoToken, new PendingSend(account, mail, System.currentTimeMillis() + delayMillis, shown));
            sendTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    synchronized (SpicaServer.this) {
                        deliverDueSends();
                    }
                }
            }, delayMillis);
        } else {
            folder = account.folders.get("INBOX/Sent");
            shown = deliverSend(account, mail);
        }
        return new JSONObject().put("message", message(shown, folder, undoToken));
    }

    private void deliverDueSends() {
        long now = System.currentTimeMillis();
        for (Iterator<PendingSend> it = pendingSends.values().iterator(); it.hasNext(); ) {
            PendingSend pending = it.next();
            if (pending.due <= now) {
                it.remove();
                deliverToRecipients(pending.mail);
            }
        }
    }

    private Mail deliverSend(Account account, Mail mail) {
        Date now = new Date();
        mail.dateSent = now;
        mail.dateReceived = now;
        Mail sent = store(account.folders.get("INBOX/Sent"), mail.copy());
        deliverToRecipients(mail);
        return sent;
    }

    private void deliverToRecipients(Mail mail) {
        List<String> done = new ArrayList<String>();
        for (JSONArray list : new JSONArray[]{mail.to, mail.cc, mail.bcc}) {
            for (int i = 0; i < list.length(); i++) {
                JSONObject address = list.optJSONObject(i);
                Account recipient = address == null ? null : getAccount(address.optString("address"));
                if (recipient != null && !done.contains(recipient.email)) {
                    done.add(recipient.email);
                    Mail received = mail.copy();
                    received.seen = false;
                    received.bcc = new JSONArray();
                    pushNewMail(recipient, "INBOX", store(recipient.folders.get("INBOX"), received));
                }
            }
        }
    }

    private Mail store(Folder folder, Mail mail) {
        mail.id = String.valueOf(folder.nextUid++);
        mail.modSeq = ++folder.highestModSeq;
        folder.timestamp = System.currentTimeMillis();
        folder.mails.add(mail);
        return mail;
    }

    private void remove(Folder folder, Mail mail) {
        folder.mails.remove(mail);
        folder.removed.add(mail.id);
        folder.highestModSeq++;
        folder.timestamp = System.currentTimeMillis();
    }

    private JSONObject flags(Folder folder, JSONArray flags, JSONArray ids) throws JSONException {
        JSONArray responses = new JSONArray();
        for (int i = 0; i < ids.length(); i++) {
            Mail mail = folder.find(ids.getString(i));
            if (mail != null) {
                for (int f = 0; f < flags.length(); f++) {
                    switch (flags.getString(f)) {
                        case "SEEN": mail.seen = true; break;
                        case "UNSEEN": mail.seen = false; break;
                        case "FLAGGED": mail.flagged = true; break;
                        case "NOT_FLAGGED": mail.flagged = false; break;
                        case "DELETED": mail.deleted = true; break;
                        default: break;
                    }
                }
                mail.modSeq = ++folder.highestModSeq;
            }
            responses.put(idResponse(ids.getString(i), folder.path, mail != null));
        }
        return new JSONObject().put("responses", responses);
    }

    private JSONObject move(Account account, Folder folder, JSONArray ids, String target) throws JSONException {
        Folder to = account.folders.get(target);
        JSONArray responses = new JSONArray();
        for (int i = 0; i < ids.length(); i++) {
            Mail mail = to == null ? null : folder.find(ids.getString(i));
            if (mail != null) {
                remove(folder, mail);
                store(to, mail);
            }
            responses.put(idResponse(mail != null ? mail.id : ids.getString(i), target, mail != null));
        }
        return new JSONObject().put("responses", responses);
    }

    /** Deletes into Trash, or for good when forced or already in Trash. */
    private JSONObject delete(Account account, Folder folder, JSONArray ids, boolean force) throws JSONException {
        Folder trash = account.folders.get("INBOX/Trash");
        boolean forGood = force || folder == trash;
        JSONArray responses = new JSONArray();
        for (int i = 0; ids != null && i < ids.length(); i++) {
            Mail mail = folder.find(ids.getString(i));
            if (mail != null) {
                remove(folder, mail);
                if (!forGood) {
                    store(trash, mail);
                }
            }
            responses.put(idResponse(mail != null && !forGood ? mail.id : ids.getString(i),
                    forGood ? folder.path : trash.path, mail != null));
        }
        return new JSONObject().put("responses", responses);
    }

    private JSONObject search(Account account, Folder only, String contains, List<String> applyTo, Map<String, List<String>> query)
            throws JSONException {
        String needle = contains == null ? "" : contains.toLowerCase(Locale.ROOT);
        // recursive=true (the older program's search of all folders) takes in the folder's subfolders too.
        String below = "true".equals(first(query, "recursive")) && only != null ? only.path + "/" : null;
        List<Object> found = new ArrayList<Object>();
        for (Folder folder : account.folders.values()) {
            if (only != null && folder != only && (below == null || !folder.path.startsWith(below))) {
                continue;
            }
            for (int i = folder.mails.size() - 1; i >= 0; i--) {
                Mail mail = folder.mails.get(i);
                JSONArray matches = new JSONArray();
                if (match(applyTo, "SUBJECT", mail.subject, needle)) {
                    matches.put("SUBJECT");
                }
                // The sender is matched through its JSON text, keys included, so a search for
                // "address" or "name" finds every mail whose sender has that key; a server
                // searching the From header matches only the address and display name.
                if (match(applyTo, "SENDER", mail.sender.toString(), needle)) {
                    matches.put("SENDER");
                }
                if (match(applyTo, "RECIPIENTS", mail.to.toString() + mail.cc, needle)) {
                    matches.put("RECIPIENTS");
                }
                if (match(applyTo, "BODY", mail.text, needle)) {
                    matches.put("BODY");
                }
                if (matches.length() > 0) {
                    found.add(new JSONObject().put("matches", matches).put("messageHeader", header(mail, folder)));
                }
            }
        }
        return new JSONObject().put("matchingMessages", page(found, query)).put("totalNumberOfMatchingMessages", found.size());
    }

    /** A folder search's words: both programs send them form-encoded, so a "+" there is a space. */
    private static String words(Map<String, List<String>> query) {
        List<String> values = query.get("contains");
        return values == null || values.isEmpty() ? null : URLDecoder.decode(values.get(0), StandardCharsets.UTF_8);
    }

    private static boolean match(List<String> applyTo, String field, String text, String needle) {
        return (applyTo == null || applyTo.isEmpty() || applyTo.contains(field))
                && text != null && text.toLowerCase(Locale.ROOT).contains(needle);
    }

    private JSONObject ids(Folder folder, Map<String, List<String>> query) throws JSONException {
        Date earlier = query.containsKey("earlierThan") ? parseDate(first(query, "earlierThan")) : null;
        Date later = query.containsKey("laterThan") ? parseDate(first(query, "laterThan")) : null;
        List<Object> ids = new ArrayList<Object>();
        List<Object> xguids = new ArrayList<Object>();
        for (int i = folder.mails.size() - 1; i >= 0; i--) {
            Mail mail = folder.mails.get(i);
            if ((earlier == null || mail.dateReceived.before(earlier)) && (later == null || mail.dateReceived.after(later))) {
                ids.add(mail.id);
                xguids.add(mail.xguid);
            }
        }
        return new JSONObject().put("folderHash", folder.path.hashCode() + "-" + folder.highestModSeq)
                .put("highestModSeq", folder.highestModSeq).put("uidValidity", folder.uidValidity)
                .put("messageIds", page(ids, query)).put("xguids", page(xguids, query));
    }

    // endregion

    // region json

    private JSONObject hierarchy(Account account, Folder folder) throws JSONException {
        int unseen = 0;
        for (Mail mail : folder.mails) {
            unseen += mail.seen ? 0 : 1;
        }
        JSONArray children = new JSONArray();
        int depth = folder.path.split("/").length;
        for (Folder other : account.folders.values()) {
            // The OUTBOX stays out of the tree: the app shows its own outbox there.
            if (other.path.startsWith(folder.path + "/") && other.path.split("/").length == depth + 1 && !other.path.equals("INBOX/OUTBOX")) {
                children.put(hierarchy(account, other));
            }
        }
        return new JSONObject().put("folderHash", folder.path.hashCode() + "-" + folder.highestModSeq)
                .put("highestModSeq", folder.highestModSeq).put("folderPath", new JSONObject().put("path", folder.path))
                .put("folders", children).put("sequence", folder.uidValidity).put("standard", folder.standard)
                .put("timestamp", folder.timestamp).put("totalCount", folder.mails.size()).put("unseenCount", unseen);
    }

    private JSONObject header(Mail mail, Folder folder) throws JSONException {
        // A mail's replies go to its sender (the older app's reply reads replyTo).
        return new JSONObject().put("messageId", mail.id).put("xguid", mail.xguid).put("sender", mail.sender).put("replyTo", mail.sender)
                .put("recipients", mail.to).put("recipientsCC", mail.cc).put("recipientsBCC", mail.bcc)
                .put("subject", mail.subject).put("dateSent", formatDate(mail.dateSent))
                .put("dateReceived", formatDate(mail.dateReceived)).put("hasAttachments", !mail.attachments.isEmpty())
                .put("answered", mail.answered).put("deleted", mail.deleted).put("seen", mail.seen)
                .put("flagged", mail.flagged).put("forwarded", mail.forwarded)
                .put("folder", new JSONObject().put("path", folder.path)).put("size", mail.text.length())
                .put("uniqueMessageId", "<" + mail.xguid + "@standin>").put("priority", "NORMAL")
                .putOpt("listUnsubscribe", mail.listUnsubscribe == null || !mail.listUnsubscribe.optString("uri").startsWith("/") ? mail.listUnsubscribe
                        : new JSONObject(mail.listUnsubscribe.toString()).put("uri", getBaseUrl() + mail.listUnsubscribe.getString("uri")))
                .putOpt("headerFields", mail.dispositionNotificationTo == null ? null : new JSONArray().put(
                        new JSONObject().put("name", "Disposition-Notification-To").put("value", mail.dispositionNotificationTo)));
    }

    private JSONObject message(Mail mail, Folder folder, String undoToken) throws JSONException {
        JSONArray attachments = new JSONArray();
        for (int i = 0; i < mail.attachments.size(); i++) {
            Object[] attachment = mail.attachments.get(i);
            attachments.put(new JSONObject().put("fileName", attachment[0]).put("mimePartId", String.valueOf(i + 2))
                    .put("size", ((byte[]) attachment[3]).length)
                    .put("type", new JSONObject().put("mediaType", attachment[1]).put("subType", attachment[2])));
        }
        JSONObject message = new JSONObject().put("attachments", attachments).put("messageHeader", header(mail, folder))
                .put("messageText", new JSONObject().put("mimePartId", "1").put("reduced", false)
                        .put("textFormat", mail.textFormat).put("textPart", mail.text));
        if (undoToken != null) {
            message.put("undoToken", undoToken);
        }
        return message;
    }

    private static JSONObject preview(Mail mail) throws JSONException {
        JSONArray attachments = new JSONArray();
        for (int i = 0; i < mail.attachments.size(); i++) {
            Object[] attachment = mail.attachments.get(i);
            attachments.put(new JSONObject().put("fileName", attachment[0]).put("mimePartId", String.valueOf(i + 2))
                    .put("size", ((byte[]) attachment[3]).length)
                    .put("type", new JSONObject().put("mediaType", attachment[1]).put("subType", attachment[2])));
        }
        String text = mail.text.length() > 200 ? mail.text.substring(0, 200) : mail.text;
        return new JSONObject().put("attachmentPreviews", attachments).put("messageTextPreview", text);
    }

    private static JSONObject idResponse(String id, String folderPath, boolean done) throws JSONException {
        return new JSONObject().put("messageId", id).put("folderPath", new JSONObject().put("path", folderPath))
                .put("booleanResponse", done ? new JSONObject().put("value", true) : error(404, "no mail " + id).put("value", false));
    }

    private JSONObject storage(Account account) throws JSONException {
        long standard = 0;
        long user = 0;
        JSONArray standardFolders = new JSONArray();
        JSONArray userFolders = new JSONArray();
        for (Folder folder : account.folders.values()) {
            long size = 0;
            for (Mail mail : folder.mails) {
                size += mail.text.length();
                for (Object[] attachment : mail.attachments) {
                    size += ((byte[]) attachment[3]).length;
                }
            }
            JSONObject info = new JSONObject().put("folderPath", new JSONObject().put("path", folder.path))
                    .put("expiryOptions", new JSONArray()).put("subFolderStorageInfos", new JSONArray())
                    .put("storageStats", new JSONObject().put("sizeOfMessages", size).put("sizeOfDeletedMessages", 0));
            if (folder.standard) {
                standard += size;
                standardFolders.put(info);
            } else {
                user += size;
                userFolders.put(info);
            }
        }
        return new JSONObject().put("storageInfo", new JSONObject()
                .put("globalStorageQuotas", new JSONObject().put("maximumStorage", 1024L * 1024 * 1024))
                .put("globalStorageStats", new JSONObject().put("sizeOfMessages", standard + user).put("sizeOfDeletedMessages", 0))
                .put("standardFolder", standardFolders)
                .put("standardFolderStorageStats", new JSONObject().put("sizeOfMessages", standard).put("sizeOfDeletedMessages", 0))
                .put("userFolder", userFolders)
                .put("userFolderStorageStats", new JSONObject().put("sizeOfMessages", user).put("sizeOfDeletedMessages", 0)));
    }

    private JSONObject putContact(Account account, String id, JSONObject contact) throws JSONException {
        String contactId = id != null ? id : UUID.randomUUID().toString();
        JSONObject old = account.contacts.get(contactId);
        int version = old == null ? 1 : Integer.parseInt(old.getString("version")) + 1;
        contact.put("contactId", contactId).put("version", String.valueOf(version)).put("modifiedDate", formatDate(new Date()));
        account.contacts.put(contactId, contact);
        account.contactsModified = System.currentTimeMillis();
        return contact;
    }

    /** Removes the account's contact and its group memberships; false when it has none of that id. */
    private static boolean removeContact(Account account, String id) {
        if (account.contacts.remove(id) == null) {
            return false;
        }
        for (JSONObject group : account.groups.values()) {
            removeFrom(group.optJSONArray("contactIds"), id);
        }
        account.contactsModified = System.currentTimeMillis();
        return true;
    }

    private static void removeFrom(JSONArray array, String value) {
        for (int i = array == null ? -1 : array.length() - 1; i >= 0; i--) {
            if (value.equals(array.optString(i))) {
                array.remove(i);
            }
        }
    }

    private static JSONArray page(List<Object> list, Map<String, List<String>> query) {
        int start = query.containsKey("startIndex") ? Integer.parseInt(first(query, "startIndex")) : 0;
        int count = query.containsKey("count") ? Integer.parseInt(first(query, "count")) : list.size();
        JSONArray page = new JSONArray();
        for (int i = Math.max(0, start); i < list.size() && i < start + count; i++) {
            page.put(list.get(i));
        }
        return page;
    }

    private static Object[] ok(JSONObject answer) {
        return new Object[]{200, answer};
    }

    private static Object[] fail(int status, String message) throws JSONException {
        return new Object[]{status, error(status, message)};
    }

    private static JSONObject error(int status, String message) {
        try {
            return new JSONObject().put("error", new JSONObject().put("errorId", "STANDIN_" + status)
                    .put("message", message).put("statusCode", status));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** ISO 8601 with a numeric zone ("2026-12-10T11:30:00+0000"), which both generations read. */
    static String formatDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    /** Reads "2026-12-10T11:30:00Z", "...+0000" and the app's "2026-12-10T11:30:00[.SSS]", all as UTC. */
    static Date parseDate(String text) {
        if (text == null || text.isEmpty()) {
            return new Date();
        }
        String plain = text.endsWith("Z") ? text.substring(0, text.length() - 1) : text.replaceAll("[+-]\\d\\d:?\\d\\d$", "");
        if (plain.contains(".")) {
            plain = plain.substring(0, plain.indexOf('.'));
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(plain);
        } catch (java.text.ParseException e) {
            throw new IllegalArgumentException("bad date " + text);
        }
    }

    // endregion

    // region plumbing

    static String decode(String text) {
        try {
            return text == null ? null : URLDecoder.decode(text.replace("+", "%2B"), "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, List<String>> parseQuery(String raw) {
        Map<String, List<String>> query = new HashMap<String, List<String>>();
        if (raw == null || raw.isEmpty()) {
            return query;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            // The raw value: searchMessages sends contains already encoded, the caller decodes.
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            List<String> values = query.get(key);
            if (values == null) {
                values = new ArrayList<String>();
                query.put(key, values);
            }
            values.add(value);
        }
        return query;
    }

    private static String first(Map<String, List<String>> query, String key) {
        List<String> values = query.get(key);
        return values == null || values.isEmpty() ? null : decode(values.get(0));
    }

    private static List<String> list(Map<String, List<String>> query, String key) {
        List<String> values = new ArrayList<String>();
        if (query.containsKey(key)) {
            for (String value : query.get(key)) {
                values.add(decode(value));
            }
        }
        return values;
    }

    static void send(HttpExchange exchange, int status, String contentType, byte[] content) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, content.length == 0 ? -1 : content.length);
        if (content.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(content);
            out.close();
        }
        exchange.close();
    }

    static String readBody(InputStream in) throws IOException {
        return new String(readBytes(in), StandardCharsets.UTF_8);
    }

    static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) > 0) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }

    // endregion
}
