/*
 * Static helpers for folders. One checks whether a list holds any standard or custom folder model.
 * One cuts a title down to the part after a "/" position. Two map the fixed INBOX-based titles to
 * string resource ids, returning 0 for any title or model without a mapping.
 */
package app.mail.model;

import java.util.Collection;
import java.util.List;

import app.resources.StringIds;
import kotlin.jvm.internal.Intrinsics;

public abstract class FolderUtils
{
   public static final boolean containsFolderOrAd(List folders)
   {
      Intrinsics.checkNotNullParameter(folders, "<this>");
      Iterable iterable = (Iterable)folders;
      // An empty collection returns false at once. A non-empty list is scanned only until its
      // first standard or custom folder model, so a list holding only other item types gives
      // false.
      if (iterable instanceof Collection && ((Collection)iterable).isEmpty())
      {
         return false;
      }

      for (Object folder : iterable)
      {
         if (folder instanceof FolderUiModel.StandardFolderUiModel || folder instanceof FolderUiModel.CustomFolderUiModel)
         {
            return true;
         }
      }

      return false;
   }

   public static final String lastPathSegment(String title) {
      Intrinsics.checkNotNullParameter(title, "title");
      // Keeps the characters from one past the index that u0 returns for "/" through the end of
      // the title, returned as a new String.
      return title.subSequence(Wd.D_2.u0((CharSequence)title, "/", 0, false, 6, (Object)null) + 1, title.length()).toString();
   }

   public static final int getFolderStringRes(FolderUiModel folderUiModel)
   {
      Intrinsics.checkNotNullParameter(folderUiModel, "folderUiModel");
      // Only standard folder models are mapped; custom and other models return 0 without their
      // title being read.
      if (folderUiModel instanceof FolderUiModel.StandardFolderUiModel)
      {
         // Matching is exact and case-sensitive, so titles such as "Inbox" or "INBOX/" fall
         // through to default and give 0.
         switch (((FolderUiModel.StandardFolderUiModel)folderUiModel).getTitle())
         {
            case "INBOX":
               return StringIds.folderInbox;
            case "INBOX/Drafts":
               return StringIds.folderDrafts;
            case "INBOX/OUTBOX":
               return StringIds.folderOutbox;
            case "INBOX/Sent":
               return StringIds.folderSent;
            case "INBOX/SPAM":
               return StringIds.folderSpam;
            case "INBOX/Trash":
               return StringIds.folderTrash;
            case "INBOX/SprachBox":
               return StringIds.folderVoiceBox;
            default:
               break;
         }
         return 0;
      }

      return 0;
   }

   /**
    * Uses the same title-to-resource table as getFolderStringRes but takes the raw title instead
    * of a model. Any unknown title gives 0.
    */
   public static final int getFolderStringResByTitle(String title) {
      Intrinsics.checkNotNullParameter(title, "title");
      switch (title) {
         case "INBOX/Drafts":
            return StringIds.folderDrafts;
         case "INBOX/Sent":
            return StringIds.folderSent;
         case "INBOX":
            return StringIds.folderInbox;
         case "INBOX/SPAM":
            return StringIds.folderSpam;
         case "INBOX/SprachBox":
            return StringIds.folderVoiceBox;
         case "INBOX/Trash":
            return StringIds.folderTrash;
         case "INBOX/OUTBOX":
            return StringIds.folderOutbox;
         default:
            break;
      }

      return 0;
   }
}
