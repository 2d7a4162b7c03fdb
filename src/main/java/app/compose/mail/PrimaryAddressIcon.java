/*
 * Draws a theme-dependent icon tagged "compose_mail_primary_mail_address", with no content
 * description. It takes a String and the flags, and returns Unit through the object bridge. The
 * light or dark image is picked from ThemeKt.isDarkThemeEnabled.
 */
package app.compose.mail;

import androidx.compose.foundation.ImageKt;

import kotlin.jvm.internal.Intrinsics;

import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.graphics.painter.Painter;

import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.i_2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import resources.ImageIds;

import mail.uicommon.resources.ThemeKt;

/* compiled from: ComposeMailScreen.kt */
public final class PrimaryAddressIcon implements Function3 {
    public static final PrimaryAddressIcon INSTANCE = new PrimaryAddressIcon();

    public final void invoke(String it, Composer composer, int i) {
        Intrinsics.checkNotNullParameter(it, "it");
        // The body is skipped only when (i & 17) == 16 and i() is true. For example, i = 16 can
        // skip, but i = 17 cannot.
        if ((i & 17) == 16 && composer.i()) {
            composer.J();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1291377180, i, -1, "com.example.mail.ui.mail.composemail.compose.ComposableSingletons$ComposeMailScreenKt.lambda-4.<anonymous> (ComposeMailScreen.kt:1537)");
        }
        Modifier modifier = i_2.a(Modifier.Companion, "compose_mail_primary_mail_address");
        int iconId;
        // Each branch calls S with its own key before choosing the image id. The single M after
        // the painter lookup closes whichever group was opened, so both branches stay balanced.
        if (!ThemeKt.isDarkThemeEnabled(composer, 0)) {
            composer.S(613265412);
            iconId = ImageIds.primary_mail_address;
        } else {
            composer.S(613267177);
            iconId = ImageIds.primary_mail_address_dark;
        }
        // iconId is always assigned by one of the two branches before this lookup.
        Painter painterResource = PainterResources_androidKt.c(iconId, composer, 0);
        composer.M();
        ImageKt.Image(painterResource, null, modifier, null, null, 0.0f, null, composer, 432, 120);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    @Override
    public Object invoke(Object o, Object o1, Object o2) {
        // Casts each argument and unboxes the flags from Number before delegating.
        invoke((String) o, (Composer) o1, ((Number) o2).intValue());
        return Unit.INSTANCE;
    }
}
