/*
 * Exposes two lifecycle-aware streams for an EPG screen: the section list with one selected
 * section, and the channels of that section. When the sections LiveData gains an observer, it
 * fetches sections on an IO thread. It keeps the earlier selection if that name is still listed
 * and hands the chosen section's endpoint and retry time to the channels LiveData. That LiveData
 * then polls the repository while observed, waiting the server-supplied refresh time between
 * fetches and retrying errors after the retry interval. Both cancel their subscription when
 * inactive and start over when reactivated.
 */
package epg;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import app.ads.Pair2;
import app.base.MathUtils;
import app.base.StringUtils;
import app.injection.ServiceLocator;

import com.seltetor.now.android.pojos.ChannelList;
import com.seltetor.now.android.pojos.EpgSection;

import java.util.List;
import java.util.concurrent.TimeUnit;

import logging.TimberLogger;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import state.DataState;
import org.threeten.bp.Duration;

public class EpgViewModel extends ViewModel {

    private SectionsLiveData sectionsLiveData;
    private ChannelsLiveData channelsLiveData;

    /**
     * The channels LiveData is built first because the sections LiveData holds it and forwards
     * each selected section to it.
     */
    public EpgViewModel() {
        channelsLiveData = new ChannelsLiveData();
        sectionsLiveData = new SectionsLiveData(channelsLiveData);
    }

    public MutableLiveData<SectionsState> getSections() {
        return sectionsLiveData;
    }

    public MutableLiveData<ChannelsState> getChannels() {
        return channelsLiveData;
    }

    /**
     * Only takes effect once a successful sections state exists; otherwise selectSection logs a
     * warning and returns.
     */
    public void selectSection(EpgSection epgSection) {
        sectionsLiveData.selectSection(epgSection);
    }

    public void refresh() {
        sectionsLiveData.fetchSections();
    }

    public void setAutoRefresh(boolean autoRefresh) {
        sectionsLiveData.setAutoRefresh(autoRefresh);
    }

    public static class SectionsLiveData extends MutableLiveData<SectionsState> {

        private Subscription subscription;
        private ChannelsLiveData channelsLiveData;
        private boolean autoRefresh = false;

        private SectionsLiveData(final ChannelsLiveData channelsLiveData) {
            this.channelsLiveData = channelsLiveData;
        }

        private void clearSubscription() {
            TimberLogger.verbose("clearSubscriptions");
            if (subscription != null) {
                subscription.unsubscribe();
                subscription = null;
            }
        }

        private void fetchSections() {
            // The loading state goes out through setValue before the old subscription is cancelled.
            final SectionsState previous = getValue();
            setValue(SectionsState.loading());
            clearSubscription();
            // The fetch runs on the IO scheduler and results arrive on the main thread; the handle
            // is kept so a later fetch or onInactive can cancel it.
            subscription = ServiceLocator.getContainer()
                    .getEpgRepository()
                    .getEpgSections()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<DataState<List<EpgSection>>>() {

                        @Override
                        public void onNext(DataState<List<EpgSection>> state) {
                            TimberLogger.debug("epg sections fetch result");

                            final List<EpgSection> sections = state.getData();
                            // An empty list counts as a failure, since publishSections reads
                            // element 0; the repository's exception is used if present, otherwise
                            // a generic IllegalStateException.
                            if (sections == null || sections.isEmpty()) {
                                final Throwable error = state.getException();
                                if (error != null) {
                                    postValue(SectionsState.failure(error));
                                } else {
                                    postValue(SectionsState.failure(new IllegalStateException("No EPG sections available")));
                                }
                                return;
                            }

                            // Passes the previously selected section, or null if there was none,
                            // so publishSections either keeps it or falls back to the first entry.
                            final SectionsState value = previous;
                            if (value != null) {
                                final Pair2<List<EpgSection>, EpgSection> sectionsPair = value.getSections();
                                if (sectionsPair != null) {
                                    publishSections(sections, sectionsPair.second);
                                } else {
                                    publishSections(sections, null);
                                }
                            } else {
                                publishSections(sections, null);
                            }
                        }

                        @Override
                        public void onCompleted() {
                            TimberLogger.debug("epg sections fetch completed");
                        }

                        @Override
                        public void onError(Throwable error) {
                            TimberLogger.debug("epg sections fetch failed");
                            postValue(SectionsState.failure(error));
                        }
                    });
        }

