/*
 * Is a one-argument function that forwards a ContentRequest to the pipeline and returns its
 * ContentResponse unchanged.
 */
package app.webviewmodel;

import app.content.ContentRequest;
import app.content.response.ContentResponse;
import app.pipeline.ContentRequestPipeline;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Hands a page's content request (a reload, a link, a form post) to the tab's pipeline, whose
 * router decides where it goes.
 */
public final class PipelineAdapter extends Lambda<ContentResponse> implements Function1<ContentRequest, ContentResponse> {
    public final WebViewDependencies dependencies;
    public final ContentRequestPipeline pipeline;

    public PipelineAdapter(WebViewDependencies dependencies, ContentRequestPipeline pipeline) {
        super(1);
        this.dependencies = dependencies;
        this.pipeline = pipeline;
    }

    @Override
    public final ContentResponse invoke(ContentRequest contentRequest) {
        // The handler is read from the pipeline on every call rather than cached, so a handler the
        // pipeline swaps in later serves the next request.
        return pipeline.getRequestHandler().invoke(contentRequest);
    }
}
