@file:JvmName("ImageItemDefaults")

package tokens

import androidx.compose.material3.RippleConfiguration

/**
 * The ripple configuration that an image attachment's tile provides to its content: none, so a tap
 * on the picture shows no ripple over it.
 */
val providedValue: RippleConfiguration? = null
