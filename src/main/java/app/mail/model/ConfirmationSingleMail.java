/*
 * Wraps one mail id, which may be null. equals, hashCode and toString are all based on that id
 * alone.
 */
package app.mail.model;

import kotlin.jvm.internal.Intrinsics;

public final class ConfirmationSingleMail
{
   public final String mailId;

   public ConfirmationSingleMail(String mailId)
   {
      this.mailId = mailId;
   }

   public final String getMailId()
   {
      return this.mailId;
   }

   @Override
   public String toString()
   {
      return "ConfirmationSingleMail(mailId=" + this.mailId + ")";
   }

   @Override
   public int hashCode()
   {
      // A null id hashes to 0. This is consistent with equals, where areEqual treats two null ids
      // as equal.
      return this.mailId == null ? 0 : this.mailId.hashCode();
   }

   @Override
   public boolean equals(Object other)
   {
      if (this == other)
      {
         return true;
      } else if (!(other instanceof ConfirmationSingleMail))
      {
         return false;
      } else
      {
         ConfirmationSingleMail confirmation = (ConfirmationSingleMail)other;
         if (!Intrinsics.areEqual(this.mailId, confirmation.mailId))
         {
            return false;
         } else
         {
            return true;
         }
      }
   }
}
