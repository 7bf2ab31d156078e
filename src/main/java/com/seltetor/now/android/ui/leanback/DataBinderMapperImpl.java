/*
 * Resolves data bindings for four layouts. Each layout resource id maps to a local code from 1 to
 * 4, and the view's tag must equal "layout/<name>_0" before the matching binding class is built.
 * Ids that are not in the table give null, and collectDependencies names two further mappers.
 * getLayoutId does the reverse lookup, from tag to layout id, through a lazily built map.
 */
package com.seltetor.now.android.ui.leanback;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources7.LayoutIds;
import app.ui.binding.MultiLineRadioButtonItemBindingImpl;
import app.ui.binding.SingleLineRadioButtonItemBindingImpl;
import app.ui.binding.TryThisBindingImpl;
import app.ui.binding.WebActivityBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can mean that
     * a layout is not handled here.
     */
    private static final int LAYOUT_FRAGMENTTRYTHIS = 1;

    private static final int LAYOUT_LEANBACKWEBACTIVITY = 2;

    private static final int LAYOUT_MULTILINERADIOBUTTONADAPTERITEM = 3;

    private static final int LAYOUT_SINGLELINERADIOBUTTONADAPTERITEM = 4;

    private static final SparseIntArray layoutIds = new SparseIntArray(4);

    static {
        layoutIds.put(LayoutIds.fragment_try_this, LAYOUT_FRAGMENTTRYTHIS);
        layoutIds.put(LayoutIds.leanback_web_activity,
                LAYOUT_LEANBACKWEBACTIVITY);
        layoutIds.put(LayoutIds.multi_line_radio_button_adapter_item,
                LAYOUT_MULTILINERADIOBUTTONADAPTERITEM);
        layoutIds.put(LayoutIds.single_line_radio_button_adapter_item,
                LAYOUT_SINGLELINERADIOBUTTONADAPTERITEM);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        // The mapper from the base adapters library comes first in the list, then the mapper of
        // the app library.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.renvoza.android.base.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Example: an id that is not in the table gives 0, skips the switch and returns null.
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if (tag == null) {
                // A handled layout with no tag on its root view throws instead of returning null.
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case LAYOUT_FRAGMENTTRYTHIS:
                {
                    if ("layout/fragment_try_this_0".equals(tag)) {
                        return new TryThisBindingImpl(bindingComponent, view);
                    }
                    // A tag that does not match throws rather than falling back to another
                    // binding.
                    throw new IllegalArgumentException("The tag for fragment_try_this is invalid. Received: " + tag);
                }
                case  LAYOUT_LEANBACKWEBACTIVITY: {
                    if ("layout/leanback_web_activity_0".equals(tag)) {
                        return new WebActivityBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for leanback_web_activity is invalid. Received: " + tag);
                }
                case  LAYOUT_MULTILINERADIOBUTTONADAPTERITEM: {
                    if ("layout/multi_line_radio_button_adapter_item_0".equals(tag)) {
                        return new MultiLineRadioButtonItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for multi_line_radio_button_adapter_item is invalid. Received: " + tag);
                }
                case  LAYOUT_SINGLELINERADIOBUTTONADAPTERITEM: {
                    if ("layout/single_line_radio_button_adapter_item_0".equals(tag)) {
                        return new SingleLineRadioButtonItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for single_line_radio_button_adapter_item is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Null or empty arrays give null. For a handled layout, only a missing tag on the first
        // view throws, and every other path ends in null.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }


    @Override
    public String convertBrIdToString(int localId) {
        // Only id 0 has a name, "_all". Any other id gives null.
        return localId == 0 ? "_all" : null;
    }

    /**
     * As a nested class, this map is built only when getLayoutId first uses it.
     */
    private static class TagIdMap {
        final static HashMap<String, Integer> tagToLayoutId = new HashMap<String, Integer>(4);

        static {
            tagToLayoutId.put("layout/fragment_try_this_0", LayoutIds.fragment_try_this);
            tagToLayoutId.put("layout/leanback_web_activity_0", LayoutIds.leanback_web_activity);
            tagToLayoutId.put("layout/multi_line_radio_button_adapter_item_0", LayoutIds.multi_line_radio_button_adapter_item);
            tagToLayoutId.put("layout/single_line_radio_button_adapter_item_0", LayoutIds.single_line_radio_button_adapter_item);
        }
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag and an unknown tag both give 0, the same missing value that getDataBinder
        // treats as not handled.
        if(tag == null) {
            return 0;
        }
        Integer tmpVal = TagIdMap.tagToLayoutId.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }
}
