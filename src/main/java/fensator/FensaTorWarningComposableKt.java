/*
 * Draws a warning made of a centered title, a centered message and a confirm button inside one
 * layout node. Pressing the button opens a fixed URL through LinkOpener. Any message handed to the
 * opener's callback is shown as a snackbar, launched on a coroutine scope remembered for this
 * composition, through the given SnackbarHostState. The composable follows the Compose
 * restart-group protocol: it compares its one parameter, skips when nothing changed, and registers
 * a restart lambda so it can be re-run on its own.
 */
package fensator;

import kotlin.jvm.internal.Intrinsics;

import app.uicommon.composable.PrimaryButtonKt;

import androidx.compose.foundation.layout.ColumnScope;

import androidx.compose.ui.layout.MeasurePolicy;

import androidx.compose.ui.node.LayoutNode;

import androidx.compose.ui.res.StringResources_androidKt;

import androidx.compose.ui.text.TextStyle;

import androidx.compose.material3.SnackbarHostState;
import androidx.compose.material3.TextKt;

import kotlinx.coroutines.CoroutineScope;

import android.content.Context;

import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import app.resources.StringIds;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.CompositionScopedCoroutineScopeCanceller;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScope;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.EffectsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import androidx.compose.ui.Alignment;

import kotlin.coroutines.EmptyCoroutineContext;

import app.ui.modifiers.ModifiersKt;

import mail.uicommon.resources.ThemeKt;

import units.measure.h_2;
import androidx.compose.ui.unit.TextUnitKt;

import androidx.compose.ui.text.style.TextAlign;

import ui.LinkOpener;
import ui.ViewUtilsKt;

/**
 * Holds the warning composable and its helpers as static methods; each helper returns
 * Unit.INSTANCE so it can serve as a Kotlin function result.
 */
public final class FensaTorWarningComposableKt {

