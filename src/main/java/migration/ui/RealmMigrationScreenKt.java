/*
 * Draws the Realm migration screen with Jetpack Compose and routes the user's choices back to the
 * caller. RealmMigrationScreen collects the view model's state flow and hands its progress and
 * DebugState value to RealmMigrationComponent. While that state's isRetryRequested is true, it
 * also shows a reset confirmation dialog. RealmMigrationComponent builds a Scaffold: its content
 * is a scrolling column whose icon, title, progress bar and description depend on the DebugState,
 * and its bottom bar hosts RealmMigrationComponentButtons except while Updating. The buttons call
 * the onAppStart, onRetryMigration and onAppReset callbacks supplied from the top. Every
 * composable here folds parameter comparisons into a dirty bitmask, skips its body when nothing
 * changed, and registers itself to be re-run with the same arguments.
 */
package migration.ui;

import G.h0_2;

import androidx.compose.foundation.ScrollKt;
import androidx.compose.foundation.ScrollState;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.layout.IntrinsicKt;
import androidx.compose.foundation.layout.IntrinsicSize;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.ProgressIndicatorKt;
import androidx.compose.material3.ScaffoldKt;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.State;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.semantics.SemanticsModifierKt;
import androidx.compose.ui.semantics.SemanticsPropertiesKt;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.ParagraphStyle;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.style.Hyphens;
import androidx.compose.ui.text.style.TextAlign;
import androidx.compose.ui.text.style.TextIndent;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.TextUnitKt;

import app.uicommon.composable.AppDialogKt;
import app.uicommon.composable.PrimaryButtonKt;
import app.uicommon.composable.SecondaryButtonKt;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import ui.markdown.MarkdownPreviewKt;

import migration.DebugState;
import migration.FolderListState;
import app.migration3.RealmMigrationViewModel;

import app.ui.modifiers.ModifiersKt;

import resources.Drawables;
import app.resources.Strings;

import mail.uicommon.resources.AppColors;
import mail.uicommon.resources.ThemeKt;

/**
 * Holds the screen's composables as static functions and keeps no instance state; being abstract,
 * it cannot be instantiated directly.
 */
