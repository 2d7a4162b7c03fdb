// Stand-in for the Compose runtime (androidx.compose.runtime): the version the Compose compiler
// plugin checks for on the class path.
package androidx.compose.runtime

object ComposeVersion {
    const val version: Int = 12000
}
