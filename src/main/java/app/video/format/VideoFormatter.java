/*
 * Turns video, download, live-channel and program data into display strings: titles, subtitles,
 * runtimes and availability text, some returned as HTML Spanned text. Every method is static, and
 * most take localized text from a Context; formatDisplayTitle takes its strings from the service
 * container instead. The title helpers funnel into formatDisplayTitle, and both subtitle builders
 * reuse formatDuration and joinCategories. Dates are parsed and formatted through DateFormatter.
 * Series-versus-standalone choices rest on non-zero season and episode numbers or on a non-empty
 * series id.
 */
package app.video.format;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.seltetor.now.android.pojos.CatchupDetails;
import com.seltetor.now.android.pojos.ChannelItem;
import com.seltetor.now.android.pojos.ProgramItem;
import com.seltetor.now.android.pojos.VideoCategorisationItem;
import com.seltetor.now.android.pojos.VideoItem;
import com.seltetor.now.android.pojos.rest.epg.EventDto;
import com.seltetor.now.android.presentation.video.exo.VideoMetadata;

import app.injection.ServiceContainer;

import app.injection.ServiceLocator;

import app.content.Download;

import app.base.StringUtils;

import java.util.ArrayList;
import java.util.List;

import app.res.StringResources;

import org.threeten.bp.Duration;
import org.threeten.bp.ZonedDateTime;

import org.threeten.bp.temporal.ChronoUnit;

import app.ads.DateFormatter;

public class VideoFormatter {

    /**
     * Sorts by the shown title first, then by season, then by episode, each ascending; for two
     * episodes of one series, S1E5 comes before S2E1 because season 1 sorts first.
     */
    public static int compareMetadata(VideoMetadata first, VideoMetadata second) {
        int byDisplayTitle = getDisplayTitle(first).compareTo(getDisplayTitle(second));
        if (byDisplayTitle != 0) {
            return byDisplayTitle;
        }

        long season1 = first.getSeasonNumber();
        long season2 = second.getSeasonNumber();
        if (season1 != season2) {
            return Long.compare(season1, season2);
        }

        long episode1 = first.getEpisodeNumber();
        long episode2 = second.getEpisodeNumber();
        return Long.compare(episode1, episode2);
    }

    /**
     * Prefers the series title, so all episodes of one series sort together, and falls back to the
     * item's own title when the series title is empty.
     */
    private static String getDisplayTitle(VideoMetadata vhs) {
        String seriesTitle = vhs.getSeriesTitle();
        String title = vhs.getTitle();
        return StringUtils.isEmpty(seriesTitle) ? title : seriesTitle;
    }

