package mail.telekom.de.model.advertising.news;

import de.meldalio.mail.database.Contract;
import de.meldalio.mail.database.ContentValueConvertable;
import android.content.ContentValues;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;


import java.util.UUID;

import mail.telekom.de.model.advertising.Images;
import mail.telekom.de.model.advertising.Logo;
import mail.telekom.de.model.advertising.Label;
import mail.telekom.de.model.advertising.Text;
import mail.telekom.de.model.advertising.ads.AdPosition;
import mail.telekom.de.model.authentication.EmmaAccount;

/**
 * Model class for a news item, that can be either a breaking news or actual news.
 *
 */
public class NewsItem implements ContentValueConvertable, Contract.Ads.AdColumns
{
  /**
   * "type", "images", "text", "label" and "clickurl" are the main elements.
   */
  @Expose
  @SerializedName ("type")
  public String type;

  @Expose
  @SerializedName ("images")
  public Images images;

  @Expose
  @SerializedName ("text")
  public Text text;

  @Expose
  @SerializedName ("label")
  public Label label;

  @Expose
  @SerializedName ("clickurl")
  public String clickUrl;

  /**
   * Account, this news item should belong to.
   */
  public EmmaAccount account;
  /**
   * Date, this news items should be stored as.
   */
  public long date;
  /**
   * Position, this news item should be placed on.
   */
  public AdPosition position;

  public void setDate (long date)
  {
    this.date = date;
  }

  public void setAccount (EmmaAccount account)
  {
    this.account = account;
  }

  public void setPosition (AdPosition position)
  {
    this.position = position;
  }

  /**
   * Reads back what toContentValues stores, but the account (stored as its hash only) and the
   * trackers.
   */
  @Override
  public void fromContentValues (ContentValues cv)
  {
    text = new Text ();
    text.title = cv.getAsString ("sender");
    text.content = cv.getAsString ("subject");
    Long dateSent = cv.getAsLong ("date_sent");
    date = dateSent != null ? dateSent : 0L;
    Integer answered = cv.getAsInteger ("answered");
    position = answered == null ? null : answered == AdPosition.SECOND.getValue () ? AdPosition.SECOND : AdPosition.FIRST;
    type = cv.getAsString ("attachment_meta");
    clickUrl = cv.getAsString ("recipients");
    images = new Images ();
    images.logo = new Logo ();
    images.logo.url = cv.getAsString ("reply_to");
  }

  /**
   * Preconditions are that text, images with a logo, position and account are all set. Any null
   * among them throws NullPointerException.
   */
  public ContentValues toContentValues ()
  {
    ContentValues cv = new ContentValues ();

    cv.put ("sender", text.getTitle ());
    cv.put ("subject", text.getContent ());

    cv.put ("date_sent", date);
    cv.put ("date_received", date);

    // The "answered" column holds the position value, which is 2 or 9.
    cv.put ("answered", position.getValue ());

    cv.put ("account", account.getMd5Hash ());

    // Prefixed "News_" instead of "Ad_". msg_id and unique_msg_id come from separate UUIDs and
    // change on every call.
    String msgId = "News_" + UUID.randomUUID ().toString ();
    cv.put ("msg_id", msgId);
    // reuse attachment_meta column to store "ad_type"
    cv.put ("attachment_meta", type);
    cv.put ("seen", 0);

    // clickUrl is written to both recipients and recipients_cc. No body column is written.
    cv.put ("recipients", clickUrl);

    cv.put ("folder_path", "INBOX");

    cv.put ("unique_msg_id", "News_" + UUID.randomUUID ().toString ());
    cv.put ("reply_to", images.getLogo ().getUrl ());
    cv.put ("recipients_cc", clickUrl);

    return cv;
  }

  @Override
  public String toString ()
  {
    return "NewsItem{" +
            "type='" + type + '\'' +
            ", images=" + images +
            ", text=" + text +
            ", label=" + label +
            ", clickUrl='" + clickUrl + '\'' +
            '}';
  }

  /**
   * Type of news item, either actual {@link #NEWS} or a breaking news {@link #EILMELDUNG}
   */
  public enum Type
  {
    /**
     * These constant names are the accepted "type" strings in isValid, so renaming one changes
     * which items pass.
     */
    NEWS, EILMELDUNG
  }

  /**
   * Helper function that returns whether this ad is valid to be put in the list.
   *
   * @return true if the news item is valid.
   */
  public boolean isValid ()
  {
    // Matching ignores case, so "news" and "Eilmeldung" both pass. A null type fails.
    boolean checkType = (type != null) && ((type.equalsIgnoreCase (Type.NEWS.toString ()) || (type.equalsIgnoreCase (Type.EILMELDUNG.toString ()))));
    boolean checkTitle = (text != null) && (text.getContent () != null) && (!TextUtils.isEmpty (text.getContent ()));
    boolean checkClickUrl = !TextUtils.isEmpty (clickUrl);

    // Unlike InteractiveMediaAd, no tracker is required here.
    return checkType && checkTitle && checkClickUrl;
  }

}
