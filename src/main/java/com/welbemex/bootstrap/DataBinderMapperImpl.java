/*
 * Data binding mapper for a module that binds no layouts itself: it only names the two mappers
 * whose bindings it depends on, and its own lookups return null or 0.
 */
package com.welbemex.bootstrap;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Created with no entries, and SparseIntArray.get returns 0 for an absent id, so while it
     * stays empty neither tag check below throws.
     */
    public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

    @Override
    public final List<DataBinderMapper> collectDependencies() {
        ArrayList arrayList = new ArrayList(2);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        arrayList.add(new welbemex.kurogo.DataBinderMapperImpl());
        return arrayList;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int i6) {
        if (INTERNAL_LAYOUT_ID_LOOKUP.get(i6) > 0 && view.getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] viewArr, int i6) {
        // An empty array returns here, before viewArr[0] is read, which would otherwise throw.
        if (viewArr.length == 0) {
            return null;
        }
        if (INTERNAL_LAYOUT_ID_LOOKUP.get(i6) > 0 && viewArr[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    /**
     * This module has no layouts of its own: tags and property ids are named by the mappers in
     * collectDependencies().
     */
    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    /**
     * Like getLayoutId, this maps no id: every localId gives null.
     */
    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }
}
