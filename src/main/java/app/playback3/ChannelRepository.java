/*
 * Declares channel and EPG lookups: sections, channels, bouquets, single channels, events, genres
 * and editorial groups, plus linking packages to a user. Every method returns an RxJava 1
 * Observable of DataState, so callers receive each result inside a DataState and never the bare
 * value.
 */
package app.playback3;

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

import rx.Observable;
import state.DataState;

public interface ChannelRepository {

    Observable<DataState<List<EpgSection>>> getEpgSections();

    Observable<DataState<List<ChannelItem>>> getChannels(String type, List<String> providerPrefixes, boolean sorted);

    Observable<DataState<List<BouquetItem>>> getBouquets();

    Observable<DataState<ChannelItem>> getChannel(String channelId);

    /**
     * days and hours are primitive longs, so neither can be null.
     */
    Observable<DataState<List<EventDto>>> getEvents(String channelTag, long days, long hours);

    /**
     * Unlike the other lookups, the channel list is addressed by a URL, not by an id or tag.
     */
    Observable<DataState<ChannelList>> getChannelList(String url);

    /**
     * The outcome of linking comes back as a DataState of Boolean, not the linked packages.
     */
    Observable<DataState<Boolean>> linkPackages(String userId, List<LinkedPackage> packages);
    Observable<DataState<ChannelEventDto>> getChannelEvents(String channelTag);

    Observable<DataState<List<ChannelGenreItem>>> getGenres();

    /**
     * searchTerm is the only filter here; the other editorial lookups live on ContentApi.
     */
    Observable<DataState<List<EditorialGroup>>> getEditorialGroups(String searchTerm);
}
