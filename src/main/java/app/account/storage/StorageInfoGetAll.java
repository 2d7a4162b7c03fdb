/*
 * Exposes StorageInfoDao.getAll as a zero-argument function over one bound DAO, so
 * StorageInfoRepository.loadRecords can hand ResultWrapper a query without passing the DAO itself.
 */
package app.account.storage;

import kotlin.jvm.internal.FunctionReferenceImpl;

import app.localstorage.dao.StorageInfoDao;

import java.util.List;

import kotlin.jvm.functions.Function0;

// Bound reference to StorageInfoDao.getAll
public final class StorageInfoGetAll extends FunctionReferenceImpl implements Function0 {
   public StorageInfoGetAll(Object receiver) {
      super(0, receiver, StorageInfoDao.class, "getAll", "getAll()Ljava/util/List;", 0);
   }

   @Override
   public final List invoke() {
      return ((StorageInfoDao)this.receiver).getAll();
   }
}
