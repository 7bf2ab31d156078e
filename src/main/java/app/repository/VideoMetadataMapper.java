/*
 * Builds the player's VideoMetadata from six kinds of source item: an on-demand VideoItem with its
 * ProgramItem, a catch-up Video with its Program, a live ChannelItem, a highlight Channel, a home
 * CardItem and an EditorialItem. Each create method fills a fresh VideoMetadata.Builder and
 * returns its build, and the class keeps no fields, so calls share no state. The two on-demand
 * paths mark the item not live, take the end-credits start from the first video asset's time codes
 * as the resume position, and join categorisations into group title and rating. The live paths
 * mark the item live and derive manItemId from the stream URL's contentId query parameter.
 */
package app.repository;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ads.DateFormatter;

import app.base.StringUtils;

import app.content.Channel;

import app.content.Genre;

import analytics.player.TrackingSection;



import com.seltetor.now.android.model.channelGroupGridModel.TimeCodes;
import com.seltetor.now.android.model.continuewatching.Categorisations;
import com.seltetor.now.android.model.continuewatching.Channels;
import com.seltetor.now.android.model.continuewatching.Program;
import com.seltetor.now.android.model.continuewatching.Video;
import com.seltetor.now.android.model.pageBuilder.CardItem;
import com.seltetor.now.android.pojos.ChannelGenreItem;
import com.seltetor.now.android.pojos.ChannelItem;
import com.seltetor.now.android.pojos.ChannelMetaItem;
import com.seltetor.now.android.pojos.ProgramItem;
import com.seltetor.now.android.pojos.VideoCategorisationItem;
import com.seltetor.now.android.pojos.VideoItem;
import com.seltetor.now.android.pojos.rest.TimeCodesDto;
import com.seltetor.now.android.pojos.rest.epg.EventDto;
import com.seltetor.now.android.presentation.video.exo.VideoMetadata;
import com.seltetor.now.android.repository.realm.data.EditorialItem;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import playback.StreamKeyMapper;


import okhttp3.HttpUrl;

import org.threeten.bp.Duration;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.DateTimeFormatter;

import logging.TimberLogger;

public class VideoMetadataMapper implements app.playback3.VideoMetadataMapper {

    /**
     * Reads the channel number from the first meta item only. A null or empty list gives 0, a
     * non-numeric string such as "12a" is logged and also gives 0, and "101" gives 101.
     * Long.parseLong throws NumberFormatException for null too, so a null number lands in the same
     * catch.
     */
    private long parseChannelMetaNumber(@Nullable List<ChannelMetaItem> channelMetaItems) {
        long channelNumber = 0;
        if (channelMetaItems != null && !channelMetaItems.isEmpty()) {
            try {
                channelNumber = Long.parseLong(channelMetaItems.get(0).getChannelNumber());
            } catch (NumberFormatException e) {
                TimberLogger.logException(e);
            }
        }
        return channelNumber;
    }

    /**
     * Returns the category id of the first categorisation, or null when the list is null or empty;
     * createForVideo uses it as the metadata category.
     */
    public @Nullable
    String firstItemCategoryId(@NonNull VideoItem item) {
        List<VideoCategorisationItem> categorisationItems = item.getCategorisations();
        if (categorisationItems != null && categorisationItems.size() > 0) {
            return categorisationItems.get(0).getCategoryId();
        }
        return null;
    }

    /**
     * Catch-up counterpart of firstItemCategoryId; it expects getCategorisations to return a
     * non-null list, since only the size is checked.
     */
    public @Nullable
    String firstVideoCategoryId(@NonNull Video video) {
        List<Categorisations> categorisationItems = video.getCategorisations();
        if (categorisationItems.size() > 0) {
            return categorisationItems.get(0).getCategoryId();
        }
        return null;
    }

