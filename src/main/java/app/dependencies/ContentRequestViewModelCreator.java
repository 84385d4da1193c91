/*
 * Turns a ContentStack into a content router via createContentRouter, wiring in a
 * ContentRequestHandlerRefBase bound to the current content presenter, whose invoke calls show on
 * that presenter.
 */
package app.dependencies;

import content.stack.ContentStack;
import app.modal.ContentScreenState;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ContentRequestViewModelCreator extends Lambda implements Function1 {
    public final EntryPointDependencies dependencies;

    public ContentRequestViewModelCreator(EntryPointDependencies entryPointDependencies) {
        super(1);
        this.dependencies = entryPointDependencies;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        ContentStack contentStack = (ContentStack) obj;
        Intrinsics.checkNotNullParameter(contentStack, "it");
        EntryPointDependencies entryPointDependencies = this.dependencies;
        // The presenter is fetched at the time of each call, so each router gets a handler bound
        // to whichever presenter getContentPresenter returns then.
        return EntryPointDependencies.createContentRouter(entryPointDependencies, contentStack, new ContentRequestHandlerRefBase(1, entryPointDependencies.getContentPresenter(), ContentScreenState.class, "show", "show(Lmodolabs/kurogo/content/ContentRequest;)V", 0));
    }
}
