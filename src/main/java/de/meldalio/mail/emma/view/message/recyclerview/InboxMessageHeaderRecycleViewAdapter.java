/*
 * Turns a cursor of inbox rows into a RecyclerView list of message headers with up to two ad or
 * news cards mixed in, and binds each row. initInboxItemList walks the cursor and builds an
 * InboxItem for each message, loading its attachment previews from the encrypted database. It
 * passes these items, together with the ad items, to setInboxItemsList, which places the ads. The
 * resulting mInboxItemList, not the cursor, then drives the item count, the view types and the
 * binding. swapCursor, removeRow and the mRowJustRemoved flag decide whether that list is rebuilt
 * or kept. Ad views, clicks and dismissals update the ads content provider and send tracking
 * events. Message rows also load trusted-dialog seal and logo images through the Volley
 * ImageLoader, and the results are cached per position.
 */
package de.meldalio.mail.emma.view.message.recyclerview;

import de.meldalio.mail.database.Contract;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import de.meldalio.mail.R;
import de.meldalio.mail.emma.view.message.recyclerview.model.InboxAdNewsItem;
import de.meldalio.mail.emma.view.message.recyclerview.model.InboxItem;
import de.meldalio.mail.tracking.TrackingManager;

import de.meldalio.mail.model.messaging.MessageAddress;
import de.meldalio.mail.model.messaging.Folder;
import de.meldalio.mail.model.messaging.Priority;
import mail.telekom.de.database.AttachmentPreviewQuery;
import de.meldalio.mail.database.DatabaseOpener;
import mail.telekom.de.tracking.events.PageType;
import mail.telekom.de.tracking.events.TrackingEvents;
import mail.telekom.de.tracking.events.TrackingViewNames;
import mail.telekom.de.util.FontHelper;
import mail.telekom.de.util.Logger;
import mail.telekom.de.util.font.Font;
import mail.telekom.de.util.font.FontWeight;

import java.util.ArrayList;

import javax.inject.Inject;

import mail.telekom.de.model.advertising.ads.AdPosition;
import mail.telekom.de.model.authentication.TelekomAccount;
import mail.telekom.de.model.branding.IconSet;
import mail.telekom.de.model.branding.TrustedDialogResult;
import mail.telekom.de.model.preferences.EmmaPreferences;

/**
 * {@link RecyclerView.Adapter} that can display a cursor containing emails.
 */
public class InboxMessageHeaderRecycleViewAdapter extends BaseMessageHeaderRecycleViewAdapter {
    /**
     * Index passed to getIconSet for every branded message row in showInboxBranding.
     */
    public static final int TRUSTED_DIALOG_ICON_SET_INDEX = 5;

    /**
     * Trusted-dialog results keyed by adapter position. getCachedTdResult fills it, and every
     * cursor swap empties it so that entries for the old cursor's positions are not reused.
     */
    public final SparseArray<TrustedDialogResult> cacheTdResults = new SparseArray<>();

    /**
     * Rows actually displayed: messages in cursor order, ads inserted by setInboxItemsList, and
     * possibly a trailing null placeholder from showLoadingView. It stays null until
     * initInboxItemList runs with a cursor available.
     */
    public ArrayList<InboxItem> mInboxItemList;

    @Inject
    public EmmaPreferences emmaPreferences;

    @Inject
    public TrackingManager trackingManager;

    @Inject
    public DatabaseOpener dbOpener;

    public final boolean isSearch;
    public StringBuilder debugLogStb = new StringBuilder();
    public int debugMaxStbAppend = 0;

    /**
     * The account-type flag is read once here and, together with showPreviews, decides whether
     * message previews are shown. If getCursor() returns null at this point, the item list stays
     * null until a swap builds it.
     */
    public InboxMessageHeaderRecycleViewAdapter(final Context context, boolean isSearch, boolean showPreviews) {
        super(context);
        this.isSearch = isSearch;
        this.showPreviews = showPreviews;
        this.isSpicaAccount = emmaAccountManager.getActiveAccount() instanceof TelekomAccount;
        initInboxItemList();
    }

    public ArrayList<InboxItem> getInboxItemList() {
        return mInboxItemList;
    }

    /**
     * An index past the end is clamped to the last item, so with size 5 an index of 7 returns item
     * 4. A negative index, an empty list or a null list returns null, and so does a null
     * placeholder entry.
     */
    public InboxItem getInboxItemAtIndex(int index) {
        if (mInboxItemList != null) {
            if (index >= mInboxItemList.size()) {
                index = mInboxItemList.size() - 1;
            }
            if (mInboxItemList.size() > 0 && index >= 0 && index < mInboxItemList.size()) {
                return mInboxItemList.get(index);
            }
        }
        Logger.debug("InboxMessageHeaderRecycleViewAdapter",
                "Returning null. index= " + index + " mInboxItemListSize=" + (mInboxItemList != null ? mInboxItemList.size() : 0));
        return null;
    }

