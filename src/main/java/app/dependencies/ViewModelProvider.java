/*
 * Returns the ToolbarViewModel held in the messages value of the ScreenViewModel that the
 * dependencies' actionRouter supplies.
 */
package app.dependencies;

import app.toolbar.ToolbarViewModel;
import app.webviewmodel.ScreenViewModel;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelProvider extends Lambda implements Function0 {
    public final EntryPointDependencies dependencies;

    public ViewModelProvider(EntryPointDependencies entryPointDependencies) {
        super(0);
        this.dependencies = entryPointDependencies;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Both values are read at each call; if messages holds something other than a
        // ToolbarViewModel the cast throws ClassCastException.
        return (ToolbarViewModel) ((ScreenViewModel) this.dependencies.actionRouter.getValue()).messages.getValue();
    }
}
