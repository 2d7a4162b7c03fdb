package ui.syneren

import de.meldalio.mail.ui.mail.syneren.model.SyneRenPage

/**
 * The tour's pages, the page shown, whether the tour is done and whether the screen should close.
 */
data class SyneRenState(
    val pages: List<SyneRenPage> = emptyList(),
    val pageIndex: Int = 0,
    val completed: Boolean = false,
    val navigateBack: SyneRenBackNavigation? = null,
) {
    // The names the screens read the same values by.
    val currentPage: Int get() = pageIndex
    val isFinished: Boolean get() = completed
    val backNavigation: SyneRenBackNavigation? get() = navigateBack
}