    /**
     * Returns an empty string instead of null when there is no item at the position.
     */
    public String getMessageIdFromViewHolder(int position) {
        InboxItem inboxItem = getInboxItemAtIndex(position);
        if (inboxItem != null) {
            return inboxItem.getSpicaMsgId();
        }
        Logger.debug("InboxMessageHeaderRecycleViewAdapter", "No spica messageId found");
        return "";
    }

    /**
     * The ordinals double as view-type ids: AD is 0, NEWS is 1 and MESSAGE is 2; the value 3 is
     * used separately for the loading placeholder.
     */
    public enum InboxItemType {
        AD, NEWS, MESSAGE
    }

    @Override
    public int getItemViewType(Cursor cursor) {
        return super.getItemViewType(cursor);
    }

    @Override
    public int getItemViewType(int position) {
        // An out-of-range position, an empty list or a null list reports MESSAGE; a null entry, as
        // appended by showLoadingView, reports 3, so onCreateViewHolder builds a
        // LoadMoreViewHolder for it.
        if (mInboxItemList == null || mInboxItemList.size() == 0 || position < 0 || position > (mInboxItemList.size() - 1)) {
            return InboxItemType.MESSAGE.ordinal();
        }
        return mInboxItemList != null ? mInboxItemList.get(position) != null ? mInboxItemList.get(position).getViewType() : 3 : InboxItemType.MESSAGE.ordinal();
    }

    @Override
    public Cursor swapCursor(Cursor cursor) {
        // After removeRow, the next swap takes the silent path, which keeps the locally edited
        // item list.
        if (mRowJustRemoved) {
            mRowJustRemoved = false;
            return swapCursorSilently(cursor);
        } else {
            // On a normal swap the item list is only built here when it is still null; an existing
            // list is rebuilt through updateItemList.
            Cursor result = super.swapCursor(cursor);
            // Position-keyed trusted-dialog results are dropped because positions now refer to
            // rows of the new cursor.
            cacheTdResults.clear();
            if (mInboxItemList == null || mRowJustRemoved) { //only here do a complete list refresh
                initInboxItemList();
                mRowJustRemoved = false;
            }

            return result;
        }
    }

    @Override
    public Cursor swapCursorSilently(Cursor cursor) {
        // Goes through the base class's silent swap and keeps an existing item list, including
        // rows that removeRow took out locally.
        Cursor result = super.swapCursorSilently(cursor);
        cacheTdResults.clear();
        if (mInboxItemList == null) { //only here do a complete list refresh
            initInboxItemList();
            mRowJustRemoved = false;
        }
        return result;
    }

    /**
     * Rebuilds the whole list from the current cursor and refreshes every row, which drops any
     * loading placeholder and any local removals.
     */
    @Override
    public void updateItemList() {
        initInboxItemList();
        this.notifyDataSetChanged();
    }

    /**
     * The cursor's position is used as the index into mInboxItemList, so it addresses the merged
     * list with ads rather than cursor rows alone. Any exception is caught and logged, so a
     * failing row is left unbound and the rest still bind.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, Cursor cursor) {
        try {
            // A missing or closed cursor leaves the holder untouched.
            if (cursor == null || cursor.isClosed()) {
                return;
            }

            int position = cursor.getPosition();

            if(mInboxItemList != null && !mInboxItemList.isEmpty()) {
                InboxItem mInboxItem = mInboxItemList.get(position);

                // The item's type, not the holder's, chooses the ad path; a holder of another type
                // causes a ClassCastException, which the catch below logs.
                if (mInboxItem instanceof InboxAdNewsItem) {
                    bindAdView((AdViewHolder) holder, (InboxAdNewsItem) mInboxItem);
                } else if (holder instanceof InboxMessageHeaderViewHolder) {
                    // The checkbox is visible on every message row while the multi-selector has at
                    // least one selected item.
                    if (mMultiSelector.getSelectedItemCount() > 0) {
                        ((InboxMessageHeaderViewHolder) holder).checkBox.setVisibility(View.VISIBLE);
                    } else {
                        ((InboxMessageHeaderViewHolder) holder).checkBox.setVisibility(View.GONE);
                    }
                    bindMessageView((InboxMessageHeaderViewHolder) holder, mInboxItem, position);
                } else {
                    Log.e("DTAG", "Can not bind view, holder is of type " + holder.getClass().toString());
                }
            }
        } catch (Exception ex) {
            Log.e("DTAG", "Can not bind view holder", ex);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;

        // View types 0 and 1 share the ad layout, 3 gets the loading row, and any other value
        // becomes a message row whose layout depends on isSearch.
        if (viewType == InboxItemType.AD.ordinal() || viewType == InboxItemType.NEWS.ordinal()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.content_messagelist_listview_ad_item, parent, false);
            holder = new AdViewHolder(view);
        } else if (viewType == 3) {
            View view = inflater.inflate(R.layout.loading_more_layout, parent, false);
            holder = new LoadMoreViewHolder(view);
        } else {
            InboxMessageHeaderViewHolder itemViewHolder;
            if (isSearch) {
                View view = inflater.inflate(R.layout.content_messagelist_listview_search_item, parent, false);
                itemViewHolder = new InboxMessageHeaderViewHolder(view);
                // Only the search layout has a folder label; inbox rows leave folder null.
                itemViewHolder.folder = view.findViewById(R.id.content_messagelist_listview_folder);
            } else {
                View view = inflater.inflate(R.layout.content_messagelist_listview_inbox_item, parent, false);
                itemViewHolder = new InboxMessageHeaderViewHolder(view);
            }
            holder = itemViewHolder;
        }

        return holder;
    }

    /**
     * After the base removal, the same index is removed from the item list and mRowJustRemoved is
     * set, so the next swapCursor takes the silent path and keeps this edited list. An index
     * beyond the list leaves both the list and the flag unchanged.
     */
    @Override
    public void removeRow(int position) {
        super.removeRow(position);
        if (position < mInboxItemList.size()) {
            mInboxItemList.remove(position);
            mRowJustRemoved = true;
        }
    }

