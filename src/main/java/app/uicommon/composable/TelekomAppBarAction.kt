package app.uicommon.composable

import androidx.annotation.DrawableRes

/**
 * The data holder class for an app bar action.
 *
 * @property title The title of this action used for placement in the overflow section.
 * @property contentDescription The content description of this action used for a11y purpose.
 * @property icon The icon to be shown for this action.
 * @property action The callback to execute when this action is triggered.
 * @property overflow If this action should be placed in the overflow section.
 * @property isEnabled If this action should be enabled.
 * @property shouldShowTopDivider If this action should show a divider above it in the overflow section.
 * @property shouldShowCheckBox Whether to place a checkbox next to the action if it is
 * placed in the overflow.
 * @property isChecked If the specified checkbox is checked or not.
 * @property testTag A tag used to identify this action in tests.
 */
@Suppress("DataClassShouldBeImmutable")
data class TelekomAppBarAction(
    val title: String,
    val contentDescription: String,
    @param:DrawableRes val icon: Int? = null,
    val action: () -> Unit = {},
    val overflow: Boolean,
    val isEnabled: Boolean = true,
    val shouldShowTopDivider: Boolean = false,
    val shouldShowCheckBox: Boolean = false,
    val isChecked: Boolean = false,
    val testTag: String,
)
