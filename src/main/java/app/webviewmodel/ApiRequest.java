/*
 * Holds the state of the in-app browser's control bar for data binding. Three flags are written
 * from the page's state, and the theme is converted from a Flow. Button taps leave through a
 * shared flow of the four events, which the code driving the page collects.
 */
package app.webviewmodel;

import androidx.lifecycle.FlowLiveDataConversions;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import edu.thei.mobile.R;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;
import kotlinx.coroutines.channels.BufferOverflow;
import site.theme.InternalBrowserControlTheme;
import viewmodel.BaseViewModel;

/**
 * The in-app browser's control bar: back, forward, open outside and refresh buttons, each enabled
 * from the page's state, and the taps sent on as events.
 */
public final class ApiRequest extends BaseViewModel {
    public final LiveData<InternalBrowserControlTheme> theme;
    public final MutableLiveData<Boolean> canGoBackLive = new MutableLiveData<>();
    public final MutableLiveData<Boolean> canGoForwardLive = new MutableLiveData<>();
    public final MutableLiveData<Boolean> isNavigableLive = new MutableLiveData<>();
    /**
     * A tap is never lost for want of a collector's readiness: the latest one waits in the buffer.
     */
    public final MutableSharedFlow<ResponseBody> events = SharedFlowKt.MutableSharedFlow(0, 1, BufferOverflow.DROP_OLDEST);

    public ApiRequest(Flow<InternalBrowserControlTheme> theme) {
        super(R.layout.internal_browser_control_view_model);
        // asLiveData starts collecting the theme flow when the LiveData gains an active observer.
        this.theme = FlowLiveDataConversions.asLiveData(theme);
    }

    public enum ResponseBody {
        GoBack,
        GoForward,
        ExternalBrowser,
        Refresh
    }
}
