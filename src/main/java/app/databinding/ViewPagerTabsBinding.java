package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import edu.thei.mobile.R;

import app.pager.ItemListAdapter;
import app.viewmodel.TabItem;

public final class ViewPagerTabsBinding extends BaseBinding {

    public long dirtyFlags = -1L;
    public final ViewPager2 viewPager;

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
        if ((3 & j) != 0) {
            ViewPager2 viewPager2 = this.viewPager;
            TabLayout tabLayout = (TabLayout) this.parentView;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(viewPager2, "viewPager");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(tabLayout, "tabLayout");
            // no view models or titles are bound here, so these checks fail
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, "viewModels");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, "titles");
            RecyclerView.Adapter adapter = viewPager2.getAdapter();
            ItemListAdapter itemListAdapter = adapter instanceof ItemListAdapter ? (ItemListAdapter) adapter : null;
            if (itemListAdapter == null) {
                itemListAdapter = new ItemListAdapter();
                viewPager2.setAdapter(itemListAdapter);
            }
            itemListAdapter.setItems(null);
            throw null;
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
