/*
 * Keeps the attachment list of a compose screen in an array adapter, with an add-tile item after
 * the newest entry and a running size total. addAttachment works out the MIME type, display name
 * and size of a content URI through the ContentResolver. When a query fails it falls back to
 * single-column queries, then to the file descriptor's stat size. It rejects items whose size
 * stays zero or that would push the total past the account limit, then passes the item to add.
 * add, addAll and remove keep totalSize in step with the list. getView builds a
 * ComposeAttachmentTile for each item and schedules thumbnail loading, with load errors reported
 * to the listener.
 */
package de.meldalio.mail.emma.view.message.compose;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.meldalio.mail.R;
import de.meldalio.mail.emma.view.adapter.BaseArrayAdapter;
import de.meldalio.mail.util.FileUtils;
import de.meldalio.mail.util.ImageUtils;

import de.meldalio.mail.model.messaging.ComposeAttachmentItem;
import mail.telekom.de.util.Logger;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collection;

import mail.telekom.de.model.authentication.EmmaAccount;

@Deprecated
public class ComposeAttachmentsAdapter extends BaseArrayAdapter<ComposeAttachmentItem> {

    public static final String TAG = ComposeAttachmentsAdapter.class.getSimpleName();
    public final LayoutInflater inflater;
    /**
     * Sum of item sizes, increased by add, addAll and addAll(varargs) and decreased by remove;
     * only add skips items named IS_ADD_TILE, and clear resets it to zero.
     */
    public int totalSize;

    /**
     * Handed to every tile's scheduleLoadThumbnail, so thumbnail failures reach whoever created
     * the adapter.
     */
    public final OnAttachmentThumbnailLoadErrorListener listener;

