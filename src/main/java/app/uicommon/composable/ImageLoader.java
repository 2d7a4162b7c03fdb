/*
 * Renders an image through Landscapist's Glide composable, with the change tracking, defaults and
 * restart wiring of a Compose function written out by hand. loadImage checks each argument against
 * the composer's change flags and skips its body when nothing changed. Otherwise it fills in
 * defaults for omitted arguments, builds ImageOptions, and wraps the model, the Glide size
 * override and the state callback in remembered lambdas so recompositions reuse them. Glide state
 * changes go through handleImageState to the success or failure callback. On failure it shows the
 * given painter or, without one, the caller's failure content, and it registers restartLoadImage
 * so Compose can re-run it later.
 */
package app.uicommon.composable;

import android.util.Size;

import androidx.compose.foundation.ImageKt;
import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.foundation.layout.SizeKt;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.ColorFilter;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.layout.ContentScale;

import com.bumptech.glide.request.RequestOptions;
import com.skydoves.landscapist.ImageOptions;
import com.skydoves.landscapist.glide.GlideImageKt;
import com.skydoves.landscapist.glide.GlideImageState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

public abstract class ImageLoader {
    /**
     * Each optional argument has one bit in $default that the caller sets when it omits that
     * argument: 4 for modifier, 8 for painter, 16 for contentScale, and so on up to 4096 for
     * failureContent. For example, a caller that omits only size passes 512, and size then becomes
     * 100 by 100.
     */
    public static final void loadImage(Object model, String contentDescription, Modifier modifier, Painter painter, ContentScale contentScale, ColorFilter colorFilter, Alignment alignment, float alpha, int previewPlaceholder, Size size, Function0<Unit> onSuccess, Function0<Unit> onFailure, Function2<? super Composer, ? super Integer, Unit> failureContent, Composer $composer, final int $changed, final int $changed1, final int $default) {
        int $dirty1;
        Modifier modifier2;
        Painter painter2;
        ContentScale contentScale2;
        ColorFilter colorFilter2;
        Alignment alignment2;
        Size size2;
        Function0 onSuccess2;
        Function0 onFailure2;
        Function2 failureContent2;
        // The restart group opened here must be closed by endRestartGroup below, on both the skip
        // path and the full path, or the composer's group stack falls out of balance.
        Composer $composer2 = $composer.startRestartGroup(-509049966);
        int $dirty2 = $changed;
        // Every parameter owns a three-bit slot in $dirty2. An omitted argument is marked 6,
        // meaning static. If the caller gave no change information, the composer is asked
        // directly, and the slot gets 4 for changed or 2 for unchanged.
        if ((1 & $default) != 0) {
            $dirty2 |= 6;
        } else if (($changed & 6) == 0) {
            $dirty2 |= $composer2.changedInstance(model) ? 4 : 2;
        }
        if (($default & 2) != 0) {
            $dirty2 |= 48;
        } else if (($changed & 48) == 0) {
            $dirty2 |= $composer2.changed(contentDescription) ? 32 : 16;
        }
        if (($default & 4) != 0) {
            $dirty2 |= 384;
            modifier2 = modifier;
        } else if (($changed & 384) == 0) {
            modifier2 = modifier;
            $dirty2 |= $composer2.changed(modifier2) ? 256 : 128;
        } else {
            modifier2 = modifier;
        }
        if (($default & 8) != 0) {
            $dirty2 |= 3072;
        } else if (($changed & 3072) == 0) {
            $dirty2 |= $composer2.changedInstance(painter) ? 2048 : 1024;
        }
        if (($default & 16) != 0) {
            $dirty2 |= 24576;
            contentScale2 = contentScale;
        } else if (($changed & 24576) == 0) {
            contentScale2 = contentScale;
            $dirty2 |= $composer2.changed(contentScale2) ? 16384 : 8192;
        } else {
            contentScale2 = contentScale;
        }
        if (($default & 32) != 0) {
            $dirty2 |= 196608;
            colorFilter2 = colorFilter;
        } else if (($changed & 196608) == 0) {
            colorFilter2 = colorFilter;
            $dirty2 |= $composer2.changed(colorFilter2) ? 131072 : 65536;
        } else {
            colorFilter2 = colorFilter;
        }
        if (($default & 64) != 0) {
            $dirty2 |= 1572864;
            alignment2 = alignment;
        } else if (($changed & 1572864) == 0) {
            alignment2 = alignment;
            $dirty2 |= $composer2.changed(alignment2) ? 1048576 : 524288;
        } else {
            alignment2 = alignment;
        }
        if (($default & 128) != 0) {
            $dirty2 |= 12582912;
        } else if (($changed & 12582912) == 0) {
            $dirty2 |= $composer2.changed(alpha) ? 8388608 : 4194304;
        }
        if (($default & 256) != 0) {
            $dirty2 |= 100663296;
        } else if (($changed & 100663296) == 0) {
            $dirty2 |= $composer2.changed(previewPlaceholder) ? 67108864 : 33554432;
        }
        // Unlike the other parameters, size has no separate default branch: an omitted size is
        // simply recorded as unchanged, 268435456 rather than 536870912.
        if (($changed & 805306368) == 0) {
            $dirty2 |= ($default & 512) == 0 && $composer2.changedInstance(size) ? 536870912 : 268435456;
        }
        // The last three parameters no longer fit in the first flags word, so their slots are kept
        // in $dirty1 in the same three-bit layout.
        if (($default & 1024) != 0) {
            $dirty1 = $changed1 | 6;
        } else if (($changed1 & 6) == 0) {
            $dirty1 = $changed1 | ($composer2.changedInstance(onSuccess) ? 4 : 2);
        } else {
            $dirty1 = $changed1;
        }
        if (($default & 2048) != 0) {
            $dirty1 |= 48;
        } else if (($changed1 & 48) == 0) {
            $dirty1 |= $composer2.changedInstance(onFailure) ? 32 : 16;
        }
        if (($default & 4096) != 0) {
            $dirty1 |= 384;
        } else if (($changed1 & 384) == 0) {
            $dirty1 |= $composer2.changedInstance(failureContent) ? 256 : 128;
        }
        // The body is skipped only when every slot in both words reads unchanged and the composer
        // allows skipping. The incoming arguments are then kept as they are, for the restart
        // lambda.
        if (($dirty2 & 306783379) == 306783378 && ($dirty1 & 147) == 146 && $composer2.getSkipping()) {
            $composer2.skipToGroupEnd();
            painter2 = painter;
            size2 = size;
            onFailure2 = onFailure;
            failureContent2 = failureContent;
            onSuccess2 = onSuccess;
        } else {
            $composer2.startDefaults();
            // Bit 1 of $changed is set by restartLoadImage, which means defaults were already
            // resolved in the earlier pass. The defaults are recomputed only if the composer
            // reports them invalid.
            if (($changed & 1) != 0 && !$composer2.getDefaultsInvalid()) {
                $composer2.skipToGroupEnd();
                if (($default & 512) != 0) {
                    // Clears size's three change bits when size was omitted, so the later flags do
                    // not claim anything about its default value.
                    $dirty2 &= -1879048193;
                }
                size2 = size;
                onSuccess2 = onSuccess;
                onFailure2 = onFailure;
                failureContent2 = failureContent;
                painter2 = painter;
            } else {
                if (($default & 4) != 0) {
                    modifier2 = Modifier.Companion;
                }
                if (($default & 8) != 0) {
                    painter2 = null;
                } else {
                    painter2 = painter;
                }
                if (($default & 16) != 0) {
                    contentScale2 = ContentScale.Companion.a();
                }
                if (($default & 32) != 0) {
                    colorFilter2 = null;
                }
                if (($default & 64) != 0) {
                    alignment2 = Alignment.Companion.e();
                }
                if (($default & 128) != 0) {
                    alpha = 1.0f;
                }
                if (($default & 256) != 0) {
                    previewPlaceholder = 0;
                }
                if (($default & 512) != 0) {
                    // The default request size is 100 by 100, which overrideSize later passes to
                    // Glide as RequestOptions.overrideOf(100, 100).
                    size2 = new Size(100, 100);
                    $dirty2 &= -1879048193;
                } else {
                    size2 = size;
                }
                if (($default & 1024) != 0) {
                    // The no-op callback is stored in the composition so the same instance is
                    // reused on every recomposition, instead of a new lambda being built each
                    // time.
                    $composer2.startReplaceGroup(-1395086557);
                    Object remembered = $composer2.rememberedValue();
                    if (remembered == Composer.Companion.getEmpty()) {
                        remembered = (Function0<Unit>) ImageLoader::noOpSuccess;
                        $composer2.updateRememberedValue(remembered);
                    }
                    onSuccess2 = (Function0) remembered;
                    $composer2.endReplaceGroup();
                } else {
                    onSuccess2 = onSuccess;
                }
                if (($default & 2048) != 0) {
                    $composer2.startReplaceGroup(-1395085597);
                    Object remembered2 = $composer2.rememberedValue();
                    if (remembered2 == Composer.Companion.getEmpty()) {
                        remembered2 = (Function0<Unit>) ImageLoader::noOpFailure;
                        $composer2.updateRememberedValue(remembered2);
                    }
                    onFailure2 = (Function0) remembered2;
                    $composer2.endReplaceGroup();
                } else {
                    onFailure2 = onFailure;
                }
                if (($default & 4096) != 0) {
                    failureContent2 = null;
                } else {
                    failureContent2 = failureContent;
                }
            }
            $composer2.endDefaults();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-509049966, $dirty2, $dirty1, "com.example.mail.uicommon.composable.ImageLoader (ImageLoader.kt:34)");
            }
            ImageOptions imageOptions = new ImageOptions(alignment2, contentDescription, contentScale2, colorFilter2, alpha, 0L, null, 96, null);
            $composer2.startReplaceGroup(-1395082582);
            // The model supplier is rebuilt only when the model instance changes; otherwise
            // GlideImage receives the same remembered lambda.
            boolean invalid = $composer2.changedInstance(model);
            Object remembered3 = $composer2.rememberedValue();
            if (invalid || remembered3 == Composer.Companion.getEmpty()) {
                remembered3 = (Function0<Object>) () -> provideModel(model);
                $composer2.updateRememberedValue(remembered3);
            }
            Function0 imageModel = (Function0) remembered3;
            $composer2.endReplaceGroup();
            // Copied into a final local so the anonymous overrideSize object can capture it.
            final Size size3 = size2;
            // Glide loads the image at the requested size
            Function2 overrideSize = new Function2() {
                public final RequestOptions invoke(Composer composer, int changed) {
                    composer.startReplaceGroup(749382208);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(749382208, changed, -1, "com.example.mail.uicommon.composable.ImageLoader.<anonymous> (ImageLoader.kt:40)");
                    }
                    RequestOptions of = RequestOptions.overrideOf(size3.getWidth(), size3.getHeight());
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                    composer.endReplaceGroup();
                    return of;
                }