public abstract class RealmMigrationScreenKt {
    /**
     * Lays out the whole screen for one migrationState. progress is read as a fraction, since the
     * label shows it multiplied by 100. isTablet and isLandscape only choose the content width.
     * scrollState comes from the caller, so the scroll position lives outside this function and
     * survives recomposition.
     */
    public static final void RealmMigrationComponent(final Function0<Unit> onAppStart, final Function0<Unit> onAppReset, final Function0<Unit> onRetryMigration, final boolean isTablet, final boolean isLandscape, final ScrollState scrollState, final float progress, final DebugState migrationState, Composer composer, final int changed) {
        int dirty;
        // The integer key names this function's restart group in the slot table. Every path
        // through the body must reach endRestartGroup at the end so the group stays balanced.
        Composer composerStartRestartGroup = composer.startRestartGroup(1252888124);
        // Each parameter owns three bits of changed, starting at bit 1: onAppStart bits 1-3,
        // onAppReset bits 4-6, and so on. When the caller left those bits zero, the value is
        // compared with the previous composition and marked 4 (differs) or 2 (same) in its slot.
        // For example, an unchanged onAppStart adds 2 to dirty.
        if ((changed & 6) == 0) {
            dirty = (composerStartRestartGroup.changedInstance(onAppStart) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 48) == 0) {
            dirty |= composerStartRestartGroup.changedInstance(onAppReset) ? 32 : 16;
        }
        if ((changed & 384) == 0) {
            dirty |= composerStartRestartGroup.changedInstance(onRetryMigration) ? 256 : 128;
        }
        if ((changed & 3072) == 0) {
            dirty |= composerStartRestartGroup.changed(isTablet) ? 2048 : 1024;
        }
        if ((changed & 24576) == 0) {
            dirty |= composerStartRestartGroup.changed(isLandscape) ? 16384 : 8192;
        }
        // The same scheme continues three bits per parameter. scrollState is the sixth parameter,
        // so its bits start at 16 and it records 131072 when changed or 65536 when equal; the
        // checks for progress and migrationState follow the same pattern.
        if ((196608 & changed) == 0) {
            dirty |= composerStartRestartGroup.changed(scrollState) ? 131072 : 65536;
        }
        if ((1572864 & changed) == 0) {
            dirty |= composerStartRestartGroup.changed(progress) ? 1048576 : 524288;
        }
        if ((12582912 & changed) == 0) {
            dirty |= composerStartRestartGroup.changed(migrationState) ? 8388608 : 4194304;
        }
        // 4793490 has the "same" bit of all eight parameters set and bit 0 clear, and 4793491 adds
        // bit 0 to the mask. The body is skipped only when every parameter matched, no forced
        // recompose is flagged in bit 0, and the composer allows skipping.
        if ((4793491 & dirty) == 4793490 && composerStartRestartGroup.getSkipping()) {
            composerStartRestartGroup.skipToGroupEnd();
        } else {
            // Tracing is paired: traceEventStart here and traceEventEnd below run under the same
            // isTraceInProgress check, so a trace section is never left open on this path.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1252888124, dirty, -1, "com.example.mail.ui.migration.realm.compose.RealmMigrationComponent (RealmMigrationScreen.kt:100)");
            }
            // On a tablet in landscape the content column takes 30% of the available width, for
            // example 300 px of 1000. Every other combination fills the full width. The modifier
            // is captured by the content lambda below, which adds vertical scrolling to it.
            final Modifier widthModifier = isTablet && isLandscape ? SizeKt.fillMaxWidth(Modifier.Companion, 0.3f) : SizeKt.fillMaxWidth$default(Modifier.Companion, 0.0f, 1, null);
            // The first lambda goes into the Scaffold's bottom bar slot, so the buttons stay fixed
            // below the scrolling content. rememberComposableLambda keeps the wrapper under its
            // key across recompositions instead of allocating a new one each time.
            ScaffoldKt.m2338Scaffolde0zNHHQ(null, null, ComposableLambdaKt.rememberComposableLambda(-306659135, true, new Function2<Composer, Integer, Unit>() {
                @Override
                public Unit invoke(Composer composer2, Integer num) {
                    // Bridge for the generic Function2 interface: it unboxes the Integer flags,
                    // delegates to the int overload, and returns Unit.
                    invoke(composer2, num.intValue());
                    return Unit.INSTANCE;
                }

                public final void invoke(Composer composer2, int changed2) {
                    // For this lambda, (changed2 & 3) == 2 means the caller reported nothing
                    // changed and bit 0 is clear. In that case the bar's existing content is kept
                    // as it was.
                    if ((changed2 & 3) == 2 && composer2.getSkipping()) {
                        composer2.skipToGroupEnd();
                        return;
                    }
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-306659135, changed2, -1, "com.example.mail.ui.migration.realm.compose.RealmMigrationComponent.<anonymous> (RealmMigrationScreen.kt:108)");
                    }
                    // The buttons are hidden while the migration is still running.
                    if (migrationState != DebugState.Updating) {
                        // Bottom-bar column: full width wrapped by h0_2.b, then 24 dp of vertical
                        // padding. The default mask 1 leaves the horizontal padding at its default
                        // value.
                        Modifier modifierPadding = PaddingKt.m439paddingVpY3zN4$default(h0_2.b(SizeKt.fillMaxWidth$default(Modifier.Companion, 0.0f, 1, null)), 0.0f, Dp.m3769constructorimpl(24), 1, null);
                        Alignment.Horizontal centerHorizontally = Alignment.Companion.getCenterHorizontally();
                        // Children are stacked from the top and centred horizontally; the measure
                        // policy is computed before the node is opened so it can be written into
                        // the node.
                        MeasurePolicy measurePolicyColumnMeasurePolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), centerHorizontally, composer2, 48);
                        // The key hash and the current composition locals are captured before the
                        // node starts. materialize resolves any composed modifiers against this
                        // composer so the node receives a plain modifier chain.
                        int computeHash = ComposablesKt.getCurrentCompositeKeyHash(composer2, 0);
                        CompositionLocalMap currentCompositionLocalMap = composer2.getCurrentCompositionLocalMap();
                        Modifier modifierMaterialize = ComposedModifierKt.materialize(composer2, modifierPadding);
                        ComposeUiNode.Companion companion3 = ComposeUiNode.Companion;
                        Function0<ComposeUiNode> constructor = companion3.getConstructor();
                        // A composer without an applier cannot host layout nodes, and
                        // invalidApplier reports that as an error before any node is created.
                        if (composer2.getApplier() == null) {
                            ComposablesKt.invalidApplier();
                        }
                        // startReusableNode must be matched by an endNode. On first composition
                        // (inserting), a new node is built from the constructor; on later passes,
                        // useNode reuses the node already in place.
                        composer2.startReusableNode();
                        if (composer2.getInserting()) {
                            composer2.createNode(constructor);
                        } else {
                            composer2.useNode();
                        }
                        // Updater writes the measure policy, locals and modifier onto the node.
                        // Each set only applies a value when it differs from the remembered one,
                        // so unchanged values cost no node update.
                        Composer composerM = Updater.m2520constructorimpl(composer2);
                        Updater.m2527setimpl(composerM, measurePolicyColumnMeasurePolicy, companion3.getSetMeasurePolicy());
                        Updater.m2527setimpl(composerM, currentCompositionLocalMap, companion3.getSetResolvedCompositionLocals());
                        Function2<ComposeUiNode, Integer, Unit> setCompositeKeyHash = companion3.getSetCompositeKeyHash();
                        // The key hash is pushed to the node only when the node is new or the hash
                        // differs from the remembered value. Otherwise, the node already carries
                        // the right hash.
                        if (composerM.getInserting() || !Intrinsics.areEqual(composerM.rememberedValue(), Integer.valueOf(computeHash))) {
                            composerM.updateRememberedValue(Integer.valueOf(computeHash));
                            composerM.apply(Integer.valueOf(computeHash), setCompositeKeyHash);
                        }
                        Updater.m2527setimpl(composerM, modifierMaterialize, companion3.getSetModifier());
                        ColumnScopeInstance columnScopeInstance = ColumnScopeInstance.INSTANCE;
                        // Passing 0 as the changed flags leaves every argument unsettled, so the
                        // buttons function compares all four arguments itself before deciding
                        // whether to skip.
                        RealmMigrationComponentButtonsDirect(onAppStart, onAppReset, onRetryMigration, migrationState, composer2, 0);
                        // Closes the bottom-bar column opened above. This only runs inside the
                        // same if block as its startReusableNode, so the node stack stays balanced
                        // when the buttons are hidden.
                        composer2.endNode();
                    }
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
            }, composerStartRestartGroup, 54), null, null, 0, AppColors.getBackground(), 0L, null, ComposableLambdaKt.rememberComposableLambda(-545627893, true, new Function3<PaddingValues, Composer, Integer, Unit>() {
                // The second lambda is the Scaffold content and receives innerPadding, the space
                // the Scaffold keeps clear for its bars. AppColors.getBackground() is passed as
                // the Scaffold's container colour, so the whole screen shares the background.
                @Override
                public Unit invoke(PaddingValues paddingValues, Composer composer2, Integer num) {
                    invoke(paddingValues, composer2, num.intValue());
                    return Unit.INSTANCE;
                }

                public final void invoke(PaddingValues innerPadding, Composer composer2, int changed2) {
                    // A null innerPadding throws here, before any node is emitted.
                    Intrinsics.checkNotNullParameter(innerPadding, "innerPadding");
                    // innerPadding takes bits 1-3 of changed2: 4 if it differs from the last
                    // composition, 2 if it is equal. Only an unsettled slot is compared here.
                    if ((changed2 & 6) == 0) {
                        changed2 |= composer2.changed(innerPadding) ? 4 : 2;
                    }
                    // The skip needs bits 1 and 4 set and bit 0 clear. A changed innerPadding
                    // leaves bit 1 unset, so the content recomposes with the new insets.
                    if ((changed2 & 19) == 18 && composer2.getSkipping()) {
                        composer2.skipToGroupEnd();
                        return;
                    }
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-545627893, changed2, -1, "com.example.mail.ui.migration.realm.compose.RealmMigrationComponent.<anonymous> (RealmMigrationScreen.kt:122)");
                    }
                    Modifier.Companion companion2 = Modifier.Companion;
                    // Outer column: fills the screen, is inset by innerPadding so it clears the
                    // bottom bar, then adds 24 dp on the left and right. Default mask 2 keeps the
                    // vertical padding at its default.
                    Modifier modifierPadding = PaddingKt.m439paddingVpY3zN4$default(PaddingKt.padding(SizeKt.fillMaxSize$default(companion2, 0.0f, 1, null), innerPadding), Dp.m3769constructorimpl(24), 0.0f, 2, null);
                    Alignment.Companion alignment = Alignment.Companion;
                    Alignment.Horizontal centerHorizontally = alignment.getCenterHorizontally();
                    Arrangement arrangement = Arrangement.INSTANCE;
                    MeasurePolicy measurePolicyColumnMeasurePolicy = ColumnKt.columnMeasurePolicy(arrangement.getTop(), centerHorizontally, composer2, 48);
                    int computeHash = ComposablesKt.getCurrentCompositeKeyHash(composer2, 0);
                    CompositionLocalMap currentCompositionLocalMap = composer2.getCurrentCompositionLocalMap();
                    Modifier modifierMaterialize = ComposedModifierKt.materialize(composer2, modifierPadding);
                    ComposeUiNode.Companion companion3 = ComposeUiNode.Companion;
                    Function0<ComposeUiNode> constructor = companion3.getConstructor();
                    if (composer2.getApplier() == null) {
                        ComposablesKt.invalidApplier();
                    }
                    composer2.startReusableNode();
                    if (composer2.getInserting()) {
                        composer2.createNode(constructor);
                    } else {
                        composer2.useNode();
                    }
                    Composer composerM = Updater.m2520constructorimpl(composer2);
                    Updater.m2527setimpl(composerM, measurePolicyColumnMeasurePolicy, companion3.getSetMeasurePolicy());
                    Updater.m2527setimpl(composerM, currentCompositionLocalMap, companion3.getSetResolvedCompositionLocals());
                    Function2<ComposeUiNode, Integer, Unit> setCompositeKeyHash = companion3.getSetCompositeKeyHash();
                    if (composerM.getInserting() || !Intrinsics.areEqual(composerM.rememberedValue(), Integer.valueOf(computeHash))) {
                        composerM.updateRememberedValue(Integer.valueOf(computeHash));
                        composerM.apply(Integer.valueOf(computeHash), setCompositeKeyHash);
                    }
                    Updater.m2527setimpl(composerM, modifierMaterialize, companion3.getSetModifier());
                    ColumnScopeInstance columnScopeInstance = ColumnScopeInstance.INSTANCE;
                    // Inner column: widthModifier plus verticalScroll with the caller's
                    // scrollState, so only this column scrolls inside the padded outer one. Mask
                    // 14 leaves enabled, fling behaviour and reverse scrolling at their defaults.
                    Modifier modifierVerticalScroll = ScrollKt.verticalScroll$default(widthModifier, scrollState, false, null, false, 14, null);
                    Alignment.Horizontal centerHorizontally2 = alignment.getCenterHorizontally();
                    MeasurePolicy measurePolicyColumnMeasurePolicy2 = ColumnKt.columnMeasurePolicy(arrangement.getTop(), centerHorizontally2, composer2, 48);
                    int computeHash2 = ComposablesKt.getCurrentCompositeKeyHash(composer2, 0);
                    CompositionLocalMap currentCompositionLocalMap2 = composer2.getCurrentCompositionLocalMap();
                    Modifier modifierMaterialize2 = ComposedModifierKt.materialize(composer2, modifierVerticalScroll);
                    // Second layout node, nested inside the first, built with the same emit
                    // sequence. The two endNode calls at the end of this lambda close it and then
                    // the outer column.
                    Function0<ComposeUiNode> constructor2 = companion3.getConstructor();
                    if (composer2.getApplier() == null) {
                        ComposablesKt.invalidApplier();
                    }
                    composer2.startReusableNode();
                    if (composer2.getInserting()) {
                        composer2.createNode(constructor2);
                    } else {
                        composer2.useNode();
                    }
                    Composer composerM2 = Updater.m2520constructorimpl(composer2);
                    Updater.m2527setimpl(composerM2, measurePolicyColumnMeasurePolicy2, companion3.getSetMeasurePolicy());
                    Updater.m2527setimpl(composerM2, currentCompositionLocalMap2, companion3.getSetResolvedCompositionLocals());
                    Function2<ComposeUiNode, Integer, Unit> setCompositeKeyHash2 = companion3.getSetCompositeKeyHash();
                    if (composerM2.getInserting() || !Intrinsics.areEqual(composerM2.rememberedValue(), Integer.valueOf(computeHash2))) {
                        composerM2.updateRememberedValue(Integer.valueOf(computeHash2));
                        composerM2.apply(Integer.valueOf(computeHash2), setCompositeKeyHash2);
                    }
                    Updater.m2527setimpl(composerM2, modifierMaterialize2, companion3.getSetModifier());
                    // A fixed 128 dp gap at the top of the scrolling column pushes the icon and
                    // title down, whatever the state.
                    SpacerKt.Spacer(SizeKt.m469height3ABfNKs(companion2, Dp.m3769constructorimpl(128)), composer2, 6);
                    // The title style is produced by TextStyle.c from the theme heading style,
                    // with white, the hyphens and text-align values and a 1.2 sp line height among
                    // its arguments. All four title texts below share this one style.
                    TextStyle headingTextStyle = ThemeKt.getHeadingTextStyle(composer2, 0);
                    Color.Companion color = Color.Companion;
                    long white = color.getWhite();
                    Hyphens.Companion hyphens = Hyphens.Companion;
                    int hyphensValue = hyphens.a();
                    long lineHeight = TextUnitKt.m3908getSp0xMU5do(1.2d);
                    TextAlign.Companion textAlign = TextAlign.Companion;
                    TextStyle titleTextStyle = TextStyle.c(headingTextStyle, white, 0L, null, null, null, null, null, 0L, null, null, null, 0L, null, null, null, textAlign.a(), 0, lineHeight, null, null, null, 0, hyphensValue, null, 12419070, null);
                    // Title block: each DebugState gets its own icon and title string under its
                    // own replace-group key. Switching state swaps this block instead of reusing
                    // another state's slots. Updating and Succeeded end with a 120 dp gap; the two
                    // failure states end with 40 dp.
                    if (migrationState == DebugState.Updating) {
                        composer2.startReplaceGroup(1930304008);
                        // The 48 dp icon goes through scaleWithFontSize and is tinted white. Its
                        // null content description leaves it without a spoken label, and the title
                        // text below carries the meaning.
                        IconKt.Icon(PainterResources_androidKt.painterResource(Drawables.ic_migration_updating, composer2, 0), (String) null, ModifiersKt.scaleWithFontSize(companion2, Dp.m3769constructorimpl(48), null, composer2, 54, 2), color.getWhite(), composer2, 3120, 0);
                        // The title gets only a 25 dp top padding, separating it from the icon.
                        // Mask 13 leaves start, end and bottom padding at their defaults.
                        TextKt.Text(StringResources_androidKt.stringResource(Strings.migration_updating_title, composer2, 0), PaddingKt.m437paddingqDBjuR0$default(companion2, 0.0f, Dp.m3769constructorimpl(25), 0.0f, 0.0f, 13, null), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, titleTextStyle, composer2, 48, 0, 65532);
                        SpacerKt.Spacer(SizeKt.m469height3ABfNKs(companion2, Dp.m3769constructorimpl(120)), composer2, 6);
                        composer2.endReplaceGroup();
                        Unit unit = Unit.INSTANCE;
                    } else if (migrationState == DebugState.Succeeded) {
                        // Succeeded uses the same layout as Updating, with the succeeded icon and
                        // title string.
                        composer2.startReplaceGroup(1931013257);
                        IconKt.Icon(PainterResources_androidKt.painterResource(Drawables.ic_migration_succeeded, composer2, 0), (String) null, ModifiersKt.scaleWithFontSize(companion2, Dp.m3769constructorimpl(48), null, composer2, 54, 2), color.getWhite(), composer2, 3120, 0);
                        TextKt.Text(StringResources_androidKt.stringResource(Strings.migration_succeeded_title, composer2, 0), PaddingKt.m437paddingqDBjuR0$default(companion2, 0.0f, Dp.m3769constructorimpl(25), 0.0f, 0.0f, 13, null), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, titleTextStyle, composer2, 48, 0, 65532);
                        SpacerKt.Spacer(SizeKt.m469height3ABfNKs(companion2, Dp.m3769constructorimpl(120)), composer2, 6);
                        composer2.endReplaceGroup();
                        Unit unit2 = Unit.INSTANCE;
                    } else if (migrationState == DebugState.Failed) {
                        // Failed and FailedAgain both use the failed icon. They differ here only
                        // in the title string, and both use the shorter 40 dp gap because a longer
                        // description follows.
                        composer2.startReplaceGroup(1931718631);
                        IconKt.Icon(PainterResources_androidKt.painterResource(Drawables.ic_migration_failed, composer2, 0), (String) null, ModifiersKt.scaleWithFontSize(companion2, Dp.m3769constructorimpl(48), null, composer2, 54, 2), color.getWhite(), composer2, 3120, 0);
                        TextKt.Text(StringResources_androidKt.stringResource(Strings.migration_failed_title, composer2, 0), PaddingKt.m437paddingqDBjuR0$default(companion2, 0.0f, Dp.m3769constructorimpl(25), 0.0f, 0.0f, 13, null), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, titleTextStyle, composer2, 48, 0, 65532);
                        SpacerKt.Spacer(SizeKt.m469height3ABfNKs(companion2, Dp.m3769constructorimpl(40)), composer2, 6);
                        composer2.endReplaceGroup();
                        Unit unit3 = Unit.INSTANCE;
                    } else if (migrationState == DebugState.FailedAgain) {
                        // FailedAgain has its own group key even though its layout matches Failed.
                        // This lets moving between the two states replace the title cleanly.
                        composer2.startReplaceGroup(1932431073);
                        IconKt.Icon(PainterResources_androidKt.painterResource(Drawables.ic_migration_failed, composer2, 0), (String) null, ModifiersKt.scaleWithFontSize(companion2, Dp.m3769constructorimpl(48), null, composer2, 54, 2), color.getWhite(), composer2, 3120, 0);
                        TextKt.Text(StringResources_androidKt.stringResource(Strings.migration_failed_again_title, composer2, 0), PaddingKt.m437paddingqDBjuR0$default(companion2, 0.0f, Dp.m3769constructorimpl(25), 0.0f, 0.0f, 13, null), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, titleTextStyle, composer2, 48, 0, 65532);
                        SpacerKt.Spacer(SizeKt.m469height3ABfNKs(companion2, Dp.m3769constructorimpl(40)), composer2, 6);
                        composer2.endReplaceGroup();
                        Unit unit4 = Unit.INSTANCE;
                    } else {
                        // Any other migrationState reaches this branch, including null, since each
                        // comparison above is false for it. The empty group keeps the group
                        // structure balanced, and then NoWhenBranchMatchedException is thrown.
                        composer2.startReplaceGroup(-1184658150);
                        composer2.endReplaceGroup();
                        throw new NoWhenBranchMatchedException();
                    }
                    // Progress block: shown for Updating and Succeeded, inside one replace group
                    // so the bar and its trailing spacer appear or vanish together.
                    composer2.startReplaceGroup(-1184566481);
                    if (migrationState == DebugState.Updating || migrationState == DebugState.Succeeded) {
                        final float progressValue = progress;
                        // The percentage is truncated, not rounded: progress 0.456 gives (int)
                        // 45.6 = 45, and 1.0 gives 100. The number is formatted through the
                        // migration_progress string resource.
                        final String strStringResource = StringResources_androidKt.stringResource(Strings.migration_progress, new Object[]{Integer.valueOf((int) (progressValue * 100))}, composer2, 0);
                        long progressColor = color.getWhite();
                        long progressTrack = AppColors.getProgressTrack();
                        // Bar: full width, 8 dp of vertical padding, 6 dp tall. Mask 1 keeps the
                        // horizontal padding at its default.
                        Modifier modifierProgress = SizeKt.m469height3ABfNKs(PaddingKt.m439paddingVpY3zN4$default(SizeKt.fillMaxWidth$default(companion2, 0.0f, 1, null), 0.0f, Dp.m3769constructorimpl(8), 1, null), Dp.m3769constructorimpl(6));
                        composer2.startReplaceGroup(-1184541811);
                        // The semantics lambda is remembered and rebuilt only when the label
                        // string changes. Each new percentage therefore yields a fresh content
                        // description, while an unchanged one reuses the lambda.
                        boolean zChanged = composer2.changed(strStringResource);
                        Object objRememberedValue = composer2.rememberedValue();
                        if (zChanged || objRememberedValue == Composer.Companion.getEmpty()) {
                            // The progress text replaces the indicator's own semantics for accessibility.
                            objRememberedValue = (Function1<SemanticsPropertyReceiver, Unit>) receiver -> {
                                SemanticsPropertiesKt.setContentDescription(receiver, strStringResource);
                                return Unit.INSTANCE;
                            };
                            composer2.updateRememberedValue(objRememberedValue);
                        }
                        Function1 semantics = (Function1) objRememberedValue;
                        composer2.endReplaceGroup();
                        Modifier modifierSemantics = SemanticsModifierKt.clearAndSetSemantics(modifierProgress, semantics);
                        // A gap size of 0 dp passes no space between the filled indicator and the
                        // track.
                        float gapSize = Dp.m3769constructorimpl(0);
                        composer2.startReplaceGroup(-1184551187);
                        // progressProvider is rebuilt only when progress changes and captures the
                        // value at that moment. A provider made for 0.3 keeps returning 0.3 until
                        // a different progress recreates it.
                        boolean progressChanged = composer2.changed(progressValue);
                        Object objRememberedValue2 = composer2.rememberedValue();
                        if (progressChanged || objRememberedValue2 == Composer.Companion.getEmpty()) {
                            objRememberedValue2 = (Function0<Float>) () -> progressValue;
                            composer2.updateRememberedValue(objRememberedValue2);
                        }
                        Function0 progressProvider = (Function0) objRememberedValue2;
                        composer2.endReplaceGroup();
                        composer2.startReplaceGroup(-1184538972);
                        // The stop-indicator lambda has no key, so it is made on first composition
                        // and reused afterwards. It draws nothing, so no marker appears at the
                        // track's end.
                        Object objRememberedValue3 = composer2.rememberedValue();
                        if (objRememberedValue3 == Composer.Companion.getEmpty()) {
                            objRememberedValue3 = (Function1<DrawScope, Unit>) drawScope -> Unit.INSTANCE;
                            composer2.updateRememberedValue(objRememberedValue3);
                        }
                        Function1 drawStopIndicator = (Function1) objRememberedValue3;
                        composer2.endReplaceGroup();
                        // The indicator receives the provider, the semantics-cleared modifier,
                        // white for the bar and AppColors.getProgressTrack() for the track.
                        ProgressIndicatorKt.m2342LinearProgressIndicatorHfrb7xI(progressProvider, modifierSemantics, progressColor, progressTrack, 0, gapSize, drawStopIndicator, composer2, 1769856, 16);
                        // A 20 dp gap separates the bar from the description that follows.
                        SpacerKt.Spacer(SizeKt.m469height3ABfNKs(companion2, Dp.m3769constructorimpl(20)), composer2, 6);
                    }
                    composer2.endReplaceGroup();
                    // The description style is derived the same way as the title style, but starts
                    // from the theme option text style instead of the heading style.
                    TextStyle optionTextStyle = ThemeKt.getOptionTextStyle(composer2, 0);
                    long white2 = color.getWhite();
                    long lineHeight2 = TextUnitKt.m3908getSp0xMU5do(1.2d);
                    TextStyle bodyTextStyle = TextStyle.c(optionTextStyle, white2, 0L, null, null, null, null, null, 0L, null, null, null, 0L, null, null, null, textAlign.a(), 0, lineHeight2, null, null, null, 0, hyphens.a(), null, 12419070, null);
                    // Description block: Updating shows plain text, Succeeded adds a 90 dp gap
                    // after its text, and both failures render a combined markdown text. Any other
                    // value composes only an empty group here.
                    if (migrationState == DebugState.Updating) {
                        composer2.startReplaceGroup(1934527076);
                        TextKt.Text(StringResources_androidKt.stringResource(Strings.migration_updating_description, composer2, 0), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, bodyTextStyle, composer2, 0, 0, 65534);
                        composer2.endReplaceGroup();
                    } else if (migrationState == DebugState.Succeeded) {
                        composer2.startReplaceGroup(1934797923);
                        TextKt.Text(StringResources_androidKt.stringResource(Strings.migration_succeeded_description, composer2, 0), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, bodyTextStyle, composer2, 0, 0, 65534);
                        // The 90 dp gap gives the success description room above the continue
                        // button in the bottom bar.
                        SpacerKt.Spacer(SizeKt.m469height3ABfNKs(companion2, Dp.m3769constructorimpl(90)), composer2, 6);
                        composer2.endReplaceGroup();
                    } else if (migrationState == DebugState.Failed || migrationState == DebugState.FailedAgain) {
                        // Failed and FailedAgain share one description, so only the title and the
                        // buttons tell the two failure states apart.
                        composer2.startReplaceGroup(1935191964);
                        // Both strings go through MarkdownPreviewKt.toMarkdown, so description and
                        // hint arrive as AnnotatedStrings whose spans survive when they are
                        // appended to the builder.
                        AnnotatedString failedDescription = MarkdownPreviewKt.toMarkdown(StringResources_androidKt.stringResource(Strings.migration_failed_description, composer2, 0), composer2, 0);
                        AnnotatedString failedHint = MarkdownPreviewKt.toMarkdown(StringResources_androidKt.stringResource(Strings.migration_failed_hint, composer2, 0), composer2, 0);
                        // indent comes from the current LocalDensity for 10 dp. It is used for
                        // both the first line and the following lines, so the whole hint paragraph
                        // is inset, not just its opening line.
                        long indent = ((Density) composer2.consume(CompositionLocalsKt.getLocalDensity())).T(Dp.m3769constructorimpl(10));
                        AnnotatedString.Builder builder = new AnnotatedString.Builder(0, 1, null);
                        builder.append(failedDescription);
                        builder.append("\n");
                        // The hint is indented as its own paragraph below the description.
                        int iPushStyle = builder.pushStyle(new ParagraphStyle(0, 0, 0L, new TextIndent(indent, indent, null), null, null, 0, 0, null, 503, null));
                        // The try/finally makes pop run even if append throws. pop(iPushStyle)
                        // closes exactly the paragraph style pushed above, leaving the builder's
                        // style stack balanced before toAnnotatedString.
                        try {
                            builder.append(failedHint);
                        } finally {
                            builder.pop(iPushStyle);
                        }
                        // The assembled text is drawn with bodyTextStyle plus an explicit
                        // alignment argument, and a 40 dp gap follows.
                        TextKt.Text(builder.toAnnotatedString(), null, 0L, 0L, null, null, null, 0L, null, TextAlign.h(textAlign.d()), 0L, 0, false, 0, 0, null, null, bodyTextStyle, composer2, 0, 0, 130558);
                        SpacerKt.Spacer(SizeKt.m469height3ABfNKs(companion2, Dp.m3769constructorimpl(40)), composer2, 6);
                        composer2.endReplaceGroup();
                    } else {
                        composer2.startReplaceGroup(-1184454715);
                        composer2.endReplaceGroup();
                    }
                    // Closes the inner scrolling column first, then the outer padded column. The
                    // order mirrors the two startReusableNode calls, and dropping either call
                    // would leave the node stack unbalanced.
                    composer2.endNode();
                    composer2.endNode();
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
            }, composerStartRestartGroup, 54), composerStartRestartGroup, 805306752, 443);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // endRestartGroup returns a scope only when this composition read something that can
        // invalidate it. The scope re-runs the function with the same captured arguments. changed
        // | 1 sets bit 0, which fails the skip test above, so the re-run always executes the body.
        ScopeUpdateScope scopeUpdateScope = composerStartRestartGroup.endRestartGroup();
        if (scopeUpdateScope != null) {
            scopeUpdateScope.updateScope((recomposer, ignored) -> {
                RealmMigrationComponent(onAppStart, onAppReset, onRetryMigration, isTablet, isLandscape, scrollState, progress, migrationState, recomposer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * Shows buttons for the finished states: continue on Succeeded, retry on Failed, and retry
     * plus reset on FailedAgain. Updating and any other value show nothing. Each remembered click
     * lambda is tied to the dirty bits that say whether its callback changed.
     */
    public static final void RealmMigrationComponentButtons(final Function0<Unit> onAppStart, final Function0<Unit> onAppReset, final Function0<Unit> onRetryMigration, final DebugState migrationState, Composer composer, final int changed) {
        int dirty;
        Composer composerStartRestartGroup = composer.startRestartGroup(-149520643);
        // Same flag layout as the component: onAppStart uses bits 1-3, onAppReset 4-6,
        // onRetryMigration 7-9 and migrationState 10-12, each marked 4, 32, 256 or 2048 when
        // changed.
        if ((changed & 6) == 0) {
            dirty = (composerStartRestartGroup.changedInstance(onAppStart) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 48) == 0) {
            dirty |= composerStartRestartGroup.changedInstance(onAppReset) ? 32 : 16;
        }
        if ((changed & 384) == 0) {
            dirty |= composerStartRestartGroup.changedInstance(onRetryMigration) ? 256 : 128;
        }
        if ((changed & 3072) == 0) {
            dirty |= composerStartRestartGroup.changed(migrationState) ? 2048 : 1024;
        }
        // 1170 is the "same" bit of all four parameters, and mask 1171 also requires bit 0 clear.
        // Any changed callback or state, or a forced recompose, runs the body.
        if ((dirty & 1171) == 1170 && composerStartRestartGroup.getSkipping()) {
            composerStartRestartGroup.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-149520643, dirty, -1, "com.example.mail.ui.migration.realm.compose.RealmMigrationComponentButtons (RealmMigrationScreen.kt:294)");
            }
            // Each branch has its own replace-group key. Moving from Failed to FailedAgain
            // replaces the one-button column with the two-button column instead of patching it.
            if (migrationState == DebugState.Succeeded) {
                composerStartRestartGroup.startReplaceGroup(-865489290);
                Modifier.Companion companion = Modifier.Companion;
                // The column is IntrinsicSize.Max wide and each button fills that width, so the
                // buttons match the widest child rather than the screen. There is a 12 dp top
                // padding, and mask 13 leaves the other sides at their defaults.
                Modifier modifierPadding = PaddingKt.m437paddingqDBjuR0$default(IntrinsicKt.width(companion, IntrinsicSize.Max), 0.0f, Dp.m3769constructorimpl(12), 0.0f, 0.0f, 13, null);
                Alignment.Horizontal centerHorizontally = Alignment.Companion.getCenterHorizontally();
                MeasurePolicy measurePolicyColumnMeasurePolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), centerHorizontally, composerStartRestartGroup, 48);
                int computeHash = ComposablesKt.getCurrentCompositeKeyHash(composerStartRestartGroup, 0);
                CompositionLocalMap currentCompositionLocalMap = composerStartRestartGroup.getCurrentCompositionLocalMap();
                Modifier modifierMaterialize = ComposedModifierKt.materialize(composerStartRestartGroup, modifierPadding);
                ComposeUiNode.Companion companion3 = ComposeUiNode.Companion;
                Function0<ComposeUiNode> constructor = companion3.getConstructor();
                if (composerStartRestartGroup.getApplier() == null) {
                    ComposablesKt.invalidApplier();
                }
                composerStartRestartGroup.startReusableNode();
                if (composerStartRestartGroup.getInserting()) {
                    composerStartRestartGroup.createNode(constructor);
                } else {
                    composerStartRestartGroup.useNode();
                }
                Composer composerUpdater = Updater.m2520constructorimpl(composerStartRestartGroup);
                Updater.m2527setimpl(composerUpdater, measurePolicyColumnMeasurePolicy, companion3.getSetMeasurePolicy());
                Updater.m2527setimpl(composerUpdater, currentCompositionLocalMap, companion3.getSetResolvedCompositionLocals());
                Function2<ComposeUiNode, Integer, Unit> setCompositeKeyHash = companion3.getSetCompositeKeyHash();
                if (composerUpdater.getInserting() || !Intrinsics.areEqual(composerUpdater.rememberedValue(), Integer.valueOf(computeHash))) {
                    composerUpdater.updateRememberedValue(Integer.valueOf(computeHash));
                    composerUpdater.apply(Integer.valueOf(computeHash), setCompositeKeyHash);
                }
                Updater.m2527setimpl(composerUpdater, modifierMaterialize, companion3.getSetModifier());
                ColumnScopeInstance columnScopeInstance = ColumnScopeInstance.INSTANCE;
                // The continue label is resolved on every composition and passed to PrimaryButton.
                String strStringResource = StringResources_androidKt.stringResource(Strings.migration_continue, composerStartRestartGroup, 0);
                Modifier modifierFillMaxWidth = SizeKt.fillMaxWidth$default(companion, 0.0f, 1, null);
                composerStartRestartGroup.startReplaceGroup(-437545364);
                // (dirty & 14) == 4 is true only when onAppStart was marked changed. Then, or when
                // nothing is remembered yet, the lambda is rebuilt around the new callback;
                // otherwise the remembered instance is reused.
                boolean zChanged = (dirty & 14) == 4;
                Object objRememberedValue = composerStartRestartGroup.rememberedValue();
                if (zChanged || objRememberedValue == Composer.Companion.getEmpty()) {
                    objRememberedValue = (Function0<Unit>) () -> {
                        onAppStart.invoke();
                        return Unit.INSTANCE;
                    };
                    composerStartRestartGroup.updateRememberedValue(objRememberedValue);
                }
                Function0 onSpace = (Function0) objRememberedValue;
                composerStartRestartGroup.endReplaceGroup();
                // onAppStart is passed directly as the click handler and also reaches spaceAsEnter
                // through onSpace. (dirty << 3) & 112 moves onAppStart's bits 1-3 up to 4-6, the
                // slot of PrimaryButton's second parameter, so the callee reuses this comparison;
                // 12607488 is ORed in for the other arguments.
                PrimaryButtonKt.PrimaryButton(ModifiersKt.spaceAsEnter(modifierFillMaxWidth, onSpace, composerStartRestartGroup, 6), onAppStart, false, strStringResource, "realm_to_room_migration_continue_button", null, false, Color.Companion.getWhite(), AppColors.getButtonText(), 0L, AppColors.getBackground(), 0L, composerStartRestartGroup, ((dirty << 3) & 112) | 12607488, 0, 2660);
                // endNode closes the column before its replace group ends; nodes must close inside
                // the group that opened them.
                composerStartRestartGroup.endNode();
                composerStartRestartGroup.endReplaceGroup();
                Unit unit = Unit.INSTANCE;
            } else if (migrationState == DebugState.Failed) {
                // Failed shows a single retry button in the same intrinsic-width column as the
                // continue button.
                composerStartRestartGroup.startReplaceGroup(-864582447);
                Modifier.Companion companion4 = Modifier.Companion;
                Modifier modifierPadding2 = PaddingKt.m437paddingqDBjuR0$default(IntrinsicKt.width(companion4, IntrinsicSize.Max), 0.0f, Dp.m3769constructorimpl(12), 0.0f, 0.0f, 13, null);
                Alignment.Horizontal centerHorizontally2 = Alignment.Companion.getCenterHorizontally();
                MeasurePolicy measurePolicyColumnMeasurePolicy2 = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), centerHorizontally2, composerStartRestartGroup, 48);
                int computeHash2 = ComposablesKt.getCurrentCompositeKeyHash(composerStartRestartGroup, 0);
                CompositionLocalMap currentCompositionLocalMap2 = composerStartRestartGroup.getCurrentCompositionLocalMap();
                Modifier modifierMaterialize2 = ComposedModifierKt.materialize(composerStartRestartGroup, modifierPadding2);
                ComposeUiNode.Companion companion6 = ComposeUiNode.Companion;
                Function0<ComposeUiNode> constructor2 = companion6.getConstructor();
                if (composerStartRestartGroup.getApplier() == null) {
                    ComposablesKt.invalidApplier();
                }
                composerStartRestartGroup.startReusableNode();
                if (composerStartRestartGroup.getInserting()) {
                    composerStartRestartGroup.createNode(constructor2);
                } else {
                    composerStartRestartGroup.useNode();
                }
                Composer composerUpdater2 = Updater.m2520constructorimpl(composerStartRestartGroup);
                Updater.m2527setimpl(composerUpdater2, measurePolicyColumnMeasurePolicy2, companion6.getSetMeasurePolicy());
                Updater.m2527setimpl(composerUpdater2, currentCompositionLocalMap2, companion6.getSetResolvedCompositionLocals());
                Function2<ComposeUiNode, Integer, Unit> setCompositeKeyHash2 = companion6.getSetCompositeKeyHash();
                if (composerUpdater2.getInserting() || !Intrinsics.areEqual(composerUpdater2.rememberedValue(), Integer.valueOf(computeHash2))) {
                    composerUpdater2.updateRememberedValue(Integer.valueOf(computeHash2));
                    composerUpdater2.apply(Integer.valueOf(computeHash2), setCompositeKeyHash2);
                }
                Updater.m2527setimpl(composerUpdater2, modifierMaterialize2, companion6.getSetModifier());
                ColumnScopeInstance columnScopeInstance2 = ColumnScopeInstance.INSTANCE;
                String strStringResource2 = StringResources_androidKt.stringResource(Strings.migration_retry, composerStartRestartGroup, 0);
                Modifier modifierFillMaxWidth2 = SizeKt.fillMaxWidth$default(companion4, 0.0f, 1, null);
                composerStartRestartGroup.startReplaceGroup(-437515758);
                // (dirty & 896) == 256 tests onRetryMigration's bits 7-9 for "changed" and
                // rebuilds the remembered lambda only then or on first composition.
                boolean zChanged2 = (dirty & 896) == 256;
                Object objRememberedValue2 = composerStartRestartGroup.rememberedValue();
                if (zChanged2 || objRememberedValue2 == Composer.Companion.getEmpty()) {
                    objRememberedValue2 = (Function0<Unit>) () -> {
                        onRetryMigration.invoke();
                        return Unit.INSTANCE;
                    };
                    composerStartRestartGroup.updateRememberedValue(objRememberedValue2);
                }
                Function0 onSpace2 = (Function0) objRememberedValue2;
                composerStartRestartGroup.endReplaceGroup();
                Modifier modifierSpaceAsEnter = ModifiersKt.spaceAsEnter(modifierFillMaxWidth2, onSpace2, composerStartRestartGroup, 6);
                Color.Companion companion7 = Color.Companion;
                // (dirty >> 3) & 112 shifts onRetryMigration's bits 7-9 down to 4-6 so they line
                // up with PrimaryButton's click parameter; a changed callback's 256 becomes 32.
                // Both colour arguments here are white.
                PrimaryButtonKt.PrimaryButton(modifierSpaceAsEnter, onRetryMigration, false, strStringResource2, "realm_to_room_migration_retry_button", null, false, companion7.getWhite(), companion7.getWhite(), 0L, AppColors.getBackground(), 0L, composerStartRestartGroup, ((dirty >> 3) & 112) | 113270784, 0, 2660);
                composerStartRestartGroup.endNode();
                composerStartRestartGroup.endReplaceGroup();
                Unit unit2 = Unit.INSTANCE;
            } else if (migrationState == DebugState.FailedAgain) {
                // FailedAgain offers retry plus reset. The retry part repeats the Failed branch,
                // with its own group keys for the remembered lambdas.
                composerStartRestartGroup.startReplaceGroup(-863644511);
                Modifier.Companion companion8 = Modifier.Companion;
                Modifier modifierWidth = IntrinsicKt.width(companion8, IntrinsicSize.Max);
                // spacing serves as both the column's top padding and the gap between retry and
                // reset, keeping the two spaces equal at 12 dp.
                float spacing = 12;
                Modifier modifierPadding3 = PaddingKt.m437paddingqDBjuR0$default(modifierWidth, 0.0f, Dp.m3769constructorimpl(spacing), 0.0f, 0.0f, 13, null);
                Alignment.Horizontal centerHorizontally3 = Alignment.Companion.getCenterHorizontally();
                MeasurePolicy measurePolicyColumnMeasurePolicy3 = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), centerHorizontally3, composerStartRestartGroup, 48);
                int computeHash3 = ComposablesKt.getCurrentCompositeKeyHash(composerStartRestartGroup, 0);
                CompositionLocalMap currentCompositionLocalMap3 = composerStartRestartGroup.getCurrentCompositionLocalMap();
                Modifier modifierMaterialize3 = ComposedModifierKt.materialize(composerStartRestartGroup, modifierPadding3);
                ComposeUiNode.Companion companion10 = ComposeUiNode.Companion;
                Function0<ComposeUiNode> constructor3 = companion10.getConstructor();
                if (composerStartRestartGroup.getApplier() == null) {
                    ComposablesKt.invalidApplier();
                }
                composerStartRestartGroup.startReusableNode();
                if (composerStartRestartGroup.getInserting()) {
                    composerStartRestartGroup.createNode(constructor3);
                } else {
                    composerStartRestartGroup.useNode();
                }
                Composer composerUpdater3 = Updater.m2520constructorimpl(composerStartRestartGroup);
                Updater.m2527setimpl(composerUpdater3, measurePolicyColumnMeasurePolicy3, companion10.getSetMeasurePolicy());
                Updater.m2527setimpl(composerUpdater3, currentCompositionLocalMap3, companion10.getSetResolvedCompositionLocals());
                Function2<ComposeUiNode, Integer, Unit> setCompositeKeyHash3 = companion10.getSetCompositeKeyHash();
                if (composerUpdater3.getInserting() || !Intrinsics.areEqual(composerUpdater3.rememberedValue(), Integer.valueOf(computeHash3))) {
                    composerUpdater3.updateRememberedValue(Integer.valueOf(computeHash3));
                    composerUpdater3.apply(Integer.valueOf(computeHash3), setCompositeKeyHash3);
                }
                Updater.m2527setimpl(composerUpdater3, modifierMaterialize3, companion10.getSetModifier());
                ColumnScopeInstance columnScopeInstance3 = ColumnScopeInstance.INSTANCE;
                String strStringResource3 = StringResources_androidKt.stringResource(Strings.migration_retry, composerStartRestartGroup, 0);
                Modifier modifierFillMaxWidth3 = SizeKt.fillMaxWidth$default(companion8, 0.0f, 1, null);
                composerStartRestartGroup.startReplaceGroup(-437486190);
                // Same onRetryMigration test as the Failed branch. This separate group keeps its
                // own remembered lambda.
                boolean zChanged3 = (dirty & 896) == 256;
                Object objRememberedValue3 = composerStartRestartGroup.rememberedValue();
                if (zChanged3 || objRememberedValue3 == Composer.Companion.getEmpty()) {
                    objRememberedValue3 = (Function0<Unit>) () -> {
                        onRetryMigration.invoke();
                        return Unit.INSTANCE;
                    };
                    composerStartRestartGroup.updateRememberedValue(objRememberedValue3);
                }
                Function0 onSpace3 = (Function0) objRememberedValue3;
                composerStartRestartGroup.endReplaceGroup();
                Modifier modifierSpaceAsEnter2 = ModifiersKt.spaceAsEnter(modifierFillMaxWidth3, onSpace3, composerStartRestartGroup, 6);
                Color.Companion companion11 = Color.Companion;
                PrimaryButtonKt.PrimaryButton(modifierSpaceAsEnter2, onRetryMigration, false, strStringResource3, "realm_to_room_migration_retry_button", null, false, companion11.getWhite(), companion11.getWhite(), 0L, AppColors.getBackground(), 0L, composerStartRestartGroup, ((dirty >> 3) & 112) | 113270784, 0, 2660);
                // The 12 dp spacer separates retry from reset, inside the same column so both stay
                // the same width.
                SpacerKt.Spacer(SizeKt.m469height3ABfNKs(companion8, Dp.m3769constructorimpl(spacing)), composerStartRestartGroup, 6);
                // The reset label is the same migration_reset string used as the dialog title in
                // RealmMigrationScreen.
                String strStringResource4 = StringResources_androidKt.stringResource(Strings.migration_reset, composerStartRestartGroup, 0);
                Modifier modifierFillMaxWidth4 = SizeKt.fillMaxWidth$default(companion8, 0.0f, 1, null);
                composerStartRestartGroup.startReplaceGroup(-437465588);
                // onAppReset's bits already sit at 4-6, the second-parameter slot of
                // SecondaryButton, so resetBits is passed unshifted. A value of 32 means the
                // callback changed and the remembered lambda is rebuilt.
                int resetBits = dirty & 112;
                boolean zChanged4 = resetBits == 32;
                Object objRememberedValue4 = composerStartRestartGroup.rememberedValue();
                if (zChanged4 || objRememberedValue4 == Composer.Companion.getEmpty()) {
                    objRememberedValue4 = (Function0<Unit>) () -> {
                        onAppReset.invoke();
                        return Unit.INSTANCE;
                    };
                    composerStartRestartGroup.updateRememberedValue(objRememberedValue4);
                }
                Function0 onSpace4 = (Function0) objRememberedValue4;
                composerStartRestartGroup.endReplaceGroup();
                // The reset button's click and space handlers both end in onAppReset. resetBits is
                // ORed with 905994240 for the remaining arguments.
                SecondaryButtonKt.SecondaryButton(ModifiersKt.spaceAsEnter(modifierFillMaxWidth4, onSpace4, composerStartRestartGroup, 6), onAppReset, false, strStringResource4, "realm_to_room_migration_reset_button", null, AppColors.getBackground(), AppColors.getButtonBorder(), companion11.getWhite(), companion11.getWhite(), composerStartRestartGroup, resetBits | 905994240, 36);
                composerStartRestartGroup.endNode();
                composerStartRestartGroup.endReplaceGroup();
                Unit unit3 = Unit.INSTANCE;
            } else {
                // Updating and any unlisted state compose an empty group and no buttons. Unlike
                // the title block in RealmMigrationComponent, this branch does not throw.
                composerStartRestartGroup.startReplaceGroup(-862115901);
                composerStartRestartGroup.endReplaceGroup();
                Unit unit4 = Unit.INSTANCE;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // Same restart-scope registration as in RealmMigrationComponent: the re-run receives the
        // same arguments with bit 0 set, so it does not skip.
        ScopeUpdateScope scopeUpdateScope = composerStartRestartGroup.endRestartGroup();
        if (scopeUpdateScope != null) {
            scopeUpdateScope.updateScope((recomposer, ignored) -> {
                RealmMigrationComponentButtons(onAppStart, onAppReset, onRetryMigration, migrationState, recomposer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * Entry point for the screen. It subscribes to the view model's state, forwards progress and
     * DebugState to the component, and adds the reset dialog while a retry is requested.
     */
    public static final void RealmMigrationScreen(final RealmMigrationViewModel realmMigrationViewModel, final Function0<Unit> onAppStart, final Function0<Unit> onAppReset, final Function0<Unit> onRetryMigration, final boolean isTablet, final boolean isLandscape, Composer composer, final int changed) {
        int dirty;
        // A null view model or callback throws here, before any group is started. isTablet and
        // isLandscape are primitives and need no check.
        Intrinsics.checkNotNullParameter(realmMigrationViewModel, "realmMigrationViewModel");
        Intrinsics.checkNotNullParameter(onAppStart, "onAppStart");
        Intrinsics.checkNotNullParameter(onAppReset, "onAppReset");
        Intrinsics.checkNotNullParameter(onRetryMigration, "onRetryMigration");
        Composer composerStartRestartGroup = composer.startRestartGroup(-1028187199);
        // Six parameters, three bits each from bit 1: the view model in bits 1-3, then onAppStart,
        // onAppReset, onRetryMigration, isTablet and isLandscape.
        if ((changed & 6) == 0) {
            dirty = (composerStartRestartGroup.changedInstance(realmMigrationViewModel) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 48) == 0) {
            dirty |= composerStartRestartGroup.changedInstance(onAppStart) ? 32 : 16;
        }
        if ((changed & 384) == 0) {
            dirty |= composerStartRestartGroup.changedInstance(onAppReset) ? 256 : 128;
        }
        if ((changed & 3072) == 0) {
            dirty |= composerStartRestartGroup.changedInstance(onRetryMigration) ? 2048 : 1024;
        }
        if ((changed & 24576) == 0) {
            dirty |= composerStartRestartGroup.changed(isTablet) ? 16384 : 8192;
        }
        if ((changed & 196608) == 0) {
            dirty |= composerStartRestartGroup.changed(isLandscape) ? 131072 : 65536;
        }
        // 74898 is the "same" bit of all six parameters with bit 0 clear. Because the state is
        // collected inside the body, new emissions still recompose this function even when its
        // arguments match.
        if ((dirty & 74899) == 74898 && composerStartRestartGroup.getSkipping()) {
            composerStartRestartGroup.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1028187199, dirty, -1, "com.example.mail.ui.migration.realm.compose.RealmMigrationScreen (RealmMigrationScreen.kt:67)");
            }
            // collectAsState subscribes to realmMigrationViewModel.getState(). Each emission
            // updates the returned State, which recomposes this scope.
            State stateCollectAsState = SnapshotStateKt.collectAsState(realmMigrationViewModel.getState(), null, composerStartRestartGroup, 0, 1);
            // rememberScrollState(0) creates the scroll position once, at the top, and keeps it
            // across recompositions. (dirty >> 3) & 65534 drops the view model's bits, so
            // onAppStart's bits 4-6 land on bits 1-3, keeping five parameters' bits and clearing
            // bit 0. The component compares scrollState, progress and migrationState itself.
            RealmMigrationComponent(onAppStart, onAppReset, onRetryMigration, isTablet, isLandscape, ScrollKt.rememberScrollState(0, composerStartRestartGroup, 0, 1), RealmMigrationScreen$lambda$0(stateCollectAsState).getProgress(), RealmMigrationScreen$lambda$0(stateCollectAsState).getState(), composerStartRestartGroup, (dirty >> 3) & 65534);
            // The dialog is composed after the component, and only while isRetryRequested is true.
            // Once the view model clears that flag, the next recomposition removes it.
            if (RealmMigrationScreen$lambda$0(stateCollectAsState).isRetryRequested()) {
                // The four dialog strings are resolved every time the dialog is composed, so a
                // change of locale or configuration is picked up on the next recomposition.
                String strStringResource = StringResources_androidKt.stringResource(Strings.migration_reset, composerStartRestartGroup, 0);
                String strStringResource2 = StringResources_androidKt.stringResource(Strings.migration_reset_dialog_message, composerStartRestartGroup, 0);
                String strStringResource3 = StringResources_androidKt.stringResource(Strings.migration_reset_dialog_confirm, composerStartRestartGroup, 0);
                String strStringResource4 = StringResources_androidKt.stringResource(Strings.migration_reset_dialog_cancel, composerStartRestartGroup, 0);
                composerStartRestartGroup.startReplaceGroup(-165418418);
                // Both dialog callbacks are remembered and rebuilt whenever changedInstance
                // reports a different view model, so they always call the current instance.
                boolean zChanged = composerStartRestartGroup.changedInstance(realmMigrationViewModel);
                Object objRememberedValue = composerStartRestartGroup.rememberedValue();
                if (zChanged || objRememberedValue == Composer.Companion.getEmpty()) {
                    // The Boolean argument is ignored; confirming always calls deleteRealmDatabase.
                    // The lambda is kept until the view model instance changes.
                    objRememberedValue = (Function1<Boolean, Unit>) confirmed -> {
                        realmMigrationViewModel.deleteRealmDatabase();
                        return Unit.INSTANCE;
                    };
                    composerStartRestartGroup.updateRememberedValue(objRememberedValue);
                }
                Function1 function1 = (Function1) objRememberedValue;
                composerStartRestartGroup.endReplaceGroup();
                composerStartRestartGroup.startReplaceGroup(-165414924);
                boolean zChanged2 = composerStartRestartGroup.changedInstance(realmMigrationViewModel);
                Object objRememberedValue2 = composerStartRestartGroup.rememberedValue();
                if (zChanged2 || objRememberedValue2 == Composer.Companion.getEmpty()) {
                    // Dismissing always calls resetState, whatever the argument.
                    objRememberedValue2 = (Function1<Boolean, Unit>) dismissed -> {
                        realmMigrationViewModel.resetState();
                        return Unit.INSTANCE;
                    };
                    composerStartRestartGroup.updateRememberedValue(objRememberedValue2);
                }
                Function1 function2 = (Function1) objRememberedValue2;
                composerStartRestartGroup.endReplaceGroup();
                // AppDialog receives the title, message, confirm and cancel strings together with
                // the two remembered callbacks. null and false are passed for its other
                // parameters.
                AppDialogKt.AppDialog(null, strStringResource, null, strStringResource2, null, strStringResource3, strStringResource4, null, null, null, function1, false, function2, false, null, false, null, composerStartRestartGroup, 0, 48, 123797);
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // Registers the re-run with all six original arguments and bit 0 set, so a state change
        // invalidating this scope composes the body again.
        ScopeUpdateScope scopeUpdateScope = composerStartRestartGroup.endRestartGroup();
        if (scopeUpdateScope != null) {
            scopeUpdateScope.updateScope((recomposer, ignored) -> {
                RealmMigrationScreen(realmMigrationViewModel, onAppStart, onAppReset, onRetryMigration, isTablet, isLandscape, recomposer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * Returns the current value of the collected State cast to FolderListState. Reading it during
     * composition is what ties the calling scope to later emissions, and the cast requires the
     * flow to emit FolderListState.
     */
    public static final FolderListState RealmMigrationScreen$lambda$0(State state) {
        return (FolderListState) state.getValue();
    }

    /**
     * Forwards all arguments, including the changed flags, unchanged to
     * RealmMigrationComponentButtons. The bottom-bar lambda calls it with changed 0, so every
     * argument is compared there.
     */
    public static final void RealmMigrationComponentButtonsDirect(Function0 onAppStart, Function0 onAppReset, Function0 onRetryMigration, DebugState migrationState, Composer composer, int changed) {
        RealmMigrationComponentButtons(onAppStart, onAppReset, onRetryMigration, migrationState, composer, changed);
    }
}
