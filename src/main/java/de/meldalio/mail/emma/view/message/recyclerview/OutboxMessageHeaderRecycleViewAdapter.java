/*
 * Drives the outbox message list from a cursor by copying each row into a DraftItem list that the
 * view binds from. initDraftItemList builds that list, reading attachment previews either from the
 * encrypted database or from a stored JSON array. swapCursor builds it only while the list is
 * null, and updateItemList rebuilds it outright. Binding indexes the list with the cursor
 * position, so list order must match cursor order. A single trailing null entry serves as a
 * loading row, added by showLoadingView, removed by hideLoadingView, and mapped to view type 3.
 */
package de.meldalio.mail.emma.view.message.recyclerview;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.meldalio.mail.R;
import de.meldalio.mail.emma.view.message.recyclerview.model.DraftItem;
import de.meldalio.mail.emma.view.message.recyclerview.model.InboxItem;

import mail.telekom.de.database.AttachmentPreviewQuery;
import de.meldalio.mail.database.DatabaseOpener;
import de.meldalio.mail.model.messaging.MessageHeader;
import de.meldalio.mail.model.messaging.AttachmentPreview;
import de.meldalio.mail.model.messaging.ComposeAttachment;
import de.meldalio.mail.model.messaging.MessageAddress;
import mail.telekom.de.util.FontHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import mail.telekom.de.model.authentication.TelekomAccount;

/**
 * Extends {@link BaseMessageHeaderRecycleViewAdapter} for the outbox message list,
 * backed by {@link DraftItem}s.
 */
@SuppressWarnings("WeakerAccess")
public class OutboxMessageHeaderRecycleViewAdapter extends BaseMessageHeaderRecycleViewAdapter {

    /**
     * Read by setDateVisibility each time a row is bound.
     */
    public boolean showDate;

	/**
	 * Used only when a row has a msg_id; it must be injected before such a cursor is swapped in.
	 */
	@Inject
	public DatabaseOpener dbOpener;

	/** Local mail messages. */
	public ArrayList<DraftItem> mDraftItemList;

	/** Pass every item through {@link Gson} to parse message addresses and attachment previews, if present. */
	public final Gson gson;

	/**
	 * isSpicaAccount is fixed here from the account active at construction and later gates text
	 * previews in onBindViewHolder.
	 */
	public OutboxMessageHeaderRecycleViewAdapter(Context context, int layout, boolean showDate, boolean showPreviews) {
		super(context, layout);

		this.showDate = showDate;
		this.showPreviews = showPreviews;

		isSpicaAccount = emmaAccountManager.getActiveAccount() instanceof TelekomAccount;

		gson = new Gson();
	}

    /**
     * A null cursor leaves the current list unchanged; otherwise every row is visited once and the
     * old list is replaced whole, which also drops any loading placeholder.
     */
    private void initDraftItemList() {
        Cursor cursor = getCursor();
        if (cursor == null) return;
        // The position is reset because the cursor may have been moved elsewhere; each branch
        // below advances it exactly one row.
        cursor.moveToFirst();

        ArrayList<DraftItem> messageList = new ArrayList<>();
        for (int i = 0; i < getCursor().getCount(); i++) {

            // Rows with a message id load their attachment previews from the database,
            // the others from the composed attachments JSON
			String msgId = cursor.getString(cursor.getColumnIndex("msg_id"));
            if (msgId != null) {
                // The previews cursor is handed to DraftItem, which builds the item's previews
                // from it.
                Cursor c = AttachmentPreviewQuery.query(dbOpener.getEncryptedDatabase(), msgId);
                DraftItem item = new DraftItem(cursor, c);
                messageList.add(item);

                cursor.moveToNext();
            } else {
                DraftItem item = new DraftItem(cursor, null);
                String json = cursor.getString(cursor.getColumnIndex("compose_attachemts_json"));
                // The anonymous TypeToken subclass keeps the generic element type, so Gson yields
                // ComposeAttachment objects instead of plain maps.
                Type listType = new TypeToken<List<ComposeAttachment>>(){}.getType();
                List<ComposeAttachment> attachments = gson.fromJson(json, listType);

                // Guarantees a list to append to when DraftItem was built without a previews
                // cursor.
                if (item.getAttachmentPreviews() == null) {
                    item.setAttachmentPreviews(new ArrayList<AttachmentPreview>());
                }

                // Each composed attachment becomes one preview holding its name, with its content
                // URI stored as the path.
                for (ComposeAttachment attachment : attachments) {
					AttachmentPreview attachmentPreview = new AttachmentPreview();
					attachmentPreview.setName(attachment.getName());
					attachmentPreview.setPath("");
					attachmentPreview.setPath(attachment.getContentUri());
					item.getAttachmentPreviews().add(attachmentPreview);
                }
                messageList.add(item);

                cursor.moveToNext();
            }
        }
        mDraftItemList = new ArrayList<>(messageList);
    }

