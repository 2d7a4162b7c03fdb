/*
 * Gives every attachment of each stored Mail object a position number that matches its place in
 * the mail's attachment list. applyMigration walks all Mail objects and hands each one to
 * indexAttachments, which writes the numbers.
 */
package app.migration;

import java.util.Iterator;

import migration.Migration;
import migration.MigrationInformation;

import io.realm.kotlin.dynamic.DynamicMutableRealmObject;
import io.realm.kotlin.dynamic.DynamicRealmObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.collections.CollectionsKt;

/**
 * Migration to set the index of already existing attachments for mails.
 */
public final class AttachmentIndexMigration extends Migration {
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

    public AttachmentIndexMigration() {
        version = 3;
        description = "Update existing attachment indexes ";

    }
    /**
     * Numbers attachments from 0 in list order, so a mail with three attachments gets 0, 1 and 2,
     * stored as long values. A null object or a missing list leaves nothing changed.
     */
    public static Unit indexAttachments(DynamicRealmObject realm, DynamicMutableRealmObject realmObject) {
        if (realmObject != null) {
            Iterable attachmentCandidates = realmObject.getObjectList("attachments");
            if (attachmentCandidates != null) {
                int indexer = 0;
                Iterator iterator = attachmentCandidates.iterator();

                while (iterator.hasNext()) {
                    Object attachmentCandidate = iterator.next();
                    // Post-increment: index takes the value before indexer grows, which is why
                    // numbering starts at 0.
                    int index = indexer++;
                    // the index overflowed
                    if (index < 0) {
                        // This is reached only after Integer.MAX_VALUE attachments wrap the
                        // counter negative, and throwing here stops a negative index from being
                        // written.
                        CollectionsKt.throwIndexOverflow();
                    }

                    ((DynamicMutableRealmObject) attachmentCandidate).set("index", (long) index);
                }
            }
        }

        return Unit.INSTANCE;
    }

    @Override
    public void applyMigration(MigrationInformation migrationInformation)  {
        migrationInformation.getMigrationContext().enumerate("Mail", (Function2<? super DynamicRealmObject, ? super DynamicMutableRealmObject, Unit>) (realm, obj) -> indexAttachments(realm, obj));
    }

}
