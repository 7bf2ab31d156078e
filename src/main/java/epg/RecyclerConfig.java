/*
 * Sets up a horizontal RecyclerView that handles left and right focus, with its own view cache and
 * recycled-view pool, and attaches the adapter last.
 */
package epg;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.seltetor.now.android.views.PreCachingLinearLayoutManager;

public class RecyclerConfig {

    public static void configure(
            RecyclerView recyclerView,
            RecyclerView.Adapter adapter,
            int cacheSize,
            int itemViewType,
            int maxItems)
    {
        final PreCachingLinearLayoutManager layoutManager = new PreCachingLinearLayoutManager(
                recyclerView.getContext(),
                RecyclerView.HORIZONTAL,
                false);
        layoutManager.addFocusKeyCodes(View.FOCUS_LEFT, View.FOCUS_RIGHT);

        recyclerView.setLayoutManager(layoutManager);

        // Each call creates a new pool, so lists do not share one; only itemViewType gets the
        // maxItems limit.
        final RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        viewPool.setMaxRecycledViews(itemViewType, maxItems);

        recyclerView.setItemViewCacheSize(cacheSize);
        recyclerView.setRecycledViewPool(viewPool);
        recyclerView.setAdapter(adapter);
    }

    public static void configureDefault(
            RecyclerView recyclerView,
            RecyclerView.Adapter adapter)
    {
       // Defaults: cache 5 off-screen views and pool up to 20 views of type 0.
       configure(recyclerView, adapter, 5, 0, 20);
    }
}
