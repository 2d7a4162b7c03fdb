/*
 * Two ad slots whose numbers, 2 and 9, are stored as they are; indexOfValue maps them back to 1
 * and 2, and any other number to -1.
 */
package mail.telekom.de.model.advertising.ads;

public enum AdPosition
{
  FIRST (2), SECOND (9);

  public final int value;

  AdPosition (int value)
  {
    this.value = value;
  }

  public int getValue ()
  {
    return value;
  }

  public static int indexOfValue (int value)
  {
    if (value == FIRST.getValue ())
    {
      return 1;
    }
    else if (value == SECOND.getValue ())
    {
      return 2;
    }
    return -1;
  }
}