        /**
         * Republishes the cached list with a new selection without refetching.
         */
        private void selectSection(EpgSection epgSection) {
            final SectionsState value = getValue();
            if (value == null) {
                TimberLogger.warn("No epg sections state available, this should not happen");
                return;
            }

            final Pair2<List<EpgSection>, EpgSection> sectionsPair = value.getSections();
            if (sectionsPair == null) {
                TimberLogger.warn("No epg sections available, this should not happen");
                return;
            }

            publishSections(sectionsPair.first, epgSection);
        }

        /**
         * Picks the selection, posts the success state and may start channel loading; sections
         * must be non-empty, which fetchSections checks before calling.
         */
        private void publishSections(final List<EpgSection> sections, final EpgSection newSection) {
            //defaults to the first section unless the requested section is in the list
            EpgSection selected = sections.get(0);

            // Matching is by name, not identity, and on a match the requested object itself
            // becomes the selection. Example: list [A, B], request with B's name gives B; a name
            // not in the list gives A.
            if (newSection != null) {
                for (EpgSection section : sections) {
                    if (StringUtils.equalsNullSafe(newSection.getName(), section.getName())) {
                        selected = newSection;
                        break;
                    }
                }
            }

            postValue(SectionsState.success(sections, selected));

            // With autoRefresh on, channels load only when a selection was requested or carried
            // over, so a first fetch with no prior selection only publishes sections. With it off,
            // every publish reloads the selected section's channels.
            if (autoRefresh) {
                if (newSection != null) {
                    channelsLiveData.load(selected.getEndpoint(), selected.getRetryRefreshTime());
                }
            } else {
                channelsLiveData.load(selected.getEndpoint(), selected.getRetryRefreshTime());
            }
        }

        @Override
        protected void onActive() {
            super.onActive();
            fetchSections();
        }

        @Override
        protected void onInactive() {
            clearSubscription();
            super.onInactive();
        }

