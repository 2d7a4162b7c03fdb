/*
 * WidgetStore is a RealmCrudStore over a FolderDataStore, exposed as WidgetDataSource and
 * Closeable. The constructor adds only a null check after passing the store to the superclass.
 */
package app.realm;

import app.data.mail.FolderDataStore;

import kotlin.jvm.internal.Intrinsics;

import java.io.Closeable;

public final class WidgetStore extends RealmCrudStore implements WidgetDataSource, Closeable {
    public WidgetStore(FolderDataStore widgetRealm) {
        super(widgetRealm);
        Intrinsics.checkNotNullParameter(widgetRealm, "widgetRealm");
    }
}