    public ComposeAttachmentsAdapter(Context context, OnAttachmentThumbnailLoadErrorListener listener) {
        super(context, 0);
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    /**
     * Goes through add, which strips IS_ADD_TILE items again and appends a fresh IS_ADD_TILE item,
     * so the ADDTILE item ends up followed by that tile.
     */
    private void addAddTile() {
        ArrayList<ComposeAttachmentItem> listOfItem = getAllItems();
        for (int i = 0; i < listOfItem.size(); i++) {
            if (listOfItem.get(i).getName().equalsIgnoreCase("IS_ADD_TILE")) {
                remove(listOfItem.get(i));
            }
        }
        ComposeAttachmentItem addTile2 = new ComposeAttachmentItem();
        addTile2.setName("ADDTILE");
        add(addTile2);
    }

    /**
     * getView uses this to decide whether to schedule a thumbnail load: previewable items and
     * image or video MIME types qualify, anything else keeps the generic icon.
     */
    private boolean canShowThumbnail(ComposeAttachmentItem item) {
        return item.isPreviewable() || ImageUtils.isImageMimeType(item.getMimeType()) || ImageUtils.isVideoMimeType(item.getMimeType());
    }

    /**
     * Gets a column of the given content resolver, query uri and column name.
     *
     * @param contentResolver
     * @param uri
     * @param columnName
     * @return returns a cursor of the column or null
     */
    public static Cursor getOptionalColumn(ContentResolver contentResolver, Uri uri, String columnName) {
        Cursor cursor;

        // A provider that rejects the requested column throws SQLiteException; turning it into
        // null lets addAttachment try its next fallback. The caller owns and must close a non-null
        // cursor.
        try {
            cursor = contentResolver.query(uri, new String[]{columnName}, null, null, null);
        } catch (SQLiteException exception) {
            Logger.debug(TAG, "ComposeAttachmentsAdapter.getOptionalColumn: Exception is handled.", exception);
            cursor = null;
        }
        return cursor;
    }

    public static int getSizeFromFile(Uri uri, ContentResolver contentResolver) {
        // Starts at -1, and the final Math.max turns both an open failure and an unknown stat size
        // into 0, which addAttachment reads as "size not found". The long stat size is narrowed to
        // int.
        int size = -1;
        ParcelFileDescriptor pfd = null;
        try {
            pfd = contentResolver.openFileDescriptor(uri, "r");
            size = (int) pfd.getStatSize();
        } catch (FileNotFoundException e) {
            Logger.error(TAG, "Error opening file to obtain size.", e);
        } finally {
            // Closing in finally releases the descriptor whether or not getStatSize was reached.
            if (pfd != null) {
                try {
                    pfd.close();
                } catch (IOException e) {
                    Logger.error(TAG, "Error closing file opened to obtain size.", e);
                }
            }
        }
        return Math.max(size, 0);
    }

    /**
     * Sets the name and the size of the given attach item from the given cursor specified values.
     *
     * @param item
     * @param cursor
     */
    private void setAttachmentProperties(ComposeAttachmentItem item, Cursor cursor) {
        try {
            // Only the first row is read. Column 0 is the display name and column 1 the size,
            // matching the projection order in addAttachment. The cursor is closed here, so the
            // caller must not use it afterwards.
            if (cursor.moveToNext()) {
                item.setName(cursor.getString(0));
                item.setSize(cursor.getInt(1));
            }
        } finally {
            cursor.close();
        }
    }

    public void addAttachment(EmmaAccount emmaAccount, Uri attachment, Uri attachmentURI) throws AttachmentFailureException {
        // A null URI or one with an empty path fails at once with the generic error text.
        if (attachment == null || TextUtils.isEmpty(attachment.getPath())) {
            throw new AttachmentFailureException("Failed to create local attachment");
        }
        Context context = getContext();
        ContentResolver contentResolver = context.getContentResolver();

        // Get mime type of the given uri. It returns null if it is not possible to retrieve the type,
        // for instance if there is no type associated with the given uri
        String attachmentMimeType = contentResolver.getType(attachmentURI);

        // If the type of uri is null, try to guess it from the url name(path).
        if (attachmentMimeType == null) {
            // Guesses from the file extension in the URI string, for example a path ending in .jpg
            // gives image/jpeg; it can still be null for unknown extensions.
            attachmentMimeType = URLConnection.guessContentTypeFromName(attachmentURI.toString());
        }

        // The item keeps the first URI, while name, size and type come from the second; the size
        // fallbacks read the first URI's file descriptor.
        ComposeAttachmentItem item = new ComposeAttachmentItem();
        item.setMimeType(attachmentMimeType);
        item.setUri(attachment);

        Cursor metaCursor = null;
        try {
            // fill in attachment properties from content resolver
            metaCursor = contentResolver.query(attachmentURI, new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE}, null, null, null);
            if (metaCursor != null) {
                setAttachmentProperties(item, metaCursor);
            }
            // SecurityException is rethrown in the last catch block.
        } catch (SQLiteException exception) {
            // Falls back to querying each column on its own, so a provider lacking one column
            // still yields the other.
            Logger.debug(TAG, "ComposeAttachmentsAdapter.addAttachment Exception is handled.", exception);

            try {
                metaCursor = getOptionalColumn(contentResolver, attachmentURI, OpenableColumns.DISPLAY_NAME);
                if (metaCursor != null && metaCursor.moveToNext()) {
                    item.setName(metaCursor.getString(0));
                }
            } finally {
                if (metaCursor != null) {
                    metaCursor.close();
                }
            }

            try {
                metaCursor = getOptionalColumn(contentResolver, attachmentURI, OpenableColumns.SIZE);
                if (metaCursor != null && metaCursor.moveToNext()) {
                    item.setSize(metaCursor.getInt(0));
                } else {
                    // No size row from the provider, so the size is read from the file descriptor
                    // instead.
                    item.setSize(getSizeFromFile(attachment, contentResolver));
                }
            } finally {
                if (metaCursor != null) {
                    metaCursor.close();
                }
            }
        } catch (SecurityException se) {
            Logger.debug(TAG, "Exception is rethrown.", se);
            // A SecurityException from any of the queries above, the fallbacks included, ends the
            // add with a generic failure that keeps the cause.
            throw new AttachmentFailureException("Security Exception from attachment uri",
                    se);
        }
        // if name is missing, try to get name from last path segment (this is not great but a
        // necessary fallback for certain content providers).
        if (item.getName() == null || item.getName().equals("")) {
            // Empty or missing display name falls back to the last path segment, for example
            // "report.pdf" from a URI ending in /files/report.pdf.
            item.setName(attachmentURI.getLastPathSegment());
        }

        // A provider can report 0 or leave the size unset; since getSizeFromFile also returns 0 on
        // failure, the second check below catches both outcomes.
        if (item.getSize() == 0) {
            // try to get the size from the file descriptor again
            item.setSize(getSizeFromFile(attachment, contentResolver));
        }
        if (item.getSize() == 0) {
            // no file descriptor either
            throw new AttachmentFailureException("Failed to create local attachment");
        }

        // The limit allows an exact fit: with a total of 20, an item of 6 and a maximum of 25, 26
        // > 25 is rejected, while an item of 5 (25) is accepted.
        if (getTotalAttachmentsSize() + item.getSize() > emmaAccount.getSettings().getMaxAttachmentSize()) {
            throw new AttachmentFailureException("Maximum attachment size reached.",
                    R.string.attachment_problem_limit_reached,
                    FileUtils.convertToHumanReadableSize(getContext(), emmaAccount.getSettings().getMaxAttachmentSize()));
        }
        // add updates totalSize and moves the add tile behind this item.
        add(item);
    }

