/*
 * Serializable data holder for one channel: id, name, slug, number, tag, logo and thumbnail URLs,
 * play and stream URLs, and genre and bouquet lists. Setters fill fields one at a time, and
 * callers read them back through the getters.
 */
package app.content;

import java.io.Serializable;
import java.util.List;

public class Channel implements Serializable {
    private String channelId;
    private String playUrl;
    private String name;
    private String slug;
    private String tag;
    private String thumbnailUrl;
    private String logoUrl;
    private int number;
    private boolean bonus;
    private String streamUrl;
    private List<Genre> genres;
    private List<Object> bouquets;

    public Channel() {
    }

    public String getSlug() {
        return slug;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes show up in this channel;
     * it is null unless something assigns it.
     */
    public List<Genre> getGenres() {
        return genres;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getName() {
        return name;
    }

    public int getNumber() {
        return number;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public String getTag() {
        return tag;
    }

    /**
     * Checks only for null, so an empty string still counts as having a play URL.
     */
    public boolean hasPlayUrl() {
        return playUrl != null;
    }

    public void setBonus(boolean bonus) {
        this.bonus = bonus;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    /**
     * The text leaves out channelId, slug, playUrl and thumbnailUrl, so two different channels can
     * print the same.
     */
    @Override
    public String toString() {
        return "Channel{" +
            "name='" + name + '\'' +
            ", tag='" + tag + '\'' +
            ", number=" + number +
            ", logoUrl='" + logoUrl + '\'' +
            ", isBonus=" + bonus +
            ", streamUrl='" + streamUrl + '\'' +
            ", genres=" + genres +
            ", bouquets=" + bouquets +
            '}';
    }
}
