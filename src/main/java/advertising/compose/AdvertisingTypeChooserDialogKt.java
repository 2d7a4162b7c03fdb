/*
 * Builds a chooser for AdvertisingType with Compose. AdvertisingTypeChooserDialog passes a content
 * lambda to b_2.a, and that lambda renders AdvertisingTypeChooserWithImages with callbacks that
 * store the picked type in a saveable MutableState. AdvertisingTypeChooser is a separate list of
 * the same two options, banner and inbox, followed by a primary button. Each composable folds the
 * caller's changed bits and the defaults mask into a dirty mask, skips its body when every tracked
 * argument reports unchanged, and finally registers a restart lambda that calls it again. The
 * three description helpers build styled text whose link listeners open a URL through LinkOpener
 * and send any reported message to showSnackbar$default on a coroutine scope kept for the
 * composition. Each S call on a Composer is matched by a later M in the same function, so any
 * added branch must keep that nesting balanced.
 */
package advertising.compose;

import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.res.ColorResources_androidKt;
import androidx.compose.ui.Alignment;
import kotlin.jvm.internal.Intrinsics;

import G.d0_2;
import G.j0_2;
import G.k0_2;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.ColumnScopeInstance;

import N.g_2;

import androidx.compose.ui.layout.MeasurePolicy;

import O.q_2;

import Y0.D_2;
import androidx.compose.ui.text.TextStyle;

import androidx.compose.material3.SnackbarHostState;
import Z.h1_2;

import kotlinx.coroutines.CoroutineScope;

import android.content.Context;

import androidx.compose.foundation.a_2;
import androidx.compose.foundation.e_2;
import androidx.compose.foundation.ScrollKt;
import androidx.compose.foundation.layout.w_2;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.compose.ui.platform.i_2;

import app.R;

import app.uicommon.composable.ItemDivider;
import app.uicommon.composable.PrimaryButtonKt;

import androidx.compose.ui.text.font.FontWeight;
import d1.v_2;

import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.CompositionScopedCoroutineScopeCanceller;
import e0.c1_2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import e0.s1_2;
import androidx.compose.runtime.CompositionLocalMap;

import androidx.compose.ui.text.style.TextDecoration;

import units.measure.h_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import mail.model2.AdvertisingType;

import androidx.compose.runtime.saveable.RememberSaveableKt;

import o1.b_2;
import o1.j_2;

import mail.uicommon.resources.AppColors;
import mail.uicommon.resources.ThemeKt;

import ui.LinkOpener;
import ui.ViewUtilsKt;

import androidx.compose.ui.graphics.Color;
import kotlin.coroutines.EmptyCoroutineContext;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.RecomposeScopeImplKt;

/**
 * Holds only static members: the three composables, the description builders, and the small static
 * methods that the lambdas inside those composables delegate to.
 */
