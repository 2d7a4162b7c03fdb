/*
 * A no-argument function object bound to one SearchViewModel; each invoke calls sendReadReceipt on
 * it and returns Unit.
 */
package app.mail.search;

import kotlin.jvm.internal.FunctionReferenceImpl;

import app.search.SearchViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ReadReceiptAction extends FunctionReferenceImpl implements Function0 {
    public ReadReceiptAction(Object obj) {
        // The name and signature strings only describe the reference; the call made is the one in
        // invokeReceiver.
        super(0, obj, SearchViewModel.class, "sendReadReceiptForActiveMail", "sendReadReceipt()V", 0);
    }

    @Override // kotlin.jvm.functions.Function0
    public Unit invoke() {
        invokeReceiver();
        return Unit.INSTANCE;
    }

    public final void invokeReceiver() {
        ((SearchViewModel) this.receiver).sendReadReceipt();
    }
}
