/*
 * Models a news item that Gson parses and writes it as a row shaped like a mail message, like
 * InteractiveMediaAd but with no trackers, body or app click URL. timestamp, account and position
 * come from setters rather than the JSON, and toContentValues needs them. isValid accepts the
 * types NEWS and EILMELDUNG.
 */
package de.meldalio.mail.model.advertising.news;

import android.content.ContentValues;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import de.meldalio.mail.database.ContentValueConvertable;
import de.meldalio.mail.database.Contract;
import de.meldalio.mail.model.advertising.Images;
import mail.telekom.de.model.advertising.Label;
import mail.telekom.de.model.advertising.Text;
import mail.telekom.de.model.advertising.ads.AdPosition;
import de.meldalio.mail.model.authentication.EmmaAccount;

import java.util.UUID;

public class NewsItem implements ContentValueConvertable, Contract.Ads.AdColumns {

    /**
     * Prefix for both generated message ids, so news rows can be told apart from ad rows prefixed
     * Ad_.
     */
    public static final String NEWS_ID_PREFIX = "News_";

    @Expose @SerializedName("type") private String type;
    @Expose @SerializedName("images") private Images images;
    @Expose @SerializedName("text") private Text text;
    @Expose @SerializedName("label") private Label label;
    @Expose @SerializedName("clickurl") private String clickUrl;
    private long timestamp;
    private EmmaAccount account;
    private AdPosition position;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Images getImages() {
        return images;
    }

    public void setImages(Images images) {
        this.images = images;
    }

    public Text getText() {
        return text;
    }

    public void setText(Text text) {
        this.text = text;
    }

    public Label getLabel() {
        return label;
    }

    public void setLabel(Label label) {
        this.label = label;
    }

    @Override
    public String toString() {
        // A null label is written as "null", because label is appended directly.
        return "NewsItem{" +
                "type='" + type + '\'' +
                ", images=" + images +
                ", text=" + text +
                ", label=" + label +
                ", clickUrl='" + clickUrl + '\'' +
                '}';
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public EmmaAccount getAccount() {
        return account;
    }

    public void setAccount(EmmaAccount account) {
        this.account = account;
    }

    public AdPosition getPosition() {
        return position;
    }

    public void setPosition(AdPosition position) {
        this.position = position;
    }

    /**
     * Fills the same columns as InteractiveMediaAd except body. It dereferences text, position,
     * account, images and the logo, so each must be non-null, though isValid checks only text.
     */
    @Override
    public ContentValues toContentValues() {

        ContentValues values = new ContentValues();

        values.put("sender", text.getTitle());
        values.put("subject", text.getContent());
        values.put("date_sent", timestamp);
        values.put("date_received", timestamp);
        values.put("answered", position.getValue());
        values.put("account", account.getMd5Hash());
        // The two ids come from separate random UUIDs, so they differ from each other and from
        // those of any earlier call.
        values.put("msg_id", NEWS_ID_PREFIX + UUID.randomUUID().toString());
        values.put("attachment_meta", type);
        values.put("seen", 0);
        values.put("recipients", clickUrl);
        values.put("folder_path", "INBOX");
        values.put("unique_msg_id", NEWS_ID_PREFIX + UUID.randomUUID().toString());
        values.put("reply_to", images.getLogo().getUrl());
        values.put("recipients_cc", clickUrl);

        return values;
    }

    @Override
    public void fromContentValues(ContentValues values) {
        // not used at the moment
    }

    /**
     * Type must match NEWS or EILMELDUNG ignoring case, because Type.toString() returns the
     * constant name, and text content and clickUrl must be non-empty, with null counting as empty.
     * For example, type news with content and clickUrl set passes, while type anzeige fails.
     */
    public boolean isValid() {
        boolean typeValid = type != null && (type.equalsIgnoreCase(Type.NEWS.toString()) || type.equalsIgnoreCase(Type.EILMELDUNG.toString()));
        boolean textValid = text != null && !TextUtils.isEmpty(text.getContent());
        boolean urlValid = !TextUtils.isEmpty(clickUrl);
        return typeValid && textValid && urlValid;
    }

    /**
     * Used only by isValid to list the accepted type names.
     */
    enum Type {
        NEWS, EILMELDUNG
    }

}
