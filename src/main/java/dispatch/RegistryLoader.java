/*
 * Holds a fixed table of fifty-four deep link routes and answers DeepLinkDispatch's Parser lookups
 * against it. Each entry pairs a URI template with the activity it opens. Brace placeholders such
 * as sectionName, video_id, channel_id or watchlist_action capture parts of the path or query.
 * Each path is repeated once for every scheme it accepts, three or four times. parseUri walks the
 * table in list order and returns the first entry whose template accepts the URI, so the order of
 * the table is part of its behaviour. The list is built once when the class loads and is shared by
 * every lookup.
 */
package dispatch;

import com.airbnb.deeplinkdispatch.DeepLinkEntry;
import com.airbnb.deeplinkdispatch.DeepLinkEntry.Type;
import com.airbnb.deeplinkdispatch.Parser;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Routes declared by the @DeepLink annotations of the app's screens, one entry per URI template,
 * as DeepLinkDispatch's annotation processor lists them for a module.
 */
public final class RegistryLoader implements Parser {
    /**
     * Entries are grouped by screen: CatchUpActivity, ShowPagesActivity, ChannelsActivity,
     * LiveTvPlayerActivity, VideoPrefetchActivity, SettingsActivity, TvGuideItemDetailActivity and
     * WatchlistActivity. All but the four ChannelsActivity entries are Type.METHOD and name
     * deepLinkTask, the method that DeepLinkDispatch calls on that activity to build what is
     * launched. The ChannelsActivity entries are Type.CLASS, so the activity class itself is
     * launched and their method name is null. Wrapping the Arrays.asList view in unmodifiableList
     * makes add, remove and set throw UnsupportedOperationException, so callers can read this
     * public table but cannot change it.
     */
    public static final List<DeepLinkEntry> routes = Collections.unmodifiableList(
            Arrays.asList(
                    new DeepLinkEntry("http://video.example/catchup/{sectionName}?filter={genres}&sort={sort}", Type.METHOD, com.seltetor.now.android.ui.mobile.catchup.CatchUpActivity.class, "deepLinkTask"),
                    new DeepLinkEntry("https://video.example/catchup/{sectionName}?filter={genres}&sort={sort}", Type.METHOD, com.seltetor.now.android.ui.mobile.catchup.CatchUpActivity.class, "deepLinkTask"),
                    new DeepLinkEntry("mediaapp://video.example/catchup/{sectionName}?filter={genres}&sort={sort}", Type.METHOD, com.seltetor.now.android.ui.mobile.catchup.CatchUpActivity.class, "deepLinkTask"),
                    new DeepLinkEntry("videoapp://video.example/catchup/{sectionName}?filter={genres}&sort={sort}", Type.METHOD, com.seltetor.now.android.ui.mobile.catchup.CatchUpActivity.class, "deepLinkTask"),
                    new DeepLinkEntry("http://video.example/catchup/{sectionName}", Type.METHOD, com.seltetor.now.android.ui.mobile.catchup.CatchUpActivity.class, "deepLinkTask"),
                    new DeepLinkEntry("https://video.example/catchup/{sectionName}", Type.METHOD, com.seltetor.now.android.ui.mobile.catchup.CatchUpActivity.class, "deepLinkTask"),
                    new DeepLinkEntry("mediaapp://video.example/catchup/{sectionName}", Type.METHOD, com.seltetor.now.android.ui.mobile.catchup.CatchUpActivity.class, "deepLinkTask"),
                    new DeepLinkEntry("videoapp://video.example/catchup/{sectionName}", Type.METHOD, com.seltetor.now.android.ui.mobile.catchup.CatchUpActivity.class, "deepLinkTask"),
                    new DeepLinkEntry("http://video.example/catchup", Type.METHOD, com.seltetor.now.android.ui.mobile.catchup.CatchUpActivity.class, "deepLinkTask"),
                    new DeepLinkEntry("https://video.example/catchup", Type.METHOD, com.seltetor.now.android.ui.mobile.catchup.CatchUpActivity.class, "deepLinkTask"),
                    new DeepLinkEntry("videoapp://video.example/catchup", Type.METHOD, com.seltetor.now.android.ui.mobile.catchup.CatchUpActivity.class, "deepLinkTask"),
                    new DeepLinkEntry("mediaapp://video.example/catchup", Type.METHOD, com.seltetor.now.android.ui.mobile.catchup.CatchUpActivity.class, "deepLinkTask"),
                    new DeepLinkEntry("http://media.example/catchup/video/{video_id}", Type.METHOD, com.seltetor.now.android.ui.mobile.catchup.showpages.ShowPagesActivity.class, "deepLinkTask"),
                    new DeepLinkEntry("https://media.example/catchup/video/{video_id}", Type.METHOD, com.seltetor.now.android.ui.mobile.catchup.showpages.ShowPagesActivity.class, "deepLinkTask"),
                    new DeepLinkEntry("mediaapp://media.example/catchup/video/{video_id}", Type.METHOD, com.seltetor.now.android.ui.mobile.catchup.showpages.ShowPagesActivity.class, "deepLinkTask"),
                    new DeepLinkEntry("https://media.example/catchup/program/{program_id}", Type.METHOD, com.seltetor.now.android.ui.mobile.catchup.showpages.ShowPagesActivity.class, "deepLinkTask"),
                    new DeepLinkEntry("http://media.example/catchup/program/{program_id}", Type.METHOD, com.seltetor.now.android.ui.mobile.catchup.showpages.ShowPagesActivity.class, "deepLinkTask"),
                    new DeepLinkEntry("mediaapp://media.example/catchup/program/{program_id}", Type.METHOD, com.seltetor.now.android.ui.mobile.catchup.showpages.ShowPagesActivity.class, "deepLinkTask"),
                    new DeepLinkEntry("http://gotv.stream/livetv", Type.CLASS, com.seltetor.now.android.ui.mobile.livetv.ChannelsActivity.class, null),
                    new DeepLinkEntry("https://gotv.stream/livetv", Type.CLASS, com.seltetor.now.android.ui.mobile.livetv.ChannelsActivity.class, null),
                    new DeepLinkEntry("dstv://gotv.stream/livetv", Type.CLASS, com.seltetor.now.android.ui.mobile.livetv.ChannelsActivity.class, null),
                    new DeepLinkEntry("gotv://gotv.stream/livetv", Type.CLASS, com.seltetor.now.android.ui.mobile.livetv.ChannelsActivity.class, null),
                    new DeepLinkEntry("http://media.example/livetv/play/{channel_id}", Type.METHOD, com.seltetor.now.android.ui.mobile.player.LiveTvPlayerActivity.class, "deepLinkTask"),
                    new DeepLinkEntry("https://media.example/livetv/play/{channel_id}", Type.METHOD, com.seltetor.now.android.ui.mobile.player.LiveTvPlayerActivity.class, "deepLinkTask"),
                    new DeepLinkEntry("videoapp://media.example/livetv/play/{channel_id}", Type.METHOD, com.seltetor.now.android.ui.mobile.player.LiveTvPlayerActivity.class, "deepLinkTask"),
                    new DeepLinkEntry("mediaapp://media.example/livetv/play/{channel_id}", Type.METHOD, com.seltetor.now.android.ui.mobile.player.LiveTvPlayerActivity.class, "deepLinkTask"),
                    new DeepLinkEntry("https://media.example/catchup/video/{video_id}/play", Type.METHOD, com.seltetor.now.android.ui.mobile.player.VideoPrefetchActivity.class, "deepLinkTask"),
                    new DeepLinkEntry("http://media.example/catchup/video/{video_id}/play", Type.METHOD, com.seltetor.now.android.ui.mobile.player.VideoPrefetchActivity.class, "deepLinkTask"),
                    new DeepLinkEntry("videoapp://media.example/catchup/video/{video_id}/play", Type.METHOD, com.seltetor.now.android.ui.mobile.player.VideoPrefetchActivity.class, "deepLinkTask"),
                    new DeepLinkEntry("mediaapp://media.example/catchup/video/{video_id}/play", Type.METHOD, com.seltetor.now.android.ui.mobile.player.VideoPrefetchActivity.class, "deepLinkTask"),
                    new DeepLinkEntry("http://media.example/settings", Type.METHOD, com.seltetor.now.android.ui.mobile.settings.SettingsActivity.class, "deepLinkTask"),
                    new DeepLinkEntry("https://media.example/settings", Type.METHOD, com.seltetor.now.android.ui.mobile.settings.SettingsActivity.class, "deepLinkTask"),
                    new DeepLinkEntry("appscheme://media.example/settings", Type.METHOD, com.seltetor.now.android.ui.mobile.settings.SettingsActivity.class, "deepLinkTask"),
                    new DeepLinkEntry("http://media.example/settings/videoquality", Type.METHOD, com.seltetor.now.android.ui.mobile.settings.SettingsActivity.class, "deepLinkTask"),
                    new DeepLinkEntry("https://media.example/settings/videoquality", Type.METHOD, com.seltetor.now.android.ui.mobile.settings.SettingsActivity.class, "deepLinkTask"),
                    new DeepLinkEntry("appscheme://media.example/settings/videoquality", Type.METHOD, com.seltetor.now.android.ui.mobile.settings.SettingsActivity.class, "deepLinkTask"),
                    new DeepLinkEntry("http://media.example/appphone://{phone_number}", Type.METHOD, com.seltetor.now.android.ui.mobile.settings.SettingsActivity.class, "deepLinkTask"),
                    new DeepLinkEntry("https://media.example/appphone://{phone_number}", Type.METHOD, com.seltetor.now.android.ui.mobile.settings.SettingsActivity.class, "deepLinkTask"),
                    new DeepLinkEntry("appscheme://media.example/appphone://{phone_number}", Type.METHOD, com.seltetor.now.android.ui.mobile.settings.SettingsActivity.class, "deepLinkTask"),
                    new DeepLinkEntry("http://media.example/notifications/enable", Type.METHOD, com.seltetor.now.android.ui.mobile.settings.SettingsActivity.class, "deepLinkTask"),
                    new DeepLinkEntry("https://media.example/notifications/enable", Type.METHOD, com.seltetor.now.android.ui.mobile.settings.SettingsActivity.class, "deepLinkTask"),
                    new DeepLinkEntry("appscheme://media.example/notifications/enable", Type.METHOD, com.seltetor.now.android.ui.mobile.settings.SettingsActivity.class, "deepLinkTask"),
                    new DeepLinkEntry("http://guide.provider.example/event/{schedule_id}?mainGroupId={mainGroupId}", Type.METHOD, com.seltetor.now.android.ui.mobile.tvguide.TvGuideItemDetailActivity.class, "deepLinkTask"),
                    new DeepLinkEntry("https://guide.provider.example/event/{schedule_id}?mainGroupId={mainGroupId}", Type.METHOD, com.seltetor.now.android.ui.mobile.tvguide.TvGuideItemDetailActivity.class, "deepLinkTask"),
                    new DeepLinkEntry("appone://guide.provider.example/event/{schedule_id}?mainGroupId={mainGroupId}", Type.METHOD, com.seltetor.now.android.ui.mobile.tvguide.TvGuideItemDetailActivity.class, "deepLinkTask"),
                    new DeepLinkEntry("apptwo://guide.provider.example/event/{schedule_id}?mainGroupId={mainGroupId}", Type.METHOD, com.seltetor.now.android.ui.mobile.tvguide.TvGuideItemDetailActivity.class, "deepLinkTask"),
                    new DeepLinkEntry("tvapp://streamapp.example/watchlist/series/{series_id}/{watchlist_action}", Type.METHOD, com.seltetor.now.android.ui.mobile.watchlist.WatchlistActivity.class, "deepLinkTask"),
                    new DeepLinkEntry("http://streamapp.example/watchlist/series/{series_id}/{watchlist_action}", Type.METHOD, com.seltetor.now.android.ui.mobile.watchlist.WatchlistActivity.class, "deepLinkTask"),
                    new DeepLinkEntry("https://streamapp.example/watchlist/series/{series_id}/{watchlist_action}", Type.METHOD, com.seltetor.now.android.ui.mobile.watchlist.WatchlistActivity.class, "deepLinkTask"),
                    new DeepLinkEntry("streamapp://streamapp.example/watchlist/series/{series_id}/{watchlist_action}", Type.METHOD, com.seltetor.now.android.ui.mobile.watchlist.WatchlistActivity.class, "deepLinkTask"),
                    new DeepLinkEntry("tvapp://streamapp.example/watchlist/movies/{movie_id}/{watchlist_action}", Type.METHOD, com.seltetor.now.android.ui.mobile.watchlist.WatchlistActivity.class, "deepLinkTask"),
                    new DeepLinkEntry("http://streamapp.example/watchlist/movies/{movie_id}/{watchlist_action}", Type.METHOD, com.seltetor.now.android.ui.mobile.watchlist.WatchlistActivity.class, "deepLinkTask"),
                    new DeepLinkEntry("https://streamapp.example/watchlist/movies/{movie_id}/{watchlist_action}", Type.METHOD, com.seltetor.now.android.ui.mobile.watchlist.WatchlistActivity.class, "deepLinkTask"),
                    new DeepLinkEntry("streamapp://streamapp.example/watchlist/movies/{movie_id}/{watchlist_action}", Type.METHOD, com.seltetor.now.android.ui.mobile.watchlist.WatchlistActivity.class, "deepLinkTask")
            ));

