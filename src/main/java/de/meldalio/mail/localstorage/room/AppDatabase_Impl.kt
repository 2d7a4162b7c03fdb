/*
 * Connects the abstract AppDatabase to Room: it builds the SQLite schema of eight tables, checks
 * an opened file against that same schema, hands out one DAO instance per DAO type, and lists the
 * type converters each DAO needs. Room calls createOpenDelegate to get the object that creates the
 * tables in a new file, validates the schema of an existing file and sets up change tracking on
 * every open. createInvalidationTracker names the same eight tables, so writes through the DAOs
 * can notify observers of those tables. Each table is described several times: in the CREATE
 * statements, in the expected TableInfo values, in dropAllTables, and in the table lists for
 * tracking and clearing. A change to one of these has to be made in all of them, together with the
 * schema version and the identity hash.
 */
package de.meldalio.mail.localstorage.room

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import app.localstorage.dao.AccountDao
import app.localstorage.dao.AccountHistoryDao
import app.localstorage.dao.AccountHistoryDaoImpl
import app.localstorage.dao.AccountRoomDao
import app.localstorage.dao.AppSettingDao
import app.localstorage.dao.AppSettingDaoImpl
import app.localstorage.dao.FolderDao
import app.localstorage.dao.FolderDaoImpl
import app.localstorage.dao.InteractionDaoImpl
import app.localstorage.dao.InteractionDao
import app.localstorage.dao.StorageInfoDao
import app.localstorage.dao.StorageInfoDaoImpl
import app.localstorage.dao.WidgetDao
import app.localstorage.dao.WidgetDaoImpl
import kotlin.reflect.KClass
import unnamed.MailDao
import unnamed.MailDaoImpl

@Suppress("ConvertSecondaryConstructorToPrimary", "RedundantVisibilityModifier", "SYNTHETIC_ACCESSOR_CALL_TO_PRIVATE")
public class AppDatabase_Impl : AppDatabase() {
  /**
   * Kotlin's lazy synchronizes initialization by default, so each DAO is built on its first
   * request and never again. Even concurrent first calls end up with one shared instance per
   * database.
   */
  private val accountDao: Lazy<AccountDao> = lazy {
    // This is the only DAO whose class name is not its interface name plus Impl.
    // getRequiredTypeConverterClasses reads its converters from this same class.
    AccountRoomDao(this)
  }

  private val accountHistoryDao: Lazy<AccountHistoryDao> = lazy {
    AccountHistoryDaoImpl(this)
  }

  private val appSettingDao: Lazy<AppSettingDao> = lazy {
    AppSettingDaoImpl(this)
  }

  private val widgetDao: Lazy<WidgetDao> = lazy {
    WidgetDaoImpl(this)
  }

  private val storageInfoDao: Lazy<StorageInfoDao> = lazy {
    StorageInfoDaoImpl(this)
  }

  /**
   * MailDao and MailDaoImpl come from a different package than the other DAOs, but the instance is
   * built and cached the same way.
   */
  private val mailDao: Lazy<MailDao> = lazy {
    MailDaoImpl(this)
  }

  private val interactionDao: Lazy<InteractionDao> = lazy {
    InteractionDaoImpl(this)
  }

  private val folderDao: Lazy<FolderDao> = lazy {
    FolderDaoImpl(this)
  }

  /**
   * Only the tables named in this tracker can be observed. Writes to them through the DAOs mark
   * them changed, and observers are notified from that.
   */
  override fun createInvalidationTracker(): InvalidationTracker {
    // Stays empty because no table is a full-text-search table. An entry would map such a table to
    // its content table.
    val shadowTablesMap = mutableMapOf<String, String>()
    // Stays empty because the schema declares no views. An entry would map a view to the tables it
    // reads, so observers of the view would follow those tables.
    val viewTables = mutableMapOf<String, Set<String>>()
    // These are the same eight names, in the same order, used by dropAllTables and clearAllTables.
    return InvalidationTracker(this, shadowTablesMap, viewTables, "Account", "AccountHistory",
        "AppSetting", "Folder", "Interaction", "Mail", "StorageInfo", "Widget")
  }

