/*
 * Models an interactive media ad that Gson parses from JSON, and turns it into a row shaped like a
 * mail message so it can be stored alongside mail. Gson fills the annotated fields, while
 * timestamp, account and position are set separately, and toContentValues needs all three. isValid
 * screens a parsed ad, and fromContentValues leaves the object unchanged.
 */
package de.meldalio.mail.model.advertising.ads;

import android.content.ContentValues;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import de.meldalio.mail.database.ContentValueConvertable;
import de.meldalio.mail.database.Contract;
import de.meldalio.mail.model.advertising.Images;
import mail.telekom.de.model.advertising.Label;
import mail.telekom.de.model.advertising.Text;
import de.meldalio.mail.model.advertising.Tracker;
import de.meldalio.mail.model.authentication.EmmaAccount;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class InteractiveMediaAd implements ContentValueConvertable, Contract.Ads.AdColumns {

    /**
     * Prefix for both generated message ids, so the msg_id and unique_msg_id of a stored row start
     * with Ad_ and can be told apart from news rows, which use News_.
     */
    public static final String AD_ID_PREFIX = "Ad_";

    private static final String AD_TYPE = "ANZEIGE";

    @Expose @SerializedName("type") private String type;
    @Expose @SerializedName("images") private Images images;
    @Expose @SerializedName("text") private Text text;
    @Expose @SerializedName("label") private Label label;
    @Expose @SerializedName("appclickurl") private String appClickUrl;
    @Expose @SerializedName("clickurl") private String clickUrl;
    @Expose @SerializedName("bgcolour") private String backgroundColor;
    @Expose @SerializedName("trackers") private List<Tracker> trackers;
    private long timestamp;
    private EmmaAccount account;
    private AdPosition position;

    public InteractiveMediaAd() {
        // Starting with an empty list lets isValid and toString run when the JSON has no trackers
        // key, since Gson keeps the value this constructor set.
        trackers = new ArrayList<>();
    }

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

    public String getAppClickUrl() {
        return appClickUrl;
    }

    public void setAppClickUrl(String appClickUrl) {
        this.appClickUrl = appClickUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public List<Tracker> getTrackers() {
        return trackers;
    }

    public void setTrackers(List<Tracker> trackers) {
        this.trackers = trackers;
    }

    @Override
    public String toString() {
        // trackers.toString() is called directly, so this throws NullPointerException
        // when it is null. images, text and label may be null here.
        return "InteractiveMediaAd{" +
                "type='" + type + "\'" +
                ", images=" + images +
                ", text=" + text +
                ", label=" + label +
                ", appClickUrl='" + appClickUrl + '\'' +
                ", clickUrl='" + clickUrl + '\'' +
                ", backgroundColor='" + backgroundColor + '\'' +
                ", trackers=" + trackers.toString() +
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
     * Maps the ad onto mail columns: title as sender, content as subject, content2 as body, the
     * timestamp as both dates, the position value in answered, the MD5 hash of the account, type
     * in attachment_meta, clickUrl in both recipient columns and the logo URL in reply_to. It
     * dereferences text, position, account, images and the logo, so all must be non-null, though
     * isValid checks only text.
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
        // msg_id and unique_msg_id each get their own random UUID, so the two ids differ and every
        // call yields new ones.
        values.put("msg_id", AD_ID_PREFIX + UUID.randomUUID().toString());
        values.put("attachment_meta", type);
        values.put("seen", 0);
        values.put("recipients", clickUrl);
        values.put("folder_path", "INBOX");
        values.put("unique_msg_id", AD_ID_PREFIX + UUID.randomUUID().toString());
        values.put("reply_to", images.getLogo().getUrl());
        values.put("recipients_cc", clickUrl);
        values.put("body", text.getContent2());

        return values;
    }

    @Override
    public void fromContentValues(ContentValues values) {
        // not used at the moment
    }

    /**
     * An ad passes only if its type is ANZEIGE in any case, its text content and clickUrl are
     * non-empty, and it has at least one tracker; TextUtils.isEmpty counts null as empty. For
     * example, type anzeige with content and clickUrl set but an empty trackers list gives false.
     */
    public boolean isValid() {
        boolean typeValid = type != null && AD_TYPE.equalsIgnoreCase(type);
        boolean textValid = text != null && !TextUtils.isEmpty(text.getContent());
        boolean urlValid = !TextUtils.isEmpty(clickUrl);
        boolean trackersValid = !getTrackers().isEmpty();
        return typeValid && textValid && urlValid && trackersValid;
    }

}
