/*
 * Describes one IMAP or SMTP server: host, port, connection security, authentication and a user
 * name pattern, plus a Status fixed at build time. The Builder collects values as the parser meets
 * each element. build then derives the status from which values are set and whether the pattern
 * uses only supported variables. Built instances have only final fields, and unknownConfig builds
 * one with nothing set, which stands for a server that was not found.
 */
package de.meldalio.mail.thirdparty.settings.mozilla;

import android.text.TextUtils;

import de.meldalio.mail.thirdparty.ConnectionSecurity;

public final class MailServerConfig implements WithStatus {
    public final AuthenticationMechanism authenticationMechanism;
    public final ConnectionSecurity connectionSecurity;
    public final String host;
    public final Protocol protocol;
    public final int port;
    public final UserNameFactory userNameFactory;
    public final Status status;

    private MailServerConfig(final Protocol protocol, final Status status, final String host, final int port,
                             final ConnectionSecurity connectionSecurity, final UserNameFactory userNameFactory,
                             final AuthenticationMechanism authenticationMechanism) {
        this.status = status;
        this.protocol = protocol;
        this.host = host;
        this.port = port;
        this.connectionSecurity = connectionSecurity;
        this.userNameFactory = userNameFactory;
        this.authenticationMechanism = authenticationMechanism;
    }

    public static MailServerConfig unknownConfig(final Protocol protocol) {
        return new Builder(protocol).build();
    }

    public AuthenticationMechanism getAuthenticationMechanism() {
        return authenticationMechanism;
    }

    public ConnectionSecurity getConnectionSecurity() {
        return connectionSecurity;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public Protocol getProtocol() {
        return protocol;
    }

    @Override
    public Status getStatus() {
        return status;
    }

    public UserNameFactory getUserNameFactory() {
        return userNameFactory;
    }

    public static final class Builder {
        public final Protocol protocol;
        /**
         * The Builder fields are public, so they can also be set directly, and build reads them as
         * they stand.
         */
        public AuthenticationMechanism authenticationMechanism;
        public ConnectionSecurity connectionSecurity;
        public String host;
        public int port;
        public String userNamePattern;

        public Builder(final Protocol protocol) {
            this.protocol = protocol;
        }

        /**
         * UNKNOWN only when every value is unset, SUPPORTED only when all required values are set
         * and valid, UNSUPPORTED for anything in between; for example host set, port 993, SSL_TLS
         * and PASSWORD_PLAIN with no pattern gives SUPPORTED, the same with port 0 gives
         * UNSUPPORTED, and nothing set gives UNKNOWN.
         */
        private Status getStatus() {
            return isEmptyConfig() ?
                    Status.UNKNOWN :
                    isSupportedConfig() ?
                            Status.SUPPORTED :
                            Status.UNSUPPORTED;
        }

        private boolean isEmptyConfig() {
            return TextUtils.isEmpty(host)
                    && port == 0
                    && connectionSecurity == null
                    && authenticationMechanism == null
                    && TextUtils.isEmpty(userNamePattern);
        }

        /**
         * An empty or null user name pattern still counts as supported, so the pattern is the only
         * value that may be missing here.
         */
        private boolean isSupportedConfig() {
            return !TextUtils.isEmpty(host)
                    && port > 0
                    && connectionSecurity != null
                    && authenticationMechanism != null
                    && UserNameFactory.isSupported(userNamePattern);
        }

        /**
         * The status is computed at this point, so later builder changes do not affect instances
         * already built; a null pattern still gets a UserNameFactory, holding an empty pattern.
         */
        public MailServerConfig build() {
            return new MailServerConfig(protocol, getStatus(), host, port, connectionSecurity,
                    new UserNameFactory(userNamePattern), authenticationMechanism);
        }

        public Builder withAuthenticationMechanism(final AuthenticationMechanism authenticationMechanism) {
            this.authenticationMechanism = authenticationMechanism;
            return this;
        }

        public Builder withConnectionSecurity(final ConnectionSecurity connectionSecurity) {
            this.connectionSecurity = connectionSecurity;
            return this;
        }

        public Builder withHost(final String host) {
            this.host = host;
            return this;
        }

        public Builder withPort(final int port) {
            this.port = port;
            return this;
        }

        public Builder withUserNamePattern(final String userNamePattern) {
            this.userNamePattern = userNamePattern;
            return this;
        }
    }
}
