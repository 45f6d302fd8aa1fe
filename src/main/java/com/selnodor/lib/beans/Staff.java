package com.selnodor.lib.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One staff member of the staff directory, all values as text ("NA" when absent).
 */
public class Staff implements Parcelable {

	private String staffID;
	private String firstName;
	private String lastName;
	private String position;
	private String type;
	private String sport;
	private String email;
	private String phone;
	private String staffPhotoURL;
	private String hasBio;

	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	public Staff(Parcel in) {
		this.staffID = in.readString();
		this.firstName = in.readString();
		this.lastName = in.readString();
		this.position = in.readString();
		this.type = in.readString();
		this.sport = in.readString();
		this.email = in.readString();
		this.phone = in.readString();
		this.staffPhotoURL = in.readString();
		this.hasBio = in.readString();
	}

	public static final Parcelable.Creator<Staff> CREATOR = new Parcelable.Creator<Staff>() {
		@Override
		public Staff createFromParcel(Parcel in) {
			return new Staff(in);
		}

		@Override
		public Staff[] newArray(int size) {
			return new Staff[size];
		}
	};

	/**
	 * Empty bean, filled through the setters.
	 */
	public Staff() {
		super();
	}

	/**
	 * @return the staffID
	 */
	public String getStaffID() {
		return staffID;
	}

	/**
	 * @param staffID the staffID to set
	 */
	public void setStaffID(String staffID) {
		this.staffID = staffID;
	}

	/**
	 * @return the firstName
	 */
	public String getFirstName() {
		return firstName;
	}

	/**
	 * @param firstName the firstName to set
	 */
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	/**
	 * @return the lastName
	 */
	public String getLastName() {
		return lastName;
	}

	/**
	 * @param lastName the lastName to set
	 */
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	/**
	 * @return the position
	 */
	public String getPosition() {
		return position;
	}

	/**
	 * @param position the position to set
	 */
	public void setPosition(String position) {
		this.position = position;
	}

	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * @return the sport
	 */
	public String getSport() {
		return sport;
	}

	/**
	 * @param sport the sport to set
	 */
	public void setSport(String sport) {
		this.sport = sport;
	}

	/**
	 * @return the email
	 */
	public String getEmail() {
		return email;
	}

	/**
	 * @param email the email to set
	 */
	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * @return the phone
	 */
	public String getPhone() {
		return phone;
	}

	/**
	 * @param phone the phone to set
	 */
	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * @return the staffPhotoURL
	 */
	public String getStaffPhotoURL() {
		return staffPhotoURL;
	}

	/**
	 * @param staffPhotoURL the staffPhotoURL to set
	 */
	public void setStaffPhotoURL(String staffPhotoURL) {
		this.staffPhotoURL = staffPhotoURL;
	}

	/**
	 * @return the hasBio
	 */
	public String getHasBio() {
		return hasBio;
	}

	/**
	 * @param hasBio the hasBio to set
	 */
	public void setHasBio(String hasBio) {
		this.hasBio = hasBio;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Same order as Staff(Parcel).
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.staffID);
		dest.writeString(this.firstName);
		dest.writeString(this.lastName);
		dest.writeString(this.position);
		dest.writeString(this.type);
		dest.writeString(this.sport);
		dest.writeString(this.email);
		dest.writeString(this.phone);
		dest.writeString(this.staffPhotoURL);
		dest.writeString(this.hasBio);
	}

}
