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

    /** Whether [route] is the destination's own route. */
    fun isCurrent(route: String): Boolean = destination?.route == route

    /**
     * Whether the destination is [route], opened with each of [args]: a null value in [args]
     * matches nothing.
     */
    fun matches(route: String, args: Map<String, Any?>): Boolean =
        isCurrent(route) && args.all { (key, value) ->
            value != null && value.toString() == arguments?.get(key)?.toString()
        }
}
