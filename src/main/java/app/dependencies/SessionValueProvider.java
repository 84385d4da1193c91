/*
 * Zero-argument function returning the user menu theme from the repository's current site config,
 * read afresh on each call. It returns null when there is no site config or the config has no site
 * theme.
 */
package app.dependencies;

import app.api.sequencer.SiteConfigApiResponse;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import site.theme.SiteTheme;

public final class SessionValueProvider extends Lambda implements Function0 {
	public final EntryPointDependencies app;

	public SessionValueProvider(EntryPointDependencies app) {
      	super(0);
		this.app = app;
	}

	@Override
	public final Object invoke() {
        SiteConfigApiResponse response = (SiteConfigApiResponse) this.app.getEntryPointRepository().siteConfig.getValue();
        if (response != null) {
            SiteTheme theme = response.siteTheme;
            if (theme != null) {
                return theme.userMenuTheme;
            }
        }
        return null;
	}
}
