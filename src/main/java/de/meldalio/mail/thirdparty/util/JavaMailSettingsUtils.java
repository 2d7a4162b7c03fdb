/*
 * Translates the app's mail server settings into JavaMail session properties and collects
 * passwords for an Authenticator. The protocol name is derived from the connection security and
 * then used as the key prefix, so getProtocol must succeed before anything is written. Each
 * copySettings variant sets the store or transport protocol, host, port, TLS options, timeouts
 * and, where needed, credentials. ConfigurableAuthenticator is filled through copyUserSettings and
 * later queried by JavaMail with the requesting protocol and the default user name.
 */
package de.meldalio.mail.thirdparty.util;

import de.meldalio.mail.thirdparty.MailServerSettings;
import de.meldalio.mail.thirdparty.StorageSettings;
import de.meldalio.mail.thirdparty.TransportSettings;

import mail.telekom.de.util.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

public final class JavaMailSettingsUtils
{
    public static final String TAG = "JavaMailSettingsUtils";
    
	public static final String PROP_MAIL_TRANSPORT_PROTOCOL = "mail.transport.protocol";
	
	public static final String PROP_MAIL_STORE_PROTOCOL = "mail.store.protocol";
	
	/**
	 * Suffix appended to the protocol prefix, giving for example mail.imaps.appendbuffersize.
	 */
	public static final String PROP_APPEND_BUFFER_SIZE = ".appendbuffersize";

	/**
	 * 3 × 1024 × 1024 = 3145728 bytes, kept as a string because Properties values are strings.
	 */
	public static final String MAX_APPEND_BUFFER_SIZE = String.valueOf( 3 * 1024 * 1024 );
	
	/**
	 * 60 × 1000 ms is one minute, used for both the connection and the read timeout.
	 */
	public static final int TIMEOUT_IN_MS = 60 * 1000;
	
	public static String protocolPrefix(String protocol)
    {
        return "mail." + protocol;
    }

    public static String getProtocol(StorageSettings storageSettings)
    {
        return getProtocol(storageSettings, "imap");
	}

    public static String getProtocol(TransportSettings transportSettings)
    {
        return getProtocol(transportSettings, "smtp");
    }

    /**
     * Dispatches on the runtime type: StorageSettings yields an imap variant and TransportSettings
     * an smtp variant. Any other type, or null, is logged and throws IllegalStateException.
     */
    public static String getProtocol(MailServerSettings mailServerSettings)
    {
        if (StorageSettings.class.isInstance(mailServerSettings))
        {
            return getProtocol((StorageSettings) mailServerSettings);
        }
        else if (TransportSettings.class.isInstance(mailServerSettings))
        {
            return getProtocol((TransportSettings) mailServerSettings);
        }
        else
        {
            Logger.info(TAG, "Unsupported type of mail server [className='%s']", (mailServerSettings == null ? "null" : mailServerSettings.getClass().getSimpleName()));
            throw new IllegalStateException("Unsupported type of mail server");
        }
    }

    /**
     * SSL_TLS appends an s, so imap becomes imaps and smtp becomes smtps. STARTTLS keeps the plain
     * name because the TLS upgrade happens on the same connection. Any other security value throws
     * IllegalStateException.
     */
    public static String getProtocol(MailServerSettings mailServerSettings, String basicProtocol)
    {
        switch (mailServerSettings.getConnectionSecurity())
        {
            case SSL_TLS:
                return basicProtocol + "s";
            case STARTTLS:
                return basicProtocol;
            default:
                throw new IllegalStateException(String.format("Unsupported connection security method [connectionSecurity=%s]", mailServerSettings.getConnectionSecurity()));
        }
    }

    public static void setTimeout(MailServerSettings mailServerSettings, Properties props, int timeoutInMs)
    {
        setTimeout(props, timeoutInMs, getProtocol(mailServerSettings));
    }

    /**
     * Example: protocol imaps with 60000 sets both mail.imaps.connectiontimeout and
     * mail.imaps.timeout to "60000".
     */
    public static void setTimeout(Properties props, int timeoutInMs, String protocol)
    {
        String prefix = protocolPrefix(protocol);
        props.setProperty(prefix + ".connectiontimeout", String.valueOf(timeoutInMs));
        props.setProperty(prefix + ".timeout", String.valueOf(timeoutInMs));
    }

