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

/**
 * Channel, EPG and bouquet data read from EpgRestService. Each public fetch wraps its work in
 * defer, so the session id and region are read again on every subscription, including each
 * resubscription that HttpRetryFunction triggers.
 */
public class ChannelRepository2 implements ChannelRepository {
    private NavMenuStore appSettings;
    private final EpgRestService epgService;
    private final String osVersion;
    private final AccountService tokenProvider;

    public ChannelRepository2(AccountService accountService, EpgRestService epgRestService) {
        this.tokenProvider = accountService;
        this.epgService = epgRestService;
        // Read once at construction. Later changes to the OS version are not seen by this
        // instance.
        this.osVersion = NetworkProvider.INSTANCE.getDeviceInfoService().getOsVersion();
        // Cached for the bouquet, genre and live TV settings. fetchChannelEvents reads
        // getAppDatabase() again on each call instead of using this field.
        this.appSettings = NetworkProvider.INSTANCE.getAppDatabase();
    }

    @Override
    public Observable<List<ChannelItem>> fetchChannels(final String str, final List<String> list, final boolean z) {
        // Without defer, the session id would be fetched once when the Observable is built, and a
        // retry would reuse the same stale value.
        return Observable.defer(new Func0() {
            @Override
            public final Object call() {
                return ChannelRepository2.this.fetchChannelsByGenres(list, z, str);
            }
        }).retryWhen(new HttpRetryFunction(this.tokenProvider));
    }

    @Override
    public Observable<ChannelEventDto> fetchChannelEvent(final String str) {
        return Observable.defer(new Func0() {
            @Override
            public final Object call() {
                return ChannelRepository2.this.fetchCurrentEventByTag(str);
            }
        }).retryWhen(new HttpRetryFunction(this.tokenProvider));
    }

    @Override
    public Observable<List<EpgSection>> fetchEpgSections() {
        return Observable.defer(new Func0() {
            @Override
            public final Object call() {
                return ChannelRepository2.this.fetchEpgSectionsForUser();
            }
        }).retryWhen(new HttpRetryFunction(this.tokenProvider));
    }

    @Override
    public Observable<ChannelItem> fetchChannel(final String str) {
        return Observable.defer(new Func0() {
            @Override
            public final Object call() {
                return ChannelRepository2.this.fetchChannelWithSession(str);
            }
        }).retryWhen(new HttpRetryFunction(this.tokenProvider));
    }

    @Override
    public Observable<ChannelList> fetchChannelList(final String str) {
        return Observable.defer(new Func0() {
            @Override
            public final Object call() {
                return ChannelRepository2.this.loadEpgSectionChannels(str);
            }
        }).retryWhen(new HttpRetryFunction(this.tokenProvider));
    }

    @Override
    public Observable<List<BouquetItem>> fetchBouquets() {
        return Observable.defer(new Func0() {
            @Override
            public final Object call() {
                return ChannelRepository2.this.loadBouquets();
            }
        }).retryWhen(new HttpRetryFunction(this.tokenProvider));
    }

    @Override
    public Observable<List<ChannelGenreItem>> fetchChannelGenres() {
        return Observable.defer(new Func0() {
            @Override
            public final Object call() {
                return ChannelRepository2.this.fetchGenresForUser();
            }
        }).retryWhen(new HttpRetryFunction(this.tokenProvider));
    }

