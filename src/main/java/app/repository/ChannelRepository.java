/*
 * Declares the channel and EPG data a caller can request: EPG sections, bouquets, channel genres,
 * channel lists and single channels, channel events, editorial groups matching a search term, and
 * events in a time window. It also declares one update, for linked packages. Results come back as
 * RxJava 1 rx.Observable and rx.Single, so they arrive through subscriptions rather than as direct
 * values.
 */
package app.repository;

import com.seltetor.now.android.pojos.BouquetItem;
import com.seltetor.now.android.pojos.ChannelGenreItem;
import com.seltetor.now.android.pojos.ChannelItem;
import com.seltetor.now.android.pojos.ChannelList;
import com.seltetor.now.android.pojos.EpgSection;
import com.seltetor.now.android.pojos.rest.epg.ChannelEventDto;
import com.seltetor.now.android.pojos.rest.epg.EventDto;
import com.seltetor.now.android.pojos.rest.epg.remoterec.LinkedPackage;
import com.seltetor.now.android.repository.realm.data.EditorialGroup;

import java.util.List;

import org.threeten.bp.ZonedDateTime;

import rx.Observable;
import rx.Single;

public interface ChannelRepository {
    Observable<List<EpgSection>> fetchEpgSections();

    Observable<List<BouquetItem>> fetchBouquets();

    Observable<List<ChannelGenreItem>> fetchChannelGenres();

    Observable<ChannelList> fetchChannelList(String url);

    Observable<ChannelItem> fetchChannel(String channelId);

    Observable<ChannelEventDto> fetchChannelEvent(String channelTag);

    /**
     * The only method returning Single, so it emits exactly one list or an error rather than a
     * stream.
     */
    Single<List<EditorialGroup>> fetchEditorialGroups(String searchTerm);

    Observable<List<ChannelItem>> fetchChannels(String type,
                                                List<String> channelGenres,
                                                boolean lite);

    /**
     * The events window runs from start to end. utcOffset is the UTC offset of the time zone the
     * window is expressed in.
     */
    Observable<List<EventDto>> fetchEvents(String channelTag,
                                              ZonedDateTime start,
                                              ZonedDateTime end,
                                              String utcOffset);

    Observable<Boolean> updateLinkedPackages(String id,
                                             List<LinkedPackage> productIds);
}
