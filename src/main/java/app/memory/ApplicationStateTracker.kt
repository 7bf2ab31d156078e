package app.memory

/**
 * Receives the memory trim levels that the application reports.
 */
interface ApplicationStateTracker {
    fun onMemoryLevel(level: Int)
}
