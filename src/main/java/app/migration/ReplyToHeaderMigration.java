package app.migration;

import migration.FlagMigration;

/**
 * Migration to consider optional reply-to header over from fields when replying to a mail (story 2409).
 */
public final class ReplyToHeaderMigration extends FlagMigration {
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
     * Version 23 follows DarkModeSealMigration at 22. The two string parts are joined into one
     * description at construction.
     */
    public ReplyToHeaderMigration() {
        this.version = 23;
        this.description =
                " Consider optional replyTo header over from fields when replying to a mail " +
                        " (story 2409) ";
    }
}
