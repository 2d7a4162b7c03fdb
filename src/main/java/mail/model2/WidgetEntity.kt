/*
 * Links a numeric widgetId to an account, and the account can be reassigned later.
 */
package mail.model2

import de.meldalio.mail.common.AccountId

data class WidgetEntity(
    override var id: String = "",
    val widgetId: Int,
    var accountId: AccountId
) : HasId {

}
