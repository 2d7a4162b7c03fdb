/*
 * Declares the Room database entry point as an abstract class whose abstract accessors each hand
 * out one DAO. Room generates their implementations, so callers reach these DAOs only through an
 * instance of this class.
 */
package de.meldalio.mail.localstorage.room

import androidx.room.RoomDatabase
import app.localstorage.dao.AccountDao
import app.localstorage.dao.AccountHistoryDao
import app.localstorage.dao.AppSettingDao
import app.localstorage.dao.FolderDao
import app.localstorage.dao.InteractionDao
import app.localstorage.dao.StorageInfoDao
import app.localstorage.dao.WidgetDao
import unnamed.MailDao

abstract class AppDatabase : RoomDatabase() {
    abstract fun accountDao(): AccountDao
    abstract fun accountHistoryDao(): AccountHistoryDao
    abstract fun appSettingDao(): AppSettingDao
    abstract fun folderDao(): FolderDao
    abstract fun interactionDao(): InteractionDao
    abstract fun mailDao(): MailDao
    abstract fun storageInfoDao(): StorageInfoDao
    abstract fun widgetDao(): WidgetDao
}
