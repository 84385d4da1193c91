/*
 * The view model the cache builds for a ContentRequest; getRequest returns the typed request
 * passed to the constructor.
 */
package content.stack;

import app.content.ContentRequest;
import app.content.ContentRequestResult;
import app.webviewmodel.WebContentViewModel;
import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;

public final class TemplateContentViewModel extends ContentViewModel {
    /**
     * Mutable and public; it starts null because the constructor never assigns it.
     */
    public WebContentViewModel state;

    @NotNull public final ContentRequest contentRequest;

    @NotNull
    @Override
    public ContentRequestResult getRequest() {
        return this.contentRequest;
    }

    public TemplateContentViewModel(@NotNull ContentRequest contentRequest, @NotNull CoroutineScope scope) {
        super((ContentRequestResult)contentRequest, scope);
        this.contentRequest = contentRequest;
    }
}