                @Override
                public Object invoke(Object composer, Object changed) {
                    return invoke((Composer) composer, ((Number) changed).intValue());
                }
            };
            $composer2.startReplaceGroup(-1395064775);
            // The state callback is rebuilt when the onSuccess slot reads 4 or the onFailure slot
            // reads 32, meaning changed. Defaulted callbacks carry 6 in their slots, so they never
            // force a rebuild here.
            boolean invalid2 = (($dirty1 & 14) == 4) | (($dirty1 & 112) == 32);
            Object remembered4 = $composer2.rememberedValue();
            if (invalid2 || remembered4 == Composer.Companion.getEmpty()) {
                Function0 successCallback = onSuccess2;
                Function0 failureCallback = onFailure2;
                remembered4 = (Function1<GlideImageState, Unit>) state -> handleImageState(successCallback, failureCallback, state);
                $composer2.updateRememberedValue(remembered4);
            }
            Function1 onImageStateChanged = (Function1) remembered4;
            $composer2.endReplaceGroup();
            // Final copies let the failure lambda below capture the resolved painter and failure
            // content.
            final Painter placeholderPainter = painter2;
            final Function2 fallbackContent = failureContent2;
            // The trailing flag arguments shift modifier's and previewPlaceholder's change bits
            // from $dirty2 into the slot positions GlideImage uses for those parameters. 3072
            // marks the remembered failure lambda as static.
            GlideImageKt.GlideImage(imageModel, modifier2, null, null, overrideSize, null, null, imageOptions, false, onImageStateChanged, previewPlaceholder, null, null, ComposableLambdaKt.rememberComposableLambda(-1000232246, true, new Function4() {
                // Shows the painter when one is given, otherwise the caller's failure content
                public final void invoke(BoxScope $this$GlideImage, GlideImageState.Failure it, Composer composer, int changed) {
                    // The failure lambda keeps its own change flags for its BoxScope receiver,
                    // separate from those of loadImage.
                    if ((changed & 6) == 0) {
                        changed |= composer.changed($this$GlideImage) ? 4 : 2;
                    }
                    // Skips redrawing the failure content when the receiver is unchanged and the
                    // composer allows skipping.
                    if ((changed & 131) == 130 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                        return;
                    }
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1000232246, changed, -1, "com.example.mail.uicommon.composable.ImageLoader.<anonymous> (ImageLoader.kt:55)");
                    }
                    // A non-null painter takes priority, and failureContent is then ignored even
                    // if it was supplied.
                    if (placeholderPainter != null) {
                        composer.startReplaceGroup(834159441);
                        ImageKt.Image(placeholderPainter, null, $this$GlideImage.align(SizeKt.A(Modifier.Companion, null, false, 3, null), Alignment.Companion.e()), null, null, 0.0f, null, composer, 48, 120);
                        composer.endReplaceGroup();
                    } else {
                        composer.startReplaceGroup(834461784);
                        Function2 content = fallbackContent;
                        // With neither a painter nor failure content, a failed load draws nothing.
                        if (content != null) {
                            content.invoke(composer, 0);
                        }
                        composer.endReplaceGroup();
                    }
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }

                @Override
                public Object invoke(Object scope, Object state, Object composer, Object changed) {
                    invoke((BoxScope) scope, (GlideImageState.Failure) state, (Composer) composer, ((Number) changed).intValue());
                    return Unit.INSTANCE;
                }
            }, $composer2, 54), $composer2, ($dirty2 >> 3) & 112, (($dirty2 >> 24) & 14) | 3072, 6508);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // endRestartGroup returns null when nothing in the body can trigger recomposition.
        // Otherwise the scope is given a lambda that re-runs loadImage with the resolved values.
        ScopeUpdateScope endRestartGroup = $composer2.endRestartGroup();
        if (endRestartGroup != null) {
            Modifier modifier5 = modifier2;
            Painter painter5 = painter2;
            ContentScale contentScale4 = contentScale2;
            ColorFilter colorFilter4 = colorFilter2;
            Alignment alignment4 = alignment2;
            float alpha4 = alpha;
            int previewPlaceholder4 = previewPlaceholder;
            Size size4 = size2;
            Function0 onSuccess4 = onSuccess2;
            Function0 onFailure4 = onFailure2;
            Function2 failureContent4 = failureContent2;
            // The original $changed, $changed1 and $default are passed along so the re-run makes
            // the same default choices as this pass.
            endRestartGroup.updateScope((Function2<Composer, Integer, Unit>) (composer, force) -> restartLoadImage(model, contentDescription, modifier5, painter5, contentScale4, colorFilter4, alignment4, alpha4, previewPlaceholder4, size4, onSuccess4, onFailure4, failureContent4, $changed, $changed1, $default, composer, force));
        }
    }

    /**
     * Default onSuccess: does nothing.
     */
    public static final Unit noOpSuccess() {
        return Unit.INSTANCE;
    }

    /**
     * Default onFailure: does nothing.
     */
    public static final Unit noOpFailure() {
        return Unit.INSTANCE;
    }

    /**
     * Returns the model unchanged; it serves as the body of the remembered supplier that
     * GlideImage calls.
     */
    public static final Object provideModel(Object model) {
        return model;
    }

    /**
     * Only Success and Failure states reach a callback. Any other GlideImageState passes through
     * with no effect.
     */
    public static final Unit handleImageState(Function0 onSuccess, Function0 onFailure, GlideImageState it) {
        if (it instanceof GlideImageState.Success) {
            onSuccess.invoke();
        } else if (it instanceof GlideImageState.Failure) {
            onFailure.invoke();
        }
        return Unit.INSTANCE;
    }

    public static final Unit restartLoadImage(Object model, String contentDescription, Modifier modifier, Painter painter, ContentScale contentScale, ColorFilter colorFilter, Alignment alignment, float alpha, int previewPlaceholder, Size size, Function0 onSuccess, Function0 onFailure, Function2 failureContent, int $changed, int $changed1, int $default, Composer $composer, int force) {
        // OR-ing 1 into $changed tells loadImage that defaults are already resolved, and
        // updateChangedFlags adjusts the flags for the forced re-run.
        loadImage(model, contentDescription, modifier, painter, contentScale, colorFilter, alignment, alpha, previewPlaceholder, size, onSuccess, onFailure, failureContent, $composer, RecomposeScopeImplKt.updateChangedFlags($changed | 1), RecomposeScopeImplKt.updateChangedFlags($changed1), $default);
        return Unit.INSTANCE;
    }
}
