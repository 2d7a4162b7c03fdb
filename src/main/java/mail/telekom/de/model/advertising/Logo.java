/*
 * Gson model for an ad logo holding one image URL from the "url" key; InteractiveMediaAd reads it
 * through getUrl when it builds a database row.
 */
package mail.telekom.de.model.advertising;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/*
{
    "url": "http://www.example.com/myad_logo.jpg"
}
 */

public class Logo
{

  @Expose
  @SerializedName ("url")
  public String url;


  public Logo ()
  {
  }

  public String getUrl ()
  {
    return url;
  }

  @Override
  public String toString ()
  {
    return "Logo{" +
            "url='" + url + '\'' +
            '}';
  }
}
