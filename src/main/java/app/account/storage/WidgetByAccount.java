package app.account.storage;

import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

import app.localstorage.dao.WidgetDao;

import de.meldalio.mail.localstorage.room.model.Widget;

import kotlin.jvm.functions.Function1;

// Bound reference to WidgetDao.findById
public final class WidgetByAccount extends FunctionReferenceImpl implements Function1 {
   public WidgetByAccount(Object receiver) {
      // Arity 1. The descriptor must match WidgetDao.findById, which takes the account id as
      // a String.
      super(1, receiver, WidgetDao.class, "findById", "findById(Ljava/lang/String;)Lde/meldalio/mail/localstorage/room/model/Widget;", 0);
   }

   @Override
   public Object invoke(Object value) {
      // A non-String argument fails the cast with ClassCastException.
      return this.getByAccountId((String)value);
   }

   public final Widget getByAccountId(String accountId) {
      Intrinsics.checkNotNullParameter(accountId, "p0");
      return ((WidgetDao)this.receiver).findById(accountId);
   }
}
