/*
 * Turns the system's network callbacks into an Observable of connected and not connected. Each
 * subscription emits the current state first, then registers a default network callback whose
 * events push further states. That callback is unregistered when the subscription is disposed, and
 * distinctUntilChanged drops repeated states.
 */
package network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import connectivity.NetworkUtils
import io.reactivex.Observable
import network.NetworkConnectivityProvider.ConnectivityState

/**
 * Connectivity from the system's ConnectivityManager, followed through its default network
 * callback while someone subscribes.
 */
class AndroidNetworkConnectivityProvider(private val context: Context) : NetworkConnectivityProvider {

    private fun currentState(): ConnectivityState =
        if (NetworkUtils.isConnected(context)) ConnectivityState.CONNECTED else ConnectivityState.NOT_CONNECTED

    override fun networkState(): Observable<ConnectivityState> =
        Observable.create<ConnectivityState> { emitter ->
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val callback = object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) = emitter.onNext(ConnectivityState.CONNECTED)

                // Losing one network need not mean being offline, since another may already be
                // active, so the state is read again instead of emitting NOT_CONNECTED outright.
                override fun onLost(network: Network) = emitter.onNext(currentState())
            }
            emitter.onNext(currentState())
            connectivityManager.registerDefaultNetworkCallback(callback)
            emitter.setCancellable { connectivityManager.unregisterNetworkCallback(callback) }
        }.distinctUntilChanged()
}
