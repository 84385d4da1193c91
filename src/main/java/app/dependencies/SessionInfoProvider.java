/*
 * Zero-argument function that reads the repository's current site config response on each call. It
 * returns whatever the value holds, including null, with nothing cached.
 */
package app.dependencies;

import app.api.sequencer.SiteConfigApiResponse;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SessionInfoProvider extends Lambda implements Function0 {
	public final EntryPointDependencies app;

	public SessionInfoProvider(EntryPointDependencies app) {
      	super(0);
		this.app = app;
	}

	@Override
	public final Object invoke() {
        return (SiteConfigApiResponse) this.app.getEntryPointRepository().siteConfig.getValue();
	}
}
