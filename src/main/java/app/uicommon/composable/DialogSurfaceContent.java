/*
 * Composes the dialog surface: it adjusts the dim of the hosting window when one is found, then
 * draws a card holding DialogCardContent. The host is found by casting the View read through
 * AndroidCompositionLocals_androidKt.j() and checking whether its parent is an o1.k_2; the window
 * from a() gets a dim amount of 0.5 in light theme and 0.7 in dark theme. The card gets the
 * caller's modifier plus 12 dp from s_2.k, a fixed tag exposed as a resource id, 8 dp elevation
 * and a 10 dp N.g_2 shape.
 */
package app.uicommon.composable;

import androidx.compose.ui.Modifier;
import kotlin.jvm.internal.Intrinsics;

import androidx.compose.ui.semantics.SemanticsPropertiesKt;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

import android.view.View;
import android.view.ViewParent;
import android.view.Window;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import app.runtime.support.c_2;

import mail.uicommon.resources.ThemeKt;

/**
 * Holds every resolved dialog value and hands them unchanged to DialogCardContent; only the
 * modifier is used directly here.
 */
public final class DialogSurfaceContent implements Function2 {
    public final Modifier modifier;
    public final Boolean checkboxChecked;
    public final MutableState checkedState;
    public final String thirdButtonText;
    public final String dismissText;
    public final String confirmText;
    public final Function2 icon;
    public final boolean centeredTitle;
    public final String titleContentDescription;
    public final String title;
    public final Function2 content;
    public final String checkboxText;
    public final Function1 onThirdButton;
    public final Function1 onDismiss;
    public final Function1 onConfirm;
    public final boolean confirmEnabled;

    public DialogSurfaceContent(Modifier modifier, Boolean checkboxChecked, MutableState checkedState,
            String thirdButtonText, String dismissText, String confirmText, Function2 icon, boolean centeredTitle,
            String titleContentDescription, String title, Function2 content, String checkboxText, Function1 onThirdButton,
            Function1 onDismiss, Function1 onConfirm, boolean confirmEnabled) {
        this.modifier = modifier;
        this.checkboxChecked = checkboxChecked;
        this.checkedState = checkedState;
        this.thirdButtonText = thirdButtonText;
        this.dismissText = dismissText;
        this.confirmText = confirmText;
        this.icon = icon;
        this.centeredTitle = centeredTitle;
        this.titleContentDescription = titleContentDescription;
        this.title = title;
        this.content = content;
        this.checkboxText = checkboxText;
        this.onThirdButton = onThirdButton;
        this.onDismiss = onDismiss;
        this.onConfirm = onConfirm;
        this.confirmEnabled = confirmEnabled;
    }

    /**
     * Sets a fixed tag through n0 and calls setTestTagsAsResourceId(true), which exposes test tags
     * in this subtree as resource ids to UI Automator.
     */
    private static final Unit applyDialogSemantics(SemanticsPropertyReceiver $this$semantics) {
        Intrinsics.checkNotNullParameter($this$semantics, "$this$semantics");
        SemanticsPropertiesKt.n0($this$semantics, "telekom_dialog");
        SemanticsPropertiesKt.setTestTagsAsResourceId($this$semantics, true);
        return Unit.INSTANCE;
    }

    public final void renderDialogSurface(Composer composer, int changed) {
        if ((changed & 3) == 2 && composer.i()) {
            composer.J();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-871996385, changed, -1,
                    "com.example.mail.uicommon.composable.AppDialog.<anonymous>.<anonymous> (AppDialog.kt:171)");
        }
        // When the parent is not an o1.k_2, or its a() gives no window, the dim amount is left as
        // it is.
        ViewParent parent = ((View) composer.t(AndroidCompositionLocals_androidKt.j())).getParent();
        o1.k_2 dialogHost;
        if (parent instanceof o1.k_2) {
            dialogHost = (o1.k_2) parent;
        } else {
            dialogHost = null;
        }
        Window window;
        if (dialogHost != null) {
            window = dialogHost.a();
        } else {
            window = null;
        }
        composer.S(-1761022321);
        if (window != null) {
            // Example: isDarkThemeEnabled false gives 0.5 and true gives 0.7. The value is set
            // again on every run of this lambda.
            window.setDimAmount(!ThemeKt.isDarkThemeEnabled(composer, 0) ? 0.5F : 0.7F);
            Unit unit = Unit.INSTANCE;
        }
        composer.M();
        Modifier paddedModifier = androidx.compose.foundation.layout.s_2.k(this.modifier, androidx.compose.ui.unit.Dp.l(12), 0.0F, 2, null);
        composer.S(-1761015264);
        Object rememberedValue = composer.A();
        if (rememberedValue == Composer.a.a()) {
            rememberedValue = (Function1<SemanticsPropertyReceiver, Unit>) receiver -> applyDialogSemantics(receiver);
            composer.q(rememberedValue);
        }
        Function1 function1 = (Function1) rememberedValue;
        composer.M();
        // The semantics lambda has no inputs, so it is created once and then taken back on later
        // runs.
        Modifier cardModifier = W0.m_2.d(paddedModifier, false, function1, 1, null);
        Z.m_2 cardElevation = Z.l_2.a.c(androidx.compose.ui.unit.Dp.l(8), 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, composer, Z.l_2.b << 18 | 6, 62);
        // The card content key -459625455 matches the trace key in DialogCardContent.renderCard,
        // and the card's shape comes from N.g_2.c with 10 dp.
        Z.n_2.a(cardModifier, N.g_2.c(androidx.compose.ui.unit.Dp.l(10)), null, cardElevation, null,
                c_2.e(-459625455, true,
                new DialogCardContent(this.checkboxChecked, this.checkedState, this.thirdButtonText, this.dismissText,
                this.confirmText, this.icon, this.centeredTitle, this.titleContentDescription, this.title, this.content,
                this.checkboxText, this.onThirdButton, this.onDismiss, this.onConfirm, this.confirmEnabled), composer, 54),
                composer, 196608, 20);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    @Override
    public Object invoke(Object composerArg, Object changedArg) {
        renderDialogSurface((Composer) composerArg, ((Number) changedArg).intValue());
        return Unit.INSTANCE;
    }
}
