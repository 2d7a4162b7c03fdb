/*
 * Builds the row of footer links at the bottom of a navigation drawer: Licenses, Imprint, Data
 * privacy and Accessibility, separated by thin vertical dividers in a FlowRow that wraps when
 * space runs out. DrawerBottomOptions resolves its defaults, remembers a composition-bound
 * coroutine scope and the local Context, and hands them to the row body,
 * DrawerBottomOptions$lambda$4. The row body wires each entry to a remembered click action.
 * Licenses and privacy pass a route object to the onNavigate callback, while imprint and
 * accessibility open a web page and show any message string from the opener in a snackbar.
 * DrawerBottomOptionsConstrained places the same row inside a ConstraintLayout and then delegates
 * to DrawerBottomOptions.
 */
package app.drawer;

import kotlin.jvm.internal.Intrinsics;

import app.uicommon.composable.TextComposablesKt;

import app.ui.modifiers.ModifiersKt;

import navigation.NavigationDestination;

import app.navigation.routes.LicensesRoute;
import app.navigation.routes.PrivacyRoute;

import androidx.compose.material3.SnackbarHostState;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.DividerKt;

import kotlinx.coroutines.CoroutineScope;

import android.content.Context;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.FlowLayoutKt;
import androidx.compose.foundation.layout.IntrinsicKt;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.CompositionScopedCoroutineScopeCanceller;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusProperties;
import androidx.compose.ui.focus.FocusPropertiesKt;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import app.resources.IconIds;
import app.resources.StringIds;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import androidx.constraintlayout.compose.ConstrainScope;
import androidx.constraintlayout.compose.ConstrainedLayoutReference;
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope;
import androidx.constraintlayout.compose.ConstraintLayoutScope;
import androidx.constraintlayout.compose.HorizontalAnchorable;
import androidx.constraintlayout.compose.VerticalAnchorable;
import androidx.constraintlayout.compose.Visibility;

import kotlin.coroutines.EmptyCoroutineContext;

import units.measure.UnitsKt;

import androidx.compose.ui.text.TextStyle;

import ui.LinkOpener;
import ui.ViewUtilsKt;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import androidx.compose.ui.Alignment;

import androidx.compose.foundation.layout.FlowRowScope;
import androidx.compose.foundation.layout.IntrinsicSize;

/**
 * Abstract holder for static composable functions and their callback bodies; it has no instance
 * state.
 */
public abstract class DrawerBottomOptionsKt {

