package network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;

import androidx.core.content.ContextCompat;
import androidx.databinding.BaseObservable;

import eventbus.EventChannel;

import logging.Log2;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class NetworkMonitor extends BaseObservable {

    public final EventChannel<ConnectionState> events;

    /**
     * Only the application context is passed on for the system service lookup.
     */
    public NetworkMonitor(Context context) {
        super();
        Context applicationContext = context.getApplicationContext();
        // The callback is created lazily, at registration.
        final Lazy lazyCallback = LazyKt.lazy(() -> new ConnectivityCallback());
        this.events = new EventChannel<>();

        ConnectivityManager connectivityManager = ContextCompat.getSystemService(applicationContext, ConnectivityManager.class);
        // Without a ConnectivityManager nothing is registered and no events are ever emitted.
        if (connectivityManager != null) {
            // A default NetworkRequest, registered once per monitor.
            connectivityManager.registerNetworkCallback(new NetworkRequest.Builder().build(),
                    (ConnectivityManager.NetworkCallback) lazyCallback.getValue());
        }
    }

    /**
     * Methods synchronize on this callback, so state changes are notified and emitted one at a
     * time, in order.
     */
    public final class ConnectivityCallback extends ConnectivityManager.NetworkCallback {
        public ConnectivityCallback() {
        }

        @Override
        public final synchronized void onAvailable(Network network) {
            Log2.log("onAvailable()");
            ConnectionState.Connected connected = new ConnectionState.Connected(ConnectionState.Connected.Source.OTHER);
            // Bound observers of property 5 are notified before channel subscribers receive the
            // state.
            NetworkMonitor.this.notifyPropertyChanged(5);
            NetworkMonitor.this.events.emit(connected);
        }

        @Override
        public final synchronized void onBlockedStatusChanged(Network network, boolean z) {
            Log2.log("onBlockedStatusChanged(), blocked: " + z);
            // Unblocked reports Connected with source UNBLOCKED; blocked reports Disconnected with
            // reason BLOCKED.
            ConnectionState connectionState = !z ? new ConnectionState.Connected(ConnectionState.Connected.Source.UNBLOCKED) : new ConnectionState.Disconnected(ConnectionState.Disconnected.Reason.BLOCKED);
            NetworkMonitor.this.notifyPropertyChanged(5);
            NetworkMonitor.this.events.emit(connectionState);
        }

        @Override
        public final synchronized void onLost(Network network) {
            Log2.log("onLost()");
            ConnectionState.Disconnected disconnected = new ConnectionState.Disconnected(ConnectionState.Disconnected.Reason.LOST);
            NetworkMonitor.this.notifyPropertyChanged(5);
            NetworkMonitor.this.events.emit(disconnected);
        }

        @Override
        public final synchronized void onUnavailable() {
            Log2.log("onUnavailable()");
            ConnectionState.Disconnected disconnected = new ConnectionState.Disconnected(ConnectionState.Disconnected.Reason.UNAVAILABLE);
            NetworkMonitor.this.notifyPropertyChanged(5);
            NetworkMonitor.this.events.emit(disconnected);
        }
    }
}
