/*
 * Builds the composer's attachment UI: a bottom sheet whose four rows launch camera, video,
 * gallery or file pickers and report the resulting URIs, and a section showing attachments in a
 * fixed-column grid that ends with an add tile. AttachmentSection reads the list from its
 * provider, sums sizes for the header, appends a placeholder and passes the items to
 * GridItemContentLambda, which picks the tile composable per entry. One selection state, an
 * attachment index or null, is shared by all tiles: a first tap selects, and a tap on the selected
 * tile removes it and clears the state.
 */
package app.compose2;

import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.compose.ui.graphics.drawscope.Stroke;

import androidx.compose.foundation.CanvasKt;
import androidx.compose.foundation.ImageKt;

import kotlin.jvm.internal.Intrinsics;

import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.foundation.layout.WindowInsetsPaddingKt;
import androidx.compose.foundation.layout.WindowInsetsSizeKt;
import androidx.compose.foundation.layout.WindowInsets_androidKt;

import androidx.compose.foundation.lazy.grid.GridCells;
import androidx.compose.foundation.lazy.grid.LazyGridDslKt;
import androidx.compose.foundation.lazy.grid.LazyGridScope;
import androidx.compose.foundation.lazy.grid.LazyGridState;
import androidx.compose.foundation.lazy.grid.LazyGridStateKt;

import androidx.compose.foundation.shape.RoundedCornerShapeKt;

import androidx.compose.ui.layout.ContentScale;
import androidx.compose.ui.layout.MeasurePolicy;

import androidx.compose.ui.node.ComposeUiNode;

import androidx.compose.ui.platform.CompositionLocalsKt;

import androidx.compose.ui.res.ColorResources_androidKt;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.res.StringResources_androidKt;

import androidx.compose.ui.semantics.SemanticsModifierKt;
import androidx.compose.ui.semantics.SemanticsPropertiesKt;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

import androidx.compose.ui.text.TextStyle;

import androidx.compose.material3.IconKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.TextKt;
import androidx.compose.material3.RippleKt;

import android.content.ActivityNotFoundException;
import android.content.res.Configuration;
import android.net.Uri;

import androidx.compose.animation.EnterExitTransitionKt;
import androidx.compose.foundation.ClickableKt;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.compose.ui.platform.TestTagKt;

import debug.DebugLog;

import app.uicommon.composable.FontScaleThreshold;
import app.uicommon.composable.BrandDividerKt;
import app.uicommon.composable.FontScaleContentKt;
import app.uicommon.composable.ImageLoader;

import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ProvidedValue;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.Updater;

import androidx.activity.compose.ActivityResultRegistryKt;
import androidx.activity.compose.ManagedActivityResultLauncher;

import app.attachments.ByteFormatter;

import androidx.activity.result.PickVisualMediaRequestKt;
import androidx.activity.result.contract.ActivityResultContracts;

import androidx.activity.result.contract.ActivityResultContracts.GetMultipleContents;
import androidx.activity.result.contract.ActivityResultContracts.PickMultipleVisualMedia;
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia;

import java.util.Collection;
import java.util.List;

import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.Dp;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import mail.model2.AttachmentEntity;
import mail.model2.AttachmentType;
import mail.model2.ContentStatus;

import app.ui.modifiers.ModifiersKt;

import androidx.compose.runtime.saveable.RememberSaveableKt;

import kotlin.collections.CollectionsKt;

import androidx.compose.ui.Alignment;

import app.resources.ColorTokens;
import app.resources.DrawableIds;
import resources.PluralStringIds;
import app.resources.StringIds;

import mail.uicommon.resources.AppColors;
import mail.uicommon.resources.DarkThemeKt;
import mail.uicommon.resources.TextStylesKt;

import tokens.ImageItemDefaults;
import ui.LocalDimensions;

import androidx.compose.ui.draw.AlphaKt;

import androidx.compose.ui.geometry.CornerRadiusKt;

import androidx.compose.ui.graphics.PathEffect;
import androidx.compose.ui.graphics.StrokeCap;
import androidx.compose.ui.graphics.StrokeJoin;

import androidx.compose.animation.AnimatedVisibilityKt;
import androidx.compose.ui.text.style.TextAlign;
import androidx.compose.ui.text.style.TextOverflow;

/**
 * Holds only static members: six composables, the helper methods their lambdas call, and their
 * recompose entry points. Every composable here builds dirty from changed with one three-bit slot
 * per parameter starting at bit 1, taking the higher code (4 shifted into place) or the lower code
 * (2 shifted) from a composer query when the slot is empty. After its body, each registers a
 * recompose method that reruns it with bit 0 added to the original changed value.
 */
public abstract class ComposeMailAttachmentsKt {
    /**
     * Draws the add tile. A canvas filling the box traces the border with the stroke and colour
     * computed here, and a column on top of it holds an 18 dp font-scaled icon and the content
     * chosen by fontScaleContent. The whole box is clickable and forwards to onAddAttachmentClick.
     * The test tag compose_mail_add_attachment is applied to the caller's modifier before the
     * click handler.
     */
    public static final void AddAttachmentItem(Modifier modifier, Function0 onAddAttachmentClick, Composer parentComposer,
            int changed) {
        int dirty = changed;
        // A null modifier or callback makes checkNotNullParameter throw NullPointerException
        // before any composer call.
        Intrinsics.checkNotNullParameter(modifier, "modifier");
        Intrinsics.checkNotNullParameter(onAddAttachmentClick, "onAddAttachmentClick");
        Composer composer = parentComposer.h(-1428741361);
        // Slots: modifier in bits 1–3 (codes 4 or 2), onAddAttachmentClick in bits 4–6 (32 or 16).
        // A slot the caller already filled is kept; only an empty slot is computed from the
        // composer's boolean.
        if ((changed & 6) == 0) {
            dirty = (composer.R(modifier) ? 4 : 2) | changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composer.C(onAddAttachmentClick) ? 32 : 16;
        }
        // Mask 0x13 covers bit 0 and the low code bit of both slots; 18 means bit 0 is clear and
        // both slots hold the lower codes 2 and 16. Only in that case, and with composer.i() true,
        // does the J() branch replace the body; a single higher code or bit 0 set runs everything
        // below.
        if ((dirty & 0x13) == 18 && composer.i()) {
            composer.J();
        } else {
            if (ComposerKt.H()) {
                ComposerKt.Q(-1428741361, dirty, -1,
                        "de.meldalio.mail.ui.mail.composemail.compose.component.AddAttachmentItem (ComposeMailAttachments.kt:345)");
            }
            // Stroke width in pixels is 1.5 dp times the density from the composition local, e.g.
            // 1.5 × 2.0 = 3.0 px. It is recomputed on every run of the body.
            float strokeWidth = Dp.l((float) 1.5) * ((Density) composer.t(CompositionLocalsKt.e())).getDensity();
            // The intervals {10, 15} and phase 0 are raw floats, not multiplied by density like
            // the width above.
            PathEffect dashEffect = PathEffect.Companion.b(new float[]{10.0F, 15.0F}, 0.0F);
            int cap = StrokeCap.Companion.b();
            int join = StrokeJoin.Companion.c();
            Stroke stroke = new Stroke(strokeWidth, 0.0F, cap, join, dashEffect, 2, null);
            composer.S(-2145974777);
            long borderColor;
            // Border colour per theme: the ColorTokens.addAttachmentBorder resource in light
            // theme, AppColors.darkModeBorder() in dark theme.
            if (!DarkThemeKt.isDarkTheme(composer, 0)) {
                borderColor = ColorResources_androidKt.a(ColorTokens.addAttachmentBorder, composer, 0);
            } else {
                borderColor = AppColors.darkModeBorder();
            }
            composer.M();
            Modifier taggedModifier = TestTagKt.a(modifier, "compose_mail_add_attachment");
            composer.S(-2145967701);
            // The click lambda is remade only when the onAddAttachmentClick slot (mask 0x70) holds
            // the higher code 32, or when the value read through composer.A() equals
            // Composer.Companion.a(). Otherwise the earlier lambda is reused, so the click target
            // changes only with the callback.
            int clickChanged = (dirty & 0x70) == 32 ? 1 : 0;
            Object clickValue = composer.A();
            if (clickChanged != 0 || clickValue == Composer.Companion.a()) {
                clickValue = (Function0<Unit>) () -> addAttachmentItemClick(onAddAttachmentClick);
                composer.q(clickValue);
            }
            Function0 onClick = (Function0) clickValue;
            composer.M();
            // Click handling wraps the tagged caller modifier, so the clickable area is whatever
            // size the caller gives the tile.
            Modifier clickableModifier = ClickableKt.d(taggedModifier, false, null, null, onClick, 7, null);
            Alignment.Companion alignment = Alignment.Companion;
            MeasurePolicy boxPolicy = BoxKt.h(alignment.e(), false);
            // Container setup used for every box, column and row in this file. It reads the key
            // hash, the locals and the modifier, takes the factory path when composer.f() is true
            // and p() otherwise, then writes policy, locals, key hash and modifier through the
            // Updater in that order. Each such setup is paired with one composer.s() once its
            // children are emitted.
            int boxKeyHash = ComposablesKt.a(composer, 0);
            CompositionLocalMap boxLocals = composer.o();
            Modifier boxModifier = ComposedModifierKt.e(composer, clickableModifier);
            ComposeUiNode.Companion node = ComposeUiNode.Companion;
            Function0 boxFactory = node.a();
            if (composer.j() == null) {
                ComposablesKt.c();
            }
            composer.G();
            if (composer.f()) {
                composer.I(boxFactory);
            } else {
                composer.p();
            }
            Composer boxUpdater = Updater.a(composer);
            Updater.c(boxUpdater, boxPolicy, node.c());
            Updater.c(boxUpdater, boxLocals, node.e());
            Function2 setBoxKeyHash = node.b();
            // The key hash is written only when boxUpdater.f() is true or the value read by A()
            // differs from boxKeyHash.
            if (boxUpdater.f() || !Intrinsics.areEqual(boxUpdater.A(), boxKeyHash)) {
                boxUpdater.q(boxKeyHash);
                boxUpdater.m(boxKeyHash, setBoxKeyHash);
            }
            Updater.c(boxUpdater, boxModifier, node.d());
            BoxScopeInstance boxScope = BoxScopeInstance.INSTANCE;
            Modifier.Companion modifierCompanion = Modifier.Companion;
            // The canvas is the box's first child and the column its second, so the border is
            // drawn before the icon and the scaled content.
            Modifier canvasModifier = SizeKt.f(modifierCompanion, 0.0F, 1, null);
            composer.S(-567403206);
            // The draw lambda captures colour and stroke and is remade when either is flagged by
            // composer.d or composer.C, or on first use.
            boolean drawChanged = composer.d(borderColor) | composer.C(stroke);
            Object drawValue = composer.A();
            if (drawChanged || drawValue == Composer.Companion.a()) {
                long color = borderColor;
                drawValue = (Function1<DrawScope, Unit>) drawScope -> drawAddAttachmentBorder(color, stroke, drawScope);
                composer.q(drawValue);
            }
            Function1 onDraw = (Function1) drawValue;
            composer.M();
            CanvasKt.a(canvasModifier, onDraw, composer, 6);
            Modifier columnModifier = SizeKt.f(modifierCompanion, 0.0F, 1, null);
            Alignment.Horizontal horizontalAlignment = alignment.g();
            MeasurePolicy columnPolicy = ColumnKt.a(Arrangement.INSTANCE.e(), horizontalAlignment, composer, 54);
            int columnKeyHash = ComposablesKt.a(composer, 0);
            CompositionLocalMap columnLocals = composer.o();
            Modifier materializedColumnModifier = ComposedModifierKt.e(composer, columnModifier);
            Function0 columnFactory = node.a();
            if (composer.j() == null) {
                ComposablesKt.c();
            }
            composer.G();
            if (composer.f()) {
                composer.I(columnFactory);
            } else {
                composer.p();
            }
            Composer columnUpdater = Updater.a(composer);
            Updater.c(columnUpdater, columnPolicy, node.c());
            Updater.c(columnUpdater, columnLocals, node.e());
            Function2 setColumnKeyHash = node.b();
            if (columnUpdater.f() || !Intrinsics.areEqual(columnUpdater.A(), columnKeyHash)) {
                columnUpdater.q(columnKeyHash);
                columnUpdater.m(columnKeyHash, setColumnKeyHash);
            }
            Updater.c(columnUpdater, materializedColumnModifier, node.d());
            ColumnScopeInstance columnScope = ColumnScopeInstance.INSTANCE;
            // Icon size starts at 18 dp and goes through scaleWithFontSize; the painter comes from
            // DrawableIds.addAttachment, and null is passed as the icon's second argument.
            Modifier iconModifier = ModifiersKt.scaleWithFontSize(modifierCompanion, Dp.l(18), null, composer, 54, 2);
            IconKt.a(PainterResources_androidKt.c(DrawableIds.addAttachment, composer, 0), null, iconModifier,
                    MaterialTheme.INSTANCE.a(composer, MaterialTheme.b).x(), composer, 48, 0);
            // fontScaleContent receives FontScaleThreshold's large value and two lambdas from
            // ComposeMailAttachmentsSingletons; which lambda is shown is decided there, not here.
            float fontScaleThreshold = FontScaleThreshold.INSTANCE.getLarge();
            ComposeMailAttachmentsSingletons singletons = ComposeMailAttachmentsSingletons.INSTANCE;
            FontScaleContentKt.fontScaleContent(fontScaleThreshold, singletons.getLambda1(),
                    singletons.getLambda2(), composer, 432, 0);
            // The two s() calls close the column first and then the box, in reverse order of their
            // setup.
            composer.s();
            composer.s();
            if (ComposerKt.H()) {
                ComposerKt.P();
            }
        }
        // Runs whether the body ran or was skipped. When composer.k() yields a scope, it is given
        // a lambda that calls addAttachmentItemRecompose with the same modifier, callback and
        // original changed value.
        ScopeUpdateScope scope = composer.k();
        if (scope != null) {
            scope.a((Function2<Composer, Integer, Unit>) (nextComposer, force) -> addAttachmentItemRecompose(modifier,
                    onAddAttachmentClick, changed, nextComposer, (int) force));
        }
    }

