package app.core.common.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Puts a text on the device's clipboard, as the debug menus copy hashes and ids for a tester.
 */
public final class ClipboardHelper {

    private ClipboardHelper() {
    }

    /** Replaces the clipboard's content with the text under the given label. */
    public static void copy(Context context, String label, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
        }
    }
}
