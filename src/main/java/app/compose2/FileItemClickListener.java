/*
 * Click handler for a non-image tile: invoking it stores the attachment's index in the shared
 * selection state, replacing any earlier selection. GridItemContentLambda makes one per tile and
 * passes it to FileAttachmentItem, which calls it only while the tile is unselected.
 */
package app.compose2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import androidx.compose.runtime.MutableState;
import mail.model2.AttachmentEntity;

public final class FileItemClickListener implements Function0 {
    public final AttachmentEntity attachment;
    public final MutableState selectedIndex;

    public FileItemClickListener(AttachmentEntity attachment, MutableState selectedIndex) {
        this.attachment = attachment;
        this.selectedIndex = selectedIndex;
    }

    public final void onFileItemClicked() {
        ComposeMailAttachmentsKt.setSelectedIndexBoxed(this.selectedIndex, Integer.valueOf(this.attachment.getAttachmentIndex()));
    }

    @Override // kotlin.jvm.functions.Function0
    public Object invoke() {
        onFileItemClicked();
        return Unit.INSTANCE;
    }
}
