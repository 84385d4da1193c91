/*
 * One-argument callback that hands a NativeRequest to EntryPointDependencies.showMenu for its app
 * and returns Unit. A null request fails the parameter check before the menu is shown, and the
 * behaviour matches MenuClickHandler.
 */
package app.dependencies;

import app.content.ContentRequest;
import renvitro.NativeRequest;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class MenuOpenHandler extends Lambda implements Function1 {
	public final EntryPointDependencies app;

	public MenuOpenHandler(EntryPointDependencies app) {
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