    /**
     * Checks only the running total, without adding a new item, and throws the same limit error as
     * addAttachment.
     */
    public void checkAttachmentSize(EmmaAccount emmaAccount) throws AttachmentFailureException {
        if (getTotalAttachmentsSize() > emmaAccount.getSettings().getMaxAttachmentSize()) {
            throw new AttachmentFailureException("Maximum attachment size reached.",
                    R.string.attachment_problem_limit_reached,
                    FileUtils.convertToHumanReadableSize(getContext(), emmaAccount.getSettings().getMaxAttachmentSize()));
        }
    }

    /**
     * Recycles every item, the add tile included, but leaves the list and totalSize unchanged.
     */
    public void cleanUp() {
        int itemCount = getCount();
        for (int i = 0; i < itemCount; i++) {
            ComposeAttachmentItem item = getItem(i);
            if (item != null) {
                item.recycle();
            }
        }
    }

    @Override
    public void clear() {
        super.clear();
        // Zeroing after super.clear keeps the total consistent with the now empty list.
        totalSize = 0;
    }

    @Override
    public int getItemViewType(int position) {
        ComposeAttachmentItem item = getItem(position);
        // Type 1 marks the add tile (name compared case-insensitively) and 0 every other item; an
        // item without a name would throw here.
        if (item.getName().equalsIgnoreCase("IS_ADD_TILE")) {
            // ADDTILE
            return 1;
        } else
            return 0;
    }

    public int getTotalAttachmentsSize() {
        return totalSize;
    }


