/*
 * UI state for the EPG section list: loading, failed, or a success that pairs the list with its
 * selected section.
 */
package epg;

import com.seltetor.now.android.pojos.EpgSection;

import java.util.List;

import app.ads.Pair2;
import ui.UiState;

public class SectionsState extends UiState {

    /**
     * Null unless built by success; EpgViewModel relies on this to tell a success state from
     * loading or failure.
     */
    private Pair2<List<EpgSection>, EpgSection> sections;

    public static SectionsState success(List<EpgSection> sections, EpgSection selectedSection) {
        final SectionsState s = new SectionsState();
        s.sections = new Pair2<>(sections, selectedSection);
        return s;
    }

    public static SectionsState loading() {
        final SectionsState s = new SectionsState();
        s.loading = true;
        return s;
    }

    public static SectionsState failure(Throwable error) {
        final SectionsState s = new SectionsState();
        s.failure = error;
        return s;
    }

    public Pair2<List<EpgSection>, EpgSection> getSections() {
        return sections;
    }
}
