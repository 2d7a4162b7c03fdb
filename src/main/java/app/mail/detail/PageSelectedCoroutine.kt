/*
 * Logs, then calls action with newPage and that item's id, or null if newPage is out of range.
 */
package app.mail.detail

import logging.Logger
import app.mail.model.UiModel as MailListItem

internal suspend fun invokeWithPage(
    newPage: Int,
    model: List<MailListItem>,
    action: (Int, String?) -> Unit
) {
    Logger.info("Pager: changed page.")

    action(newPage, model.getOrNull(newPage)?.id)
}
