/*
 * One-argument callback that passes a NativeRequest to EntryPointDependencies.showMenu for its app
 * and then returns Unit. A null request fails the parameter check first. It behaves the same as
 * MenuOpenHandler.
 */
package app.dependencies;

import app.content.ContentRequest;
import renvitro.NativeRequest;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class MenuClickHandler extends Lambda implements Function1 {
	public final EntryPointDependencies app;

	public MenuClickHandler(EntryPointDependencies app) {
      	super(1);
		this.app = app;
	}

	@Override
	public final Object invoke(Object arg) {
		NativeRequest request = (NativeRequest)arg;
      	Intrinsics.checkNotNullParameter(request, "it");
		ContentRequest.ItemType itemType = ContentRequest.ItemType.MENU;
        EntryPointDependencies.showMenu(this.app, request);
		return Unit.INSTANCE;
	}
}
