/*
 * Pairs a list of ChannelItem objects with a threetenbp Duration named refreshTime; both are fixed
 * at construction, since there are no setters, and the references are stored as given.
 */
package com.seltetor.now.android.pojos;

import java.util.List;

import org.threeten.bp.Duration;

public class ChannelList {
    private List<ChannelItem> channelItemList;
    private Duration refreshTime;

    public ChannelList(List<ChannelItem> channelItemList, Duration refreshTime) {
        this.channelItemList = channelItemList;
        this.refreshTime = refreshTime;
    }

    public List<ChannelItem> getChannelItemList() {
        return channelItemList;
    }

    public Duration getRefreshTime() {
        return refreshTime;
    }

}
