/*
 * Reads a Mozilla-style clientConfig XML document into a ClientConfig of EmailProvider objects,
 * each holding MailServerConfig entries. One instance wraps one XmlPullParser and is used once,
 * through parseClientConfig. The read methods descend recursively: each starts on its own
 * START_TAG and returns with the parser on the matching END_TAG, so the caller's loop can go on
 * with next(). Elements the parser does not know are stepped over with skipTag. XML, I/O and
 * number failures surface as a ParserException naming the element being read.
 */
package de.meldalio.mail.thirdparty.settings.mozilla;

import android.util.Xml;

import de.meldalio.mail.thirdparty.ConnectionSecurity;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class MozillaConfigParser {
    /**
     * A null namespace makes require skip the namespace check; with namespace processing off,
     * names are compared as written.
     */
    public static final String NS = null;

    public static final String EL_CLIENT_CONFIG = "clientConfig";
    public static final String EL_EMAIL_PROVIDER = "emailProvider";
    public static final String EL_INCOMING_SERVER = "incomingServer";
    public static final String EL_OUTGOING_SERVER = "outgoingServer";
    public static final String EL_DISPLAY_NAME = "displayName";
    public static final String EL_HOST_NAME = "hostname";
    public static final String EL_PORT = "port";
    public static final String EL_SOCKET_TYPE = "socketType";
    public static final String EL_AUTHENTICATION = "authentication";
    public static final String EL_USER_NAME = "username";

    public final XmlPullParser parser;

    public MozillaConfigParser(final Reader reader) throws ParserException {
        parser = initParser(reader);
    }

    private ParserException failedToReadException(final String tag, final Exception e) {
        return new ParserException("Failed to read '" + tag + "'", e);
    }

    private XmlPullParser initParser(final Reader reader) throws ParserException {
        try {
            final XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(reader);
            // nextTag skips the prolog and leading whitespace and stops on the root start tag,
            // which readClientConfig then requires to be clientConfig.
            parser.nextTag();
            return parser;
        } catch (IOException | XmlPullParserException e) {
            throw new ParserException("Failed to initialize parser", e);
        }
    }

    public static ClientConfig parseClientConfig(final Reader reader) throws ParserException {
        return new MozillaConfigParser(reader).readClientConfig();
    }

    private void readAuthentication(final MailServerConfig.Builder mailServerConfigBuilder) throws ParserException {
        final String authenticationString = readText(EL_AUTHENTICATION);
        // Matching is exact and case-sensitive: 'password-cleartext' or 'plain' sets
        // PASSWORD_PLAIN, while another value such as 'OAuth2' sets nothing. That leaves the
        // mechanism null, so the built config is UNSUPPORTED unless every other value is unset
        // too. A later authentication element overwrites an earlier one.
        if ("password-cleartext".equals(authenticationString) || "plain".equals(
                authenticationString)) {
            mailServerConfigBuilder.withAuthenticationMechanism(AuthenticationMechanism.PASSWORD_PLAIN);
        }
        if ("password-encrypted".equals(authenticationString) || "secure".equals(authenticationString)) {
            mailServerConfigBuilder.withAuthenticationMechanism(AuthenticationMechanism.PASSWORD_ENCRYPTED);
        }
        if ("none".equals(authenticationString)) {
            mailServerConfigBuilder.withAuthenticationMechanism(AuthenticationMechanism.NONE);
        }
    }

    private ClientConfig readClientConfig() throws ParserException {
        try {
            parser.require(XmlPullParser.START_TAG, NS, EL_CLIENT_CONFIG);
            final List<EmailProvider> emailProviders = new ArrayList<>();
            // Stops at the first END_TAG at this level, which must close clientConfig; text and
            // whitespace events between children are ignored.
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                if (EL_EMAIL_PROVIDER.equals(parser.getName())) {
                    emailProviders.add(readEmailProvider());
                } else {
                    skipTag();
                }
            }
            parser.require(XmlPullParser.END_TAG, NS, EL_CLIENT_CONFIG);
            return new ClientConfig(emailProviders);
        } catch (IOException | XmlPullParserException e) {
            throw failedToReadException(EL_CLIENT_CONFIG, e);
        }
    }

    private EmailProvider readEmailProvider() throws ParserException {
        try {
            parser.require(XmlPullParser.START_TAG, NS, EL_EMAIL_PROVIDER);
            // A provider without a displayName element keeps the empty name.
            String displayName = "";
            final List<MailServerConfig> mailServerConfigs = new ArrayList<>();
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                final String name = parser.getName();
                // The type attribute is read before descending, because it is only available while
                // the parser sits on the start tag.
                final String typeAttr = parser.getAttributeValue(NS, "type");
                if (EL_DISPLAY_NAME.equals(name)) {
                    displayName = readText(EL_DISPLAY_NAME);
                } else if (EL_INCOMING_SERVER.equals(name) && "imap".equals(typeAttr)) {
                    final MailServerConfig mailServerConfig = readServerConfig(EL_INCOMING_SERVER, Protocol.IMAP);
                    mailServerConfigs.add(mailServerConfig);
                } else if (EL_OUTGOING_SERVER.equals(name) && "smtp".equals(typeAttr)) {
                    final MailServerConfig mailServerConfig = readServerConfig(EL_OUTGOING_SERVER, Protocol.SMTP);
                    mailServerConfigs.add(mailServerConfig);
                } else {
                    skipTag();
                }
            }
            parser.require(XmlPullParser.END_TAG, NS, EL_EMAIL_PROVIDER);
            return new EmailProvider(displayName, mailServerConfigs);
        } catch (IOException | XmlPullParserException e) {
            throw failedToReadException(EL_EMAIL_PROVIDER, e);
        }
    }

    private void readHostName(final MailServerConfig.Builder mailServerConfigBuilder) throws ParserException {
        mailServerConfigBuilder.withHost(readText(EL_HOST_NAME));
    }

    private void readPort(final MailServerConfig.Builder mailServerConfigBuilder) throws ParserException {
        final String portString = readText(EL_PORT);
        try {
            // Integer.valueOf rejects empty or non-numeric text such as '' or '993a', which
            // becomes a ParserException; a negative number parses but later fails the port > 0
            // check, giving UNSUPPORTED.
            mailServerConfigBuilder.withPort(Integer.valueOf(portString));
        } catch (NumberFormatException e) {
            throw failedToReadException(EL_PORT, e);
        }
    }

    private MailServerConfig readServerConfig(final String element, final Protocol protocol)
            throws ParserException {
        try {
            parser.require(XmlPullParser.START_TAG, NS, element);
            final MailServerConfig.Builder mailServerConfigBuilder = new MailServerConfig.Builder(protocol);
            // Each child element overwrites the builder value it sets, so a repeated element keeps
            // its last value; unknown children are skipped.
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                final String name = parser.getName();
                if (EL_HOST_NAME.equals(name)) {
                    readHostName(mailServerConfigBuilder);
                } else if (EL_PORT.equals(name)) {
                    readPort(mailServerConfigBuilder);
                } else if (EL_SOCKET_TYPE.equals(name)) {
                    readSocketType(mailServerConfigBuilder);
                } else if (EL_USER_NAME.equals(name)) {
                    readUserName(mailServerConfigBuilder);
                } else if (EL_AUTHENTICATION.equals(name)) {
                    readAuthentication(mailServerConfigBuilder);
                } else {
                    skipTag();
                }
            }
            parser.require(XmlPullParser.END_TAG, NS, element);
            return mailServerConfigBuilder.build();
        } catch (IOException | XmlPullParserException e) {
            throw failedToReadException(element, e);
        }
    }

    private void readSocketType(final MailServerConfig.Builder mailServerConfigBuilder) throws ParserException {
        final String socketTypeString = readText(EL_SOCKET_TYPE);
        // Only the exact values 'SSL' and 'STARTTLS' set a security; any other value, for example
        // 'plain', leaves it null, which keeps the config from being SUPPORTED.
        if ("SSL".equals(socketTypeString)) {
            mailServerConfigBuilder.withConnectionSecurity(ConnectionSecurity.SSL_TLS);
        } else if ("STARTTLS".equals(socketTypeString)) {
            mailServerConfigBuilder.withConnectionSecurity(ConnectionSecurity.STARTTLS);
        }
    }

    /**
     * Returns the element's text, or an empty string for an empty element. If the element holds a
     * child element, or text followed by one, the END_TAG requirement fails and a ParserException
     * is thrown.
     */
    private String readText(final String element) throws ParserException {
        try {
            parser.require(XmlPullParser.START_TAG, NS, element);
            String text = "";
            if (parser.next() == XmlPullParser.TEXT) {
                text = parser.getText();
                parser.next();
            }
            parser.require(XmlPullParser.END_TAG, NS, element);
            return text;
        } catch (IOException | XmlPullParserException e) {
            throw failedToReadException(element, e);
        }
    }

    private void readUserName(final MailServerConfig.Builder mailServerConfigBuilder) throws ParserException {
        final String userNamePattern = readText(EL_USER_NAME);
        mailServerConfigBuilder.withUserNamePattern(userNamePattern);
    }

    /**
     * Tracks depth from 1 on the current start tag. For <a><b/></a>, b's start raises it to 2, b's
     * end lowers it to 1, and a's end reaches 0. That leaves the parser on a's END_TAG, just like
     * the other read methods.
     */
    private void skipTag() throws ParserException {
        try {
            parser.require(XmlPullParser.START_TAG, null, null);
            int nestingLevel = 1;
            while (nestingLevel != 0) {
                switch (parser.next()) {
                    case XmlPullParser.START_TAG: {
                        nestingLevel++;
                        break;
                    }
                    case XmlPullParser.END_TAG: {
                        nestingLevel--;
                        break;
                    }
                }
            }
        } catch (IOException | XmlPullParserException e) {
            throw new ParserException("Failed to skip tag", e);
        }
    }
}
