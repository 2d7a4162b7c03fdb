/*
 * Adapts a bound WidgetDao into a one-argument update function: invoke casts to Widget, and update
 * returns the DAO's int result boxed as Integer for WidgetRepository.updateWidget to pass to
 * ResultWrapper.runCheckPositive.
 */
package app.account.storage;

import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

import app.localstorage.dao.WidgetDao;

import de.meldalio.mail.localstorage.room.model.Widget;

import kotlin.jvm.functions.Function1;

// Bound reference to WidgetDao.update
public final class WidgetUpdate extends FunctionReferenceImpl implements Function1 {
   public WidgetUpdate(Object receiver) {
      super(1, receiver, WidgetDao.class, "update", "update(Lde/meldalio/mail/localstorage/room/model/Widget;)I", 0);
   }

   @Override
   public Object invoke(Object value) {
      return this.update((Widget)value);
   }

   public final Integer update(Widget widget) {
      // A null widget is rejected here, naming parameter p0, so the DAO never receives null.
      Intrinsics.checkNotNullParameter(widget, "p0");
      return ((WidgetDao)this.receiver).update(widget);
   }
}
