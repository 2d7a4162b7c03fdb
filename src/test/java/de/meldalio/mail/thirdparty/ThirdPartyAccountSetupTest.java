/*
 * Starts an IMAPS and an SMTPS server on the loopback address, plus a small HTTP server that
 * answers autoconfig requests with a client configuration pointing at them. It then aims the app's
 * settings provider at that HTTP server through a system property. Each test looks the account up
 * through the provider and hands the result to the validator, which must accept the right password
 * and refuse a wrong one. The property and all three servers are process-wide, so the before and
 * after methods must wrap every test.
 */
package de.meldalio.mail.thirdparty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import de.meldalio.mail.R;
import de.meldalio.mail.thirdparty.settings.MozillaSettingsProvider;
import de.meldalio.mail.thirdparty.validation.AccountSettingsValidator;
import de.meldalio.mail.thirdparty.validation.ValidationResult;
import de.meldalio.mail.thirdparty.value.ThirdPartyAccountData;

/**
 * Adding an IMAP and SMTP account: the settings come from the autoconfig lookup (served on this
 * machine) and are checked against GreenMail's IMAP and SMTP servers.
 */
// The older generation's Application is not in the build yet. GreenMail's TLS server offers
// cipher suites that Conscrypt refuses, so the JVM's own TLS provider serves both sides.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ThirdPartyAccountSetupTest {

    private static final String HOST = "127.0.0.1";
    private static final String EMAIL = "anna@example.org";
    private static final String PASSWORD = "secret";

    private GreenMail greenMail;
    private HttpServer autoconfigServer;

    @Before
    public void startServers() throws Exception {
        // These ports must equal the port values in the client configuration below (3993 and
        // 3465), and the first test asserts the same numbers after the lookup.
        greenMail = new GreenMail(new ServerSetup[] {
                new ServerSetup(3993, HOST, ServerSetup.PROTOCOL_IMAPS),
                new ServerSetup(3465, HOST, ServerSetup.PROTOCOL_SMTPS) });
        greenMail.start();
        // The login name is the address itself, which matches the %EMAILADDRESS% username in the
        // configuration; the second test fails only because its password differs from "secret".
        greenMail.setUser(EMAIL, EMAIL, PASSWORD);

        // The SSL socket type given here is what the first test expects to read back as
        // ConnectionSecurity.SSL_TLS for the storage settings.
        String clientConfig = "<?xml version=\"1.0\"?>\n"
                + "<clientConfig version=\"1.1\">\n"
                + "  <emailProvider id=\"example.org\">\n"
                + "    <domain>example.org</domain>\n"
                + "    <displayName>Example</displayName>\n"
                + "    <incomingServer type=\"imap\">\n"
                + "      <hostname>" + HOST + "</hostname>\n"
                + "      <port>3993</port>\n"
                + "      <socketType>SSL</socketType>\n"
                + "      <authentication>password-cleartext</authentication>\n"
                + "      <username>%EMAILADDRESS%</username>\n"
                + "    </incomingServer>\n"
                + "    <outgoingServer type=\"smtp\">\n"
                + "      <hostname>" + HOST + "</hostname>\n"
                + "      <port>3465</port>\n"
                + "      <socketType>SSL</socketType>\n"
                + "      <authentication>password-cleartext</authentication>\n"
                + "      <username>%EMAILADDRESS%</username>\n"
                + "    </outgoingServer>\n"
                + "  </emailProvider>\n"
                + "</clientConfig>\n";
        // The text is encoded once, so the length sent with the headers counts bytes rather than
        // chars; for this ASCII-only text the two counts are equal.
        byte[] body = clientConfig.getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system pick a free port, which is read back from getAddress() when the
        // property is set; a backlog of 0 means the system default.
        autoconfigServer = HttpServer.create(new InetSocketAddress(HOST, 0), 0);
        autoconfigServer.createContext("/autoconfig/example.org", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "text/xml; charset=UTF-8");
            // Passing the exact body length makes the response fixed-length, whereas 0 would
            // switch it to chunked encoding.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        autoconfigServer.start();
        // For EMAIL the {{domainpart}} placeholder has to become example.org, the only path the
        // context above answers.
        System.setProperty(MozillaSettingsProvider.AUTOCONFIG_URL_SETTING,
                "http://" + HOST + ":" + autoconfigServer.getAddress().getPort() + "/autoconfig/{{domainpart}}");
    }

    @After
    public void stopServers() {
        // The property is cleared first, so no later test in the same JVM reads a URL whose server
        // has stopped.
        System.clearProperty(MozillaSettingsProvider.AUTOCONFIG_URL_SETTING);
        // The HTTP server is still null when startServers threw before creating it.
        if (autoconfigServer != null) {
            autoconfigServer.stop(0);
        }
        greenMail.stop();
    }

    @Test
    public void autoconfigSettingsOfTheServerAreFoundAndAccepted() throws Exception {
        Context context = RuntimeEnvironment.getApplication();

        ThirdPartyAccountData accountData = lookUp(context, EMAIL, PASSWORD);

        assertEquals(EMAIL, accountData.getAccountName());
        assertEquals(HOST, accountData.getStorageSettings().getHost());
        assertEquals(3993, accountData.getStorageSettings().getPort());
        assertEquals(ConnectionSecurity.SSL_TLS, accountData.getStorageSettings().getConnectionSecurity());
        assertEquals(EMAIL, accountData.getStorageSettings().getUserName());
        assertEquals(3465, accountData.getTransportSettings().getPort());
        assertTrue(accountData.getTransportSettings().isAuthenticationRequired());

        // A user accepts the server's own certificate while setting the account up.
        accountData.getStorageSettings().setTrustCertificate(true);
        accountData.getTransportSettings().setTrustCertificate(true);
        ValidationResult result = new AccountSettingsValidator(context).validate(accountData);

        // The message id in the failure text shows which check the validator rejected.
        assertTrue("validation failed with message " + result.getMessageId(), result.isValid());
    }

    @Test
    public void aWrongPasswordIsRefusedByTheImapServer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();

        ThirdPartyAccountData accountData = lookUp(context, EMAIL, "wrong");
        accountData.getStorageSettings().setTrustCertificate(true);
        accountData.getTransportSettings().setTrustCertificate(true);
        ValidationResult result = new AccountSettingsValidator(context).validate(accountData);

        assertFalse(result.isValid());
        // A refused IMAP login must come back as this specific message, not just as some failure.
        assertEquals(R.string.error_authentication_failed, result.getMessageId());
    }

    /** Runs the app's autoconfig lookup and waits for its answer on the main looper. */
    private static ThirdPartyAccountData lookUp(Context context, String email, String password) throws InterruptedException {
        // The callback's value is read by the polling loop below, so an AtomicReference keeps it
        // visible across threads.
        AtomicReference<ThirdPartyAccountData> found = new AtomicReference<>();
        // Volley.newRequestQueue would reach for the legacy Apache client, which API 35 lacks.
        RequestQueue requestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
        requestQueue.start();
        new MozillaSettingsProvider(requestQueue).getAccountData(email, password, found::set);
        // Volley hands responses to the main thread, which Robolectric runs only while the loop
        // idles its looper; the sleep gives the network thread time. After 10 s `found` stays null
        // and the assertion below fails.
        long deadline = System.currentTimeMillis() + 10_000;
        while (found.get() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Stopping the queue ends its dispatcher threads even when the lookup timed out.
        requestQueue.stop();
        assertNotNull("no account data from the autoconfig lookup", found.get());
        return found.get();
    }
}
