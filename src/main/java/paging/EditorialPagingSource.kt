/*
 * Serves an in-memory list of editorial items in pages of five. load splits the list into chunks
 * of five and returns the chunk at the requested key. It sets the previous and next keys from that
 * index and the chunk count.
 */
package paging

import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import com.seltetor.now.android.repository.realm.data.EditorialItem

class EditorialPagingSource(private val items: List<EditorialItem>) :
    PagingSource<Int, EditorialItem>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, EditorialItem> {
        try {
            val position = params.key ?: 0
            if (items == null) {
                return LoadResult.Error(NullPointerException("Unknown error"))
            } else {
                val groups = getPage(items, position)
                // Example: 12 items give 2 + 1 = 3 pages with keys 0 to 2, so at key 2 nextPage is
                // null.
                val TOTAL_PAGES: Int =
                    items.size / 5 + if (items.size % 5 > 0) 1 else 0
                val nextPage =
                    if (position >= TOTAL_PAGES - 1) null else position + 1
                val prevPage = if (position < 1) null else position - 1
                return LoadResult.Page(groups, prevPage, nextPage)
            }
        } catch (e: Exception) {
            return LoadResult.Error(e)
        }
    }

    /**
     * A refresh always restarts from the first chunk.
     */
    override fun getRefreshKey(state: PagingState<Int, EditorialItem>): Int? {
        return 0
    }

    /**
     * groupBy keeps list order, so chunk i holds items 5i to 5i+4. A key past the last chunk, or
     * any key on an empty list, makes get throw, and load returns that as an error.
     */
    private fun getPage(it: List<EditorialItem>, i: Int): List<EditorialItem> {
        return it.withIndex().groupBy { it.index / 5 }.values.map {
            it.map { it.value }
        }.get(i)
    }

}
