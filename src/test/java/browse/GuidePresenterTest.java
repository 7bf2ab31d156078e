/*
 * Drives the guide presenter, taken from the service locator after sign-in, with a test view that
 * records every event list passed to showEvents. Each test counts byDate requests in the server
 * log to tell fetches apart from cache hits. The cases are the same day asked twice, a channel
 * added to a cached day, and a second day chosen before the first has loaded.
 */
package browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.epg.GuidePresenter;
import app.epg.GuideView;
import app.injection.ServiceLocator;

import com.seltetor.now.android.pojos.rest.epg.EventDto;

import launch.AppCase;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Guide presenter: a day's events are fetched once per channel and then answered from its cache; another day is fetched anew. */
public class GuidePresenterTest extends AppCase {

    /**
     * Each showEvents call appends a copy of its list, so a later change to the presenter's list
     * cannot alter an earlier snapshot, and the last entry is what the grid shows now.
     */
    private final List<List<EventDto>> shown = new ArrayList<>();

    private long byDateCalls() {
        // Counts every recorded request whose line names the byDate endpoint; the tests expect one
        // per channel and day fetched.
        return server.requests().stream().filter(r -> r.contains("epgEvents/byDate")).count();
    }

    private boolean hasTitle(String title) {
        // Only the most recent list is checked, so a title that was shown earlier but dropped
        // later does not count.
        return !shown.isEmpty() && shown.get(shown.size() - 1).stream().anyMatch(e -> title.equals(e.getTitle()));
    }

    @Test
    public void aDayIsFetchedOnceAndAnotherDayAgain() throws Exception {
        signIn("viewer@example.com", "watch-123");
        GuidePresenter presenter = ServiceLocator.getContainer().createSettingsStore();
        presenter.attachView(new View());
        List<String> tags = Arrays.asList("NOV", "KID");

        presenter.loadEvents(0, tags, false);
        assertTrue(waitFor(10, () -> hasTitle("Harbour Lights") && hasTitle("Counting Critters")));
        // Two tags for one day give two byDate calls, one per channel.
        assertEquals(2, byDateCalls());

        shown.clear();
        presenter.loadEvents(0, tags, false);
        // This is checked without waiting, so the cached day must reach showEvents during the
        // loadEvents call itself.
        assertTrue("answered from the cache at once", hasTitle("Counting Critters"));
        // A condition that never holds turns the wait into a one-second pause, long enough for any
        // stray fetch to show up in the count.
        waitFor(1, () -> false);
        assertEquals(2, byDateCalls());

        shown.clear();
        presenter.loadEvents(1, tags, false);
        // The first list after switching days must be empty; that day's events follow, and two
        // more fetches bring the count to four.
        assertTrue("a new day empties the grid first", shown.get(0).isEmpty());
        assertTrue(waitFor(10, () -> hasTitle("Harbour Lights") && hasTitle("Counting Critters")));
        assertEquals(4, byDateCalls());
    }

    @Test
    public void aChannelAddedToTheDayIsFetchedAloneAndCachedOnesShowOnce() throws Exception {
        signIn("viewer@example.com", "watch-123");
        GuidePresenter presenter = ServiceLocator.getContainer().createSettingsStore();
        presenter.attachView(new View());

        presenter.loadEvents(0, Arrays.asList("NOV"), false);
        assertTrue(waitFor(10, () -> hasTitle("Harbour Lights")));
        long novEvents = shown.get(shown.size() - 1).size();
        assertEquals(1, byDateCalls());

        presenter.loadEvents(0, Arrays.asList("NOV", "KID"), false);
        assertTrue(waitFor(10, () -> hasTitle("Counting Critters")));
        waitFor(1, () -> false);
        // NOV was cached by the first call, so adding KID costs one fetch and brings the count to
        // two.
        assertEquals("only the missing channel is fetched", 2, byDateCalls());
        // NOV's events in the final list must match the number first shown, so cached events are
        // not added a second time.
        assertEquals("the cached channel's events show once", novEvents,
                shown.get(shown.size() - 1).stream().filter(e -> "NOV".equals(e.getChannelTag())).count());
    }

    @Test
    public void anotherDayChosenWhileTheFirstIsLoadingShowsOnlyItsOwnEvents() throws Exception {
        signIn("viewer@example.com", "watch-123");
        GuidePresenter presenter = ServiceLocator.getContainer().createSettingsStore();
        presenter.attachView(new View());
        List<String> tags = Arrays.asList("NOV", "KID");

        presenter.loadEvents(0, tags, false);
        presenter.loadEvents(1, tags, false);
        assertTrue(waitFor(10, () -> hasTitle("Harbour Lights") && hasTitle("Counting Critters")));
        waitFor(2, () -> false);
        // Tomorrow's UTC date in yyyy-MM-dd form is a prefix of each event's start string, so
        // every event in the final list must start on that day; a late answer for day 0 would
        // break this.
        String tomorrow = java.time.LocalDate.now(java.time.ZoneOffset.UTC).plusDays(1).toString();
        List<EventDto> last = shown.get(shown.size() - 1);
        assertTrue("only the chosen day's events show", last.stream().allMatch(e -> e.getStartDateTime().startsWith(tomorrow)));
    }

    /**
     * Only showEvents records anything; the other callbacks do nothing.
     */
    private class View implements GuideView {
        @Override public void showEvents(List<EventDto> events) { shown.add(new ArrayList<>(events)); }
        @Override public void showError(Throwable error) { }
        @Override public void showProgress(boolean show) { }
        @Override public void showGenres(List<com.seltetor.now.android.pojos.ChannelGenreItem> data) { }
        @Override public void showBouquets(List<com.seltetor.now.android.pojos.BouquetItem> data) { }
        @Override public void showChannels(List<com.seltetor.now.android.pojos.ChannelItem> data) { }
        @Override public void showEventsError(Throwable error) { }
        @Override public void setEventsLoading(boolean loading) { }
    }
}
