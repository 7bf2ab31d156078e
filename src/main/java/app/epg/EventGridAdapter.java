/*
 * Arranges a flat list of guide events into one row per channel for a grid layout's cell provider.
 * A row (strip) index is the channel's position in the given channel list, and an offset is the
 * event's position within that channel. The constructor does all the work once; the getters only
 * read the resulting jagged array.
 */
package app.epg;

import com.seltetor.now.android.pojos.ChannelItem;
import com.seltetor.now.android.pojos.rest.epg.EventDto;
import com.ralvorix.gridlayoutmanager.CellProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logging.TimberLogger;

public class EventGridAdapter implements CellProvider<EventDto> {
    /**
     * One array per channel, in channel list order; a channel with no events gets an empty array
     * rather than null, so getStripSize can always read its length.
     */
    private EventDto items[][];
    private int totalCount;

    public EventGridAdapter(List<ChannelItem> channels, List<EventDto> events) {
        items = new EventDto[channels.size()][];
        // Counts every event passed in, including any whose channel tag matches no listed channel
        // and so lands in no strip.
        totalCount = events.size();

        TimberLogger.debug("Channel count: %d, item count: %d",
                channels.size(), totalCount);
        // group the events by channel
        Map<String, List<EventDto>> channelMap = new HashMap<>(channels.size());
        for (EventDto event : events) {
            addToChannelMap(event, channelMap);
        }
        // Example: channels A, B and events a1, b1, a2 give items[0] = [a1, a2] and items[1] =
        // [b1], keeping input order within each channel.
        for (int i = 0; i < channels.size(); i++) {
            ChannelItem channel = channels.get(i);
            List<EventDto> channelEvents = channelMap.get(channel.getId());
            if (channelEvents == null) {
                items[i] = new EventDto[0];
            } else {
                items[i] = new EventDto[channelEvents.size()];
                items[i] = channelEvents.toArray(items[i]);
            }
            TimberLogger.debug("channel %s item count %d", channel.getId(), items[i].length);
        }
    }

    private void addToChannelMap(EventDto event, Map<String, List<EventDto>> channelMap) {
        String channelTag = event.getChannelTag();
        List<EventDto> channelEvents = channelMap.get(channelTag);
        if (channelEvents == null) {
            channelEvents = new ArrayList<>();
            channelMap.put(channelTag, channelEvents);
        }
        channelEvents.add(event);
    }

    // total number of events
    @Override
    public int getTotalCount() {
        return totalCount;
    }

    // number of events of one channel
    @Override
    public int getStripSize(int stripIndex) {
        return items[stripIndex].length;
    }

    // number of channels
    @Override
    public int getStripCount() {
        return items.length;
    }

    // event at the given channel and position
    @Override
    public EventDto getCell(int stripIndex, int offset) {
        return items[stripIndex][offset];
    }
}
