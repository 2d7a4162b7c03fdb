/*
 * Holds one donut-chart slice: its amount, color, labels, and an optional information balloon with
 * its click handler.
 */
package app.uicommon.composable

import androidx.compose.ui.graphics.Color

data class DonutChartData(
    val amount: Float,
    @get:JvmName("getColor") val color: Color,
    val title: String,
    val accessibilityTitle: String,
    val showInformationBalloon: Boolean = false,
    val onInformationBalloonClick: () -> Unit = {},
)
