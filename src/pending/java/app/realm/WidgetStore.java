package app.realm;

import app.data.mail.FolderDataStore;

import Cc.Intrinsics;

import java.io.Closeable;

public final class WidgetStore extends RealmCrudStore implements WidgetDataSource, Closeable {
    public WidgetStore(FolderDataStore widgetRealm) {
        // Java requires super first, so RealmCrudStore receives widgetRealm before Intrinsics.g
        // sees it.
        super(widgetRealm);
        Intrinsics.g(widgetRealm, "widgetRealm");
    }
}
