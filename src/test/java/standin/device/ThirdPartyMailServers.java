package standin.device;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import standin.spica.SpicaServer;
import standin.thirdparty.AutoconfigServer;

/**
 * The third-party mail accounts of the seed ("thirdParty": address, password and mails), for the
 * older program's IMAP and SMTP accounts: GreenMail serves IMAP and SMTP over SSL on 127.0.0.1 with
 * the accounts and their inbox mails, the autoconfig stand-in names those servers for the accounts'
 * domains, and this process trusts GreenMail's certificate as a mail provider's.
 */
final class ThirdPartyMailServers {

    private GreenMail greenMail;
    private AutoconfigServer autoconfig;

    ThirdPartyMailServers start() throws IOException {
        String seedFile = System.getProperty(SpicaServer.SEED_SETTING, SpicaServer.DEFAULT_SEED);
        try {
            JSONArray accounts = new JSONObject(new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8))
                    .optJSONArray("thirdParty");
            if (accounts == null) {
                return this;
            }
            KeyStore serverKeys = serverKeys();
            greenMail = new GreenMail(new ServerSetup[]{
                    new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_IMAPS).dynamicPort(),
                    new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTPS).dynamicPort()});
            greenMail.start();
            trust(serverKeys);
            ServerSetup smtps = new ServerSetup(greenMail.getSmtps().getPort(), "127.0.0.1", ServerSetup.PROTOCOL_SMTPS);
            autoconfig = new AutoconfigServer().start();
            for (int i = 0; i < accounts.length(); i++) {
                JSONObject account = accounts.getJSONObject(i);
                String email = account.getString("email");
                greenMail.setUser(email, email, account.getString("password"));
                autoconfig.addDomain(email.substring(email.indexOf('@') + 1), greenMail.getImaps().getPort(), smtps.getPort());
                JSONArray mails = account.optJSONArray("mails");
                for (int m = 0; mails != null && m < mails.length(); m++) {
                    JSONObject mail = mails.getJSONObject(m);
                    GreenMailUtil.sendTextEmail(email, mail.getString("from"), mail.getString("subject"), mail.optString("text"), smtps);
                }
            }
        } catch (JSONException | GeneralSecurityException e) {
            throw new IOException(e);
        }
        return this;
    }

    void stop() {
        if (autoconfig != null) {
            autoconfig.stop();
        }
        if (greenMail != null) {
            greenMail.stop();
        }
    }

    /**
     * A key and certificate for 127.0.0.1, made with the JDK's keytool, for GreenMail's TLS (which
     * reads its key store from the greenmail.tls.* properties), as a mail provider's server has one
     * for its host name.
     */
    private static KeyStore serverKeys() throws IOException, GeneralSecurityException {
        File store = File.createTempFile("thirdparty-standin", ".p12");
        store.delete();
        store.deleteOnExit();
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "greenmail", "-keyalg", "RSA", "-keysize", "2048",
                "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-validity", "2", "-storetype", "PKCS12",
                "-keystore", store.getPath(), "-storepass", "standin", "-keypass", "standin")
                .redirectErrorStream(true).start();
        try {
            process.getInputStream().readAllBytes();
            if (process.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        System.setProperty("greenmail.tls.keystore.file", store.getPath());
        System.setProperty("greenmail.tls.keystore.password", "standin");
        System.setProperty("greenmail.tls.key.password", "standin");
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, "standin".toCharArray());
        }
        return keys;
    }

    /** The default TLS context trusts the servers' certificate besides the JDK's usual ones. */
    private static void trust(KeyStore serverKeys) throws GeneralSecurityException, IOException {
        X509TrustManager greenMailTrust = trustManager(serverKeys);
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
                    usual.checkServerTrusted(chain, authType);
                } catch (CertificateException e) {
                    greenMailTrust.checkServerTrusted(chain, authType);
                }
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return usual.getAcceptedIssuers();
            }
        }}, null);
        SSLContext.setDefault(context);
    }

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
}
