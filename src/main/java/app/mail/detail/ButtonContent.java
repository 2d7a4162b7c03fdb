/*
 * Provides the row-scoped body that ButtonComposables wraps as buttonLambda. invoke casts its
 * three arguments, and drawButton then either calls composer.J() or passes the
 * richContentButtonLabel string and ThemeKt.getBottomSheetTextStyle to TextKt.b.
 */
package app.mail.detail;

import kotlin.jvm.internal.Intrinsics;

import androidx.compose.foundation.layout.RowScope;

import androidx.compose.ui.res.StringResources_androidKt;

import androidx.compose.material3.TextKt;

import app.resources.StringIds;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import mail.uicommon.resources.ThemeKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class ButtonContent implements Function3 {

    public static final ButtonContent instance = new ButtonContent();

    @Override
    public Object invoke(Object obj, Object obj2, Object obj3) {
        // The arguments must be a RowScope, a Composer and a Number, or the casts throw
        // ClassCastException.
        drawButton((RowScope) obj, (Composer) obj2, ((Number) obj3).intValue());
        return Unit.INSTANCE;
    }

    public final void drawButton(RowScope buttonScope, Composer composer, int changed) {
        // If the RowScope receiver is null, checkNotNullParameter throws before anything reaches
        // the composer.
        Intrinsics.checkNotNullParameter(buttonScope, "$this$Button");
        
           // Mask 17 covers bits 0 and 4, so the test holds only when bit 4 is set and bit 0 is
           // clear. For example, changed 16 or 18 qualifies, while 17 or 0 does not; only then is
           // composer.i() checked.
           if ((changed & 17) == 16 && composer.i()) {
               composer.J();
           } else {
               if (ComposerKt.H()) {
                   ComposerKt.Q(1334132908, changed, -1, "com.example.mail.ui.mail.mailbox.compose.maildetail.ComposableSingletons$HtmlAndRichContentKt.lambda-1.<anonymous> (HtmlAndRichContent.kt:294)");
               }
               // Only the label string and the text style vary; every other argument is a fixed
               // null, zero or false value together with the flag ints.
               TextKt.b(
                    StringResources_androidKt.b(
                        StringIds.richContentButtonLabel,
                        composer,
                        0
                    ),
                    null,
                    0L,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    ThemeKt.getBottomSheetTextStyle(composer, 0),
                    composer,
                    0,
                    0,
                    65534
                );
               if (ComposerKt.H()) {
                   ComposerKt.P();
               }
           }
        
    }
}
