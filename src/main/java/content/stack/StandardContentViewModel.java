/*
 * The view model the cache builds for a NativeContentRequest; it keeps the request under that
 * narrower type and returns it from getRequest.
 */
package content.stack;

import app.content.ContentRequestResult;
import app.content.NativeContentRequest;
import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;

public final class StandardContentViewModel extends ContentViewModel {
    /**
     * The same object the base constructor receives, held here with its specific type.
     */
    @NotNull public final NativeContentRequest contentRequest;

    @NotNull
    @Override
    public ContentRequestResult getRequest() {
        return contentRequest;
    }

    public StandardContentViewModel(@NotNull NativeContentRequest contentRequest, @NotNull CoroutineScope scope) {
        super((ContentRequestResult) contentRequest, scope);
        this.contentRequest = contentRequest;
    }
}
