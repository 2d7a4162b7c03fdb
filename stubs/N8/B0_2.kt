// Stand-in for the short name of the contacts library's include builder.
package N8

import contacts.core.Field
import contacts.core.Include

object B0_2 {
    /** Reads the given fields. */
    @JvmStatic
    fun b(fields: Set<Field>): Include = Include
}
