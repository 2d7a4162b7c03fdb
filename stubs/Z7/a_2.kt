// Stand-in for the AboutLibraries library's Android builder extensions
// (com.mikepenz.aboutlibraries.util) under their short name (Z7): the list's JSON read from a raw
// resource.
package Z7

import X7.a_2.a_3
import android.content.Context

/** The builder extensions under their short name. */
object a_2 {
    /** withJson(context, rawResId): the builder with the raw resource's text as its list. */
    @JvmStatic
    fun d(builder: a_3, context: Context, rawResId: Int): a_3 {
        builder.json = context.resources.openRawResource(rawResId).bufferedReader().use { it.readText() }
        return builder
    }
}
