package app.settings

/**
 * Whether a trusted sender's logo and seal are shown in the mail detail.
 */
enum class SenderBrandingSetting {
    Enabled,
    Disabled,
}
