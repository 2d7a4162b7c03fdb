/*
 * Binds cursor rows of a mail message list into RecyclerView rows, leaving item list refresh and
 * the loading row to subclasses. onBindViewHolder reads the sender JSON, subject, send date,
 * message and folder ids and an optional priority from the current cursor row. It marks the one
 * selected message by a unique id built from the message and folder ids, and fills the row through
 * bindDisplayName, setCheckboxCheckState and setDateVisibility. Further helpers style unread rows
 * and attachment previews. Selection lives in selectedUniqueMessageId and selectedItemId, set by
 * setSelectedItem, deselect and row clicks, and each change refreshes the whole list.
 */
package de.meldalio.mail.emma.view.message.recyclerview;

import android.content.Context;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.util.Base64;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;

import de.meldalio.mail.R;
import de.meldalio.mail.emma.account.EmmaAccountManager;
import de.meldalio.mail.emma.fragments.OnItemCheckBoxClickListener;
import de.meldalio.mail.emma.view.adapter.AdapterItemSelectable;
import de.meldalio.mail.emma.view.message.detail.AttachmentUtilities;
import de.meldalio.mail.util.MultiSelector;

import de.meldalio.mail.database.DatabaseOpener;
import de.meldalio.mail.model.messaging.AttachmentPreview;
import de.meldalio.mail.model.messaging.MessageAddress;
import de.meldalio.mail.model.messaging.Priority;
import de.meldalio.mail.dagger.Injectable;
import mail.telekom.de.util.font.Font;
import mail.telekom.de.util.font.FontWeight;
import mail.telekom.de.util.DateFormatter;
import mail.telekom.de.util.FontHelper;

import java.io.ByteArrayInputStream;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

public abstract class BaseMessageHeaderRecycleViewAdapter extends BaseCursorRecyclerAdapter implements AdapterItemSelectable, Injectable {

    public static final int LOADING_TYPE = 3;
    /**
     * Both flags must be assigned before showAttachmentPreview runs with hasAttachment true,
     * because its condition unboxes them.
     */
    public Boolean showPreviews;
    public Boolean isSpicaAccount;

    @Inject
    public LayoutInflater inflater;

    @Inject
    public ImageLoader imageLoader;

    @Inject
    public DatabaseOpener dbOpener;

    @Inject
    public EmmaAccountManager emmaAccountManager;

    public DateFormatter dateFormat;
    public final Date date = new Date();
    /**
     * Keyed by adapter position, so the entries only make sense for the current cursor; swapCursor
     * clears the cache.
     */
    public SparseArray<MessageAddress> cacheMessageAddress;
    public Gson gson;
    public OnItemCheckBoxClickListener itemCheckboxClickListener;
    public String selectedUniqueMessageId;
    public int layoutResourceId;
    /**
     * Set by a row click in the view holder, and read by getSelectedItemPosition together with
     * selectedUniqueMessageId.
     */
    public long selectedItemId;

    public MultiSelector mMultiSelector;
    public boolean mRowJustRemoved = false;

    public boolean isTablet;
    public boolean isLandscape;

    public BaseMessageHeaderRecycleViewAdapter(Context context, int layout){
        super(context,null);
        isTablet = context.getResources().getBoolean(R.bool.is_tablet);
        isLandscape = context.getResources().getBoolean(R.bool.is_landscape);
        layoutResourceId = layout;
        dateFormat = new DateFormatter(context);
        cacheMessageAddress = new SparseArray<>();
        gson = new Gson();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the returned row to the parent itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.content_messagelist_listview_inbox_item, parent, false);
        return new BaseMessageHeaderViewHolder(v);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public BaseMessageHeaderRecycleViewAdapter(Context context){
        super(context,null);
        isTablet = context.getResources().getBoolean(R.bool.is_tablet);
        isLandscape = context.getResources().getBoolean(R.bool.is_landscape);
        dateFormat = new DateFormatter(context);
        cacheMessageAddress = new SparseArray<>();
        gson = new Gson();
    }

    public abstract void updateItemList();

    public abstract void showLoadingView();

    public abstract void hideLoadingView();

    /**
     * onBindViewHolder reads its columns through these three getters, so a subclass whose cursor
     * uses other column names can override them.
     */
    public String getColumnKeySubject(){
        return "subject";
    }

    public String getColumnKeySender(){
        return "sender";
    }

    public String getColumnKeyDateSent(){
        return "date_sent";
    }

