/*
 * Asynchronous watchlist operations for a profile: add an item, read its watchlist state, or
 * remove an item. Each returns a Single that emits one result or fails.
 */
package app.watchlist4;

import com.seltetor.now.android.pojos.PreferenceItem;
import com.seltetor.now.android.pojos.ProgramItem;
import com.seltetor.now.android.pojos.VideoItem;
import com.seltetor.now.android.repositories.watchlist.WatchlistInfoItem;

import io.reactivex.Single;

import app.playback3.PlayerListener.QueryOptions;

public interface WatchlistService {
    Single<PreferenceItem> addToWatchlist(String profileId, VideoItem video, ProgramItem program, QueryOptions options);

    Single<WatchlistInfoItem> getWatchlistInfo(String profileId);

    Single<PreferenceItem> removeFromWatchlist(String profileId, VideoItem video, ProgramItem program);
}
