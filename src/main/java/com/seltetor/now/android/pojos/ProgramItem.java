/*
 * Describes a program with its text, ids, image URLs, seasons, an ImageListItem and channel
 * entries, and carries all of it across a Parcel. The Parcel constructor and writeToParcel share
 * one fixed order, starting with id and ending with mainGroupId then channelId, so both must be
 * edited together. The nested lists and the image set are written with their element types' own
 * Parcelable code. hasSeasons covers both a null and an empty season list for callers.
 */
package com.seltetor.now.android.pojos;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ProgramItem implements Parcelable {
	public static final Creator<ProgramItem> CREATOR = new Creator<ProgramItem>() {
		@Override
		public ProgramItem createFromParcel(Parcel in) {
			return new ProgramItem(in);
		}

		@Override
		public ProgramItem[] newArray(int size) {
			return new ProgramItem[size];
		}
	};

	private String                posterImageUrl;
	private String                billboardImageURL;
	private String                synopsis;
	private String                title;
	private String                id;
	private String                mainGroupId;
	private String                channelId;
	/**
	 * These lists start empty, but a setter or the Parcel constructor can replace them.
	 * createTypedArrayList yields null when a null list was written.
	 */
	private List<SeasonItem>      seasons       = new ArrayList<>();
	private ImageListItem         images;
	private List<ChannelMetaItem> channels      = new ArrayList<>();

	public ProgramItem() {
	}

	/**
	 * Reads id first even though it is declared after title; the order is set by writeToParcel,
	 * not by the field declarations.
	 */
	protected ProgramItem(Parcel in) {
		id = in.readString();
		posterImageUrl = in.readString();
		billboardImageURL = in.readString();
		synopsis = in.readString();
		title = in.readString();
		// SeasonItem.CREATOR and ChannelMetaItem.CREATOR rebuild each element. writeTypedList on
		// the other side writes a length and then each element, so both sides must use the same
		// element type.
		seasons = in.createTypedArrayList(SeasonItem.CREATOR);
		images = in.readParcelable(ImageListItem.class.getClassLoader());
		channels = in.createTypedArrayList(ChannelMetaItem.CREATOR);
		mainGroupId = in.readString();
		channelId = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(posterImageUrl);
		dest.writeString(billboardImageURL);
		dest.writeString(synopsis);
		dest.writeString(title);
		dest.writeTypedList(seasons);
		dest.writeParcelable(images, flags);
		dest.writeTypedList(channels);
		dest.writeString(mainGroupId);
		dest.writeString(channelId);
	}

	public String getBillboardImageURL() {
		return billboardImageURL;
	}

	public String getChannelId() {
		return channelId;
	}

	public List<ChannelMetaItem> getChannels() {
		return channels;
	}

	public String getId() {
		return id;
	}

	public ImageListItem getImages() {
		return images;
	}

	public String getMainGroupId() {
		return mainGroupId;
	}

	public String getPosterImageUrl() {
		return posterImageUrl;
	}

	public List<SeasonItem> getSeasons() {
		return seasons;
	}

	public String getSynopsis() {
		return synopsis;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * True only for a non-null list with at least one element.
	 */
	public boolean hasSeasons() {
		return seasons != null && !seasons.isEmpty();
	}

	public void setBillboardImageURL(String billboardImageURL) {
		this.billboardImageURL = billboardImageURL;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public void setChannels(List<ChannelMetaItem> channels) {
		this.channels = channels;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImages(ImageListItem images) {
		this.images = images;
	}

	public void setMainGroupId(String mainGroupId) {
		this.mainGroupId = mainGroupId;
	}

	public void setPosterImageUrl(String posterImageUrl) {
		this.posterImageUrl = posterImageUrl;
	}

	public void setSeasons(List<SeasonItem> seasons) {
		this.seasons = seasons;
	}

	public void setSynopsis(String synopsis) {
		this.synopsis = synopsis;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
