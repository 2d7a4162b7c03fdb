/*
 * Gson model for an ad's image pair: "logo" and "main" each bind to an object holding one URL.
 * Either stays null when its key is missing from the JSON.
 */
package mail.telekom.de.model.advertising;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/*
{
  "logo": {
    "url": "http://www.example.com/myad_logo.jpg"
  },
  "main": {
    "url": "http://www.example.com/myad_image.jpg"
  }
}
 */

public class Images
{

  @Expose
  @SerializedName ("logo")
  public Logo logo;
  @Expose
  @SerializedName ("main")
  public Main main;

  public Images ()
  {
  }

  public Logo getLogo ()
  {
    return logo;
  }

  @Override
  public String toString ()
  {
    return "Images{" +
            "logo=" + logo +
            ", main=" + main +
            '}';
  }
}
