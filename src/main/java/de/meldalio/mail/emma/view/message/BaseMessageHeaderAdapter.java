/*
 * Abstract cursor adapter that inflates and binds the rows of a message list. newView inflates
 * layoutResId and stores a ViewHolder supplied by the subclass in the row tag. bindView reads
 * sender, subject, date and the msg_id and folder pair from the current cursor row, marks the
 * selected row and calls bindExtras. setSelectedPosition turns a position into a selection key and
 * refreshes the list only when that key changes; getSelectedItemPosition maps the key back to a
 * position. swapCursor clears the address cache, whose keys are positions in the old cursor.
 */
package de.meldalio.mail.emma.view.message;

import android.content.Context;
import android.database.Cursor;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;

import de.meldalio.mail.R;
import de.meldalio.mail.font.FontFamily;
import de.meldalio.mail.font.FontStyle;
import de.meldalio.mail.dagger.Injectable;
import de.meldalio.mail.emma.account.EmmaAccountManager;
import de.meldalio.mail.emma.fragments.OnMessageClickListener;
import de.meldalio.mail.emma.view.adapter.BaseCursorAdapter;
import de.meldalio.mail.emma.view.adapter.PositionSelectable;
import de.meldalio.mail.model.messaging.MessageAddress;
import mail.telekom.de.util.DateFormatter;
import de.meldalio.mail.util.ViewFontUtils;

import java.util.Date;

import javax.inject.Inject;

/**
 * Base cursor adapter for message list rows. The selected row is tracked by a key built from
 * message id and folder, not by position, so the selection follows the message when rows move.
 */
public abstract class BaseMessageHeaderAdapter extends BaseCursorAdapter implements Injectable, PositionSelectable {

    @Inject LayoutInflater layoutInflater;
    @Inject ImageLoader imageLoader;
    @Inject EmmaAccountManager accountManager;

    private final SparseArray<MessageAddress> addressCache;
    private final Gson gson;
    /**
     * The layout that newView inflates for every row.
     */
    private int layoutResId;

    // current selection
    long selectedItemId;
    /**
     * Holds the key from getUniqueMsgId; null means nothing is selected.
     */
    String selectedMessageId;
    private OnMessageClickListener listener;

    // not static to avoid the requesting for each item
    final boolean isTablet;
    /**
     * Read from resources once per adapter; bindView uses it together with isTablet to decide
     * whether a selected row is drawn checked.
     */
    final boolean isLandscape;
    final DateFormatter dateFormatter;
    /**
     * One Date shared by every bind; each bind overwrites its time before formatting, so no Date
     * is allocated per row.
     */
    final Date date = new Date();

    BaseMessageHeaderAdapter(Context context) {
        super(context, null);

        isTablet = context.getResources().getBoolean(R.bool.is_tablet);
        isLandscape = context.getResources().getBoolean(R.bool.is_landscape);
        dateFormatter = new DateFormatter(context);

        addressCache = new SparseArray<>();
        gson = new Gson();
    }

    BaseMessageHeaderAdapter(Context context, int layoutResId) {
        super(context, null);

        isTablet = context.getResources().getBoolean(R.bool.is_tablet);
        isLandscape = context.getResources().getBoolean(R.bool.is_landscape);
        this.layoutResId = layoutResId;
        dateFormatter = new DateFormatter(context);

        addressCache = new SparseArray<>();
        gson = new Gson();
    }

    /**
     * Unchecked cast: the caller's expected holder type must match what createViewHolder produced
     * for that row, or a ClassCastException is thrown at the assignment.
     */
    @SuppressWarnings("unchecked") <H extends ViewHolder> H getViewHolder(View view) {
        return (H) view.getTag();
    }

    /**
     * Called once per inflated row. The subclass returns its own holder type so it can add fields,
     * and newView then fills in the common views.
     */
    protected abstract ViewHolder createViewHolder();

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = layoutInflater.inflate(layoutResId, parent, false);
        ViewHolder holder = createViewHolder();

