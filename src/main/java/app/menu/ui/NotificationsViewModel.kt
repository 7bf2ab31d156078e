/*
 * Exposes a LiveData that, while it has active observers, subscribes to the playlist stream from
 * the bookmark status store. From that stream it publishes the visible items under the visible
 * "more" entry, leaving out the one with id "notifications". The subscription starts in onActive
 * and ends in onInactive. Because clearSubscriptions runs before each subscribe, at most one
 * stream is held at a time. Errors are posted as a DataState wrapping the throwable and are also
 * logged.
 */
package app.menu.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.injection.ServiceLocator
import app.menu.Item
import app.menu.NavMenuItem
import java.util.stream.Collectors
import rx.Subscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import state.DataState
import timber.log.Timber

class NotificationsViewModel : ViewModel() {

    /**
     * Backed by NotificationsLiveData, so the load starts only when something observes this field.
     */
    val notifications: MutableLiveData<DataState<List<Item>>> = NotificationsLiveData()

    /**
     * Loads on every onActive call and stops in onInactive, so the stream runs only between those calls.
     */
    class NotificationsLiveData : MutableLiveData<DataState<List<Item>>>() {
        // Kept so clearSubscriptions can unsubscribe it; null while no stream runs.
        private var subscription: Subscription? = null

        override fun onActive() {
            super.onActive()
            loadNotifications()
        }

        override fun onInactive() {
            clearSubscriptions()
            super.onInactive()
        }

        private fun loadNotifications() {
            with(ServiceLocator.getContainer()) {
                // Drops any earlier stream first, so repeated onActive calls do not stack
                // subscriptions.
                clearSubscriptions()

                // Subscribes on the io scheduler and delivers callbacks on the main thread.
                subscription = createBookmarkStatusStore().observePlaylist()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Subscriber<List<NavMenuItem>>() {
                        override fun onCompleted() {
                        }

                        override fun onError(e: Throwable) {
                            this@NotificationsLiveData.postValue(DataState(e))

                            Timber.e(e)
                        }

                        // Only the first matching "more" entry contributes items; later matches
                        // are ignored.
                        override fun onNext(navMenuItems: List<NavMenuItem>?) {
                            // Nothing is published unless a visible "more" entry exists
                            navMenuItems
                                ?.stream()
                                ?.filter(MoreNotificationFilter::invoke)
                                ?.collect(Collectors.toList())
                                ?.takeIf(List<NavMenuItem>::isNotEmpty)
                                ?.let { items ->
                                    items[0]
                                        ?.menu
                                        ?.items
                                        ?.stream()
                                        ?.filter(NonSystemNotificationFilter::invoke)
                                        ?.collect(Collectors.toList())
                                        .also { results ->
                                            this@NotificationsLiveData.postValue(DataState(results))
                                        }
                                }
                        }
                    })
            }
        }

        // Does nothing when no subscription is held; otherwise unsubscribes and clears the field
        // for the next load.
        private fun clearSubscriptions() {
            Timber.v("clearSubscriptions")
            subscription?.also {
                it.unsubscribe()
                subscription = null
            }
        }
    }

    /**
     * Keeps visible items except the one whose id is "notifications".
     */
    private object NonSystemNotificationFilter : (Item) -> Boolean {
        override fun invoke(item: Item) = item.visible && item.id != "notifications"
    }

    /**
     * Matches only a visible entry whose id is "more".
     */
    private object MoreNotificationFilter : (NavMenuItem) -> Boolean {
        override fun invoke(item: NavMenuItem) = item.visible && item.id == "more"
    }
}
