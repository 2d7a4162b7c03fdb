/*
 * Pairs the chosen IMAP storage and SMTP transport server settings with a provider display name.
 * It also folds their two statuses into one, so that whole configurations can be ranked by
 * WithStatusComparator.
 */
package de.meldalio.mail.thirdparty.settings.mozilla;

public final class AppConfig implements WithStatus {
    public final String displayName;
    public final MailServerConfig transportConfig;
    public final MailServerConfig storageConfig;

    /**
     * Takes storage before transport, the reverse of the field order, so swapped arguments would
     * put the SMTP config in the storage slot without any error.
     */
    public AppConfig(final String displayName, final MailServerConfig storageConfig,
                     final MailServerConfig transportConfig) {
        this.displayName = displayName;
        this.transportConfig = transportConfig;
        this.storageConfig = storageConfig;
    }

    public static AppConfig unknownConfig() {
        // An empty name and two configs with nothing set, so getStatus gives UNKNOWN.
        return new AppConfig("", MailServerConfig.unknownConfig(Protocol.IMAP),
                MailServerConfig.unknownConfig(Protocol.SMTP));
    }

    public String getDisplayName() {
        return displayName;
    }

    @Override
    public Status getStatus() {
        // Both SUPPORTED gives SUPPORTED, either side UNKNOWN gives UNKNOWN, and anything else
        // gives UNSUPPORTED; for example SUPPORTED with UNSUPPORTED yields UNSUPPORTED, while
        // SUPPORTED with UNKNOWN yields UNKNOWN.
        final Status storageStatus = storageConfig.getStatus();
        final Status transportStatus = transportConfig.getStatus();
        if (storageStatus == Status.SUPPORTED && transportStatus == Status.SUPPORTED) {
            return Status.SUPPORTED;
        } else if (storageStatus != Status.UNKNOWN && transportStatus != Status.UNKNOWN) {
            return Status.UNSUPPORTED;
        }
        return Status.UNKNOWN;
    }

    public MailServerConfig getStorageConfig() {
        return storageConfig;
    }

    public MailServerConfig getTransportConfig() {
        return transportConfig;
    }
}
