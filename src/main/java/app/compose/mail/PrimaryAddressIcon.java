package app.compose.mail;

import B.G_2;

import Cc.s_2;

import androidx.compose.ui.res.PainterResources_androidKt;

import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.i_2;

import androidx.compose.runtime.Composer;
import e0.o_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import resources.ImageIds;

import mail.uicommon.resources.ThemeKt;

/* compiled from: ComposeMailScreen.kt */
public final class PrimaryAddressIcon implements Function3 {
    public static final PrimaryAddressIcon INSTANCE = new PrimaryAddressIcon();

    public final void invoke(String it, Composer composer, int i) {
        s_2.g(it, "it");
        // it is never checked with R, so only the 16 and 1 bits decide skipping: 16 set with 1
        // clear skips when i() allows it.
        if ((i & 17) == 16 && composer.i()) {
            composer.J();
            return;
        }
        if (o_2.H()) {
            o_2.Q(1291377180, i, -1, "com.example.mail.ui.mail.composemail.compose.ComposableSingletons$ComposeMailScreenKt.lambda-4.<anonymous> (ComposeMailScreen.kt:1537)");
        }
        // The tag identifies the primary-address icon.
        Modifier modifier = i_2.a(Modifier.Companion, "compose_mail_primary_mail_address");
        int iconId;
        // Each theme branch opens a group with its own key. The single M after the painter call
        // closes whichever group was opened.
        if (!ThemeKt.isDarkThemeEnabled(composer, 0)) {
            composer.S(613265412);
            iconId = ImageIds.primary_mail_address;
        } else {
            composer.S(613267177);
            iconId = ImageIds.primary_mail_address_dark;
        }
        C0.d_2 painterResource = PainterResources_androidKt.c(iconId, composer, 0);
        composer.M();
        // The content description is null.
        G_2.a(painterResource, null, modifier, null, null, 0.0f, null, composer, 432, 120);
        if (o_2.H()) {
            o_2.P();
        }
    }

    @Override
    public Object invoke(Object o, Object o1, Object o2) {
        invoke((String) o, (Composer) o1, ((Number) o2).intValue());
        return Unit.INSTANCE;
    }
}
