/*
 * Builds a new ContentStack each time it is called, running on the dependencies' shared coroutine
 * scope and navigating through a NavigationResolver set up from the boolean argument.
 */
package app.dependencies;

import content.stack.ContentStack;
import app.navigation.NavigationResolver;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlinx.coroutines.GlobalScope;

public final class ContentRequestFlowRef extends FunctionReferenceImpl implements Function1 {
    public ContentRequestFlowRef(int i, Object obj, Class cls, String str, String str2, int i2) {
        super(i, obj, cls, str, str2, i2);
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Unboxing means a null argument throws NullPointerException.
        boolean enabled = ((Boolean) obj).booleanValue();
        EntryPointDependencies entryPointDependencies = (EntryPointDependencies) this.receiver;
        GlobalScope coroutineScope = entryPointDependencies.coroutineScope;
        // The resolver also gets the LookupValueFunction singleton and a SessionInfoProvider tied
        // to the same dependencies.
        return new ContentStack(coroutineScope, new NavigationResolver(enabled, LookupValueFunction.INSTANCE, new SessionInfoProvider(entryPointDependencies)));
    }
}
