package app.autoplay;

import com.seltetor.now.android.model.autoplaynextepisode.AutoPlayNextEpisodeModel;

import io.reactivex.Single;

public interface AutoPlayNextEpisodeRepository {

    /**
     * The result is delivered through the returned Single, keyed by episodeId.
     */
    Single<AutoPlayNextEpisodeModel> fetchNextEpisode(String episodeId);

}
