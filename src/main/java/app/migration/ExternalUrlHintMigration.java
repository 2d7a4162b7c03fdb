package app.migration;

import migration.FlagMigration;

/**
 * Migration to change the behavior of the dialog hinting the user he will be redirected to a web
 * page outside the app, so the hint isn't shown every time (story 1673).
 */
public final class ExternalUrlHintMigration extends FlagMigration {
    @Override
    public String getDescription() {
        return description;
    }

    public final String description;

    @Override
    public long getVersion() {
        return version;
    }

    public final long version;

    /**
     * Version 19 follows MailboxStorageMigration at 18. RemoveExternalUrlDialogMigration at 21
     * later deals with the same external URL dialog.
     */
    public ExternalUrlHintMigration() {
        this.version = 19;
        this.description =
                " After clicking an external URL: Don't show the hint, that the app is left every time (story 1673) ";
    }
}
