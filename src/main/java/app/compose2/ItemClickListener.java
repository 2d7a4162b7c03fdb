/*
 * Click handler for an image tile: invoking it stores the attachment's index in the shared
 * selection state, replacing any earlier selection. ImageAttachmentItem calls it only while
 * unselected; the next tap then goes to the remove listener.
 */
package app.compose2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import androidx.compose.runtime.MutableState;
import mail.model2.AttachmentEntity;

public final class ItemClickListener implements Function0 {
    public final AttachmentEntity attachment;
    public final MutableState selectedIndex;

    public ItemClickListener(AttachmentEntity attachment, MutableState selectedIndex) {
        this.attachment = attachment;
        this.selectedIndex = selectedIndex;
    }

    public final void onItemClicked() {
        ComposeMailAttachmentsKt.setSelectedIndexBoxed(this.selectedIndex, Integer.valueOf(this.attachment.getAttachmentIndex()));
    }

    @Override // kotlin.jvm.functions.Function0
    public Object invoke() {
        onItemClicked();
        return Unit.INSTANCE;
    }
}
