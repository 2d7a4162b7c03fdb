package app.network

import android.content.Context
import app.attachments.ConnectivityNetworkMonitor
import app.attachments.WorkerAvailability
import kotlinx.coroutines.flow.Flow

/** Whether the device has an internet connection right now. */
fun currentConnectivity(context: Context): WorkerAvailability =
    ConnectivityNetworkMonitor(context).getConnectionState()

/** The device's connectivity as it changes, starting with the current state. */
fun observeConnectivity(context: Context): Flow<WorkerAvailability> =
    ConnectivityNetworkMonitor(context).networkStatus
