/*
 * Stores outgoing request rows in the "requestQueue" table and picks which of them are due to be
 * sent. One instance, built lazily through a holder class, fixes the column order that
 * cursorToModel reads by position. create adds a row stamped in seconds. The find and count
 * queries share one due filter: nextTryAfter at or before the current second, and status not 2, 3
 * or 5. The delete methods remove rows by status or all at once, and return 0 when no database is
 * available.
 */
package de.d360.android.sdk.v2.storage.db.datasource;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;

import de.d360.android.sdk.v2.storage.db.model.AbstractModel;
import de.d360.android.sdk.v2.storage.db.model.QueueMessageModel;
import com.zenleren.sdk.utils.D360Logger;
import de.d360.android.sdk.v2.utils.D360Time;

import java.util.ArrayList;

public class QueueMessageDataSource extends AbstractDataSource {


	/**
	 * The JVM initialises this holder on the first call to getInstance, so the single instance is
	 * created lazily and thread-safely.
	 */
	private static class InstanceHolder {
		private static final QueueMessageDataSource instance = new QueueMessageDataSource();
	}

	private QueueMessageDataSource() {

		// cursorToModel reads columns by index 0 to 10 in exactly this order, so reordering this
		// array means changing those indexes too.
		allColumns = new String[] {
				"id",
				"uri",
				"method",
				"payload",
				"status",
				"responseCode",
				"errorCount",
				"nextTryAfter",
				"createdAt",
				"updatedAt",
				"sendBefore" };
		this.tableName = "requestQueue";
	}

	public static QueueMessageDataSource getInstance() {

		if (InstanceHolder.instance == null) {
			D360Logger.e("(QueueMessageDataSource#getInstance()) Empty data source");
		}
		return InstanceHolder.instance;
	}

	/*
	 * CRUD
	 */

	public synchronized QueueMessageModel create(String payload, int ttlSeconds) {

		// A new row gets an empty uri and method, status 1, zeroed counters and nextTryAfter 0, so
		// it is due at once.
		ContentValues values = new ContentValues();

		D360Logger.i("(QueueMessageDataSource#create()) Creating from payload: " + payload);

		long timestamp = D360Time.currentTimestampSeconds();

		values.put("uri", "");
		values.put("method", "");

		// A null payload is stored as an empty string, so the column never holds null from this
		// path.
		if (payload != null) {
			values.put("payload", payload);
		} else {
			values.put("payload", "");
		}

		values.put("status", 1);
		values.put("responseCode", 0);
		values.put("errorCount", 0);
		values.put("nextTryAfter", 0);
		values.put("createdAt", timestamp);
		values.put("updatedAt", timestamp);
		// The deadline is absolute: a row created at second 1000 with ttlSeconds 60 gets
		// sendBefore 1060.
		values.put("sendBefore", timestamp + ttlSeconds);
		if (values.size() > 0) {
			return (QueueMessageModel) insert(values);
		}

		return null;
	}

	public synchronized int deleteAllNotSendable() {

		if (sqlHelper != null && sqlHelper.getDatabase() != null) {

			// Removes rows with status 3 or 5 and returns the count from the delete call. Status 2
			// rows stay, even though the sendable queries also skip them.
			return sqlHelper.getDatabase().delete(
					"requestQueue",
					"status=3 OR status=5", null);
		}

		return 0;
	}

	/*
	 * MODEL <-> CONTENT VALUES CONVERSION & DS METHODS
	 */

	@Override
	protected ContentValues modelToContentValues(AbstractModel model) {

		// The model's own updatedAt is set to the current second before copying, so the caller's
		// object changes too. id and createdAt are never written, so an update keeps the stored
		// creation time. A null payload is left out, so an update keeps the stored payload.
		ContentValues values = new ContentValues();
		if (model != null && model instanceof QueueMessageModel) {
			((QueueMessageModel) model).setUpdatedAt(D360Time.currentTimestampSeconds());
			values.put("uri", ((QueueMessageModel) model).getUri());
			values.put("method", ((QueueMessageModel) model).getMethod());
			if (((QueueMessageModel) model).getPayload() != null) {
				values.put("payload", ((QueueMessageModel) model).getPayload());
			}
			values.put("status", ((QueueMessageModel) model).getStatus());
			values.put("responseCode", ((QueueMessageModel) model).getResponseCode());
			values.put("errorCount", ((QueueMessageModel) model).getErrorCount());
			values.put("nextTryAfter", ((QueueMessageModel) model).getNextTryAfter());
			values.put("updatedAt", ((QueueMessageModel) model).getUpdatedAt());
			values.put("sendBefore", ((QueueMessageModel) model).getSendBefore());


		}
		return values;
	}

