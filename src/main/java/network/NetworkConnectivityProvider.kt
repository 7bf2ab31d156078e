package network

import io.reactivex.Observable

/**
 * The device's connectivity as a stream: the current state to each new subscriber, then every
 * change.
 */
interface NetworkConnectivityProvider {
    fun networkState(): Observable<ConnectivityState>

    enum class ConnectivityState {
        NOT_CONNECTED,
        CONNECTED
    }
}
