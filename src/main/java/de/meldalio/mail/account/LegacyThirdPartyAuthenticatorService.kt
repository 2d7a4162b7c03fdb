/*
 * Returns the binder of a new LegacyAccountAuthenticator, given this service, on each onBind.
 */
package de.meldalio.mail.account

import android.app.Service
import android.content.Intent
import android.os.IBinder
import auth.LegacyAccountAuthenticator

class LegacyThirdPartyAuthenticatorService : Service() {
    override fun onBind(p0: Intent?): IBinder = LegacyAccountAuthenticator(this).iBinder
}
