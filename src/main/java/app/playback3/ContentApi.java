/*
 * Declares content lookups for catch-up details, continue-watching items, page-builder cards and
 * events, channel grids and groups, linked smartcards, remote records and editorial groups. The
 * Object-returning methods follow the shape Kotlin gives suspend functions when seen from Java, so
 * a Java caller must pass a Continuation, while reactive callers subscribe to the returned
 * streams.
 */
package app.playback3;

import com.seltetor.now.android.model.channelGroup.ChannelGroups;
import com.seltetor.now.android.model.channelGroupGridModel.ChannelGridModel;
import com.seltetor.now.android.model.continuewatching.ContinueWatchingItemMetaData;
import com.seltetor.now.android.model.continuewatching.DeleteContinueWatchingItem;
import com.seltetor.now.android.model.pageBuilder.CardList;
import com.seltetor.now.android.model.pageBuilder.ChannelInfo;
import com.seltetor.now.android.model.pageBuilder.EventInfo;
import com.seltetor.now.android.model.pageBuilder.PageBuilder;
import com.seltetor.now.android.pojos.CatchupDetails;
import com.seltetor.now.android.pojos.NewCatchupDetails;
import com.seltetor.now.android.pojos.rest.epg.remoterec.LinkedSmartcardsResponse;
import com.seltetor.now.android.pojos.rest.epg.remoterec.RemoteRecordResponse;
import com.seltetor.now.android.repository.realm.data.EditorialGroup;


import java.util.List;

import kotlin.coroutines.Continuation;
import rx.Observable;
import rx.Single;

/**
 * Methods that return Object deliver their typed result through the continuation argument. The
 * other methods return an RxJava 1 Single or Observable, or an RxJava 2 Single.
 */
public interface ContentApi {
    /**
     * Catch-up data is reachable two ways: this method by refId, giving NewCatchupDetails through
     * the continuation, and getCatchupInfo by epgId, giving CatchupDetails in an RxJava 1 Single.
     */
    Object getCatchupDetails(String refId, Continuation<? super NewCatchupDetails> continuation);

    Single<DeleteContinueWatchingItem> deleteContinueWatchingItem(String bookmarkId);

    Object getContinueWatchingItem(String params, Continuation<? super ContinueWatchingItemMetaData> continuation);

    Object getCardList(String groupId, Continuation<? super CardList> continuation);

    Object getEventList(String countryCode, Continuation<? super List<EventInfo>> continuation);

    /**
     * Both group ids are separate arguments and are passed as given; skip and take are plain ints
     * with no range set by this interface.
     */
    Object getChannelGrid(String groupId, String groupId2, String countryCode, int skip, int take, Continuation<? super ChannelGridModel> continuation);

    Single<CatchupDetails> getCatchupInfo(String epgId);

    /**
     * The only method that returns an RxJava 2 Single; it takes no arguments.
     */
    io.reactivex.Single<PageBuilder> getPageBuilder();

    Object getChannelGroups(String query, String groupId, String countryCode, String prefix, String languageCode, Continuation<? super ChannelGroups> continuation);

    Object getChannelInfo(String groupId, Continuation<? super ChannelInfo> continuation);

    /**
     * Emits an array rather than a List, so an empty result is a zero-length array.
     */
    Single<LinkedSmartcardsResponse[]> getLinkedSmartcards();

    /**
     * The editorial group observers come in three scopes: the groups for one group id, one group
     * by id, and all groups.
     */
    Observable<List<EditorialGroup>> observeEditorialGroups(String groupId);

    Observable<EditorialGroup> observeEditorialGroup(String id);

    Single<RemoteRecordResponse> getRemoteRecord(String userId, String assetId);

    Observable<EditorialGroup> observeAllEditorialGroups();
}
