/*
 * Holds the preference screen's state: chosen resize setting, a navigate-back flag and an optional
 * error message.
 */
package imageresize

import mail.model2.ImageResizeSetting
import app.uicommon.composable.ParamsHolder

data class ImageResizePreferenceUIState(
    val selectedImageResizeSetting: ImageResizeSetting = ImageResizeSetting.ASK_EVERY_TIME,
    val shouldNavigateBack: Boolean = false,
    val errorMessage: ParamsHolder? = null,
)
