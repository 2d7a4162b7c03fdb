/*
 * Renders the account-termination notice as a full-screen dialog whose text, buttons and icons
 * depend on how far the account is into termination, and routes each button to the view model or
 * to navigation callbacks. ContractChangeScreen collects the view model's UI state and picks one
 * of two wrapper composables by termination state. It separately shows a logout confirmation
 * dialog while a state flag asks for it. Each wrapper fills a format string with the account
 * email, bolds and links substrings by finding them in that formatted text, and hands the result
 * to the shared private dialog. That dialog either stacks its two buttons at full width or hands
 * them to a custom measure policy that lays them out in a row or a column.
 */
@file:JvmName("ContractChangeScreenKt")

package contract.compose

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.semantics.traversalIndex
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.contract.ContractChangeViewModel
import app.loadstate.LoadResult
import app.resources.R
import app.uicommon.composable.MessageDialog
import app.uicommon.composable.PrimaryButton
import app.uicommon.composable.SecondaryButton
import app.uicommon.composable.SinglePaneLayout
import app.ui.modifiers.clickableWithSpace
import app.ui.modifiers.scaledSize
import kotlin.math.max
import mail.model2.AccountTerminationState
import mail.uicommon.resources.focusColorDark
import mail.uicommon.resources.focusColorLight
import mail.uicommon.resources.getDialogTitleTextStyle
import mail.uicommon.resources.iconColorDark
import mail.uicommon.resources.iconColorLight
import mail.uicommon.resources.isDarkThemeEnabled
import mail.uicommon.resources.LinkColorDark as linkColorDark
import mail.uicommon.resources.LinkColorLight as linkColorLight

/**
 * Called from the dialog Surface's semantics block. It sets a fixed test tag and exposes test tags
 * as resource IDs, so UI automation outside Compose can find the dialog.
 */
private fun applyDialogSemantics(semantics: SemanticsPropertyReceiver) {
    semantics[SemanticsProperties.TestTag] = "telekom_dialog"
    semantics.testTagsAsResourceId = true
}

/**
 * Wrapper for the 0–150 day state. isStacked = false here only selects the 0–150 day dismiss
 * label. The close button and icon are hidden, and onCloseClick keeps its empty default.
 */
@Composable
fun ContractChangeDialogBetween0And150Days(
    accountEmail: String,
    onPositiveButtonClick: () -> Unit,
    onNegativeButtonClick: () -> Unit,
    isDisabled: Boolean,
    isHighlighted: Boolean,
) {
    val text = buildAnnotatedString {
        // The resource is a format string filled with accountEmail. Every highlight and link range
        // below is an offset into this formatted result, so exactly this string must be appended
        // first.
        val formattedString = String.format(stringResource(R.string.contract_change_0_150_days_text), accountEmail)
        append(formattedString)
        // Each highlight resource is looked up as a literal substring of formattedString, and its
        // first occurrence gets a bold span.
        AddBoldStyle(this, formattedString, R.string.contract_change_0_150_days_highlight_1)
        AddBoldStyle(this, formattedString, R.string.contract_change_0_150_days_highlight_2)
        AddBoldStyle(this, formattedString, R.string.contract_change_0_150_days_highlight_3)
        AddBoldStyle(this, formattedString, R.string.contract_change_0_150_days_highlight_4)
        AddBoldStyle(this, formattedString, R.string.contract_change_0_150_days_highlight_5)
        // The link label is located the same way as the highlights, and its range gets a URL
        // annotation on top of any bold spans.
        AddLink(
            this,
            formattedString,
            "https://www.mail-provider.example/help/email-address-after-termination",
            R.string.contract_change_0_150_days_link
        )
        // Bolds the email where the format substituted it, using the first match of the raw email
        // in the text.
        AddBoldStyle(this, formattedString, accountEmail)
    }

    ContractChangeDialog(
        onConfirmClick = onPositiveButtonClick,
        onDismissClick = onNegativeButtonClick,
        text = text,
        isStacked = false,
        showIcon = false,
        showLogo = false,
        isDisabled = isDisabled,
        isHighlighted = isHighlighted
    )
}

/**
 * Wrapper for the 151–180 day state. isStacked = true selects the other dismiss label. showLogo
 * adds a close button wired to onCloseButtonClick, and showIcon adds the contract icon above the
 * title.
 */
