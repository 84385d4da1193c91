/*
 * Handler for the data scheme. canHandle logs and returns JsonColorReader.hasScheme's answer for
 * "data". handle only logs the request through CollectionsUtil.logHandle and answers PassThrough,
 * leaving the request untouched.
 */
package app.urlscheme;

import app.content.ContentRequest;
import routing.ContentRequestHandler;
import app.content.response.ContentResponse;
import collections.CollectionsUtil;
import json.JsonColorReader;
import kotlin.jvm.internal.Intrinsics;
import logging.Log2;
import timber.log.Timber;
import kotlin.text.StringsKt;

public final class DataUrlSchemeContentRequestHandler implements ContentRequestHandler {

    static {
        StringsKt.take("DataUrlSchemeContentRequestHandler", 23);
    }

    @Override
    public final boolean canHandle(ContentRequest contentRequest) {
        Intrinsics.checkNotNullParameter(contentRequest, "contentRequest");
        boolean canHandle = JsonColorReader.hasScheme(this, contentRequest, "data");
        Timber.d("canHandleContentRequest: " + canHandle);
        return canHandle;
    }

    @Override
    public final ContentResponse handle(ContentRequest contentRequest) {
        CollectionsUtil.logHandle(this, contentRequest);
        // The same PassThrough singleton is returned whatever the request holds, so this handler
        // never acts on data requests itself.
        return ContentResponse.PassThrough.INSTANCE;
    }
}
