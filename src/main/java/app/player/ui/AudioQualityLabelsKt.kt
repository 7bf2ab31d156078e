package app.player.ui

import kotlin.jvm.internal.q0_2

/**
 * Fixed English text. The receiver is not read.
 */
fun q0_2.streamingQualityLabel(): String {
    return "Streaming Quality"
}

fun q0_2.audioLanguagesLabel(): String {
    return "Audio Languages"
}