    /**
     * Joins an optional aired date with the expiry text using " | ", then parses the whole string
     * as HTML so the font tags colour the urgent parts.
     */
    public static Spanned buildAvailabilityHtml(Context context, VideoItem videoItem) {
        // Aired at <date>
        DateFormatter dateFormatter = new DateFormatter();
        String airedDate = videoItem.getDisplayAirdate();

        String availabilityString = null;
        // The aired part is left out when the date string is empty or fails to parse, and only the
        // expiry text remains.
        if (!StringUtils.isEmpty(airedDate)) {
            ZonedDateTime aired = DateFormatter.parseDate(airedDate);
            if (aired != null) {
                availabilityString = context.getString(StringResources.aired) + ": " + dateFormatter.formatWeekdayDayMonth(aired);
            }
        }

        // Expiring
        String availabilityCopy;
        ZonedDateTime nowUTC = ZonedDateTime.now();

        // Expiry less than a day away gives a countdown. With 90 minutes left, hours are 90 / 60 =
        // 1 and the remainder is 30, so both units show; with exactly 120 minutes left, only hours
        // show.
        if (videoItem.getExpiryDateTimeObject().minusDays(1L).isBefore(nowUTC)) {
            long minutesAvailableFor = nowUTC.until(videoItem.getExpiryDateTimeObject(), ChronoUnit.MINUTES);

            long hoursAvailableFor = minutesAvailableFor / 60;
            long minutes = minutesAvailableFor % 60;

            if (hoursAvailableFor > 0) {
                if (minutes > 0) {
                    availabilityCopy = "<font color='#ff142d'>" + context.getString(StringResources.available_for) + " " + hoursAvailableFor + context.getString(StringResources.hours_abbr) + " " + minutes + " " + context.getString(StringResources.minutes_abbr);
                } else {
                    availabilityCopy = "<font color='#ff142d'>" + context.getString(StringResources.available_for) + " " + hoursAvailableFor + context.getString(StringResources.hours_abbr);
                }
            } else {
                // Reached when under an hour remains or expiry has passed. Division truncates
                // toward zero, so -30 minutes gives 0 hours and -30 minutes, which ends in the
                // expiring-soon text.
                if (minutes > 0) {
                    availabilityCopy = "<font color='#ff142d'>" + context.getString(StringResources.available_for) + " " + minutes + " " + context.getString(StringResources.minutes_abbr);
                } else {
                    availabilityCopy = "<font color='#ff142d'>" + context.getString(StringResources.expiring_soon);
                }
            }

            availabilityCopy += "</font>";
        } else if (videoItem.getExpiryDateTimeObject().minusHours(48L).isBefore(ZonedDateTime.now())) {
            availabilityCopy = context.getString(StringResources.available_until, dateFormatter.formatWeekdayDayMonth(videoItem.getExpiryDateTimeObject()));
            availabilityCopy = "<font color='#ff142d'>" + availabilityCopy + "</font>";
        } else {
            availabilityCopy = context.getString(StringResources.available_until, dateFormatter.formatWeekdayDayMonth(videoItem.getExpiryDateTimeObject()));
        }

        String finalAvailabilityCopy = (!StringUtils.isEmpty(availabilityString)) ? availabilityString + " | " + availabilityCopy : availabilityCopy;

        return Html.fromHtml(finalAvailabilityCopy, Html.FROM_HTML_MODE_LEGACY);
    }

    /**
     * Builds a download title from the stored metadata. The grouped case is checked before the
     * plain zero check, so the order of the two branches matters.
     */
    public static String formatDownloadedTitle(Download selectedDownload, Context context) {
        long episode = selectedDownload.getMetadata().getEpisodeNumber();
        long season = selectedDownload.getMetadata().getSeasonNumber();
        String seriesTitle = selectedDownload.getMetadata().getSeriesTitle();
        String title = selectedDownload.getMetadata().getTitle();

        boolean hasSeason = selectedDownload.getMetadata().getEpisodeNumber() != 0 && selectedDownload.getMetadata().getSeasonNumber() != 0;
        String groupTitle = selectedDownload.getMetadata().getGroupTitle();
        // Items grouped as "Series" or "Shows" that lack one of the two numbers use the series
        // title, season and episode title; season 3 with episode 0 still takes this path.
        if(!hasSeason && ("Series".equals(groupTitle) || "Shows".equals(groupTitle))) {

            return context.getString(StringResources.downloaded_video_title_formatting, seriesTitle, season, title);
        }

        // Both numbers zero means a standalone title. One non-zero number outside those groups
        // gives the series-season-episode form, for example season 0, episode 4.
        if (episode == 0 && season == 0) {
            return title;
        } else {
            return context.getString(StringResources.downloaded_video_title_formatting_for_episode, seriesTitle, season, episode);
        }
    }

    public static String formatRuntime(VideoItem videoItem, Context context) {
        // toMinutes truncates, so 125 seconds shows as 2 minutes.
        Duration runtime = Duration.ofSeconds(videoItem.getDurationInSeconds());
        return context.getString(StringResources.tv_episode_runtime, runtime.toMinutes());
    }

