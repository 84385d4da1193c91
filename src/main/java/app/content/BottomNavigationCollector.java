/*
 * Coroutine body that fills the bottom navigation from a list of tab configurations and runs to
 * its end without suspending. It first builds one ListItem per configuration: the item's position,
 * its title, two icon ids looked up by tab name, and a click handler that forwards to the tab
 * selector view model. That list goes into the bottom navigation view model's tabState. It then
 * gathers each configuration's badge flow in the same order, combines them into one CombinedFlow,
 * turns that into LiveData and stores it in itemsSource. create and invoke build a fresh instance
 * for each run, carrying over the same initializer and list.
 */
package app.content;

import androidx.lifecycle.FlowLiveDataConversions;
import androidx.lifecycle.LiveData;
import app.tabs.CombinedFlow;
import app.tabs.BottomNavigationViewModel;
import app.tabs.BottomTabConfiguration;
import app.tabs.IconConfig;
import app.tabs.IconConfigs;
import app.tabs.TabSelectorViewModel;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.flow.Flow;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import app.ui.list.ListItem;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import kotlin.Unit;

@DebugMetadata(c = "welbemex.kurogo.content.Modo4ContentInitializer$configureBottomNavigation$2", f = "Modo4ContentInitializer.kt", l = {}, m = "invokeSuspend")
public final class BottomNavigationCollector extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    // Tabs to show, in display order. The position in this list becomes each menu item's index.
    public final List<BottomTabConfiguration> tabConfigurations;
    // Source of the tab selector view model, which resolves icons, handles clicks and reaches the
    // bottom navigation view model.
    public final ContentInitializer navigator;

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // Copies both captured values into a new instance bound to the given continuation. The
        // scope argument is not used.
        return (Continuation<Unit>) (Continuation) new BottomNavigationCollector(this.navigator, this.tabConfigurations, (Continuation) continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((BottomNavigationCollector) (Object) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the incoming result is a failure.
        ResultKt.throwOnFailure(obj);
        TabSelectorViewModel p = this.navigator.contentTabBottomNavigationViewModel;

        List<BottomTabConfiguration> configurations = this.tabConfigurations;

        // A null list throws here, and the message names contentTabConfigurations.
        Intrinsics.checkNotNullParameter(configurations, "contentTabConfigurations");
        Iterable contentTabConfigurations = (Iterable<?>) configurations;
        // Pre-sized to the list's size, or to 10 when the iterable is not a Collection.
        final Collection menuItems = new ArrayList(CollectionsKt.collectionSizeOrDefault(contentTabConfigurations, 10));
        Iterator iterator = contentTabConfigurations.iterator();
        int index = 0;

        while (iterator.hasNext()) {
            Object m = iterator.next();
            int v = index + 1;
            // index goes negative only after more than Integer.MAX_VALUE items, and
            // throwIndexOverflow throws in that case.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();

                // throwIndexOverflow never returns, so this throw is not reached.
                throw null;
            }
            ContentTabConfiguration contentTabConfiguration = ((BottomTabConfiguration) m).contentTabConfiguration;

            String str = contentTabConfiguration.tabName;
            // Icon names are looked up by tabName. A tab with no entry gets null for both icons.
            IconConfig tabIconNames = IconConfigs.icons.get(str);

            String title = contentTabConfiguration.title;

            Function1<String, Integer> function1 = p.tabSelector;

            // Each icon is resolved only when the entry and that icon's name both exist, and is
            // null otherwise. For example, an entry with a defaultIcon but no activeIcon gives
            // (resolved id, null).
            Integer zResolve = (tabIconNames == null || tabIconNames.defaultIcon == null) ? null : function1.invoke(tabIconNames.defaultIcon);
            Integer zResolve2 = (tabIconNames == null || tabIconNames.activeIcon == null) ? null : function1.invoke(tabIconNames.activeIcon);

            // Every item gets a handler that passes the clicked item back to the same view model.
            Function1<ListItem, Unit> menuItemClickReference = item -> {
                p.onClickSelectedMenuItem(item);
                return Unit.INSTANCE;
            };
            // The first configuration gets index 0, the second 1, and so on.
            menuItems.add(new ListItem(index, title, zResolve, zResolve2, menuItemClickReference));
    
            index = v;
        }

        BottomNavigationViewModel itemsHolder = p.parent;
        // The menu is published before the badge flows are wired, so items can appear before any
        // badges do.
        itemsHolder.tabState.setValue((List<ListItem>) menuItems);
        int destCollectionSizeOfDefault = CollectionsKt.collectionSizeOrDefault(contentTabConfigurations, 10);
        final Collection flows = new ArrayList(destCollectionSizeOfDefault);
        Iterator iterator2 = contentTabConfigurations.iterator();

        // The badge flows are collected in the same order as the items, so the i-th flow belongs
        // to the i-th menu item.
        while (iterator2.hasNext()) {
            Object p2 = iterator2.next();
            BottomTabConfiguration contentTabState = (BottomTabConfiguration) p2;
 
            flows.add(contentTabState.badgeConfiguration);
        }

        Collection collection = (Collection) CollectionsKt.toList(flows);

        // The flows are copied into an array, because CombinedFlow takes them as varargs.
        Flow[] flowArr = (Flow[]) collection.toArray(new Flow[0]);
        // asLiveData collects the combined flow only while the LiveData has active observers.
        LiveData liveData = FlowLiveDataConversions.asLiveData(new CombinedFlow(flowArr));

        // Stores the LiveData itself rather than a value, so observers of itemsSource switch to
        // the new source.
        itemsHolder.itemsSource.setValue(liveData);

        return Unit.INSTANCE;
    }

    public BottomNavigationCollector(ContentInitializer navigator, List<BottomTabConfiguration> list, Continuation<? super BottomNavigationCollector> continuation) {
        super(2, (Continuation) continuation);
        this.navigator = navigator;
        this.tabConfigurations = list;
    }
}
