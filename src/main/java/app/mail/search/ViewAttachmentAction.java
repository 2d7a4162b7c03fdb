/*
 * A one-argument function object bound to one SearchViewModel; each invoke unboxes the Integer and
 * calls downloadAttachment with it.
 */
package app.mail.search;

import kotlin.jvm.internal.FunctionReferenceImpl;

import app.search.SearchViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ViewAttachmentAction extends FunctionReferenceImpl implements Function1 {
    public ViewAttachmentAction(Object obj) {
        super(1, obj, SearchViewModel.class, "onViewAttachment", "downloadAttachment(I)V", 0);
    }

    @Override // kotlin.jvm.functions.Function1
    public Unit invoke(Object num) {
        // A null argument fails here with NullPointerException on unboxing; a non-Integer value
        // fails with ClassCastException.
        invokeReceiver(((Integer) num).intValue());
        return Unit.INSTANCE;
    }

    public final void invokeReceiver(int index) {
        ((SearchViewModel) this.receiver).downloadAttachment(index);
    }
}
