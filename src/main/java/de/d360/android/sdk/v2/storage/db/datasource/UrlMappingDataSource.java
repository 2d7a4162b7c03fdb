/*
 * Keeps url-to-file mappings in the "urlMapping" table. Each row holds a url and a fileId. Rows
 * are created with or without a file id and looked up by exact url. removeUnused checks each row's
 * fileId through FileDataSource and deletes rows whose file lookup returns null. The one instance
 * comes from a holder class, and public methods are synchronized on it.
 */
package de.d360.android.sdk.v2.storage.db.datasource;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;

import de.d360.android.sdk.v2.storage.db.model.AbstractModel;
import de.d360.android.sdk.v2.storage.db.model.FileModel;
import de.d360.android.sdk.v2.storage.db.model.UrlMappingModel;
import com.zenleren.sdk.utils.D360Logger;

import java.util.ArrayList;

public class UrlMappingDataSource extends AbstractDataSource {

	private static class InstanceHolder {
		private static final UrlMappingDataSource instance = new UrlMappingDataSource();
	}

	private UrlMappingDataSource() {

		// cursorToModel reads these three columns by index 0, 1 and 2, so this order must stay in
		// step with it.
		allColumns = new String[] {
				"id",
				"url",
				"fileId",
		};

		this.tableName = "urlMapping";
	}

	public static UrlMappingDataSource getInstance() {

		return InstanceHolder.instance;
	}

	/*
	 * CRUD
	 */

	public synchronized UrlMappingModel create(String url) {

		// Only url is written here, so the new row's fileId is whatever the table gives by
		// default.
		ContentValues values = new ContentValues();

		values.put("url", url);

		return (UrlMappingModel) insert(values);
	}

	public synchronized UrlMappingModel create(String url, long fileId) {

		ContentValues values = new ContentValues();

		values.put("url", url);
		values.put("fileId", fileId);

		return (UrlMappingModel) insert(values);
	}

	/*
	 * MODEL <-> CONTENT VALUES CONVERSION & DS METHODS
	 */

	public synchronized UrlMappingModel getByUrl(String url) {

		// Exact match on url, with the value bound as an argument rather than put into the SQL
		// text.
		String selection = "url =? ";
		String[] selectionArgs = { url };

		return (UrlMappingModel) findOne(selection, selectionArgs);
	}

	/**
	 * Remove unused entries with no defined File.
	 *
	 * @return Number of removed entries
	 */
	public synchronized int removeUnused() {
		int removeCounter = 0;

		if (sqlHelper != null && sqlHelper.getDatabase() != null) {

			// Called with no selection, so every mapping the finder returns is checked in the loop
			// below.
			ArrayList<UrlMappingModel> list = (ArrayList<UrlMappingModel>) (ArrayList) findAll(
					null, null, null, 0);

			FileModel file;

			for (UrlMappingModel model : list) {
				// One lookup per mapping. A null FileModel marks the mapping as unused, and the
				// counter counts each delete call.
				file = (FileModel) FileDataSource.getInstance().getById(model.getFileId());
				if (file == null) {
					delete(model);
					++removeCounter;
				}
			}
		}

		D360Logger.i("(UrlMappingDataSource#removeUnused()) Deleting " + removeCounter + " objects ");

		return removeCounter;
	}

	@Override
	protected ContentValues modelToContentValues(AbstractModel model) {

		ContentValues values = new ContentValues();

		// id is never written, so an update cannot change a row's key.
		if (model != null && model instanceof UrlMappingModel) {
			values.put("url", ((UrlMappingModel) model).getUrl());
			values.put("fileId", ((UrlMappingModel) model).getFileId());
		}
		return values;
	}

	@Override
	protected AbstractModel cursorToModel(Cursor cursor) {

		UrlMappingModel model = new UrlMappingModel();

		// Starts as true so that a null cursor gives null. Each catch sets it back to true, so a
		// read failure also gives null.
		boolean error = true;

		if (cursor != null) {

			error = false;
			try {

				model.setId(cursor.getLong(0));
				model.setUrl(cursor.getString(1));
				model.setFileId(cursor.getLong(2));

			} catch (CursorIndexOutOfBoundsException e) {
				D360Logger.e("(UrlMappingDataSource#cursorToModel()) CursorOutOfBoundsException caught. Message: "
						+ e.getMessage());
				error = true;
			} catch (IllegalStateException e) {
				D360Logger.e("(UrlMappingDataSource#cursorToModel()) IllegalStateException caught. Message: "
						+ e.getMessage());
				error = true;
			} catch (Exception e) {
				D360Logger.e("(UrlMappingDataSource#cursorToModel()) Exception caught. Message: "
						+ e.getMessage());
				error = true;
			}
		}

		if (error) {
			return null;
		}

		return model;

	}

	public synchronized int cleanTable() {

		if (sqlHelper != null && sqlHelper.getDatabase() != null) {
			// Deletes every row through tableName and returns the count from the delete call, or 0
			// when there is no database.
			return sqlHelper.getDatabase().delete(tableName, "1=1", null);
		}

		return 0;
	}

}
