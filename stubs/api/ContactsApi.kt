// Stand-in for the contacts library's (contacts.core) API object, under the name the app imports
// (N8.p_2 makes it): queries, updates and groups over the Android contacts provider.
package api

import contacts.core.Groups
import contacts.core.Query
import contacts.core.Update

interface ContactsApi {
    /** A query of contacts. */
    fun a(): Query

    /** An update of contacts. */
    fun j(): Update

    /** The groups API. */
    fun d(): Groups
}
