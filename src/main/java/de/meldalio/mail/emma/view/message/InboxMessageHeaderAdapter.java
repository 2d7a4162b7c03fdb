/*
 * Binds inbox or search list rows from a cursor to list item views, and sorts each row into
 * message, ad or news by the prefix of its msg_id. newView inflates one of three layouts and
 * stores a holder as the view's tag. bindView classifies the row again and sends it to bindMessage
 * or bindAd, which fill that holder. Message rows also load a trust seal and logo through the
 * image loader, and each position's trust result is cached until swapCursor replaces the cursor.
 * Ad rows can be opened, marked seen or deleted through the content resolver, and views, clicks
 * and closes are reported to the tracking manager.
 */
package de.meldalio.mail.emma.view.message;

import de.meldalio.mail.database.Contract;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import de.meldalio.mail.R;
import mail.telekom.de.model.preferences.EmmaPreferences;
import de.meldalio.mail.font.FontFamily;
import de.meldalio.mail.font.FontStyle;
import mail.telekom.de.model.advertising.ads.AdPosition;
import mail.telekom.de.model.branding.IconSet;
import mail.telekom.de.model.branding.TrustedDialogResult;
import de.meldalio.mail.model.messaging.Folder;
import de.meldalio.mail.model.messaging.MessageAddress;
import de.meldalio.mail.tracking.tealium.TealiumTrackingManager;
import mail.telekom.de.util.Logger;
import de.meldalio.mail.util.ViewFontUtils;

import javax.inject.Inject;

public class InboxMessageHeaderAdapter extends BaseMessageHeaderAdapter {

    /**
     * The injection adapter sets these after construction, so they are null inside the
     * constructor.
     */
    @Inject EmmaPreferences preferences;
    @Inject TealiumTrackingManager tealiumTrackingManager;

    /**
     * The ordinals double as list view types: AD 0, NEWS 1, MESSAGE 2. getViewTypeCount returns 3,
     * so its value must change whenever this enum gains or loses a value.
     */
    public enum MessageType {
        AD,
        NEWS,
        MESSAGE;

    }

    /**
     * Keyed by cursor position. The keys only have meaning for the current cursor, which is why
     * swapCursor clears the cache.
     */
    private final SparseArray<TrustedDialogResult> resultCache = new SparseArray<>();

    /**
     * When true, message rows use the search layout and show the folder name of each row.
     */
    private final boolean searchMode;

    public InboxMessageHeaderAdapter(Context context, boolean searchMode) {
        super(context);
        this.searchMode = searchMode;
    }

    @Override
    protected ViewHolder createViewHolder() {
        return newViewHolder();
    }

    /**
     * Both createViewHolder and newView call this factory, so a subclass that overrides it changes
     * the holder in both places.
     */
    protected MessageViewHolder newViewHolder() {
        return new MessageViewHolder();
    }

