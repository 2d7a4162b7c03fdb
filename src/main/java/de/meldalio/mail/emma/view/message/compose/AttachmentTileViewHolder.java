/*
 * Binds an attachment tile that never loads a thumbnail. loadThumbnail2 ignores its context and
 * error-resource arguments, always shows the generic icon, and fills the name and extension
 * labels. Unlike the image variant, the constructor leaves the labels' initial visibility to the
 * layout, and showSuffix makes them visible.
 */
package de.meldalio.mail.emma.view.message.compose;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import de.meldalio.mail.R;
import de.meldalio.mail.emma.view.message.detail.AttachmentUtilities;

import de.meldalio.mail.model.messaging.ComposeAttachmentItem;

public class AttachmentTileViewHolder extends RecyclerView.ViewHolder {

    public static final String TAG = "AttachmentTileViewHolder";

    public ImageView mImage;
    public ImageButton mDeleteButton;

    public TextView suffix;
    public TextView name;

    public AttachmentTileViewHolder(View itemView) {
        super(itemView);

        mImage  = (ImageView) itemView.findViewById(R.id.image2);
        mDeleteButton = (ImageButton)  itemView.findViewById(R.id.delete);

        suffix = (TextView) itemView.findViewById(R.id.attachment_suffix);
        name = (TextView) itemView.findViewById(R.id.name);

    }


    public void loadThumbnail2(Context context, ComposeAttachmentItem attachmentItem2, int ERROR_IIC_RES) {

        // The generic icon is shown whatever the attachment type is.
        mImage.setImageResource(R.drawable.telekom_attachment_icon_generic);
        showSuffix(attachmentItem2);

    }

    @Deprecated
    private void hideSuffix(){

        suffix.setVisibility(View.GONE);
        name.setVisibility(View.GONE);
    }
    public void showSuffix(ComposeAttachmentItem attachmentItem2){
        name.setText(attachmentItem2.getFileName());
        // The extension derived from the file name is shown with a leading dot.
        suffix .setText(String.format(".%s", AttachmentUtilities.getSuffixFromFilename(attachmentItem2.getFileName())));
        suffix.setVisibility(View.VISIBLE);
        name.setVisibility(View.VISIBLE);
    }
}
