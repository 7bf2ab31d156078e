package app.metrics

/**
 * Records the SDK's metrics.
 */
interface MetricTracker {
    /**
     * Runs func and records the metric that create makes of its duration in milliseconds.
     */
    fun <T> measureTime(func: () -> T, create: (Long) -> Metric): T

    /**
     * Runs func and records its duration as a call of the given SDK function.
     */
    fun <T> measureNamedTime(name: MetricFunction, func: () -> T): T

    fun recordMemoryUsage()

    fun trackMetric(metric: Metric)
}