    /**
     * Target of the cached click lambda; forwards to onAddAttachmentClick and returns Unit for the
     * Function0 contract.
     */
    public static final Unit addAttachmentItemClick(Function0 onAddAttachmentClick) {
        onAddAttachmentClick.invoke();
        return Unit.INSTANCE;
    }

    /**
     * Its form matches drawFileItemBorder and drawImageItemBorder: colour, stroke and a corner
     * radius built from 2 dp through j1 go to DrawScope.F0, so all tiles use the same corner size.
     */
    public static final Unit drawAddAttachmentBorder(long color, Stroke stroke, DrawScope $this$Canvas) {
        Intrinsics.checkNotNullParameter($this$Canvas, "$this$Canvas");
        DrawScope.F0($this$Canvas, color, 0L, 0L, CornerRadiusKt.b($this$Canvas.j1(Dp.l(2)), 0.0F, 2, null), stroke, 0.0F,
                null, 0, 230, null);
        return Unit.INSTANCE;
    }

    /**
     * Recompose entry: bit 0 is set on the original changed value, which is then converted through
     * RecomposeScopeImplKt.a and passed to AddAttachmentItem with the same arguments.
     */
    public static final Unit addAttachmentItemRecompose(Modifier modifier, Function0 onAddAttachmentClick, int changed,
            Composer composer, int force) {
        AddAttachmentItem(modifier, onAddAttachmentClick, composer, RecomposeScopeImplKt.a(changed | 1));
        return Unit.INSTANCE;
    }

    /**
     * One bottom-sheet row. It is full width, clickable both by pointer and through
     * keyboardClickable, padded with 24 and 16 dp, and holds the icon and then the title with a 24
     * dp start gap. Each click path invokes action once.
     */
    public static final void AttachmentOption(String title, int icon, Function0 action, Composer parentComposer,
            int changed) {
        // Three slots: title in bits 1–3, icon in bits 4–6, action in bits 7–9. fullDirty is dirty
        // with the action slot filled (256 or 128) unless the caller already filled it.
        int dirty = changed;
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(action, "action");
        Composer composer = parentComposer.h(-411237681);
        if ((changed & 6) == 0) {
            dirty = (composer.R(title) ? 4 : 2) | changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composer.c(icon) ? 32 : 16;
        }
        int fullDirty = (changed & 0x180) == 0 ? dirty | (composer.C(action) ? 256 : 128) : dirty;
        // 0x93 vs 146: bit 0 clear and all three slots at the lower code (2, 16, 128). Otherwise,
        // or when composer.i() is false, the row is emitted.
        if ((fullDirty & 0x93) == 146 && composer.i()) {
            composer.J();
        } else {
            if (ComposerKt.H()) {
                ComposerKt.Q(-411237681, fullDirty, -1,
                        "de.meldalio.mail.ui.mail.composemail.compose.component.AttachmentOption (ComposeMailAttachments.kt:207)");
            }
            Modifier.Companion modifierCompanion = Modifier.Companion;
            int trueFlag = 1;
            Modifier rowModifier = SizeKt.h(modifierCompanion, 0.0F, 1, null);
            composer.S(1408042994);
            // actionBits isolates the action slot; the value 256 means the caller's action is
            // flagged as changed. Only then, or on first use, are the click and keyboard lambdas
            // remade. Both use the same test, so they always change together.
            int actionBits = fullDirty & 0x380;
            int clickChanged = actionBits == 256 ? 1 : 0;
            Object clickValue = composer.A();
            if (clickChanged != 0 || clickValue == Composer.Companion.a()) {
                clickValue = (Function0<Unit>) () -> attachmentOptionClick(action);
                composer.q(clickValue);
            }
            Function0 onClick = (Function0) clickValue;
            composer.M();
            Modifier clickableModifier = ClickableKt.d(rowModifier, false, null, null, onClick, 7, null);
            composer.S(1408044942);
            int accessibilityChanged = actionBits != 256 ? 0 : trueFlag;
            Object accessibilityValue = composer.A();
            if (accessibilityChanged != 0 || accessibilityValue == Composer.Companion.a()) {
                accessibilityValue = (Function0<Unit>) () -> attachmentOptionAccessibilityClick(action);
                composer.q(accessibilityValue);
            }
            Function0 onAccessibilityClick = (Function0) accessibilityValue;
            composer.M();
            // keyboardClickable wraps the clickable modifier and gets its own cached lambda around
            // the same action.
            Modifier accessibleModifier = ModifiersKt.keyboardClickable(clickableModifier, onAccessibilityClick, composer, 0);
            float horizontalPadding = 24;
            // The padding values are 24 and 16 dp; the 24 dp value is reused below as the gap
            // before the title.
            Modifier paddedModifier = PaddingKt.j(accessibleModifier, Dp.l(horizontalPadding), Dp.l(16));
            Alignment.Vertical verticalAlignment = Alignment.Companion.i();
            MeasurePolicy rowPolicy = RowKt.b(Arrangement.INSTANCE.f(), verticalAlignment, composer, 48);
            int rowKeyHash = ComposablesKt.a(composer, 0);
            CompositionLocalMap rowLocals = composer.o();
            Modifier materializedRowModifier = ComposedModifierKt.e(composer, paddedModifier);
            ComposeUiNode.Companion node = ComposeUiNode.Companion;
            Function0 rowFactory = node.a();
            if (composer.j() == null) {
                ComposablesKt.c();
            }
            composer.G();
            if (composer.f()) {
                composer.I(rowFactory);
            } else {
                composer.p();
            }
            Composer rowUpdater = Updater.a(composer);
            Updater.c(rowUpdater, rowPolicy, node.c());
            Updater.c(rowUpdater, rowLocals, node.e());
            Function2 setRowKeyHash = node.b();
            if (rowUpdater.f() || !Intrinsics.areEqual(rowUpdater.A(), rowKeyHash)) {
                rowUpdater.q(rowKeyHash);
                rowUpdater.m(rowKeyHash, setRowKeyHash);
            }
            Updater.c(rowUpdater, materializedRowModifier, node.d());
            RowScopeInstance rowScope = RowScopeInstance.INSTANCE;
            // The painter flags fullDirty >> 3 & 0xe move the icon slot from bits 4–6 down to bits
            // 1–3, the slot of the callee's first argument.
            IconKt.a(PainterResources_androidKt.c(icon, composer, fullDirty >> 3 & 0xe), null, null,
                    MaterialTheme.INSTANCE.a(composer, MaterialTheme.b).x(), composer, 48, 4);
            // Title flags pass the title slot unchanged (fullDirty & 0xe) and 0x30 in the next
            // slot, that of the padding modifier; the style is TextStylesKt.bodyTextStyle.
            TextKt.b(title, PaddingKt.m(modifierCompanion, Dp.l(horizontalPadding), 0.0F, 0.0F, 0.0F, 14, null), 0L, 0L,
                    null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, TextStylesKt.bodyTextStyle(composer, 0),
                    composer, fullDirty & 0xe | 0x30, 0, 65532);
            // Closes the row.
            composer.s();
            if (ComposerKt.H()) {
                ComposerKt.P();
            }
        }
        ScopeUpdateScope scope = composer.k();
        if (scope != null) {
            scope.a((Function2<Composer, Integer, Unit>) (nextComposer, force) -> attachmentOptionRecompose(title, icon,
                    action, changed, nextComposer, (int) force));
        }
    }

    /**
     * Pointer-click target; runs action.
     */
    public static final Unit attachmentOptionClick(Function0 action) {
        action.invoke();
        return Unit.INSTANCE;
    }

    /**
     * Keyboard-click target; runs the same action, so both paths behave alike.
     */
    public static final Unit attachmentOptionAccessibilityClick(Function0 action) {
        action.invoke();
        return Unit.INSTANCE;
    }

    /**
     * Recompose entry for AttachmentOption, with bit 0 added to the original changed flags.
     */
    public static final Unit attachmentOptionRecompose(String title, int icon, Function0 action, int changed,
            Composer composer, int force) {
        AttachmentOption(title, icon, action, composer, RecomposeScopeImplKt.a(changed | 1));
        return Unit.INSTANCE;
    }

