/*
 * Maps the Account table of a Room database to Kotlin calls. Each public method does one of two
 * things: it prepares one SQL statement on a connection from performBlocking or createFlow, binds
 * arguments by position, steps and closes it, or it passes an entity to an adapter built in init.
 * Writes run read-write inside a transaction, one-shot reads run read-only without one, and the
 * two Flow methods re-run their SELECT whenever Room reports a change to the Account table. Every
 * full-row read decodes columns the same way, turning integers into Booleans and routing the two
 * Date columns through one shared Converters instance. The isSelected flag marks the active
 * account: deleteAccount and clearAll rewrite it on every row, and getPagingSource and findActive
 * read it back.
 */
package app.localstorage.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import de.meldalio.mail.localstorage.room.Converters
import de.meldalio.mail.localstorage.room.model.Account
import de.meldalio.mail.localstorage.room.model.UpdateAccount
import de.meldalio.mail.localstorage.room.model.UpdateAccountHistory
import de.meldalio.mail.localstorage.room.model.UpdateAccountWithoutUnreadCount
import java.util.Date
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Implements AccountDao by handling statements directly and caching no rows, so every call goes to
 * the database and every returned Account is built fresh from the row just read. The adapters
 * created in init are reused for every call. Their query text and bind indices must stay in step
 * with the fields of Account, UpdateAccount and UpdateAccountWithoutUnreadCount. A change to one
 * side without the other shifts values into the wrong columns.
 */
class AccountRoomDao(database: RoomDatabase) : AccountDao {
   /**
    * One Converters instance serves all adapters and query blocks for the life of the DAO.
    * dateToTimestamp turns the Date fields lastNotificationSubscriptionTime and
    * lastAccountTerminationPopupShowTime into the Long? values that are bound, and timestampToDate
    * turns stored Longs back into Date?. Writes and reads both go through this instance, so one
    * encoding covers both directions.
    */
   private val converters: Converters

   /**
    * Source of every connection. Each method passes it to performBlocking or createFlow, which
    * supply a connection to the block and, for the write calls, wrap the block in a transaction.
    */
   private val database: RoomDatabase

   /**
    * Builds and binds the single-row INSERT used by insert and insertAll. The anonymous object
    * reaches converters through getConverters only when bind runs, so it needs converters to be
    * assigned before any insert happens, which the order of init ensures.
    */
   private val insertAdapter: EntityInsertAdapter<Account>

   private val deleteAdapter: EntityDeleteOrUpdateAdapter<Account>

   /**
    * Writes the eleven columns an UpdateAccount carries, unreadCount included, and leaves every
    * other column of the matched row as it was. updateAccount is its only user.
    */
   private val updateAccountAdapter: EntityDeleteOrUpdateAdapter<UpdateAccount>

   /**
    * Runs the same update as updateAccountAdapter but without the unreadCount column, so the
    * stored count is kept. updateWithoutUnread is its only user.
    */
   private val updateAccountWithoutUnreadCountAdapter: EntityDeleteOrUpdateAdapter<UpdateAccountWithoutUnreadCount>

   /**
    * Holds the AccountUpdateAdapter assigned in init. updateHistory is its only user and hands it
    * the UpdateAccountHistory together with the open connection.
    */
   private val updateAccountHistoryAdapter: EntityDeleteOrUpdateAdapter<UpdateAccountHistory>

   /**
    * Runs once per DAO. converters and database are set first, then the adapters are built. The
    * adapters call getConverters only inside bind, not while they are being created.
    */
   init {
      this.converters = Converters()
      this.database = database
      this.insertAdapter = object : EntityInsertAdapter<Account>() {
         // Lists 34 columns and 34 placeholders. The position of each column name here is the
         // index that bind uses, so adding, removing or reordering a column means changing this
         // string and every bindX index below together. OR ABORT makes a constraint conflict, such
         // as a duplicate value in a unique column, fail the statement with an exception instead
         // of replacing or skipping the row.
         protected override fun createQuery(): String {
            return "INSERT OR ABORT INTO `Account` (`accountId`,`email`,`displayName`,`unreadCount`,`advertisingLevel`,`advertisingType`,`folderDepth`,`aliases`,`isSelected`,`didSeeAllMailSelectionDialog`,`didSeeEmailValidationDialog`,`didDisableContactsPermissionDialog`,`shouldDisplayNameBeSyncedWithRemote`,`shouldAdvertisingTypeBeSyncedWithRemote`,`didDisableSpamReportConfirmation`,`hasMailBox`,`shouldShowAdvertisingAndNews`,`isExtendedListViewEnabled`,`isLoadExternalContentEnabled`,`syncIntervalLimitedToMonths`,`notificationSubscriptionId`,`lastNotificationSubscriptionTime`,`areNotificationsEnabled`,`contactSyncEnabled`,`recallEmailEnabled`,`requireNewLogin`,`markedForDeletion`,`lastContactsSyncDate`,`personalSignature`,`imageResizeSetting`,`productType`,`userGroup`,`accountTerminationState`,`lastAccountTerminationPopupShowTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
         }

         // Binds every Account property to its placeholder, index 1 through 34, in the column
         // order of createQuery. A property bound to the wrong index is not caught here; it only
         // shows up later as a value read back into the wrong field.
         protected override fun bind(statement: SQLiteStatement, entity: Account) {
            // Non-null String properties go straight to bindText. Only nullable properties get a
            // branch that calls bindNull.
            statement.bindText(1, entity.accountId)
            statement.bindText(2, entity.email)
            statement.bindText(3, entity.displayName)
            // Int properties widen to Long because the SQLite integer bind takes a Long. The
            // readers narrow the value back with toInt, which loses nothing for values that
            // started as Int.
            statement.bindLong(4, entity.unreadCount.toLong())
            statement.bindLong(5, entity.advertisingLevel.toLong())
            // For nullable text, a null advertisingType becomes SQL NULL in column 6 rather than
            // an empty string, and the readers turn that NULL back into null. personalSignature,
            // productType and userGroup at 29, 31 and 32 follow the same pattern.
            val _tmpAdvertisingType: String? = entity.advertisingType
            if (_tmpAdvertisingType == null) {
               statement.bindNull(6)
            } else {
               statement.bindText(6, _tmpAdvertisingType)
            }

            // Nullable Int columns (folderDepth at 7, syncIntervalLimitedToMonths at 20,
            // imageResizeSetting at 30) store NULL when absent and the widened value otherwise.
            // NULL and 0 therefore stay distinct: null folderDepth reads back as null, and 0 reads
            // back as 0.
            val _tmpFolderDepth: Int? = entity.folderDepth
            if (_tmpFolderDepth == null) {
               statement.bindNull(7)
            } else {
               statement.bindLong(7, _tmpFolderDepth.toLong())
            }

            statement.bindText(8, entity.aliases)
            // Booleans are stored as 1 or 0. The readers treat any non-zero value as true, so a
            // row holding 2 would also read back as true. This pattern covers indices 9 through
            // 19, then 23, and 25 through 27.
            val _tmp: Int = if (entity.isSelected) 1 else 0
            statement.bindLong(9, _tmp.toLong())
            val _tmp_1: Int = if (entity.didSeeAllMailSelectionDialog) 1 else 0
            statement.bindLong(10, _tmp_1.toLong())
            val _tmp_2: Int = if (entity.didSeeEmailValidationDialog) 1 else 0
            statement.bindLong(11, _tmp_2.toLong())
            val _tmp_3: Int = if (entity.didDisableContactsPermissionDialog) 1 else 0
            statement.bindLong(12, _tmp_3.toLong())
            val _tmp_4: Int = if (entity.shouldDisplayNameBeSyncedWithRemote) 1 else 0
            statement.bindLong(13, _tmp_4.toLong())
            val _tmp_5: Int = if (entity.shouldAdvertisingTypeBeSyncedWithRemote) 1 else 0
            statement.bindLong(14, _tmp_5.toLong())
            val _tmp_6: Int = if (entity.didDisableSpamReportConfirmation) 1 else 0
            statement.bindLong(15, _tmp_6.toLong())
            val _tmp_7: Int = if (entity.hasMailBox) 1 else 0
            statement.bindLong(16, _tmp_7.toLong())
            val _tmp_8: Int = if (entity.shouldShowAdvertisingAndNews) 1 else 0
            statement.bindLong(17, _tmp_8.toLong())
            val _tmp_9: Int = if (entity.isExtendedListViewEnabled) 1 else 0
            statement.bindLong(18, _tmp_9.toLong())
            val _tmp_10: Int = if (entity.isLoadExternalContentEnabled) 1 else 0
            statement.bindLong(19, _tmp_10.toLong())
            val _tmpSyncIntervalLimitedToMonths: Int? = entity.syncIntervalLimitedToMonths
            if (_tmpSyncIntervalLimitedToMonths == null) {
               statement.bindNull(20)
            } else {
               statement.bindLong(20, _tmpSyncIntervalLimitedToMonths.toLong())
            }

            // notificationSubscriptionId is a non-null String with no NULL branch, so column 21
            // always receives text from insert.
            statement.bindText(21, entity.notificationSubscriptionId)
            val _tmpLastNotificationSubscriptionTime: Date? = entity.lastNotificationSubscriptionTime
            // The Date first goes through the shared converter, and whatever Long? comes back is
            // bound. A null result is written as NULL. Column 34 repeats this for
            // lastAccountTerminationPopupShowTime.
            val _tmp_11: Long? = getConverters(this@AccountRoomDao).dateToTimestamp(_tmpLastNotificationSubscriptionTime)
            if (_tmp_11 == null) {
               statement.bindNull(22)
            } else {
               statement.bindLong(22, _tmp_11.toLong())
            }

            val _tmp_12: Int = if (entity.areNotificationsEnabled) 1 else 0
            statement.bindLong(23, _tmp_12.toLong())
            // contactSyncEnabled is a three-state Boolean?: true binds 1, false binds 0 and null
            // binds NULL, so the column keeps "unset" apart from "off". For example, null leaves
            // _tmp_13 null and reaches bindNull(24), while false binds 0.
            val _tmpContactSyncEnabled: Boolean? = entity.contactSyncEnabled
            val _tmp_13: Int?
            if (_tmpContactSyncEnabled != null) {
               _tmp_13 = if (_tmpContactSyncEnabled) 1 else 0
            } else {
               _tmp_13 = null
            }

            if (_tmp_13 == null) {
               statement.bindNull(24)
            } else {
               statement.bindLong(24, _tmp_13.toLong())
            }

            val _tmp_14: Int = if (entity.recallEmailEnabled) 1 else 0
            statement.bindLong(25, _tmp_14.toLong())
            val _tmp_15: Int = if (entity.requireNewLogin) 1 else 0
            statement.bindLong(26, _tmp_15.toLong())
            val _tmp_16: Int = if (entity.markedForDeletion) 1 else 0
            statement.bindLong(27, _tmp_16.toLong())
            // lastContactsSyncDate is already a Long?, so it is stored as given without the
            // converter, and readers get the same number back. setLastSync and clearCache write
            // this column the same raw way.
            val _tmpLastContactsSyncDate: Long? = entity.lastContactsSyncDate
            if (_tmpLastContactsSyncDate == null) {
               statement.bindNull(28)
            } else {
               statement.bindLong(28, _tmpLastContactsSyncDate.toLong())
            }

            val _tmpPersonalSignature: String? = entity.personalSignature
            if (_tmpPersonalSignature == null) {
               statement.bindNull(29)
            } else {
               statement.bindText(29, _tmpPersonalSignature)
            }

            val _tmpImageResizeSetting: Int? = entity.imageResizeSetting
            if (_tmpImageResizeSetting == null) {
               statement.bindNull(30)
            } else {
               statement.bindLong(30, _tmpImageResizeSetting.toLong())
            }

            val _tmpProductType: String? = entity.productType
            if (_tmpProductType == null) {
               statement.bindNull(31)
            } else {
               statement.bindText(31, _tmpProductType)
            }

            val _tmpUserGroup: String? = entity.userGroup
            if (_tmpUserGroup == null) {
               statement.bindNull(32)
            } else {
               statement.bindText(32, _tmpUserGroup)
            }

            // accountTerminationState is bound with no null branch, like the other non-null text
            // columns at indices 1, 2, 3, 8 and 21.
            statement.bindText(33, entity.accountTerminationState)
            val _tmpLastAccountTerminationPopupShowTime: Date? = entity.lastAccountTerminationPopupShowTime
            val _tmp_17: Long? = getConverters(this@AccountRoomDao).dateToTimestamp(_tmpLastAccountTerminationPopupShowTime)
            if (_tmp_17 == null) {
               statement.bindNull(34)
            } else {
               statement.bindLong(34, _tmp_17.toLong())
            }
         }
      }
      this.deleteAdapter = AccountDeleteAdapter()
      // Builds the UpdateAccount statement: eleven SET placeholders followed by one WHERE
      // placeholder, twelve in all.
      this.updateAccountAdapter = object : EntityDeleteOrUpdateAdapter<UpdateAccount>() {
         protected override fun createQuery(): String {
            // Both SET accountId and the WHERE clause take entity.accountId, so the row is found
            // by its id and the id is written back unchanged. If no row has that id, nothing
            // changes and no error is raised, because updateAccount ignores the count that handle
            // returns. OR ABORT turns a constraint conflict on any written column into an
            // exception.
            return "UPDATE OR ABORT `Account` SET `accountId` = ?,`email` = ?,`displayName` = ?,`advertisingLevel` = ?,`aliases` = ?,`hasMailBox` = ?,`lastAccountTerminationPopupShowTime` = ?,`accountTerminationState` = ?,`productType` = ?,`userGroup` = ?,`unreadCount` = ? WHERE `accountId` = ?"
         }

         protected override fun bind(statement: SQLiteStatement, entity: UpdateAccount) {
            // Indices 1 to 11 follow the SET order of createQuery. A new SET column needs its own
            // index here, and the WHERE index has to move past it.
            statement.bindText(1, entity.accountId)
            statement.bindText(2, entity.email)
            statement.bindText(3, entity.displayName)
            statement.bindLong(4, entity.advertisingLevel.toLong())
            statement.bindText(5, entity.aliases)
            val _tmp: Int = if (entity.hasMailBox) 1 else 0
            statement.bindLong(6, _tmp.toLong())
            val _tmpLastAccountTerminationPopupShowTime: Date? = entity.lastAccountTerminationPopupShowTime
            // The same converter as in the insert adapter encodes this Date, so an updated popup
            // time reads back the same way as an inserted one.
            val _tmp_1: Long? = getConverters(this@AccountRoomDao).dateToTimestamp(_tmpLastAccountTerminationPopupShowTime)
            if (_tmp_1 == null) {
               statement.bindNull(7)
            } else {
               statement.bindLong(7, _tmp_1.toLong())
            }

            statement.bindText(8, entity.accountTerminationState)
            val _tmpProductType: String? = entity.productType
            if (_tmpProductType == null) {
               statement.bindNull(9)
            } else {
               statement.bindText(9, _tmpProductType)
            }

            val _tmpUserGroup: String? = entity.userGroup
            if (_tmpUserGroup == null) {
               statement.bindNull(10)
            } else {
               statement.bindText(10, _tmpUserGroup)
            }

            // unreadCount is the one column that separates this adapter from
            // updateAccountWithoutUnreadCountAdapter. It sits at index 11, just before the key.
            statement.bindLong(11, entity.unreadCount.toLong())
            // Index 12 fills the WHERE clause with the same value as index 1, so the update can
            // only target the row whose id the entity already holds.
            statement.bindText(12, entity.accountId)
         }
      }
      this.updateAccountWithoutUnreadCountAdapter = object : EntityDeleteOrUpdateAdapter<UpdateAccountWithoutUnreadCount>() {
         protected override fun createQuery(): String {
            // The same statement without unreadCount: ten SET placeholders and the key at index
            // 11, so the stored unreadCount is left as it was.
            return "UPDATE OR ABORT `Account` SET `accountId` = ?,`email` = ?,`displayName` = ?,`advertisingLevel` = ?,`aliases` = ?,`hasMailBox` = ?,`lastAccountTerminationPopupShowTime` = ?,`accountTerminationState` = ?,`productType` = ?,`userGroup` = ? WHERE `accountId` = ?"
         }

         protected override fun bind(statement: SQLiteStatement, entity: UpdateAccountWithoutUnreadCount) {
            statement.bindText(1, entity.accountId)
            statement.bindText(2, entity.email)
            statement.bindText(3, entity.displayName)
            statement.bindLong(4, entity.advertisingLevel.toLong())
            statement.bindText(5, entity.aliases)
            val _tmp: Int = if (entity.hasMailBox) 1 else 0
            statement.bindLong(6, _tmp.toLong())
            val _tmpLastAccountTerminationPopupShowTime: Date? = entity.lastAccountTerminationPopupShowTime
            val _tmp_1: Long? = getConverters(this@AccountRoomDao).dateToTimestamp(_tmpLastAccountTerminationPopupShowTime)
            if (_tmp_1 == null) {
               statement.bindNull(7)
            } else {
               statement.bindLong(7, _tmp_1.toLong())
            }

            statement.bindText(8, entity.accountTerminationState)
            val _tmpProductType: String? = entity.productType
            if (_tmpProductType == null) {
               statement.bindNull(9)
            } else {
               statement.bindText(9, _tmpProductType)
            }

            val _tmpUserGroup: String? = entity.userGroup
            if (_tmpUserGroup == null) {
               statement.bindNull(10)
            } else {
               statement.bindText(10, _tmpUserGroup)
            }

            // With unreadCount gone, the key moves from index 12 to index 11. The bind code of the
            // two update adapters cannot be swapped for that reason.
            statement.bindText(11, entity.accountId)
         }
      }
      // Assigned an AccountUpdateAdapter instance. updateHistory is the only method that uses
      // updateAccountHistoryAdapter.
      this.updateAccountHistoryAdapter = AccountUpdateAdapter()
   }

