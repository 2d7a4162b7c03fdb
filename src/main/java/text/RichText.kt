@file:JvmName("RichTextKt")

package text

import androidx.compose.ui.text.AnnotatedString

/** The dialog's description as annotated text: the plain string, with no styles of its own. */
fun String.toRichText(): AnnotatedString = AnnotatedString(this)
