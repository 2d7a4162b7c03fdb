package de.meldalio.mail.emma.view.message.compose;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.meldalio.mail.R;
import de.meldalio.mail.emma.activities.ComposeActivity;
import de.meldalio.mail.util.FileUtils;
import de.meldalio.mail.util.ImageUtils;
import de.meldalio.mail.util.ThumbnailUtils;

import de.meldalio.mail.model.messaging.ComposeAttachmentItem;
import mail.telekom.de.util.Logger;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mail.telekom.de.model.authentication.EmmaAccount;

/**
 * Keeps one add-tile entry in mList from construction on, positioned by AddTileComparator on every
 * sortAndNotify. totalSize counts non-tile items only.
 */
public class ComposeAttachmentsRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Attachments addList that holds the information and content of the Attachments of
     * current E-Mail
     */
    public ArrayList<ComposeAttachmentItem> mList;

    /**
     * Instance of ThumbnailUtils.java class that releases the dirty work of generating
     * bitmap thumbnail for the uri of the files.
     */
    public ThumbnailUtils mThumbNailUtils;

    public Context context;

    // To track total attachment size
    public int totalSize;


    public static final String TAG = "ComposeAttachmentsRecyclerViewAdapter";


    public ComposeAttachmentsRecyclerViewAdapter(Context context) {
        this.context = context;
        mList = new ArrayList<>();
        // The list starts with the add tile, so the grid shows an add button even with no
        // attachments. getAllAttachments strips it out again.
        ComposeAttachmentItem addTile = new ComposeAttachmentItem();
        addTile.isAddTile = true;
        mList.add(addTile);
        mThumbNailUtils = new ThumbnailUtils(context);
    }


    public void addAllToList(List<ComposeAttachmentItem> list) {
        // Only the list is copied; the items are the same objects. Add-tile entries in the input
        // are not counted in totalSize.
        List<ComposeAttachmentItem> clonedList = new ArrayList<>(list);
        Collections.copy(clonedList, list);
        mList.addAll(clonedList);
        for (ComposeAttachmentItem attachmentItem2 : clonedList) {
            if (!attachmentItem2.isAddTile) {
                totalSize += attachmentItem2.getSize();
            }
        }
        sortAndNotify();
    }


    /**
     * Adds an the uri for the attachment item in mList
     *
     * @param attachment uri of the attachment to be added
     */
    public void addAttachment(EmmaAccount account, Uri attachment, Uri attachmentURI) throws AttachmentFailureException {
        // Builds an item from content-resolver metadata. attachment is stored and opened for size;
        // attachmentURI is queried for type, name and size.
        if (attachment == null || TextUtils.isEmpty(attachment.getPath())) {
            throw new AttachmentFailureException("Failed to create local attachment");
        }
        ContentResolver contentResolver = context.getContentResolver();

        // Get mime type of the given uri. It returns null if it is not possible to retrieve the type,
        // for instance if there is no type associated with the given uri
        String attachmentMimeType = contentResolver.getType(attachmentURI);

        // If the type of uri is null, try to guess it from the url name(path).
        if (attachmentMimeType == null) {
            attachmentMimeType = URLConnection.guessContentTypeFromName(attachmentURI.toString());
        }

        ComposeAttachmentItem item = new ComposeAttachmentItem();
        item.setMimeType(attachmentMimeType);
        item.setUri(attachment);
        // fill in attachment properties from content resolver
        Cursor metaCursor = null;
        try {
            // Both columns are queried first. On SQLiteException each column is queried
            // separately, so one missing column does not lose the other.
            metaCursor = contentResolver.query(attachmentURI, new String[]{
                    OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE}, null, null, null);
            if (metaCursor != null) {
                setAttachmentProperties(item, metaCursor);
            }
            // SecurityException is rethrown in the last catch block.
        } catch (SQLiteException exception) {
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
                // If SIZE is unavailable, the size is read from the file descriptor.
                metaCursor = getOptionalColumn(contentResolver, attachmentURI, OpenableColumns.SIZE);
                if (metaCursor != null && metaCursor.moveToNext()) {
                    item.setSize(metaCursor.getInt(0));
                } else {
                    item.setSize(getSizeFromFile(attachment, contentResolver));
                }
            } finally {
                if (metaCursor != null) {
                    metaCursor.close();
                }
            }
        } catch (SecurityException se) {
            Logger.debug(TAG, "Exception is rethrown.", se);
            // SecurityException is wrapped with its cause into the single exception type callers
            // handle.
            throw new AttachmentFailureException("Security Exception from attachment uri",
                    se);
        }
        // if name is missing, try to get name from last path segment (this is not great but a
        // necessary fallback for certain content providers).
        if (item.getName() == null || item.getName().equals("")) {
            item.setName(attachmentURI.getLastPathSegment());
        }

        // A provider can report 0. The descriptor is tried once more before giving up.
        if (item.getSize() == 0) {
            // try to get the size from the file descriptor again
            item.setSize(getSizeFromFile(attachment, contentResolver));
        }
        // 0 means no size could be found, so the attachment is refused.
        if (item.getSize() == 0) {
            // no file descriptor either
            throw new AttachmentFailureException("Failed to create local attachment");
        }

        // Equal to the limit is allowed. Example: with 8 MB attached and a 10 MB limit, 2 MB fits
        // and 3 MB is refused.
        if (getTotalAttachmentsSize() + item.getSize() > account.getSettings().getMaxAttachmentSize()) {
            throw new AttachmentFailureException("Maximum attachment size reached.",
                    R.string.attachment_problem_limit_reached,
                    FileUtils.convertToHumanReadableSize(context, account.getSettings().getMaxAttachmentSize()));
        }

        // Appended without sorting or notifying. addSingleAttachment and addMultipleAttachment do
        // that afterwards.
        mList.add(item);
        totalSize += item.getSize();

    }

    //atm its almost similar to addSingleAttachment
    public void addMultipleAttachment(EmmaAccount emmaAccount, ArrayList<Uri> attachment, ArrayList<Uri> attachmentURI) throws AttachmentFailureException {
        // attachmentURI must have at least as many entries as attachment. If one item throws,
        // earlier items stay in mList and the sort and notify are skipped.
        for (int i = 0; i < attachment.size(); i++) {
            addAttachment(emmaAccount, attachment.get(i), attachmentURI.get(i));

        }
        sortAndNotify();
    }

    public void addSingleAttachment(EmmaAccount emmaAccount, Uri attachment, Uri attachmentURI) throws AttachmentFailureException {
        addAttachment(emmaAccount, attachment, attachmentURI);
        sortAndNotify();
    }

    private boolean canShowThumbnail(ComposeAttachmentItem item) {
        return item.isPreviewable() || ImageUtils.isImageMimeType(item.getMimeType()) || ImageUtils.isVideoMimeType(item.getMimeType());
    }

    public void checkAttachmentSize(EmmaAccount emmaAccount) throws AttachmentFailureException {
        if (getTotalAttachmentsSize() > emmaAccount.getSettings().getMaxAttachmentSize()) {
            throw new AttachmentFailureException("Maximum attachment size reached.",
                    R.string.attachment_problem_limit_reached,
                    FileUtils.convertToHumanReadableSize(context, emmaAccount.getSettings().getMaxAttachmentSize()));
        }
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

        try {
            cursor = contentResolver.query(uri, new String[]{columnName}, null, null, null);
        } catch (SQLiteException exception) {
            Logger.debug(TAG, "ComposeAttachmentsAdapter.getOptionalColumn: Exception is handled.", exception);
            cursor = null;
        }
        return cursor;
    }


    public ArrayList<ComposeAttachmentItem> getAllAttachments() {

        // A copy is returned, so callers cannot change mList through it. Only the last add-tile
        // index found is removed.
        ArrayList<ComposeAttachmentItem> returningList = new ArrayList<>(mList);
        Collections.copy(returningList, mList);

        int addTilePoss = -1;

        for (int i = 0; i < returningList.size(); i++) {
            if (returningList.get(i).isAddTile) {
                addTilePoss = i;
            }
        }

        if (addTilePoss >= 0) {
            returningList.remove(addTilePoss);
        }

        return returningList;
    }


    /**
     * @return the tracked total size of all attachments
     */
    public int getTotalAttachmentsSize() {
        return totalSize;
    }

    /**
     * @return the number of items in mList, including the add tile
     */
    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {

        ComposeAttachmentItem item = mList.get(position);

        // These codes must match the cases in onCreateViewHolder: 1 is the add tile, 2 a
        // thumbnail, 0 a generic tile.
        if (item.isAddTile) {
            // AddTile
            return 1;
        } else if (canShowThumbnail(item)) {
            // Show Thumbnail
            return 2;

        } else {
            // Non previewable. Show primaryFileType instead
            return 0;
        }

    }


    /**
     * Binds the ItemView depending on the Item Object in the
     * list of attachments (mList)
     *
     * @param holder   AttachmentViewHolder.java
     * @param position Index of the holder item to be set
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final ComposeAttachmentItem item = mList.get(position);
        if (holder instanceof AttachmentTileViewHolder) {
            AttachmentTileViewHolder tileTypeHolder = (AttachmentTileViewHolder) holder;
            tileTypeHolder.loadThumbnail2(holder.itemView.getContext(), item, R.drawable.telekom_attachment_icon_generic);
            tileTypeHolder.mDeleteButton.setOnClickListener(view -> {
                // The position is read at click time, so it reflects shifts caused by sorting
                // after binding.
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    removeItemFromList(adapterPosition);
                }
            });

        } else if (holder instanceof AttachmentTileImageViewHolder) {
            AttachmentTileImageViewHolder thumbnailTypeHolder = (AttachmentTileImageViewHolder) holder;
            thumbnailTypeHolder.loadThumbnail2(holder.itemView.getContext(), item, R.drawable.telekom_attachment_icon_generic);
            thumbnailTypeHolder.mDeleteButton.setOnClickListener(view -> {
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    removeItemFromList(adapterPosition);
                }
            });

        } else {
            final AttachmentAddTileViewHolder addTileViewHolder = (AttachmentAddTileViewHolder) holder;
            // Any other holder is treated as the add tile. Listeners are cleared first because the
            // holder may be recycled.
            addTileViewHolder.itemView.setOnTouchListener(null);
            addTileViewHolder.itemView.setOnClickListener(null);

            addTileViewHolder.itemView.setOnClickListener(v -> {
                // The click is forwarded to the compose screen's attachment icon, but only when
                // the context is a ComposeActivity.
                if (context instanceof ComposeActivity) {
                    ((ComposeActivity) context).getComposeFragment().getAttachmentIcon().performClick();
                }
            });

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                // AddTile
                View view1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.compose_attachment_tile_add, null);
                return new AttachmentAddTileViewHolder(view1);

            case 2:
                // Show Thumbnail
                View view2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.compose_attachment_image_tile, null);
                return new AttachmentTileImageViewHolder(view2);
            case 0:
                // Non-previewable type
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.compose_attachment_tile, null);
                return new AttachmentTileViewHolder(view);

            // View types other than 0, 1 and 2 yield null.
            default:
                return null;
        }
    }


    /**
     * Returns the live list. Changes made through it bypass totalSize.
     */
    public ArrayList<ComposeAttachmentItem> getList() {
        return mList;
    }


    /**
     * This executes the removeItemFromList Command when the source view of the ViewHolder who
     * called this method i.e. after the click of TextView (removeButton) of the
     * AttachmentViewHolder its parent(attachmentTile) will also be deleted with the index of it.
     *
     * @param removeIndex index of the parent of the set removeButton
     */
    public void removeItemFromList(int removeIndex) {
        // The index counts the add tile. The size is subtracted before the item is removed.
        totalSize -= mList.get(removeIndex).getSize();
        mList.remove(removeIndex);

        sortAndNotify();

    }

    public void checkAttachmentSize(EmmaAccount emmaAccount, Context context) throws AttachmentFailureException {
        if (getTotalAttachmentsSize() > emmaAccount.getSettings().getMaxAttachmentSize()) {
            throw new AttachmentFailureException("Maximum attachment size reached.",
                    R.string.attachment_problem_limit_reached,
                    FileUtils.convertToHumanReadableSize(context, emmaAccount.getSettings().getMaxAttachmentSize()));
        }
    }


    /**
     * Sets the name and the size of the given attach item from the given cursor specified values.
     *
     * @param item
     * @param cursor
     */
    private void setAttachmentProperties(ComposeAttachmentItem item, Cursor cursor) {
        try {
            if (cursor.moveToNext()) {
                item.setName(cursor.getString(0));
                item.setSize(cursor.getInt(1));
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Sorting moves the add tile to the place the comparator gives it, then the whole list is
     * redrawn.
     */
    private void sortAndNotify() {
        Collections.sort(mList, ComposeAttachmentItem.AddTileComparator);
        notifyDataSetChanged();
    }

    /**
     * The exception is thrown if errors occur during the adding attachments process.
     */
    public static class AttachmentFailureException extends Exception {

        public static final long serialVersionUID = 1L;
        public final int errorRes;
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
            if (TextUtils.isEmpty(textArg)) {
                return context.getString(errorRes);
            } else {
                return context.getString(errorRes, textArg);
            }

        }
    }

    public interface OnAttachmentDeletedListener {

    }

    public static int getSizeFromFile(Uri uri, ContentResolver contentResolver) {
        int size = -1;
        ParcelFileDescriptor pfd = null;
        try {
            pfd = contentResolver.openFileDescriptor(uri, "r");
            size = (int) pfd.getStatSize();
        } catch (FileNotFoundException e) {
            Logger.error(TAG, "Error opening file to obtain size.", e);
        } finally {
            if (pfd != null) {
                try {
                    pfd.close();
                } catch (IOException e) {
                    Logger.error(TAG, "Error closing file opened to obtain size.", e);
                }
            }
        }
        // A failed open and an unknown stat size (-1) both become 0.
        return Math.max(size, 0);
    }
}