    /**
     * Header and grid for the current attachments. On each run of the body the list is read from
     * attachmentProvider. Its count and summed byte size feed a plural title and a plural spoken
     * description, and a copy with a placeholder appended feeds a fixed-column grid whose tiles
     * share one selection state. onAddAttachmentClick reaches the add tile and onRemoveAttachment
     * reaches the tiles' remove listeners; when omitted, each becomes a no-op.
     */
    public static final void AttachmentSection(Modifier modifier, int reservedWidth, Function0 onAddAttachmentClick,
            Function1 onRemoveAttachment, Function0 attachmentProvider, Composer parentComposer, int changed,
            int defaults) {
        // defaults marks omitted arguments: 1 modifier, 2 reservedWidth, 4 onAddAttachmentClick, 8
        // onRemoveAttachment, 0x10 attachmentProvider. An omitted argument has its slot filled
        // with both code bits (6, 0x30, 0x180, 0xc00, 0x6000) instead of a composer query; a
        // caller-filled slot is kept as is.
        int dirty = changed;
        Intrinsics.checkNotNullParameter(modifier, "modifier");
        Intrinsics.checkNotNullParameter(attachmentProvider, "attachmentProvider");
        Composer composer = parentComposer.h(-37427776);
        if ((defaults & 1) != 0) {
            dirty = changed | 6;
        } else if ((changed & 6) == 0) {
            dirty = (composer.R(modifier) ? 4 : 2) | changed;
        }
        if ((defaults & 2) != 0) {
            dirty |= 0x30;
        } else if ((changed & 0x30) == 0) {
            dirty |= composer.c(reservedWidth) ? 32 : 16;
        }
        int addClickDefault = defaults & 4;
        Function0 addClick;
        if (addClickDefault != 0) {
            dirty |= 0x180;
            addClick = onAddAttachmentClick;
        } else if ((changed & 0x180) == 0) {
            addClick = onAddAttachmentClick;
            dirty |= composer.C(onAddAttachmentClick) ? 256 : 128;
        } else {
            addClick = onAddAttachmentClick;
        }
        int removeDefault = defaults & 8;
        Function1 remove;
        if (removeDefault != 0) {
            dirty |= 0xc00;
            remove = onRemoveAttachment;
        } else if ((changed & 0xc00) == 0) {
            remove = onRemoveAttachment;
            dirty |= composer.C(onRemoveAttachment) ? 2048 : 1024;
        } else {
            remove = onRemoveAttachment;
        }
        if ((defaults & 0x10) != 0) {
            dirty |= 0x6000;
        } else if ((changed & 0x6000) == 0) {
            dirty |= composer.C(attachmentProvider) ? 16384 : 8192;
        }
        // 0x2493 vs 9362 (0x2492): bit 0 clear and all five slots at the lower code. Then, with
        // composer.i() true, the J() branch replaces the whole body, including the provider call.
        if ((dirty & 0x2493) == 9362 && composer.i()) {
            composer.J();
        } else {
            // Omitted callbacks are swapped for no-op lambdas. Their cache test has no inputs, so
            // each is created once and read back afterwards.
            if (addClickDefault != 0) {
                composer.S(-1832906246);
                Object value = composer.A();
                if (value == Composer.Companion.a()) {
                    value = (Function0<Unit>) () -> emptyAddAttachmentClick();
                    composer.q(value);
                }
                addClick = (Function0) value;
                composer.M();
            }
            if (removeDefault != 0) {
                composer.S(-1832904838);
                Object value = composer.A();
                if (value == Composer.Companion.a()) {
                    value = (Function1<Integer, Unit>) index -> emptyRemoveAttachment((int) index);
                    composer.q(value);
                }
                remove = (Function1) value;
                composer.M();
            }
            if (ComposerKt.H()) {
                ComposerKt.Q(-37427776, dirty, -1,
                        "de.meldalio.mail.ui.mail.composemail.compose.component.AttachmentSection (ComposeMailAttachments.kt:231)");
            }
            // The provider runs only inside the body, so a skipped run leaves the list unread. The
            // loops below cast each element to AttachmentEntity, so an element of any other type
            // throws ClassCastException there.
            List attachments = (List) attachmentProvider.invoke();
            // size counts only real attachments; the placeholder added later is not included, so
            // the titles and the grid height use this count.
            int size = attachments.size();
            ByteFormatter.Companion formatter = ByteFormatter.Companion;
            Iterable attachmentIterable = (Iterable) attachments;
            // Total bytes come from summing getSizeInBytes, e.g. 1,200 + 3,800 = 5,000 for two
            // attachments. An empty list sums to 0, which is still formatted and shown.
            long totalSize = 0L;
            for (AttachmentEntity attachment : (Iterable<AttachmentEntity>) attachmentIterable) {
                totalSize += attachment.getSizeInBytes();
            }
            // Visible size text uses formatSize(total, 1, false). The next loop repeats the same
            // sum over the same list and formats it with true for the spoken description, so both
            // strings describe the same total.
            String totalSizeText = formatter.formatSize(totalSize, 1, false);
            ByteFormatter.Companion descriptionFormatter = ByteFormatter.Companion;
            long descriptionSize = 0L;
            for (AttachmentEntity attachment : (Iterable<AttachmentEntity>) attachmentIterable) {
                descriptionSize += attachment.getSizeInBytes();
            }
            String totalSizeDescription = descriptionFormatter.formatSize(descriptionSize, 1, true);
            // A copy, so appending the placeholder leaves the provider's list untouched; gridItems
            // ends up with size + 1 entries.
            List gridItems = CollectionsKt.toMutableList((Collection) attachments);
            // Placeholder entry that renders the "add attachment" tile at the end of the grid
            AttachmentEntity addPlaceholder = new AttachmentEntity(null, null, AttachmentType.GENERIC, false, "", 0L, null, -999, "",
                    "", ContentStatus.NotAvailable, ContentStatus.NotAvailable, null, CollectionsKt.emptyList());
            // A new placeholder object is made on each run, and the grid recognises it by its
            // attachment index, not by identity.
            gridItems.add(addPlaceholder);
            // Logs through DebugLog each time the body runs, not on skipped runs.
            DebugLog.logRecomposition("AttachmentSection called", composer, 6);
            float sidePadding = 18;
            // Outer padding is PaddingKt.m with 18, 0, 18 and 8 dp, followed by window-insets
            // padding from WindowInsets_androidKt.c.
            Modifier sectionModifier = WindowInsetsPaddingKt.c(PaddingKt.m(modifier, Dp.l(sidePadding), 0.0F,
                    Dp.l(sidePadding), Dp.l(8), 2, null), WindowInsets_androidKt.c(WindowInsets.Companion, composer, 6));
            Arrangement arrangement = Arrangement.INSTANCE;
            Arrangement.HorizontalOrVertical columnArrangement = arrangement.b();
            Alignment.Companion alignment = Alignment.Companion;
            MeasurePolicy columnPolicy = ColumnKt.a(columnArrangement, alignment.k(), composer, 54);
            int columnKeyHash = ComposablesKt.a(composer, 0);
            CompositionLocalMap columnLocals = composer.o();
            Modifier materializedColumnModifier = ComposedModifierKt.e(composer, sectionModifier);
            ComposeUiNode.Companion node = ComposeUiNode.Companion;
            Function0 columnFactory = node.a();
            if (composer.j() == null) {
                ComposablesKt.c();
            }
            composer.G();
            if (composer.f()) {
                composer.I(columnFactory);
            } else {
                composer.p();
            }
            Composer columnUpdater = Updater.a(composer);
            Updater.c(columnUpdater, columnPolicy, node.c());
            Updater.c(columnUpdater, columnLocals, node.e());
            Function2 setColumnKeyHash = node.b();
            if (columnUpdater.f() || !Intrinsics.areEqual(columnUpdater.A(), columnKeyHash)) {
                columnUpdater.q(columnKeyHash);
                columnUpdater.m(columnKeyHash, setColumnKeyHash);
            }
            Updater.c(columnUpdater, materializedColumnModifier, node.d());
            ColumnScopeInstance columnScope = ColumnScopeInstance.INSTANCE;
            // Spoken text is the attachmentsDescription plural, with the count as quantity and the
            // count plus the true-formatted size as arguments; e.g. 2 attachments and a 5,000 byte
            // total pick the form for 2.
            String titleDescription = StringResources_androidKt.a(PluralStringIds.attachmentsDescription, size,
                    new Object[]{size, totalSizeDescription}, composer, 0);
            Modifier.Companion modifierCompanion = Modifier.Companion;
            // The header row fills the width and gets 16 dp from PaddingKt.m on one side; it holds
            // the title and the divider.
            Modifier headerModifier = PaddingKt.m(SizeKt.h(modifierCompanion, 0.0F, 1, null), 0.0F, 0.0F, 0.0F,
                    Dp.l(16), 7, null);
            Alignment.Vertical verticalAlignment = alignment.i();
            MeasurePolicy rowPolicy = RowKt.b(arrangement.d(), verticalAlignment, composer, 54);
            int rowKeyHash = ComposablesKt.a(composer, 0);
            CompositionLocalMap rowLocals = composer.o();
            Modifier materializedRowModifier = ComposedModifierKt.e(composer, headerModifier);
            Function0 rowFactory = node.a();
            if (composer.j() == null) {
                ComposablesKt.c();
            }
            composer.G();
            if (composer.f()) {
                composer.I(rowFactory);
            } else {
                composer.p();
            }
            Composer rowUpdater = Updater.a(composer);
            Updater.c(rowUpdater, rowPolicy, node.c());
            Updater.c(rowUpdater, rowLocals, node.e());
            Function2 setRowKeyHash = node.b();
            if (rowUpdater.f() || !Intrinsics.areEqual(rowUpdater.A(), rowKeyHash)) {
                rowUpdater.q(rowKeyHash);
                rowUpdater.m(rowKeyHash, setRowKeyHash);
            }
            Updater.c(rowUpdater, materializedRowModifier, node.d());
            RowScopeInstance rowScope = RowScopeInstance.INSTANCE;
            // Visible title is the attachmentsTitle plural with the same quantity and count, using
            // the false-formatted size.
            String title = StringResources_androidKt.a(PluralStringIds.attachmentsTitle, size,
                    new Object[]{size, totalSizeText}, composer, 0);
            // Headline style from TextStylesKt, with one value replaced by the headline()
            // dimension from LocalDimensions.
            TextStyle titleStyle = TextStyle.c(TextStylesKt.headlineTextStyle(composer, 0), 0L,
                    LocalDimensions.getDimens(MaterialTheme.INSTANCE, composer, MaterialTheme.b).headline(), null,
                    null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0,
                    0, null, 16777213, null);
            // The title carries the test tag compose_mail_attachments_title and 6 dp from
            // PaddingKt.m.
            Modifier titleModifier = TestTagKt.a(PaddingKt.m(modifierCompanion, 0.0F, 0.0F, Dp.l(6), 0.0F, 11, null),
                    "compose_mail_attachments_title");
            // The title's semantics lambda captures titleDescription and is remade when that
            // string is flagged as changed, e.g. after the count or total moves.
            composer.S(-330796225);
            boolean descriptionChanged = composer.R(titleDescription);
            Object semanticsValue = composer.A();
            if (descriptionChanged || semanticsValue == Composer.Companion.a()) {
                semanticsValue = (Function1<SemanticsPropertyReceiver, Unit>) receiver -> setTitleDescription(
                        titleDescription, receiver);
                composer.q(semanticsValue);
            }
            Function1 titleSemantics = (Function1) semanticsValue;
            composer.M();
            Modifier titleSemanticsModifier = SemanticsModifierKt.d(titleModifier, false, titleSemantics, 1, null);
            boolean trueFlag = true;
            TextKt.b(title, titleSemanticsModifier, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    titleStyle, composer, 0, 0, 65532);
            // BrandDivider is emitted before the row's s() call, so it belongs to the header row
            // beside the title.
            BrandDividerKt.BrandDivider(null, 0L, Dp.l(1), composer, 384, 3);
            composer.s();
            // Columns come from the screen width left after reservedWidth, at 110 dp each, rounded
            // down: (360 − 30) / 110 = 3. At least one column is kept, since the grid height below
            // divides size by columns.
            int columns = Math.max(1, (((Configuration) composer.t(AndroidCompositionLocals_androidKt.f())).screenWidthDp
                    - reservedWidth) / 110);
            // No save inputs are given, so the selection state is tied only to this call's
            // position; the factory lambda around createSelectedIndexState is itself created once.
            Object[] saveInputs = new Object[0];
            composer.S(1335682569);
            Object stateValue = composer.A();
            Composer.Companion composerCompanion = Composer.Companion;
            if (stateValue == composerCompanion.a()) {
                stateValue = (Function0<MutableState>) () -> createSelectedIndexState();
                composer.q(stateValue);
            }
            Function0 stateFactory = (Function0) stateValue;
            composer.M();
            // selectedIndex holds the attachment index of the selected tile or null. Every tile
            // and every listener reads or writes this one state, so selecting a tile replaces any
            // earlier selection.
            MutableState selectedIndex = (MutableState) RememberSaveableKt.c(saveInputs, null, null, stateFactory,
                    composer, 3072, 6);
            // Tile modifier, shared by every cell including the add tile: SizeKt.i with 82 dp,
            // SizeKt.u with 102 dp, then PaddingKt.k with 2 dp.
            Modifier itemSizeModifier = SizeKt.u(SizeKt.i(modifierCompanion, Dp.l(82)), Dp.l(102));
            float itemSpacing = 2;
            Modifier itemModifier = PaddingKt.k(itemSizeModifier, 0.0F, Dp.l(itemSpacing), 1, null);
            Modifier gridTagModifier = TestTagKt.a(modifierCompanion, "compose_mail_attachment_section");
            // 90 dp is used both as the first size value and as the per-row unit of the height
            // below.
            float rowHeight = 90;
            // Grid height is (size / columns + 1) × 90 dp, with integer division on the real
            // count. E.g. 5 attachments in 3 columns: 5 / 3 = 1, plus 1 gives 2, so 180 dp for 6
            // cells in 2 rows; 3 attachments also give 3 / 3 + 1 = 2 for 4 cells. With no
            // attachments it is 90 dp, for the add tile alone.
            Modifier gridModifier = SizeKt.j(gridTagModifier, Dp.l(rowHeight),
                    Dp.l((size / columns + 1) * Dp.l(rowHeight)));
            // Fixed column count from the computation above, never below 1.
            GridCells.Fixed gridCells = new GridCells.Fixed(columns);
            LazyGridState gridState = LazyGridStateKt.b(0, 0, composer, 0, 3);
            Arrangement.HorizontalOrVertical horizontalSpacing = arrangement.n(Dp.l(4));
            Arrangement.HorizontalOrVertical verticalSpacing = arrangement.n(Dp.l(itemSpacing));
            composer.S(1335705922);
            List itemList = gridItems;
            boolean itemsChanged = composer.C(itemList);
            AttachmentEntity placeholder = addPlaceholder;
            // The grid content lambda is remade when the item list, the placeholder or
            // selectedIndex is flagged, when the add-click slot (0x380) holds 256, or when the
            // remove slot (0x1c00) holds 2048. It captures the list, placeholder, tile modifier,
            // both resolved callbacks and the selection state.
            boolean contentChanged = itemsChanged | composer.C(placeholder) | (dirty & 0x380) == 256
                    | composer.R(selectedIndex) | ((dirty & 0x1c00) != 2048 ? false : trueFlag);
            Object contentValue = composer.A();
            if (contentChanged || contentValue == composerCompanion.a()) {
                Function0 addClickCallback = addClick;
                Function1 removeCallback = remove;
                contentValue = (Function1<LazyGridScope, Unit>) gridScope -> attachmentGridContent(itemList, placeholder,
                        itemModifier, addClickCallback, removeCallback, selectedIndex, gridScope);
                addClick = addClickCallback;
                composer.q(contentValue);
            }
            Function1 gridContent = (Function1) contentValue;
            composer.M();
            // The grid gets Fixed(columns), the height modifier, the scroll state, both spacings
            // and the content lambda; cells follow list order.
            LazyGridDslKt.a(gridCells, gridModifier, gridState, null, false, verticalSpacing, horizontalSpacing, null,
                    false, gridContent, composer, 1769472, 408);
            composer.s();
            if (ComposerKt.H()) {
                ComposerKt.P();
            }
        }
        // The recompose hook receives the resolved callbacks, so on a rerun an omitted callback
        // arrives as its no-op lambda while defaults is passed on unchanged.
        Function0 finalAddClick = addClick;
        ScopeUpdateScope scope = composer.k();
        if (scope != null) {
            Function1 finalRemove = remove;
            scope.a((Function2<Composer, Integer, Unit>) (nextComposer, force) -> attachmentSectionRecompose(modifier,
                    reservedWidth, finalAddClick, finalRemove, attachmentProvider, changed, defaults, nextComposer,
                    (int) force));
        }
    }

