// Stand-in for the short name of the contacts library's field sets (d every contact field).
package N8

import contacts.core.Field

object n_2 {
    val d: Set<Field> = Field.entries.toSet()
}