	public synchronized QueueMessageModel getNextQueueMessage() {

		// With a limit of 1 this yields the lowest-id due row, or null when none is due.
		ArrayList<QueueMessageModel> messages = findAllSendable(1);
		if (messages.size() > 0) {
			return messages.get(0);
		}
		return null;
	}

	// Queue specific methods

	public synchronized ArrayList<QueueMessageModel> findAllSendable(int limit) {

		// The current second is put into the SQL text at call time. Sorting by id ascending
		// returns the earliest inserted rows first, up to limit.
		return (ArrayList<QueueMessageModel>) findAll(
				"nextTryAfter <= "
						+ D360Time.currentTimestampSeconds()
						+ " AND status<>3 AND status<>2 AND status<>5", null,
				"id ASC", limit);
	}

	/**
	 * @return The first sendable event
	 */
	public synchronized QueueMessageModel findOneSendable() {

		// Uses the same due filter as findAllSendable, but the excluded statuses 3, 2 and 5 are
		// passed as bound arguments instead of literal text.
		return (QueueMessageModel) findOne(
				"nextTryAfter <= "
						+ D360Time.currentTimestampSeconds()
						+ " AND status<> ? AND status<> ? AND status<> ?",
				new String[] {
						String.valueOf(3),
						String.valueOf(2),
						String.valueOf(5) },

				"id ASC");
	}

	/**
	 * @return Number of events in waiting
	 */
	public synchronized int getCountWaitingEvents() {

		// Stays 0 when there is no database, no cursor or no result row.
		int counter = 0;
		Cursor cursor = null;

		String clause = "nextTryAfter <= "
				+ D360Time.currentTimestampSeconds()
				+ " AND status<>3 AND status<>2 AND status<>5";

		if (sqlHelper != null && sqlHelper.getDatabase() != null) {
			// Selecting count(*) returns a single row with a single column, which is read at index
			// 0 below.
			cursor = sqlHelper.getDatabase().query(
					"requestQueue",
					new String[] { "count(*)" },
					clause, null,
					null, null,
					null, null);
		}

		if (cursor != null) {
			if (cursor.moveToNext()) {
				counter = cursor.getInt(0);
			}
			cursor.close();
		}

		return counter;
	}

	public synchronized ArrayList<QueueMessageModel> findAllEventsForPack(int limit) {

		// Uses the same due filter, but orders by sendBefore ascending, so rows closest to their
		// deadline come first.
		return (ArrayList<QueueMessageModel>) findAll(
				"nextTryAfter <= "
						+ D360Time.currentTimestampSeconds()
						+ " AND status<>3 AND status<>2 AND status<>5", null,
				"sendBefore ASC", limit);
	}

	@Override
	protected AbstractModel cursorToModel(Cursor cursor) {

		QueueMessageModel model = new QueueMessageModel();
		// Starting at true makes a null cursor return null, and any exception while reading gives
		// null instead of a half-filled model.
		boolean error = true;
		if (cursor != null) {
			error = false;
			try {

				model.setId(cursor.getInt(0));
				model.setUri(cursor.getString(1));
				model.setMethod(cursor.getString(2));
				model.setPayload(cursor.getString(3));
				model.setStatus(cursor.getInt(4));
				model.setResponseCode(cursor.getInt(5));
				model.setErrorCount(cursor.getInt(6));
				model.setNextTryAfter(cursor.getLong(7));
				model.setCreatedAt(cursor.getLong(8));
				model.setUpdatedAt(cursor.getLong(9));
				model.setSendBefore(cursor.getLong(10));

			} catch (CursorIndexOutOfBoundsException e) {
				error = true;
				D360Logger.e("(QueueMessageDataSource#cursorToModel()) CursorOutOfBoundsException caught. Message: "
						+ e.getMessage());
			} catch (IllegalStateException e) {
				error = true;
				D360Logger.e("(QueueMessageDataSource#cursorToModel()) IllegalStateException caught. Message: "
						+ e.getMessage());
			} catch (Exception e) {
				error = true;
				D360Logger.e("(QueueMessageDataSource#cursorToModel()) Exception caught. Message: "
						+ e.getMessage());
			}
		}

		if (error) {
			return null;
		}

		return model;

	}

	public synchronized int clearSentQueueMessages() {

		if (sqlHelper != null && sqlHelper.getDatabase() != null) {
			// Deletes only status 3 rows and returns how many were removed.
			return sqlHelper.getDatabase().delete(
					"requestQueue",
					"status=3", null);
		}

		return 0;
	}

	public synchronized int cleanTable() {

		if (sqlHelper != null && sqlHelper.getDatabase() != null) {
			// The clause "1=1" matches every row, so the whole queue is emptied and the deleted
			// count is returned.
			return sqlHelper.getDatabase().delete("requestQueue", "1=1", null);
		}

		return 0;
	}

}
