/*
 * UI state for a section's channel list, built only through three factories that each set one
 * thing: the channel list, the loading flag, or the error.
 */
package epg;

import com.seltetor.now.android.pojos.ChannelItem;

import java.util.List;

import ui.UiState;

public class ChannelsState extends UiState {

    /**
     * Stays null in loading and failure states.
     */
    private List<ChannelItem> channels;

    public static ChannelsState success(List<ChannelItem> channels) {
        final ChannelsState s = new ChannelsState();
        s.channels = channels;
        return s;
    }

    public static ChannelsState loading() {
        final ChannelsState s = new ChannelsState();
        s.loading = true;
        return s;
    }

    public static ChannelsState failure(Throwable error) {
        final ChannelsState s = new ChannelsState();
        s.failure = error;
        return s;
    }

    public List<ChannelItem> getChannels() {
        return channels;
    }
}
