/*
 * Gson model for an ad's text block with a title and two content strings. InteractiveMediaAd
 * stores title, content and content2 in its sender, subject and body columns, and its isValid
 * requires content to be non-empty.
 */
package mail.telekom.de.model.advertising;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/*
{
  "title": "myad_headline",
  "content": "Lorem ipsum",
  "content2": " sit amet, consectetur adipiscing elit."
}
 */

public class Text
{

  @Expose
  @SerializedName ("title")
  public String title;
  @Expose
  @SerializedName ("content")
  public String content;
  @Expose
  @SerializedName ("content2")
  public String content2;

  public Text ()
  {
  }

  public String getContent ()
  {
    return content;
  }

  public String getContent2 ()
  {
    return content2;
  }

  public String getTitle ()
  {
    return title;
  }

  @Override
  public String toString ()
  {
    return "Text{" +
            "title='" + title + '\'' +
            ", content='" + content + '\'' +
            ", content2='" + content2 + '\'' +
            '}';
  }
}
