/*
 * Fetches guide data from the catalogue service: the other airings of a content and the details of
 * a single event. Both methods wrap their work in Single.defer so that on every subscription,
 * including each resubscription by retryWhen, getSessionId is called again before the requests are
 * built. Event details resolve the event from the supplied object, from an event id, or from the
 * first of the content's airings, which reuses loadAirings. The country code and client ids are
 * read at request time.
 */
package app.guide2;

import com.seltetor.now.android.pojos.rest.epg.EventDto;
import com.seltetor.now.android.repository.remote.CatalogueRestService;
import com.seltetor.now.android.repository.remote.EpgRestService;
import com.seltetor.now.android.utils.GuideEventsNotFoundException;

import java.util.List;

import rx.Single;
import rx.functions.Func0;
import rx.functions.Func1;

import app.ads.ItemMapper;
import app.content.Channel;
import app.content.EpgEvent;
import app.injection.ServiceLocator;
import app.network2.NetworkProvider;
import app.playback3.AccountService;
import retry.HttpRetryFunction;
import interop.RxInterop;

public class EpgRepository implements EpgDataSource {
    private final CatalogueRestService catalogueService;
    private final EpgRestService epgService;
    private final AccountService sessionProvider;

    public EpgRepository(CatalogueRestService catalogueService,
                         EpgRestService epgService,
                         AccountService sessionProvider) {
        this.catalogueService = catalogueService;
        this.epgService = epgService;
        this.sessionProvider = sessionProvider;
    }

    @Override
    public Single<List<EpgEvent>> loadAirings(final String mainContentID, final EpgEvent event, final String eventId) {
        // Deferred so that sessionProvider.getSessionId() is called per subscription rather than
        // once when the Single is assembled.
        return Single.defer(new Func0<Single<List<EpgEvent>>>() {
            @Override
            public Single<List<EpgEvent>> call() {
                return RxInterop
                        .toV1Single(sessionProvider.getSessionId())
                        .flatMap(new Func1<String, Single<? extends List<EventDto>>>() {
                            @Override
                            public Single<? extends List<EventDto>> call(String sessionId) {
                                NetworkProvider networkProvider = NetworkProvider.INSTANCE;
                                String tertiaryClientId = ServiceLocator.getHelper().getTertiaryClientId();

                                // A known content id goes straight to the other-airings query. The
                                // filter is the future-events value followed by ";correlationId="
                                // and the id, so mainContentID "m1" gives
                                // "<futureEvents>;correlationId=m1".
                                if (mainContentID != null) {
                                    return catalogueService.getOtherAirings(
                                            sessionId,
                                            getCountryCode(),
                                            networkProvider.getAppDatabase().getFutureEvents() + ";correlationId=" + mainContentID
                                    );
                                }

                                // Without a content id, the event is fetched first and its own
                                // main content id drives the same other-airings query, which makes
                                // two sequential requests.
                                return catalogueService.getEventById(
                                            sessionId,
                                            tertiaryClientId,
                                            eventId,
                                            getCountryCode()
                                        ).flatMap(new Func1<EventDto, Single<? extends List<EventDto>>>() {
                                            @Override
                                            public Single<? extends List<EventDto>> call(EventDto dto) {
                                                return catalogueService.getOtherAirings(
                                                        sessionId,
                                                        getCountryCode(),
                                                        networkProvider.getAppDatabase().getFutureEvents() + ";correlationId=" + dto.getMainContentID()
                                                );
                                            }
                                        });
                            }
                        }).map(new Func1<List<EventDto>, List<EpgEvent>>() {
                            @Override
                            public List<EpgEvent> call(List<EventDto> eventDtos) {
                                // Event DTOs become EpgEvent models through ItemMapper.
                                return ItemMapper.getInstance().toEventModels(eventDtos);
                            }
                        });
            }
        }).map(new Func1<List<EpgEvent>, List<EpgEvent>>() {
            @Override
            public List<EpgEvent> call(List<EpgEvent> epgEvents) {
                return epgEvents;
            }
        })
        .retryWhen(new HttpRetryFunction(sessionProvider));
    }

    @Override
    public Single<EventDetails> loadEventDetails(final String mainContentID, final EpgEvent event, final String eventId, final Channel currentChannel) {
        return Single.defer(new Func0<Single<EventDetails>>() {
            @Override
            public Single<EventDetails> call() {
                // Filled from the arguments first. The chain below must succeed before it is
                // emitted.
                final EventDetails eventDetails = new EventDetails();

                eventDetails.event = event;
                eventDetails.channel = currentChannel;

                return RxInterop
                    .toV1Single(sessionProvider.getSessionId())
                    .flatMap(new Func1<String, Single<? extends EpgEvent>>() {
                        @Override
                        public Single<? extends EpgEvent> call(final String sessionId) {
                            // Resolution order, first: a supplied event is used as is with no
                            // catalogue request, though a session id was still fetched.
                            if (event != null) {
                                return Single.just(event);
                            }

                            // Second: an event id is looked up directly and converted with
                            // toEvent.
                            if (eventId != null) {
                                return catalogueService.getEventById(
                                            sessionId,
                                            ServiceLocator.getHelper()
                                                .getTertiaryClientId(),
                                            eventId,
                                            getCountryCode()
                                        ).map(new Func1<EventDto, EpgEvent>() {
                                            @Override
                                            public EpgEvent call(EventDto eventDto) {
                                                return toEvent(eventDto);
                                            }
                                        });
                            }
                            // Last: the content's airings are loaded and the first one is taken.
                            // That nested loadAirings brings its own retryWhen inside the outer
                            // one.
                            return loadAirings(mainContentID, event, eventId)
                                    .flatMap(new Func1<List<EpgEvent>, Single<? extends EpgEvent>>() {
                                        @Override
                                        public Single<? extends EpgEvent> call(List<EpgEvent> epgEvents) {
                                            if(epgEvents.isEmpty()) {
                                                // Throwing inside the flatMap function becomes an
                                                // error signal; the presenter maps
                                                // GuideEventsNotFoundException to its not-found
                                                // state. Example: mainContentID "m1" with no airings
                                                // ends here.
                                                throw new GuideEventsNotFoundException("failed to find any matching events");
                                            }
                                            return Single.just(epgEvents.get(0));
                                        }
                                    });
                        }
                    }).flatMap(new Func1<EpgEvent, Single<? extends EventDetails>>() {
                        // The resolved event is stored. The value emitted is always the
                        // eventDetails built above.
                        @Override
                        public Single<? extends EventDetails> call(EpgEvent event) {
                            eventDetails.event = event;
                            return Single.just(eventDetails);
                        }
                    });
            }
        }).retryWhen(new HttpRetryFunction(sessionProvider));
    }

    /**
     * Read from the settings store on each request, so a country change applies to the next call
     * or retry.
     */
    private String getCountryCode() {
        return NetworkProvider.INSTANCE.getSettingsStore().getCountryCode();
    }

    private static EpgEvent toEvent(EventDto eventDto) {
        return ItemMapper.getInstance().toEventModel(eventDto);
    }
}
