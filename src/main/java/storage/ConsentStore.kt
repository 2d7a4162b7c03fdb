package storage

import android.content.Context
import consents.GdprConsent

/**
 * The GDPR consent that the consent library stored for this app, one store per process. Until the
 * library stores one, there is none, and every vendor counts as not granted.
 */
class ConsentStore private constructor(val context: Context) {

    @Volatile
    private var consent: GdprConsent? = null

    fun getConsent(): GdprConsent? = consent

    companion object {
        @Volatile
        private var instance: ConsentStore? = null

        @JvmStatic
        fun getInstance(context: Context): ConsentStore =
            instance ?: synchronized(this) {
                instance ?: ConsentStore(context.applicationContext ?: context).also { instance = it }
            }
    }
}