  /**
   * Builds a new delegate on each call. Room uses it while opening the file to create, validate
   * and prepare the schema.
   */
  public override fun createOpenDelegate(): RoomOpenDelegate {
    // The arguments are the schema version, the identity hash and the legacy identity hash. No
    // migrations are supplied from this class, so an existing file at version 1 must already hold
    // exactly this schema for validation to pass.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1, "6e7545f83427f3efb852520b386f96c1", "4fb37695eec86b73b108a15b7af970bb") {
      // Runs when the file has no schema yet. Every statement uses IF NOT EXISTS, so a table or
      // index that already exists is left as it is instead of causing an error.
      public override fun createAllTables(connection: SQLiteConnection) {
        // Must agree column for column with the Account TableInfo in onValidateSchema. Example:
        // advertisingType is TEXT without NOT NULL, so its expected Column has notNull false. If
        // NOT NULL were added here alone, validating a table built by this statement would report
        // Account as mismatched.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Account` (`accountId` TEXT NOT NULL, `email` TEXT NOT NULL, `displayName` TEXT NOT NULL, `unreadCount` INTEGER NOT NULL, `advertisingLevel` INTEGER NOT NULL, `advertisingType` TEXT, `folderDepth` INTEGER, `aliases` TEXT NOT NULL, `isSelected` INTEGER NOT NULL, `didSeeAllMailSelectionDialog` INTEGER NOT NULL, `didSeeEmailValidationDialog` INTEGER NOT NULL, `didDisableContactsPermissionDialog` INTEGER NOT NULL, `shouldDisplayNameBeSyncedWithRemote` INTEGER NOT NULL, `shouldAdvertisingTypeBeSyncedWithRemote` INTEGER NOT NULL, `didDisableSpamReportConfirmation` INTEGER NOT NULL, `hasMailBox` INTEGER NOT NULL, `shouldShowAdvertisingAndNews` INTEGER NOT NULL, `isExtendedListViewEnabled` INTEGER NOT NULL, `isLoadExternalContentEnabled` INTEGER NOT NULL, `syncIntervalLimitedToMonths` INTEGER, `notificationSubscriptionId` TEXT NOT NULL, `lastNotificationSubscriptionTime` INTEGER, `areNotificationsEnabled` INTEGER NOT NULL, `contactSyncEnabled` INTEGER, `recallEmailEnabled` INTEGER NOT NULL, `requireNewLogin` INTEGER NOT NULL, `markedForDeletion` INTEGER NOT NULL, `lastContactsSyncDate` INTEGER, `personalSignature` TEXT, `imageResizeSetting` INTEGER, `productType` TEXT, `userGroup` TEXT, `accountTerminationState` TEXT NOT NULL, `lastAccountTerminationPopupShowTime` INTEGER, PRIMARY KEY(`accountId`))")
        // Keyed by accountId like Account. Each of its ten columns also exists in Account with the
        // same type and nullability, so the table holds at most one row of these values per
        // account id.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `AccountHistory` (`accountId` TEXT NOT NULL, `shouldShowAdvertisingAndNews` INTEGER NOT NULL, `isExtendedListViewEnabled` INTEGER NOT NULL, `isLoadExternalContentEnabled` INTEGER NOT NULL, `syncIntervalLimitedToMonths` INTEGER, `areNotificationsEnabled` INTEGER NOT NULL, `contactSyncEnabled` INTEGER, `personalSignature` TEXT, `recallEmailEnabled` INTEGER NOT NULL, `imageResizeSetting` INTEGER, PRIMARY KEY(`accountId`))")
        // Holds one row per setting name. The three value columns are all nullable, so the schema
        // itself does not require any of them to be set.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `AppSetting` (`name` TEXT NOT NULL, `stringValue` TEXT, `intValue` INTEGER, `booleanValue` INTEGER, PRIMARY KEY(`name`))")
        // AUTOINCREMENT makes SQLite choose ids larger than any id ever used in the table, so the
        // id of a deleted folder is not handed out again.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Folder` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `accountId` TEXT, `name` TEXT NOT NULL, `path` TEXT NOT NULL, `unreadCount` INTEGER NOT NULL, `totalCount` INTEGER NOT NULL, `standard` INTEGER NOT NULL, `hierarchyLevel` INTEGER NOT NULL, `folderHash` TEXT NOT NULL, `highestModSeq` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `isInitialLoadComplete` INTEGER NOT NULL)")
        // Allows only one folder per (accountId, path). Because accountId is nullable and SQLite
        // treats NULLs as distinct in a unique index, two rows with a NULL accountId and the same
        // path are both accepted.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_Folder_accountId_path` ON `Folder` (`accountId`, `path`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Interaction` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT NOT NULL, `subject` TEXT NOT NULL, `instant` INTEGER NOT NULL)")
        // All columns from sender_name onward are nullable. xguid, messageId, folderPath, subject,
        // recipients and attachments are required TEXT columns.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Mail` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `xguid` TEXT NOT NULL, `messageId` TEXT NOT NULL, `accountId` TEXT, `folderPath` TEXT NOT NULL, `subject` TEXT NOT NULL, `recipients` TEXT NOT NULL, `dateAndTime` INTEGER, `hasAttachments` INTEGER NOT NULL, `isForwarded` INTEGER NOT NULL, `priority` TEXT, `isAnswered` INTEGER NOT NULL, `isRead` INTEGER NOT NULL, `isReadLocally` INTEGER, `isDeletedLocally` INTEGER NOT NULL, `previewText` TEXT, `outboxState` TEXT, `requestReadReceipt` INTEGER NOT NULL, `returnReadReceiptTo` TEXT, `isReadReceiptAsked` INTEGER NOT NULL, `undoToken` TEXT, `isExternalContentLoaded` INTEGER NOT NULL, `attachments` TEXT NOT NULL, `sender_name` TEXT, `sender_address` TEXT, `html` TEXT, `richText` TEXT, `plain` TEXT, `reply_to_name` TEXT, `reply_to_address` TEXT, `trusted_dialog_showListSeal` INTEGER, `trusted_dialog_showDetailSeal` INTEGER, `trusted_dialog_showListLogo` INTEGER, `trusted_dialog_showDetailLogo` INTEGER, `trusted_dialog_listLogoUrl` TEXT, `trusted_dialog_detailLogoUrl` TEXT, `trusted_dialog_emailSealUrl` TEXT, `trusted_dialog_emailSealUrlDark` TEXT, `list_unsubscribe_method` TEXT, `list_unsubscribe_uri` TEXT)")
        // Allows one row per account, folder path and message id. A second insert with the same
        // three non-null values breaks the constraint. As with Folder, a NULL accountId does not
        // take part in the uniqueness check.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_Mail_accountId_folderPath_messageId` ON `Mail` (`accountId`, `folderPath`, `messageId`)")
        // This index is not unique, so several Mail rows may carry the same xguid.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_Mail_xguid` ON `Mail` (`xguid`)")
        // dateAndTime is nullable. SQLite keeps NULL entries in the index and sorts them before
        // every value in ascending order.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_Mail_dateAndTime` ON `Mail` (`dateAndTime`)")
        // availableStorage is a column of its own rather than a value computed from usedStorage
        // and maximumStorage. Whatever writes a row decides how these three relate.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `StorageInfo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `accountId` TEXT NOT NULL, `usedStorage` INTEGER NOT NULL, `maximumStorage` INTEGER NOT NULL, `sizeOfInboxMessages` INTEGER NOT NULL, `sizeOfSpamMessages` INTEGER NOT NULL, `sizeOfCustomFolderMessages` INTEGER NOT NULL, `sizeOfTrashMessages` INTEGER NOT NULL, `sizeOfDeletedMessages` INTEGER NOT NULL, `availableStorage` INTEGER NOT NULL)")
        // accountId is NOT NULL in this table, so unlike Folder and Mail this unique index allows
        // at most one StorageInfo row per account.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_StorageInfo_accountId` ON `StorageInfo` (`accountId`)")
        // Only the autoincrement id is unique. No constraint in this schema stops two rows from
        // sharing a widgetId or an accountId.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Widget` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `widgetId` INTEGER NOT NULL, `accountId` TEXT NOT NULL)")
        // Room's own bookkeeping table. It is not among the entity tables, so dropAllTables does
        // not drop it and onValidateSchema does not check it.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE on the fixed id 42 keeps a single row, so running this again
        // overwrites the hash instead of adding a row. The value written is the same string passed
        // as the identity hash to the delegate constructor, and Room compares the stored hash with
        // it when the file is opened.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6e7545f83427f3efb852520b386f96c1')")
      }

      // Drops only the eight entity tables, in the same order they are created. Their indexes go
      // with them, and room_master_table is kept. Room calls this when it recreates the database
      // destructively.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `Account`")
        connection.execSQL("DROP TABLE IF EXISTS `AccountHistory`")
        connection.execSQL("DROP TABLE IF EXISTS `AppSetting`")
        connection.execSQL("DROP TABLE IF EXISTS `Folder`")
        connection.execSQL("DROP TABLE IF EXISTS `Interaction`")
        connection.execSQL("DROP TABLE IF EXISTS `Mail`")
        connection.execSQL("DROP TABLE IF EXISTS `StorageInfo`")
        connection.execSQL("DROP TABLE IF EXISTS `Widget`")
      }

