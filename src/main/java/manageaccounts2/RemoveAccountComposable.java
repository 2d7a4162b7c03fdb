/*
 * Renders one row: the localized remove-account label, a 4dp spacer and a 16dp external-link icon.
 * The row node is emitted by hand. After it is created or reused, the measure policy, composition
 * locals, key hash and modifier are written into it, the children follow, and s() ends the row.
 * The label uses the same empty semantics block and density-based padding as the logout text, and
 * is passed through RowScope.d with 1.0F.
 */
package manageaccounts2;

import kotlin.jvm.internal.Intrinsics;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SpacerKt;

import androidx.compose.ui.layout.MeasurePolicy;

import androidx.compose.ui.node.ComposeUiNode;

import androidx.compose.ui.platform.CompositionLocalsKt;

import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.res.StringResources_androidKt;

import androidx.compose.ui.semantics.SemanticsModifierKt;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

import Z.h1_2;

import androidx.compose.foundation.layout.t_2;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.i_2;

import androidx.compose.runtime.Composer;
import e0.s1_2;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import androidx.compose.ui.Alignment;

import app.resources.DrawableIds;
import app.resources.StringIds;

import app.modifiers.ModifierExtensions;
import kotlin.ranges.RangesKt;

/* compiled from: ManageAccountsItem.kt */
public final class RemoveAccountComposable implements Function2 {
    /**
     * Shared instance; the class has no other fields.
     */
    public static final RemoveAccountComposable INSTANCE = new RemoveAccountComposable();

    /**
     * Empty semantics block. Given to clearAndSetSemantics, it removes the label's semantics
     * without adding any.
     */
    public static final Unit invoke$lambda$3$lambda$0(SemanticsPropertyReceiver clearAndSetSemantics) {
        Intrinsics.checkNotNullParameter(clearAndSetSemantics, "$this$clearAndSetSemantics");
        return Unit.INSTANCE;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        renderRemoveAccount((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    public final void renderRemoveAccount(Composer $composer, int $changed) {
        // When the low two bits equal 2 and i() returns true, J() runs and the row is not emitted.
        if (($changed & 3) == 2 && $composer.i()) {
            $composer.J();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-757583412, $changed, -1, "de.meldalio.mail.ui.mail.manageaccounts.compose.ComposableSingletons$ManageAccountsItemKt.lambda-2.<anonymous> (ManageAccountsItem.kt:181)");
        }
        Alignment.Vertical verticalAlignment = Alignment.Companion.i();
        Modifier.Companion modifierCompanion = Modifier.Companion;
        // The measure policy combines the arrangement from c_2.a.f() with the vertical alignment
        // chosen above.
        MeasurePolicy measurePolicy = t_2.b(androidx.compose.foundation.layout.c_2.a.f(), verticalAlignment, $composer, 48);
        // The key hash, the composition locals and the materialized modifier are read before the
        // node exists, so they can be written into it below.
        int compositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash($composer, 0);
        CompositionLocalMap localMap = $composer.o();
        Modifier materializedModifier = androidx.compose.ui.ComposedModifierKt.e($composer, modifierCompanion);
        ComposeUiNode.Companion nodeFactory = ComposeUiNode.Companion;
        Function0 constructor = nodeFactory.a();
        // invalidApplier() is called when j() returns null, before any node work starts.
        if ($composer.j() == null) {
            ComposablesKt.invalidApplier();
        }
        $composer.G();
        // When f() is true, the constructor from the node factory is passed to I(); otherwise p()
        // is called.
        if ($composer.f()) {
            $composer.I(constructor);
        } else {
            $composer.p();
        }
        Composer updater = s1_2.a($composer);
        s1_2.c(updater, measurePolicy, nodeFactory.c());
        s1_2.c(updater, localMap, nodeFactory.e());
        Function2 setCompositeKeyHash = nodeFactory.b();
        // The key hash is written only when f() is true or the stored value differs. If the stored
        // value is 42 and the current hash is 42 with f() false, neither q() nor m() runs.
        if (updater.f() || !Intrinsics.areEqual(updater.A(), Integer.valueOf(compositeKeyHash))) {
            updater.q(Integer.valueOf(compositeKeyHash));
            updater.m(Integer.valueOf(compositeKeyHash), setCompositeKeyHash);
        }
        // The modifier is the last property set, after the measure policy, locals and key hash.
        s1_2.c(updater, materializedModifier, nodeFactory.d());
        RowScopeInstance rowScope = RowScopeInstance.INSTANCE;
        String stringResource = StringResources_androidKt.b(StringIds.manageAccountRemoveAccount, $composer, 0);
        Modifier modifierTestTag = i_2.a(modifierCompanion, "manage_account_remove_account_text");
        $composer.S(-1177818741);
        Object semanticsBlock = $composer.A();
        if (semanticsBlock == Composer.a.a()) {
            semanticsBlock = (Function1<SemanticsPropertyReceiver, Unit>) semantics -> invoke$lambda$3$lambda$0(semantics);
            $composer.q(semanticsBlock);
        }
        Function1 clearSemantics = (Function1) semanticsBlock;
        // M() ends the cached-semantics group. Padding example: h1() of 1.2 gives 0.9, raised to
        // 1.0, so 8; h1() of 1.6 gives 1.2, and 8 * 1.2 = 9.6 truncates to 9.
        $composer.M();
        // Vertical padding grows with the font scale, but never below 8dp.
        Modifier paddedModifier = androidx.compose.foundation.layout.s_2.j(RowScope.d(rowScope, SemanticsModifierKt.clearAndSetSemantics(modifierTestTag, clearSemantics), 1.0F, false, 2, null), androidx.compose.ui.unit.Dp.l(8), androidx.compose.ui.unit.Dp.l((int) (8 * RangesKt.coerceAtLeast(((k1.d_2) $composer.t(CompositionLocalsKt.getLocalDensity())).h1() * 0.75, 1.0))));
        h1_2.b(stringResource, paddedModifier, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer, 0, 0, 131068);
        // A 4dp spacer sized through w_2.u separates the label from the icon.
        SpacerKt.Spacer(androidx.compose.foundation.layout.w_2.u(modifierCompanion, androidx.compose.ui.unit.Dp.l(4)), $composer, 6);
        // The icon is painted from DrawableIds.externalUrlIcon with null as the second argument.
        // It carries the test tag "external_url_icon" and is sized through scaledSize at 16dp.
        Z.W_2.a(PainterResources_androidKt.c(DrawableIds.externalUrlIcon, $composer, 0), null, ModifierExtensions.scaledSize(i_2.a(modifierCompanion, "external_url_icon"), androidx.compose.ui.unit.Dp.l(16), null, $composer, 54, 2), 0L, $composer, 48, 8);
        // s() follows the last child and pairs with the G() call above.
        $composer.s();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