    /**
     * Collects category names into the group title and sub-category names into the rating, each
     * joined with commas. HashSet drops repeats and keeps no order, so categories Drama, Drama,
     * Comedy give the two names Drama and Comedy in either order. A null list returns early and
     * leaves both builder fields as they were.
     */
    private void applyItemCategorisations(VideoMetadata.Builder builder,
                                          VideoItem item) {
        List<VideoCategorisationItem> categorisationItems = item.getCategorisations();
        if (categorisationItems == null) return;
        Set<String> categories = new HashSet<>();
        Set<String> subCategories = new HashSet<>();
        for (VideoCategorisationItem videoCategorisationItem : categorisationItems) {
            categories.add(videoCategorisationItem.getCategoryName());
            subCategories.add(videoCategorisationItem.getSubCategoryName());
        }
        builder.setGroupTitle(StringUtils.join(",", categories));
        builder.setRating(StringUtils.join(",", subCategories));
    }

    /**
     * Same joining as applyItemCategorisations for catch-up videos, but with no null check, so the
     * categorisation list must be non-null.
     */
    private void applyVideoCategorisations(VideoMetadata.Builder builder,
                                           Video video) {
        ArrayList<Categorisations> categorisationItems = video.getCategorisations();
        Set<String> categories = new HashSet<>();
        Set<String> subCategories = new HashSet<>();
        for (Categorisations videoCategorisationItem : categorisationItems) {
            categories.add(videoCategorisationItem.getCategoryName());
            subCategories.add(videoCategorisationItem.getSubCategoryName());
        }
        builder.setGroupTitle(StringUtils.join(",", categories));
        builder.setRating(StringUtils.join(",", subCategories));
    }


    /**
     * Matches any type that contains END_CREDITS anywhere, not only an exact value. The type must
     * be non-null here, unlike isEndCredits, which checks for null first.
     */
    private static boolean isEndCreditsDto(TimeCodesDto item) {
        return item.getType().contains("END_CREDITS");
    }

    /**
     * Looks only at the first video asset, so the item needs at least one asset with a time-code
     * list.
     */
    private static Stream<TimeCodesDto> endCreditsTimeCodesOfItem(VideoItem item) {
        return item.getVideoAssets().get(0).getTimeCodes().stream()
                .filter(timeCodesDto -> VideoMetadataMapper.isEndCreditsDto(timeCodesDto));
    }

    private static boolean isEndCredits(TimeCodes item) {
        return item.getType() != null && item.getType().contains("END_CREDITS");
    }

    private static Stream<TimeCodes> endCreditsTimeCodesOfVideo(Video video) {
        return video.getVideoAssets().get(0).getTimeCodes().stream()
                .filter(timeCodesDto -> VideoMetadataMapper.isEndCredits(timeCodesDto));
    }

    @Override
    public VideoMetadata createForVideo(VideoItem item, ProgramItem program, TrackingSection section) {
        int episode = item.getEpisode();
        int season = item.getSeasonNumber();
        // The program's poster wins when a program is given and its poster URL is non-empty;
        // otherwise the item's own poster is used.
        String posterImageUrl =
                program != null && !StringUtils.isEmpty(program.getPosterImageUrl())
                        ? program.getPosterImageUrl()
                        : item.getPosterImageUrl();
        // A Stream can be consumed only once, so the supplier builds one for the presence check
        // and another for reading the first match.
        Supplier<Stream<TimeCodesDto>> timeCodesSupplier = () -> endCreditsTimeCodesOfItem(item);
        long endCreditsStart = 0;
        if(timeCodesSupplier.get().findAny().isPresent()) {
            // The first end-credits entry's start offset, in seconds, becomes the resume position,
            // e.g. "1320" gives 1320. A non-numeric or null offset makes parseLong throw
            // NumberFormatException out of this method. With no end-credits entry the value stays
            // 0.
            endCreditsStart = Long.parseLong(timeCodesSupplier.get()
                    .collect(Collectors.toList())
                    .get(0)
                    .getStartOffsetSeconds());
        }
        // With a program, the subtitle, series title and series id come from it. Without one, the
        // subtitle is the item's display title and the series fields are null. The duration in
        // seconds is passed as the timestamp.
        VideoMetadata.Builder builder = new VideoMetadata.Builder()
                .setTitle(item.getTitle())
                .setSubtitle(program != null ? program.getTitle() : item.getDisplayTitle())
                .setSeriesTitle(program != null ? program.getTitle() : null)
                .setSeriesId(program != null ? program.getId() : null)
                .setChannelNumber(parseChannelMetaNumber(item.getChannelMeta()))
                .setEpisodeNumber(episode)
                .setSeasonNumber(season)
                .setVideoUrl(StreamKeyMapper.mapUrl(item.getStreamingURL()))
                .setId(item.getId())
                .setManItemId(item.getManItemId())
                .setGenRefId(item.getGenRefId())
                .setCardImageUrl(posterImageUrl)
                .setDescription(item.getSynopsis())
                .setLive(false)
                .setSection(section.getValue())
                .setTimestamp(Duration.ofSeconds(item.getDurationInSeconds()))
                .setCategory(firstItemCategoryId(item))
                .setResumePosition(endCreditsStart)
                .setAirDate(item.getAirDate())
                .setAgeRating(item.getAgeRestriction())
                .setAdTag(item.getAdTag());

        // The expiry is set only when present, formatted as ISO-8601 with the zone offset.
        ZonedDateTime expiryDateObject = item.getExpiryDateTimeObject();
        if (expiryDateObject != null) {
            builder.setExpirationDate(expiryDateObject.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME));
        }

