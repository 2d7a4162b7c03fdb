package text

/**
 * The last part of a delimited text: the folder name at the end of a folder path. A text
 * without the delimiter is returned whole.
 */
fun delimitedPart(text: String, delimiter: String): String = text.substringAfterLast(delimiter)
