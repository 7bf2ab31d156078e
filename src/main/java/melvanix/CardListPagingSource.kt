package melvanix

import com.seltetor.now.android.model.pageBuilder.CardList
import f7.s0_2
import f7.t0_2

class CardListPagingSource(private val cardLists: List<CardList>?) : s0_2<Int, CardList>() {

    override fun c(state: t0_2<Int, CardList>) = 0

    override suspend fun e(params: s0_2.a_2<Int>): s0_2.b_2<Int, CardList> = try {
        val page = params.a() ?: 0 //0 if params.a() is null.

        if (cardLists == null) {
            s0_2.b_2.a_2(NullPointerException("No items received"))
        } else {
            val pagedList = groupIntoPages(cardLists, page)
            // Ceiling of size / 5; the previous key is null on page 0 and the next key null on the
            // last page.
            val pageCount = cardLists.size / 5 + if (cardLists.size % 5 > 0) 1 else 0

            s0_2.b_2.b_3(pagedList,
                    if (page < 1) null else page - 1,
                    if (page < pageCount - 1) page + 1 else null)
        }

    } catch (e: Exception) {
        s0_2.b_2.a_2(e)
    }

    /**
     * Five lists per page; an empty list or a page past the last throws IndexOutOfBoundsException,
     * which the catch turns into an error result.
     */
    private fun groupIntoPages(pagedList: List<CardList>, page: Int): List<CardList> {
        return pagedList
                .withIndex()
                .groupBy { it.index / 5 }
                .map { it.value.map { it.value } }[page]
    }
}
