// Stand-in for the consent management SDK's clearAllData (com.sourcepoint.cmplibrary.util): the
// stand-in stores nothing, so there is nothing to clear.
package com.sourcepoint.cmplibrary.util

import android.content.Context

fun clearAllData(context: Context) {}
