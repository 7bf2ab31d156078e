/*
 * Builds the binding classes for three download list item layouts from an inflated root view. A
 * static table maps each layout resource id to a local index from 1 to 3. getDataBinder switches
 * on that index and checks that the view's tag names the expected layout before it constructs the
 * binding. getLayoutId maps a tag string back to its resource id. Both tables are filled in static
 * initializers, so they are complete before any lookup. Layouts this mapper does not know give
 * null or 0.
 */
package com.renvoza.android.base;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import res.Layouts;

import downloads.ui.DeviceNameBindingImpl;
import downloads.ui.DownloadItemBindingImpl;
import downloads.ui.ExpiryTitleBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * The local indexes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0
     * can only mean "not one of these layouts".
     */
    private static final SparseIntArray layoutIndexes = new SparseIntArray(3);
    static {
        layoutIndexes.put(Layouts.list_item_download, 1);
        layoutIndexes.put(Layouts.list_item_download_others_header, 2);
        layoutIndexes.put(Layouts.list_item_downloads_other_device, 3);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        final ArrayList<DataBinderMapper> mappers = new ArrayList<>(1);
        mappers.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return mappers;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        final int localizedLayoutId = layoutIndexes.get(layoutId);
        // Example: list_item_download maps to index 1. Its root view must carry the tag
        // "layout/list_item_download_0", or an IllegalArgumentException is thrown.
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // A known layout without a tag fails here instead of returning null.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case (1) : {
                    // The string literal is the receiver of equals, so a tag of another type
                    // simply fails the comparison.
                    if ("layout/list_item_download_0".equals(tag)) {
                        return new DownloadItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for list_item_download is invalid. Received: " + tag);
                }
                case (2) : {
                    if ("layout/list_item_download_others_header_0".equals(tag)) {
                        return new DeviceNameBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for list_item_download_others_header is invalid. Received: " + tag);
                }
                case (3) : {
                    if ("layout/list_item_downloads_other_device_0".equals(tag)) {
                        return new ExpiryTitleBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for list_item_downloads_other_device is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        if (views == null || views.length == 0) {
            return null;
        }
        final int localizedLayoutId = layoutIndexes.get(layoutId);
        // This multi-root form only checks that the first view has a tag. It returns null even for
        // the three known layouts.
        if (localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    /**
     * Names a BR id for data binding's messages: 0 is _all, the only id this mapper declares.
     */
    @Override
    public String convertBrIdToString(int localId) {
        return localId == 0 ? "_all" : null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        final Integer tmp = LayoutIds.layoutIds.get(tag);
        return tmp == null ? 0 : tmp;
    }

    // Maps layout tags to layout resource ids.
    private static class LayoutIds {
        /**
         * Each tag here maps to the same resource ids that key layoutIndexes.
         */
        static final HashMap<String, Integer> layoutIds = new HashMap<>(3);
        static {
            layoutIds.put("layout/list_item_download_0", Layouts.list_item_download);
            layoutIds.put("layout/list_item_download_others_header_0", Layouts.list_item_download_others_header);
            layoutIds.put("layout/list_item_downloads_other_device_0", Layouts.list_item_downloads_other_device);
        }
    }
}
