/*
 * Remove handler for a selected image tile: invoking it passes the attachment index to the
 * callback, then resets the shared selection state to null, so no tile is left selected after a
 * removal.
 */
package app.compose2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import androidx.compose.runtime.MutableState;

public final class SelectIndexListener implements Function1 {
    public final Function1 callback;
    public final MutableState selectedIndex;

    public SelectIndexListener(Function1 callback, MutableState selectedIndex) {
        this.callback = callback;
        this.selectedIndex = selectedIndex;
    }

    public final void onIndexSelected(int index) {
        this.callback.invoke(Integer.valueOf(index));
        ComposeMailAttachmentsKt.setSelectedIndexBoxed(this.selectedIndex, null);
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object value) {
        onIndexSelected(((Number) value).intValue());
        return Unit.INSTANCE;
    }
}
