/*
 * Shows draft and outbox message headers in a RecyclerView by copying each cursor row into a list
 * of DraftItem objects, and that list, not the cursor, then drives row count and binding. The
 * constructor builds the list once. swapCursor, swapCursorSilently and updateItemList may rebuild
 * it. removeRow deletes from it and sets mRowJustRemoved so the next swapCursor takes the silent
 * path. onBindViewHolder uses the cursor only for its position, takes the DraftItem at that index,
 * and fills recipients, status icons, date, highlight, preview text and attachment previews.
 * showLoadingView and hideLoadingView add and remove a trailing null entry as a progress row.
 */
package de.meldalio.mail.emma.view.message.recyclerview;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;

import de.meldalio.mail.R;
import de.meldalio.mail.emma.view.message.recyclerview.model.DraftItem;

import de.meldalio.mail.database.DatabaseOpener;
import mail.telekom.de.database.AttachmentPreviewQuery;
import de.meldalio.mail.model.messaging.Priority;
import de.meldalio.mail.model.messaging.MessageAddress;
import de.meldalio.mail.model.messaging.MessageHeader;
import mail.telekom.de.util.FontHelper;

import java.util.ArrayList;
import java.util.Date;
import de.meldalio.mail.model.messaging.AttachmentPreview;

import java.util.List;

import javax.inject.Inject;

import mail.telekom.de.model.authentication.TelekomAccount;

/**
 * Header list adapter whose rows come from mDraftItemList; its dbOpener is filled by the matching
 * inject adapter, which then injects the base class members too.
 */
public class DraftMessageHeaderRecycleViewAdapter extends BaseMessageHeaderRecycleViewAdapter {

    /**
     * Opens the encrypted database used to query attachment previews for each message id while the
     * item list is built.
     */
    @Inject
    public DatabaseOpener dbOpener;

    /**
     * Holds one entry per cursor row in cursor order, so an entry's index equals its cursor
     * position; a trailing null marks the loading row, and the field stays null until a list has
     * been built.
     */
    public ArrayList<DraftItem> mDraftItemList;

    /**
     * Stores the preview setting and whether the active account is a TelekomAccount; both gate the
     * preview text in onBindViewHolder. It then builds the list from getCursor(), and with no
     * cursor the list stays null.
     */
    public DraftMessageHeaderRecycleViewAdapter(Context context, int mode, boolean displayPreviewSetting) {
        super(context, mode);
        this.showPreviews = displayPreviewSetting;
        this.isSpicaAccount = emmaAccountManager.getActiveAccount() instanceof TelekomAccount;

        initDraftItemList();
    }

    /**
     * Joins addresses with "; ", e.g. [a@x, b@y] gives "a@x; b@y". Null entries add no address
     * and no separator.
     */
    private String formatRecipientsDisplayName(List<MessageAddress> recipients) {

        StringBuilder recipientsSB = new StringBuilder();
        for (int i = 0; i < recipients.size(); i++) {
            if (recipients.get(i) != null) {
                if (recipientsSB.length() > 0) {
                    recipientsSB.append("; ");
                }
                recipientsSB.append(recipients.get(i).getAddress());
            }
        }
        // An empty list, or one with only null entries, gives an empty string, which
        // showDisplayName replaces with the no-recipient text.
        return recipientsSB.toString();
    }