   /**
    * Sets requireNewLogin for one account to 1 or 0 from the argument. An unknown accountId
    * matches no row, and nothing changes without any error, since the result of step is not
    * checked. Like every write below, it runs inside a transaction, so an exception from step ends
    * the transaction without committing and reaches the caller.
    */
   public override fun setSyncEnabled(accountId: String, requireNewLogin: Boolean) {
      // The two flags are isReadOnly false and inTransaction true, used by every write in this
      // class. The one-shot reads pass true and false instead.
      performBlocking(this.database, false, true) { _connection ->
         val _sql: String = "UPDATE Account SET requireNewLogin = ? WHERE accountId = ?"
         val _stmt: SQLiteStatement = _connection.prepare(_sql)

         try {
            val _argIndex: Int = 1
            val _tmp: Int = if (requireNewLogin) 1 else 0
            _stmt.bindLong(_argIndex, _tmp.toLong())
            var _argIndex_1: Int = 2
            _stmt.bindText(_argIndex_1, accountId)
            // An UPDATE produces no result rows, so one step runs it to completion, and the
            // returned Boolean is ignored.
            _stmt.step()
         } finally {
            // Closing in finally releases the prepared statement even when binding or step throws.
            // Every hand-written query in this class follows this try/finally shape.
            _stmt.close()
         }
      }
   }

   /**
    * Returns a Flow of the one account whose isSelected is 1, or null when none is. createFlow
    * runs the query when the Flow is collected and again whenever Room reports a change to the
    * Account table, so any write in this class triggers a new emission. If several rows hold 1,
    * LIMIT 1 takes whichever one SQLite returns first, since the query has no ORDER BY.
    */
   public override fun getPagingSource(): Flow<Account?> {
      // inTransaction is false, and the table list names only Account, so writes to other tables
      // never re-run this query.
      return createFlow(database, false, arrayOf<String>("Account")) { _connection ->
         val _sql: String = "SELECT * FROM Account WHERE isSelected = 1 LIMIT 1"
         val _stmt: SQLiteStatement = _connection.prepare(_sql)

         try {
            // Column indexes are looked up by name once, before stepping. getColumnIndexOrThrow
            // throws when the result lacks a column, so every column Account needs must exist in
            // the table for this query to run at all.
            val _columnIndexOfAccountId: Int = getColumnIndexOrThrow(_stmt, "accountId")
            val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
            val _columnIndexOfDisplayName: Int = getColumnIndexOrThrow(_stmt, "displayName")
            val _columnIndexOfUnreadCount: Int = getColumnIndexOrThrow(_stmt, "unreadCount")
            val _columnIndexOfAdvertisingLevel: Int = getColumnIndexOrThrow(_stmt, "advertisingLevel")
            val _columnIndexOfAdvertisingType: Int = getColumnIndexOrThrow(_stmt, "advertisingType")
            val _columnIndexOfFolderDepth: Int = getColumnIndexOrThrow(_stmt, "folderDepth")
            val _columnIndexOfAliases: Int = getColumnIndexOrThrow(_stmt, "aliases")
            val _columnIndexOfIsSelected: Int = getColumnIndexOrThrow(_stmt, "isSelected")
            val _columnIndexOfDidSeeAllMailSelectionDialog: Int = getColumnIndexOrThrow(_stmt, "didSeeAllMailSelectionDialog")
            val _columnIndexOfDidSeeEmailValidationDialog: Int = getColumnIndexOrThrow(_stmt, "didSeeEmailValidationDialog")
            val _columnIndexOfDidDisableContactsPermissionDialog: Int = getColumnIndexOrThrow(_stmt, "didDisableContactsPermissionDialog")
            val _columnIndexOfShouldDisplayNameBeSyncedWithRemote: Int = getColumnIndexOrThrow(_stmt, "shouldDisplayNameBeSyncedWithRemote")
            val _columnIndexOfShouldAdvertisingTypeBeSyncedWithRemote: Int = getColumnIndexOrThrow(_stmt, "shouldAdvertisingTypeBeSyncedWithRemote")
            val _columnIndexOfDidDisableSpamReportConfirmation: Int = getColumnIndexOrThrow(_stmt, "didDisableSpamReportConfirmation")
            val _columnIndexOfHasMailBox: Int = getColumnIndexOrThrow(_stmt, "hasMailBox")
            val _columnIndexOfShouldShowAdvertisingAndNews: Int = getColumnIndexOrThrow(_stmt, "shouldShowAdvertisingAndNews")
            val _columnIndexOfIsExtendedListViewEnabled: Int = getColumnIndexOrThrow(_stmt, "isExtendedListViewEnabled")
            val _columnIndexOfIsLoadExternalContentEnabled: Int = getColumnIndexOrThrow(_stmt, "isLoadExternalContentEnabled")
            val _columnIndexOfSyncIntervalLimitedToMonths: Int = getColumnIndexOrThrow(_stmt, "syncIntervalLimitedToMonths")
            val _columnIndexOfNotificationSubscriptionId: Int = getColumnIndexOrThrow(_stmt, "notificationSubscriptionId")
            val _columnIndexOfLastNotificationSubscriptionTime: Int = getColumnIndexOrThrow(_stmt, "lastNotificationSubscriptionTime")
            val _columnIndexOfAreNotificationsEnabled: Int = getColumnIndexOrThrow(_stmt, "areNotificationsEnabled")
            val _columnIndexOfContactSyncEnabled: Int = getColumnIndexOrThrow(_stmt, "contactSyncEnabled")
            val _columnIndexOfRecallEmailEnabled: Int = getColumnIndexOrThrow(_stmt, "recallEmailEnabled")
            val _columnIndexOfRequireNewLogin: Int = getColumnIndexOrThrow(_stmt, "requireNewLogin")
            val _columnIndexOfMarkedForDeletion: Int = getColumnIndexOrThrow(_stmt, "markedForDeletion")
            val _columnIndexOfLastContactsSyncDate: Int = getColumnIndexOrThrow(_stmt, "lastContactsSyncDate")
            val _columnIndexOfPersonalSignature: Int = getColumnIndexOrThrow(_stmt, "personalSignature")
            val _columnIndexOfImageResizeSetting: Int = getColumnIndexOrThrow(_stmt, "imageResizeSetting")
            val _columnIndexOfProductType: Int = getColumnIndexOrThrow(_stmt, "productType")
            val _columnIndexOfUserGroup: Int = getColumnIndexOrThrow(_stmt, "userGroup")
            val _columnIndexOfAccountTerminationState: Int = getColumnIndexOrThrow(_stmt, "accountTerminationState")
            val _columnIndexOfLastAccountTerminationPopupShowTime: Int = getColumnIndexOrThrow(_stmt, "lastAccountTerminationPopupShowTime")
            val _result: Account?
            if (_stmt.step()) {
               // Columns mapped to non-null fields are read without an isNull check. This relies
               // on every write having stored a value there; the insert adapter and the setters
               // here always bind one.
               val _tmpAccountId: String = _stmt.getText(_columnIndexOfAccountId)
               val _tmpEmail: String = _stmt.getText(_columnIndexOfEmail)
               val _tmpDisplayName: String = _stmt.getText(_columnIndexOfDisplayName)
               // getLong followed by toInt keeps the low 32 bits. A stored 5 reads as 5, but
               // 4294967301 would also read as 5. Int columns therefore rely on writes staying
               // inside Int range, which every write in this class respects because it widens from
               // Int.
               val _tmpUnreadCount: Int = _stmt.getLong(_columnIndexOfUnreadCount).toInt()
               val _tmpAdvertisingLevel: Int = _stmt.getLong(_columnIndexOfAdvertisingLevel).toInt()
               // Nullable columns check isNull first, so NULL becomes null rather than the 0 or
               // empty text that getLong or getText might return for it.
               val _tmpAdvertisingType: String?
               if (_stmt.isNull(_columnIndexOfAdvertisingType)) {
                  _tmpAdvertisingType = null
               } else {
                  _tmpAdvertisingType = _stmt.getText(_columnIndexOfAdvertisingType)
               }

               val _tmpFolderDepth: Int?
               if (_stmt.isNull(_columnIndexOfFolderDepth)) {
                  _tmpFolderDepth = null
               } else {
                  _tmpFolderDepth = _stmt.getLong(_columnIndexOfFolderDepth).toInt()
               }

               val _tmpAliases: String = _stmt.getText(_columnIndexOfAliases)
               val _tmpIsSelected: Boolean
               // Booleans come back from the integer column: 0 is false and any other value is
               // true.
               val _tmp: Int = _stmt.getLong(_columnIndexOfIsSelected).toInt()
               _tmpIsSelected = _tmp != 0
               val _tmpDidSeeAllMailSelectionDialog: Boolean
               val _tmp_1: Int = _stmt.getLong(_columnIndexOfDidSeeAllMailSelectionDialog).toInt()
               _tmpDidSeeAllMailSelectionDialog = _tmp_1 != 0
               val _tmpDidSeeEmailValidationDialog: Boolean
               val _tmp_2: Int = _stmt.getLong(_columnIndexOfDidSeeEmailValidationDialog).toInt()
               _tmpDidSeeEmailValidationDialog = _tmp_2 != 0
               val _tmpDidDisableContactsPermissionDialog: Boolean
               val _tmp_3: Int = _stmt.getLong(_columnIndexOfDidDisableContactsPermissionDialog).toInt()
               _tmpDidDisableContactsPermissionDialog = _tmp_3 != 0
               val _tmpShouldDisplayNameBeSyncedWithRemote: Boolean
               val _tmp_4: Int = _stmt.getLong(_columnIndexOfShouldDisplayNameBeSyncedWithRemote).toInt()
               _tmpShouldDisplayNameBeSyncedWithRemote = _tmp_4 != 0
               val _tmpShouldAdvertisingTypeBeSyncedWithRemote: Boolean
               val _tmp_5: Int = _stmt.getLong(_columnIndexOfShouldAdvertisingTypeBeSyncedWithRemote).toInt()
               _tmpShouldAdvertisingTypeBeSyncedWithRemote = _tmp_5 != 0
               val _tmpDidDisableSpamReportConfirmation: Boolean
               val _tmp_6: Int = _stmt.getLong(_columnIndexOfDidDisableSpamReportConfirmation).toInt()
               _tmpDidDisableSpamReportConfirmation = _tmp_6 != 0
               val _tmpHasMailBox: Boolean
               val _tmp_7: Int = _stmt.getLong(_columnIndexOfHasMailBox).toInt()
               _tmpHasMailBox = _tmp_7 != 0
               val _tmpShouldShowAdvertisingAndNews: Boolean
               val _tmp_8: Int = _stmt.getLong(_columnIndexOfShouldShowAdvertisingAndNews).toInt()
               _tmpShouldShowAdvertisingAndNews = _tmp_8 != 0
               val _tmpIsExtendedListViewEnabled: Boolean
               val _tmp_9: Int = _stmt.getLong(_columnIndexOfIsExtendedListViewEnabled).toInt()
               _tmpIsExtendedListViewEnabled = _tmp_9 != 0
               val _tmpIsLoadExternalContentEnabled: Boolean
               val _tmp_10: Int = _stmt.getLong(_columnIndexOfIsLoadExternalContentEnabled).toInt()
               _tmpIsLoadExternalContentEnabled = _tmp_10 != 0
               val _tmpSyncIntervalLimitedToMonths: Int?
               if (_stmt.isNull(_columnIndexOfSyncIntervalLimitedToMonths)) {
                  _tmpSyncIntervalLimitedToMonths = null
               } else {
                  _tmpSyncIntervalLimitedToMonths = _stmt.getLong(_columnIndexOfSyncIntervalLimitedToMonths).toInt()
               }

               val _tmpNotificationSubscriptionId: String = _stmt.getText(_columnIndexOfNotificationSubscriptionId)
               val _tmpLastNotificationSubscriptionTime: Long?
               if (_stmt.isNull(_columnIndexOfLastNotificationSubscriptionTime)) {
                  _tmpLastNotificationSubscriptionTime = null
               } else {
                  _tmpLastNotificationSubscriptionTime = _stmt.getLong(_columnIndexOfLastNotificationSubscriptionTime)
               }

               // The raw Long? timestamp, or null, goes through timestampToDate to become the
               // Date? field. This mirrors the dateToTimestamp call used when the value was
               // written.
               val _tmpLastNotificationSubscriptionTime_1: Date? = getConverters(this@AccountRoomDao).timestampToDate(_tmpLastNotificationSubscriptionTime)
               val _tmpAreNotificationsEnabled: Boolean
               val _tmp_11: Int = _stmt.getLong(_columnIndexOfAreNotificationsEnabled).toInt()
               _tmpAreNotificationsEnabled = _tmp_11 != 0
               // contactSyncEnabled is read in two steps: first the nullable integer, then a
               // Boolean? that stays null for NULL and is true for any non-zero value. For
               // example, 0 gives false, 1 gives true, and NULL gives null.
               val _tmpContactSyncEnabled: Int?
               if (_stmt.isNull(_columnIndexOfContactSyncEnabled)) {
                  _tmpContactSyncEnabled = null
               } else {
                  _tmpContactSyncEnabled = _stmt.getLong(_columnIndexOfContactSyncEnabled).toInt()
               }

               val _tmpContactSyncEnabled_1: Boolean?
               if (_tmpContactSyncEnabled != null) {
                  val _tmp_12: Int
                  _tmp_12 = _tmpContactSyncEnabled
                  _tmpContactSyncEnabled_1 = _tmp_12 != 0
               } else {
                  _tmpContactSyncEnabled_1 = null
               }

               val _tmpRecallEmailEnabled: Boolean
               val _tmp_13: Int = _stmt.getLong(_columnIndexOfRecallEmailEnabled).toInt()
               _tmpRecallEmailEnabled = _tmp_13 != 0
               val _tmpRequireNewLogin: Boolean
               val _tmp_14: Int = _stmt.getLong(_columnIndexOfRequireNewLogin).toInt()
               _tmpRequireNewLogin = _tmp_14 != 0
               val _tmpMarkedForDeletion: Boolean
               val _tmp_15: Int = _stmt.getLong(_columnIndexOfMarkedForDeletion).toInt()
               _tmpMarkedForDeletion = _tmp_15 != 0
               val _tmpLastContactsSyncDate: Long?
               if (_stmt.isNull(_columnIndexOfLastContactsSyncDate)) {
                  _tmpLastContactsSyncDate = null
               } else {
                  _tmpLastContactsSyncDate = _stmt.getLong(_columnIndexOfLastContactsSyncDate)
               }

               val _tmpPersonalSignature: String?
               if (_stmt.isNull(_columnIndexOfPersonalSignature)) {
                  _tmpPersonalSignature = null
               } else {
                  _tmpPersonalSignature = _stmt.getText(_columnIndexOfPersonalSignature)
               }

               val _tmpImageResizeSetting: Int?
               if (_stmt.isNull(_columnIndexOfImageResizeSetting)) {
                  _tmpImageResizeSetting = null
               } else {
                  _tmpImageResizeSetting = _stmt.getLong(_columnIndexOfImageResizeSetting).toInt()
               }

               val _tmpProductType: String?
               if (_stmt.isNull(_columnIndexOfProductType)) {
                  _tmpProductType = null
               } else {
                  _tmpProductType = _stmt.getText(_columnIndexOfProductType)
               }

               val _tmpUserGroup: String?
               if (_stmt.isNull(_columnIndexOfUserGroup)) {
                  _tmpUserGroup = null
               } else {
                  _tmpUserGroup = _stmt.getText(_columnIndexOfUserGroup)
               }

               val _tmpAccountTerminationState: String = _stmt.getText(_columnIndexOfAccountTerminationState)
               val _tmpLastAccountTerminationPopupShowTime: Long?
               if (_stmt.isNull(_columnIndexOfLastAccountTerminationPopupShowTime)) {
                  _tmpLastAccountTerminationPopupShowTime = null
               } else {
                  _tmpLastAccountTerminationPopupShowTime = _stmt.getLong(_columnIndexOfLastAccountTerminationPopupShowTime)
               }

               val _tmpLastAccountTerminationPopupShowTime_1: Date? = getConverters(this@AccountRoomDao).timestampToDate(_tmpLastAccountTerminationPopupShowTime)
               // Arguments are positional and must follow the parameter order of the Account
               // constructor, which here mirrors the column order of the INSERT. Swapping two
               // values of the same type would compile but store each in the other's field.
               _result = Account(_tmpAccountId, _tmpEmail, _tmpDisplayName, _tmpUnreadCount, _tmpAdvertisingLevel, _tmpAdvertisingType, _tmpFolderDepth, _tmpAliases, _tmpIsSelected, _tmpDidSeeAllMailSelectionDialog, _tmpDidSeeEmailValidationDialog, _tmpDidDisableContactsPermissionDialog, _tmpShouldDisplayNameBeSyncedWithRemote, _tmpShouldAdvertisingTypeBeSyncedWithRemote, _tmpDidDisableSpamReportConfirmation, _tmpHasMailBox, _tmpShouldShowAdvertisingAndNews, _tmpIsExtendedListViewEnabled, _tmpIsLoadExternalContentEnabled, _tmpSyncIntervalLimitedToMonths, _tmpNotificationSubscriptionId, _tmpLastNotificationSubscriptionTime_1, _tmpAreNotificationsEnabled, _tmpContactSyncEnabled_1, _tmpRecallEmailEnabled, _tmpRequireNewLogin, _tmpMarkedForDeletion, _tmpLastContactsSyncDate, _tmpPersonalSignature, _tmpImageResizeSetting, _tmpProductType, _tmpUserGroup, _tmpAccountTerminationState, _tmpLastAccountTerminationPopupShowTime_1)
            } else {
               // With no selected row the block returns null, and the Flow emits that null rather
               // than skipping it, so collectors see the selection disappear.
               _result = null
            }

            // The value returned here becomes one Flow emission. The statement is closed in
            // finally before the next re-run prepares a fresh one.
            return@createFlow _result
         } finally {
            _stmt.close()
         }
      }
   }

