/*
 * One-argument callback that replaces the ApiSequencer's generalApiResponse value with a given
 * GeneralApiResponse.Success. HeaderUpdateHandler builds one for each header update that yields a
 * new response. Other types fail the cast, and null fails the parameter check.
 */
package app.dependencies;

import app.api.sequencer.ApiSequencer;
import app.api.sequencer.GeneralApiResponse;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class GeneralResponseUpdater extends Lambda implements Function1 {
	public final EntryPointDependencies app;

	public GeneralResponseUpdater(EntryPointDependencies app) {
      	super(1);
		this.app = app;
	}

	@Override
	public final Object invoke(Object arg) {
		GeneralApiResponse.Success response = (GeneralApiResponse.Success)arg;
		Intrinsics.checkNotNullParameter(response, "newGeneralApiResponse");
        ApiSequencer sequencer = this.app.getEntryPointRepository();
        sequencer.generalApiResponse.setValue(response);
        return Unit.INSTANCE;
	}
}
