package com.seltetor.now.android.pojos;

import java.util.List;

import time.DateTimeUtil;

/**
 * Pairs a channel list with its refresh time. Both are held by reference and have no setters.
 */
public class ChannelList {
    private List<ChannelItem> channelItemList;
    private DateTimeUtil refreshTime;

    public ChannelList(List<ChannelItem> channelItemList, DateTimeUtil refreshTime) {
        this.channelItemList = channelItemList;
        this.refreshTime = refreshTime;
    }

    public List<ChannelItem> getChannelItemList() {
        return channelItemList;
    }

    public DateTimeUtil getRefreshTime() {
        return refreshTime;
    }

}
