/*
 * Starts playback for a watchlist selection by handing its video and program ids to the
 * container's navigator. It first shows an "unavailable" toast when the selection is missing or
 * carries neither id.
 */
package app.ads;

import timber.log.Timber;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;

import catchup.WatchlistSelection;
import app.injection.ServiceLocator;
import app.playback3.PlayerListener;
import app.res.StringResources;

public class VideoNavigator {

    /**
     * Holds the activity passed to the constructor, so this object should not outlive that
     * activity.
     */
    private final Context context;

    public VideoNavigator(Activity activity) {
        this.context = activity;
    }

    /**
     * Playback goes ahead when at least one of the two ids is non-empty. The other id may be
     * passed on empty or null.
     */
    public void navigateFromListItem(@Nullable WatchlistSelection watchlistSelection,
                                     @Nullable PlayerListener.QueryOptions queryOptions) {
        if (context == null) {
            Timber.d("NavigationUtils: Context is null");
            return;
        }
        if (watchlistSelection == null) {
            Toast.makeText(context, context.getString(StringResources.video_currently_unavailable), Toast.LENGTH_LONG).show();
            return;
        }

        String videoId = watchlistSelection.videoId;
        String programId = watchlistSelection.programId;

        Timber.i("navigateFromListItemVideo: %s. Program Id: %s", videoId, programId);

        if (TextUtils.isEmpty(programId) && TextUtils.isEmpty(videoId)) {
            Timber.d("Video id and program id is null");
            Toast.makeText(context, context.getString(StringResources.video_currently_unavailable), Toast.LENGTH_LONG).show();
        } else {
            playVideo(videoId, programId, queryOptions);
        }
    }

    /**
     * This is also public, so it can be called directly and skip the selection checks above. The
     * third argument is always false here.
     */
    public void playVideo(String videoId, String programId, @Nullable PlayerListener.QueryOptions queryOptions) {
        ServiceLocator.getContainer()
                .getNavigator(context)
                .showMessageAndOpen(videoId, programId, false, queryOptions);
    }
}
