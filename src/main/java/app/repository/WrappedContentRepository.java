/*
 * Adapts the Rx channel repository to the playback ChannelRepository interface. Each stream is
 * wrapped in a StatefulSource, with null as the first argument, and the method returns its
 * DataState stream. getEvents also turns day and hour counts into start and end times and adds the
 * device's current UTC offset. The other methods forward their arguments unchanged.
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

import org.threeten.bp.temporal.ChronoUnit;

import state.DataState;
import state.StatefulSource;

public class WrappedContentRepository implements app.playback3.ChannelRepository {
    /**
     * The wrapped repository does all the fetching; this class only turns its streams into
     * DataState streams.
     */
    private final ChannelRepository repository;

    public WrappedContentRepository(ChannelRepository channelRepository) {
        this.repository = channelRepository;
    }

    @Override
    public Observable<DataState<List<EventDto>>> getEvents(String channelTag, long days, long hours) {
        // start is midnight of today plus the given days, and end is the given hours after it. For
        // example, days=1 and hours=24 spans tomorrow 00:00 to the following 00:00.
        ZonedDateTime start = ZonedDateTime.now().plusDays(days).truncatedTo(ChronoUnit.DAYS);
        ZonedDateTime end = start.plusHours(hours);
        // The offset comes from a separate now() call and is formatted by ZoneOffset.toString, for
        // example "+02:00", or "Z" at UTC.
        ZonedDateTime current = ZonedDateTime.now();
        return new StatefulSource<>(null, this.repository.fetchEvents(channelTag, start, end, current.getOffset().toString())).toStates();
    }

    @Override
    public Observable<DataState<List<EditorialGroup>>> getEditorialGroups(String searchTerm) {
        // The Single becomes an Observable for StatefulSource, and last() keeps only the final
        // state from toStates. The subscriber gets one DataState once the stream completes.
        return new StatefulSource<>(null, this.repository.fetchEditorialGroups(searchTerm).toObservable()).toStates().last();
    }

    @Override
    public Observable<DataState<Boolean>> linkPackages(String channelId, List<LinkedPackage> linkedPackages) {
        // Wraps the Boolean stream from updateLinkedPackages, which tells whether a linked bouquet
        // contains the channel.
        return new StatefulSource<>(null, this.repository.updateLinkedPackages(channelId, linkedPackages)).toStates();
    }

    @Override
    public Observable<DataState<List<ChannelItem>>> getChannels(String packageId, List<String> genreIds, boolean streamable) {
        return new StatefulSource<>(null, this.repository.fetchChannels(packageId, genreIds, streamable)).toStates();
    }

    @Override
    public Observable<DataState<ChannelEventDto>> getChannelEvents(String channelTag) {
        return new StatefulSource<>(null, this.repository.fetchChannelEvent(channelTag)).toStates();
    }

    @Override
    public Observable<DataState<List<EpgSection>>> getEpgSections() {
        return new StatefulSource<>(null, this.repository.fetchEpgSections()).toStates();
    }

    @Override
    public Observable<DataState<ChannelItem>> getChannel(String channelId) {
        return new StatefulSource<>(null, this.repository.fetchChannel(channelId)).toStates();
    }

    @Override
    public Observable<DataState<ChannelList>> getChannelList(String url) {
        return new StatefulSource<>(null, this.repository.fetchChannelList(url)).toStates();
    }

    @Override
    public Observable<DataState<List<BouquetItem>>> getBouquets() {
        return new StatefulSource<>(null, this.repository.fetchBouquets()).toStates();
    }

    @Override
    public Observable<DataState<List<ChannelGenreItem>>> getGenres() {
        return new StatefulSource<>(null, this.repository.fetchChannelGenres()).toStates();
    }
}
