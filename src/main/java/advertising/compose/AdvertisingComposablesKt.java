/*
 * Builds the advertising-type choice screen parts with Jetpack Compose: a selectable option with a
 * radio control, title and description, and an action button whose look depends on an
 * AdvertisingType. Each composable function first folds its per-argument changed flags into a
 * local dirty word, then either skips its body or emits nested layout nodes, and finally registers
 * a restart lambda that re-enters through its matching WithFlags wrapper. Every user action ends
 * in a caller-supplied Function1 being invoked with one AdvertisingType, through small static
 * helpers held in remembered lambdas. advertisingOption nests advertisingDescription, and
 * getAdvertisingOptionButton picks colour, border and text before delegating to
 * advertisingOptionButton.
 */
package advertising.compose;

import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.compose.ui.semantics.SemanticsPropertiesKt;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.res.ColorResources_androidKt;
import androidx.compose.ui.Alignment;
import androidx.compose.foundation.BorderStroke;
import androidx.compose.foundation.Indication;
import B.j_2;

import kotlin.jvm.internal.Intrinsics;

import androidx.compose.foundation.interaction.InteractionsKt;

import androidx.compose.foundation.layout.IntrinsicSize;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.ColumnScopeInstance;

import androidx.compose.ui.layout.MeasurePolicy;

import O.p_2;

import androidx.compose.ui.text.TextStyle;
import Y0.x_2;
import Y0.y_2;

import Z.h1_2;
import androidx.compose.material3.ButtonColors;
import androidx.compose.material3.RadioButtonColors;
import androidx.compose.material3.RadioButtonDefaults;
import Z.u0_2;
import androidx.compose.material3.RippleKt;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.IntrinsicKt;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.selection.SelectableKt;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.semantics.SemanticsModifierKt;
import androidx.compose.ui.focus.FocusProperties;
import androidx.compose.ui.focus.FocusPropertiesKt;
import androidx.compose.ui.platform.TestTagKt;

import app.resources.ColorTokens;
import app.resources.StringIds;
import app.ui.modifiers.ModifiersKt;

import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import e0.s1_2;

import java.util.Map;

import units.measure.h_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import mail.model2.AdvertisingType;
import mail.uicommon.resources.ThemeKt;

import kotlin.collections.MapsKt;

import ui.LocalDimensions;
import ui.LocalValues;

import androidx.compose.ui.graphics.Color;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.shape.RoundedCornerShape;

import kotlin.Pair;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidedValue;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.animation.AnimatedVisibilityKt;

/**
 * Has no fields and only static functions, so nothing is shared between calls except what each
 * function hands to its Composer; helpers returning Unit exist so they can serve as Function0,
 * Function1 or Function2 bodies.
 */
public abstract class AdvertisingComposablesKt {
    /**
     * Body of the onClick lambda built in advertisingOptionButton. It,
     * advertisingOptionButtonSpaceAsEnter, advertisingOptionSelect, advertisingOptionSpaceAsEnter
     * and advertisingOptionRadioClick all just invoke the given callback with the type, so click,
     * space key and radio paths all report the same value.
     */
    public static final Unit advertisingOptionButtonClick(Function1 onAdvertisingTypeChosen, AdvertisingType advertisingType) {
        onAdvertisingTypeChosen.invoke(advertisingType);
        return Unit.INSTANCE;
    }

