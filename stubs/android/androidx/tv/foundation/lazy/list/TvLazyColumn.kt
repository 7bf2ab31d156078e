// Stand-in for androidx.tv:tv-foundation (TvLazyColumn, TvLazyListScope, itemsIndexed), which the
// registry does not serve: the lazy list of compose foundation under the TV names.
package androidx.tv.foundation.lazy.list

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

typealias TvLazyListScope = LazyListScope

typealias TvLazyListItemScope = LazyItemScope

@Composable
fun TvLazyColumn(
    modifier: Modifier = Modifier,
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    content: TvLazyListScope.() -> Unit,
) {
    // This is a plain LazyColumn with no pivotOffsets, so focus does not keep the focused item at
    // a pivot as tv-foundation does.
    LazyColumn(
        modifier = modifier,
        verticalArrangement = verticalArrangement,
        horizontalAlignment = horizontalAlignment,
        content = content,
    )
}

fun <T> TvLazyListScope.itemsIndexed(
    items: List<T>,
    itemContent: @Composable TvLazyListItemScope.(index: Int, item: T) -> Unit,
) = items(items.size) { index -> itemContent(index, items[index]) }