   /**
    * Writes advertisingType and shouldAdvertisingTypeBeSyncedWithRemote for one account in a
    * single UPDATE, so both change together or neither does. A null advertisingType stores NULL.
    * The bind indices run 1 and 2 in SET order, with the key at 3.
    */
   public override fun updateCredentials(
      accountId: String,
      advertisingType: String?,
      shouldAdvertisingTypeBeSyncedWithRemote: Boolean
   ) {
      performBlocking(this.database, false, true) { _connection ->
         val _sql: String = "UPDATE Account SET advertisingType = ?, shouldAdvertisingTypeBeSyncedWithRemote = ? WHERE accountId = ?"
         val _stmt: SQLiteStatement = _connection.prepare(_sql)

         try {
            var _argIndex: Int = 1
            if (advertisingType == null) {
               _stmt.bindNull(_argIndex)
            } else {
               _stmt.bindText(_argIndex, advertisingType)
            }

            _argIndex = 2
            val _tmp: Int = if (shouldAdvertisingTypeBeSyncedWithRemote) 1 else 0
            _stmt.bindLong(_argIndex, _tmp.toLong())
            var _argIndex_1: Int = 3
            _stmt.bindText(_argIndex_1, accountId)
            _stmt.step()
         } finally {
            _stmt.close()
         }
      }
   }

   /**
    * Loads the full row whose accountId equals id, read-only and outside a transaction. Unlike
    * findActive and getLastSync, a missing row is not reported as null: the method throws
    * IllegalStateException. Callers that cannot be sure the id exists can call exists first.
    */
   public override fun findByEmail(id: String): Account {
      return performBlocking(this.database, true, false) { _connection ->
         val _sql: String = "SELECT * FROM Account WHERE accountId = ?"
         val _stmt: SQLiteStatement = _connection.prepare(_sql)

         try {
            var _argIndex: Int = 1
            // The id is bound before the column lookups, and both happen before step, which is
            // what runs the query.
            _stmt.bindText(_argIndex, id)
            val _columnIndexOfAccountId: Int = getColumnIndexOrThrow(_stmt, "accountId")
            val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
            val _columnIndexOfDisplayName: Int = getColumnIndexOrThrow(_stmt, "displayName")
            val _columnIndexOfUnreadCount: Int = getColumnIndexOrThrow(_stmt, "unreadCount")
            val _columnIndexOfAdvertisingLevel: Int = getColumnIndexOrThrow(_stmt, "advertisingLevel")
            val _columnIndexOfAdvertisingType: Int = getColumnIndexOrThrow(_stmt, "advertisingType")
            val _columnIndexOfFolderDepth: Int = getColumnIndexOrThrow(_stmt, "folderDepth")
            val _columnIndexOfAliases: Int = getColumnIndexOrThrow(_stmt, "aliases")
            val _columnIndexOfIsSelected: Int = getColumnIndexOrThrow(_stmt, "isSelected")
            val _columnIndexOfDidSeeAllMailSelectionDialog: Int = getColumnIndexOrThrow(_stmt, "didSeeAllMailSelectionDialog")
            val _columnIndexOfDidSeeEmailValidationDialog: Int = getColumnIndexOrThrow(_stmt, "didSeeEmailValidationDialog")
            val _columnIndexOfDidDisableContactsPermissionDialog: Int = getColumnIndexOrThrow(_stmt, "didDisableContactsPermissionDialog")
            val _columnIndexOfShouldDisplayNameBeSyncedWithRemote: Int = getColumnIndexOrThrow(_stmt, "shouldDisplayNameBeSyncedWithRemote")
            val _columnIndexOfShouldAdvertisingTypeBeSyncedWithRemote: Int = getColumnIndexOrThrow(_stmt, "shouldAdvertisingTypeBeSyncedWithRemote")
            val _columnIndexOfDidDisableSpamReportConfirmation: Int = getColumnIndexOrThrow(_stmt, "didDisableSpamReportConfirmation")
            val _columnIndexOfHasMailBox: Int = getColumnIndexOrThrow(_stmt, "hasMailBox")
            val _columnIndexOfShouldShowAdvertisingAndNews: Int = getColumnIndexOrThrow(_stmt, "shouldShowAdvertisingAndNews")
            val _columnIndexOfIsExtendedListViewEnabled: Int = getColumnIndexOrThrow(_stmt, "isExtendedListViewEnabled")
            val _columnIndexOfIsLoadExternalContentEnabled: Int = getColumnIndexOrThrow(_stmt, "isLoadExternalContentEnabled")
            val _columnIndexOfSyncIntervalLimitedToMonths: Int = getColumnIndexOrThrow(_stmt, "syncIntervalLimitedToMonths")
            val _columnIndexOfNotificationSubscriptionId: Int = getColumnIndexOrThrow(_stmt, "notificationSubscriptionId")
            val _columnIndexOfLastNotificationSubscriptionTime: Int = getColumnIndexOrThrow(_stmt, "lastNotificationSubscriptionTime")
            val _columnIndexOfAreNotificationsEnabled: Int = getColumnIndexOrThrow(_stmt, "areNotificationsEnabled")
            val _columnIndexOfContactSyncEnabled: Int = getColumnIndexOrThrow(_stmt, "contactSyncEnabled")
            val _columnIndexOfRecallEmailEnabled: Int = getColumnIndexOrThrow(_stmt, "recallEmailEnabled")
            val _columnIndexOfRequireNewLogin: Int = getColumnIndexOrThrow(_stmt, "requireNewLogin")
            val _columnIndexOfMarkedForDeletion: Int = getColumnIndexOrThrow(_stmt, "markedForDeletion")
            val _columnIndexOfLastContactsSyncDate: Int = getColumnIndexOrThrow(_stmt, "lastContactsSyncDate")
            val _columnIndexOfPersonalSignature: Int = getColumnIndexOrThrow(_stmt, "personalSignature")
            val _columnIndexOfImageResizeSetting: Int = getColumnIndexOrThrow(_stmt, "imageResizeSetting")
            val _columnIndexOfProductType: Int = getColumnIndexOrThrow(_stmt, "productType")
            val _columnIndexOfUserGroup: Int = getColumnIndexOrThrow(_stmt, "userGroup")
            val _columnIndexOfAccountTerminationState: Int = getColumnIndexOrThrow(_stmt, "accountTerminationState")
            val _columnIndexOfLastAccountTerminationPopupShowTime: Int = getColumnIndexOrThrow(_stmt, "lastAccountTerminationPopupShowTime")
            val _result: Account
            // Only the first row is read. The WHERE clause on accountId is expected to match at
            // most one row, and any further match is ignored.
            if (_stmt.step()) {
               val _tmpAccountId: String = _stmt.getText(_columnIndexOfAccountId)
               val _tmpEmail: String = _stmt.getText(_columnIndexOfEmail)
               val _tmpDisplayName: String = _stmt.getText(_columnIndexOfDisplayName)
               val _tmpUnreadCount: Int = _stmt.getLong(_columnIndexOfUnreadCount).toInt()
               val _tmpAdvertisingLevel: Int = _stmt.getLong(_columnIndexOfAdvertisingLevel).toInt()
               val _tmpAdvertisingType: String?
               if (_stmt.isNull(_columnIndexOfAdvertisingType)) {
                  _tmpAdvertisingType = null
               } else {
                  _tmpAdvertisingType = _stmt.getText(_columnIndexOfAdvertisingType)
               }

               val _tmpFolderDepth: Int?
               if (_stmt.isNull(_columnIndexOfFolderDepth)) {
                  _tmpFolderDepth = null
               } else {
                  _tmpFolderDepth = _stmt.getLong(_columnIndexOfFolderDepth).toInt()
               }

               val _tmpAliases: String = _stmt.getText(_columnIndexOfAliases)
               val _tmpIsSelected: Boolean
               val _tmp: Int = _stmt.getLong(_columnIndexOfIsSelected).toInt()
               _tmpIsSelected = _tmp != 0
               val _tmpDidSeeAllMailSelectionDialog: Boolean
               val _tmp_1: Int = _stmt.getLong(_columnIndexOfDidSeeAllMailSelectionDialog).toInt()
               _tmpDidSeeAllMailSelectionDialog = _tmp_1 != 0
               val _tmpDidSeeEmailValidationDialog: Boolean
               val _tmp_2: Int = _stmt.getLong(_columnIndexOfDidSeeEmailValidationDialog).toInt()
               _tmpDidSeeEmailValidationDialog = _tmp_2 != 0
               val _tmpDidDisableContactsPermissionDialog: Boolean
               val _tmp_3: Int = _stmt.getLong(_columnIndexOfDidDisableContactsPermissionDialog).toInt()
               _tmpDidDisableContactsPermissionDialog = _tmp_3 != 0
               val _tmpShouldDisplayNameBeSyncedWithRemote: Boolean
               val _tmp_4: Int = _stmt.getLong(_columnIndexOfShouldDisplayNameBeSyncedWithRemote).toInt()
               _tmpShouldDisplayNameBeSyncedWithRemote = _tmp_4 != 0
               val _tmpShouldAdvertisingTypeBeSyncedWithRemote: Boolean
               val _tmp_5: Int = _stmt.getLong(_columnIndexOfShouldAdvertisingTypeBeSyncedWithRemote).toInt()
               _tmpShouldAdvertisingTypeBeSyncedWithRemote = _tmp_5 != 0
               val _tmpDidDisableSpamReportConfirmation: Boolean
               val _tmp_6: Int = _stmt.getLong(_columnIndexOfDidDisableSpamReportConfirmation).toInt()
               _tmpDidDisableSpamReportConfirmation = _tmp_6 != 0
               val _tmpHasMailBox: Boolean
               val _tmp_7: Int = _stmt.getLong(_columnIndexOfHasMailBox).toInt()
               _tmpHasMailBox = _tmp_7 != 0
               val _tmpShouldShowAdvertisingAndNews: Boolean
               val _tmp_8: Int = _stmt.getLong(_columnIndexOfShouldShowAdvertisingAndNews).toInt()
               _tmpShouldShowAdvertisingAndNews = _tmp_8 != 0
               val _tmpIsExtendedListViewEnabled: Boolean
               val _tmp_9: Int = _stmt.getLong(_columnIndexOfIsExtendedListViewEnabled).toInt()
               _tmpIsExtendedListViewEnabled = _tmp_9 != 0
               val _tmpIsLoadExternalContentEnabled: Boolean
               val _tmp_10: Int = _stmt.getLong(_columnIndexOfIsLoadExternalContentEnabled).toInt()
               _tmpIsLoadExternalContentEnabled = _tmp_10 != 0
               val _tmpSyncIntervalLimitedToMonths: Int?
               if (_stmt.isNull(_columnIndexOfSyncIntervalLimitedToMonths)) {
                  _tmpSyncIntervalLimitedToMonths = null
               } else {
                  _tmpSyncIntervalLimitedToMonths = _stmt.getLong(_columnIndexOfSyncIntervalLimitedToMonths).toInt()
               }

               val _tmpNotificationSubscriptionId: String = _stmt.getText(_columnIndexOfNotificationSubscriptionId)
               val _tmpLastNotificationSubscriptionTime: Long?
               if (_stmt.isNull(_columnIndexOfLastNotificationSubscriptionTime)) {
                  _tmpLastNotificationSubscriptionTime = null
               } else {
                  _tmpLastNotificationSubscriptionTime = _stmt.getLong(_columnIndexOfLastNotificationSubscriptionTime)
               }

               val _tmpLastNotificationSubscriptionTime_1: Date? = getConverters(this@AccountRoomDao).timestampToDate(_tmpLastNotificationSubscriptionTime)
               val _tmpAreNotificationsEnabled: Boolean
               val _tmp_11: Int = _stmt.getLong(_columnIndexOfAreNotificationsEnabled).toInt()
               _tmpAreNotificationsEnabled = _tmp_11 != 0
               val _tmpContactSyncEnabled: Int?
               if (_stmt.isNull(_columnIndexOfContactSyncEnabled)) {
                  _tmpContactSyncEnabled = null
               } else {
                  _tmpContactSyncEnabled = _stmt.getLong(_columnIndexOfContactSyncEnabled).toInt()
               }

               val _tmpContactSyncEnabled_1: Boolean?
               if (_tmpContactSyncEnabled != null) {
                  val _tmp_12: Int
                  _tmp_12 = _tmpContactSyncEnabled
                  _tmpContactSyncEnabled_1 = _tmp_12 != 0
               } else {
                  _tmpContactSyncEnabled_1 = null
               }

               val _tmpRecallEmailEnabled: Boolean
               val _tmp_13: Int = _stmt.getLong(_columnIndexOfRecallEmailEnabled).toInt()
               _tmpRecallEmailEnabled = _tmp_13 != 0
               val _tmpRequireNewLogin: Boolean
               val _tmp_14: Int = _stmt.getLong(_columnIndexOfRequireNewLogin).toInt()
               _tmpRequireNewLogin = _tmp_14 != 0
               val _tmpMarkedForDeletion: Boolean
               val _tmp_15: Int = _stmt.getLong(_columnIndexOfMarkedForDeletion).toInt()
               _tmpMarkedForDeletion = _tmp_15 != 0
               val _tmpLastContactsSyncDate: Long?
               if (_stmt.isNull(_columnIndexOfLastContactsSyncDate)) {
                  _tmpLastContactsSyncDate = null
               } else {
                  _tmpLastContactsSyncDate = _stmt.getLong(_columnIndexOfLastContactsSyncDate)
               }

               val _tmpPersonalSignature: String?
               if (_stmt.isNull(_columnIndexOfPersonalSignature)) {
                  _tmpPersonalSignature = null
               } else {
                  _tmpPersonalSignature = _stmt.getText(_columnIndexOfPersonalSignature)
               }

               val _tmpImageResizeSetting: Int?
               if (_stmt.isNull(_columnIndexOfImageResizeSetting)) {
                  _tmpImageResizeSetting = null
               } else {
                  _tmpImageResizeSetting = _stmt.getLong(_columnIndexOfImageResizeSetting).toInt()
               }

               val _tmpProductType: String?
               if (_stmt.isNull(_columnIndexOfProductType)) {
                  _tmpProductType = null
               } else {
                  _tmpProductType = _stmt.getText(_columnIndexOfProductType)
               }

               val _tmpUserGroup: String?
               if (_stmt.isNull(_columnIndexOfUserGroup)) {
                  _tmpUserGroup = null
               } else {
                  _tmpUserGroup = _stmt.getText(_columnIndexOfUserGroup)
               }

               val _tmpAccountTerminationState: String = _stmt.getText(_columnIndexOfAccountTerminationState)
               val _tmpLastAccountTerminationPopupShowTime: Long?
               if (_stmt.isNull(_columnIndexOfLastAccountTerminationPopupShowTime)) {
                  _tmpLastAccountTerminationPopupShowTime = null
               } else {
                  _tmpLastAccountTerminationPopupShowTime = _stmt.getLong(_columnIndexOfLastAccountTerminationPopupShowTime)
               }

               val _tmpLastAccountTerminationPopupShowTime_1: Date? = getConverters(this@AccountRoomDao).timestampToDate(_tmpLastAccountTerminationPopupShowTime)
               _result = Account(_tmpAccountId, _tmpEmail, _tmpDisplayName, _tmpUnreadCount, _tmpAdvertisingLevel, _tmpAdvertisingType, _tmpFolderDepth, _tmpAliases, _tmpIsSelected, _tmpDidSeeAllMailSelectionDialog, _tmpDidSeeEmailValidationDialog, _tmpDidDisableContactsPermissionDialog, _tmpShouldDisplayNameBeSyncedWithRemote, _tmpShouldAdvertisingTypeBeSyncedWithRemote, _tmpDidDisableSpamReportConfirmation, _tmpHasMailBox, _tmpShouldShowAdvertisingAndNews, _tmpIsExtendedListViewEnabled, _tmpIsLoadExternalContentEnabled, _tmpSyncIntervalLimitedToMonths, _tmpNotificationSubscriptionId, _tmpLastNotificationSubscriptionTime_1, _tmpAreNotificationsEnabled, _tmpContactSyncEnabled_1, _tmpRecallEmailEnabled, _tmpRequireNewLogin, _tmpMarkedForDeletion, _tmpLastContactsSyncDate, _tmpPersonalSignature, _tmpImageResizeSetting, _tmpProductType, _tmpUserGroup, _tmpAccountTerminationState, _tmpLastAccountTerminationPopupShowTime_1)
            } else {
               // An empty result throws instead of returning null because the declared return type
               // is a non-null Account.
               throw IllegalStateException("The query result was empty, but expected a single row to return a NON-NULL object of type <de.meldalio.mail.localstorage.room.model.Account>.")
            }

            return@performBlocking _result
         } finally {
            _stmt.close()
         }
      }
   }