    /**
     * No-op used when onAddAttachmentClick is omitted.
     */
    public static final Unit emptyAddAttachmentClick() {
        return Unit.INSTANCE;
    }

    /**
     * No-op used when onRemoveAttachment is omitted; the index is ignored.
     */
    public static final Unit emptyRemoveAttachment(int index) {
        return Unit.INSTANCE;
    }

    /**
     * Gives the title's semantics receiver the plural description through
     * SemanticsPropertiesKt.a0.
     */
    public static final Unit setTitleDescription(String description, SemanticsPropertyReceiver $this$semantics) {
        Intrinsics.checkNotNullParameter($this$semantics, "$this$semantics");
        SemanticsPropertiesKt.a0($this$semantics, description);
        return Unit.INSTANCE;
    }

    /**
     * Factory for the selection state, started with null as its value argument; null is read
     * everywhere as no tile selected.
     */
    public static final MutableState createSelectedIndexState() {
        return SnapshotStateKt.j(null, null, 2, null);
    }

    /**
     * Returns the stored Integer; every writer in this package stores an Integer or null.
     */
    public static final Integer getSelectedIndex(MutableState state) {
        return (Integer) state.getValue();
    }

    /**
     * Writes the index or null; readers of the state see the new value on their next composition.
     */
    public static final void setSelectedIndex(MutableState state, Integer index) {
        state.setValue(index);
    }

    /**
     * Declares items.size() cells on the grid scope, so the placeholder gets a cell too. Keys come
     * from GridItemKeyLambda around attachmentKey, content types from GridContentTypeLambda, and
     * the cell body from GridItemContentLambda, which receives the list, placeholder, tile
     * modifier, callbacks and selection state.
     */
    public static final Unit attachmentGridContent(List items, AttachmentEntity addPlaceholder, Modifier itemModifier,
            Function0 onAddAttachmentClick, Function1 onRemoveAttachment, MutableState selectedIndex,
            LazyGridScope $this$LazyVerticalGrid) {
        Intrinsics.checkNotNullParameter($this$LazyVerticalGrid, "$this$LazyVerticalGrid");
        Function2 keyFactory = (Function2<Integer, AttachmentEntity, Object>) (index, item) -> attachmentKey((int) index,
                item);
        $this$LazyVerticalGrid.c(items.size(), new GridItemKeyLambda(keyFactory, items), null,
                new GridContentTypeLambda(items), ComposableLambdaKt.c(1229287273, true, new GridItemContentLambda(items,
                        addPlaceholder, itemModifier, onAddAttachmentClick, onRemoveAttachment, selectedIndex)));
        return Unit.INSTANCE;
    }

    /**
     * The key is the position plus the entity's hashCode, boxed to Integer; e.g. position 3 and
     * hash 1,000 give 1,003. The int addition wraps on overflow, and since position is part of the
     * key, the same attachment gets a new key when it moves.
     */
    public static final Object attachmentKey(int index, AttachmentEntity item) {
        Intrinsics.checkNotNullParameter(item, "item");
        return index + item.hashCode();
    }

    /**
     * Recompose entry for AttachmentSection; changed gets bit 0, and defaults is passed unchanged.
     */
    public static final Unit attachmentSectionRecompose(Modifier modifier, int reservedWidth,
            Function0 onAddAttachmentClick, Function1 onRemoveAttachment, Function0 attachmentProvider, int changed,
            int defaults, Composer composer, int force) {
        AttachmentSection(modifier, reservedWidth, onAddAttachmentClick, onRemoveAttachment, attachmentProvider,
                composer, RecomposeScopeImplKt.a(changed | 1), defaults);
        return Unit.INSTANCE;
    }

