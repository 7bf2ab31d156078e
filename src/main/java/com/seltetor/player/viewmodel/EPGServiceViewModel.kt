/*
 * Polls a repository once a minute for the event behind a given id and publishes into eventState.
 * startEventMonitoring stores the id and starts a viewModelScope job that collects an endless
 * ticker flow. Each tick runs getEventDetail, which fetches the event. Once its end time is before
 * now, it fetches the event named by nextEventId, publishes it and makes that id current, so later
 * ticks follow it. onCleared cancels the job.
 */
package com.seltetor.player.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import app.schedule.model.Event
import org.threeten.bp.LocalDateTime
import app.player2.EventRepository
import timber.log.Timber

class EPGServiceViewModel(private val epgServiceRepository: EventRepository) : ViewModel() {
    private val TAG = "EPGServiceViewModel"
    val eventState: MutableStateFlow<Event?> = MutableStateFlow(null)
    private var eventJob: Job? = null
    private var currentEventId: String? = null

    /**
     * Does nothing while currentEventId is null; an exception from either fetch or from mapping is
     * logged, and that tick ends with the state unchanged.
     */
    private suspend fun getEventDetail() {
        currentEventId?.let { eventId ->
            try {
                Timber.tag(TAG).d("Getting event details for eventId: $eventId")
                val response = epgServiceRepository.getEventById(eventId, true)
                val event = response.mapToModel()

                // The current event has already ended, so move on to the next one
                if (event.endAt.isBefore(LocalDateTime.now())) {
                    val nextEventId = event.nextEventId
                    Timber.tag(TAG).d("Event has passed the current time, fetching details for next event: $nextEventId")
                    val nextEventResponse = epgServiceRepository.getEventById(nextEventId, true)
                    val nextEvent = nextEventResponse.mapToModel()

                    // eventState is written only on this branch, so a still-running event leaves
                    // the published value as it was.
                    eventState.value = nextEvent
                    currentEventId = nextEventId
                }
            } catch (e: Exception) {
                Timber.tag(TAG).e(e, "Error while fetching event details")
            }
        }
    }

    fun startEventMonitoring(eventId: String) {
        viewModelScope.launch {
            // Cancels any previous polling job before a new one is assigned, so one ticker runs at
            // a time; an empty id cancels polling without starting a new job.
            eventJob?.cancel()

            if (eventId.isNotEmpty()) {
                currentEventId = eventId
                observeEventFlow()
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        eventJob?.cancel()
        Timber.tag(TAG).d("Event flow cancelled")
    }

    private fun eventFlow(): Flow<Boolean> = flow {
        // Emits at once, so the first fetch happens as soon as collection starts, then every 60
        // seconds until the collecting job is cancelled.
        while (true) {
            emit(true)
            delay(60_000)
        }
    }

    private fun observeEventFlow() {
        eventJob = viewModelScope.launch {
            eventFlow().collect { isFlowActive ->
                if (isFlowActive) {
                    Timber.tag(TAG).d("Event flow emitted")
                    getEventDetail()
                }
            }
        }
    }
}