    /**
     * DeepLinkDispatcher hands this loader to BaseDeepLinkDelegate ahead of DeepLinkRegistry. A
     * lookup costs one matches call per entry until a hit, which is all fifty-four calls for a URI
     * that no template accepts. Nothing is cached between calls, so looking up the same URI again
     * repeats the scan from the top.
     */
    @Override
    public DeepLinkEntry parseUri(String uri) {
        // List order settles ties. For each scheme, the catchup templates that carry the filter
        // and sort query placeholders come before the shorter catchup templates. Whichever of two
        // accepting templates is listed first is the one returned, so reordering or inserting
        // entries can change which activity, and which captured values, a URI ends up with.
        for (DeepLinkEntry entry : routes) {
            // The scheme is part of each template, and each path is listed only under its own
            // schemes. The settings paths, for instance, have three scheme variants, so a settings
            // URI under any other scheme is rejected by all of them and the scan moves on.
            if (entry.matches(uri)) {
                // Returning on the first hit ends the scan, so later entries that would also
                // accept the URI are never consulted. The result is the shared table entry itself.
                return entry;
            }
        }
        // Null, not an exception, means that no template in this table accepts the URI, for
        // example a path that is not listed or a scheme that is not paired with that path. Callers
        // of parseUri must handle null.
        return null;
    }
}
