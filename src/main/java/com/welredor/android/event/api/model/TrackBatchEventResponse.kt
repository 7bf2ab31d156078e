package com.welredor.android.event.api.model

import arrow.core.Either
import com.welredor.android.common.model.RequestError
import java.util.Date

/**
 * The server's answer for one event of a batch, in the order the events were sent: the event's
 * new status and time, or the error that rejected it, with an HTTP-like status code.
 */
data class TrackBatchEventResponse(
    val result: Either<RequestError, TrackedEvent>,
    val status: Int
) {
    data class TrackedEvent(val status: String, val time: Date)
}
