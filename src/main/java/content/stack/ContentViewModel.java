package content.stack;

import app.content.ContentRequestResult;
import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;

// The scope is cancelled when the view model is dropped from the view model cache
public abstract class ContentViewModel {

    /**
     * Cancelled by the view model cache when this view model's entry is cleared.
     */
    public final CoroutineScope job;

    @NotNull public final ContentRequestResult request;

    public ContentViewModel(@NotNull ContentRequestResult request, @NotNull CoroutineScope scope) {
        this.request = request;
        this.job = scope;
    }

    /**
     * Subclasses override this to return the same request under its narrower type.
     */
    @NotNull
    public ContentRequestResult getRequest() {
        return request;
    }
}
