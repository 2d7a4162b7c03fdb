/*
 * Gson model of an interactive media ad that is also written to and read from a database row whose
 * columns are named after mail message fields such as sender, subject and folder_path. JSON fills
 * type, images, text, label, the click URLs, colour and trackers. Date, account and position are
 * set afterwards through the setters and must be set before toContentValues, which dereferences
 * them together with text and the logo. fromContentValues rebuilds a partial ad from such a row,
 * and isValid checks the parsed fields.
 */
package mail.telekom.de.model.advertising.ads;

import de.meldalio.mail.database.Contract;
import de.meldalio.mail.database.ContentValueConvertable;
import android.content.ContentValues;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;


import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import mail.telekom.de.model.advertising.Images;
import mail.telekom.de.model.advertising.Logo;
import mail.telekom.de.model.advertising.Label;
import mail.telekom.de.model.advertising.Text;
import mail.telekom.de.model.advertising.Tracker;
import mail.telekom.de.model.authentication.EmmaAccount;

public class InteractiveMediaAd implements ContentValueConvertable, Contract.Ads.AdColumns
{
  /**
   * Has no Gson annotations; set through setDate and written to both date_sent and date_received.
   */
  public long date;
  /**
   * Only its hash is stored; toContentValues throws NullPointerException while this is null.
   */
  public EmmaAccount account;
  /**
   * Stored by its number in "answered"; toContentValues throws NullPointerException while this is
   * null.
   */
  public AdPosition position;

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
  @SerializedName ("appclickurl")
  public String appClickUrl;
  @Expose
  @SerializedName ("clickurl")
  public String clickUrl;
  @Expose
  @SerializedName ("bgcolour")
  public String backgroundColour;
  /**
   * Starts as an empty list, so isValid can call isEmpty when the JSON has no "trackers" key.
   */
  @Expose
  @SerializedName ("trackers")
  public List<Tracker> trackers = new ArrayList<> ();

  public InteractiveMediaAd ()
  {
  }

  public List<Tracker> getTrackers ()
  {
    return trackers;
  }

  /**
   * True only when all four checks pass: type "Anzeige", content "Hi", a click URL and one tracker
   * give true, while the same ad with no trackers gives false.
   */
  public boolean isValid ()
  {
    // The literal comes first, so a null type gives false instead of throwing.
    boolean checkType = ("ANZEIGE".equalsIgnoreCase (type));

    // Checks the content string, not the title, and needs a non-null text block first.
    boolean checkTitle = (text != null) && (text.getContent () != null) && (!TextUtils.isEmpty (text.getContent ()));
    boolean checkClickUrl = !TextUtils.isEmpty (clickUrl);
    boolean checkTrackers = !getTrackers ().isEmpty ();

    return checkType && checkTitle && checkClickUrl && checkTrackers;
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
    text.content2 = cv.getAsString ("body");
    // A missing date_sent value yields 0 instead of a null unboxing error.
    Long dateSent = cv.getAsLong ("date_sent");
    date = dateSent != null ? dateSent : 0L;
    Integer answered = cv.getAsInteger ("answered");
    // Any stored number other than SECOND's 9 maps to FIRST, so both 2 and 5 give FIRST; a missing
    // value leaves position null.
    position = answered == null ? null : answered == AdPosition.SECOND.getValue () ? AdPosition.SECOND : AdPosition.FIRST;
    type = cv.getAsString ("attachment_meta");
    // recipients_cc holds the same URL, but only recipients is read back.
    clickUrl = cv.getAsString ("recipients");
    // Only the logo URL is restored; the main image, label, appClickUrl, backgroundColour and
    // trackers are left as they were.
    images = new Images ();
    images.logo = new Logo ();
    images.logo.url = cv.getAsString ("reply_to");
  }

  /**
   * Maps the ad onto message columns; label, appClickUrl, backgroundColour, the main image and the
   * trackers are not stored.
   */
  public ContentValues toContentValues ()
  {
    ContentValues cv = new ContentValues ();

    cv.put ("sender", text.getTitle ());
    cv.put ("subject", text.getContent ());

    cv.put ("date_sent", date);
    cv.put ("date_received", date);

    cv.put ("answered", position.getValue ());

    // The account appears in the row only as the value from getMd5Hash, which is built from its
    // name and type.
    cv.put ("account", account.getMd5Hash ());

    // A fresh random UUID on each call, so converting the same ad twice yields two different
    // msg_id values.
    String msgId = "Ad_" + UUID.randomUUID ().toString ();
    cv.put ("msg_id", msgId);
    // reuse attachment_meta column to store "ad_type"
    cv.put ("attachment_meta", type);
    cv.put ("seen", 0);

    cv.put ("recipients", clickUrl);

    // Every ad row is filed under INBOX.
    cv.put ("folder_path", "INBOX");

    // A second, independent UUID, so unique_msg_id differs from msg_id.
    cv.put ("unique_msg_id", "Ad_" + UUID.randomUUID ().toString ());
    cv.put ("reply_to", images.getLogo ().getUrl ());
    // The click URL goes into both recipients and recipients_cc.
    cv.put ("recipients_cc", clickUrl);

    cv.put ("body", text.getContent2 ());

    return cv;
  }

  @Override
  public String toString ()
  {
    return "InteractiveMediaAd{" +
            "type='" + type + '\'' +
            ", images=" + images +
            ", text=" + text +
            ", label=" + label +
            ", appClickUrl='" + appClickUrl + '\'' +
            ", clickUrl='" + clickUrl + '\'' +
            ", backgroundColor='" + backgroundColour + '\'' +
            ", trackers=" + trackers.toString () +
            '}';
  }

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
}
