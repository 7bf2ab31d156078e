/*
 * Loads grid items page by page for the channel currently selected in ChannelsViewModel. Each load
 * builds a query from the channel's first link with page and pageSize appended, and asks the view
 * model for up to 30 items. It then returns either an error with a localised message or a page
 * with neighbouring keys.
 */
package paging

import android.app.Application
import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import app.viewmodels.ChannelsViewModel
import app.viewmodels.StringResources
import com.seltetor.now.android.model.channelGroupGridModel.ChannelGridItem

class ChannelItemPagingSource(
    private val application: Application,
    private val channelsViewModel: ChannelsViewModel
    ) :
    PagingSource<Int, ChannelGridItem>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ChannelGridItem> {
        try {
            val selectedChannel = channelsViewModel.selectedChannel.value
            val position = params.key ?: 0
            var query = selectedChannel?.links?.get(0)?.href
            // Without a link the query is empty. With one, key 2 gives href +
            // ";page=2;pageSize=30".
            query = if (query == null) "" else query + ";page=$position;pageSize=30"
            val items: List<ChannelGridItem>? =
                channelsViewModel.getChannelItems(query, position, 30)
            // An empty or null result becomes an error rather than an empty page, so loading stops
            // with a localised message naming the channel or a generic label.
            if (items.isNullOrEmpty()) {
                return LoadResult.Error(
                    NullPointerException(
                        application.getString(
                            StringResources.channel_items_error,
                            selectedChannel?.title ?: application.getString(StringResources.the_selected_item)
                        )
                    )
                )
            }
            // Total pages are counted in groups of three items
            val TOTAL_PAGES: Int =
                items.size / 3 + if (items.size % 3 > 0) 1 else 0
            // Example: 30 items at position 4 give TOTAL_PAGES 10, so nextPage is 5. Fewer than 30
            // items, or a position of 9 or more, give null and stop appending.
            val nextPage =
                if (items.size < 30 || position >= TOTAL_PAGES - 1) null else position + 1
            // Key 0 has no previous page, so prepending stops there.
            val prevPage = if (position < 1) null else position - 1
            return LoadResult.Page(items, prevPage, nextPage)
        } catch (e: Exception) {
            return LoadResult.Error(e)
        }
    }

    /**
     * Returning null makes a refresh start again from key 0, because load treats a null key as 0.
     */
    override fun getRefreshKey(state: PagingState<Int, ChannelGridItem>): Int? {
        return null
    }
}
