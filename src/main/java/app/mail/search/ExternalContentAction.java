/*
 * Wraps SearchViewModel.setIsExternalContentLoadedForMail as a one-argument Kotlin function bound
 * to the view model passed in; invoke casts its argument to String and forwards it, returning
 * Unit.
 */
package app.mail.search;

import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

import app.search.SearchViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ExternalContentAction extends FunctionReferenceImpl implements Function1 {
    public ExternalContentAction(Object obj) {
        super(1, obj, SearchViewModel.class, "setIsExternalContentLoadedForMail", "setIsExternalContentLoadedForMail(Ljava/lang/String;)V", 0);
    }

    @Override // kotlin.jvm.functions.Function1
    public Unit invoke(Object str) {
        invokeReceiver((String) str);
        return Unit.INSTANCE;
    }

    public final void invokeReceiver(String mailId) {
        // A null mail id fails here with an exception, before the view model is reached.
        Intrinsics.checkNotNullParameter(mailId, "p0");
        ((SearchViewModel) this.receiver).setIsExternalContentLoadedForMail(mailId);
    }
}