    /**
     * These list-adapter methods return fixed values and do nothing else. Rows are built only
     * through onCreateViewHolder and onBindViewHolder.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public int getViewTypeCount() {
        return 0;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    /**
     * A null address shows the no-recipient string instead of a name.
     */
    public void showDisplayName(BaseMessageHeaderViewHolder holder, MessageAddress fromAddress) {
        if (fromAddress == null) {
            holder.textName.setText(mContext.getString(R.string.messagelist_no_recipient));
        } else {
            holder.textName.setText(fromAddress.getDisplayName());
        }
    }

    /**
     * Parses the JSON only on the first request for a position. Later requests for that position
     * return the cached object, even if different JSON is passed, until swapCursor clears the
     * cache.
     */
    public MessageAddress getCachedMessageAddress(final int position, final String senderAddressJson) {
        MessageAddress messageAddress = cacheMessageAddress.get(position);
        if (messageAddress == null) {
            messageAddress = gson.fromJson(senderAddressJson, MessageAddress.class);
            cacheMessageAddress.put(position, messageAddress);
        }
        return messageAddress;
    }



    /**
     * Parses the sender JSON anew on each bind. Gson yields null for null or empty input, which
     * leads to the no-recipient text.
     */
    public void bindDisplayName(BaseMessageHeaderViewHolder holder, Cursor cursor, int position, String senderAddressJson) {
        MessageAddress address = gson.fromJson(senderAddressJson, MessageAddress.class);
        if (address == null) {
            holder.textName.setText(mContext.getString(R.string.messagelist_no_recipient));
        } else {
            holder.textName.setText(address.getDisplayName());
        }
    }

    @Override
    public int getCount() {
        // Returns 0 while no cursor is set.
        return getCursor() != null ? getCursor().getCount() : 0;
    }

    @Override
    public Cursor getItem(int position) {
        // Returns the shared cursor itself, moved to the row, so the result reflects that row only
        // until something moves the cursor again.
        Cursor cursor = getCursor();
        if (cursor != null) {
            cursor.moveToPosition(position);
        }
        return cursor;
    }

    public int getItemViewType(Cursor cursor) {
        // A closed cursor can't be read, so the row counts as a plain message.
        if (cursor.isClosed()) {
            return InboxMessageHeaderRecycleViewAdapter.InboxItemType.MESSAGE.ordinal();
        }

        // Ads and news items are marked by the prefix of their message id
        String msgId = cursor.getString(cursor.getColumnIndex("msg_id"));
        if (msgId.startsWith("Ad_")) {
            return InboxMessageHeaderRecycleViewAdapter.InboxItemType.AD.ordinal();
        } else if (msgId.startsWith("News_")) {
            return InboxMessageHeaderRecycleViewAdapter.InboxItemType.NEWS.ordinal();
        } else {
            return InboxMessageHeaderRecycleViewAdapter.InboxItemType.MESSAGE.ordinal();
        }
    }



    /**
     * Shows up to four preview slots plus a "+n" counter for the rest. For example, six previews
     * fill slots 0 to 3 and show "+2". Three previews fill slots 0 to 2, hide slot 3 and hide the
     * counter.
     */
    public void showAttachmentPreview(BaseMessageHeaderViewHolder holder, List<AttachmentPreview> attachmentsPreview, boolean hasAttachment){

        // All five conditions must hold; otherwise both the preview strip and the counter are
        // GONE, so they take no layout space.
        if (hasAttachment && showPreviews && isSpicaAccount && attachmentsPreview != null && !attachmentsPreview.isEmpty()) {

            holder.messageAttachment.setVisibility(View.VISIBLE);

            if (attachmentsPreview.size() > 4){
                holder.attachmentsExtra.setVisibility(View.VISIBLE);
                holder.attachmentsExtra.setText(String.format("+%d", attachmentsPreview.size() - 4));
            }else{
                holder.attachmentsExtra.setVisibility(View.INVISIBLE);
            }

            // Assumes the preview layout holds at least four children, one per slot. Unused slots
            // are INVISIBLE, keeping their space so filled slots stay in place.
            for(int i = 0; i < 4; i++){
                if (i < attachmentsPreview.size()){
                    holder.messageAttachment.getChildAt(i).setVisibility(View.VISIBLE);
                    createAttachmentPreview(holder.messageAttachment.getChildAt(i), attachmentsPreview.get(i));
                }else{
                    holder.messageAttachment.getChildAt(i).setVisibility(View.INVISIBLE);
                }
            }

        }else{
            holder.messageAttachment.setVisibility(View.GONE);
            holder.attachmentsExtra.setVisibility(View.GONE);
        }
    }

