/*
 * Coroutine body that turns the current tab configuration and one toolbar image URL into a list of
 * toolbar images. A tabbed response gives one RenviTro2 per tab, built from each tab's navBarImage
 * in tab order; the single URL is then ignored. Any other configuration gives a one-element list
 * built from the single URL. Each call runs a new instance at once, without suspending.
 */
package app.content;

import java.util.ArrayList;
import java.util.List;

import app.api.sequencer.TabConfiguration;
import app.api.sequencer.TabInfo;
import app.api.sequencer.TabbedResponse;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import renvitro.RenviTro2;
import renvitro.RenviTroCreator;
import kotlin.ResultKt;
import kotlin.Unit;

@DebugMetadata(c = "welbemex.kurogo.content.Modo4ContentInitializer$initialize$toolbarImageUrls$2", f = "Modo4ContentInitializer.kt", l = {}, m = "invokeSuspend")
public final class ToolbarImageUrlCollector extends SuspendLambda implements Function3<TabConfiguration, String, Continuation<? super List<? extends RenviTro2>>, Object> {
    public TabConfiguration response;
    public String toolbarImageUrl;

    @Override
    public final Object invoke(TabConfiguration response, String toolbarImageUrl, Continuation<? super List<? extends RenviTro2>> continuation) {
        // Stores the two arguments on a fresh instance; the arity of 3 includes the continuation.
        ToolbarImageUrlCollector collector = new ToolbarImageUrlCollector(3, continuation);
        collector.response = response;
        collector.toolbarImageUrl = toolbarImageUrl;
        return collector.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        TabConfiguration response = this.response;
        String str = this.toolbarImageUrl;
        // A null configuration fails this test too, and so falls through to the single-URL list.
        if (response instanceof TabbedResponse) {
            Iterable<TabInfo> tabInfos = (Iterable) ((TabbedResponse) response).tabInfos;
            // Pre-sized to the tab count, or to 10 when tabInfos is not a Collection.
            ArrayList urls = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(tabInfos, 10));
            for (TabInfo tabInfo : tabInfos) {
                // One entry per tab, so three tabs give three entries, with entry i built from tab
                // i.
                urls.add(RenviTroCreator.create(tabInfo.navBarImage));
            }
            List list = urls;
            return list;
        }
        // For example, a non-tabbed configuration with a URL gives a list of exactly one entry.
        return kotlin.collections.CollectionsKt.listOf(RenviTroCreator.create(str));
    }

    public ToolbarImageUrlCollector(int arity, Continuation continuation) { super(arity, continuation);}

}
