/*
 * Bound service that returns the binder of a new AccountAuthenticator on each onBind, giving it
 * the service's coroutine scope and three dependencies fetched through Ue.a_2.a(this).
 */
package de.meldalio.mail.account

import ae.B0_2
import ae.O_2
import ae.c0_2
import android.app.Service
import android.content.Intent
import android.os.IBinder
import account.auth.AccountAuthenticator
import app.migration2.BackgroundWorkManager
import mail.notification.NotificationRepository
import mail.sync.AccountRepository

class AuthenticatorService : Service() {
    val job = B0_2.b()
    /**
     * job is added to the context used to build scope, and onDestroy cancels it, which ties the
     * scope to the service's lifetime.
     */
    val scope = O_2.a(c0_2.a() + job)

    /**
     * A synchronized lazy runs its lookup once, on first use; here that is the first onBind.
     */
    val accountRepository: AccountRepository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        Ue.a_2.a(this).get(AccountRepository::class, null, null)
    }

    val mailSettings: NotificationRepository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        Ue.a_2.a(this).get(NotificationRepository::class, null, null)
    }

    val tokenStore: BackgroundWorkManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        Ue.a_2.a(this).get(BackgroundWorkManager::class, null, null)
    }

    override fun onBind(p0: Intent?): IBinder = AccountAuthenticator(
        context = this,
        scope = scope,
        accountRepository = accountRepository,
        mailSettings = mailSettings,
        backgroundWorkManager = tokenStore
    ).iBinder

    override fun onDestroy() {
        job.cancel()
        super.onDestroy()
    }
}
