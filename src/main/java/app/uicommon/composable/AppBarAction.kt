package app.uicommon.composable

import androidx.annotation.DrawableRes
import kotlin.jvm.internal.DefaultConstructorMarker

/**
 * An action of a screen's top bar, as the mail screens build it: shown as an icon in the bar, or
 * as a line of the overflow menu when [overflow] is set.
 *
 * @property title The action's line in the overflow menu.
 * @property contentDescription What accessibility services read for its icon.
 * @property icon The icon shown in the bar.
 * @property onClick Runs when the action is chosen.
 * @property overflow Whether the action sits in the overflow menu.
 * @property enabled Whether the action can be chosen; [isEnabled] is the same under another name,
 * and both must allow it.
 * @property shouldShowTopDivider Whether a divider sits above its line in the overflow menu.
 * @property shouldShowCheckBox Whether its overflow line carries a checkbox, checked by [isChecked].
 * @property testTag A tag that identifies the action in tests.
 * @property isVisible Whether the action is offered at all.
 * @property isEnabledEdit The folder list's name for [enabled] on its edit action; it too must allow it.
 */
class AppBarAction(
    val title: String,
    val contentDescription: String,
    @param:DrawableRes val icon: Int? = null,
    val onClick: () -> Unit = {},
    val overflow: Boolean = false,
    enabled: Boolean = true,
    val shouldShowTopDivider: Boolean = false,
    val shouldShowCheckBox: Boolean = false,
    val isChecked: Boolean = false,
    val testTag: String = "",
    val isVisible: Boolean = true,
    isEnabled: Boolean = true,
    isEnabledEdit: Boolean = true,
) {
    val enabled: Boolean = enabled && isEnabled && isEnabledEdit

    /**
     * The compiled form of a call that leaves some arguments out: bit i of [mask] set means the
     * i-th argument takes its default and the value passed is not read.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(
        title: String,
        contentDescription: String,
        icon: Int?,
        onClick: (() -> Unit)?,
        overflow: Boolean,
        enabled: Boolean,
        shouldShowTopDivider: Boolean,
        shouldShowCheckBox: Boolean,
        isChecked: Boolean,
        testTag: String?,
        mask: Int,
        marker: DefaultConstructorMarker?
    ) : this(
        title,
        contentDescription,
        if (mask and 4 != 0) null else icon,
        if (mask and 8 != 0 || onClick == null) ({}) else onClick,
        mask and 16 == 0 && overflow,
        mask and 32 != 0 || enabled,
        mask and 64 == 0 && shouldShowTopDivider,
        mask and 128 == 0 && shouldShowCheckBox,
        mask and 256 == 0 && isChecked,
        if (mask and 512 != 0 || testTag == null) "" else testTag
    )

    /** [overflow] under the name the top bar reads. */
    val inOverflow: Boolean get() = overflow

    /** [shouldShowTopDivider], [shouldShowCheckBox] and [isChecked] under the names the top bar reads. */
    val showDivider: Boolean get() = shouldShowTopDivider
    val isSelectable: Boolean get() = shouldShowCheckBox
    val isSelected: Boolean get() = isChecked

    /** The key under which the top bar keeps whether the action's button has the focus. */
    val focusKey: String get() = testTag.ifEmpty { title }
}
