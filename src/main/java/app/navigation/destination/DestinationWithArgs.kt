package app.navigation.destination

import android.os.Bundle
import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hierarchy

/** A back stack destination together with the arguments it was opened with; either may be absent. */
data class DestinationWithArgs(
    val destination: NavDestination?,
    val arguments: Bundle?
) {
    /** Whether [route] is the destination's own route or that of a graph holding it. */
    fun contains(route: String): Boolean = destination?.hierarchy?.any { it.route == route } == true
}
