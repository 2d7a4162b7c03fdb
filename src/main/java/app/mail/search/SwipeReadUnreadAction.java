/*
 * Wraps SearchViewModel.toggleMailReadState as a one-argument function bound to one view model;
 * SearchListContent remembers an instance and passes it to the search screen.
 */
package app.mail.search;

import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

import app.search.SearchViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SwipeReadUnreadAction extends FunctionReferenceImpl implements Function1 {
    public SwipeReadUnreadAction(Object obj) {
        super(1, obj, SearchViewModel.class, "onSwipeReadUnread", "onSwipeReadUnread(Ljava/lang/String;)V", 0);
    }

    @Override // kotlin.jvm.functions.Function1
    public Unit invoke(Object str) {
        invokeReceiver((String) str);
        return Unit.INSTANCE;
    }

    public final void invokeReceiver(String mailId) {
        // A null mail id fails here with an exception, so the view model never receives null.
        Intrinsics.checkNotNullParameter(mailId, "p0");
        ((SearchViewModel) this.receiver).toggleMailReadState(mailId);
    }
}
