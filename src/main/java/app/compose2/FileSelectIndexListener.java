/*
 * Remove handler for a selected non-image tile: invoking it with an attachment index calls the
 * callback with that index first, then sets the shared selection state to null. FileAttachmentItem
 * calls it when its selected tile is tapped.
 */
package app.compose2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import androidx.compose.runtime.MutableState;

public final class FileSelectIndexListener implements Function1 {
    public final Function1 callback;
    public final MutableState selectedIndex;

    public FileSelectIndexListener(Function1 callback, MutableState selectedIndex) {
        this.callback = callback;
        this.selectedIndex = selectedIndex;
    }

    public final void onFileIndexSelected(int index) {
        this.callback.invoke(Integer.valueOf(index));
        ComposeMailAttachmentsKt.setSelectedIndexBoxed(this.selectedIndex, null);
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object value) {
        onFileIndexSelected(((Number) value).intValue());
        return Unit.INSTANCE;
    }
}
