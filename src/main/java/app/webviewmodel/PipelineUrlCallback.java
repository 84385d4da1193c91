package app.webviewmodel;

import app.pipeline.ContentRequestPipeline;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import timber.log.Timber;

/**
 * The web view client's URL listener for a tab's pipeline: it hears the navigation parent that a page's form post
 * carries. The pipeline keeps no navigation parent of its own yet (the post's request carries it), so the URL is
 * only logged.
 */
public final class PipelineUrlCallback extends Lambda<Unit> implements Function1<String, Unit> {
    public final ContentRequestPipeline pipeline;

    public PipelineUrlCallback(ContentRequestPipeline pipeline) {
        super(1);
        this.pipeline = pipeline;
    }

    @Override
    public Unit invoke(String navigationParent) {
        Timber.d("navigation parent of a form post: %s", navigationParent);
        return Unit.INSTANCE;
    }
}
