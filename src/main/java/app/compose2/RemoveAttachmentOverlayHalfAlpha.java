/*
 * Emits one layout node with the Box measure policy, whose modifier chain carries a color and the
 * compose_mail_remove_attachment test tag, and loads the icon_clear painter inside it. The node is
 * created on first insertion and reused later, with policy, locals, key hash and modifier set
 * through the Updater. invoke unpacks the scope, composer and boxed flags for render.
 */
package app.compose2;

import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.animation.AnimatedVisibilityScope;
import androidx.compose.foundation.BackgroundKt;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.platform.TestTagKt;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.unit.Dp;

import app.resources.DrawableIds;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

public final class RemoveAttachmentOverlayHalfAlpha implements Function3 {
    /**
     * Shared instance that ComposeMailAttachmentsSingletons wraps under key 152941346, the same
     * key render passes to traceEventStart.
     */
    public static final RemoveAttachmentOverlayHalfAlpha INSTANCE = new RemoveAttachmentOverlayHalfAlpha();

    /**
     * Same box and icon as RemoveAttachmentOverlay at half the background alpha. It always recomposes,
     * with no skip check.
     */
    public final void render(AnimatedVisibilityScope animatedVisibilityScope, Composer composer, int changed) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(152941346, changed, -1, "com.example.mail.ui.mail.composemail.compose.component.ComposableSingletons$ComposeMailAttachmentsKt.lambda-4.<anonymous> (ComposeMailAttachments.kt:562)");
        }
        Modifier modifierFill = SizeKt.f(Modifier.Companion, 0.0F, 1, null);
        Color.Companion colors = Color.Companion;
        Modifier modifierTestTag = TestTagKt.testTag(BackgroundKt.a(modifierFill,
                Color.n(colors.a(), 0.5F, 0.0F, 0.0F, 0.0F, 14, null), N.g_2.c(Dp.l(2))), "compose_mail_remove_attachment");
        MeasurePolicy measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.e(), false);
        // The composite key hash and the composition locals are read at the current position
        // before the node begins.
        int currentCompositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0);
        CompositionLocalMap locals = composer.getCurrentCompositionLocalMap();
        // Composed modifiers are resolved against this composer before the chain is handed to the
        // node.
        Modifier modifierMaterialized = ComposedModifierKt.materializeModifier(composer, modifierTestTag);
        ComposeUiNode.Companion node = ComposeUiNode.Companion;
        Function0 constructor = node.getConstructor();
        // With no applier present, invalidApplier is called before any node work.
        if (composer.getApplier() == null) {
            ComposablesKt.invalidApplier();
        }
        composer.startReusableNode();
        // On first insertion a node is built from the ComposeUiNode constructor; on later passes
        // the existing node in this slot is reused.
        if (composer.getInserting()) {
            composer.createNode(constructor);
        } else {
            composer.useNode();
        }
        Composer updater = Updater.a(composer);
        Updater.c(updater, measurePolicy, node.getSetMeasurePolicy());
        Updater.c(updater, locals, node.getSetCompositionLocalMap());
        Function2 setCompositeKeyHash = node.getSetCompositeKeyHash();
        // The hash is remembered and applied only on insertion or when it differs from the
        // remembered value, so an unchanged hash is not set again.
        if (updater.getInserting() || !Intrinsics.areEqual(updater.rememberedValue(), currentCompositeKeyHash)) {
            updater.updateRememberedValue(currentCompositeKeyHash);
            updater.apply(currentCompositeKeyHash, setCompositeKeyHash);
        }
        Updater.c(updater, modifierMaterialized, node.getSetModifier());
        BoxScopeInstance boxScope = BoxScopeInstance.INSTANCE;
        // The icon_clear painter is loaded between the node setters and endNode, so what is
        // emitted with it falls inside this node.
        Z.W_2.a(PainterResources_androidKt.painterResource(DrawableIds.icon_clear, composer, 0), "", null, colors.i(), composer, 3120, 4);
        // Closes the node opened by startReusableNode; the two calls must stay paired.
        composer.endNode();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    @Override
    public Object invoke(Object obj, Object obj2, Object obj3) {
        render((AnimatedVisibilityScope) obj, (Composer) obj2, ((Number) obj3).intValue());
        return Unit.INSTANCE;
    }
}
