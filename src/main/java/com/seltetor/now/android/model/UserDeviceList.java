/*
 * Parcelable holder for a user's device list and registration limits: the count of registrations
 * and deregistrations left and the next deregistration date. Fields are written to the parcel in a
 * fixed order and read back in that order by the protected constructor, which CREATOR calls.
 */
package com.seltetor.now.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.threeten.bp.LocalDateTime;

public class UserDeviceList implements Parcelable {

	/**
	 * Starts as an empty list so addDevice works on a new instance; getUserDevices returns this
	 * same list, and setUserDevices replaces it with the caller's list.
	 */
	private List<UserDevice> userDevices = new ArrayList<>();
	private int registrationsLeft;
	private int deregistrationsLeft;
	private LocalDateTime nextDeregistrationDate;

	public UserDeviceList() {

	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Each UserDevice is written through its own Parcelable code; this order must match the
		// constructor below.
		dest.writeList(this.userDevices);
		dest.writeInt(this.registrationsLeft);
		dest.writeInt(this.deregistrationsLeft);
		// LocalDateTime must be Serializable. A null date is written and read back as null.
		dest.writeSerializable(this.nextDeregistrationDate);
	}

	protected UserDeviceList(Parcel in) {
		this.userDevices = new ArrayList<UserDevice>();
		// UserDevice's class loader lets readList find UserDevice.CREATOR when rebuilding the
		// elements.
		in.readList(this.userDevices, UserDevice.class.getClassLoader());
		this.registrationsLeft = in.readInt();
		this.deregistrationsLeft = in.readInt();
		this.nextDeregistrationDate = (LocalDateTime) in.readSerializable();
	}

	public static final Parcelable.Creator<UserDeviceList> CREATOR = new Parcelable.Creator<UserDeviceList>() {
		@Override
		public UserDeviceList createFromParcel(Parcel source) {
			return new UserDeviceList(source);
		}

		@Override
		public UserDeviceList[] newArray(int size) {
			return new UserDeviceList[size];
		}
	};

	public void addDevice(UserDevice userDevice) {
		userDevices.add(userDevice);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public int getDeregistrationsLeft() {
		return deregistrationsLeft;
	}

	public LocalDateTime getNextDeregistrationDate() {
		return nextDeregistrationDate;
	}

	public int getRegistrationsLeft() {
		return registrationsLeft;
	}

	public List<UserDevice> getUserDevices() {
		return userDevices;
	}

	public void setDeregistrationsLeft(int deregistrationsLeft) {
		this.deregistrationsLeft = deregistrationsLeft;
	}

	public void setNextDeregistrationDate(LocalDateTime nextDeregistrationDate) {
		this.nextDeregistrationDate = nextDeregistrationDate;
	}

	public void setRegistrationsLeft(int registrationsLeft) {
		this.registrationsLeft = registrationsLeft;
	}

	public void setUserDevices(List<UserDevice> userDevices) {
		this.userDevices = userDevices;
	}
}
