/*
 * A no-argument function object bound to a SearchViewModel whose invoke runs searchMails;
 * SearchListContent remembers one per view model and passes it to the screen.
 */
package app.mail.search;

import kotlin.jvm.internal.FunctionReferenceImpl;

import app.search.SearchViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SearchMailsAction extends FunctionReferenceImpl implements Function0 {
    public SearchMailsAction(Object obj) {
        super(0, obj, SearchViewModel.class, "searchMails", "searchMails()V", 0);
    }

    @Override // kotlin.jvm.functions.Function0
    public Unit invoke() {
        invokeReceiver();
        return Unit.INSTANCE;
    }

    public final void invokeReceiver() {
        ((SearchViewModel) this.receiver).searchMails();
    }
}
