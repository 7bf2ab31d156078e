package com.seltetor.now.android.pojos;

import java.util.List;

/**
 * A channel package (bouquet) that the TV guide can filter by.
 */
public class BouquetItem {
    private String id;
    private String title;
    private List<ChannelItem> channels;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<ChannelItem> getChannels() {
        return channels;
    }

    public void setChannels(List<ChannelItem> channels) {
        this.channels = channels;
    }

    /**
     * The title, as the bouquet spinner shows it.
     */
    @Override
    public String toString() {
        return title;
    }
}
