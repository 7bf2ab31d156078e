/*
 * Parcelable model of a registered device with an id, name, type, status and current-device flag.
 * The status setter is limited by the DeviceStatus string annotation, and compareTo sorts the
 * current device first. The shouldConfirm and busy flags are kept only in memory and are not
 * parcelled.
 */
package com.seltetor.now.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class UserDevice implements Comparable<UserDevice>, Parcelable{

	public static final String DEVICE_STATUS_SUSPENDED = "SUSPENDED";
	public static final String DEVICE_STATUS_RESERVED_1 = "RESERVED1";
	public static final String DEVICE_STATUS_RESERVED_2 = "RESERVED2";
	public static final String DEVICE_STATUS_NEW = "NEW";
	public static final String DEVICE_STATUS_DEACTIVATED = "DEACTIVATED";
	public static final String DEVICE_STATUS_UNREGISTERED = "UNREGISTERED";
	public static final String DEVICE_STATUS_ACTIVE = "ACTIVE";
	public static final String DEVICE_STATUS_UNKNOWN = "UNKNOWN";

	/**
	 * SOURCE retention means the allowed strings are checked by lint only; any string can still be
	 * stored at runtime.
	 */
	@Retention(RetentionPolicy.SOURCE)
	@StringDef({
			DEVICE_STATUS_SUSPENDED,
			DEVICE_STATUS_RESERVED_1,
			DEVICE_STATUS_RESERVED_2,
			DEVICE_STATUS_NEW,
			DEVICE_STATUS_DEACTIVATED,
			DEVICE_STATUS_UNREGISTERED,
			DEVICE_STATUS_ACTIVE,
			DEVICE_STATUS_UNKNOWN,
	})
	public @interface DeviceStatus{}

	/**
	 * Starts false, so devices built by any constructor count as non-current until setIsCurrent
	 * runs.
	 */
	private boolean isCurrent=false;
	private String name;
	private String deviceId;
	private String type;
	@DeviceStatus
	private String deviceStatus;
	/**
	 * Not written to the parcel; an unparcelled copy gets these initializers again, so
	 * shouldConfirm is true and busy false.
	 */
	boolean shouldConfirm = true;
	boolean busy;

	/**
	 * Leaves deviceStatus null and isCurrent false.
	 */
	public UserDevice(String deviceId, String name, String type) {
		this.deviceId = deviceId;
		this.name = name;
		this.type = type;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order must match the read order in UserDevice(Parcel): name, deviceId, type,
		// deviceStatus, then isCurrent as a byte.
		dest.writeString(this.name);
		dest.writeString(this.deviceId);
		dest.writeString(this.type);
		dest.writeString(this.deviceStatus);
		dest.writeByte(this.isCurrent ? (byte) 1 : (byte) 0);
	}

	@Override
	public int compareTo(@NonNull UserDevice other) {
		// Orders only on isCurrent, and all non-current devices compare equal; e.g. sorting [B,
		// current A, C] gives [A, B, C], because Collections.sort is stable.
		if (other.isCurrent != isCurrent) return isCurrent ? -1 : 1;

		return 0;
	}

	public static final String ANDROID = "Android";
	public static final String IOS = "iOS";

	public static final Creator<UserDevice> CREATOR = new Creator<UserDevice>() {
		@Override
		public UserDevice createFromParcel(Parcel source) {
			return new UserDevice(source);
		}

		@Override
		public UserDevice[] newArray(int size) {
			return new UserDevice[size];
		}
	};

	public UserDevice(String deviceId) {
		this.deviceId = deviceId;
	}

	public UserDevice() {
	}

	protected UserDevice(Parcel in) {
		this.name = in.readString();
		this.deviceId = in.readString();
		this.type = in.readString();
		this.deviceStatus = in.readString();
		// Any non-zero byte is read as current, matching the 1 written for true.
		this.isCurrent = in.readByte() != 0;
	}

	public boolean getBusy() {
		return busy;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getDeviceStatus() {
		return deviceStatus;
	}

	public String getName() {
		return name;
	}

	public boolean getShouldConfirm() {
		return shouldConfirm;
	}

	public String getType() {
		return type;
	}

	public boolean isCurrent() {
		return isCurrent;
	}

	public void setBusy(boolean busy) {
		this.busy = busy;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setDeviceStatus(@DeviceStatus String deviceStatus) {
		this.deviceStatus = deviceStatus;
	}

	public void setIsCurrent(boolean isCurrent) {
		this.isCurrent=isCurrent;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setShouldConfirm(boolean shouldConfirm) {
		this.shouldConfirm = shouldConfirm;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public int describeContents() {
		return 0;
	}

}
