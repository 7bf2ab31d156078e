package app.playback3;

import com.seltetor.now.android.pojos.Section;

import io.reactivex.Single;

import java.util.List;

/**
 * Declares one fetch of all sections, as an RxJava 2 Single of a List.
 */
public interface SectionRepository {
    Single<List<Section>> getSections();
}