    /**
     * Bottom-sheet body: a column of four AttachmentOption rows (take photo, record video, choose
     * from gallery, choose file), then a spacer sized from window insets. Four activity-result
     * launchers are obtained first: TakePicture and CaptureVideo receive photoUri or videoUri,
     * while PickMultipleVisualMedia and GetMultipleContents return URI lists. Every row first
     * calls onOptionClick, and each successful result calls onDismiss and then the matching
     * callback. Omitted callbacks become no-ops, while the two error callbacks must be non-null.
     */
    public static final void AttachmentsBottomSheet(Function0 onDismiss, Function0 onOptionClick,
            Function1 onPhotoTaken, Function1 onVideoRecorded, Function1 onMediaPicked, Function1 onFilesPicked,
            Uri photoUri, Uri videoUri, Function0 onAttachmentAddError, Function0 onCameraOpenError,
            Composer parentComposer, int changed, int defaults) {
        int dirty = changed;
        Intrinsics.checkNotNullParameter(onAttachmentAddError, "onAttachmentAddError");
        Intrinsics.checkNotNullParameter(onCameraOpenError, "onCameraOpenError");
        Composer composer = parentComposer.h(-29767513);
        // Ten slots from bit 1, three bits each: onDismiss, onOptionClick, onPhotoTaken,
        // onVideoRecorded, onMediaPicked, onFilesPicked, photoUri, videoUri, onAttachmentAddError,
        // onCameraOpenError. defaults bits 1 to 0x200 mark the same ten as omitted; an omitted one
        // gets 6 shifted into its slot, e.g. 12582912 (0xc00000) for videoUri.
        int dismissDefault = defaults & 1;
        Function0 dismiss;
        if (dismissDefault != 0) {
            dirty = changed | 6;
            dismiss = onDismiss;
        } else if ((changed & 6) == 0) {
            dismiss = onDismiss;
            dirty = (composer.C(onDismiss) ? 4 : 2) | changed;
        } else {
            dismiss = onDismiss;
        }
        int optionClickDefault = defaults & 2;
        Function0 optionClick;
        if (optionClickDefault != 0) {
            dirty |= 0x30;
            optionClick = onOptionClick;
        } else if ((changed & 0x30) == 0) {
            optionClick = onOptionClick;
            dirty |= composer.C(onOptionClick) ? 32 : 16;
        } else {
            optionClick = onOptionClick;
        }
        int photoTakenDefault = defaults & 4;
        Function1 photoTaken;
        if (photoTakenDefault != 0) {
            dirty |= 0x180;
            photoTaken = onPhotoTaken;
        } else if ((changed & 0x180) == 0) {
            photoTaken = onPhotoTaken;
            dirty |= composer.C(onPhotoTaken) ? 256 : 128;
        } else {
            photoTaken = onPhotoTaken;
        }
        int videoRecordedDefault = defaults & 8;
        if (videoRecordedDefault != 0) {
            dirty |= 0xc00;
        } else if ((changed & 0xc00) == 0) {
            dirty |= composer.C(onVideoRecorded) ? 2048 : 1024;
        }
        int mediaPickedDefault = defaults & 0x10;
        if (mediaPickedDefault != 0) {
            dirty |= 0x6000;
        } else if ((changed & 0x6000) == 0) {
            dirty |= composer.C(onMediaPicked) ? 16384 : 8192;
        }
        int filesPickedDefault = defaults & 0x20;
        if (filesPickedDefault != 0) {
            dirty |= 0x30000;
        } else if ((changed & 0x30000) == 0) {
            dirty |= composer.C(onFilesPicked) ? 131072 : 65536;
        }
        if ((defaults & 0x40) != 0) {
            dirty |= 0x180000;
        } else if ((changed & 0x180000) == 0) {
            dirty |= composer.C(photoUri) ? 1048576 : 524288;
        }
        int videoUriBits;
        if ((defaults & 0x80) != 0) {
            videoUriBits = 12582912;
            dirty |= videoUriBits;
        } else if ((0xc00000 & changed) == 0) {
            videoUriBits = composer.C(videoUri) ? 8388608 : 4194304;
            dirty |= videoUriBits;
        }
        int addErrorBits;
        if ((defaults & 0x100) != 0) {
            addErrorBits = 100663296;
            dirty |= addErrorBits;
        } else if ((0x6000000 & changed) == 0) {
            addErrorBits = composer.C(onAttachmentAddError) ? 67108864 : 33554432;
            dirty |= addErrorBits;
        }
        int cameraErrorBits;
        if ((defaults & 0x200) != 0) {
            cameraErrorBits = 805306368;
            dirty |= cameraErrorBits;
        } else if ((0x30000000 & changed) == 0) {
            cameraErrorBits = composer.C(onCameraOpenError) ? 536870912 : 268435456;
            dirty |= cameraErrorBits;
        }
        Function1 videoRecorded;
        Function1 mediaPicked;
        Function1 filesPicked;
        // 0x12492493 vs 306783378 (0x12492492): bit 0 clear and all ten slots at the lower code.
        // On that path the callbacks are copied unchanged for the recompose hook.
        if ((0x12492493 & dirty) == 306783378 && composer.i()) {
            composer.J();
            videoRecorded = onVideoRecorded;
            mediaPicked = onMediaPicked;
            filesPicked = onFilesPicked;
        } else {
            // Omitted callbacks are swapped for no-ops, each created once, since their cache test
            // has no inputs.
            if (dismissDefault != 0) {
                composer.S(-730135728);
                Object value = composer.A();
                if (value == Composer.Companion.a()) {
                    value = (Function0<Unit>) () -> emptyDismiss();
                    composer.q(value);
                }
                dismiss = (Function0) value;
                composer.M();
            }
            if (optionClickDefault != 0) {
                composer.S(-730134448);
                Object value = composer.A();
                if (value == Composer.Companion.a()) {
                    value = (Function0<Unit>) () -> emptyOptionClick();
                    composer.q(value);
                }
                optionClick = (Function0) value;
                composer.M();
            }
            if (photoTakenDefault != 0) {
                composer.S(-730133199);
                Object value = composer.A();
                if (value == Composer.Companion.a()) {
                    value = (Function1<Uri, Unit>) uri -> emptyPhotoTaken(uri);
                    composer.q(value);
                }
                photoTaken = (Function1) value;
                composer.M();
            }
            if (videoRecordedDefault != 0) {
                composer.S(-730131951);
                Object value = composer.A();
                if (value == Composer.Companion.a()) {
                    value = (Function1<Uri, Unit>) uri -> emptyVideoRecorded(uri);
                    composer.q(value);
                }
                videoRecorded = (Function1) value;
                composer.M();
            } else {
                videoRecorded = onVideoRecorded;
            }
            if (mediaPickedDefault != 0) {
                composer.S(-730130479);
                Object value = composer.A();
                if (value == Composer.Companion.a()) {
                    value = (Function1<List, Unit>) list -> emptyMediaPicked(list);
                    composer.q(value);
                }
                mediaPicked = (Function1) value;
                composer.M();
            } else {
                mediaPicked = onMediaPicked;
            }
            if (filesPickedDefault != 0) {
                composer.S(-730129039);
                Object value = composer.A();
                if (value == Composer.Companion.a()) {
                    value = (Function1<List, Unit>) list -> emptyFilesPicked(list);
                    composer.q(value);
                }
                filesPicked = (Function1) value;
                composer.M();
            } else {
                filesPicked = onFilesPicked;
            }
            if (ComposerKt.H()) {
                ComposerKt.Q(-29767513, dirty, -1,
                        "de.meldalio.mail.ui.mail.composemail.compose.component.AttachmentsBottomSheet (ComposeMailAttachments.kt:114)");
            }
            // The photo result lambda is remade when the onDismiss slot (dismissBits) reads 4, the
            // onPhotoTaken slot reads 256, or photoUri is flagged. photoUri is captured, so a
            // success reports the URI that was current when the lambda was made.
            ActivityResultContracts.TakePicture photoContract = new ActivityResultContracts.TakePicture();
            composer.S(-730119724);
            int dismissBits = dirty & 0xe;
            boolean photoResultChanged = dismissBits == 4 | (dirty & 0x380) == 256 | composer.C(photoUri);
            Object photoResultValue = composer.A();
            if (photoResultChanged || photoResultValue == Composer.Companion.a()) {
                Function0 dismissCallback = dismiss;
                Function1 photoCallback = photoTaken;
                photoResultValue = (Function1<Boolean, Unit>) success -> onPhotoResult(dismissCallback, photoCallback,
                        photoUri, (boolean) success);
                composer.q(photoResultValue);
            }
            Function1 onPhotoResultCallback = (Function1) photoResultValue;
            composer.M();
            ManagedActivityResultLauncher photoLauncher = ActivityResultRegistryKt.a(photoContract,
                    onPhotoResultCallback, composer, 0);
            // The video result lambda follows the photo pattern, keyed on the onVideoRecorded slot
            // (0x1c00 reading 2048) and on videoUri.
            ActivityResultContracts.CaptureVideo videoContract = new ActivityResultContracts.CaptureVideo();
            composer.S(-730109101);
            boolean videoResultChanged = dismissBits == 4 | (dirty & 0x1c00) == 2048 | composer.C(videoUri);
            Object videoResultValue = composer.A();
            if (videoResultChanged || videoResultValue == Composer.Companion.a()) {
                Function0 dismissCallback = dismiss;
                Function1 videoCallback = videoRecorded;
                videoResultValue = (Function1<Boolean, Unit>) success -> onVideoResult(dismissCallback, videoCallback,
                        videoUri, (boolean) success);
                composer.q(videoResultValue);
            }
            Function1 onVideoResultCallback = (Function1) videoResultValue;
            composer.M();
            ManagedActivityResultLauncher videoLauncher = ActivityResultRegistryKt.a(videoContract,
                    onVideoResultCallback, composer, 0);
            // The media result lambda is remade when the onDismiss slot reads 4 or the
            // onMediaPicked slot (0xe000) reads 16384. No URI is captured, because the result
            // itself carries the list.
            PickMultipleVisualMedia mediaContract = new PickMultipleVisualMedia();
            composer.S(-730098227);
            int mediaResultChanged = (dismissBits == 4 ? 1 : 0) | ((dirty & 0xe000) == 16384 ? 1 : 0);
            Object mediaResultValue = composer.A();
            if (mediaResultChanged != 0 || mediaResultValue == Composer.Companion.a()) {
                Function0 dismissCallback = dismiss;
                Function1 mediaCallback = mediaPicked;
                mediaResultValue = (Function1<List, Unit>) list -> onMediaPickResult(dismissCallback, mediaCallback, list);
                composer.q(mediaResultValue);
            }
            Function1 onMediaResultCallback = (Function1) mediaResultValue;
            composer.M();
            ManagedActivityResultLauncher mediaLauncher = ActivityResultRegistryKt.a(mediaContract,
                    onMediaResultCallback, composer, 0);
            GetMultipleContents filesContract = new GetMultipleContents();
            composer.S(-730087700);
            // The files result lambda is remade when the onFilesPicked slot (0x70000) reads 131072
            // or the onDismiss slot reads 4.
            int filesResultChanged = ((dirty & 0x70000) == 131072 ? 1 : 0) | (dismissBits == 4 ? 1 : 0);
            Object filesResultValue = composer.A();
            if (filesResultChanged != 0 || filesResultValue == Composer.Companion.a()) {
                Function0 dismissCallback = dismiss;
                Function1 filesCallback = filesPicked;
                filesResultValue = (Function1<List, Unit>) list -> onFilesPickResult(dismissCallback, filesCallback, list);
                composer.q(filesResultValue);
            }
            Function1 onFilesResultCallback = (Function1) filesResultValue;
            composer.M();
            ManagedActivityResultLauncher filesLauncher = ActivityResultRegistryKt.a(filesContract,
                    onFilesResultCallback, composer, 0);
            Modifier.Companion modifierCompanion = Modifier.Companion;
            // Column holding the rows and the spacer; the AttachmentOption calls below set the
            // display order.
            Modifier columnModifier = SizeKt.A(modifierCompanion, null, false, 3, null);
            MeasurePolicy columnPolicy = ColumnKt.a(Arrangement.INSTANCE.g(), Alignment.Companion.k(), composer, 0);
            int columnKeyHash = ComposablesKt.a(composer, 0);
            CompositionLocalMap columnLocals = composer.o();
            Modifier materializedColumnModifier = ComposedModifierKt.e(composer, columnModifier);
            ComposeUiNode.Companion node = ComposeUiNode.Companion;
            Function0 columnFactory = node.a();
            if (composer.j() == null) {
                ComposablesKt.c();
            }
            composer.G();
            if (composer.f()) {
                composer.I(columnFactory);
            } else {
                composer.p();
            }
            Composer columnUpdater = Updater.a(composer);
            Updater.c(columnUpdater, columnPolicy, node.c());
            Updater.c(columnUpdater, columnLocals, node.e());
            Function2 setColumnKeyHash = node.b();
            if (columnUpdater.f() || !Intrinsics.areEqual(columnUpdater.A(), columnKeyHash)) {
                columnUpdater.q(columnKeyHash);
                columnUpdater.m(columnKeyHash, setColumnKeyHash);
            }
            Updater.c(columnUpdater, materializedColumnModifier, node.d());
            ColumnScope columnScope = ColumnScopeInstance.INSTANCE;
            String photoTitle = StringResources_androidKt.b(StringIds.takePhoto, composer, 0);
            int photoIcon = DrawableIds.photo;
            composer.S(-40310703);
            int optionClickBits = dirty & 0x70;
            // The photo row lambda is remade in any of these cases: the onOptionClick slot
            // (optionClickBits) reads 32, photoUri or photoLauncher is flagged, the
            // onAttachmentAddError slot (0xe000000) reads 67108864, the onCameraOpenError slot
            // (0x70000000) reads 536870912, or the onDismiss slot reads 4.
            boolean photoClickChanged = optionClickBits == 32 | composer.C(photoUri) | composer.C(photoLauncher);
            int cameraErrorDirty = dirty & 0x70000000;
            int addErrorDirty = dirty & 0xe000000;
            boolean photoClickAllChanged = addErrorDirty == 67108864
                    | (cameraErrorDirty == 536870912 | photoClickChanged | dismissBits == 4);
            Object photoClickValue = composer.A();
            boolean trueFlag;
            // trueFlag ends up true on both paths; the files row reads it later.
            if (!photoClickAllChanged && photoClickValue != Composer.Companion.a()) {
                trueFlag = true;
            } else {
                trueFlag = true;
                Function0 optionClickCallback = optionClick;
                Function0 dismissCallback = dismiss;
                Function0 photoClick = () -> takePhotoClick(optionClickCallback, photoUri, photoLauncher,
                        onCameraOpenError, dismissCallback, onAttachmentAddError);
                composer.q(photoClick);
                photoClickValue = photoClick;
            }
            Function0 onPhotoClick = (Function0) photoClickValue;
            composer.M();
            // Rows pass 0 as changed, so AttachmentOption fills all three of its slots itself.
            AttachmentOption(photoTitle, photoIcon, onPhotoClick, composer, 0);
            String videoTitle = StringResources_androidKt.b(StringIds.recordVideo, composer, 0);
            int videoIcon = DrawableIds.video;
            composer.S(-40294273);
            // Video row: same inputs as the photo row, with videoUri and videoLauncherRef;
            // columnScope is captured and passed to recordVideoClick.
            boolean videoClickChanged = optionClickBits == 32 | composer.C(videoUri);
            ManagedActivityResultLauncher videoLauncherRef = videoLauncher;
            boolean videoClickAllChanged = videoClickChanged | composer.C(videoLauncherRef)
                    | cameraErrorDirty == 536870912 | dismissBits == 4 | addErrorDirty == 67108864;
            Object videoClickValue = composer.A();
            if (videoClickAllChanged || videoClickValue == Composer.Companion.a()) {
                Function0 dismissCallback = dismiss;
                Function0 optionClickCallback = optionClick;
                Function0 videoClick = () -> recordVideoClick(optionClickCallback, videoUri, columnScope,
                        videoLauncherRef, onCameraOpenError, dismissCallback, onAttachmentAddError);
                // dismiss is reassigned to the same value; it is read again for the recompose
                // hook.
                dismiss = dismissCallback;
                composer.q(videoClick);
                videoClickValue = videoClick;
            }
            Function0 onVideoClick = (Function0) videoClickValue;
            composer.M();
            AttachmentOption(videoTitle, videoIcon, onVideoClick, composer, 0);
            String mediaTitle = StringResources_androidKt.b(StringIds.chooseFromGallery, composer, 0);
            int mediaIcon = DrawableIds.gallery;
            composer.S(-40278554);
            ManagedActivityResultLauncher mediaLauncherRef = mediaLauncher;
            // The gallery row depends only on onOptionClick and the media launcher; no URI or
            // error callback is involved.
            boolean mediaClickChanged = optionClickBits == 32 | composer.C(mediaLauncherRef);
            Object mediaClickValue = composer.A();
            if (mediaClickChanged || mediaClickValue == Composer.Companion.a()) {
                Function0 optionClickCallback = optionClick;
                mediaClickValue = (Function0<Unit>) () -> pickMediaClick(optionClickCallback, mediaLauncherRef);
                composer.q(mediaClickValue);
            }
            Function0 onMediaClick = (Function0) mediaClickValue;
            composer.M();
            AttachmentOption(mediaTitle, mediaIcon, onMediaClick, composer, 0);
            String filesTitle = StringResources_androidKt.b(StringIds.chooseFile, composer, 0);
            int filesIcon = DrawableIds.files;
            composer.S(-40269763);
            ManagedActivityResultLauncher filesLauncherRef = filesLauncher;
            // Files row: same dependencies as the gallery row; the ternary equals optionClickBits
            // == 32.
            boolean filesClickChanged = (optionClickBits != 32 ? false : trueFlag) | composer.C(filesLauncherRef);
            Object filesClickValue = composer.A();
            if (filesClickChanged || filesClickValue == Composer.Companion.a()) {
                Function0 optionClickCallback = optionClick;
                filesClickValue = (Function0<Unit>) () -> pickFilesClick(optionClickCallback, filesLauncherRef);
                composer.q(filesClickValue);
            }
            Function0 onFilesClick = (Function0) filesClickValue;
            composer.M();
            AttachmentOption(filesTitle, filesIcon, onFilesClick, composer, 0);
            // Spacer after the last row, sized by WindowInsetsSizeKt.a from the insets returned by
            // WindowInsets_androidKt.c.
            SpacerKt.a(WindowInsetsSizeKt.a(modifierCompanion, WindowInsets_androidKt.c(WindowInsets.Companion,
                    composer, 6)), composer, 0);
            // Closes the column.
            composer.s();
            if (ComposerKt.H()) {
                ComposerKt.P();
            }
        }
        // The recompose hook receives the resolved callbacks; both URIs and both error callbacks
        // are passed as given.
        Function1 finalPhotoTaken = photoTaken;
        ScopeUpdateScope scope = composer.k();
        if (scope != null) {
            Function0 finalDismiss = dismiss;
            Function0 finalOptionClick = optionClick;
            Function1 finalVideoRecorded = videoRecorded;
            Function1 finalMediaPicked = mediaPicked;
            Function1 finalFilesPicked = filesPicked;
            scope.a((Function2<Composer, Integer, Unit>) (nextComposer, force) -> attachmentsBottomSheetRecompose(
                    finalDismiss, finalOptionClick, finalPhotoTaken, finalVideoRecorded, finalMediaPicked,
                    finalFilesPicked, photoUri, videoUri, onAttachmentAddError, onCameraOpenError, changed, defaults,
                    nextComposer, (int) force));
        }
    }

