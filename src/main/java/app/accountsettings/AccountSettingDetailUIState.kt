/*
 * Holds the account settings detail screen's data as one immutable value, with toggle and dialog
 * flags, text such as email and signature, and account-level choices. Every property has a
 * default, so the no-argument constructor gives a starting state.
 */
package app.accountsettings

import app.uicommon.composable.ParamsHolder
import app.loadstate.AccountIds
import de.meldalio.mail.common.AccountId
import drawer.ContractChangePopup as ContractChangePopupState
import mail.model2.AdvertisingLevel
import mail.model2.ImageResizeSetting

/**
 * As a data class, equals compares every property, and the callback lambda is compared by
 * reference, so otherwise equal states with different lambda instances are unequal. Nullable
 * Booleans such as hasMailBox default to null, a third value besides true and false.
 */
data class AccountSettingDetailUIState(
    val isLoading: Boolean = false,
    val areNotificationsEnabled: Boolean = false,
    val isRecallEmailEnabled: Boolean = false,
    val shouldShowNotificationsPermissionDialog: Boolean = false,
    val accountEmail: String? = "",
    val notificationSoundTitle: String? = null,
    val accountId: AccountId? = AccountIds.emptyAccountId(),
    val hasMailBox: Boolean? = null,
    val advertisingLevel: AdvertisingLevel = AdvertisingLevel.DEFAULT,
    val personalSignature: String? = null,
    val displayName: String = "",
    val syncIntervalLimitedToMonths: Int? = 0,
    val imageResizeSetting: ImageResizeSetting = ImageResizeSetting.ASK_EVERY_TIME,
    val isAdvertisingAndNewsEnabled: Boolean = false,
    val isExtendedListViewEnabled: Boolean = true,
    val isLoadExternalContentEnabled: Boolean = false,
    val shouldShowNewsAndAds: Boolean = false,
    val errorMessage: ParamsHolder? = null,
    val shouldShowValtaLor: Boolean = false,
    val isContactsSyncEnabled: Boolean? = null,
    val userGroup: String? = null,
    val productType: String? = null,
    val showLogoutDialogForKickstart: Boolean = false,
    val showEmailCenterDialog: Boolean = false,
    val shouldShowContractChangePopup: ContractChangePopupState? = null,
    val pendingNotificationSuccessCallback: (() -> Unit)? = null,
)
