// Stand-in for the support design library's BottomSheetDialogFragment under its short name
// (d.b.e.w.b): its dialog is the short-named BottomSheetDialog, which the older screens cast it to.
package d.b.e.w;

import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;

/** BottomSheetDialogFragment under its short name. */
public class b extends BottomSheetDialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new a(getContext(), getTheme());
    }
}