    /**
     * Walks every cursor row from the first, sorting ad and news rows into one list and messages
     * into another, then merges them with setInboxItemsList. It moves the adapter's own cursor and
     * leaves it past the last row. With no cursor, the existing list stays as it is.
     */
    private void initInboxItemList() {
        Cursor cursorTemp = getCursor();

        if (cursorTemp == null) {
            return;
        }
        cursorTemp.moveToFirst();
        ArrayList<InboxItem> tempMessageList = new ArrayList<>();
        ArrayList<InboxAdNewsItem> tempAdsItemList = new ArrayList<>();
        debugLogStb = new StringBuilder();
        debugMaxStbAppend = 0;

        for (int i = 0; i < cursorTemp.getCount(); i++) {

            int viewType = getItemViewType(cursorTemp);
            if (viewType == InboxItemType.AD.ordinal() || viewType == InboxItemType.NEWS.ordinal()) {
                InboxAdNewsItem inboxAdNewsItem = new InboxAdNewsItem(cursorTemp);
                tempAdsItemList.add(inboxAdNewsItem);
            } else {
                // Each message row runs its own attachment-preview query against the encrypted
                // database, and the preview cursor is closed as soon as the InboxItem has been
                // built from it.
                String msgId = cursorTemp.getString(cursorTemp.getColumnIndex("msg_id"));
                Cursor atPreview = AttachmentPreviewQuery.query(dbOpener.getEncryptedDatabase(), msgId);
                InboxItem inboxItem = new InboxItem(cursorTemp, atPreview, isSearch);
                atPreview.close();
                tempMessageList.add(inboxItem);
            }
            if(debugMaxStbAppend < 10) appendCursorContentToLog("InitInbox", cursorTemp, i);
            cursorTemp.moveToNext();
        }
        // The merged result replaces the previous list as a new ArrayList, so later edits by
        // removeRow or the loading placeholder act on that copy.
        mInboxItemList = new ArrayList<>(setInboxItemsList(tempMessageList, tempAdsItemList));

    }

    private void appendCursorContentToLog(String initInbox, Cursor cursorTemp, int i) {
    }

    private void appendItemBoxContentToLog(String where, ArrayList<InboxItem> inboxItems) {
    }

    /**
     * Ads are merged only in non-premium use and only when there are one or two of them. With
     * three or more ads, or in premium mode, the messages are returned alone and every ad is left
     * out.
     */
    private ArrayList<InboxItem> setInboxItemsList(ArrayList<InboxItem> messagesList, ArrayList<InboxAdNewsItem> adsItemList) {
        ArrayList<InboxItem> mList;
        if (!emmaPreferences.isUseAppAsPremium()) {
            switch (adsItemList.size()) {
                case 0:
                    mList = messagesList;
                    break;
                case 1:
                    mList = addOneAdToEmailsList(messagesList, adsItemList.get(0));
                    break;
                case 2:
                    mList = addTwoAdsToEmailList(messagesList, adsItemList.get(0), adsItemList.get(1));
                    break;
                default:
                    mList = messagesList;
            }
        } else {
            mList = messagesList;
        }
        return mList;
    }

    /**
     * Inserts into and returns the same list. With more than 9 messages the ads land at indexes 3
     * and 11: for 12 messages, ad1 goes to index 3 (13 items) and then ad2 to index 11 (14 items).
     * With 4 to 9 messages ad2 is appended at the end, so 5 messages put the ads at 3 and 6. With
     * 1 to 3 messages only ad1 is appended and ad2 is dropped, and with no messages no ad is
     * added.
     */
    private ArrayList<InboxItem> addTwoAdsToEmailList(ArrayList<InboxItem> messagesList, InboxItem adItem1, InboxItem adItem2) {
        if (messagesList.size() == 0) {
            return messagesList;
        } else if (messagesList.size() > 9) {
            messagesList.add(3, adItem1);
            messagesList.add(11, adItem2);
        } else if (messagesList.size() > 3) {
            messagesList.add(3, adItem1);
            messagesList.add(adItem2);
        } else {
            messagesList.add(adItem1);
        }
        return messagesList;
    }

