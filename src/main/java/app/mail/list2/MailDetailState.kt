/*
 * Holds the mail detail view's UI state: loading flag, folder path, selected mail id and model,
 * active pager position with its change time, a pending read-receipt confirmation and display
 * toggles. Every method returns a modified copy, so callers must use the result.
 */
package app.mail.list2

import pager.MailPagerState
import logging.Logger
import app.mail.model.ConfirmationSingleMail
import app.mail.model.MailDetailUiModel
import app.mail.model.UiModel.MailUiModel
import java.util.Date

data class MailDetailState(
    val isLoading: Boolean,
    val folderPath: String,
    val mailId: String? = null,
    val activeMail: MailDetailActiveMail = MailDetailActiveMail(),
    val currentMail: MailUiModel? = null,
    val readReceiptConfirmation: ConfirmationSingleMail? = null,
    val scrollState: MailPagerState? = null,
    val debugMailRendering: Boolean = false,
    val showReadMailUrlBottomSheet: Boolean = false,
    val displayInLightDesignEnabled: Boolean = false
) {
    /**
     * Clears mailId and currentMail together with setting isLoading, so no earlier mail stays in
     * the state while loading runs.
     */
    fun startLoading(): MailDetailState {
        return copy(
            isLoading = true,
            mailId = null,
            currentMail = null,
        )
    }

    fun stopLoading(): MailDetailState {
        return copy(
            isLoading = false,
        )
    }

    /**
     * mailId becomes null when mail is null; currentMail is left unchanged here, unlike in
     * selectMail.
     */
    fun setLoadingFromMail(mail: MailUiModel?, isLoading: Boolean): MailDetailState {
        return copy(
            isLoading = isLoading,
            mailId = mail?.id,
        )
    }

    /**
     * Only the mail's id is kept for the pending confirmation.
     */
    fun setReadReceiptFromMail(mail: MailDetailUiModel): MailDetailState {
        return copy(
            readReceiptConfirmation = ConfirmationSingleMail(mail.id),
        )
    }

    fun clearReadReceiptConfirmation(): MailDetailState {
        return copy(
            readReceiptConfirmation = null,
        )
    }

    fun hideReadMailUrlBottomSheet(): MailDetailState {
        return copy(
            showReadMailUrlBottomSheet = false,
        )
    }

    fun setDebugMailRendering(enabled: Boolean): MailDetailState {
        return copy(
            debugMailRendering = enabled,
        )
    }

    fun setCurrentMail(mail: MailUiModel): MailDetailState {
        return copy(
            currentMail = mail
        )
    }

    fun clearCurrentMail(): MailDetailState {
        return copy(
            currentMail = null
        )
    }

    /**
     * changedAtTime is stamped with Date().time, the current time in epoch milliseconds, so
     * selecting the same index again still gives a different activeMail. The default index of -1
     * matches MailDetailActiveMail's default.
     */
    fun selectMail(mail: MailUiModel?, pagerItemIndex: Int = -1): MailDetailState {
        Logger.trace.tag("mailbox").info("Set selected mail: ${mail?.id} at index $pagerItemIndex")
        return copy(
            mailId = mail?.id,
            activeMail = activeMail.copy(
                index = pagerItemIndex,
                changedAtTime = Date().time
            ),
            currentMail = mail
        )
    }

    fun showReadMailUrlBottomSheet(): MailDetailState {
        return copy(
            showReadMailUrlBottomSheet = true,
        )
    }
}
