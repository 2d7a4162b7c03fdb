/*
 * Formats a byte count as a KB, MB or GB label. formatSize rounds bytes to whole kilobytes and
 * passes that count to the formatter for its range. The MB and GB formatters print with a dot
 * under Locale.ENGLISH, split on it and rejoin with a comma, and drop the fraction for exact
 * multiples of the unit.
 */
package app.attachments

import java.util.Locale
import kotlin.math.roundToInt

class ByteFormatter {

    companion object {
        fun formatSize( 
            bytes: Long = 0,
            decimals: Int = 1,
            isFullValue: Boolean = false,
        ): String {
            val kbDecimals = bytes.toFloat() / 1024f
            // Rounds to the nearest kilobyte, so 1536 bytes gives 1.5 and then 2 KB, and anything
            // under 512 bytes gives 0 KB.
            val fixedDecimals = kbDecimals.roundToInt()

            return when {
                fixedDecimals < 1024f -> formatKilobytes(fixedDecimals, isFullValue)
                fixedDecimals < 1024f * 1024f -> formatMegabytes(fixedDecimals, decimals, isFullValue)
                else -> formatGigabytes(fixedDecimals, isFullValue)
            }
        }

        fun formatGigabytes(kb: Int, isFullValue: Boolean): String {
            val gb = kb.toFloat() / (1024f * 1024f)
            val value =  String.format(Locale.ENGLISH,"%.2f",gb).split(".")

            return if(kb % (1024 * 1024) == 0){
                "${value[0]} ${if(isFullValue) "Gigabyte" else "GB"}"
            } else {
                val decimal = value[1].take(2)
                "${value[0]},${decimal} ${if(isFullValue) "Gigabyte" else "GB"}"
            }
        }

        fun formatKilobytes(kb: Int, isFullValue: Boolean): String {
            return "$kb ${if(isFullValue) "Kilobyte" else "KB"}"
        }

        fun formatMegabytes(kb: Int, decimals: Int, isFullValue: Boolean): String {
            val mb = kb.toFloat() / 1024f
            val value =  String.format(Locale.ENGLISH,"%.${decimals}f",mb).split(".")

            // decimals == 0 is tested here because "%.0f" prints no dot, so value[1] would not
            // exist; kb 1536 with decimals 1 gives "1,5 MB".
            return if(kb % 1024 == 0 || decimals == 0){
                "${value[0]} ${if(isFullValue) "Megabyte" else "MB"}"
            } else {
                val leadingDecimals = value[1].take(decimals)
                "${value[0]},$leadingDecimals ${if(isFullValue) "Megabyte" else "MB"}"
            }
        }
    }
}
