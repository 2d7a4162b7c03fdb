/*
 * Reports whether the device's active network has internet capability, both as a one-off check and
 * as a flow of changes. The flow registers a default-network callback, emits the current state
 * straight away, then forwards each onAvailable or onLost as Available or Unavailable until
 * collection ends, when the callback is unregistered.
 */
package app.attachments

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow

class ConnectivityNetworkMonitor(
    val context: Context,
) : NetworkStatus {

    /**
     * The getter builds a new flow on each access, so each collector registers and later
     * unregisters its own callback.
     */
    val networkStatus get() = callbackFlow {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        val callback = createNetworkCallback { status ->
            trySend(status)
        }

        connectivityManager.registerDefaultNetworkCallback(callback)
        // Sent after registering so the collector gets a first value even if no callback fires.
        trySend(getConnectionState(connectivityManager))

        awaitClose {
            connectivityManager.unregisterNetworkCallback(callback)
        }
    }

    fun getConnectionState(
        connectivityManager: ConnectivityManager? = null,
    ): WorkerAvailability {
        val _manager =
            connectivityManager
                ?: context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network or no capabilities the chain yields null, which counts as
        // Unavailable.
        val hasInternet =
            _manager.getNetworkCapabilities(_manager.activeNetwork)
                ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                ?: false
        return if (hasInternet) WorkerAvailability.Available else WorkerAvailability.Unavailable
    }

    private fun createNetworkCallback(
        onStatus: (WorkerAvailability) -> Unit,
    ): ConnectivityManager.NetworkCallback = DelegatingNetworkCallback(onStatus)

    override fun isConnected(): Boolean = getConnectionState() == WorkerAvailability.Available

    private class DelegatingNetworkCallback(
        private val onStatus: (WorkerAvailability) -> Unit,
    ) : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            onStatus.invoke(WorkerAvailability.Available)
        }

        override fun onLost(network: Network) {
            onStatus.invoke(WorkerAvailability.Unavailable)
        }
    }
}
