package app.navigation.destination

import android.os.Bundle
import androidx.navigation.NavDestination

/** A back stack destination together with the arguments it was opened with; either may be absent. */
data class DestinationWithArgs(
    val destination: NavDestination?,
    val arguments: Bundle?
)
