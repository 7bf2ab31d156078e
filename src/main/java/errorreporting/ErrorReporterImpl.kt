/*
 * Builds an error entity from a message, an optional throwable and app, device and script details,
 * then hands it to ErrorRecorder on a launched coroutine. report returns at once, and the
 * AtomicBoolean lets only one report run at a time until a finally block clears it. Failures
 * inside the coroutine are logged, not rethrown.
 */
package errorreporting

import app.core.ScriptProvider
import app.errorreporting.ErrorReporter
import alias.UserIdProvider
import arrow.core.Either
import arrow.core.getOrElse
import arrow.core.toOption
import clientinfo.PlatformProvider
import com.welredor.android.internal.errorreporting.db.model.HostApp
import errorlog.ErrorEntity
import errorreporting.ErrorRecorder.RecordResult
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.awaitFirstOrElse
import kotlinx.coroutines.withTimeout
import logging.Logger
import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean

internal class ErrorReporterImpl(
    private val errorRecorder: ErrorRecorder,
    private val userIdProvider: UserIdProvider,
    private val scriptProvider: ScriptProvider,
    private val platformProvider: PlatformProvider,
    private val appName: String?,
    private val appVersion: String?,
    private val manufacturer: String?,
    private val osVersion: String?,
    private val logger: Logger,
    private val coroutineScope: CoroutineScope,
    private val dispatcher: CoroutineDispatcher = Dispatchers.Default,
    private val currentTimeFunc: () -> Long
) : ErrorReporter {

    /**
     * True from the moment a report is accepted until its coroutine ends.
     */
    private val reporting = AtomicBoolean(false)

    override fun report(message: String, error: Throwable?) {
        // Reports arriving while another one is in progress are dropped
        if (!reporting.compareAndSet(false, true)) {
            return
        }
        // Taken on the calling thread before launching, so it records when report was called
        // rather than when the coroutine runs.
        val timeStamp = Date(currentTimeFunc())

        coroutineScope.launch(dispatcher) {
            try {
                try {
                    val js = try {
                        // Script lookup is bounded to 5000 ms; a timeout or any other exception
                        // falls to the catch below, which stores the exception class name.
                        withTimeout(5000L) {
                            val script = scriptProvider.getScripts()
                                .onErrorReturn {
                                    "Error: ${it::class.qualifiedName}"
                                }
                                .awaitFirstOrElse { "Not available" }

                            // When jsVersionRegex matches, its last group becomes the version,
                            // otherwise the whole script text is kept, then cut to 100 characters.
                            val version = jsVersionRegex.find(script)
                                .toOption()
                                .map { it.groupValues.last() }
                                .getOrElse { script }

                            version.take(100)
                        }
                    } catch (e: Throwable) {
                        "Error: ${e::class.qualifiedName}"
                    }

                    // The message is cut to 10240 characters, the stack trace stays null without a
                    // throwable, and missing device fields get fixed placeholder text.
                    val entity = ErrorEntity(
                        platform = platformProvider.platform,
                        sdkVersion = "v1.6.0-NON-MINIFIED (38)",
                        qlRuntimeVersion = null,
                        welredorJavascriptVersion = js,
                        timeStamp = timeStamp,
                        userId = userIdProvider.userId(),
                        errorMessage = message.take(10240),
                        stackTrace = error?.stackTraceToString(),
                        additionDetails = null,
                        hostApp = HostApp(name = appName, version = appVersion),
                        device =
                            "${manufacturer ?: "Manufacturer unavailable"} (${osVersion ?: "OS version unavailable"})"
                    )

                    when (val result = errorRecorder.recordError(entity)) {
                        is Either.Right -> logger.debug {
                            "Error successfully added to database"
                        }
                        is Either.Left -> when (val failure = result.value) {
                            // Both failure branches log the caller's original throwable, not the
                            // recording failure.
                            RecordResult.QuotaReached -> logger.error(error) {
                                "Could not add error, error quota reached"
                            }
                            is RecordResult.Other -> logger.error(error) {
                                "Could not add error to table: ${failure.e}"
                            }
                        }
                    }
                } catch (e: Throwable) {
                    logger.error(error) { "Could not report error due to: $e" }
                }
            } finally {
                // Clearing the flag in finally keeps a failure inside the coroutine from blocking
                // later reports.
                reporting.set(false)
            }
        }
    }
}
