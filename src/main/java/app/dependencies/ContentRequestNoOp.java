/*
 * Turns a ContentStack into a content router via EntryPointDependencies.createContentRouter,
 * passing null as the third argument where ContentRequestViewModelCreator passes a handler bound
 * to the presenter's show.
 */
package app.dependencies;

import content.stack.ContentStack;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ContentRequestNoOp extends Lambda implements Function1 {
    public final EntryPointDependencies dependencies;

    public ContentRequestNoOp(EntryPointDependencies entryPointDependencies) {
        super(1);
        this.dependencies = entryPointDependencies;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        ContentStack contentStack = (ContentStack) obj;
        // The stack must be non-null; it is checked before the router is built.
        Intrinsics.checkNotNullParameter(contentStack, "it");
        return EntryPointDependencies.createContentRouter(this.dependencies, contentStack, null);
    }
}