    public static String formatLiveEpisodeTitle(Context context, ChannelItem channel) {
        EventDto event = channel.getCurrentEvent();
        // A channel with no current event yields an empty string rather than null.
        if(event == null) {
            return "";
        }
        String title = event.getEpisodeTitle();
        Integer season = event.getSeasonNumber();
        Integer episode = event.getEpisodeNumber();

        // Season and episode must both be present and positive for the series format; season 2
        // with no episode falls back to the plain event title.
        boolean isSeries = (season != null) && (season > 0) && (episode != null) && (episode > 0);

        if(isSeries) {
            return context.getString(
                StringResources.live_tv_channel_title_formatting,
                season,
                episode,
                title);
        }
        return event.getTitle();

    }

    public static String formatLiveMetadataTitle(Context context, VideoMetadata videoMetadata) {
        boolean isSeries = (!videoMetadata.isLive()) && (!TextUtils.isEmpty(videoMetadata.getSeriesId()));
        String title = videoMetadata.getTitle();
        long season = 0;
        long episode = 0;

        if(isSeries) {
            season = videoMetadata.getSeasonNumber();
            episode = videoMetadata.getEpisodeNumber();
        }

        String eventString = context.getString(
            StringResources.live_tv_channel_title_formatting,
            season,
            episode,
            title);

        // The formatted text is built in every case but replaced by an empty string for live or
        // non-series items, so callers get "" for those.
        if(!isSeries) {
            eventString = "";
        }
        return eventString;
    }

    public static String formatTitleFromMetadata(Download selectedDownload) {
        VideoMetadata metadata = selectedDownload.getMetadata();
        return formatDisplayTitle(
            metadata.getSeriesTitle(),
            metadata.getTitle(),
            metadata.getEpisodeNumber(),
            metadata.getSeasonNumber());
    }

    /**
     * A null program gives no series name. A null video gives a null title and zero numbers, so
     * with no video the result is null.
     */
    public static String formatProgramTitle(ProgramItem programItem, VideoItem videoItem) {
        return formatDisplayTitle(
            programItem != null ? programItem.getTitle() : null,
            videoItem != null ? videoItem.getTitle() : null,
            videoItem != null ? videoItem.getEpisode() : 0,
            videoItem != null ? videoItem.getSeasonNumber() : 0);
    }

    public static String formatDisplayTitle(String seriesName, String episodeTitle, long episodeNumber, long seasonNumber) {
        ServiceContainer res = ServiceLocator.getContainer();
        boolean hasSeriesName = !StringUtils.isEmpty(seriesName);
        boolean hasEpisodeNumbers = episodeNumber != 0 && seasonNumber != 0;
        // This reduces to a series name being present and at least one number being non-zero.
        // "Show" with season 2 and episode 0 is formatted, while a missing name or two zero
        // numbers returns episodeTitle.
        if (hasSeriesName && hasEpisodeNumbers || hasSeriesName && (episodeNumber != 0 || seasonNumber != 0)) {
            return res.getString(StringResources.video_display_title_formatting, seriesName, seasonNumber, episodeNumber);
        }
        return episodeTitle;
    }

    public static String joinCategories(VideoItem videoItem, String charSequence) {
        List<VideoCategorisationItem> categorisations = videoItem.getCategorisations();
        // A null or empty categorisation list gives an empty string.
        if (categorisations != null && categorisations.size() != 0) {
            List<String> extractedCategories = new ArrayList<>(categorisations.size());
            for (VideoCategorisationItem categorisation : categorisations) {
                // Each sub-category name has " |" replaced with ",", so "Drama | Crime" becomes
                // "Drama, Crime" before the names are joined with the given separator.
                extractedCategories.add(categorisation.getSubCategoryName().replace(" |", ","));
            }

            return TextUtils.join(charSequence, extractedCategories);
        }
        return "";
    }

    public static String pickDisplayTitle(VideoMetadata videoMetadata) {
        // Uses the same series test as formatLiveMetadataTitle: an item that is not live and has a
        // non-empty series id gets the series title.
        boolean isSeries = (!videoMetadata.isLive()) && (!TextUtils.isEmpty(videoMetadata.getSeriesId()));
        return isSeries ? videoMetadata.getSeriesTitle() : videoMetadata.getTitle();
    }

