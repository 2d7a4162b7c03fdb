/*
 * Holds one int limit that cannot change after construction; equality goes by that value alone,
 * and instanceof lets a subclass instance with the same limit compare equal.
 */
package mail.telekom.de.model.authentication;

/**
 * Per-account limits: the largest total size, in bytes, of the attachments of one message.
 */
public class Settings
{
  private final int maxAttachmentSize;

  public Settings (int maxAttachmentSize)
  {
    this.maxAttachmentSize = maxAttachmentSize;
  }

  public int getMaxAttachmentSize ()
  {
    return this.maxAttachmentSize;
  }

  @Override
  public boolean equals (Object obj)
  {
    if (this == obj)
    {
      return true;
    }
    if (!(obj instanceof Settings))
    {
      return false;
    }
    return this.maxAttachmentSize == ((Settings) obj).maxAttachmentSize;
  }

  @Override
  public int hashCode ()
  {
    // Using the int itself as the hash keeps equal limits on equal hashes, as equals requires.
    return this.maxAttachmentSize;
  }

  @Override
  public String toString ()
  {
    return "Settings{maxAttachmentSize=" + this.maxAttachmentSize + "}";
  }
}
