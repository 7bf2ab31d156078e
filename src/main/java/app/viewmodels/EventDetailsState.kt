/*
 * Carries either a loaded event or an error; fromError sets only error, so eventDto stays the
 * default empty EventDto.
 */
package app.viewmodels

import com.seltetor.now.android.pojos.rest.epg.EventDto
import ui.BaseState

class EventDetailsState : BaseState() {
    var eventDto: EventDto = EventDto()

    companion object Factory {
        /**
         * @param error Throwable
         *
         * @return EventDetailsState
         */
        fun fromError(error: Throwable): EventDetailsState {
            val eventDetailsState = EventDetailsState()
            eventDetailsState.error = error
            return eventDetailsState
        }
    }

}
