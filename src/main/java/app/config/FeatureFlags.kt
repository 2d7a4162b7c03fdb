package app.config

/**
 * Switches for features that are turned on or off in this build.
 */
object FeatureFlags {
    /** Whether token requests carry a DPoP proof. */
    @JvmField
    var dpopEnabled: Boolean = false

    /** Whether the top bar offers the search action. */
    @JvmField
    var searchEnabled: Boolean = true
}
