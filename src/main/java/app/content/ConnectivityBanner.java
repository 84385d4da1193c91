package app.content;

import androidx.lifecycle.CoroutineLiveDataKt;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import edu.thei.mobile.R;
import flows.FlowFactories;
import flows.MutableEventFlow;
import flows.NetworkStatusFlow;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.internal.ContextScope;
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

    public final MutableEventFlow refreshEvents = FlowFactories.create(0, 0, 7);

    public final Flow<ConnectionState> networkStatus;

    public final String offlineMessage;

    public ConnectivityBanner(NetworkStatusFlow networkStatus, ResourceProvider resourceProvider, ContextScope coroutineScopeSource) {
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
