package standin.device;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;

import standin.spica.OidcServer;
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
            // GreenMail's TLS reads its key store from the greenmail.tls.* properties.
            File store = File.createTempFile("thirdparty-standin", ".p12");
            KeyStore serverKeys = OidcServer.localKeys(store);
            System.setProperty("greenmail.tls.keystore.file", store.getPath());
            System.setProperty("greenmail.tls.keystore.password", "standin");
            System.setProperty("greenmail.tls.key.password", "standin");
            greenMail = new GreenMail(new ServerSetup[]{
                    new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_IMAPS).dynamicPort(),
                    new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTPS).dynamicPort()});
            greenMail.start();
            // The default TLS context trusts the servers' certificate besides the JDK's usual ones.
            SSLContext.setDefault(OidcServer.trusting(serverKeys));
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
}
