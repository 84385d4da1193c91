package app.content.renvitro;

import android.content.Context;

import app.content.ContentRequest;
import app.content.requesthandler.ContentRequestHandler;
import app.content.response.ContentResponse;
import app.helpers.ExternalIntents;

import logging.Log;

import util.CollectionsUtil;

/**
 * Opens contact URLs.
 */
public final class ContactRenviTroContentRequestHandler implements ContentRequestHandler {
    public final Context context;

    static {
        kotlin.text.StringsKt.take("ContactRenviTroContentRequestHandler", 23);
    }

    public ContactRenviTroContentRequestHandler(Context context) {
        // The context is kept as passed, unlike the intent handler, so it may be an Activity and
        // live as long as this handler.
        this.context = context;
    }

    @Override
    public final boolean handles(ContentRequest contentRequest) {
        // Decides only from the URL kind; handle() assumes this returned true.
        boolean result = contentRequest.renviTro.isContact();
        Log.log("canHandleContentRequest: " + result);
        return result;
    }

    @Override
    public final ContentResponse handle(ContentRequest contentRequest) {
        CollectionsUtil.requireLog(this, contentRequest);
        String url = contentRequest.renviTro.getUrl();
        // Always reports Handled; whether the contact actually opened is not checked.
        ExternalIntents.openContact(context, url);
        return ContentResponse.Handled.INSTANCE;
    }
}