@Composable
fun ContractChangeDialogBetween151And180Days(
    accountEmail: String,
    onPositiveButtonClick: () -> Unit,
    onNegativeButtonClick: () -> Unit,
    onCloseButtonClick: () -> Unit,
    isDisabled: Boolean,
    isHighlighted: Boolean,
) {
    val text = buildAnnotatedString {
        val formattedString = String.format(stringResource(R.string.contract_change_151_180_days_text), accountEmail)
        append(formattedString)
        AddBoldStyle(this, formattedString, R.string.contract_change_151_180_days_highlight_1)
        AddBoldStyle(this, formattedString, R.string.contract_change_151_180_days_highlight_2)
        AddLink(
            this,
            formattedString,
            "https://www.mail-provider.example/help/email-address-after-termination",
            R.string.contract_change_151_180_days_link
        )
        AddBoldStyle(this, formattedString, accountEmail)
    }

    ContractChangeDialog(
        onConfirmClick = onPositiveButtonClick,
        onDismissClick = onNegativeButtonClick,
        onCloseClick = onCloseButtonClick,
        text = text,
        isStacked = true,
        showIcon = true,
        showLogo = true,
        isDisabled = isDisabled,
        isHighlighted = isHighlighted
    )
}
/**
 * Maps view-model state to one of the two dialogs. canDismiss is passed as isDisabled and
 * canConfirm as isHighlighted. When both are true, the dialog narrows and uses DialogButtonRow for
 * its buttons.
 */
@Composable
fun ContractChangeScreen(
    contractChangeViewModel: ContractChangeViewModel,
    canDismiss: Boolean,
    canConfirm: Boolean,
    onNavigateToHome: () -> Unit,
    onNavigateToManageAccounts: () -> Unit,
    onOpenUrlInBrowser: (uri: Uri) -> Unit,
) {
    // collectAsState recomposes this screen on every uiState emission, which switches dialogs or
    // toggles the logout dialog.
    val uiState by contractChangeViewModel.uiState.collectAsState()
    SinglePaneLayout(Alignment.CenterHorizontally, {}) {
        when (uiState.accountTerminationState) {
            // The NO state renders nothing inside the layout. The logout dialog below can still
            // appear, because it depends only on showLogoutDialogForKickstart.
            AccountTerminationState.NO -> Unit
            // Confirm does not act directly: it raises the logout-dialog flag through the view
            // model. Dismiss records activity before navigating home.
            AccountTerminationState.YES_BETWEEN_0_AND_150_DAYS -> ContractChangeDialogBetween0And150Days(
                accountEmail = uiState.accountEmail,
                onPositiveButtonClick = { contractChangeViewModel.setShowLogoutDialog(true) },
                onNegativeButtonClick = {
                    contractChangeViewModel.recordActivity()
                    onNavigateToHome()
                },
                isDisabled = canDismiss,
                isHighlighted = canConfirm
            )
            // In this state, dismiss calls kickstart. The close button is the path that records
            // activity and navigates to account management.
            AccountTerminationState.YES_BETWEEN_151_AND_180_DAYS -> ContractChangeDialogBetween151And180Days(
                accountEmail = uiState.accountEmail,
                onPositiveButtonClick = { contractChangeViewModel.setShowLogoutDialog(true) },
                onNegativeButtonClick = { contractChangeViewModel.kickstart() },
                onCloseButtonClick = {
                    contractChangeViewModel.recordActivity()
                    onNavigateToManageAccounts()
                },
                isDisabled = canDismiss,
                isHighlighted = canConfirm
            )
        }
    }
    // Shown on top of the layout while the flag is set. Both buttons clear the flag first, so the
    // dialog disappears on the next state emission.
    if (uiState.showLogoutDialogForKickstart) {
        // The positive path runs in this order: clear the flag, record activity, navigate home,
        // then call openSession. Its callback treats the result as LoadResult.Success whose data
        // is a Uri and opens that Uri in the browser.
        MessageDialog(
            title = stringResource(R.string.logout_dialog_title),
            text = stringResource(R.string.logout_dialog_text),
            positiveButtonText = stringResource(R.string.logout_dialog_positive),
            negativeButtonText = stringResource(R.string.logout_dialog_negative),
            onPositiveButtonClick = { _ ->
                contractChangeViewModel.setShowLogoutDialog(false)
                contractChangeViewModel.recordActivity()
                onNavigateToHome()
                contractChangeViewModel.openSession { onOpenUrlInBrowser((it as LoadResult.Success<*>).data as Uri) }
            },
            onNegativeButtonClick = { _ ->
                contractChangeViewModel.setShowLogoutDialog(false)
            },
        )
    }
}
/**
 * Shared layout: a scrollable body that takes the height left over, with the buttons below it.
 * isDisabled chooses between a full-width vertical button pair and DialogButtonRow, and it also
 * enlarges the top and bottom spacing.
 */
