/*
 * Exposes the internal video-quality heading lambda as public list-item content.
 */
package leanback

import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import androidx.compose.runtime.Composable

object VideoQualityWidgetComposables {
    val content: @Composable TvLazyListItemScope.() -> Unit = VideoQualityWidgetContent
}
