// Stand-in for the sign-in (OpenID Connect) server: discovery, authorize (a plain log-in form that
// redirects to the app's redirect URI with a code), token (authorization code with PKCE, password, refresh),
// userinfo, revocation and logout, for the accounts of SpicaServer. DPoP proofs are accepted as the
// app sends them (checked for form only). Runs on 127.0.0.1 over https (the sign-in library talks
// https only), with a certificate made at start that this process's https connections trust.
package standin.spica;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Tokens it issues are access tokens of {@link SpicaServer}. The app finds it through the system
 * properties {@link #DISCOVERY_URL} (read in app/auth2/OidcConfig.discoveryUri) and
 * {@link #TOKEN_URL} (the DPoP proof's target in app/auth2/AuthRequestFactory); {@link #start()}
 * sets both. Claims that the app reads under its own names are added with {@link #addEmailClaim}.
 */
public class OidcServer {

    public static final String DISCOVERY_URL = "meldalio.oidc.discovery.url";
    public static final String TOKEN_URL = "meldalio.oidc.token.url";

    /** An authorization code waiting for its token request. */
    private static class Grant {
        final SpicaServer.Account account;
        final String clientId;
        final String redirectUri;
        final String nonce;
        final String codeChallenge;

        Grant(SpicaServer.Account account, String clientId, String redirectUri, String nonce, String codeChallenge) {
            this.account = account;
            this.clientId = clientId;
            this.redirectUri = redirectUri;
            this.nonce = nonce;
            this.codeChallenge = codeChallenge;
        }
    }

    private final SpicaServer spica;
    private final Map<String, Grant> codes = new HashMap<String, Grant>();
    private final Map<String, SpicaServer.Account> refreshTokens = new HashMap<String, SpicaServer.Account>();
    private final Map<String, String> refreshClients = new HashMap<String, String>();
    private final List<String> emailClaims = new ArrayList<String>();
    private final List<String> userIdClaims = new ArrayList<String>();
    private final Map<String, String> fixedClaims = new HashMap<String, String>();
    private final List<String> dpopProofs = new ArrayList<String>();
    private final List<String> refused = new ArrayList<String>();
    private HttpsServer server;

    public OidcServer(SpicaServer spica) {
        this.spica = spica;
    }

    public synchronized OidcServer start() throws IOException {
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls()));
        server.createContext("/", this::handle);
        server.start();
        System.setProperty(DISCOVERY_URL, getIssuer() + "/.well-known/openid-configuration");
        System.setProperty(TOKEN_URL, getIssuer() + "/token");
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        System.clearProperty(DISCOVERY_URL);
        System.clearProperty(TOKEN_URL);
    }

    public String getIssuer() {
        return "https://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Makes a key and certificate for 127.0.0.1, serves with them and lets this process's https
     * connections trust that certificate besides the usual ones.
     */
    private static SSLContext tls() throws IOException {
        try {
            KeyStore keys = localKeys(File.createTempFile("oidc-standin", ".p12"));
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, "standin".toCharArray());
            SSLContext serverContext = SSLContext.getInstance("TLS");
            serverContext.init(keyManagers.getKeyManagers(), null, null);
            HttpsURLConnection.setDefaultSSLSocketFactory(trusting(keys).getSocketFactory());
            return serverContext;
        } catch (GeneralSecurityException e) {
            throw new IOException("No certificate for the sign-in stand-in: " + e.getMessage(), e);
        }
    }

    /**
     * A new key and certificate for 127.0.0.1, made with the JDK's keytool into the store file
     * (PKCS12, store and key password "standin"), which goes when this process ends.
     */
    public static KeyStore localKeys(File store) throws IOException, GeneralSecurityException {
        store.delete();
        store.deleteOnExit();
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048",
                "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-validity", "2", "-storetype", "PKCS12",
                "-keystore", store.getPath(), "-storepass", "standin", "-keypass", "standin")
                .redirectErrorStream(true).start();
        try {
            SpicaServer.readBody(process.getInputStream());
            if (process.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, "standin".toCharArray());
        }
        return keys;
    }

    /** A client TLS context that trusts the store's certificates besides the JDK's usual ones. */
    public static SSLContext trusting(KeyStore keys) throws GeneralSecurityException {
        X509TrustManager standin = trustManager(keys);
        X509TrustManager usual = trustManager(null);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, new TrustManager[]{new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                usual.checkClientTrusted(chain, authType);
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                try {
                    standin.checkServerTrusted(chain, authType);
                } catch (CertificateException e) {
                    usual.checkServerTrusted(chain, authType);
                }
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return usual.getAcceptedIssuers();
            }
        }}, null);
        return context;
    }

    /** The trust manager over the store's certificates (null: the JDK's usual ones). */
    private static X509TrustManager trustManager(KeyStore keys) throws GeneralSecurityException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init(keys);
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                return (X509TrustManager) manager;
            }
        }
        throw new GeneralSecurityException("no X509 trust manager");
    }

    /** The ID token carries the account's address under this claim name too. */
    public synchronized void addEmailClaim(String name) {
        emailClaims.add(name);
    }

    /** The ID token carries the account's user id (stable, made from its address) under this claim name. */
    public synchronized void addUserIdClaim(String name) {
        userIdClaims.add(name);
    }

    /** The ID token of every account carries this claim with this value. */
    public synchronized void addClaim(String name, String value) {
        fixedClaims.put(name, value);
    }

    /** Sign-in of this account is refused (the redirect carries error=access_denied). */
    public synchronized void refuse(String email) {
        refused.add(email.toLowerCase());
    }

    /** The DPoP proofs received, in order. */
    public synchronized List<String> getDpopProofs() {
        return new ArrayList<String>(dpopProofs);
    }

    /**
     * What the browser does with the authorize url after the user typed email and password: the
     * redirect uri with a code (or with an error when the sign-in is refused), or null when the
     * password is wrong (the form shows again).
     */
    public synchronized String authorize(String authorizeUrl, String email, String password) {
        int mark = authorizeUrl.indexOf('?');
        Map<String, String> params = single(SpicaServer.parseQuery(mark < 0 ? "" : authorizeUrl.substring(mark + 1)));
        return redirect(params, email, password);
    }

    private String redirect(Map<String, String> params, String email, String password) {
        String redirectUri = params.get("redirect_uri");
        String state = params.get("state");
        String stateParam = state != null ? "&state=" + encode(state) : "";
        String glue = redirectUri.contains("?") ? "&" : "?";
        if (email != null && refused.contains(email.toLowerCase())) {
            return redirectUri + glue + "error=access_denied&error_description=" + encode("sign-in refused") + stateParam;
        }
        SpicaServer.Account account = spica.authenticate(email, password);
        if (account == null) {
            return null;
        }
        String code = UUID.randomUUID().toString();
        codes.put(code, new Grant(account, params.get("client_id"), redirectUri, params.get("nonce"), params.get("code_challenge")));
        return redirectUri + glue + "code=" + encode(code) + stateParam;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath();
        String body = SpicaServer.readBody(exchange.getRequestBody());
        Map<String, String> params = single(SpicaServer.parseQuery(exchange.getRequestURI().getRawQuery()));
        params.putAll(single(SpicaServer.parseQuery(body)));
        int status = 200;
        String contentType = "application/json";
        String answer;
        String location = null;
        synchronized (this) {
            try {
                String dpop = exchange.getRequestHeaders().getFirst("DPoP");
                if (dpop != null) {
                    dpopProofs.add(dpop);
                }
                if (path.equals("/.well-known/openid-configuration")) {
                    answer = discovery().toString();
                } else if (path.equals("/authorize") && "GET".equals(method)) {
                    contentType = "text/html; charset=utf-8";
                    answer = form(params, null);
                } else if (path.equals("/authorize") && "POST".equals(method)) {
                    location = redirect(params, params.get("username"), params.get("password"));
                    if (location == null) {
                        contentType = "text/html; charset=utf-8";
                        answer = form(params, "Wrong email address or password");
                    } else {
                        status = 302;
                        answer = "";
                    }
                } else if (path.equals("/token") && "POST".equals(method)) {
                    if (dpop != null && !isDpopProof(dpop)) {
                        status = 400;
                        answer = oauthError("invalid_dpop_proof");
                    } else {
                        JSONObject tokens = token(params, dpop != null);
                        status = tokens.has("error") ? 400 : 200;
                        answer = tokens.toString();
                    }
                } else if (path.equals("/userinfo")) {
                    answer = userinfo(exchange.getRequestHeaders().getFirst("Authorization"));
                    status = answer != null ? 200 : 401;
                    answer = answer != null ? answer : oauthError("invalid_token");
                } else if (path.equals("/revoke") && "POST".equals(method)) {
                    revoke(params.get("token"));
                    answer = "";
                } else if (path.equals("/logout")) {
                    revoke(params.get("refresh_token"));
                    logout(params.get("id_token_hint"));
                    String back = params.get("post_logout_redirect_uri");
                    if (back != null) {
                        status = 302;
                        location = back + (params.get("state") != null ? "?state=" + encode(params.get("state")) : "");
                    }
                    answer = "";
                } else {
                    status = 404;
                    answer = oauthError("not_found");
                }
            } catch (JSONException | RuntimeException e) {
                status = 400;
                answer = oauthError("invalid_request");
            }
        }
        if (location != null) {
            exchange.getResponseHeaders().set("Location", location);
        }
        SpicaServer.send(exchange, status, contentType, answer.getBytes(StandardCharsets.UTF_8));
    }

    private JSONObject discovery() throws JSONException {
        String issuer = getIssuer();
        // The discovery document names a jwks_uri, but handle has no branch for /jwks and answers
        // it with 404 not_found. The ID tokens issued here carry alg none and an empty signature
        // part, so there is no key to fetch.
        return new JSONObject()
                .put("issuer", issuer)
                .put("authorization_endpoint", issuer + "/authorize")
                .put("token_endpoint", issuer + "/token")
                .put("userinfo_endpoint", issuer + "/userinfo")
                .put("revocation_endpoint", issuer + "/revoke")
                .put("end_session_endpoint", issuer + "/logout")
                .put("jwks_uri", issuer + "/jwks")
                .put("response_types_supported", new org.json.JSONArray().put("code"))
                .put("subject_types_supported", new org.json.JSONArray().put("public"))
                .put("id_token_signing_alg_values_supported", new org.json.JSONArray().put("none"))
                .put("scopes_supported", new org.json.JSONArray().put("openid").put("offline_access"))
                .put("code_challenge_methods_supported", new org.json.JSONArray().put("S256").put("plain"))
                .put("dpop_signing_alg_values_supported", new org.json.JSONArray().put("ES256").put("RS256"));
    }

    private JSONObject token(Map<String, String> params, boolean dpop) throws JSONException {
        String grantType = params.get("grant_type");
        SpicaServer.Account account;
        String clientId;
        String nonce = null;
        if ("authorization_code".equals(grantType)) {
            Grant grant = codes.remove(params.get("code"));
            // The code is removed before any check, so even a failed token request uses it up.
            // Codes have no expiry, and, unlike an OAuth server, the token request's client_id is
            // not compared with the client the code was issued to.
            if (grant == null || (grant.redirectUri != null && !grant.redirectUri.equals(params.get("redirect_uri")))) {
                return new JSONObject().put("error", "invalid_grant");
            }
            // The challenge method comes from the token request rather than being stored with the
            // code, and S256 is also tried. A verifier therefore passes if either its plain value
            // or its SHA-256 form equals the stored challenge, whereas PKCE uses the method sent
            // with the authorize request. When the code carried no challenge, any verifier, or
            // none, passes.
            if (grant.codeChallenge != null && !grant.codeChallenge.equals(challenge(params.get("code_verifier"), params.get("code_challenge_method")))
                    && !grant.codeChallenge.equals(challenge(params.get("code_verifier"), "S256"))) {
                return new JSONObject().put("error", "invalid_grant").put("error_description", "code_verifier does not match");
            }
            account = grant.account;
            clientId = grant.clientId;
            nonce = grant.nonce;
        } else if ("refresh_token".equals(grantType)) {
            account = refreshTokens.get(params.get("refresh_token"));
            if (account == null) {
                return new JSONObject().put("error", "invalid_grant");
            }
            clientId = refreshClients.get(params.get("refresh_token"));
        } else if ("password".equals(grantType)) {
            account = spica.authenticate(params.get("username"), params.get("password"));
            if (account == null) {
                return new JSONObject().put("error", "invalid_grant");
            }
            clientId = params.get("client_id");
        } else {
            return new JSONObject().put("error", "unsupported_grant_type");
        }
        String refreshToken = params.get("refresh_token") != null ? params.get("refresh_token") : UUID.randomUUID().toString();
        refreshTokens.put(refreshToken, account);
        refreshClients.put(refreshToken, clientId);
        return new JSONObject()
                .put("access_token", spica.tokenFor(account))
                .put("token_type", dpop ? "DPoP" : "Bearer")
                .put("expires_in", 3600)
                .put("refresh_token", refreshToken)
                .put("scope", "openid offline_access")
                .put("id_token", idToken(account, clientId != null ? clientId : params.get("client_id"), nonce));
    }

    private String idToken(SpicaServer.Account account, String clientId, String nonce) throws JSONException {
        long now = System.currentTimeMillis() / 1000;
        JSONObject claims = new JSONObject()
                .put("iss", getIssuer())
                .put("sub", account.email)
                .put("aud", clientId != null ? clientId : "")
                .put("iat", now)
                .put("exp", now + 3600)
                .put("auth_time", now)
                .put("email", account.email)
                .put("name", account.name);
        if (nonce != null) {
            claims.put("nonce", nonce);
        }
        for (String name : emailClaims) {
            claims.put(name, account.email);
        }
        for (String name : userIdClaims) {
            claims.put(name, UUID.nameUUIDFromBytes(account.email.toLowerCase().getBytes(StandardCharsets.UTF_8)).toString());
        }
        for (Map.Entry<String, String> claim : fixedClaims.entrySet()) {
            claims.put(claim.getKey(), claim.getValue());
        }
        for (Map.Entry<String, String> claim : account.claims.entrySet()) {
            claims.put(claim.getKey(), claim.getValue());
        }
        Base64.Encoder base64 = Base64.getUrlEncoder().withoutPadding();
        return base64.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + base64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8)) + ".";
    }

    private String userinfo(String authorization) throws JSONException {
        for (SpicaServer.Account account : spica.getAccounts()) {
            // The word before the first space is skipped, so Bearer and DPoP tokens are both
            // accepted. No DPoP proof is asked for here, unlike a resource server, which checks
            // one for a DPoP-bound token. With no space at all, indexOf gives -1 and the whole
            // header is taken as the token.
            if (authorization != null && spica.isToken(authorization.substring(authorization.indexOf(' ') + 1), account)) {
                return new JSONObject().put("sub", account.email).put("email", account.email).put("name", account.name).toString();
            }
        }
        return null;
    }

    /** Ends the session of the ID token's subject: its refresh tokens stop working. */
    private void logout(String idTokenHint) {
        String[] parts = idTokenHint == null ? new String[0] : idTokenHint.split("\\.");
        if (parts.length < 2) {
            return;
        }
        try {
            // The subject is read from the hint's payload without checking any signature. Every
            // refresh token of that subject is dropped, while refreshClients keeps their entries.
            String subject = new JSONObject(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).optString("sub");
            refreshTokens.values().removeIf(account -> account.email.equals(subject));
        } catch (JSONException | IllegalArgumentException e) {
            // Not an ID token of this server: nothing to end.
        }
    }

    private void revoke(String token) {
        if (token == null) {
            return;
        }
        SpicaServer.Account revoked = refreshTokens.remove(token);
        refreshClients.remove(token);
        spica.revoke(token);
        if (revoked != null) {
            System.out.println("== sign-in server: the refresh token of " + revoked.email + " is revoked");
        }
    }

    /** A DPoP proof is a JWT whose header says typ dpop+jwt and carries the public key. */
    private static boolean isDpopProof(String proof) {
        String[] parts = proof.split("\\.");
        if (parts.length != 3) {
            return false;
        }
        try {
            JSONObject header = new JSONObject(new String(Base64.getUrlDecoder().decode(parts[0]), StandardCharsets.UTF_8));
            // Only the header is examined. The signature, and the htm, htu, iat and jti claims
            // that a DPoP server checks against the request, are not verified, so any three-part
            // token with this header passes.
            return "dpop+jwt".equalsIgnoreCase(header.optString("typ")) && header.has("jwk");
        } catch (JSONException | IllegalArgumentException e) {
            return false;
        }
    }

    private static String challenge(String verifier, String method) {
        if (verifier == null) {
            return null;
        }
        if (!"S256".equals(method)) {
            return verifier;
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(digest);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String form(Map<String, String> params, String error) {
        StringBuilder html = new StringBuilder("<html><body><form method=\"post\" action=\"/authorize\">");
        if (error != null) {
            html.append("<p class=\"error\">").append(error).append("</p>");
        }
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (!param.getKey().equals("username") && !param.getKey().equals("password")) {
                html.append("<input type=\"hidden\" name=\"").append(escape(param.getKey())).append("\" value=\"")
                        .append(escape(param.getValue())).append("\"/>");
            }
        }
        html.append("<label>Email address <input name=\"username\"/></label>")
                .append("<label>Password <input type=\"password\" name=\"password\"/></label>")
                .append("<button type=\"submit\">Log in</button></form></body></html>");
        return html.toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }

    private static String oauthError(String error) {
        return "{\"error\":\"" + error + "\"}";
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> single(Map<String, List<String>> query) {
        Map<String, String> single = new LinkedHashMap<String, String>();
        for (Map.Entry<String, List<String>> entry : query.entrySet()) {
            single.put(entry.getKey(), SpicaServer.decode(entry.getValue().get(0)));
        }
        return single;
    }
}