    /**
     * Besides the host state, it takes the Composer and a changed bitmask from the caller; the
     * bitmask tells it which parameter comparisons the caller already made.
     */
    public static final void FensaTorWarningComposable(final SnackbarHostState snackbarHostState, Composer composer, final int changed) {
        Intrinsics.checkNotNullParameter(snackbarHostState, "snackbarHostState");
        // Opens a restart group under a fixed key; everything emitted until endRestartGroup
        // belongs to it, so both calls must stay paired on every path, the skip path included.
        Composer composerStartRestartGroup = composer.startRestartGroup(362788451);
        int dirty;
        // If changed & 6 is 0, the composer compares snackbarHostState with the stored value: a
        // different one adds 4, an equal one adds 2. For example, changed 0 with an equal state
        // gives dirty 2.
        if ((changed & 6) == 0) {
            dirty = changed | (composerStartRestartGroup.changed(snackbarHostState) ? 4 : 2);
        } else {
            dirty = changed;
        }
        // The body runs unless dirty & 3 equals 2 and the composer is skipping. Dirty 2 gives 2 &
        // 3 = 2, so an unchanged state can be skipped; dirty 4 gives 0, so a new state always
        // redraws.
        if ((dirty & 3) != 2 || !composerStartRestartGroup.isSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(362788451, dirty, -1, "de.meldalio.mail.ui.mail.fensator.compose.FensaTorWarningComposable (FensaTorWarningComposable.kt:27)");
            }
            // Reads the Android Context from the composition locals; both click actions below
            // capture it to open the URL.
            final Context context = (Context) composerStartRestartGroup.consume(AndroidCompositionLocals_androidKt.getLocalContext());
            // This is a remembered-value slot. The first composition finds the Empty sentinel and
            // stores a new composition coroutine scope wrapped in a canceller. Later compositions
            // read that stored object back, so snackbar coroutines use the same scope on each
            // pass.
            Object objRememberedValue = composerStartRestartGroup.rememberedValue();
            Composer.Companion companion = Composer.Companion;
            if (objRememberedValue == companion.getEmpty()) {
                objRememberedValue = new CompositionScopedCoroutineScopeCanceller(EffectsKt.createCompositionCoroutineScope(EmptyCoroutineContext.INSTANCE, composerStartRestartGroup));
                composerStartRestartGroup.updateRememberedValue(objRememberedValue);
            }
            final CoroutineScope coroutineScope = ((CompositionScopedCoroutineScopeCanceller) objRememberedValue).getCoroutineScope();
            Modifier containerModifier = androidx.compose.foundation.layout.w_2.f(Modifier.Companion, 0.0F, 1, null);
            Alignment.Vertical verticalCenterVertically = Alignment.Companion.getCenterVertically();
            // Builds the container's measure policy from an arrangement value and center-vertical
            // alignment; the node setters below need it ready.
            MeasurePolicy measurePolicy = androidx.compose.foundation.layout.f_2.a(androidx.compose.foundation.layout.c_2.a.g(), verticalCenterVertically, composerStartRestartGroup, 48);
            // The key hash, current locals and resolved modifier are read before the node starts,
            // since they describe the node about to be emitted.
            int compositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composerStartRestartGroup, 0);
            CompositionLocalMap compositionContext = composerStartRestartGroup.getCurrentCompositionLocalMap();
            Modifier resolvedModifier = androidx.compose.ui.ComposedModifierKt.e(composerStartRestartGroup, containerModifier);
            LayoutNode.Companion companion2 = LayoutNode.Companion;
            Function0 constructor = companion2.getConstructor();
            // A node can only be emitted with an applier attached; without one, invalidApplier is
            // called before any node work.
            if (composerStartRestartGroup.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            // Pairs with endNode below; the title, message and button are all emitted between the
            // two calls.
            composerStartRestartGroup.startReusableNode();
            // On first insertion a LayoutNode is built from the constructor; on later passes
            // useNode keeps the node already at this position.
            if (composerStartRestartGroup.getInserting()) {
                composerStartRestartGroup.createNode(constructor);
            } else {
                composerStartRestartGroup.useNode();
            }
            // Each setter is applied when inserting or when its value differs from what the node
            // last received, so a recomposition with equal inputs leaves the node as it is.
            Composer updater = Updater.constructorImpl(composerStartRestartGroup);
            Updater.setImpl(updater, measurePolicy, companion2.getSetMeasurePolicy());
            Updater.setImpl(updater, compositionContext, companion2.getSetResolvedCompositionLocals());
            Function2 setCompositeKeyHash = companion2.getSetCompositeKeyHash();
            // The key hash is checked by hand. When inserting, or when the stored hash differs
            // (say stored 7, current 9), the new hash is stored and applied; an equal hash skips
            // the setter.
            if (updater.getInserting() || !Intrinsics.areEqual(updater.rememberedValue(), Integer.valueOf(compositeKeyHash))) {
                updater.updateRememberedValue(Integer.valueOf(compositeKeyHash));
                updater.apply(Integer.valueOf(compositeKeyHash), setCompositeKeyHash);
            }
            Updater.setImpl(updater, resolvedModifier, companion2.getSetModifier());
            ColumnScope columnScope = ColumnScope.INSTANCE;
            // The title text comes from a string resource and is drawn centered, in the dialog
            // title style copied with a different font size.
            String title = StringResources_androidKt.stringResource(StringIds.fensaTorTitle, composerStartRestartGroup, 0);
            Modifier.Companion companion3 = Modifier.Companion;
            Modifier titleModifier = androidx.compose.foundation.layout.s_2.m(companion3, 0.0F, h_2.l(50), 0.0F, 0.0F, 13, null);
            TextStyle dialogTitleTextStyle = ThemeKt.getDialogTitleTextStyle(composerStartRestartGroup, 0);
            long titleFontSize = TextUnitKt.g(20);
            TextStyle titleStyle = TextStyle.c(dialogTitleTextStyle, 0L, titleFontSize, null, null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777213, null);
            TextAlign.Companion textAlignCompanion = TextAlign.Companion;
            TextAlign titleAlign = TextAlign.box(textAlignCompanion.getCenter());
            TextKt.Text(title, titleModifier, 0L, 0L, null, null, null, 0L, null, titleAlign, 0L, 0, false, 0, 0, null, titleStyle, composerStartRestartGroup, 48, 0, 65020);
            // The message text comes from a second resource and is drawn centered, in the 16dp
            // normal style copied with one field replaced.
            String message = StringResources_androidKt.stringResource(StringIds.fensaTorMessage, composerStartRestartGroup, 0);
            Modifier messageModifier = androidx.compose.foundation.layout.s_2.m(companion3, 0.0F, h_2.l(25), 0.0F, 0.0F, 13, null);
            TextStyle messageStyle = TextStyle.c(ThemeKt.getNormalTextStyle16dp(composerStartRestartGroup, 0), 0L, 0L, null, null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.g(16), null, null, null, 0, 0, null, 16646143, null);
            TextKt.Text(message, messageModifier, 0L, 0L, null, null, null, 0L, null, TextAlign.box(textAlignCompanion.getCenter()), 0L, 0, false, 0, 0, null, messageStyle, composerStartRestartGroup, 48, 0, 65020);
            Modifier buttonModifier = androidx.compose.foundation.layout.s_2.m(companion3, h_2.l(15), h_2.l(45), h_2.l(15), 0.0F, 8, null);
            // A replaceable group surrounds the remembered click action, so the slot positions
            // stay the same on every pass.
            composerStartRestartGroup.startReplaceableGroup(1073848072);
            // The lambda is rebuilt when context or coroutineScope is a different instance, or
            // when dirty & 14 equals 4, the value set above for a changed host state. Dirty 4
            // gives 4 & 14 = 4 and a new lambda; dirty 2 gives 2 and the stored lambda is reused.
            boolean zChanged = composerStartRestartGroup.changedInstance(context) | composerStartRestartGroup.changedInstance(coroutineScope) | ((dirty & 14) == 4);
            Object objRememberedValue2 = composerStartRestartGroup.rememberedValue();
            if (zChanged || objRememberedValue2 == companion.getEmpty()) {
                // Captures context, scope and host state, which is why a change to any of them
                // forces a rebuild.
                objRememberedValue2 = (Function0<Unit>) () -> openUpsellLink(context, coroutineScope, snackbarHostState);
                composerStartRestartGroup.updateRememberedValue(objRememberedValue2);
            }
            composerStartRestartGroup.endReplaceableGroup();
            // spaceAsEnter receives the button modifier and the first remembered action; its
            // result becomes the button's modifier.
            Modifier modifierSpaceAsEnter = ModifiersKt.spaceAsEnter(buttonModifier, (Function0) objRememberedValue2, composerStartRestartGroup, 0);
            // A second group remembers the button's click action under the same rebuild rule. It
            // calls openUpsellLinkFromRoute, which opens the same URL and shows errors the same
            // way.
            composerStartRestartGroup.startReplaceableGroup(1073853064);
            boolean zChanged2 = composerStartRestartGroup.changedInstance(context) | composerStartRestartGroup.changedInstance(coroutineScope) | ((dirty & 14) == 4);
            Object objRememberedValue4 = composerStartRestartGroup.rememberedValue();
            if (zChanged2 || objRememberedValue4 == companion.getEmpty()) {
                objRememberedValue4 = (Function0<Unit>) () -> openUpsellLinkFromRoute(context, coroutineScope, snackbarHostState);
                composerStartRestartGroup.updateRememberedValue(objRememberedValue4);
            }
            composerStartRestartGroup.endReplaceableGroup();
            // The button gets the modifier from spaceAsEnter, the second action as its click
            // handler and a label from confirmButtonLabel.
            PrimaryButtonKt.PrimaryButton(modifierSpaceAsEnter, (Function0) objRememberedValue4, false, StringResources_androidKt.stringResource(StringIds.confirmButtonLabel, composerStartRestartGroup, 0), "telekom_dialog_confirm_text", null, false, 0L, 0L, 0L, 0L, 0L, composerStartRestartGroup, 24576, 0, 4068);
            // Closes the container node opened by startReusableNode.
            composerStartRestartGroup.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Nothing changed and the composer allows skipping, so the output from the last pass
            // is kept.
            composerStartRestartGroup.skipToGroupEnd();
        }
        // endRestartGroup returns null when no recomposition scope was used. Otherwise the
        // registered lambda lets the runtime re-run only this function, with the original changed
        // flags rather than dirty.
        ScopeUpdateScope recomposeScopeEndRestartGroup = composerStartRestartGroup.endRestartGroup();
        if (recomposeScopeEndRestartGroup != null) {
            recomposeScopeEndRestartGroup.updateScope(new Function2() {
                @Override
                public final Object invoke(Object restartComposer, Object restartFlags) {
                    return FensaTorWarningComposableKt.restartFensaTorWarningComposable(snackbarHostState, changed, (Composer) restartComposer, ((Integer) restartFlags).intValue());
                }
            });
        }
    }

    /**
     * Opens a fixed URL through LinkOpener.openUrl. The callback it passes receives a message
     * string and forwards it, together with the scope and host state, to onUpsellLinkError.
     */
    public static final Unit openUpsellLink(Context context, CoroutineScope coroutineScope, final SnackbarHostState snackbarHostState) {
        LinkOpener.openUrl(context, "https://mail-provider.example/redirects/email_app_android_upselling", new Function1() {
            @Override
            public final Object invoke(Object message) {
                return FensaTorWarningComposableKt.onUpsellLinkError(coroutineScope, snackbarHostState, (String) message);
            }
        });
        return Unit.INSTANCE;
    }

    /**
     * Rejects a null message, then shows it through showSnackbar on the remembered scope with the
     * given host state.
     */
    public static final Unit onUpsellLinkError(CoroutineScope coroutineScope, SnackbarHostState snackbarHostState, String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        ViewUtilsKt.showSnackbar$default(coroutineScope, message, snackbarHostState, null, null, null, null, 120, null);
        return Unit.INSTANCE;
    }

    /**
     * Same as openUpsellLink, except that callback messages go to onUpsellLinkFromRouteError; this
     * is the method the button's click runs.
     */
    public static final Unit openUpsellLinkFromRoute(Context context, CoroutineScope coroutineScope, final SnackbarHostState snackbarHostState) {
        LinkOpener.openUrl(context, "https://mail-provider.example/redirects/email_app_android_upselling", new Function1() {
            @Override
            public final Object invoke(Object message) {
                return FensaTorWarningComposableKt.onUpsellLinkFromRouteError(coroutineScope, snackbarHostState, (String) message);
            }
        });
        return Unit.INSTANCE;
    }

    /**
     * Same steps as onUpsellLinkError: a non-null check, then a snackbar with the message.
     */
    public static final Unit onUpsellLinkFromRouteError(CoroutineScope coroutineScope, SnackbarHostState snackbarHostState, String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        ViewUtilsKt.showSnackbar$default(coroutineScope, message, snackbarHostState, null, null, null, null, 120, null);
        return Unit.INSTANCE;
    }

    /**
     * Re-entry point for the restart lambda. It ORs 1 into the original changed flags (0 becomes
     * 1) and passes them through updateChangedFlags before calling the composable again.
     */
    public static final Unit restartFensaTorWarningComposable(SnackbarHostState snackbarHostState, int changed, Composer composer, int restartFlags) {
        FensaTorWarningComposable(snackbarHostState, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }
}
