// Stand-in for the mail providers' autoconfig service that the older program's third-party
// account set-up (MozillaSettingsProvider) asks for an address's servers: it answers for the
// domains handed to it with their IMAP and SMTP servers on this machine, 404 for any other.
// Runs on 127.0.0.1.
package standin.thirdparty;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import de.meldalio.mail.thirdparty.settings.MozillaSettingsProvider;

/**
 * Serves the client configuration (the autoconfig format, version 1.1) of each domain it knows:
 * an SSL IMAP server and an SSL SMTP server on 127.0.0.1, both signed in to with the full address
 * and its password. {@link #start()} points {@link MozillaSettingsProvider#AUTOCONFIG_URL_SETTING}
 * at it.
 */
public class AutoconfigServer {

    private static final String HOST = "127.0.0.1";

    /** The IMAP and SMTP ports of each domain. */
    private final Map<String, int[]> domains = new HashMap<String, int[]>();
    private HttpServer server;

    public synchronized AutoconfigServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(HOST), 0), 0);
        server.createContext("/autoconfig/", this::handle);
        server.start();
        System.setProperty(MozillaSettingsProvider.AUTOCONFIG_URL_SETTING,
                "http://" + HOST + ":" + server.getAddress().getPort() + "/autoconfig/{{domainpart}}");
        return this;
    }

    public synchronized void stop() {
        System.clearProperty(MozillaSettingsProvider.AUTOCONFIG_URL_SETTING);
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The domain's mail servers: IMAP over SSL on imapPort, SMTP over SSL on smtpPort. */
    public synchronized void addDomain(String domain, int imapPort, int smtpPort) {
        domains.put(domain.toLowerCase(Locale.ROOT), new int[]{imapPort, smtpPort});
    }

    private void handle(HttpExchange exchange) throws IOException {
        String domain = exchange.getRequestURI().getPath().substring("/autoconfig/".length()).toLowerCase(Locale.ROOT);
        int[] ports;
        synchronized (this) {
            ports = domains.get(domain);
        }
        byte[] body = ports == null ? new byte[0] : clientConfig(domain, ports[0], ports[1]).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "text/xml; charset=UTF-8");
        exchange.sendResponseHeaders(ports == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String clientConfig(String domain, int imapPort, int smtpPort) {
        return "<?xml version=\"1.0\"?>\n"
                + "<clientConfig version=\"1.1\">\n"
                + "  <emailProvider id=\"" + domain + "\">\n"
                + "    <domain>" + domain + "</domain>\n"
                + server("incomingServer", "imap", imapPort)
                + server("outgoingServer", "smtp", smtpPort)
                + "  </emailProvider>\n"
                + "</clientConfig>\n";
    }

    private static String server(String element, String type, int port) {
        return "    <" + element + " type=\"" + type + "\">\n"
                + "      <hostname>" + HOST + "</hostname>\n"
                + "      <port>" + port + "</port>\n"
                + "      <socketType>SSL</socketType>\n"
                + "      <authentication>password-cleartext</authentication>\n"
                + "      <username>%EMAILADDRESS%</username>\n"
                + "    </" + element + ">\n";
    }
}
