package de.meldalio.mail.ui.mail.syneren.model

/**
 * These start as asset URIs and SyneRenManager replaces them with absolute paths.
 */
data class SyneRenImages (
    val light: String,
    val dark: String
)
