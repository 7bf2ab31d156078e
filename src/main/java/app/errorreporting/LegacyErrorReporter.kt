/*
 * Stores error reports in a local table for later upload, limited by a rate quota from the SDK
 * configuration. report fetches the current user id, the configuration and a script label
 * together. It then hands them to pruneAndStore, which counts recent rows, inserts the new record
 * only while under the quota, and deletes rows older than the quota window. HTTP errors are
 * ignored. A flag stops a report from starting while another is still being set up.
 */
package app.errorreporting

import android.annotation.SuppressLint
import app.core.ScriptProvider
import com.welredor.android.config.api.model.SdkConfiguration
import dw.ErrorDao
import analytics.error.ErrorEntity
import io.reactivex.Completable
import alias.UserIdProvider
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean
import logging.Logger
import retrofit2.HttpException
import app.core2.UserAgentProvider
import arrow.core.getOrElse
import arrow.core.toOption
import io.reactivex.rxkotlin.Singles
import io.reactivex.rxkotlin.subscribeBy
import sdkconfig.ConfigProvider

/**
 * An error reporter that stores errors in [dao] so that they can be published later.
 */
class LegacyErrorReporter constructor(
    private val configProvider: ConfigProvider,
    private val scriptProvider: ScriptProvider,
    private val dao: ErrorDao,
    private val userIdProvider: UserIdProvider,
    private val userAgentProvider: UserAgentProvider,
    private val manufacturer: String,
    private val osVersion: String,
    private val appId: String,
    private val appVersion: String,
    private val logger: Logger,
    private val currentTimeFunc: () -> Long
) : ErrorReporter {

    // Set while a report is being started, so errors raised during reporting are not reported again.
    private val reportingInProgress = AtomicBoolean()

    /**
     * Synchronized is reentrant, so a nested call on the same thread would pass the lock;
     * reportingInProgress catches that case instead.
     */
    @Synchronized
    @SuppressLint("CheckResult")
    override fun report(
        message: String,
        error: Throwable?
    ) {
        // HTTP failures are never stored.
        if (error is HttpException) {
            return
        }
        // The flag is true only while this method runs, so this detects calls made reentrantly
        // during setup; they are logged and dropped.
        if (reportingInProgress.get()) {
            return logger.error(
                IllegalStateException("Loop detected"), LoopDetectedMessage
            )
        }
        try {
            reportingInProgress.set(true)
            // zip waits for the first value of each source. A failing script lookup becomes an
            // empty label. A failing user id or configuration source fails the whole report, which
            // is then logged with ReportFailureMessage.
            Singles
                .zip(
                    userIdProvider.userIdChanges().firstOrError(),
                    configProvider.configuration.firstOrError(),
                    scriptProvider
                        .getScripts()
                        .firstOrError()
                        .map(::stripScriptHeader)
                        .onErrorReturn { "" }
                )
                .flatMapCompletable { v -> pruneAndStore(message, error, v) }
                .subscribeBy(
                    onError = { cause -> logger.error(cause, ReportFailureMessage) },
                    onComplete = NoOpAction
                )
        } catch (e: Throwable) {
            logger.error(
                e,
                UnhandledReportFailureMessage
            )
        } finally {
            // Cleared in finally so that a thrown exception cannot leave the reporter permanently
            // refusing reports.
            reportingInProgress.set(false)
        }
    }

    private fun pruneAndStore(
        message: String,
        e: Throwable?,
        v: Triple<String, SdkConfiguration, String>
    ): Completable {
        // The order matches the zip sources: user id, configuration, stripped script label.
        val (userId, sdkConfig, scriptName) = v
        // Start of the quota window. For example, a 3600-second period with a current time of
        // 10,000,000 ms gives 6,400,000 ms.
        val beforeTime = Date(currentTimeFunc() - sdkConfig.errorQuotaPeriodInSeconds * MILLIS_IN_SECOND)
        return dao
            .countErrorsSince(beforeTime)
            .firstOrError()
            .doOnSuccess { integer ->
                if (integer < sdkConfig.errorQuotaLimit) {
                    // Inserted only while the count in the window is below the limit. With a limit
                    // of 20 and 20 rows already since beforeTime, the new error is dropped. The
                    // message is cut to TEN_KB characters.
                    dao.insertError(
                        ErrorEntity(
                            time = Date(currentTimeFunc()),
                            published = false,
                            userId = userId,
                            domain = "$appId ($appVersion)",
                            url = "$manufacturer ($osVersion)",
                            referrer = scriptName,
                            errorMessage = message.take(TEN_KB),
                            stackTrace = e?.let(::stackTraceOf),
                            additionalDetails = "Android SDK v1.6.0-NON-MINIFIED (38)",
                            userAgent = userAgentProvider.userAgent()
                        )
                    )
                }
                // Runs whether or not the insert happened, so only rows inside the current window
                // remain for the next count.
                dao.deleteErrorsBefore(beforeTime)
            }
            .ignoreElement()
    }

    /**
     * Captures the full printed stack trace, including causes, as text.
     */
    private fun stackTraceOf(e: Throwable): String =
        ByteArrayOutputStream()
            .also { os -> e.printStackTrace(PrintStream(os)) }
            .toString("UTF-8")

    /**
     * Returns the last capture group of the first scriptPattern match, cut to 100 characters, or
     * an empty string when nothing matches.
     */
    private fun stripScriptHeader(script: String): String =
        scriptPattern
            .find(script)
            .toOption()
            .map(ScriptPrefixExtractor)
            .getOrElse(EmptyScriptFallback)

    private object ScriptPrefixExtractor : (MatchResult) -> String {
        override fun invoke(it: MatchResult): String = it.groupValues.last().take(100)
    }

    private object EmptyScriptFallback : () -> String {
        override fun invoke(): String = ""
    }

    private object LoopDetectedMessage : () -> String {
        override fun invoke(): String = "Cycle detected when reporting error"
    }

    private object UnhandledReportFailureMessage : () -> String {
        override fun invoke(): String = "Unhandled exception starting reporting error"
    }

    private object ReportFailureMessage : () -> String {
        override fun invoke(): String = "Could not report error"
    }

    private object NoOpAction : () -> Unit {
        override fun invoke() {
        }
    }

    companion object {
        private const val MILLIS_IN_SECOND = 1000L
        /**
         * A character count, since String.take counts chars rather than bytes.
         */
        private const val TEN_KB = 10240
        private val scriptPattern = Regex("/\\*\\! (.*?) \\*/.*", RegexOption.DOT_MATCHES_ALL)
    }
}