    /**
     * Returns the item view in the corresponding position (position parameter) and returns the proper layout.
     */
    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {

        // Initialize the component view depending on the position
        final ComposeAttachmentItem item = getItem(position);

        boolean isAddTile = item.getName().equalsIgnoreCase("IS_ADD_TILE");

        ComposeAttachmentTile attachmentTile;
        // Recycled views are cast back to ComposeAttachmentTile, so convertView must come from
        // this adapter's own tiles.
        if (convertView == null) {
            attachmentTile = ComposeAttachmentTile.inflate(inflater, parent);
            applyFont(attachmentTile, null);
        } else {
            attachmentTile = (ComposeAttachmentTile) convertView;
        }

        /**
         * NOTE: setting background to an existing drawable.
         * Default generic image
         */
        if (item.getSourceUri() != null && !isAddTile) {
            // Items with a source URI start with the generic icon, which a loaded thumbnail
            // replaces later.
            attachmentTile.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.telekom_attachment_icon_generic));
        }

        // Not showing thumbnail for addTile.
        if (!isAddTile) {
            // If item is loadable, it will replace the default image with actual thumbnail
            if (canShowThumbnail(item) && !item.hasThumbnail()) {
                // Scheduled only while no thumbnail is cached on the item, so rebinding a tile
                // does not start another load.
                attachmentTile.scheduleLoadThumbnail(item, listener);
            }

            if (item.hasThumbnail()) {
                // If the scaled thumbnail has already been generated get it from the cache
                attachmentTile.setImageWithoutFade(item.getThumbnail());
            }
        }

        attachmentTile.setName(item.getName());
        attachmentTile.setSizeString(FileUtils.convertToHumanReadableSize(getContext(), item.getSize()));
        attachmentTile.setTypeString(FileUtils.getDisplayType(getContext(), item.getMimeType()));
        // Deleting goes through remove, so the item's size is also taken off totalSize.
        attachmentTile.setDeleteListener(v -> {
            remove(item);
        });

        if (isAddTile) {
            // The add tile always gets a freshly inflated layout that replaces the tile set up
            // above; that name, size, type and delete listener are discarded.
            attachmentTile = (ComposeAttachmentTile) inflater.inflate(R.layout.compose_attachment_tile_add, parent, false);
            attachmentTile.setName("IS_ADD_TILE");
            attachmentTile.setDeleteListener(null);
            applyFont(attachmentTile, null);
        }

        return attachmentTile;
    }


    @Override
    public void add(ComposeAttachmentItem item) {
        // Existing add tiles are taken out first so that the tile appended below is the last item.
        ArrayList<ComposeAttachmentItem> listOfItem = getAllItems();
        for (int i = 0; i < listOfItem.size(); i++) {
            if (listOfItem.get(i).getName().equalsIgnoreCase("IS_ADD_TILE")) {
                remove(listOfItem.get(i));
            }
        }
        ComposeAttachmentItem addTile2 = new ComposeAttachmentItem();
        addTile2.setName("IS_ADD_TILE");
        super.add(item);
        // The add tile has no real size, so it is left out of the total.
        if (!item.getName().equalsIgnoreCase("IS_ADD_TILE")) {
            totalSize += item.getSize();
        }
        super.add(addTile2);
    }

    @Override
    public void addAll(Collection<? extends ComposeAttachmentItem> collection) {
        // Unlike add, this counts every item's size with no add-tile check and does not move the
        // add tile.
        super.addAll(collection);
        for (ComposeAttachmentItem item : collection) {
            totalSize += item.getSize();
        }
    }

    @Override
    public void remove(ComposeAttachmentItem object) {
        // The size is subtracted before removal and without checking that the item is in the list.
        totalSize -= object.getSize();
        super.remove(object);
    }

    @Override
    public void addAll(ComposeAttachmentItem... items) {
        super.addAll(items);
        for (ComposeAttachmentItem item : items) {
            totalSize += item.getSize();
        }
    }

    public interface OnAttachmentDeletedListener {

    }

    /**
     * The exception is thrown if errors occur during the adding attachments process.
     */
    public static class AttachmentFailureException extends Exception {

        public static final long serialVersionUID = 1L;
        /**
         * String resource that getErrorText shows; the one- and two-argument constructors use the
         * generic attachment problem text.
         */
        public final int errorRes;
        /**
         * Format argument for errorRes, for example the human-readable maximum size in the limit
         * error.
         */
        public final String textArg;

        public AttachmentFailureException(String message) {
            super(message);
            errorRes = R.string.attachment_problem_generic;
            textArg = null;
        }

        public AttachmentFailureException(String message, int errorRes, String textArg) {
            super(message);
            this.errorRes = errorRes;
            this.textArg = textArg;
        }

        public AttachmentFailureException(String message, Throwable cause) {
            super(message, cause);
            errorRes = R.string.attachment_problem_generic;
            textArg = null;
        }

        public String getErrorText(Context context) {
            // With no argument the resource is used as is; otherwise textArg fills its
            // placeholder.
            if (TextUtils.isEmpty(textArg)) {
                return context.getString(errorRes);
            } else {
                return context.getString(errorRes, textArg);
            }

        }
    }
}
