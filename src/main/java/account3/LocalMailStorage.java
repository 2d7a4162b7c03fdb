package account3;

import Cc.s_2;

import app.realm.StorageInfoDataSource;

import java.io.Closeable;

/**
 * It has no members beyond the constructor, so everything else comes from CrudRepositoryBase.
 */
public final class LocalMailStorage extends CrudRepositoryBase implements MailStorage, Closeable {
    public LocalMailStorage(StorageInfoDataSource localStorage) {
        super(localStorage);
        s_2.g(localStorage, "localStorage");
    }
}