        public void setAutoRefresh(boolean autoRefresh) {
            this.autoRefresh = autoRefresh;
        }
    }

    /**
     * Polls the channel list of one section while observed; each load call replaces the previous
     * polling.
     */
    public static class ChannelsLiveData extends MutableLiveData<ChannelsState> {

        /**
         * Zero is the floor for intervals and means no wait between repeats.
         */
        private final static Duration DEFAULT_INTERVAL = Duration.ZERO;

        private String sectionId;
        private Duration refreshInterval = DEFAULT_INTERVAL;
        private Subscription subscription;

        /**
         * Builds a fresh fetch for the current sectionId; repeat and retry resubscribe to it, so
         * each cycle queries the repository again.
         */
        private Observable<DataState<ChannelList>> fetchChannels() {
            return ServiceLocator.getContainer()
                    .getEpgRepository()
                    .getChannelList(sectionId)
                    .subscribeOn(Schedulers.io());
        }

        /**
         * Copies the server's refresh time from each response that has data into the shared
         * holder, so the next repeat delay uses it; responses without data leave it unchanged.
         */
        private static void updateRefreshTime(Duration[] refreshInterval, final DataState state) {
            final ChannelList list = (ChannelList) state.getData();
            if (list != null) {
                refreshInterval[0] = list.getRefreshTime();
                TimberLogger.verbose("New channel refresh time: %s", refreshInterval[0]);
            }
        }

        /**
         * Turns the latest holder value into one repeat wait in whole seconds, so a refresh time
         * of 90.7 s becomes a 90 s timer.
         */
        private static Observable nextDelay(final Duration[] refreshInterval, final Void ignored) {
            final Duration d = refreshInterval[0];
            final Duration delay = MathUtils.max(d, DEFAULT_INTERVAL);
            TimberLogger.verbose("new delay: %s, sanitized: %s", d, delay);
            return Observable.timer(delay.getSeconds(), TimeUnit.SECONDS);
        }

        @SuppressWarnings("unchecked")
        private static Observable repeatDelay(final Duration[] refreshInterval, Observable o) {
            final Duration interval = refreshInterval[0];
            if (interval.isZero()) {
                return o.takeUntil((Func1<Void, Boolean>) v -> neverStop(v));
            }
            return o.delay((Func1<Void, Observable>) ignored -> nextDelay(refreshInterval, ignored));
        }

        @SuppressWarnings("unchecked")
        private Observable retryOnError(final Observable o) {
            return o.flatMap((Func1<Throwable, Observable>) throwable -> retryDelay(throwable));
        }

        private void startRefresh() {
            clearSubscription();

            if (StringUtils.isEmpty(sectionId)) {
                TimberLogger.debug("no epg section selected yet");
                return;
            }

            postValue(ChannelsState.loading());

            // A one-element array acts as a mutable holder the lambdas can update; it starts from
            // the field value and belongs to this subscription only.
            final Duration[] refreshInterval = new Duration[]{this.refreshInterval};


            // Order matters: doOnNext records the new interval before repeatWhen schedules the
            // next cycle, and retryWhen wraps the repeating chain, so a retry rebuilds it and
            // repeatDelay rereads the holder.
            subscription = fetchChannels()
                    .doOnNext(state -> updateRefreshTime(refreshInterval, state))
                    .repeatWhen(o -> repeatDelay(refreshInterval, o))
                    .retryWhen((Observable<? extends Throwable> o) -> retryOnError(o))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<DataState<ChannelList>>() {

                        @Override
                        public void onNext(DataState<ChannelList> state) {
                            TimberLogger.debug("epg channels fetch result");
                            // A DataState carrying an exception becomes a failure state, but
                            // polling goes on, and a later successful cycle replaces it.
                            final Throwable error = state.getException();
                            if (error != null) {
                                postValue(ChannelsState.failure(error));
                                return;
                            }

                            final ChannelList list = state.getData();
                            postValue(ChannelsState.success(list.getChannelItemList()));
                        }

                        @Override
                        public void onCompleted() {
                            TimberLogger.debug("epg channels fetch completed");
                        }

                        @Override
                        public void onError(Throwable error) {
                            TimberLogger.debug("epg channels fetch failed");
                            // Compares the field, not the holder; the warning only logs, and the
                            // failure is still posted.
                            if(!ChannelsLiveData.this.refreshInterval.isZero()) {
                                TimberLogger.warn("This should not have happened for interval refresh...");
                            }
                            postValue(ChannelsState.failure(error));
                        }
                    });
        }

        private void load(String sectionId, Duration refreshInterval) {
            clearSubscription();
            this.sectionId = sectionId;
            // The retry time is sanitized against zero through MathUtils.max, as nextDelay does
            // for repeat delays.
            this.refreshInterval = MathUtils.max(refreshInterval, DEFAULT_INTERVAL);
            // Otherwise the section is only stored; onActive() starts the refresh later.
            if (hasActiveObservers()) {
                startRefresh();
            }
        }

        private void clearSubscription() {
            TimberLogger.verbose("clearSubscriptions");
            if (subscription != null) {
                subscription.unsubscribe();
                subscription = null;
            }
        }

        @Override
        protected void onActive() {
            super.onActive();
            startRefresh();
        }

        @Override
        protected void onInactive() {
            clearSubscription();
            super.onInactive();
        }

        /**
         * Predicate for takeUntil that always answers false, so the repeat notifications are never
         * cut short.
         */
        private static Boolean neverStop(final Void v) {
            return Boolean.FALSE;
        }

        /**
         * The retry wait uses the field interval rather than the server refresh time; with zero, a
         * retry follows immediately.
         */
        private Observable retryDelay(Throwable throwable) {
            return Observable.timer(refreshInterval.getSeconds(), TimeUnit.SECONDS);
        }
    }
}
