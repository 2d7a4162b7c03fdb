/*
 * Holds an optional mod sequence and timestamp, plus the lists of changed and deleted identifiers.
 */
package de.meldalio.mail.spica.model

data class ResyncChanges(
    val highestModSeq: Int?,
    val timestamp: Long?,
    val changed: List<String>,
    val deleted: List<String>,
)
