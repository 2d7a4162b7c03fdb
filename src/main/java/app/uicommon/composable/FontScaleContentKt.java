/*
 * Shows one of two content lambdas depending on how the LocalDensity value h1() compares with a
 * threshold. An omitted threshold is replaced by the default font-scale constant. Exactly one
 * branch is invoked on each pass. A restart lambda calls the function again with the same
 * arguments through updateFontScaleContent.
 */
package app.uicommon.composable;

import kotlin.jvm.internal.Intrinsics;

import androidx.compose.ui.platform.CompositionLocalsKt;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public abstract class FontScaleContentKt {

    /**
     * Shows {@code largeFontContent} when the font scale is at least {@code threshold}, else {@code normalFontContent}.
     */
    public static final void fontScaleContent(
            float threshold,
            final Function2<? super Composer, ? super Integer, Unit> largeFontContent,
            final Function2<? super Composer, ? super Integer, Unit> normalFontContent,
            Composer composer,
            final int $changed,
            final int $default
    ) {
        // Slots sit at bits 1, 4 and 7 for threshold, largeFontContent and normalFontContent.
        // Defaulted parameters get 6, 48 or 384 without asking the composer.
        int $dirty = $changed;
        Intrinsics.checkNotNullParameter(largeFontContent, "largeFontContent");
        Intrinsics.checkNotNullParameter(normalFontContent, "normalFontContent");
        composer = composer.h(-2004267017);
        if ((($default & 1) != 0)) {
            $dirty |= 6;
        } else if ((($changed & 6) == 0)) {
            $dirty |= composer.b(threshold) ? 4 : 2;
        }
        if ((($default & 2) != 0)) {
            $dirty |= 48;
        } else if ((($changed & 0x30) == 0)) {
            $dirty |= composer.C(largeFontContent) ? 32 : 16;
        }
        if ((($default & 4) != 0)) {
            $dirty |= 384;
        } else if ((($changed & 0x180) == 0)) {
            $dirty |= composer.C(normalFontContent) ? 256 : 128;
        }
        // 146 is 2 + 16 + 128, so skipping needs all three "unchanged" bits set, bit 0 clear and
        // composer.i() true.
        if ((($dirty & 0x93) == 146 && composer.i())) {
            composer.J();
        } else {
            if ((($default & 1) != 0)) {
                // The default is resolved only on the running path. On the skip path the captured
                // threshold stays raw, and $default makes the rerun resolve it again.
                threshold = TelekomDimens.Companion.getFontScaleDefault();
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-2004267017, $dirty, -1, "com.example.mail.uicommon.composable.FontScaleContent (FontScaleContent.kt:10)");
            }
            // The comparison is >=, so a value exactly equal to the threshold shows the large
            // content. For example, with a threshold of 1.3 and a value of 1.3, largeFontContent
            // runs.
            if (((k1.d_2) composer.t(CompositionLocalsKt.getLocalDensity())).h1() >= threshold) {
                composer.S(363048149);
                // $dirty >> 3 & 0xE moves largeFontContent's slot down to bits 1–3; the normal
                // branch below shifts by 6 for its own slot.
                largeFontContent.invoke(composer, $dirty >> 3 & 0xE);
                composer.M();
            } else {
                composer.S(363087860);
                normalFontContent.invoke(composer, $dirty >> 6 & 0xE);
                composer.M();
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        final float f = threshold;
        final ScopeUpdateScope endRestartGroup = composer.k();
        if (endRestartGroup != null) {
            endRestartGroup.a((Function2<Composer, Integer, Unit>) (l, it) -> updateFontScaleContent(f, largeFontContent,
                    normalFontContent, $changed, $default, l, (int) it));
        }
    }

    /**
     * The restart entry point. It ORs 1 into $changed, passes it through updateChangedFlags and
     * calls fontScaleContent again with the same $default.
     */
    public static final Unit updateFontScaleContent(final float $threshold, final Function2 $largeFontContent, final Function2 $normalFontContent, final int $changed, final int $default, final Composer l, final int it) {
        fontScaleContent($threshold, $largeFontContent, $normalFontContent, l, RecomposeScopeImplKt.updateChangedFlags($changed | 1), $default);
        return Unit.INSTANCE;
    }
}
