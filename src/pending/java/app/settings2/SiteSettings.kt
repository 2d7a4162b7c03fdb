/*
 * Holds per-site browser permission flags plus a three-state mode.
 */
package app.settings2

data class SiteSettings(
    val javaScript: Boolean,
    val images: Boolean,
    val mode: TriState,
    val cookies: Boolean,
    val popups: Boolean,
) {
    /**
     * Fixes mode to TriState.Inherit and popups to true.
     */
    constructor(
        javaScript: Boolean = true,
        images: Boolean = true,
        cookies: Boolean = true,
    ) : this(javaScript, images, TriState.Inherit, cookies, true)
}
