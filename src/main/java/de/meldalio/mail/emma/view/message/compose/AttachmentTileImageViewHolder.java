/*
 * Binds one attachment tile in the compose screen's recycler list. The tile shows a thumbnail
 * where one can be loaded, and otherwise a generic icon with the file name and a dotted extension.
 * loadThumbnail2 tries the sources in order: Picasso from the item URI, a MediaStore video
 * thumbnail looked up by the numeric id at the end of the file path, then Picasso from the file
 * path for images. Every other case, and any exception, falls to handleLoadThumbFailure, which
 * shows the icon and reveals the labels.
 */
package de.meldalio.mail.emma.view.message.compose;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import de.meldalio.mail.R;
import de.meldalio.mail.emma.view.message.detail.AttachmentUtilities;
import de.meldalio.mail.util.ImageUtils;

import de.meldalio.mail.model.messaging.ComposeAttachmentItem;

public class AttachmentTileImageViewHolder extends RecyclerView.ViewHolder {

    public static final String TAG = "AttachmentTileImageViewHolder";

    public ImageView mImage;
    public ImageButton mDeleteButton;

    public TextView suffix;
    public TextView name;

    public Bitmap origBitmap;

    public AttachmentTileImageViewHolder(View itemView) {
        super(itemView);

        mImage  = (ImageView) itemView.findViewById(R.id.image2);
        mDeleteButton = (ImageButton)  itemView.findViewById(R.id.delete);

        suffix = (TextView) itemView.findViewById(R.id.attachment_suffix);
        name = (TextView) itemView.findViewById(R.id.name);

        // The labels start hidden and only showSuffix reveals them, so a tile that gets a
        // thumbnail shows just the image.
        suffix.setVisibility(View.GONE);
        name.setVisibility(View.GONE);

    }


    private  boolean canShowThumbnail(ComposeAttachmentItem attachmentItem) {
        // Both conditions must hold: the item reports thumbnail support, and its content type is
        // an image or video MIME type.
        return (attachmentItem.isThumbnailSupported() && (ImageUtils.isImageMimeType(attachmentItem.getContentType().toString()) || ImageUtils.isVideoMimeType(attachmentItem.getContentType().toString())));
    }

    private BitmapFactory.Options getBitmapOptions(){
        BitmapFactory.Options bounds = new BitmapFactory.Options();

        // The bitmap is fully decoded, not just measured, and its source density is marked as low
        // density.
        bounds.inJustDecodeBounds = false;
        bounds.inDensity = DisplayMetrics.DENSITY_LOW;

        return bounds;
    }


    private void handleLoadThumbFailure(ComposeAttachmentItem attachmentItem2) {
        mImage .setImageResource(R.drawable.telekom_attachment_icon_generic);
        showSuffix(attachmentItem2);
    }

    public void loadThumbnail2(Context context, ComposeAttachmentItem attachmentItem2, int ERROR_IIC_RES) {
        try {

            if (canShowThumbnail(attachmentItem2)) {
                Uri uri = Uri.parse(attachmentItem2.getUri());

                RequestCreator requestCreator = Picasso.get().load(uri);
                // Picasso shows the error resource itself when the load fails, so that path never
                // reaches handleLoadThumbFailure and the labels stay hidden.
                requestCreator.error(ERROR_IIC_RES);
                requestCreator.into(mImage);

            }else if (ImageUtils.isVideoMimeType(attachmentItem2.getContentType().toString())
                    && !attachmentItem2.isLocal() && (attachmentItem2.getFilePath() != null && attachmentItem2.getFilePath().length() > 0)) {
                // This branch is for videos that are not local and have a non-empty file path.
                Uri uri = Uri.parse(attachmentItem2.getFilePath());
                // the last path segment is the media store id of the video
                if (!uri.getLastPathSegment().contains(".tmp")) {
                    // A segment that is not a number throws NumberFormatException, which the catch
                    // below turns into the generic icon.
                    long id = Long.parseLong(uri.getLastPathSegment());
                    origBitmap = MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(), id, MediaStore.Video.Thumbnails.MINI_KIND, getBitmapOptions());
                    // MediaStore returns null when it has no thumbnail for the id.
                    if (origBitmap == null) {
                        handleLoadThumbFailure(attachmentItem2);
                    } else {
                        mImage.setImageBitmap(origBitmap);
                    }
                }else{
                    handleLoadThumbFailure(attachmentItem2);
                }
            } else if (!TextUtils.isEmpty(attachmentItem2.getFilePath()) && ImageUtils.isImageMimeType(attachmentItem2.getContentType().toString())) {
                Uri uri = Uri.parse(attachmentItem2.getFilePath());
                RequestCreator requestCreator = Picasso.get().load(uri);
                requestCreator.error(ERROR_IIC_RES);
                requestCreator.into(mImage);

            } else {
                handleLoadThumbFailure(attachmentItem2);
            }
        } catch (Exception e) {
            // Any failure here, such as a null content type or a bad URI, ends in the same
            // icon-and-labels fallback.
            handleLoadThumbFailure(attachmentItem2);
        }
    }

    @Deprecated
    private void hideSuffix(){

        suffix.setVisibility(View.GONE);
        name.setVisibility(View.GONE);
    }
    public void showSuffix(ComposeAttachmentItem attachmentItem2){
        name.setText(attachmentItem2.getFileName());
        // The extension is prefixed with a dot.
        suffix .setText(String.format(".%s", AttachmentUtilities.getSuffixFromFilename(attachmentItem2.getFileName())));
        suffix.setVisibility(View.VISIBLE);
        name.setVisibility(View.VISIBLE);
    }
}
