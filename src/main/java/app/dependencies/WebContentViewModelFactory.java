/*
 * Builds a WebContentViewModel for a given view-model scope and JavaScript callback, wiring in the
 * dependencies' page state flow, their events, and an activity getter bound to the
 * ActivityLifecycleMonitor.
 */
package app.dependencies;

import activity.ActivityLifecycleMonitor;
import app.content.web.WebContentViewModel;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.CoroutineScope;

public final class WebContentViewModelFactory extends Lambda implements Function2 {
    public final EntryPointDependencies dependencies;

    public WebContentViewModelFactory(EntryPointDependencies entryPointDependencies) {
        super(2);
        this.dependencies = entryPointDependencies;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope viewModelScope = (CoroutineScope) obj;
        Function1 onNewJavaScriptCallbackPayload = (Function1) obj2;
        Intrinsics.checkNotNullParameter(viewModelScope, "viewModelScope");
        // Both arguments are required; a null scope or callback throws before anything is built.
        Intrinsics.checkNotNullParameter(onNewJavaScriptCallbackPayload, "onNewJavaScriptCallbackPayload");
        EntryPointDependencies entryPointDependencies = this.dependencies;
        // A new view model and a new ActivityRequestRefFour are made on every call, and the
        // lifecycle monitor is fetched at that moment, so each model is bound to the monitor
        // current when it was created.
        return new WebContentViewModel(viewModelScope, entryPointDependencies.pageStateFlow, onNewJavaScriptCallbackPayload, new ActivityRequestRefFour(1, entryPointDependencies.getActivityLifecycleMonitor(), ActivityLifecycleMonitor.class, "getActivity", "getActivity(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0), entryPointDependencies.getEvents());
    }
}
