/*
 * Builds named numeric measurements with optional labels. The companion factory turns elapsed
 * milliseconds into seconds and integer counts into doubles, and attaches labels where a reading
 * is split by thread, connectivity or a fixed version string. Because Metric is a data class, two
 * metrics are equal when their name, value and labels all match.
 */
package app.metrics

/**
 * The value is always a Double, whether it holds seconds, a count, bytes or a fraction, and labels
 * default to an empty map.
 */
data class Metric(
    val name: String,
    val value: Double,
    val labels: Map<String, Any> = emptyMap()
) {
    companion object MetricFactory {
        fun calculateDeltaQueryLanguageSeconds(elapsedMillis: Long): Metric = Metric(
            "sdk_calculate_delta_querylanguage_seconds",
            toSeconds(elapsedMillis)
        )

        fun eventsQueryLanguageSeconds(elapsedMillis: Long): Metric = Metric(
            "sdk_events_querylanguage_seconds",
            toSeconds(elapsedMillis)
        )

        /**
         * The thread label is "ui" when onMainThread is true and "background" otherwise, so each
         * function name yields two series under one metric name.
         */
        fun functionCallDuration(
            function: MetricFunction,
            elapsedMillis: Long,
            onMainThread: Boolean
        ): Metric = Metric(
            name = "sdk_function_call_duration_seconds",
            value = toSeconds(elapsedMillis),
            labels = mapOf(
                "function_name" to function.name,
                "thread" to if (onMainThread) "ui" else "background"
            )
        )

        /**
         * The value is fixed at 1.0, so each call records a single initialisation; for example,
         * connected = false labels it "offline".
         */
        fun initialisationTotal(connected: Boolean): Metric = Metric(
            name = "sdk_initialisation_total",
            value = 1.0,
            labels = mapOf("connectivity" to if (connected) "online" else "offline")
        )

        /**
         * The version label is the same literal string used by the three migration timers below.
         */
        fun initialisationTaskDuration(elapsedMillis: Long): Metric = Metric(
            name = "sdk_initialisation_task_duration_seconds",
            value = toSeconds(elapsedMillis),
            labels = mapOf("sdk_version" to "1.6.0-NON-MINIFIED")
        )

        fun mergeStatesMigrationDuration(elapsedMillis: Long): Metric = Metric(
            name = "sdk_merge_states_migration_seconds",
            value = toSeconds(elapsedMillis),
            labels = mapOf("sdk_version" to "1.6.0-NON-MINIFIED")
        )

        fun directStateMigrationDuration(elapsedMillis: Long): Metric = Metric(
            name = "sdk_direct_state_migration_seconds",
            value = toSeconds(elapsedMillis),
            labels = mapOf("sdk_version" to "1.6.0-NON-MINIFIED")
        )

        fun cacheReplayMigrationDuration(elapsedMillis: Long): Metric = Metric(
            name = "sdk_cache_replay_migration_seconds",
            value = toSeconds(elapsedMillis),
            labels = mapOf("sdk_version" to "1.6.0-NON-MINIFIED")
        )

        /**
         * The name is taken as given and carries no labels; for example, 512 becomes 512.0.
         */
        fun createCounter(name: String, value: Int): Metric {
            return Metric(
                name = name,
                value = value.toDouble()
            )
        }

        fun externalStateQueryLanguageSeconds(elapsedMillis: Long): Metric = Metric(
            "sdk_external_state_querylanguage_seconds",
            toSeconds(elapsedMillis)
        )

        /**
         * Floating division keeps fractions: 1500 ms gives 1.5, where integer division would give
         * 1.
         */
        private fun toSeconds(elapsedMillis: Long): Double = elapsedMillis / 1000.0

        fun eventsBatchNoResponseTotal(count: Int): Metric = Metric(
            "sdk_events_batch_no_response_total",
            count.toDouble()
        )

        fun eventsBatchSizeTotal(count: Int): Metric = Metric(
            "sdk_events_batch_size_total",
            count.toDouble()
        )

        /**
         * The fraction is passed through with no range check.
         */
        fun heapMemoryLimitFractionUsed(fractionUsed: Double): Metric = Metric(
            "sdk_heap_memory_limit_fraction_used",
            fractionUsed
        )

        fun heapMemoryBytesUsed(bytesUsed: Long): Metric = Metric(
            "sdk_heap_memory_bytes_used",
            bytesUsed.toDouble()
        )

        fun queryStatesByteTotal(bytesUsed: Int): Metric = Metric(
            "sdk_query_states_byte_total",
            bytesUsed.toDouble()
        )
    }
}
