// Stand-in for the short name of the contacts library's group fields (d the title).
package N8

import contacts.core.Field

object d0_2 {
    val d = Field.GROUP_TITLE
}