public abstract class AdvertisingTypeChooserDialogKt {
    /**
     * The current choice lives in selectedState, which is seeded from selectedType and kept with
     * rememberSaveable. Picking an option in the content stores the type and calls
     * onAdvertisingTypeChosen, while the second callback only stores it. Bits of defaults mark
     * omitted arguments: 1 isTablet, 2 isLandscape, 4 the callback, 8 selectedType. These then
     * become false, false, ignoreSelection and AdvertisingType.UNDEFINED.
     */
    public static final void AdvertisingTypeChooserDialog(boolean isTablet, boolean isLandscape,
            Function1 onAdvertisingTypeChosen, AdvertisingType selectedType, Composer composer, int changed, int defaults) {
        // Compose change-tracking flags for each parameter
        int dirty = changed;
        // All later calls go through group, the Composer returned by h for this function's key.
        // The same key appears in the trace event, and the restart lambda re-enters through this
        // method.
        Composer group = composer.h(-1975105583);
        // Each argument owns three bits of changed and dirty: bits 1-3 for isTablet, 4-6 for
        // isLandscape, 7-9 for the callback and 10-12 for selectedType. A defaulted argument gets
        // 6 in its slot. One the caller left at 0 gets 4 or 2, depending on what group.a or the
        // later C and R calls return. Otherwise the caller's bits stay.
        int tabletDefault = defaults & 1;
        if (tabletDefault != 0) {
            dirty = changed | 6;
        } else if ((changed & 6) == 0) {
            dirty = (group.a(isTablet) ? 4 : 2) | changed;
        }
        int landscapeDefault = defaults & 2;
        if (landscapeDefault != 0) {
            dirty |= 0x30;
        } else if ((changed & 0x30) == 0) {
            dirty |= group.a(isLandscape) ? 32 : 16;
        }
        int chosenDefault = defaults & 4;
        Function1 onChosen;
        if (chosenDefault != 0) {
            dirty |= 0x180;
            onChosen = onAdvertisingTypeChosen;
        } else if ((changed & 0x180) == 0) {
            onChosen = onAdvertisingTypeChosen;
            dirty |= group.C(onAdvertisingTypeChosen) ? 256 : 128;
        } else {
            onChosen = onAdvertisingTypeChosen;
        }
        int typeDefault = defaults & 8;
        AdvertisingType initialType;
        if (typeDefault != 0) {
            dirty |= 0xc00;
            initialType = selectedType;
        } else if ((changed & 0xc00) == 0) {
            initialType = selectedType;
            dirty |= group.R(selectedType) ? 2048 : 1024;
        } else {
            initialType = selectedType;
        }
        // 0x493 keeps bit 0 plus bit 1, 4, 7 and 10, the low bit of each slot, and 1170 is 2 | 16
        // | 128 | 1024. The body is skipped only when bit 0 is clear, no slot holds 4, and
        // group.i() is true. Example: all four slots report 2, so the masked value is 1170 and J
        // runs; if isTablet reports 4 instead, bit 1 is clear and the body runs.
        if ((dirty & 0x493) == 1170 && group.i()) {
            group.J();
        } else {
            if (tabletDefault != 0) {
                isTablet = false;
            }
            if (landscapeDefault != 0) {
                isLandscape = false;
            }
            // The default callback is stored through q only when A returns the Composer.a.a()
            // marker, so later passes reuse that same ignoreSelection lambda rather than
            // allocating a new one.
            if (chosenDefault != 0) {
                group.S(-1976630651);
                Object rememberedChosen = group.A();
                if (rememberedChosen == Composer.a.a()) {
                    rememberedChosen = (Function1<AdvertisingType, Unit>) option -> ignoreSelection(option);
                    group.q(rememberedChosen);
                }
                onChosen = (Function1) rememberedChosen;
                group.M();
            }
            // An omitted selectedType starts the dialog at UNDEFINED, so neither option is picked
            // until the user taps one.
            if (typeDefault != 0) {
                initialType = AdvertisingType.UNDEFINED;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1975105583, dirty, -1,
                        "com.example.mail.ui.mail.advertising.compose.AdvertisingTypeChooserDialog (AdvertisingTypeChooserDialog.kt:92)");
            }
            Object[] inputs = new Object[0];
            group.S(-1976626343);
            // (dirty & 0x1c00) == 2048 holds when the selectedType slot holds 4. In that case the
            // factory lambda is rebuilt around the new initialType; otherwise the stored factory
            // is reused.
            boolean typeChanged = (dirty & 0x1c00) == 2048;
            Object stateFactory = group.A();
            if (typeChanged || stateFactory == Composer.a.a()) {
                AdvertisingType typeForState = initialType;
                stateFactory = (Function0<MutableState>) () -> rememberSelectedType(typeForState);
                group.q(stateFactory);
            }
            Function0 init = (Function0) stateFactory;
            group.M();
            // rememberSaveable receives an empty inputs array and the init factory. The returned
            // MutableState is the one selectType later writes through setSelectedType.
            MutableState selectedState = (MutableState) RememberSaveableKt.rememberSaveable(inputs, null, null, init, group, 0, 6);
            j_2 properties = new j_2(false, false, false, 3, null);
            group.S(-1976621083);
            Object rememberedDismiss = group.A();
            // The remembered noOp is the first argument to b_2.a, so invoking it changes no state.
            if (rememberedDismiss == Composer.a.a()) {
                rememberedDismiss = (Function0<Unit>) () -> noOp();
                group.q(rememberedDismiss);
            }
            Function0 onDismiss = (Function0) rememberedDismiss;
            group.M();
            // isTablet, isLandscape and onChosen may be reassigned above, so the anonymous content
            // class captures these effectively final copies instead.
            boolean tablet = isTablet;
            boolean landscape = isLandscape;
            Function1 chosen = onChosen;
            // 438 is 6 | 0x30 | 0x180, the value 6 in each of b_2.a's first three argument slots.
            // The Function2 wrapped by rememberComposableLambda under key 2067727706 is the
            // content, and it is reached through invoke.
            b_2.a(onDismiss, properties, ComposableLambdaKt.rememberComposableLambda(2067727706, true, new Function2() {
                // The type is stored before the caller is notified, so selectedState already holds
                // the new type even if onAdvertisingTypeChosen throws.
                public static final Unit selectAndNotify(Function1 onAdvertisingTypeChosen, MutableState state,
                        AdvertisingType it) {
                    Intrinsics.checkNotNullParameter(it, "it");
                    AdvertisingTypeChooserDialogKt.selectType(state, it);
                    onAdvertisingTypeChosen.invoke(it);
                    return Unit.INSTANCE;
                }

                // Passed as the selection callback: it updates selectedState without notifying the
                // caller.
                public static final Unit selectOnly(MutableState state, AdvertisingType it) {
                    Intrinsics.checkNotNullParameter(it, "it");
                    AdvertisingTypeChooserDialogKt.selectType(state, it);
                    return Unit.INSTANCE;
                }

                public final void content(Composer dialogComposer, int dialogChanged) {
                    // (dialogChanged & 3) == 2 means bit 1 is set and bit 0 is clear. If group's
                    // i() also returns true, the content is skipped via J and nothing below runs.
                    if ((dialogChanged & 3) == 2 && dialogComposer.i()) {
                        dialogComposer.J();
                        return;
                    }
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(2067727706, dialogChanged, -1,
                                "com.example.mail.ui.mail.advertising.compose.AdvertisingTypeChooserDialog.<anonymous> (AdvertisingTypeChooserDialog.kt:100)");
                    }
                    boolean tabletValue = tablet;
                    boolean landscapeValue = landscape;
                    dialogComposer.S(-1037860630);
                    // The bitwise | runs both R calls every time rather than short-circuiting. The
                    // choose lambda is rebuilt when either selectedState or the chosen callback
                    // reports a change, since it captures both.
                    boolean chosenChanged = dialogComposer.R(selectedState) | dialogComposer.R(chosen);
                    Function1 onChosenValue = chosen;
                    MutableState stateForChoose = selectedState;
                    Object rememberedChoose = dialogComposer.A();
                    if (chosenChanged || rememberedChoose == Composer.a.a()) {
                        rememberedChoose = (Function1<AdvertisingType, Unit>) option -> selectAndNotify(onChosenValue,
                                stateForChoose, option);
                        dialogComposer.q(rememberedChoose);
                    }
                    Function1 onTypeChosen = (Function1) rememberedChoose;
                    dialogComposer.M();
                    dialogComposer.S(-1037856002);
                    // This lambda captures only selectedState, so only that object's R result
                    // decides whether it is rebuilt.
                    boolean stateChanged = dialogComposer.R(selectedState);
                    MutableState stateForSelect = selectedState;
                    Object rememberedSelect = dialogComposer.A();
                    if (stateChanged || rememberedSelect == Composer.a.a()) {
                        rememberedSelect = (Function1<AdvertisingType, Unit>) option -> selectOnly(stateForSelect,
                                option);
                        dialogComposer.q(rememberedSelect);
                    }
                    Function1 onTypeSelected = (Function1) rememberedSelect;
                    dialogComposer.M();
                    // Flags 0 and defaults 0 pass all four arguments with empty slots, so
                    // AdvertisingTypeChooserWithImages works out their change state itself.
                    AdvertisingTypeChooserDialogKt.AdvertisingTypeChooserWithImages(tabletValue, landscapeValue,
                            onTypeChosen, onTypeSelected, dialogComposer, 0, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }

                @Override
                public Object invoke(Object composerArg, Object changedArg) {
                    content((Composer) composerArg, ((Number) changedArg).intValue());
                    return Unit.INSTANCE;
                }
            }, group, 54), group, 438, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // k may return null. When it does not, the registered lambda calls this method again with
        // the resolved arguments and the original changed and defaults values.
        ScopeUpdateScope scope = group.k();
        if (scope != null) {
            boolean tabletArg = isTablet;
            boolean landscapeArg = isLandscape;
            Function1 chosenArg = onChosen;
            AdvertisingType typeArg = initialType;
            scope.a((Function2<Composer, Integer, Unit>) (recomposer, force) -> AdvertisingTypeChooserDialog$lambda$0(
                    tabletArg, landscapeArg, chosenArg, typeArg, changed, defaults, recomposer, (int) force));
        }
    }

    /**
     * The default choice handler. Apart from the Intrinsics.checkNotNullParameter call on the argument it does nothing.
     */
    public static final Unit ignoreSelection(AdvertisingType it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return Unit.INSTANCE;
    }

    /**
     * Wraps the given type in a new MutableState via c1_2.j; it is the value produced by the
     * rememberSaveable factory in AdvertisingTypeChooserDialog.
     */
    public static final MutableState rememberSelectedType(AdvertisingType advertisingType) {
        return c1_2.j(advertisingType, null, 2, null);
    }

    /**
     * The only write to the dialog's selected type, reached through selectType from both content
     * callbacks.
     */
    public static final void setSelectedType(MutableState selectedState, AdvertisingType advertisingType) {
        selectedState.setValue(advertisingType);
    }

    /**
     * Dismiss callback handed to b_2.a; it returns Unit and reads or writes no state.
     */
    public static final Unit noOp() {
        return Unit.INSTANCE;
    }

    /**
     * Restart entry. It ORs bit 0 into the original changed flags before updateChangedFlags and
     * passes defaults on unchanged, so omitted arguments are replaced with their defaults again on
     * the next pass.
     */
    public static final Unit AdvertisingTypeChooserDialog$lambda$0(boolean isTablet, boolean isLandscape,
            Function1 onAdvertisingTypeChosen, AdvertisingType selectedType, int changed, int defaults,
            Composer composer, int force) {
        AdvertisingTypeChooserDialog(isTablet, isLandscape, onAdvertisingTypeChosen, selectedType, composer,
                RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
        return Unit.INSTANCE;
    }

    /**
     * Lays out a scrollable column with a title, a label and two image options, banner then inbox,
     * each wired to onAdvertisingTypeChosen. Only isTablet, isLandscape and
     * onAdvertisingTypeChosen are folded into dirty. Defaults bits 1 and 2 turn the two booleans
     * into false.
     */
    public static final void AdvertisingTypeChooserWithImages(boolean isTablet, boolean isLandscape,
            Function1 onAdvertisingTypeChosen, Function1 onAdvertisingTypeSelected, Composer composer, int changed,
            int defaults) {
        int dirty = changed;
        // Both callbacks are checked before h, so a null argument throws before any group is
        // started on composer.
        Intrinsics.checkNotNullParameter(onAdvertisingTypeChosen, "onAdvertisingTypeChosen");
        Intrinsics.checkNotNullParameter(onAdvertisingTypeSelected, "onAdvertisingTypeSelected");
        Composer group = composer.h(612347010);
        int tabletDefault = defaults & 1;
        if (tabletDefault != 0) {
            dirty = changed | 6;
        } else if ((changed & 6) == 0) {
            dirty = (group.a(isTablet) ? 4 : 2) | changed;
        }
        int landscapeDefault = defaults & 2;
        if (landscapeDefault != 0) {
            dirty |= 0x30;
        } else if ((changed & 0x30) == 0) {
            dirty |= group.a(isLandscape) ? 32 : 16;
        }
        if ((defaults & 4) != 0) {
            dirty |= 0x180;
        } else if ((changed & 0x180) == 0) {
            dirty |= group.C(onAdvertisingTypeChosen) ? 256 : 128;
        }
        // 0x93 covers bit 0 and the low bit of the three tracked slots, and 146 is 2 | 16 | 128.
        // Skipping needs all three slots to report unchanged, bit 0 clear, and group.i() true.
        if ((dirty & 0x93) == 146 && group.i()) {
            group.J();
        } else {
            if (tabletDefault != 0) {
                isTablet = false;
            }
            if (landscapeDefault != 0) {
                isLandscape = false;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(612347010, dirty, -1,
                        "com.example.mail.ui.mail.advertising.compose.AdvertisingTypeChooserWithImages (AdvertisingTypeChooserDialog.kt:321)");
            }
            Modifier background;
            // Tablets use w_2.g with 0.5F in landscape or 0.85F otherwise, plus the g_2.c value
            // built from h_2.l(8). Phones use w_2.f instead. Both read the color from
            // Z.Y_2.a.a(group, Z.Y_2.b).a(), and each branch sits between its own S key and M.
            if (isTablet) {
                group.S(1251738227);
                background = a_2.a(w_2.g(Modifier.Companion, isLandscape ? 0.5F : 0.85F), Z.Y_2.a.a(group, Z.Y_2.b).a(),
                        g_2.c(h_2.l(8)));
                group.M();
            } else {
                group.S(1251744369);
                background = a_2.b(w_2.f(Modifier.Companion, 0.0F, 1, null), Z.Y_2.a.a(group, Z.Y_2.b).a(), null, 2, null);
                group.M();
            }
            // smallPadding and largePadding are reused below for the title and label modifiers, so
            // changing them moves those texts as well.
            float smallPadding = 8;
            float start = h_2.l(smallPadding);
            float largePadding = 20;
            // e_2.d receives the padded modifier and the state from ScrollKt.rememberScrollState,
            // so one remembered scroll position is kept across recompositions of this column.
            Modifier columnModifier = e_2.d(
                    androidx.compose.foundation.layout.s_2.m(background, start, h_2.l(largePadding), 0.0F,
                            h_2.l(24), 4, null),
                    ScrollKt.rememberScrollState(0, group, 0, 1), false, null, false, 14, null);
            MeasurePolicy measurePolicy = androidx.compose.foundation.layout.f_2.a(
                    androidx.compose.foundation.layout.c_2.a.g(), Alignment.Companion.k(), group, 0);
            // Emit the column layout node
            int compositeKey = ComposablesKt.getCurrentCompositeKeyHash(group, 0);
            CompositionLocalMap localMap = group.o();
            Modifier materialized = androidx.compose.ui.ComposedModifierKt.e(group, columnModifier);
            ComposeUiNode.Companion node = ComposeUiNode.Companion;
            Function0 factory = node.a();
            // If group.j() returns null, ComposablesKt.invalidApplier() is called before the node
            // is started.
            if (group.j() == null) {
                ComposablesKt.invalidApplier();
            }
            group.G();
            // group.f() chooses between I(factory), the only path that uses the node factory, and
            // p().
            if (group.f()) {
                group.I(factory);
            } else {
                group.p();
            }
            Composer updater = s1_2.a(group);
            s1_2.c(updater, measurePolicy, node.c());
            s1_2.c(updater, localMap, node.e());
            Function2 setCompositeKey = node.b();
            // The composite key is passed to q and m only when f() is true or the value from A()
            // differs, so an unchanged key causes no update call.
            if (updater.f() || !Intrinsics.areEqual(updater.A(), compositeKey)) {
                updater.q(compositeKey);
                updater.m(compositeKey, setCompositeKey);
            }
            s1_2.c(updater, materialized, node.d());
            ColumnScopeInstance columnScope = ColumnScopeInstance.INSTANCE;
            Modifier.Companion modifier = Modifier.Companion;
            // textPadding 14 is the start inset shared by the title and the label; largePadding 20
            // is the end inset for both.
            float textPadding = 14;
            Modifier titleModifier = i_2.a(androidx.compose.foundation.layout.s_2.m(modifier, h_2.l(textPadding), 0.0F,
                    h_2.l(largePadding), 0.0F, 10, null), "advertising_type_preferences_title");
            String title = StringResources_androidKt.b(R.string.advertising_type_title, group, 0);
            Z.Y_2 materialTheme = Z.Y_2.a;
            int themeKey = Z.Y_2.b;
            TextStyle titleStyle = materialTheme.c(group, themeKey).m();
            group.S(265517099);
            // In dark theme the title uses Color.Companion.i() instead of advertising_text. The label below
            // follows the same rule.
            long titleColor = !ThemeKt.isDarkThemeEnabled(group, 0) ? ColorResources_androidKt.colorResource(R.color.advertising_text, group, 0)
                    : Color.Companion.i();
            group.M();
            TextStyle coloredTitleStyle = TextStyle.c(titleStyle, titleColor, 0L, null, null, null, null, null, 0L, null, null,
                    null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777214, null);
            // The title is drawn by h1_2.b with a bold FontWeight, k1.w_2.g(28) and
            // coloredTitleStyle. The flag 196656 is 0x30 | 0x30000, the value 6 in the slots of
            // titleModifier and of the font weight argument.
            h1_2.b(title, titleModifier, 0L, 0L, null, FontWeight.Companion.getBold(), null, 0L, null, null, k1.w_2.g(28), 0, false, 0, 0,
                    null, coloredTitleStyle, group, 196656, 6, 64476);
            float labelStart = h_2.l(textPadding);
            float labelEnd = h_2.l(largePadding);
            Modifier labelModifier = i_2.a(androidx.compose.foundation.layout.s_2.m(modifier, labelStart,
                    h_2.l(smallPadding), labelEnd, 0.0F, 8, null), "advertising_type_preferences_label");
            String label = StringResources_androidKt.b(R.string.advertising_type_label, group, 0);
            TextStyle labelStyle = materialTheme.c(group, themeKey).a();
            group.S(265533547);
            long labelColor = !ThemeKt.isDarkThemeEnabled(group, 0) ? ColorResources_androidKt.colorResource(R.color.advertising_text, group, 0)
                    : Color.Companion.i();
            group.M();
            TextStyle coloredLabelStyle = TextStyle.c(labelStyle, labelColor, 0L, null, null, null, null, null, 0L, null, null,
                    null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777214, null);
            // 3072 is 0xc00, the value 6 in the slot of k1.w_2.g(16), the fourth argument. The
            // label passes no FontWeight, so unlike the title it marks no weight slot.
            h1_2.b(label, labelModifier, 0L, k1.w_2.g(16), null, null, null, 0L, null, null, k1.w_2.g(21), 0, false,
                    0, 0, null, coloredLabelStyle, group, 3072, 6, 64500);
            AdvertisingType bannerType = AdvertisingType.BANNER;
            int bannerTitle = R.string.advertising_type_banner_title;
            int bannerImage = R.drawable.advertising_banner;
            Y0.d_2 bannerDescription = getBannerDescription(group, 0);
            // Shifting left by 18 moves the isTablet slot (bits 1-3) to bits 19-21, the slot of
            // AdvertisingOptionWithImage's seventh argument, isTablet; & 0x380000 drops every
            // other bit.
            int tabletFlag = dirty << 18 & 0x380000;
            // Shifting left by 15 moves the callback slot (bits 7-9) to bits 22-24, the eighth
            // argument's slot, so the caller's change state for onAdvertisingTypeChosen is passed
            // through as is.
            int chosenFlag = dirty << 15 & 0x1c00000;
            // 0x6036006 puts 6 in slots 0, 4, 5 and 8 (bits 1-2, 13-14, 16-17, 25-26): the type,
            // both tag strings and the null ninth argument. The title, image and built description
            // slots stay at 0.
            AdvertisingOptionComposables.AdvertisingOptionWithImage(bannerType, bannerTitle, bannerImage,
                    bannerDescription, "advertising_type_preferences_option_banner_title",
                    "advertising_type_preferences_option_banner_description", isTablet, onAdvertisingTypeChosen, null,
                    group, 0x6036006 | tabletFlag | chosenFlag, 0);
            // Here the ninth argument is the getShowMoreDescription result rather than null, so
            // 0x36006 leaves its slot at 0.
            AdvertisingOptionComposables.AdvertisingOptionWithImage(AdvertisingType.INBOX,
                    R.string.advertising_type_inbox_title, R.drawable.advertising_inbox, getInboxDescription(group, 0),
                    "advertising_type_preferences_option_inbox_title",
                    "advertising_type_preferences_option_inbox_description", isTablet, onAdvertisingTypeChosen,
                    getShowMoreDescription(group, 0), group, 0x36006 | tabletFlag | chosenFlag, 0);
            group.s();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // isTablet and isLandscape may have been replaced by defaults, so these copies carry the
        // resolved values into the restart lambda; the callbacks are captured directly.
        ScopeUpdateScope scope = group.k();
        if (scope != null) {
            boolean tabletArg = isTablet;
            boolean landscapeArg = isLandscape;
            scope.a((Function2<Composer, Integer, Unit>) (recomposer, force) -> AdvertisingTypeChooserWithImages$lambda$0(
                    tabletArg, landscapeArg, onAdvertisingTypeChosen, onAdvertisingTypeSelected, changed, defaults,
                    recomposer, (int) force));
        }
    }

    public static final Unit AdvertisingTypeChooserWithImages$lambda$0(boolean isTablet, boolean isLandscape,
            Function1 onAdvertisingTypeChosen, Function1 onAdvertisingTypeSelected, int changed, int defaults,
            Composer composer, int force) {
        AdvertisingTypeChooserWithImages(isTablet, isLandscape, onAdvertisingTypeChosen, onAdvertisingTypeSelected,
                composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
        return Unit.INSTANCE;
    }

    /**
     * Forwards to setSelectedType; both dialog content callbacks go through it.
     */
    public static final void selectType(MutableState selectedState, AdvertisingType advertisingType) {
        setSelectedType(selectedState, advertisingType);
    }

    /**
     * Appends the banner text and a space, then a link span over the more-info text, a space and
     * q_2.b with id "linkIcon", and finally the closing text. The span's listener opens
     * advertising_info_url. The function opens group -1387349307 on entry and closes it with the
     * last M, so it must be called with the current Composer during composition.
     */
    public static final Y0.d_2 getBannerDescription(Composer composer, int changed) {
        composer.S(-1387349307);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1387349307, changed, -1,
                    "com.example.mail.ui.mail.advertising.compose.getBannerAdvertisingDescriptionAnnotatedString (AdvertisingTypeChooserDialog.kt:290)");
        }
        Y0.d_2.a_2 builder = new Y0.d_2.a_2(0, 1, null);
        // The Context comes from the composition local read through composer.t and is captured by
        // the link listener.
        Context context = (Context) composer.t(AndroidCompositionLocals_androidKt.g());
        Object rememberedScope = composer.A();
        Composer.Companion composerCompanion = Composer.a;
        // The coroutine scope is created only when A() returns the Composer.a.a() marker. On later
        // calls the stored holder is reused.
        if (rememberedScope == composerCompanion.a()) {
            CoroutineScope createdScope = EffectsKt.createCompositionCoroutineScope(EmptyCoroutineContext.INSTANCE, composer);
            CompositionScopedCoroutineScopeCanceller scopeHolder = new CompositionScopedCoroutineScopeCanceller(createdScope);
            composer.q(scopeHolder);
            rememberedScope = scopeHolder;
        }
        // The coroutine scope is taken from the stored CompositionScopedCoroutineScopeCanceller,
        // so every listener built by this call shares the scope held in that slot rather than a
        // fresh one per pass.
        CoroutineScope coroutineScope = ((CompositionScopedCoroutineScopeCanceller) rememberedScope).getCoroutineScope();
        composer.S(-881965620);
        // The SnackbarHostState is created once and then reused; the listener passes this same
        // instance to showSnackbar$default.
        Object rememberedHost = composer.A();
        if (rememberedHost == composerCompanion.a()) {
            rememberedHost = new SnackbarHostState();
            composer.q(rememberedHost);
        }
        SnackbarHostState snackbarHostState = (SnackbarHostState) rememberedHost;
        composer.M();
        // url is both the link target handed to Y0.i_2.b_2 and one of the inputs whose change
        // rebuilds the listener.
        String url = StringResources_androidKt.b(R.string.advertising_info_url, composer, 0);
        builder.j(StringResources_androidKt.b(R.string.advertising_type_banner_description, composer, 0));
        builder.j(" ");
        composer.S(-1205108335);
        // Light theme takes AppColors.getLinkColorLight() and dark theme takes getLinkColorDark().
        // The second D_2 sets only Color.Companion.e(), under mask 63487.
        Y0.N_2 linkStyles = new Y0.N_2(new D_2(!ThemeKt.isDarkThemeEnabled(composer, 0) ? AppColors.getLinkColorLight()
                : AppColors.getLinkColorDark(), 0L, null, null, null, null, null,
                0L, null, null, null, 0L, null, null, null, null, 65534, null),
                new D_2(0L, 0L, null, null, null, null, null, 0L, null, null, null, Color.Companion.e(), null, null, null, null,
                63487, null), null, null, 12, null);
        composer.S(-881946859);
        // Context and coroutineScope go through C and url through R, and the | evaluates all
        // three. A change in any of them rebuilds the listener closure, so it never keeps an
        // outdated context, url or scope.
        boolean linkChanged = composer.C(context) | composer.R(url) | composer.C(coroutineScope);
        Object rememberedListener = composer.A();
        if (linkChanged || rememberedListener == composerCompanion.a()) {
            rememberedListener = (Y0.j_2) link -> openBannerLink(context, url, coroutineScope, snackbarHostState,
                    link);
            composer.q(rememberedListener);
        }
        Y0.j_2 linkListener = (Y0.j_2) rememberedListener;
        composer.M();
        // The index returned by n is passed to m in the finally block, so this bracket is closed
        // even if a string lookup between them throws.
        int linkIndex = builder.n(new Y0.i_2.b_2(url, linkStyles, linkListener));
        try {
            builder.j(StringResources_androidKt.b(R.string.advertising_more_info, composer, 0));
            builder.j(" ");
            q_2.b(builder, "linkIcon", null, 2, null);
        } finally {
            builder.m(linkIndex);
        }
        // Closes group -1205108335, opened before the link styles; it sits after the finally so
        // that the whole try block lies inside it.
        composer.M();
        // The trailing text is appended after m closed the link bracket, so it lies outside the
        // link.
        builder.j(StringResources_androidKt.b(R.string.advertising_type_banner_description_end, composer, 0));
        Y0.d_2 annotated = builder.r();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.M();
        return annotated;
    }

    /**
     * The Y0.i_2 argument is only null-checked; the target comes from url, captured when the
     * listener was built. Any message LinkOpener reports through its callback goes to
     * showBannerLinkMessage.
     */
    public static final void openBannerLink(Context context, String url, CoroutineScope coroutineScope,
            SnackbarHostState snackbarHostState, Y0.i_2 it) {
        Intrinsics.checkNotNullParameter(it, "it");
        LinkOpener.openUrl(context, url,
                (Function1<String, Unit>) message -> showBannerLinkMessage(coroutineScope, snackbarHostState, message));
    }

    /**
     * Passes the scope, message and host state to showSnackbar$default. The mask 120 sets bits
     * 3-6, one for each of the four null arguments left at their defaults.
     */
    public static final Unit showBannerLinkMessage(CoroutineScope coroutineScope, SnackbarHostState snackbarHostState, String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        ViewUtilsKt.showSnackbar$default(coroutineScope, message, snackbarHostState, null, null, null, null, 120,
                null);
        return Unit.INSTANCE;
    }

    /**
     * Same pattern as getBannerDescription but with two link spans, separated by the middle text.
     * Both spans point at advertising_info_url and use the same styles. Each has its own listener
     * and its own S group, and both listeners are rebuilt on the same three inputs.
     */
    public static final Y0.d_2 getInboxDescription(Composer composer, int changed) {
        composer.S(-736750981);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-736750981, changed, -1,
                    "com.example.mail.ui.mail.advertising.compose.getInboxAdvertisingDescriptionAnnotatedString (AdvertisingTypeChooserDialog.kt:243)");
        }
        Y0.d_2.a_2 builder = new Y0.d_2.a_2(0, 1, null);
        Context context = (Context) composer.t(AndroidCompositionLocals_androidKt.g());
        Object rememberedScope = composer.A();
        Composer.Companion composerCompanion = Composer.a;
        if (rememberedScope == composerCompanion.a()) {
            CoroutineScope createdScope = EffectsKt.createCompositionCoroutineScope(EmptyCoroutineContext.INSTANCE, composer);
            CompositionScopedCoroutineScopeCanceller scopeHolder = new CompositionScopedCoroutineScopeCanceller(createdScope);
            composer.q(scopeHolder);
            rememberedScope = scopeHolder;
        }
        CoroutineScope coroutineScope = ((CompositionScopedCoroutineScopeCanceller) rememberedScope).getCoroutineScope();
        composer.S(-1223028126);
        Object rememberedHost = composer.A();
        if (rememberedHost == composerCompanion.a()) {
            rememberedHost = new SnackbarHostState();
            composer.q(rememberedHost);
        }
        SnackbarHostState snackbarHostState = (SnackbarHostState) rememberedHost;
        composer.M();
        String url = StringResources_androidKt.b(R.string.advertising_info_url, composer, 0);
        builder.j(StringResources_androidKt.b(R.string.advertising_type_inbox_description, composer, 0));
        builder.j(" ");
        composer.S(712630055);
        // colors is assigned inside the first style expression and reused in the second, so both
        // spans get the same Color.Companion.e() value.
        Color.Companion colors;
        Y0.N_2 firstLinkStyles = new Y0.N_2(new D_2(!ThemeKt.isDarkThemeEnabled(composer, 0) ? AppColors.getLinkColorLight()
                : AppColors.getLinkColorDark(), 0L, null, null, null, null, null,
                0L, null, null, null, 0L, null, null, null, null, 65534, null),
                new D_2(0L, 0L, null, null, null, null, null, 0L, null, null, null, (colors = Color.Companion).e(), null, null,
                null, null, 63487, null), null, null, 12, null);
        composer.S(-1223009365);
        boolean firstLinkChanged = composer.C(context) | composer.R(url) | composer.C(coroutineScope);
        Object rememberedFirstListener = composer.A();
        if (firstLinkChanged || rememberedFirstListener == composerCompanion.a()) {
            rememberedFirstListener = (Y0.j_2) link -> openInboxLink(context, url, coroutineScope, snackbarHostState,
                    link);
            composer.q(rememberedFirstListener);
        }
        Y0.j_2 firstListener = (Y0.j_2) rememberedFirstListener;
        composer.M();
        int firstLinkIndex = builder.n(new Y0.i_2.b_2(url, firstLinkStyles, firstListener));
        int moreInfo;
        try {
            // moreInfo is set in the first try block and read again for the second link, so both
            // spans show the same more-info text.
            moreInfo = R.string.advertising_more_info;
            builder.j(StringResources_androidKt.b(moreInfo, composer, 0));
            builder.j(" ");
            q_2.b(builder, "linkIcon", null, 2, null);
        } finally {
            builder.m(firstLinkIndex);
        }
        composer.M();
        // Spaces around the middle text keep it apart from the icon entry before it and the second
        // link after it.
        builder.j(" ");
        builder.j(StringResources_androidKt.b(R.string.advertising_type_inbox_description_middle, composer, 0));
        builder.j(" ");
        composer.S(712655431);
        Y0.N_2 secondLinkStyles = new Y0.N_2(new D_2(!ThemeKt.isDarkThemeEnabled(composer, 0)
                ? AppColors.getLinkColorLight() : AppColors.getLinkColorDark(), 0L, null, null, null, null, null,
                0L, null, null, null, 0L, null, null, null, null, 65534, null),
                new D_2(0L, 0L, null, null, null, null, null, 0L, null, null, null, colors.e(), null, null, null, null,
                63487, null), null, null, 12, null);
        composer.S(-1222983989);
        // The second listener has the same three inputs as the first but its own slot, so each
        // link keeps a separate remembered closure.
        boolean secondLinkChanged = composer.C(context) | composer.R(url) | composer.C(coroutineScope);
        Object rememberedSecondListener = composer.A();
        if (secondLinkChanged || rememberedSecondListener == composerCompanion.a()) {
            rememberedSecondListener = (Y0.j_2) link -> openInboxOptionLink(context, url, coroutineScope,
                    snackbarHostState, link);
            composer.q(rememberedSecondListener);
        }
        Y0.j_2 secondListener = (Y0.j_2) rememberedSecondListener;
        composer.M();
        // As with the first link, the index from n reaches m in the finally, bracketing the second
        // more-info text and its icon entry.
        int secondLinkIndex = builder.n(new Y0.i_2.b_2(url, secondLinkStyles, secondListener));
        try {
            builder.j(StringResources_androidKt.b(moreInfo, composer, 0));
            builder.j(" ");
            q_2.b(builder, "linkIcon", null, 2, null);
        } finally {
            builder.m(secondLinkIndex);
        }
        composer.M();
        builder.j(" ");
        builder.j(StringResources_androidKt.b(R.string.advertising_type_inbox_description_end, composer, 0));
        // r is called only after every bracket has been closed by m.
        Y0.d_2 annotated = builder.r();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.M();
        return annotated;
    }