    /**
     * No-op used when onDismiss is omitted.
     */
    public static final Unit emptyDismiss() {
        return Unit.INSTANCE;
    }

    /**
     * No-op used when onFilesPicked is omitted; a null list still throws from
     * checkNotNullParameter.
     */
    public static final Unit emptyFilesPicked(List it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return Unit.INSTANCE;
    }

    /**
     * TakePicture result: on true, onDismiss runs first and then onPhotoTaken with the captured
     * URI; on false, neither runs.
     */
    public static final Unit onPhotoResult(Function0 onDismiss, Function1 onPhotoTaken, Uri uri, boolean success) {
        if (success) {
            onDismiss.invoke();
            onPhotoTaken.invoke(uri);
        }
        return Unit.INSTANCE;
    }

    /**
     * CaptureVideo result, with the same rule as onPhotoResult: on true, dismiss and then
     * onVideoRecorded with the captured URI; on false, nothing.
     */
    public static final Unit onVideoResult(Function0 onDismiss, Function1 onVideoRecorded, Uri uri, boolean success) {
        if (success) {
            onDismiss.invoke();
            onVideoRecorded.invoke(uri);
        }
        return Unit.INSTANCE;
    }

    /**
     * An empty list, which a cancelled pick returns, leaves everything as it was. Otherwise
     * onDismiss runs, then onMediaPicked with the full list.
     */
    public static final Unit onMediaPickResult(Function0 onDismiss, Function1 onMediaPicked, List uris) {
        Intrinsics.checkNotNullParameter(uris, "uris");
        if (!((Collection) uris).isEmpty()) {
            onDismiss.invoke();
            onMediaPicked.invoke(uris);
        }
        return Unit.INSTANCE;
    }

    /**
     * Same rule as onMediaPickResult for the file picker: nothing on an empty list, otherwise
     * dismiss and then onFilesPicked.
     */
    public static final Unit onFilesPickResult(Function0 onDismiss, Function1 onFilesPicked, List uris) {
        Intrinsics.checkNotNullParameter(uris, "uris");
        if (!((Collection) uris).isEmpty()) {
            onDismiss.invoke();
            onFilesPicked.invoke(uris);
        }
        return Unit.INSTANCE;
    }

    /**
     * No-op used when onOptionClick is omitted.
     */
    public static final Unit emptyOptionClick() {
        return Unit.INSTANCE;
    }

    /**
     * onOptionClick runs first, even when no URI is available. With a URI, that URI is passed to
     * launcher.a; an ActivityNotFoundException from that call goes to onCameraOpenError, and
     * onDismiss is not called. With a null URI, onDismiss runs and then onAttachmentAddError, and
     * launcher.a is not called.
     */
    public static final Unit takePhotoClick(Function0 onOptionClick, Uri uri, ManagedActivityResultLauncher launcher,
            Function0 onCameraOpenError, Function0 onDismiss, Function0 onAttachmentAddError) {
        onOptionClick.invoke();
        if (uri != null) {
            try {
                launcher.a(uri);
            } catch (ActivityNotFoundException e) {
                onCameraOpenError.invoke();
            }
        } else {
            onDismiss.invoke();
            onAttachmentAddError.invoke();
        }
        return Unit.INSTANCE;
    }

    /**
     * Same sequence as takePhotoClick, applied to the video launcher and videoUri.
     */
    public static final Unit recordVideoClick(Function0 onOptionClick, Uri uri, ColumnScope columnScope,
            ManagedActivityResultLauncher launcher, Function0 onCameraOpenError, Function0 onDismiss,
            Function0 onAttachmentAddError) {
        onOptionClick.invoke();
        if (uri != null) {
            try {
                launcher.a(uri);
            } catch (ActivityNotFoundException e) {
                onCameraOpenError.invoke();
            }
        } else {
            onDismiss.invoke();
            onAttachmentAddError.invoke();
        }
        return Unit.INSTANCE;
    }

    /**
     * Calls onOptionClick, then launcher.a with a request built from
     * PickVisualMedia.ImageAndVideo, so both images and videos can be picked.
     */
    public static final Unit pickMediaClick(Function0 onOptionClick, ManagedActivityResultLauncher launcher) {
        onOptionClick.invoke();
        launcher.a(PickVisualMediaRequestKt.PickVisualMediaRequest(PickVisualMedia.ImageAndVideo.INSTANCE));
        return Unit.INSTANCE;
    }

    /**
     * Calls onOptionClick, then launcher.a with the wildcard MIME type string, which matches any
     * content type.
     */
    public static final Unit pickFilesClick(Function0 onOptionClick, ManagedActivityResultLauncher launcher) {
        onOptionClick.invoke();
        launcher.a("*/*");
        return Unit.INSTANCE;
    }

    /**
     * Recompose entry for AttachmentsBottomSheet; changed gets bit 0, and defaults is passed
     * unchanged.
     */
    public static final Unit attachmentsBottomSheetRecompose(Function0 onDismiss, Function0 onOptionClick,
            Function1 onPhotoTaken, Function1 onVideoRecorded, Function1 onMediaPicked, Function1 onFilesPicked,
            Uri photoUri, Uri videoUri, Function0 onAttachmentAddError, Function0 onCameraOpenError, int changed,
            int defaults, Composer composer, int force) {
        AttachmentsBottomSheet(onDismiss, onOptionClick, onPhotoTaken, onVideoRecorded, onMediaPicked, onFilesPicked,
                photoUri, videoUri, onAttachmentAddError, onCameraOpenError, composer,
                RecomposeScopeImplKt.a(changed | 1), defaults);
        return Unit.INSTANCE;
    }

    /**
     * No-op used when onPhotoTaken is omitted.
     */
    public static final Unit emptyPhotoTaken(Uri uri) {
        return Unit.INSTANCE;
    }

    /**
     * No-op used when onVideoRecorded is omitted.
     */
    public static final Unit emptyVideoRecorded(Uri uri) {
        return Unit.INSTANCE;
    }

    /**
     * No-op used when onMediaPicked is omitted; a null list throws from checkNotNullParameter.
     */
    public static final Unit emptyMediaPicked(List it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return Unit.INSTANCE;
    }