   /**
    * Counts the accounts whose advertisingLevel is not 1. A NULL advertisingLevel would also be
    * left out, because NULL != 1 is not true in SQL. For example, rows with levels 0, 1 and 2 give
    * a count of 2.
    */
   public override fun count(): Int {
      return performBlocking(this.database, true, false) { _connection ->
         val _sql: String = "SELECT COUNT(*) FROM Account WHERE advertisingLevel != 1"
         val _stmt: SQLiteStatement = _connection.prepare(_sql)

         val _result: Int
         try {
            // COUNT(*) returns exactly one row even on an empty table, so step succeeds and
            // getLong(0) yields 0 there. The else branch is a fallback that also yields 0.
            if (_stmt.step()) {
               val _tmp: Int = _stmt.getLong(0).toInt()
               _result = _tmp
            } else {
               _result = 0
            }
         } finally {
            _stmt.close()
         }

         return@performBlocking _result
      }
   }

   /**
    * Sets didSeeAllMailSelectionDialog to 1 for the given accountId and changes nothing else; no
    * row is deleted. No method in this class sets the flag back to 0; only insert can write 0
    * there.
    */
   public override fun deleteByEmail(accountId: String) {
      performBlocking(this.database, false, true) { _connection ->
         val _sql: String = "UPDATE Account SET didSeeAllMailSelectionDialog = 1 WHERE accountId = ?"
         val _stmt: SQLiteStatement = _connection.prepare(_sql)

         try {
            var _argIndex: Int = 1
            _stmt.bindText(_argIndex, accountId)
            _stmt.step()
         } finally {
            _stmt.close()
         }
      }
   }

   /**
    * Passes the UpdateAccountHistory to updateAccountHistoryAdapter inside a read-write
    * transaction. Which columns change is decided by that adapter's statement.
    */
   public override fun updateHistory(account: UpdateAccountHistory) {
      performBlocking(this.database, false, true) { _connection ->
         this@AccountRoomDao.updateAccountHistoryAdapter.handle(_connection, account)
      }
   }

   /**
    * Writes imageResizeSetting for one account. It does not touch unreadCount, which only setCount
    * and updateAccount write. The argument is a non-null Int, so this method never stores NULL,
    * even though readers treat the column as nullable.
    */
   public override fun setUnreadCount(accountId: String, imageResizeSetting: Int) {
      performBlocking(this.database, false, true) { _connection ->
         val _sql: String = "UPDATE Account SET imageResizeSetting = ? WHERE accountId = ?"
         val _stmt: SQLiteStatement = _connection.prepare(_sql)

         try {
            var _argIndex: Int = 1
            _stmt.bindLong(_argIndex, imageResizeSetting.toLong())
            var _argIndex_1: Int = 2
            _stmt.bindText(_argIndex_1, accountId)
            _stmt.step()
         } finally {
            _stmt.close()
         }
      }
   }

   /**
    * Stores lastContactsSyncDate as the raw Long given, without the converter, so the caller
    * chooses its unit and readers get the same number back. clearCache is the matching call that
    * resets it to NULL.
    */
   public override fun setLastSync(accountId: String, lastContactsSyncDate: Long) {
      performBlocking(this.database, false, true) { _connection ->
         val _sql: String = "UPDATE Account SET lastContactsSyncDate = ? WHERE accountId = ?"
         val _stmt: SQLiteStatement = _connection.prepare(_sql)

         try {
            var _argIndex: Int = 1
            _stmt.bindLong(_argIndex, lastContactsSyncDate)
            var _argIndex_1: Int = 2
            _stmt.bindText(_argIndex_1, accountId)
            _stmt.step()
         } finally {
            _stmt.close()
         }
      }
   }

   /**
    * Sets didDisableSpamReportConfirmation to 1 for one account. No method in this class sets it
    * back to 0; only insert can write 0 there.
    */
   public override fun markAsRead(accountId: String) {
      performBlocking(this.database, false, true) { _connection ->
         val _sql: String = "UPDATE Account SET didDisableSpamReportConfirmation = 1 WHERE accountId = ?"
         val _stmt: SQLiteStatement = _connection.prepare(_sql)

         try {
            var _argIndex: Int = 1
            _stmt.bindText(_argIndex, accountId)
            _stmt.step()
         } finally {
            _stmt.close()
         }
      }
   }

   /**
    * Writes isLoadExternalContentEnabled as 1 or 0 for one account. areNotificationsEnabled is
    * written by setFlag instead.
    */
   public override fun setNotificationsEnabled(accountId: String, isLoadExternalContentEnabled: Boolean) {
      performBlocking(this.database, false, true) { _connection ->
         val _sql: String = "UPDATE Account SET isLoadExternalContentEnabled = ? WHERE accountId = ?"
         val _stmt: SQLiteStatement = _connection.prepare(_sql)

         try {
            val _argIndex: Int = 1
            val _tmp: Int = if (isLoadExternalContentEnabled) 1 else 0
            _stmt.bindLong(_argIndex, _tmp.toLong())
            var _argIndex_1: Int = 2
            _stmt.bindText(_argIndex_1, accountId)
            _stmt.step()
         } finally {
            _stmt.close()
         }
      }
   }

   /**
    * Sets lastContactsSyncDate back to NULL for one account, so readers see null until setLastSync
    * stores a value again. No other column is touched.
    */
   public override fun clearCache(accountId: String) {
      performBlocking(this.database, false, true) { _connection ->
         val _sql: String = "UPDATE Account SET lastContactsSyncDate = null WHERE accountId = ?"
         val _stmt: SQLiteStatement = _connection.prepare(_sql)

         try {
            var _argIndex: Int = 1
            _stmt.bindText(_argIndex, accountId)
            _stmt.step()
         } finally {
            _stmt.close()
         }
      }
   }

   /**
    * Reads every Account row once, read-only and outside a transaction, in whatever order SQLite
    * returns them, since the query has no ORDER BY. An empty table gives an empty list, never
    * null. getAllEmails runs the same query and decoding, and getPagingSourceAll runs it as a
    * Flow.
    */
   public override fun getAllAccounts(): List<Account> {
      return performBlocking(this.database, true, false) { _connection ->
         val _sql: String = "SELECT * FROM Account"
         val _stmt: SQLiteStatement = _connection.prepare(_sql)

         try {
            val _columnIndexOfAccountId: Int = getColumnIndexOrThrow(_stmt, "accountId")
            val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
            val _columnIndexOfDisplayName: Int = getColumnIndexOrThrow(_stmt, "displayName")
            val _columnIndexOfUnreadCount: Int = getColumnIndexOrThrow(_stmt, "unreadCount")
            val _columnIndexOfAdvertisingLevel: Int = getColumnIndexOrThrow(_stmt, "advertisingLevel")
            val _columnIndexOfAdvertisingType: Int = getColumnIndexOrThrow(_stmt, "advertisingType")
            val _columnIndexOfFolderDepth: Int = getColumnIndexOrThrow(_stmt, "folderDepth")
            val _columnIndexOfAliases: Int = getColumnIndexOrThrow(_stmt, "aliases")
            val _columnIndexOfIsSelected: Int = getColumnIndexOrThrow(_stmt, "isSelected")
            val _columnIndexOfDidSeeAllMailSelectionDialog: Int = getColumnIndexOrThrow(_stmt, "didSeeAllMailSelectionDialog")
            val _columnIndexOfDidSeeEmailValidationDialog: Int = getColumnIndexOrThrow(_stmt, "didSeeEmailValidationDialog")
            val _columnIndexOfDidDisableContactsPermissionDialog: Int = getColumnIndexOrThrow(_stmt, "didDisableContactsPermissionDialog")
            val _columnIndexOfShouldDisplayNameBeSyncedWithRemote: Int = getColumnIndexOrThrow(_stmt, "shouldDisplayNameBeSyncedWithRemote")
            val _columnIndexOfShouldAdvertisingTypeBeSyncedWithRemote: Int = getColumnIndexOrThrow(_stmt, "shouldAdvertisingTypeBeSyncedWithRemote")
            val _columnIndexOfDidDisableSpamReportConfirmation: Int = getColumnIndexOrThrow(_stmt, "didDisableSpamReportConfirmation")
            val _columnIndexOfHasMailBox: Int = getColumnIndexOrThrow(_stmt, "hasMailBox")
            val _columnIndexOfShouldShowAdvertisingAndNews: Int = getColumnIndexOrThrow(_stmt, "shouldShowAdvertisingAndNews")
            val _columnIndexOfIsExtendedListViewEnabled: Int = getColumnIndexOrThrow(_stmt, "isExtendedListViewEnabled")
            val _columnIndexOfIsLoadExternalContentEnabled: Int = getColumnIndexOrThrow(_stmt, "isLoadExternalContentEnabled")
            val _columnIndexOfSyncIntervalLimitedToMonths: Int = getColumnIndexOrThrow(_stmt, "syncIntervalLimitedToMonths")
            val _columnIndexOfNotificationSubscriptionId: Int = getColumnIndexOrThrow(_stmt, "notificationSubscriptionId")
            val _columnIndexOfLastNotificationSubscriptionTime: Int = getColumnIndexOrThrow(_stmt, "lastNotificationSubscriptionTime")
            val _columnIndexOfAreNotificationsEnabled: Int = getColumnIndexOrThrow(_stmt, "areNotificationsEnabled")
            val _columnIndexOfContactSyncEnabled: Int = getColumnIndexOrThrow(_stmt, "contactSyncEnabled")
            val _columnIndexOfRecallEmailEnabled: Int = getColumnIndexOrThrow(_stmt, "recallEmailEnabled")
            val _columnIndexOfRequireNewLogin: Int = getColumnIndexOrThrow(_stmt, "requireNewLogin")
            val _columnIndexOfMarkedForDeletion: Int = getColumnIndexOrThrow(_stmt, "markedForDeletion")
            val _columnIndexOfLastContactsSyncDate: Int = getColumnIndexOrThrow(_stmt, "lastContactsSyncDate")
            val _columnIndexOfPersonalSignature: Int = getColumnIndexOrThrow(_stmt, "personalSignature")
            val _columnIndexOfImageResizeSetting: Int = getColumnIndexOrThrow(_stmt, "imageResizeSetting")
            val _columnIndexOfProductType: Int = getColumnIndexOrThrow(_stmt, "productType")
            val _columnIndexOfUserGroup: Int = getColumnIndexOrThrow(_stmt, "userGroup")
            val _columnIndexOfAccountTerminationState: Int = getColumnIndexOrThrow(_stmt, "accountTerminationState")
            val _columnIndexOfLastAccountTerminationPopupShowTime: Int = getColumnIndexOrThrow(_stmt, "lastAccountTerminationPopupShowTime")
            // A new ArrayList is created per call, so the caller may change the returned list
            // without affecting later results.
            val _result: MutableList<Account> = ArrayList<Account>()

            // Each step moves to the next row and returns false after the last one, which ends the
            // loop. The column indexes found before the loop stay valid for every row.
            while (_stmt.step()) {
               val _tmpAccountId: String
               _tmpAccountId = _stmt.getText(_columnIndexOfAccountId)
               val _tmpEmail: String
               _tmpEmail = _stmt.getText(_columnIndexOfEmail)
               val _tmpDisplayName: String
               _tmpDisplayName = _stmt.getText(_columnIndexOfDisplayName)
               val _tmpUnreadCount: Int
               _tmpUnreadCount = _stmt.getLong(_columnIndexOfUnreadCount).toInt()
               val _tmpAdvertisingLevel: Int
               _tmpAdvertisingLevel = _stmt.getLong(_columnIndexOfAdvertisingLevel).toInt()
               val _tmpAdvertisingType: String?
               if (_stmt.isNull(_columnIndexOfAdvertisingType)) {
                  _tmpAdvertisingType = null
               } else {
                  _tmpAdvertisingType = _stmt.getText(_columnIndexOfAdvertisingType)
               }

               val _tmpFolderDepth: Int?
               if (_stmt.isNull(_columnIndexOfFolderDepth)) {
                  _tmpFolderDepth = null
               } else {
                  _tmpFolderDepth = _stmt.getLong(_columnIndexOfFolderDepth).toInt()
               }

               val _tmpAliases: String
               _tmpAliases = _stmt.getText(_columnIndexOfAliases)
               val _tmpIsSelected: Boolean
               val _tmp: Int
               _tmp = _stmt.getLong(_columnIndexOfIsSelected).toInt()
               _tmpIsSelected = _tmp != 0
               val _tmpDidSeeAllMailSelectionDialog: Boolean
               val _tmp_1: Int
               _tmp_1 = _stmt.getLong(_columnIndexOfDidSeeAllMailSelectionDialog).toInt()
               _tmpDidSeeAllMailSelectionDialog = _tmp_1 != 0
               val _tmpDidSeeEmailValidationDialog: Boolean
               val _tmp_2: Int
               _tmp_2 = _stmt.getLong(_columnIndexOfDidSeeEmailValidationDialog).toInt()
               _tmpDidSeeEmailValidationDialog = _tmp_2 != 0
               val _tmpDidDisableContactsPermissionDialog: Boolean
               val _tmp_3: Int
               _tmp_3 = _stmt.getLong(_columnIndexOfDidDisableContactsPermissionDialog).toInt()
               _tmpDidDisableContactsPermissionDialog = _tmp_3 != 0
               val _tmpShouldDisplayNameBeSyncedWithRemote: Boolean
               val _tmp_4: Int
               _tmp_4 = _stmt.getLong(_columnIndexOfShouldDisplayNameBeSyncedWithRemote).toInt()
               _tmpShouldDisplayNameBeSyncedWithRemote = _tmp_4 != 0
               val _tmpShouldAdvertisingTypeBeSyncedWithRemote: Boolean
               val _tmp_5: Int
               _tmp_5 = _stmt.getLong(_columnIndexOfShouldAdvertisingTypeBeSyncedWithRemote).toInt()
               _tmpShouldAdvertisingTypeBeSyncedWithRemote = _tmp_5 != 0
               val _tmpDidDisableSpamReportConfirmation: Boolean
               val _tmp_6: Int
               _tmp_6 = _stmt.getLong(_columnIndexOfDidDisableSpamReportConfirmation).toInt()
               _tmpDidDisableSpamReportConfirmation = _tmp_6 != 0
               val _tmpHasMailBox: Boolean
               val _tmp_7: Int
               _tmp_7 = _stmt.getLong(_columnIndexOfHasMailBox).toInt()
               _tmpHasMailBox = _tmp_7 != 0
               val _tmpShouldShowAdvertisingAndNews: Boolean
               val _tmp_8: Int
               _tmp_8 = _stmt.getLong(_columnIndexOfShouldShowAdvertisingAndNews).toInt()
               _tmpShouldShowAdvertisingAndNews = _tmp_8 != 0
               val _tmpIsExtendedListViewEnabled: Boolean
               val _tmp_9: Int
               _tmp_9 = _stmt.getLong(_columnIndexOfIsExtendedListViewEnabled).toInt()
               _tmpIsExtendedListViewEnabled = _tmp_9 != 0
               val _tmpIsLoadExternalContentEnabled: Boolean
               val _tmp_10: Int
               _tmp_10 = _stmt.getLong(_columnIndexOfIsLoadExternalContentEnabled).toInt()
               _tmpIsLoadExternalContentEnabled = _tmp_10 != 0
               val _tmpSyncIntervalLimitedToMonths: Int?
               if (_stmt.isNull(_columnIndexOfSyncIntervalLimitedToMonths)) {
                  _tmpSyncIntervalLimitedToMonths = null
               } else {
                  _tmpSyncIntervalLimitedToMonths = _stmt.getLong(_columnIndexOfSyncIntervalLimitedToMonths).toInt()
               }

               val _tmpNotificationSubscriptionId: String
               _tmpNotificationSubscriptionId = _stmt.getText(_columnIndexOfNotificationSubscriptionId)
               val _tmpLastNotificationSubscriptionTime_1: Date?
               val _tmpLastNotificationSubscriptionTime: Long?
               if (_stmt.isNull(_columnIndexOfLastNotificationSubscriptionTime)) {
                  _tmpLastNotificationSubscriptionTime = null
               } else {
                  _tmpLastNotificationSubscriptionTime = _stmt.getLong(_columnIndexOfLastNotificationSubscriptionTime)
               }

               _tmpLastNotificationSubscriptionTime_1 = getConverters(this@AccountRoomDao).timestampToDate(_tmpLastNotificationSubscriptionTime)
               val _tmpAreNotificationsEnabled: Boolean
               val _tmp_11: Int
               _tmp_11 = _stmt.getLong(_columnIndexOfAreNotificationsEnabled).toInt()
               _tmpAreNotificationsEnabled = _tmp_11 != 0
               val _tmpContactSyncEnabled: Int?
               if (_stmt.isNull(_columnIndexOfContactSyncEnabled)) {
                  _tmpContactSyncEnabled = null
               } else {
                  _tmpContactSyncEnabled = _stmt.getLong(_columnIndexOfContactSyncEnabled).toInt()
               }

               // Null-preserving mapping written with let: null stays null, 0 becomes false, and
               // any other value becomes true.
               val _tmpContactSyncEnabled_1: Boolean?
               _tmpContactSyncEnabled_1 = _tmpContactSyncEnabled?.let { it != 0 }
               val _tmpRecallEmailEnabled: Boolean
               val _tmp_12: Int
               _tmp_12 = _stmt.getLong(_columnIndexOfRecallEmailEnabled).toInt()
               _tmpRecallEmailEnabled = _tmp_12 != 0
               val _tmpRequireNewLogin: Boolean
               val _tmp_13: Int
               _tmp_13 = _stmt.getLong(_columnIndexOfRequireNewLogin).toInt()
               _tmpRequireNewLogin = _tmp_13 != 0
               val _tmpMarkedForDeletion: Boolean
               val _tmp_14: Int
               _tmp_14 = _stmt.getLong(_columnIndexOfMarkedForDeletion).toInt()
               _tmpMarkedForDeletion = _tmp_14 != 0
               val _tmpLastContactsSyncDate: Long?
               if (_stmt.isNull(_columnIndexOfLastContactsSyncDate)) {
                  _tmpLastContactsSyncDate = null
               } else {
                  _tmpLastContactsSyncDate = _stmt.getLong(_columnIndexOfLastContactsSyncDate)
               }

               val _tmpPersonalSignature: String?
               if (_stmt.isNull(_columnIndexOfPersonalSignature)) {
                  _tmpPersonalSignature = null
               } else {
                  _tmpPersonalSignature = _stmt.getText(_columnIndexOfPersonalSignature)
               }

               val _tmpImageResizeSetting: Int?
               if (_stmt.isNull(_columnIndexOfImageResizeSetting)) {
                  _tmpImageResizeSetting = null
               } else {
                  _tmpImageResizeSetting = _stmt.getLong(_columnIndexOfImageResizeSetting).toInt()
               }

               val _tmpProductType: String?
               if (_stmt.isNull(_columnIndexOfProductType)) {
                  _tmpProductType = null
               } else {
                  _tmpProductType = _stmt.getText(_columnIndexOfProductType)
               }

               val _tmpUserGroup: String?
               if (_stmt.isNull(_columnIndexOfUserGroup)) {
                  _tmpUserGroup = null
               } else {
                  _tmpUserGroup = _stmt.getText(_columnIndexOfUserGroup)
               }

               val _tmpAccountTerminationState: String
               _tmpAccountTerminationState = _stmt.getText(_columnIndexOfAccountTerminationState)
               val _tmpLastAccountTerminationPopupShowTime_1: Date?
               val _tmpLastAccountTerminationPopupShowTime: Long?
               if (_stmt.isNull(_columnIndexOfLastAccountTerminationPopupShowTime)) {
                  _tmpLastAccountTerminationPopupShowTime = null
               } else {
                  _tmpLastAccountTerminationPopupShowTime = _stmt.getLong(_columnIndexOfLastAccountTerminationPopupShowTime)
               }

               _tmpLastAccountTerminationPopupShowTime_1 = getConverters(this@AccountRoomDao).timestampToDate(_tmpLastAccountTerminationPopupShowTime)
               // Each decoded row is appended in step order, so the list follows SQLite's row
               // order.
               _result.add(
                  Account(
                     _tmpAccountId,
                     _tmpEmail,
                     _tmpDisplayName,
                     _tmpUnreadCount,
                     _tmpAdvertisingLevel,
                     _tmpAdvertisingType,
                     _tmpFolderDepth,
                     _tmpAliases,
                     _tmpIsSelected,
                     _tmpDidSeeAllMailSelectionDialog,
                     _tmpDidSeeEmailValidationDialog,
                     _tmpDidDisableContactsPermissionDialog,
                     _tmpShouldDisplayNameBeSyncedWithRemote,
                     _tmpShouldAdvertisingTypeBeSyncedWithRemote,
                     _tmpDidDisableSpamReportConfirmation,
                     _tmpHasMailBox,
                     _tmpShouldShowAdvertisingAndNews,
                     _tmpIsExtendedListViewEnabled,
                     _tmpIsLoadExternalContentEnabled,
                     _tmpSyncIntervalLimitedToMonths,
                     _tmpNotificationSubscriptionId,
                     _tmpLastNotificationSubscriptionTime_1,
                     _tmpAreNotificationsEnabled,
                     _tmpContactSyncEnabled_1,
                     _tmpRecallEmailEnabled,
                     _tmpRequireNewLogin,
                     _tmpMarkedForDeletion,
                     _tmpLastContactsSyncDate,
                     _tmpPersonalSignature,
                     _tmpImageResizeSetting,
                     _tmpProductType,
                     _tmpUserGroup,
                     _tmpAccountTerminationState,
                     _tmpLastAccountTerminationPopupShowTime_1
                  )
               )
            }

            return@performBlocking _result
         } finally {
            _stmt.close()
         }
      }
   }

