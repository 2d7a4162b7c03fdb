/*
 * Implements WidgetDataSource on the database's WidgetDao in the same shape as
 * StorageInfoRepository: each call fetches the DAO, wraps one DAO method in a function object from
 * this package and passes it to a ResultWrapper method. deleteAllRecords differs by using
 * runMapResult where StorageInfoRepository uses runFindOrNotFound. Records arrive as HasId and are
 * cast to WidgetEntity, so other entity types throw ClassCastException.
 */
package app.account.storage;

import kotlin.jvm.internal.Intrinsics;

import app.core.result.ResultWrapper;
import app.mapper.EntityMapper;
import app.realm.WidgetDataSource;

import de.meldalio.mail.common.AccountId;
import de.meldalio.mail.localstorage.room.AppDatabase;

import mail.model2.HasId;
import mail.model2.WidgetEntity;

import kotlin.coroutines.Continuation;

public final class WidgetRepository implements WidgetDataSource {
   /**
    * Set once in the constructor and shared by every operation; the DAO itself is requested anew
    * on every call.
    */
   public final AppDatabase database;
   public final ResultWrapper roomHelper;
   public final EntityMapper mapper;

   public WidgetRepository(AppDatabase appDatabase, ResultWrapper roomHelper, EntityMapper mapper) {
      Intrinsics.checkNotNullParameter(appDatabase, "appDatabase");
      Intrinsics.checkNotNullParameter(roomHelper, "roomHelper");
      Intrinsics.checkNotNullParameter(mapper, "mapper");
      this.database = appDatabase;
      this.roomHelper = roomHelper;
      this.mapper = mapper;
   }

   @Override
   public Object addRecord(HasId record, Continuation continuation) {
      return this.insertWidget((WidgetEntity)record, continuation);
   }

   @Override
   public Object deleteAllRecords(AccountId accountId, Continuation continuation) {
      ResultWrapper helper = this.roomHelper;
      EntityMapper entityMapper = this.mapper;
      // The lookup is bound to WidgetDao.findById, which takes a String; runMapResult receives it
      // with the mapper and accountId.
      return helper.runMapResult(entityMapper, new WidgetByAccount(this.database.widgetDao()), accountId, continuation);
   }

   @Override
   public Object loadRecords(Continuation continuation) {
      return this.roomHelper.runMapAll(this.mapper, new WidgetGetAll(this.database.widgetDao()), continuation);
   }

   @Override
   public Object updateRecord(HasId record, Continuation continuation) {
      return this.updateWidget((WidgetEntity)record, continuation);
   }

   public final Object insertWidget(WidgetEntity entity, Continuation continuation) {
      ResultWrapper helper = this.roomHelper;
      EntityMapper entityMapper = this.mapper;
      // runAssignId receives the entity, the mapper and an insert function that returns the DAO's
      // Long result.
      return helper.runAssignId(entityMapper, entity, new WidgetInsert(this.database.widgetDao()), continuation);
   }

   public final Object updateWidget(WidgetEntity entity, Continuation continuation) {
      ResultWrapper helper = this.roomHelper;
      EntityMapper entityMapper = this.mapper;
      // runCheckPositive receives the entity, the mapper and an update function that returns the
      // DAO's Integer result.
      return helper.runCheckPositive(entityMapper, entity, new WidgetUpdate(this.database.widgetDao()), continuation);
   }

   @Override
   public Object findRecord(String id, Continuation continuation) {
      // Only the id string and a function bound to deleteById, which takes a long, reach
      // runCheckId; no mapper is used.
      return this.roomHelper.runCheckId(id, new WidgetDelete(this.database.widgetDao()), continuation);
   }
}
