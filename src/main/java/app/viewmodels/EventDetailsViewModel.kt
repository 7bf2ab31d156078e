/*
 * Acts as a LiveData of EventDetailsState rather than an architecture view model. loadEventDetails
 * fetches an event from the repository off the main thread and sets either a success state or an
 * error state. Pending requests are cancelled when the LiveData loses its last active observer.
 */
package app.viewmodels

import androidx.lifecycle.MutableLiveData
import app.injection.ServiceLocator
import app.playback3.EventRepository
import com.seltetor.now.android.pojos.rest.epg.EventDto
import rx.SingleSubscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription
import timber.log.Timber

class EventDetailsViewModel : MutableLiveData<EventDetailsState>() {
    private val component = ServiceLocator.getContainer()
    private var subscriptions: CompositeSubscription = CompositeSubscription()
    private val eventRepository: EventRepository = component.getDownloadRepository()

    override fun onInactive() {
        // clear() unsubscribes pending loads but keeps the container usable, so later loads still
        // subscribe normally.
        subscriptions.clear()
        super.onInactive()
    }

    /**
     * Each call adds its own subscription and does not cancel earlier ones.
     */
    fun loadEventDetails(eventId: String) {
        val subscription = eventRepository.getEvent(eventId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : SingleSubscriber<EventDto>() {
                    override fun onSuccess(event: EventDto) {
                        val eventDetailsState = EventDetailsState()
                        eventDetailsState.eventDto = event
                        this@EventDetailsViewModel.setValue(eventDetailsState)
                    }

                    override fun onError(error: Throwable) {
                        Timber.d("Error occurred getting event details %s", error.message)
                        this@EventDetailsViewModel.setValue(EventDetailsState.fromError(error))
                    }
                })
        subscriptions.add(subscription)
    }
}
