/*
 * Reads and writes the Folder table of a Room database through raw SQLite statements. The blocking
 * reads take a read-only connection outside a transaction, prepare one statement, bind the
 * arguments in placeholder order, read the needed columns and close the statement in a finally
 * block. Every write takes a writable connection inside a transaction, either through one of four
 * adapters built once per instance, which hold the insert, update, delete and upsert SQL and bind
 * a Folder's twelve columns, or through a plain statement. Only observeFolders returns a Flow,
 * which runs its query again whenever the Folder table changes.
 */
package app.localstorage.dao

import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass
import de.meldalio.mail.localstorage.room.model.Folder
import androidx.room.util.appendPlaceholders
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

/**
 * Holds no state besides the database and the four statement adapters, so one instance can serve
 * every caller. Each call opens its own statement and closes it before returning.
 */
class FolderDaoImpl(private val db: RoomDatabase) : FolderDao {
    /**
     * Loads all folders of one account at once on the calling thread. They come in whatever order
     * SQLite returns, since the query has no ORDER BY, and an account with no folders gives an
     * empty list. Rows whose accountId is NULL never match, because NULL = ? is never true.
     */
    override fun getFoldersByAccount(accountId: String): List<Folder> {
        // The flags ask Room for a read-only connection and no transaction. The block's value
        // becomes the method's result after the connection is released.
        return performBlocking(db, true, false) { _connection: SQLiteConnection ->
            val _sql: String = "SELECT * FROM Folder WHERE accountId = ?"
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, accountId)
                // Each index is looked up by column name once, before the loop. The lookup throws
                // when SELECT * lacks that column, so a renamed column fails here instead of
                // mapping the wrong values.
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfAccountId: Int = getColumnIndexOrThrow(_stmt, "accountId")
                val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                val _columnIndexOfPath: Int = getColumnIndexOrThrow(_stmt, "path")
                val _columnIndexOfUnreadcount: Int = getColumnIndexOrThrow(_stmt, "unreadCount")
                val _columnIndexOfTotalCount: Int = getColumnIndexOrThrow(_stmt, "totalCount")
                val _columnIndexOfStandard: Int = getColumnIndexOrThrow(_stmt, "standard")
                val _columnIndexOfHierarchyLevel: Int = getColumnIndexOrThrow(_stmt, "hierarchyLevel")
                val _columnIndexOfFolderHash: Int = getColumnIndexOrThrow(_stmt, "folderHash")
                val _columnIndexOfHighestModSeq: Int = getColumnIndexOrThrow(_stmt, "highestModSeq")
                val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
                val _columnIndexOfIsInitialLoadComplete: Int =
                    getColumnIndexOrThrow(_stmt, "isInitialLoadComplete")
                val _result: MutableList<Folder> = mutableListOf()
                // step() moves to the next row and returns false after the last, so the loop runs
                // once per matching folder.
                while (_stmt.step()) {
                    val _item: Folder
                    val _tmpId: Long = _stmt.getLong(_columnIndexOfId)
                    // accountId is the only column checked for NULL; every other text column is
                    // read as a non-null string.
                    val _tmpAccountId: String?
                    if (_stmt.isNull(_columnIndexOfAccountId)) {
                        _tmpAccountId = null
                    } else {
                        _tmpAccountId = _stmt.getText(_columnIndexOfAccountId)
                    }
                    val _tmpName: String
                    _tmpName = _stmt.getText(_columnIndexOfName)
                    val _tmpPath: String
                    _tmpPath = _stmt.getText(_columnIndexOfPath)
                    val _tmpUnreadCount: Int
                    // Counts are stored as 64-bit integers and narrowed by toInt(), which keeps
                    // the low 32 bits: a stored 4294967297 comes back as 1.
                    _tmpUnreadCount = _stmt.getLong(_columnIndexOfUnreadcount).toInt()
                    val _tmpTotalCount: Int
                    _tmpTotalCount = _stmt.getLong(_columnIndexOfTotalCount).toInt()
                    val _tmpStandard: Boolean
                    // Booleans are stored as integers: 0 reads as false and any other value, not
                    // only 1, reads as true.
                    val _tmp: Int = _stmt.getLong(_columnIndexOfStandard).toInt()
                    _tmpStandard = _tmp != 0
                    val _tmpHierarchyLevel: Int
                    _tmpHierarchyLevel = _stmt.getLong(_columnIndexOfHierarchyLevel).toInt()
                    val _tmpFolderHash: String
                    _tmpFolderHash = _stmt.getText(_columnIndexOfFolderHash)
                    val _tmpHighestModSeq: Int
                    // highestModSeq is narrowed to Int like the counts, so a stored 2147483648
                    // comes back as -2147483648.
                    _tmpHighestModSeq = _stmt.getLong(_columnIndexOfHighestModSeq).toInt()
                    val _tmpTimestamp: Long
                    _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
                    val _tmpIsInitialLoadComplete: Boolean
                    val _tmp_1: Int = _stmt.getLong(_columnIndexOfIsInitialLoadComplete).toInt()
                    _tmpIsInitialLoadComplete = _tmp_1 != 0
                    _item = Folder(
                        id = _tmpId,
                        accountId = _tmpAccountId,
                        name = _tmpName,
                        path = _tmpPath,
                        unreadCount = _tmpUnreadCount,
                        totalCount = _tmpTotalCount,
                        standard = _tmpStandard,
                        hierarchyLevel = _tmpHierarchyLevel,
                        folderHash = _tmpFolderHash,
                        highestModSeq = _tmpHighestModSeq,
                        timestamp = _tmpTimestamp,
                        isInitialLoadComplete = _tmpIsInitialLoadComplete
                    )
                    _result.add(_item)
                }
                _result
            } finally {
                // Closing in finally releases the statement even when a column lookup or a read
                // throws, before the exception leaves the block.
                _stmt.close()
            }
        }
    }

    /**
     * Returns a cold Flow: the query runs when the flow is collected and again after each write
     * Room reports on the Folder table, emitting a fresh list every time. Writes to other
     * accounts' folders also trigger a new emission, because the whole table is watched.
     */
    override fun observeFolders(accountId: String): Flow<List<Folder>> {
        // false means no transaction. The array names the tables whose changes restart the query,
        // here only Folder.
        return createFlow(db, false, arrayOf<String>("Folder")) { _connection: SQLiteConnection ->
            val _sql: String = "SELECT * FROM Folder WHERE accountId = ? ORDER BY standard"
            // ORDER BY standard sorts ascending on the stored integer, so folders with standard 0
            // come before those with 1. Within each group the order is whatever SQLite returns.
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, accountId)
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfAccountId: Int = getColumnIndexOrThrow(_stmt, "accountId")
                val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                val _columnIndexOfPath: Int = getColumnIndexOrThrow(_stmt, "path")
                val _columnIndexOfUnreadcount: Int = getColumnIndexOrThrow(_stmt, "unreadCount")
                val _columnIndexOfTotalCount: Int = getColumnIndexOrThrow(_stmt, "totalCount")
                val _columnIndexOfStandard: Int = getColumnIndexOrThrow(_stmt, "standard")
                val _columnIndexOfHierarchyLevel: Int = getColumnIndexOrThrow(_stmt, "hierarchyLevel")
                val _columnIndexOfFolderHash: Int = getColumnIndexOrThrow(_stmt, "folderHash")
                val _columnIndexOfHighestModSeq: Int = getColumnIndexOrThrow(_stmt, "highestModSeq")
                val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
                val _columnIndexOfIsInitialLoadComplete: Int =
                    getColumnIndexOrThrow(_stmt, "isInitialLoadComplete")
                val _result: MutableList<Folder> = mutableListOf()
                // This row mapping matches the ones in getFoldersByAccount, findByAccountAndPath
                // and findFolder. A change to Folder's columns has to be made in all four.
                while (_stmt.step()) {
                    val _item: Folder
                    val _tmpId: Long = _stmt.getLong(_columnIndexOfId)
                    val _tmpAccountId: String?
                    if (_stmt.isNull(_columnIndexOfAccountId)) {
                        _tmpAccountId = null
                    } else {
                        _tmpAccountId = _stmt.getText(_columnIndexOfAccountId)
                    }
                    val _tmpName: String
                    _tmpName = _stmt.getText(_columnIndexOfName)
                    val _tmpPath: String
                    _tmpPath = _stmt.getText(_columnIndexOfPath)
                    val _tmpUnreadCount: Int
                    _tmpUnreadCount = _stmt.getLong(_columnIndexOfUnreadcount).toInt()
                    val _tmpTotalCount: Int
                    _tmpTotalCount = _stmt.getLong(_columnIndexOfTotalCount).toInt()
                    val _tmpStandard: Boolean
                    val _tmp: Int = _stmt.getLong(_columnIndexOfStandard).toInt()
                    _tmpStandard = _tmp != 0
                    val _tmpHierarchyLevel: Int
                    _tmpHierarchyLevel = _stmt.getLong(_columnIndexOfHierarchyLevel).toInt()
                    val _tmpFolderHash: String
                    _tmpFolderHash = _stmt.getText(_columnIndexOfFolderHash)
                    val _tmpHighestModSeq: Int
                    _tmpHighestModSeq = _stmt.getLong(_columnIndexOfHighestModSeq).toInt()
                    val _tmpTimestamp: Long
                    _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
                    val _tmpIsInitialLoadComplete: Boolean
                    val _tmp_1: Int = _stmt.getLong(_columnIndexOfIsInitialLoadComplete).toInt()
                    _tmpIsInitialLoadComplete = _tmp_1 != 0
                    _item = Folder(
                        id = _tmpId,
                        accountId = _tmpAccountId,
                        name = _tmpName,
                        path = _tmpPath,
                        unreadCount = _tmpUnreadCount,
                        totalCount = _tmpTotalCount,
                        standard = _tmpStandard,
                        hierarchyLevel = _tmpHierarchyLevel,
                        folderHash = _tmpFolderHash,
                        highestModSeq = _tmpHighestModSeq,
                        timestamp = _tmpTimestamp,
                        isInitialLoadComplete = _tmpIsInitialLoadComplete
                    )
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Adds up unreadCount over the folders whose path is exactly 'INBOX' in any of the given
     * accounts. For example, accounts a and b with INBOX unread counts 3 and 4 give 7, and their
     * subfolders do not count.
     */
    override fun sumUnreadForAccounts(accountIds: List<String>): Int {
        return performBlocking(db, true, false) { _connection: SQLiteConnection ->
            val _stringBuilder: StringBuilder = StringBuilder()
            _stringBuilder.append("SELECT SUM(unreadCount) FROM Folder WHERE path = 'INBOX' AND accountId IN (")
            val _inputSize: Int = accountIds.size
            // Appends one comma-separated ? per id: three ids give IN (?,?,?). With no ids the
            // list is IN (), which SQLite accepts and which matches no row.
            appendPlaceholders(_stringBuilder, _inputSize)
            _stringBuilder.append(")")
            val _sql: String = _stringBuilder.toString()
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                // Ids are bound from index 1 upward in list order, one per placeholder. A repeated
                // id adds no extra rows, because IN only tests membership.
                for (_item: String in accountIds) {
                    _stmt.bindText(_argIndex, _item)
                    _argIndex++
                }
                val _result: Int
                // An aggregate without GROUP BY always yields one row, so the else branch only
                // guards. When no folder matches, SUM is NULL and getLong reads that as 0.
                if (_stmt.step()) {
                    val _tmp: Long
                    _tmp = _stmt.getLong(0)
                    // A sum above Int.MAX_VALUE wraps in toInt(), just as the per-row counts do.
                    _result = _tmp.toInt()
                } else {
                    _result = 0
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * A plain insert: on a constraint conflict OR ABORT stops the statement and it throws. insert
     * and insertFolders therefore never overwrite an existing row.
     */
    private val insertAdapter: EntityInsertAdapter<Folder> = object : EntityInsertAdapter<Folder>() {
        override fun createQuery(): String {
            // nullif(?, 0) binds an id of 0 as NULL, so a new Folder built with id 0 gets its key
            // filled in by the database. Any other id is written as given and conflicts if it is
            // already taken.
            return "INSERT OR ABORT INTO `Folder` (`id`,`accountId`,`name`,`path`,`unreadCount`,`totalCount`,`standard`,`hierarchyLevel`,`folderHash`,`highestModSeq`,`timestamp`,`isInitialLoadComplete`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)"
        }

        // Binds the twelve columns in the order the query lists them. accountId is bound as NULL
        // when absent, and the booleans go in as 1 or 0.
        override fun bind(statement: SQLiteStatement, entity: Folder) {
            statement.bindLong(1, entity.id)
            val _tmpAccountId: String? = entity.accountId
            if (_tmpAccountId == null) {
                statement.bindNull(2)
            } else {
                statement.bindText(2, _tmpAccountId)
            }
            statement.bindText(3, entity.name)
            statement.bindText(4, entity.path)
            statement.bindLong(5, entity.unreadCount.toLong())
            statement.bindLong(6, entity.totalCount.toLong())
            val _tmp: Int = if (entity.standard) 1 else 0
            statement.bindLong(7, _tmp.toLong())
            statement.bindLong(8, entity.hierarchyLevel.toLong())
            statement.bindText(9, entity.folderHash)
            statement.bindLong(10, entity.highestModSeq.toLong())
            statement.bindLong(11, entity.timestamp)
            val _tmp_1: Int = if (entity.isInitialLoadComplete) 1 else 0
            statement.bindLong(12, _tmp_1.toLong())
        }
    }

    /**
     * Rewrites every column of the row whose id equals the Folder's id. The id is bound twice, at
     * 1 to set it and at 13 to find the row, so the key itself never changes.
     */
    private val updateAdapter: EntityDeleteOrUpdateAdapter<Folder> = object : EntityDeleteOrUpdateAdapter<Folder>() {
        override fun createQuery(): String {
            return "UPDATE OR ABORT `Folder` SET `id` = ?,`accountId` = ?,`name` = ?,`path` = ?,`unreadCount` = ?,`totalCount` = ?,`standard` = ?,`hierarchyLevel` = ?,`folderHash` = ?,`highestModSeq` = ?,`timestamp` = ?,`isInitialLoadComplete` = ? WHERE `id` = ?"
        }

        override fun bind(statement: SQLiteStatement, entity: Folder) {
            statement.bindLong(1, entity.id)
            val _tmpAccountId: String? = entity.accountId
            if (_tmpAccountId == null) {
                statement.bindNull(2)
            } else {
                statement.bindText(2, _tmpAccountId)
            }
            statement.bindText(3, entity.name)
            statement.bindText(4, entity.path)
            statement.bindLong(5, entity.unreadCount.toLong())
            statement.bindLong(6, entity.totalCount.toLong())
            val _tmp: Int = if (entity.standard) 1 else 0
            statement.bindLong(7, _tmp.toLong())
            statement.bindLong(8, entity.hierarchyLevel.toLong())
            statement.bindText(9, entity.folderHash)
            statement.bindLong(10, entity.highestModSeq.toLong())
            statement.bindLong(11, entity.timestamp)
            val _tmp_1: Int = if (entity.isInitialLoadComplete) 1 else 0
            statement.bindLong(12, _tmp_1.toLong())
            statement.bindLong(13, entity.id)
        }
    }

    /**
     * Deletes by id alone. Every other field of the Folder passed in is ignored, and an id with no
     * row deletes nothing, without error.
     */
    private val deleteAdapter: EntityDeleteOrUpdateAdapter<Folder> = object : EntityDeleteOrUpdateAdapter<Folder>() {
        override fun createQuery(): String {
            return "DELETE FROM `Folder` WHERE `id` = ?"
        }

        override fun bind(statement: SQLiteStatement, entity: Folder) {
            statement.bindLong(1, entity.id)
        }
    }

    // Inserts the row, or updates it when the insert conflicts.
    private val upsertAdapter: EntityUpsertAdapter<Folder> = EntityUpsertAdapter(
        object : EntityInsertAdapter<Folder>() {
            // The insert half has no OR clause, so a clash throws a constraint error. The upsert
            // adapter handles only uniqueness and primary-key errors by running the update half;
            // any other failure is rethrown.
            override fun createQuery(): String {
                return "INSERT INTO `Folder` (`id`,`accountId`,`name`,`path`,`unreadCount`,`totalCount`,`standard`,`hierarchyLevel`,`folderHash`,`highestModSeq`,`timestamp`,`isInitialLoadComplete`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)"
            }

            override fun bind(statement: SQLiteStatement, entity: Folder) {
                // An id of 0 again becomes NULL through nullif, so upserting a new Folder inserts
                // a fresh row instead of clashing.
                statement.bindLong(1, entity.id)
                val _tmpAccountId: String? = entity.accountId
                if (_tmpAccountId == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindText(2, _tmpAccountId)
                }
                statement.bindText(3, entity.name)
                statement.bindText(4, entity.path)
                statement.bindLong(5, entity.unreadCount.toLong())
                statement.bindLong(6, entity.totalCount.toLong())
                val _tmp: Int = if (entity.standard) 1 else 0
                statement.bindLong(7, _tmp.toLong())
                statement.bindLong(8, entity.hierarchyLevel.toLong())
                statement.bindText(9, entity.folderHash)
                statement.bindLong(10, entity.highestModSeq.toLong())
                statement.bindLong(11, entity.timestamp)
                val _tmp_1: Int = if (entity.isInitialLoadComplete) 1 else 0
                statement.bindLong(12, _tmp_1.toLong())
            }
        },
        object : EntityDeleteOrUpdateAdapter<Folder>() {
            override fun createQuery(): String {
                // The update half finds the row by the Folder's own id and binds the same thirteen
                // values as updateAdapter, without OR ABORT.
                return "UPDATE `Folder` SET `id` = ?,`accountId` = ?,`name` = ?,`path` = ?,`unreadCount` = ?,`totalCount` = ?,`standard` = ?,`hierarchyLevel` = ?,`folderHash` = ?,`highestModSeq` = ?,`timestamp` = ?,`isInitialLoadComplete` = ? WHERE `id` = ?"
            }

            override fun bind(statement: SQLiteStatement, entity: Folder) {
                statement.bindLong(1, entity.id)
                val _tmpAccountId: String? = entity.accountId
                if (_tmpAccountId == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindText(2, _tmpAccountId)
                }
                statement.bindText(3, entity.name)
                statement.bindText(4, entity.path)
                statement.bindLong(5, entity.unreadCount.toLong())
                statement.bindLong(6, entity.totalCount.toLong())
                val _tmp: Int = if (entity.standard) 1 else 0
                statement.bindLong(7, _tmp.toLong())
                statement.bindLong(8, entity.hierarchyLevel.toLong())
                statement.bindText(9, entity.folderHash)
                statement.bindLong(10, entity.highestModSeq.toLong())
                statement.bindLong(11, entity.timestamp)
                val _tmp_1: Int = if (entity.isInitialLoadComplete) 1 else 0
                statement.bindLong(12, _tmp_1.toLong())
                statement.bindLong(13, entity.id)
            }
        }
    )

    /**
     * Inserts one folder in its own write transaction and returns the new rowid. A conflict throws
     * instead of returning.
     */
    override fun insert(folder: Folder): Long {
        // A writable connection inside a transaction: it commits when the block returns and rolls
        // back if it throws.
        return performBlocking(db, false, true) { tx: SQLiteConnection ->
            insertAdapter.insertAndReturnId(tx, folder)
        }
    }

    /**
     * Removes the row that has this folder's id; the other fields are not compared.
     */
    override fun delete(folder: Folder) {
        performBlocking(db, false, true) { tx: SQLiteConnection ->
            deleteAdapter.handle(tx, folder)
        }
    }

    /**
     * Empties the Folder table for every account at once; deleteByAccount removes a single
     * account's folders.
     */
    override fun clear() {
        performBlocking(db, false, true) { _connection: SQLiteConnection ->
            val _sql: String = "DELETE FROM Folder"
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // A DELETE yields no rows, so a single step() runs it to completion.
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Returns how many rows changed: 1 when a row with the folder's id exists, 0 when none does.
     */
    override fun update(folder: Folder): Int {
        return performBlocking(db, false, true) { tx: SQLiteConnection ->
            updateAdapter.handle(tx, folder)
        }
    }

    /**
     * Counts the account's folders whose path equals path exactly, unlike findByAccountAndPath,
     * which matches by prefix. Returns 0 when there are none.
     */
    override fun countFolders(accountId: String, path: String): Int {
        return performBlocking(db, true, false) { _connection: SQLiteConnection ->
            val _sql: String =
                "SELECT COUNT(*) FROM Folder WHERE accountId = ? AND path = ?"
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, accountId)
                // Arguments follow the placeholder order: accountId at 1, path at 2.
                _argIndex = 2
                _stmt.bindText(_argIndex, path)
                val _result: Int
                if (_stmt.step()) {
                    val _tmp: Long
                    _tmp = _stmt.getLong(0)
                    _result = _tmp.toInt()
                } else {
                    _result = 0
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Returns the account's folders whose path starts with path. For INBOX this matches INBOX and
     * INBOX/Work, and also INBOXOLD, since no separator is required after the prefix.
     */
    override fun findByAccountAndPath(accountId: String, path: String): List<Folder> {
        return performBlocking(db, true, false) { _connection: SQLiteConnection ->
            val _sql: String =
                "SELECT * FROM Folder WHERE accountId = ? AND path LIKE ? || '%'"
            // The pattern is path followed by %, so a % or _ inside path acts as a wildcard.
            // SQLite's LIKE ignores ASCII case by default, so inbox also matches INBOX. An empty
            // path matches every folder of the account.
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, accountId)
                _argIndex = 2
                _stmt.bindText(_argIndex, path)
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfAccountId: Int = getColumnIndexOrThrow(_stmt, "accountId")
                val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                val _columnIndexOfPath: Int = getColumnIndexOrThrow(_stmt, "path")
                val _columnIndexOfUnreadcount: Int = getColumnIndexOrThrow(_stmt, "unreadCount")
                val _columnIndexOfTotalCount: Int = getColumnIndexOrThrow(_stmt, "totalCount")
                val _columnIndexOfStandard: Int = getColumnIndexOrThrow(_stmt, "standard")
                val _columnIndexOfHierarchyLevel: Int = getColumnIndexOrThrow(_stmt, "hierarchyLevel")
                val _columnIndexOfFolderHash: Int = getColumnIndexOrThrow(_stmt, "folderHash")
                val _columnIndexOfHighestModSeq: Int = getColumnIndexOrThrow(_stmt, "highestModSeq")
                val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
                val _columnIndexOfIsInitialLoadComplete: Int =
                    getColumnIndexOrThrow(_stmt, "isInitialLoadComplete")
                val _result: MutableList<Folder> = mutableListOf()
                while (_stmt.step()) {
                    val _item: Folder
                    val _tmpId: Long = _stmt.getLong(_columnIndexOfId)
                    val _tmpAccountId: String?
                    if (_stmt.isNull(_columnIndexOfAccountId)) {
                        _tmpAccountId = null
                    } else {
                        _tmpAccountId = _stmt.getText(_columnIndexOfAccountId)
                    }
                    val _tmpName: String
                    _tmpName = _stmt.getText(_columnIndexOfName)
                    val _tmpPath: String
                    _tmpPath = _stmt.getText(_columnIndexOfPath)
                    val _tmpUnreadCount: Int
                    _tmpUnreadCount = _stmt.getLong(_columnIndexOfUnreadcount).toInt()
                    val _tmpTotalCount: Int
                    _tmpTotalCount = _stmt.getLong(_columnIndexOfTotalCount).toInt()
                    val _tmpStandard: Boolean
                    val _tmp: Int = _stmt.getLong(_columnIndexOfStandard).toInt()
                    _tmpStandard = _tmp != 0
                    val _tmpHierarchyLevel: Int
                    _tmpHierarchyLevel = _stmt.getLong(_columnIndexOfHierarchyLevel).toInt()
                    val _tmpFolderHash: String
                    _tmpFolderHash = _stmt.getText(_columnIndexOfFolderHash)
                    val _tmpHighestModSeq: Int
                    _tmpHighestModSeq = _stmt.getLong(_columnIndexOfHighestModSeq).toInt()
                    val _tmpTimestamp: Long
                    _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
                    val _tmpIsInitialLoadComplete: Boolean
                    val _tmp_1: Int = _stmt.getLong(_columnIndexOfIsInitialLoadComplete).toInt()
                    _tmpIsInitialLoadComplete = _tmp_1 != 0
                    _item = Folder(
                        id = _tmpId,
                        accountId = _tmpAccountId,
                        name = _tmpName,
                        path = _tmpPath,
                        unreadCount = _tmpUnreadCount,
                        totalCount = _tmpTotalCount,
                        standard = _tmpStandard,
                        hierarchyLevel = _tmpHierarchyLevel,
                        folderHash = _tmpFolderHash,
                        highestModSeq = _tmpHighestModSeq,
                        timestamp = _tmpTimestamp,
                        isInitialLoadComplete = _tmpIsInitialLoadComplete
                    )
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Returns totalCount of the folder at exactly this path, or 0 when the account has no such
     * folder.
     */
    override fun getTotalCount(accountId: String, folderPath: String): Int {
        return performBlocking(db, true, false) { _connection: SQLiteConnection ->
            val _sql: String =
                "SELECT totalCount FROM Folder WHERE accountId = ? AND path = ?"
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, accountId)
                _argIndex = 2
                _stmt.bindText(_argIndex, folderPath)
                val _result: Int
                // Only the first row is read; further matching rows are ignored.
                if (_stmt.step()) {
                    val _tmp: Long
                    _tmp = _stmt.getLong(0)
                    _result = _tmp.toInt()
                } else {
                    _result = 0
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Unlike the other lookups, this cannot return empty: with no matching row it throws
     * IllegalStateException. Callers must know the folder exists, or catch the exception.
     */
    override fun findFolder(accountId: String, path: String): Folder {
        return performBlocking(db, true, false) { _connection: SQLiteConnection ->
            val _sql: String = "SELECT * FROM Folder WHERE path = ? AND accountId = ?"
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                // Here path is placeholder 1 and accountId placeholder 2, the reverse of the
                // parameter order, following the WHERE clause.
                _stmt.bindText(_argIndex, path)
                _argIndex = 2
                _stmt.bindText(_argIndex, accountId)
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfAccountId: Int = getColumnIndexOrThrow(_stmt, "accountId")
                val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                val _columnIndexOfPath: Int = getColumnIndexOrThrow(_stmt, "path")
                val _columnIndexOfUnreadcount: Int = getColumnIndexOrThrow(_stmt, "unreadCount")
                val _columnIndexOfTotalCount: Int = getColumnIndexOrThrow(_stmt, "totalCount")
                val _columnIndexOfStandard: Int = getColumnIndexOrThrow(_stmt, "standard")
                val _columnIndexOfHierarchyLevel: Int = getColumnIndexOrThrow(_stmt, "hierarchyLevel")
                val _columnIndexOfFolderHash: Int = getColumnIndexOrThrow(_stmt, "folderHash")
                val _columnIndexOfHighestModSeq: Int = getColumnIndexOrThrow(_stmt, "highestModSeq")
                val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
                val _columnIndexOfIsInitialLoadComplete: Int =
                    getColumnIndexOrThrow(_stmt, "isInitialLoadComplete")
                val _result: Folder
                // if rather than while: only the first matching row is mapped, and any others are
                // ignored.
                if (_stmt.step()) {
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpAccountId: String?
                    if (_stmt.isNull(_columnIndexOfAccountId)) {
                        _tmpAccountId = null
                    } else {
                        _tmpAccountId = _stmt.getText(_columnIndexOfAccountId)
                    }
                    val _tmpName: String
                    _tmpName = _stmt.getText(_columnIndexOfName)
                    val _tmpPath: String
                    _tmpPath = _stmt.getText(_columnIndexOfPath)
                    val _tmpUnreadCount: Int
                    _tmpUnreadCount = _stmt.getLong(_columnIndexOfUnreadcount).toInt()
                    val _tmpTotalCount: Int
                    _tmpTotalCount = _stmt.getLong(_columnIndexOfTotalCount).toInt()
                    val _tmpStandard: Boolean
                    val _tmp: Int = _stmt.getLong(_columnIndexOfStandard).toInt()
                    _tmpStandard = _tmp != 0
                    val _tmpHierarchyLevel: Int
                    _tmpHierarchyLevel = _stmt.getLong(_columnIndexOfHierarchyLevel).toInt()
                    val _tmpFolderHash: String
                    _tmpFolderHash = _stmt.getText(_columnIndexOfFolderHash)
                    val _tmpHighestModSeq: Int
                    _tmpHighestModSeq = _stmt.getLong(_columnIndexOfHighestModSeq).toInt()
                    val _tmpTimestamp: Long
                    _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
                    val _tmpIsInitialLoadComplete: Boolean
                    val _tmp_1: Int = _stmt.getLong(_columnIndexOfIsInitialLoadComplete).toInt()
                    _tmpIsInitialLoadComplete = _tmp_1 != 0
                    _result = Folder(
                        id = _tmpId,
                        accountId = _tmpAccountId,
                        name = _tmpName,
                        path = _tmpPath,
                        unreadCount = _tmpUnreadCount,
                        totalCount = _tmpTotalCount,
                        standard = _tmpStandard,
                        hierarchyLevel = _tmpHierarchyLevel,
                        folderHash = _tmpFolderHash,
                        highestModSeq = _tmpHighestModSeq,
                        timestamp = _tmpTimestamp,
                        isInitialLoadComplete = _tmpIsInitialLoadComplete
                    )
                } else {
                    throw IllegalStateException("The query result was empty, but expected a single row to return a NON-NULL object of type <de.meldalio.mail.localstorage.room.model.Folder>.")
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Removes all folders of one account in a write transaction; rows with a NULL accountId are
     * never matched. The lowercase table name still works, because SQLite table names ignore case.
     */
    override fun deleteByAccount(accountId: String) {
        performBlocking(db, false, true) { _connection: SQLiteConnection ->
            val _sql: String = "DELETE FROM folder WHERE accountId = ?"
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                _stmt.bindText(1, accountId)
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * This is an upsert, not SQL REPLACE: an existing row is updated in place rather than deleted
     * and reinserted. Returns the new rowid after an insert and -1 after an update.
     */
    override fun insertOrReplace(folder: Folder): Long {
        return performBlocking(db, false, true) { tx: SQLiteConnection ->
            upsertAdapter.upsertAndReturnId(tx, folder)
        }
    }

    /**
     * Inserts all folders in one transaction and returns their rowids in argument order. If one
     * insert conflicts, the exception rolls back the rows this call already inserted. No arguments
     * give an empty list.
     */
    override fun insertFolders(vararg folders: Folder): List<Long> {
        return performBlocking(db, false, true) { tx: SQLiteConnection ->
            insertAdapter.insertAndReturnIdsList(tx, folders)
        }
    }

    companion object {
        /**
         * No Folder column needs a type converter, so the list is empty.
         */
        fun getRequiredConverters(): List<KClass<*>> {
            return emptyList()
        }
    }
}
