/*
 * Is a one-argument function that the web view's full-screen handling calls with a view to show,
 * or with null to leave full screen. The container is fetched from containerProvider on every
 * call, so a recreated screen is picked up.
 */
package app.webviewmodel;

import android.view.View;
import android.view.ViewGroup;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Shows a web page's full-screen view (e.g. a playing video) in the screen's custom-view container,
 * or empties and hides the container again when called with null.
 */
public final class FullScreenViewCallback extends Lambda<Unit> implements Function1<View, Unit> {
    public final WebViewDependencies dependencies;
    public final Function0<ViewGroup> containerProvider;

    public FullScreenViewCallback(WebViewDependencies dependencies, Function0<ViewGroup> containerProvider) {
        super(1);
        this.dependencies = dependencies;
        this.containerProvider = containerProvider;
    }

    @Override
    public final Unit invoke(View view) {
        ViewGroup container = containerProvider.invoke();
        if (container == null) {
            // With no container there is nothing to show or hide, so the call does nothing.
            return Unit.INSTANCE;
        }

        // Clearing first keeps at most one full-screen view in the container, even if two shows
        // arrive without a null between them.
        container.removeAllViews();
        if (view != null) {
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.setVisibility(View.VISIBLE);
        } else {
            container.setVisibility(View.GONE);
        }
        return Unit.INSTANCE;
    }
}
