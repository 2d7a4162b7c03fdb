package mail.uicommon.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import uicommon.AppFloatingActionButton

/**
 * The round button that starts a new mail, under the name the folder list calls it by: the mail
 * list's [AppFloatingActionButton], with the same arguments. Both lists pass a banner state's value
 * as [isBannerShown].
 */
@Composable
fun IconActionButton(
    modifier: Modifier,
    contentPadding: PaddingValues,
    @DrawableRes icon: Int,
    onClick: () -> Unit,
    isBannerShown: Boolean,
    focusRequester: FocusRequester,
    contentDescription: String? = null
) {
    AppFloatingActionButton(modifier, contentPadding, icon, onClick, isBannerShown, focusRequester, contentDescription)
}
