/*
 * Draws the badge for one license inside a row scope. The d_2 given to the constructor supplies
 * the label through c(), which h1_2.b draws with a Y_2 text style. LicenseItemContent wraps a new
 * instance in a remembered composable lambda for each row that has a first license.
 */
package licenses;

import androidx.compose.ui.Modifier;
import kotlin.jvm.internal.Intrinsics;

import androidx.compose.foundation.layout.RowScope;

import Y7.d_2;

import Z.Y_2;
import Z.h1_2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import units.measure.h_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class LicenseBadge implements Function3 {
    /**
     * The license whose c() text becomes the badge label; it is set once in the constructor.
     */
    public final d_2 version;

    public LicenseBadge(d_2 license) {
        this.version = license;
    }

    public final void drawBadge(RowScope badgeScope, Composer composer, int changed) {
        Intrinsics.checkNotNullParameter(badgeScope, "$this$Badge");
        // 17 keeps bits 0 and 4, so drawing may be skipped only at 16. Example: changed = 16 skips
        // when composer.i() holds and calls J() instead, while changed = 17 always draws.
        if ((changed & 17) == 16 && composer.i()) {
            composer.J();
            return;
        }
        if (ComposerKt.H()) {
            ComposerKt.Q(-1619812141, changed, -1, "de.example.mail.ui.mail.licenses.compose.LicenseList.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (LicensesScreen.kt:251)");
        }
        h1_2.b(this.version.c(), androidx.compose.foundation.layout.s_2.i(Modifier.Companion, h_2.l(2)), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, Y_2.a.c(composer, Y_2.b).b(), composer, 48, 0, 65532);
        if (ComposerKt.H()) {
            ComposerKt.P();
        }
    }

    @Override // kotlin.jvm.functions.Function3
    public Object invoke(Object obj, Object obj2, Object obj3) {
        drawBadge((RowScope) obj, (Composer) obj2, ((Number) obj3).intValue());
        return Unit.INSTANCE;
    }
}
