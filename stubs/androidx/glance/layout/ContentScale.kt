// Stand-in for Glance (androidx.glance.layout): how an image fills its place in a widget.
package androidx.glance.layout

/** How an image is scaled into its bounds. */
class ContentScale private constructor(private val name: String) {
    override fun toString() = name

    companion object {
        val Crop = ContentScale("Crop")
        val Fit = ContentScale("Fit")
        val FillBounds = ContentScale("FillBounds")
    }
}
