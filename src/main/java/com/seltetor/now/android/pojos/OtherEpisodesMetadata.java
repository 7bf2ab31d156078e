/*
 * Mutable holder for a title, two ZonedDateTime values, a channel icon URL and a list of EventDto
 * entries. Callers either add events one at a time through addEvent or replace the whole list with
 * setEventList.
 */
package com.seltetor.now.android.pojos;

import com.seltetor.now.android.pojos.rest.epg.EventDto;

import java.util.ArrayList;
import java.util.List;

import org.threeten.bp.ZonedDateTime;

public class OtherEpisodesMetadata {
	private String title;
	private ZonedDateTime airingTime;
	private ZonedDateTime repeatTime;
	private String channelIconUrl;
	/**
	 * Starts as an empty ArrayList so addEvent works on a new object. setEventList replaces it
	 * with whatever it is given, including null, after which addEvent throws.
	 */
	private List<EventDto> eventList = new ArrayList<>();

	public OtherEpisodesMetadata() {
	}

	public OtherEpisodesMetadata(String title, ZonedDateTime airingTime, ZonedDateTime repeatTime, String channelIcon) {
		this.title = title;
		this.airingTime = airingTime;
		this.repeatTime = repeatTime;
		this.channelIconUrl = channelIcon;
	}

	public void addEvent(EventDto event) {
		eventList.add(event);
	}

	public ZonedDateTime getAiringTime() {
		return airingTime;
	}

	public String getChannelIconUrl() {
		return channelIconUrl;
	}

	/**
	 * Returns the live list itself, so any changes the caller makes show up in this object.
	 */
	public List<EventDto> getEventList() {
		return eventList;
	}

	public ZonedDateTime getRepeatTime() {
		return repeatTime;
	}

	public String getTitle() {
		return title;
	}

	public void setAiringTime(ZonedDateTime airingTime) {
		this.airingTime = airingTime;
	}

	public void setChannelIconUrl(String channelIconUrl) {
		this.channelIconUrl = channelIconUrl;
	}

	public void setEventList(List<EventDto> eventList) {
		this.eventList = eventList;
	}

	public void setRepeatTime(ZonedDateTime repeatTime) {
		this.repeatTime = repeatTime;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
