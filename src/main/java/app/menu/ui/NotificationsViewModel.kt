package app.menu.ui

import androidx.lifecycle.a0_2
import androidx.lifecycle.u0_2
import app.injection.ServiceLocator
import app.menu.Item
import app.menu.NavMenuItem
import java.util.stream.Collectors
import rx.Subscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import state.DataState
import w60.a_2

class NotificationsViewModel : u0_2() {

    val notifications: a0_2<DataState<List<Item>>> = NotificationsLiveData()

    /**
     * Loads on every l call and stops in m, so the stream runs only between those calls.
     */
    class NotificationsLiveData : a0_2<DataState<List<Item>>>() {
        private var subscription: Subscription? = null

        override fun l() {
            super.l()
            loadNotifications()
        }

        override fun m() {
            clearSubscriptions()
            super.m()
        }

        private fun loadNotifications() {
            with(ServiceLocator.getInstance()) {
                // Drops any earlier subscription first, so repeated loads never leave two streams
                // publishing.
                clearSubscriptions()

                subscription = createBookmarkStatusStore().observeNavMenuItems()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Subscriber<List<NavMenuItem>>() {
                        override fun onCompleted() {
                        }

                        override fun onError(e: Throwable) {
                            // The error is published as a DataState before it is logged, so
                            // observers see the failure.
                            this@NotificationsLiveData.n(DataState(e))

                            a_2.a.e(e)
                        }

                        // Only the first visible "more" entry is used. If its menu is null, the
                        // null result is still published.
                        override fun onNext(navMenuItems: List<NavMenuItem>?) {
                            // Nothing is published unless a visible "more" entry exists
                            navMenuItems
                                ?.stream()
                                ?.filter(MoreNotificationFilter)
                                ?.collect(Collectors.toList())
                                ?.takeIf(List<NavMenuItem>::isNotEmpty)
                                ?.let { items ->
                                    items[0]
                                        ?.menu
                                        ?.intoItemList()
                                        ?.stream()
                                        ?.filter(NonSystemNotificationFilter)
                                        ?.collect(Collectors.toList())
                                        .also { results ->
                                            this@NotificationsLiveData.n(DataState(results))
                                        }
                                }
                        }
                    })
            }
        }

        // Resetting the field means a second call does nothing instead of unsubscribing again.
        private fun clearSubscriptions() {
            a_2.a.r("clearSubscriptions")
            subscription?.also {
                it.unsubscribe()
                subscription = null
            }
        }
    }

    /**
     * Keeps visible items but leaves out the entry whose id is "notifications".
     */
    private object NonSystemNotificationFilter : (Item) -> Boolean {
        override fun invoke(item: Item) = item.isVisible && item.id != "notifications"
    }

    /**
     * Matches only the visible entry whose id is exactly "more".
     */
    private object MoreNotificationFilter : (NavMenuItem) -> Boolean {
        override fun invoke(item: NavMenuItem) = item.isVisible && item.id == "more"
    }
}
