// Stand-in for the consent management SDK's clearAllData (com.sourcepoint.cmplibrary.util): drops
// what the library keeps on the device (the user's choice), so the consent message is due again.
package com.sourcepoint.cmplibrary.util

import android.content.Context
import com.sourcepoint.cmplibrary.SpConsentLib

fun clearAllData(context: Context) {
    SpConsentLib.store(context).edit().clear().apply()
}