      // Nothing is seeded after creation, so every table starts empty.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Runs on every open, not only after creation. The tracker's setup belongs to the connection
      // and must be repeated each time.
      public override fun onOpen(connection: SQLiteConnection) {
        // Without this call, writes made through the DAOs would not reach observers registered
        // with the invalidation tracker.
        internalInitInvalidationTracker(connection)
      }

      // Runs before any migration step. It removes the triggers Room uses to keep full-text-search
      // tables in sync, so migrations can change tables without those triggers firing. With no
      // such table in this schema, there are normally none to remove.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      // No work is done after migrations have run.
      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Checks the eight tables in a fixed order, Account first and Widget last, and returns at
      // the first mismatch. A failure message therefore names only the first table that differs,
      // even if later tables differ too.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        // Expected columns of Account, keyed by column name. Each Column gives the name, the SQL
        // type, whether it is NOT NULL, its position in the primary key (0 when it is not part of
        // the key), the default value, and where that default comes from.
        val _columnsAccount: MutableMap<String, TableInfo.Column> = mutableMapOf<String, TableInfo.Column>()
        // accountId has primary key position 1, matching PRIMARY KEY(`accountId`). A composite key
        // would number its columns 1, 2 and so on.
        _columnsAccount.put("accountId", TableInfo.Column("accountId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAccount.put("email", TableInfo.Column("email", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAccount.put("displayName", TableInfo.Column("displayName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAccount.put("unreadCount", TableInfo.Column("unreadCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAccount.put("advertisingLevel", TableInfo.Column("advertisingLevel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAccount.put("advertisingType", TableInfo.Column("advertisingType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAccount.put("folderDepth", TableInfo.Column("folderDepth", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAccount.put("aliases", TableInfo.Column("aliases", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAccount.put("isSelected", TableInfo.Column("isSelected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAccount.put("didSeeAllMailSelectionDialog", TableInfo.Column("didSeeAllMailSelectionDialog", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAccount.put("didSeeEmailValidationDialog", TableInfo.Column("didSeeEmailValidationDialog", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAccount.put("didDisableContactsPermissionDialog", TableInfo.Column("didDisableContactsPermissionDialog", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAccount.put("shouldDisplayNameBeSyncedWithRemote", TableInfo.Column("shouldDisplayNameBeSyncedWithRemote", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAccount.put("shouldAdvertisingTypeBeSyncedWithRemote", TableInfo.Column("shouldAdvertisingTypeBeSyncedWithRemote", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAccount.put("didDisableSpamReportConfirmation", TableInfo.Column("didDisableSpamReportConfirmation", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAccount.put("hasMailBox", TableInfo.Column("hasMailBox", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAccount.put("shouldShowAdvertisingAndNews", TableInfo.Column("shouldShowAdvertisingAndNews", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAccount.put("isExtendedListViewEnabled", TableInfo.Column("isExtendedListViewEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAccount.put("isLoadExternalContentEnabled", TableInfo.Column("isLoadExternalContentEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAccount.put("syncIntervalLimitedToMonths", TableInfo.Column("syncIntervalLimitedToMonths", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAccount.put("notificationSubscriptionId", TableInfo.Column("notificationSubscriptionId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAccount.put("lastNotificationSubscriptionTime", TableInfo.Column("lastNotificationSubscriptionTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAccount.put("areNotificationsEnabled", TableInfo.Column("areNotificationsEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAccount.put("contactSyncEnabled", TableInfo.Column("contactSyncEnabled", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAccount.put("recallEmailEnabled", TableInfo.Column("recallEmailEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAccount.put("requireNewLogin", TableInfo.Column("requireNewLogin", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAccount.put("markedForDeletion", TableInfo.Column("markedForDeletion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAccount.put("lastContactsSyncDate", TableInfo.Column("lastContactsSyncDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAccount.put("personalSignature", TableInfo.Column("personalSignature", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAccount.put("imageResizeSetting", TableInfo.Column("imageResizeSetting", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAccount.put("productType", TableInfo.Column("productType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAccount.put("userGroup", TableInfo.Column("userGroup", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAccount.put("accountTerminationState", TableInfo.Column("accountTerminationState", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAccount.put("lastAccountTerminationPopupShowTime", TableInfo.Column("lastAccountTerminationPopupShowTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Account declares no foreign keys and no indexes, so both sets stay empty. An index added
        // to the CREATE statements would have to be added to the matching set as well.
        val _foreignKeysAccount: MutableSet<TableInfo.ForeignKey> = mutableSetOf<TableInfo.ForeignKey>()
        val _indicesAccount: MutableSet<TableInfo.Index> = mutableSetOf<TableInfo.Index>()
        // The expected TableInfo combines the table name, columns, foreign keys and indexes. Its
        // name must be the same one passed to read on the next line.
        val _infoAccount: TableInfo = TableInfo("Account", _columnsAccount, _foreignKeysAccount,
            _indicesAccount)
        // read builds the actual TableInfo from the table metadata that SQLite reports on this
        // connection, covering columns, foreign keys and indexes.
        val _existingAccount: TableInfo = read(connection, "Account")
        // equals compares name, columns, foreign keys and indexes. Any difference fails
        // validation, for example a column that reads back as nullable where notNull true is
        // expected.
        if (!_infoAccount.equals(_existingAccount)) {
          // trimMargin removes everything up to and including the leading pipe on each line and
          // drops the blank first and last lines. The message then lists the entity class, then
          // Expected with the expected TableInfo, then Found with what was read.
          return RoomOpenDelegate.ValidationResult(false, """
              |Account(de.meldalio.mail.localstorage.room.model.Account).
              | Expected:
              |${_infoAccount}
              | Found:
              |${_existingAccount}
              """.trimMargin())
        }
        // AccountHistory follows the same steps with ten columns and no indexes. It is reached
        // only if Account matched.
        val _columnsAccountHistory: MutableMap<String, TableInfo.Column> = mutableMapOf<String, TableInfo.Column>()
        _columnsAccountHistory.put("accountId", TableInfo.Column("accountId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAccountHistory.put("shouldShowAdvertisingAndNews", TableInfo.Column("shouldShowAdvertisingAndNews", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAccountHistory.put("isExtendedListViewEnabled", TableInfo.Column("isExtendedListViewEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAccountHistory.put("isLoadExternalContentEnabled", TableInfo.Column("isLoadExternalContentEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAccountHistory.put("syncIntervalLimitedToMonths", TableInfo.Column("syncIntervalLimitedToMonths", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAccountHistory.put("areNotificationsEnabled", TableInfo.Column("areNotificationsEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAccountHistory.put("contactSyncEnabled", TableInfo.Column("contactSyncEnabled", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAccountHistory.put("personalSignature", TableInfo.Column("personalSignature", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAccountHistory.put("recallEmailEnabled", TableInfo.Column("recallEmailEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAccountHistory.put("imageResizeSetting", TableInfo.Column("imageResizeSetting", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysAccountHistory: MutableSet<TableInfo.ForeignKey> = mutableSetOf<TableInfo.ForeignKey>()
        val _indicesAccountHistory: MutableSet<TableInfo.Index> = mutableSetOf<TableInfo.Index>()
        val _infoAccountHistory: TableInfo = TableInfo("AccountHistory", _columnsAccountHistory,
            _foreignKeysAccountHistory, _indicesAccountHistory)
        val _existingAccountHistory: TableInfo = read(connection, "AccountHistory")
        if (!_infoAccountHistory.equals(_existingAccountHistory)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |AccountHistory(de.meldalio.mail.localstorage.room.model.AccountHistory).
              | Expected:
              |${_infoAccountHistory}
              | Found:
              |${_existingAccountHistory}
              """.trimMargin())
        }
        // AppSetting has four columns, with name as the only primary key column at position 1.
        val _columnsAppSetting: MutableMap<String, TableInfo.Column> = mutableMapOf<String, TableInfo.Column>()
        _columnsAppSetting.put("name", TableInfo.Column("name", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppSetting.put("stringValue", TableInfo.Column("stringValue", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppSetting.put("intValue", TableInfo.Column("intValue", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppSetting.put("booleanValue", TableInfo.Column("booleanValue", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysAppSetting: MutableSet<TableInfo.ForeignKey> = mutableSetOf<TableInfo.ForeignKey>()
        val _indicesAppSetting: MutableSet<TableInfo.Index> = mutableSetOf<TableInfo.Index>()
        val _infoAppSetting: TableInfo = TableInfo("AppSetting", _columnsAppSetting,
            _foreignKeysAppSetting, _indicesAppSetting)
        val _existingAppSetting: TableInfo = read(connection, "AppSetting")
        if (!_infoAppSetting.equals(_existingAppSetting)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |AppSetting(de.meldalio.mail.localstorage.room.model.AppSetting).
              | Expected:
              |${_infoAppSetting}
              | Found:
              |${_existingAppSetting}
              """.trimMargin())
        }
        // Folder's id is primary key position 1. AUTOINCREMENT is not part of a TableInfo.Column,
        // so it is not compared here.
        val _columnsFolder: MutableMap<String, TableInfo.Column> = mutableMapOf<String, TableInfo.Column>()
        _columnsFolder.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFolder.put("accountId", TableInfo.Column("accountId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFolder.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFolder.put("path", TableInfo.Column("path", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFolder.put("unreadCount", TableInfo.Column("unreadCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFolder.put("totalCount", TableInfo.Column("totalCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFolder.put("standard", TableInfo.Column("standard", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFolder.put("hierarchyLevel", TableInfo.Column("hierarchyLevel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFolder.put("folderHash", TableInfo.Column("folderHash", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFolder.put("highestModSeq", TableInfo.Column("highestModSeq", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFolder.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFolder.put("isInitialLoadComplete", TableInfo.Column("isInitialLoadComplete", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysFolder: MutableSet<TableInfo.ForeignKey> = mutableSetOf<TableInfo.ForeignKey>()
        val _indicesFolder: MutableSet<TableInfo.Index> = mutableSetOf<TableInfo.Index>()
        // The expected index must match in name, uniqueness, column order and sort orders. The
        // columns (accountId, path), both ASC, mirror the CREATE UNIQUE INDEX statement, and the
        // same columns listed in the other order would fail validation.
        _indicesFolder.add(TableInfo.Index("index_Folder_accountId_path", true,
            listOf("accountId", "path"), listOf("ASC", "ASC")))
        val _infoFolder: TableInfo = TableInfo("Folder", _columnsFolder, _foreignKeysFolder,
            _indicesFolder)
        val _existingFolder: TableInfo = read(connection, "Folder")
        if (!_infoFolder.equals(_existingFolder)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |Folder(de.meldalio.mail.localstorage.room.model.Folder).
              | Expected:
              |${_infoFolder}
              | Found:
              |${_existingFolder}
              """.trimMargin())
        }
        // Interaction has four required columns and no indexes.
        val _columnsInteraction: MutableMap<String, TableInfo.Column> = mutableMapOf<String, TableInfo.Column>()
        _columnsInteraction.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInteraction.put("type", TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInteraction.put("subject", TableInfo.Column("subject", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInteraction.put("instant", TableInfo.Column("instant", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysInteraction: MutableSet<TableInfo.ForeignKey> = mutableSetOf<TableInfo.ForeignKey>()
        val _indicesInteraction: MutableSet<TableInfo.Index> = mutableSetOf<TableInfo.Index>()
        val _infoInteraction: TableInfo = TableInfo("Interaction", _columnsInteraction,
            _foreignKeysInteraction, _indicesInteraction)
        val _existingInteraction: TableInfo = read(connection, "Interaction")
        if (!_infoInteraction.equals(_existingInteraction)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |Interaction(de.meldalio.mail.localstorage.room.model.Interaction).
              | Expected:
              |${_infoInteraction}
              | Found:
              |${_existingInteraction}
              """.trimMargin())
        }
        // Mail has forty columns. Their names, types and nullability here must match the CREATE
        // TABLE statement one to one.
        val _columnsMail: MutableMap<String, TableInfo.Column> = mutableMapOf<String, TableInfo.Column>()
        _columnsMail.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMail.put("xguid", TableInfo.Column("xguid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMail.put("messageId", TableInfo.Column("messageId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMail.put("accountId", TableInfo.Column("accountId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMail.put("folderPath", TableInfo.Column("folderPath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMail.put("subject", TableInfo.Column("subject", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMail.put("recipients", TableInfo.Column("recipients", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMail.put("dateAndTime", TableInfo.Column("dateAndTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMail.put("hasAttachments", TableInfo.Column("hasAttachments", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMail.put("isForwarded", TableInfo.Column("isForwarded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMail.put("priority", TableInfo.Column("priority", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMail.put("isAnswered", TableInfo.Column("isAnswered", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMail.put("isRead", TableInfo.Column("isRead", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMail.put("isReadLocally", TableInfo.Column("isReadLocally", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMail.put("isDeletedLocally", TableInfo.Column("isDeletedLocally", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMail.put("previewText", TableInfo.Column("previewText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMail.put("outboxState", TableInfo.Column("outboxState", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMail.put("requestReadReceipt", TableInfo.Column("requestReadReceipt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMail.put("returnReadReceiptTo", TableInfo.Column("returnReadReceiptTo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMail.put("isReadReceiptAsked", TableInfo.Column("isReadReceiptAsked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMail.put("undoToken", TableInfo.Column("undoToken", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMail.put("isExternalContentLoaded", TableInfo.Column("isExternalContentLoaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMail.put("attachments", TableInfo.Column("attachments", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMail.put("sender_name", TableInfo.Column("sender_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMail.put("sender_address", TableInfo.Column("sender_address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMail.put("html", TableInfo.Column("html", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMail.put("richText", TableInfo.Column("richText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMail.put("plain", TableInfo.Column("plain", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMail.put("reply_to_name", TableInfo.Column("reply_to_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMail.put("reply_to_address", TableInfo.Column("reply_to_address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMail.put("trusted_dialog_showListSeal", TableInfo.Column("trusted_dialog_showListSeal", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMail.put("trusted_dialog_showDetailSeal", TableInfo.Column("trusted_dialog_showDetailSeal", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMail.put("trusted_dialog_showListLogo", TableInfo.Column("trusted_dialog_showListLogo", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMail.put("trusted_dialog_showDetailLogo", TableInfo.Column("trusted_dialog_showDetailLogo", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMail.put("trusted_dialog_listLogoUrl", TableInfo.Column("trusted_dialog_listLogoUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMail.put("trusted_dialog_detailLogoUrl", TableInfo.Column("trusted_dialog_detailLogoUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMail.put("trusted_dialog_emailSealUrl", TableInfo.Column("trusted_dialog_emailSealUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMail.put("trusted_dialog_emailSealUrlDark", TableInfo.Column("trusted_dialog_emailSealUrlDark", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMail.put("list_unsubscribe_method", TableInfo.Column("list_unsubscribe_method", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMail.put("list_unsubscribe_uri", TableInfo.Column("list_unsubscribe_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysMail: MutableSet<TableInfo.ForeignKey> = mutableSetOf<TableInfo.ForeignKey>()
        val _indicesMail: MutableSet<TableInfo.Index> = mutableSetOf<TableInfo.Index>()
        // Three indexes are expected, and only the first is unique. An index missing from the
        // existing table makes equals fail just as a column difference would.
        _indicesMail.add(TableInfo.Index("index_Mail_accountId_folderPath_messageId", true,
            listOf("accountId", "folderPath", "messageId"), listOf("ASC", "ASC", "ASC")))
        _indicesMail.add(TableInfo.Index("index_Mail_xguid", false, listOf("xguid"),
            listOf("ASC")))
        _indicesMail.add(TableInfo.Index("index_Mail_dateAndTime", false, listOf("dateAndTime"),
            listOf("ASC")))
        val _infoMail: TableInfo = TableInfo("Mail", _columnsMail, _foreignKeysMail, _indicesMail)
        val _existingMail: TableInfo = read(connection, "Mail")
        if (!_infoMail.equals(_existingMail)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |Mail(de.meldalio.mail.localstorage.room.model.Mail).
              | Expected:
              |${_infoMail}
              | Found:
              |${_existingMail}
              """.trimMargin())
        }
        // StorageInfo has ten columns, all NOT NULL, and one unique index on accountId.
        val _columnsStorageInfo: MutableMap<String, TableInfo.Column> = mutableMapOf<String, TableInfo.Column>()
        _columnsStorageInfo.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStorageInfo.put("accountId", TableInfo.Column("accountId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStorageInfo.put("usedStorage", TableInfo.Column("usedStorage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStorageInfo.put("maximumStorage", TableInfo.Column("maximumStorage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStorageInfo.put("sizeOfInboxMessages", TableInfo.Column("sizeOfInboxMessages", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStorageInfo.put("sizeOfSpamMessages", TableInfo.Column("sizeOfSpamMessages", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStorageInfo.put("sizeOfCustomFolderMessages", TableInfo.Column("sizeOfCustomFolderMessages", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStorageInfo.put("sizeOfTrashMessages", TableInfo.Column("sizeOfTrashMessages", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStorageInfo.put("sizeOfDeletedMessages", TableInfo.Column("sizeOfDeletedMessages", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStorageInfo.put("availableStorage", TableInfo.Column("availableStorage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysStorageInfo: MutableSet<TableInfo.ForeignKey> = mutableSetOf<TableInfo.ForeignKey>()
        val _indicesStorageInfo: MutableSet<TableInfo.Index> = mutableSetOf<TableInfo.Index>()
        _indicesStorageInfo.add(TableInfo.Index("index_StorageInfo_accountId", true,
            listOf("accountId"), listOf("ASC")))
        val _infoStorageInfo: TableInfo = TableInfo("StorageInfo", _columnsStorageInfo,
            _foreignKeysStorageInfo, _indicesStorageInfo)
        val _existingStorageInfo: TableInfo = read(connection, "StorageInfo")
        if (!_infoStorageInfo.equals(_existingStorageInfo)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |StorageInfo(de.meldalio.mail.localstorage.room.model.StorageInfo).
              | Expected:
              |${_infoStorageInfo}
              | Found:
              |${_existingStorageInfo}
              """.trimMargin())
        }
        // Widget has three required columns and no indexes. It is the last table checked.
        val _columnsWidget: MutableMap<String, TableInfo.Column> = mutableMapOf<String, TableInfo.Column>()
        _columnsWidget.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWidget.put("widgetId", TableInfo.Column("widgetId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWidget.put("accountId", TableInfo.Column("accountId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysWidget: MutableSet<TableInfo.ForeignKey> = mutableSetOf<TableInfo.ForeignKey>()
        val _indicesWidget: MutableSet<TableInfo.Index> = mutableSetOf<TableInfo.Index>()
        val _infoWidget: TableInfo = TableInfo("Widget", _columnsWidget, _foreignKeysWidget,
            _indicesWidget)
        val _existingWidget: TableInfo = read(connection, "Widget")
        if (!_infoWidget.equals(_existingWidget)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |Widget(de.meldalio.mail.localstorage.room.model.Widget).
              | Expected:
              |${_infoWidget}
              | Found:
              |${_existingWidget}
              """.trimMargin())
        }
        // Reached only when all eight tables matched. The message is null because there is nothing
        // to report.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * Deletes every row of the eight tables; no table declares foreign keys.
   */
  public override fun clearAllTables() {
    // The false argument tells performClear that no foreign key constraints need relaxing. Rows
    // can therefore be deleted table by table in the listed order.
    super.performClear(false, "Account", "AccountHistory", "AppSetting", "Folder", "Interaction",
        "Mail", "StorageInfo", "Widget")
  }

  /**
   * No auto-migration specs are required, so the returned set is empty.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf<KClass<out AutoMigrationSpec>>()
    return _autoMigrationSpecsSet
  }

  /**
   * No automatic migrations are supplied, and the specs argument is not read.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    return mutableListOf()
  }

  /**
   * Each getter returns the lazily built instance, so repeated calls on one database return the
   * same DAO object.
   */
  public override fun accountDao(): AccountDao = accountDao.value

  public override fun accountHistoryDao(): AccountHistoryDao = accountHistoryDao.value

  public override fun appSettingDao(): AppSettingDao = appSettingDao.value

  public override fun folderDao(): FolderDao = folderDao.value

  public override fun interactionDao(): InteractionDao = interactionDao.value

  public override fun mailDao(): MailDao = mailDao.value

  public override fun storageInfoDao(): StorageInfoDao = storageInfoDao.value

  public override fun widgetDao(): WidgetDao = widgetDao.value

  /**
   * Maps each DAO interface to the converter classes its implementation declares. Room reads this
   * map to learn which converters each DAO depends on.
   */
  public override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf<KClass<*>, List<KClass<*>>>()
    // For accounts the implementation is AccountRoomDao, the class that accountDao() builds, while
    // the key is the AccountDao interface.
    _typeConvertersMap.put(AccountDao::class, AccountRoomDao.getRequiredConverters())
    _typeConvertersMap.put(AccountHistoryDao::class, AccountHistoryDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(AppSettingDao::class, AppSettingDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(WidgetDao::class, WidgetDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(StorageInfoDao::class, StorageInfoDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(MailDao::class, MailDaoImpl.getRequiredConverters())
    // The key is the interface InteractionDao, the same type that interactionDao() returns, while
    // the converter list comes from the implementation InteractionDaoImpl.
    _typeConvertersMap.put(InteractionDao::class, InteractionDaoImpl.getRequiredConverters())
    // The same rule applies here: the key is the interface FolderDao, and the converter list comes
    // from its implementation FolderDaoImpl.
    _typeConvertersMap.put(FolderDao::class, FolderDaoImpl.getRequiredConverters())
    // The returned map holds eight entries, one for each DAO getter. The order in which they were
    // put does not affect lookup by key.
    return _typeConvertersMap
  }
}
