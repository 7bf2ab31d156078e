/*
 * Loads genres, bouquets, channels and per-channel events from the channel repository on the io
 * scheduler and pushes results to the attached GuideView on the Android main thread, skipping
 * delivery whenever no view is attached. Events are cached per channel tag for a single day. A
 * request for a new day drops the cache, only channels missing from the cache are fetched, and
 * each arriving response re-renders the full requested selection from the cache. loadChannels also
 * re-renders events from whatever the cache currently holds.
 */
package app.epg;

import com.seltetor.now.android.pojos.BouquetItem;
import com.seltetor.now.android.pojos.ChannelGenreItem;
import com.seltetor.now.android.pojos.ChannelItem;
import com.seltetor.now.android.pojos.rest.epg.EventDto;
import com.seltetor.now.android.presentation.base.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import app.ads.Pair2;
import app.playback3.ChannelRepository;
import logging.TimberLogger;
import state.DataState;

public class GuidePresenterImpl extends BasePresenter<GuideView> implements GuidePresenter {
    private final ChannelRepository repository;
    /**
     * Cached events keyed by channel tag, all for currentDay; filled by cacheEvents and replaced
     * wholesale when the day changes.
     */
    private Map<String, List<EventDto>> eventsByChannel;
    /**
     * Stays -1 until the first loadEvents, so the first call with any other day clears the cache
     * and reports a change.
     */
    private long currentDay = -1;
    /**
     * Groups the per-channel fetches of the latest loadEvents call so the next call can cancel
     * them all at once; null when none are pending.
     */
    private CompositeSubscription eventsSubscription = null;

    public GuidePresenterImpl(ChannelRepository channelRepository) {
        this.repository = channelRepository;
        eventsByChannel = new HashMap<>();
    }

    private void clearCache() {
        eventsByChannel = new HashMap<>();
    }

    /**
     * Appends each event to its channel's list, creating the list on the first sight of a tag;
     * events from several responses for one channel accumulate in arrival order.
     */
    private void cacheEvents(List<EventDto> events) {
        for (EventDto event : events) {
            String channelId = event.getChannelTag();
            List<EventDto> channelEvents = eventsByChannel.get(channelId);
            if (channelEvents == null) {
                channelEvents = new LinkedList<>();
                eventsByChannel.put(channelId, channelEvents);
            }
            channelEvents.add(event);
        }
    }

    /**
     * Returns true and empties the cache only when day differs from currentDay; calling again with
     * the same day keeps the cache.
     */
    private boolean setDayIfChanged(long day) {
        if (day != currentDay) {
            clearCache();
            currentDay = day;
            return true;
        }
        return false;
    }

    /**
     * Cancels the in-flight event fetches of the previous loadEvents call, so their late responses
     * cannot write into the cache or overwrite the grid for a newer request.
     */
    private void unsubscribeEvents() {
        if (eventsSubscription != null) {
            eventsSubscription.unsubscribe();
            eventsSubscription = null;
        }
    }

    /**
     * Builds one flat list from the cache. With allChannels it takes every cached channel in map
     * order, otherwise the given tags in their order. Tags without cached events are logged and
     * skipped, so the result can be empty.
     */
    private List<EventDto> getEventsForChannels(List<String> tags, boolean allChannels) {
        // Null tags are only accepted together with allChannels, which is how loadChannels calls
        // this.
        if (tags == null && !allChannels)
            throw new IllegalStateException("Provide channel tags if you don't want all events...");
        List<EventDto> result = new LinkedList<>();
        for (String tag : (allChannels ? eventsByChannel.keySet() : tags)) {
            List<EventDto> events = eventsByChannel.get(tag);
            if (events == null) {
                TimberLogger.warn("no events for channel %s", tag);
                continue;
            }
            result.addAll(events);
        }
        return result;
    }

    /**
     * Example: with the cache holding A, tags [A, B, C] give [B, C]; an empty tag list gives an
     * empty result.
     */
    private List<String> findMissingChannels(List<String> tags) {
        List<String> result = new LinkedList<>();
        for (String tag : tags) {
            if (!eventsByChannel.containsKey(tag))
                result.add(tag);
        }
        return result;
    }