    /**
     * Non-image attachment tile: a bordered canvas, the file-type icon, the file name and content
     * from getLambda3 driven by selected. A tap on an unselected tile calls onClick, and a tap on
     * the selected tile calls onRemoveAttachment(attachmentIndex). The spoken description switches
     * between the remove text and the plain attachment text with the same flag.
     */
    public static final void FileAttachmentItem(Modifier modifier, int attachmentIndex, String fileName, int iconRes,
            Function1 onRemoveAttachment, boolean selected, Function0 onClick, Composer parentComposer, int changed) {
        // Seven slots from bit 1: modifier, attachmentIndex, fileName, iconRes,
        // onRemoveAttachment, selected, onClick; e.g. the selected slot spans 0x70000 with codes
        // 131072 and 65536.
        int dirty = changed;
        Intrinsics.checkNotNullParameter(modifier, "modifier");
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        Intrinsics.checkNotNullParameter(onRemoveAttachment, "onRemoveAttachment");
        Intrinsics.checkNotNullParameter(onClick, "onClick");
        Composer composer = parentComposer.h(-38282560);
        if ((changed & 6) == 0) {
            dirty = (composer.R(modifier) ? 4 : 2) | changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composer.c(attachmentIndex) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composer.R(fileName) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= composer.c(iconRes) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            dirty |= composer.C(onRemoveAttachment) ? 16384 : 8192;
        }
        if ((0x30000 & changed) == 0) {
            dirty |= composer.a(selected) ? 131072 : 65536;
        }
        if ((0x180000 & changed) == 0) {
            dirty |= composer.C(onClick) ? 1048576 : 524288;
        }
        // 0x92493 vs 599186 (0x92492): bit 0 clear and all seven slots at the lower code.
        if ((0x92493 & dirty) == 599186 && composer.i()) {
            composer.J();
        } else {
            if (ComposerKt.H()) {
                ComposerKt.Q(-38282560, dirty, -1,
                        "de.meldalio.mail.ui.mail.composemail.compose.component.FileAttachmentItem (ComposeMailAttachments.kt:495)");
            }
            // Pixel sizes are dp times density: at density 3, 1 dp gives 3 px of stroke width and
            // 2 dp gives 6 px for PathEffect.Companion.a.
            float strokeWidth = Dp.l(1) * ((Density) composer.t(CompositionLocalsKt.e())).getDensity();
            float cornerRadius = Dp.l(2) * ((Density) composer.t(CompositionLocalsKt.e())).getDensity();
            Stroke stroke = new Stroke(strokeWidth, 0.0F, 0, 0, PathEffect.Companion.a(cornerRadius), 14, null);
            composer.S(118164814);
            // Border colour is chosen per theme as in AddAttachmentItem, but from
            // ColorTokens.attachmentBorder.
            long borderColor = !DarkThemeKt.isDarkTheme(composer, 0)
                    ? ColorResources_androidKt.a(ColorTokens.attachmentBorder, composer, 0)
                    : AppColors.darkModeBorder();
            composer.M();
            // Both strings take the file name as their only argument; one is spoken while
            // unselected, the other while selected.
            String itemDescription = StringResources_androidKt.c(StringIds.attachmentDescription, new Object[]{fileName},
                    composer, 0);
            String removeDescription = StringResources_androidKt.c(StringIds.removeAttachmentDescription,
                    new Object[]{fileName}, composer, 0);
            composer.S(118177258);
            int selectedBits = 0x70000 & dirty;
            // The click lambda is remade when the onRemoveAttachment slot reads 16384, selected
            // reads 131072, attachmentIndex reads 32 or onClick reads 1048576. It captures all
            // four, so the selected value at creation decides between remove and click.
            int clickChanged = ((dirty & 0xe000) == 16384 ? 1 : 0) | (selectedBits == 131072 ? 1 : 0)
                    | ((dirty & 0x70) == 32 ? 1 : 0) | ((0x380000 & dirty) == 1048576 ? 1 : 0);
            Object clickValue = composer.A();
            if (clickChanged != 0 || clickValue == Composer.Companion.a()) {
                clickValue = (Function0<Unit>) () -> fileAttachmentClick(selected, onRemoveAttachment, attachmentIndex,
                        onClick);
                composer.q(clickValue);
            }
            Function0 itemClick = (Function0) clickValue;
            composer.M();
            String description = itemDescription;
            // The test tag compose_mail_on_attachment_click is set on the clickable tile;
            // ImageAttachmentItem sets it on its inner image instead.
            Modifier clickableModifier = TestTagKt.a(ClickableKt.d(modifier, false, null, null, itemClick, 7, null),
                    "compose_mail_on_attachment_click");
            composer.S(118186139);
            // The semantics lambda is remade when the selected slot reads 131072 or either
            // description string is flagged.
            boolean descriptionChanged = selectedBits == 131072 | composer.R(removeDescription)
                    | composer.R(description);
            Object semanticsValue = composer.A();
            if (descriptionChanged || semanticsValue == Composer.Companion.a()) {
                semanticsValue = (Function1<SemanticsPropertyReceiver, Unit>) receiver -> setFileItemDescription(
                        selected, removeDescription, description, receiver);
                composer.q(semanticsValue);
            }
            Function1 itemSemantics = (Function1) semanticsValue;
            composer.M();
            Modifier semanticsModifier = SemanticsModifierKt.d(clickableModifier, false, itemSemantics, 1, null);
            Alignment.Companion alignment = Alignment.Companion;
            MeasurePolicy boxPolicy = BoxKt.h(alignment.e(), false);
            int boxKeyHash = ComposablesKt.a(composer, 0);
            CompositionLocalMap boxLocals = composer.o();
            Modifier boxModifier = ComposedModifierKt.e(composer, semanticsModifier);
            ComposeUiNode.Companion node = ComposeUiNode.Companion;
            Function0 boxFactory = node.a();
            if (composer.j() == null) {
                ComposablesKt.c();
            }
            composer.G();
            if (composer.f()) {
                composer.I(boxFactory);
            } else {
                composer.p();
            }
            Composer boxUpdater = Updater.a(composer);
            Updater.c(boxUpdater, boxPolicy, node.c());
            Updater.c(boxUpdater, boxLocals, node.e());
            Function2 setBoxKeyHash = node.b();
            if (boxUpdater.f() || !Intrinsics.areEqual(boxUpdater.A(), boxKeyHash)) {
                boxUpdater.q(boxKeyHash);
                boxUpdater.m(boxKeyHash, setBoxKeyHash);
            }
            Updater.c(boxUpdater, boxModifier, node.d());
            BoxScope boxScope = BoxScopeInstance.INSTANCE;
            Modifier.Companion modifierCompanion = Modifier.Companion;
            // The canvas is the first child, so the icon, the name and the overlay emitted after
            // it are drawn over the border.
            Modifier canvasModifier = SizeKt.f(modifierCompanion, 0.0F, 1, null);
            composer.S(1770898697);
            long color = borderColor;
            boolean colorChanged = composer.d(color);
            Stroke borderStroke = stroke;
            boolean drawChanged = colorChanged | composer.C(borderStroke);
            Object drawValue = composer.A();
            if (drawChanged || drawValue == Composer.Companion.a()) {
                drawValue = (Function1<DrawScope, Unit>) drawScope -> drawFileItemBorder(color, borderStroke, drawScope);
                composer.q(drawValue);
            }
            Function1 onDraw = (Function1) drawValue;
            composer.M();
            CanvasKt.a(canvasModifier, onDraw, composer, 6);
            float padding = 16;
            // Icon: 16 dp from PaddingKt.m, aligned in the box through boxScope.a, then sized 26
            // by 32 dp through SizeKt.r.
            Modifier iconModifier = SizeKt.r(boxScope.a(PaddingKt.m(modifierCompanion, 0.0F, Dp.l(padding), 0.0F, 0.0F,
                    13, null), alignment.m()), Dp.l(26), Dp.l(32));
            // The painter flags dirty >> 9 & 0xe move the iconRes slot from bits 10–12 down to
            // bits 1–3.
            ImageKt.a(PainterResources_androidKt.c(iconRes, composer, dirty >> 9 & 0xe), null, iconModifier, null, null,
                    0.0F, null, composer, 48, 120);
            Modifier fileNameAlignModifier = boxScope.a(modifierCompanion, alignment.b());
            float bottomPadding = Dp.l(8);
            // File name: aligned in the box through boxScope.a, with 16, 0, 16 and 8 dp from
            // PaddingKt.m, and the test tag compose_mail_attachment_filename.
            Modifier fileNameModifier = TestTagKt.a(PaddingKt.m(fileNameAlignModifier, Dp.l(padding), 0.0F,
                    Dp.l(padding), bottomPadding, 2, null), "compose_mail_attachment_filename");
            composer.S(1770921506);
            // clearFileNameSemantics captures nothing, so its lambda is created once and reused.
            Object clearValue = composer.A();
            if (clearValue == Composer.Companion.a()) {
                clearValue = (Function1<SemanticsPropertyReceiver, Unit>) receiver -> clearFileNameSemantics(receiver);
                composer.q(clearValue);
            }
            Function1 clearSemantics = (Function1) clearValue;
            composer.M();
            Modifier fileNameSemanticsModifier = SemanticsModifierKt.a(fileNameModifier, clearSemantics);
            int overflow = TextOverflow.Companion.b();
            int textAlign = TextAlign.Companion.a();
            MaterialTheme theme = MaterialTheme.INSTANCE;
            int themeFlags = MaterialTheme.b;
            // Style from the theme typography, with the theme colour and the caption() dimension
            // from LocalDimensions replacing two of its values.
            TextStyle fileNameStyle = TextStyle.c(theme.c(composer, themeFlags).j(), theme.a(composer, themeFlags).x(),
                    LocalDimensions.getDimens(theme, composer, themeFlags).caption(), null, null, null, null, null,
                    0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777212, null);
            // The text flags dirty >> 6 & 0xe move the fileName slot from bits 7–9 down to bits
            // 1–3; overflow and alignment come from TextOverflow and TextAlign constants.
            TextKt.b(fileName, fileNameSemanticsModifier, 0L, 0L, null, null, null, 0L, null, TextAlign.h(textAlign), 0L,
                    overflow, false, 1, 0, null, fileNameStyle, composer, dirty >> 6 & 0xe, 3120, 54780);
            // Content from getLambda3 is driven by selected; the flags dirty >> 15 & 0xe move the
            // selected slot from bits 16–18 down to bits 1–3.
            AnimatedVisibilityKt.e(selected, null, EnterExitTransitionKt.o(null, 0.0F, 3, null),
                    EnterExitTransitionKt.q(null, 0.0F, 3, null), null,
                    ComposeMailAttachmentsSingletons.INSTANCE.getLambda3(), composer,
                    dirty >> 15 & 0xe | 0x30d80, 18);
            composer.s();
            if (ComposerKt.H()) {
                ComposerKt.P();
            }
        }
        ScopeUpdateScope scope = composer.k();
        if (scope != null) {
            scope.a((Function2<Composer, Integer, Unit>) (nextComposer, force) -> fileAttachmentItemRecompose(modifier,
                    attachmentIndex, fileName, iconRes, onRemoveAttachment, selected, onClick, changed, nextComposer,
                    (int) force));
        }
    }

    /**
     * Two-tap removal: while unselected, a tap runs onClick, which in the grid stores this tile's
     * attachment index. Once selected, the next tap runs onRemoveAttachment with attachmentIndex
     * instead.
     */
    public static final Unit fileAttachmentClick(boolean selected, Function1 onRemoveAttachment, int attachmentIndex,
            Function0 onClick) {
        if (selected) {
            onRemoveAttachment.invoke(attachmentIndex);
        } else {
            onClick.invoke();
        }
        return Unit.INSTANCE;
    }

    /**
     * Spoken text matches what a tap will do: the remove description while selected, the plain
     * description otherwise.
     */
    public static final Unit setFileItemDescription(boolean selected, String removeDescription, String itemDescription,
            SemanticsPropertyReceiver $this$semantics) {
        Intrinsics.checkNotNullParameter($this$semantics, "$this$semantics");
        if (selected) {
            SemanticsPropertiesKt.a0($this$semantics, removeDescription);
        } else {
            SemanticsPropertiesKt.a0($this$semantics, itemDescription);
        }
        return Unit.INSTANCE;
    }

    /**
     * Same drawing call as drawAddAttachmentBorder; only the colour and the stroke passed in
     * differ.
     */
    public static final Unit drawFileItemBorder(long color, Stroke stroke, DrawScope $this$Canvas) {
        Intrinsics.checkNotNullParameter($this$Canvas, "$this$Canvas");
        DrawScope.F0($this$Canvas, color, 0L, 0L, CornerRadiusKt.b($this$Canvas.j1(Dp.l(2)), 0.0F, 2, null), stroke, 0.0F,
                null, 0, 230, null);
        return Unit.INSTANCE;
    }

    /**
     * Passes an empty string to SemanticsPropertiesKt.a0 on the file name's semantics receiver.
     */
    public static final Unit clearFileNameSemantics(SemanticsPropertyReceiver $this$clearAndSetSemantics) {
        Intrinsics.checkNotNullParameter($this$clearAndSetSemantics, "$this$clearAndSetSemantics");
        SemanticsPropertiesKt.a0($this$clearAndSetSemantics, "");
        return Unit.INSTANCE;
    }

    /**
     * Recompose entry for FileAttachmentItem, with bit 0 added to the original changed flags.
     */
    public static final Unit fileAttachmentItemRecompose(Modifier modifier, int attachmentIndex, String fileName,
            int iconRes, Function1 onRemoveAttachment, boolean selected, Function0 onClick, int changed,
            Composer composer, int force) {
        FileAttachmentItem(modifier, attachmentIndex, fileName, iconRes, onRemoveAttachment, selected, onClick, composer,
                RecomposeScopeImplKt.a(changed | 1));
        return Unit.INSTANCE;
    }