   /**
    * Deletes every Account row in one statement inside a transaction; an empty table is not an
    * error. The two Flows re-run afterwards, with getPagingSource emitting null and
    * getPagingSourceAll an empty list.
    */
   public override fun clear() {
      performBlocking(this.database, false, true) { _connection ->
         val _sql: String = "DELETE FROM Account"
         val _stmt: SQLiteStatement = _connection.prepare(_sql)

         try {
            _stmt.step()
         } finally {
            _stmt.close()
         }
      }
   }

   /**
    * Flow form of getAllAccounts. It emits the full list when collected and again after each
    * change to the Account table, building a new MutableList every time. A change to one column of
    * a single row re-reads and re-decodes every row.
    */
   public override fun getPagingSourceAll(): Flow<MutableList<Account>> {
      return createFlow(database, false, arrayOf<String>("Account")) { _connection ->
         val _sql: String = "SELECT * FROM Account"
         val _stmt: SQLiteStatement = _connection.prepare(_sql)

         try {
            // The column lookup runs on every re-run because each emission prepares a new
            // statement.
            val _columnIndexOfAccountId: Int = getColumnIndexOrThrow(_stmt, "accountId")
            val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
            val _columnIndexOfDisplayName: Int = getColumnIndexOrThrow(_stmt, "displayName")
            val _columnIndexOfUnreadCount: Int = getColumnIndexOrThrow(_stmt, "unreadCount")
            val _columnIndexOfAdvertisingLevel: Int = getColumnIndexOrThrow(_stmt, "advertisingLevel")
            val _columnIndexOfAdvertisingType: Int = getColumnIndexOrThrow(_stmt, "advertisingType")
            val _columnIndexOfFolderDepth: Int = getColumnIndexOrThrow(_stmt, "folderDepth")
            val _columnIndexOfAliases: Int = getColumnIndexOrThrow(_stmt, "aliases")
            val _columnIndexOfIsSelected: Int = getColumnIndexOrThrow(_stmt, "isSelected")
            val _columnIndexOfDidSeeAllMailSelectionDialog: Int = getColumnIndexOrThrow(_stmt, "didSeeAllMailSelectionDialog")
            val _columnIndexOfDidSeeEmailValidationDialog: Int = getColumnIndexOrThrow(_stmt, "didSeeEmailValidationDialog")
            val _columnIndexOfDidDisableContactsPermissionDialog: Int = getColumnIndexOrThrow(_stmt, "didDisableContactsPermissionDialog")
            val _columnIndexOfShouldDisplayNameBeSyncedWithRemote: Int = getColumnIndexOrThrow(_stmt, "shouldDisplayNameBeSyncedWithRemote")
            val _columnIndexOfShouldAdvertisingTypeBeSyncedWithRemote: Int = getColumnIndexOrThrow(_stmt, "shouldAdvertisingTypeBeSyncedWithRemote")
            val _columnIndexOfDidDisableSpamReportConfirmation: Int = getColumnIndexOrThrow(_stmt, "didDisableSpamReportConfirmation")
            val _columnIndexOfHasMailBox: Int = getColumnIndexOrThrow(_stmt, "hasMailBox")
            val _columnIndexOfShouldShowAdvertisingAndNews: Int = getColumnIndexOrThrow(_stmt, "shouldShowAdvertisingAndNews")
            val _columnIndexOfIsExtendedListViewEnabled: Int = getColumnIndexOrThrow(_stmt, "isExtendedListViewEnabled")
            val _columnIndexOfIsLoadExternalContentEnabled: Int = getColumnIndexOrThrow(_stmt, "isLoadExternalContentEnabled")
            val _columnIndexOfSyncIntervalLimitedToMonths: Int = getColumnIndexOrThrow(_stmt, "syncIntervalLimitedToMonths")
            val _columnIndexOfNotificationSubscriptionId: Int = getColumnIndexOrThrow(_stmt, "notificationSubscriptionId")
            val _columnIndexOfLastNotificationSubscriptionTime: Int = getColumnIndexOrThrow(_stmt, "lastNotificationSubscriptionTime")
            val _columnIndexOfAreNotificationsEnabled: Int = getColumnIndexOrThrow(_stmt, "areNotificationsEnabled")
            val _columnIndexOfContactSyncEnabled: Int = getColumnIndexOrThrow(_stmt, "contactSyncEnabled")
            val _columnIndexOfRecallEmailEnabled: Int = getColumnIndexOrThrow(_stmt, "recallEmailEnabled")
            val _columnIndexOfRequireNewLogin: Int = getColumnIndexOrThrow(_stmt, "requireNewLogin")
            val _columnIndexOfMarkedForDeletion: Int = getColumnIndexOrThrow(_stmt, "markedForDeletion")
            val _columnIndexOfLastContactsSyncDate: Int = getColumnIndexOrThrow(_stmt, "lastContactsSyncDate")
            val _columnIndexOfPersonalSignature: Int = getColumnIndexOrThrow(_stmt, "personalSignature")
            val _columnIndexOfImageResizeSetting: Int = getColumnIndexOrThrow(_stmt, "imageResizeSetting")
            val _columnIndexOfProductType: Int = getColumnIndexOrThrow(_stmt, "productType")
            val _columnIndexOfUserGroup: Int = getColumnIndexOrThrow(_stmt, "userGroup")
            val _columnIndexOfAccountTerminationState: Int = getColumnIndexOrThrow(_stmt, "accountTerminationState")
            val _columnIndexOfLastAccountTerminationPopupShowTime: Int = getColumnIndexOrThrow(_stmt, "lastAccountTerminationPopupShowTime")
            val _result: MutableList<Account> = ArrayList<Account>()

            // Empty table: step returns false at once and the emission is an empty list.
            while (_stmt.step()) {
               val _tmpAccountId: String
               _tmpAccountId = _stmt.getText(_columnIndexOfAccountId)
               val _tmpEmail: String
               _tmpEmail = _stmt.getText(_columnIndexOfEmail)
               val _tmpDisplayName: String
               _tmpDisplayName = _stmt.getText(_columnIndexOfDisplayName)
               val _tmpUnreadCount: Int
               _tmpUnreadCount = _stmt.getLong(_columnIndexOfUnreadCount).toInt()
               val _tmpAdvertisingLevel: Int
               _tmpAdvertisingLevel = _stmt.getLong(_columnIndexOfAdvertisingLevel).toInt()
               val _tmpAdvertisingType: String?
               if (_stmt.isNull(_columnIndexOfAdvertisingType)) {
                  _tmpAdvertisingType = null
               } else {
                  _tmpAdvertisingType = _stmt.getText(_columnIndexOfAdvertisingType)
               }

               val _tmpFolderDepth: Int?
               if (_stmt.isNull(_columnIndexOfFolderDepth)) {
                  _tmpFolderDepth = null
               } else {
                  _tmpFolderDepth = _stmt.getLong(_columnIndexOfFolderDepth).toInt()
               }

               val _tmpAliases: String
               _tmpAliases = _stmt.getText(_columnIndexOfAliases)
               val _tmpIsSelected: Boolean
               val _tmp: Int
               _tmp = _stmt.getLong(_columnIndexOfIsSelected).toInt()
               _tmpIsSelected = _tmp != 0
               val _tmpDidSeeAllMailSelectionDialog: Boolean
               val _tmp_1: Int
               _tmp_1 = _stmt.getLong(_columnIndexOfDidSeeAllMailSelectionDialog).toInt()
               _tmpDidSeeAllMailSelectionDialog = _tmp_1 != 0
               val _tmpDidSeeEmailValidationDialog: Boolean
               val _tmp_2: Int
               _tmp_2 = _stmt.getLong(_columnIndexOfDidSeeEmailValidationDialog).toInt()
               _tmpDidSeeEmailValidationDialog = _tmp_2 != 0
               val _tmpDidDisableContactsPermissionDialog: Boolean
               val _tmp_3: Int
               _tmp_3 = _stmt.getLong(_columnIndexOfDidDisableContactsPermissionDialog).toInt()
               _tmpDidDisableContactsPermissionDialog = _tmp_3 != 0
               val _tmpShouldDisplayNameBeSyncedWithRemote: Boolean
               val _tmp_4: Int
               _tmp_4 = _stmt.getLong(_columnIndexOfShouldDisplayNameBeSyncedWithRemote).toInt()
               _tmpShouldDisplayNameBeSyncedWithRemote = _tmp_4 != 0
               val _tmpShouldAdvertisingTypeBeSyncedWithRemote: Boolean
               val _tmp_5: Int
               _tmp_5 = _stmt.getLong(_columnIndexOfShouldAdvertisingTypeBeSyncedWithRemote).toInt()
               _tmpShouldAdvertisingTypeBeSyncedWithRemote = _tmp_5 != 0
               val _tmpDidDisableSpamReportConfirmation: Boolean
               val _tmp_6: Int
               _tmp_6 = _stmt.getLong(_columnIndexOfDidDisableSpamReportConfirmation).toInt()
               _tmpDidDisableSpamReportConfirmation = _tmp_6 != 0
               val _tmpHasMailBox: Boolean
               val _tmp_7: Int
               _tmp_7 = _stmt.getLong(_columnIndexOfHasMailBox).toInt()
               _tmpHasMailBox = _tmp_7 != 0
               val _tmpShouldShowAdvertisingAndNews: Boolean
               val _tmp_8: Int
               _tmp_8 = _stmt.getLong(_columnIndexOfShouldShowAdvertisingAndNews).toInt()
               _tmpShouldShowAdvertisingAndNews = _tmp_8 != 0
               val _tmpIsExtendedListViewEnabled: Boolean
               val _tmp_9: Int
               _tmp_9 = _stmt.getLong(_columnIndexOfIsExtendedListViewEnabled).toInt()
               _tmpIsExtendedListViewEnabled = _tmp_9 != 0
               val _tmpIsLoadExternalContentEnabled: Boolean
               val _tmp_10: Int
               _tmp_10 = _stmt.getLong(_columnIndexOfIsLoadExternalContentEnabled).toInt()
               _tmpIsLoadExternalContentEnabled = _tmp_10 != 0
               val _tmpSyncIntervalLimitedToMonths: Int?
               if (_stmt.isNull(_columnIndexOfSyncIntervalLimitedToMonths)) {
                  _tmpSyncIntervalLimitedToMonths = null
               } else {
                  _tmpSyncIntervalLimitedToMonths = _stmt.getLong(_columnIndexOfSyncIntervalLimitedToMonths).toInt()
               }

               val _tmpNotificationSubscriptionId: String
               _tmpNotificationSubscriptionId = _stmt.getText(_columnIndexOfNotificationSubscriptionId)
               val _tmpLastNotificationSubscriptionTime_1: Date?
               val _tmpLastNotificationSubscriptionTime: Long?
               if (_stmt.isNull(_columnIndexOfLastNotificationSubscriptionTime)) {
                  _tmpLastNotificationSubscriptionTime = null
               } else {
                  _tmpLastNotificationSubscriptionTime = _stmt.getLong(_columnIndexOfLastNotificationSubscriptionTime)
               }

               _tmpLastNotificationSubscriptionTime_1 = getConverters(this@AccountRoomDao).timestampToDate(_tmpLastNotificationSubscriptionTime)
               val _tmpAreNotificationsEnabled: Boolean
               val _tmp_11: Int
               _tmp_11 = _stmt.getLong(_columnIndexOfAreNotificationsEnabled).toInt()
               _tmpAreNotificationsEnabled = _tmp_11 != 0
               val _tmpContactSyncEnabled: Int?
               if (_stmt.isNull(_columnIndexOfContactSyncEnabled)) {
                  _tmpContactSyncEnabled = null
               } else {
                  _tmpContactSyncEnabled = _stmt.getLong(_columnIndexOfContactSyncEnabled).toInt()
               }

               val _tmpContactSyncEnabled_1: Boolean?
               _tmpContactSyncEnabled_1 = _tmpContactSyncEnabled?.let { it != 0 }
               val _tmpRecallEmailEnabled: Boolean
               val _tmp_12: Int
               _tmp_12 = _stmt.getLong(_columnIndexOfRecallEmailEnabled).toInt()
               _tmpRecallEmailEnabled = _tmp_12 != 0
               val _tmpRequireNewLogin: Boolean
               val _tmp_13: Int
               _tmp_13 = _stmt.getLong(_columnIndexOfRequireNewLogin).toInt()
               _tmpRequireNewLogin = _tmp_13 != 0
               val _tmpMarkedForDeletion: Boolean
               val _tmp_14: Int
               _tmp_14 = _stmt.getLong(_columnIndexOfMarkedForDeletion).toInt()
               _tmpMarkedForDeletion = _tmp_14 != 0
               val _tmpLastContactsSyncDate: Long?
               if (_stmt.isNull(_columnIndexOfLastContactsSyncDate)) {
                  _tmpLastContactsSyncDate = null
               } else {
                  _tmpLastContactsSyncDate = _stmt.getLong(_columnIndexOfLastContactsSyncDate)
               }

               val _tmpPersonalSignature: String?
               if (_stmt.isNull(_columnIndexOfPersonalSignature)) {
                  _tmpPersonalSignature = null
               } else {
                  _tmpPersonalSignature = _stmt.getText(_columnIndexOfPersonalSignature)
               }

               val _tmpImageResizeSetting: Int?
               if (_stmt.isNull(_columnIndexOfImageResizeSetting)) {
                  _tmpImageResizeSetting = null
               } else {
                  _tmpImageResizeSetting = _stmt.getLong(_columnIndexOfImageResizeSetting).toInt()
               }

               val _tmpProductType: String?
               if (_stmt.isNull(_columnIndexOfProductType)) {
                  _tmpProductType = null
               } else {
                  _tmpProductType = _stmt.getText(_columnIndexOfProductType)
               }

               val _tmpUserGroup: String?
               if (_stmt.isNull(_columnIndexOfUserGroup)) {
                  _tmpUserGroup = null
               } else {
                  _tmpUserGroup = _stmt.getText(_columnIndexOfUserGroup)
               }

               val _tmpAccountTerminationState: String
               _tmpAccountTerminationState = _stmt.getText(_columnIndexOfAccountTerminationState)
               val _tmpLastAccountTerminationPopupShowTime_1: Date?
               val _tmpLastAccountTerminationPopupShowTime: Long?
               if (_stmt.isNull(_columnIndexOfLastAccountTerminationPopupShowTime)) {
                  _tmpLastAccountTerminationPopupShowTime = null
               } else {
                  _tmpLastAccountTerminationPopupShowTime = _stmt.getLong(_columnIndexOfLastAccountTerminationPopupShowTime)
               }

               _tmpLastAccountTerminationPopupShowTime_1 = getConverters(this@AccountRoomDao).timestampToDate(_tmpLastAccountTerminationPopupShowTime)
               _result.add(
                  Account(
                     _tmpAccountId,
                     _tmpEmail,
                     _tmpDisplayName,
                     _tmpUnreadCount,
                     _tmpAdvertisingLevel,
                     _tmpAdvertisingType,
                     _tmpFolderDepth,
                     _tmpAliases,
                     _tmpIsSelected,
                     _tmpDidSeeAllMailSelectionDialog,
                     _tmpDidSeeEmailValidationDialog,
                     _tmpDidDisableContactsPermissionDialog,
                     _tmpShouldDisplayNameBeSyncedWithRemote,
                     _tmpShouldAdvertisingTypeBeSyncedWithRemote,
                     _tmpDidDisableSpamReportConfirmation,
                     _tmpHasMailBox,
                     _tmpShouldShowAdvertisingAndNews,
                     _tmpIsExtendedListViewEnabled,
                     _tmpIsLoadExternalContentEnabled,
                     _tmpSyncIntervalLimitedToMonths,
                     _tmpNotificationSubscriptionId,
                     _tmpLastNotificationSubscriptionTime_1,
                     _tmpAreNotificationsEnabled,
                     _tmpContactSyncEnabled_1,
                     _tmpRecallEmailEnabled,
                     _tmpRequireNewLogin,
                     _tmpMarkedForDeletion,
                     _tmpLastContactsSyncDate,
                     _tmpPersonalSignature,
                     _tmpImageResizeSetting,
                     _tmpProductType,
                     _tmpUserGroup,
                     _tmpAccountTerminationState,
                     _tmpLastAccountTerminationPopupShowTime_1
                  )
               )
            }

            // Returns the list for this emission. A later re-run builds a separate list, so lists
            // already emitted are never changed by it.
            return@createFlow _result
         } finally {
            _stmt.close()
         }
      }
   }

