/*
 * Shared one-argument function that looks a key up in PageOptions.optionsCache and returns that
 * entry's navigationGroup. It returns null when the cache has no entry for the key, and a null key
 * fails the parameter check.
 */
package app.dependencies;

import pagecontent.PageOptions;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class LookupValueFunction extends Lambda implements Function1 {
	public static final LookupValueFunction INSTANCE = new LookupValueFunction(1);

	public LookupValueFunction(int arity) {
      	super(arity);
	}

	@Override
	public final Object invoke(Object arg) {
		String key = (String)arg;
		Intrinsics.checkNotNullParameter(key, "it");
		PageOptions option = PageOptions.optionsCache.get(key);
		return option != null ? option.navigationGroup : null;
	}
}
