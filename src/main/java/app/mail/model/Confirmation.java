/*
 * Holds a folder name, a mail id list that may be null, and a count, in final fields. equals,
 * hashCode and toString all use the three fields in that order.
 */
package app.mail.model;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class Confirmation
{
   public final String folder;
   public final List mailIds;
   public final int mailCount;

   public Confirmation(String folder, List mailIds, int mailCount)
   {
      // Only folder is checked for null, so hashCode can call folder.hashCode() directly. mailIds
      // may be null, and hashCode and equals both allow for that.
      Intrinsics.checkNotNullParameter(folder, "folder");
      this.folder = folder;
      this.mailIds = mailIds;
      this.mailCount = mailCount;
   }

   public final String getFolder() {
      return this.folder;
   }

   public final int getMailCount() {
      return this.mailCount;
   }

   public final List getMailIds() {
      return this.mailIds;
   }

   @Override
   public String toString()
   {
      return "Confirmation(folder=" + this.folder + ", mailIds=" + this.mailIds + ", mailCount=" + this.mailCount + ")";
   }

   @Override
   public int hashCode()
   {
      // Folds the three fields together with the factor 31, counting a null mailIds as 0, so two
      // instances with null lists and equal other fields hash alike.
      int rx = this.folder.hashCode();
      rx = rx * 31 + (this.mailIds == null ? 0 : this.mailIds.hashCode());
      rx = rx * 31 + Integer.hashCode(this.mailCount);
      return rx;
   }

   @Override
   public boolean equals(Object other)
   {
      if (this == other)
      {
         return true;
      } else if (!(other instanceof Confirmation))
      {
         return false;
      } else
      {
         Confirmation confirmation = (Confirmation)other;
         // areEqual treats two null lists as equal and otherwise calls equals, which matches the
         // null handling in hashCode.
         if (!Intrinsics.areEqual(this.folder, confirmation.folder))
         {
            return false;
         } else if (!Intrinsics.areEqual(this.mailIds, confirmation.mailIds))
         {
            return false;
         } else
         {
            return this.mailCount == confirmation.mailCount;
         }
      }
   }
}
