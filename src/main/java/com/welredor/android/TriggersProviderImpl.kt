package com.welredor.android

import app.errorreporting.ErrorReporter
import com.welredor.android.engine.model.QueryState
import io.reactivex.Observable
import logging.Logger
import sdkconfig.ConfigProvider

/**
 * The ids of the queries the user currently matches, which the app can trigger on.
 */
internal class TriggersProviderImpl(
    private val queryStates: Observable<Map<String, QueryState>>,
    private val configProvider: ConfigProvider,
    private val errorReporter: ErrorReporter,
    private val logger: Logger
) {
    /**
     * A failure is reported and ends the stream.
     */
    fun triggers(): Observable<Set<String>> =
        queryStates
            .map { states -> states.filterValues { it.isActive() }.keys }
            .distinctUntilChanged()
            .doOnNext { logger.d { "Active triggers: $it" } }
            .doOnError { errorReporter.report("Unable to read triggers", it) }
}
