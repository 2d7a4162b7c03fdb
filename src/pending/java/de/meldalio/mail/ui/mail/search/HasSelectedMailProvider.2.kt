package de.meldalio.mail.ui.mail.search

import de.meldalio.mail.ui.mail.maillist.MailListItem
import t0.b3_2

internal class HasSelectedMailProvider(
    private val searchState: b3_2<SearchState>,
) : () -> Boolean {
    override fun invoke(): Boolean {
        val item: MailListItem? = getSearchState(searchState).selectedMailItem()
        // A null selected item counts as nothing selected, so this returns false.
        return item?.isSelected() == true
    }
}
