/*
 * Renders the localized logout label as text, with a test tag, cleared semantics and vertical
 * padding derived from the local density. invoke unboxes the flag word and calls renderLogoutText.
 * The semantics lambda is built once and cached in a remembered slot.
 */
package manageaccounts2;

import kotlin.jvm.internal.Intrinsics;

import androidx.compose.ui.platform.CompositionLocalsKt;

import androidx.compose.ui.res.StringResources_androidKt;

import androidx.compose.ui.semantics.SemanticsModifierKt;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

import Z.h1_2;

import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.i_2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import app.resources.StringIds;
import kotlin.ranges.RangesKt;

/* compiled from: ManageAccountsItem.kt */
public final class LogoutTextComposable implements Function2 {
    public static final LogoutTextComposable INSTANCE = new LogoutTextComposable();

    /**
     * Empty semantics block. Given to clearAndSetSemantics, it sets no properties, so the text's
     * own semantics are removed and nothing replaces them.
     */
    private static final Unit invoke$lambda$1$lambda$0(SemanticsPropertyReceiver clearAndSetSemantics) {
        Intrinsics.checkNotNullParameter(clearAndSetSemantics, "$this$clearAndSetSemantics");
        return Unit.INSTANCE;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        renderLogoutText((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    public final void renderLogoutText(Composer $composer, int $changed) {
        // When the low two bits equal 2 and i() returns true, J() runs and nothing is rendered.
        if (($changed & 3) == 2 && $composer.i()) {
            $composer.J();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-94500395, $changed, -1, "de.meldalio.mail.ui.mail.manageaccounts.compose.ComposableSingletons$ManageAccountsItemKt.lambda-1.<anonymous> (ManageAccountsItem.kt:160)");
        }
        // The label comes from the string resource StringIds.manageAccountLogout.
        String stringResource = StringResources_androidKt.b(StringIds.manageAccountLogout, $composer, 0);
        Modifier modifierTestTag = i_2.a(Modifier.Companion, "manage_account_logout_text");
        $composer.S(49845707);
        Object semanticsBlock = $composer.A();
        if (semanticsBlock == Composer.a.a()) {
            semanticsBlock = (Function1<SemanticsPropertyReceiver, Unit>) semantics -> invoke$lambda$1$lambda$0(semantics);
            $composer.q(semanticsBlock);
        }
        Function1 clearSemantics = (Function1) semanticsBlock;
        // M() closes the group opened by S(). The vertical padding below is 8 times the larger of
        // h1() * 0.75 and 1.0, truncated to int: h1() of 2.0 gives 1.5, so 12, and 1.0 gives 0.75,
        // raised to 1.0, so 8.
        $composer.M();
        // Vertical padding grows with the font scale, but never below 8dp.
        Modifier paddedModifier = androidx.compose.foundation.layout.s_2.j(SemanticsModifierKt.clearAndSetSemantics(modifierTestTag, clearSemantics), androidx.compose.ui.unit.Dp.l(8), androidx.compose.ui.unit.Dp.l((int) (8 * RangesKt.coerceAtLeast(((k1.d_2) $composer.t(CompositionLocalsKt.getLocalDensity())).h1() * 0.75, 1.0))));
        // Draws the label with the padded modifier. Every other argument is left at zero or null,
        // with 131068 as the final flag argument.
        h1_2.b(stringResource, paddedModifier, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer, 0, 0, 131068);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