    /**
     * Rebuilds mDraftItemList from the current cursor, reading one row per item from the first row
     * on, so the list has getCount() entries. Rows with a msg_id get their attachment previews
     * queried from the encrypted database; rows without one get a DraftItem with no preview
     * cursor. With no cursor it returns early and the old list is kept.
     */
    private void initDraftItemList() {
        Cursor cursor = getCursor();
        if (cursor == null) {
            return;
        } else {
            // On an empty cursor the loop below runs zero times and the list becomes empty.
            cursor.moveToFirst();
        }

        ArrayList<DraftItem> draftList = new ArrayList<>();

        for (int i = 0; i < getCursor().getCount(); i++) {
            String msgId = cursor.getString(cursor.getColumnIndex("msg_id"));

            // Both branches advance the cursor, so each pass reads the next row.
            if (msgId != null) {
                Cursor attPrev = AttachmentPreviewQuery.queryForMessage(dbOpener.getEncryptedDatabase(), msgId);
                DraftItem item = new DraftItem(cursor, attPrev);
                draftList.add(item);
                cursor.moveToNext();
            } else {
                DraftItem item = new DraftItem(cursor, null);
                draftList.add(item);
                cursor.moveToNext();
            }
        }
        // The field is only replaced once the whole list is built.
        mDraftItemList = new ArrayList<>(draftList);
    }

    /**
     * Shows the joined addresses, or the no-recipient string when recipients are null or give no
     * text, such as an empty list.
     */
    private void showDisplayName(BaseMessageHeaderRecycleViewAdapter.BaseMessageHeaderViewHolder holder, List<MessageAddress> recipients) {
        String s = "";

        if (recipients != null) {
            s = formatRecipientsDisplayName(recipients);
        }

        if (TextUtils.isEmpty(s)) {
            holder.textName.setText(this.mContext.getString(R.string.messagelist_no_recipient));
        } else {
            holder.textName.setText(s);
        }

    }

    /**
     * Fills name, attachment icon, sending status, subject and time from the DraftItem. Recipients
     * are stored as JSON text and parsed with Gson; empty text leaves an empty list.
     */
    public void bindDisplayName(final BaseMessageHeaderRecycleViewAdapter.BaseMessageHeaderViewHolder viewHolder, DraftItem draftItem, int position, String unfiltered) {

        String addressListStringRecipients = draftItem.getRecipients();

        List<MessageAddress> recipients = new ArrayList<>();
        if (!TextUtils.isEmpty(addressListStringRecipients)) {
            recipients = new Gson().fromJson(addressListStringRecipients, MessageHeader.TYPE_LIST_MESSAGE_ADDRESS);
        }
        showDisplayName(viewHolder, recipients);

        //attachment indicator
        if (draftItem.hasAttachment()) {
            // INVISIBLE keeps the icon's space, so the row layout does not shift between rows with
            // and without attachments.
            viewHolder.iconAttachment.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iconAttachment.setVisibility(View.INVISIBLE);
        }

        String sendingStatus = draftItem.getSendingStatus();
        int tries = draftItem.getTriesCount();

        // With cleanstatus, the progress bar shows only for rows from the messages_outbox table;
        // rows from any other table hide both status and error.
        if ("cleanstatus".equals(sendingStatus)) {
            if (draftItem.getTable().equals("messages_outbox")) {
                viewHolder.status.setVisibility(View.VISIBLE);
                viewHolder.error.setVisibility(View.GONE);
            } else {
                viewHolder.status.setVisibility(View.GONE);
                viewHolder.error.setVisibility(View.GONE);
            }
        } else {
            // Any other status counts as in progress while it is status_sending or fewer than 3
            // tries were made. For example, a status other than status_sending at 2 tries still
            // shows progress, while at 3 tries it shows the error icon and the checkbox.
            if ("status_sending".equals(sendingStatus) || (tries < 3)) {
                viewHolder.status.setVisibility(View.VISIBLE);
                viewHolder.checkBox.setVisibility(View.GONE);
                viewHolder.error.setVisibility(View.GONE);
            } else {
                viewHolder.status.setVisibility(View.GONE);
                viewHolder.checkBox.setVisibility(View.VISIBLE);
                viewHolder.error.setVisibility(View.VISIBLE);
            }
        }

        String subject = draftItem.getSubject();
        viewHolder.textSubject.setText(subject);

        //date
        String time = draftItem.getDateSentAsString();
        // The sent date is stored as epoch milliseconds in text; Long.valueOf throws on null or
        // non-numeric text, and onBindViewHolder's catch then ends the binding of that row.
        Date date = new Date(Long.valueOf(time));
        String displayDate = dateFormat.format(date, 1);
        viewHolder.textTime.setText(displayDate);
        viewHolder.textTime.setVisibility(View.VISIBLE);
    }

