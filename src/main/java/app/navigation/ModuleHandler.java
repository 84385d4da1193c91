/*
 * Resolves the "module" navigation parent in four steps. It maps the current page's URL to a
 * navigation group id, reads that group's link from the site config, strips the link's query, and
 * hands the result to the URL-matching handler. If any step yields null or an empty link, it falls
 * back to the index one past the last module.
 */
package app.navigation;

import android.net.Uri;

import app.api.sequencer.SiteConfigApiResponse;

import app.content.ContentRequestResult;

import app.dependencies.LookupValueFunction;
import app.dependencies.SessionInfoProvider;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import renvitro.RenviTro;

import app.data.JsonValue;

public final class ModuleHandler implements NavigationHandler {
    /**
     * Declared as the interface, but the constructor only accepts a UrlCreatorHandler, so
     * delegation always uses URL matching.
     */
    public final NavigationHandler urlCreatorHandler;
    /**
     * Maps an absolute page URL to a group id; a null result means the fallback index is used.
     */
    public final Function1<String, String> groupUrlResolver;
    /**
     * Called on every computeIndex rather than once, so each call reads whatever config the
     * supplier returns then.
     */
    public final Function0<SiteConfigApiResponse> configProvider;

    public ModuleHandler(UrlCreatorHandler urlCreatorHandler, Function1<String, String> getNavigationGroupUrlFromPageOptionsCache, Function0<SiteConfigApiResponse> configProvider) {
        Intrinsics.checkNotNullParameter(getNavigationGroupUrlFromPageOptionsCache, "getNavigationGroupUrlFromPageOptionsCache");
        this.urlCreatorHandler = urlCreatorHandler;
        groupUrlResolver = getNavigationGroupUrlFromPageOptionsCache;
        this.configProvider = configProvider;
    }

    @Override
    public boolean canHandle(String navName) {
        Intrinsics.checkNotNullParameter(navName, "navigationParent");
        return navName.equals("module");
    }

    @Override
    public int computeIndex(ContentRequestResult contentRequest, String navName, List<? extends ContentRequestResult> modules) {
        Intrinsics.checkNotNullParameter(contentRequest, "contentRequest");
        Intrinsics.checkNotNullParameter(navName, "navigationParent");

        // default: index after the last module

        int moduleIndex = CollectionsKt.getLastIndex(modules) + 1;

        // The fallback computed above is lastIndex + 1, e.g. 3 for three modules or 0 for an empty
        // list. Each early return below yields it.
        final String currentUrl = contentRequest.getItem().getAbsoluteUrlString();
        if (currentUrl == null) return moduleIndex;

        final String groupId = groupUrlResolver.invoke(currentUrl);
        if (groupId == null) return moduleIndex;

        // look up the navigation group's link url
        final SiteConfigApiResponse config = configProvider.invoke();
        if (config == null) {
            return moduleIndex;
        }

        final JsonValue groupLink = config.navigationGroupLinks.get(groupId);
        final String groupUrlString = groupLink != null ? groupLink.asText() : null;
        // An empty link string is treated the same as a missing one.
        if (groupUrlString == null || groupUrlString.isEmpty()) return moduleIndex;

        // Only the query is dropped, so "/news?tab=1" becomes "/news". Modules are then matched on
        // the link without its parameters.
        final String groupPathOnly = Uri.parse(groupUrlString).buildUpon().clearQuery().toString();
        Intrinsics.checkNotNullExpressionValue(groupPathOnly, "toString(...)");

        // compute index of that module using the urlCreatorHandler
        return urlCreatorHandler.computeIndex(contentRequest, groupPathOnly, modules);

    }
}
