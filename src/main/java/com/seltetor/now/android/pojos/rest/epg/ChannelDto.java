/*
 * Maps a channel from EPG JSON through Jackson, which fills the annotated fields and ignores
 * unknown keys; the channelTag key lands in channelId. logoPath and streamUrl are never read from
 * JSON. They stay null until parseLogo and parseStreamUrl compute and cache them, and getLogoPath
 * returns only what parseLogo last stored. Calling a parse method again overwrites the cached
 * value when its source is present, but keeps the old value when the source is null.
 */
package com.seltetor.now.android.pojos.rest.epg;

import com.seltetor.now.android.pojos.rest.ImageTypes;
import com.seltetor.now.android.pojos.rest.PlayerUrl;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * JSON-mapped channel. The logo path and stream URL are derived from the channel's logo images and
 * stream list by parseLogo and parseStreamUrl.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChannelDto implements Serializable {
    @JsonProperty("id")
    private String id;
    @JsonProperty("channelTag")
    private String channelId;
    @JsonProperty("channelName")
    private String channelName;
    @JsonProperty("channelNumber")
    private String channelNumber;
    @JsonProperty("description")
    private String description;
    @JsonProperty("bonus")
    private boolean bonus;
    @JsonProperty("notificationId")
    private String notificationId;
    @JsonProperty("genres")
    private List<ChannelGenreDto> genres;
    @JsonProperty("events")
    private List<EventDto> events;
    @JsonProperty("images")
    private ImageTypes images;
    /**
     * Only channelLogoPaths feeds parseLogo; images is a separate set that is exposed as it is.
     */
    @JsonProperty("channelLogoPaths")
    private ImageTypes channelLogoPaths;
    @JsonProperty("streams")
    private List<PlayerUrl> streams;
    @JsonIgnore
    private String logoPath;
    @JsonIgnore
    private String streamUrl;

    public String getId() {
        return id;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getChannelNumber() {
        return channelNumber;
    }

    public String getDescription() {
        return description;
    }

    public boolean isBonus() {
        return bonus;
    }

    public String getNotificationId() {
        return notificationId;
    }

    public List<ChannelGenreDto> getGenres() {
        return genres;
    }

    public List<EventDto> getEvents() {
        return events;
    }

    public ImageTypes getImages() {
        return images;
    }

    public List<PlayerUrl> getStreams() {
        return streams;
    }

    @JsonIgnore
    public String getLogoPath() {
        return logoPath;
    }

    /**
     * Takes the largest logo image that is set, keeps it as the logo path and returns it.
     */
    public String parseLogo() {
        if (channelLogoPaths != null) {
            // Example: xlarge null and large "L.png" gives "L.png". When all four sizes are null,
            // the small branch is taken and logoPath becomes null, replacing any earlier value.
            if (channelLogoPaths.getXlarge() != null) logoPath = channelLogoPaths.getXlarge();
            else if (channelLogoPaths.getLarge() != null) logoPath = channelLogoPaths.getLarge();
            else if (channelLogoPaths.getMedium() != null) logoPath = channelLogoPaths.getMedium();
            else logoPath = channelLogoPaths.getSmall();
        }
        return logoPath;
    }

    /**
     * Keeps the URL of the first active stream, or of the first stream when none is marked active,
     * and returns it.
     */
    public String parseStreamUrl() {
        if (streams != null) {
            for (PlayerUrl stream : streams) {
                // Null entries are skipped, and the first active stream wins, so later active
                // streams are ignored.
                if (stream != null && stream.getActive()) {
                    streamUrl = stream.getPlayerUrl();
                    return streamUrl;
                }
            }
            // An empty list, or a null first entry, leaves streamUrl at its previous value, which
            // is null on a fresh object.
            if (!streams.isEmpty() && streams.get(0) != null) streamUrl = streams.get(0).getPlayerUrl();
        }
        return streamUrl;
    }
}
