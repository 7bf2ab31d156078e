/*
 * Serves a fixed in-memory list of card items to Paging in pages of five, keyed by zero-based page
 * index. load cuts the requested page out of the list and sets the previous and next keys so
 * paging ends at both edges; any exception becomes an error result.
 */
package melvanix

import com.seltetor.now.android.model.pageBuilder.CardItem
import androidx.paging.PagingSource
import androidx.paging.PagingState

class CardItemPagingSource(private val cardItems: List<CardItem>) : PagingSource<Int, CardItem>() {

    /**
     * Every refresh restarts at page 0, whatever the current scroll position.
     */
    override fun getRefreshKey(state: PagingState<Int, CardItem>) = 0

    override suspend fun load(params: PagingSource.LoadParams<Int>): PagingSource.LoadResult<Int, CardItem> = try {
        val page = params.key ?: 0 //0 if params.key is null.

        if (cardItems == null) {
            PagingSource.LoadResult.Error(NullPointerException("No items received"))
        } else {
            val pagedList = groupIntoPages(cardItems, page)
            // Ceiling of size divided by 5: for 12 items, 12/5 = 2 plus 1 for the remainder gives
            // 3 pages, so page 2 gets no next key.
            val pageCount = cardItems.size / 5 + if (cardItems.size % 5 > 0) 1 else 0

            PagingSource.LoadResult.Page(pagedList,
                    if (page < 1) null else page - 1,
                    if (page < pageCount - 1) page + 1 else null)
        }

    } catch (e: Exception) {
        PagingSource.LoadResult.Error(e)
    }

    /**
     * An empty list yields no groups, so indexing page 0 throws and load returns Error instead of
     * an empty page.
     */
    private fun groupIntoPages(pagedList: List<CardItem>, page: Int): List<CardItem> {
        return pagedList
                .withIndex()
                .groupBy { it.index / 5 }
                .map { it.value.map { it.value } }[page]
    }
}
