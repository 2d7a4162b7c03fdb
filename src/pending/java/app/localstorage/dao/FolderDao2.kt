package app.localstorage.dao

import Z2.g_2
import Z2.i_2
import Z2.k_2
import androidx.room.RoomDatabase
import b3.j_2
import kotlinx.coroutines.flow.Flow
import de.meldalio.mail.localstorage.room.model.Folder
import f3.p_2
import j3.b_2
import j3.d_2

class FolderDao2(private val db: RoomDatabase) : FolderDao {
    override fun getFoldersByAccount(accountId: String): List<Folder> {
        return f3.b_2.d(db, true, false) { _connection: b_2 ->
            val _sql: String = "SELECT * FROM Folder WHERE accountId = ?"
            val _stmt: d_2 = _connection.M4(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.m2(_argIndex, accountId)
                val _columnIndexOfId: Int = f3.l_2.c(_stmt, "id")
                val _columnIndexOfAccountId: Int = f3.l_2.c(_stmt, "accountId")
                val _columnIndexOfName: Int = f3.l_2.c(_stmt, "name")
                val _columnIndexOfPath: Int = f3.l_2.c(_stmt, "path")
                val _columnIndexOfUnreadcount: Int = f3.l_2.c(_stmt, "unreadCount")
                val _columnIndexOfTotalCount: Int = f3.l_2.c(_stmt, "totalCount")
                val _columnIndexOfStandard: Int = f3.l_2.c(_stmt, "standard")
                val _columnIndexOfHierarchyLevel: Int = f3.l_2.c(_stmt, "hierarchyLevel")
                val _columnIndexOfFolderHash: Int = f3.l_2.c(_stmt, "folderHash")
                val _columnIndexOfHighestModSeq: Int = f3.l_2.c(_stmt, "highestModSeq")
                val _columnIndexOfTimestamp: Int = f3.l_2.c(_stmt, "timestamp")
                val _columnIndexOfIsInitialLoadComplete: Int =
                    f3.l_2.c(_stmt, "isInitialLoadComplete")
                val _result: MutableList<Folder> = mutableListOf()
                while (_stmt.H4()) {
                    val _item: Folder
                    val _tmpId: Long = _stmt.getLong(_columnIndexOfId)
                    val _tmpAccountId: String?
                    if (_stmt.isNull(_columnIndexOfAccountId)) {
                        _tmpAccountId = null
                    } else {
                        _tmpAccountId = _stmt.f4(_columnIndexOfAccountId)
                    }
                    val _tmpName: String
                    _tmpName = _stmt.f4(_columnIndexOfName)
                    val _tmpPath: String
                    _tmpPath = _stmt.f4(_columnIndexOfPath)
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
                    _tmpFolderHash = _stmt.f4(_columnIndexOfFolderHash)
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

    override fun observeFolders(accountId: String): Flow<List<Folder>> {
        return j_2.a(db, false, arrayOf<String>("Folder")) { _connection: b_2 ->
            val _sql: String = "SELECT * FROM Folder WHERE accountId = ? ORDER BY standard"
            val _stmt: d_2 = _connection.M4(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.m2(_argIndex, accountId)
                val _columnIndexOfId: Int = f3.l_2.c(_stmt, "id")
                val _columnIndexOfAccountId: Int = f3.l_2.c(_stmt, "accountId")
                val _columnIndexOfName: Int = f3.l_2.c(_stmt, "name")
                val _columnIndexOfPath: Int = f3.l_2.c(_stmt, "path")
                val _columnIndexOfUnreadcount: Int = f3.l_2.c(_stmt, "unreadCount")
                val _columnIndexOfTotalCount: Int = f3.l_2.c(_stmt, "totalCount")
                val _columnIndexOfStandard: Int = f3.l_2.c(_stmt, "standard")
                val _columnIndexOfHierarchyLevel: Int = f3.l_2.c(_stmt, "hierarchyLevel")
                val _columnIndexOfFolderHash: Int = f3.l_2.c(_stmt, "folderHash")
                val _columnIndexOfHighestModSeq: Int = f3.l_2.c(_stmt, "highestModSeq")
                val _columnIndexOfTimestamp: Int = f3.l_2.c(_stmt, "timestamp")
                val _columnIndexOfIsInitialLoadComplete: Int =
                    f3.l_2.c(_stmt, "isInitialLoadComplete")
                val _result: MutableList<Folder> = mutableListOf()
                while (_stmt.H4()) {
                    val _item: Folder
                    val _tmpId: Long = _stmt.getLong(_columnIndexOfId)
                    val _tmpAccountId: String?
                    if (_stmt.isNull(_columnIndexOfAccountId)) {
                        _tmpAccountId = null
                    } else {
                        _tmpAccountId = _stmt.f4(_columnIndexOfAccountId)
                    }
                    val _tmpName: String
                    _tmpName = _stmt.f4(_columnIndexOfName)
                    val _tmpPath: String
                    _tmpPath = _stmt.f4(_columnIndexOfPath)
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
                    _tmpFolderHash = _stmt.f4(_columnIndexOfFolderHash)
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

    override fun sumUnreadForAccounts(accountIds: List<String>): Int {
        return f3.b_2.d(db, true, false) { _connection: b_2 ->
            val _stringBuilder: StringBuilder = StringBuilder()
            _stringBuilder.append("SELECT SUM(unreadCount) FROM Folder WHERE path = 'INBOX' AND accountId IN (")
            val _inputSize: Int = accountIds.size
            p_2.a(_stringBuilder, _inputSize)
            _stringBuilder.append(")")
            val _sql: String = _stringBuilder.toString()
            val _stmt: d_2 = _connection.M4(_sql)
            try {
                var _argIndex: Int = 1
                for (_item: String in accountIds) {
                    _stmt.m2(_argIndex, _item)
                    _argIndex++
                }
                val _result: Int
                if (_stmt.H4()) {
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

    private val insertAdapter: i_2<Folder> = object : i_2<Folder>() {
        override fun b(): String {
            return "INSERT OR ABORT INTO `Folder` (`id`,`accountId`,`name`,`path`,`unreadCount`,`totalCount`,`standard`,`hierarchyLevel`,`folderHash`,`highestModSeq`,`timestamp`,`isInitialLoadComplete`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)"
        }

        override fun a(statement: d_2, entity: Folder) {
            statement.s1(1, entity.id)
            val _tmpAccountId: String? = entity.accountId
            if (_tmpAccountId == null) {
                statement.z1(2)
            } else {
                statement.m2(2, _tmpAccountId)
            }
            statement.m2(3, entity.name)
            statement.m2(4, entity.path)
            statement.s1(5, entity.unreadCount.toLong())
            statement.s1(6, entity.totalCount.toLong())
            val _tmp: Int = if (entity.standard) 1 else 0
            statement.s1(7, _tmp.toLong())
            statement.s1(8, entity.hierarchyLevel.toLong())
            statement.m2(9, entity.folderHash)
            statement.s1(10, entity.highestModSeq.toLong())
            statement.s1(11, entity.timestamp)
            val _tmp_1: Int = if (entity.isInitialLoadComplete) 1 else 0
            statement.s1(12, _tmp_1.toLong())
        }
    }

    private val updateAdapter: g_2<Folder> = object : g_2<Folder>() {
        override fun b(): String {
            return "UPDATE OR ABORT `Folder` SET `id` = ?,`accountId` = ?,`name` = ?,`path` = ?,`unreadCount` = ?,`totalCount` = ?,`standard` = ?,`hierarchyLevel` = ?,`folderHash` = ?,`highestModSeq` = ?,`timestamp` = ?,`isInitialLoadComplete` = ? WHERE `id` = ?"
        }

        override fun a(statement: d_2, entity: Folder) {
            statement.s1(1, entity.id)
            val _tmpAccountId: String? = entity.accountId
            if (_tmpAccountId == null) {
                statement.z1(2)
            } else {
                statement.m2(2, _tmpAccountId)
            }
            statement.m2(3, entity.name)
            statement.m2(4, entity.path)
            statement.s1(5, entity.unreadCount.toLong())
            statement.s1(6, entity.totalCount.toLong())
            val _tmp: Int = if (entity.standard) 1 else 0
            statement.s1(7, _tmp.toLong())
            statement.s1(8, entity.hierarchyLevel.toLong())
            statement.m2(9, entity.folderHash)
            statement.s1(10, entity.highestModSeq.toLong())
            statement.s1(11, entity.timestamp)
            val _tmp_1: Int = if (entity.isInitialLoadComplete) 1 else 0
            statement.s1(12, _tmp_1.toLong())
            statement.s1(13, entity.id)
        }
    }

    private val deleteAdapter: g_2<Folder> = object : g_2<Folder>() {
        override fun b(): String {
            return "DELETE FROM `Folder` WHERE `id` = ?"
        }

        override fun a(statement: d_2, entity: Folder) {
            statement.s1(1, entity.id)
        }
    }

    // Inserts the row, or updates it when the insert conflicts.
    private val upsertAdapter: k_2<Folder> = k_2(
        object : i_2<Folder>() {
            override fun b(): String {
                return "INSERT INTO `Folder` (`id`,`accountId`,`name`,`path`,`unreadCount`,`totalCount`,`standard`,`hierarchyLevel`,`folderHash`,`highestModSeq`,`timestamp`,`isInitialLoadComplete`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)"
            }

            override fun a(statement: d_2, entity: Folder) {
                statement.s1(1, entity.id)
                val _tmpAccountId: String? = entity.accountId
                if (_tmpAccountId == null) {
                    statement.z1(2)
                } else {
                    statement.m2(2, _tmpAccountId)
                }
                statement.m2(3, entity.name)
                statement.m2(4, entity.path)
                statement.s1(5, entity.unreadCount.toLong())
                statement.s1(6, entity.totalCount.toLong())
                val _tmp: Int = if (entity.standard) 1 else 0
                statement.s1(7, _tmp.toLong())
                statement.s1(8, entity.hierarchyLevel.toLong())
                statement.m2(9, entity.folderHash)
                statement.s1(10, entity.highestModSeq.toLong())
                statement.s1(11, entity.timestamp)
                val _tmp_1: Int = if (entity.isInitialLoadComplete) 1 else 0
                statement.s1(12, _tmp_1.toLong())
            }
        },
        object : g_2<Folder>() {
            override fun b(): String {
                return "UPDATE `Folder` SET `id` = ?,`accountId` = ?,`name` = ?,`path` = ?,`unreadCount` = ?,`totalCount` = ?,`standard` = ?,`hierarchyLevel` = ?,`folderHash` = ?,`highestModSeq` = ?,`timestamp` = ?,`isInitialLoadComplete` = ? WHERE `id` = ?"
            }

            override fun a(statement: d_2, entity: Folder) {
                statement.s1(1, entity.id)
                val _tmpAccountId: String? = entity.accountId
                if (_tmpAccountId == null) {
                    statement.z1(2)
                } else {
                    statement.m2(2, _tmpAccountId)
                }
                statement.m2(3, entity.name)
                statement.m2(4, entity.path)
                statement.s1(5, entity.unreadCount.toLong())
                statement.s1(6, entity.totalCount.toLong())
                val _tmp: Int = if (entity.standard) 1 else 0
                statement.s1(7, _tmp.toLong())
                statement.s1(8, entity.hierarchyLevel.toLong())
                statement.m2(9, entity.folderHash)
                statement.s1(10, entity.highestModSeq.toLong())
                statement.s1(11, entity.timestamp)
                val _tmp_1: Int = if (entity.isInitialLoadComplete) 1 else 0
                statement.s1(12, _tmp_1.toLong())
                statement.s1(13, entity.id)
            }
        }
    )

    override fun insert(folder: Folder): Long {
        return f3.b_2.d(db, false, true) { tx: b_2 ->
            insertAdapter.e(tx, folder)
        }
    }

    override fun delete(folder: Folder) {
        f3.b_2.d(db, false, true) { tx: b_2 ->
            deleteAdapter.c(tx, folder)
        }
    }

    override fun clear() {
        f3.b_2.d(db, false, true) { _connection: b_2 ->
            val _sql: String = "DELETE FROM Folder"
            val _stmt: d_2 = _connection.M4(_sql)
            try {
                _stmt.H4()
            } finally {
                _stmt.close()
            }
        }
    }

    override fun update(folder: Folder): Int {
        return f3.b_2.d(db, false, true) { tx: b_2 ->
            updateAdapter.c(tx, folder)
        }
    }

    override fun countFolders(accountId: String, path: String): Int {
        return f3.b_2.d(db, true, false) { _connection: b_2 ->
            val _sql: String =
                "SELECT COUNT(*) FROM Folder WHERE accountId = ? AND path = ?"
            val _stmt: d_2 = _connection.M4(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.m2(_argIndex, accountId)
                _argIndex = 2
                _stmt.m2(_argIndex, path)
                val _result: Int
                if (_stmt.H4()) {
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

    override fun findByAccountAndPath(accountId: String, path: String): List<Folder> {
        return f3.b_2.d(db, true, false) { _connection: b_2 ->
            val _sql: String =
                "SELECT * FROM Folder WHERE accountId = ? AND path LIKE ? || '%'"
            val _stmt: d_2 = _connection.M4(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.m2(_argIndex, accountId)
                _argIndex = 2
                _stmt.m2(_argIndex, path)
                val _columnIndexOfId: Int = f3.l_2.c(_stmt, "id")
                val _columnIndexOfAccountId: Int = f3.l_2.c(_stmt, "accountId")
                val _columnIndexOfName: Int = f3.l_2.c(_stmt, "name")
                val _columnIndexOfPath: Int = f3.l_2.c(_stmt, "path")
                val _columnIndexOfUnreadcount: Int = f3.l_2.c(_stmt, "unreadCount")
                val _columnIndexOfTotalCount: Int = f3.l_2.c(_stmt, "totalCount")
                val _columnIndexOfStandard: Int = f3.l_2.c(_stmt, "standard")
                val _columnIndexOfHierarchyLevel: Int = f3.l_2.c(_stmt, "hierarchyLevel")
                val _columnIndexOfFolderHash: Int = f3.l_2.c(_stmt, "folderHash")
                val _columnIndexOfHighestModSeq: Int = f3.l_2.c(_stmt, "highestModSeq")
                val _columnIndexOfTimestamp: Int = f3.l_2.c(_stmt, "timestamp")
                val _columnIndexOfIsInitialLoadComplete: Int =
                    f3.l_2.c(_stmt, "isInitialLoadComplete")
                val _result: MutableList<Folder> = mutableListOf()
                while (_stmt.H4()) {
                    val _item: Folder
                    val _tmpId: Long = _stmt.getLong(_columnIndexOfId)
                    val _tmpAccountId: String?
                    if (_stmt.isNull(_columnIndexOfAccountId)) {
                        _tmpAccountId = null
                    } else {
                        _tmpAccountId = _stmt.f4(_columnIndexOfAccountId)
                    }
                    val _tmpName: String
                    _tmpName = _stmt.f4(_columnIndexOfName)
                    val _tmpPath: String
                    _tmpPath = _stmt.f4(_columnIndexOfPath)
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
                    _tmpFolderHash = _stmt.f4(_columnIndexOfFolderHash)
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

    override fun getTotalCount(accountId: String, folderPath: String): Int {
        return f3.b_2.d(db, true, false) { _connection: b_2 ->
            val _sql: String =
                "SELECT totalCount FROM Folder WHERE accountId = ? AND path = ?"
            val _stmt: d_2 = _connection.M4(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.m2(_argIndex, accountId)
                _argIndex = 2
                _stmt.m2(_argIndex, folderPath)
                val _result: Int
                if (_stmt.H4()) {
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

    override fun findFolder(accountId: String, path: String): Folder {
        return f3.b_2.d(db, true, false) { _connection: b_2 ->
            val _sql: String = "SELECT * FROM Folder WHERE path = ? AND accountId = ?"
            val _stmt: d_2 = _connection.M4(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.m2(_argIndex, path)
                _argIndex = 2
                _stmt.m2(_argIndex, accountId)
                val _columnIndexOfId: Int = f3.l_2.c(_stmt, "id")
                val _columnIndexOfAccountId: Int = f3.l_2.c(_stmt, "accountId")
                val _columnIndexOfName: Int = f3.l_2.c(_stmt, "name")
                val _columnIndexOfPath: Int = f3.l_2.c(_stmt, "path")
                val _columnIndexOfUnreadcount: Int = f3.l_2.c(_stmt, "unreadCount")
                val _columnIndexOfTotalCount: Int = f3.l_2.c(_stmt, "totalCount")
                val _columnIndexOfStandard: Int = f3.l_2.c(_stmt, "standard")
                val _columnIndexOfHierarchyLevel: Int = f3.l_2.c(_stmt, "hierarchyLevel")
                val _columnIndexOfFolderHash: Int = f3.l_2.c(_stmt, "folderHash")
                val _columnIndexOfHighestModSeq: Int = f3.l_2.c(_stmt, "highestModSeq")
                val _columnIndexOfTimestamp: Int = f3.l_2.c(_stmt, "timestamp")
                val _columnIndexOfIsInitialLoadComplete: Int =
                    f3.l_2.c(_stmt, "isInitialLoadComplete")
                val _result: Folder
                if (_stmt.H4()) {
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpAccountId: String?
                    if (_stmt.isNull(_columnIndexOfAccountId)) {
                        _tmpAccountId = null
                    } else {
                        _tmpAccountId = _stmt.f4(_columnIndexOfAccountId)
                    }
                    val _tmpName: String
                    _tmpName = _stmt.f4(_columnIndexOfName)
                    val _tmpPath: String
                    _tmpPath = _stmt.f4(_columnIndexOfPath)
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
                    _tmpFolderHash = _stmt.f4(_columnIndexOfFolderHash)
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

    override fun deleteByAccount(accountId: String) {
        f3.b_2.d(db, false, true) { _connection: b_2 ->
            val _sql: String = "DELETE FROM folder WHERE accountId = ?"
            val _stmt: d_2 = _connection.M4(_sql)
            try {
                _stmt.m2(1, accountId)
                _stmt.H4()
            } finally {
                _stmt.close()
            }
        }
    }

    override fun insertOrReplace(folder: Folder): Long {
        return f3.b_2.d(db, false, true) { tx: b_2 ->
            upsertAdapter.c(tx, folder)
        }
    }

    override fun insertFolders(vararg folders: Folder): List<Long> {
        return f3.b_2.d(db, false, true) { tx: b_2 ->
            insertAdapter.f(tx, folders)
        }
    }

    companion object {
        fun emptyList(): List<Any> {
            return kotlin.collections.emptyList()
        }
    }
}
