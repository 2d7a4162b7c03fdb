/*
 * Gson wrapper whose "preference" key holds one DisplayNamePreference; getPreference returns it,
 * or null when the key is missing.
 */
package mail.telekom.de.model.authentication;

import com.google.gson.annotations.SerializedName;

public class DisplayName
{
  @SerializedName ("preference")
  public DisplayNamePreference preference;

  public DisplayNamePreference getPreference ()
  {
    return this.preference;
  }
}
