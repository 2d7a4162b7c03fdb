/*
 * Adapts a bound WidgetDao into a one-argument function that deletes by numeric id and returns the
 * DAO's int result boxed as Integer.
 */
package app.account.storage;

import kotlin.jvm.internal.FunctionReferenceImpl;

import app.localstorage.dao.WidgetDao;

import kotlin.jvm.functions.Function1;

// Bound reference to WidgetDao.deleteById
public final class WidgetDelete extends FunctionReferenceImpl implements Function1 {
   public WidgetDelete(Object receiver) {
      super(1, receiver, WidgetDao.class, "deleteById", "deleteById(J)I", 0);
   }

   @Override
   public Object invoke(Object value) {
      // Any boxed Number is narrowed with longValue; a non-Number argument throws
      // ClassCastException.
      return this.delete(((Number)value).longValue());
   }

   public final Integer delete(long id) {
      return ((WidgetDao)this.receiver).deleteById(id);
   }
}
