/*
 * Exposes the internal audio-language heading lambda as public list-item content.
 */
package leanback

import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import androidx.compose.runtime.Composable

object AudioLanguageWidgetComposables {
    val content: @Composable TvLazyListItemScope.() -> Unit = AudioLanguageWidgetContent
}
