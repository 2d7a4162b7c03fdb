// Stand-in for the support design library's BottomSheetDialog under its short name (d.b.e.w.a), as
// the older screens cast the dialog of their bottom sheets to it.
package d.b.e.w;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;

/** BottomSheetDialog under its short name. */
public class a extends BottomSheetDialog {
    public a(Context context, int theme) {
        super(context, theme);
    }
}
