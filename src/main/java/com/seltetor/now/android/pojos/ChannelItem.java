/*
 * Describes one TV channel with its identity, images, stream URLs, genres and programme events.
 * setEvents stores the event list and also derives the event currently showing and the one after
 * it, which getCurrentEvent and getNextEvent then return. getGenreString builds a joined string of
 * genre names on first use and caches it in a field. hashCode combines the id and name with the
 * two derived events.
 */
package com.seltetor.now.android.pojos;

import com.seltetor.now.android.pojos.rest.epg.EventDto;

import app.base.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ChannelItem {
    private boolean isBonus;
    private String id;
    private String description;
    private String logoUrl;
    private String name;
    private ImageTypesItem images;
    private int number;
    private String streamUrl;
    private String streamUrlAlt;
    private String notificationId;
    private List<EventDto> events = new ArrayList<>();
    private List<ChannelGenreItem> genres = new ArrayList<>();
    private String tag;
    private boolean streamable;

    /**
     * Cache filled by getGenreString.
     */
    private String genreString;
    /**
     * Both fields are assigned only in setEvents and remain null until it finds an event whose
     * isCurrentlyShowing is true.
     */
    private EventDto currentEvent;
    private EventDto nextEvent;

    public String getGenreString() {
        // A non-empty cached value is returned at once; otherwise the names are rebuilt from
        // getGenres in list order and joined with "|" through StringUtils.join.
        if (!StringUtils.isEmpty(genreString)) {
            return genreString;
        }
        List<String> genreNames = new ArrayList<>();
        // getGenres must not be null here, because the loop iterates over it.
        for (ChannelGenreItem genreItem : getGenres()) {
            genreNames.add(genreItem.getName());
        }
        String genreString = StringUtils.join("|", genreNames);
        this.genreString = genreString;
        return genreString;
    }

    /**
     * Because currentEvent and nextEvent feed the hash, a later setEvents that finds a different
     * showing event changes the hash code of the same item.
     */
    @Override
    public int hashCode() {
        return Objects.hash(
                id,
                name,
                currentEvent,
                nextEvent
        );
    }

    public void setEvents(List<EventDto> events) {
        this.events = events;
        // Scans from the start and stops at the first event that reports isCurrentlyShowing. For
        // example, with events A, B, C where B is showing (i = 1), currentEvent becomes B and
        // nextEvent becomes C; if C were the showing event at i = 2 = size - 1, nextEvent would be
        // null.
        if (events != null && !events.isEmpty()) {
            for (int i = 0; i < events.size(); i++) {
                if (events.get(i).isCurrentlyShowing()) {
                    currentEvent = events.get(i);
                    // When the showing event is last, there is no next event.
                    if (i < events.size() - 1) {
                        nextEvent = events.get(i + 1);
                    } else {
                        nextEvent = null;
                    }
                    break;
                }
            }
        }
    }

    public EventDto getCurrentEvent() {
        return currentEvent;
    }

    public String getDescription() {
        return description;
    }

    public List<EventDto> getEvents() {
        return events;
    }

    public List<ChannelGenreItem> getGenres() {
        return genres;
    }

    public String getId() {
        return id;
    }

    public ImageTypesItem getImages() {
        return images;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getName() {
        return name;
    }

    public EventDto getNextEvent() {
        return nextEvent;
    }

    public String getNotificationId() {
        return notificationId;
    }

    public int getNumber() {
        return number;
    }


    public String getStreamUrlAlt() {
        return streamUrlAlt;
    }

    public String getTag() {
        return tag;
    }

    public boolean isBonus() {
        return isBonus;
    }

    public boolean isStreamable() {
        return streamable;
    }

    public void setBonus(boolean bonus) {
        isBonus = bonus;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGenres(List<ChannelGenreItem> genres) {
        this.genres = genres;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImages(ImageTypesItem images) {
        this.images = images;
    }


    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setName(String name) {
        this.name = name;
    }


    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setStreamUrlAlt(String streamUrlAlt) {
        this.streamUrlAlt = streamUrlAlt;
    }

    public void setStreamable(boolean streamable) {
        this.streamable = streamable;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