    /**
     * Four or more messages put the ad at index 3, ahead of the fourth message; one to three
     * messages get it appended; an empty list stays empty.
     */
    private ArrayList<InboxItem> addOneAdToEmailsList(ArrayList<InboxItem> messagesList, InboxItem adsItem) {
        if (messagesList.size() == 0) {
            return messagesList;
        } else if (messagesList.size() > 3) {
            messagesList.add(3, adsItem);
        } else {
            messagesList.add(adsItem);
        }
        return messagesList;
    }

    @Override
    public Cursor getItem(int position) {
        return super.getItem(position);
    }


    @Override
    public int getItemCount() {
        // Counts the merged list, so ads and a loading placeholder are rows too; with no list
        // there are zero rows.
        return (mInboxItemList != null ? mInboxItemList.size() : 0);
    }

    //LOAD MORE VIEW HOLDER
    public class LoadMoreViewHolder extends BaseViewHolder {
        public LoadMoreViewHolder(View itemView) {
            super(itemView);
            FontHelper.applyFont(itemView);
        }
    }

    /**
     * Appends a null entry as the loading placeholder, which getItemViewType reports as 3. A
     * trailing null that is already present is not added twice, and an empty or missing list gets
     * no placeholder.
     */
    @Override
    public void showLoadingView() {
        if (mInboxItemList == null || mInboxItemList.size() == 0) {
            return;
        }
        int lastVisibleItem = mInboxItemList.size() - 1;
        if (mInboxItemList.get(lastVisibleItem) != null) {
            mInboxItemList.add(null);
        }
        notifyDataSetChanged();
    }

    /**
     * Removes a trailing null placeholder. The removed index equals the new size: with 21 entries,
     * the null at 20 is removed and item 20 is reported as removed.
     */
    @Override
    public void hideLoadingView() {
        if (mInboxItemList != null && !mInboxItemList.isEmpty()) {
            int lastVisibleItem = mInboxItemList.size() - 1;
            if (mInboxItemList.get(lastVisibleItem) == null) {
                mInboxItemList.remove(lastVisibleItem);
                InboxMessageHeaderRecycleViewAdapter.this.notifyItemRemoved(mInboxItemList.size());
            }
        }
    }

    /**
     * Holds an ad or news card's views plus the data bindAdView copies in for the click handlers;
     * logoRequest keeps the pending logo download so that a rebind can cancel it.
     */
    public class AdViewHolder extends BaseMessageHeaderViewHolder {
        public final TextView title;
        public final TextView content;
        public final TextView type;
        public final LinearLayout removeAd;
        public ImageView logo;
        public String ad;
        public String logoUrl;
        public String clickUrl;
        public String positionString;
        public ImageLoader.ImageContainer logoRequest;

