/*
 * Parsed root of the pages config, holding its pages in order.
 */
package de.meldalio.mail.ui.mail.syneren.model

data class SyneRenConfig (
    val pages: List<SyneRenPage>
)
