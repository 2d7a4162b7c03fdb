// Stand-in for the contacts library's (contacts.core) queries, update and groups API, with the short
// members their callers use: each reads or writes the Android contacts provider through ContactsStore.
package contacts.core

import N8.Q0_2
import N8.V_2
import N8.d0_2
import android.accounts.Account
import contacts.core.entities.Group
import contacts.core.entities.MutableContact

/** A query of the contacts of some accounts (all accounts when none is given). */
class Query internal constructor(private val store: ContactsStore) {
    private val accounts = mutableListOf<Account>()
    private var where: Where? = null

    /** Only contacts matching [where]. */
    fun T(where: Where?): Query = apply { this.where = where }

    /** The fields to read. */
    fun i0(include: Include): Query = this

    /** Only the raw contacts of these accounts. */
    fun o(vararg accounts: Account?): Query = apply { this.accounts += accounts.filterNotNull() }

    /** Only contacts matching the where built from the fields. */
    fun v(where: (V_2) -> Where?): Query = T(where(V_2))

    /** Runs the query. */
    fun c(): Q0_2.a_2 = Q0_2.a_2(store.contacts(accounts).filter { where?.matches(it) ?: true })
}

/** An update of contacts: their data rows are replaced by the mutable copies' on commit. */
class Update internal constructor(private val store: ContactsStore) {
    private val contacts = mutableListOf<MutableContact>()

    /** The contacts to write. */
    fun D(vararg contacts: MutableContact): Update = apply { this.contacts += contacts }

    /** Writes the contacts; the result says whether every write went through. */
    fun c0(): Boolean = contacts.all { store.write(it) }
}

/** The groups API. */
class Groups internal constructor(private val store: ContactsStore) {
    /** A query of groups. */
    fun a(): GroupQuery = GroupQuery(store)
}

/** A query of the groups of some accounts. */
class GroupQuery internal constructor(private val store: ContactsStore) {
    private val accounts = mutableListOf<Account>()
    private var where: Where? = null

    /** Only the groups of these accounts. */
    fun o(vararg accounts: Account?): GroupQuery = apply { this.accounts += accounts.filterNotNull() }

    /** Only groups matching the where built from the group fields. */
    fun v(where: (d0_2) -> Where?): GroupQuery = apply { this.where = where(d0_2) }

    /** Runs the query. */
    fun c(): List<Group> = store.groups(accounts).filter { where?.matches(it) ?: true }
}