   /**
    * Runs the same query and row decoding as getAllAccounts and returns full Account objects. An
    * empty table gives an empty list.
    */
   public override fun getAllEmails(): List<Account> {
      return performBlocking(this.database, true, false) { _connection ->
         val _sql: String = "SELECT * FROM Account"
         val _stmt: SQLiteStatement = _connection.prepare(_sql)

         try {
            // Column indexes are looked up the same way as in getAllAccounts, so a schema change
            // has to keep both methods working.
            val _columnIndexOfAccountId: Int = getColumnIndexOrThrow(_stmt, "accountId")
            val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
            val _columnIndexOfDisplayName: Int = getColumnIndexOrThrow(_stmt, "displayName")
            val _columnIndexOfUnreadCount: Int = getColumnIndexOrThrow(_stmt, "unreadCount")
            val _columnIndexOfAdvertisingLevel: Int = getColumnIndexOrThrow(_stmt, "advertisingLevel")
            val _columnIndexOfAdvertisingType: Int = getColumnIndexOrThrow(_stmt, "advertisingType")
            val _columnIndexOfFolderDepth: Int = getColumnIndexOrThrow(_stmt, "folderDepth")
            val _columnIndexOfAliases: Int = getColumnIndexOrThrow(_stmt, "aliases")
            val _columnIndexOfIsSelected: Int = getColumnIndexOrThrow(_stmt, "isSelected")
            val _columnIndexOfDidSeeAllMailSelectionDialog: Int = getColumnIndexOrThrow(_stmt, "didSeeAllMailSelectionDialog")
            val _columnIndexOfDidSeeEmailValidationDialog: Int = getColumnIndexOrThrow(_stmt, "didSeeEmailValidationDialog")
            val _columnIndexOfDidDisableContactsPermissionDialog: Int = getColumnIndexOrThrow(_stmt, "didDisableContactsPermissionDialog")
            val _columnIndexOfShouldDisplayNameBeSyncedWithRemote: Int = getColumnIndexOrThrow(_stmt, "shouldDisplayNameBeSyncedWithRemote")
            val _columnIndexOfShouldAdvertisingTypeBeSyncedWithRemote: Int = getColumnIndexOrThrow(_stmt, "shouldAdvertisingTypeBeSyncedWithRemote")
            val _columnIndexOfDidDisableSpamReportConfirmation: Int = getColumnIndexOrThrow(_stmt, "didDisableSpamReportConfirmation")
            val _columnIndexOfHasMailBox: Int = getColumnIndexOrThrow(_stmt, "hasMailBox")
            val _columnIndexOfShouldShowAdvertisingAndNews: Int = getColumnIndexOrThrow(_stmt, "shouldShowAdvertisingAndNews")
            val _columnIndexOfIsExtendedListViewEnabled: Int = getColumnIndexOrThrow(_stmt, "isExtendedListViewEnabled")
            val _columnIndexOfIsLoadExternalContentEnabled: Int = getColumnIndexOrThrow(_stmt, "isLoadExternalContentEnabled")
            val _columnIndexOfSyncIntervalLimitedToMonths: Int = getColumnIndexOrThrow(_stmt, "syncIntervalLimitedToMonths")
            val _columnIndexOfNotificationSubscriptionId: Int = getColumnIndexOrThrow(_stmt, "notificationSubscriptionId")
            val _columnIndexOfLastNotificationSubscriptionTime: Int = getColumnIndexOrThrow(_stmt, "lastNotificationSubscriptionTime")
            val _columnIndexOfAreNotificationsEnabled: Int = getColumnIndexOrThrow(_stmt, "areNotificationsEnabled")
            val _columnIndexOfContactSyncEnabled: Int = getColumnIndexOrThrow(_stmt, "contactSyncEnabled")
            val _columnIndexOfRecallEmailEnabled: Int = getColumnIndexOrThrow(_stmt, "recallEmailEnabled")
            val _columnIndexOfRequireNewLogin: Int = getColumnIndexOrThrow(_stmt, "requireNewLogin")
            val _columnIndexOfMarkedForDeletion: Int = getColumnIndexOrThrow(_stmt, "markedForDeletion")
            val _columnIndexOfLastContactsSyncDate: Int = getColumnIndexOrThrow(_stmt, "lastContactsSyncDate")
            val _columnIndexOfPersonalSignature: Int = getColumnIndexOrThrow(_stmt, "personalSignature")
            val _columnIndexOfImageResizeSetting: Int = getColumnIndexOrThrow(_stmt, "imageResizeSetting")
            val _columnIndexOfProductType: Int = getColumnIndexOrThrow(_stmt, "productType")
            val _columnIndexOfUserGroup: Int = getColumnIndexOrThrow(_stmt, "userGroup")
            val _columnIndexOfAccountTerminationState: Int = getColumnIndexOrThrow(_stmt, "accountTerminationState")
            val _columnIndexOfLastAccountTerminationPopupShowTime: Int = getColumnIndexOrThrow(_stmt, "lastAccountTerminationPopupShowTime")
            val _result: MutableList<Account> = ArrayList<Account>()

            while (_stmt.step()) {
               val _tmpAccountId: String
               _tmpAccountId = _stmt.getText(_columnIndexOfAccountId)
               val _tmpEmail: String
               _tmpEmail = _stmt.getText(_columnIndexOfEmail)
               val _tmpDisplayName: String
               _tmpDisplayName = _stmt.getText(_columnIndexOfDisplayName)
               val _tmpUnreadCount: Int
               _tmpUnreadCount = _stmt.getLong(_columnIndexOfUnreadCount).toInt()
               val _tmpAdvertisingLevel: Int
               _tmpAdvertisingLevel = _stmt.getLong(_columnIndexOfAdvertisingLevel).toInt()
               val _tmpAdvertisingType: String?
               if (_stmt.isNull(_columnIndexOfAdvertisingType)) {
                  _tmpAdvertisingType = null
               } else {
                  _tmpAdvertisingType = _stmt.getText(_columnIndexOfAdvertisingType)
               }

               val _tmpFolderDepth: Int?
               if (_stmt.isNull(_columnIndexOfFolderDepth)) {
                  _tmpFolderDepth = null
               } else {
                  _tmpFolderDepth = _stmt.getLong(_columnIndexOfFolderDepth).toInt()
               }

               val _tmpAliases: String
               _tmpAliases = _stmt.getText(_columnIndexOfAliases)
               val _tmpIsSelected: Boolean
               val _tmp: Int
               _tmp = _stmt.getLong(_columnIndexOfIsSelected).toInt()
               _tmpIsSelected = _tmp != 0
               val _tmpDidSeeAllMailSelectionDialog: Boolean
               val _tmp_1: Int
               _tmp_1 = _stmt.getLong(_columnIndexOfDidSeeAllMailSelectionDialog).toInt()
               _tmpDidSeeAllMailSelectionDialog = _tmp_1 != 0
               val _tmpDidSeeEmailValidationDialog: Boolean
               val _tmp_2: Int
               _tmp_2 = _stmt.getLong(_columnIndexOfDidSeeEmailValidationDialog).toInt()
               _tmpDidSeeEmailValidationDialog = _tmp_2 != 0
               val _tmpDidDisableContactsPermissionDialog: Boolean
               val _tmp_3: Int
               _tmp_3 = _stmt.getLong(_columnIndexOfDidDisableContactsPermissionDialog).toInt()
               _tmpDidDisableContactsPermissionDialog = _tmp_3 != 0
               val _tmpShouldDisplayNameBeSyncedWithRemote: Boolean
               val _tmp_4: Int
               _tmp_4 = _stmt.getLong(_columnIndexOfShouldDisplayNameBeSyncedWithRemote).toInt()
               _tmpShouldDisplayNameBeSyncedWithRemote = _tmp_4 != 0
               val _tmpShouldAdvertisingTypeBeSyncedWithRemote: Boolean
               val _tmp_5: Int
               _tmp_5 = _stmt.getLong(_columnIndexOfShouldAdvertisingTypeBeSyncedWithRemote).toInt()
               _tmpShouldAdvertisingTypeBeSyncedWithRemote = _tmp_5 != 0
               val _tmpDidDisableSpamReportConfirmation: Boolean
               val _tmp_6: Int
               _tmp_6 = _stmt.getLong(_columnIndexOfDidDisableSpamReportConfirmation).toInt()
               _tmpDidDisableSpamReportConfirmation = _tmp_6 != 0
               val _tmpHasMailBox: Boolean
               val _tmp_7: Int
               _tmp_7 = _stmt.getLong(_columnIndexOfHasMailBox).toInt()
               _tmpHasMailBox = _tmp_7 != 0
               val _tmpShouldShowAdvertisingAndNews: Boolean
               val _tmp_8: Int
               _tmp_8 = _stmt.getLong(_columnIndexOfShouldShowAdvertisingAndNews).toInt()
               _tmpShouldShowAdvertisingAndNews = _tmp_8 != 0
               val _tmpIsExtendedListViewEnabled: Boolean
               val _tmp_9: Int
               _tmp_9 = _stmt.getLong(_columnIndexOfIsExtendedListViewEnabled).toInt()
               _tmpIsExtendedListViewEnabled = _tmp_9 != 0
               val _tmpIsLoadExternalContentEnabled: Boolean
               val _tmp_10: Int
               _tmp_10 = _stmt.getLong(_columnIndexOfIsLoadExternalContentEnabled).toInt()
               _tmpIsLoadExternalContentEnabled = _tmp_10 != 0
               val _tmpSyncIntervalLimitedToMonths: Int?
               if (_stmt.isNull(_columnIndexOfSyncIntervalLimitedToMonths)) {
                  _tmpSyncIntervalLimitedToMonths = null
               } else {
                  _tmpSyncIntervalLimitedToMonths = _stmt.getLong(_columnIndexOfSyncIntervalLimitedToMonths).toInt()
               }

               val _tmpNotificationSubscriptionId: String
               _tmpNotificationSubscriptionId = _stmt.getText(_columnIndexOfNotificationSubscriptionId)
               val _tmpLastNotificationSubscriptionTime_1: Date?
               val _tmpLastNotificationSubscriptionTime: Long?
               if (_stmt.isNull(_columnIndexOfLastNotificationSubscriptionTime)) {
                  _tmpLastNotificationSubscriptionTime = null
               } else {
                  _tmpLastNotificationSubscriptionTime = _stmt.getLong(_columnIndexOfLastNotificationSubscriptionTime)
               }

               _tmpLastNotificationSubscriptionTime_1 = getConverters(this@AccountRoomDao).timestampToDate(_tmpLastNotificationSubscriptionTime)
               val _tmpAreNotificationsEnabled: Boolean
               val _tmp_11: Int
               _tmp_11 = _stmt.getLong(_columnIndexOfAreNotificationsEnabled).toInt()
               _tmpAreNotificationsEnabled = _tmp_11 != 0
               val _tmpContactSyncEnabled: Int?
               if (_stmt.isNull(_columnIndexOfContactSyncEnabled)) {
                  _tmpContactSyncEnabled = null
               } else {
                  _tmpContactSyncEnabled = _stmt.getLong(_columnIndexOfContactSyncEnabled).toInt()
               }

               val _tmpContactSyncEnabled_1: Boolean?
               _tmpContactSyncEnabled_1 = _tmpContactSyncEnabled?.let { it != 0 }
               val _tmpRecallEmailEnabled: Boolean
               val _tmp_12: Int
               _tmp_12 = _stmt.getLong(_columnIndexOfRecallEmailEnabled).toInt()
               _tmpRecallEmailEnabled = _tmp_12 != 0
               val _tmpRequireNewLogin: Boolean
               val _tmp_13: Int
               _tmp_13 = _stmt.getLong(_columnIndexOfRequireNewLogin).toInt()
               _tmpRequireNewLogin = _tmp_13 != 0
               val _tmpMarkedForDeletion: Boolean
               val _tmp_14: Int
               _tmp_14 = _stmt.getLong(_columnIndexOfMarkedForDeletion).toInt()
               _tmpMarkedForDeletion = _tmp_14 != 0
               val _tmpLastContactsSyncDate: Long?
               if (_stmt.isNull(_columnIndexOfLastContactsSyncDate)) {
                  _tmpLastContactsSyncDate = null
               } else {
                  _tmpLastContactsSyncDate = _stmt.getLong(_columnIndexOfLastContactsSyncDate)
               }

               val _tmpPersonalSignature: String?
               if (_stmt.isNull(_columnIndexOfPersonalSignature)) {
                  _tmpPersonalSignature = null
               } else {
                  _tmpPersonalSignature = _stmt.getText(_columnIndexOfPersonalSignature)
               }

               val _tmpImageResizeSetting: Int?
               if (_stmt.isNull(_columnIndexOfImageResizeSetting)) {
                  _tmpImageResizeSetting = null
               } else {
                  _tmpImageResizeSetting = _stmt.getLong(_columnIndexOfImageResizeSetting).toInt()
               }

               val _tmpProductType: String?
               if (_stmt.isNull(_columnIndexOfProductType)) {
                  _tmpProductType = null
               } else {
                  _tmpProductType = _stmt.getText(_columnIndexOfProductType)
               }

               val _tmpUserGroup: String?
               if (_stmt.isNull(_columnIndexOfUserGroup)) {
                  _tmpUserGroup = null
               } else {
                  _tmpUserGroup = _stmt.getText(_columnIndexOfUserGroup)
               }

               val _tmpAccountTerminationState: String
               _tmpAccountTerminationState = _stmt.getText(_columnIndexOfAccountTerminationState)
               val _tmpLastAccountTerminationPopupShowTime_1: Date?
               val _tmpLastAccountTerminationPopupShowTime: Long?
               if (_stmt.isNull(_columnIndexOfLastAccountTerminationPopupShowTime)) {
                  _tmpLastAccountTerminationPopupShowTime = null
               } else {
                  _tmpLastAccountTerminationPopupShowTime = _stmt.getLong(_columnIndexOfLastAccountTerminationPopupShowTime)
               }

               _tmpLastAccountTerminationPopupShowTime_1 = getConverters(this@AccountRoomDao).timestampToDate(_tmpLastAccountTerminationPopupShowTime)
               _result.add(
                  Account(
                     _tmpAccountId,
                     _tmpEmail,
                     _tmpDisplayName,
                     _tmpUnreadCount,
                     _tmpAdvertisingLevel,
                     _tmpAdvertisingType,
                     _tmpFolderDepth,
                     _tmpAliases,
                     _tmpIsSelected,
                     _tmpDidSeeAllMailSelectionDialog,
                     _tmpDidSeeEmailValidationDialog,
                     _tmpDidDisableContactsPermissionDialog,
                     _tmpShouldDisplayNameBeSyncedWithRemote,
                     _tmpShouldAdvertisingTypeBeSyncedWithRemote,
                     _tmpDidDisableSpamReportConfirmation,
                     _tmpHasMailBox,
                     _tmpShouldShowAdvertisingAndNews,
                     _tmpIsExtendedListViewEnabled,
                     _tmpIsLoadExternalContentEnabled,
                     _tmpSyncIntervalLimitedToMonths,
                     _tmpNotificationSubscriptionId,
                     _tmpLastNotificationSubscriptionTime_1,
                     _tmpAreNotificationsEnabled,
                     _tmpContactSyncEnabled_1,
                     _tmpRecallEmailEnabled,
                     _tmpRequireNewLogin,
                     _tmpMarkedForDeletion,
                     _tmpLastContactsSyncDate,
                     _tmpPersonalSignature,
                     _tmpImageResizeSetting,
                     _tmpProductType,
                     _tmpUserGroup,
                     _tmpAccountTerminationState,
                     _tmpLastAccountTerminationPopupShowTime_1
                  )
               )
            }

            return@performBlocking _result
         } finally {
            _stmt.close()
         }
      }
   }

