package de.meldalio.mail.ui.mail.search

import t0.b3_2
import model.FolderInfo
import ye.MailAccount

internal class SearchSubmitHandler(
    private val viewModel: MailListSearchViewModel,
    private val submit: (MailAccount, String?, FolderInfo?, (() -> Unit)?) -> Unit,
    private val searchState: b3_2<SearchState>,
) : (String?, FolderInfo?, (() -> Unit)?) -> Unit {
    override fun invoke(query: String?, selectedFolder: FolderInfo?, onInvalid: (() -> Unit)?) {
        // A null folder is reported to the view model, yet submit still runs with it.
        if (selectedFolder == null) viewModel.onMissingFolder()
        submit(getSearchState(searchState).account(), query, selectedFolder, onInvalid)
    }
}