@Composable
private fun ContractChangeDialog(
    onConfirmClick: () -> Unit,
    onDismissClick: () -> Unit,
    onCloseClick: () -> Unit = {},
    text: AnnotatedString,
    isStacked: Boolean,
    showIcon: Boolean,
    showLogo: Boolean,
    isDisabled: Boolean,
    isHighlighted: Boolean,
) {
    val dialogTitle = stringResource(R.string.contract_change_dialog_title)
    // goBackText reads the same resource as the title. It is used only as the title's content
    // description.
    val goBackText = stringResource(R.string.contract_change_dialog_title)
    // isStacked is read only here, to choose the dismiss button label.
    val logoutText = stringResource(
        if (isStacked) R.string.contract_change_dismiss_151_180_days else R.string.contract_change_dismiss_0_150_days
    )
    // cancelText labels the primary confirm button in both button layouts.
    val cancelText = stringResource(R.string.contract_change_confirm)

    Surface(
        modifier = Modifier
            .semantics { applyDialogSemantics(this) }
            .windowInsetsPadding(WindowInsets.safeDrawing),
        color = MaterialTheme.colorScheme.background,
    ) {
        // The outer column is 0.6 of the available width only when isDisabled and isHighlighted
        // are both true; otherwise it is full width. For example, 1000 px available gives a 600 px
        // column.
        Column(
            modifier = Modifier
                .padding(start = 16.dp, end = 16.dp, bottom = 32.dp)
                .fillMaxWidth(if (isDisabled && isHighlighted) 0.6f else 1f)
                .background(MaterialTheme.colorScheme.background)
        ) {
            // weight(1f) gives this body all the height not used by the buttons, so the buttons
            // stay at the bottom while long text scrolls. The traversal group scopes the negative
            // traversal indices below to this body.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
                    .semantics { isTraversalGroup = true }
            ) {
                // The top gap is 80 dp in the isDisabled layout and 16 dp otherwise.
                Spacer(modifier = Modifier.padding(top = if (isDisabled) 80.dp else 16.dp))

                if (showLogo) {
                    val closeDescription = stringResource(R.string.close)
                    // Focus and hover are tracked in local state so the button's container turns
                    // focusColor when either is active, and light gray otherwise.
                    var isFocused by remember { mutableStateOf(false) }
                    val interactionSource = remember { MutableInteractionSource() }
                    var isHovered by remember { mutableStateOf(false) }
                    val focusColor = if (!isDarkThemeEnabled()) focusColorLight else focusColorDark
                    // Collects hover interactions from the same source that is passed to
                    // IconButton. The effect is keyed on the remembered source, so it starts once
                    // and is cancelled when the logo branch leaves composition.
                    LaunchedEffect(interactionSource) {
                        interactionSource.interactions.collect { interaction ->
                            when (interaction) {
                                is HoverInteraction.Enter -> isHovered = true
                                is HoverInteraction.Exit -> isHovered = false
                            }
                        }
                    }

                    // Close is wired both through onClick and through clickableWithSpace; both
                    // call onCloseClick.
                    IconButton(
                        onClick = { onCloseClick() },
                        modifier = Modifier
                            .align(Alignment.End)
                            .onFocusChanged { focusState -> isFocused = focusState.isFocused }
                            .semantics {
                                // Traversal indices -3, -2 and -1 on the close button, title and
                                // body make screen readers visit them in that order, ahead of
                                // siblings left at the default index.
                                traversalIndex = -3f
                                contentDescription = closeDescription
                            }
                            .clickableWithSpace { onCloseClick() },
                        colors = IconButtonDefaults.iconButtonColors(
                            containerColor = if (!isFocused && !isHovered) Color.LightGray else focusColor,
                            contentColor = MaterialTheme.colorScheme.onBackground,
                        ),
                        interactionSource = interactionSource,
                    ) {
                        // The icon has no description of its own because the button's semantics
                        // carry closeDescription.
                        Icon(
                            painter = painterResource(R.drawable.ic_close),
                            contentDescription = null,
                            modifier = Modifier
                                .scaledSize(24.dp)
                                .indication(interactionSource, null)
                        )
                    }
                }

                if (showIcon) {
                    // Decorative icon, so its content description is null. The tint follows the
                    // dark-theme check, like the link and focus colors.
                    Icon(
                        painter = painterResource(R.drawable.ic_contract_change),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(bottom = 16.dp)
                            .width(48.dp)
                            .height(48.dp)
                            .align(Alignment.CenterHorizontally),
                        tint = if (!isDarkThemeEnabled()) iconColorLight else iconColorDark
                    )
                }

                Text(
                    text = dialogTitle,
                    modifier = Modifier
                        .testTag("telekom_dialog_title")
                        .semantics {
                            // Announces goBackText when it is non-empty and dialogTitle otherwise,
                            // and marks the node as a heading for screen-reader navigation.
                            contentDescription = if (goBackText.isEmpty()) dialogTitle else goBackText
                            heading()
                            traversalIndex = -2f
                        }
                        .fillMaxWidth(),
                    style = getDialogTitleTextStyle().copy(fontSize = 24.sp, lineHeight = 33.sp),
                    textAlign = TextAlign.Center
                )

                // mergeDescendants makes the whole annotated text one accessibility node. The
                // bottom gap grows to 60 dp in the isDisabled layout.
                Box(
                    modifier = Modifier
                        .padding(top = 24.dp, bottom = if (isDisabled) 60.dp else 24.dp)
                        .semantics(mergeDescendants = true) { traversalIndex = -1f }
                ) {
                    Text(
                        text = text,
                        fontSize = 16.sp,
                        fontWeight = FontWeight(400),
                        lineHeight = 18.sp
                    )
                }
            }

            // Non-disabled layout: the full-width confirm button sits above the full-width dismiss
            // button, separated by a 10 dp spacer.
            if (!isDisabled) {
                PrimaryButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .testTag("telekom_dialog_confirm_button")
                        .clickableWithSpace { onConfirmClick() },
                    onClick = { onConfirmClick() },
                    text = cancelText,
                    textTestTag = "telekom_dialog_confirm_text"
                )
                Spacer(modifier = Modifier.padding(10.dp))
                SecondaryButton(
                    modifier = Modifier.fillMaxWidth().testTag("telekom_dialog_dismiss_button"),
                    onClick = { onDismissClick() },
                    text = logoutText,
                    textTestTag = "telekom_dialog_dismiss_text"
                )
            }

            // Dismiss is declared before confirm. The measure policy places children in reverse,
            // so confirm ends up rightmost in a row or on top when stacked.
            if (isDisabled) {
                DialogButtonRow {
                    SecondaryButton(
                        modifier = Modifier.testTag("telekom_dialog_dismiss_button"),
                        onClick = { onDismissClick() },
                        text = logoutText,
                        textTestTag = "telekom_dialog_dismiss_text"
                    )
                    PrimaryButton(
                        modifier = Modifier
                            .testTag("telekom_dialog_confirm_button")
                            .clickableWithSpace { onConfirmClick() },
                        onClick = { onConfirmClick() },
                        text = cancelText,
                        textTestTag = "telekom_dialog_confirm_text"
                    )
                }
            }
        }
    }
}
/**
 * Resolves the resource string and bolds its first occurrence in text. The range comes from
 * getStartAndEndIndex.
 */