   /**
    * Writes personalSignature for one account; a null argument stores NULL, which readers turn
    * back into null. displayName itself is written by updateSettings and by both update adapters.
    */
   public override fun setDisplayName(accountId: String, personalSignature: String?) {
      performBlocking(this.database, false, true) { _connection ->
         val _sql: String = "UPDATE Account SET personalSignature = ? WHERE accountId = ?"
         val _stmt: SQLiteStatement = _connection.prepare(_sql)

         try {
            var _argIndex: Int = 1
            if (personalSignature == null) {
               _stmt.bindNull(_argIndex)
            } else {
               _stmt.bindText(_argIndex, personalSignature)
            }

            var _argIndex_1: Int = 2
            _stmt.bindText(_argIndex_1, accountId)
            _stmt.step()
         } finally {
            _stmt.close()
         }
      }
   }

   /**
    * Writes areNotificationsEnabled as 1 or 0 for one account. An unknown accountId leaves the
    * table unchanged without error.
    */
   public override fun setFlag(accountId: String, areNotificationsEnabled: Boolean) {
      performBlocking(this.database, false, true) { _connection ->
         val _sql: String = "UPDATE Account SET areNotificationsEnabled = ? WHERE accountId = ?"
         val _stmt: SQLiteStatement = _connection.prepare(_sql)

         try {
            val _argIndex: Int = 1
            val _tmp: Int = if (areNotificationsEnabled) 1 else 0
            _stmt.bindLong(_argIndex, _tmp.toLong())
            var _argIndex_1: Int = 2
            _stmt.bindText(_argIndex_1, accountId)
            _stmt.step()
         } finally {
            _stmt.close()
         }
      }
   }

   /**
    * Rewrites isSelected on every row, not just one: the row whose accountId matches gets 1 and
    * all others get 0. No row is deleted. For example, rows A, B and C with argument B end as A=0,
    * B=1, C=0. An argument that matches no row leaves all three at 0; then getPagingSource emits
    * null and findActive falls back to the lowest accountId.
    */
   public override fun deleteAccount(accountId: String) {
      performBlocking(this.database, false, true) { _connection ->
         val _sql: String = "UPDATE Account SET isSelected = (CASE WHEN accountId = ? THEN 1 ELSE 0 END)"
         val _stmt: SQLiteStatement = _connection.prepare(_sql)

         try {
            var _argIndex: Int = 1
            _stmt.bindText(_argIndex, accountId)
            _stmt.step()
         } finally {
            _stmt.close()
         }
      }
   }

   /**
    * Returns the selected account if there is one, otherwise the account with the smallest
    * accountId, and null only when the table is empty. Sorting isSelected in descending order puts
    * 1 before 0, and accountId ascending breaks ties and picks the fallback. For example, rows
    * b(0) and a(0) give a, while rows b(1) and a(0) give b. This is a one-shot read, unlike
    * getPagingSource.
    */
   public override fun findActive(): Account? {
      return performBlocking(this.database, true, false) { _connection ->
         val _sql: String = "SELECT * FROM Account ORDER BY isSelected DESC, accountId ASC LIMIT 1"
         val _stmt: SQLiteStatement = _connection.prepare(_sql)

         try {
            // Column indexes are looked up before step, so a missing column throws even when the
            // table is empty.
            val _columnIndexOfAccountId: Int = getColumnIndexOrThrow(_stmt, "accountId")
            val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
            val _columnIndexOfDisplayName: Int = getColumnIndexOrThrow(_stmt, "displayName")
            val _columnIndexOfUnreadCount: Int = getColumnIndexOrThrow(_stmt, "unreadCount")
            val _columnIndexOfAdvertisingLevel: Int = getColumnIndexOrThrow(_stmt, "advertisingLevel")
            val _columnIndexOfAdvertisingType: Int = getColumnIndexOrThrow(_stmt, "advertisingType")
            val _columnIndexOfFolderDepth: Int = getColumnIndexOrThrow(_stmt, "folderDepth")
            val _columnIndexOfAliases: Int = getColumnIndexOrThrow(_stmt, "aliases")
            val _columnIndexOfIsSelected: Int = getColumnIndexOrThrow(_stmt, "isSelected")
            val _columnIndexOfDidSeeAllMailSelectionDialog: Int = getColumnIndexOrThrow(_stmt, "didSeeAllMailSelectionDialog")
            val _columnIndexOfDidSeeEmailValidationDialog: Int = getColumnIndexOrThrow(_stmt, "didSeeEmailValidationDialog")
            val _columnIndexOfDidDisableContactsPermissionDialog: Int = getColumnIndexOrThrow(_stmt, "didDisableContactsPermissionDialog")
            val _columnIndexOfShouldDisplayNameBeSyncedWithRemote: Int = getColumnIndexOrThrow(_stmt, "shouldDisplayNameBeSyncedWithRemote")
            val _columnIndexOfShouldAdvertisingTypeBeSyncedWithRemote: Int = getColumnIndexOrThrow(_stmt, "shouldAdvertisingTypeBeSyncedWithRemote")
            val _columnIndexOfDidDisableSpamReportConfirmation: Int = getColumnIndexOrThrow(_stmt, "didDisableSpamReportConfirmation")
            val _columnIndexOfHasMailBox: Int = getColumnIndexOrThrow(_stmt, "hasMailBox")
            val _columnIndexOfShouldShowAdvertisingAndNews: Int = getColumnIndexOrThrow(_stmt, "shouldShowAdvertisingAndNews")
            val _columnIndexOfIsExtendedListViewEnabled: Int = getColumnIndexOrThrow(_stmt, "isExtendedListViewEnabled")
            val _columnIndexOfIsLoadExternalContentEnabled: Int = getColumnIndexOrThrow(_stmt, "isLoadExternalContentEnabled")
            val _columnIndexOfSyncIntervalLimitedToMonths: Int = getColumnIndexOrThrow(_stmt, "syncIntervalLimitedToMonths")
            val _columnIndexOfNotificationSubscriptionId: Int = getColumnIndexOrThrow(_stmt, "notificationSubscriptionId")
            val _columnIndexOfLastNotificationSubscriptionTime: Int = getColumnIndexOrThrow(_stmt, "lastNotificationSubscriptionTime")
            val _columnIndexOfAreNotificationsEnabled: Int = getColumnIndexOrThrow(_stmt, "areNotificationsEnabled")
            val _columnIndexOfContactSyncEnabled: Int = getColumnIndexOrThrow(_stmt, "contactSyncEnabled")
            val _columnIndexOfRecallEmailEnabled: Int = getColumnIndexOrThrow(_stmt, "recallEmailEnabled")
            val _columnIndexOfRequireNewLogin: Int = getColumnIndexOrThrow(_stmt, "requireNewLogin")
            val _columnIndexOfMarkedForDeletion: Int = getColumnIndexOrThrow(_stmt, "markedForDeletion")
            val _columnIndexOfLastContactsSyncDate: Int = getColumnIndexOrThrow(_stmt, "lastContactsSyncDate")
            val _columnIndexOfPersonalSignature: Int = getColumnIndexOrThrow(_stmt, "personalSignature")
            val _columnIndexOfImageResizeSetting: Int = getColumnIndexOrThrow(_stmt, "imageResizeSetting")
            val _columnIndexOfProductType: Int = getColumnIndexOrThrow(_stmt, "productType")
            val _columnIndexOfUserGroup: Int = getColumnIndexOrThrow(_stmt, "userGroup")
            val _columnIndexOfAccountTerminationState: Int = getColumnIndexOrThrow(_stmt, "accountTerminationState")
            val _columnIndexOfLastAccountTerminationPopupShowTime: Int = getColumnIndexOrThrow(_stmt, "lastAccountTerminationPopupShowTime")
            // Nullable result: with an empty table, decoding is skipped and null is returned.
            val _result: Account?
            if (_stmt.step()) {
               // Decoding matches findByEmail field by field, so the Account built here equals
               // what findByEmail would return for the same row.
               val _tmpAccountId: String
               _tmpAccountId = _stmt.getText(_columnIndexOfAccountId)
               val _tmpEmail: String
               _tmpEmail = _stmt.getText(_columnIndexOfEmail)
               val _tmpDisplayName: String
               _tmpDisplayName = _stmt.getText(_columnIndexOfDisplayName)
               val _tmpUnreadCount: Int
               _tmpUnreadCount = _stmt.getLong(_columnIndexOfUnreadCount).toInt()
               val _tmpAdvertisingLevel: Int
               _tmpAdvertisingLevel = _stmt.getLong(_columnIndexOfAdvertisingLevel).toInt()
               val _tmpAdvertisingType: String?
               if (_stmt.isNull(_columnIndexOfAdvertisingType)) {
                  _tmpAdvertisingType = null
               } else {
                  _tmpAdvertisingType = _stmt.getText(_columnIndexOfAdvertisingType)
               }

               val _tmpFolderDepth: Int?
               if (_stmt.isNull(_columnIndexOfFolderDepth)) {
                  _tmpFolderDepth = null
               } else {
                  _tmpFolderDepth = _stmt.getLong(_columnIndexOfFolderDepth).toInt()
               }

               val _tmpAliases: String
               _tmpAliases = _stmt.getText(_columnIndexOfAliases)
               val _tmpIsSelected: Boolean
               val _tmp: Int
               _tmp = _stmt.getLong(_columnIndexOfIsSelected).toInt()
               _tmpIsSelected = _tmp != 0
               val _tmpDidSeeAllMailSelectionDialog: Boolean
               val _tmp_1: Int
               _tmp_1 = _stmt.getLong(_columnIndexOfDidSeeAllMailSelectionDialog).toInt()
               _tmpDidSeeAllMailSelectionDialog = _tmp_1 != 0
               val _tmpDidSeeEmailValidationDialog: Boolean
               val _tmp_2: Int
               _tmp_2 = _stmt.getLong(_columnIndexOfDidSeeEmailValidationDialog).toInt()
               _tmpDidSeeEmailValidationDialog = _tmp_2 != 0
               val _tmpDidDisableContactsPermissionDialog: Boolean
               val _tmp_3: Int
               _tmp_3 = _stmt.getLong(_columnIndexOfDidDisableContactsPermissionDialog).toInt()
               _tmpDidDisableContactsPermissionDialog = _tmp_3 != 0
               val _tmpShouldDisplayNameBeSyncedWithRemote: Boolean
               val _tmp_4: Int
               _tmp_4 = _stmt.getLong(_columnIndexOfShouldDisplayNameBeSyncedWithRemote).toInt()
               _tmpShouldDisplayNameBeSyncedWithRemote = _tmp_4 != 0
               val _tmpShouldAdvertisingTypeBeSyncedWithRemote: Boolean
               val _tmp_5: Int
               _tmp_5 = _stmt.getLong(_columnIndexOfShouldAdvertisingTypeBeSyncedWithRemote).toInt()
               _tmpShouldAdvertisingTypeBeSyncedWithRemote = _tmp_5 != 0
               val _tmpDidDisableSpamReportConfirmation: Boolean
               val _tmp_6: Int
               _tmp_6 = _stmt.getLong(_columnIndexOfDidDisableSpamReportConfirmation).toInt()
               _tmpDidDisableSpamReportConfirmation = _tmp_6 != 0
               val _tmpHasMailBox: Boolean
               val _tmp_7: Int
               _tmp_7 = _stmt.getLong(_columnIndexOfHasMailBox).toInt()
               _tmpHasMailBox = _tmp_7 != 0
               val _tmpShouldShowAdvertisingAndNews: Boolean
               val _tmp_8: Int
               _tmp_8 = _stmt.getLong(_columnIndexOfShouldShowAdvertisingAndNews).toInt()
               _tmpShouldShowAdvertisingAndNews = _tmp_8 != 0
               val _tmpIsExtendedListViewEnabled: Boolean
               val _tmp_9: Int
               _tmp_9 = _stmt.getLong(_columnIndexOfIsExtendedListViewEnabled).toInt()
               _tmpIsExtendedListViewEnabled = _tmp_9 != 0
               val _tmpIsLoadExternalContentEnabled: Boolean
               val _tmp_10: Int
               _tmp_10 = _stmt.getLong(_columnIndexOfIsLoadExternalContentEnabled).toInt()
               _tmpIsLoadExternalContentEnabled = _tmp_10 != 0
               val _tmpSyncIntervalLimitedToMonths: Int?
               if (_stmt.isNull(_columnIndexOfSyncIntervalLimitedToMonths)) {
                  _tmpSyncIntervalLimitedToMonths = null
               } else {
                  _tmpSyncIntervalLimitedToMonths = _stmt.getLong(_columnIndexOfSyncIntervalLimitedToMonths).toInt()
               }

               val _tmpNotificationSubscriptionId: String
               _tmpNotificationSubscriptionId = _stmt.getText(_columnIndexOfNotificationSubscriptionId)
               val _tmpLastNotificationSubscriptionTime_1: Date?
               val _tmpLastNotificationSubscriptionTime: Long?
               if (_stmt.isNull(_columnIndexOfLastNotificationSubscriptionTime)) {
                  _tmpLastNotificationSubscriptionTime = null
               } else {
                  _tmpLastNotificationSubscriptionTime = _stmt.getLong(_columnIndexOfLastNotificationSubscriptionTime)
               }

               _tmpLastNotificationSubscriptionTime_1 = getConverters(this@AccountRoomDao).timestampToDate(_tmpLastNotificationSubscriptionTime)
               val _tmpAreNotificationsEnabled: Boolean
               val _tmp_11: Int
               _tmp_11 = _stmt.getLong(_columnIndexOfAreNotificationsEnabled).toInt()
               _tmpAreNotificationsEnabled = _tmp_11 != 0
               val _tmpContactSyncEnabled: Int?
               if (_stmt.isNull(_columnIndexOfContactSyncEnabled)) {
                  _tmpContactSyncEnabled = null
               } else {
                  _tmpContactSyncEnabled = _stmt.getLong(_columnIndexOfContactSyncEnabled).toInt()
               }

               val _tmpContactSyncEnabled_1: Boolean?
               _tmpContactSyncEnabled_1 = _tmpContactSyncEnabled?.let { it != 0 }
               val _tmpRecallEmailEnabled: Boolean
               val _tmp_12: Int
               _tmp_12 = _stmt.getLong(_columnIndexOfRecallEmailEnabled).toInt()
               _tmpRecallEmailEnabled = _tmp_12 != 0
               val _tmpRequireNewLogin: Boolean
               val _tmp_13: Int
               _tmp_13 = _stmt.getLong(_columnIndexOfRequireNewLogin).toInt()
               _tmpRequireNewLogin = _tmp_13 != 0
               val _tmpMarkedForDeletion: Boolean
               val _tmp_14: Int
               _tmp_14 = _stmt.getLong(_columnIndexOfMarkedForDeletion).toInt()
               _tmpMarkedForDeletion = _tmp_14 != 0
               val _tmpLastContactsSyncDate: Long?
               if (_stmt.isNull(_columnIndexOfLastContactsSyncDate)) {
                  _tmpLastContactsSyncDate = null
               } else {
                  _tmpLastContactsSyncDate = _stmt.getLong(_columnIndexOfLastContactsSyncDate)
               }

               val _tmpPersonalSignature: String?
               if (_stmt.isNull(_columnIndexOfPersonalSignature)) {
                  _tmpPersonalSignature = null
               } else {
                  _tmpPersonalSignature = _stmt.getText(_columnIndexOfPersonalSignature)
               }

               val _tmpImageResizeSetting: Int?
               if (_stmt.isNull(_columnIndexOfImageResizeSetting)) {
                  _tmpImageResizeSetting = null
               } else {
                  _tmpImageResizeSetting = _stmt.getLong(_columnIndexOfImageResizeSetting).toInt()
               }

               val _tmpProductType: String?
               if (_stmt.isNull(_columnIndexOfProductType)) {
                  _tmpProductType = null
               } else {
                  _tmpProductType = _stmt.getText(_columnIndexOfProductType)
               }

               val _tmpUserGroup: String?
               if (_stmt.isNull(_columnIndexOfUserGroup)) {
                  _tmpUserGroup = null
               } else {
                  _tmpUserGroup = _stmt.getText(_columnIndexOfUserGroup)
               }

               val _tmpAccountTerminationState: String
               _tmpAccountTerminationState = _stmt.getText(_columnIndexOfAccountTerminationState)
               val _tmpLastAccountTerminationPopupShowTime_1: Date?
               val _tmpLastAccountTerminationPopupShowTime: Long?
               if (_stmt.isNull(_columnIndexOfLastAccountTerminationPopupShowTime)) {
                  _tmpLastAccountTerminationPopupShowTime = null
               } else {
                  _tmpLastAccountTerminationPopupShowTime = _stmt.getLong(_columnIndexOfLastAccountTerminationPopupShowTime)
               }

               _tmpLastAccountTerminationPopupShowTime_1 = getConverters(this@AccountRoomDao).timestampToDate(_tmpLastAccountTerminationPopupShowTime)
               _result = Account(
                  _tmpAccountId,
                  _tmpEmail,
                  _tmpDisplayName,
                  _tmpUnreadCount,
                  _tmpAdvertisingLevel,
                  _tmpAdvertisingType,
                  _tmpFolderDepth,
                  _tmpAliases,
                  _tmpIsSelected,
                  _tmpDidSeeAllMailSelectionDialog,
                  _tmpDidSeeEmailValidationDialog,
                  _tmpDidDisableContactsPermissionDialog,
                  _tmpShouldDisplayNameBeSyncedWithRemote,
                  _tmpShouldAdvertisingTypeBeSyncedWithRemote,
                  _tmpDidDisableSpamReportConfirmation,
                  _tmpHasMailBox,
                  _tmpShouldShowAdvertisingAndNews,
                  _tmpIsExtendedListViewEnabled,
                  _tmpIsLoadExternalContentEnabled,
                  _tmpSyncIntervalLimitedToMonths,
                  _tmpNotificationSubscriptionId,
                  _tmpLastNotificationSubscriptionTime_1,
                  _tmpAreNotificationsEnabled,
                  _tmpContactSyncEnabled_1,
                  _tmpRecallEmailEnabled,
                  _tmpRequireNewLogin,
                  _tmpMarkedForDeletion,
                  _tmpLastContactsSyncDate,
                  _tmpPersonalSignature,
                  _tmpImageResizeSetting,
                  _tmpProductType,
                  _tmpUserGroup,
                  _tmpAccountTerminationState,
                  _tmpLastAccountTerminationPopupShowTime_1
               )
            } else {
               _result = null
            }

            return@performBlocking _result
         } finally {
            _stmt.close()
         }
      }
   }

