package app.util

import android.content.Context
import app.network.NetworkState
import app.network.currentConnectivity
import app.attachments.WorkerAvailability

/** Whether the device has an internet connection at the moment of the call. */
fun getNetworkState(context: Context): NetworkState =
    if (currentConnectivity(context) == WorkerAvailability.Available) NetworkState.Connected else NetworkState.Disconnected
