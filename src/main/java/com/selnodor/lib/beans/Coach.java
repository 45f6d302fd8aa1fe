package com.selnodor.lib.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Plain Parcelable holder for one coach's fields, all kept as strings. Every field goes through
 * the parcel, so the read order in the Parcel constructor must match the write order in
 * writeToParcel exactly.
 */
public class Coach implements Parcelable {

	private String rosterID;
	private String schoolID;
	private String sportID;
	private String seasonID;
	private String seasonName;
	private String fname;
	private String lname;
	private String coachType;
	private String photo;
	private String yearsCoached;
	private String almaMater;
	private String eventSport;
	private String sportCode;
	private String bio;

	/**
	 * Reads the fields in the same order writeToParcel writes them. Adding, removing or reordering
	 * a field on only one side shifts every later value into the wrong field without any error,
	 * for example bio would receive sportCode's text.
	 */
	public Coach(Parcel in) {
		this.rosterID = in.readString();
		this.schoolID = in.readString();
		this.sportID = in.readString();
		this.seasonID = in.readString();
		this.seasonName = in.readString();
		this.fname = in.readString();
		this.lname = in.readString();
		this.coachType = in.readString();
		this.photo = in.readString();
		this.yearsCoached = in.readString();
		this.almaMater = in.readString();
		this.eventSport = in.readString();
		this.sportCode = in.readString();
		this.bio = in.readString();
	}

	/**
	 * Required by Parcelable. The field must stay public static final and be named CREATOR, or
	 * unparcelling a Coach fails at runtime.
	 */
	public static final Parcelable.Creator<Coach> CREATOR = new Parcelable.Creator<Coach>() {
		@Override
		public Coach createFromParcel(Parcel in) {
			return new Coach(in);
		}

		@Override
		public Coach[] newArray(int size) {
			// Returns an array of nulls of the requested size. Entries are filled in later by the
			// caller.
			return new Coach[size];
		}
	};

	/**
	 * No-argument constructor for building a Coach through the setters. Every field starts as
	 * null, and null survives a parcel round trip as null.
	 */
	public Coach() {
		super();
	}

	/**
	 * @return the rosterID
	 */
	public String getRosterID() {
		return rosterID;
	}

	/**
	 * @param rosterID
	 *            the rosterID to set
	 */
	public void setRosterID(String rosterID) {
		this.rosterID = rosterID;
	}

	/**
	 * @return the schoolID
	 */
	public String getSchoolID() {
		return schoolID;
	}

	/**
	 * @param schoolID
	 *            the schoolID to set
	 */
	public void setSchoolID(String schoolID) {
		this.schoolID = schoolID;
	}

	/**
	 * @return the sportID
	 */
	public String getSportID() {
		return sportID;
	}

	/**
	 * @param sportID
	 *            the sportID to set
	 */
	public void setSportID(String sportID) {
		this.sportID = sportID;
	}

	/**
	 * @return the seasonID
	 */
	public String getSeasonID() {
		return seasonID;
	}

	/**
	 * @param seasonID
	 *            the seasonID to set
	 */
	public void setSeasonID(String seasonID) {
		this.seasonID = seasonID;
	}

	/**
	 * @return the seasonName
	 */
	public String getSeasonName() {
		return seasonName;
	}

	/**
	 * @param seasonName
	 *            the seasonName to set
	 */
	public void setSeasonName(String seasonName) {
		this.seasonName = seasonName;
	}

	/**
	 * @return the fname
	 */
	public String getFname() {
		return fname;
	}

	/**
	 * @param fname
	 *            the fname to set
	 */
	public void setFname(String fname) {
		this.fname = fname;
	}

	/**
	 * @return the lname
	 */
	public String getLname() {
		return lname;
	}

	/**
	 * @param lname
	 *            the lname to set
	 */
	public void setLname(String lname) {
		this.lname = lname;
	}

	/**
	 * @return the coachType
	 */
	public String getCoachType() {
		return coachType;
	}

	/**
	 * @param coachType
	 *            the coachType to set
	 */
	public void setCoachType(String coachType) {
		this.coachType = coachType;
	}

	/**
	 * @return the photo
	 */
	public String getPhoto() {
		return photo;
	}

	/**
	 * @param photo
	 *            the photo to set
	 */
	public void setPhoto(String photo) {
		this.photo = photo;
	}

	/**
	 * @return the yearsCoached
	 */
	public String getYearsCoached() {
		return yearsCoached;
	}

	/**
	 * @param yearsCoached
	 *            the yearsCoached to set
	 */
	public void setYearsCoached(String yearsCoached) {
		this.yearsCoached = yearsCoached;
	}

	/**
	 * @return the almaMater
	 */
	public String getAlmaMater() {
		return almaMater;
	}

	/**
	 * @param almaMater
	 *            the almaMater to set
	 */
	public void setAlmaMater(String almaMater) {
		this.almaMater = almaMater;
	}

	/**
	 * @return the eventSport
	 */
	public String getEventSport() {
		return eventSport;
	}

	/**
	 * @param eventSport
	 *            the eventSport to set
	 */
	public void setEventSport(String eventSport) {
		this.eventSport = eventSport;
	}

	/**
	 * @return the sportCode
	 */
	public String getSportCode() {
		return sportCode;
	}

	/**
	 * @param sportCode
	 *            the sportCode to set
	 */
	public void setSportCode(String sportCode) {
		this.sportCode = sportCode;
	}

	/**
	 * @return the bio
	 */
	public String getBio() {
		return bio;
	}

	/**
	 * @param bio
	 *            the bio to set
	 */
	public void setBio(String bio) {
		this.bio = bio;
	}

	/**
	 * Zero means no file descriptors are carried, which holds because every field is a String.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Write order is the wire format read back by Coach(Parcel). Keep the two lists aligned, and
	 * append new fields at the same position in both.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.rosterID);
		dest.writeString(this.schoolID);
		dest.writeString(this.sportID);
		dest.writeString(this.seasonID);
		dest.writeString(this.seasonName);
		dest.writeString(this.fname);
		dest.writeString(this.lname);
		dest.writeString(this.coachType);
		dest.writeString(this.photo);
		dest.writeString(this.yearsCoached);
		dest.writeString(this.almaMater);
		dest.writeString(this.eventSport);
		dest.writeString(this.sportCode);
		dest.writeString(this.bio);
	}

}
