/*
 * Watches system connectivity through a ConnectivityManager callback. It republishes each change
 * twice: as a data-binding property notification and as a ConnectionState pushed into events.
 * Callback methods run on the system's callback thread and only emit. Consumers collect events to
 * react to connection changes.
 */
package network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;

import androidx.core.content.ContextCompat;
import androidx.databinding.BaseObservable;

import logging.Log2;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

import timber.log.Timber;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class NetworkMonitor extends BaseObservable {

    /**
     * Hot stream of the connection states; emitting never suspends (the oldest of 64 unread
     * states is dropped first).
     */
    public final MutableSharedFlow<ConnectionState> events;

    public NetworkMonitor(Context context) {
        super();
        // The application context is used so the registration does not hold the caller's context.
        Context applicationContext = context.getApplicationContext();
        final Lazy lazyCallback = LazyKt.lazy(() -> new ConnectivityCallback());
        // Replay is 0, so a new collector receives only states emitted after it subscribes.
        this.events = SharedFlowKt.MutableSharedFlow(0, 64, BufferOverflow.DROP_OLDEST);

        ConnectivityManager connectivityManager = ContextCompat.getSystemService(applicationContext, ConnectivityManager.class);
        // Without a ConnectivityManager nothing is registered and events never emits.
        if (connectivityManager != null) {
            connectivityManager.registerNetworkCallback(new NetworkRequest.Builder().build(),
                    (ConnectivityManager.NetworkCallback) lazyCallback.getValue());
        }
    }

    public final class ConnectivityCallback extends ConnectivityManager.NetworkCallback {
        public ConnectivityCallback() {
        }

        /**
         * The callbacks are synchronized on the callback instance, so notifications and emissions
         * from different callbacks do not interleave.
         */
        @Override
        public final synchronized void onAvailable(Network network) {
            Timber.i("onAvailable()");
            ConnectionState.Connected connected = new ConnectionState.Connected(ConnectionState.Connected.Source.OTHER);
            // Observers of binding field id 5 are notified before the new state is emitted.
            NetworkMonitor.this.notifyPropertyChanged(5);
            // tryEmit cannot fail here because overflow drops the oldest buffered state instead of
            // suspending.
            NetworkMonitor.this.events.tryEmit(connected);
        }

        @Override
        public final synchronized void onBlockedStatusChanged(Network network, boolean z) {
            Timber.i("onBlockedStatusChanged(), blocked: " + z);
            // Unblocked maps to Connected with source UNBLOCKED. Blocked maps to Disconnected with
            // reason BLOCKED.
            ConnectionState connectionState = !z ? new ConnectionState.Connected(ConnectionState.Connected.Source.UNBLOCKED) : new ConnectionState.Disconnected(ConnectionState.Disconnected.Reason.BLOCKED);
            NetworkMonitor.this.notifyPropertyChanged(5);
            NetworkMonitor.this.events.tryEmit(connectionState);
        }

        @Override
        public final synchronized void onLost(Network network) {
            Timber.i("onLost()");
            ConnectionState.Disconnected disconnected = new ConnectionState.Disconnected(ConnectionState.Disconnected.Reason.LOST);
            NetworkMonitor.this.notifyPropertyChanged(5);
            NetworkMonitor.this.events.tryEmit(disconnected);
        }

        @Override
        public final synchronized void onUnavailable() {
            Timber.i("onUnavailable()");
            ConnectionState.Disconnected disconnected = new ConnectionState.Disconnected(ConnectionState.Disconnected.Reason.UNAVAILABLE);
            NetworkMonitor.this.notifyPropertyChanged(5);
            NetworkMonitor.this.events.tryEmit(disconnected);
        }
    }
}