        applyItemCategorisations(builder, item);
        return builder.build();
    }

    @Override
    public VideoMetadata createForCatchup(Video video, Program program, TrackingSection section) {
        int episode = 0;
        int season = 0;

        // Episode and season are used only when both are non-null; if either is missing, both stay
        // 0.
        if(video.getEpisode() != null && video.getSeasonNumber() != null){
            episode = video.getEpisode();
            season = video.getSeasonNumber();
        }

        // The card image comes only from the program's small logo. Any missing link in that chain
        // gives null, with no fallback to the video.
        String posterImageUrl =
                program != null
                && program.getImages() != null
                && program.getImages().getLogos() != null
                && program.getImages().getLogos().getSMALL() != null
                        ? program.getImages().getLogos().getSMALL()
                        : null;
        Supplier<Stream<TimeCodes>> timeCodesSupplier = () -> endCreditsTimeCodesOfVideo(video);
        long endCreditsStart = 0;
        if(timeCodesSupplier.get().findAny().isPresent()) {
            String endCreditsTS = timeCodesSupplier.get()
                    .collect(Collectors.toList())
                    .get(0)
                    .getStartOffsetSeconds();
            // Unlike createForVideo, a null offset is tolerated here and leaves the resume
            // position at 0; a non-numeric one still throws.
            if (endCreditsTS != null) {
                endCreditsStart = Long.parseLong(endCreditsTS);
            }
        }

        // A null duration becomes a zero-second timestamp.
        int expectedDuration = 0;
        if(video.getDurationInSeconds() != null) {
            expectedDuration = video.getDurationInSeconds();
        }

        // The stream URL and manItemId come from the first video asset, so the video needs at
        // least one asset.
        VideoMetadata.Builder builder = new VideoMetadata.Builder()
                .setTitle(video.getTitle())
                .setSubtitle(program != null ? program.getTitle() : video.getDisplayTitle())
                .setSeriesId(program != null ? program.getId() : null)
                .setChannelNumber(parseChannelsNumber(video.getChannels()))
                .setEpisodeNumber(episode)
                .setSeasonNumber(season)
                .setVideoUrl(StreamKeyMapper.mapUrl(video.getVideoAssets().get(0).getUrl()))
                .setId(video.getId())
                .setManItemId(video.getVideoAssets().get(0).getManItemId())
                .setGenRefId(video.getGenRef())
                .setCardImageUrl(posterImageUrl)
                .setDescription(video.getSynopsis())
                .setLive(false)
                .setSection(section.getValue())
                .setTimestamp(Duration.ofSeconds(expectedDuration))
                .setCategory(firstVideoCategoryId(video))
                .setResumePosition(endCreditsStart);

        // Air date, age rating and ad tag are set only when a restriction rating exists, so a
        // video without one carries none of the three.
        if(video.getRestrictionRating() != null){
            builder
                    .setAirDate(video.getAirDate())
                    .setAgeRating(video.getRestrictionRating().getAgeRestrictedToAge())
                    .setAdTag(video.getAdTag());
        }

        String expiryDate = video.getExpiryDateTime();
        if (expiryDate != null) {
            // A string DateFormatter cannot parse gives null and leaves the expiration date unset.
            ZonedDateTime expiryDateObject = DateFormatter.parseDate(expiryDate);
            if (expiryDateObject != null) {
                builder.setExpirationDate(expiryDateObject.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME));
            }
        }

        applyVideoCategorisations(builder, video);
        return builder.build();
    }

    /**
     * A null number of the first channel makes requireNonNull throw NullPointerException, which
     * is caught like NumberFormatException and gives 0. An empty or null list gives 0.
     */
    private long parseChannelsNumber(@Nullable List<Channels> channels) {
        long channelNumber = 0;
        if (channels != null && !channels.isEmpty()) {
            try {
                channelNumber = Long.parseLong(Objects.requireNonNull(channels.get(0).getChannelNumber()));
            } catch (NumberFormatException | NullPointerException e) {
                TimberLogger.logException(e);
            }
        }
        return channelNumber;
    }

    @Override
    public VideoMetadata createForChannel(ChannelItem channel) {
        // The id stays the channel id. manItemId is the contentId query parameter of the alternate
        // stream URL, falling back to the channel id when the URL does not parse or the parameter
        // is absent or empty; a query with contentId=abc gives abc.
        final String id = channel.getId();
        final String streamUrl = channel.getStreamUrlAlt();
        final HttpUrl contentUrl = HttpUrl.parse(streamUrl);
        String channelId = id;

        if (contentUrl != null) {
            String contentId = contentUrl.queryParameter("contentId");
            channelId = StringUtils.isEmpty(contentId) ? id : contentId;
        }


        VideoMetadata.Builder builder = new VideoMetadata.Builder()
                .setSection(TrackingSection.LIVETV.getValue())
                .setCardImageUrl(channel.getLogoUrl())
                .setBgImageUrl(channel.getLogoUrl())
                .setId(id)
                .setManItemId(channelId)
                .setChannelNumber(channel.getNumber())
                .setChannelId(channel.getId())
                .setTitle(channel.getNumber() + " " + channel.getName())
                .setDescription(channel.getDescription())
                .setVideoUrl(StreamKeyMapper.mapUrl(streamUrl))
                .setLive(true)
                .setChannelName(channel.getName());

        List<ChannelGenreItem> genres = channel.getGenres();
        if (genres != null && !genres.isEmpty()) {
            // Genre names are joined with commas, and a null entry maps to an empty string instead
            // of failing.
            builder.setGroupTitle(StringUtils.joinMapped(
                    ",", genres, new Function<ChannelGenreItem, String>() {
                        @Override
                        public String apply(ChannelGenreItem input) {
                            return input != null ? input.getName() : "";
                        }
                    }));
        }
        final EventDto currentEvent = channel.getCurrentEvent();
        // Season, episode and subtitle are filled only from the current event; without one they
        // remain unset.
        if (currentEvent != null) {
            builder.setSeasonNumber(currentEvent.getSeasonNumber())
                    .setEpisodeNumber(currentEvent.getEpisodeNumber())
                    .setSubtitle(currentEvent.getTitle());
        }
        return builder.build();

    }

    @Override
    public VideoMetadata createForHighlight(Channel channel) {
        // id comes from the channel tag, and manItemId from the play URL's contentId, falling back
        // to the tag. The slug fills the description.
        String id = channel.getTag();
        String streamUrl = channel.getPlayUrl();
        String channelId = channel.getChannelId();
        HttpUrl contentUrl = HttpUrl.parse(streamUrl);
        String manItemId = id;
        if (contentUrl != null) {
            String contentId = contentUrl.queryParameter("contentId");
            manItemId = StringUtils.isEmpty(contentId) ? id : contentId;
        }

        VideoMetadata.Builder builder = new VideoMetadata.Builder()
                .setSection(TrackingSection.LIVETV.getValue())
                .setCardImageUrl(channel.getLogoUrl())
                .setBgImageUrl(channel.getLogoUrl())
                .setId(id)
                .setManItemId(manItemId)
                .setChannelNumber(channel.getNumber())
                .setChannelId(channel.getChannelId())
                .setId(channelId)
                .setTitle(channel.getNumber() + " " + channel.getName())
                .setDescription(channel.getSlug())
                .setVideoUrl(StreamKeyMapper.mapUrl(streamUrl))
                .setLive(true);
        List<Genre> genres = channel.getGenres();
        if (genres != null && genres.size() > 0) {
            builder.setGroupTitle(StringUtils.joinMapped(
                    ",",
                    genres,
                    Genre::getName));
        }

        return builder.build();
    }

    @Override
    public VideoMetadata createForCard(CardItem cardItem) {
        // manItemId starts null. It takes the contentId only when the stream URL is present,
        // parses and has a non-empty contentId, with no fallback to another id.
        String streamUrl = cardItem.getStreamUrl();
        String id = null;
        if(streamUrl != null) {
            HttpUrl contentUrl = HttpUrl.parse(streamUrl);
            if (contentUrl != null) {
                String contentId = contentUrl.queryParameter("contentId");
                id = StringUtils.isEmpty(contentId) ? id : contentId;
            }
        }
        String channelId = cardItem.getChannelId();
        long channelNumber = 0;
        String channelNumberString = cardItem.getChannelNumber();
        // Catching Throwable covers a null or non-numeric channel number, leaving 0. The title
        // still uses the raw string, so a null number gives a title starting with "null ".
        try {
            channelNumber = Long.parseLong(channelNumberString);
        } catch (Throwable e) {
            TimberLogger.logExceptionWithMessage(e, "Failed to parse channel number");
        }

        VideoMetadata.Builder builder = new VideoMetadata.Builder()
                .setSection(TrackingSection.HOME.getValue())
                .setCardImageUrl(cardItem.getChannelLogoUrl())
                .setBgImageUrl(cardItem.getChannelLogoUrl())
                .setId(cardItem.getChannelId())
                .setManItemId(id)
                .setChannelNumber(channelNumber)
                .setChannelId(channelId)
                .setTitle(channelNumberString + " " + cardItem.getTitle())
                .setVideoUrl(StreamKeyMapper.mapUrl(streamUrl))
                .setLive(true)
                .setSeasonNumber(cardItem.getSeasonNumber())
                .setEpisodeNumber(cardItem.getEpisodeNumber())
                .setSubtitle(cardItem.getEventTitle());


        return builder.build();
    }

    @Override
    public VideoMetadata createForEditorial(EditorialItem item) {
        // The editorial item's fields carry live-channel data. Its title is the stream URL,
        // description the channel number, category the image, caption the id and slug the channel
        // id. Its link is the title text, count and position are the season and episode, and
        // sub-category is the subtitle.
        String streamUrl = item.getTitle();
        HttpUrl contentUrl = HttpUrl.parse(streamUrl);
        String id = null;
        if (contentUrl != null) {
            String contentId = contentUrl.queryParameter("contentId");
            // manItemId stays null unless the URL parses and carries a non-empty contentId.
            id = StringUtils.isEmpty(contentId) ? id : contentId;
        }

        String slug = item.getSlug();
        String channelNumberString = item.getDescription();

        long channelNumber = 0;
        // Same parse as createForCard: a failure is logged and leaves channel number 0, while the
        // raw description still prefixes the title.
        try {
            channelNumber = Long.parseLong(channelNumberString);
        } catch (Throwable e) {
            TimberLogger.logExceptionWithMessage(e, "Failed to parse channel number");
        }

        VideoMetadata.Builder builder = new VideoMetadata.Builder()
                .setSection(TrackingSection.HOME.getValue())
                .setCardImageUrl(item.getCategory())
                .setBgImageUrl(item.getCategory())
                .setId(item.getCaption())
                .setManItemId(id)
                .setChannelNumber(channelNumber)
                .setChannelId(slug)
                .setTitle(channelNumberString + " " + item.getLink())
                .setVideoUrl(StreamKeyMapper.mapUrl(streamUrl))
                .setLive(true)
                .setSeasonNumber(item.getCount())
                .setEpisodeNumber(item.getPosition())
                .setSubtitle(item.getSubCategory());

        return builder.build();
    }
}
