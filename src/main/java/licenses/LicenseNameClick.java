/*
 * Opens the detail view for one library. On invoke it builds a FolderListState from the library's
 * d() value and the b() of the first element of c(), or null when c() is empty, and hands it to
 * onOpenLicenseDetail. LicenseItemContent remembers it as the row's click action.
 */
package licenses;

import Y7.d_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.collections.CollectionsKt;

public final class LicenseNameClick implements Function0 {
    public final Function1 onOpenLicenseDetail;
    public final Y7.c_2 license;

    public LicenseNameClick(Function1 function1, Y7.c_2 library) {
        this.onOpenLicenseDetail = function1;
        this.license = library;
    }

    public final void onClick() {
        d_2 version;
        this.onOpenLicenseDetail.invoke(new FolderListState(this.license.d(), (version = (d_2) CollectionsKt.firstOrNull((Iterable) this.license.c())) != null ? version.b() : null));
    }

    @Override // kotlin.jvm.functions.Function0
    public Object invoke() {
        onClick();
        return Unit.INSTANCE;
    }
}
