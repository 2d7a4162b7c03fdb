package app.account.storage;

import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

import app.localstorage.dao.StorageInfoDao;

import de.meldalio.mail.localstorage.room.model.StorageInfo;

import kotlin.jvm.functions.Function1;

// Bound reference to StorageInfoDao.findByName
public final class StorageInfoByAccount extends FunctionReferenceImpl implements Function1 {
   public StorageInfoByAccount(Object receiver) {
      // Arity 1. The name and descriptor must match StorageInfoDao.findByName, which takes the
      // account id as a String.
      super(1, receiver, StorageInfoDao.class, "findByName", "findByName(Ljava/lang/String;)Lde/meldalio/mail/localstorage/room/model/StorageInfo;", 0);
   }

   @Override
   public Object invoke(Object value) {
      // A non-String argument fails the cast with ClassCastException.
      return this.getByAccountId((String)value);
   }

   public final StorageInfo getByAccountId(String accountId) {
      Intrinsics.checkNotNullParameter(accountId, "p0");
      return ((StorageInfoDao)this.receiver).findByName(accountId);
   }
}
