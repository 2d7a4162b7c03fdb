package app.mail.detail

import panel.PanelController
import panel.PanelState
import H.A_2
import H.x_2
import Y0.D_2
import Y0.d_2
import Z.N0_2
import app.mail.list2.MailDetailActiveMail
import app.mail.model.MailDetailUiModel
import app.mail.model.MessageAddressUiModel
import app.mail.model.UiModel
import androidx.compose.runtime.Composable
import e0.k0_2
import androidx.compose.runtime.MutableState
import mail.uicommon.resources.AppColors

fun getIndex(state: k0_2): Int = state.h();

fun noopString(text: String) = Unit;

// One styled entry per address: optional "name <", the colored email, a closing ">" and a separating comma.
fun formatTypeArguments(list: List<MessageAddressUiModel>, highlighted: Boolean) = list.mapIndexed { i, address ->
    val builder = d_2.a_2()
    // This is the same test as the closing ">" below, so the angle brackets always come as a pair.
    // A name that is blank or equal to the email is left out.
    if (address.name.isNonBlankAndDifferent(address.email)) builder.j("${address.name} <")
    // The returned index must be passed back right after the email, so only the email gets the
    // normal or highlighted color.
    val styleIndex = builder.q(D_2(color = if (!highlighted) AppColors.emailColor() else AppColors.highlightedEmailColor()))
    try {
        builder.j(address.email)
    } finally {
        // In finally so the index taken above is handed back even if appending the email throws.
        builder.m(styleIndex)
    }
    if (address.name.isNonBlankAndDifferent(address.email)) builder.j(">")
    // The comma goes only between entries. For three addresses, the first two get one and the last
    // gets none.
    if (i < list.size - 1) builder.j(",")
    // Each address gets its own builder, so the list has one styled entry per address, in input
    // order.
    builder.r()
};

fun setIndex(state: k0_2, i: Int) = state.k(i);

fun noopUnit() = Unit;

fun getState(state: MutableState<Boolean>): Boolean = state.value;

fun buildLazyRow(
    list: List<UiModel.MailUiModel>,
    isEnabled: Boolean,
    detail: MailDetailActiveMail,
    isExpanded: Boolean,
    isVisible: Boolean,
    isLoading: Boolean,
    snackbar: N0_2,
    onResize: Function3<Float, String, String, Unit>,
    onLinkClick: Function1<String, Unit>,
    onCopy: Function1<String, Unit>,
    onDismiss: Function0<Unit>,
    onExpandChange: Function1<Boolean, Unit>,
    onToggle: Function1<Boolean, Unit>,
    isSelected: Boolean,
    onNext: Function0<Unit>,
    onPrevious: Function0<Unit>,
    state: MutableState<Boolean>,
    lazyRow: x_2
) = lazyRow.d(
    list.size,
    { index -> itemContent(index, list[index]) },
    { index -> null },
    { index ->
        renderMailItem(
            list[index],
            isEnabled,
            detail,
            isExpanded,
            isVisible,
            isLoading,
            snackbar,
            onResize,
            onLinkClick,
            onCopy,
            onDismiss,
            onExpandChange,
            onToggle,
            isSelected,
            onNext,
            onPrevious,
            state
        )
    }
);

fun noopUnit2() = Unit;

fun setState(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
};

fun itemContent(i: Int, item: UiModel.MailUiModel) = item.id;

fun onOpenClick(controller: PanelController) = controller.stateChangeHandler().invoke(PanelState.Open);

fun resetState(state: MutableState<Boolean>) = setState(state, false);

@Composable
fun renderContent(
    pager: A_2,
    onLinkClick: Function1<String, Unit>,
    list: List<UiModel.MailUiModel>,
    detail: MailDetailActiveMail,
    isEnabled: Boolean,
    isExpanded: Boolean,
    isVisible: Boolean,
    onResize: Function3<Float, String, String, Unit>,
    onCopy: Function1<String, Unit>,
    snackbar: N0_2,
    onExpandChange: Function1<Boolean, Unit>,
    onDismiss: Function0<Unit>,
    onToggle: Function1<Boolean, Unit>,
    onShare: Function1<String, Unit>,
    isSelected: Boolean,
    onNext: Function0<Unit>,
    onPrevious: Function0<Unit>,
    isLoading: Boolean
) = renderMailPager(
    pager,
    onLinkClick,
    list,
    detail,
    isEnabled,
    isExpanded,
    isVisible,
    onResize,
    onCopy,
    snackbar,
    onExpandChange,
    onDismiss,
    onToggle,
    onShare,
    isSelected,
    onNext,
    onPrevious,
    isLoading
);

fun invokeWith(callback: Function1<String, Unit>, text: String) {
    callback.invoke(text)
};

@Composable
fun renderSenderDetails(
    detail: MailDetailUiModel,
    isExpanded: Boolean,
    isWide: Boolean,
    snackbar: N0_2
) = displaySenderDetails(detail, isExpanded, isWide, snackbar);