	/**
	 * INVISIBLE rather than GONE keeps the time view's space, so row layout is the same with or
	 * without dates.
	 */
	@Override
	public void setDateVisibility(BaseMessageHeaderViewHolder holder) {
		if (showDate) {
			holder.textTime.setVisibility(View.VISIBLE);
		} else {
			holder.textTime.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Null or empty names show the no-recipient text instead of a blank line.
	 */
	private void showDisplayName(BaseMessageHeaderViewHolder holder, String name) {
		if (TextUtils.isEmpty(name)) {
			holder.textName.setText(mContext.getString(R.string.messagelist_no_recipient));
		} else {
			holder.textName.setText(name);
		}
	}

	/**
	 * Recipients are stored as JSON and joined by display name with "; " between entries; for
	 * entries [A, null, B] the text is "A; B", and no recipients gives the no-recipient text.
	 */
	public void bindDisplayName(BaseMessageHeaderViewHolder holder, DraftItem item, int position) {
        String rawRecipients = item.getRecipients();
        List<MessageAddress> recipients = new ArrayList<>();
        if (!TextUtils.isEmpty(rawRecipients)) {
            recipients = gson.fromJson(rawRecipients, MessageHeader.TYPE_LIST_MESSAGE_ADDRESS);
        }
        String rec = "";
        if(recipients != null) {
            for (int i = 0; i < recipients.size(); i++) {
                if (recipients.get(i) != null) {
                    // The separator is added only once something is already in the text, so there
                    // is none before the first name or after the last.
                    if (!rec.isEmpty()) {
                        rec += "; ";
                    }
                    rec += recipients.get(i).getDisplayName();
                }
            }
        }
		showDisplayName(holder, rec);

		if (item.hasAttachment()) {
			holder.iconAttachment.setVisibility(View.VISIBLE);
		} else {
			holder.iconAttachment.setVisibility(View.INVISIBLE);
		}

		// Status and error are always hidden here; a subclass that calls this first can show them
		// again afterwards.
		holder.status.setVisibility(View.GONE);
		holder.error.setVisibility(View.GONE);
		highlightSeen(holder, item.isSeen());
	};

    /**
     * Returns null for an empty list or an index out of range, and also for the loading
     * placeholder slot.
     */
    public InboxItem getDraftItemAtIndex(int index) {
        if (mDraftItemList==null || mDraftItemList.size()<=0 || index<0 || index>=mDraftItemList.size()) {
            return null;
        }

        return mDraftItemList.get(index);
    }

    @Override
	public int getItemCount() {
        // The count includes the loading placeholder when it is present.
        return ((mDraftItemList != null) ? mDraftItemList.size() : 0);
	}

    @Override
	public int getItemViewType(int position) {
        if (mDraftItemList==null || mDraftItemList.size()==0) return InboxMessageHeaderRecycleViewAdapter.InboxItemType.MESSAGE.ordinal();

		InboxItem item = mDraftItemList.get(position);

		// A null entry is the loading placeholder; type 3 makes onCreateViewHolder inflate the
		// loading layout.
		return (item != null) ? InboxMessageHeaderRecycleViewAdapter.InboxItemType.MESSAGE.ordinal() : 3;
	}

    @Override
	public void hideLoadingView() {
        // Removes the placeholder only when it is last: with six entries and a null at index 5,
        // index 5 is removed and the view is told row 5 left, which equals the new size.
        if (mDraftItemList==null || mDraftItemList.size()==0) return;

		//remove loading item
        int draftItemPosition = mDraftItemList.size() - 1;
		InboxItem item = mDraftItemList.get(draftItemPosition);

		if (item == null) {
            mDraftItemList.remove(draftItemPosition);
            notifyItemRemoved(mDraftItemList.size());
		}
	}

	@Override
	public void removeRow(int position) {
		// The bounds check lets a position past the list's end still be removed from the
		// superclass without touching the list.
		super.removeRow(position);

        if (position < mDraftItemList.size()) {
            mDraftItemList.remove(position);
        }
		// Makes the next swapCursor go the silent path instead of the notifying one.
		mRowJustRemoved = true;
	}

    @Override
	public void showLoadingView() {
        if (mDraftItemList==null || mDraftItemList.size()==0) return;

		//add loading item
        int draftItemPosition = mDraftItemList.size() - 1;
		InboxItem item = mDraftItemList.get(draftItemPosition);
		// Adds a placeholder only if the last entry is not one already: five items become six,
		// with null at index 5 and row 5 announced as inserted.
		if (item != null) {
            // Append a placeholder only if none is there, so at most one trailing null exists, and
            // tell the view of the new last row.
            mDraftItemList.add(null);
            notifyItemInserted(mDraftItemList.size() - 1);
		}
	}

	@Override
	public Cursor swapCursor(Cursor newCursor) {
		// The flag is consumed by this one swap, so only the swap right after a removal is silent.
		if (mRowJustRemoved) {
			mRowJustRemoved = false;
			return swapCursorSilently(newCursor);
		} else {
			Cursor c = super.swapCursor(newCursor);

            // The list is built only the first time; later cursors keep the existing list until
            // updateItemList is called.
            if (mDraftItemList==null) {
                initDraftItemList();
                mRowJustRemoved = false;
			}

			return c;
		}
	}

	@Override
	public Cursor swapCursorSilently(Cursor newCursor) {
		Cursor c = super.swapCursorSilently(newCursor);

        if (mDraftItemList==null) {
            initDraftItemList();
            mRowJustRemoved = false;
		}

		return c;
	}

    @Override
	public void updateItemList() {
		initDraftItemList();
		notifyDataSetChanged();
	}

    @Override
	public void onBindViewHolder(BaseCursorRecyclerAdapter.BaseViewHolder holder, Cursor cursor) {
		super.onBindViewHolder(holder, cursor);

		OutboxMessageHeaderViewHolder viewHolder = (OutboxMessageHeaderViewHolder) holder;

        // Nothing is bound for a closed or missing cursor, or before the list has been built.
        if (cursor == null || cursor.isClosed()) return;

		// The cursor position doubles as the list index, which holds only while the list mirrors
		// the cursor rows in order.
		int position = cursor.getPosition();
		if (mDraftItemList == null || mDraftItemList.isEmpty()) return;

		DraftItem msg = mDraftItemList.get(position);

        String uniqueId = getUniqueMsgId(msg.getSpicaMsgId(), msg.getFolderIndex());

		// The single selected row is matched by the unique id built from the message id and folder
		// index, not by position.
		boolean selected = (selectedUniqueMessageId != null) && (selectedUniqueMessageId.equals(uniqueId));

		// Checkboxes and their click handlers appear only while multi-selection has at least one
		// item; otherwise the handler is removed so a hidden box cannot react.
		if (mMultiSelector.getSelectedItemCount() > 0) {
			viewHolder.checkBox.setVisibility(View.VISIBLE);
			viewHolder.checkBox.setOnClickListener(new CheckBoxClicker(position));
		} else {
			viewHolder.checkBox.setVisibility(View.GONE);
			viewHolder.checkBox.setOnClickListener(null);
		}

		setCheckboxCheckState(viewHolder.mView, viewHolder, selected);

        bindDisplayName(viewHolder, msg, position);

        long messageReceiveDate = msg.getMessageDate();
        date.setTime(messageReceiveDate);
        String correctDateString = dateFormat.format(date, 1);
        viewHolder.textTime.setText(correctDateString);

		boolean checked = false;
		if (mMultiSelector != null) {
			checked = mMultiSelector.isItemChecked(position);
			Boolean checkChecked = mMultiSelector.isItemChecked(position);
			viewHolder.checkBox.setChecked(checkChecked);
		}

        setDateVisibility(viewHolder);

        // Selected or checked rows get the grey highlight; all others are transparent, so recycled
        // views lose an old highlight.
        boolean lightGrey = selected || checked;
        int backgroundColor = lightGrey ? ContextCompat.getColor(mContext, R.color.bright_grey_telekom) : Color.TRANSPARENT;
        viewHolder.itemView.setBackgroundColor(backgroundColor);

        bindDisplayName(viewHolder, msg, position);

        String preview = msg.getMessageTextPreview();
        // The preview text shows only when previews are on, isSpicaAccount is set and the preview
        // is non-empty.
        if (showPreviews && isSpicaAccount && preview != null && !preview.isEmpty()) {
            viewHolder.textPreview.setVisibility(View.VISIBLE);
            viewHolder.textPreview.setText(preview);
        } else {
            viewHolder.textPreview.setVisibility(View.GONE);
        }

        showAttachmentPreview(viewHolder, msg.getAttachmentPreviews(), msg.hasAttachment());
	}

	@Override
	public BaseCursorRecyclerAdapter.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		super.onCreateViewHolder(parent, viewType);
		View view;

		// Type 3 is what getItemViewType returns for the null placeholder row.
		if (viewType == 3) {
			view = inflater.inflate(R.layout.loading_more_layout, parent, false);
			return new LoadMoreViewHolder(view);
		}

		view = inflater.inflate(R.layout.content_messagelist_listview_outbox_item, parent, false);
		return new OutboxMessageHeaderViewHolder(view);
	}

    /**
     * Binds the outbox row layout's views to the fields inherited from the base holder, plus extra
     * icons and branding views.
     */
    public class OutboxMessageHeaderViewHolder extends BaseMessageHeaderViewHolder {

        final public ImageView logoImageView;
        final public ImageView sealImageView;
        final public View inboxBrandingFolder;
        final public ImageView iconAnswered;
        final public ImageView iconForwarded;

        public OutboxMessageHeaderViewHolder(View itemView) {
            super(itemView);

            textName = itemView.findViewById(R.id.content_messagelist_listview_txt_from);
            unreadMarker = itemView.findViewById(R.id.content_messagelist_listview_unread_marker);
            iconAttachment = itemView.findViewById(R.id.content_messagelist_listview_icon_anhang);
            textSubject = itemView.findViewById(R.id.content_messagelist_listview_txt_subject);
            textTime = itemView.findViewById(R.id.content_messagelist_listview_txt_time_stamp);
            checkBox = itemView.findViewById(R.id.content_messagelist_listview_checkbox);
            status = itemView.findViewById(R.id.content_messagelist_listview_status);
            error = itemView.findViewById(R.id.content_messagelist_listview_error);
            sealImageView = itemView.findViewById(R.id.content_messagelist_listview_branding_seal);
            logoImageView = itemView.findViewById(R.id.content_messagelist_listview_branding_logo);
            inboxBrandingFolder = itemView.findViewById(R.id.inbox_branding_fader);
            iconAnswered = itemView.findViewById(R.id.content_messagelist_listview_icon_container_responded);
            iconForwarded = itemView.findViewById(R.id.content_messagelist_listview_icon_container_forwarded);

            FontHelper.applyFonts(itemView);

            mView = itemView.findViewById(R.id.content_messagelist_listview_ll_content);
			// The holder itself handles attachment clicks and long clicks.
			messageAttachment.setOnClickListener(this);
			messageAttachment.setOnLongClickListener(this);
        }
    }

    /**
     * Holder for the loading row shown while the placeholder is last in the list.
     */
    public class LoadMoreViewHolder extends BaseCursorRecyclerAdapter.BaseViewHolder {

        public LoadMoreViewHolder(View view) {
            super(view);
            FontHelper.applyFonts(view);
        }
    }
}