    @Override
    protected void bindSenderAddress(ViewHolder holder, MessageAddress address) {
        // A null address sets empty text so that a recycled view does not keep the sender of an
        // earlier row.
        if(address == null) {
            holder.senderView.setText("");
        } else {
            holder.senderView.setText(address.getDisplayName());
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View result;
        // Ads and news share one layout and an AdViewHolder. bindView has to make the same choice
        // so the tag cast matches, and getItemViewType makes sure recycled views come back only
        // for rows of the same type.
        if (isAd(cursor) || isNews(cursor)) {
            AdViewHolder holder = new AdViewHolder();
            result = layoutInflater.inflate(R.layout.content_messagelist_listview_ad_item, parent, false);
            holder.titleText = (TextView) result.findViewById(R.id.adsview_messagelist_title_text);
            holder.adText = (TextView) result.findViewById(R.id.adsview_messagelist_ad_text);
            holder.brandingLogo = (ImageView) result.findViewById(R.id.adsview_messagelist_branding_logo);
            holder.viewType = (TextView) result.findViewById(R.id.adsview_messagelist_view_type);
            holder.closeButtonLayout = (LinearLayout) result.findViewById(R.id.adsview_messagelist_close_button_layout);
            result.setTag(holder);
        } else {
            MessageViewHolder holder = newViewHolder();
            // folderText is looked up only in the search layout. In the inbox layout it stays
            // null, and bindMessage reads it only when searchMode is true.
            if(searchMode) {
                result = layoutInflater.inflate(R.layout.content_messagelist_listview_search_item, parent, false);
                holder.folderText = (TextView) result.findViewById(R.id.content_messagelist_listview_folder);
            } else {
                result = layoutInflater.inflate(R.layout.content_messagelist_listview_inbox_item, parent, false);
            }
            holder.senderView = (TextView) result.findViewById(R.id.content_messagelist_listview_txt_from);
            holder.unreadMarker = (TextView) result.findViewById(R.id.content_messagelist_listview_unread_marker);
            holder.attachmentIcon = (ImageView) result.findViewById(R.id.content_messagelist_listview_icon_anhang);
            holder.subjectView = (TextView) result.findViewById(R.id.content_messagelist_listview_txt_subject);
            holder.timeView = (TextView) result.findViewById(R.id.content_messagelist_listview_txt_time_stamp);
            holder.checkBox = (CheckBox) result.findViewById(R.id.content_messagelist_listview_checkbox);
            holder.progressBar = (ProgressBar) result.findViewById(R.id.content_messagelist_listview_status);
            holder.errorIcon = (ImageView) result.findViewById(R.id.content_messagelist_listview_error);
            holder.sealImage = (ImageView) result.findViewById(R.id.content_messagelist_listview_branding_seal);
            holder.logoImage = (ImageView) result.findViewById(R.id.content_messagelist_listview_branding_logo);
            holder.brandingFader = result.findViewById(R.id.inbox_branding_fader);
            holder.respondedIcon = (ImageView) result.findViewById(R.id.content_messagelist_listview_icon_container_responded);
            holder.forwardedIcon = (ImageView) result.findViewById(R.id.content_messagelist_listview_icon_container_forwarded);
            result.setTag(holder);
        }
        return ViewFontUtils.applyFonts(result);
    }

    @Override
    public void bindView(final View view, Context context, Cursor cursor) {
        // With a null or closed cursor nothing is bound, so the view keeps whatever it showed
        // before.
        if(cursor == null || cursor.isClosed()) {
            return;
        }

        final int position = cursor.getPosition();
        if (isAd(cursor) || isNews(cursor)) {
            bindAd(view, cursor);
        } else {
            bindMessage(view, cursor, position);
        }
    }

    private void bindMessage(final View view, final Cursor cursor, int position) {
        // The sender column value is passed as trustedIdCheck to the base class address lookup in
        // bindSenderAddress.
        final String trustedIdCheck = cursor.getString(cursor.getColumnIndex(getSenderColumn()));
        final String subject = cursor.getString(cursor.getColumnIndex(getSubjectColumn()));

        final MessageViewHolder holder = (MessageViewHolder) getViewHolder(view);

        holder.subjectView.setText(subject);

        String msgId = cursor.getString(cursor.getColumnIndex("msg_id"));
        String msgPath = cursor.getString(getFolderIdentifierIndex(cursor));
        // The id and folder path are combined into a key. A row is the current one when this key
        // equals selectedMessageId.
        String iterKey = getUniqueMsgId(msgId, msgPath);
        boolean isCurrentIter = selectedMessageId != null && selectedMessageId.equals(iterKey);

        long timestamp = cursor.getLong(cursor.getColumnIndex(getDateSentColumn()));
        // The shared date field is overwritten for every row, so the value is formatted right
        // after it is set.
        date.setTime(timestamp);

        String text = dateFormatter.format(date, 1);
        holder.timeView.setText(text);

        bindExtras(holder);

        // A new listener is created on each bind because a recycled checkbox now belongs to a
        // different position.
        holder.checkBox.setOnClickListener(new PositionClickListener(position));

        // The current row is marked checked only on a tablet in landscape, and its checkbox is
        // cleared. Every other row is unchecked, so a recycled view does not stay highlighted.
        if (view instanceof Checkable) {
            if (isCurrentIter) {
                if (isTablet && isLandscape) {
                    Checkable vc = (Checkable) view;
                    vc.setChecked(true);
                }
                holder.checkBox.setChecked(false);
            } else {
                ((Checkable) view).setChecked(false);
            }
        }

        bindSenderAddress(holder, cursor, position, trustedIdCheck);

        // A flag counts as true only when its column holds 1. Any other value reads as false.
        boolean seen = cursor.getInt(cursor.getColumnIndex("seen")) == 1;
        boolean answered = cursor.getInt(cursor.getColumnIndex("answered")) == 1;
        boolean forwarded = cursor.getInt(cursor.getColumnIndex("forwarded")) == 1;
        boolean hasAttachments = cursor.getInt(cursor.getColumnIndex("has_attachments")) == 1;

        if (searchMode) {
            String folderDisplayName = Folder.getDisplayName(mContext, cursor.getString(cursor.getColumnIndex("path")));
            holder.folderText.setText(folderDisplayName);
        }

        setReadState(holder, seen);

        setStatusIcons(holder, answered, forwarded, hasAttachments);

        // Branding is bound last because showLogo and hideLogo change the visibility of
        // senderView, which was bound just above.
        loadBranding(holder, cursor, position);
    }

    /**
     * Ad and news rows keep their data in message columns: sender is the title, attachment_meta is
     * the type label, reply_to is the logo URL, recipients is the click URL and answered is the ad
     * position.
     */
    private void bindAd(final View view, final Cursor cursor) {

        final String sender = cursor.getString(cursor.getColumnIndex("sender"));
        final String subject = cursor.getString(cursor.getColumnIndex("subject"));
        final AdViewHolder holder = (AdViewHolder) view.getTag();
        // News rows first show the sender as body text. If the logo fails to load, loadAdLogo
        // replaces that text with the subject.
        if (isNews(cursor)) {
            holder.adText.setText(sender);
        } else {
            holder.adText.setText(subject);
        }
        holder.titleText.setText(TextUtils.isEmpty(sender) ? "" : sender);
        holder.viewType.setText(cursor.getString(cursor.getColumnIndex("attachment_meta")));
        holder.messageId = String.valueOf(cursor.getInt(cursor.getColumnIndex("_id")));
        holder.replyTo = cursor.getString(cursor.getColumnIndex("reply_to"));
        holder.clickUrl = cursor.getString(cursor.getColumnIndex("recipients"));
        holder.adPosition = cursor.getString(cursor.getColumnIndex("answered"));
        final boolean seen = cursor.getInt(cursor.getColumnIndex("seen")) == 1;

        // The account id is captured when the row is bound, and the click handlers below use that
        // value.
        final String accountId = accountManager.getActiveAccount().getMd5Hash();

        applyAdFont(holder, seen);
        loadAdLogo(holder, subject, cursor);

        // The listeners read the holder at click time, so they act on whichever row was bound to
        // this view last.
        holder.closeButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteAd(holder, accountId);
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAd(holder, accountId);
            }
        });
        // The answered column must hold an integer string, or Integer.valueOf throws. This call
        // runs on every bind, and trackAdView drops any repeats.
        trackAdView(holder.titleText.getText().toString(), holder.replyTo, holder.messageId, holder.adText.getText().toString(), holder.viewType.getText().toString(), AdPosition.indexOfValue(Integer.valueOf(holder.adPosition).intValue()));
    }

    private void trackAdView(String title, String replyTo, String messageId, String adText, String viewType, int adPosition) {
        // Each ad position is reported once for the active account. For example, after position
        // index 2 is recorded in the user preferences, later binds at index 2 send no event.
        if(!accountManager.getActiveAccount().getUserPreferences(mContext).getTrackedAds().contains(adPosition) ) {
            String currentScreenName = tealiumTrackingManager.getCurrentScreenName();
            //Setting page view to inbox, if not already done
            if(currentScreenName != null && !currentScreenName.equals(TealiumTrackingManager.ScreenNames.forFolder("INBOX"))) {
                tealiumTrackingManager.trackPageView(TealiumTrackingManager.ScreenNames.forFolder("INBOX"), accountManager.getActiveAccount(), accountManager.getAccounts(true).size(), null);
            }

            // The event is sent before the position is recorded. Both steps happen only when the
            // position was not yet tracked.
            tealiumTrackingManager.trackEvent(TealiumTrackingManager.TealiumEvents.adViewed(), TealiumTrackingManager.buildAdParameters( accountManager.getActiveAccount(), title, replyTo, messageId, adText, viewType, adPosition));
            accountManager.getActiveAccount().getUserPreferences(mContext).addTrackedAd(adPosition);
        }
    }

    private void openAd(final AdViewHolder holder, final String accountId) {
        // An ad with an empty click URL does nothing on click and is not tracked.
        if (!TextUtils.isEmpty(holder.clickUrl)) {
            preferences.setStopInteractiveMediaAdsSession(false);
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(holder.clickUrl)));
            // Sets seen to 1 on the ad's row in the Drafts content URI, so a later bind draws the
            // ad in normal weight.
            markAdSeen(mContext, holder, accountId);

            Logger.d("AD_POSITION", "position:" + holder.adPosition);
            String currentScreenName = tealiumTrackingManager.getCurrentScreenName();
            //Setting page view to inbox, if not already done
            if(currentScreenName != null && !currentScreenName.equals(TealiumTrackingManager.ScreenNames.forFolder("INBOX"))) {
                tealiumTrackingManager.trackPageView(TealiumTrackingManager.ScreenNames.forFolder("INBOX"), accountManager.getActiveAccount(), accountManager.getAccounts(true).size(), null);
            }

            tealiumTrackingManager.trackEvent(TealiumTrackingManager.TealiumEvents.adClicked(), TealiumTrackingManager.buildAdParameters( accountManager.getActiveAccount(), holder.titleText.getText().toString(), holder.replyTo, holder.messageId, holder.adText.getText().toString(), holder.viewType.getText().toString(), AdPosition.indexOfValue(Integer.valueOf(holder.adPosition).intValue())));
        }
    }

    private void deleteAd(final AdViewHolder holder, final String accountId) {
        // Deletes the ad row, matched by id and account, from the Drafts content URI. The tracking
        // call below still reads the holder's text, which the views keep after the delete.
        mContext.getContentResolver().delete(Contract.Messages.Drafts.CONTENT_URI,
                "_id =? AND account=?", new String[]{holder.messageId, accountId});

        String currentScreenName = tealiumTrackingManager.getCurrentScreenName();
        //Setting page view to inbox, if not already done
        if(currentScreenName != null && !currentScreenName.equals(TealiumTrackingManager.ScreenNames.forFolder("INBOX"))) {
            tealiumTrackingManager.trackPageView(TealiumTrackingManager.ScreenNames.forFolder("INBOX"), accountManager.getActiveAccount(), accountManager.getAccounts(true).size(), null);
        }

        tealiumTrackingManager.trackEvent(TealiumTrackingManager.TealiumEvents.adClosed(), TealiumTrackingManager.buildAdParameters( accountManager.getActiveAccount(), holder.titleText.getText().toString(), holder.replyTo, holder.messageId, holder.adText.getText().toString(), holder.viewType.getText().toString(), AdPosition.indexOfValue(Integer.valueOf(holder.adPosition).intValue())));
    }

    private void markAdSeen(Context context, AdViewHolder holder, String accountId) {
        ContentValues values = new ContentValues();

        values.put("seen", 1);
        context.getContentResolver().update(Contract.Messages.Drafts.CONTENT_URI, values,
                "_id =? AND account=?", new String[]{holder.messageId, accountId});
    }

    private void applyAdFont(AdViewHolder holder, boolean seen) {
        // Both branches set a typeface because a recycled view may still carry the previous row's
        // weight.
        FontFamily telegrotesk = ViewFontUtils.getFontFamily("telegrotesk");

        if (!seen) {
            holder.titleText.setTypeface(telegrotesk.getTypeface(FontStyle.BOLD));
            holder.adText.setTypeface(telegrotesk.getTypeface(FontStyle.BOLD));
        } else {
            holder.titleText.setTypeface(telegrotesk.getTypeface(FontStyle.NORMAL));
            holder.adText.setTypeface(telegrotesk.getTypeface(FontStyle.NORMAL));
        }
    }

    /**
     * The request containers are kept so that a rebind can cancel loads still running for the
     * view's previous row.
     */
    private static class MessageViewHolder extends ViewHolder {
        ImageView respondedIcon;
        ImageView forwardedIcon;
        View brandingFader;

        ImageView sealImage;
        ImageView logoImage;
        ImageLoader.ImageContainer sealRequest, logoRequest;
        TextView folderText;
    }

    /**
     * Does not extend ViewHolder, so bindAd reads it straight from the view tag and never calls
     * getViewHolder.
     */
    private static class AdViewHolder {
        TextView titleText;
        TextView adText;
        TextView viewType;
        LinearLayout closeButtonLayout;
        String messageId;
        String replyTo;
        String clickUrl;
        String adPosition;
        ImageView brandingLogo;
        ImageLoader.ImageContainer adLogoRequest;
    }

    @Override
    protected void bindSenderAddress(ViewHolder holder, Cursor cursor, int position, String trustedIdCheck) {
        // The address comes from the base class lookup by position and the sender value, and the
        // overload above then sets the text.
        MessageAddress result = getAddress(position, trustedIdCheck);
        bindSenderAddress(holder, result);
    }

    @Override
    public Cursor swapCursor(Cursor newCursor) {
        // The cache is cleared after the swap because positions in the new cursor may hold
        // different messages.
        Cursor result = super.swapCursor(newCursor);
        resultCache.clear();
        return result;
    }

    /**
     * Keeps the first result stored for each position. If position 4 first caches result A, a
     * later call at position 4 with result B returns A until the cache is cleared. A null result
     * returns null and stores nothing.
     */
    private TrustedDialogResult cacheResult(int position, TrustedDialogResult result) {
        if(result == null || "null".equals(result)) {
            result = null;
        } else {
            TrustedDialogResult cached = resultCache.get(position);
            if (cached == null) {
                resultCache.put(position, result);
            } else {
                result = cached;
            }
        }
        return result;
    }

    private void setStatusIcons(MessageViewHolder holder, boolean answered, boolean forwarded, boolean hasAttachments) {
        // The attachment icon becomes INVISIBLE and keeps its space, while the answered and
        // forwarded icons become GONE and release theirs.
        holder.respondedIcon.setVisibility(answered ? View.VISIBLE : View.GONE);
        holder.forwardedIcon.setVisibility(forwarded ? View.VISIBLE : View.GONE);
        holder.attachmentIcon.setVisibility(hasAttachments ? View.VISIBLE : View.INVISIBLE);
    }

    private void loadBranding(final MessageViewHolder holder, Cursor cursor, int position) {
        //hide views
        holder.brandingFader.setVisibility(View.GONE);
        holder.sealImage.setVisibility(View.GONE);
        holder.logoImage.setVisibility(View.GONE);

        //stop requests
        if (holder.sealRequest != null) holder.sealRequest.cancelRequest();
        if (holder.logoRequest != null) holder.logoRequest.cancelRequest();

        //remove old images
        if (holder.sealImage != null) holder.sealImage.setImageDrawable(null);
        if (holder.logoImage != null) holder.logoImage.setImageDrawable(null);

        TrustedDialogResult trustedResult = null;
        // Trust data is built only when the check id is neither empty nor the literal string
        // "null". Otherwise both the seal and the logo are hidden.
        String checkId = cursor.getString(cursor.getColumnIndex("td_result_check_id"));
        if (!TextUtils.isEmpty(checkId) && !"null".equals(checkId)) {
            String pathId = cursor.getString(cursor.getColumnIndex("td_result_path_id"));
            boolean boFlag = cursor.getInt(cursor.getColumnIndex("td_result_bo_flag")) == 1;
            boolean biFlag = cursor.getInt(cursor.getColumnIndex("td_result_bi_flag")) == 1;
            boolean eoFlag = cursor.getInt(cursor.getColumnIndex("td_result_eo_flag")) == 1;
            boolean eiFlag = cursor.getInt(cursor.getColumnIndex("td_result_ei_flag")) == 1;
            trustedResult = new TrustedDialogResult(checkId, pathId, boFlag, biFlag, eoFlag, eiFlag);
            trustedResult = cacheResult(position, trustedResult);
        }

        if (trustedResult != null) {
            IconSet iconSet = trustedResult.getIconSet(5);
            // The seal and the logo are decided on their own. For each, a null bitmap or a load
            // error hides that image.
            if (trustedResult.isEnabledIn()) {
                String sealUrl = iconSet.getIncomingIconUrl();
                // The image loader may call onResponse at once with a cached or null bitmap and
                // call it again later. A null bitmap hides the seal, and a later bitmap shows it.
                holder.sealRequest = imageLoader.get(sealUrl, new com.android.volley.toolbox.ImageLoader.ImageListener() {
                    @Override
                    public void onResponse(com.android.volley.toolbox.ImageLoader.ImageContainer response, boolean isImmediate) {
                        if (response.getBitmap() != null) {
                            holder.sealImage.setImageBitmap(response.getBitmap());
                            showSeal(holder);
                        } else {
                            hideSeal(holder);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideSeal(holder);
                    }
                });
            } else {
                hideSeal(holder);
            }

            if (trustedResult.isBannerIn()) {
                String logoUrl = iconSet.getIncomingBadgeUrl();
                holder.logoRequest = imageLoader.get(logoUrl, new com.android.volley.toolbox.ImageLoader.ImageListener() {
                    @Override
                    public void onResponse(com.android.volley.toolbox.ImageLoader.ImageContainer response, boolean isImmediate) {
                        if (response.getBitmap() != null) {
                            holder.logoImage.setImageBitmap(response.getBitmap());
                            showLogo(holder);
                        } else {
                            hideLogo(holder);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideLogo(holder);
                    }
                });
            } else {
                hideLogo(holder);
            }
        } else {
            // With no trust result, hideLogo also makes the sender name visible again.
            hideLogo(holder);
            hideSeal(holder);
        }
    }

    private void loadAdLogo(final AdViewHolder holder, final String subject, final Cursor cursor) {
        // The previous logo request is cancelled and the text title restored before a new load
        // starts, so a recycled view does not show the last ad's logo. The reply_to value is used
        // as the image URL.
        if (holder.adLogoRequest != null) holder.adLogoRequest.cancelRequest();
        holder.brandingLogo.setVisibility(View.GONE);
        holder.brandingLogo.setImageDrawable(null);
        holder.titleText.setVisibility(View.VISIBLE);
        final boolean news = isNews(cursor);
        holder.adLogoRequest = imageLoader.get(holder.replyTo, new com.android.volley.toolbox.ImageLoader.ImageListener() {
            @Override
            public void onResponse(com.android.volley.toolbox.ImageLoader.ImageContainer response, boolean isImmediate) {
                // A null bitmap, as in an immediate answer that is not yet loaded, leaves the text
                // title in place.
                if (response.getBitmap() != null) {
                    holder.titleText.setVisibility(View.GONE);
                    holder.brandingLogo.setVisibility(View.VISIBLE);
                    holder.brandingLogo.setImageBitmap(response.getBitmap());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                holder.brandingLogo.setVisibility(View.GONE);
                holder.titleText.setVisibility(View.VISIBLE);

                // On failure a news row shows its subject in place of the sender text set in
                // bindAd.
                if(news) {
                    holder.adText.setText(subject);
                }
            }
        });
    }


    private void showSeal(MessageViewHolder holder) {
        holder.sealImage.setVisibility(View.VISIBLE);
    }

    private void hideSeal(MessageViewHolder holder) {
        holder.sealImage.setVisibility(View.GONE);
    }

    /**
     * The logo takes the place of the sender name, and the fader is shown with it.
     */
    private void showLogo(MessageViewHolder holder) {
        holder.senderView.setVisibility(View.GONE);
        holder.logoImage.setVisibility(View.VISIBLE);
        holder.brandingFader.setVisibility(View.VISIBLE);
    }

    private void hideLogo(MessageViewHolder holder) {
        holder.senderView.setVisibility(View.VISIBLE);
        holder.logoImage.setVisibility(View.GONE);
        holder.brandingFader.setVisibility(View.GONE);
    }

    @Override
    public int getItemViewType(int position) {
        Cursor cursor = getItem(position);
        // Returns -1 for a position with no row. Otherwise it returns the enum ordinal, which
        // falls in 0 to 2.
        return cursor == null ? -1 : getMessageType(cursor);
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    private int getMessageType(Cursor cursor) {
        int type;

        // A closed cursor counts as a message, so newView builds the message layout for it.
        if(cursor.isClosed()){
            type = MessageType.MESSAGE.ordinal();
        }else{
            String file = cursor.getString(cursor.getColumnIndex("msg_id"));
            // The msg_id must not be null. For example, "Ad_12" gives AD (0), "News_3" gives NEWS
            // (1), and any other value gives MESSAGE (2).
            type = file.startsWith("Ad_") ? MessageType.AD.ordinal() : file.startsWith("News_") ? MessageType.NEWS.ordinal() : MessageType.MESSAGE.ordinal() ;
        }

        return type;
    }

    private boolean isAd(Cursor cursor) {
        // isAd and isNews each classify the row again, so bindView may read msg_id twice for one
        // row.
        return getMessageType(cursor) == MessageType.AD.ordinal();
    }

    private boolean isNews(Cursor cursor) {
        return getMessageType(cursor) == MessageType.NEWS.ordinal();
    }
}