    /**
     * Opens url through LinkOpener for the first inbox link; the link argument is only
     * null-checked, and messages go to showInboxLinkMessage.
     */
    public static final void openInboxLink(Context context, String url, CoroutineScope coroutineScope, SnackbarHostState snackbarHostState,
            Y0.i_2 it) {
        Intrinsics.checkNotNullParameter(it, "it");
        LinkOpener.openUrl(context, url,
                (Function1<String, Unit>) message -> showInboxLinkMessage(coroutineScope, snackbarHostState, message));
    }

    /**
     * Same call as the banner variant: mask 120 leaves the four trailing null arguments of
     * showSnackbar$default at their defaults.
     */
    public static final Unit showInboxLinkMessage(CoroutineScope coroutineScope, SnackbarHostState snackbarHostState, String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        ViewUtilsKt.showSnackbar$default(coroutineScope, message, snackbarHostState, null, null, null, null, 120,
                null);
        return Unit.INSTANCE;
    }

    /**
     * Handler for the second inbox link. It behaves like openInboxLink except that messages are
     * routed to showInboxOptionLinkMessage.
     */
    public static final void openInboxOptionLink(Context context, String url, CoroutineScope coroutineScope,
            SnackbarHostState snackbarHostState, Y0.i_2 it) {
        Intrinsics.checkNotNullParameter(it, "it");
        LinkOpener.openUrl(context, url, (Function1<String, Unit>) message -> showInboxOptionLinkMessage(
                coroutineScope, snackbarHostState, message));
    }

