package compat

import android.window.BackEvent
import androidx.annotation.RequiresApi

/**
 * Compat form of [BackEvent].
 *
 * @property touchX X position of the touch point of this event.
 * @property touchY Y position of the touch point of this event.
 * @property progress How far the back gesture has progressed.
 * @property swipeEdge The edge from which the back gesture started.
 */
class BackEventCompat(
    val touchX: Float,
    val touchY: Float,
    val progress: Float,
    val swipeEdge: Int
) {

    /**
     * BackEvent exists only from API 34; older versions use the primary constructor.
     */
    @RequiresApi(34)
    constructor(backEvent: BackEvent) :
        this(
            BackEventHelper.touchX(backEvent),
            BackEventHelper.touchY(backEvent),
            BackEventHelper.progress(backEvent),
            BackEventHelper.swipeEdge(backEvent)
        )

    override fun toString(): String =
        "BackEventCompat{" +
            "touchX=" + touchX +
            ", touchY=" + touchY +
            ", progress=" + progress +
            ", swipeEdge=" + swipeEdge + "" +
            "}"

    /**
     * An empty companion still lets extension functions be declared on it.
     */
    companion object
}
