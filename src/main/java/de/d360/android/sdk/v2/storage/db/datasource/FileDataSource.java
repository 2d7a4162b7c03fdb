/*
 * Tracks stored files in the "file" table and deletes files on disk that are no longer needed. A
 * row starts with status "added". findAllSaved looks for status "saved", and rows flagged toRemove
 * are targets for deletion. removeUnused flags saved files with no matching asset row, flags every
 * row still in "added" status, deletes each flagged file and its row, and then cleans up URL
 * mappings. AssetQueueDataSource.create calls removeUnused after each insert.
 */
package de.d360.android.sdk.v2.storage.db.datasource;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;

import de.d360.android.sdk.v2.storage.db.model.AbstractModel;
import de.d360.android.sdk.v2.storage.db.model.FileModel;
import com.zenleren.sdk.utils.D360Logger;
import de.d360.android.sdk.v2.utils.D360Time;

import java.io.File;
import java.util.ArrayList;

public class FileDataSource extends AbstractDataSource {

    private FileDataSource() {
        // cursorToModel reads these columns by position 0 to 6, so this order must stay in step
        // with it.
        super.allColumns = new String[] {
                "id",
                "status",
                "path",
                "size",
                "createdAt",
                "updatedAt",
                "toRemove"
        };
        super.tableName = "file";

    }

    private static class InstanceHolder {
        private static final FileDataSource instance = new FileDataSource();
    }

    public static FileDataSource getInstance() {
        return InstanceHolder.instance;
    }


    /**
     * New rows start as status "added", size 0 and toRemove 0, with timestamps in seconds. A row
     * still "added" when removeUnused runs is flagged and its file deleted.
     */
    public synchronized FileModel create(String path) {
        FileModel model;
        ContentValues contentValues = new ContentValues();
        long timestamp = D360Time.currentTimestampSeconds();

        contentValues.put("status", "added");
        contentValues.put("path", path);
        contentValues.put("size", 0);
        contentValues.put("createdAt", timestamp);
        contentValues.put("updatedAt", timestamp);
        contentValues.put("toRemove", 0);

        model = (FileModel) insert(contentValues);
        return model;
    }


    public synchronized FileModel getByPath(String path) {
        String selection = "path =? ";
        String[] selectionArgs = {
                path
        };

        return (FileModel) findOne(selection, selectionArgs);
    }


    /**
     * Returns only rows marked "saved" that are not already flagged for removal. These are the
     * candidates removeUnused checks against the asset table.
     */
    public synchronized ArrayList<FileModel> findAllSaved() {
        String selection = "status=?  AND " +
                "toRemove=0  ";
        String[] selectionArgs = {
                "saved"
        };

        return (ArrayList<FileModel>) findAll(selection, selectionArgs, null, 0);
    }


    public synchronized ArrayList<FileModel> findAllToRemove() {
        String selection = "toRemove=1  ";

        return (ArrayList<FileModel>) findAll(selection, null, null, 0);
    }

    @Override
    protected ContentValues modelToContentValues(AbstractModel model) {
        ContentValues values = new ContentValues();
        // Each conversion also sets the model's updatedAt to the current second, so every update
        // through the base class refreshes it. createdAt and id are not written, so updates keep
        // the original createdAt.
        if ((model != null) && (model instanceof FileModel)) {
            ((FileModel) model).setUpdatedAt(D360Time.currentTimestampSeconds());

            values.put("status", ((FileModel) model).getStatus());
            values.put("path", ((FileModel) model).getPath());
            values.put("size", ((FileModel) model).getSize());
            values.put("updatedAt", ((FileModel) model).getUpdatedAt());
            values.put("toRemove", ((FileModel) model).isToRemove() ? 1 : 0);
        }
        return values;
    }

    @Override
    protected AbstractModel cursorToModel(Cursor cursor) {
        FileModel model = new FileModel();
        boolean cursorValid = true;
        if (cursor != null) {
            try {
                model.setId(cursor.getLong(0));
                model.setStatus(cursor.getString(1));
                model.setPath(cursor.getString(2));
                model.setSize(cursor.getInt(3));
                model.setCreatedAt(cursor.getLong(4));
                model.setUpdatedAt(cursor.getLong(5));
                model.setToRemove(cursor.getInt(6));

            } catch (CursorIndexOutOfBoundsException e) {
                D360Logger.e("(FileDataSource#cursorToModel()) CursorOutOfBoundsException caught. Message: " + e.getMessage());
                cursorValid = false;
            } catch (IllegalStateException e) {
                D360Logger.e("(FileDataSource#cursorToModel()) IllegalStateException caught. Message: " + e.getMessage());
                cursorValid = false;
            } catch (Exception e) {
                D360Logger.e("(FileDataSource#cursorToModel()) Exception caught. Message: " + e.getMessage());
                cursorValid = false;
            }
        } else {
            cursorValid = false;
        }

        return cursorValid ? model : null;
    }

    /**
     * Deleting files from storage, that are not linked to any asset record
     *
     * @return int - count of deleted records
     */
    public int removeUnused() {

        // Step 1: a saved file that no asset row references by id gets flagged toRemove and
        // persisted.
        ArrayList<FileModel> filesToCheck = FileDataSource.getInstance().findAllSaved();
        for (FileModel fileModel : filesToCheck) {

            if (AssetQueueDataSource.getInstance().getByFileId(fileModel.getId()) == null) {
                //now this file is not used, mark for deletion
                fileModel.setToRemove(true);
                FileDataSource.getInstance().update(fileModel);
            }
        }

        // Step 2: a bulk update flags every row still in "added" status, skipped when no database
        // is available.
        if (sqlHelper != null && sqlHelper.getDatabase() != null) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("toRemove", 1);
            //mark all with added status as trash
            sqlHelper.getDatabase().update(tableName, contentValues, "status=?", new String[]{"added"});
        }

        // Step 3 counts each flagged row it processes. The result of File.delete is not checked,
        // so the count reflects rows handled, not files actually removed from disk.
        int deleted = 0;
        //Remove files marked for deletion and their records
        ArrayList<FileModel> trashFiles = FileDataSource.getInstance().findAllToRemove();
        for (FileModel fileModel : trashFiles) {
            // A null path skips the disk deletion, but the row is still marked and deleted.
            if (fileModel.getPath() != null) {
                File file = new File(fileModel.getPath());
                file.delete();
            }
            fileModel.setStatus("deleted");
            FileDataSource.getInstance().update(fileModel);
            FileDataSource.getInstance().delete(fileModel);
            deleted++;
        }

        //Remove no longer valid url mapping records
        UrlMappingDataSource.getInstance().removeUnused();

        // For example, two unreferenced saved files plus one "added" row give a return value of 3.
        return deleted;
    }

}