    public static String buildTvAiredText(Context context, VideoItem video) {
        DateFormatter formatter = new DateFormatter();
        ZonedDateTime aired = DateFormatter.parseDate(video.getDisplayAirdate());
        // The available-until text is always built. When the airdate parses, it is embedded in the
        // aired text; otherwise it is returned alone.
        String availableUntil = context.getString(StringResources.tv_available_until, formatter.formatDayTime(video.getExpiryDateTimeObject()));
        if (aired != null) {
            return context.getString(StringResources.tv_aired, formatter.formatDayTime(aired), availableUntil);
        }

        return availableUntil;
    }

    public static String buildRuntimeAndAge(Context context, VideoItem videoItem) {
        String runtime = formatRuntime(videoItem, context);
        if (!StringUtils.isEmpty(videoItem.getAgeRestriction())) {
            return context.getString(StringResources.tv_string_divider, runtime, videoItem.getAgeRestriction());
        }

        return runtime;
    }

    /**
     * Genre falls back to the joined categories. With no program attached, the age rating and
     * duration are put in front, so age "12", duration "45m" and genre "Drama" give "12 | 45m |
     * Drama".
     */
    public static String buildCatchupSubtitle(Context context, CatchupDetails details) {
        VideoItem videoItem = details.video;
        String duration = formatDuration(context, videoItem);

        String ageRestriction = videoItem.getAgeRestriction();
        String genre = videoItem.getGenre();
        if (genre == null) {
            genre = joinCategories(videoItem, ", "); // Comma separated.
        } else {
            genre = genre.replace(" |", ","); // Comma separated.
        }

        // With a program attached, only the genre text is returned, and it may be empty.
        if (details.program == null) {
            if (!TextUtils.isEmpty(ageRestriction)) {
                duration = ageRestriction + " | " + duration;
            }
            if (!TextUtils.isEmpty(genre)) {
                genre = duration + " | " + genre;
            } else {
                genre = duration;
            }
        }
        return genre;
    }


    /**
     * Joins year, age, duration and genre with " | ", so 2019, "15", "1h" and "Drama" give "2019 |
     * 15 | 1h | Drama". A zero year is left out, and the result is parsed as HTML.
     */
    public static Spanned buildDetailSubtitleHtml(Context context, VideoItem video) {
        String duration = formatDuration(context, video);
        String ageRestriction = "";
        if (!StringUtils.isEmpty(video.getAgeRestriction())) {
            ageRestriction = " | " + video.getAgeRestriction();
        }
        String genre = video.getGenre();
        // A non-null genre is used as it is; only the category fallback is joined with pipes.
        if (genre == null) {
            genre = joinCategories(video, " | "); // Pipe separated.
        }
        if (!StringUtils.isEmpty(genre)) {
            genre = " | " + genre;
        } else {
            genre = "";
        }
        String yearString = "";
        if (video.getYearOfRelease() != 0) {
            yearString = String.valueOf(video.getYearOfRelease());
        }
        if (!StringUtils.isEmpty(yearString) || !StringUtils.isEmpty(ageRestriction)) {
            // Only put a separator before the duration when something precedes it
            yearString += ageRestriction + " | " + duration + genre;
        } else {
            yearString += ageRestriction + duration + genre;
        }

        return Html.fromHtml(yearString, Html.FROM_HTML_MODE_LEGACY);
    }

    /**
     * Formats the video's length through DateFormatter and is shared by both subtitle builders.
     */
    private static String formatDuration(Context context, VideoItem video) {
        Duration duration = Duration.ofSeconds(video.getDurationInSeconds());
        return DateFormatter.formatDuration(context, duration);
    }

    public static String formatEpisodeTitle(VideoItem video) {
        // With no series name passed, formatDisplayTitle returns the video's own title whatever
        // the numbers are.
        return formatDisplayTitle(null, video.getTitle(), video.getEpisode(), video.getSeasonNumber());
    }
}