    /**
     * Restart entry for advertisingOptionButton: the restart lambda passes back the caller's
     * original changed and defaults, and changed | 1 sets bit 0, the bit the body's skip test
     * needs clear.
     */
    public static final Unit advertisingOptionButtonWithFlags(Modifier modifier, long containerColor, BorderStroke border, int textRes,
            TextStyle textStyle, Function1 onAdvertisingTypeChosen, AdvertisingType advertisingType, int changed, int defaults,
            Composer composer, int force) {
        advertisingOptionButton(modifier, containerColor, border, textRes, textStyle, onAdvertisingTypeChosen,
                advertisingType, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
        return Unit.INSTANCE;
    }

    public static final void getAdvertisingOptionButton(Modifier modifier, Function1 onAdvertisingTypeChosen,
            AdvertisingType advertisingType, Composer composer, int changed) {
        int dirty = changed;
        Intrinsics.checkNotNullParameter(modifier, "modifier");
        Intrinsics.checkNotNullParameter(onAdvertisingTypeChosen, "onAdvertisingTypeChosen");
        Intrinsics.checkNotNullParameter(advertisingType, "advertisingType");
        Composer restartComposer = composer.h(-953344953);
        // Slots follow Compose's three-bits-per-argument layout: mask 6 for modifier, 0x30 for the
        // callback, 0x180 for the type. A slot the caller left at zero is filled from R or C: 4,
        // 32 or 256 when they return true, 2, 16 or 128 when false; a non-zero slot is kept from
        // changed.
        if ((changed & 6) == 0) {
            dirty = (restartComposer.R(modifier) ? 4 : 2) | changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= restartComposer.C(onAdvertisingTypeChosen) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= restartComposer.R(advertisingType) ? 256 : 128;
        }
        // Mask 0x93 keeps bit 0 and each slot's low bit; it equals 146 (0x92) only when bit 0 is
        // clear and the slots hold 2, 16 and 128. Example: dirty 0x92 with i() true calls J()
        // instead of running the body, while a slot holding 4 gives 0x90 and the body runs.
        if ((dirty & 0x93) == 146 && restartComposer.i()) {
            restartComposer.J();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-953344953, dirty, -1,
                        "com.example.mail.ui.mail.advertising.compose.GetAdvertisingOptionButton (Advertising.kt:286)");
            }
            // advertisingType was null-checked above, so the switch cannot fail on null; INBOX is
            // the only named case, and BANNER or any other constant falls to default.
            switch (advertisingType) {
                case INBOX:
                    // Each branch opens its own S key (-1907903483 here, -1907341825 below) and
                    // closes with M before break; keep each pair balanced when editing a branch.
                    restartComposer.S(-1907903483);
                    // The INBOX button is built inside a remembered composable lambda run under
                    // CompositionLocalProvider, whose provided value is derived from the ripple
                    // configuration local and LocalValues.defaultValue().
                    CompositionLocalKt.CompositionLocalProvider(RippleKt.getLocalRippleConfiguration().d(LocalValues.defaultValue()), ComposableLambdaKt.rememberComposableLambda(1962408719, true, new Function2() {
                        public final void content(Composer innerComposer, int innerChanged) {
                            // The lambda skips only when innerChanged has bit 1 set and bit 0
                            // clear, i.e. (innerChanged & 3) == 2, and i() returns true.
                            if ((innerChanged & 3) == 2 && innerComposer.i()) {
                                innerComposer.J();
                                return;
                            }
                            if (ComposerKt.isTraceInProgress()) {
                                ComposerKt.traceEventStart(1962408719, innerChanged, -1,
                                        "com.example.mail.ui.mail.advertising.compose.GetAdvertisingOptionButton.<anonymous> (Advertising.kt:291)");
                            }
                            AdvertisingType inboxType = AdvertisingType.INBOX;
                            long containerColor = Z.Y_2.a.a(innerComposer, Z.Y_2.b).D();
                            TextStyle textStyle = ThemeKt.getDialogTextButtonStyle(innerComposer, 0);
                            int textRes = StringIds.inboxAdvertisingButton;
                            // Flags 1572864 (0x180000) fill the type slot because inboxType is a
                            // constant; defaults 4 marks border as defaulted, so the callee
                            // resolves it to null. The modifier and callback slots stay zero, so
                            // the callee works them out itself.
                            AdvertisingComposablesKt.advertisingOptionButton(modifier, containerColor, null, textRes,
                                    textStyle, onAdvertisingTypeChosen, inboxType, innerComposer, 1572864, 4);
                            if (ComposerKt.isTraceInProgress()) {
                                ComposerKt.traceEventEnd();
                            }
                        }

                        @Override
                        public Object invoke(Object composerArg, Object changedArg) {
                            content((Composer) composerArg, ((Number) changedArg).intValue());
                            return Unit.INSTANCE;
                        }
                    }, restartComposer, 54), restartComposer, ProvidedValue.$stable | 0x30);
                    restartComposer.M();
                    break;
                default:
                    {
                        restartComposer.S(-1907341825);
                        // The border width comes from h_2.l(1) and its colour from the theme's x()
                        // value, the same value given to the text style below, so border and text
                        // share one colour.
                        float borderWidth = h_2.l(1);
                        Z.Y_2 theme = Z.Y_2.a;
                        int themeFlags = Z.Y_2.b;
                        BorderStroke border = j_2.a(borderWidth, theme.a(restartComposer, themeFlags).x());
                        AdvertisingType bannerType = AdvertisingType.BANNER;
                        long containerColor = theme.a(restartComposer, themeFlags).a();
                        TextStyle textStyle = TextStyle.c(ThemeKt.getDialogTextButtonStyle(restartComposer, 0),
                                theme.a(restartComposer, themeFlags).x(), 0L, null, null, null, null, null, 0L, null,
                                null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777214,
                                null);
                        // Flags for the callee: dirty & 0xe keeps the modifier slot in bits 1-3;
                        // dirty << 12 & 0x70000 moves the callback slot from bits 4-6 up to bits
                        // 16-18, the callee's callback slot; 0x180000 fills its type slot since
                        // bannerType is constant. Example: dirty 0x92 gives 0x2 | 0x10000 |
                        // 0x180000 = 0x190002.
                        advertisingOptionButton(modifier, containerColor, border, StringIds.bannerAdvertisingButton,
                                textStyle, onAdvertisingTypeChosen, bannerType, restartComposer,
                                dirty << 12 & 0x70000 | (dirty & 0xe | 0x180000), 0);
                        restartComposer.M();
                        break;
                    }
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // The restart lambda captures the incoming changed, not dirty, and re-enters through
        // getAdvertisingOptionButtonWithFlags; it is registered after both the skip and the run
        // path whenever k() returns a scope.
        ScopeUpdateScope scope = restartComposer.k();
        if (scope != null) {
            scope.a((Function2<Composer, Integer, Unit>) (nextComposer, force) -> getAdvertisingOptionButtonWithFlags(modifier,
                    onAdvertisingTypeChosen, advertisingType, changed, nextComposer, (int) force));
        }
    }

    /**
     * Restart entry matching getAdvertisingOptionButton; changed | 1 sets bit 0 before the flags
     * are handed on.
     */
    public static final Unit getAdvertisingOptionButtonWithFlags(Modifier modifier, Function1 onAdvertisingTypeChosen,
            AdvertisingType advertisingType, int changed, Composer composer, int force) {
        getAdvertisingOptionButton(modifier, onAdvertisingTypeChosen, advertisingType, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }

    /**
     * Shows one or two annotated descriptions stacked in a Column-policy node inside a Row-policy
     * node. Both share descriptionTestTag, the inline content map and a style made from the theme
     * text style, colour x() and the LocalDimensions description font size and line height. A null
     * descriptionAnnotatedStringExtra leaves only the first text; the other two arguments are
     * null-checked before any group is opened.
     */
    public static final void advertisingDescription(Y0.d_2 descriptionAnnotatedString,
            Y0.d_2 descriptionAnnotatedStringExtra, String descriptionTestTag, Composer composer, int changed) {
        int dirty = changed;
        Intrinsics.checkNotNullParameter(descriptionAnnotatedString, "descriptionAnnotatedString");
        Intrinsics.checkNotNullParameter(descriptionTestTag, "descriptionTestTag");
        Composer restartComposer = composer.h(1784760457);
        // Slots: annotated string in mask 6, extra in 0x30, test tag in 0x180; a null extra still
        // goes through R to fill its slot.
        if ((changed & 6) == 0) {
            dirty = (restartComposer.R(descriptionAnnotatedString) ? 4 : 2) | changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= restartComposer.R(descriptionAnnotatedStringExtra) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= restartComposer.R(descriptionTestTag) ? 256 : 128;
        }
        // Same 0x93 against 146 skip test as in getAdvertisingOptionButton, over this method's
        // three slots.
        if ((dirty & 0x93) == 146 && restartComposer.i()) {
            restartComposer.J();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1784760457, dirty, -1,
                        "com.example.mail.ui.mail.advertising.compose.AdvertisingDescription (Advertising.kt:227)");
            }
            // Inline content for the "linkIcon" placeholder inside the annotated description texts
            Map inlineContent = MapsKt.mapOf(new Pair("linkIcon",
                    new p_2(new x_2(k1.w_2.g(16), k1.w_2.g(16), y_2.a.c(), null),
                            AdvertisingComposables.INSTANCE.getLambda2())));
            Modifier.Companion companion = Modifier.Companion;
            // Under Kotlin's default-argument mask, 13 (0b1101) marks the first, third and fourth
            // values as defaulted, so only the second, h_2.l(0), is applied.
            Modifier rowModifier = PaddingKt.m(IntrinsicKt.a(SizeKt.h(companion, 0.0F, 1, null), IntrinsicSize.Min), 0.0F,
                    h_2.l(0), 0.0F, 0.0F, 13, null);
            Arrangement arrangement = Arrangement.INSTANCE;
            Arrangement.Horizontal horizontalArrangement = arrangement.f();
            Alignment.Companion alignment = Alignment.Companion;
            MeasurePolicy rowMeasurePolicy = RowKt.b(horizontalArrangement, alignment.l(), restartComposer, 0);
            int rowHash = ComposablesKt.getCurrentCompositeKeyHash(restartComposer, 0);
            CompositionLocalMap rowLocals = restartComposer.o();
            Modifier rowMaterialized = ComposedModifierKt.e(restartComposer, rowModifier);
            ComposeUiNode.Companion nodeFactory = ComposeUiNode.Companion;
            Function0 rowConstructor = nodeFactory.a();
            // Node emission pattern used for every Row- or Column-policy node here: check j() for
            // null (invalidApplier otherwise), G(), then I(constructor) when f() is true or p()
            // when not, then write measure policy, locals, key hash and materialized modifier
            // through s1_2. The hash is written only when f() is true or A() differs from rowHash.
            // The node stays open until a matching s().
            if (restartComposer.j() == null) {
                ComposablesKt.invalidApplier();
            }
            restartComposer.G();
            if (restartComposer.f()) {
                restartComposer.I(rowConstructor);
            } else {
                restartComposer.p();
            }
            Composer rowUpdater = s1_2.a(restartComposer);
            s1_2.c(rowUpdater, rowMeasurePolicy, nodeFactory.c());
            s1_2.c(rowUpdater, rowLocals, nodeFactory.e());
            Function2 setRowHash = nodeFactory.b();
            if (rowUpdater.f() || !Intrinsics.areEqual(rowUpdater.A(), rowHash)) {
                rowUpdater.q(rowHash);
                rowUpdater.m(rowHash, setRowHash);
            }
            s1_2.c(rowUpdater, rowMaterialized, nodeFactory.d());
            RowScopeInstance rowScope = RowScopeInstance.INSTANCE;
            // This column is opened while the row is still open, so both texts become children of
            // the column; the two s() calls at the end close the column first, then the row.
            MeasurePolicy columnMeasurePolicy = ColumnKt.a(arrangement.g(), alignment.k(), restartComposer, 0);
            int columnHash = ComposablesKt.getCurrentCompositeKeyHash(restartComposer, 0);
            CompositionLocalMap columnLocals = restartComposer.o();
            Modifier columnMaterialized = ComposedModifierKt.e(restartComposer, companion);
            Function0 columnConstructor = nodeFactory.a();
            if (restartComposer.j() == null) {
                ComposablesKt.invalidApplier();
            }
            restartComposer.G();
            if (restartComposer.f()) {
                restartComposer.I(columnConstructor);
            } else {
                restartComposer.p();
            }
            Composer columnUpdater = s1_2.a(restartComposer);
            s1_2.c(columnUpdater, columnMeasurePolicy, nodeFactory.c());
            s1_2.c(columnUpdater, columnLocals, nodeFactory.e());
            Function2 setColumnHash = nodeFactory.b();
            if (columnUpdater.f() || !Intrinsics.areEqual(columnUpdater.A(), columnHash)) {
                columnUpdater.q(columnHash);
                columnUpdater.m(columnHash, setColumnHash);
            }
            s1_2.c(columnUpdater, columnMaterialized, nodeFactory.d());
            ColumnScopeInstance columnScope = ColumnScopeInstance.INSTANCE;
            // Both texts get descriptionTestTag, so a lookup by that tag matches two nodes
            // whenever the extra text is present.
            Modifier descriptionModifier = TestTagKt.a(companion, descriptionTestTag);
            Z.Y_2 theme = Z.Y_2.a;
            int themeFlags = Z.Y_2.b;
            TextStyle baseStyle = theme.c(restartComposer, themeFlags).a();
            long fontSize = LocalDimensions.getDimens(theme, restartComposer, themeFlags).getDescriptionFontSize();
            long lineHeight = LocalDimensions.getDimens(theme, restartComposer, themeFlags).getDescriptionLineHeight();
            // Only the annotated-string slot (dirty & 0xe) is forwarded; the style combines the
            // theme text style with colour x(), fontSize and lineHeight.
            h1_2.c(descriptionAnnotatedString, descriptionModifier, 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
                    false, 0, 0, inlineContent, null,
                    TextStyle.c(baseStyle, theme.a(restartComposer, themeFlags).x(), fontSize, null, null, null, null, null,
                    0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight, null, null, null, 0, 0, null,
                    16646140, null), restartComposer, dirty & 0xe, 0, 98300);
            // The S(-1534198427)/M pair wraps the optional text whether or not it is emitted, so
            // the group is present in both cases.
            restartComposer.S(-1534198427);
            if (descriptionAnnotatedStringExtra != null) {
                // Mask 13 again leaves only the second value, h_2.l(14), applied, setting the
                // extra text apart from the first.
                Modifier extraModifier = TestTagKt.a(PaddingKt.m(companion, 0.0F, h_2.l(14), 0.0F, 0.0F, 13, null),
                        descriptionTestTag);
                TextStyle extraBaseStyle = theme.c(restartComposer, themeFlags).a();
                long extraFontSize = LocalDimensions.getDimens(theme, restartComposer, themeFlags)
                        .getDescriptionFontSize();
                long extraLineHeight = LocalDimensions.getDimens(theme, restartComposer, themeFlags)
                        .getDescriptionLineHeight();
                // dirty >> 3 & 0xe moves the extra's slot from bits 4-6 down to bits 1-3, the
                // first-argument position; for example 0x20 becomes 0x4.
                h1_2.c(descriptionAnnotatedStringExtra, extraModifier, 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
                        false, 0, 0, inlineContent, null,
                        TextStyle.c(extraBaseStyle, theme.a(restartComposer, themeFlags).x(), extraFontSize, null, null, null,
                        null, null, 0L, null, null, null, 0L, null, null, null, 0, 0, extraLineHeight, null, null, null,
                        0, 0, null, 16646140, null), restartComposer, dirty >> 3 & 0xe, 0, 98300);
            }
            restartComposer.M();
            // Closes the column, then the row, matching the two G() calls above in reverse order.
            restartComposer.s();
            restartComposer.s();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        ScopeUpdateScope scope = restartComposer.k();
        if (scope != null) {
            scope.a((Function2<Composer, Integer, Unit>) (nextComposer, force) -> advertisingDescriptionWithFlags(
                    descriptionAnnotatedString, descriptionAnnotatedStringExtra, descriptionTestTag, changed,
                    nextComposer, (int) force));
        }
    }

    public static final Unit advertisingDescriptionWithFlags(Y0.d_2 descriptionAnnotatedString,
            Y0.d_2 descriptionAnnotatedStringExtra, String descriptionTestTag, int changed, Composer composer, int force) {
        advertisingDescription(descriptionAnnotatedString, descriptionAnnotatedStringExtra, descriptionTestTag, composer,
                RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }

    /**
     * One selectable option: a radio control and a title from titleRes, an AdvertisingComposables
     * lambda shown only when highlighted is TRUE, then the description from advertisingDescription
     * in a row below. The option counts as selected when both type arguments are the same
     * constant, and row, space key and radio all report advertisingType through
     * onAdvertisingTypeSelected. highlighted and descriptionAnnotatedStringExtra may be null;
     * every other reference argument is null-checked first.
     */
    public static final void advertisingOption(AdvertisingType selectedAdvertisingType, Boolean highlighted,
            AdvertisingType advertisingType, int titleRes, Y0.d_2 descriptionAnnotatedString, String titleTestTag,
            String descriptionTestTag, String radioButtonTestTag, Y0.d_2 descriptionAnnotatedStringExtra,
            Function1 onAdvertisingTypeSelected, Composer composer, int changed, int defaults) {
        int dirty = changed;
        Intrinsics.checkNotNullParameter(selectedAdvertisingType, "selectedAdvertisingType");
        Intrinsics.checkNotNullParameter(advertisingType, "advertisingType");
        Intrinsics.checkNotNullParameter(descriptionAnnotatedString, "descriptionAnnotatedString");
        Intrinsics.checkNotNullParameter(titleTestTag, "titleTestTag");
        Intrinsics.checkNotNullParameter(descriptionTestTag, "descriptionTestTag");
        Intrinsics.checkNotNullParameter(radioButtonTestTag, "radioButtonTestTag");
        Intrinsics.checkNotNullParameter(onAdvertisingTypeSelected, "onAdvertisingTypeSelected");
        Composer restartComposer = composer.h(-1895326998);
        // Each parameter owns a group of bits in the changed flags; set bits for defaulted parameters
        if ((defaults & 1) != 0) {
            // A defaulted argument gets both bits of its slot, e.g. 6 here or 0x30 for
            // highlighted, which sets the slot's low bit so defaulted arguments never block the
            // skip test.
            dirty = changed | 6;
        } else if ((changed & 6) == 0) {
            dirty = (restartComposer.R(selectedAdvertisingType) ? 4 : 2) | changed;
        }
        // highlightedValue stays the passed value on every path here; only when the body runs does
        // defaults bit 2 replace it with null, and that resolved value is what the restart lambda
        // captures.
        int highlightedDefault = defaults & 2;
        Boolean highlightedValue;
        if (highlightedDefault != 0) {
            dirty |= 0x30;
            highlightedValue = highlighted;
        } else if ((changed & 0x30) == 0) {
            highlightedValue = highlighted;
            dirty |= restartComposer.R(highlighted) ? 32 : 16;
        } else {
            highlightedValue = highlighted;
        }
        if ((defaults & 4) != 0) {
            dirty |= 0x180;
        } else if ((changed & 0x180) == 0) {
            dirty |= restartComposer.R(advertisingType) ? 256 : 128;
        }
        if ((defaults & 8) != 0) {
            dirty |= 0xc00;
        } else if ((changed & 0xc00) == 0) {
            dirty |= restartComposer.c(titleRes) ? 2048 : 1024;
        }
        if ((defaults & 0x10) != 0) {
            dirty |= 0x6000;
        } else if ((changed & 0x6000) == 0) {
            dirty |= restartComposer.R(descriptionAnnotatedString) ? 16384 : 8192;
        }
        if ((defaults & 0x20) != 0) {
            dirty |= 0x30000;
        } else if ((changed & 0x30000) == 0) {
            dirty |= restartComposer.R(titleTestTag) ? 131072 : 65536;
        }
        if ((defaults & 0x40) != 0) {
            dirty |= 0x180000;
        } else if ((changed & 0x180000) == 0) {
            dirty |= restartComposer.R(descriptionTestTag) ? 1048576 : 524288;
        }
        int radioButtonTestTagFlags;
        if ((defaults & 0x80) != 0) {
            // Slots keep climbing three bits per argument: 0xc00000 for radioButtonTestTag, whose
            // defaulted value is 12582912 (0xC00000), then 0x6000000 for the extra and 0x30000000
            // for the callback.
            radioButtonTestTagFlags = 12582912;
            dirty |= radioButtonTestTagFlags;
        } else if ((0xc00000 & changed) == 0) {
            radioButtonTestTagFlags = restartComposer.R(radioButtonTestTag) ? 8388608 : 4194304;
            dirty |= radioButtonTestTagFlags;
        }
        int extraFlags;
        if ((defaults & 0x100) != 0) {
            extraFlags = 100663296;
            dirty |= extraFlags;
        } else if ((0x6000000 & changed) == 0) {
            extraFlags = restartComposer.R(descriptionAnnotatedStringExtra) ? 67108864 : 33554432;
            dirty |= extraFlags;
        }
        int callbackFlags;
        if ((defaults & 0x200) != 0) {
            callbackFlags = 805306368;
            dirty |= callbackFlags;
        } else if ((changed & 0x30000000) == 0) {
            callbackFlags = restartComposer.C(onAdvertisingTypeSelected) ? 536870912 : 268435456;
            dirty |= callbackFlags;
        }
        // Ten slots are tested: 0x12492493 keeps bit 0 and each slot's low bit, and 306783378 is
        // 0x12492492, so skipping needs bit 0 clear, every slot at its low value (2, 16, 128 up to
        // 0x10000000) or defaulted, and i() true.
        if ((dirty & 0x12492493) == 306783378 && restartComposer.i()) {
            restartComposer.J();
        } else {
            // The default for highlighted is null, which the Boolean.TRUE comparisons below treat
            // the same as FALSE.
            if (highlightedDefault != 0) {
                highlightedValue = null;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1895326998, dirty, -1,
                        "com.example.mail.ui.mail.advertising.compose.AdvertisingOption (Advertising.kt:76)");
            }
            Modifier.Companion companion = Modifier.Companion;
            Modifier outerRowModifier = SizeKt.h(companion, 0.0F, 1, null);
            Arrangement arrangement = Arrangement.INSTANCE;
            Arrangement.Horizontal horizontalArrangement = arrangement.f();
            Alignment.Companion alignment = Alignment.Companion;
            MeasurePolicy outerRowPolicy = RowKt.b(horizontalArrangement, alignment.l(), restartComposer, 0);
            int outerRowHash = ComposablesKt.getCurrentCompositeKeyHash(restartComposer, 0);
            CompositionLocalMap outerRowLocals = restartComposer.o();
            Modifier outerRowMaterialized = ComposedModifierKt.e(restartComposer, outerRowModifier);
            ComposeUiNode.Companion nodeFactory = ComposeUiNode.Companion;
            Function0 outerRowConstructor = nodeFactory.a();
            if (restartComposer.j() == null) {
                ComposablesKt.invalidApplier();
            }
            restartComposer.G();
            if (restartComposer.f()) {
                restartComposer.I(outerRowConstructor);
            } else {
                restartComposer.p();
            }
            Composer outerRowUpdater = s1_2.a(restartComposer);
            s1_2.c(outerRowUpdater, outerRowPolicy, nodeFactory.c());
            s1_2.c(outerRowUpdater, outerRowLocals, nodeFactory.e());
            Function2 setOuterRowHash = nodeFactory.b();
            if (outerRowUpdater.f() || !Intrinsics.areEqual(outerRowUpdater.A(), outerRowHash)) {
                outerRowUpdater.q(outerRowHash);
                outerRowUpdater.m(outerRowHash, setOuterRowHash);
            }
            s1_2.c(outerRowUpdater, outerRowMaterialized, nodeFactory.d());
            RowScope rowScope = RowScopeInstance.INSTANCE;
            // dirty >> 9 & 0xe lowers the titleRes slot from bits 10-12 to bits 1-3 for the string
            // lookup.
            String title = StringResources_androidKt.b(titleRes, restartComposer, dirty >> 9 & 0xe);
            // Mask 11 (0b1011) leaves only the third value, h_2.l(8), applied under Kotlin's
            // default-argument mask.
            Modifier selectableRowModifier = PaddingKt.m(SizeKt.h(rowScope.b(companion, alignment.l()), 0.0F, 1,
                    null), 0.0F, 0.0F, h_2.l(8), 0.0F, 11, null);
            restartComposer.S(2018146393);
            // The row-semantics lambda is rebuilt when R(title) is true or the radioButtonTestTag
            // slot (0x1c00000) equals 8388608, the value chosen when R returned true for it;
            // otherwise the A() value is reused unless it equals Composer.a.a().
            boolean rowSemanticsInvalid = restartComposer.R(title) | (0x1c00000 & dirty) == 8388608;
            Object rowSemanticsCache = restartComposer.A();
            if (rowSemanticsInvalid || rowSemanticsCache == Composer.a.a()) {
                rowSemanticsCache = (Function1<SemanticsPropertyReceiver, Unit>) semantics -> advertisingOptionRowSemantics(title,
                        radioButtonTestTag, semantics);
                restartComposer.q(rowSemanticsCache);
            }
            Function1 rowSemantics = (Function1) rowSemanticsCache;
            restartComposer.M();
            // clearAndSetSemantics drops the semantics of everything inside this row and keeps
            // only what advertisingOptionRowSemantics sets from title and radioButtonTestTag.
            Modifier semanticRowModifier = SemanticsModifierKt.clearAndSetSemantics(selectableRowModifier, rowSemantics);
            MeasurePolicy semanticRowPolicy = RowKt.b(arrangement.f(), alignment.l(), restartComposer, 0);
            int semanticRowHash = ComposablesKt.getCurrentCompositeKeyHash(restartComposer, 0);
            CompositionLocalMap semanticRowLocals = restartComposer.o();
            Modifier semanticRowMaterialized = ComposedModifierKt.e(restartComposer, semanticRowModifier);
            String titleText = title;
            Function0 semanticRowConstructor = nodeFactory.a();
            if (restartComposer.j() == null) {
                ComposablesKt.invalidApplier();
            }
            restartComposer.G();
            if (restartComposer.f()) {
                restartComposer.I(semanticRowConstructor);
            } else {
                restartComposer.p();
            }
            Composer semanticRowUpdater = s1_2.a(restartComposer);
            s1_2.c(semanticRowUpdater, semanticRowPolicy, nodeFactory.c());
            s1_2.c(semanticRowUpdater, semanticRowLocals, nodeFactory.e());
            Function2 setSemanticRowHash = nodeFactory.b();
            if (semanticRowUpdater.f() || !Intrinsics.areEqual(semanticRowUpdater.A(), semanticRowHash)) {
                semanticRowUpdater.q(semanticRowHash);
                semanticRowUpdater.m(semanticRowHash, setSemanticRowHash);
            }
            s1_2.c(semanticRowUpdater, semanticRowMaterialized, nodeFactory.d());
            Modifier selectableModifier = PaddingKt.k(SizeKt.f(companion, 0.0F, 1, null), 0.0F, h_2.l(10), 1, null);
            // Enum constants are compared by reference, which agrees with equals for enums.
            boolean selected = selectedAdvertisingType == advertisingType;
            restartComposer.S(-931539040);
            // This is built only when the cached value equals Composer.a.a(), with no parameter check,
            // so one instance serves every later run of this call site.
            Object interactionSourceCache = restartComposer.A();
            Composer.Companion composerCompanion = Composer.a;
            if (interactionSourceCache == composerCompanion.a()) {
                interactionSourceCache = InteractionsKt.MutableInteractionSource();
                restartComposer.q(interactionSourceCache);
            }
            MutableInteractionSource interactionSource = (MutableInteractionSource) interactionSourceCache;
            restartComposer.M();
            int optionRole = W0.g_2.b.e();
            // The indication gets Color.Companion.a() in light theme and Color.Companion.i() when
            // ThemeKt.isDarkThemeEnabled returns true.
            Indication indication = V.g_2.f(true, 0.0F,
                    !ThemeKt.isDarkThemeEnabled(restartComposer, 0) ? Color.Companion.a() : Color.Companion.i(), 2, null);
            W0.g_2 role = W0.g_2.h(optionRole);
            restartComposer.S(-931536633);
            // callbackChanged reads bits 28-30 and typeChanged bits 7-9; the select, space and
            // radio lambdas below are rebuilt when either holds its true-result value, 0x20000000
            // or 256. Example: a new advertisingType with the same callback gives typeChanged 256
            // and a fresh lambda.
            int callbackChanged = 0x70000000 & dirty;
            int typeChanged = dirty & 0x380;
            int selectInvalid = (typeChanged == 256 ? 1 : 0) | (callbackChanged == 536870912 ? 1 : 0);
            Object selectCache = restartComposer.A();
            if (selectInvalid != 0 || selectCache == composerCompanion.a()) {
                selectCache = (Function0<Unit>) () -> advertisingOptionSelect(onAdvertisingTypeSelected, advertisingType);
                restartComposer.q(selectCache);
            }
            Function0 onSelect = (Function0) selectCache;
            restartComposer.M();
            // Mask 8 sets bit 3, so under Kotlin's default-argument mask the false in fourth place
            // after the modifier is replaced by that parameter's default.
            Modifier selectable = SelectableKt.b(selectableModifier, selected, interactionSource, indication, false,
                    role, onSelect, 8, null);
            restartComposer.S(-931528333);
            int spaceInvalid = (typeChanged == 256 ? 1 : 0) | (callbackChanged == 536870912 ? 1 : 0);
            Object spaceCache = restartComposer.A();
            if (spaceInvalid != 0 || spaceCache == composerCompanion.a()) {
                spaceCache = (Function0<Unit>) () -> advertisingOptionSpaceAsEnter(onAdvertisingTypeSelected,
                        advertisingType);
                restartComposer.q(spaceCache);
            }
            Function0 onSpace = (Function0) spaceCache;
            restartComposer.M();
            // spaceAsEnter layers onSpace over the selectable modifier; onSpace calls the same
            // callback with the same type as onSelect.
            Modifier optionModifier = ModifiersKt.spaceAsEnter(selectable, onSpace, restartComposer, 0);
            MeasurePolicy optionRowPolicy = RowKt.b(arrangement.f(), alignment.l(), restartComposer, 0);
            int optionRowHash = ComposablesKt.getCurrentCompositeKeyHash(restartComposer, 0);
            CompositionLocalMap optionRowLocals = restartComposer.o();
            Modifier optionRowMaterialized = ComposedModifierKt.e(restartComposer, optionModifier);
            Function0 optionRowConstructor = nodeFactory.a();
            if (restartComposer.j() == null) {
                ComposablesKt.invalidApplier();
            }
            restartComposer.G();
            if (restartComposer.f()) {
                restartComposer.I(optionRowConstructor);
            } else {
                restartComposer.p();
            }
            Composer optionRowUpdater = s1_2.a(restartComposer);
            s1_2.c(optionRowUpdater, optionRowPolicy, nodeFactory.c());
            s1_2.c(optionRowUpdater, optionRowLocals, nodeFactory.e());
            Function2 setOptionRowHash = nodeFactory.b();
            if (optionRowUpdater.f() || !Intrinsics.areEqual(optionRowUpdater.A(), optionRowHash)) {
                optionRowUpdater.q(optionRowHash);
                optionRowUpdater.m(optionRowHash, setOptionRowHash);
            }
            s1_2.c(optionRowUpdater, optionRowMaterialized, nodeFactory.d());
            Modifier radioAlignModifier = rowScope.b(companion, alignment.l());
            restartComposer.S(1572719276);
            Object radioFocusCache = restartComposer.A();
            // Unlike the click lambdas, this focus lambda depends on no argument, so it is built
            // only when A() returns Composer.a.a().
            if (radioFocusCache == composerCompanion.a()) {
                radioFocusCache = (Function1<FocusProperties, Unit>) properties -> advertisingOptionRadioFocusProperties(
                        properties);
                restartComposer.q(radioFocusCache);
            }
            Function1 radioFocus = (Function1) radioFocusCache;
            restartComposer.M();
            // radioModifier carries radioButtonTestTag and the focus lambda that passes false to
            // h.
            Modifier radioModifier = TestTagKt.a(FocusPropertiesKt.a(radioAlignModifier, radioFocus),
                    radioButtonTestTag);
            boolean radioSelected = selectedAdvertisingType == advertisingType;
            RadioButtonDefaults radioDefaults = RadioButtonDefaults.a;
            Z.Y_2 theme = Z.Y_2.a;
            int themeFlags = Z.Y_2.b;
            long selectedColor = theme.a(restartComposer, themeFlags).D();
            Boolean highlightedTrue = Boolean.TRUE;
            long unselectedColor;
            // Unselected colour: a colour resource when highlighted is TRUE, otherwise x() passed
            // with 0.6F. Each branch opens its own S key and both close at the shared M() after
            // the if.
            if (Intrinsics.areEqual(highlightedValue, highlightedTrue)) {
                restartComposer.S(1572735647);
                unselectedColor = ColorResources_androidKt.colorResource(ColorTokens.highlightedRadioButton, restartComposer, 0);
            } else {
                restartComposer.S(1572738218);
                unselectedColor = Color.n(theme.a(restartComposer, themeFlags).x(), 0.6F, 0.0F, 0.0F, 0.0F, 14, null);
            }
            restartComposer.M();
            RadioButtonColors radioColors = radioDefaults.b(selectedColor, unselectedColor, 0L, 0L, restartComposer, RadioButtonDefaults.b << 12,
                    12);
            restartComposer.S(1572725234);
            int radioClickInvalid = (typeChanged == 256 ? 1 : 0) | (callbackChanged == 536870912 ? 1 : 0);
            Object radioClickCache = restartComposer.A();
            if (radioClickInvalid != 0 || radioClickCache == composerCompanion.a()) {
                radioClickCache = (Function0<Unit>) () -> advertisingOptionRadioClick(onAdvertisingTypeSelected,
                        advertisingType);
                restartComposer.q(radioClickCache);
            }
            Function0 onRadioClick = (Function0) radioClickCache;
            restartComposer.M();
            // onRadioClick invokes the same callback as onSelect, so pressing either the row or
            // the radio reports advertisingType.
            u0_2.a(radioSelected, onRadioClick, radioModifier, false, radioColors, null, restartComposer, 0, 40);
            float titleTopPadding = h_2.l(14);
            // endPadding 20 is used by both the title column and the description row below,
            // keeping one end inset; mask 9 on the next call leaves its second and third values
            // applied.
            float endPadding = 20;
            Modifier titleColumnModifier = PaddingKt.m(companion, 0.0F, titleTopPadding, h_2.l(endPadding), 0.0F, 9,
                    null);
            MeasurePolicy titleColumnPolicy = ColumnKt.a(arrangement.g(), alignment.k(), restartComposer, 0);
            int titleColumnHash = ComposablesKt.getCurrentCompositeKeyHash(restartComposer, 0);
            CompositionLocalMap titleColumnLocals = restartComposer.o();
            Modifier titleColumnMaterialized = ComposedModifierKt.e(restartComposer, titleColumnModifier);
            Function0 titleColumnConstructor = nodeFactory.a();
            if (restartComposer.j() == null) {
                ComposablesKt.invalidApplier();
            }
            restartComposer.G();
            if (restartComposer.f()) {
                restartComposer.I(titleColumnConstructor);
            } else {
                restartComposer.p();
            }
            Composer titleColumnUpdater = s1_2.a(restartComposer);
            s1_2.c(titleColumnUpdater, titleColumnPolicy, nodeFactory.c());
            s1_2.c(titleColumnUpdater, titleColumnLocals, nodeFactory.e());
            Function2 setTitleColumnHash = nodeFactory.b();
            if (titleColumnUpdater.f() || !Intrinsics.areEqual(titleColumnUpdater.A(), titleColumnHash)) {
                titleColumnUpdater.q(titleColumnHash);
                titleColumnUpdater.m(titleColumnHash, setTitleColumnHash);
            }
            s1_2.c(titleColumnUpdater, titleColumnMaterialized, nodeFactory.d());
            ColumnScopeInstance columnScope = ColumnScopeInstance.INSTANCE;
            TextStyle titleStyle = TextStyle.c(theme.c(restartComposer, themeFlags).n(), theme.a(restartComposer, themeFlags).x(),
                    0L, null, null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, null,
                    null, 0, 0, null, 16777214, null);
            // Mask 7 (0b0111) leaves only the fourth value, h_2.l(18), applied.
            Modifier titleModifier = PaddingKt.m(companion, 0.0F, 0.0F, 0.0F, h_2.l(18), 7, null);
            restartComposer.S(1772895921);
            // Only the titleTestTag slot (0x70000) counts here; 131072 (0x20000) is its
            // true-result value.
            int titleSemanticsInvalid = (dirty & 0x70000) == 131072 ? 1 : 0;
            Object titleSemanticsCache = restartComposer.A();
            if (titleSemanticsInvalid != 0 || titleSemanticsCache == composerCompanion.a()) {
                titleSemanticsCache = (Function1<SemanticsPropertyReceiver, Unit>) semantics -> advertisingOptionTitleSemantics(
                        titleTestTag, semantics);
                restartComposer.q(titleSemanticsCache);
            }
            Function1 titleSemantics = (Function1) titleSemanticsCache;
            restartComposer.M();
            // The title's own semantics are replaced through advertisingOptionTitleSemantics,
            // which receives an empty string and titleTestTag, while the title string itself goes
            // to the surrounding row's semantics.
            h1_2.b(titleText, SemanticsModifierKt.clearAndSetSemantics(titleModifier, titleSemantics), 0L, 0L, null, null, null, 0L, null, null, 0L,
                    0, false, 0, 0, null, titleStyle, restartComposer, 0, 0, 65532);
            // Visible only when highlightedValue equals Boolean.TRUE, so null and FALSE both hide
            // the getLambda1 content; it runs in columnScope inside the title column.
            AnimatedVisibilityKt.AnimatedVisibility(columnScope, Intrinsics.areEqual(highlightedValue, highlightedTrue), null, null, null, null,
                    AdvertisingComposables.INSTANCE.getLambda1(), restartComposer, 1572870, 30);
            // Four closes, innermost first: title column, option row, semantic row, outer row. The
            // description row that follows is therefore emitted after the outer row, not inside
            // it.
            restartComposer.s();
            restartComposer.s();
            restartComposer.s();
            restartComposer.s();
            // Mask 10 (0b1010) leaves the first and third values applied, h_2.l(50) and the shared
            // endPadding.
            Modifier descriptionRowModifier = PaddingKt.m(companion, h_2.l(50), 0.0F, h_2.l(endPadding), 0.0F, 10,
                    null);
            MeasurePolicy descriptionRowPolicy = RowKt.b(arrangement.f(), alignment.l(), restartComposer, 0);
            int descriptionRowHash = ComposablesKt.getCurrentCompositeKeyHash(restartComposer, 0);
            CompositionLocalMap descriptionRowLocals = restartComposer.o();
            Modifier descriptionRowMaterialized = ComposedModifierKt.e(restartComposer, descriptionRowModifier);
            Function0 descriptionRowConstructor = nodeFactory.a();
            if (restartComposer.j() == null) {
                ComposablesKt.invalidApplier();
            }
            restartComposer.G();
            if (restartComposer.f()) {
                restartComposer.I(descriptionRowConstructor);
            } else {
                restartComposer.p();
            }
            Composer descriptionRowUpdater = s1_2.a(restartComposer);
            s1_2.c(descriptionRowUpdater, descriptionRowPolicy, nodeFactory.c());
            s1_2.c(descriptionRowUpdater, descriptionRowLocals, nodeFactory.e());
            Function2 setDescriptionRowHash = nodeFactory.b();
            if (descriptionRowUpdater.f() || !Intrinsics.areEqual(descriptionRowUpdater.A(), descriptionRowHash)) {
                descriptionRowUpdater.q(descriptionRowHash);
                descriptionRowUpdater.m(descriptionRowHash, setDescriptionRowHash);
            }
            s1_2.c(descriptionRowUpdater, descriptionRowMaterialized, nodeFactory.d());
            MeasurePolicy descriptionColumnPolicy = ColumnKt.a(arrangement.g(), alignment.k(), restartComposer, 0);
            int descriptionColumnHash = ComposablesKt.getCurrentCompositeKeyHash(restartComposer, 0);
            CompositionLocalMap descriptionColumnLocals = restartComposer.o();
            Modifier descriptionColumnMaterialized = ComposedModifierKt.e(restartComposer, companion);
            Function0 descriptionColumnConstructor = nodeFactory.a();
            if (restartComposer.j() == null) {
                ComposablesKt.invalidApplier();
            }
            restartComposer.G();
            if (restartComposer.f()) {
                restartComposer.I(descriptionColumnConstructor);
            } else {
                restartComposer.p();
            }
            Composer descriptionColumnUpdater = s1_2.a(restartComposer);
            s1_2.c(descriptionColumnUpdater, descriptionColumnPolicy, nodeFactory.c());
            s1_2.c(descriptionColumnUpdater, descriptionColumnLocals, nodeFactory.e());
            Function2 setDescriptionColumnHash = nodeFactory.b();
            if (descriptionColumnUpdater.f() || !Intrinsics.areEqual(descriptionColumnUpdater.A(), descriptionColumnHash)) {
                descriptionColumnUpdater.q(descriptionColumnHash);
                descriptionColumnUpdater.m(descriptionColumnHash, setDescriptionColumnHash);
            }
            s1_2.c(descriptionColumnUpdater, descriptionColumnMaterialized, nodeFactory.d());
            // Flag remap for advertisingDescription: dirty >> 12 & 0xe takes the annotated-string
            // slot (bits 13-15) to bits 1-3, dirty >> 12 & 0x380 takes descriptionTestTag (bits
            // 19-21) to bits 7-9, and dirty >> 21 & 0x70 takes the extra (bits 25-27) to bits 4-6,
            // matching the callee's argument order.
            int shiftedDirty = dirty >> 12;
            advertisingDescription(descriptionAnnotatedString, descriptionAnnotatedStringExtra, descriptionTestTag,
                    restartComposer, shiftedDirty & 0x380 | (shiftedDirty & 0xe | dirty >> 21 & 0x70));
            restartComposer.s();
            restartComposer.s();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // The restart lambda captures highlightedValue, null after a run with defaults bit 2 set,
        // along with the original changed and defaults.
        ScopeUpdateScope scope = restartComposer.k();
        if (scope != null) {
            Boolean finalHighlighted = highlightedValue;
            scope.a((Function2<Composer, Integer, Unit>) (nextComposer, force) -> advertisingOptionWithFlags(
                    selectedAdvertisingType, finalHighlighted, advertisingType, titleRes, descriptionAnnotatedString,
                    titleTestTag, descriptionTestTag, radioButtonTestTag, descriptionAnnotatedStringExtra,
                    onAdvertisingTypeSelected, changed, defaults, nextComposer, (int) force));
        }
    }

    /**
     * Applies title through a0 and radioButtonTestTag through n0 to the receiver; used only
     * through clearAndSetSemantics on the option's inner row.
     */
    public static final Unit advertisingOptionRowSemantics(String title, String radioButtonTestTag,
            SemanticsPropertyReceiver $this$clearAndSetSemantics) {
        Intrinsics.checkNotNullParameter($this$clearAndSetSemantics, "$this$clearAndSetSemantics");
        SemanticsPropertiesKt.a0($this$clearAndSetSemantics, title);
        SemanticsPropertiesKt.n0($this$clearAndSetSemantics, radioButtonTestTag);
        return Unit.INSTANCE;
    }

    /**
     * Runs from the radio control's onClick lambda; same effect as advertisingOptionSelect.
     */
    public static final Unit advertisingOptionRadioClick(Function1 onAdvertisingTypeSelected,
            AdvertisingType advertisingType) {
        onAdvertisingTypeSelected.invoke(advertisingType);
        return Unit.INSTANCE;
    }

    /**
     * Applies an empty string through a0 and titleTestTag through n0, the same two calls the row
     * helper makes with title and radioButtonTestTag.
     */
    public static final Unit advertisingOptionTitleSemantics(String titleTestTag, SemanticsPropertyReceiver $this$clearAndSetSemantics) {
        Intrinsics.checkNotNullParameter($this$clearAndSetSemantics, "$this$clearAndSetSemantics");
        SemanticsPropertiesKt.a0($this$clearAndSetSemantics, "");
        SemanticsPropertiesKt.n0($this$clearAndSetSemantics, titleTestTag);
        return Unit.INSTANCE;
    }

    /**
     * Passes false to h on the radio's focus properties; the button helper below passes true and
     * the button's inner text lambda passes false.
     */
    public static final Unit advertisingOptionRadioFocusProperties(FocusProperties $this$focusProperties) {
        Intrinsics.checkNotNullParameter($this$focusProperties, "$this$focusProperties");
        $this$focusProperties.h(false);
        return Unit.INSTANCE;
    }

    /**
     * Body of the onSelect lambda given to the selectable modifier.
     */
    public static final Unit advertisingOptionSelect(Function1 onAdvertisingTypeSelected,
            AdvertisingType advertisingType) {
        onAdvertisingTypeSelected.invoke(advertisingType);
        return Unit.INSTANCE;
    }

    /**
     * Body of the space-key lambda given to ModifiersKt.spaceAsEnter on the option row.
     */
    public static final Unit advertisingOptionSpaceAsEnter(Function1 onAdvertisingTypeSelected,
            AdvertisingType advertisingType) {
        onAdvertisingTypeSelected.invoke(advertisingType);
        return Unit.INSTANCE;
    }

    /**
     * Restart entry for advertisingOption, same pattern as the other wrappers: original changed
     * with bit 0 set, defaults passed unchanged.
     */
    public static final Unit advertisingOptionWithFlags(AdvertisingType selectedAdvertisingType, Boolean highlighted,
            AdvertisingType advertisingType, int titleRes, Y0.d_2 descriptionAnnotatedString, String titleTestTag,
            String descriptionTestTag, String radioButtonTestTag, Y0.d_2 descriptionAnnotatedStringExtra,
            Function1 onAdvertisingTypeSelected, int changed, int defaults, Composer composer, int force) {
        advertisingOption(selectedAdvertisingType, highlighted, advertisingType, titleRes, descriptionAnnotatedString,
                titleTestTag, descriptionTestTag, radioButtonTestTag, descriptionAnnotatedStringExtra,
                onAdvertisingTypeSelected, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
        return Unit.INSTANCE;
    }

    /**
     * Emits the action button: focus properties and space-key handling are layered on modifier,
     * ButtonColors come from containerColor, the shape is a RoundedCornerShape from h_2.l(8),
     * PaddingValues from h_2.l(20) and h_2.l(10), and the content lambda shows textRes in
     * textStyle. Click and space both invoke onAdvertisingTypeChosen with advertisingType.
     * modifier and border are optional via defaults bits 1 and 4, resolving to Modifier.Companion
     * and null.
     */
    public static final void advertisingOptionButton(Modifier modifier, long containerColor, BorderStroke border, int textRes,
            TextStyle textStyle, Function1 onAdvertisingTypeChosen, AdvertisingType advertisingType, Composer composer,
            int changed, int defaults) {
        int dirty = changed;
        Intrinsics.checkNotNullParameter(textStyle, "textStyle");
        Intrinsics.checkNotNullParameter(onAdvertisingTypeChosen, "onAdvertisingTypeChosen");
        Intrinsics.checkNotNullParameter(advertisingType, "advertisingType");
        Composer restartComposer = composer.h(-230905743);
        // modifierValue and borderValue start as the passed arguments; the defaults bits replace
        // them only on the path that runs the body, so a skip leaves them as passed.
        int modifierDefault = defaults & 1;
        Modifier modifierValue;
        if (modifierDefault != 0) {
            dirty = changed | 6;
            modifierValue = modifier;
        } else if ((changed & 6) == 0) {
            modifierValue = modifier;
            dirty = (restartComposer.R(modifier) ? 4 : 2) | changed;
        } else {
            modifierValue = modifier;
        }
        if ((defaults & 2) != 0) {
            dirty |= 0x30;
        } else if ((changed & 0x30) == 0) {
            dirty |= restartComposer.d(containerColor) ? 32 : 16;
        }
        int borderDefault = defaults & 4;
        if (borderDefault != 0) {
            dirty |= 0x180;
        } else if ((changed & 0x180) == 0) {
            dirty |= restartComposer.R(border) ? 256 : 128;
        }
        if ((defaults & 8) != 0) {
            dirty |= 0xc00;
        } else if ((changed & 0xc00) == 0) {
            dirty |= restartComposer.c(textRes) ? 2048 : 1024;
        }
        if ((defaults & 0x10) != 0) {
            dirty |= 0x6000;
        } else if ((changed & 0x6000) == 0) {
            dirty |= restartComposer.R(textStyle) ? 16384 : 8192;
        }
        if ((defaults & 0x20) != 0) {
            dirty |= 0x30000;
        } else if ((changed & 0x30000) == 0) {
            dirty |= restartComposer.C(onAdvertisingTypeChosen) ? 131072 : 65536;
        }
        // typeFlags starts at 1572864 (0x180000), the value used when defaults bit 0x40 marks the
        // type as defaulted.
        int typeFlags = 1572864;
        if ((defaults & 0x40) == 0) {
            if ((0x180000 & changed) == 0) {
                typeFlags = restartComposer.R(advertisingType) ? 1048576 : 524288;
                dirty |= typeFlags;
            }
        } else {
            dirty |= typeFlags;
        }
        BorderStroke borderValue;
        // Seven slots: 0x92493 keeps bit 0 and each slot's low bit, and 599186 is 0x92492, so
        // skipping needs bit 0 clear, all seven slots at their low or defaulted values, and i()
        // true.
        if ((0x92493 & dirty) == 599186 && restartComposer.i()) {
            restartComposer.J();
            borderValue = border;
        } else {
            if (modifierDefault != 0) {
                modifierValue = Modifier.Companion;
            }
            // A defaulted border becomes null whatever was passed, so the INBOX call's defaults 4
            // and its null argument agree.
            borderValue = borderDefault != 0 ? null : border;
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-230905743, dirty, -1,
                        "com.example.mail.ui.mail.advertising.compose.AdvertisingOptionButton (Advertising.kt:200)");
            }
            restartComposer.S(1147603648);
            Object buttonFocusCache = restartComposer.A();
            Composer.Companion composerCompanion = Composer.a;
            if (buttonFocusCache == composerCompanion.a()) {
                buttonFocusCache = (Function1<FocusProperties, Unit>) properties -> advertisingOptionButtonFocusProperties(
                        properties);
                restartComposer.q(buttonFocusCache);
            }
            Function1 buttonFocus = (Function1) buttonFocusCache;
            restartComposer.M();
            Modifier focusModifier = FocusPropertiesKt.a(modifierValue, buttonFocus);
            restartComposer.S(1147604729);
            // callbackChanged reads bits 16-18 and typeChanged bits 19-21; the space and click
            // lambdas are rebuilt when either holds its true-result value, 131072 or 1048576.
            int callbackChanged = 0x70000 & dirty;
            int typeChanged = dirty & 0x380000;
            int spaceInvalid = (callbackChanged == 131072 ? 1 : 0) | (typeChanged == 1048576 ? 1 : 0);
            Object spaceCache = restartComposer.A();
            if (spaceInvalid != 0 || spaceCache == composerCompanion.a()) {
                spaceCache = (Function0<Unit>) () -> advertisingOptionButtonSpaceAsEnter(onAdvertisingTypeChosen,
                        advertisingType);
                restartComposer.q(spaceCache);
            }
            Function0 onSpace = (Function0) spaceCache;
            restartComposer.M();
            Modifier buttonModifier = ModifiersKt.spaceAsEnter(focusModifier, onSpace, restartComposer, 0);
            // dirty >> 3 & 0xe moves the containerColor slot from bits 4-6 to bits 1-3, the
            // first-argument position of the colours call.
            ButtonColors colors = Z.h_2.a.b(containerColor, 0L, 0L, 0L, restartComposer, dirty >> 3 & 0xe | Z.h_2.o << 12,
                    14);
            RoundedCornerShape shape = N.g_2.c(h_2.l(8));
            float verticalPadding = h_2.l(10);
            PaddingValues contentPadding = PaddingKt.b(h_2.l(20), verticalPadding);
            restartComposer.S(1147615565);
            int clickInvalid = (callbackChanged == 131072 ? 1 : 0) | (typeChanged == 1048576 ? 1 : 0);
            Object clickCache = restartComposer.A();
            if (clickInvalid != 0 || clickCache == composerCompanion.a()) {
                clickCache = (Function0<Unit>) () -> advertisingOptionButtonClick(onAdvertisingTypeChosen,
                        advertisingType);
                restartComposer.q(clickCache);
            }
            Function0 onClick = (Function0) clickCache;
            restartComposer.M();
            // dirty << 12 & 0x380000 moves the border slot (bits 7-9) to bits 19-21, the seventh
            // argument's slot where borderValue sits; 0x30000000 fills the tenth slot, the content
            // lambda remembered under key 1851310721.
            Z.j_2.a(onClick, buttonModifier, false, shape, colors, null, borderValue, contentPadding, null,
                    ComposableLambdaKt.rememberComposableLambda(1851310721, true, new Function3() {
                // Passes false to h for the text inside the button, while the button modifier's
                // own focus lambda passes true.
                private static final Unit disableTextFocus(FocusProperties $this$focusProperties) {
                    Intrinsics.checkNotNullParameter($this$focusProperties, "$this$focusProperties");
                    $this$focusProperties.h(false);
                    return Unit.INSTANCE;
                }

                public final void content(RowScope $this$Button, Composer innerComposer, int innerChanged) {
                    Intrinsics.checkNotNullParameter($this$Button, "$this$Button");
                    // The content skips only when innerChanged & 0x11 equals 16, meaning bit 4 set
                    // and bit 0 clear, and i() returns true.
                    if ((innerChanged & 0x11) == 16 && innerComposer.i()) {
                        innerComposer.J();
                        return;
                    }
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1851310721, innerChanged, -1,
                                "com.example.mail.ui.mail.advertising.compose.AdvertisingOptionButton.<anonymous> (Advertising.kt:214)");
                    }
                    Modifier.Companion companion = Modifier.Companion;
                    innerComposer.S(-1327992672);
                    Object textFocusCache = innerComposer.A();
                    if (textFocusCache == Composer.a.a()) {
                        textFocusCache = (Function1<FocusProperties, Unit>) properties -> disableTextFocus(properties);
                        innerComposer.q(textFocusCache);
                    }
                    Function1 textFocus = (Function1) textFocusCache;
                    innerComposer.M();
                    Modifier textModifier = FocusPropertiesKt.a(companion, textFocus);
                    // textRes and textStyle are captured from the enclosing
                    // advertisingOptionButton call; the text modifier carries only the focus
                    // lambda above.
                    h1_2.b(StringResources_androidKt.b(textRes, innerComposer, 0), textModifier, 0L, 0L, null, null, null, 0L, null,
                            null, 0L, 0, false, 0, 0, null, textStyle, innerComposer, 0, 0, 65532);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }

                @Override
                public Object invoke(Object buttonScope, Object composerArg, Object changedArg) {
                    content((RowScope) buttonScope, (Composer) composerArg, ((Number) changedArg).intValue());
                    return Unit.INSTANCE;
                }
            }, restartComposer, 54), restartComposer, dirty << 12 & 0x380000 | 0x30000000, 292);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        ScopeUpdateScope scope = restartComposer.k();
        if (scope != null) {
            // The restart lambda captures the resolved modifier and border but passes the original
            // defaults, so on restart the defaulted values are resolved again the same way.
            Modifier finalModifier = modifierValue;
            BorderStroke finalBorder = borderValue;
            scope.a((Function2<Composer, Integer, Unit>) (nextComposer, force) -> advertisingOptionButtonWithFlags(
                    finalModifier, containerColor, finalBorder, textRes, textStyle, onAdvertisingTypeChosen,
                    advertisingType, changed, defaults, nextComposer, (int) force));
        }
    }

    /**
     * Focus lambda body for the button modifier; built only once, as it depends on no argument.
     */
    public static final Unit advertisingOptionButtonFocusProperties(FocusProperties $this$focusProperties) {
        Intrinsics.checkNotNullParameter($this$focusProperties, "$this$focusProperties");
        $this$focusProperties.h(true);
        return Unit.INSTANCE;
    }

    /**
     * Body of the space-key lambda on the button; same callback and argument as the click lambda.
     */
    public static final Unit advertisingOptionButtonSpaceAsEnter(Function1 onAdvertisingTypeChosen,
            AdvertisingType advertisingType) {
        onAdvertisingTypeChosen.invoke(advertisingType);
        return Unit.INSTANCE;
    }
}
