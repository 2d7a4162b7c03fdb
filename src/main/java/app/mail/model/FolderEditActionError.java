/*
 * Describes a failed folder edit by a non-null error type and a flag telling whether the edit was
 * a rename. Both fields take part in equality and hashing.
 */
package app.mail.model;

import kotlin.jvm.internal.Intrinsics;

public final class FolderEditActionError
{
   public final FolderEditActionErrorType type;
   public final boolean isRenaming;

   public FolderEditActionError(FolderEditActionErrorType type, boolean isRenaming) {
      Intrinsics.checkNotNullParameter(type, "type");
      this.type = type;
      this.isRenaming = isRenaming;
   }

   public final FolderEditActionErrorType getType() {
      return this.type;
   }

   public final boolean isRenaming() {
      return this.isRenaming;
   }

   @Override
   public int hashCode() {
      int result = this.type.hashCode();
      // Boolean.hashCode gives 1231 for true and 1237 for false, so the flag still separates two
      // errors that share a type.
      return result * 31 + Boolean.hashCode(this.isRenaming);
   }

   @Override
   public String toString() {
      return "FolderEditActionError(type=" + this.type + ", isRenaming=" + this.isRenaming + ")";
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof FolderEditActionError)) {
         return false;
      } else {
         FolderEditActionError error = (FolderEditActionError)other;
         // type is compared with != rather than areEqual, so two errors match only when they hold
         // the very same type instance.
         if (this.type != error.type) {
            return false;
         } else {
            return this.isRenaming == error.isRenaming;
         }
      }
   }
}
