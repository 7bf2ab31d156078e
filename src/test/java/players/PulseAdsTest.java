package players;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.exoplayer2.ExoPlayer;
import ad.tracking.AdPlayer;
import ads.midroll.MidrollTracker;
import androidx.media3.common.Player;
import com.seltetor.player.dto.AcpDto;
import com.seltetor.player.dto.AdRequestDto;
import com.velmenix.pulse.DistributorSession;
import com.velmenix.pulse.PassbackRequester;
import com.velmenix.pulse.PulseError;
import com.seltetor.now.android.model.adsModel.AdRequestModel;
import com.seltetor.now.android.pojos.CatchupDetails;
import com.seltetor.now.android.ui.mobile.catchup.showpages.ShowPagesActivity;
import com.seltetor.player.ui.activity.DstvControllerActivity;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.net.URL;
import java.time.Instant;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import ad.tracking.AdBreak;
import ad.tracking.EventBus;
import app.ads.PulseAdManager;
import kotlinx.coroutines.flow.StateFlowKt;
import launch.AppCase;
import pulse.ContentState;
import pulse.PulseAdsState;

/**
 * Job 3, ads: the ad manager the ExoPlayer 2 player creates asks the server's ad proxy for a
 * session with a pre-roll and plays its ad, counting the impression.
 */
