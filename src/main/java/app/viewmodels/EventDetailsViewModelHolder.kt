/*
 * Wraps the event details LiveData in a ViewModel, so it and its last state survive configuration
 * changes.
 */
package app.viewmodels

import androidx.lifecycle.ViewModel

class EventDetailsViewModelHolder : ViewModel() {
    val eventDetailsViewModel = EventDetailsViewModel()

    fun loadEvent(eventId: String) {
        eventDetailsViewModel.loadEventDetails(eventId)
    }
}
