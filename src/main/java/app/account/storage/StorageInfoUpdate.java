/*
 * Adapts a bound StorageInfoDao into a one-argument update function: invoke casts to StorageInfo,
 * and update returns the DAO's int result boxed as Integer, which
 * StorageInfoRepository.updateStorage passes to ResultWrapper.runCheckPositive.
 */
package app.account.storage;

import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

import app.localstorage.dao.StorageInfoDao;

import de.meldalio.mail.localstorage.room.model.StorageInfo;

import kotlin.jvm.functions.Function1;

// Bound reference to StorageInfoDao.update
public final class StorageInfoUpdate extends FunctionReferenceImpl implements Function1 {
   public StorageInfoUpdate(Object receiver) {
      super(1, receiver, StorageInfoDao.class, "update", "update(Lde/meldalio/mail/localstorage/room/model/StorageInfo;)I", 0);
   }

   @Override
   public Object invoke(Object value) {
      return this.update((StorageInfo)value);
   }

   public final Integer update(StorageInfo info) {
      // A null record is rejected here, naming parameter p0, so the DAO never receives null.
      Intrinsics.checkNotNullParameter(info, "p0");
      return ((StorageInfoDao)this.receiver).update(info);
   }
}