        holder.senderView = (TextView) view.findViewById(R.id.content_messagelist_listview_txt_from);
        holder.unreadMarker = (TextView) view.findViewById(R.id.content_messagelist_listview_unread_marker);
        holder.attachmentIcon = (ImageView) view.findViewById(R.id.content_messagelist_listview_icon_anhang);
        holder.subjectView = (TextView) view.findViewById(R.id.content_messagelist_listview_txt_subject);
        holder.timeView = (TextView) view.findViewById(R.id.content_messagelist_listview_txt_time_stamp);
        holder.checkBox = (CheckBox) view.findViewById(R.id.content_messagelist_listview_checkbox);
        holder.progressBar = (ProgressBar) view.findViewById(R.id.content_messagelist_listview_status);
        holder.errorIcon = (ImageView) view.findViewById(R.id.content_messagelist_listview_error);
        // The tag is set on the view returned by ViewFontUtils.getItemView, so getViewHolder must
        // be called on that same view.
        view = ViewFontUtils.getItemView(view);
        view.setTag(holder);

        return view;
    }

    /**
     * Subclasses can override these column names to read rows from a cursor with a different
     * shape.
     */
    String getDateSentColumn() {
        return "date_sent";
    }

    String getSubjectColumn() {
        return "subject";
    }

    String getSenderColumn() {
        return "sender";
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ViewHolder holder = (ViewHolder) view.getTag();

        // A closed cursor cannot be read, so the row keeps whatever it showed before.
        if (cursor == null || cursor.isClosed()) {
            return;
        }

        int pos = cursor.getPosition();

        // A new listener on every bind keeps the captured position correct when rows are recycled.
        holder.checkBox.setOnClickListener(new PositionClickListener(pos));

        /* Get the current message from the cursor */
        String sender = cursor.getString(cursor.getColumnIndex(getSenderColumn()));
        String subject = cursor.getString(cursor.getColumnIndex(getSubjectColumn()));
        long dateSent = cursor.getLong(cursor.getColumnIndex(getDateSentColumn()));
        String messageId = cursor.getString(cursor.getColumnIndex("msg_id"));
        // The second half of the selection key comes from the column chosen by
        // getFolderIdentifierIndex.
        String accountId = cursor.getString(getFolderIdentifierIndex(cursor));
        String messageKey = getUniqueMsgId(messageId, accountId);

        // Comparing keys rather than positions keeps the highlight on the same message after the
        // cursor changes.
        boolean selected = selectedMessageId != null && selectedMessageId.equals(messageKey);
        if (view instanceof Checkable) {
            if (selected) {
                // A selected row gets the checked view state only on landscape tablets, and its
                // checkbox is always cleared; an unselected row loses the checked state.
                if (isTablet && isLandscape) {
                    ((Checkable) view).setChecked(true);
                }
                holder.checkBox.setChecked(false);
            } else {
                ((Checkable) view).setChecked(false);
            }
        }

        bindSenderAddress(holder, cursor, pos, sender);

        holder.subjectView.setText(subject);
        // The sent timestamp is read as epoch milliseconds into the shared Date.
        date.setTime(dateSent);
        String time = dateFormatter.format(date, 1);
        holder.timeView.setText(time);

        bindExtras(holder);
    }

    /**
     * Empty hook called last in bindView; subclasses override it to fill their own holder fields
     * after the common ones.
     */
    void bindExtras(ViewHolder holder) {
        // binds additional information based on the instance
    }

    protected void bindSenderAddress(ViewHolder holder, Cursor cursor, int position, String sender) {
        // Parses the sender JSON on every bind. Gson returns null for a null or empty string, and
        // the sender view then shows an empty text.
        MessageAddress messageAddress = gson.fromJson(sender, MessageAddress.class);
        if (messageAddress == null) {
            holder.senderView.setText("");
        } else {
            holder.senderView.setText(messageAddress.getDisplayName());
        }
    }

    protected void bindSenderAddress(ViewHolder holder, MessageAddress messageAddress) {
        if (messageAddress == null) {
            holder.senderView.setText("");
        } else {
            holder.senderView.setText(messageAddress.getDisplayName());
        }
    }

    /**
     * Parses a sender once per list position and reuses the result afterwards. The cache is only
     * valid for the current cursor, because swapCursor clears it. A null parse result is stored
     * but fails the null check, so that sender is parsed again on the next call.
     */
    protected MessageAddress getAddress(int position, String sender) {

        MessageAddress messageAddress = addressCache.get(position);

        if (messageAddress == null) {
            messageAddress = gson.fromJson(sender, MessageAddress.class);
            addressCache.put(position, messageAddress);
        }
        return messageAddress;
    }

    public boolean setSelectedPosition(int position) {

        boolean modified = false;
        Cursor cursor = getCursor();
        if (cursor == null) {
            return modified;
        }

        // A position inside the cursor selects that row, while INVALID_POSITION or a position past
        // the end clears the selection. Example: with 5 rows, position 4 selects the last row and
        // position 5 clears the selection.
        if ((position != ListView.INVALID_POSITION) && !(position >= cursor.getCount())) {

            // The cursor is moved to that row so its key can be read.
            cursor.moveToPosition(position);
            String messageId = cursor.getString(cursor.getColumnIndex("msg_id"));
            String accountId = cursor.getString(getFolderIdentifierIndex(cursor));
            String messageKey = getUniqueMsgId(messageId, accountId);

            if (selectedMessageId == null || !selectedMessageId.equals(messageKey)) {
                selectedMessageId = messageKey;
                modified = true;
            }
        } else if (selectedMessageId != null) {
            selectedMessageId = null;
            modified = true;
        }

        if (modified) {
            // The list is rebound only when the selection actually changes, and the return value
            // tells the caller whether it did.
            notifyDataSetChanged();
        }

        return modified;
    }

    public int getSelectedItemPosition() {
        // Long.MIN_VALUE in selectedItemId is a second "no selection" marker beside a null key;
        // its default of 0 does not trigger it.
        if (selectedItemId == Long.MIN_VALUE || selectedMessageId == null) {
            return  ListView.INVALID_POSITION;
        }
        // The position is looked up from the key on each call, so it reflects where the message
        // sits in the current cursor.
        return getPositionByUniqueSpicaId(selectedMessageId);
    }

    @Override
    public Cursor swapCursor(Cursor cursor) {
        // The cache positions belong to the old cursor, so the cache is cleared after the swap;
        // the previous cursor is handed back to the caller.
        Cursor c = super.swapCursor(cursor);
        addressCache.clear();
        notifyDataSetChanged();
        return c;
    }

    public void setListener(OnMessageClickListener listener) {
        this.listener = listener;
    }

    void setReadState(ViewHolder holder, boolean read) {
        // Unread rows show a bold sender and subject and a visible marker. Read rows use normal
        // weight and set the marker INVISIBLE, so the row layout keeps its space.
        FontFamily fontFamily = ViewFontUtils.getFontFamily("telegrotesk");

        if (!read) {
            holder.senderView.setTypeface(fontFamily.getTypeface(FontStyle.BOLD));
            holder.subjectView.setTypeface(fontFamily.getTypeface(FontStyle.BOLD));
            holder.unreadMarker.setVisibility(View.VISIBLE);
        } else {
            holder.senderView.setTypeface(fontFamily.getTypeface(FontStyle.NORMAL));
            holder.subjectView.setTypeface(fontFamily.getTypeface(FontStyle.NORMAL));
            holder.unreadMarker.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Captures the row position at bind time and forwards it on a click; clicks are ignored while
     * no listener is set.
     */
    final class PositionClickListener implements View.OnClickListener {

        private final int pos;

        PositionClickListener(int pos) {
            this.pos = pos;
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onMessageClick(pos);
            }
        }

    }

    /**
     * Common row views that newView fills in; a field stays null when the inflated layout has no
     * view with that id.
     */
    abstract static class ViewHolder {
        TextView unreadMarker;
        TextView senderView;
        ImageView attachmentIcon;
        TextView subjectView;
        TextView timeView;
        CheckBox checkBox;
        ProgressBar progressBar;
        ImageView errorIcon;
    }
}
