/*
 * Implements StorageInfoDataSource on top of the database's StorageInfoDao. Each operation fetches
 * the DAO from database, wraps one DAO method in a small function object from this package, and
 * passes it, usually with the mapper, to a ResultWrapper method that runs it and builds the
 * returned result. The record methods take HasId and cast it to StorageInfoEntity, so any other
 * entity type throws ClassCastException. No state is kept between calls besides the three
 * constructor fields.
 */
package app.account.storage;

import kotlin.jvm.internal.Intrinsics;

import app.core.result.ResultWrapper;
import app.mapper.EntityMapper;
import app.realm.StorageInfoDataSource;

import de.meldalio.mail.common.AccountId;
import de.meldalio.mail.localstorage.room.AppDatabase;

import mail.model2.HasId;
import mail.model2.StorageInfoEntity;

import kotlin.coroutines.Continuation;

public final class StorageInfoRepository implements StorageInfoDataSource {
   /**
    * All three fields are set once in the constructor and shared by every operation; the DAO
    * itself is requested again on each call instead of being stored.
    */
   public final AppDatabase database;
   public final ResultWrapper roomHelper;
   public final EntityMapper mapper;

   public StorageInfoRepository(AppDatabase appDatabase, ResultWrapper roomHelper, EntityMapper mapper) {
      Intrinsics.checkNotNullParameter(appDatabase, "appDatabase");
      Intrinsics.checkNotNullParameter(roomHelper, "roomHelper");
      Intrinsics.checkNotNullParameter(mapper, "mapper");
      this.database = appDatabase;
      this.roomHelper = roomHelper;
      this.mapper = mapper;
   }

   @Override
   public Object addRecord(HasId record, Continuation continuation) {
      return this.insertStorage((StorageInfoEntity)record, continuation);
   }

   @Override
   public Object deleteAllRecords(AccountId accountId, Continuation continuation) {
      ResultWrapper helper = this.roomHelper;
      EntityMapper entityMapper = this.mapper;
      // accountId goes to runFindOrNotFound together with a lookup bound to findByName, which
      // takes a String id.
      return helper.runFindOrNotFound(entityMapper, new StorageInfoByAccount(this.database.storageInfoDao()), accountId, continuation);
   }

   @Override
   public Object loadRecords(Continuation continuation) {
      return this.roomHelper.runMapAll(this.mapper, new StorageInfoGetAll(this.database.storageInfoDao()), continuation);
   }

   @Override
   public Object updateRecord(HasId record, Continuation continuation) {
      return this.updateStorage((StorageInfoEntity)record, continuation);
   }

   public final Object insertStorage(StorageInfoEntity entity, Continuation continuation) {
      ResultWrapper helper = this.roomHelper;
      EntityMapper entityMapper = this.mapper;
      // The insert function yields the DAO's Long result, which runAssignId receives along with
      // the entity and the mapper.
      return helper.runAssignId(entityMapper, entity, new StorageInfoInsert(this.database.storageInfoDao()), continuation);
   }

   public final Object updateStorage(StorageInfoEntity entity, Continuation continuation) {
      ResultWrapper helper = this.roomHelper;
      EntityMapper entityMapper = this.mapper;
      // The update function yields the DAO's Integer result; runCheckPositive receives it along
      // with the entity and the mapper.
      return helper.runCheckPositive(entityMapper, entity, new StorageInfoUpdate(this.database.storageInfoDao()), continuation);
   }

   @Override
   public Object findRecord(String id, Continuation continuation) {
      // No mapper is passed here; only the id string and a function bound to deleteById, which
      // takes a long, reach runCheckId.
      return this.roomHelper.runCheckId(id, new StorageInfoDelete(this.database.storageInfoDao()), continuation);
   }
}
