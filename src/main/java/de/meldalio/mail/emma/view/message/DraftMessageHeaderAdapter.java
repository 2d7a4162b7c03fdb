/*
 * Binds cursor rows of draft and outbox messages into list rows, showing recipients in the sender
 * slot, an attachment icon, a sending-state indicator, the subject and the date. bindView handles
 * row selection and read state, then hands row content to bindSenderAddress, and afterwards
 * rewrites the time text from the date-sent column. It relies on fields not declared here
 * (selectedItemId, isTablet, isLandscape, date, dateFormatter) and on the ViewHolder stored in
 * each row's tag.
 */
package de.meldalio.mail.emma.view.message;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.widget.Checkable;

import com.google.gson.Gson;

import de.meldalio.mail.model.messaging.MessageAddress;
import de.meldalio.mail.model.messaging.MessageHeader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DraftMessageHeaderAdapter extends BaseMessageHeaderAdapter {

	public DraftMessageHeaderAdapter(Context context, int layout) {
		super(context, layout);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		final ViewHolder holder = (ViewHolder) view.getTag();

		// Make sure the cursor hasn't already been closed
		if (cursor != null && !cursor.isClosed()) {

			int position = cursor.getPosition();
			// The row id is compared with selectedItemId, where Long.MIN_VALUE means nothing is
			// selected.
			long id = getItemId(position);
			// Check if this id matches the id of a selected element
			boolean currentlyBeingRead = ((selectedItemId != Long.MIN_VALUE) && (selectedItemId == id));

			if (view instanceof Checkable) {
				if (currentlyBeingRead) {
					// If this item is being read and we are on a tablet in landscape, mark the row as checked.
					// The checkbox itself is unchecked in every case.
					if (isTablet && isLandscape) {
						((Checkable) view).setChecked(true);
					}
					holder.checkBox.setChecked(false);
				} else {
					((Checkable) view).setChecked(false);
				}
			}

			holder.checkBox.setOnClickListener(new PositionClickListener(position));

			String sender = cursor.getString(cursor.getColumnIndex(getSenderColumn()));

			bindSenderAddress(holder, cursor, position, sender);

			// Runs after bindSenderAddress, so this time text replaces the one written there.
			long dateSent = cursor.getLong(cursor.getColumnIndex(getDateSentColumn()));
			// The date field is one shared instance, reset for each row that is bound.
			date.setTime(dateSent);

			String dateStr = dateFormatter.format(date, 1);
			holder.timeView.setText(dateStr);

			// Only the value 1 counts as read; 0 or any other value leaves the row unread.
			boolean isMessageRead = cursor.getInt(cursor.getColumnIndex("seen")) == 1 ? true : false;

			setReadState(holder, isMessageRead);
		}
	}

	/**
	 * Binds the draft/outbox specific message fields: recipients, attachment icon, sending state, subject and date.
	 */
	@Override
	protected void bindSenderAddress(ViewHolder holder, Cursor cursor, int position, String sender) {
		String recipients = cursor.getString(cursor.getColumnIndexOrThrow("recipients"));
		String recipientsStained = "";

		List<MessageAddress> recipientsList = new ArrayList<MessageAddress>();
		if (!TextUtils.isEmpty(recipients)) {
			Gson gson = new Gson();
			// Gson returns null for JSON "null", which the check below guards against.
			recipientsList = gson.fromJson(recipients, MessageHeader.TYPE_LIST_MESSAGE_ADDRESS);
		}
		if (recipientsList != null) {
			for (int i = 0; i < recipientsList.size(); i++) {
				// Null entries are skipped; a separator goes between the names shown.
				if (recipientsList.get(i) != null) {
					if (!recipientsStained.isEmpty()) {
						recipientsStained += "; ";
					}
					// For entries [A, null, B] this builds "A; B".
					recipientsStained += recipientsList.get(i).getDisplayName();
				}

			}
		}
		setRecipientsText(holder, recipientsStained);

		boolean hasAttachments = cursor.getInt(cursor.getColumnIndex("has_attachments")) == 1 ? true : false;
		if (hasAttachments) {
			holder.attachmentIcon.setVisibility(View.VISIBLE);
		} else {
			holder.attachmentIcon.setVisibility(View.INVISIBLE);
		}

		String sendingStatus = cursor.getString(cursor.getColumnIndex("error_sending_from_spica"));
		int sendingTriesCounter = cursor.getInt(cursor.getColumnIndex("sending_tries_counter"));

		// Status "cleanstatus" shows progress only for rows from the outbox table and the checkbox
		// otherwise. Any other status shows progress while sending or while fewer than 3 tries
		// were made. The error icon appears only once tries reach 3 with no sending in progress.
		// For example, status "x" with counter 2 shows progress, and with counter 3 shows the
		// error icon.
		if (sendingStatus.equals("cleanstatus")) {
			String sourceTable = cursor.getString(cursor.getColumnIndex("source_table"));
			if (sourceTable.equals("messages_outbox")) {
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.checkBox.setVisibility(View.GONE);
				holder.errorIcon.setVisibility(View.GONE);
			} else {
				holder.progressBar.setVisibility(View.GONE);
				holder.checkBox.setVisibility(View.VISIBLE);
				holder.errorIcon.setVisibility(View.GONE);
			}
		} else if (sendingStatus.equals("status_sending") || sendingTriesCounter < 3) {
			holder.progressBar.setVisibility(View.VISIBLE);
			holder.checkBox.setVisibility(View.GONE);
			holder.errorIcon.setVisibility(View.GONE);
		} else {
			holder.progressBar.setVisibility(View.GONE);
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.errorIcon.setVisibility(View.VISIBLE);
		}

		String subject = cursor.getString(cursor.getColumnIndex("subject"));
		holder.subjectView.setText(subject);

		String dateSent = cursor.getString(cursor.getColumnIndex("date_sent"));
		// date_sent is read as text and parsed to a long; this local Date leaves the shared date
		// field unchanged.
		Date date = new Date(Long.valueOf(dateSent));

		String dateStr = dateFormatter.format(date, 1);
		holder.timeView.setText(dateStr);
		holder.timeView.setVisibility(View.VISIBLE);
	}

	/**
	 * Sets the recipients text, or clears it when there are no recipients.
	 */
	private void setRecipientsText(ViewHolder holder, String recipientsStained) {
		if (TextUtils.isEmpty(recipientsStained)) {
			holder.senderView.setText("");
		} else {
			holder.senderView.setText(recipientsStained);
		}
	}

	@Override
	protected ViewHolder createViewHolder() {
		return newViewHolder();
	}

	private static class DraftViewHolder extends ViewHolder {

	}

	/**
	 * Protected so a subclass can supply its own holder type; createViewHolder goes through it.
	 */
	protected DraftViewHolder newViewHolder() {
		return new DraftViewHolder();
	}
}
