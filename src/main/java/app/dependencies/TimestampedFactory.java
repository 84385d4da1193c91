/*
 * Function reference, bound to the app, that builds a new LocationProviderLocationRepository on
 * each call. Its inputs are the app's current location source, the given LocationRequestConfig and
 * long value, a clock reading System.currentTimeMillis, and the shared app preferences source.
 * Nothing is cached, so two calls give two repositories.
 */
package app.dependencies;

import app.location.LocationProviderLocationRepository;
import app.location.LocationRequestConfig;
import app.location.LocationSource;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

public final class TimestampedFactory extends FunctionReferenceImpl implements Function2 {
	@Override
	public final Object invoke(Object first, Object second) {
		LocationRequestConfig request = (LocationRequestConfig)first;
		// The second argument may be any Number and is converted with longValue, so an Integer
		// 5000 becomes 5000L.
		long longValue = ((Number)second).longValue();
		Intrinsics.checkNotNullParameter(request, "p0");
		EntryPointDependencies app = (EntryPointDependencies) this.receiver;
		return new LocationProviderLocationRepository((LocationSource) app.locationSource.getValue(), request, longValue,
				new CurrentTimeProvider(0, app, EntryPointDependencies.class, "getCurrentTimestampMillis", "getCurrentTimestampMillis()J", 0), AppPreferencesSource.INSTANCE);
	}

	public TimestampedFactory(int arity, Object receiver, Class owner, String name, String signature, int flags) {
      	super(arity, receiver, owner, name, signature, flags);
	}
}
