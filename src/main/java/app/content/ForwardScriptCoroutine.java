/*
 * Suspending function reference on a ContentPipelineController that takes a title string. It sets
 * that title on the toolbar view model from the controller's content source. Then, if the active
 * pipeline of the current state has a content stack, it switches to the main dispatcher and runs a
 * MenuUpdateCollector for that toolbar and stack.
 */
package app.content;

import app.toolbar.ToolbarViewModel;
import content.stack.ContentStack;
import renvitro.RenviTroCreator;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import app.pipeline.ContentPipeline;

public final class ForwardScriptCoroutine extends FunctionReferenceImpl implements Function2 {
    @Override
    public final Object invoke(Object obj, Object obj2) {
        String str = (String) obj;
        Continuation continuation = (Continuation) obj2;
        ContentPipelineController contentPipelineController = (ContentPipelineController) this.receiver;
        ToolbarViewModel toolbarViewModel = contentPipelineController.getContentSource().invoke();
        Object result;
        // With no toolbar view model, nothing changes, not even the title.
        if (toolbarViewModel == null) {
            result = Unit.INSTANCE;
        } else {
            toolbarViewModel.title.setValue(str);
            // The title is already set at this point, so it changes even when there is no active
            // pipeline or no stack.
            ContentPipeline activeSession = RenviTroCreator.toHttpUrl(contentPipelineController.getPipelineStateFlow().getValue());
            if (activeSession != null) {
                ContentStack contentStack = activeSession.stack;
                if (contentStack != null) {
                    CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
                    result = kotlinx.coroutines.BuildersKt.withContext(Dispatchers.getMain(), new MenuUpdateCollector(toolbarViewModel, contentStack, null), continuation);
                    // If withContext suspends, the marker is passed up so the caller is resumed
                    // later. Otherwise its result is dropped and Unit is returned.
                    if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
                        return result;
                    }
                    return Unit.INSTANCE;
                }
            }
            result = Unit.INSTANCE;
        }
        return result;
    }

    public ForwardScriptCoroutine(int i, Object obj, Class cls, String str, String str2, int i2) {
        super(i, obj, cls, str, str2, i2);
    }
}
