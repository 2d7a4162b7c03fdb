package de.meldalio.mail.util;

import de.meldalio.mail.database.Contract;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import app.core.common.util.HashHelper;
import app.mail.core.StorageEventSource;
import de.meldalio.mail.model.messaging.Folder;
import mail.telekom.de.util.Logger;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import mail.telekom.de.model.authentication.EmmaAccount;
import mail.telekom.de.model.events.MessageEvent;

import org.greenrobot.eventbus.EventBus;

public class DatabaseOperationUtils
{

	/**
	 * The tag used for logging.
	 */
	public static final String TAG = DatabaseOperationUtils.class.getSimpleName();

	/**
	 * Utility method to update records inside the database. If the update reports a
	 * negative count, a storage full event is posted.
	 *
	 * @param contentResolver The content resolver.
	 * @param uri             The content uri to query.
	 * @param contentValues   The content values which should be stored inside the database.
	 * @param selection       The selection statement
	 * @param selectionArgs   The selection statement arguments.
	 * @param eventBus        The event bus to use.
	 * @param eventPrefix     The event prefix.
	 */
	public static void update(ContentResolver contentResolver, Uri uri, ContentValues contentValues, String selection, String[] selectionArgs, EventBus eventBus, String eventPrefix)
	{
		int count = contentResolver.update(uri, contentValues, selection, selectionArgs);

		// Only a negative count posts the storage-full event; zero matched rows posts nothing.
		if (count < 0)
		{
			// Notify the listener that no value has been saved.
			eventBus.post(MessageEvent.failureWithoutError(StorageEventSource.class.toString(), "event_action_storage_full"));
		}
	}

	/**
	 * Utility method to determine the message id of a message inside the database.
	 *
	 * @param emmaAccount    The account.
	 * @param context        The context.
	 * @param emailFolder    The email folder.
	 * @param encodedOfferId The value which contains the encoded/md5 offerId.
	 * @return The id of the message or -1 if it could not be found.
	 */
	public static long getMessageId(EmmaAccount emmaAccount, Context context, Folder emailFolder, String encodedOfferId)
	{
		// Stays -1 when no row matches or the provider returns a null cursor.
		long messageId = -1;

		String selection = "msg_id=? AND folder_path=? AND account=?";

		String[] selectionArguments = {
				encodedOfferId,
				Long.toString(emailFolder != null ? emailFolder.getId() : 0),
				emmaAccount.getMd5Hash()
		};

		String[] projection = {
				"msg_id",
				"folder_path",
				"_id"
		};

		try (Cursor searchCursor = context.getContentResolver().query(
				Contract.Messages.Inbox.CONTENT_URI,
				projection,
				selection,
				selectionArguments,
				null))
		{
			if (searchCursor != null)
			{
				// Only the first matching row is used, even if several rows match.
				if (searchCursor.moveToNext())
				{
					messageId = searchCursor.getInt(searchCursor.getColumnIndex("_id"));
				}
			}
		}

		return messageId;
	}

	/*
	* Utility method that retrieves the email for a specific offer.
	* */
	public static Bundle getEmail(EmmaAccount emmaAccount, Context context, Folder emailFolder, String encodedOfferId)
	{
		// Stays empty when no row matches, so callers must check for keys rather than null.
		Bundle result = new Bundle();

		String selection = "msg_id=? AND folder_path=? AND account=?";

		String[] selectionArguments = {
				encodedOfferId,
				Long.toString(emailFolder != null ? emailFolder.getId() : 0),
				emmaAccount.getMd5Hash()
		};

		String[] projection = {
				"date_received",
				"subject",
				"sender",
				"td_result_bi_flag",
				"td_result_bo_flag",
				"td_result_eo_flag",
				"td_result_ei_flag",
				"td_result_check_id",
				"td_result_path_id",
				"recipients",
				"recipients_cc",
				"recipients_bcc",
				"has_attachments",
				"body",
				"body_format",
				"attachment_meta",
				"priority"
		};

		try (Cursor searchCursor = context.getContentResolver().query(
				Contract.Messages.Inbox.CONTENT_URI,
				projection,
				selection,
				selectionArguments,
				null))
		{
			if (searchCursor != null)
			{
				if (searchCursor.moveToNext())
				{
					String sender = searchCursor.getString(searchCursor.getColumnIndex("sender"));
					String recipients = searchCursor.getString(searchCursor.getColumnIndex("recipients"));
					String recipientsCc = searchCursor.getString(searchCursor.getColumnIndex("recipients_cc"));
					String recipientsBcc = searchCursor.getString(searchCursor.getColumnIndex("recipients_bcc"));
					String body = searchCursor.getString(searchCursor.getColumnIndex("body"));
					int bodyFormat = searchCursor.getInt(searchCursor.getColumnIndex("body_format"));
					String subject = searchCursor.getString(searchCursor.getColumnIndex("subject"));
					long timestamp = searchCursor.getLong(searchCursor.getColumnIndex("date_received"));

					// The id is taken from the argument, not from the cursor; the projection has
					// no msg_id column.
					result.putString("msg_id", encodedOfferId);
					result.putString("subject", subject);
					result.putString("sender", sender);
					result.putString("recipients", recipients);
					result.putString("recipients_cc", recipientsCc);
					result.putString("recipients_bcc", recipientsBcc);
					result.putString("body", body);
					result.putInt("body_format", bodyFormat);
					result.putLong("date_received", timestamp);
				}
			}
		}

		return result;
	}

