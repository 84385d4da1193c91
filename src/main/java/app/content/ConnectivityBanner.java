/*
 * View model for the connectivity snackbar layout. It keeps a reachability flag that starts as
 * false, the network status flow it was given, a LiveData whose block is
 * IsConnectedCoroutineKt.isConnected, and an offline message read from resources once, when it is
 * built.
 */
package app.content;

import androidx.lifecycle.CoroutineLiveDataKt;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.LiveDataScope;
import androidx.lifecycle.MutableLiveData;
import edu.thei.mobile.R;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;
import network.ConnectionState;
import app.resources.ResourceProvider;
import viewmodel.BaseViewModel;

public final class ConnectivityBanner extends BaseViewModel {
    public final MutableLiveData<Boolean> canBeReached;
    public final LiveData connectivityFlow;
    public final CoroutineScope scope;

    /**
     * A shared flow with no replay and no extra buffer. With SUSPEND overflow, emit waits until
     * every subscriber has taken the value. With no subscribers, emit returns at once and the
     * value is dropped.
     */
    public final MutableSharedFlow<Unit> refreshEvents = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);

    public final Flow<ConnectionState> networkStatus;

    public final String offlineMessage;

    public ConnectivityBanner(Flow<ConnectionState> networkStatus, ResourceProvider resourceProvider, CoroutineScope coroutineScopeSource) {
        super(R.layout.connectivity_snackbar);
        // Only networkStatus and resourceProvider are null-checked here; the scope is stored
        // exactly as given.
        Intrinsics.checkNotNullParameter(networkStatus, "networkStatus");
        Intrinsics.checkNotNullParameter(resourceProvider, "resourceProvider");
        this.networkStatus = networkStatus;
        this.scope = coroutineScopeSource;
        this.canBeReached = new MutableLiveData<>(Boolean.FALSE);
        // The liveData builder runs its block only while the LiveData has an active observer. This
        // view model is passed in so the block can read its fields.
        this.connectivityFlow = CoroutineLiveDataKt.<Boolean>liveData((LiveDataScope<Boolean> scope, Continuation<? super Unit> continuation) -> IsConnectedCoroutineKt.isConnected(scope, this, continuation));
        // The string is resolved once, so the stored message does not follow later resource
        // changes.
        this.offlineMessage = resourceProvider.getString(R.string.showing_offline_content);
    }
}
