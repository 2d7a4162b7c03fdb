/*
 * Binds attachment entries to grid cells in a RecyclerView. Each image attachment with preview
 * data shows a decoded Base64 thumbnail; other cells show a generic icon with the file extension.
 * A save icon, overlay or progress bar is chosen from the attachment's loading and downloaded
 * state. The preview list and the file list are read at the same position, so a non-null preview
 * list must be at least as long as the file list. A tap opens a file already on disk through
 * OnDownloadAttachmentListener; otherwise it records the position in adapterPosition and passes
 * the view to the click listener, which can read that position back through getAdapterPosition.
 */
package de.meldalio.mail.emma.view.message.detail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.meldalio.mail.R;

import shared.mail.core.model.attachment.Attachment;
import de.meldalio.mail.model.messaging.AttachmentPreview;

import java.io.ByteArrayInputStream;
import java.util.List;

/**
 * A custom adapter for paging displayed attachments
 */
public class AttachmentsContainerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = AttachmentsContainerViewAdapter.class.getName();

    /**
     * Must be set through setClickListener before any tap on an attachment whose file is not on
     * disk, since the tap handler calls it without a null check.
     */
    public View.OnClickListener clickListener = null;

    public List<AttachmentPreview> attachmentPreviewsList;
    public List<Attachment> attachmentFilesList;
    public final OnDownloadAttachmentListener attachmentListener;
    /**
     * Kept apart from the list size: getItemCount counts the file list, and this value is only
     * handed back by getItemsSize.
     */
    public int attachmentsSize;
    /**
     * Written by the tap handler just before clickListener runs, so a listener calling
     * getAdapterPosition sees the tapped cell.
     */
    public int adapterPosition;
    /**
     * Unboxed in onCreateViewHolder, so it must not be null there.
     */
    public Boolean isTabletInUse;

    public AttachmentsContainerViewAdapter(List<AttachmentPreview> viewItems, List<Attachment> fileItems, int size, Boolean isTabletInUse, OnDownloadAttachmentListener listener) {
        attachmentPreviewsList = viewItems;
        attachmentFilesList = fileItems;
        attachmentsSize = size;
        attachmentListener = listener;
        this.isTabletInUse = isTabletInUse;
    }

    /**
     * Base64-decodes the text, then decodes the bytes as an image. Any exception leaves the result
     * null, and a null bitmap given to setImageBitmap shows no image.
     */
    private Bitmap convertStringBased64ToBitmap(Context context, String inputByteArray) {
        Bitmap bitmap = null;

        try {
            bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(Base64.decode(inputByteArray.getBytes(), Base64.DEFAULT)));
        } catch (Exception e) {
            // Invalid preview data leaves the preview empty
        }

        return bitmap;
    }

    public int getAdapterPosition() {
        return adapterPosition;
    }

    public List<Attachment> getAllItems() {
        return attachmentFilesList;
    }


    public Attachment getItem(int position) {
        return attachmentFilesList.get(position);
    }

    @Override
    public int getItemCount() {
        return attachmentFilesList != null ? attachmentFilesList.size() : 0;
    }

    public Integer getItemsSize() {
        return attachmentsSize;
    }

    /**
     * The loop bound comes from this adapter's file list, so the argument must have at least
     * getItemCount elements. The result is true only when two or more entries are loading: with 3
     * entries and 1 loading it returns false, with 2 loading it returns true.
     */
    public boolean hasMoreItemsThatAreLoading(List<Attachment> attachments) {
        int counter = 0;

        for (int i = 0; i < getItemCount(); i++) {
            if (attachments.get(i).isLoading()) {
                counter++;
            }
        }
        return counter > 1;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        AttachmentPreview attachmentPreview = null;


        // Previews are optional; without them every image cell falls back to the icon branch
        // below.
        if (attachmentPreviewsList != null) {
            attachmentPreview = attachmentPreviewsList.get(position);
        }

        final Attachment attachment = attachmentFilesList.get(position);

        final AttachmentsViewHolder viewHolder = (AttachmentsViewHolder) holder;
        viewHolder.attachmentName.setText(attachment.getFileName());

        String typeString = attachment.getMeta().getType().getMediaType();
        // Image cells hide the name in both branches, leaving the thumbnail or the extension in
        // its place.
        if(typeString.equals("image") ) {
            if (attachmentPreview != null && attachmentPreview.getPreviewData() != null) {
                Bitmap bitmap = convertStringBased64ToBitmap(viewHolder.itemView.getContext(), attachmentPreview.getPreviewData());
                viewHolder.attachmentPreviewImage.setImageBitmap(bitmap);
                viewHolder.attachmentNamePostfix.setVisibility(View.GONE);
                viewHolder.attachmentPreviewImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                viewHolder.attachmentNamePostfix.setText(AttachmentUtilities.getFileExtension(attachment.getFile(), attachment.getFileName()));
                viewHolder.attachmentNamePostfix.setVisibility(View.VISIBLE);
                viewHolder.attachmentPreviewImage.setImageResource(R.drawable.telekom_attachment_icon_generic);
                viewHolder.attachmentPreviewImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
            viewHolder.attachmentName.setVisibility(View.GONE);
        } else {
            String fileExtension = AttachmentUtilities.getFileExtension(attachment.getFile(), attachment.getFileName());

            // With no usable extension the preview's MIME subtype is shown instead, so a subtype
            // of pdf displays ".pdf". Without a preview, the extension text is shown as it is.
            if(fileExtension.equalsIgnoreCase("none") && attachmentPreview != null) {
                viewHolder.attachmentNamePostfix.setText("." + attachmentPreview.getMimeType().getSubType());
            }
            else {
                viewHolder.attachmentNamePostfix.setText(AttachmentUtilities.getFileExtension(attachment.getFile(), attachment.getFileName()));
            }
            viewHolder.attachmentNamePostfix.setVisibility(View.VISIBLE);

            viewHolder.attachmentPreviewImage.setImageResource(R.drawable.telekom_attachment_icon_generic);
            viewHolder.attachmentPreviewImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            viewHolder.attachmentName.setVisibility(View.VISIBLE);
        }

        // Loading is checked first, so an entry that is both loading and downloaded shows the
        // progress bar.
        if(attachment.isLoading()) {
            viewHolder.attachmentSaveIcon.setVisibility(View.GONE);
            viewHolder.attachmentLoadingProgressBar.setVisibility(View.VISIBLE);
        }
        else if(attachment.isDownloaded()) {
                viewHolder.attachmentSaveIcon.setVisibility(View.GONE);
                viewHolder.attachmentOverlay.setVisibility(View.GONE);
                viewHolder.attachmentLoadingProgressBar.setVisibility(View.GONE);
        }
        else {
            viewHolder.attachmentSaveIcon.setVisibility(View.VISIBLE);
            viewHolder.attachmentOverlay.setVisibility(View.VISIBLE);
            viewHolder.attachmentLoadingProgressBar.setVisibility(View.GONE);
        }

        // The position is stored as the tag, while the click handler asks the holder for its
        // current adapter position, which follows inserts and removals made after binding.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(v -> {
            // A file already on disk is opened directly; any other tap goes to clickListener with
            // adapterPosition set first.
            if(attachment.getFile() != null && attachment.getFile().exists()) {
                attachmentListener.openAttachment(attachment);
            }
            else {
                adapterPosition = holder.getAdapterPosition();
                clickListener.onClick(v);
            }
        });
   }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        final View itemView = layoutInflater.inflate(R.layout.content_message_detail_attachment_grid_item, parent, false);

        // The cast relies on the parent being a RecyclerView with a GridLayoutManager, whose
        // layout params inflate attaches when a parent is passed.
        final GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) itemView.getLayoutParams();

        // Tablets fit four cells across and phones three, with height at 77 percent of width. A
        // 1080 px phone parent gives cells 360 px wide and 277 px high, because the int cast
        // truncates 277.2.
        if(isTabletInUse) {
            layoutParams.width = parent.getMeasuredWidth() / 4;
        }
        else {
            layoutParams.width = parent.getMeasuredWidth() / 3;
        }
        layoutParams.height =  (int) (layoutParams.width * 0.77);
        itemView.setLayoutParams(layoutParams);

        return new AttachmentsViewHolder(itemView);
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Swaps the data without notifying the RecyclerView, so the caller must trigger the refresh.
     */
    public void updateAttachmentsContainerAdapter(List<AttachmentPreview> viewItems, List<Attachment> fileItems, int size, Boolean isTabletInUse) {
        attachmentPreviewsList = viewItems;
        attachmentFilesList = fileItems;
        attachmentsSize = size;
        this.isTabletInUse = isTabletInUse;
    }

    /**
     * Of these callbacks only openAttachment is invoked here, from the tap handler.
     */
    public interface OnDownloadAttachmentListener {
        void onDownloadAttachment(int position);
        void onAttachmentSubmenuCalled(int position);
        void onPreviewAttachmentImage(int position);
        void openAttachment(Attachment attachment);
    }

    /**
     * Looks up the child views once per inflated cell, so binding does not repeat findViewById.
     */
    public class AttachmentsViewHolder extends RecyclerView.ViewHolder {
        public ImageView attachmentPreviewImage;
        public TextView attachmentName;
        public TextView attachmentNamePostfix;
        public ImageView attachmentSaveIcon;
        public View attachmentOverlay;
        public ProgressBar attachmentLoadingProgressBar;

        private AttachmentsViewHolder(final View itemView) {
            super(itemView);

            attachmentPreviewImage = (ImageView) itemView.findViewById(R.id.attachment_preview_image);
            attachmentName = itemView.findViewById(R.id.attachment_name);
            attachmentSaveIcon = itemView.findViewById(R.id.attachment_save_icon);
            attachmentNamePostfix = itemView.findViewById(R.id.attachment_suffix);
            attachmentOverlay = itemView.findViewById(R.id.attachment_preview_image_overlay);
            attachmentLoadingProgressBar = itemView.findViewById(R.id.attachment_progressbar_item_loading);
        }
    }
}
