/*
 * MailStorage backed by a StorageInfoDataSource handed to CrudRepositoryBase; its null check runs
 * only after super has received it.
 */
package account3;

import kotlin.jvm.internal.Intrinsics;

import app.realm.StorageInfoDataSource;

import java.io.Closeable;

public final class LocalMailStorage extends CrudRepositoryBase implements MailStorage, Closeable {
    public LocalMailStorage(StorageInfoDataSource localStorage) {
        super(localStorage);
        Intrinsics.checkNotNullParameter(localStorage, "localStorage");
    }
}
