/*
 * Adapts SearchViewModel.unsubscribeMessage into a two-argument Kotlin function bound to one view
 * model, so a caller can pass an account id and a mail id without holding the view model itself.
 */
package app.mail.search;

import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

import app.search.SearchViewModel;

import de.meldalio.mail.common.AccountId;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ListUnsubscribeAction extends FunctionReferenceImpl implements Function2 {
    public ListUnsubscribeAction(Object obj) {
        super(2, obj, SearchViewModel.class, "onListUnsubscribe", "onListUnsubscribe(Lde/meldalio/mail/common/AccountId;Ljava/lang/String;)V", 0);
    }

    @Override // kotlin.jvm.functions.Function2
    public Unit invoke(Object accountId, Object str) {
        // Arguments arrive untyped; a value of the wrong type fails here with ClassCastException.
        invokeReceiver((AccountId) accountId, (String) str);
        return Unit.INSTANCE;
    }

    public final void invokeReceiver(AccountId accountId, String mailId) {
        // Checks run in order, so a null account id is reported before the mail id is looked at.
        Intrinsics.checkNotNullParameter(accountId, "p0");
        Intrinsics.checkNotNullParameter(mailId, "p1");
        ((SearchViewModel) this.receiver).unsubscribeMessage(accountId, mailId);
    }
}
