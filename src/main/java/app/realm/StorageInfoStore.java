/*
 * StorageInfoStore is a RealmCrudStore over an AccountDataStore, exposed as StorageInfoDataSource
 * and Closeable. All behaviour comes from the superclass; the constructor only adds a null check
 * after the store has been handed up.
 */
package app.realm;

import app.data.mail.AccountDataStore;

import kotlin.jvm.internal.Intrinsics;

import java.io.Closeable;

public final class StorageInfoStore extends RealmCrudStore implements StorageInfoDataSource, Closeable {
    public StorageInfoStore(AccountDataStore storageInfoRealm) {
        super(storageInfoRealm);
        Intrinsics.checkNotNullParameter(storageInfoRealm, "storageInfoRealm");
    }
}
