// Stand-in for the support design library's BottomSheetDialog under its short name d.b.e.w.a: the real dialog.
package d.b.e.w;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;

public class a extends BottomSheetDialog {

    public a(Context context, int theme) {
        super(context, theme);
    }
}
