/*
 * SecondaryMailStorage backed by a WidgetDataSource passed to CrudRepositoryBase; the null check
 * on it runs only after super has received it.
 */
package account3;

import kotlin.jvm.internal.Intrinsics;

import app.realm.WidgetDataSource;

import java.io.Closeable;

public final class SecondaryLocalMailStorage extends CrudRepositoryBase implements SecondaryMailStorage, Closeable {
    public SecondaryLocalMailStorage(WidgetDataSource localStorage) {
        super(localStorage);
        Intrinsics.checkNotNullParameter(localStorage, "localStorage");
    }
}
