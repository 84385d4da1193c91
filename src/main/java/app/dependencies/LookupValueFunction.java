package app.dependencies;

import pagecontent.PageOptions;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Maps a page's absolute URL to the navigation group its cached page options name; null for a
 * page with no cached options.
 */
public final class LookupValueFunction extends Lambda implements Function1 {
	public static final LookupValueFunction INSTANCE = new LookupValueFunction(1);

	public LookupValueFunction(int arity) {
      	super(arity);
	}

	@Override
	public final Object invoke(Object arg) {
		String key = (String)arg;
		Intrinsics.checkNotNullParameter(key, "it");
		// Lookup is an exact map match with no case folding.
		PageOptions option = PageOptions.optionsCache.get(key);
		return option != null ? option.navigationGroup : null;
	}
}
