/*
 * Fills migration version 2 with the description "Nothing" and no step of its own, keeping the
 * numbers between versions 1 and 3 unbroken.
 */
package app.migration;

import migration.FlagMigration;

/**
 * An empty migration for version 2.
 */
public final class EmptyMigration extends FlagMigration {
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

    public EmptyMigration() {
        this.version = 2;
        this.description = "Nothing ";
    }
}
