/*
 * Pages an optional list of card lists for Paging, five per page, with integer page keys starting
 * at 0. A null list and any failure while slicing are turned into error results rather than
 * thrown, and the page keys stop at the first and last page.
 */
package melvanix

import com.seltetor.now.android.model.pageBuilder.CardList
import androidx.paging.PagingSource
import androidx.paging.PagingState

class CardListPagingSource(private val cardLists: List<CardList>?) : PagingSource<Int, CardList>() {

    /**
     * Refresh ignores the paging state and always reloads from the first page.
     */
    override fun getRefreshKey(state: PagingState<Int, CardList>) = 0

    override suspend fun load(params: PagingSource.LoadParams<Int>): PagingSource.LoadResult<Int, CardList> = try {
        val page = params.key ?: 0 //0 if params.key is null.

        if (cardLists == null) {
            PagingSource.LoadResult.Error(NullPointerException("No items received"))
        } else {
            val pagedList = groupIntoPages(cardLists, page)
            // Rounds up to whole pages, e.g. 5 lists give exactly 1 page and 6 give 2, so the last
            // page may hold fewer than five.
            val pageCount = cardLists.size / 5 + if (cardLists.size % 5 > 0) 1 else 0

            PagingSource.LoadResult.Page(pagedList,
                    if (page < 1) null else page - 1,
                    if (page < pageCount - 1) page + 1 else null)
        }

    } catch (e: Exception) {
        PagingSource.LoadResult.Error(e)
    }

    /**
     * Indexes by page, so a page past the end or an empty list throws, and load's catch reports it
     * as Error.
     */
    private fun groupIntoPages(pagedList: List<CardList>, page: Int): List<CardList> {
        return pagedList
                .withIndex()
                .groupBy { it.index / 5 }
                .map { it.value.map { it.value } }[page]
    }
}