@Composable
private fun AddBoldStyle(builder: AnnotatedString.Builder, text: String, indexOf: Int) {
    val positions = getStartAndEndIndex(stringResource(indexOf), text)
    builder.addStyle(
        SpanStyle(fontWeight = FontWeight.Bold),
        positions.first,
        positions.second
    )
}

/**
 * Overload that takes the substring directly; it is used for the account email, which is not a
 * resource.
 */
@Composable
private fun AddBoldStyle(builder: AnnotatedString.Builder, parent: String, child: String) {
    val positions = getStartAndEndIndex(child, parent)
    builder.addStyle(
        SpanStyle(fontWeight = FontWeight.Bold),
        positions.first,
        positions.second
    )
}

/**
 * Adds a URL annotation over the first occurrence of the resource string. The link is underlined,
 * colored by theme, and gets a gray background when focused.
 */
@Composable
private fun AddLink(builder: AnnotatedString.Builder, text: String, url: String, indexOf: Int) {
    val positions = getStartAndEndIndex(stringResource(indexOf), text)
    builder.addLink(
        LinkAnnotation.Url(
            url,
            TextLinkStyles(
                style = SpanStyle(
                    color = if (!isDarkThemeEnabled()) linkColorLight else linkColorDark,
                    textDecoration = TextDecoration.Underline
                ),
                focusedStyle = SpanStyle(background = Color.Gray)
            )
        ),
        positions.first,
        positions.second
    )
}

/**
 * The first argument is the substring to find and the second is the text searched. The result is
 * its start and exclusive end. For example, "abc" in "xxabcx" gives (2, 5). If the substring is
 * absent, start is -1 and end is its length minus one.
 */
