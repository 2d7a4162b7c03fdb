/*
 * Extends a Modifier with values read from a BoxWithConstraintsScope. The receiver goes through
 * w_2.v with the scope's f() and d(), and that result goes through w_2.j with g() and e(). Both
 * arguments are null-checked first.
 */
package ui.layout;

import kotlin.jvm.internal.Intrinsics;

import androidx.compose.foundation.layout.BoxWithConstraintsScope;

import androidx.compose.foundation.layout.w_2;
import androidx.compose.ui.Modifier;

public abstract class BoxConstraintsLayout {
    public static final Modifier applyBoxConstraints(Modifier $this$applyBoxConstraints, BoxWithConstraintsScope boxConstraints) {
        Intrinsics.checkNotNullParameter($this$applyBoxConstraints, "<this>");
        Intrinsics.checkNotNullParameter(boxConstraints, "boxConstraints");
        return w_2.j(w_2.v($this$applyBoxConstraints, boxConstraints.f(), boxConstraints.d()), boxConstraints.g(), boxConstraints.e());
    }
}
