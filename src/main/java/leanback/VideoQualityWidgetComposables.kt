package leanback

import a8.y_2
import androidx.compose.runtime.Composable

/**
 * Holds the streaming quality label as a value to pass as content.
 */
object VideoQualityWidgetComposables {
    val content: @Composable y_2.() -> Unit = VideoQualityWidgetContent
}
