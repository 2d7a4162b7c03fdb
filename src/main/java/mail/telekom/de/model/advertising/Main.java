/*
 * Gson model for an ad's main image, holding one URL from "url"; it has no getter, so callers read
 * the field directly.
 */
package mail.telekom.de.model.advertising;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/*
{
    "url": "http://www.example.com/myad_image.jpg"
}
 */

public class Main
{

  @Expose
  @SerializedName ("url")
  public String url;

  public Main ()
  {
  }

  @Override
  public String toString ()
  {
    return "Main{" +
            "url='" + url + '\'' +
            '}';
  }
}