        public AdViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.adsview_messagelist_title_text);
            content = itemView.findViewById(R.id.adsview_messagelist_ad_text);
            logo = itemView.findViewById(R.id.adsview_messagelist_branding_logo);
            type = itemView.findViewById(R.id.adsview_messagelist_view_type);
            removeAd = itemView.findViewById(R.id.adsview_messagelist_close_button_layout);
        }

        public String getTitle() {
            return title.getText().toString();
        }

        public String getContent() {
            return content.getText().toString();
        }

        public ImageView getLogo() {
            return logo;
        }

        public String getType() {
            return type.getText().toString();
        }

        public String getAd() {
            return ad;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public String getPositionString() {
            return positionString;
        }
    }

    /**
     * Fills an ad card and wires its close and click handlers, using the active account's md5Hash
     * as read at bind time. News cards show the title in the content line, while ad cards show the
     * ad text.
     */
    private void bindAdView(final AdViewHolder holder, final InboxAdNewsItem inboxAdNewsItem) {
        String adTitle = inboxAdNewsItem.getAdTitle();
        final String adContent = inboxAdNewsItem.getAdContent();
        boolean adSeen = inboxAdNewsItem.isSeen();

        if (inboxAdNewsItem.isNews()) {
            holder.content.setText(adTitle);
        } else {
            holder.content.setText(adContent);
        }


        if (!TextUtils.isEmpty(adTitle)) {
            holder.title.setText(adTitle);
        } else {
            holder.title.setText("");
        }

        holder.type.setText(inboxAdNewsItem.getKeyType());
        holder.ad = inboxAdNewsItem.getAd();
        holder.logoUrl = inboxAdNewsItem.getLogoUrl();
        holder.clickUrl = inboxAdNewsItem.getClickUrl();
        holder.positionString = inboxAdNewsItem.getPositionString();

        final String md5Hash = emmaAccountManager.getActiveAccount().getMd5Hash();

        highlightSeenAd(holder, adSeen);

        displayAdLogo(holder, adContent, inboxAdNewsItem);

        // The close button removes the stored ad row, a tap on the card opens it, and any
        // long-click listener is cleared.
        holder.removeAd.setOnClickListener(v -> removeAd(holder, md5Hash));

        holder.mView.setOnClickListener(v -> openAd(holder, md5Hash));

        holder.mView.setOnLongClickListener(null);

        // The position string is parsed as an integer and looked up in AdPosition to get the index
        // used for tracking; a non-numeric string throws, and onBindViewHolder's catch logs it.
        int adIndex = AdPosition.indexOfValue(Integer.valueOf(holder.positionString));
        trackAdIfUntracked(holder.title.getText().toString(), holder.logoUrl, holder.ad, holder.content.getText().toString(), holder.type.getText().toString(), adIndex);
    }

    private void trackAdIfUntracked(String title, String logoUrl, String ad, String content, String type, int index) {
        // Runs only when shouldTrackAdsAndNews returns false for this account and index; it then
        // sends a show event and records the index with addTrackedAd.
        if (!trackingManager.shouldTrackAdsAndNews(emmaAccountManager.getActiveAccount(), index)) {
            String lastTrackedView = trackingManager.getLastTrackedView();

            // Before the ad event, the inbox list view is tracked again if the last tracked view
            // was another page; when there is no last view, nothing extra is sent. openAd and
            // removeAd repeat this step.
            if (lastTrackedView != null && !lastTrackedView.equals(TrackingViewNames.getViewName("INBOX", PageType.LIST))) {
                trackingManager.trackViewWithWebtrekk(TrackingViewNames.getViewName("INBOX", PageType.LIST), emmaAccountManager.getActiveAccount(), emmaAccountManager.getAccounts(true).size(), null, null, null, null);
            }
            trackingManager.trackAdsAndNewsWithWebtrekk(
                    TrackingEvents.TrackingActions.adAction("show"),
                    emmaAccountManager.getActiveAccount(),
                    title,
                    logoUrl,
                    ad,
                    content,
                    type,
                    index);
            emmaAccountManager.getActiveAccount().getUserPreferences(context).addTrackedAd(index);
        }
    }

    private void displayAdLogo(final AdViewHolder holder, final String adContent, final InboxAdNewsItem inboxAdNewsItem) {
        // Resets the card to show the title without a logo and cancels any earlier request for
        // this holder, so a recycled card does not receive a previous ad's logo.
        if (holder.logoRequest != null) holder.logoRequest.cancelRequest();
        holder.logo.setVisibility(View.GONE);
        holder.logo.setImageDrawable(null);
        holder.title.setVisibility(View.VISIBLE);
        holder.logoRequest = imageLoader.get(holder.logoUrl, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                // The ImageLoader can answer with a null bitmap before the download completes; the
                // title then stays visible until a real bitmap arrives.
                Bitmap logo = response.getBitmap();
                if (logo != null) {
                    holder.title.setVisibility(View.GONE);
                    holder.logo.setVisibility(View.VISIBLE);
                    holder.logo.setImageBitmap(logo);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                holder.logo.setVisibility(View.GONE);
                holder.title.setVisibility(View.VISIBLE);
                // When a news card's logo fails to load, its content line switches from the title
                // to the content text.
                if (inboxAdNewsItem.isNews()) {
                    holder.content.setText(adContent);
                }
            }
        });
    }

    /**
     * Does nothing without a click URL. Otherwise it opens the URL in an ACTION_VIEW activity,
     * marks the ad as seen and sends an open event. Integer.parseInt throws on a non-numeric
     * position string, and this method does not catch it.
     */
    private void openAd(AdViewHolder holder, String md5Hash) {
        if (!TextUtils.isEmpty(holder.clickUrl)) {
            emmaPreferences.setStopInteractiveMediaAdsSession(false);
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(holder.clickUrl)));

            markAdAsSeen(mContext, holder, md5Hash);

            String lastTrackedView = trackingManager.getLastTrackedView();

            if (lastTrackedView != null && !lastTrackedView.equals(TrackingViewNames.getViewName("INBOX", PageType.LIST))) {
                trackingManager.trackViewWithWebtrekk(TrackingViewNames.getViewName("INBOX", PageType.LIST), emmaAccountManager.getActiveAccount(), emmaAccountManager.getAccounts(true).size(), null, null, null, null);
            }
            trackingManager.trackAdsAndNewsWithWebtrekk(
                    TrackingEvents.TrackingActions.adAction("open"),
                    emmaAccountManager.getActiveAccount(),
                    holder.title.getText().toString(),
                    holder.logoUrl,
                    holder.ad,
                    holder.content.getText().toString(),
                    holder.type.getText().toString(),
                    AdPosition.indexOfValue(Integer.parseInt(holder.positionString)));
        }
    }

    /**
     * Sets seen to 1 on the stored ad row that matches the ad id and the account's md5Hash. The
     * in-memory item keeps its old flag until the list is rebuilt from a new cursor.
     */
    private void markAdAsSeen(Context context, AdViewHolder holder, String md5Hash) {
        ContentValues values = new ContentValues();
        values.put("seen", 1);
        context.getContentResolver().update(
                Contract.Ads.CONTENT_URI,
                values,
                "_id =? AND account=?",
                new String[]{holder.ad, md5Hash}
        );
    }

    private void removeAd(AdViewHolder holder, String md5Hash) {
        // Deletes the stored ad row for this ad id and md5Hash; the displayed item list is not
        // edited here.
        mContext.getContentResolver().delete(Contract.Ads.CONTENT_URI, "_id =? AND account=?", new String[]{holder.ad, md5Hash});

        String lastTrackedView = trackingManager.getLastTrackedView();
        if (lastTrackedView != null && !lastTrackedView.equals(TrackingViewNames.getViewName("INBOX", PageType.LIST))) {
            trackingManager.trackViewWithWebtrekk(TrackingViewNames.getViewName("INBOX", PageType.LIST), emmaAccountManager.getActiveAccount(), emmaAccountManager.getAccounts(true).size(), null, null, null, null);
        }

        trackingManager.trackAdsAndNewsWithWebtrekk(
                TrackingEvents.TrackingActions.adAction("remove"),
                emmaAccountManager.getActiveAccount(),
                holder.title.getText().toString(),
                holder.logoUrl,
                holder.ad,
                holder.content.getText().toString(),
                holder.type.getText().toString(),
                AdPosition.indexOfValue(Integer.parseInt(holder.positionString)));
    }

    private void highlightSeenAd(AdViewHolder holder, boolean seen) {
        // Unseen ads get a bold title and content, seen ads normal weight.
        Font telegroteskFont = FontHelper.getFont("telegrotesk");
        if (!seen) {
            holder.title.setTypeface(telegroteskFont.getTypeface(FontWeight.BOLD));
            holder.content.setTypeface(telegroteskFont.getTypeface(FontWeight.BOLD));
        } else {
            holder.title.setTypeface(telegroteskFont.getTypeface(FontWeight.NORMAL));
            holder.content.setTypeface(telegroteskFont.getTypeface(FontWeight.NORMAL));
        }
    }

    /**
     * Message row views. The constructor also points mView at the inner content layout and routes
     * attachment-strip clicks to the holder's own click and long-click handlers.
     */
    public class InboxMessageHeaderViewHolder extends BaseMessageHeaderViewHolder {
        public final ImageView iconAnswered;
        public final ImageView iconForwarded;
        public final ImageView iconPriority;
        public View mItemView;
        public LinearLayout messageAttachment;
        public TextView attachmentsExtra;
        public ConstraintLayout mainLayout;
        public View attachment1;
        public View attachment2;
        public View attachment3;
        public View attachment4;
        public TextView folder;
        public final ImageView sealImageView;
        public final ImageView logoImageView;
        public final View inboxBrandingFolder;
        public ImageLoader.ImageContainer sealImageContainer;
        public ImageLoader.ImageContainer logoImageContainer;

        public InboxMessageHeaderViewHolder(View itemView) {
            super(itemView);
            mItemView = itemView;

            this.textName = itemView.findViewById(R.id.content_messagelist_listview_txt_from);
            this.unreadMarker = itemView.findViewById(R.id.content_messagelist_listview_unread_marker);
            this.iconAttachment = itemView.findViewById(R.id.content_messagelist_listview_icon_anhang);
            this.textSubject = itemView.findViewById(R.id.content_messagelist_listview_txt_subject);
            this.textTime = itemView.findViewById(R.id.content_messagelist_listview_txt_time_stamp);
            this.checkBox = itemView.findViewById(R.id.content_messagelist_listview_checkbox);
            // Stays hidden until onBindViewHolder sees an active multi-selection.
            this.checkBox.setVisibility(View.GONE);
            this.status = itemView.findViewById(R.id.content_messagelist_listview_status);
            this.error = itemView.findViewById(R.id.content_messagelist_listview_error);
            this.sealImageView = itemView.findViewById(R.id.content_messagelist_listview_branding_seal);
            this.logoImageView = itemView.findViewById(R.id.content_messagelist_listview_branding_logo);
            this.inboxBrandingFolder = itemView.findViewById(R.id.inbox_branding_fader);
            this.iconAnswered = itemView.findViewById(R.id.content_messagelist_listview_icon_container_responded);
            this.iconForwarded = itemView.findViewById(R.id.content_messagelist_listview_icon_container_forwarded);
            this.iconPriority = itemView.findViewById(R.id.content_messagelist_listview_img_priority);
            this.textPreview = itemView.findViewById(R.id.content_messagelist_listview_txt_preview);
            messageAttachment = (LinearLayout) itemView.findViewById(R.id.content_messagelist_listview_ll_attachments_preview);
            attachmentsExtra = (TextView) itemView.findViewById(R.id.content_messagelist_listview_txt_extra_attachment);
            mainLayout = (ConstraintLayout) itemView.findViewById(R.id.content_messagelist_layout_main);
            attachment1 = itemView.findViewById(R.id.contract_messagelist_listview_attachment_1);
            attachment2 = itemView.findViewById(R.id.contract_messagelist_listview_attachment_2);
            attachment3 = itemView.findViewById(R.id.contract_messagelist_listview_attachment_3);
            attachment4 = itemView.findViewById(R.id.contract_messagelist_listview_attachment_4);

            if (isSearch) {
                this.folder = itemView.findViewById(R.id.content_messagelist_listview_folder);
            }
            // mView now refers to the inner content layout, which bindMessageView tests for
            // Checkable.
            this.mView = itemView.findViewById(R.id.content_messagelist_listview_ll_content);
            FontHelper.applyFont(mView);

            messageAttachment.setOnClickListener(this);
            messageAttachment.setOnLongClickListener(this);
        }
    }

    /**
     * Fills a message row. A row counts as selected when selectedUniqueMessageId equals the id
     * built from its message id and folder index, and it counts as checked when the multi-selector
     * marks this position. Either state gives a grey background; otherwise the background is
     * transparent.
     */
    private void bindMessageView(final InboxMessageHeaderViewHolder holder, InboxItem inboxItem, int position) {
        String senderAddress = inboxItem.getSenderAddress();
        String subject = inboxItem.getSubject();
        if(holder.iconPriority != null) {
            if (inboxItem.getPriority() == Priority.HIGH) {
                holder.iconPriority.setVisibility(View.VISIBLE);
            } else {
                holder.iconPriority.setVisibility(View.GONE);
            }
        }

        String spicaMsgId = inboxItem.getSpicaMsgId();
        holder.textSubject.setText(subject);

        String uniqueMsgId = getUniqueMsgId(spicaMsgId, inboxItem.getFolderIndex());
        boolean selected = !(selectedUniqueMessageId == null
                || !selectedUniqueMessageId.equals(uniqueMsgId));
        // date is a shared field that is reset for each row before formatting.
        date.setTime(inboxItem.getMessageDate());
        String timeString = dateFormat.format(date, 1);
        holder.textTime.setText(timeString);
        setDateVisibility(holder);
        holder.checkBox.setOnClickListener(new CheckBoxClicker(position));
        // Only in tablet landscape is a selected row drawn as checked. The checkbox is cleared
        // here and then set again from the multi-selector below.
        if (holder.mView instanceof Checkable) {
            if (selected) {
                if (isTablet && isLandscape) {
                    ((Checkable) holder.mView).setChecked(true);
                }
                holder.checkBox.setChecked(false);
            } else {
                ((Checkable) holder.mView).setChecked(false);
            }
        }
        boolean checked = false;

        if (mMultiSelector != null) {
            checked = mMultiSelector.isItemChecked(position);
        }
        holder.checkBox.setChecked(checked);

        // multi-select
        int color;
        if (selected || checked) {
            color = ContextCompat.getColor(mContext, R.color.grey_between_dark_and_bright);
        } else {
            color = Color.TRANSPARENT;
        }
        holder.mItemView.setBackgroundColor(color);

        bindDisplayName(holder, null, position, senderAddress);

        if (isSearch) {
            String keyPath = inboxItem.getKeyPath();
            holder.folder.setText(Folder.getDisplayName(mContext, keyPath));
        }
        highlightSeen(holder, inboxItem.isSeen());
        showInteractionIcons(holder, inboxItem.isAnswered(), inboxItem.isForwarded(), inboxItem.hasAttachment());

        showInboxBranding(holder, inboxItem, position);

        String messageTextPreview = inboxItem.getMessageTextPreview();
        // The preview text appears only when previews are enabled and the account flag from the
        // constructor is set.
        if (showPreviews && isSpicaAccount) {
            holder.textPreview.setVisibility(View.VISIBLE);
            holder.textPreview.setText(messageTextPreview);
        } else {
            holder.textPreview.setVisibility(View.GONE);
        }
        showAttachmentPreview(holder, inboxItem.getAttachmentPreviews(), inboxItem.hasAttachment());
    }

    private void showInteractionIcons(InboxMessageHeaderViewHolder holder, boolean replied, boolean forwarded, boolean hasAttachment) {
        holder.iconAnswered.setVisibility(replied ? View.VISIBLE : View.GONE);
        holder.iconForwarded.setVisibility(forwarded ? View.VISIBLE : View.GONE);
        holder.iconAttachment.setVisibility(hasAttachment ? View.VISIBLE : View.GONE);

    }

    /**
     * Bind the view with the correct image and sets the correct icons to the checked icons if the status fits.
     */
    private void showInboxBranding(InboxMessageHeaderViewHolder holder, InboxItem inboxItem, int position) {
        // Everything is hidden and the holder's pending image requests are cancelled first, so a
        // recycled row does not show the previous message's seal or logo.
        holder.inboxBrandingFolder.setVisibility(View.GONE);
        holder.sealImageView.setVisibility(View.GONE);
        holder.logoImageView.setVisibility(View.GONE);
        if (holder.sealImageContainer != null) {
            holder.sealImageContainer.cancelRequest();
        }
        if (holder.logoImageContainer != null) {
            holder.logoImageContainer.cancelRequest();
        }
        holder.sealImageView.setImageDrawable(null);
        holder.logoImageView.setImageDrawable(null);

        final TrustedDialogResult cachedTrustedDialogResult;
        String trustedDialogCheckId = inboxItem.getTdCheckId();
        // An empty check id, or the literal string "null", means there is no trusted-dialog data,
        // which hides both images.
        if (!TextUtils.isEmpty(trustedDialogCheckId) && !"null".equals(trustedDialogCheckId)) {
            cachedTrustedDialogResult = new TrustedDialogResult(
                    trustedDialogCheckId,
                    inboxItem.getTdPathId(),
                    inboxItem.isBo(),
                    inboxItem.isBi(),
                    inboxItem.isEo(),
                    inboxItem.isEi()
            );
        } else {
            cachedTrustedDialogResult = null;
        }
        // A result already cached for this position takes precedence over the one just built.
        TrustedDialogResult currentTdr = getCachedTdResult(position, cachedTrustedDialogResult);
        if (currentTdr != null) {
            final IconSet iconSet = currentTdr.getIconSet(TRUSTED_DIALOG_ICON_SET_INDEX);

            // Seal and logo load independently: the seal from the incoming icon URL and the logo
            // from the incoming badge URL, both taken from the same icon set.
            if (currentTdr.isEnabledIn() ) {
                String sealUrl = iconSet.getIncomingIconUrl();
                holder.sealImageContainer = imageLoader.get(sealUrl, new ImageLoader.ImageListener() {
                    @Override
                    public void onErrorResponse(VolleyError e) {
                        hideBrandingSeal(holder);
                    }

                    @Override
                    public void onResponse(ImageLoader.ImageContainer response, boolean arg1) {
                        if (response.getBitmap() != null) {
                            holder.sealImageView.setImageBitmap(response.getBitmap());
                            showBrandingSeal(holder);
                        } else {
                            hideBrandingSeal(holder);
                        }
                    }
                });
            } else {
                hideBrandingSeal(holder);
            }

            if (currentTdr.isBannerIn()) {
                String bannerUrl = iconSet.getIncomingBadgeUrl();
                holder.logoImageContainer = imageLoader.get(bannerUrl, new ImageLoader.ImageListener() {
                    @Override
                    public void onErrorResponse(VolleyError e) {
                        hideBrandingLogo(holder);
                    }

                    @Override
                    public void onResponse(ImageLoader.ImageContainer response, boolean arg1) {
                        if (response.getBitmap() != null) {
                            holder.logoImageView.setImageBitmap(response.getBitmap());
                            showBrandingLogo(holder);
                        } else {
                            hideBrandingLogo(holder);
                        }
                    }
                });
            } else {
                hideBrandingLogo(holder);
            }
        } else {
            hideBrandingLogo(holder);
            hideBrandingSeal(holder);
        }
    }

    /**
     * A null input returns null without reading or changing the cache. Otherwise the first result
     * stored for a position is returned until the cache is cleared, so a second call for position
     * 4 returns the object from the first call.
     */
    private TrustedDialogResult getCachedTdResult(int position, TrustedDialogResult cachedTrustedDialogResult) {
        if (cachedTrustedDialogResult == null) {
            return null;
        }
        TrustedDialogResult cacheObject = cacheTdResults.get(position);
        if (cacheObject == null) {
            cacheTdResults.put(position, cachedTrustedDialogResult);
        } else {
            return cacheObject;
        }

        return cachedTrustedDialogResult;
    }

    private void hideBrandingSeal(InboxMessageHeaderViewHolder holder) {
        holder.sealImageView.setVisibility(View.GONE);
    }

    private void showBrandingSeal(InboxMessageHeaderViewHolder holder) {
        holder.sealImageView.setVisibility(View.VISIBLE);
    }

    private void hideBrandingLogo(InboxMessageHeaderViewHolder holder) {
        // The branding logo takes the place of the sender name, so hiding the logo brings the name
        // back.
        holder.textName.setVisibility(View.VISIBLE);
        holder.inboxBrandingFolder.setVisibility(View.GONE);
        holder.logoImageView.setVisibility(View.GONE);
    }

    private void showBrandingLogo(InboxMessageHeaderViewHolder holder) {
        holder.textName.setVisibility(View.GONE);
        holder.inboxBrandingFolder.setVisibility(View.VISIBLE);
        holder.logoImageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showDisplayName(BaseMessageHeaderViewHolder holder, MessageAddress address) {
        // A null address shows the no-recipient string instead of a name.
        if (address == null) {
            holder.textName.setText(mContext.getString(R.string.messagelist_no_recipient));
        } else {
            holder.textName.setText(address.getName());
        }
    }

}
