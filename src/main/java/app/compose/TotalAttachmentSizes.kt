/*
 * Holds three byte totals, for original, medium and small sizes, and formats each one through
 * ByteFormatter.formatSize.
 */
package app.compose

import app.attachments.ByteFormatter

data class TotalAttachmentSizes(
    val totalOriginalFileSize: Long,
    val totalMediumFileSize: Long,
    val totalSmallFileSize: Long,
) {
    /**
     * showUnit is passed on as isFullValue and defaults to false, as in the other two formatters.
     */
    fun formatOriginalFileSize(showUnit: Boolean = false): String {
        return ByteFormatter.formatSize(totalOriginalFileSize, isFullValue = showUnit)
    }

    fun formatMediumFileSize(showUnit: Boolean = false): String {
        return ByteFormatter.formatSize(totalMediumFileSize, isFullValue = showUnit)
    }

    fun formatSmallFileSize(showUnit: Boolean = false): String {
        return ByteFormatter.formatSize(totalSmallFileSize, isFullValue = showUnit)
    }

    companion object {
        /**
         * All three totals are zero; one shared instance is enough because the fields are
         * read-only.
         */
        val EMPTY = TotalAttachmentSizes(0L, 0L, 0L)
    }
}
