/*
 * Pairs an EventDto with a ChannelItem. Two entries are equal only when both members are equal,
 * and entries sort by the channel's number.
 */
package com.seltetor.now.android.pojos;

import com.seltetor.now.android.pojos.rest.epg.EventDto;

import java.util.Objects;

@Deprecated
public class LiveTVChannel implements Comparable<LiveTVChannel> {
	private ChannelItem channel;
	private EventDto event;

	public LiveTVChannel(EventDto event, ChannelItem channel) {
		this.event = event;
		this.channel = channel;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		LiveTVChannel that = (LiveTVChannel) o;

		return Objects.equals(event, that.event) &&
				Objects.equals(channel, that.channel);
	}

	@Override
	public int hashCode() {

		return Objects.hash(event, channel);
	}

	@Override
	public int compareTo(LiveTVChannel another) {
		// Orders ascending by each channel's getNumber, and a null channel on either side throws
		// NullPointerException. Unlike equals, two entries with different events but the same
		// channel number compare as 0.
		return Integer.compare(this.channel.getNumber(),another.getChannel().getNumber());
	}

	public ChannelItem getChannel() {
		return channel;
	}

	public EventDto getEvent() {
		return event;
	}
}
