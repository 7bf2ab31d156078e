package leanback

import a8.y_2
import androidx.compose.runtime.Composable

/**
 * Holds the audio language label as a value to pass as content.
 */
object AudioLanguageWidgetComposables {
    val content: @Composable y_2.() -> Unit = AudioLanguageWidgetContent
}