	/*
	* Utility method that retrieves the sender of a specific email [offer].
	* */
	public static String getSender(EmmaAccount emmaAccount, Context context, Folder emailFolder, String encodedOfferId)
	{
		String result = null;

		String selection = "msg_id=? AND folder_path=? AND account=?";

		String[] selectionArguments = {
				encodedOfferId,
				Long.toString(emailFolder != null ? emailFolder.getId() : 0),
				emmaAccount.getMd5Hash()
		};

		String[] projection = {
				"sender",
				"folder_path",
				"_id"
		};

		try (Cursor searchCursor = context.getContentResolver().query(
				Contract.Messages.Inbox.CONTENT_URI,
				projection,
				selection,
				selectionArguments,
				null))
		{
			if (searchCursor != null)
			{
				if (searchCursor.moveToNext())
				{
					result = searchCursor.getString(searchCursor.getColumnIndex("sender"));
				}
			}
		}

		return result;
	}

	/**
	 * Utility method that retrieves the specific folder.
	 *
	 * @param emmaAccount The account to use.
	 * @param context     The context to use.
	 * @param folderType  The folder type to retrieve.
	 * @return The specific folder. Can be null.
	 */
	public static Folder getFolder(EmmaAccount emmaAccount, Context context, String folderType)
	{
		Folder result = null;

		// folderType must not be null; equals is called on it for every row.
		String selection = "account=?";
		String[] selectionArguments = {emmaAccount.getMd5Hash()};

		try (Cursor cursor = context.getContentResolver().query(
				Contract.Folders.CONTENT_URI,
				null,
				selection,
				selectionArguments,
				Contract.Folders.SORT_ORDER))
		{
			// Rows arrive in FoldersContract.SORT_ORDER, so the first matching path in that order
			// wins.
			while (cursor != null && cursor.moveToNext())
			{
				String path = cursor.getString(cursor.getColumnIndex("path"));

				try
				{
					// The folder type may match the plain path or its hashed form (as a deep link
					// names the folder: DeepLinkUtil.generateDeepLinkUri).
					if (folderType.equals(path) || folderType.equals(HashHelper.Hasher.hash(path)))
					{
						result = new Folder(cursor);
						break;
					}
				}
				catch (NoSuchAlgorithmException | UnsupportedEncodingException e)
				{
					// A hashing failure skips only this row; the loop goes on to the next folder.
					Logger.error(TAG, e.getLocalizedMessage(), e);
				}
			}
		}

		return result;
	}

	/**
	 * Updates the outbox counter.
	 *
	 * @param context The context to use.
	 */
	public static void updateOutboxFolderCounter(Context context, EmmaAccount emmaAccount)
	{
		Cursor cursor = null;

		try
		{
			// Get the count
			String[] projection = {
					"is_draft",
					"account"
			};

			String selection = "is_draft= 0  AND account=?";

			String[] selectionArgs = {
					emmaAccount.getMd5Hash()
			};

			cursor = context.getContentResolver().query(
					Contract.Messages.Outbox.CONTENT_URI,
					projection,
					selection,
					selectionArgs,
					null
			);

			// The counts are written whenever the query returns a cursor; with no non-draft
			// messages, both counters become zero.
			if (cursor != null)
			{
				// Update the outbox folder.
				ContentValues values = new ContentValues();

				// Both counters get the number of matching rows, e.g. 3 queued messages set unread
				// and total to 3.
				values.put("unread_count", cursor.getCount());
				values.put("total_count", cursor.getCount());
				values.put("timestamp", System.currentTimeMillis() / 1000);

				selection = "account=? AND path=?";
				selectionArgs = new String[]{
						emmaAccount.getMd5Hash(),
						"OUTBOX"
				};

				context.getContentResolver().update(
						Contract.Folders.CONTENT_URI,
						values,
						selection,
						selectionArgs
				);
			}
		}
		catch (Exception e)
		{
			// Every failure, including a null account, is only logged so the caller carries on.
			Logger.error(TAG, "Could not update the outbox messages count!", e);
		}
		finally
		{
			if (cursor != null)
				cursor.close();
		}
	}

}
