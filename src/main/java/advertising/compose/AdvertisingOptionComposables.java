/*
 * Builds the Compose UI for one advertising choice: a title above a row that holds an image, one
 * or two description texts and an option button that reports the chosen AdvertisingType.
 * AdvertisingOptionWithImage lays out the title and passes most of its arguments, with their
 * change flags, to AdvertisingImageWithDescription. That second composable owns the remembered
 * coroutine scope, the SnackbarHostState and the inline icon map. Activating a description opens
 * one of two URLs read from string resources through LinkOpener.openUrl. Any message the opener
 * sends back is shown through ViewUtilsKt.showSnackbar, and each composable registers a helper
 * that calls it again when its scope is recomposed.
 */
package advertising.compose;

import androidx.compose.ui.Alignment;

import android.content.Context;

import androidx.compose.foundation.ClickableKt;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.IntrinsicKt;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.CompositionScopedCoroutineScopeCanceller;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusProperties;
import androidx.compose.ui.focus.FocusPropertiesKt;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.compose.ui.platform.TestTagKt;

import kotlin.collections.MapsKt;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.CoroutineScope;

import androidx.compose.foundation.text.InlineTextContent;

import androidx.compose.ui.graphics.Color;

import androidx.compose.foundation.ImageKt;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.layout.IntrinsicSize;
import androidx.compose.foundation.layout.RowScopeInstance;

import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.SnackbarHostState;
import androidx.compose.material3.TextKt;

import androidx.compose.ui.layout.MeasurePolicy;

import mail.model2.AdvertisingType;

import app.ui.modifiers.ModifiersKt;

import androidx.compose.ui.node.ComposeUiNode;

import androidx.compose.ui.graphics.painter.Painter;

import androidx.compose.ui.res.ColorResources_androidKt;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.res.StringResources_androidKt;

import app.resources.ColorTokens;
import app.resources.StringIds;

import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.Updater;

import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.Placeholder;
import androidx.compose.ui.text.PlaceholderVerticalAlign;
import androidx.compose.ui.text.TextStyle;

import mail.uicommon.resources.ThemeKt;

import kotlin.Pair;

import ui.LinkOpener;
import ui.LocalDimensions;
import ui.ViewUtilsKt;

import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.TextUnitKt;

/**
 * Has no fields and only static members, so all state here lives in the composition as remembered
 * values and in the arguments passed down.
 */