    @Override
    public void loadGenresAndBouquets() {
        final GuideView view = getView();
        if (view == null)
            return;
        view.showProgress(true);

        // last keeps only the final DataState each repository stream emits, so combineLatest below
        // pairs exactly one genres state with one bouquets state; an empty stream ends in an error
        // instead.
        Observable<DataState<List<ChannelGenreItem>>> genresObservable =
                repository.getGenres()
                        .subscribeOn(Schedulers.io())
                        .last();

        Observable<DataState<List<BouquetItem>>> bouquetsObservable =
                repository.getBouquets()
                        .subscribeOn(Schedulers.io())
                        .last();

        // combineLatest waits until both sides have emitted before building the Pair2.
        Observable<Pair2<DataState<List<ChannelGenreItem>>, DataState<List<BouquetItem>>>>
                combinedObservable =
                Observable.combineLatest(
                        genresObservable,
                        bouquetsObservable,
                        (Func2<DataState<List<ChannelGenreItem>>,
                                DataState<List<BouquetItem>>,
                                Pair2<DataState<List<ChannelGenreItem>>, DataState<List<BouquetItem>>>>)
                                Pair2::new
                );

        addSubscription(
                combinedObservable
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Pair2<DataState<List<ChannelGenreItem>>, DataState<List<BouquetItem>>>>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                GuideView view = getView();
                                if (view != null)
                                    view.showError(e);
                            }

                            @Override
                            public void onNext(Pair2<DataState<List<ChannelGenreItem>>,
                                    DataState<List<BouquetItem>>> data) {
                                GuideView view = getView();
                                if (view == null)
                                    return;
                                DataState<List<ChannelGenreItem>> genresData =
                                        data.first;
                                DataState<List<BouquetItem>> bouquetsData =
                                        data.second;
                                // A null data list marks a failed state; genres are checked first,
                                // so when both fail only the genres exception is shown.
                                List<ChannelGenreItem> genres = genresData.getData();
                                List<BouquetItem> bouquets = bouquetsData.getData();
                                if (genres == null) {
                                    view.showError(genresData.getException());
                                    return;
                                }
                                if (bouquets == null) {
                                    view.showError(bouquetsData.getException());
                                    return;
                                }
                                // Reached only when both lists loaded; a partial success shows
                                // neither list.
                                view.showBouquets(bouquets);
                                view.showGenres(genres);
                            }
                        })
        );
    }

    @Override
    public void loadEvents(long day, List<String> channelTags, boolean loadAllChannels) {
        GuideView view = getView();
        if (view == null)
            return;
        // Cancels pending fetches before the day check can replace the cache, so a response for
        // the previous day cannot land in the cache for the new one.
        unsubscribeEvents();
        view.setEventsLoading(true);
        if (setDayIfChanged(day)) { // clear events grid
            // Emptying the grid right away keeps the previous day's events off screen while the
            // new day loads.
            view.showEvents(new ArrayList<>());
        }
        List<String> missingChannels = findMissingChannels(channelTags);
        // Every requested channel is already cached: render straight from the cache with no fetch.
        if (missingChannels.size() == 0) {
            view.setEventsLoading(false);
            view.showEvents(getEventsForChannels(channelTags, loadAllChannels));
        } else {
            // Registered with addSubscription and also kept in eventsSubscription, so
            // unsubscribeEvents can cancel just these fetches.
            addSubscription(eventsSubscription = new CompositeSubscription());
            // One subscription per missing tag, each fetching for the requested day; every
            // response re-renders the whole selection, so the grid fills in channel by channel.
            for (int i = 0; i < missingChannels.size(); i++) {
                // Each fetch captures this call's day, channelTags and loadAllChannels, so its
                // response renders the selection that was asked for.
                String tag = missingChannels.get(i);
                Observable<DataState<List<EventDto>>> observable =
                        repository.getEvents(tag, day, 24);
                eventsSubscription.add(
                                observable
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Subscriber<DataState<List<EventDto>>>() {
                                            @Override
                                            public void onCompleted() {
                                                GuideView view = getView();
                                                if (view == null)
                                                    return;
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                GuideView view = getView();
                                                if (view == null)
                                                    return;
                                                view.setEventsLoading(false);
                                                view.showEventsError(e);
                                            }

                                            @Override
                                            public void onNext(DataState<List<EventDto>> data) {
                                                GuideView view = getView();
                                                if (view == null)
                                                    return;
                                                // The loading flag is turned off by the first
                                                // response to arrive, even while other channels are
                                                // still being fetched.
                                                view.setEventsLoading(false);
                                                List<EventDto> events = data.getData();
                                                if (events == null)
                                                    view.showEventsError(data.getException());
                                                else {
                                                    // Each event is stamped with the requested day
                                                    // before it is cached.
                                                    for (EventDto event : events) {
                                                        event.setDayOffset(day);
                                                    }
                                                    cacheEvents(events);
                                                    view.showEvents(getEventsForChannels(channelTags, loadAllChannels));
                                                }
                                            }
                                        })
                );
            }
        }
    }

    @Override
    public void loadChannels(String genreTag, List<String> selectedBouquetTags, boolean loadAllChannels) {
        GuideView view = getView();
        if (view == null)
            return;
        view.showProgress(true);

        Observable<DataState<List<ChannelItem>>> observable =
                repository.getChannels(genreTag, selectedBouquetTags,
                        loadAllChannels);

        // last again keeps only the final DataState; a null channel list is routed to this
        // subscriber's own onError, so it is shown the same way as a stream error.
        addSubscription(
                observable
                        .last()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<DataState<List<ChannelItem>>>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                GuideView view = getView();
                                if (view != null)
                                    view.showError(e);
                            }

                            @Override
                            public void onNext(DataState<List<ChannelItem>> data) {
                                GuideView view = getView();
                                if (view == null)
                                    return;
                                List<ChannelItem> channels = data.getData();
                                if (channels != null) {
                                    view.showChannels(channels);
                                    // After the new channels are shown, events are re-rendered
                                    // from every cached channel of the current day, without
                                    // fetching.
                                    view.showEvents(getEventsForChannels(null, true));
                                } else {
                                    onError(data.getException());
                                }
                            }
                        })
        );
    }
}
