package app.content;

import androidx.lifecycle.CoroutineLiveDataKt;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import edu.thei.mobile.R;
import flows.NetworkStatusFlow;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;
import network.ConnectionState;
import resources.ResourceProvider;
import viewmodel.BaseViewModel;

/**
 * View model for the connectivity snackbar: holds the network status flow, a reachability flag and
 * the offline message.
 */
public final class ConnectivityBanner extends BaseViewModel {
    public final MutableLiveData<Boolean> canBeReached;
    public final LiveData connectivityFlow;
    public final CoroutineScope scope;

    public final MutableSharedFlow refreshEvents = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);

    public final Flow<ConnectionState> networkStatus;

    public final String offlineMessage;

    public ConnectivityBanner(NetworkStatusFlow networkStatus, ResourceProvider resourceProvider, CoroutineScope coroutineScopeSource) {
        Intrinsics.checkNotNullParameter(networkStatus, "networkStatus");
        Intrinsics.checkNotNullParameter(resourceProvider, "resourceProvider");
        // The null checks on the arguments run before the superclass constructor, so a null
        // argument fails before any state is built.
        super(R.layout.connectivity_snackbar);
        this.networkStatus = networkStatus;
        this.scope = coroutineScopeSource;
        // Starts as false, so the item counts as unreachable until something sets it.
        this.canBeReached = new MutableLiveData<>(Boolean.FALSE);
        this.connectivityFlow = CoroutineLiveDataKt.liveData(new IsConnectedCoroutine(this, null));
        this.offlineMessage = resourceProvider.getString(R.string.showing_offline_content);
    }
}
