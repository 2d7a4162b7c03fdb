/*
 * Holds the toolbar flags and count for mail selection. reset returns a copy with every field back
 * to its constructor default.
 */
package app.mail.list2

data class SelectionToolbarState(
    val allMailsSelected: Boolean = false,
    val isMoreThanOneRecipient: Boolean = false,
    val selectedMailCount: Int = 0,
    val shouldShowSingleMailSelectedActions: Boolean = true,
    val shouldShowReplyToAllRecipient: Boolean = false,
    val isAppBarActionEnabled: Boolean = false,
){
    /**
     * Matches a freshly constructed default instance, so these values must change whenever the
     * defaults do.
     */
    fun reset() = copy(
        allMailsSelected = false,
        isMoreThanOneRecipient = false,
        selectedMailCount = 0,
        shouldShowSingleMailSelectedActions = true,
        shouldShowReplyToAllRecipient = false,
        isAppBarActionEnabled = false,
    )
}
