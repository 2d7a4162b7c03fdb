@file:JvmName("RichTextKt")

package text

import Y0.d_2

/** The dialog's description as annotated text: the plain string, with no styles of its own. */
fun String.toRichText(): d_2 = d_2(this)