   /**
    * Sets didSeeEmailValidationDialog to 1 for one account; no row is removed. As with the other
    * flags raised to 1 here, only insert can write 0 back.
    */
   public override fun markDeleted(accountId: String) {
      performBlocking(this.database, false, true) { _connection ->
         val _sql: String = "UPDATE Account SET didSeeEmailValidationDialog = 1 WHERE accountId = ?"
         val _stmt: SQLiteStatement = _connection.prepare(_sql)

         try {
            var _argIndex: Int = 1
            _stmt.bindText(_argIndex, accountId)
            _stmt.step()
         } finally {
            _stmt.close()
         }
      }
   }

   /**
    * Writes the three-state contactSyncEnabled: true stores 1, false stores 0, and null stores
    * NULL. This matches the insert adapter, so readers give the same Boolean? back.
    */
   public override fun setBoolean(accountId: String, contactSyncEnabled: Boolean?) {
      performBlocking(this.database, false, true) { _connection ->
         val _sql: String = "UPDATE Account SET contactSyncEnabled = ? WHERE accountId = ?"
         val _stmt: SQLiteStatement = _connection.prepare(_sql)

         try {
            val _argIndex: Int = 1
            // The Boolean? is first mapped to Int? so that null becomes NULL instead of collapsing
            // to 0.
            val _tmp: Int?
            if (contactSyncEnabled != null) {
               _tmp = if (contactSyncEnabled) 1 else 0
            } else {
               _tmp = null
            }

            if (_tmp == null) {
               _stmt.bindNull(_argIndex)
            } else {
               _stmt.bindLong(_argIndex, _tmp.toLong())
            }

            var _argIndex_1: Int = 2
            _stmt.bindText(_argIndex_1, accountId)
            _stmt.step()
         } finally {
            _stmt.close()
         }
      }
   }

   /**
    * Writes recallEmailEnabled as 1 or 0 for one account. An accountId that matches no row updates
    * nothing.
    */
   public override fun setEnabled(accountId: String, recallEmailEnabled: Boolean) {
      performBlocking(this.database, false, true) { _connection ->
         val _sql: String = "UPDATE Account SET recallEmailEnabled = ? WHERE accountId = ?"
         val _stmt: SQLiteStatement = _connection.prepare(_sql)

         try {
            val _argIndex: Int = 1
            val _tmp: Int = if (recallEmailEnabled) 1 else 0
            _stmt.bindLong(_argIndex, _tmp.toLong())
            var _argIndex_1: Int = 2
            _stmt.bindText(_argIndex_1, accountId)
            _stmt.step()
         } finally {
            _stmt.close()
         }
      }
   }

   /**
    * Deletes the row for one accountId; clear is the call that removes all rows. If the deleted
    * row was the selected one, no row has isSelected set to 1 until deleteAccount or clearAll sets
    * one, and getPagingSource emits null in the meantime.
    */
   public override fun reset(accountId: String) {
      performBlocking(this.database, false, true) { _connection ->
         val _sql: String = "DELETE FROM Account WHERE accountId = ?"
         val _stmt: SQLiteStatement = _connection.prepare(_sql)

         try {
            var _argIndex: Int = 1
            _stmt.bindText(_argIndex, accountId)
            _stmt.step()
         } finally {
            _stmt.close()
         }
      }
   }

   /**
    * Writes syncIntervalLimitedToMonths for one account, storing NULL for a null argument. Readers
    * map NULL back to null, so null and 0 stay distinct.
    */
   public override fun setInteger(accountId: String, syncIntervalLimitedToMonths: Int?) {
      performBlocking(this.database, false, true) { _connection ->
         val _sql: String = "UPDATE Account SET syncIntervalLimitedToMonths = ? WHERE accountId = ?"
         val _stmt: SQLiteStatement = _connection.prepare(_sql)

         try {
            var _argIndex: Int = 1
            if (syncIntervalLimitedToMonths == null) {
               _stmt.bindNull(_argIndex)
            } else {
               _stmt.bindLong(_argIndex, syncIntervalLimitedToMonths.toLong())
            }

            var _argIndex_1: Int = 2
            _stmt.bindText(_argIndex_1, accountId)
            _stmt.step()
         } finally {
            _stmt.close()
         }
      }
   }

   /**
    * Applies an UpdateAccount through updateAccountAdapter, unreadCount included;
    * updateWithoutUnread keeps the stored count instead. Columns outside the adapter's SET list,
    * such as isSelected and the dialog flags, keep their values.
    */
   public override fun updateAccount(account: UpdateAccount) {
      performBlocking(this.database, false, true) { _connection ->
         this@AccountRoomDao.updateAccountAdapter.handle(_connection, account)
      }
   }

   /**
    * Returns null when no row has this email. If several rows share the email, only the first row
    * SQLite yields is read.
    */
   public override fun getLastSync(email: String): String? {
      // Runs read-only and outside a transaction. The SELECT returns only accountId, so that
      // single column sits at index 0.
      return performBlocking(this.database, true, false) { _connection ->
         val _sql: String = "SELECT accountId FROM Account WHERE email = ?"
         val _stmt: SQLiteStatement = _connection.prepare(_sql)

         val _result: String?
         try {
            var _argIndex: Int = 1
            _stmt.bindText(_argIndex, email)
            if (_stmt.step()) {
               val _tmp: String
               _tmp = _stmt.getText(0)
               _result = _tmp
            } else {
               _result = null
            }
         } finally {
            _stmt.close()
         }

         return@performBlocking _result
      }
   }

   /**
    * Sets markedForDeletion to 1 for one account but keeps the row; reset or clear is what removes
    * it. No query in this class filters on markedForDeletion, so such rows still appear in
    * getAllAccounts, both Flows, findActive and count.
    */
   public override fun archive(accountId: String) {
      performBlocking(this.database, false, true) { _connection ->
         val _sql: String = "UPDATE Account SET markedForDeletion = 1 WHERE accountId = ?"
         val _stmt: SQLiteStatement = _connection.prepare(_sql)

         try {
            var _argIndex: Int = 1
            _stmt.bindText(_argIndex, accountId)
            _stmt.step()
         } finally {
            _stmt.close()
         }
      }
   }

   /**
    * Writes displayName and shouldDisplayNameBeSyncedWithRemote for one account in one statement.
    * _argIndex is reused for positions 1 and 2, and the key goes at 3.
    */
   public override fun updateSettings(accountId: String, displayName: String, shouldDisplayNameBeSyncedWithRemote: Boolean) {
      performBlocking(this.database, false, true) { _connection ->
         val _sql: String = "UPDATE Account SET displayName = ?, shouldDisplayNameBeSyncedWithRemote = ? WHERE accountId = ?"
         val _stmt: SQLiteStatement = _connection.prepare(_sql)

         try {
            var _argIndex: Int = 1
            _stmt.bindText(_argIndex, displayName)
            _argIndex = 2
            val _tmp: Int = if (shouldDisplayNameBeSyncedWithRemote) 1 else 0
            _stmt.bindLong(_argIndex, _tmp.toLong())
            var _argIndex_1: Int = 3
            _stmt.bindText(_argIndex_1, accountId)
            _stmt.step()
         } finally {
            _stmt.close()
         }
      }
   }

   /**
    * Reports whether a row with this accountId exists, read-only. EXISTS returns one row holding 0
    * or 1, so the full row is never decoded.
    */
   public override fun exists(id: String): Boolean {
      return performBlocking(this.database, true, false) { _connection ->
         val _sql: String = "SELECT EXISTS(SELECT * FROM Account WHERE accountId = ?)"
         val _stmt: SQLiteStatement = _connection.prepare(_sql)

         val _result: Boolean
         try {
            var _argIndex: Int = 1
            _stmt.bindText(_argIndex, id)
            // Because EXISTS always yields a row, the false branch only covers an empty result,
            // which the query itself does not produce.
            if (_stmt.step()) {
               val _tmp: Int
               _tmp = _stmt.getLong(0).toInt()
               _result = _tmp != 0
            } else {
               _result = false
            }
         } finally {
            _stmt.close()
         }

         return@performBlocking _result
      }
   }

   /**
    * Writes notificationSubscriptionId from the subscriptionId argument. The argument is a
    * non-null String, so this column never receives NULL here.
    */
   public override fun setName(accountId: String, subscriptionId: String) {
      performBlocking(this.database, false, true) { _connection ->
         val _sql: String = "UPDATE Account SET notificationSubscriptionId = ? WHERE accountId = ?"
         val _stmt: SQLiteStatement = _connection.prepare(_sql)

         try {
            var _argIndex: Int = 1
            _stmt.bindText(_argIndex, subscriptionId)
            var _argIndex_1: Int = 2
            _stmt.bindText(_argIndex_1, accountId)
            _stmt.step()
         } finally {
            _stmt.close()
         }
      }
   }

   /**
    * Writes lastAccountTerminationPopupShowTime for one account through the same converter the
    * insert and update adapters use, so a value written here reads back like one written there.
    */
   public override fun setDate(accountId: String, date: Date?) {
      performBlocking(this.database, false, true) { _connection ->
         val _sql: String = "UPDATE Account SET lastAccountTerminationPopupShowTime = ? WHERE accountId = ?"
         val _stmt: SQLiteStatement = _connection.prepare(_sql)

         try {
            var _argIndex: Int = 1
            // Whatever Long? the converter returns is bound, and a null result is stored as NULL.
            val _tmp: Long? = getConverters(this@AccountRoomDao).dateToTimestamp(date)
            if (_tmp == null) {
               _stmt.bindNull(_argIndex)
            } else {
               _stmt.bindLong(_argIndex, _tmp.toLong())
            }

            var _argIndex_1: Int = 2
            _stmt.bindText(_argIndex_1, accountId)
            _stmt.step()
         } finally {
            _stmt.close()
         }
      }
   }

   /**
    * Writes isExtendedListViewEnabled as 1 or 0 for one account. isSelected, which decides the
    * active account, is changed only by deleteAccount, clearAll and insert.
    */
   public override fun setActive(accountId: String, isExtendedListViewEnabled: Boolean) {
      performBlocking(this.database, false, true) { _connection ->
         val _sql: String = "UPDATE Account SET isExtendedListViewEnabled = ? WHERE accountId = ?"
         val _stmt: SQLiteStatement = _connection.prepare(_sql)

         try {
            val _argIndex: Int = 1
            val _tmp: Int = if (isExtendedListViewEnabled) 1 else 0
            _stmt.bindLong(_argIndex, _tmp.toLong())
            var _argIndex_1: Int = 2
            _stmt.bindText(_argIndex_1, accountId)
            _stmt.step()
         } finally {
            _stmt.close()
         }
      }
   }

   /**
    * Applies an UpdateAccountWithoutUnreadCount through its adapter. The same ten columns as
    * updateAccount change, but unreadCount keeps whatever setCount, insert or an earlier
    * updateAccount stored.
    */
   public override fun updateWithoutUnread(account: UpdateAccountWithoutUnreadCount) {
      performBlocking(this.database, false, true) { _connection ->
         this@AccountRoomDao.updateAccountWithoutUnreadCountAdapter.handle(_connection, account)
      }
   }

   /**
    * Writes unreadCount for one account. The Int argument fits the column, and readers narrow it
    * back with toInt without loss.
    */
   public override fun setCount(accountId: String, unreadCount: Int) {
      performBlocking(this.database, false, true) { _connection ->
         val _sql: String = "UPDATE Account SET unreadCount = ? WHERE accountId = ?"
         val _stmt: SQLiteStatement = _connection.prepare(_sql)

         try {
            var _argIndex: Int = 1
            _stmt.bindLong(_argIndex, unreadCount.toLong())
            var _argIndex_1: Int = 2
            _stmt.bindText(_argIndex_1, accountId)
            _stmt.step()
         } finally {
            _stmt.close()
         }
      }
   }

   /**
    * Inserts one Account and returns the id SQLite assigns to the new row. A conflicting row makes
    * INSERT OR ABORT throw, the transaction ends without committing, and no id is returned.
    */
   public override fun insert(account: Account): Long {
      return performBlocking(this.database, false, true) { _connection ->
         this@AccountRoomDao.insertAdapter.insertAndReturnId(_connection, account)
      }
   }

   /**
    * Writes lastNotificationSubscriptionTime as the raw Long given, without the converter that
    * insert and the readers apply to this column. The caller must pass the number in the form
    * timestampToDate expects, or reads will produce a different Date than intended.
    */
   public override fun setLong(accountId: String, notificationSubscriptionTime: Long) {
      performBlocking(this.database, false, true) { _connection ->
         val _sql: String = "UPDATE Account SET lastNotificationSubscriptionTime = ? WHERE accountId = ?"
         val _stmt: SQLiteStatement = _connection.prepare(_sql)

         try {
            var _argIndex: Int = 1
            _stmt.bindLong(_argIndex, notificationSubscriptionTime)
            var _argIndex_1: Int = 2
            _stmt.bindText(_argIndex_1, accountId)
            _stmt.step()
         } finally {
            _stmt.close()
         }
      }
   }

   /**
    * Selects exactly one row. The subquery takes the first accountId SQLite returns, with no ORDER
    * BY, and the CASE sets that row to 1 and every other row to 0. On an empty table the subquery
    * yields NULL and there are no rows to update. For example, rows a and b with b selected may
    * end with a selected and b cleared, depending on scan order.
    */
   public override fun clearAll() {
      performBlocking(this.database, false, true) { _connection ->
         val _sql: String = "UPDATE Account SET isSelected = (CASE WHEN accountId = (SELECT accountId FROM Account LIMIT 1) THEN 1 ELSE 0 END)"
         val _stmt: SQLiteStatement = _connection.prepare(_sql)

         try {
            _stmt.step()
         } finally {
            _stmt.close()
         }
      }
   }

   /**
    * Sets didDisableContactsPermissionDialog to 1 for one account; the row stays in place. Only
    * insert writes 0 to this column.
    */
   public override fun removeByEmail(accountId: String) {
      performBlocking(this.database, false, true) { _connection ->
         val _sql: String = "UPDATE Account SET didDisableContactsPermissionDialog = 1 WHERE accountId = ?"
         val _stmt: SQLiteStatement = _connection.prepare(_sql)

         try {
            var _argIndex: Int = 1
            _stmt.bindText(_argIndex, accountId)
            _stmt.step()
         } finally {
            _stmt.close()
         }
      }
   }

   /**
    * Inserts each account in turn inside one transaction. If any row conflicts, INSERT OR ABORT
    * throws, the transaction ends without committing, and none of the batch is kept. An empty
    * vararg inserts nothing.
    */
   public override fun insertAll(vararg accounts: Account) {
      performBlocking(this.database, false, true) { _connection ->
         this@AccountRoomDao.insertAdapter.insert(_connection, accounts)
      }
   }

   /**
    * Writes shouldShowAdvertisingAndNews as 1 or 0 for one account. An unknown accountId leaves
    * the table unchanged.
    */
   public override fun setVisible(accountId: String, shouldShowAdvertisingAndNews: Boolean) {
      performBlocking(this.database, false, true) { _connection ->
         val _sql: String = "UPDATE Account SET shouldShowAdvertisingAndNews = ? WHERE accountId = ?"
         val _stmt: SQLiteStatement = _connection.prepare(_sql)

         try {
            val _argIndex: Int = 1
            val _tmp: Int = if (shouldShowAdvertisingAndNews) 1 else 0
            _stmt.bindLong(_argIndex, _tmp.toLong())
            var _argIndex_1: Int = 2
            _stmt.bindText(_argIndex_1, accountId)
            _stmt.step()
         } finally {
            _stmt.close()
         }
      }
   }

   /**
    * Accessor that the anonymous adapters and query blocks call through this@AccountRoomDao to
    * reach the private converters field. It returns the single instance created in init.
    */
   private fun getConverters(_this: AccountRoomDao): Converters {
      return _this.converters
   }

   companion object {
      /**
       * Returns an empty list, so no converter class is declared through this call. The Converters
       * instance used in this class is created in init.
       */
      fun getRequiredConverters(): List<KClass<*>> {
         return emptyList<KClass<*>>()
      }
   }
}
