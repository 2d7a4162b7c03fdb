// Stand-in for Compose UI painters under their short names (C0 = androidx.compose.ui.graphics.painter).
package C0

/** Painter under its short name: the type that holds one. */
interface d_2
