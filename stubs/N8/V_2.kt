// Stand-in for the short name of the contacts library's contact fields: f the email fields (c the
// address), s the raw contact fields (a the id), h the group membership fields (a the group id).
package N8

import contacts.core.Field

object V_2 {
    object f {
        val c = Field.EMAIL_ADDRESS
    }

    object s {
        val a = Field.RAW_CONTACT_ID
    }

    object h {
        val a = Field.GROUP_MEMBERSHIP_GROUP_ID
    }
}
