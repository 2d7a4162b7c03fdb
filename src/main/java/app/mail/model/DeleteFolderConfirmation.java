/*
 * Pairs a folder's display name with its path. Both must be non-null at construction, and equals,
 * hashCode and toString compare or print both fields.
 */
package app.mail.model;

import kotlin.jvm.internal.Intrinsics;

public final class DeleteFolderConfirmation
{
   public final String folderName;
   public final String folderPath;

   public DeleteFolderConfirmation(String folderName, String folderPath) {
      // These null checks are what allow hashCode to call hashCode on both fields without a null
      // guard.
      Intrinsics.checkNotNullParameter(folderName, "folderName");
      Intrinsics.checkNotNullParameter(folderPath, "folderPath");
      this.folderName = folderName;
      this.folderPath = folderPath;
   }

   public final String getFolderName() {
      return this.folderName;
   }

   public final String getFolderPath() {
      return this.folderPath;
   }

   @Override
   public String toString() {
      return "DeleteFolderConfirmation(folderName=" + this.folderName + ", folderPath=" + this.folderPath + ")";
   }

   @Override
   public int hashCode() {
      // The result is folderName.hashCode() * 31 + folderPath.hashCode(). Because of the
      // multiplier, swapping name and path generally produces a different hash.
      int result = this.folderName.hashCode();
      result = result * 31 + this.folderPath.hashCode();
      return result;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof DeleteFolderConfirmation)) {
         return false;
      } else {
         DeleteFolderConfirmation confirmation = (DeleteFolderConfirmation)other;
         if (!Intrinsics.areEqual(this.folderName, confirmation.folderName)) {
            return false;
         } else if (!Intrinsics.areEqual(this.folderPath, confirmation.folderPath)) {
            return false;
         } else {
            return true;
         }
      }
   }
}
