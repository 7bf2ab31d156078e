/*
 * Builds display text and numbers for programme guide events from an event object and Android
 * string resources. It covers rating labels, season/episode and episode-title text, a start–end
 * time range, and playback progress as a percentage of the event's duration. It also gives a
 * watching/on-now/on-next status label and a title with an appended season/episode suffix. The
 * methods are independent static helpers. Only the title helper reuses the season/episode helper.
 */
package app.ads;

import org.threeten.bp.chrono.ChronoZonedDateTime;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.Instant;
import android.content.Context;
import android.text.TextUtils;

import app.base.StringUtils;
import com.seltetor.now.android.pojos.rest.epg.EventDto;
import app.res.StringResources;

import java.util.concurrent.TimeUnit;

public class EventTextUtils {

    /**
     * The rating comes first, then the classification with commas and spaces removed, joined with
     * no separator. For example, rating "16" and classification "V, L" give "16VL". If both are
     * null, the result is an empty string.
     */
    public static String getRatingText(EventDto event) {
        String ratingType = event.getMaturityClassification();
        String rating = event.getRating();

        StringBuilder textRating = new StringBuilder();

        if (rating != null) {
            textRating.append(rating);
        }
        if (ratingType != null) {
            textRating.append(ratingType.replace(",", "").replace(" ", ""));
        }
        return textRating.toString();
    }

    /**
     * Returns null unless both numbers are positive. For example, season 2 with episode 0 gives
     * null, not "season 2".
     */
    public static String getSeasonEpisodeText(EventDto event, Context context) {
        final int seasonNumber = event.getSeasonNumber();
        final int episodeNumber = event.getEpisodeNumber();

        final boolean hasSeason = seasonNumber > 0 && episodeNumber > 0;
        if (!hasSeason) {
            return null;
        }

        return context.getString(
                StringResources.android_tv_season_episode_only_formatting,
                seasonNumber,
                episodeNumber);
    }

    /**
     * There are four outcomes. Season, episode and title use the combined format. Season and
     * episode without a title use the season/episode format. A title alone is returned as is. With
     * neither, the result is null. A season needs both numbers to be positive, the same rule as
     * the season-only helper.
     */
    public static String getEpisodeDisplayText(EventDto event, Context context) {
        final int seasonNumber = event.getSeasonNumber();
        final int episodeNumber = event.getEpisodeNumber();
        final boolean hasSeason = seasonNumber > 0 && episodeNumber > 0;

        final String episodeTitle = event.getEpisodeTitle();
        final boolean hasEpisodeTitle = !StringUtils.isEmpty(episodeTitle);

        if (hasSeason && hasEpisodeTitle) {
            return context.getString(
                    StringResources.android_tv_season_episode_title_only_formatting,
                    seasonNumber,
                    episodeNumber,
                    episodeTitle);
        } else if (hasSeason && !hasEpisodeTitle) {
            return context.getString(
                    StringResources.android_tv_season_episode_only_formatting,
                    seasonNumber,
                    episodeNumber);
        } else if (!hasSeason && hasEpisodeTitle) {
            return episodeTitle;
        } else {
            return null;
        }
    }

    public static String getTimeRangeText(EventDto event, Context context) {
        DateFormatter dateFormatter = new DateFormatter();

        ZonedDateTime startDateTime = event.getStartDateObject();
        // The end time is derived as start plus the duration in whole seconds. For example, a
        // 19:30 start with 1800 s ends at 20:00.
        ZonedDateTime endDateTime = startDateTime.plusSeconds(event.getDurationTime(TimeUnit.SECONDS).intValue());


        return context.getString(
                StringResources.live_tv_channel_time,
                dateFormatter.formatTimeColon(startDateTime),
                dateFormatter.formatTimeColon(endDateTime));
    }

    /**
     * Elapsed seconds over duration, times 100, truncated. For example, start 1000, now 1600 and
     * duration 1200 give 50. The value is not clamped, so it is negative before the start and
     * above 100 after the end. A zero duration gives a float division by zero, which casts to
     * Integer.MAX_VALUE, or to 0 when now equals start.
     */
    public static int getProgressPercent(EventDto event) {
        long current = Instant.now().getEpochSecond();
        long start = event.getStartDateObject().toInstant().getEpochSecond();
        int duration = event.getDurationTime(TimeUnit.SECONDS).intValue();

        return ((int) (((float) (current - start) / (float) duration) * 100f));
    }

    /**
     * Same calculation as above, but from two date strings. If either string fails to parse, the
     * result is 0.
     */
    public static int getProgressPercentForIds(String startTime, String endTime) {
        long current = Instant.now().getEpochSecond();
        ChronoZonedDateTime startEpg = DateFormatter.parseDate(startTime);
        if (startEpg == null) {
            return 0;
        }
        ChronoZonedDateTime endEpg = DateFormatter.parseDate(endTime);
        if (endEpg == null) {
            return 0;
        }
        long epgStart = startEpg.toInstant().getEpochSecond();
        long epgEND = endEpg.toInstant().getEpochSecond();
        long duration = epgEND - epgStart;
        return ((int) (((float) (current - epgStart) / (float) duration) * 100f));
    }

    /**
     * Being on now takes priority. isWatching only matters together with isOnNow, so watching
     * while not on now still yields the on-next label.
     */
    public static String getWatchingStatus(Context context, boolean isWatching, boolean isOnNow) {
        if (isWatching && isOnNow) {
            return context.getString(StringResources.livetv_watching);
        } else if (isOnNow) {
            return context.getString(StringResources.livetv_onnow);
        } else {
            return context.getString(StringResources.livetv_onnext);
        }
    }

    /**
     * The suffix is joined with a single space. Without a season and episode, the bare title is
     * returned.
     */
    public static String getTitleWithEpisode(EventDto eventDto, Context context) {
        String episodeString = getSeasonEpisodeText(eventDto, context);

        if (TextUtils.isEmpty(episodeString)) {
            return eventDto.getTitle();
        }

        return eventDto.getTitle() + " " + episodeString;
    }

    /**
     * Two nulls are not treated as the same event; any null argument gives false.
     */
    public static boolean isSameEvent(EventDto epgEvent1, EventDto epgEvent2) {
        return epgEvent1 != null && epgEvent2 != null && epgEvent1.equals(epgEvent2);
    }
}
