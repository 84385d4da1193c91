/*
 * Is a one-argument function that logs each navigation parent at debug level and hands it straight
 * to the pipeline's stack. The stack does all of the reordering.
 */
package app.webviewmodel;

import app.pipeline.ContentRequestPipeline;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import timber.log.Timber;

/**
 * The web view client's listener for a tab's pipeline: it hears the navigation parent that a page's form post
 * carries (its _renvitro_navigationparent field), for every POST the page sends, and gives it to the entry on top of the
 * pipeline's stack, which is then put back above that parent (the entries from the parent on are dropped). A post the
 * app sends itself then carries the same parent.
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
        // Runs once per form post, so a page that posts twice updates the stack twice; the value
        // is passed through unchecked, null included.
        pipeline.stack.updateNavigationParentOfCurrentContent(navigationParent);
        return Unit.INSTANCE;
    }
}
