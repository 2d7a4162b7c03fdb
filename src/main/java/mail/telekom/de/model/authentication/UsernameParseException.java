package mail.telekom.de.model.authentication;

import java.text.ParseException;

/**
 * This exception is thrown when specified username/email address is malformed.
 * It extends {@link ParseException}, so it must be checked.
 */
public class UsernameParseException extends ParseException 
{
  public static final long serialVersionUID = -1565533411979515878L;

  /**
   * Being a ParseException, this is checked and must be declared or caught.
   */
  public UsernameParseException (final String message, final int errorOffset)
  {
    super (message, errorOffset);
  }
  
  /**
   * The error offset defaults to 0.
   */
  public UsernameParseException (final String message)
  {
    this (message, 0);
  }
}