public class PulseAdsTest extends AppCase {
    @Test
    public void preRollIsRequestedAndStarted() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExoPlayer player = new ExoPlayer.Builder(activity).build();
        AdRequestModel request = new AdRequestModel("pulse-local", Collections.singletonList("Drama"), null, Collections.emptyList(),
                2640, "vid-harbour-101", server.baseUrl(), Collections.emptyList(), Arrays.asList("p"));
        PulseAdManager ads = new PulseAdManager(activity, player, new TextView(activity), new TextView(activity), new TextView(activity),
                new TextView(activity), request, new DiscreteSeekBar(activity), new TextView(activity));
        assertTrue("the pre-roll's impression is counted", waitFor(10,
                () -> server.requests().stream().anyMatch(r -> r.contains("/ads/track?") && r.contains("event=impression"))));
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("GET /proxy/distributor/v2") && r.contains("tt=p") && r.endsWith(" 200")));
        assertTrue("the ad plays before the content", ads.isAdPlaying());
        player.release();
    }

    /** The Media3 player asks the ad proxy for the video's ads and counts the pre-roll's impression. */
    @Test
    public void media3PlayerRequestsAndTracksThePreRoll() throws Exception {
        signIn("viewer@example.com", "watch-123");
        Context app = ApplicationProvider.getApplicationContext();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("media3_enabled", true).commit();
        Robolectric.buildActivity(DstvControllerActivity.class, Prefetch.open("vid-harbour-101")).setup();
        assertTrue(server.requests().toString(), waitFor(15,
                () -> server.requests().stream().anyMatch(r -> r.contains("/ads/track?") && r.contains("event=impression"))));
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("GET /proxy/distributor/v2") && r.contains("ci=vid-harbour-101") && r.endsWith(" 200")));
    }

    /** An episode opened from its show page plays its pre-roll before the episode, and tracks it. */
    @Test
    public void media3PlayerFromTheShowPagePlaysThePreRollFirst() throws Exception {
        signIn("viewer@example.com", "watch-123");
        PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext()).edit().putBoolean("media3_enabled", true).commit();
        Robolectric.buildActivity(DstvControllerActivity.class, Prefetch.fromShowPage("prg-critters", "vid-critters-103")).setup();
        assertTrue("the pre-roll's media is fetched and its impression and start tracked", waitFor(20, () ->
                server.requests().stream().anyMatch(r -> r.startsWith("GET /ads/media/") && r.endsWith(" 200"))
                && server.requests().stream().anyMatch(r -> r.contains("/ads/track?") && r.contains("event=impression"))
                && server.requests().stream().anyMatch(r -> r.contains("/ads/track?") && r.contains("event=start"))));
    }

    /** Watching an episode twice from its show page asks for its ads with the same tags both times (the user's package once). */
    @Test
    public void media3PlayerSendsTheSameTagsOnASecondPlayback() throws Exception {
        signIn("viewer@example.com", "watch-123");
        Context app = ApplicationProvider.getApplicationContext();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("media3_enabled", true).commit();
        ShowPagesActivity page = Robolectric.buildActivity(ShowPagesActivity.class,
                new Intent(app, ShowPagesActivity.class).putExtra("program_id", "prg-harbour")).setup().get();
        waitFor(10, () -> page.viewModel.getContentStateLiveData().getValue().getCatchUpDetails() != null);
        CatchupDetails details = page.viewModel.getContentStateLiveData().getValue().getCatchUpDetails();
        for (int playback = 1; playback <= 2; playback++) {
            page.playVideo(details, details.program.getSeasons().get(0).getVideos().get(0));
            ActivityController<DstvControllerActivity> player = Robolectric.buildActivity(DstvControllerActivity.class, shadowOf(page).getNextStartedActivity()).setup();
            int count = playback;
            assertTrue(waitFor(15, () -> adRequestTags().size() == count));
            player.pause().stop().destroy();
        }
        assertEquals(adRequestTags().get(0), adRequestTags().get(1));
        assertEquals(adRequestTags().get(1), 1, adRequestTags().get(1).split("PA%3A", -1).length - 1);
    }

    private List<String> adRequestTags() {
        return server.requests().stream().filter(r -> r.startsWith("GET /proxy/distributor/v2"))
                .map(r -> r.replaceAll(".*[?&]t=([^&]*).*", "$1")).collect(Collectors.toList());
    }

    /**
     * The ad request: the ticket types name the triggers (p pre-roll, m positions, po post-roll);
     * the breakpoints are asked for only while mid-rolls are switched on.
     */
    @Test
    public void requestCarriesTriggersAndBreakpointsOnlyWithMidRolls() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExoPlayer player = new ExoPlayer.Builder(activity).build();
        AdRequestModel request = new AdRequestModel("pulse-local", Collections.singletonList("Drama"), null, Arrays.asList(900, 1800),
                2640, "vid-harbour-101", server.baseUrl(), Collections.emptyList(), Arrays.asList("p", "m", "po"));
        newManager(activity, player, request);
        assertTrue(waitFor(10, () -> server.requests().stream().anyMatch(r -> r.startsWith("GET /proxy/distributor/v2"))));
        String first = server.requests().stream().filter(r -> r.startsWith("GET /proxy/distributor/v2")).findFirst().get();
        assertTrue(first, first.contains("tt=p%2Cm%2Cpo") || first.contains("tt=p,m,po"));
        assertFalse("no breakpoints while mid-rolls are off", first.contains("bp="));

        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("dai_midroll", true).commit();
        newManager(activity, player, request);
        assertTrue(waitFor(10, () -> server.requests().stream().filter(r -> r.startsWith("GET /proxy/distributor/v2")).count() == 2));
        String second = server.requests().stream().filter(r -> r.startsWith("GET /proxy/distributor/v2")).reduce((a, b) -> b).get();
        assertTrue(second, second.matches(".*[?&]bp=900(\\.0)?(%2C|,)1800(\\.0)?(&.*| .*)"));
        player.release();
    }

    /** An extended session takes the start time ("ts") of the server's new answer. */
    @Test
    public void extendedSessionTakesTheNewSessionsStart() throws Exception {
        AdBreak session = new AdBreak();
        session.title = "as-extended";
        AdBreak[] merged = new AdBreak[1];
        long before = Instant.now().toEpochMilli();
        new DistributorSession(new EventBus()).startSession(new URL(server.baseUrl()), "pulse-local", null, session, null, null, session.title,
                new PassbackRequester.PassbackCallback() {
                    @Override public void onSuccess(AdBreak adBreak) { merged[0] = adBreak; }
                    @Override public void onFailure(PulseError error) { }
                });
        assertTrue(waitFor(10, () -> merged[0] != null));
        assertTrue("start " + merged[0].startMillis, merged[0].startMillis >= before && merged[0].startMillis <= Instant.now().toEpochMilli());
    }

    /** With a session extension asked for, content playing at its 10 s mark loads the extension's mid-roll. */
    @Test
    public void midrollTrackerExtendsTheSessionAtTenSeconds() {
        Player content = (Player) Proxy.newProxyInstance(Player.class.getClassLoader(), new Class<?>[] {Player.class}, (p, m, a) -> 10_000L);
        boolean[] loaded = new boolean[1];
        AdPlayer ads = (AdPlayer) Proxy.newProxyInstance(AdPlayer.class.getClassLoader(), new Class<?>[] {AdPlayer.class},
                (p, m, a) -> loaded[0] |= m.getName().equals("load"));
        ContentState playing = new ContentState();
        playing.setStarted(true);
        playing.setFinished(true);
        PulseAdsState extension = new PulseAdsState();
        extension.setSessionExtensionRequested(true);
        AdRequestDto request = new AdRequestDto("", null, new AcpDto("Session extension", "", "", "", ""), null, 0, "", "", null, null);
        new MidrollTracker().trackContentPlayback(content, StateFlowKt.MutableStateFlow(playing), StateFlowKt.MutableStateFlow(extension), ads,
                request, null, null);
        assertTrue("the mid-roll session is loaded", waitFor(2, () -> loaded[0]));
    }

    private static PulseAdManager newManager(Activity activity, ExoPlayer player, AdRequestModel request) {
        return new PulseAdManager(activity, player, new TextView(activity), new TextView(activity), new TextView(activity),
                new TextView(activity), request, new DiscreteSeekBar(activity), new TextView(activity));
    }
}
