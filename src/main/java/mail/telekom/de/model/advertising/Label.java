/*
 * Gson model for an ad's label object, whose single "title" key carries the caption; toString
 * prints it in quotes.
 */
package mail.telekom.de.model.advertising;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/*
{
  "title": "Anzeige"
}
 */

public class Label
{

  @Expose
  @SerializedName ("title")
  public String title;

  public Label ()
  {
  }

  @Override
  public String toString ()
  {
    return "Label{" +
            "title='" + title + '\'' +
            '}';
  }
}
