/*
 * Renders one contact suggestion by calling ComposeMailScreenKt.ContactAutoCompleteItem. It passes
 * a modifier tagged "compose_mail_contact_suggestion", the contact and two false flags, and wraps
 * the call in trace events.
 */
package app.compose.mail;

import kotlin.jvm.internal.Intrinsics;

import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.i_2;

import app.compose.ContactItem;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/* compiled from: ComposeMailScreen.kt */
public final class ContactSuggestionItem implements Function3 {
    public static final ContactSuggestionItem INSTANCE = new ContactSuggestionItem();

    public final void invoke(ContactItem contact, Composer composer, int i) {
        Intrinsics.checkNotNullParameter(contact, "contact");
        // Only when bits 1–2 of i are both clear are they filled from R(contact): 4 when it
        // returns true, otherwise 2.
        if ((i & 6) == 0) {
            i |= composer.R(contact) ? 4 : 2;
        }
        if ((i & 19) == 18 && composer.i()) {
            composer.J();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-276146222, i, -1, "com.example.mail.ui.mail.composemail.compose.ComposableSingletons$ComposeMailScreenKt.lambda-2.<anonymous> (ComposeMailScreen.kt:1116)");
        }
        // i << 3 & 112 moves the contact's bits 1–3 up to bits 4–6, then 6 is ORed in. For
        // example, i = 4 gives 32 | 6 = 38.
        ComposeMailScreenKt.ContactAutoCompleteItem(i_2.a(Modifier.Companion, "compose_mail_contact_suggestion"), contact, false, false, composer, i << 3 & 112 | 6, 12);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    @Override
    public Object invoke(Object o, Object o1, Object o2) {
        invoke((ContactItem) o, (Composer) o1, ((Number) o2).intValue());
        return Unit.INSTANCE;
    }
}