public abstract class AdvertisingOptionComposables {
    /**
     * Lays out the title and then the image-and-description block inside a row. The trailing
     * changed and defaults follow the composer calling convention: changed carries the caller's
     * change flags per parameter, and defaults marks parameters the caller omitted. Defaults bit
     * 64 turns alignButton into false and bit 256 turns the second description into null; the
     * other defaults bits only set flags. The title and image resource ids are ints and are not
     * checked.
     */
    public static final void AdvertisingOptionWithImage(AdvertisingType advertisingType, int titleRes, int imageRes, AnnotatedString descriptionAnnotatedString, String titleTestTag, String descriptionTestTag, boolean alignButton, Function1<? super AdvertisingType, Unit> onAdvertisingTypeChosen, AnnotatedString secondDescriptionAnnotatedString, Composer composer, int changed, int defaults) {
        // dirty starts as the caller's flags and gets filled in for each parameter whose flag pair
        // the caller left as zero.
        int dirty = changed;
        // These checks throw at once on a null argument, before any composer group is started, so
        // a null never reaches the composition.
        Intrinsics.checkNotNullParameter(advertisingType, "advertisingType");
        Intrinsics.checkNotNullParameter(descriptionAnnotatedString, "descriptionAnnotatedString");
        Intrinsics.checkNotNullParameter(titleTestTag, "titleTestTag");
        Intrinsics.checkNotNullParameter(descriptionTestTag, "descriptionTestTag");
        Intrinsics.checkNotNullParameter(onAdvertisingTypeChosen, "onAdvertisingTypeChosen");
        // Every path below reaches endRestartGroup on this same composer; an early return between
        // the two would leave the group open.
        Composer startRestartGroup = composer.startRestartGroup(1787245621);
        // Compose change flags, one group of bits per parameter
        if ((defaults & 1) != 0) {
            // For a defaulted advertisingType the pair is forced to 6 without asking the composer.
            // Otherwise, when the caller sent neither bit, it gets 4 if the composer reports a
            // change and 2 if not. Each later parameter repeats this in a slot eight times higher:
            // 48/32/16, 384/256/128 and so on, up to 100663296 for the second description.
            dirty = changed | 6;
        } else if ((changed & 6) == 0) {
            dirty = changed | (startRestartGroup.changed(advertisingType) ? 4 : 2);
        }
        if ((defaults & 2) != 0) {
            dirty |= 48;
        } else if ((changed & 48) == 0) {
            dirty |= startRestartGroup.changed(titleRes) ? 32 : 16;
        }
        if ((defaults & 4) != 0) {
            dirty |= 384;
        } else if ((changed & 384) == 0) {
            dirty |= startRestartGroup.changed(imageRes) ? 256 : 128;
        }
        if ((defaults & 8) != 0) {
            dirty |= 3072;
        } else if ((changed & 3072) == 0) {
            dirty |= startRestartGroup.changed(descriptionAnnotatedString) ? 2048 : 1024;
        }
        if ((defaults & 16) != 0) {
            dirty |= 24576;
        } else if ((changed & 24576) == 0) {
            dirty |= startRestartGroup.changed(titleTestTag) ? 16384 : 8192;
        }
        if ((defaults & 32) != 0) {
            dirty |= 196608;
        } else if ((changed & 196608) == 0) {
            dirty |= startRestartGroup.changed(descriptionTestTag) ? 131072 : 65536;
        }
        // The defaults bit is kept in a local so that the default value can be applied later, and
        // only when the body actually runs.
        int alignButtonDefault = defaults & 64;
        if (alignButtonDefault != 0) {
            dirty |= 1572864;
        } else if ((changed & 1572864) == 0) {
            dirty |= startRestartGroup.changed(alignButton) ? 1048576 : 524288;
        }
        if ((defaults & 128) != 0) {
            dirty |= 12582912;
        } else if ((changed & 12582912) == 0) {
            // The callback's flag uses changedInstance, where the value parameters above use
            // changed.
            dirty |= startRestartGroup.changedInstance(onAdvertisingTypeChosen) ? 8388608 : 4194304;
        }
        int secondDescriptionDefault = defaults & 256;
        // The second description is copied to a local because it may be replaced by its default
        // and must then be captured for recomposition.
        AnnotatedString secondDescription = secondDescriptionAnnotatedString;
        if (secondDescriptionDefault != 0) {
            dirty |= 100663296;
        } else if ((changed & 100663296) == 0) {
            dirty |= startRestartGroup.changed(secondDescription) ? 67108864 : 33554432;
        }
        // 38347922 is 2+16+128+…+33554432, the "unchanged" bit of each of the nine pairs, and the
        // mask adds bit 0. The body is skipped only when every pair has that bit set, bit 0 is
        // clear and the composer allows skipping. For example, a titleRes pair of 32 leaves bit 16
        // clear, so the body runs.
        if ((38347923 & dirty) != 38347922 || !startRestartGroup.getSkipping()) {
            // Defaults are applied only on this branch. A skipped call keeps the values it
            // received, and the captures at the end use those values.
            if (alignButtonDefault != 0) {
                alignButton = false;
            }
            if (secondDescriptionDefault != 0) {
                secondDescription = null;
            }
            // Tracing is optional; traceEventEnd below is guarded by the same check, so the start
            // and end calls always pair up.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1787245621, dirty, -1, "com.example.mail.ui.mail.advertising.compose.AdvertisingOptionWithImage (AdvertisingOptionWithImage.kt:57)");
            }
            Modifier.Companion companion = Modifier.Companion;
            Modifier fillMaxWidth = SizeKt.fillMaxWidth$default(companion, 0.0F, 1, null);
            // outerPadding is passed twice to the padding call below and 24 once, so changing it
            // moves both uses.
            float outerPadding = 12;
            float startPadding = Dp.l(outerPadding);
            float endPadding = Dp.l(24);
            Modifier padding = PaddingKt.m(fillMaxWidth, startPadding, Dp.l(outerPadding), endPadding, 0.0F, 8, null);
            Arrangement arrangement = Arrangement.INSTANCE;
            Arrangement.Horizontal horizontalArrangement = arrangement.f();
            Alignment.Companion alignmentCompanion = Alignment.Companion;
            // The measure policy, key hash, locals and materialized modifier are all read before
            // startNode, because the node set-up that follows applies them to the node being
            // started or reused.
            MeasurePolicy rowMeasurePolicy = RowKt.rowMeasurePolicy(horizontalArrangement, alignmentCompanion.l(), startRestartGroup, 0);
            int compositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(startRestartGroup, 0);
            CompositionLocalMap currentCompositionLocalMap = startRestartGroup.getCurrentCompositionLocalMap();
            Modifier materialize = ComposedModifierKt.e(startRestartGroup, padding);
            ComposeUiNode.Companion nodeCompanion = ComposeUiNode.Companion;
            Function0 factory = nodeCompanion.getConstructor();
            // A composer without an applier cannot emit layout nodes, so this fails before any
            // node is started.
            if (startRestartGroup.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            startRestartGroup.startNode();
            // While inserting, a new layout node is built from the constructor factory; otherwise
            // the node already in this slot is reused and only its properties are set again.
            if (startRestartGroup.getInserting()) {
                startRestartGroup.createNode(factory);
            } else {
                startRestartGroup.useNode();
            }
            Composer rowComposer = Updater.a(startRestartGroup);
            // The measure policy, resolved composition locals and modifier are written onto the
            // row node through the setters from ComposeUiNode.Companion.
            Updater.c(rowComposer, rowMeasurePolicy, nodeCompanion.getSetMeasurePolicy());
            Updater.c(rowComposer, currentCompositionLocalMap, nodeCompanion.getSetResolvedCompositionLocals());
            Function2 setCompositeKeyHash = nodeCompanion.getSetCompositeKeyHash();
            // The key hash is written only for a new node or when the remembered hash differs from
            // the current one, so a recomposition with an unchanged hash does no work here.
            if (rowComposer.getInserting() || !Intrinsics.areEqual(rowComposer.rememberedValue(), Integer.valueOf(compositeKeyHash))) {
                rowComposer.updateRememberedValue(Integer.valueOf(compositeKeyHash));
                rowComposer.apply(Integer.valueOf(compositeKeyHash), setCompositeKeyHash);
            }
            Updater.c(rowComposer, materialize, nodeCompanion.getSetModifier());
            RowScopeInstance rowScope = RowScopeInstance.INSTANCE;
            Modifier padding2 = PaddingKt.m(companion, 0.0F, Dp.l(6), 0.0F, 0.0F, 13, null);
            // The inner column stacks the title above the image-and-description block and is set
            // up by the same steps as the row.
            MeasurePolicy columnMeasurePolicy = ColumnKt.columnMeasurePolicy(arrangement.g(), alignmentCompanion.k(), startRestartGroup, 0);
            int compositeKeyHash2 = ComposablesKt.getCurrentCompositeKeyHash(startRestartGroup, 0);
            CompositionLocalMap currentCompositionLocalMap2 = startRestartGroup.getCurrentCompositionLocalMap();
            Modifier materialize2 = ComposedModifierKt.e(startRestartGroup, padding2);
            Function0 factory2 = nodeCompanion.getConstructor();
            if (startRestartGroup.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            startRestartGroup.startNode();
            if (startRestartGroup.getInserting()) {
                startRestartGroup.createNode(factory2);
            } else {
                startRestartGroup.useNode();
            }
            Composer columnComposer = Updater.a(startRestartGroup);
            Updater.c(columnComposer, columnMeasurePolicy, nodeCompanion.getSetMeasurePolicy());
            Updater.c(columnComposer, currentCompositionLocalMap2, nodeCompanion.getSetResolvedCompositionLocals());
            Function2 setCompositeKeyHash2 = nodeCompanion.getSetCompositeKeyHash();
            if (columnComposer.getInserting() || !Intrinsics.areEqual(columnComposer.rememberedValue(), Integer.valueOf(compositeKeyHash2))) {
                columnComposer.updateRememberedValue(Integer.valueOf(compositeKeyHash2));
                columnComposer.apply(Integer.valueOf(compositeKeyHash2), setCompositeKeyHash2);
            }
            Updater.c(columnComposer, materialize2, nodeCompanion.getSetModifier());
            ColumnScopeInstance columnScope = ColumnScopeInstance.INSTANCE;
            // dirty >> 3 moves each pair down one slot, so the titleRes pair at 48 lands at 6, and
            // & 14 keeps it as the flags for stringResource's first argument. A changed titleRes
            // therefore sends 32 >> 3 = 4.
            int shiftedDirty = dirty >> 3;
            String title = StringResources_androidKt.stringResource(titleRes, startRestartGroup, shiftedDirty & 14);
            TextStyle titleStyle = MaterialTheme.INSTANCE.getTypography(startRestartGroup, MaterialTheme.$stable).n();
            startRestartGroup.S(1238072523);
            // In a light theme the color comes from the ColorTokens.textDisabled resource; in a
            // dark theme a fixed Color.Companion constant is used. Both descriptions repeat this
            // choice.
            long titleColor = !ThemeKt.isDarkThemeEnabled(startRestartGroup, 0) ? ColorResources_androidKt.colorResource(ColorTokens.textDisabled, startRestartGroup, 0) : Color.Companion.i();
            startRestartGroup.M();
            TextStyle coloredTitleStyle = TextStyle.c(titleStyle, titleColor, 0L, null, null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0, 0,
                    0L, null, null, null, 0, 0, null, 16777214, null);
            // Tests locate the title through titleTestTag, which is attached with the testTag
            // modifier.
            TextKt.b(title, TestTagKt.testTag(companion, titleTestTag), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, coloredTitleStyle, startRestartGroup, 0,
                    0, 65532);
            // The callee's parameter order differs from this one, so each pair is shifted to the
            // callee's slot. advertisingType moves from 6 to 3072 (<< 9) and imageRes from 384 to
            // 6 (>> 6). The description moves from 3072 to 48, the second description from
            // 100663296 to 384 (>> 18), the callback from 12582912 to 24576 (>> 9), alignButton to
            // 196608 (>> 3) and descriptionTestTag to 1572864 (<< 3).
            AdvertisingImageWithDescription(imageRes, descriptionAnnotatedString, secondDescription, advertisingType, onAdvertisingTypeChosen, alignButton, descriptionTestTag, startRestartGroup,
                    shiftedDirty & 458752 | ((dirty >> 6) & 126 | (dirty >> 18) & 896 | (dirty << 9) & 7168 | 57344 & (dirty >> 9))
                    | 3670016 & (dirty << 3), 0);
            // The two endNode calls close the column and then the row, one for each startNode
            // above; adding or removing a node call here would unbalance the tree.
            startRestartGroup.endNode();
            startRestartGroup.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // When skipping, the earlier output of this group is kept unchanged.
            startRestartGroup.skipToGroupEnd();
        }
        // Lambda captures must be effectively final, and alignButton and secondDescription may
        // have been reassigned, so their final values are copied here.
        AnnotatedString finalSecondDescription = secondDescription;
        boolean finalAlignButton = alignButton;
        // endRestartGroup returns null when there is no scope to update. Otherwise the lambda is
        // stored, so a later recomposition can call this function again with the same arguments.
        ScopeUpdateScope endRestartGroup = startRestartGroup.endRestartGroup();
        if (endRestartGroup != null) {
            // The original changed and defaults are passed rather than dirty, so flags are
            // recomputed and defaults re-applied on every re-entry.
            endRestartGroup.updateScope((Function2<Composer, Integer, Unit>) (nextComposer, nextChanged) -> recomposeAdvertisingOptionWithImage(advertisingType, titleRes, imageRes, descriptionAnnotatedString, titleTestTag, descriptionTestTag, finalAlignButton, onAdvertisingTypeChosen, finalSecondDescription, changed, defaults, nextComposer, (int) nextChanged));
        }
    }

    /**
     * Entry point used by the stored recompose lambda: it calls the composable again with changed
     * | 1 passed through RecomposeScopeImplKt.updateChangedFlags and with the same defaults.
     */
    public static final Unit recomposeAdvertisingOptionWithImage(AdvertisingType advertisingType, int titleRes, int imageRes, AnnotatedString descriptionAnnotatedString, String titleTestTag, String descriptionTestTag, boolean alignButton, Function1 onAdvertisingTypeChosen, AnnotatedString secondDescriptionAnnotatedString, int changed, int defaults, Composer composer, int recomposeChanged) {
        AdvertisingOptionWithImage(advertisingType, titleRes, imageRes, descriptionAnnotatedString, titleTestTag, descriptionTestTag, alignButton, onAdvertisingTypeChosen, secondDescriptionAnnotatedString, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
        return Unit.INSTANCE;
    }

    /**
     * Places the image beside a column that holds the first description, the optional second
     * description and the option button. Its flag slots run from imageRes at 6 to
     * descriptionTestTag at 1572864. Only alignButton (defaults bit 32) gets a default value,
     * which is false, and this function does no null checks of its own.
     */
    public static final void AdvertisingImageWithDescription(int imageRes, AnnotatedString descriptionAnnotatedString, AnnotatedString secondDescriptionAnnotatedString, AdvertisingType advertisingType, Function1<? super AdvertisingType, Unit> onAdvertisingTypeChosen, boolean alignButton, String descriptionTestTag, Composer composer, int changed, int defaults) {
        int dirty = changed;
        Composer startRestartGroup = composer.startRestartGroup(-1974302468);
        if ((defaults & 1) != 0) {
            dirty = changed | 6;
        } else if ((changed & 6) == 0) {
            // This uses the same pair scheme as the caller: 6 when defaulted, otherwise 4 for
            // changed and 2 for unchanged, unless the caller already sent flags for this slot.
            dirty = (startRestartGroup.changed(imageRes) ? 4 : 2) | changed;
        }
        if ((defaults & 2) != 0) {
            dirty |= 48;
        } else if ((changed & 48) == 0) {
            dirty |= startRestartGroup.changed(descriptionAnnotatedString) ? 32 : 16;
        }
        if ((defaults & 4) != 0) {
            dirty |= 384;
        } else if ((changed & 384) == 0) {
            dirty |= startRestartGroup.changed(secondDescriptionAnnotatedString) ? 256 : 128;
        }
        if ((defaults & 8) != 0) {
            dirty |= 3072;
        } else if ((changed & 3072) == 0) {
            dirty |= startRestartGroup.changed(advertisingType) ? 2048 : 1024;
        }
        if ((defaults & 16) != 0) {
            dirty |= 24576;
        } else if ((changed & 24576) == 0) {
            dirty |= startRestartGroup.changedInstance(onAdvertisingTypeChosen) ? 16384 : 8192;
        }
        int alignButtonDefault = defaults & 32;
        if (alignButtonDefault != 0) {
            dirty |= 196608;
        } else if ((196608 & changed) == 0) {
            dirty |= startRestartGroup.changed(alignButton) ? 131072 : 65536;
        }
        if ((defaults & 64) != 0) {
            dirty |= 1572864;
        } else if ((changed & 1572864) == 0) {
            dirty |= startRestartGroup.changed(descriptionTestTag) ? 1048576 : 524288;
        }
        // 599186 is 2+16+128+1024+8192+65536+524288, the "unchanged" bit of each of the seven
        // pairs. The body is skipped only when none of the seven is reported as changed, bit 0 is
        // clear and the composer allows skipping.
        if ((599187 & dirty) != 599186 || !startRestartGroup.getSkipping()) {
            if (alignButtonDefault != 0) {
                alignButton = false;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1974302468, dirty, -1, "com.example.mail.ui.mail.advertising.compose.AdvertisingImageWithDescription (AdvertisingOptionWithImage.kt:96)");
            }
            // The Android Context is read from LocalContext. Every link callback captures it, and
            // the callbacks are rebuilt when its instance changes.
            Context context = (Context) startRestartGroup.consume(AndroidCompositionLocals_androidKt.getLocalContext());
            Object rememberedValue = startRestartGroup.rememberedValue();
            Composer.Companion composerCompanion = Composer.Companion;
            // The coroutine scope is created only while the slot is empty. It is held by
            // CompositionScopedCoroutineScopeCanceller, which ties the scope's lifetime to this
            // place in the composition.
            if (rememberedValue == composerCompanion.getEmpty()) {
                CompositionScopedCoroutineScopeCanceller scopeCanceller = new CompositionScopedCoroutineScopeCanceller(EffectsKt.createCompositionCoroutineScope(EmptyCoroutineContext.INSTANCE, startRestartGroup));
                startRestartGroup.updateRememberedValue(scopeCanceller);
                rememberedValue = scopeCanceller;
            }
            CoroutineScope coroutineScope = ((CompositionScopedCoroutineScopeCanceller) rememberedValue).getCoroutineScope();
            startRestartGroup.S(1095567873);
            Object rememberedValue2 = startRestartGroup.rememberedValue();
            // A single SnackbarHostState is remembered with no keys, so all four error callbacks
            // post messages to the same state across recompositions.
            if (rememberedValue2 == composerCompanion.getEmpty()) {
                rememberedValue2 = new SnackbarHostState();
                startRestartGroup.updateRememberedValue(rememberedValue2);
            }
            SnackbarHostState snackbarHostState = (SnackbarHostState) rememberedValue2;
            startRestartGroup.M();
            // Both URLs are read from string resources on every run of the body; the second is
            // read even when no second description is shown.
            String firstLinkUrl = StringResources_androidKt.stringResource(StringIds.firstLinkUrl, startRestartGroup, 0);
            String secondLinkUrl = StringResources_androidKt.stringResource(StringIds.secondLinkUrl, startRestartGroup, 0);
            // Text spans that reference the id "linkIcon" get a 16sp by 16sp inline slot, drawn by
            // the content lambda taken from AdvertisingOptionWithImageComposables.INSTANCE.
            Map inlineContent = MapsKt.mapOf(new Pair("linkIcon",
                    new InlineTextContent(new Placeholder(TextUnitKt.getSp(16), TextUnitKt.getSp(16), PlaceholderVerticalAlign.Companion.c(), null), AdvertisingOptionWithImageComposables.INSTANCE.getLambda1())));
            Modifier.Companion companion = Modifier.Companion;
            // IntrinsicSize.Min sizes the row to its children's minimum intrinsic height instead
            // of letting it grow to the available height.
            Modifier padding = PaddingKt.m(IntrinsicKt.height(SizeKt.fillMaxWidth$default(companion, 0.0F, 1, null),
                    IntrinsicSize.Min), 0.0F, Dp.l(16), 0.0F, 0.0F, 13, null);
            Arrangement arrangement = Arrangement.INSTANCE;
            Arrangement.Horizontal horizontalArrangement = arrangement.f();
            Alignment.Companion alignmentCompanion = Alignment.Companion;
            MeasurePolicy rowMeasurePolicy = RowKt.rowMeasurePolicy(horizontalArrangement, alignmentCompanion.l(), startRestartGroup, 0);
            int compositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(startRestartGroup, 0);
            CompositionLocalMap currentCompositionLocalMap = startRestartGroup.getCurrentCompositionLocalMap();
            Modifier materialize = ComposedModifierKt.e(startRestartGroup, padding);
            ComposeUiNode.Companion nodeCompanion = ComposeUiNode.Companion;
            Function0 factory = nodeCompanion.getConstructor();
            if (startRestartGroup.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            startRestartGroup.startNode();
            if (startRestartGroup.getInserting()) {
                startRestartGroup.createNode(factory);
            } else {
                startRestartGroup.useNode();
            }
            Composer rowComposer = Updater.a(startRestartGroup);
            Updater.c(rowComposer, rowMeasurePolicy, nodeCompanion.getSetMeasurePolicy());
            Updater.c(rowComposer, currentCompositionLocalMap, nodeCompanion.getSetResolvedCompositionLocals());
            Function2 setCompositeKeyHash = nodeCompanion.getSetCompositeKeyHash();
            if (rowComposer.getInserting() || !Intrinsics.areEqual(rowComposer.rememberedValue(), Integer.valueOf(compositeKeyHash))) {
                rowComposer.updateRememberedValue(Integer.valueOf(compositeKeyHash));
                rowComposer.apply(Integer.valueOf(compositeKeyHash), setCompositeKeyHash);
            }
            Updater.c(rowComposer, materialize, nodeCompanion.getSetModifier());
            RowScopeInstance rowScope = RowScopeInstance.INSTANCE;
            Modifier imagePadding = PaddingKt.m(companion, 0.0F, Dp.l(4), 0.0F, 0.0F, 13, null);
            startRestartGroup.S(1860320308);
            Object rememberedValue3 = startRestartGroup.rememberedValue();
            // This focus lambda captures nothing, so it is remembered once with no keys and keeps
            // the same instance on every recomposition.
            if (rememberedValue3 == composerCompanion.getEmpty()) {
                rememberedValue3 = (Function1<FocusProperties, Unit>) focusProperties -> disableImageFocus(focusProperties);
                startRestartGroup.updateRememberedValue(rememberedValue3);
            }
            Function1 imageFocusProperties = (Function1) rememberedValue3;
            startRestartGroup.M();
            Modifier imageModifier = FocusPropertiesKt.focusProperties(imagePadding, imageFocusProperties);
            // imageRes is the first parameter, so its flag pair already sits at 6 and dirty & 14
            // passes it on without a shift.
            Painter painter = PainterResources_androidKt.painterResource(imageRes, startRestartGroup, dirty & 14);
            // The image gets null as its content description, so it carries no spoken description
            // of its own.
            ImageKt.Image(painter, null, imageModifier, null, null, 0.0F, null, startRestartGroup, 48, 120);
            MeasurePolicy columnMeasurePolicy = ColumnKt.columnMeasurePolicy(arrangement.g(), alignmentCompanion.k(), startRestartGroup, 0);
            int compositeKeyHash2 = ComposablesKt.getCurrentCompositeKeyHash(startRestartGroup, 0);
            CompositionLocalMap currentCompositionLocalMap2 = startRestartGroup.getCurrentCompositionLocalMap();
            // The inner column gets a plain Modifier; its spacing comes only from the children's
            // own modifiers.
            Modifier materialize2 = ComposedModifierKt.e(startRestartGroup, companion);
            Function0 factory2 = nodeCompanion.getConstructor();
            if (startRestartGroup.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            startRestartGroup.startNode();
            if (startRestartGroup.getInserting()) {
                startRestartGroup.createNode(factory2);
            } else {
                startRestartGroup.useNode();
            }
            Composer columnComposer = Updater.a(startRestartGroup);
            Updater.c(columnComposer, columnMeasurePolicy, nodeCompanion.getSetMeasurePolicy());
            Updater.c(columnComposer, currentCompositionLocalMap2, nodeCompanion.getSetResolvedCompositionLocals());
            Function2 setCompositeKeyHash2 = nodeCompanion.getSetCompositeKeyHash();
            if (columnComposer.getInserting() || !Intrinsics.areEqual(columnComposer.rememberedValue(), Integer.valueOf(compositeKeyHash2))) {
                columnComposer.updateRememberedValue(Integer.valueOf(compositeKeyHash2));
                columnComposer.apply(Integer.valueOf(compositeKeyHash2), setCompositeKeyHash2);
            }
            Updater.c(columnComposer, materialize2, nodeCompanion.getSetModifier());
            ColumnScope columnScope = ColumnScopeInstance.INSTANCE;
            // The value 14 is shared by both description texts and the button, so changing it
            // shifts all three together.
            float textStartPadding = 14;
            Modifier firstTextModifier = TestTagKt.testTag(PaddingKt.m(companion, Dp.l(textStartPadding), 0.0F, 0.0F,
                    0.0F, 14, null), descriptionTestTag);
            startRestartGroup.S(-44874938);
            // The click lambda is rebuilt only when the context, firstLinkUrl or coroutine scope
            // changes. snackbarHostState is not a key because it is remembered once above and
            // keeps the same instance.
            boolean changedFirstClick = startRestartGroup.changedInstance(context) | startRestartGroup.changed(firstLinkUrl) | startRestartGroup.changedInstance(coroutineScope);
            Object rememberedValue4 = startRestartGroup.rememberedValue();
            if (changedFirstClick || rememberedValue4 == composerCompanion.getEmpty()) {
                // A click on the first description opens firstLinkUrl through openFourthLink.
                rememberedValue4 = (Function0<Unit>) () -> openFourthLink(context, firstLinkUrl, coroutineScope, snackbarHostState);
                startRestartGroup.updateRememberedValue(rememberedValue4);
            }
            Function0 onFirstTextClick = (Function0) rememberedValue4;
            startRestartGroup.M();
            Modifier clickable = ClickableKt.d(firstTextModifier, false, null, null, onFirstTextClick, 7, null);
            startRestartGroup.S(-44870394);
            // The callback given to spaceAsEnter also opens firstLinkUrl, but through
            // openFirstLink; the two paths differ only in which helper shows the opener's message.
            boolean changedFirstEnter = startRestartGroup.changedInstance(context) | startRestartGroup.changed(firstLinkUrl) | startRestartGroup.changedInstance(coroutineScope);
            Object rememberedValue5 = startRestartGroup.rememberedValue();
            if (changedFirstEnter || rememberedValue5 == composerCompanion.getEmpty()) {
                rememberedValue5 = (Function0<Unit>) () -> openFirstLink(context, firstLinkUrl, coroutineScope, snackbarHostState);
                startRestartGroup.updateRememberedValue(rememberedValue5);
            }
            Function0 onFirstTextEnter = (Function0) rememberedValue5;
            startRestartGroup.M();
            // spaceAsEnter receives the already clickable modifier together with the enter
            // callback built above.
            Modifier spaceAsEnter = ModifiersKt.spaceAsEnter(clickable, onFirstTextEnter, startRestartGroup, 0);
            startRestartGroup.S(-44865837);
            Object rememberedValue6 = startRestartGroup.rememberedValue();
            if (rememberedValue6 == composerCompanion.getEmpty()) {
                rememberedValue6 = (Function1<FocusProperties, Unit>) focusProperties -> disableFirstDescriptionFocus(focusProperties);
                startRestartGroup.updateRememberedValue(rememberedValue6);
            }
            Function1 firstTextFocusProperties = (Function1) rememberedValue6;
            startRestartGroup.M();
            // Focus is turned off on the finished first-text modifier, so the chain reads as
            // padding and tag, then the click handler, then spaceAsEnter, then the focus
            // properties.
            Modifier firstTextFocus = FocusPropertiesKt.focusProperties(spaceAsEnter, firstTextFocusProperties);
            MaterialTheme materialTheme = MaterialTheme.INSTANCE;
            int stable = MaterialTheme.$stable;
            TextStyle descriptionStyle = materialTheme.getTypography(startRestartGroup, stable).a();
            // Font size and line height come from LocalDimensions for the current MaterialTheme;
            // the same values are read again for the second text.
            long fontSize = LocalDimensions.getDimens(materialTheme, startRestartGroup, stable).getFontSize();
            long lineHeight = LocalDimensions.getDimens(materialTheme, startRestartGroup, stable).getLineHeight();
            startRestartGroup.S(-44860206);
            long descriptionColor = !ThemeKt.isDarkThemeEnabled(startRestartGroup, 0) ? ColorResources_androidKt.colorResource(ColorTokens.textDisabled, startRestartGroup, 0) : Color.Companion.i();
            startRestartGroup.M();
            TextStyle coloredDescriptionStyle = TextStyle.c(descriptionStyle, descriptionColor, fontSize, null, null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0, 0,
                    lineHeight, null, null, null, 0, 0, null, 16646140, null);
            // dirty >> 3 moves the description's pair from 48 down to 6, and & 14 passes it as the
            // flags for the text's first argument.
            int shiftedDirty = dirty >> 3;
            // inlineContent is passed in, so any "linkIcon" placeholder inside the annotated
            // string is filled with the icon content.
            TextKt.c(descriptionAnnotatedString, firstTextFocus, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, inlineContent, null, coloredDescriptionStyle, startRestartGroup,
                    shiftedDirty & 14, 0, 98300);
            startRestartGroup.S(-44855710);
            // With a null second description nothing inside this branch is composed, its
            // remembered callbacks included, so they are created fresh when a second description
            // appears.
            if (secondDescriptionAnnotatedString != null) {
                // The second text reuses descriptionTestTag, so tests find two nodes with that tag
                // whenever both texts are shown.
                Modifier secondTextModifier = TestTagKt.testTag(PaddingKt.m(companion, Dp.l(textStartPadding), Dp.l(textStartPadding),
                        0.0F, 0.0F, 12, null), descriptionTestTag);
                startRestartGroup.S(-44847442);
                // These keys follow the first text's click lambda, with secondLinkUrl in place of
                // firstLinkUrl.
                boolean changedSecondClick = startRestartGroup.changedInstance(context) | startRestartGroup.changed(secondLinkUrl) | startRestartGroup.changedInstance(coroutineScope);
                Object rememberedValue7 = startRestartGroup.rememberedValue();
                if (changedSecondClick || rememberedValue7 == composerCompanion.getEmpty()) {
                    // A click on the second description opens secondLinkUrl through
                    // openSecondLink.
                    rememberedValue7 = (Function0<Unit>) () -> openSecondLink(context, secondLinkUrl, coroutineScope, snackbarHostState);
                    startRestartGroup.updateRememberedValue(rememberedValue7);
                }
                Function0 onSecondTextClick = (Function0) rememberedValue7;
                startRestartGroup.M();
                Modifier clickable2 = ClickableKt.d(secondTextModifier, false, null, null, onSecondTextClick, 7,
                        null);
                startRestartGroup.S(-44842514);
                boolean changedSecondEnter = startRestartGroup.changedInstance(context) | startRestartGroup.changed(secondLinkUrl) | startRestartGroup.changedInstance(coroutineScope);
                Object rememberedValue8 = startRestartGroup.rememberedValue();
                if (changedSecondEnter || rememberedValue8 == composerCompanion.getEmpty()) {
                    // The enter callback for the second text opens secondLinkUrl through
                    // openThirdLink.
                    rememberedValue8 = (Function0<Unit>) () -> openThirdLink(context, secondLinkUrl, coroutineScope, snackbarHostState);
                    startRestartGroup.updateRememberedValue(rememberedValue8);
                }
                Function0 onSecondTextEnter = (Function0) rememberedValue8;
                startRestartGroup.M();
                Modifier spaceAsEnter2 = ModifiersKt.spaceAsEnter(clickable2, onSecondTextEnter, startRestartGroup, 0);
                startRestartGroup.S(-44837581);
                Object rememberedValue9 = startRestartGroup.rememberedValue();
                if (rememberedValue9 == composerCompanion.getEmpty()) {
                    rememberedValue9 = (Function1<FocusProperties, Unit>) focusProperties -> disableSecondDescriptionFocus(focusProperties);
                    startRestartGroup.updateRememberedValue(rememberedValue9);
                }
                Function1 secondTextFocusProperties = (Function1) rememberedValue9;
                startRestartGroup.M();
                Modifier secondTextFocus = FocusPropertiesKt.focusProperties(spaceAsEnter2, secondTextFocusProperties);
                TextStyle secondDescriptionStyle = materialTheme.getTypography(startRestartGroup, stable).a();
                long fontSize2 = LocalDimensions.getDimens(materialTheme, startRestartGroup, stable).getFontSize();
                long lineHeight2 = LocalDimensions.getDimens(materialTheme, startRestartGroup, stable).getLineHeight();
                startRestartGroup.S(-44828526);
                long secondDescriptionColor = !ThemeKt.isDarkThemeEnabled(startRestartGroup, 0) ? ColorResources_androidKt.colorResource(ColorTokens.textDisabled, startRestartGroup, 0) : Color.Companion.i();
                startRestartGroup.M();
                // dirty >> 6 moves the second description's pair from 384 down to 6, and & 14
                // passes it to the text call.
                TextKt.c(secondDescriptionAnnotatedString, secondTextFocus, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, inlineContent, null,
                        TextStyle.c(secondDescriptionStyle, secondDescriptionColor, fontSize2, null, null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0,
                        0, lineHeight2, null, null, null, 0, 0, null, 16646140, null), startRestartGroup, dirty >> 6 & 14, 0, 98300);
            }
            startRestartGroup.M();
            Modifier buttonModifier;
            // With alignButton set, the button gets 20 instead of 15 and an extra align call from
            // the column scope; otherwise it keeps the column's own placement.
            if (alignButton) {
                float top = Dp.l(20);
                buttonModifier = columnScope.align(PaddingKt.m(companion, Dp.l(textStartPadding), top, 0.0F, 0.0F, 12, null), alignmentCompanion.j());
            } else {
                float top = Dp.l(15);
                buttonModifier = PaddingKt.m(companion, Dp.l(textStartPadding), top, 0.0F, 0.0F, 12, null);
            }
            // The button takes onAdvertisingTypeChosen second and advertisingType third. The
            // callback's pair moves from 24576 to 48 (>> 9) and advertisingType's from 3072 to 384
            // (>> 3, then & 896).
            AdvertisingComposablesKt.getAdvertisingOptionButton(buttonModifier, onAdvertisingTypeChosen, advertisingType, startRestartGroup, shiftedDirty & 896 | dirty >> 9 & 112);
            // The two endNode calls close the inner column and then the row, matching the two
            // startNode calls above.
            startRestartGroup.endNode();
            startRestartGroup.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            startRestartGroup.skipToGroupEnd();
        }
        ScopeUpdateScope endRestartGroup = startRestartGroup.endRestartGroup();
        if (endRestartGroup != null) {
            boolean finalAlignButton = alignButton;
            // alignButton may have been replaced by its default, so its final value is captured;
            // changed and defaults are passed through unchanged.
            endRestartGroup.updateScope((Function2<Composer, Integer, Unit>) (nextComposer, nextChanged) -> recomposeAdvertisingImageWithDescription(imageRes, descriptionAnnotatedString, secondDescriptionAnnotatedString, advertisingType, onAdvertisingTypeChosen, finalAlignButton, descriptionTestTag, changed, defaults, nextComposer, (int) nextChanged));
        }
    }

    // Opens the URL; messages reported by the opener are shown in a snackbar
    public static final Unit openFirstLink(Context $context, String $url, CoroutineScope $coroutineScope, SnackbarHostState $snackbarHostState) {
        LinkOpener.openUrl($context, $url, (Function1<String, Unit>) message -> showOpenFirstLinkError($coroutineScope, $snackbarHostState, message));
        return Unit.INSTANCE;
    }

    /**
     * After the null check, the message goes to ViewUtilsKt.showSnackbar along with the captured
     * scope and host state; the optional arguments are passed as null, with 120 as the trailing
     * int.
     */
    public static final Unit showOpenFirstLinkError(CoroutineScope $coroutineScope, SnackbarHostState $snackbarHostState, String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        ViewUtilsKt.showSnackbar(
            $coroutineScope,
            message,
            $snackbarHostState,
            null,
            null,
            null,
            null,
            120,
            null
        );
        return Unit.INSTANCE;
    }

    // Keeps the first description text out of focus traversal
    public static final Unit disableFirstDescriptionFocus(FocusProperties $this$focusProperties) {
        Intrinsics.checkNotNullParameter($this$focusProperties, "$this$focusProperties");
        $this$focusProperties.setCanFocus(false);
        return Unit.INSTANCE;
    }

    /**
     * Used by the click on the second description; each message from LinkOpener.openUrl goes to
     * showOpenSecondLinkError.
     */
    public static final Unit openSecondLink(Context $context, String $url, CoroutineScope $coroutineScope, SnackbarHostState $snackbarHostState) {
        LinkOpener.openUrl($context, $url, (Function1<String, Unit>) message -> showOpenSecondLinkError($coroutineScope, $snackbarHostState, message));
        return Unit.INSTANCE;
    }

    /**
     * This shows the message the same way as showOpenFirstLinkError, through the same remembered
     * host state.
     */
    public static final Unit showOpenSecondLinkError(CoroutineScope $coroutineScope, SnackbarHostState $snackbarHostState, String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        ViewUtilsKt.showSnackbar(
            $coroutineScope,
            message,
            $snackbarHostState,
            null,
            null,
            null,
            null,
            120,
            null
        );
        return Unit.INSTANCE;
    }

    /**
     * Used by the spaceAsEnter callback of the second description, with secondLinkUrl.
     */
    public static final Unit openThirdLink(Context $context, String $url, CoroutineScope $coroutineScope, SnackbarHostState $snackbarHostState) {
        LinkOpener.openUrl($context, $url, (Function1<String, Unit>) message -> showOpenThirdLinkError($coroutineScope, $snackbarHostState, message));
        return Unit.INSTANCE;
    }

    /**
     * This shows the message in the same way and with the same arguments as the other three error
     * helpers.
     */
    public static final Unit showOpenThirdLinkError(CoroutineScope $coroutineScope, SnackbarHostState $snackbarHostState, String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        ViewUtilsKt.showSnackbar(
            $coroutineScope,
            message,
            $snackbarHostState,
            null,
            null,
            null,
            null,
            120,
            null
        );
        return Unit.INSTANCE;
    }

    // Keeps the second description text out of focus traversal
    public static final Unit disableSecondDescriptionFocus(FocusProperties $this$focusProperties) {
        Intrinsics.checkNotNullParameter($this$focusProperties, "$this$focusProperties");
        $this$focusProperties.setCanFocus(false);
        return Unit.INSTANCE;
    }

    /**
     * Used by the click on the first description, with firstLinkUrl; the enter path for that text
     * goes through openFirstLink instead.
     */
    public static final Unit openFourthLink(Context $context, String $url, CoroutineScope $coroutineScope, SnackbarHostState $snackbarHostState) {
        LinkOpener.openUrl($context, $url, (Function1<String, Unit>) message -> showOpenFourthLinkError($coroutineScope, $snackbarHostState, message));
        return Unit.INSTANCE;
    }

    /**
     * This is the message handler for the click path of the first description.
     */
    public static final Unit showOpenFourthLinkError(CoroutineScope $coroutineScope, SnackbarHostState $snackbarHostState, String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        ViewUtilsKt.showSnackbar(
            $coroutineScope,
            message,
            $snackbarHostState,
            null,
            null,
            null,
            null,
            120,
            null
        );
        return Unit.INSTANCE;
    }

    // Keeps the image out of focus traversal
    public static final Unit disableImageFocus(FocusProperties $this$focusProperties) {
        Intrinsics.checkNotNullParameter($this$focusProperties, "$this$focusProperties");
        $this$focusProperties.setCanFocus(false);
        return Unit.INSTANCE;
    }

    /**
     * Entry point for the stored recompose lambda of AdvertisingImageWithDescription: it calls the
     * composable again with changed | 1 passed through RecomposeScopeImplKt.updateChangedFlags and
     * with the same defaults.
     */
    public static final Unit recomposeAdvertisingImageWithDescription(int imageRes, AnnotatedString descriptionAnnotatedString, AnnotatedString secondDescriptionAnnotatedString, AdvertisingType advertisingType, Function1 onAdvertisingTypeChosen, boolean alignButton, String descriptionTestTag, int changed, int defaults, Composer composer, int recomposeChanged) {
        AdvertisingImageWithDescription(imageRes, descriptionAnnotatedString, secondDescriptionAnnotatedString, advertisingType, onAdvertisingTypeChosen, alignButton, descriptionTestTag, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
        return Unit.INSTANCE;
    }
}
