// Stand-in for the short name of the contacts library's factory of its API object.
package N8

import android.content.Context
import api.ContactsApi
import contacts.core.ContactsStore
import contacts.core.Groups
import contacts.core.Query
import contacts.core.Update

object p_2 {
    /** The contacts API over the contacts provider of [context]. */
    @JvmStatic
    fun b(context: Context): ContactsApi = object : ContactsApi {
        private val store = ContactsStore(context.contentResolver)

        override fun a() = Query(store)

        override fun j() = Update(store)

        override fun d() = Groups(store)
    }
}
