/*
 * Drives the guide screen: each load method fetches from a repository on the io scheduler,
 * delivers on the main thread and forwards the result to the attached EpgView, re-reading
 * getView() in every callback. Channel loading combines genre, bouquet and channel streams from
 * ChannelRepository but forwards only the channel state, mapped to Channel models. Single events
 * come from EventRepository, while airings and event details come from EpgDataSource. Only
 * loadEventDetails requires a view before starting and clears earlier subscriptions.
 */
package app.guide2;

import com.seltetor.now.android.pojos.ChannelItem;
import com.seltetor.now.android.pojos.rest.epg.EventDto;
import com.seltetor.now.android.presentation.base.BasePresenter;
import com.seltetor.now.android.utils.GuideChannelNotFoundException;
import com.seltetor.now.android.utils.GuideEventsNotFoundException;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.SingleSubscriber;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import app.ads.ItemMapper;
import app.content.Channel;
import app.content.EpgEvent;
import app.playback3.ChannelRepository;
import app.playback3.EventRepository;
import state.DataState;
import logging.TimberLogger;

public class EpgPresenter extends BasePresenter<EpgView> implements EpgContract {
    private final EpgDataSource epgRepository;
    private final ChannelRepository channelRepository;
    private final EventRepository eventRepository;

    public EpgPresenter(EpgDataSource epgRepository, ChannelRepository channelRepository, EventRepository eventRepository) {
        this.epgRepository = epgRepository;
        this.channelRepository = channelRepository;
        this.eventRepository = eventRepository;
    }

    @Override
    public void loadChannels(String category, List<String> channelIds, boolean forceRefresh) {
        // last() keeps only the final state of the genres stream; on an empty stream RxJava 1
        // signals NoSuchElementException, which reaches onError below and becomes showError.
        Observable<? extends DataState<?>> genresSource = channelRepository.getGenres()
                .subscribeOn(Schedulers.io())
                .last();

        Observable<? extends DataState<?>> bouquetsSource = channelRepository.getBouquets()
                .subscribeOn(Schedulers.io())
                .last();

        // The channels stream has no subscribeOn of its own; the subscribeOn on the combined
        // stream moves its subscription to io.
        Observable<DataState<List<ChannelItem>>> channelsSource = channelRepository.getChannels(category, channelIds, forceRefresh)
                .last();

        // combineLatest emits only after all three sources have emitted, and last() reduces each
        // to one value, so this yields at most one item: the channel list appears only once genres
        // and bouquets have finished too.
        Observable<DataState<List<ChannelItem>>> combined = Observable
            .combineLatest(
                genresSource,
                bouquetsSource,
                channelsSource,
                EpgPresenter::latestOf);

        addSubscription(combined
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DataState<List<ChannelItem>>>() {
                    @Override
                    public void onCompleted() {
                        //nop
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(getView() != null) {
                            getView().showError(e);
                        }
                    }

                    @Override
                    public void onNext(DataState<List<ChannelItem>> listDataState) {
                        if(getView() != null) {
                            // Each ChannelItem in the state's data is converted through ItemMapper
                            // in order, and the whole list is shown in one call.
                            List<Channel> channels = new ArrayList<>();
                            for(ChannelItem item: listDataState.getData()) {
                                channels.add(ItemMapper.getInstance().toChannelModel(item));
                            }

                            getView().showChannels(channels);
                        }
                    }
                }));
    }

    @Override
    public void loadEvent(String eventId) {
        addSubscription(eventRepository.getEvent(eventId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber<EventDto>() {
                    @Override
                    public void onSuccess(EventDto eventDto) {
                        if(getView() != null) {
                            EpgEvent event = ItemMapper.getInstance().toEventModel(eventDto);
                            getView().showEvent(event);
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        // Any failure is treated as not found, and progress is hidden here even
                        // though the success path does not touch it.
                        if(getView() != null) {
                            getView().showProgress(false);
                            getView().showNotFound();
                        }
                    }
                }));
    }

    @Override
    public void loadAirings(final String mainContentID, final EpgEvent event, final String eventId) {
        addSubscription(epgRepository.loadAirings(mainContentID, event, eventId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber<List<EpgEvent>>() {
                    @Override
                    public void onSuccess(List<EpgEvent> events) {
                        EpgView view = getView();
                        if (view != null) {
                            // With no event supplied, the first airing becomes the shown event;
                            // otherwise the list goes to showAirings. Example: event null and
                            // events [a, b] shows a, while event null and an empty list falls
                            // through to showAirings with that empty list.
                            if(event == null && !events.isEmpty()) {
                                view.showEvent(events.get(0));
                            } else {
                                view.showAirings(events);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        EpgView view = getView();
                        if (view != null) {
                            view.showAiringsError();
                        }
                    }
                }));
    }

    @Override
    public void loadEventDetails(String mainContentID, EpgEvent event, String eventId, Channel currentChannel) {
        TimberLogger.d("getDetails() [mainContentId: %s][event: %s][eventId: %s]", mainContentID, event, eventId);
        // Without a view nothing is loaded and progress is not turned on.
        if (getView() == null) {
            return;
        }

        getView().showProgress(true);
        // Clearing runs before the new subscription is added, so it only affects requests
        // registered earlier.
        clearSubscriptions();

        addSubscription(epgRepository.loadEventDetails(mainContentID, event, eventId, currentChannel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber<EventDetails>() {
                    @Override
                    public void onSuccess(EventDetails eventDetails) {
                    if(getView() != null) {
                        getView().showProgress(false);
                        getView().showEventDetails(eventDetails);
                    }
                    }

                    @Override
                    public void onError(Throwable error) {
                    if(getView() != null) {
                        getView().showProgress(false);
                        // Both guide not-found exceptions map to the not-found state, for example
                        // GuideEventsNotFoundException from EpgRepository when no airing matches;
                        // other errors go to showError.
                        if (error instanceof GuideChannelNotFoundException || error instanceof GuideEventsNotFoundException) {
                            getView().showNotFound();
                        } else {
                            getView().showError(error);
                        }
                    }

                    }
                }));

    }

    /**
     * Combiner for loadChannels: genres and bouquets only gate the emission, and the channel state
     * passes through unchanged.
     */
    private static DataState latestOf(DataState genres, DataState bouquets, DataState channels) {
        return channels;
    }
}
