package app.network

/**
 * Whether the device is online right now.
 */
enum class NetworkState {
    Connected,
    Disconnected,
}
