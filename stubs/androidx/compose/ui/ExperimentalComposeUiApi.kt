// Stand-in for Compose UI (androidx.compose.ui): the opt-in marker of experimental UI APIs.
package androidx.compose.ui

@RequiresOptIn("This API is experimental and is likely to change in the future.")
@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY, AnnotationTarget.TYPEALIAS)
annotation class ExperimentalComposeUiApi
