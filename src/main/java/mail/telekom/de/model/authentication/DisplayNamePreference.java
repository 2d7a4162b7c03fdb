/*
 * Gson model of one named preference and its text value, shaped after the XML element in the
 * sample; getTextValue returns txtValue.
 */
package mail.telekom.de.model.authentication;

import com.google.gson.annotations.SerializedName;

/*
<preference name="THBUserProfile" txtValue="UserProfile_Default"></preference>
*/

public class DisplayNamePreference
{
  @SerializedName ("name")
  public String name;
  @SerializedName ("txtValue")
  public String textValue;

  public String getTextValue ()
  {
    return this.textValue;
  }
}
