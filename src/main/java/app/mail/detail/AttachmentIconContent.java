/*
 * Supplies the body that MailDetailComposables wraps as attachmentLambda. invoke unpacks a
 * Composer and a flags int, and drawAttachmentIcon then either calls composer.J() or passes three
 * things to IconKt.a: the DrawableIds.attachment painter, the attachmentContentDescription string
 * and a modifier tagged "mail_detail_has_attachment".
 */
package app.mail.detail;

import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.res.StringResources_androidKt;

import androidx.compose.material3.IconKt;

import app.resources.DrawableIds;
import app.resources.StringIds;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import androidx.compose.ui.unit.Dp;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.TestTagKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class AttachmentIconContent implements Function2 {

    /**
     * Shared stateless instance; MailDetailComposables wraps this object under the same key that
     * drawAttachmentIcon passes to ComposerKt.Q.
     */
    public static final AttachmentIconContent instance = new AttachmentIconContent();

    /**
     * The first argument must be a Composer and the second a Number, or the casts throw
     * ClassCastException; the result is always Unit.
     */
    @Override
    public Object invoke(Object obj, Object obj2) {
        drawAttachmentIcon((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    public final void drawAttachmentIcon(Composer composer, int changed) {
        
           // Only when the low two bits of changed equal 2 (for example changed 2 or 6, but not 0,
           // 1 or 3) is composer.i() consulted; if it returns true, J() is called and IconKt.a is
           // not.
           if ((changed & 3) == 2 && composer.i()) {
               composer.J();
           } else {
               if (ComposerKt.H()) {
                   ComposerKt.Q(-1685450067, changed, -1, "com.example.mail.ui.mail.mailbox.compose.maildetail.ComposableSingletons$MailDetailKt.lambda-1.<anonymous> (MailDetail.kt:1736)");
               }
               // Both resources are resolved through this composer with flag 0 before IconKt.a
               // runs; the modifier chain starts from Modifier.Companion, so no caller modifier
               // reaches it.
               IconKt.a(
                    PainterResources_androidKt.c(
                        DrawableIds
                            .attachment,
                        composer, 0
                    ),
                    StringResources_androidKt
                        .b(
                            StringIds
                                .attachmentContentDescription,
                            composer,
                            0
                        ),
                    TestTagKt.a(
                        PaddingKt
                            .i(
                                SizeKt
                                    .f(
                                        Modifier
                                            .Companion,
                                        0.0f,
                                        1,
                                        null
                                    ),
                                Dp
                                    .l(1)
                            ),
                        "mail_detail_has_attachment"
                    ),
                    0L,
                    composer,
                    384,
                    8
                );
               if (ComposerKt.H()) {
                   ComposerKt.P();
               }
           }
        
    }
}
