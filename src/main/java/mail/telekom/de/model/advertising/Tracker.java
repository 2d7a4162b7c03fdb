/*
 * Gson model for one ad tracker: a type string, such as the traffic-pixel kind in the sample, and
 * a URL. InteractiveMediaAd's isValid requires at least one of these.
 */
package mail.telekom.de.model.advertising;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/*
{
  "type": "trafficpixel",
  "url": "http://www.example.com/tracker"
}
 */

public class Tracker
{

  @Expose
  @SerializedName ("type")
  public String type;
  @Expose
  @SerializedName ("url")
  public String url;

  public Tracker ()
  {
  }

  public String getUrl ()
  {
    return url;
  }

  @Override
  public String toString ()
  {
    return "Tracker{" +
            "type='" + type + '\'' +
            ", url='" + url + '\'' +
            '}';
  }
}
