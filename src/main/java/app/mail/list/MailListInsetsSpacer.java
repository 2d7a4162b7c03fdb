/*
 * Renders a single Spacer as a lazy-list item, using a modifier that j0_2.a builds from a
 * WindowInsets value read during composition. It holds no state: invoke passes the Function3
 * arguments to render, and the skip check lets the composer bypass the body.
 */
package app.mail.list;

import G.j0_2;

import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.foundation.layout.WindowInsets_androidKt;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

public final class MailListInsetsSpacer implements Function3 {
    public static final MailListInsetsSpacer INSTANCE = new MailListInsetsSpacer();

    public final void render(LazyItemScope item, Composer composer, int changed) {
        Intrinsics.checkNotNullParameter(item, "$this$item");
        // This is the same test as (changed & 17) == 16 in the other renderers, because the XOR is
        // zero only when the masked bits equal exactly 16.
        if (((changed & 17) ^ 16) == 0 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            // The trace key matches the key of lambda2 in MailListComposables.
            ComposerKt.traceEventStart(-296347156, changed, -1, "com.example.mail.ui.mail.mailbox.compose.maillist.ComposableSingletons$MailListKt.lambda-2.<anonymous> (MailList.kt:613)");
        }
        SpacerKt.Spacer(j0_2.a(Modifier.Companion, WindowInsets_androidKt.c(WindowInsets.Companion, composer, 6)), composer, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    @Override
    public Object invoke(Object scope, Object composer, Object changed) {
        render((LazyItemScope) scope, (Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }
}
