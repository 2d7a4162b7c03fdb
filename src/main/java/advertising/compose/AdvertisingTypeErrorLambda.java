/*
 * Draws an error row with a warning icon, a spacer and an error message, as content for an
 * AnimatedVisibility scope that is only null-checked. The row node is built by hand. The measure
 * policy, composition-local map, composite key hash and materialized modifier are gathered first
 * and written onto the node through s1_2.c with setters from the node factory. The icon, spacer
 * and text are then emitted inside the row. The single advertising_error colour resource tints the
 * icon and colours the text.
 */
package advertising.compose;

import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.ui.res.StringResources_androidKt;
import kotlin.jvm.internal.Intrinsics;
import androidx.compose.ui.res.ColorResources_androidKt;

import androidx.compose.foundation.layout.IntrinsicSize;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.RowScopeInstance;

import androidx.compose.ui.layout.MeasurePolicy;

import androidx.compose.ui.node.ComposeUiNode;

import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.graphics.painter.Painter;

import androidx.compose.ui.text.TextStyle;

import Z.h1_2;

import androidx.compose.foundation.layout.q_2;
import androidx.compose.foundation.layout.t_2;
import androidx.compose.foundation.layout.w_2;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.i_2;

import androidx.compose.runtime.Composer;
import e0.s1_2;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.ComposerKt;

import ui.LocalDimensions;

import units.measure.h_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import mail.R;

import androidx.compose.ui.Alignment;

import androidx.compose.animation.AnimatedVisibilityScope;

public final class AdvertisingTypeErrorLambda implements Function3 {
    public static final AdvertisingTypeErrorLambda INSTANCE = new AdvertisingTypeErrorLambda();

    /**
     * Unlike the other lambdas in this package, there is no early test on i. i only reaches
     * traceEventStart, so each call builds the whole row.
     */
    public final void invoke(AnimatedVisibilityScope AnimatedVisibility, Composer composer, int i) {
        Intrinsics.checkNotNullParameter(AnimatedVisibility, "$this$AnimatedVisibility");
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1464886300, i, -1,
                    "com.example.mailapp.ui.mail.advertising.compose.ComposableSingletons$AdvertisingKt.lambda-1.<anonymous> (Advertising.kt:141)");
        }
        Alignment.Companion alignment = Alignment.Companion;
        Alignment.Vertical centerVertically = alignment.i();
        Modifier.Companion companion = Modifier.Companion;
        Modifier rowModifier = androidx.compose.foundation.layout.s_2.m(q_2.a(companion, IntrinsicSize.Min), 0.0F, h_2.l(8), 0.0F, 0.0F, 13, null);
        MeasurePolicy measurePolicy = t_2.b(androidx.compose.foundation.layout.c_2.a.f(), centerVertically, composer, 48);
        // compositeKeyHash, localMap and materializedModifier are read before the node exists, so
        // they can be written onto it in the block below.
        int compositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0);
        CompositionLocalMap localMap = composer.o();
        Modifier materializedModifier = androidx.compose.ui.ComposedModifierKt.e(composer, rowModifier);
        ComposeUiNode.Companion nodeFactory = ComposeUiNode.Companion;
        Function0 constructor = nodeFactory.a();
        // Row node holding the error icon and the error text
        if (composer.j() == null) {
            ComposablesKt.invalidApplier();
        }
        composer.G();
        if (composer.f()) {
            composer.I(constructor);
        } else {
            composer.p();
        }
        Composer updater = s1_2.a(composer);
        // Each s1_2.c call pairs a value with a setter from nodeFactory. The measure policy and
        // local map are set first, then the key hash, then the modifier.
        s1_2.c(updater, measurePolicy, nodeFactory.c());
        s1_2.c(updater, localMap, nodeFactory.e());
        Function2 setCompositeKeyHash = nodeFactory.b();
        // The hash is written only when updater.f() is true or the stored updater.A() differs from
        // it, so an unchanged hash is not written again. Intrinsics.areEqual compares the stored
        // object with the boxed int.
        if (updater.f() || !Intrinsics.areEqual(updater.A(), compositeKeyHash)) {
            updater.q(compositeKeyHash);
            updater.m(compositeKeyHash, setCompositeKeyHash);
        }
        s1_2.c(updater, materializedModifier, nodeFactory.d());
        RowScope rowScopeInstance = RowScopeInstance.INSTANCE;
        Painter painter = PainterResources_androidKt.c(R.drawable.ic_warning_enhanced, composer, 0);
        Modifier iconModifier = i_2.a(androidx.compose.foundation.layout.s_2.m(rowScopeInstance.b(companion, alignment.l()), 0.0F, h_2.l(1), 0.0F, 0.0F, 13,
                null), "advertising_type_error_icon");
        // errorColor is a resource id reused for the icon tint and for the text colour, so
        // changing it recolours both.
        int errorColor = R.color.advertising_error;
        Z.W_2.a(painter, null, iconModifier, ColorResources_androidKt.colorResource(errorColor, composer, 0), composer, 48, 0);
        SpacerKt.Spacer(w_2.q(companion, h_2.l(4)), composer, 6);
        String stringResource = StringResources_androidKt.b(R.string.advertising_compose_dialog_error_message, composer, 0);
        long textColor = ColorResources_androidKt.colorResource(errorColor, composer, 0);
        Z.Y_2 materialTheme = Z.Y_2.a;
        int themeChanged = Z.Y_2.b;
        TextStyle bodyStyle = materialTheme.c(composer, themeChanged).b();
        // fontSize and lineHeight come from the description sizes in LocalDimensions. Together
        // with a colour from the theme's colour set, they replace the matching fields of bodyStyle
        // in errorTextStyle.
        long fontSize = LocalDimensions.getDimens(materialTheme, composer, themeChanged).getDescriptionFontSize();
        long lineHeight = LocalDimensions.getDimens(materialTheme, composer, themeChanged).getDescriptionLineHeight();
        TextStyle errorTextStyle = TextStyle.c(bodyStyle, materialTheme.a(composer, themeChanged).x(), fontSize, null, null, null, null, null, 0L, null, null, null, 0L, null, null,
                null, 0, 0, lineHeight, null, null, null, 0, 0, null, 16646140, null);
        // textColor is given to h1_2.b as its own argument, apart from the colour inside
        // errorTextStyle. Like the icon, the text modifier carries a fixed string,
        // advertising_type_error_text, through i_2.a.
        h1_2.b(stringResource, i_2.a(rowScopeInstance.b(w_2.C(companion, alignment.k(), false, 2, null), alignment.l()), "advertising_type_error_text"), textColor, 0L, null,
                null, null, 0L, null, null, 0L, 0, false, 0, 0, null, errorTextStyle, composer, 0, 0, 65528);
        composer.s();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    /**
     * Unboxes the generic arguments; the first must be an AnimatedVisibilityScope, or the cast
     * fails.
     */
    @Override
    public Object invoke(Object scope, Object composer, Object changed) {
        invoke((AnimatedVisibilityScope) scope, (Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }
}
