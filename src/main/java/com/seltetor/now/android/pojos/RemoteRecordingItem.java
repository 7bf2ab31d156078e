/*
 * Describes one step of a remote recording flow for an EpgEvent: a state code, the record
 * response, the list of decoders and a selected decoder. Instances come only from fromState, which
 * fixes the event. State, response and decoders can still be changed afterwards through their
 * setters.
 */
package com.seltetor.now.android.pojos;

import com.seltetor.now.android.pojos.rest.epg.remoterec.LinkedSmartcardsResponse;
import com.seltetor.now.android.pojos.rest.epg.remoterec.RemoteRecordResponse;

import app.content.EpgEvent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class RemoteRecordingItem {
	/**
	 * Source-only set of allowed state values; the annotation does not check values at run time.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface RemoteRecordingState {
		int NONE               = 0;
		int RECORD_ERROR       = 1;
		int DECODER_SELECTION  = 2;
		int SUCCESS            = 3;
		int LOAD_DECODERS      = 4;
		int DECODER_ERROR      = 5;
	}

	/**
	 * Starts at NONE until fromState sets it.
	 */
	private @RemoteRecordingState int state = RemoteRecordingState.NONE;
	private EpgEvent                  event;
	private RemoteRecordResponse      recordResponse;
	private List<LinkedSmartcardsResponse> decoders;
	private LinkedSmartcardsResponse selectedDecorder;

	/**
	 * Private so that every instance is built by fromState and has its event set.
	 */
	private RemoteRecordingItem() { }

	public static RemoteRecordingItem fromState(@RemoteRecordingState int state, EpgEvent event) {
		RemoteRecordingItem item = new RemoteRecordingItem();
		item.setState(state);
		item.setEvent(event);

		return item;
	}

	private void setEvent(EpgEvent event) {
		this.event = event;
	}

	public List<LinkedSmartcardsResponse> getDecoders() {
		return decoders;
	}

	public EpgEvent getEvent() {
		return event;
	}

	public RemoteRecordResponse getRecordResponse() {
		return recordResponse;
	}

	public @RemoteRecordingState int getState() {
		return state;
	}

	public void setDecoders(List<LinkedSmartcardsResponse> decoders) {
		this.decoders = decoders;
	}

	public void setRecordResponse(RemoteRecordResponse recordResponse) {
		this.recordResponse = recordResponse;
	}

	public void setState(@RemoteRecordingState int state) {
		this.state = state;
	}
}
