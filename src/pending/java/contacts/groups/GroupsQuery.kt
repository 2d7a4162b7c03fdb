package contacts.groups

import android.accounts.Account
import app.contacts.where.ListPaging
import app.contacts.where.WhereBuilder
import core.Columns
import core.ContactsApi
import core.Include
import core.OrderBy
import core.OrderByBuilder
import core.QueryHelper
import core.WhereClause
import core.includeAll
import core.redact

/**
 * Filters and paging settings for a groups lookup. setAccounts and setWhere replace the two where
 * fields in place and return the same instance so calls can be chained, and execute reads whatever
 * values are current when it runs.
 */
internal class GroupsQuery(
    override val contactsApi: ContactsApi,
    private var rawContactsWhere: WhereClause? = defaultRawContactsWhere,
    private var where: WhereClause? = defaultWhere,
    private val orderBy: OrderBy = defaultOrderBy,
    private val limit: Int = Int.MAX_VALUE,
    private val offset: Int = 0,
    private val forceOffsetAndLimit: Boolean = true,
    private val redacted: Boolean = false,
) : ContactsQuery {
    /**
     * Makes no provider call and yields an empty list when permission is missing or cancel already
     * answers true. The same cancel callback is also passed into getGroups.
     */
    override fun execute(cancel: () -> Boolean): ContactsQuery.Result {
        // Checks the query can run before any permission lookup or provider access.
        QueryHelper.assertCanBeExecuted(this)

        val groups =
            if (QueryHelper.getPermissions(this).hasPermission && !cancel()) {
                contactsApi.getGroups(
                    rawContactsWhere = rawContactsWhere,
                    include = defaultInclude,
                    groupsWhere = where,
                    orderBy = orderBy,
                    limit = limit,
                    offset = offset,
                    cancel = cancel,
                )
            } else {
                // An empty list can never exceed limit, so this result is never flagged as
                // limit-exceeded.
                listOf()
            }

        // The provider call already receives limit and offset, so a list larger than limit means
        // they were not applied there.
        val limitExceeded = groups.size > limit
        // Example: with limit 10 and offset 20, a provider list of 35 groups sets limitExceeded.
        // If forceOffsetAndLimit is true, ListPaging pages it using offset 20 and limit 10. If it
        // is false, all 35 are kept and the flag still reports the excess.
        val groupsPaged =
            if (limitExceeded && forceOffsetAndLimit) {
                ListPaging.offsetAndLimit(groups, offset, limit)
            } else {
                groups
            }
        val result = GroupsResult(groupsPaged, limitExceeded).redact(redacted)

        // Validation runs on the redacted result, the same object that is returned.
        QueryHelper.validateAfterExecution(this, contactsApi, result)

        return result
    }

    /**
     * The cancel callback always answers false, so this runs to completion.
     */
    override fun executeNonCancellable(): ContactsQuery.Result = execute { false }

    /**
     * Replaces any earlier account filter rather than adding to it. The vararg overload below
     * delegates here.
     */
    fun setAccounts(accounts: Sequence<Account>): ContactsQuery {
        // A null from forAccounts clears any account filter.
        rawContactsWhere = WhereBuilder.forAccounts(accounts)?.redact(redacted)
        return this
    }

    override fun setAccounts(vararg accounts: Account): ContactsQuery = setAccounts(accounts.asSequence())

    /**
     * Builds a new instance from the current field values, so later setAccounts or setWhere calls
     * on the copy leave this query's fields unchanged.
     */
    override fun clone(): ContactsQuery {
        return GroupsQuery(
            contactsApi = contactsApi,
            rawContactsWhere = rawContactsWhere?.clone(),
            where = where?.clone(),
            orderBy = orderBy,
            limit = limit,
            offset = offset,
            forceOffsetAndLimit = forceOffsetAndLimit,
            redacted = redacted,
        )
    }

    /**
     * Calls the lambda with Columns as receiver, then routes the clause through setWhere so
     * redaction applies as well.
     */
    override fun where(where: Columns.() -> WhereClause): ContactsQuery {
        return setWhere(Columns.where())
    }

    fun setWhere(where: WhereClause?): ContactsQuery {
        // Passing null restores the default filter.
        this.where = (where ?: defaultWhere)?.redact(redacted)
        return this
    }

    /**
     * Both where defaults are null, so a fresh query has no account or group filter. The include
     * and order defaults are built on first access.
     */
    companion object {
        val defaultRawContactsWhere: WhereClause? = null
        val defaultWhere: WhereClause? = null

        val defaultInclude: Include by lazy {
            includeAll(Columns)
        }

        val defaultOrderBy: OrderBy by lazy {
            OrderBy(setOf(OrderByBuilder.by(Columns.TITLE)))
        }
    }

    /**
     * Asks QueryHelper for permissions on every call, so the printed hasPermission reflects the
     * state at print time.
     */
    override fun toString(): String =
        """
            GroupsQuery {
                rawContactsWhere: $rawContactsWhere
                where: $where
                orderBy: $orderBy
                limit: $limit
                offset: $offset
                forceOffsetAndLimit: $forceOffsetAndLimit
                hasPermission: ${QueryHelper.getPermissions(this).hasPermission}
                isRedacted: $redacted
            }
        """.trimIndent()
}
