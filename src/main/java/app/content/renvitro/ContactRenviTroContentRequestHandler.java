/*
 * Handles contact-type requests by opening their display URL through ExternalIntents, using the
 * context it was given.
 */
package app.content.renvitro;

import android.content.Context;

import app.content.ContentRequest;
import routing.ContentRequestHandler;
import app.content.response.ContentResponse;
import app.helpers.ExternalIntents;

import timber.log.Timber;

import util.CollectionsUtil;

/**
 * Opens contact URLs.
 */
public final class ContactRenviTroContentRequestHandler implements ContentRequestHandler {
    /**
     * Kept exactly as passed in; unlike the intent handler, it is not narrowed to the application
     * context.
     */
    public final Context context;

    static {
        kotlin.text.StringsKt.take("ContactRenviTroContentRequestHandler", 23);
    }

    public ContactRenviTroContentRequestHandler(Context context) {
        this.context = context;
    }

    @Override
    public final boolean canHandle(ContentRequest contentRequest) {
        boolean result = contentRequest.renviTro.isContactType();
        Timber.d("canHandleContentRequest: " + result);
        return result;
    }

    /**
     * Always reports Handled once openUrl returns, without checking whether anything opened the
     * URL; handle does not test the contact type itself, so canHandle must be asked first.
     */
    @Override
    public final ContentResponse handle(ContentRequest contentRequest) {
        Timber.d("handleContentRequest: " + contentRequest);
        // The display URL: the contact URL without the app's internal parameters.
        String url = contentRequest.renviTro.getDisplayUrl();
        ExternalIntents.openUrl(context, url);
        return ContentResponse.Handled.INSTANCE;
    }
}
