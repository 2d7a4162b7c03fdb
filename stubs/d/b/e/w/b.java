// Stand-in for the support design library's BottomSheetDialogFragment under its short name d.b.e.w.b: the real fragment, whose dialog is a d.b.e.w.a.
package d.b.e.w;

import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;

public class b extends BottomSheetDialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new a(getContext(), getTheme());
    }
}
