/*
 * Bundles what is needed to share a scheduled item: the channel, start time, duration, title and
 * link, in a Serializable bean with getters and setters.
 */
package com.seltetor.now.android.pojos;

import app.content.Channel;

import java.io.Serializable;

import org.threeten.bp.ZonedDateTime;

public class Share implements Serializable {
    /**
     * Fixed version id, so stored instances stay readable while the field layout stays compatible.
     */
    private static final long serialVersionUID = 6609975244763250641L;
    /**
     * Defaults to a new Channel, so getChannel returns non-null unless setChannel was given null.
     */
    private Channel  channel       = new Channel();
    private ZonedDateTime startsAt      = null;
    private int      duration      = 0;
    private String   title;
    private String   link;

    public Channel getChannel() {
        return channel;
    }

    public int getDuration() {
        return duration;
    }

    public String getLink() {
        return link;
    }

    public ZonedDateTime getStartsAt() {
        return startsAt;
    }

    public String getTitle() {
        return title;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setStartsAt(ZonedDateTime startsAt) {
        this.startsAt = startsAt;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
