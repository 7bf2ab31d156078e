/*
 * Holds seven optional image sets for one item and passes them between Android components as a
 * Parcelable. Each set is an ImageTypesItem with several size variants. Two getters resolve a set
 * to one URL through getImageUrl, while the others return the raw set. The Parcel constructor and
 * writeToParcel must keep the same field order, since a Parcel is read back by position, not by
 * name.
 */
package com.seltetor.now.android.pojos;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class ImageListItem implements Parcelable {
	/**
	 * The Android framework uses CREATOR to rebuild instances from a Parcel; it calls the
	 * protected Parcel constructor.
	 */
	public static final Creator<ImageListItem> CREATOR = new Creator<ImageListItem>() {
		@Override
		public ImageListItem createFromParcel(Parcel in) {
			return new ImageListItem(in);
		}

		@Override
		public ImageListItem[] newArray(int size) {
			return new ImageListItem[size];
		}
	};

	private ImageTypesItem billboard;
	private ImageTypesItem heroImage;
	private ImageTypesItem logos;
	private ImageTypesItem playImage;
	private ImageTypesItem poster;
	private ImageTypesItem showLogo;
	private ImageTypesItem thumbnailUri;

	public ImageListItem() {
	}

	/**
	 * Reads billboard, heroImage, poster, playImage, thumbnailUri, logos, then showLogo, matching
	 * writeToParcel. Adding or reordering a field means changing both methods together.
	 */
	protected ImageListItem(Parcel in) {
		// ImageTypesItem's class loader lets readParcelable find that class's CREATOR; a null
		// written on the other side reads back as null.
		billboard = in.readParcelable(ImageTypesItem.class.getClassLoader());
		heroImage = in.readParcelable(ImageTypesItem.class.getClassLoader());
		poster = in.readParcelable(ImageTypesItem.class.getClassLoader());
		playImage = in.readParcelable(ImageTypesItem.class.getClassLoader());
		thumbnailUri = in.readParcelable(ImageTypesItem.class.getClassLoader());
		logos = in.readParcelable(ImageTypesItem.class.getClassLoader());
		showLogo = in.readParcelable(ImageTypesItem.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Unlike most getters here, returns a resolved URL string rather than the ImageTypesItem. It
	 * is null when billboard is unset or has no non-empty size.
	 */
	public String getBillboard() {
		return getImageUrl(billboard);
	}

	public ImageTypesItem getHeroImage() {
		return heroImage;
	}

	public ImageTypesItem getLogos() {
		return logos;
	}

	public ImageTypesItem getPlayImage() {
		return playImage;
	}

	public ImageTypesItem getPoster() {
		return poster;
	}

	public String getShowLogo() {
		return getImageUrl(showLogo);
	}

	public ImageTypesItem getThumbnailUri() {
		return thumbnailUri;
	}

	public void setBillboard(ImageTypesItem billboard) {
		this.billboard = billboard;
	}

	public void setHeroImage(ImageTypesItem heroImage) {
		this.heroImage = heroImage;
	}

	public void setLogos(ImageTypesItem logos) {
		this.logos = logos;
	}

	public void setPlayImage(ImageTypesItem playImage) {
		this.playImage = playImage;
	}

	public void setPoster(ImageTypesItem poster) {
		this.poster = poster;
	}

	public void setShowLogo(ImageTypesItem showLogo) {
		this.showLogo = showLogo;
	}

	public void setThumbnailUri(ImageTypesItem thumbnailUri) {
		this.thumbnailUri = thumbnailUri;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(billboard, flags);
		dest.writeParcelable(heroImage, flags);
		dest.writeParcelable(poster, flags);
		dest.writeParcelable(playImage, flags);
		dest.writeParcelable(thumbnailUri, flags);
		dest.writeParcelable(logos, flags);
		dest.writeParcelable(showLogo, flags);
	}

	/**
	 * Picks the largest available size, trying xlarge, large, medium, then small, and skips any
	 * that TextUtils.isEmpty treats as empty (null or ""). For example, xlarge "" and large "a"
	 * gives "a". The thumb variant is never considered. Returns null for a null set or when all
	 * four are empty.
	 */
	public String getImageUrl(ImageTypesItem imageTypesItem) {
		if (imageTypesItem == null) {
			return null;
		}
		if (!TextUtils.isEmpty(imageTypesItem.getXlarge())) {
			return imageTypesItem.getXlarge();
		} else if (!TextUtils.isEmpty(imageTypesItem.getLarge())) {
			return imageTypesItem.getLarge();
		} else if (!TextUtils.isEmpty(imageTypesItem.getMedium())) {
			return imageTypesItem.getMedium();
		} else if (!TextUtils.isEmpty(imageTypesItem.getSmall())) {
			return imageTypesItem.getSmall();
		} else {
			return null;
		}
	}
}