    /**
     * Image attachments with preview data show the decoded thumbnail cropped to fill, with the
     * name hidden. Any other attachment shows the generic icon, the file name and its extension.
     */
    private void createAttachmentPreview(View view, AttachmentPreview attachmentPreview) {
        ImageView attachmentTypeIcon = (ImageView) view.findViewById(R.id.content_messagelist_listview_img_attachment_type_icon);
        TextView textViewattachmentTypeText = (TextView) view.findViewById(R.id.content_messagelist_listview_txt_attachment_file_name);
        TextView textViewattachmentTypePostfix = (TextView) view.findViewById(R.id.content_messagelist_listview_img_attachment_name_postfix);

        if (attachmentPreview.getPreviewData() != null && !attachmentPreview.getPreviewData().isEmpty() && attachmentPreview.getMimeType().getType().equals("image")){
            attachmentTypeIcon.setImageBitmap(convertStringBased64ToBitmap(view.getContext(),attachmentPreview.getPreviewData()));
            attachmentTypeIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            textViewattachmentTypeText.setVisibility(View.GONE);
            textViewattachmentTypePostfix.setVisibility(View.GONE);

        }else {

            // The extension is taken from the file name alone, with no context passed.
            textViewattachmentTypePostfix.setText(AttachmentUtilities.getFileExtension(null, attachmentPreview.getFileName()));
            textViewattachmentTypePostfix.setVisibility(View.VISIBLE);

            attachmentTypeIcon.setImageResource(R.drawable.telekom_attachment_icon_generic);
            attachmentTypeIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);

            textViewattachmentTypeText.setVisibility(View.VISIBLE);
            textViewattachmentTypeText.setText(attachmentPreview.getFileName());
        }
    }

    /**
     * A decoding exception, such as malformed Base64, yields the generic attachment icon instead.
     * Bytes that decode but are not an image make decodeStream return null, and that null is
     * returned.
     */
    private Bitmap convertStringBased64ToBitmap(Context context, String string) {
        Bitmap bitmap = null;
        try {
            byte[] bytes = Base64.decode(string.getBytes(),Base64.DEFAULT);
            ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes);
            bitmap = BitmapFactory.decodeStream(inputStream);
        }catch (Exception e){
            bitmap = BitmapFactory.decodeResource(context.getResources(),R.drawable.telekom_attachment_icon_generic);
        }

        return bitmap;
    }


    /**
     * item is the row content view. When it is Checkable and the row is selected, it shows as
     * checked only on a tablet in landscape, and the row's checkbox is unchecked. An unselected
     * row only unchecks the item. A non-Checkable item changes nothing.
     */
    public void setCheckboxCheckState(View item, BaseMessageHeaderViewHolder holder, boolean isSelected) {
        if (item instanceof Checkable) {
            if (isSelected) {
                if (isTablet && isLandscape) {
                    ((Checkable) item).setChecked(true);
                }
                holder.checkBox.setChecked(false);
            } else {
                ((Checkable) item).setChecked(false);
            }
        }
    }

    /**
     * Unread rows get bold name and subject and a visible marker. Read rows get normal weight, and
     * the marker turns INVISIBLE so the row layout keeps its space.
     */
    public void highlightSeen(BaseMessageHeaderViewHolder holder, boolean seen){
        Font telegrotesk = FontHelper.getFont("telegrotesk");
        if (!seen){
            holder.textName.setTypeface(telegrotesk.getTypeface(FontWeight.BOLD));
            holder.textSubject.setTypeface(telegrotesk.getTypeface(FontWeight.BOLD));
            holder.unreadMarker.setVisibility(View.VISIBLE);

        }else{
            holder.textName.setTypeface(telegrotesk.getTypeface(FontWeight.NORMAL));
            holder.textSubject.setTypeface(telegrotesk.getTypeface(FontWeight.NORMAL));
            holder.unreadMarker.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public Cursor swapCursor(Cursor newCursor) {
        Cursor swappedCursor = super.swapCursor(newCursor);
        // Cached addresses are keyed by position of the old cursor, so they are dropped before the
        // list redraws from the new one.
        cacheMessageAddress.clear();
        notifyDataSetChanged();
        return swappedCursor;
    }



    /**
     * Empty hook that onBindViewHolder calls after setting the time text, so a subclass can show
     * or hide the date view.
     */
    public void setDateVisibility(BaseMessageHeaderViewHolder holder) {

    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseViewHolder, Cursor cursor) {
        super.onBindViewHolder(baseViewHolder,cursor);
        final BaseMessageHeaderViewHolder holder = (BaseMessageHeaderViewHolder) baseViewHolder;
        if (cursor != null && !cursor.isClosed()) {

            // Taken from the cursor, which the superclass has placed on the row being bound.
            final int position = cursor.getPosition();

            // A new listener is set on each bind because holders are reused across rows, and the
            // position captured here must match the current row.
            holder.checkBox.setOnClickListener(new CheckBoxClicker(position));

            String sender = cursor.getString(cursor.getColumnIndex(getColumnKeySender()));
            String subject = cursor.getString(cursor.getColumnIndex(getColumnKeySubject()));
            long dateSent = cursor.getLong(cursor.getColumnIndex(getColumnKeyDateSent()));
            // The selection is compared by message id and folder id together, so equal message ids
            // in different folders stay distinct.
            String uniqueMsgId = getUniqueMsgId(cursor.getString(cursor.getColumnIndex("msg_id")), cursor.getString(getFolderIdentifierIndex(cursor)));
            boolean isSelected = selectedUniqueMessageId != null && selectedUniqueMessageId.equals(uniqueMsgId);

            // The grey background marks the selected row on tablets only. Every other case resets
            // it to transparent, since a reused holder may carry the colour from an earlier row.
            if (isTablet && isSelected){
                holder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.bright_grey_telekom));
            }else{
                holder.itemView.setBackgroundColor(Color.TRANSPARENT);
            }

            setCheckboxCheckState(holder.mView, holder, isSelected);

            bindDisplayName(holder, cursor, position, sender);
            holder.textSubject.setText(subject);

            // Reuses the one Date field for every row instead of creating a new one per bind.
            date.setTime(dateSent);

            String time = dateFormat.format(date, 1);
            holder.textTime.setText(time);
            setDateVisibility(holder);

            // getColumnIndex returns -1 when the cursor has no priority column, so the icon is
            // left untouched in that case and when the layout lacks the view.
            if(holder.iconPriority != null && cursor.getColumnIndex("priority") >= 0) {
                if (Priority.fromInternalValue(cursor.getInt(cursor.getColumnIndex("priority")))  == Priority.HIGH) {
                    holder.iconPriority.setVisibility(View.VISIBLE);
                } else {
                    holder.iconPriority.setVisibility(View.GONE);
                }
            }
        }
    }

    public void setItemCheckboxClickListener(OnItemCheckBoxClickListener itemCheckboxClickListener) {
        this.itemCheckboxClickListener = itemCheckboxClickListener;
    }

    /**
     * Returns true and refreshes the list only when the selection really changes. For example,
     * selecting a row whose unique id already equals selectedUniqueMessageId returns false with no
     * refresh. Passing INVALID_POSITION, or a position at or past the row count, clears an
     * existing selection. With no cursor, nothing changes.
     */
    @Override
    public boolean setSelectedItem(int position) {
        boolean changed = false;
        Cursor cursor = getCursor();
        if (cursor != null) {
            String currentMessageId = null;
            if ((position != AdapterView.INVALID_POSITION) && (position < cursor.getCount())) {
                cursor.moveToPosition(position);
                String messageId = cursor.getString(cursor.getColumnIndex("msg_id"));
                String folderId = cursor.getString(getFolderIdentifierIndex(cursor));
                currentMessageId = getUniqueMsgId(messageId, folderId);
                if ((selectedUniqueMessageId == null) || (!selectedUniqueMessageId.equals(currentMessageId))) {
                    selectedUniqueMessageId = currentMessageId;
                    changed = true;
                }
            } else if (selectedUniqueMessageId != null) {
                selectedUniqueMessageId = null;
                changed = true;
            }
        }
        if (changed) {
            notifyDataSetChanged();
        }

        return changed;
    }

    /**
     * Unlike setSelectedItem, this refreshes the list even when nothing was selected.
     */
    public void deselect() {
        selectedUniqueMessageId = null;
        notifyDataSetChanged();
    }

    public String getSelectedUniqueMessageId() {
        return selectedUniqueMessageId;
    }

    public void setMultiSelector(MultiSelector multiSelector) {
        mMultiSelector = multiSelector;
    }

    /**
     * Returns null while no MultiSelector has been set.
     */
    public List<Integer> getSelectedPositionsList() {
        return mMultiSelector != null ? mMultiSelector.getSelectedPositionsList() : null;
    }

    @Override
    public int getSelectedItemPosition() {
        // A position is looked up only when selectedItemId isn't INVALID_ROW_ID and a unique id is
        // selected; otherwise INVALID_POSITION is returned.
        return selectedItemId != AdapterView.INVALID_ROW_ID && selectedUniqueMessageId != null ? getPositionByUniqueSpicaId(selectedUniqueMessageId) : AdapterView.INVALID_POSITION;
    }


    @Override
    public void removeRow(int position) {
        super.removeRow(position);
    }

    /**
     * Holds the views of one message row and forwards clicks and long clicks on the content view
     * to the adapter's listeners.
     */
    public class BaseMessageHeaderViewHolder extends BaseCursorRecyclerAdapter.BaseViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public TextView textName, unreadMarker;
        public ImageView iconAttachment;
        public TextView textSubject;
        public TextView textTime;
        public CheckBox checkBox;
        public ProgressBar status;
        public ImageView error;
        public ImageView iconPriority;
        public View mView;
        public TextView textPreview;
        public LinearLayout messageAttachment;
        public TextView attachmentsExtra;
        public View mDateView;
        public ConstraintLayout mainLayout;

        public BaseMessageHeaderViewHolder(View v){
            super(v);
            textName = (TextView) v.findViewById(R.id.content_messagelist_listview_txt_from);
            unreadMarker = (TextView) v.findViewById(R.id.content_messagelist_listview_unread_marker);
            iconAttachment = (ImageView) v.findViewById(R.id.content_messagelist_listview_icon_anhang);
            textSubject = (TextView) v.findViewById(R.id.content_messagelist_listview_txt_subject);
            textTime = (TextView) v.findViewById(R.id.content_messagelist_listview_txt_time_stamp);
            checkBox = (CheckBox) v.findViewById(R.id.content_messagelist_listview_checkbox);
            status = (ProgressBar) v.findViewById(R.id.content_messagelist_listview_status);
            error = (ImageView) v.findViewById(R.id.content_messagelist_listview_error);
            iconPriority = (ImageView) v.findViewById(R.id.content_messagelist_listview_img_priority);
            mView = v.findViewById(R.id.content_messagelist_listview_ll_content);

            textPreview = (TextView) v.findViewById(R.id.content_messagelist_listview_txt_preview);
            messageAttachment = (LinearLayout) v.findViewById(R.id.content_messagelist_listview_ll_attachments_preview);
            attachmentsExtra = (TextView) v.findViewById(R.id.content_messagelist_listview_txt_extra_attachment);
            mainLayout= (ConstraintLayout) v.findViewById(R.id.content_messagelist_layout_main);
            // The font is applied after all views are found, over the whole inflated row.
            FontHelper.applyFont(v);

            mView.setOnClickListener(this);
            mView.setOnLongClickListener(this);

            if (mDateView != null) {
                mDateView.setOnClickListener(this);
                mDateView.setOnLongClickListener(this);
            }
        }

        /**
         * Records the clicked row's id in selectedItemId before passing the click on, which
         * getSelectedItemPosition relies on. Nothing happens while no click listener is set.
         */
        @Override
        public void onClick(View view) {
            if (mBaseRecyclerViewClickListener != null) {
                final int position = getAdapterPosition();
                final long id = BaseMessageHeaderRecycleViewAdapter.this.getItemId(position);
                selectedItemId = id;
                mBaseRecyclerViewClickListener.onRecyclerViewItemClick(view, position, id);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (mBaseRecyclerViewLongClickListener != null) {
                mBaseRecyclerViewLongClickListener.onRecyclerViewItemLongClick(v, getAdapterPosition());
            }
            // Returning false leaves the long press not consumed, so Android may still deliver a
            // click when the finger lifts.
            return false;
        }
    }


    /**
     * Reports checkbox taps by the position captured at bind time. It does nothing while no item
     * checkbox listener is set.
     */
    public final class CheckBoxClicker implements View.OnClickListener{

        public final int pos;

        public CheckBoxClicker(int pos) {
            this.pos = pos;
        }

        @Override
        public void onClick(View view) {
            if (itemCheckboxClickListener != null) {
                itemCheckboxClickListener.onItemCheckBoxClicked(pos);
            }
        }
    }
}
