package ui.markdown

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withLink

/**
 * A text with a link at its end: the string of linkStartId as plain text, followed by the string
 * of linkEndId, which opens link.
 */
@Composable
fun createInlineContent(linkStartId: Int, linkEndId: Int, link: LinkAnnotation): AnnotatedString {
    val start = stringResource(linkStartId)
    val end = stringResource(linkEndId)
    return buildAnnotatedString {
        append(start)
        withLink(link) {
            append(end)
        }
    }
}
