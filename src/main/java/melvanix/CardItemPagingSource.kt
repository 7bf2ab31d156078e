package melvanix

import com.seltetor.now.android.model.pageBuilder.CardItem
import f7.s0_2
import f7.t0_2

class CardItemPagingSource(private val cardItems: List<CardItem>) : s0_2<Int, CardItem>() {

    override fun c(state: t0_2<Int, CardItem>) = 0

    override suspend fun e(params: s0_2.a_2<Int>): s0_2.b_2<Int, CardItem> = try {
        val page = params.a() ?: 0 //0 if params.a() is null.

        if (cardItems == null) {
            s0_2.b_2.a_2(NullPointerException("No items received"))
        } else {
            val pagedList = groupIntoPages(cardItems, page)
            // Ceiling of size / 5, e.g. 12 items give 2 + 1 = 3 pages, keys 0 to 2.
            val pageCount = cardItems.size / 5 + if (cardItems.size % 5 > 0) 1 else 0

            s0_2.b_2.b_3(pagedList,
                    if (page < 1) null else page - 1,
                    if (page < pageCount - 1) page + 1 else null)
        }

    } catch (e: Exception) {
        s0_2.b_2.a_2(e)
    }

    /**
     * Five items per page; an empty list or a page past the last throws IndexOutOfBoundsException,
     * returned as an error result by the catch.
     */
    private fun groupIntoPages(pagedList: List<CardItem>, page: Int): List<CardItem> {
        return pagedList
                .withIndex()
                .groupBy { it.index / 5 }
                .map { it.value.map { it.value } }[page]
    }
}
