/*
 * Supplies fixed English labels for streaming quality and audio languages.
 */
package app.player.ui

fun String.Companion.streamingQualityLabel(): String {
    return "Streaming Quality"
}

fun String.Companion.audioLanguagesLabel(): String {
    return "Audio Languages"
}