    /**
     * The last two ints are Compose bit flags: i carries the caller's per-parameter change state,
     * three bits per parameter starting at bit 1, and i2 marks which parameters were omitted and
     * should take their defaults. Bit 0 of i2 is modifier, bit 1 function2, bit 2 focusRequester,
     * bit 3 z and bit 4 snackbarHostState, the only parameter with no default.
     */
    public static final void DrawerBottomOptions(Modifier modifier, Function2 function2, FocusRequester focusRequester, boolean z, final SnackbarHostState snackbarHostState, Composer composer, final int i, final int i2) {
        int i3 = i;
        Intrinsics.checkNotNullParameter(snackbarHostState, "snackbarHostState");
        // Opens a restartable group so Compose can re-run just this function when state it read
        // changes. The matching endRestartGroup near the end must be reached on both the skip and
        // the compose path.
        Composer startRestartGroup = composer.startRestartGroup(1570630838);
        Modifier modifier2 = modifier;
        Function2 function22 = function2;
        FocusRequester focusRequester2 = focusRequester;
        boolean z2 = z;
        // A defaulted parameter is marked with bits 0b110 (6), so it counts as unchanged and its
        // value is not compared.
        int i4 = i2 & 1;
        if (i4 != 0) {
            i3 = i | 6;
        } else if ((i & 6) == 0) {
            // When the caller left the slot unknown, the value is compared with the last
            // composition: 4 means changed and 2 means unchanged.
            i3 = (startRestartGroup.changed(modifier) ? 4 : 2) | i;
        }
        int i5 = i2 & 2;
        if (i5 != 0) {
            i3 |= 48;
        } else if ((i & 48) == 0) {
            i3 |= startRestartGroup.changedInstance(function2) ? 32 : 16;
        }
        int i6 = i2 & 4;
        // Unlike the other parameters, a defaulted focusRequester is not forced to "unchanged". It
        // gets 128 here, and its slot is cleared below, because a fresh default instance may
        // differ each time defaults are computed.
        if ((i & 384) == 0) {
            i3 |= (i6 == 0 && startRestartGroup.changed(focusRequester)) ? 256 : 128;
        }
        int i7 = i2 & 8;
        if (i7 != 0) {
            i3 |= 3072;
        } else if ((i & 3072) == 0) {
            i3 |= startRestartGroup.changed(z) ? 2048 : 1024;
        }
        if ((i2 & 16) != 0) {
            i3 |= 24576;
        } else if ((i & 24576) == 0) {
            i3 |= startRestartGroup.changed(snackbarHostState) ? 16384 : 8192;
        }
        // Skip when no parameter changed since the last composition
        if ((i3 & 9363) == 9362 && startRestartGroup.getSkipping()) {
            // 9362 is 2|16|128|1024|8192, the "unchanged" bit of each of the five slots, so with
            // the force bit (1) excluded every parameter matched and the body can be skipped.
            startRestartGroup.skipToGroupEnd();
        } else {
            // Default resolution runs inside its own group so that a restart can skip it and keep
            // the values resolved earlier.
            startRestartGroup.startDefaults();
            // With bit 0 set, as the restart lambda does, and defaults still valid, the previously
            // resolved values are reused. The restart passes those resolved values back in, so
            // locals such as modifier2 already hold them.
            if ((i & 1) != 0 && !startRestartGroup.getDefaultsInvalid()) {
                startRestartGroup.skipToGroupEnd();
                if (i6 != 0) {
                    // -897 is ~896, which clears bits 128, 256 and 512, the three-bit change slot
                    // of focusRequester, so it is not treated as a known-unchanged value.
                    i3 &= -897;
                }
            } else {
                if (i4 != 0) {
                    // A missing modifier falls back to the empty Modifier.Companion chain.
                    modifier2 = Modifier.Companion;
                }
                if (i5 != 0) {
                    // The default onNavigate is remembered once per composition slot, so the same
                    // no-op instance is reused on recomposition and does not register as a changed
                    // lambda.
                    startRestartGroup.startReplaceableGroup(-645347252);
                    Object rememberedValue2 = startRestartGroup.rememberedValue();
                    if (rememberedValue2 == Composer.Companion.getEmpty()) {
                        rememberedValue2 = (Function2) new Function2() {
                            @Override
                            public final Object invoke(Object obj4, Object obj5) {
                                return DrawerBottomOptionsKt.ignoreString((NavigationDestination) obj4, (String) obj5);
                            }
                        };
                        startRestartGroup.updateRememberedValue(rememberedValue2);
                    }
                    function22 = (Function2) rememberedValue2;
                    startRestartGroup.endReplaceableGroup();
                }
                if (i6 != 0) {
                    // The default FocusRequester is created only when defaults are evaluated, and
                    // it is not remembered across a later fresh evaluation.
                    focusRequester2 = new FocusRequester();
                    i3 &= -897;
                }
                if (i7 != 0) {
                    // By default the whole row is not focusable, because applyFocusEnabled
                    // receives false.
                    z2 = false;
                }
            }
            startRestartGroup.endDefaults();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1570630838, i3, -1, "de.meldalio.mail.ui.mail.scaffold.compose.drawer.DrawerBottomOptions (DrawerBottomOptions.kt:69)");
            }
            // The Context is read from the composition locals. The imprint and accessibility
            // actions need it to open their pages.
            final Context context = (Context) startRestartGroup.consume(AndroidCompositionLocals_androidKt.getLocalContext());
            Object rememberedValue3 = startRestartGroup.rememberedValue();
            if (rememberedValue3 == Composer.Companion.getEmpty()) {
                // The scope is created once and remembered. Its canceller cancels it when this
                // call leaves the composition, so snackbar coroutines launched from click
                // callbacks do not outlive the drawer.
                CompositionScopedCoroutineScopeCanceller canceller = new CompositionScopedCoroutineScopeCanceller(EffectsKt.createCompositionCoroutineScope(EmptyCoroutineContext.INSTANCE, startRestartGroup));
                startRestartGroup.updateRememberedValue(canceller);
                rememberedValue3 = canceller;
            }
            final CoroutineScope scope = ((CompositionScopedCoroutineScopeCanceller) rememberedValue3).getCoroutineScope();
            // Sizing the row to its min intrinsic height keeps it as tall as its tallest child
            // instead of filling the available height.
            Modifier height = IntrinsicKt.height(modifier2, IntrinsicSize.Min);
            startRestartGroup.startReplaceableGroup(-645335780);
            // 7168 covers the three bits of z's slot, and equality with 2048 means z was reported
            // changed. Only then, or on first composition, is the focus lambda rebuilt to capture
            // the new value.
            boolean z4 = (i3 & 7168) == 2048;
            Object rememberedValue4 = startRestartGroup.rememberedValue();
            if (z4 || rememberedValue4 == Composer.Companion.getEmpty()) {
                final boolean z3 = z2;
                rememberedValue4 = new Function1() {
                    @Override
                    public final Object invoke(Object obj4) {
                        return DrawerBottomOptionsKt.applyFocusEnabled(z3, (FocusProperties) obj4);
                    }
                };
                startRestartGroup.updateRememberedValue(rememberedValue4);
            }
            Function1 function12 = (Function1) rememberedValue4;
            startRestartGroup.endReplaceableGroup();
            // The canFocus setting applies to the row as a whole, so with z false none of the
            // links can take focus.
            Modifier focusProperties = FocusPropertiesKt.focusProperties(height, function12);
            Arrangement.Horizontal start = Arrangement.INSTANCE.getStart();
            final Modifier modifier3 = modifier2;
            final Function2 function23 = function22;
            final FocusRequester focusRequester3 = focusRequester2;
            // The row content reads every captured value from this composable.
            // rememberComposableLambda keeps one stable lambda instance keyed by its group id and
            // updates its captured values on recomposition.
            FlowLayoutKt.FlowRow(focusProperties, start, null, 0, 0, null, ComposableLambdaKt.rememberComposableLambda(-1090606031, true, new Function3() {
                @Override
                public final Object invoke(Object obj4, Object obj5, Object obj6) {
                    DrawerBottomOptionsKt.DrawerBottomOptions$lambda$4(modifier3, function23, focusRequester3, snackbarHostState, context, scope, (FlowRowScope) obj4, (Composer) obj5, ((Number) obj6).intValue());
                    return Unit.INSTANCE;
                }
            }, startRestartGroup, 54), startRestartGroup, 1572912, 60);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // A null scope means nothing read inside the group can trigger a restart, so no restart
        // lambda is registered.
        ScopeUpdateScope endRestartGroup = startRestartGroup.endRestartGroup();
        if (endRestartGroup == null) {
            return;
        }
        final Modifier modifier4 = modifier2;
        final Function2 function24 = function22;
        final FocusRequester focusRequester4 = focusRequester2;
        final boolean z6 = z2;
        // On restart the function is re-entered with the resolved values rather than the raw
        // arguments, so defaults are not re-created.
        endRestartGroup.updateScope(new Function2() {
            @Override
            public final Object invoke(Object obj4, Object obj5) {
                return DrawerBottomOptionsKt.DrawerBottomOptions$lambda$5(modifier4, function24, focusRequester4, z6, snackbarHostState, i, i2, (Composer) obj4, ((Integer) obj5).intValue());
            }
        });
    }

    /**
     * FlowRow content: emits the four links in order with a divider between each pair, so three
     * dividers in all. The i flag uses the same three-bit scheme for the FlowRowScope receiver.
     */
    public static final Unit DrawerBottomOptions$lambda$4(final Modifier modifier, final Function2 function2, final FocusRequester focusRequester, final SnackbarHostState snackbarHostState, final Context context, final CoroutineScope coroutineScope, FlowRowScope flowRowScope, Composer composer, int i) {
        Intrinsics.checkNotNullParameter(flowRowScope, "$this$FlowRow");
        // The scope's slot is filled in only when the caller did not already report it.
        if ((i & 6) == 0) {
            i |= composer.changed(flowRowScope) ? 4 : 2;
        }
        // 18 is 2|16: the receiver is unchanged and no force bit (1) is set. Together with a
        // skipping composer, the whole row content is skipped.
        if ((i & 19) == 18 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1090606031, i, -1, "de.meldalio.mail.ui.mail.scaffold.compose.drawer.DrawerBottomOptions.<anonymous> (DrawerBottomOptions.kt:79)");
        }
        // f doubles as the 2 dp gap used for the padding around each link.
        float f = 2;
        // In this four-value padding overload, mask 11 (0b1011) lets start, top and bottom take
        // their defaults, so only the end gets 2 dp.
        Modifier licensesPadding = PaddingKt.padding$default(modifier, 0.0f, 0.0f, UnitsKt.dp(f), 0.0f, 11, null);
        composer.startReplaceableGroup(1245859038);
        // The click lambda is rebuilt only when onNavigate changes, so a stable callback keeps the
        // same instance across recompositions.
        boolean changed = composer.changed(function2);
        Object rememberedValue = composer.rememberedValue();
        if (changed || rememberedValue == Composer.Companion.getEmpty()) {
            rememberedValue = new Function0() {
                @Override
                public final Object invoke() {
                    return DrawerBottomOptionsKt.DrawerBottomOptions$lambda$7$lambda$6(function2);
                }
            };
            composer.updateRememberedValue(rememberedValue);
        }
        Function0 function0 = (Function0) rememberedValue;
        composer.endReplaceableGroup();
        // The licenses navigation is attached both to the modifier and, through function02, to
        // ClickableTextWithIcon.
        Modifier licensesModifier = ModifiersKt.spaceAsEnter(licensesPadding, function0, composer, 0);
        // The link label is given as a string resource id, not as text.
        int licenses = StringIds.licenses;
        MaterialTheme materialTheme = MaterialTheme.INSTANCE;
        int stable = MaterialTheme.$stable;
        // Each of the four links uses bodySmall text with onSurface for both colour arguments.
        TextStyle textStyle = materialTheme.getTypography(composer, stable).getBodySmall();
        long color = materialTheme.getColorScheme(composer, stable).getOnSurface();
        long color2 = materialTheme.getColorScheme(composer, stable).getOnSurface();
        composer.startReplaceableGroup(1245865022);
        boolean changed2 = composer.changed(function2);
        Object rememberedValue2 = composer.rememberedValue();
        if (changed2 || rememberedValue2 == Composer.Companion.getEmpty()) {
            rememberedValue2 = new Function0() {
                @Override
                public final Object invoke() {
                    return DrawerBottomOptionsKt.DrawerBottomOptions$lambda$8$lambda$7(function2);
                }
            };
            composer.updateRememberedValue(rememberedValue2);
        }
        Function0 function02 = (Function0) rememberedValue2;
        composer.endReplaceableGroup();
        // Licenses passes null for the icon and test-tag arguments, so only the label is shown.
        TextComposablesKt.ClickableTextWithIcon(licensesModifier, null, licenses, color2, textStyle, color, 0, 0, 0.0f, function02, null, composer, 0, 0, 1474);
        Modifier.Companion companion = Modifier.Companion;
        // f1 is the divider height: 20 dp.
        float f1 = 20;
        Modifier dividerHeight = SizeKt.height(companion, UnitsKt.dp(f1));
        Alignment.Companion alignmentCompanion = Alignment.Companion;
        // Centring each divider vertically in the flow line keeps it aligned with the text on
        // either side.
        Modifier dividerAligned = flowRowScope.align(dividerHeight, alignmentCompanion.getCenterVertically());
        float f2 = 1;
        // Each divider is 1 dp wide (f2) and uses the same onSurface colour as the text.
        DividerKt.VerticalDivider(SizeKt.width(dividerAligned, UnitsKt.dp(f2)), 0.0f, materialTheme.getColorScheme(composer, stable).getOnSurface(), composer, 0, 2);
        // This two-value overload with mask 2 lets vertical padding take its default, giving
        // imprint 2 dp on both its start and end.
        Modifier imprintPadding = PaddingKt.padding$default(modifier, UnitsKt.dp(f), 0.0f, 2, null);
        composer.startReplaceableGroup(1245885014);
        // The imprint action captures onNavigate, the Context, the scope and the snackbar host, so
        // a change to any of these rebuilds it.
        boolean changed3 = composer.changed(function2) | composer.changedInstance(context) | composer.changedInstance(coroutineScope) | composer.changed(snackbarHostState);
        Object rememberedValue3 = composer.rememberedValue();
        if (changed3 || rememberedValue3 == Composer.Companion.getEmpty()) {
            rememberedValue3 = new Function0() {
                @Override
                public final Object invoke() {
                    return DrawerBottomOptionsKt.DrawerBottomOptions$lambda$2$lambda$1(function2, context, coroutineScope, snackbarHostState);
                }
            };
            composer.updateRememberedValue(rememberedValue3);
        }
        Function0 function03 = (Function0) rememberedValue3;
        composer.endReplaceableGroup();
        // Space activates the imprint link through the same page-opening action that its click
        // uses.
        Modifier imprintModifier = ModifiersKt.spaceAsEnter(imprintPadding, function03, composer, 0);
        int imprint = StringIds.imprint;
        TextStyle textStyle2 = materialTheme.getTypography(composer, stable).getBodySmall();
        long color3 = materialTheme.getColorScheme(composer, stable).getOnSurface();
        long color4 = materialTheme.getColorScheme(composer, stable).getOnSurface();
        composer.startReplaceableGroup(1245895806);
        boolean changed4 = composer.changed(function2);
        // These are the same four keys as for function03, here for the click lambda passed to the
        // text composable.
        boolean changed5 = composer.changedInstance(context) | changed4 | composer.changedInstance(coroutineScope) | composer.changed(snackbarHostState);
        Object rememberedValue4 = composer.rememberedValue();
        if (changed5 || rememberedValue4 == Composer.Companion.getEmpty()) {
            rememberedValue4 = new Function0() {
                @Override
                public final Object invoke() {
                    return DrawerBottomOptionsKt.DrawerBottomOptions$lambda$10$lambda$9(function2, context, coroutineScope, snackbarHostState);
                }
            };
            composer.updateRememberedValue(rememberedValue4);
        }
        Function0 function04 = (Function0) rememberedValue4;
        composer.endReplaceableGroup();
        // The imprint entry has no icon. Its click runs DrawerBottomOptions$lambda$10$lambda$9,
        // which performs the same steps as the space-key action.
        TextComposablesKt.ClickableTextWithIcon(imprintModifier, null, imprint, color4, textStyle2, color3, 0, 0, 0.0f, function04, null, composer, 0, 0, 1474);
        long color5 = materialTheme.getColorScheme(composer, stable).getOnSurface();
        // Second divider, same size and alignment as the first.
        DividerKt.VerticalDivider(SizeKt.width(flowRowScope.align(SizeKt.height(companion, UnitsKt.dp(f1)), alignmentCompanion.getCenterVertically()), UnitsKt.dp(f2)), 0.0f, color5, composer, 0, 2);
        // Mask 14 (0b1110) keeps only start, so privacy gets 2 dp on its start side and none on
        // its end.
        Modifier privacyPadding = PaddingKt.padding$default(modifier, UnitsKt.dp(f), 0.0f, 0.0f, 0.0f, 14, null);
        composer.startReplaceableGroup(1245919452);
        boolean changed6 = composer.changed(function2);
        Object rememberedValue5 = composer.rememberedValue();
        if (changed6 || rememberedValue5 == Composer.Companion.getEmpty()) {
            rememberedValue5 = new Function0() {
                @Override
                public final Object invoke() {
                    return DrawerBottomOptionsKt.DrawerBottomOptions$lambda$13$lambda$12(function2);
                }
            };
            composer.updateRememberedValue(rememberedValue5);
        }
        Function0 function05 = (Function0) rememberedValue5;
        composer.endReplaceableGroup();
        Modifier privacyModifier = ModifiersKt.spaceAsEnter(privacyPadding, function05, composer, 0);
        // Privacy is the only link given an icon resource.
        int dataPrivacy = StringIds.dataPrivacy;
        TextStyle textStyle3 = materialTheme.getTypography(composer, stable).getBodySmall();
        int dataPrivacyIcon = IconIds.dataPrivacy;
        long color6 = materialTheme.getColorScheme(composer, stable).getOnSurface();
        long color7 = materialTheme.getColorScheme(composer, stable).getOnSurface();
        composer.startReplaceableGroup(1245925564);
        boolean changed7 = composer.changed(function2);
        Object rememberedValue6 = composer.rememberedValue();
        if (changed7 || rememberedValue6 == Composer.Companion.getEmpty()) {
            rememberedValue6 = new Function0() {
                @Override
                public final Object invoke() {
                    return DrawerBottomOptionsKt.DrawerBottomOptions$lambda$14$lambda$13(function2);
                }
            };
            composer.updateRememberedValue(rememberedValue6);
        }
        Function0 function06 = (Function0) rememberedValue6;
        composer.endReplaceableGroup();
        // Only this call passes a tag string and an icon id. The flag values 48 and 448 differ
        // from the other calls because these two arguments are supplied.
        TextComposablesKt.ClickableTextWithIcon(privacyModifier, "drawer_dataprivacy_icon", dataPrivacy, color7, textStyle3, color6, 0, 0, 0.0f, function06, dataPrivacyIcon, composer, 48, 0, 448);
        long color8 = materialTheme.getColorScheme(composer, stable).getOnSurface();
        // Third and last divider, placed before the accessibility link.
        DividerKt.VerticalDivider(SizeKt.width(flowRowScope.align(SizeKt.height(companion, UnitsKt.dp(f1)), alignmentCompanion.getCenterVertically()), UnitsKt.dp(f2)), 0.0f, color8, composer, 0, 2);
        // Accessibility gets 2 dp only at its end, matching the licenses link at the row start.
        Modifier accessibilityPadding = PaddingKt.padding$default(modifier, 0.0f, 0.0f, UnitsKt.dp(f), 0.0f, 11, null);
        composer.startReplaceableGroup(1245948249);
        // The lambda keyed on focusRequester is rebuilt when the caller supplies a different
        // requester.
        boolean changed8 = composer.changed(focusRequester);
        Object rememberedValue7 = composer.rememberedValue();
        if (changed8 || rememberedValue7 == Composer.Companion.getEmpty()) {
            rememberedValue7 = new Function1() {
                @Override
                public final Object invoke(Object obj) {
                    return DrawerBottomOptionsKt.DrawerBottomOptions$lambda$16$lambda$15(focusRequester, (FocusProperties) obj);
                }
            };
            composer.updateRememberedValue(rememberedValue7);
        }
        Function1 function1 = (Function1) rememberedValue7;
        composer.endReplaceableGroup();
        // When focus moves to "next" from the accessibility link, it goes to whatever
        // focusRequester is attached to, so keyboard navigation leaves the row there.
        Modifier accessibilityFocus = FocusPropertiesKt.focusProperties(accessibilityPadding, function1);
        composer.startReplaceableGroup(1245950365);
        boolean changed9 = composer.changed(function2) | composer.changedInstance(context) | composer.changedInstance(coroutineScope) | composer.changed(snackbarHostState);
        Object rememberedValue8 = composer.rememberedValue();
        if (changed9 || rememberedValue8 == Composer.Companion.getEmpty()) {
            rememberedValue8 = new Function0() {
                @Override
                public final Object invoke() {
                    return DrawerBottomOptionsKt.DrawerBottomOptions$lambda$23$lambda$18$lambda$17(function2, context, coroutineScope, snackbarHostState);
                }
            };
            composer.updateRememberedValue(rememberedValue8);
        }
        Function0 function07 = (Function0) rememberedValue8;
        composer.endReplaceableGroup();
        // The focusProperties modifier is applied before the key handler, so the accessibility
        // link keeps both the next-focus rule and the space-key action.
        Modifier accessibilityModifier = ModifiersKt.spaceAsEnter(accessibilityFocus, function07, composer, 0);
        int accessibility = StringIds.accessibility;
        TextStyle textStyle4 = materialTheme.getTypography(composer, stable).getBodySmall();
        long color9 = materialTheme.getColorScheme(composer, stable).getOnSurface();
        long color10 = materialTheme.getColorScheme(composer, stable).getOnSurface();
        composer.startReplaceableGroup(1245961573);
        boolean changed10 = composer.changed(function2) | composer.changedInstance(context) | composer.changedInstance(coroutineScope) | composer.changed(snackbarHostState);
        Object rememberedValue9 = composer.rememberedValue();
        if (changed10 || rememberedValue9 == Composer.Companion.getEmpty()) {
            rememberedValue9 = new Function0() {
                @Override
                public final Object invoke() {
                    return DrawerBottomOptionsKt.DrawerBottomOptions$lambda$23$lambda$21$lambda$20(function2, context, coroutineScope, snackbarHostState);
                }
            };
            composer.updateRememberedValue(rememberedValue9);
        }
        Function0 function08 = (Function0) rememberedValue9;
        composer.endReplaceableGroup();
        // The accessibility link is the last item in the row.
        TextComposablesKt.ClickableTextWithIcon(accessibilityModifier, null, accessibility, color10, textStyle4, color9, 0, 0, 0.0f, function08, null, composer, 0, 0, 1474);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Imprint action: reports a null destination with an empty route to onNavigate, then opens the
     * imprint page.
     */
    public static final Unit DrawerBottomOptions$lambda$2$lambda$1(Function2 function2, Context context, final CoroutineScope coroutineScope, final SnackbarHostState snackbarHostState) {
        // With the default ignoreString this call does nothing. A real handler receives null, not
        // a route object, for external links.
        function2.invoke(null, "");
        // The third argument receives a message string from the opener, and the callback shows
        // that message in a snackbar through the remembered scope.
        LinkOpener.openUrl(context, "https://links.example/redirects/mailapp-android/pages/r1/imprint", new Function1() {
            @Override
            public final Object invoke(Object obj) {
                return DrawerBottomOptionsKt.DrawerBottomOptions$lambda$2$lambda$1$lambda$0(coroutineScope, snackbarHostState, (String) obj);
            }
        });
        return Unit.INSTANCE;
    }

    /**
     * The message must not be null. It is shown in the drawer's SnackbarHostState with all other
     * snackbar options left at their defaults.
     */
    public static final Unit DrawerBottomOptions$lambda$2$lambda$1$lambda$0(CoroutineScope coroutineScope, SnackbarHostState snackbarHostState, String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        ViewUtilsKt.showDefaultSnackbar$default(coroutineScope, message, snackbarHostState, null, null, null, null, 120, null);
        return Unit.INSTANCE;
    }

    /**
     * Navigates to the licenses screen by passing both the route object and its route string.
     */
    public static final Unit DrawerBottomOptions$lambda$7$lambda$6(Function2 function2) {
        LicensesRoute licensesRoute = LicensesRoute.INSTANCE;
        function2.invoke(licensesRoute, licensesRoute.getRoute());
        return Unit.INSTANCE;
    }

    /**
     * Same navigation as DrawerBottomOptions$lambda$7$lambda$6. This one is the click callback,
     * the other the space-key action.
     */
    public static final Unit DrawerBottomOptions$lambda$8$lambda$7(Function2 function2) {
        LicensesRoute licensesRoute = LicensesRoute.INSTANCE;
        function2.invoke(licensesRoute, licensesRoute.getRoute());
        return Unit.INSTANCE;
    }

    /**
     * Click counterpart of the imprint space-key action. It clears navigation and opens the same
     * page.
     */
    public static final Unit DrawerBottomOptions$lambda$10$lambda$9(Function2 function2, Context context, final CoroutineScope coroutineScope, final SnackbarHostState snackbarHostState) {
        function2.invoke(null, "");
        LinkOpener.openUrl(context, "https://links.example/redirects/mailapp-android/pages/r1/imprint", new Function1() {
            @Override
            public final Object invoke(Object obj) {
                return DrawerBottomOptionsKt.DrawerBottomOptions$lambda$10$lambda$9$lambda$8(coroutineScope, snackbarHostState, (String) obj);
            }
        });
        return Unit.INSTANCE;
    }

    /**
     * Shows the message from the imprint page opener as a default snackbar.
     */
    public static final Unit DrawerBottomOptions$lambda$10$lambda$9$lambda$8(CoroutineScope coroutineScope, SnackbarHostState snackbarHostState, String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        ViewUtilsKt.showDefaultSnackbar$default(coroutineScope, message, snackbarHostState, null, null, null, null, 120, null);
        return Unit.INSTANCE;
    }

    /**
     * Navigates to the privacy screen with the route object and its route string.
     */
    public static final Unit DrawerBottomOptions$lambda$13$lambda$12(Function2 function2) {
        PrivacyRoute privacyRoute = PrivacyRoute.INSTANCE;
        function2.invoke(privacyRoute, privacyRoute.getRoute());
        return Unit.INSTANCE;
    }

    /**
     * Click counterpart of the privacy space-key action, with the same route.
     */
    public static final Unit DrawerBottomOptions$lambda$14$lambda$13(Function2 function2) {
        PrivacyRoute privacyRoute = PrivacyRoute.INSTANCE;
        function2.invoke(privacyRoute, privacyRoute.getRoute());
        return Unit.INSTANCE;
    }

    /**
     * Runs inside focusProperties on the accessibility link and sets the next focus target to the
     * given requester.
     */
    public static final Unit DrawerBottomOptions$lambda$16$lambda$15(FocusRequester focusRequester, FocusProperties focusProperties) {
        Intrinsics.checkNotNullParameter(focusProperties, "$this$focusProperties");
        focusProperties.setNext(focusRequester);
        return Unit.INSTANCE;
    }

    /**
     * Accessibility action: first reports a null destination with an empty route, then opens the
     * accessibility information page.
     */
    public static final Unit DrawerBottomOptions$lambda$23$lambda$18$lambda$17(Function2 function2, Context context, final CoroutineScope coroutineScope, final SnackbarHostState snackbarHostState) {
        function2.invoke(null, "");
        LinkOpener.openUrl(context, "https://links.example/redirects/mailapp/info/accessibility", new Function1() {
            @Override
            public final Object invoke(Object obj) {
                return DrawerBottomOptionsKt.DrawerBottomOptions$lambda$23$lambda$18$lambda$17$lambda$16(coroutineScope, snackbarHostState, (String) obj);
            }
        });
        return Unit.INSTANCE;
    }

    /**
     * Shows the accessibility opener's message in a snackbar.
     */
    public static final Unit DrawerBottomOptions$lambda$23$lambda$18$lambda$17$lambda$16(CoroutineScope coroutineScope, SnackbarHostState snackbarHostState, String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        ViewUtilsKt.showDefaultSnackbar$default(coroutineScope, message, snackbarHostState, null, null, null, null, 120, null);
        return Unit.INSTANCE;
    }

    /**
     * Click counterpart of the accessibility space-key action. It makes the same two calls in the
     * same order.
     */
    public static final Unit DrawerBottomOptions$lambda$23$lambda$21$lambda$20(Function2 function2, Context context, final CoroutineScope coroutineScope, final SnackbarHostState snackbarHostState) {
        function2.invoke(null, "");
        LinkOpener.openUrl(context, "https://links.example/redirects/mailapp/info/accessibility", new Function1() {
            @Override
            public final Object invoke(Object obj) {
                return DrawerBottomOptionsKt.DrawerBottomOptions$lambda$23$lambda$21$lambda$20$lambda$19(coroutineScope, snackbarHostState, (String) obj);
            }
        });
        return Unit.INSTANCE;
    }

    /**
     * Shows the message from the click-triggered accessibility opener in a snackbar.
     */
    public static final Unit DrawerBottomOptions$lambda$23$lambda$21$lambda$20$lambda$19(CoroutineScope coroutineScope, SnackbarHostState snackbarHostState, String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        ViewUtilsKt.showDefaultSnackbar$default(coroutineScope, message, snackbarHostState, null, null, null, null, 120, null);
        return Unit.INSTANCE;
    }

    /**
     * Restart entry point that Compose calls with a new Composer. It re-invokes
     * DrawerBottomOptions with the values captured at the end of the previous run.
     */
    public static final Unit DrawerBottomOptions$lambda$5(Modifier modifier, Function2 function2, FocusRequester focusRequester, boolean z, SnackbarHostState snackbarHostState, int i, int i2, Composer composer, int i3) {
        // Setting bit 0 before updateChangedFlags lets the restarted call skip default resolution,
        // because the arguments passed are already the resolved defaults.
        DrawerBottomOptions(modifier, function2, focusRequester, z, snackbarHostState, composer, RecomposeScopeImplKt.updateChangedFlags(i | 1), i2);
        return Unit.INSTANCE;
    }

    /**
     * Default onNavigate: it checks that the route string is non-null and ignores both arguments.
     */
    public static final Unit ignoreString(NavigationDestination navigationDestination, String str) {
        Intrinsics.checkNotNullParameter(str, "<unused var>");
        return Unit.INSTANCE;
    }

    /**
     * Applied to the whole row. It turns focusability on or off according to the z flag.
     */
    public static final Unit applyFocusEnabled(boolean z, FocusProperties focusProperties) {
        Intrinsics.checkNotNullParameter(focusProperties, "$this$focusProperties");
        focusProperties.setCanFocus(z);
        return Unit.INSTANCE;
    }

    /**
     * Places the drawer footer in a ConstraintLayout under the given reference, anchored to the
     * parent's bottom, then composes DrawerBottomOptions. Flag layout: bits 0-6 of i2 mark
     * defaults for the seven parameters in order, and only focusRequester (16) and z (32) have
     * defaults that are applied.
     */
    public static final void DrawerBottomOptionsConstrained(final ConstraintLayoutScope constraintLayoutScope, final Modifier modifier, final ConstrainedLayoutReference constrainedLayoutReference, final Function2 function2, FocusRequester focusRequester, boolean z, final SnackbarHostState snackbarHostState, Composer composer, final int i, final int i2) {
        int i3 = i;
        FocusRequester focusRequester2 = focusRequester;
        boolean z2 = z;
        Intrinsics.checkNotNullParameter(constraintLayoutScope, "constraintLayoutScope");
        Intrinsics.checkNotNullParameter(modifier, "modifier");
        Intrinsics.checkNotNullParameter(constrainedLayoutReference, "bottomOptionsList");
        Intrinsics.checkNotNullParameter(function2, "onNavigate");
        Intrinsics.checkNotNullParameter(snackbarHostState, "snackbarHostState");
        // Restart group for the constrained wrapper, paired with endRestartGroup below.
        Composer startRestartGroup = composer.startRestartGroup(-335003130);
        if ((i2 & 1) != 0) {
            i3 = i | 6;
        } else if ((i & 6) == 0) {
            // For the scope receiver, the caller's bit 8 chooses an identity check
            // (changedInstance) instead of an equality check (changed).
            i3 = (((i & 8) == 0 ? startRestartGroup.changed(constraintLayoutScope) : startRestartGroup.changedInstance(constraintLayoutScope)) ? 4 : 2) | i;
        }
        if ((i2 & 2) != 0) {
            i3 |= 48;
        } else if ((i & 48) == 0) {
            i3 |= startRestartGroup.changed(modifier) ? 32 : 16;
        }
        if ((i2 & 4) != 0) {
            i3 |= 384;
        } else if ((i & 384) == 0) {
            i3 |= startRestartGroup.changed(constrainedLayoutReference) ? 256 : 128;
        }
        if ((i2 & 8) != 0) {
            i3 |= 3072;
        } else if ((i & 3072) == 0) {
            i3 |= startRestartGroup.changedInstance(function2) ? 2048 : 1024;
        }
        // As in DrawerBottomOptions, a defaulted focusRequester is not forced to "unchanged",
        // because a new instance is made below.
        int i9 = i2 & 16;
        if ((i & 24576) == 0) {
            i3 |= (i9 == 0 && startRestartGroup.changed(focusRequester)) ? 16384 : 8192;
        }
        int i11 = i2 & 32;
        if (i11 != 0) {
            i3 |= 196608;
        } else if ((196608 & i) == 0) {
            i3 |= startRestartGroup.changed(z) ? 131072 : 65536;
        }
        if ((i2 & 64) != 0) {
            i3 |= 1572864;
        } else if ((1572864 & i) == 0) {
            i3 |= startRestartGroup.changed(snackbarHostState) ? 1048576 : 524288;
        }
        // 599186 is 2|16|128|1024|8192|65536|524288, the "unchanged" bit of all seven slots, which
        // lets the wrapper skip when nothing changed.
        if ((599187 & i3) == 599186 && startRestartGroup.getSkipping()) {
            startRestartGroup.skipToGroupEnd();
        } else {
            startRestartGroup.startDefaults();
            if ((i & 1) != 0 && !startRestartGroup.getDefaultsInvalid()) {
                startRestartGroup.skipToGroupEnd();
                if (i9 != 0) {
                    // -57345 is ~57344, which clears bits 8192, 16384 and 32768, the change slot
                    // of focusRequester.
                    i3 &= -57345;
                }
            } else {
                if (i9 != 0) {
                    // The wrapper creates the default requester itself and passes it down, so the
                    // inner call never builds its own.
                    focusRequester2 = new FocusRequester();
                    i3 &= -57345;
                }
                if (i11 != 0) {
                    // A missing z makes the row non-focusable, both at this level and in the inner
                    // call.
                    z2 = false;
                }
            }
            startRestartGroup.endDefaults();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-335003130, i3, -1, "de.meldalio.mail.ui.mail.scaffold.compose.drawer.DrawerBottomOptionsConstrained (DrawerBottomOptions.kt:43)");
            }
            // The constraint block takes no parameters, so it is remembered once and reused on
            // every recomposition.
            startRestartGroup.startReplaceableGroup(996975802);
            Object rememberedValue = startRestartGroup.rememberedValue();
            if (rememberedValue == Composer.Companion.getEmpty()) {
                rememberedValue = new Function1() {
                    @Override
                    public final Object invoke(Object obj5) {
                        return DrawerBottomOptionsKt.DrawerBottomOptionsConstrained$lambda$1$lambda$0((ConstrainScope) obj5);
                    }
                };
                startRestartGroup.updateRememberedValue(rememberedValue);
            }
            Function1 function13 = (Function1) rememberedValue;
            startRestartGroup.endReplaceableGroup();
            // Ties the caller's modifier to the given layout reference with the fixed anchors from
            // DrawerBottomOptionsConstrained$lambda$1$lambda$0.
            Modifier constrainAs = constraintLayoutScope.constrainAs(modifier, constrainedLayoutReference, function13);
            startRestartGroup.startReplaceableGroup(996984495);
            // 458752 spans z's slot (65536, 131072, 262144), and equality with 131072 means z
            // changed, which rebuilds the canFocus lambda.
            boolean z3 = (i3 & 458752) == 131072;
            Object rememberedValue2 = startRestartGroup.rememberedValue();
            if (z3 || rememberedValue2 == Composer.Companion.getEmpty()) {
                final boolean z5 = z2;
                rememberedValue2 = new Function1() {
                    @Override
                    public final Object invoke(Object obj6) {
                        return DrawerBottomOptionsKt.DrawerBottomOptionsConstrained$lambda$5$lambda$4(z5, (FocusProperties) obj6);
                    }
                };
                startRestartGroup.updateRememberedValue(rememberedValue2);
            }
            Function1 function14 = (Function1) rememberedValue2;
            startRestartGroup.endReplaceableGroup();
            // Shifting by 6 drops the scope and modifier slots, so the reference slot lands at
            // bits 1-3. The mask 65520 (0xFFF0) clears that slot and bit 0, keeping bits 4-15 for
            // function2, focusRequester, z and snackbarHostState, which line up with the inner
            // call's second to fifth parameters.
            DrawerBottomOptions(FocusPropertiesKt.focusProperties(constrainAs, function14), function2, focusRequester2, z2, snackbarHostState, startRestartGroup, 65520 & (i3 >> 6), 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // Registers a restart lambda only when something inside read observable state.
        ScopeUpdateScope endRestartGroup = startRestartGroup.endRestartGroup();
        if (endRestartGroup == null) {
            return;
        }
        final FocusRequester focusRequester3 = focusRequester2;
        final boolean z4 = z2;
        endRestartGroup.updateScope(new Function2() {
            @Override
            public final Object invoke(Object obj6, Object obj7) {
                return DrawerBottomOptionsKt.DrawerBottomOptionsConstrained$lambda$6(constraintLayoutScope, modifier, constrainedLayoutReference, function2, focusRequester3, z4, snackbarHostState, i, i2, (Composer) obj6, ((Integer) obj7).intValue());
            }
        });
    }

    // Anchors the options to the parent's bottom and spans them between its start and end
    public static final Unit DrawerBottomOptionsConstrained$lambda$1$lambda$0(ConstrainScope constrainScope) {
        // Requires a non-null ConstrainScope receiver.
        Intrinsics.checkNotNullParameter(constrainScope, "$this$constrainAs");
        // The bottom edge sits 22 dp above the parent's bottom.
        HorizontalAnchorable.linkTo$default(constrainScope.getBottom(), constrainScope.getParent().getBottom(), UnitsKt.dp(22), 0.0f, 4, null);
        VerticalAnchorable end = constrainScope.getEnd();
        ConstraintLayoutBaseScope.VerticalAnchor parentEnd = constrainScope.getParent().getEnd();
        // f is the 12 dp side margin used for both the start and the end links.
        float f = 12;
        VerticalAnchorable.linkTo$default(end, parentEnd, UnitsKt.dp(f), 0.0f, 4, null);
        VerticalAnchorable.linkTo$default(constrainScope.getStart(), constrainScope.getParent().getStart(), UnitsKt.dp(f), 0.0f, 4, null);
        // Sets the reference visible, so the constraint layout lays it out and draws it.
        constrainScope.setVisibility(Visibility.Companion.getVisible());
        return Unit.INSTANCE;
    }

    /**
     * Outer canFocus setting for the constrained placement. It uses the same flag that is passed
     * down to the row.
     */
    public static final Unit DrawerBottomOptionsConstrained$lambda$5$lambda$4(boolean z, FocusProperties focusProperties) {
        Intrinsics.checkNotNullParameter(focusProperties, "$this$focusProperties");
        focusProperties.setCanFocus(z);
        return Unit.INSTANCE;
    }

    public static final Unit DrawerBottomOptionsConstrained$lambda$6(ConstraintLayoutScope constraintLayoutScope, Modifier modifier, ConstrainedLayoutReference constrainedLayoutReference, Function2 function2, FocusRequester focusRequester, boolean z, SnackbarHostState snackbarHostState, int i, int i2, Composer composer, int i3) {
        // Restart path for the wrapper: it passes the original arguments and resolved defaults
        // back with bit 0 set so default resolution is skipped.
        DrawerBottomOptionsConstrained(constraintLayoutScope, modifier, constrainedLayoutReference, function2, focusRequester, z, snackbarHostState, composer, RecomposeScopeImplKt.updateChangedFlags(i | 1), i2);
        return Unit.INSTANCE;
    }
}
