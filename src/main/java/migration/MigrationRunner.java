/*
 * Holds the ordered list of migration steps and runs them. runMigrations first validates a list
 * against the target version, then calls migrate on each step in list order. Each step decides for
 * itself, from the stored version, whether to apply. A step's list position fixes its version: the
 * nth entry must report version n.
 */
package migration;

import kotlin.jvm.internal.Intrinsics;

import app.migration.ReadReceiptMigration;
import app.migration.UnsubscribeHeaderMigration;
import app.migration.RecallEmailMigration;
import app.migration.ConsentRevision2Migration;
import app.migration.WidgetTableMigration;
import app.migration.SyneRenSeenMigration;
import app.migration.UpsellingMigration;
import app.migration.MailboxStorageMigration;
import app.migration.ExternalUrlHintMigration;
import app.migration.ClearAccountDataMigration;
import app.migration.ConsentRevision3Migration;
import app.migration.RemoveExternalUrlDialogMigration;
import app.migration.DarkModeSealMigration;
import app.migration.ReplyToHeaderMigration;
import app.migration.DarkModeSettingMigration;
import app.migration.FixedLineNotificationMigration;
import app.migration.DeletionMarkMigration;
import app.migration.EmptyMigration;
import app.migration.AttachmentIndexMigration;
import app.migration.PersonalSignatureMigration;
import app.migration.AccountHistoryMigration;
import app.migration.SaveAccountSettingsMigration;
import app.migration.ImageResizeMigration;
import app.migration.InAppReviewMigration;
import app.migration.ImageResizeSettingMigration;
import app.migration.LoadExternalContentMigration;

import java.util.Collection;
import java.util.List;
import kotlin.collections.CollectionsKt;

public final class MigrationRunner {


    /**
     * 26 steps; validation requires the nth to report version n. A new step appended here must
     * report 27, and the target version must then be at least 28.
     */
    public final List migrations = CollectionsKt.listOf(
            new ClearAccountDataMigration(),
            new EmptyMigration(),
            new AttachmentIndexMigration(),
            new PersonalSignatureMigration(),
            new AccountHistoryMigration(),
            new SaveAccountSettingsMigration(),
            new ReadReceiptMigration(),
            new UnsubscribeHeaderMigration(),
            new RecallEmailMigration(),
            new ImageResizeMigration(),
            new InAppReviewMigration(),
            new ConsentRevision2Migration(),
            new ImageResizeSettingMigration(),
            new LoadExternalContentMigration(),
            new WidgetTableMigration(),
            new SyneRenSeenMigration(),
            new UpsellingMigration(),
            new MailboxStorageMigration(),
            new ExternalUrlHintMigration(),
            new ConsentRevision3Migration(),
            new RemoveExternalUrlDialogMigration(),
            new DarkModeSealMigration(),
            new ReplyToHeaderMigration(),
            new DarkModeSettingMigration(),
            new FixedLineNotificationMigration(),
            new DeletionMarkMigration()
    );

    public final List getMigrations() {
        return migrations;
    }

    /**
     * Validates the given list rather than the field. A failed check throws before any step runs.
     */
    public final void runMigrations(List migrations, MigrationInformation migrationInformation) {
        Intrinsics.checkNotNullParameter(migrations, "migrations");
        Intrinsics.checkNotNullParameter(migrationInformation, "migrationInformation");
        for (Migration migration : (List<Migration>) validateMigrationOrder(migrations, migrationInformation.getNewDatabaseVersion())) {
            migration.migrate(migrationInformation);
        }
    }

    /**
     * First pass: a counter starting at 1 must equal each version in turn. Versions 1, 2, 4 fail
     * at the third element with IllegalStateException.
     */
    public final List validateMigrationOrder(List list, long newDatabaseVersion) {
        Iterable iterable = list;
        long lastMigrationVersion = 1L;
        for (Object element : iterable) {
            Migration migration = (Migration) element;
            long version = lastMigrationVersion;
            if (migration.getVersion() != version) {
                throw new IllegalStateException("Version order of migrations are incorrect.");
            }
            lastMigrationVersion++;
        }
        Iterable iterable2 = list;
        // An empty list passes both checks and is returned unchanged.
        if ((iterable2 instanceof Collection) && ((Collection) iterable2).isEmpty()) {
            return list;
        }
        // Because the first pass forces consecutive versions, only the last entry can fail here.
        // With a last version of 26, a target of 26 throws (27 > 26), while 27 passes.
        for (Object element2 : iterable2) {
            Migration it = (Migration) element2;
            long nextVersion = it.getVersion() + 1;
            if (nextVersion > newDatabaseVersion) {
                throw new IllegalStateException("Increase the DB_VERSION const in the LocalStorageInitializer!");
            }
        }
        // Returns the same list object that was passed in.
        return list;
    }
}
