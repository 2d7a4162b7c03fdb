/*
 * Android service that gives the system the binder of a contacts sync adapter obtained from Koin.
 * The adapter is fetched in onCreate under a lock, or in onBind if still unset, and is told its
 * sync was cancelled when the service is destroyed.
 */
package de.meldalio.mail.sync

import android.app.Service
import android.content.Intent
import android.os.IBinder
import app.sync.contacts.ContactSyncAdapter
import logging.Logger as AppLogger
import org.koin.android.ext.android.get

class ContactsSyncService : Service() {
    private val lock = Object()
    private lateinit var contactsSyncAdapter: ContactSyncAdapter

    override fun onBind(intent: Intent): IBinder? {
        AppLogger.log("CONTACTS_SYNC: onBind ContactsSyncService $this")
        if (!this::contactsSyncAdapter.isInitialized) contactsSyncAdapter = get()
        return contactsSyncAdapter.syncAdapterBinder
    }

    override fun onCreate() {
        super.onCreate()
        AppLogger.log("CONTACTS_SYNC: Started ContactsSyncService $this")
        synchronized(lock) {
            if (!this::contactsSyncAdapter.isInitialized) {
                contactsSyncAdapter = get()
            }
        }
    }

    override fun onDestroy() {
        AppLogger.log("CONTACTS_SYNC: onDestroy ContactsSyncService $this")
        // Depends on onCreate having already set the adapter.
        contactsSyncAdapter.onSyncCanceled()
        super.onDestroy()
    }
}
