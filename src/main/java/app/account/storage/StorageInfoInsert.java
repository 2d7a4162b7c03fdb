/*
 * Adapts a bound StorageInfoDao into a one-argument insert function: invoke casts its argument to
 * StorageInfo, and insert returns the DAO's long result boxed as Long, which
 * StorageInfoRepository.insertStorage hands to ResultWrapper.runAssignId.
 */
package app.account.storage;

import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

import app.localstorage.dao.StorageInfoDao;

import de.meldalio.mail.localstorage.room.model.StorageInfo;

import kotlin.jvm.functions.Function1;

// Bound reference to StorageInfoDao.insert
public final class StorageInfoInsert extends FunctionReferenceImpl implements Function1 {
   public StorageInfoInsert(Object receiver) {
      super(1, receiver, StorageInfoDao.class, "insert", "insert(Lde/meldalio/mail/localstorage/room/model/StorageInfo;)J", 0);
   }

   @Override
   public Object invoke(Object value) {
      return this.insert((StorageInfo)value);
   }

   public final Long insert(StorageInfo info) {
      // A null record fails here, naming parameter p0, before the DAO is called.
      Intrinsics.checkNotNullParameter(info, "p0");
      return ((StorageInfoDao)this.receiver).insert(info);
   }
}
