/*
 * Cleanup for a DisposableEffect: when the effect leaves composition or restarts, the banner ad is
 * destroyed and, unless isActive was true, the optional active flag is set to false.
 */
package app.mail.list

import com.melsalix.adIntegration.AdFormats.MelsalixBannerAd

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

class BannerDisposable(
    private val bannerAd: MutableState<MelsalixBannerAd>,
    private val isActive: Boolean,
    private val activeState: MutableState<Boolean>?
) : DisposableEffectResult {

    override fun dispose() {
        bannerAd.value.destroy()
        if (!isActive) {
            activeState?.value = false
        }
    }
}