    /**
     * Image tile. The whole body runs inside CompositionLocalKt.a, with the local from
     * getLocalRippleConfiguration paired through d() with ImageItemDefaults.getProvidedValue().
     * Inside, the caller's modifier gets semantics and then the click handler. The box holds a
     * clipped image loaded from previewPath with placeholderRes as fallback, the selection
     * overlay, and last a bordered canvas. Tap and spoken description follow the same selected
     * rule as FileAttachmentItem.
     */
    public static final void ImageAttachmentItem(Modifier modifier, int attachmentIndex, int placeholderRes,
            String previewPath, Function1 onRemoveAttachment, boolean selected, Function0 onClick, String fileName,
            Composer parentComposer, int changed) {
        // Eight slots from bit 1: modifier, attachmentIndex, placeholderRes, previewPath,
        // onRemoveAttachment, selected, onClick, fileName. previewPath and fileName must be
        // non-null, or checkNotNullParameter throws.
        int dirty = changed;
        Intrinsics.checkNotNullParameter(modifier, "modifier");
        Intrinsics.checkNotNullParameter(previewPath, "previewPath");
        Intrinsics.checkNotNullParameter(onRemoveAttachment, "onRemoveAttachment");
        Intrinsics.checkNotNullParameter(onClick, "onClick");
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        Composer composer = parentComposer.h(1180332442);
        if ((changed & 6) == 0) {
            dirty = (composer.R(modifier) ? 4 : 2) | changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composer.c(attachmentIndex) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composer.c(placeholderRes) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= composer.R(previewPath) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            dirty |= composer.C(onRemoveAttachment) ? 16384 : 8192;
        }
        if ((0x30000 & changed) == 0) {
            dirty |= composer.a(selected) ? 131072 : 65536;
        }
        if ((0x180000 & changed) == 0) {
            dirty |= composer.C(onClick) ? 1048576 : 524288;
        }
        if ((0xc00000 & changed) == 0) {
            dirty |= composer.R(fileName) ? 8388608 : 4194304;
        }
        // 0x492493 vs 4793490 (0x492492): bit 0 clear and all eight slots at the lower code.
        if ((0x492493 & dirty) == 4793490 && composer.i()) {
            composer.J();
        } else {
            if (ComposerKt.H()) {
                ComposerKt.Q(1180332442, dirty, -1,
                        "de.meldalio.mail.ui.mail.composemail.compose.component.ImageAttachmentItem (ComposeMailAttachments.kt:414)");
            }
            CompositionLocalKt.a(RippleKt.getLocalRippleConfiguration().d(ImageItemDefaults.getProvidedValue()), ComposableLambdaKt.e(-1025170214,
                    true, new Function2() {
                // Same rule as setFileItemDescription: the remove text while selected, the
                // attachment text otherwise.
                public static final Unit setImageItemDescription(boolean selected, String removeDescription,
                        String itemDescription, SemanticsPropertyReceiver $this$semantics) {
                    Intrinsics.checkNotNullParameter($this$semantics, "$this$semantics");
                    if (selected) {
                        SemanticsPropertiesKt.a0($this$semantics, removeDescription);
                    } else {
                        SemanticsPropertiesKt.a0($this$semantics, itemDescription);
                    }
                    return Unit.INSTANCE;
                }

                // Same two-tap rule as fileAttachmentClick: remove when selected, onClick
                // otherwise.
                public static final Unit imageItemClick(boolean selected, Function1 onRemoveAttachment,
                        int attachmentIndex, Function0 onClick) {
                    if (selected) {
                        onRemoveAttachment.invoke(attachmentIndex);
                    } else {
                        onClick.invoke();
                    }
                    return Unit.INSTANCE;
                }

                // Same drawing call as the other tiles' border functions.
                public static final Unit drawImageItemBorder(long color, Stroke stroke, DrawScope $this$Canvas) {
                    Intrinsics.checkNotNullParameter($this$Canvas, "$this$Canvas");
                    DrawScope.F0($this$Canvas, color, 0L, 0L, CornerRadiusKt.b($this$Canvas.j1(Dp.l(2)), 0.0F, 2, null),
                            stroke, 0.0F, null, 0, 230, null);
                    return Unit.INSTANCE;
                }

                // Inner content. It reads the outer parameters from the enclosing method instead
                // of receiving them, so its skip test looks only at bits 0 and 1 of innerChanged:
                // a value of 2 there, with composer.i() true, takes the J() branch. For the same
                // reason, the cached lambdas below query the composer directly for selected, the
                // descriptions, onRemoveAttachment, attachmentIndex and onClick.
                public final void content(Composer innerComposer, int innerChanged) {
                    if ((innerChanged & 3) == 2 && innerComposer.i()) {
                        innerComposer.J();
                        return;
                    }
                    if (ComposerKt.H()) {
                        ComposerKt.Q(-1025170214, innerChanged, -1,
                                "de.meldalio.mail.ui.mail.composemail.compose.component.ImageAttachmentItem.<anonymous> (ComposeMailAttachments.kt:418)");
                    }
                    // Same 1 dp stroke and 2 dp corner values in pixels as FileAttachmentItem;
                    // cornerSize is reused for the image clip.
                    float strokeWidth = Dp.l(1) * ((Density) innerComposer.t(CompositionLocalsKt.e())).getDensity();
                    float cornerSize = 2;
                    float cornerRadius = Dp.l(cornerSize)
                            * ((Density) innerComposer.t(CompositionLocalsKt.e())).getDensity();
                    Stroke stroke = new Stroke(strokeWidth, 0.0F, 0, 0, PathEffect.Companion.a(cornerRadius), 14, null);
                    innerComposer.S(-394121704);
                    long borderColor = !DarkThemeKt.isDarkTheme(innerComposer, 0)
                            ? ColorResources_androidKt.a(ColorTokens.attachmentBorder, innerComposer, 0)
                            : AppColors.darkModeBorder();
                    innerComposer.M();
                    String itemDescription = StringResources_androidKt.c(StringIds.attachmentDescription,
                            new Object[]{fileName}, innerComposer, 0);
                    String removeDescription = StringResources_androidKt.c(StringIds.removeAttachmentDescription,
                            new Object[]{fileName}, innerComposer, 0);
                    Modifier itemModifier = modifier;
                    innerComposer.S(-394108386);
                    // The description lambda is remade when selected or either string is flagged
                    // through the composer.
                    boolean descriptionChanged = innerComposer.a(selected) | innerComposer.R(removeDescription)
                            | innerComposer.R(itemDescription);
                    boolean isSelected = selected;
                    Object semanticsValue = innerComposer.A();
                    if (descriptionChanged || semanticsValue == Composer.Companion.a()) {
                        semanticsValue = (Function1<SemanticsPropertyReceiver, Unit>) receiver -> setImageItemDescription(
                                isSelected, removeDescription, itemDescription, receiver);
                        innerComposer.q(semanticsValue);
                    }
                    Function1 itemSemantics = (Function1) semanticsValue;
                    innerComposer.M();
                    Modifier semanticsModifier = SemanticsModifierKt.d(itemModifier, false, itemSemantics, 1, null);
                    innerComposer.S(-394099124);
                    // The click lambda's inputs are queried one by one; the local copies feed the
                    // lambda capture.
                    boolean clickChanged = innerComposer.a(selected) | innerComposer.R(onRemoveAttachment)
                            | innerComposer.c(attachmentIndex) | innerComposer.R(onClick);
                    boolean clickSelected = selected;
                    Function1 removeCallback = onRemoveAttachment;
                    int index = attachmentIndex;
                    Function0 clickCallback = onClick;
                    Object clickValue = innerComposer.A();
                    if (clickChanged || clickValue == Composer.Companion.a()) {
                        clickValue = (Function0<Unit>) () -> imageItemClick(clickSelected, removeCallback, index,
                                clickCallback);
                        innerComposer.q(clickValue);
                    }
                    Function0 itemClick = (Function0) clickValue;
                    innerComposer.M();
                    // The order here is semantics, then click; FileAttachmentItem applies click,
                    // then test tag, then semantics.
                    Modifier clickableModifier = ClickableKt.d(semanticsModifier, false, null, null, itemClick, 7,
                            null);
                    CharSequence preview = previewPath;
                    int placeholder = placeholderRes;
                    boolean overlayVisible = selected;
                    MeasurePolicy boxPolicy = BoxKt.h(Alignment.Companion.o(), false);
                    int boxKeyHash = ComposablesKt.a(innerComposer, 0);
                    CompositionLocalMap boxLocals = innerComposer.o();
                    Modifier boxModifier = ComposedModifierKt.e(innerComposer, clickableModifier);
                    ComposeUiNode.Companion node = ComposeUiNode.Companion;
                    Function0 boxFactory = node.a();
                    if (innerComposer.j() == null) {
                        ComposablesKt.c();
                    }
                    innerComposer.G();
                    if (innerComposer.f()) {
                        innerComposer.I(boxFactory);
                    } else {
                        innerComposer.p();
                    }
                    Composer boxUpdater = Updater.a(innerComposer);
                    Updater.c(boxUpdater, boxPolicy, node.c());
                    Updater.c(boxUpdater, boxLocals, node.e());
                    Function2 setBoxKeyHash = node.b();
                    if (boxUpdater.f() || !Intrinsics.areEqual(boxUpdater.A(), boxKeyHash)) {
                        boxUpdater.q(boxKeyHash);
                        boxUpdater.m(boxKeyHash, setBoxKeyHash);
                    }
                    Updater.c(boxUpdater, boxModifier, node.d());
                    BoxScopeInstance boxScope = BoxScopeInstance.INSTANCE;
                    Modifier.Companion modifierCompanion = Modifier.Companion;
                    // The image fills the tile, is clipped to a shape from RoundedCornerShapeKt.c
                    // with the same 2 dp, and carries the test tag
                    // compose_mail_on_attachment_click.
                    Modifier imageModifier = TestTagKt.a(AlphaKt.clip(SizeKt.f(modifierCompanion, 0.0F, 1, null),
                            RoundedCornerShapeKt.c(Dp.l(cornerSize))), "compose_mail_on_attachment_click");
                    // An empty preview path keeps the placeholder at its own scale
                    ContentScale contentScale = preview.length() > 0 ? ContentScale.Companion.a()
                            : ContentScale.Companion.b();
                    // ImageLoader.loadImage gets the preview path, the placeholder painter and the
                    // content scale, and receives placeholderRes a second time as an id.
                    ImageLoader.loadImage(preview, null, imageModifier,
                            PainterResources_androidKt.c(placeholder, innerComposer, 0), contentScale, null, null, 0.0F,
                            placeholder, null, null, null, null, innerComposer, 48, 0, 7904);
                    // Content from getLambda4 is driven by selected; its flags are the fixed
                    // 200064 because selected is not taken from a dirty slot here.
                    AnimatedVisibilityKt.e(overlayVisible, null, EnterExitTransitionKt.o(null, 0.0F, 3, null),
                            EnterExitTransitionKt.q(null, 0.0F, 3, null), null,
                            ComposeMailAttachmentsSingletons.INSTANCE.getLambda4(),
                            innerComposer, 200064, 18);
                    // The border canvas is the last child, so it is drawn over the image and the
                    // overlay, unlike FileAttachmentItem, where it comes first.
                    Modifier canvasModifier = SizeKt.f(modifierCompanion, 0.0F, 1, null);
                    innerComposer.S(500493403);
                    long color = borderColor;
                    boolean colorChanged = innerComposer.d(color);
                    Stroke borderStroke = stroke;
                    boolean drawChanged = colorChanged | innerComposer.C(borderStroke);
                    Object drawValue = innerComposer.A();
                    if (drawChanged || drawValue == Composer.Companion.a()) {
                        drawValue = (Function1<DrawScope, Unit>) drawScope -> drawImageItemBorder(color, borderStroke,
                                drawScope);
                        innerComposer.q(drawValue);
                    }
                    Function1 onDraw = (Function1) drawValue;
                    innerComposer.M();
                    CanvasKt.a(canvasModifier, onDraw, innerComposer, 6);
                    // Closes the box.
                    innerComposer.s();
                    if (ComposerKt.H()) {
                        ComposerKt.P();
                    }
                }

                @Override
                public Object invoke(Object composerObject, Object changedObject) {
                    // Function2 entry: unboxes the changed value and runs content.
                    content((Composer) composerObject, ((Number) changedObject).intValue());
                    return Unit.INSTANCE;
                }
            }, composer, 54), composer, ProvidedValue.$stable | 0x30);
            if (ComposerKt.H()) {
                ComposerKt.P();
            }
        }
        ScopeUpdateScope scope = composer.k();
        if (scope != null) {
            scope.a((Function2<Composer, Integer, Unit>) (nextComposer, force) -> imageAttachmentItemRecompose(modifier,
                    attachmentIndex, placeholderRes, previewPath, onRemoveAttachment, selected, onClick, fileName,
                    changed, nextComposer, (int) force));
        }
    }

    /**
     * Recompose entry for ImageAttachmentItem, with bit 0 added to the original changed flags.
     */
    public static final Unit imageAttachmentItemRecompose(Modifier modifier, int attachmentIndex, int placeholderRes,
            String previewPath, Function1 onRemoveAttachment, boolean selected, Function0 onClick, String fileName,
            int changed, Composer composer, int force) {
        ImageAttachmentItem(modifier, attachmentIndex, placeholderRes, previewPath, onRemoveAttachment, selected,
                onClick, fileName, composer, RecomposeScopeImplKt.a(changed | 1));
        return Unit.INSTANCE;
    }

    /**
     * Same as getSelectedIndex; the listener classes call this one.
     */
    public static final Integer getSelectedIndexBoxed(MutableState state) {
        return getSelectedIndex(state);
    }

    /**
     * Same as setSelectedIndex; the listener classes call this one.
     */
    public static final void setSelectedIndexBoxed(MutableState state, Integer index) {
        setSelectedIndex(state, index);
    }
}
