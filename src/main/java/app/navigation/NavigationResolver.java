/*
 * Wires the navigation handlers into one fixed chain and exposes it as a single NavigationHandler.
 * Names are tried in order: "current", "module", "site", "none", then the URL handler. The URL
 * handler accepts any name, so every name resolves, and an unrecognised one is treated as a URL to
 * look for among the modules.
 */
package app.navigation;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import app.api.sequencer.SiteConfigApiResponse;

import app.dependencies.LookupValueFunction;
import app.dependencies.SessionInfoProvider;

import app.content.ContentRequestResult;

/**
 * Resolves the index for a navigation parent using the first matching handler.
 */
public final class NavigationResolver implements NavigationHandler {

    public final HandlerChain chain;
    public Function1<String, String> urlResolver;
    public Function0<SiteConfigApiResponse> siteConfigProvider;

    public NavigationResolver(boolean includeRoot, Function1<String, String> getNavigationGroupUrlFromPageOptionsCache, Function0<SiteConfigApiResponse> configProvider) {
        Intrinsics.checkNotNullParameter(getNavigationGroupUrlFromPageOptionsCache, "getNavigationGroupUrlFromPageOptionsCache");
        // A single instance serves two roles: ModuleHandler delegates to it, and it also closes
        // the chain as the catch-all.
        final UrlCreatorHandler urlCreatorHandler = new UrlCreatorHandler();
        // Order matters. UrlCreatorHandler.canHandle returns true for everything, so it must stay
        // last, and any handler added after it would never be reached.
        chain = new HandlerChain(CollectionsKt.listOf(
                new CurrentPageHandler(includeRoot),
                new ModuleHandler(urlCreatorHandler, getNavigationGroupUrlFromPageOptionsCache, configProvider),
                new SiteHandler(),
                new NoneHandler(),
                urlCreatorHandler));
    }

    @Override
    public boolean canHandle(String navName) {
        Intrinsics.checkNotNullParameter(navName, "navigationParent");
        // Given the catch-all at the end of the chain, this returns true for any non-null name.
        return chain.canHandle(navName);
    }

    @Override
    public int computeIndex(
            ContentRequestResult contentRequest,
            String navParent,
            List<? extends ContentRequestResult> modules) {
        Intrinsics.checkNotNullParameter(contentRequest, "contentRequest");
        Intrinsics.checkNotNullParameter(navParent, "navigationParent");
        return chain.computeIndex(contentRequest, navParent, modules);
    }

}
