package app.autoplay;

import com.seltetor.now.android.model.autoplaynextepisode.AutoPlayNextEpisodeModel;

import io.reactivex.z_2;

public interface AutoPlayNextEpisodeRepository {

    /**
     * The result is delivered through the returned z_2, keyed by episodeId.
     */
    z_2<AutoPlayNextEpisodeModel> fetchNextEpisode(String episodeId);

}
