/*
 * Adapts a bound WidgetDao into a one-argument insert function: invoke casts to Widget, and insert
 * returns the DAO's long result boxed as Long for WidgetRepository.insertWidget to hand to
 * ResultWrapper.runAssignId.
 */
package app.account.storage;

import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

import app.localstorage.dao.WidgetDao;

import de.meldalio.mail.localstorage.room.model.Widget;

import kotlin.jvm.functions.Function1;

// Bound reference to WidgetDao.insert
public final class WidgetInsert extends FunctionReferenceImpl implements Function1 {
   public WidgetInsert(Object receiver) {
      super(1, receiver, WidgetDao.class, "insert", "insert(Lde/meldalio/mail/localstorage/room/model/Widget;)J", 0);
   }

   @Override
   public Object invoke(Object value) {
      return this.insert((Widget)value);
   }

   public final Long insert(Widget widget) {
      // A null widget is rejected here, naming parameter p0, before the DAO is reached.
      Intrinsics.checkNotNullParameter(widget, "p0");
      return ((WidgetDao)this.receiver).insert(widget);
   }
}
