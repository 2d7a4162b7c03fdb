/*
 * Builds an ad or news entry from a cursor row laid out like a message. The superclass first reads
 * the row as an ordinary message. The constructor then maps the regular message columns onto ad
 * fields, and sets isNews from the msg_id prefix.
 */
package de.meldalio.mail.emma.view.message.recyclerview.model;

import android.database.Cursor;

import de.meldalio.mail.emma.view.message.recyclerview.InboxMessageHeaderRecycleViewAdapter;

public class InboxAdNewsItem extends InboxItem {

    public String adTitle, adContent, ad, logoUrl, clickUrl, positionString, keyType;
    public boolean isNews;

    public InboxAdNewsItem(Cursor cursor) {
        super(cursor);

        // Ad and news data are stored in the regular message columns.
        adTitle = cursor.getString(cursor.getColumnIndex("sender"));
        adContent = cursor.getString(cursor.getColumnIndex("subject"));
        keyType = cursor.getString(cursor.getColumnIndex("attachment_meta"));
        // The integer _id is kept as its decimal text, for example 15 gives "15".
        ad = String.valueOf(cursor.getInt(cursor.getColumnIndex("_id")));
        logoUrl = cursor.getString(cursor.getColumnIndex("reply_to"));
        // The superclass also tries to parse this column as recipient JSON; any syntax error there
        // is caught and logged, so clickUrl still gets the plain text.
        clickUrl = cursor.getString(cursor.getColumnIndex("recipients"));
        // The answered column holds the position text here, while the superclass has also turned
        // it into isAnswered.
        positionString = cursor.getString(cursor.getColumnIndex("answered"));
        isSeen = cursor.getInt(cursor.getColumnIndex("seen")) == 1;
        // True only when msg_id starts with "News_"; ids starting with "Ad_" and all other ids
        // give false.
        isNews = getItemViewType(cursor) == InboxMessageHeaderRecycleViewAdapter.InboxItemType.NEWS.ordinal();

    }

    public String getAd() {
        return ad;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public String getAdContent() {
        return adContent;
    }

    public String getPositionString() {
        return positionString;
    }

    public String getKeyType() {
        return keyType;
    }

    public boolean isNews() {
        return isNews;
    }

}
