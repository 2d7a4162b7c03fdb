/*
 * Exposes WidgetDao.getAll as a zero-argument function over one bound DAO, used by
 * WidgetRepository.loadRecords with ResultWrapper.runMapAll.
 */
package app.account.storage;

import kotlin.jvm.internal.FunctionReferenceImpl;

import app.localstorage.dao.WidgetDao;

import java.util.List;

import kotlin.jvm.functions.Function0;

// Bound reference to WidgetDao.getAll
public final class WidgetGetAll extends FunctionReferenceImpl implements Function0 {
   public WidgetGetAll(Object receiver) {
      super(0, receiver, WidgetDao.class, "getAll", "getAll()Ljava/util/List;", 0);
   }

   @Override
   public final List invoke() {
      return ((WidgetDao)this.receiver).getAll();
   }
}
