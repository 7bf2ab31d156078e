/*
 * Fetches live-TV data from the EPG REST service and maps the DTOs into app items: channel lists,
 * a single channel, genres, bouquets, EPG sections, section channel lists, a channel's current
 * event, a day's events and editorial search groups. Each public method defers to a private pair
 * of helpers. The first gets the session id from the account service and bridges it into the rx
 * Single type. The second sends the request with that id and the profile id from getRegion, then
 * maps the response. Every public chain carries a retry operator built from the same account
 * service, and updateLinkedPackages reuses fetchBouquets.
 */
package app.repository;

import app.ads.ItemMapper;
import app.base.StringUtils;
import app.device3.NavMenuStore;
import app.injection.ServiceLocator;
import app.network2.NetworkProvider;
import app.playback3.AccountService;
import app.res.StringResources;
import retry.HttpRetryFunction;
import interop.RxInterop;
import logging.TimberLogger;

import org.threeten.bp.Duration;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.DateTimeFormatter;

import com.seltetor.now.android.pojos.BouquetItem;
import com.seltetor.now.android.pojos.ChannelGenreItem;
import com.seltetor.now.android.pojos.ChannelItem;
import com.seltetor.now.android.pojos.ChannelList;
import com.seltetor.now.android.pojos.EpgSection;
import com.seltetor.now.android.pojos.rest.DratanexListDto;
import com.seltetor.now.android.pojos.rest.EpgSectionsDto;
import com.seltetor.now.android.pojos.rest.epg.ChannelDto;
import com.seltetor.now.android.pojos.rest.epg.ChannelEventDto;
import com.seltetor.now.android.pojos.rest.epg.ChannelGenreDto;
import com.seltetor.now.android.pojos.rest.epg.ChannelListDto;
import com.seltetor.now.android.pojos.rest.epg.EventDto;
import com.seltetor.now.android.pojos.rest.epg.SearchListDto;
import com.seltetor.now.android.pojos.rest.epg.remoterec.LinkedPackage;
import com.seltetor.now.android.repository.realm.data.EditorialGroup;
import com.seltetor.now.android.repository.remote.EpgRestService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Single;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ChannelRepositoryImpl implements ChannelRepository {
    /**
     * Taken from NetworkProvider once, in the constructor, and supplies the bouquet, genres and
     * live TV values sent with those requests.
     */
    private NavMenuStore appSettings;
    private final EpgRestService epgService;
    /**
     * Read once at construction and sent with the channel and search requests, so it stays the
     * same for this instance's lifetime.
     */
    private final String osVersion;
    private final AccountService tokenProvider;

    /**
     * The two injected services are kept as given, while the OS version and app database are read
     * from the NetworkProvider singleton at this point.
     */
    public ChannelRepositoryImpl(AccountService accountService, EpgRestService epgRestService) {
        this.tokenProvider = accountService;
        this.epgService = epgRestService;
        this.osVersion = NetworkProvider.INSTANCE.getDeviceInfoService().getOsVersion();
        this.appSettings = NetworkProvider.INSTANCE.getAppDatabase();
    }

    @Override
    public Observable<List<ChannelItem>> fetchChannels(final String packageId, final List<String> genreIds, final boolean streamable) {
        // defer builds the chain per subscription, so nothing is requested until subscribe. Each
        // resubscription that HttpRetryFunction triggers repeats the session lookup and reads the
        // region and settings again. Every public fetch method below uses the same pattern.
        return Observable.defer(new Func0() {
            @Override
            public final Object call() {
                return ChannelRepositoryImpl.this.fetchChannelsByGenres(genreIds, streamable, packageId);
            }
        }).retryWhen(new HttpRetryFunction(this.tokenProvider));
    }

    @Override
    public Observable<ChannelEventDto> fetchChannelEvent(final String channelTag) {
        // Emits the service's one ChannelEventDto for the tag; fetchCurrentEvent builds the
        // request.
        return Observable.defer(new Func0() {
            @Override
            public final Object call() {
                return ChannelRepositoryImpl.this.fetchCurrentEventByTag(channelTag);
            }
        }).retryWhen(new HttpRetryFunction(this.tokenProvider));
    }

    @Override
    public Observable<List<EpgSection>> fetchEpgSections() {
        return Observable.defer(new Func0() {
            @Override
            public final Object call() {
                return ChannelRepositoryImpl.this.fetchEpgSectionsForUser();
            }
        }).retryWhen(new HttpRetryFunction(this.tokenProvider));
    }

    @Override
    public Observable<ChannelItem> fetchChannel(final String channelId) {
        return Observable.defer(new Func0() {
            @Override
            public final Object call() {
                return ChannelRepositoryImpl.this.fetchChannelWithSession(channelId);
            }
        }).retryWhen(new HttpRetryFunction(this.tokenProvider));
    }

    @Override
    public Observable<ChannelList> fetchChannelList(final String url) {
        // The url reaches the EPG section channel request unchanged, and the result carries the
        // channel items and a refresh interval.
        return Observable.defer(new Func0() {
            @Override
            public final Object call() {
                return ChannelRepositoryImpl.this.loadEpgSectionChannels(url);
            }
        }).retryWhen(new HttpRetryFunction(this.tokenProvider));
    }

    @Override
    public Observable<List<BouquetItem>> fetchBouquets() {
        // The bouquet list emitted here is also the list that updateLinkedPackages searches.
        return Observable.defer(new Func0() {
            @Override
            public final Object call() {
                return ChannelRepositoryImpl.this.loadBouquets();
            }
        }).retryWhen(new HttpRetryFunction(this.tokenProvider));
    }

    @Override
    public Observable<List<ChannelGenreItem>> fetchChannelGenres() {
        // The emitted genre list always starts with the synthetic "all_genre" entry added in
        // toGenreItems.
        return Observable.defer(new Func0() {
            @Override
            public final Object call() {
                return ChannelRepositoryImpl.this.fetchGenresForUser();
            }
        }).retryWhen(new HttpRetryFunction(this.tokenProvider));
    }

    @Override
    public Observable<List<EventDto>> fetchEvents(final String channelTag, final ZonedDateTime start, ZonedDateTime end, final String utcOffset) {
        return Observable.defer(new Func0() {
            @Override
            public final Object call() {
                return ChannelRepositoryImpl.this.fetchChannelEventsForDay(channelTag, start, utcOffset);
            }
        }).retryWhen(new HttpRetryFunction(this.tokenProvider));
    }

    /**
     * Read on every request, so a profile change applies to the next call without rebuilding the
     * repository.
     */
    private String getRegion() {
        return NetworkProvider.INSTANCE.getSettingsStore().getProfileId();
    }

    private Observable<List<BouquetItem>> loadBouquets() {
        // The account service's session Single is converted into an rx Single so flatMapObservable
        // can chain the bouquet request onto the session id. The other session helpers have the
        // same shape, except fetchDratanex, which uses flatMap because its result stays a Single.
        return RxInterop.toV1Single(this.tokenProvider.getSessionId()).flatMapObservable(new Func1() {
            @Override
            public final Object call(Object sessionId) {
                return ChannelRepositoryImpl.this.fetchBouquetsForSession((String) sessionId);
            }
        });
    }

    private Observable<List<BouquetItem>> fetchBouquetsForSession(final String sessionId) {
        // Sends the session id, the current profile id and the stored bouquet setting, then hands
        // the raw package list to toBouquetItems.
        return this.epgService.getBouquets(sessionId, getRegion(), this.appSettings.getBouquet()).flatMapObservable(new Func1() {
            @Override
            public final Object call(Object packages) {
                return ChannelRepositoryImpl.toBouquetItems((List) packages);
            }
        });
    }

    private static Observable<List<BouquetItem>> toBouquetItems(List list) {
        // The mapper's result is copied into a fresh ArrayList and emitted once.
        return Observable.just(new ArrayList(ItemMapper.getInstance().toBouquetItems(list)));
    }

    private Observable<ChannelItem> fetchChannelWithSession(final String channelId) {
        return RxInterop.toV1Single(this.tokenProvider.getSessionId()).flatMapObservable(new Func1() {
            @Override
            public final Object call(Object sessionId) {
                return ChannelRepositoryImpl.this.loadChannel(channelId, (String) sessionId);
            }
        });
    }

    private Observable<ChannelItem> loadChannel(String channelId, final String sessionId) {
        // Unlike most requests in this class, the channel call adds subscribeOn(Schedulers.io()).
        // The client type is read from the settings store at call time.
        return this.epgService.getChannel(sessionId, NetworkProvider.INSTANCE.getSettingsStore().getClientType(), channelId, this.osVersion, getRegion()).subscribeOn(Schedulers.io()).flatMapObservable(new Func1() {
            @Override
            public final Object call(Object channelDto) {
                return ChannelRepositoryImpl.mapChannel((ChannelDto) channelDto);
            }
        });
    }

    private static Observable<ChannelItem> mapChannel(ChannelDto channelDto) {
        // Emits exactly one mapped ChannelItem per response.
        return Observable.just(ItemMapper.getInstance().toChannelItem(channelDto));
    }

    private Observable<List<ChannelGenreItem>> fetchGenresForUser() {
        return RxInterop.toV1Single(this.tokenProvider.getSessionId()).flatMapObservable(new Func1() {
            @Override
            public final Object call(Object sessionId) {
                return ChannelRepositoryImpl.this.fetchGenres((String) sessionId);
            }
        });
    }

    private Observable<List<ChannelGenreItem>> fetchGenres(final String sessionId) {
        // The request sends the stored genres setting together with the session and profile ids.
        return this.epgService.getGenres(sessionId, getRegion(), this.appSettings.getGenres()).flatMapObservable(new Func1() {
            @Override
            public final Object call(Object genres) {
                return ChannelRepositoryImpl.toGenreItems((List) genres);
            }
        });
    }

    private static Observable<List<ChannelGenreItem>> toGenreItems(List<ChannelGenreDto> list) {
        // Maps each DTO in server order, then inserts the synthetic entry at index 0, so two
        // server genres give three items with "all_genre" first. An empty server list still yields
        // the single "all_genre" item.
        ArrayList arrayList = new ArrayList();
        for (ChannelGenreDto channelGenreDto : list) {
            arrayList.add(ItemMapper.getInstance().toChannelGenreItem(channelGenreDto));
        }
        // "All" entry always comes first
        ChannelGenreItem channelGenreItem = new ChannelGenreItem();
        channelGenreItem.setId("all_genre");
        // The display name comes from the container's string resources, not from the server.
        channelGenreItem.setName(ServiceLocator.getContainer().getString(StringResources.live_tv_genre_all));
        arrayList.add(0, channelGenreItem);
        return Observable.just(arrayList);
    }

    private Observable<List<ChannelItem>> fetchChannelsByGenres(final List<String> genreIds, final boolean streamable, final String packageId) {
        return RxInterop.toV1Single(this.tokenProvider.getSessionId()).flatMapObservable(new Func1() {
            @Override
            public final Object call(Object sessionId) {
                return ChannelRepositoryImpl.this.fetchChannelsByPackage(genreIds, streamable, packageId, (String) sessionId);
            }
        });
    }

    // Picks the endpoint by whether genres are given and whether only streamable channels are wanted.
    private Observable<List<ChannelItem>> fetchChannelsByPackage(final List<String> genreIds, final boolean streamable, final String packageId, final String sessionId) {
        // Endpoint choice: no genres and not streamable uses getChannelsByPackage. No genres and
        // streamable uses getChannelsByPackageStreamable. Genres and not streamable uses
        // getChannelsByPackageGenre. Genres and streamable uses
        // getChannelsByPackageGenreStreamable. Genre ids are joined with commas, e.g. ["a","b"]
        // becomes "a,b". genreIds must not be null.
        return (!(!genreIds.isEmpty()) || streamable ? (genreIds.isEmpty() && !streamable) ? this.epgService.getChannelsByPackage(sessionId, NetworkProvider.INSTANCE.getSettingsStore().getClientType(), packageId, getRegion()) : (!(!genreIds.isEmpty()) || !streamable) ? this.epgService.getChannelsByPackageStreamable(sessionId, NetworkProvider.INSTANCE.getSettingsStore().getClientType(), packageId, getRegion()) : this.epgService.getChannelsByPackageGenreStreamable(sessionId, NetworkProvider.INSTANCE.getSettingsStore().getClientType(), packageId, StringUtils.join(",", genreIds), getRegion()) : this.epgService.getChannelsByPackageGenre(sessionId, NetworkProvider.INSTANCE.getSettingsStore().getClientType(), packageId, StringUtils.join(",", genreIds), getRegion())).flatMapObservable(new Func1() {
            @Override
            public final Object call(Object channelListDto) {
                return ChannelRepositoryImpl.toChannelItems(packageId, genreIds, streamable, (ChannelListDto) channelListDto);
            }
        });
    }

    /**
     * Maps every ChannelDto in order; the package, genre and streamable arguments appear only in
     * the debug log.
     */
    private static Observable<List<ChannelItem>> toChannelItems(String packageId, List genreIds, boolean streamable, ChannelListDto channelListDto) {
        ArrayList arrayList = new ArrayList();
        for (ChannelDto channelDto : channelListDto.getItems()) {
            arrayList.add(ItemMapper.getInstance().toChannelItem(channelDto));
        }
        // Logs the request parameters with the number of channels mapped, for example FOUND:0 for
        // an empty response.
        TimberLogger.d("getChannels() [bouquetId: " + packageId + "] [genreIds:" + genreIds + "] [streamable:" + streamable + "] [FOUND:" + arrayList.size() + "]");
        return Observable.just(arrayList);
    }

    /**
     * dateTime is passed on as it is, and fetchChannelEvents keeps only its calendar day.
     */
    private Observable<List<EventDto>> fetchChannelEventsForDay(final String channelTag, final ZonedDateTime dateTime, final String utcOffset) {
        return RxInterop.toV1Single(this.tokenProvider.getSessionId()).flatMapObservable(new Func1() {
            @Override
            public final Object call(Object sessionId) {
                return ChannelRepositoryImpl.this.fetchChannelEvents(channelTag, dateTime, utcOffset, (String) sessionId);
            }
        });
    }

    /**
     * Reads the EPG events value from the app database at call time rather than through the
     * appSettings field, then sends it with the session and profile ids.
     */
    private Observable<List<EventDto>> fetchChannelEvents(String channelTag, ZonedDateTime dateTime, String utcOffset, String sessionId) {
        // The filter string is the stored EPG events value followed by
        // ";channelTag=<tag>;date=<formatted day>;utcOffset=<offset>". Only the day of dateTime is
        // sent, in DateTimeFormatter.ISO_LOCAL_DATE.
        return this.epgService.getChannelEvents(sessionId, getRegion(), NetworkProvider.INSTANCE.getAppDatabase().getEpgEvents() + ";channelTag=" + channelTag + ";date=" + dateTime.format(DateTimeFormatter.ISO_LOCAL_DATE) + ";utcOffset=" + utcOffset).flatMapObservable(new Func1() {
            @Override
            public final Object call(Object events) {
                // The event list from the service is emitted unchanged, without mapping.
                return Observable.just((List) events);
            }
        });
    }

    private Observable<ChannelList> loadEpgSectionChannels(final String url) {
        return RxInterop.toV1Single(this.tokenProvider.getSessionId()).flatMapObservable(new Func1() {
            @Override
            public final Object call(Object sessionId) {
                return ChannelRepositoryImpl.this.fetchEpgSectionChannels(url, (String) sessionId);
            }
        });
    }

    private Observable<ChannelList> fetchEpgSectionChannels(String url, final String sessionId) {
        // The URL goes to the service as given, together with the session and profile ids.
        return this.epgService.getEpgSectionChannels(sessionId, url, getRegion()).flatMapObservable(new Func1() {
            @Override
            public final Object call(Object channelListDto) {
                return ChannelRepositoryImpl.toChannelList((ChannelListDto) channelListDto);
            }
        });
    }

    /**
     * Builds a ChannelList from the mapped items and the server's refresh time in seconds. A null
     * DTO leaves num at 0, which gives an empty list and a zero Duration.
     */
    private static Observable<ChannelList> toChannelList(ChannelListDto channelListDto) {
        long j;
        ArrayList arrayList = new ArrayList();
        Integer num = 0;
        // Only a non-null DTO adds items. Its refresh time may still be null, which the check
        // below handles.
        if (channelListDto != null) {
            for (ChannelDto channelDto : channelListDto.getItems()) {
                arrayList.add(ItemMapper.getInstance().toChannelItem(channelDto));
            }
            num = channelListDto.getTimeToRefreshInSeconds();
        }
        // A missing refresh time also becomes 0 seconds. A value of 300 becomes
        // Duration.ofSeconds(300).
        if (num != null) {
            j = num.longValue();
        } else {
            j = 0;
        }
        // Duration.ofSeconds takes the long value, so any int refresh time fits.
        return Observable.just(new ChannelList(arrayList, Duration.ofSeconds(j)));
    }

    private Observable<ChannelEventDto> fetchCurrentEventByTag(final String channelTag) {
        return RxInterop.toV1Single(this.tokenProvider.getSessionId()).flatMapObservable(new Func1() {
            @Override
            public final Object call(Object sessionId) {
                return ChannelRepositoryImpl.this.fetchCurrentEvent(channelTag, (String) sessionId);
            }
        });
    }

    private Observable<ChannelEventDto> fetchCurrentEvent(String channelTag, String sessionId) {
        // Asks for the current event by tag, with the literal "1" as the last argument, and turns
        // the single response into a one-item Observable.
        return this.epgService.getCurrentEventByChannelTag(sessionId, getRegion(), channelTag, "1").toObservable();
    }

    private Observable<List<EpgSection>> fetchEpgSectionsForUser() {
        return RxInterop.toV1Single(this.tokenProvider.getSessionId()).flatMapObservable(new Func1() {
            @Override
            public final Object call(Object sessionId) {
                return ChannelRepositoryImpl.this.loadEpgSections((String) sessionId);
            }
        });
    }

    private Observable<List<EpgSection>> loadEpgSections(final String sessionId) {
        // Sends the stored live TV setting with the session and profile ids.
        return this.epgService.getEpgSections(sessionId, getRegion(), this.appSettings.getLiveTv()).flatMapObservable(new Func1() {
            @Override
            public final Object call(Object sections) {
                return ChannelRepositoryImpl.toEpgSections((List) sections);
            }
        });
    }

    private static Observable<List<EpgSection>> toEpgSections(List<EpgSectionsDto> list) {
        // Sections are mapped first and then sorted, so the final order follows rank rather than
        // server order.
        ArrayList arrayList = new ArrayList();
        for (EpgSectionsDto epgSectionsDto : list) {
            arrayList.add(ItemMapper.getInstance().toEpgSection(epgSectionsDto));
        }
        // Collections.sort is stable, so sections with equal rank keep their server order. Ranks
        // 3, 1, 2 come out as 1, 2, 3.
        Collections.sort(arrayList, new Comparator<EpgSection>() {
            @Override
            public int compare(EpgSection section, EpgSection section1) {
                return ChannelRepositoryImpl.compareByRank(section, section1);
            }
        });
        return Observable.just(arrayList);
    }

    private static int compareByRank(EpgSection section, EpgSection section1) {
        // Integer.compare gives ascending rank order without the overflow that a subtraction could
        // hit at extreme values.
        return Integer.compare(section.getRank(), section1.getRank());
    }

    @Override
    public Single<List<EditorialGroup>> fetchEditorialGroups(final String searchTerm) {
        // Single.defer plays the same role as Observable.defer above: the session lookup and the
        // search run per subscription and again on each allowed retry.
        return Single.defer(new Callable() {
            @Override
            public final Object call() throws Exception {
                return ChannelRepositoryImpl.this.fetchDratanex(searchTerm);
            }
        }).retryWhen(new HttpRetryFunction(this.tokenProvider));
    }

    @Override
    public Observable<Boolean> updateLinkedPackages(final String channelId, final List<LinkedPackage> linkedPackages) {
        // Reuses fetchBouquets, including its retry, and maps each emitted bouquet list to whether
        // a linked package's bouquet holds channelId.
        return fetchBouquets().map(new Func1() {
            @Override
            public final Object call(Object bouquets) {
                return ChannelRepositoryImpl.hasLinkedChannel(linkedPackages, channelId, (List) bouquets);
            }
        });
    }

    // True when a bouquet matching one of the linked packages contains the channel.
    private static Boolean hasLinkedChannel(List linkedPackages, String channelId, List bouquets) {
        // Nested scan: for each linked package, every bouquet whose id equals the package code,
        // ignoring case, is searched for channelId, also ignoring case. For example, package code
        // "SPORT" matches bouquet id "sport", and "CH1" matches channel "ch1". The first hit
        // returns TRUE, and an empty linkedPackages or bouquets list gives FALSE.
        Iterator packageIterator = linkedPackages.iterator();
        while (packageIterator.hasNext()) {
            LinkedPackage linkedPackage = (LinkedPackage) packageIterator.next();
            Iterator bouquetIterator = bouquets.iterator();
            while (bouquetIterator.hasNext()) {
                BouquetItem bouquetItem = (BouquetItem) bouquetIterator.next();
                // Bouquets with a null or empty channel list are skipped instead of iterated.
                if (bouquetItem.getId().equalsIgnoreCase(linkedPackage.getPackageCode()) && bouquetItem.getChannels() != null && !bouquetItem.getChannels().isEmpty()) {
                    for (ChannelItem channelItem : bouquetItem.getChannels()) {
                        if (channelItem.getId().equalsIgnoreCase(channelId)) {
                            return Boolean.TRUE;
                        }
                    }
                }
            }
        }
        return Boolean.FALSE;
    }

    private Single searchDratanex(final String searchTerm, final String sessionId) {
        // The search request subscribes on the IO scheduler, and its SearchListDto is mapped with
        // map because the result stays a Single.
        return this.epgService.search(sessionId, NetworkProvider.INSTANCE.getSettingsStore().getClientType(), searchTerm, this.osVersion, getRegion()).subscribeOn(Schedulers.io()).map(new Func1() {
            @Override
            public final Object call(Object searchListDto) {
                return ChannelRepositoryImpl.toEditorialGroups((SearchListDto) searchListDto);
            }
        });
    }

    private static List toEditorialGroups(SearchListDto searchListDto) {
        // A null item list gives an empty result rather than an error, and mapped items keep the
        // server order.
        List arrayList = new ArrayList();
        if (searchListDto.getItems() != null) {
            for (DratanexListDto.EditorialGroupItemDto editorialGroupItemDto : searchListDto.getItems()) {
                arrayList.add(ItemMapper.getInstance().toEditorialGroup(editorialGroupItemDto));
            }
        }
        return arrayList;
    }

    private Single fetchDratanex(final String searchTerm) throws Exception {
        // The session lookup subscribes on the IO scheduler, then flatMap chains the search, so
        // the Single fails if either step fails.
        return RxInterop.toV1Single(this.tokenProvider.getSessionId()).subscribeOn(Schedulers.io()).flatMap(new Func1() {
            @Override
            public final Object call(Object sessionId) {
                return ChannelRepositoryImpl.this.searchDratanex(searchTerm, (String) sessionId);
            }
        });
    }
}
