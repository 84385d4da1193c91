/*
 * Connects a TabItem to a ViewPager2 and a TabLayout. Each view model in the item becomes a page
 * through an ItemListAdapter, and each title labels the tab at the same position. Bit 1 marks a
 * new item and bit 2 a full rebind. Either bit rebuilds the pages and the tab links from the
 * current item.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import edu.thei.mobile.R;

import app.ui.adapter.ItemListAdapter;
import app.viewmodel.TabItem;

import java.util.List;

import viewmodel.BaseViewModel;

public final class ViewPagerTabsBinding extends BaseBinding {

    /**
     * Starts with every bit set; the constructor leaves only bit 2, so the first pass builds pages
     * from whatever item is set by then.
     */
    public long dirtyFlags = -1L;
    public final ViewPager2 viewPager;
    /**
     * Links the tab bar to the pager; replaced, not added to, on each new view model.
     */
    public TabLayoutMediator tabLayoutMediator;

    public ViewPagerTabsBinding(View view) {
        this(view, ViewDataBinding.mapBindings(null, view, 3, null, null));
    }

    private ViewPagerTabsBinding(View view, Object[] bindings) {
        super(view, 0, (TabLayout) bindings[1]);
        ((LinearLayout) bindings[0]).setTag(null);
        this.viewPager = (ViewPager2) bindings[2];
        this.viewPager.setTag(null);
        ((TabLayout) this.parentView).setTag(null);
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        this.requestRebind();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override
    public final void executeBindings() {
        long j;
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        TabItem tabItem = (TabItem) this.item;
        // Without a view model there are no pages to show yet.
        if ((3 & j) != 0 && tabItem != null) {
            ViewPager2 viewPager2 = this.viewPager;
            TabLayout tabLayout = (TabLayout) this.parentView;
            List<BaseViewModel> viewModels = tabItem.viewModels;
            List<String> titles = tabItem.titles;
            // Both lists must be non-null; the Kotlin check throws otherwise.
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(viewModels, "viewModels");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(titles, "titles");
            // The adapter already on the pager is reused when it is an ItemListAdapter; otherwise
            // a new one is created and set, so repeated passes keep a single adapter.
            RecyclerView.Adapter adapter = viewPager2.getAdapter();
            ItemListAdapter itemListAdapter = adapter instanceof ItemListAdapter ? (ItemListAdapter) adapter : null;
            if (itemListAdapter == null) {
                itemListAdapter = new ItemListAdapter();
                viewPager2.setAdapter(itemListAdapter);
            }
            itemListAdapter.setItems(viewModels);
            // The whole list is reported as changed, so every page is rebound even if only one
            // view model differs.
            itemListAdapter.notifyDataSetChanged();
            // Detaching the previous mediator before attaching a new one keeps a single set of tab
            // links on the pager. The titles list needs an entry for every page, or titles.get
            // throws when a tab is built.
            if (this.tabLayoutMediator != null) {
                this.tabLayoutMediator.detach();
            }
            // Page n's tab shows title n.
            this.tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager2, (tab, position) -> tab.setText(titles.get(position)));
            this.tabLayoutMediator.attach();
        }
    }

    @Override
    public final boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object obj) {
        this.item = (TabItem) obj;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        this.notifyPropertyChanged(7);
        this.requestRebind();
        return true;
    }
}
