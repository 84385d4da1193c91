/*
 * Turns a map of response headers into updates of the page hashes and the unread message count.
 * Header names are matched against five known names regardless of case, and each match keeps its
 * first value. When at least one header matches, the unread count goes to Site. If the current
 * general response is a Success, a new Success takes each present header over the matching hash,
 * keeps the deploy hash, and is stored through GeneralResponseUpdater. A null map, or one with no
 * matching header, changes nothing.
 */
package app.dependencies;

import app.api.sequencer.GeneralApiResponse;
import app.site.Site;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class HeaderUpdateHandler extends Lambda implements Function1 {
	public final EntryPointDependencies app;

	public HeaderUpdateHandler(EntryPointDependencies app) {
      	super(1);
		this.app = app;
	}

	@Override
	public final Object invoke(Object arg) {
		Map headers = (Map)arg;
		EntryPointDependencies app = this.app;
		GeneralApiResponse current = (GeneralApiResponse) app.getEntryPointRepository().generalApiResponse.getValue();
		GeneralResponseUpdater updater = new GeneralResponseUpdater(app);
		if (headers != null) {
			Set hashHeaders = kotlin.collections.SetsKt.setOf(new String[]{"x-kurogo-page-statehash", "x-kurogo-page-navigationmenuapihash",
					"x-kurogo-page-usermenuapihash", "x-kurogo-page-siteconfigapihash",
					"x-kurogo-page-unreadmessagecount"});
			// Names are lowercased with Locale.ENGLISH so the result does not depend on the device
			// locale. Two names that differ only in case collapse into one, and the later one in
			// iteration order wins.
			LinkedHashMap lowerCased = new LinkedHashMap<>(MapsKt.mapCapacity(headers.size()));
			for (Map.Entry entry : (Set<Map.Entry>) headers.entrySet()) {
				String key = (String) entry.getKey();
				Locale locale = Locale.ENGLISH;
				lowerCased.put(key.toLowerCase(locale), entry.getValue());
			}
			LinkedHashMap filtered = new LinkedHashMap<>();
			for (Map.Entry entry : (Set<Map.Entry>) lowerCased.entrySet()) {
				// The unread count header passes this filter for Site's count below.
				if (hashHeaders.contains((String) entry.getKey())) {
					filtered.put(entry.getKey(), entry.getValue());
				}
			}
			// Each header keeps only its first value
			Map hashes = new LinkedHashMap<>(MapsKt.mapCapacity(filtered.size()));
			for (Map.Entry entry : (Set<Map.Entry>) filtered.entrySet()) {
				// CollectionsKt.first throws NoSuchElementException on an empty value list. For
				// example, a value list of ["a1", "b2"] stores "a1".
				hashes.put(entry.getKey(), (String) CollectionsKt.first((List) entry.getValue()));
			}
			boolean notEmpty = !hashes.isEmpty();
			GeneralApiResponse.Success updated = null;
			if (!notEmpty) {
				hashes = null;
			}
			if (hashes != null) {
				// The page's unread message count is Site's (a missing header leaves it).
				Site.setUnreadMessageCount((String) hashes.get("x-kurogo-page-unreadmessagecount"));
				if (current instanceof GeneralApiResponse.Success) {
					GeneralApiResponse.Success success = (GeneralApiResponse.Success) current;
					String stateHashHeader = (String) hashes.get("x-kurogo-page-statehash");
					String stateHash = stateHashHeader == null ? success.stateHash : stateHashHeader;
					String navigationHeader = (String) hashes.get("x-kurogo-page-navigationmenuapihash");
					String navigationMenuApiHash = navigationHeader == null ? success.navigationMenuApiHash : navigationHeader;
					String userMenuHeader = (String) hashes.get("x-kurogo-page-usermenuapihash");
					String userMenuApiHash = userMenuHeader == null ? success.userMenuApiHash : userMenuHeader;
					String siteConfigHeader = (String) hashes.get("x-kurogo-page-siteconfigapihash");
					String siteConfigApiHash = siteConfigHeader == null ? success.siteConfigApiHash : siteConfigHeader;
					String deployHash = success.deployHash;
					// Example: with only x-kurogo-page-statehash present, set to "s2", the new
					// Success has stateHash "s2" and its other four values from the current one.
					updated = new GeneralApiResponse.Success(stateHash, deployHash, navigationMenuApiHash, userMenuApiHash, siteConfigApiHash);
				}
				if (updated != null) {
					updater.invoke(updated);
				}
			}
		}

		return Unit.INSTANCE;
	}
}
