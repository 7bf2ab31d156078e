/*
 * Maps incoming link strings to the screen that should handle them, in the form the
 * DeepLinkDispatch library expects. A single table holds every route as a DeepLinkEntry. Each
 * entry pairs a URI template with a target class and, for method routes, the name of a method on
 * that class. parseUri walks the table from the top and returns the first entry whose template
 * matches, or null when none does. The table is built once when the class loads and the list never
 * changes afterwards. Because the first hit wins, an entry's position in the list is part of its
 * meaning.
 */
package app.resources3;

import com.airbnb.deeplinkdispatch.DeepLinkEntry;
import com.airbnb.deeplinkdispatch.DeepLinkEntry.Type;
import com.airbnb.deeplinkdispatch.Parser;
import com.seltetor.now.android.ui.mobile.catchup.CatchUpActivity;
import com.seltetor.now.android.ui.mobile.catchup.showpages.ShowPagesActivity;
import com.seltetor.now.android.ui.mobile.livetv.ChannelsActivity;
import com.seltetor.now.android.ui.mobile.navigation.MoreActivity;
import com.seltetor.now.android.ui.mobile.player.LiveTvPlayerActivity;
import com.seltetor.now.android.ui.mobile.player.VideoPrefetchActivity;
import com.seltetor.now.android.ui.mobile.settings.SettingsActivity;
import com.seltetor.now.android.ui.mobile.tvguide.TvGuideItemDetailActivity;
import com.seltetor.now.android.ui.mobile.watchlist.WatchlistActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Implements the library's Parser contract: given a raw URI string, it returns the DeepLinkEntry
 * to dispatch, or null. The class is final and has no instance fields, so every instance reads the
 * same static table. Routes use two hosts: watch.example for most screens and schedule.example for
 * the event route. Each path has up to four schemes: northapp, southapp, http and https. Coverage
 * differs by path; for example, notifications/enable, profiles/edit and settings/videoquality have
 * no southapp entry. A new scheme must therefore be added path by path.
 */
