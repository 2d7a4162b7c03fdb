// Stand-in for the Compose runtime (androidx.compose.runtime.internal): the stability that the
// Compose compiler plugin infers for a class.
package androidx.compose.runtime.internal

@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS)
annotation class StabilityInferred(val parameters: Int)
