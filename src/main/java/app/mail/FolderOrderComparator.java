/*
 * Sorts folder UI models so that seven known mail folders appear in a fixed order, from INBOX to
 * INBOX/OUTBOX, before every other folder. compare maps both folders to a rank through folderRank
 * and compares the two numbers.
 */
package app.mail;

import app.mail.model.FolderUiModel;

import java.util.Comparator;

import kotlin.jvm.internal.Intrinsics;

public final class FolderOrderComparator implements Comparator<FolderUiModel> {
    @Override
    public int compare(FolderUiModel o1, FolderUiModel o2) {
        Intrinsics.checkNotNullParameter(o1, "o1");
        Intrinsics.checkNotNullParameter(o2, "o2");
        int rank1 = folderRank(o1);
        int rank2 = folderRank(o2);
        // Every unknown folder gets rank 10, so two unknown folders compare as 0. A stable sort
        // such as List.sort therefore keeps their input order.
        return Intrinsics.compare(rank1, rank2);
    }

    // Known folders get a fixed order; all other folders come after them.
    public final int folderRank(FolderUiModel folder) {
        Intrinsics.checkNotNullParameter(folder, "<this>");
        String string = folder.getFolder();
        // Matching is exact and case-sensitive, so "inbox/sent" gets the default rank. A null
        // folder name makes the String switch throw NullPointerException.
        switch (string) {
            case "INBOX": {
                return 0;
            }
            case "INBOX/Drafts": {
                return 1;
            }
            case "INBOX/SPAM": {
                return 2;
            }
            case "INBOX/Sent": {
                return 3;
            }
            case "INBOX/Trash": {
                return 4;
            }
            case "INBOX/SprachBox": {
                return 5;
            }
            case "INBOX/OUTBOX": {
                return 6;
            }
        }
        // Any value above 6 places unknown folders after all the known ones.
        return 10;
    }
}
