/*
 * One-argument callback that takes a NativeRequest's absolute URL, turns it into a ContentRequest
 * with ContentRequest.Companion.fromUrl, and adds that to the content stack. A missing URL, or one
 * that fromUrl maps to null, is dropped without any effect.
 */
package app.dependencies;

import app.content.ContentRequest;
import renvitro.NativeRequest;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class LinkOpenHandler extends Lambda implements Function1 {
	public final EntryPointDependencies app;

	public LinkOpenHandler(EntryPointDependencies app) {
      	super(1);
		this.app = app;
	}

	@Override
	public final Object invoke(Object arg) {
		String link = ((NativeRequest)arg).getAbsoluteUrlString();
		if (link != null) {
			ContentRequest request = ContentRequest.Companion.fromUrl(link);
			if (request != null) {
                this.app.getContentStackController().addRequest(request);
			}
		}

		return Unit.INSTANCE;
	}
}
