/*
 * Lets the data-binding runtime turn an inflated view into its generated binding class. layoutIds
 * maps each supported layout resource id to a local index from 1 to 10, and getDataBinder switches
 * on that index and compares the view's tag to choose the variant-specific binding, such as large
 * or sw600dp. LayoutIdLookup holds the reverse map from tag to layout id for getLayoutId.
 * collectDependencies returns the mappers of other modules so the runtime can also resolve layouts
 * they own.
 */
package com.seltetor.now.android.ui.mobile;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.binding.AudioLanguageBindingImpl;
import app.binding.AudioLanguageItemBindingImpl;
import app.binding.ChannelsBindingImpl;
import app.binding.ChannelsBindingLargeImpl;
import app.binding.EditorialBindingImpl;
import app.binding.KidsPinActivityBindingImpl;
import app.binding.ShowPagesActivityBindingSw600dpLandImpl;
import app.binding.ShowPagesBinding;
import app.binding.ShowPagesTvShowsBinding;
import app.binding.ShowPagesActivityBindingImpl;
import app.binding.ShowPagesActivityBindingSw600dpPortImpl;
import app.binding.StreamingQualityBindingImpl;
import app.binding.VideoQualityItemBinding;
import app.resources3.ResourceIds;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Keys are layout resource ids and values are local indices. SparseIntArray.get returns 0 for a
   * missing key, so 0 means the layout is not handled here.
   */
  private static final SparseIntArray layoutIds;

  static {
    layoutIds = new SparseIntArray(10);
    layoutIds.put(ResourceIds.audio_language_adapter_item, 1);
    layoutIds.put(ResourceIds.fragment_audio_language, 2);
    layoutIds.put(ResourceIds.fragment_card_list, 3);
    layoutIds.put(ResourceIds.fragment_channel_ui, 4);
    layoutIds.put(ResourceIds.fragment_streaming_quality, 5);
    layoutIds.put(ResourceIds.kids_pin_activity, 6);
    layoutIds.put(ResourceIds.show_pages_activity, 7);
    layoutIds.put(ResourceIds.show_pages_activity_movies, 8);
    layoutIds.put(ResourceIds.show_pages_activity_tv_shows, 9);
    layoutIds.put(ResourceIds.streaming_quality_adapter_item, 10);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Lists three mappers from other modules.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.seltetor.now.deviceinfo.DataBinderMapperImpl());
    result.add(new com.renvoza.android.base.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // For example, ResourceIds.fragment_channel_ui gives 4, while an id not in the table gives 0,
    // which skips the switch and falls through to return null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // Every layout handled here needs a tag, because the tag is what distinguishes its
      // configuration variants.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          if ("layout/audio_language_adapter_item_0".equals(tag)) {
            return new AudioLanguageItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for audio_language_adapter_item is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/fragment_audio_language_0".equals(tag)) {
            return new AudioLanguageBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_audio_language is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/fragment_card_list_0".equals(tag)) {
            return new EditorialBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_card_list is invalid. Received: " + tag);
        }
        case  4: {
          // Case 4 has two variants, so a "layout-large" tag gets the large binding and a plain
          // "layout" tag gets the default one. Any other tag throws.
          if ("layout-large/fragment_channel_ui_0".equals(tag)) {
            return new ChannelsBindingLargeImpl(bindingComponent, view);
          }
          if ("layout/fragment_channel_ui_0".equals(tag)) {
            return new ChannelsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_channel_ui is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/fragment_streaming_quality_0".equals(tag)) {
            return new StreamingQualityBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_streaming_quality is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/kids_pin_activity_0".equals(tag)) {
            return new KidsPinActivityBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for kids_pin_activity is invalid. Received: " + tag);
        }
        case  7: {
          // Case 7 accepts three tags, one each for sw600dp portrait, default and sw600dp
          // landscape, with a separate binding class for each.
          if ("layout-sw600dp-port/show_pages_activity_0".equals(tag)) {
            return new ShowPagesActivityBindingSw600dpPortImpl(bindingComponent, view);
          }
          if ("layout/show_pages_activity_0".equals(tag)) {
            return new ShowPagesActivityBindingImpl(bindingComponent, view);
          }
          if ("layout-sw600dp-land/show_pages_activity_0".equals(tag)) {
            return new ShowPagesActivityBindingSw600dpLandImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for show_pages_activity is invalid. Received: " + tag);
        }
        case  8: {
          // Cases 8 and 9 accept only the sw600dp-land tag, so these layouts inflated under any
          // other tag throw.
          if ("layout-sw600dp-land/show_pages_activity_movies_0".equals(tag)) {
            return new ShowPagesBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for show_pages_activity_movies is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout-sw600dp-land/show_pages_activity_tv_shows_0".equals(tag)) {
            return new ShowPagesTvShowsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for show_pages_activity_tv_shows is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/streaming_quality_adapter_item_0".equals(tag)) {
            return new VideoQualityItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for streaming_quality_adapter_item is invalid. Received: " + tag);
        }
      }
    }
    // Returning null for unknown layouts leaves them to the dependency mappers.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // A null or empty array returns null.
    if(views == null || views.length == 0) {
      return null;
    }
    // For a known layout this overload only checks that the first view has a tag, then returns
    // null like the unknown case.
    if(layoutIds.get(layoutId) > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only BR id 0 has a name, "_all", and every other id gives null.
    return localId == 0 ? "_all" : null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the "not found" value.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIdLookup.layoutTags.get(tag);
    // An unknown tag also gives 0. For example, "layout/fragment_channel_ui_0" gives
    // ResourceIds.fragment_channel_ui.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * As a nested holder class, its map is built by the JVM on first access, so only the first call
   * to getLayoutId pays for it.
   */
  private static class LayoutIdLookup {
    /**
     * Thirteen tags map to ten layouts, because fragment_channel_ui has two variant tags and
     * show_pages_activity has three.
     */
    static final HashMap<String, Integer> layoutTags = new HashMap<String, Integer>(13);

    static {
      layoutTags.put("layout/audio_language_adapter_item_0", ResourceIds.audio_language_adapter_item);
      layoutTags.put("layout/fragment_audio_language_0", ResourceIds.fragment_audio_language);
      layoutTags.put("layout/fragment_card_list_0", ResourceIds.fragment_card_list);
      layoutTags.put("layout-large/fragment_channel_ui_0", ResourceIds.fragment_channel_ui);
      layoutTags.put("layout/fragment_channel_ui_0", ResourceIds.fragment_channel_ui);
      layoutTags.put("layout/fragment_streaming_quality_0", ResourceIds.fragment_streaming_quality);
      layoutTags.put("layout/kids_pin_activity_0", ResourceIds.kids_pin_activity);
      layoutTags.put("layout-sw600dp-port/show_pages_activity_0", ResourceIds.show_pages_activity);
      layoutTags.put("layout/show_pages_activity_0", ResourceIds.show_pages_activity);
      layoutTags.put("layout-sw600dp-land/show_pages_activity_0", ResourceIds.show_pages_activity);
      layoutTags.put("layout-sw600dp-land/show_pages_activity_movies_0", ResourceIds.show_pages_activity_movies);
      layoutTags.put("layout-sw600dp-land/show_pages_activity_tv_shows_0", ResourceIds.show_pages_activity_tv_shows);
      layoutTags.put("layout/streaming_quality_adapter_item_0", ResourceIds.streaming_quality_adapter_item);
    }
  }
}