public final class DeepLinkRegistry implements Parser {
    /**
     * The route table, in match priority order. Collections.unmodifiableList over Arrays.asList
     * makes add, remove and set throw UnsupportedOperationException, so routes change only by
     * editing this initializer. Names in braces are placeholders, and text after "?" declares
     * query parameters such as filter, sort and mainGroupId. Specific templates sit ahead of
     * broader ones: catchup/video/{video_id}/play comes before catchup/video/{video_id}, then
     * catchup/{sectionName}, then bare catchup. Type.METHOD entries name deepLinkTask on their
     * class. Only the four livetv entries use Type.CLASS with a null method name, targeting
     * ChannelsActivity directly.
     */
    public static final List<DeepLinkEntry> routes = Collections.unmodifiableList(
            Arrays.asList(
                    new DeepLinkEntry(
                            "northapp://watch.example/catchup/video/{video_id}/play",
                            Type.METHOD,
                            VideoPrefetchActivity.class,
                            "deepLinkTask"
                    ),
                    new DeepLinkEntry(
                            "southapp://watch.example/catchup/video/{video_id}/play",
                            Type.METHOD,
                            VideoPrefetchActivity.class,
                            "deepLinkTask"
                    ),
                    new DeepLinkEntry(
                            "http://watch.example/catchup/video/{video_id}/play",
                            Type.METHOD,
                            VideoPrefetchActivity.class,
                            "deepLinkTask"
                    ),
                    new DeepLinkEntry(
                            "https://watch.example/catchup/video/{video_id}/play",
                            Type.METHOD,
                            VideoPrefetchActivity.class,
                            "deepLinkTask"
                    ),

                    // WATCHLIST
                    new DeepLinkEntry(
                            "northapp://watch.example/watchlist/movies/{movie_id}/{watchlist_action}",
                            Type.METHOD,
                            WatchlistActivity.class,
                            "deepLinkTask"
                    ),
                    new DeepLinkEntry(
                            "northapp://watch.example/watchlist/movies/{movie_id}/{watchlist_action}",
                            Type.METHOD,
                            WatchlistActivity.class,
                            "deepLinkTask"
                    ),
                    new DeepLinkEntry(
                            "northapp://watch.example/watchlist/series/{series_id}/{watchlist_action}",
                            Type.METHOD,
                            WatchlistActivity.class,
                            "deepLinkTask"
                    ),
                    new DeepLinkEntry(
                            "northapp://watch.example/watchlist/series/{series_id}/{watchlist_action}",
                            Type.METHOD,
                            WatchlistActivity.class,
                            "deepLinkTask"
                    ),
                    new DeepLinkEntry(
                            "southapp://watch.example/watchlist/movies/{movie_id}/{watchlist_action}",
                            Type.METHOD,
                            WatchlistActivity.class,
                            "deepLinkTask"
                    ),
                    new DeepLinkEntry(
                            "southapp://watch.example/watchlist/series/{series_id}/{watchlist_action}",
                            Type.METHOD,
                            WatchlistActivity.class,
                            "deepLinkTask"
                    ),
                    new DeepLinkEntry(
                            "http://watch.example/watchlist/movies/{movie_id}/{watchlist_action}",
                            Type.METHOD,
                            WatchlistActivity.class,
                            "deepLinkTask"
                    ),
                    new DeepLinkEntry(
                            "http://watch.example/watchlist/series/{series_id}/{watchlist_action}",
                            Type.METHOD,
                            WatchlistActivity.class,
                            "deepLinkTask"
                    ),
                    new DeepLinkEntry(
                            "https://watch.example/watchlist/movies/{movie_id}/{watchlist_action}",
                            Type.METHOD,
                            WatchlistActivity.class,
                            "deepLinkTask"
                    ),
                    new DeepLinkEntry(
                            "https://watch.example/watchlist/series/{series_id}/{watchlist_action}",
                            Type.METHOD,
                            WatchlistActivity.class,
                            "deepLinkTask"
                    ),

                    new DeepLinkEntry(
                            "northapp://watch.example/catchup/program/{program_id}",
                            Type.METHOD,
                            ShowPagesActivity.DeeplinkIntents.class,
                            "deepLinkTask"
                    ),
                    new DeepLinkEntry(
                            "northapp://watch.example/catchup/video/{video_id}",
                            Type.METHOD,
                            ShowPagesActivity.DeeplinkIntents.class,
                            "deepLinkTask"
                    ),
                    new DeepLinkEntry(
                            "northapp://watch.example/northappphone://{phone_number}",
                            Type.METHOD,
                            SettingsActivity.class,
                            "deepLinkTask"
                    ),
                    new DeepLinkEntry(
                            "northapp://watch.example/livetv/play/{channel_id}",
                            Type.METHOD,
                            LiveTvPlayerActivity.class,
                            "deepLinkTask"
                    ),
                    new DeepLinkEntry(
                            "southapp://watch.example/livetv/play/{channel_id}",
                            Type.METHOD,
                            LiveTvPlayerActivity.class,
                            "deepLinkTask"
                    ),
                    new DeepLinkEntry(
                            "http://watch.example/catchup/program/{program_id}",
                            Type.METHOD,
                            ShowPagesActivity.DeeplinkIntents.class,
                            "deepLinkTask"
                    ),
                    new DeepLinkEntry(
                            "http://watch.example/catchup/video/{video_id}",
                            Type.METHOD,
                            ShowPagesActivity.DeeplinkIntents.class,
                            "deepLinkTask"
                    ),
                    new DeepLinkEntry(
                            "http://watch.example/northappphone://{phone_number}",
                            Type.METHOD,
                            SettingsActivity.class,
                            "deepLinkTask"
                    ),
                    new DeepLinkEntry(
                            "http://watch.example/livetv/play/{channel_id}",
                            Type.METHOD,
                            LiveTvPlayerActivity.class,
                            "deepLinkTask"
                    ),
                    new DeepLinkEntry(
                            "https://watch.example/catchup/program/{program_id}",
                            Type.METHOD,
                            ShowPagesActivity.DeeplinkIntents.class,
                            "deepLinkTask"
                    ),
                    new DeepLinkEntry(
                            "https://watch.example/catchup/video/{video_id}",
                            Type.METHOD,
                            ShowPagesActivity.DeeplinkIntents.class,
                            "deepLinkTask"
                    ),
                    new DeepLinkEntry(
                            "https://watch.example/northappphone://{phone_number}",
                            Type.METHOD,
                            SettingsActivity.class,
                            "deepLinkTask"
                    ),
                    new DeepLinkEntry(
                            "https://watch.example/livetv/play/{channel_id}",
                            Type.METHOD,
                            LiveTvPlayerActivity.class,
                            "deepLinkTask"
                    ),
                    new DeepLinkEntry(
                            "northapp://watch.example/catchup/{sectionName}?filter={genres}&sort={sort}",
                            Type.METHOD,
                            CatchUpActivity.class,
                            "deepLinkTask"
                    ),
                    new DeepLinkEntry(
                            "southapp://watch.example/catchup/{sectionName}?filter={genres}&sort={sort}",
                            Type.METHOD,
                            CatchUpActivity.class,
                            "deepLinkTask"
                    ),
                    new DeepLinkEntry(
                            "http://watch.example/catchup/{sectionName}?filter={genres}&sort={sort}",
                            Type.METHOD,
                            CatchUpActivity.class,
                            "deepLinkTask"
                    ),
                    new DeepLinkEntry(
                            "https://watch.example/catchup/{sectionName}?filter={genres}&sort={sort}",
                            Type.METHOD,
                            CatchUpActivity.class,
                            "deepLinkTask"
                    ),
                    new DeepLinkEntry(
                            "northapp://schedule.example/event/{schedule_id}?mainGroupId={mainGroupId}",
                            Type.METHOD,
                            TvGuideItemDetailActivity.class,
                            "deepLinkTask"
                    ),
                    new DeepLinkEntry(
                            "southapp://schedule.example/event/{schedule_id}?mainGroupId={mainGroupId}",
                            Type.METHOD,
                            TvGuideItemDetailActivity.class,
                            "deepLinkTask"
                    ),
                    new DeepLinkEntry(
                            "http://schedule.example/event/{schedule_id}?mainGroupId={mainGroupId}",
                            Type.METHOD,
                            TvGuideItemDetailActivity.class,
                            "deepLinkTask"
                    ),
                    new DeepLinkEntry(
                            "https://schedule.example/event/{schedule_id}?mainGroupId={mainGroupId}",
                            Type.METHOD,
                            TvGuideItemDetailActivity.class,
                            "deepLinkTask"
                    ),
                    new DeepLinkEntry(
                            "northapp://watch.example/notifications/enable",
                            Type.METHOD,
                            SettingsActivity.class,
                            "deepLinkTask"
                    ),
                    new DeepLinkEntry(
                            "northapp://watch.example/profiles/edit",
                            Type.METHOD,
                            MoreActivity.class,
                            "deepLinkTask"
                    ),
                    new DeepLinkEntry(
                            "northapp://watch.example/settings/videoquality",
                            Type.METHOD,
                            SettingsActivity.class,
                            "deepLinkTask"
                    ),
                    new DeepLinkEntry(
                            "http://watch.example/notifications/enable",
                            Type.METHOD,
                            SettingsActivity.class,
                            "deepLinkTask"
                    ),
                    new DeepLinkEntry(
                            "http://watch.example/profiles/edit",
                            Type.METHOD,
                            MoreActivity.class,
                            "deepLinkTask"
                    ),
                    new DeepLinkEntry(
                            "http://watch.example/settings/videoquality",
                            Type.METHOD,
                            SettingsActivity.class,
                            "deepLinkTask"
                    ),
                    new DeepLinkEntry(
                            "https://watch.example/notifications/enable",
                            Type.METHOD,
                            SettingsActivity.class,
                            "deepLinkTask"
                    ),
                    new DeepLinkEntry(
                            "https://watch.example/profiles/edit",
                            Type.METHOD,
                            MoreActivity.class,
                            "deepLinkTask"
                    ),
                    new DeepLinkEntry(
                            "https://watch.example/settings/videoquality",
                            Type.METHOD,
                            SettingsActivity.class,
                            "deepLinkTask"
                    ),
                    new DeepLinkEntry(
                            "northapp://watch.example/catchup/{sectionName}",
                            Type.METHOD,
                            CatchUpActivity.class,
                            "deepLinkTask"
                    ),
                    new DeepLinkEntry(
                            "southapp://watch.example/catchup/{sectionName}",
                            Type.METHOD,
                            CatchUpActivity.class,
                            "deepLinkTask"
                    ),
                    new DeepLinkEntry(
                            "http://watch.example/catchup/{sectionName}",
                            Type.METHOD,
                            CatchUpActivity.class,
                            "deepLinkTask"
                    ),
                    new DeepLinkEntry(
                            "https://watch.example/catchup/{sectionName}",
                            Type.METHOD,
                            CatchUpActivity.class,
                            "deepLinkTask"
                    ),
                    new DeepLinkEntry(
                            "northapp://watch.example/catchup",
                            Type.METHOD,
                            CatchUpActivity.class,
                            "deepLinkTask"
                    ),
                    new DeepLinkEntry(
                            "northapp://watch.example/livetv",
                            Type.CLASS,
                            ChannelsActivity.class,
                            null
                    ),
                    new DeepLinkEntry(
                            "northapp://watch.example/mynorthapp",
                            Type.METHOD,
                            MoreActivity.class,
                            "deepLinkTask"
                    ),
                    new DeepLinkEntry(
                            "northapp://watch.example/settings",
                            Type.METHOD,
                            SettingsActivity.class,
                            "deepLinkTask"
                    ),
                    new DeepLinkEntry(
                            "northapp://watch.example/showmax",
                            Type.METHOD,
                            MoreActivity.class,
                            "deepLinkTask"
                    ),
                    new DeepLinkEntry(
                            "southapp://watch.example/catchup",
                            Type.METHOD,
                            CatchUpActivity.class,
                            "deepLinkTask"
                    ),
                    new DeepLinkEntry(
                            "southapp://watch.example/livetv",
                            Type.CLASS,
                            ChannelsActivity.class,
                            null
                    ),
                    new DeepLinkEntry(
                            "southapp://watch.example/mysouthapp",
                            Type.METHOD,
                            MoreActivity.class,
                            "deepLinkTask"
                    ),
                    new DeepLinkEntry(
                            "http://watch.example/catchup",
                            Type.METHOD,
                            CatchUpActivity.class,
                            "deepLinkTask"
                    ),
                    new DeepLinkEntry(
                            "http://watch.example/livetv",
                            Type.CLASS,
                            ChannelsActivity.class,
                            null
                    ),
                    new DeepLinkEntry(
                            "http://watch.example/mynorthapp",
                            Type.METHOD,
                            MoreActivity.class,
                            "deepLinkTask"
                    ),
                    new DeepLinkEntry(
                            "http://watch.example/mysouthapp",
                            Type.METHOD,
                            MoreActivity.class,
                            "deepLinkTask"
                    ),
                    new DeepLinkEntry(
                            "http://watch.example/settings",
                            Type.METHOD,
                            SettingsActivity.class,
                            "deepLinkTask"
                    ),
                    new DeepLinkEntry(
                            "http://watch.example/showmax",
                            Type.METHOD,
                            MoreActivity.class,
                            "deepLinkTask"
                    ),
                    new DeepLinkEntry(
                            "https://watch.example/catchup",
                            Type.METHOD,
                            CatchUpActivity.class,
                            "deepLinkTask"
                    ),
                    new DeepLinkEntry(
                            "https://watch.example/livetv",
                            Type.CLASS,
                            ChannelsActivity.class,
                            null
                    ),
                    new DeepLinkEntry(
                            "https://watch.example/mynorthapp",
                            Type.METHOD,
                            MoreActivity.class,
                            "deepLinkTask"
                    ),
                    new DeepLinkEntry(
                            "https://watch.example/mysouthapp",
                            Type.METHOD,
                            MoreActivity.class,
                            "deepLinkTask"
                    ),
                    new DeepLinkEntry(
                            "https://watch.example/settings",
                            Type.METHOD,
                            SettingsActivity.class,
                            "deepLinkTask"
                    ),
                    new DeepLinkEntry(
                            "https://watch.example/showmax",
                            Type.METHOD,
                            MoreActivity.class,
                            "deepLinkTask"
                    )
            )
    );

    /**
     * Resolves a link by a linear scan over routes, making one matches call per entry until a hit.
     * A miss therefore costs one call for every entry in the table. Because the loop returns on
     * the first hit, when two templates accept the same URI, the one earlier in the list always
     * wins.
     */
    @Override
    public DeepLinkEntry parseUri(String uri) {
        for (DeepLinkEntry route : routes) {
            // Matching is delegated to each entry, which compares the URI against its own
            // template. The registry passes the string exactly as received, without changing case,
            // trailing slashes or encoding first.
            if (route.matches(uri)) {
                // Returns the table's own entry object, so every URI that resolves to the same
                // route yields the same instance.
                return route;
            }
        }
        return null;
    }
}