@Composable
private fun getStartAndEndIndex(longText: String, shortText: String): Pair<Int, Int> {
    val startIndex = shortText.indexOf(longText)
    val lastIndex = longText.length + startIndex
    return Pair(startIndex, lastIndex)
}
/**
 * margin becomes the vertical gap between stacked children, and noWrappingMargin becomes the
 * horizontal gap between children in a row. Both are converted from dp to whole pixels with the
 * current density.
 */
@Composable
private fun DialogButtonRow(
    modifier: Modifier = Modifier,
    margin: Int = 10,
    noWrappingMargin: Int = 15,
    content: @Composable () -> Unit
) {
    val measurePolicy = flowLayoutMeasurePolicy(
        with(LocalDensity.current) { margin.dp.toPx() }.toInt(),
        with(LocalDensity.current) { noWrappingMargin.dp.toPx() }.toInt()
    )
    // Starts true, so the first pass does not fill the width. Once the positioned width exceeds 66
    // dp, the flag flips to false and the next composition adds fillMaxWidth.
    var isWrappingMandatory by remember { mutableStateOf(true) }

    val widthThresholdPx = with(LocalDensity.current) { 66.dp.toPx() }
    // onGloballyPositioned runs after each layout. Writing state here triggers recomposition, so
    // the fill modifier can take effect one frame later.
    val positionedModifier = modifier.onGloballyPositioned { coordinates ->
        isWrappingMandatory = coordinates.size.width <= widthThresholdPx
    }

    val currentModifier = if (!isWrappingMandatory) {
        positionedModifier.fillMaxWidth()
    } else {
        positionedModifier
    }

    Layout(content = content, modifier = currentModifier, measurePolicy = measurePolicy)
}

// Places the children right-aligned in one row when they all fit, otherwise stacks them vertically.
@Composable
private fun flowLayoutMeasurePolicy(verticalSpacing: Int, horizontalSpacing: Int): MeasurePolicy =
    remember(horizontalSpacing, verticalSpacing) {
        // The policy is remembered per spacing pair, so it is rebuilt only when a density or
        // margin change alters the pixel values.
        MeasurePolicy { measurables, constraints ->
            val placeables = measurables.map { it.measure(constraints) }
            val positions = mutableMapOf<Placeable, IntOffset>()
            var totalWidth = 0
            for (placeable in placeables) {
                totalWidth += placeable.width
            }
            // The children fit in a row when the sum of their widths plus one gap between each
            // neighbour is strictly below maxWidth. For example, widths 120 and 150 with spacing
            // 15 and maxWidth 300 give 285 < 300, so they share one row.
            val fitsInRow = totalWidth + (placeables.size - 1) * horizontalSpacing < constraints.maxWidth
            var remainingWidth = constraints.maxWidth
            var layoutHeight = 0
            var y = 0
            var rowHeight = 0
            // Iterating in reverse places the last child first: at the right edge of a row, or at
            // the top of a stack.
            for (placeable in placeables.reversed()) {
                if (!fitsInRow) {
                    positions[placeable] = IntOffset(0, y)
                    layoutHeight = placeable.height + verticalSpacing + y
                    y = layoutHeight
                    continue
                }
                // When the remaining width minus the child width plus the spacing would be
                // negative, the layout starts a new row at full width, below the tallest child of
                // the previous row.
                if (remainingWidth - placeable.width + horizontalSpacing < 0) {
                    remainingWidth = constraints.maxWidth
                    y += rowHeight
                    rowHeight = 0
                }
                // Right-aligned placement. Continuing the example with maxWidth 300: a 150 px
                // confirm button gets x 150 and leaves 135, then a 120 px dismiss button gets x
                // 15.
                val x = remainingWidth - placeable.width
                positions[placeable] = IntOffset(x, y)
                remainingWidth = x - horizontalSpacing
                // layoutHeight moves only when a child makes the row taller, to the row's bottom
                // plus one vertical gap.
                if (rowHeight < placeable.height) {
                    rowHeight = placeable.height
                    layoutHeight = y + rowHeight + verticalSpacing
                }
            }
            // Drops the trailing gap. max(0, …) keeps the height non-negative when there are no
            // children, because layoutHeight stays 0 in that case. The layout always takes the
            // full maxWidth.
            val height = layoutHeight - verticalSpacing
            layout(constraints.maxWidth, max(0, height)) {
                // mutableMapOf preserves insertion order, so children are placed in the same
                // reversed order in which their positions were computed.
                for ((placeable, position) in positions) {
                    placeable.place(position)
                }
            }
        }
    }
