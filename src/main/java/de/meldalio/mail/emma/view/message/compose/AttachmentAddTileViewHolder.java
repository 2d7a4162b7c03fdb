/*
 * Holds the image view for the attachment-list tile that stands for adding an attachment.
 * ComposeAttachmentTile recognises such a tile when its name text equals IS_ADDTILE.
 */
package de.meldalio.mail.emma.view.message.compose;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import de.meldalio.mail.R;

public class AttachmentAddTileViewHolder extends RecyclerView.ViewHolder {

    @Deprecated
    public final static String IS_ADDTILE = "IS_ADD_TILE";

    public ImageView mImage;

    public AttachmentAddTileViewHolder(View itemView) {
        super(itemView);
        mImage = (ImageView) itemView.findViewById(R.id.image3);
    }
}