    /**
     * Identical to showInboxLinkMessage; it only differs in which listener uses it.
     */
    public static final Unit showInboxOptionLinkMessage(CoroutineScope coroutineScope, SnackbarHostState snackbarHostState,
            String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        ViewUtilsKt.showSnackbar$default(coroutineScope, message, snackbarHostState, null, null, null, null, 120,
                null);
        return Unit.INSTANCE;
    }

    /**
     * The whole text sits inside a D_2 bracket opened by q and closed in the outermost finally.
     * Inside it come the prefix, a space, and a link bracket to advertising_show_more_url. The
     * link holds an inner bracket over the link text, then a space and the "linkIcon" entry, and a
     * period follows after the link closes. The brackets nest three deep, and the finally blocks
     * close them in reverse order.
     */
    public static final Y0.d_2 getShowMoreDescription(Composer composer, int changed) {
        composer.S(251329801);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(251329801, changed, -1,
                    "com.example.mail.ui.mail.advertising.compose.getShowMoreInfoAnnotatedString (AdvertisingTypeChooserDialog.kt:208)");
        }
        Y0.d_2.a_2 builder = new Y0.d_2.a_2(0, 1, null);
        // Unlike the other two builders, the link target here is advertising_show_more_url.
        String url = StringResources_androidKt.b(R.string.advertising_show_more_url, composer, 0);
        Context context = (Context) composer.t(AndroidCompositionLocals_androidKt.g());
        Object rememberedScope = composer.A();
        Composer.Companion composerCompanion = Composer.a;
        if (rememberedScope == composerCompanion.a()) {
            CoroutineScope createdScope = EffectsKt.createCompositionCoroutineScope(EmptyCoroutineContext.INSTANCE, composer);
            CompositionScopedCoroutineScopeCanceller scopeHolder = new CompositionScopedCoroutineScopeCanceller(createdScope);
            composer.q(scopeHolder);
            rememberedScope = scopeHolder;
        }
        CoroutineScope coroutineScope = ((CompositionScopedCoroutineScopeCanceller) rememberedScope).getCoroutineScope();
        composer.S(1996515152);
        Object rememberedHost = composer.A();
        if (rememberedHost == composerCompanion.a()) {
            rememberedHost = new SnackbarHostState();
            composer.q(rememberedHost);
        }
        SnackbarHostState snackbarHostState = (SnackbarHostState) rememberedHost;
        composer.M();
        composer.S(309186590);
        // The D_2 passed to q sets only v_2.c(v_2.b.a()), under mask 65527, and this bracket stays
        // open until the last finally.
        int textStyleIndex = builder.q(new D_2(0L, 0L, null, v_2.c(v_2.b.a()), null, null, null, 0L, null, null,
                null, 0L, null, null, null, null, 65527, null));
        try {
            builder.j(StringResources_androidKt.b(R.string.advertising_show_more_prefix, composer, 0));
            builder.j(" ");
            composer.S(309193035);
            Y0.N_2 linkStyles = new Y0.N_2(new D_2(!ThemeKt.isDarkThemeEnabled(composer, 0)
                    ? AppColors.getLinkColorLight() : AppColors.getLinkColorDark(), 0L, null, null, null,
                    null, null, 0L, null, null, null, 0L, null, null, null, null, 65534, null),
                    new D_2(0L, 0L, null, null, null, null, null, 0L, null, null, null, Color.Companion.e(), null, null,
                    null, null, 63487, null), null, null, 12, null);
            composer.S(-945582621);
            boolean linkChanged = composer.C(context) | composer.R(url) | composer.C(coroutineScope);
            Object rememberedListener = composer.A();
            if (linkChanged || rememberedListener == composerCompanion.a()) {
                rememberedListener = (Y0.j_2) link -> openShowMoreLink(context, url, coroutineScope,
                        snackbarHostState, link);
                composer.q(rememberedListener);
            }
            Y0.j_2 linkListener = (Y0.j_2) rememberedListener;
            composer.M();
            // The link bracket opened here is closed at m(linkIndex), after the inner bracket and
            // the icon entry.
            int linkIndex = builder.n(new Y0.i_2.b_2(url, linkStyles, linkListener));
            try {
                composer.S(309209716);
                // This inner bracket, with TextDecoration.b.d(), covers only the link text. The
                // space and icon entry that follow stay outside it but inside the link.
                int underlineIndex = builder.q(new D_2(0L, 0L, null, null, null, null, null, 0L, null, null, null,
                        0L, TextDecoration.b.d(), null, null, null, 61439, null));
                try {
                    builder.j(StringResources_androidKt.b(R.string.advertising_show_more_link, composer, 0));
                } finally {
                    builder.m(underlineIndex);
                }
                composer.M();
                builder.j(" ");
                q_2.b(builder, "linkIcon", null, 2, null);
            } finally {
                builder.m(linkIndex);
            }
            composer.M();
            // The period is appended after the link bracket closes but before the outer bracket
            // does, so it keeps the outer style without being part of the link.
            builder.j(".");
        } finally {
            // Closing the outer bracket last keeps the three m calls in reverse order of their
            // openings.
            builder.m(textStyleIndex);
        }
        composer.M();
        Y0.d_2 annotated = builder.r();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.M();
        return annotated;
    }

    /**
     * Opens the show-more url; as with the other handlers, the link argument is only null-checked.
     */
    public static final void openShowMoreLink(Context context, String url, CoroutineScope coroutineScope,
            SnackbarHostState snackbarHostState, Y0.i_2 it) {
        Intrinsics.checkNotNullParameter(it, "it");
        LinkOpener.openUrl(context, url, (Function1<String, Unit>) message -> showShowMoreLinkMessage(coroutineScope,
                snackbarHostState, message));
    }

    /**
     * Shows a message reported by LinkOpener for the show-more link with the same
     * showSnackbar$default call and mask as the other handlers.
     */
    public static final Unit showShowMoreLinkMessage(CoroutineScope coroutineScope, SnackbarHostState snackbarHostState, String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        ViewUtilsKt.showSnackbar$default(coroutineScope, message, snackbarHostState, null, null, null, null, 120,
                null);
        return Unit.INSTANCE;
    }

    /**
     * Lists the banner and inbox options with advertisingOption and marks currentType as the
     * chosen one, then ends with a primary button that passes currentType to
     * onAdvertisingTypeChosen. Tapping an option collapses the shared expanded flag and forwards
     * the type to onAdvertisingTypeSelected. The displayed choice changes only when the caller
     * passes a new selectedType.
     */
    public static final void AdvertisingTypeChooser(boolean isTablet, boolean isLandscape,
            Function1 onAdvertisingTypeChosen, Function1 onAdvertisingTypeSelected, AdvertisingType selectedType,
            Composer composer, int changed, int defaults) {
        int dirty = changed;
        // Both callbacks are null-checked before h is called, so a null argument throws before any
        // group is opened.
        Intrinsics.checkNotNullParameter(onAdvertisingTypeChosen, "onAdvertisingTypeChosen");
        Intrinsics.checkNotNullParameter(onAdvertisingTypeSelected, "onAdvertisingTypeSelected");
        Composer group = composer.h(1906757110);
        int tabletDefault = defaults & 1;
        if (tabletDefault != 0) {
            dirty = changed | 6;
        } else if ((changed & 6) == 0) {
            dirty = (group.a(isTablet) ? 4 : 2) | changed;
        }
        int landscapeDefault = defaults & 2;
        if (landscapeDefault != 0) {
            dirty |= 0x30;
        } else if ((changed & 0x30) == 0) {
            dirty |= group.a(isLandscape) ? 32 : 16;
        }
        if ((defaults & 4) != 0) {
            dirty |= 0x180;
        } else if ((changed & 0x180) == 0) {
            dirty |= group.C(onAdvertisingTypeChosen) ? 256 : 128;
        }
        if ((defaults & 8) != 0) {
            dirty |= 0xc00;
        } else if ((changed & 0xc00) == 0) {
            dirty |= group.C(onAdvertisingTypeSelected) ? 2048 : 1024;
        }
        // With five arguments, selectedType's slot is bits 13-15, which is where 0x6000 and 0xe000
        // below come from, and its defaults bit is 0x10.
        int typeDefault = defaults & 0x10;
        AdvertisingType initialType;
        if (typeDefault != 0) {
            dirty |= 0x6000;
            initialType = selectedType;
        } else if ((changed & 0x6000) == 0) {
            initialType = selectedType;
            dirty |= group.R(selectedType) ? 16384 : 8192;
        } else {
            initialType = selectedType;
        }
        // 9362 is 2 | 16 | 128 | 1024 | 8192, the low bit of each of the five slots. Skipping
        // needs every slot unchanged, bit 0 clear and group.i() true.
        if ((dirty & 0x2493) == 9362 && group.i()) {
            group.J();
        } else {
            if (tabletDefault != 0) {
                isTablet = false;
            }
            if (landscapeDefault != 0) {
                isLandscape = false;
            }
            // An omitted selectedType falls back to UNDEFINED, so neither option is marked as
            // chosen.
            AdvertisingType currentType = typeDefault != 0 ? AdvertisingType.UNDEFINED : initialType;
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1906757110, dirty, -1,
                        "com.example.mail.ui.mail.advertising.compose.AdvertisingTypeChooser (AdvertisingTypeChooserDialog.kt:121)");
            }
            Object[] inputs = new Object[0];
            group.S(23112896);
            Object stateFactory = group.A();
            Composer.Companion composerCompanion = Composer.a;
            // The factory is stored once and yields a Boolean.FALSE state; rememberSaveable
            // receives it with flags 3072.
            if (stateFactory == composerCompanion.a()) {
                stateFactory = (Function0<MutableState>) () -> getFalseState();
                group.q(stateFactory);
            }
            Function0 init = (Function0) stateFactory;
            group.M();
            MutableState expandedState = (MutableState) RememberSaveableKt.rememberSaveable(inputs, null, null, init, group, 3072, 6);
            Modifier background;
            // Same width and background choice as in AdvertisingTypeChooserWithImages: 0.5F or
            // 0.85F on tablets, w_2.f on phones.
            if (isTablet) {
                group.S(23120149);
                background = a_2.a(w_2.g(Modifier.Companion, isLandscape ? 0.5F : 0.85F), Z.Y_2.a.a(group, Z.Y_2.b).a(),
                        g_2.c(h_2.l(8)));
                group.M();
            } else {
                group.S(23126291);
                background = a_2.b(w_2.f(Modifier.Companion, 0.0F, 1, null), Z.Y_2.a.a(group, Z.Y_2.b).a(), null, 2, null);
                group.M();
            }
            // Only h_2.l(8) is given as padding, so this column lacks the 20 and 24 insets used in
            // AdvertisingTypeChooserWithImages; the spacers below provide vertical space instead.
            Modifier columnModifier = e_2.d(
                    androidx.compose.foundation.layout.s_2.m(background, h_2.l(8), 0.0F, 0.0F, 0.0F, 14, null),
                    ScrollKt.rememberScrollState(0, group, 0, 1), false, null, false, 14, null);
            androidx.compose.foundation.layout.c_2.m_2 arrangement = androidx.compose.foundation.layout.c_2.a.g();
            Alignment.Companion alignment = Alignment.Companion;
            MeasurePolicy measurePolicy = androidx.compose.foundation.layout.f_2.a(arrangement, alignment.k(), group, 0);
            // Emit the column layout node
            int compositeKey = ComposablesKt.getCurrentCompositeKeyHash(group, 0);
            CompositionLocalMap localMap = group.o();
            Modifier materialized = androidx.compose.ui.ComposedModifierKt.e(group, columnModifier);
            ComposeUiNode.Companion node = ComposeUiNode.Companion;
            Function0 factory = node.a();
            if (group.j() == null) {
                ComposablesKt.invalidApplier();
            }
            group.G();
            if (group.f()) {
                group.I(factory);
            } else {
                group.p();
            }
            Composer updater = s1_2.a(group);
            s1_2.c(updater, measurePolicy, node.c());
            s1_2.c(updater, localMap, node.e());
            Function2 setCompositeKey = node.b();
            if (updater.f() || !Intrinsics.areEqual(updater.A(), compositeKey)) {
                updater.q(compositeKey);
                updater.m(compositeKey, setCompositeKey);
            }
            s1_2.c(updater, materialized, node.d());
            ColumnScope columnScope = ColumnScopeInstance.INSTANCE;
            Modifier.Companion modifier = Modifier.Companion;
            float spacing = 20;
            SpacerKt.Spacer(androidx.compose.foundation.layout.s_2.m(modifier, 0.0F, 0.0F, 0.0F, h_2.l(spacing), 7, null),
                    group, 6);
            // Both options read the same expandedState, so collapsing it from either handler
            // changes what both receive.
            Boolean bannerExpanded = isExpanded(expandedState);
            AdvertisingType bannerType = AdvertisingType.BANNER;
            int bannerTitle = R.string.advertising_type_banner_title;
            Y0.d_2 bannerDescription = getBannerDescription(group, 0);
            group.S(-1352197645);
            boolean stateChanged = group.R(expandedState);
            // selectedFlag isolates the slot of onAdvertisingTypeSelected (bits 10-12). 2048 means
            // that slot holds 4, which rebuilds both option handlers around the new callback.
            int selectedFlag = dirty & 0x1c00;
            boolean bannerChanged = stateChanged | selectedFlag == 2048;
            Object rememberedBanner = group.A();
            if (bannerChanged || rememberedBanner == composerCompanion.a()) {
                rememberedBanner = (Function1<AdvertisingType, Unit>) option -> onBannerOptionSelected(
                        onAdvertisingTypeSelected, expandedState, option);
                group.q(rememberedBanner);
            }
            Function1 onBannerSelected = (Function1) rememberedBanner;
            group.M();
            // Shifting right by 12 moves selectedType's slot (bits 13-15) to bits 1-3, the slot of
            // currentType, which is advertisingOption's first argument; & 0xe keeps only those
            // bits. Example: 16384 >> 12 is 4, and 4 & 0xe is 4.
            int typeFlag = dirty >> 12 & 0xe;
            // 0x6db0180 puts 6 in slots 2, 5, 6, 7 and 8: the banner type, the three tag strings
            // and the null ninth argument.
            AdvertisingComposablesKt.advertisingOption(currentType, bannerExpanded, bannerType,
                    bannerTitle, bannerDescription, "advertising_type_preferences_option_banner_title",
                    "advertising_type_preferences_option_banner_description",
                    "advertising_type_preferences_option_banner_radio_button", null, onBannerSelected, group,
                    typeFlag | 0x6db0180, 0);
            SpacerKt.Spacer(androidx.compose.foundation.layout.s_2.m(modifier, 0.0F, 0.0F, 0.0F, h_2.l(spacing), 7, null),
                    group, 6);
            // The divider sits between two 20-unit spacers, so banner and inbox are spaced evenly
            // around it.
            ItemDivider.itemDivider(group, 0);
            SpacerKt.Spacer(androidx.compose.foundation.layout.s_2.m(modifier, 0.0F, 0.0F, 0.0F, h_2.l(spacing), 7, null),
                    group, 6);
            Boolean inboxExpanded = isExpanded(expandedState);
            AdvertisingType inboxType = AdvertisingType.INBOX;
            int inboxTitle = R.string.advertising_type_inbox_title;
            Y0.d_2 inboxDescription = getInboxDescription(group, 0);
            // Both description helpers are called on every pass of this body, each opening and
            // closing its own group on group.
            Y0.d_2 showMoreDescription = getShowMoreDescription(group, 0);
            group.S(-1352167981);
            boolean inboxChanged = selectedFlag == 2048 | group.R(expandedState);
            Object rememberedInbox = group.A();
            if (inboxChanged || rememberedInbox == composerCompanion.a()) {
                rememberedInbox = (Function1<AdvertisingType, Unit>) option -> onInboxOptionSelected(
                        onAdvertisingTypeSelected, expandedState, option);
                group.q(rememberedInbox);
            }
            Function1 onInboxSelected = (Function1) rememberedInbox;
            group.M();
            // 0xdb0180 leaves slot 8 empty because showMoreDescription is passed there instead of
            // null.
            AdvertisingComposablesKt.advertisingOption(currentType, inboxExpanded, inboxType,
                    inboxTitle, inboxDescription, "advertising_type_preferences_option_inbox_title",
                    "advertising_type_preferences_option_inbox_description",
                    "advertising_type_preferences_option_inbox_radio_button", showMoreDescription, onInboxSelected,
                    group, typeFlag | 0xdb0180, 0);
            // chosenType is the effectively final copy of currentType that the button lambda
            // captures. The button therefore sends the type the caller passed in, or UNDEFINED
            // when it was omitted.
            AdvertisingType chosenType = currentType;
            // The Box built with w_2.i(modifier, h_2.l(30)) sits between the inbox option and the
            // button.
            BoxKt.Box(w_2.i(modifier, h_2.l(30)), group, 6);
            // columnScope.b with alignment.g() is applied to the button's modifier only; the
            // options keep the column's default alignment.
            Modifier buttonModifier = columnScope.b(modifier, alignment.g());
            group.S(-1352159350);
            // The click lambda captures onAdvertisingTypeChosen and the current type. It is
            // rebuilt when the callback slot holds 4 (256 under 0x380) or the selectedType slot
            // holds 4 (16384 under 0xe000).
            boolean clickChanged = (dirty & 0x380) == 256 | (dirty & 0xe000) == 16384;
            Object rememberedClick = group.A();
            if (clickChanged || rememberedClick == composerCompanion.a()) {
                rememberedClick = (Function0<Unit>) () -> invokeOptionClick(onAdvertisingTypeChosen, chosenType);
                group.q(rememberedClick);
            }
            Function0 onClick = (Function0) rememberedClick;
            group.M();
            // The button content comes from
            // AdvertisingTypeChooserComposables.INSTANCE.getLambda1(). The mask 1020 sets bits
            // 2-9, the eight arguments between onClick and that lambda left at their defaults.
            PrimaryButtonKt.PrimaryButtonContent(buttonModifier, onClick, false, null, false, 0L, 0L, 0L, 0L, 0L,
                    AdvertisingTypeChooserComposables.INSTANCE.getLambda1(), group, 0, 6, 1020);
            SpacerKt.Spacer(androidx.compose.foundation.layout.s_2.m(modifier, 0.0F, 0.0F, 0.0F, h_2.l(24), 7, null), group,
                    6);
            // The last Spacer, built with j0_2.a over k0_2.c(d0_2.a, group, 6), follows the
            // 24-unit spacer and closes the column's content.
            SpacerKt.Spacer(j0_2.a(modifier, k0_2.c(d0_2.a, group, 6)), group, 0);
            group.s();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
            // initialType takes the resolved value so the restart lambda passes it on; on that
            // pass the defaults bit 0x10 still replaces it with UNDEFINED when it was omitted.
            initialType = chosenType;
        }
        ScopeUpdateScope scope = group.k();
        if (scope != null) {
            boolean tabletArg = isTablet;
            boolean landscapeArg = isLandscape;
            AdvertisingType typeArg = initialType;
            scope.a((Function2<Composer, Integer, Unit>) (recomposer, force) -> AdvertisingTypeChooser$lambda$0(tabletArg,
                    landscapeArg, onAdvertisingTypeChosen, onAdvertisingTypeSelected, typeArg, changed, defaults,
                    recomposer, (int) force));
        }
    }

    /**
     * Factory for the expanded flag: a MutableState made by c1_2.j, holding Boolean.FALSE.
     */
    public static final MutableState getFalseState() {
        return c1_2.j(Boolean.FALSE, null, 2, null);
    }

    /**
     * Casts the stored value to Boolean and unboxes it. The state must therefore hold a non-null
     * Boolean, which getFalseState and setExpanded both keep.
     */
    public static final boolean isExpanded(MutableState expandedState) {
        return (Boolean) expandedState.getValue();
    }

    /**
     * The single write path for the expanded flag; both option handlers pass false.
     */
    public static final void setExpanded(MutableState expandedState, boolean expanded) {
        expandedState.setValue(expanded);
    }

    /**
     * Collapses first and then forwards the type, so the flag is already false even if
     * onAdvertisingTypeSelected throws.
     */
    public static final Unit onBannerOptionSelected(Function1 onAdvertisingTypeSelected, MutableState expandedState,
            AdvertisingType it) {
        Intrinsics.checkNotNullParameter(it, "it");
        setExpanded(expandedState, false);
        onAdvertisingTypeSelected.invoke(it);
        return Unit.INSTANCE;
    }

    /**
     * Same steps as onBannerOptionSelected; it is kept separate because each option stores its own
     * remembered lambda.
     */
    public static final Unit onInboxOptionSelected(Function1 onAdvertisingTypeSelected, MutableState expandedState,
            AdvertisingType it) {
        Intrinsics.checkNotNullParameter(it, "it");
        setExpanded(expandedState, false);
        onAdvertisingTypeSelected.invoke(it);
        return Unit.INSTANCE;
    }

    /**
     * Runs for the button; it passes the captured type to the callback unchanged, including
     * UNDEFINED.
     */
    public static final Unit invokeOptionClick(Function1 onAdvertisingTypeChosen, AdvertisingType advertisingType) {
        onAdvertisingTypeChosen.invoke(advertisingType);
        return Unit.INSTANCE;
    }

    /**
     * Restart entry for AdvertisingTypeChooser: bit 0 is ORed into changed before
     * updateChangedFlags, and defaults is passed on so omitted arguments are replaced again.
     */
    public static final Unit AdvertisingTypeChooser$lambda$0(boolean isTablet, boolean isLandscape,
            Function1 onAdvertisingTypeChosen, Function1 onAdvertisingTypeSelected, AdvertisingType selectedType,
            int changed, int defaults, Composer composer, int force) {
        AdvertisingTypeChooser(isTablet, isLandscape, onAdvertisingTypeChosen, onAdvertisingTypeSelected,
                selectedType, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
        return Unit.INSTANCE;
    }
}