    /**
     * Properties.setProperty rejects null values, so a null host throws NullPointerException
     * before the port or TLS keys are written.
     */
    public static void copyServerSettings(MailServerSettings mailServerSettings, Properties props, String protocol)
    {
        final String prefix = protocolPrefix(protocol);

        // host
        String host = mailServerSettings.getHost();
        props.setProperty(prefix + ".host", host);

        // port
        int port = mailServerSettings.getPort();
        props.setProperty(prefix + ".port", String.valueOf(port));

        // connection security (SSL/TLS/STARTTLS)
        switch (mailServerSettings.getConnectionSecurity())
        {
            case SSL_TLS:
            {
                props.setProperty(prefix + ".ssl.enable", "true");
                break;
            }
            case STARTTLS:
            {
                props.setProperty(prefix + ".starttls.enable", "true");
                props.setProperty(prefix + ".starttls.required", "true");
                break;
            }
            // Reached through copySettings, getProtocol has already rejected any other security
            // value, so this branch only matters for direct callers.
            default:
            {
                // nothing to do
                break;
            }
        }

        // SSL trust
        if (mailServerSettings.isTrustCertificate())
        {
            props.setProperty(prefix + ".ssl.trust", host);
        }
        else
        {
            props.setProperty(prefix + ".ssl.checkserveridentity", "true");
        }
    }

    /**
     * The user name goes into the properties, while the password is kept only in the
     * authenticator, under the protocol|username key.
     */
    public static void copyUserSettings(MailServerSettings mailServerSettings, Properties props, ConfigurableAuthenticator authenticator, String protocol)
    {
        String prefix = protocolPrefix(protocol);

        // username
        String username = mailServerSettings.getUserName();
        props.setProperty(prefix + ".user", username);

        // password
        String password = mailServerSettings.getPassword();
        authenticator.addCredential(protocol, username, password);
    }

	/**
	 * For storage, credentials are always copied, unlike the transport variant, which copies them
	 * only when authentication is required.
	 */
	public static void copySettings(StorageSettings storageSettings, Properties props, ConfigurableAuthenticator authenticator)
	{
        String protocol = getProtocol(storageSettings);
        props.setProperty(PROP_MAIL_STORE_PROTOCOL, protocol);
        props.setProperty(protocolPrefix(protocol) + PROP_APPEND_BUFFER_SIZE, MAX_APPEND_BUFFER_SIZE);

        copyServerSettings(storageSettings, props, protocol);
		setTimeout(props, TIMEOUT_IN_MS, protocol);
		copyUserSettings(storageSettings, props, authenticator, protocol);
	}

    public static void copySettings(TransportSettings transportSettings, Properties props, ConfigurableAuthenticator authenticator)
    {
        String protocol = getProtocol(transportSettings);
        props.setProperty(PROP_MAIL_TRANSPORT_PROTOCOL, protocol);

        copyServerSettings(transportSettings, props, protocol);
        setTimeout(props, TIMEOUT_IN_MS, protocol);

        String prefix = protocolPrefix(protocol);
        boolean authenticationRequired = transportSettings.isAuthenticationRequired();
        props.setProperty(prefix + ".auth", String.valueOf(authenticationRequired));
        // Without required authentication the authenticator gets no entry for this protocol, and
        // the auth property is written as "false".
        if (authenticationRequired)
        {
            copyUserSettings(transportSettings, props, authenticator, protocol);
        }
    }

    /**
     * Same as the variant above but never records credentials, even when auth is written as
     * "true".
     */
    public static void copySettings(TransportSettings transportSettings, Properties props)
    {
        String protocol = getProtocol(transportSettings);
        props.setProperty(PROP_MAIL_TRANSPORT_PROTOCOL, protocol);

        copyServerSettings(transportSettings, props, protocol);
        setTimeout(props, TIMEOUT_IN_MS, protocol);

        String prefix = protocolPrefix(protocol);
        boolean authenticationRequired = transportSettings.isAuthenticationRequired();
        props.setProperty(prefix + ".auth", String.valueOf(authenticationRequired));
    }

    public static class ConfigurableAuthenticator extends Authenticator
	{
		public final Map<String, String> credentials;
		
		public ConfigurableAuthenticator()
		{
			credentials = new HashMap<String, String>();
		}
		
		/**
		 * Example: protocol smtps and user name "user" give the key "smtps|user".
		 */
		private String getKey(String protocol, String username)
		{
			StringBuilder sb = new StringBuilder();
			sb.append(protocol);
            sb.append("|");
            sb.append(username);
			return sb.toString();
		}
		
		public void addCredential(String protocol, String username, String password)
		{
            String key = getKey(protocol, username);
            credentials.put(key, password);
		}
		
		/**
		 * Looks up the password using the protocol JavaMail is connecting with and its default
		 * user name; a missing entry yields a null password rather than an exception.
		 */
		@Override
		public PasswordAuthentication getPasswordAuthentication()
		{
            String username = getDefaultUserName();
            String key = getKey(getRequestingProtocol(), username);
            String password = credentials.get(key);

            return new PasswordAuthentication(username, password);
		}
	}
}
