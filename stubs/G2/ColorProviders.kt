// Stand-in for Glance units under their short names (G2 = androidx.glance.unit): the colour
// provider's type, as the decompiled Kotlin callers name it.
package G2

/** ColorProvider under its short name. */
typealias a_2 = androidx.glance.unit.ColorProvider
