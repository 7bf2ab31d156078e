package app.playback3;

import com.seltetor.now.android.pojos.Section;

import io.reactivex.z_2;

import java.util.List;

public interface SectionRepository {
    /**
     * Each emitted value is a complete list of sections.
     */
    z_2<List<Section>> getSections2();
}
