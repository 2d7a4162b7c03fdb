package app.mail.model;

public final class DeleteFolderConfirmation
{
   public final String folderName;
   public final String folderPath;

   public DeleteFolderConfirmation(String folderName, String folderPath) {
      Cc.s_2.g(folderName, "folderName");
      Cc.s_2.g(folderPath, "folderPath");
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
      // Both strings are dereferenced directly, so neither may be null.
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
         // Name and path must both match. Two folders with the same name under different paths are
         // not equal.
         if (!Cc.s_2.c(this.folderName, confirmation.folderName)) {
            return false;
         } else if (!Cc.s_2.c(this.folderPath, confirmation.folderPath)) {
            return false;
         } else {
            return true;
         }
      }
   }
}