    @Override
    public Observable<List<EventDto>> fetchEvents(final String str, final ZonedDateTime dateTime, ZonedDateTime dateTime2, final String str2) {
        return Observable.defer(new Func0() {
            @Override
            public final Object call() {
                return ChannelRepository2.this.fetchChannelEventsForDay(str, dateTime, str2);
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
        // The session id is resolved first and then passed as the first argument of the service
        // call. The same pattern is used by every private loader below.
        return RxInterop.toV1Single(this.tokenProvider.getSessionId()).flatMapObservable(new Func1() {
            @Override
            public final Object call(Object obj) {
                return ChannelRepository2.this.fetchBouquetsForSession((String) obj);
            }
        });
    }

    private Observable<List<BouquetItem>> fetchBouquetsForSession(final String str) {
        return this.epgService.getBouquets(str, getRegion(), this.appSettings.getBouquet()).flatMapObservable(new Func1() {
            @Override
            public final Object call(Object obj) {
                return ChannelRepository2.toBouquetItems((List) obj);
            }
        });
    }

    private static Observable<List<BouquetItem>> toBouquetItems(List list) {
        // Wraps the mapper result in a new ArrayList, so subscribers always receive a fresh,
        // modifiable list.
        return Observable.just(new ArrayList(ItemMapper.getInstance().toBouquetItems(list)));
    }

    private Observable<ChannelItem> fetchChannelWithSession(final String str) {
        return RxInterop.toV1Single(this.tokenProvider.getSessionId()).flatMapObservable(new Func1() {
            @Override
            public final Object call(Object obj) {
                return ChannelRepository2.this.loadChannel(str, (String) obj);
            }
        });
    }

    private Observable<ChannelItem> loadChannel(String str, final String str2) {
        // Subscribed on the io scheduler here. The client type is read from the settings store on
        // every call.
        return this.epgService.getChannel(str2, NetworkProvider.INSTANCE.getSettingsStore().getClientType(), str, this.osVersion, getRegion()).subscribeOn(Schedulers.io()).flatMapObservable(new Func1() {
            @Override
            public final Object call(Object obj) {
                return ChannelRepository2.mapChannel((ChannelDto) obj);
            }
        });
    }

    private static Observable<ChannelItem> mapChannel(ChannelDto channelDto) {
        return Observable.just(ItemMapper.getInstance().toChannelItem(channelDto));
    }

    private Observable<List<ChannelGenreItem>> fetchGenresForUser() {
        return RxInterop.toV1Single(this.tokenProvider.getSessionId()).flatMapObservable(new Func1() {
            @Override
            public final Object call(Object obj) {
                return ChannelRepository2.this.fetchGenres((String) obj);
            }
        });
    }

    private Observable<List<ChannelGenreItem>> fetchGenres(final String str) {
        return this.epgService.getGenres(str, getRegion(), this.appSettings.getGenres()).flatMapObservable(new Func1() {
            @Override
            public final Object call(Object obj) {
                return ChannelRepository2.toGenreItems((List) obj);
            }
        });
    }

    private static Observable<List<ChannelGenreItem>> toGenreItems(List<ChannelGenreDto> list) {
        ArrayList arrayList = new ArrayList();
        // The genre order from the server is kept after the inserted first entry. An empty server
        // list yields a list holding only that entry.
        for (ChannelGenreDto channelGenreDto : list) {
            arrayList.add(ItemMapper.getInstance().toChannelGenreItem(channelGenreDto));
        }
        // "All" entry always comes first
        ChannelGenreItem channelGenreItem = new ChannelGenreItem();
        // A fixed id that does not come from the server. Callers that detect the "all" choice must
        // compare against this exact string.
        channelGenreItem.setId("all_genre");
        channelGenreItem.setName(ServiceLocator.getContainer().getString(StringResources.live_tv_genre_all));
        arrayList.add(0, channelGenreItem);
        return Observable.just(arrayList);
    }

    private Observable<List<ChannelItem>> fetchChannelsByGenres(final List<String> list, final boolean z, final String str) {
        return RxInterop.toV1Single(this.tokenProvider.getSessionId()).flatMapObservable(new Func1() {
            @Override
            public final Object call(Object obj) {
                return ChannelRepository2.this.fetchChannelsByPackage(list, z, str, (String) obj);
            }
        });
    }

    // Picks the endpoint by whether genres are given and whether only streamable channels are wanted.
    private Observable<List<ChannelItem>> fetchChannelsByPackage(final List<String> list, final boolean z, final String str, final String str2) {
        // Endpoint choice: no genres and not streamable uses getChannelsByPackage. No genres and
        // streamable uses getChannelsByPackageStreamable. Genres and not streamable uses
        // getChannelsByPackageGenre. Genres and streamable uses
        // getChannelsByPackageGenreStreamable. Genre ids are joined with commas, e.g. ["a","b"]
        // becomes "a,b". list must not be null.
        return (!(!list.isEmpty()) || z ? (list.isEmpty() && !z) ? this.epgService.getChannelsByPackage(str2, NetworkProvider.INSTANCE.getSettingsStore().getClientType(), str, getRegion()) : (!(!list.isEmpty()) || !z) ? this.epgService.getChannelsByPackageStreamable(str2, NetworkProvider.INSTANCE.getSettingsStore().getClientType(), str, getRegion()) : this.epgService.getChannelsByPackageGenreStreamable(str2, NetworkProvider.INSTANCE.getSettingsStore().getClientType(), str, StringUtils.join(",", list), getRegion()) : this.epgService.getChannelsByPackageGenre(str2, NetworkProvider.INSTANCE.getSettingsStore().getClientType(), str, StringUtils.join(",", list), getRegion())).flatMapObservable(new Func1() {
            @Override
            public final Object call(Object obj) {
                return ChannelRepository2.toChannelItems(str, list, z, (ChannelListDto) obj);
            }
        });
    }

    private static Observable<List<ChannelItem>> toChannelItems(String str, List list, boolean z, ChannelListDto channelListDto) {
        ArrayList arrayList = new ArrayList();
        // A response whose getItems() is null throws here. This method does no null check, unlike
        // toChannelList.
        for (ChannelDto channelDto : channelListDto.getItems()) {
            arrayList.add(ItemMapper.getInstance().toChannelItem(channelDto));
        }
        // Logs the request inputs together with the mapped count, so an empty result can be traced
        // back to its bouquet, genres and streamable flag.
        TimberLogger.d("getChannels() [bouquetId: " + str + "] [genreIds:" + list + "] [streamable:" + z + "] [FOUND:" + arrayList.size() + "]");
        return Observable.just(arrayList);
    }

    private Observable<List<EventDto>> fetchChannelEventsForDay(final String str, final ZonedDateTime dateTime, final String str2) {
        return RxInterop.toV1Single(this.tokenProvider.getSessionId()).flatMapObservable(new Func1() {
            @Override
            public final Object call(Object obj) {
                return ChannelRepository2.this.fetchChannelEvents(str, dateTime, str2, (String) obj);
            }
        });
    }

    private Observable<List<EventDto>> fetchChannelEvents(String str, ZonedDateTime dateTime, String str2, String str3) {
        // The filter string is the stored EPG events value followed by
        // ";channelTag=<tag>;date=<formatted day>;utcOffset=<offset>". Only the day of dateTime is
        // sent, in DateTimeFormatter.ISO_LOCAL_DATE.
        return this.epgService.getChannelEvents(str3, getRegion(), NetworkProvider.INSTANCE.getAppDatabase().getEpgEvents() + ";channelTag=" + str + ";date=" + dateTime.format(DateTimeFormatter.ISO_LOCAL_DATE) + ";utcOffset=" + str2).flatMapObservable(new Func1() {
            @Override
            public final Object call(Object obj) {
                // Passes the service list through unchanged, with no mapping.
                return Observable.just((List) obj);
            }
        });
    }

    private Observable<ChannelList> loadEpgSectionChannels(final String str) {
        return RxInterop.toV1Single(this.tokenProvider.getSessionId()).flatMapObservable(new Func1() {
            @Override
            public final Object call(Object obj) {
                return ChannelRepository2.this.fetchEpgSectionChannels(str, (String) obj);
            }
        });
    }

    private Observable<ChannelList> fetchEpgSectionChannels(String str, final String str2) {
        return this.epgService.getEpgSectionChannels(str2, str, getRegion()).flatMapObservable(new Func1() {
            @Override
            public final Object call(Object obj) {
                return ChannelRepository2.toChannelList((ChannelListDto) obj);
            }
        });
    }

    private static Observable<ChannelList> toChannelList(ChannelListDto channelListDto) {
        long j;
        ArrayList arrayList = new ArrayList();
        // Starts at 0, so a null response gives an empty channel list with a zero refresh
        // interval.
        Integer num = 0;
        if (channelListDto != null) {
            // A non-null response with null getItems() still throws here.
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
        return Observable.just(new ChannelList(arrayList, Duration.ofSeconds(j)));
    }

    private Observable<ChannelEventDto> fetchCurrentEventByTag(final String str) {
        return RxInterop.toV1Single(this.tokenProvider.getSessionId()).flatMapObservable(new Func1() {
            @Override
            public final Object call(Object obj) {
                return ChannelRepository2.this.fetchCurrentEvent(str, (String) obj);
            }
        });
    }

    private Observable<ChannelEventDto> fetchCurrentEvent(String str, String str2) {
        return this.epgService.getCurrentEventByChannelTag(str2, getRegion(), str, "1").toObservable();
    }

    private Observable<List<EpgSection>> fetchEpgSectionsForUser() {
        return RxInterop.toV1Single(this.tokenProvider.getSessionId()).flatMapObservable(new Func1() {
            @Override
            public final Object call(Object obj) {
                return ChannelRepository2.this.loadEpgSections((String) obj);
            }
        });
    }

    private Observable<List<EpgSection>> loadEpgSections(final String str) {
        return this.epgService.getEpgSections(str, getRegion(), this.appSettings.getLiveTv()).flatMapObservable(new Func1() {
            @Override
            public final Object call(Object obj) {
                return ChannelRepository2.toEpgSections((List) obj);
            }
        });
    }

    private static Observable<List<EpgSection>> toEpgSections(List<EpgSectionsDto> list) {
        ArrayList arrayList = new ArrayList();
        for (EpgSectionsDto epgSectionsDto : list) {
            arrayList.add(ItemMapper.getInstance().toEpgSection(epgSectionsDto));
        }
        // Sorts ascending by rank. Collections.sort is stable, so sections with equal rank keep
        // the server order.
        Collections.sort(arrayList, new Comparator<EpgSection>() {
            @Override
            public int compare(EpgSection section, EpgSection section1) {
                return ChannelRepository2.compareByRank(section, section1);
            }
        });
        return Observable.just(arrayList);
    }

    private static int compareByRank(EpgSection section, EpgSection section1) {
        // Integer.compare avoids the overflow that subtracting two ranks far apart could cause.
        return Integer.compare(section.getRank(), section1.getRank());
    }

    @Override
    public Single<List<EditorialGroup>> fetchEditorialGroups(final String str) {
        // Single.defer, for the same reason as the Observable fetches: each retry reads a fresh
        // session id.
        return Single.defer(new Callable() {
            @Override
            public final Object call() throws Exception {
                return ChannelRepository2.this.fetchDratanex(str);
            }
        }).retryWhen(new HttpRetryFunction(this.tokenProvider));
    }

    @Override
    public Observable<Boolean> updateLinkedPackages(final String str, final List<LinkedPackage> list) {
        // Only reads bouquets through fetchBouquets, retries included, and emits whether the
        // channel is linked. Nothing is sent to the server here.
        return fetchBouquets().map(new Func1() {
            @Override
            public final Object call(Object obj) {
                return ChannelRepository2.hasLinkedChannel(list, str, (List) obj);
            }
        });
    }

    // True when a bouquet matching one of the linked packages contains the channel.
    private static Boolean hasLinkedChannel(List list, String str, List list2) {
        // Ids and package codes are compared ignoring case. The first match returns TRUE. An empty
        // package list, or bouquets with null or empty channel lists, give FALSE. A null bouquet
        // or channel id throws.
        Iterator it = list.iterator();
        while (it.hasNext()) {
            LinkedPackage linkedPackage = (LinkedPackage) it.next();
            Iterator it2 = list2.iterator();
            while (it2.hasNext()) {
                BouquetItem bouquetItem = (BouquetItem) it2.next();
                if (bouquetItem.getId().equalsIgnoreCase(linkedPackage.getPackageCode()) && bouquetItem.getChannels() != null && !bouquetItem.getChannels().isEmpty()) {
                    for (ChannelItem channelItem : bouquetItem.getChannels()) {
                        if (channelItem.getId().equalsIgnoreCase(str)) {
                            return Boolean.TRUE;
                        }
                    }
                }
            }
        }
        return Boolean.FALSE;
    }

    private Single searchDratanex(final String str, final String str2) {
        // Runs the search on the io scheduler, using the same client type, OS version and region
        // as loadChannel.
        return this.epgService.search(str2, NetworkProvider.INSTANCE.getSettingsStore().getClientType(), str, this.osVersion, getRegion()).subscribeOn(Schedulers.io()).map(new Func1() {
            @Override
            public final Object call(Object obj) {
                return ChannelRepository2.toEditorialGroups((SearchListDto) obj);
            }
        });
    }

    private static List toEditorialGroups(SearchListDto searchListDto) {
        List arrayList = new ArrayList();
        // A search with null items maps to an empty list rather than failing.
        if (searchListDto.getItems() != null) {
            for (DratanexListDto.EditorialGroupItemDto editorialGroupItemDto : searchListDto.getItems()) {
                arrayList.add(ItemMapper.getInstance().toEditorialGroup(editorialGroupItemDto));
            }
        }
        return arrayList;
    }

    private Single fetchDratanex(final String str) throws Exception {
        // The session id lookup is moved to the io scheduler before the search is chained onto it.
        return RxInterop.toV1Single(this.tokenProvider.getSessionId()).subscribeOn(Schedulers.io()).flatMap(new Func1() {
            @Override
            public final Object call(Object obj) {
                return ChannelRepository2.this.searchDratanex(str, (String) obj);
            }
        });
    }
}