    @Override
    public void deselect() {
        super.deselect();
        selectedItemId = -1L;
    }

    /**
     * Returns null for a null or empty list or an index out of range, e.g. index 5 with 5 entries;
     * a null can also be the loading placeholder at the last index.
     */
    public DraftItem getDraftItemAtIndex(int index) {
        if (mDraftItemList != null && mDraftItemList.size() > 0 && index >= 0 && index < mDraftItemList.size()) {
            return mDraftItemList.get(index);
        } else {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        // Counts the list, not the cursor, so the loading placeholder adds one row and a null list
        // shows none.
        return (mDraftItemList != null)
                ? mDraftItemList.size()
                : 0;
    }

    @Override
    public int getItemViewType(Cursor cursor) {
        return super.getItemViewType(cursor);
    }

    @Override
    public void hideLoadingView() {
        // Removes the last entry only when it is the null placeholder. It then reports the removal
        // at the old last index, which equals the new size: with 6 entries, index 5 is removed and
        // notifyItemRemoved(5) is called. Exceptions are logged and swallowed.
        try {
            if (mDraftItemList == null) {
                return;
            }
            final int lastIndex = mDraftItemList.size() - 1;
            if (lastIndex < 0) {
                return;
            }
            DraftItem draft = mDraftItemList.get(lastIndex);
            if (draft == null) {
                //remove progress item
                mDraftItemList.remove(lastIndex);
                notifyItemRemoved(mDraftItemList.size());
            }
        } catch (Exception ex) {
            Log.e("DraftMessageAdapter", ex.getLocalizedMessage());
            ex.printStackTrace();
        }
    }

    @Override
    public void removeRow(int position) {
        // The base removes the row first. The list entry is dropped only when the position is in
        // range, and mRowJustRemoved then sends the next swapCursor down the silent path with no
        // rebuild. Expects the list to be built.
        super.removeRow(position);

        //delete item in messages list
        if (position < mDraftItemList.size()) {
            mDraftItemList.remove(position);
            mRowJustRemoved = true;
        }
    }

    @Override
    public void setCheckboxCheckState(View componentView, BaseMessageHeaderRecycleViewAdapter.BaseMessageHeaderViewHolder viewHolder, boolean isSelected) {
        // Acts only on Checkable views. Unselected rows are unchecked. Selected rows are checked
        // only on a tablet in landscape, and their row checkbox is cleared; onBindViewHolder sets
        // that checkbox again from the multi-selector afterwards.
        if (componentView instanceof Checkable) {
            if (!isSelected) {
                ((Checkable) componentView).setChecked(false);
            } else {
                if (isTablet && isLandscape) {
                    ((Checkable) componentView).setChecked(true);
                }
                viewHolder.checkBox.setChecked(false);
            }
        }
    }

    @Override
    public void showLoadingView() {
        // Does nothing before the list is built; hideLoadingView removes the placeholder again,
        // and getItemCount counts it until then.
        if (mDraftItemList == null) {
            return;
        }

        // Appends the null placeholder and tells the view of the new last row.
        mDraftItemList.add(null);
        notifyItemInserted(mDraftItemList.size() - 1);
    }

    @Override
    public Cursor swapCursor(Cursor cursor) {

        // Only the first swap after removeRow takes the silent path.
        if (mRowJustRemoved) {
            mRowJustRemoved = false;
            return swapCursorSilently(cursor);
        }

        // mRowJustRemoved is false at this point, so the list is only built when none exists yet;
        // an existing list is kept until updateItemList rebuilds it.
        Cursor oldCursor = super.swapCursor(cursor);
        if (mDraftItemList == null || mRowJustRemoved) {
            initDraftItemList();
            mRowJustRemoved = false;
        }
        return oldCursor;
    }

    @Override
    public Cursor swapCursorSilently(Cursor cursor) {
        // After removeRow the list already reflects the removal, so it is kept and only a missing
        // list is built.
        Cursor oldCursor = super.swapCursorSilently(cursor);
        if (mDraftItemList == null) {
            initDraftItemList();
            mRowJustRemoved = false;
        }
        return oldCursor;
    }

    @Override
    public void updateItemList() {
        // Redraws every row after the rebuild; with no cursor the old list stays but is still
        // redrawn.
        initDraftItemList();
        notifyDataSetChanged();
    }

    @Override
    public Cursor getItem(int position) {
        return super.getItem(position);
    }

    /**
     * Every position gets the MESSAGE type of the inbox adapter's item types, so a single layout
     * serves all rows.
     */
    @Override
    public int getItemViewType(int position) {
        return InboxMessageHeaderRecycleViewAdapter.InboxItemType.MESSAGE.ordinal();
    }

    /**
     * The cursor position indexes mDraftItemList, the item id, the checkbox listener and the
     * multi-selector alike. Any exception, such as a failed cast or an index past the list, is
     * printed and leaves the row partly bound.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, Cursor cursor) {

        try {

            DraftMessageHeaderViewHolder viewHolder = (DraftMessageHeaderViewHolder)holder;

            if (cursor == null || cursor.isClosed()) {
                return;
            }

            int position = cursor.getPosition();

            if (mDraftItemList == null || mDraftItemList.isEmpty()) {
                return;
            }

            DraftItem draftItem = mDraftItemList.get(position);

            long positionId = getItemId(position);

            boolean isSelected = false;
            // A row is selected when its item id equals selectedUniqueMessageId; a null id selects
            // no row.
            if (selectedUniqueMessageId != null && selectedUniqueMessageId.equals((positionId))) {
                isSelected = true;
            }

            setCheckboxCheckState(viewHolder.mView, viewHolder, isSelected);

            if (viewHolder.iconPriority != null) {
                if (draftItem.getPriority() == Priority.HIGH) {
                    viewHolder.iconPriority.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.iconPriority.setVisibility(View.GONE);
                }
            }

            // Set the recipients
            bindDisplayName(viewHolder, draftItem, position, draftItem.getSenderAddress());

            // Checkboxes show on all rows while any item is multi-selected; this overrides the
            // visibility bindDisplayName set in its failed-status branch.
            if (mMultiSelector.getSelectedItemCount() > 0) {
                viewHolder.checkBox.setVisibility(View.VISIBLE);

            } else {
                viewHolder.checkBox.setVisibility(View.GONE);
            }
            viewHolder.checkBox.setOnClickListener(new CheckBoxClicker(position));

            // Set the date
            long timestamp = draftItem.getMessageDate();
            // The shared date field is reset for each row, and the text set here replaces the time
            // bindDisplayName wrote from the sent date.
            date.setTime(timestamp);

            String Stringdate = dateFormat.format(date, 1);

            viewHolder.textTime.setText(Stringdate);

            highlightSeen(viewHolder, draftItem.isSeen());

            setDateVisibility(viewHolder);

            boolean isChecked = false;
            if (mMultiSelector != null) {
                isChecked = mMultiSelector.isItemChecked(position);
            }

            viewHolder.checkBox.setChecked(isChecked);

            int color;
            // Selected or checked rows get the grey highlight; others are set transparent so a
            // recycled view drops an earlier highlight.
            if (isSelected || isChecked) {
                color = ContextCompat.getColor(mContext, R.color.bright_grey_telekom);
            } else {
                color = Color.TRANSPARENT;
            }
            viewHolder.itemView.setBackgroundColor(color);

            String preview = draftItem.getMessageTextPreview();
            // Preview text needs the setting, the account check from the constructor and non-empty
            // text; otherwise GONE, so recycled rows lose old text.
            if (showPreviews && isSpicaAccount && preview != null && !preview.isEmpty()) {
                viewHolder.textPreview.setVisibility(View.VISIBLE);
                viewHolder.textPreview.setText(preview);
            } else {
                viewHolder.textPreview.setVisibility(View.GONE);
            }

            List<AttachmentPreview> attachmentPreviews = draftItem.getAttachmentPreviews();

            showAttachmentPreview((DraftMessageHeaderViewHolder) holder, attachmentPreviews, draftItem.hasAttachment());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        getCursor();
        View v;
        // Every view type inflates the outbox item layout.
        v = inflater.inflate(R.layout.content_messagelist_listview_outbox_item, parent, false);

        return new DraftMessageHeaderViewHolder(v);
    }

    /**
     * Looks up the row's views by id once per inflated view, filling the base holder fields as
     * well as the branding, icon and four attachment slots, then applies the font to the whole
     * row.
     */
    public class DraftMessageHeaderViewHolder extends BaseMessageHeaderViewHolder {

        public final ImageView sealImageView;
        public final ImageView logoImageView;
        public final View inboxBrandingFolder;
        public ImageLoader.ImageContainer sealImageContainer;
        public ImageLoader.ImageContainer logoImageContainer;

        public final ImageView iconAnswered;
        public final ImageView iconForwarded;
        public View attachment1;
        public View attachment2;
        public View attachment3;
        public View attachment4;
        public TextView folder;
        public View mItemView;
        public final ImageView iconPriority;

        public DraftMessageHeaderViewHolder(View itemView) {
            super(itemView);
            mItemView = itemView;
            textName = (TextView) itemView.findViewById(R.id.content_messagelist_listview_txt_from);
            unreadMarker = (TextView) itemView.findViewById(R.id.content_messagelist_listview_unread_marker);
            iconAttachment = (ImageView) itemView.findViewById(R.id.content_messagelist_listview_icon_anhang);
            textSubject = (TextView) itemView.findViewById(R.id.content_messagelist_listview_txt_subject);
            textTime = (TextView) itemView.findViewById(R.id.content_messagelist_listview_txt_time_stamp);
            checkBox = (CheckBox) itemView.findViewById(R.id.content_messagelist_listview_checkbox);
            status = (ProgressBar) itemView.findViewById(R.id.content_messagelist_listview_status);
            error = (ImageView) itemView.findViewById(R.id.content_messagelist_listview_error);

            sealImageView = (ImageView) itemView.findViewById(R.id.content_messagelist_listview_branding_seal);
            logoImageView = (ImageView) itemView.findViewById(R.id.content_messagelist_listview_branding_logo);
            inboxBrandingFolder = itemView.findViewById(R.id.inbox_branding_fader);
            iconAnswered = (ImageView) itemView.findViewById(R.id.content_messagelist_listview_icon_container_responded);
            iconForwarded = (ImageView) itemView.findViewById(R.id.content_messagelist_listview_icon_container_forwarded);
            iconPriority = (ImageView) itemView.findViewById(R.id.content_messagelist_listview_img_priority);
            messageAttachment = (LinearLayout) itemView.findViewById(R.id.content_messagelist_listview_ll_attachments_preview);
            attachmentsExtra = (TextView) itemView.findViewById(R.id.content_messagelist_listview_txt_extra_attachment);
            mainLayout = (ConstraintLayout) itemView.findViewById(R.id.content_messagelist_layout_main);

            attachment1 = itemView.findViewById(R.id.contract_messagelist_listview_attachment_1);
            attachment2 = itemView.findViewById(R.id.contract_messagelist_listview_attachment_2);
            attachment3 = itemView.findViewById(R.id.contract_messagelist_listview_attachment_3);
            attachment4 = itemView.findViewById(R.id.contract_messagelist_listview_attachment_4);
            FontHelper.applyFont(itemView);
            mView = itemView.findViewById(R.id.content_messagelist_listview_ll_content);

            // The holder itself handles clicks and long clicks on the attachment preview strip.
            messageAttachment.setOnClickListener(this);
            messageAttachment.setOnLongClickListener(this);
        }
    }


}
