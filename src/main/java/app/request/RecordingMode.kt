package app.request

/**
 * How a feature records its data.
 */
enum class RecordingMode
