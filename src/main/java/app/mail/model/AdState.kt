/*
 * Immutable advertising state with a custom string form.
 */
package app.mail.model

import mail.model2.AdvertisingType

data class AdState(
    val advertisingType: AdvertisingType? = null,
    val refreshing: Boolean = false,
    val displayed: Boolean = false
) {
    /**
     * Labels the output Advertisement and prints the flags as isRefreshing and isDisplayed.
     */
    override fun toString() =
        "Advertisement(" +
            "advertisingType=$advertisingType, " +
            "isRefreshing=$refreshing, " +
            "isDisplayed=$displayed" +
            ")"
}
