package com.selnodor.lib.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One player of a team roster, all values as text ("NA" when absent). The JSON keys
 * "class", "photo" and "throws" are kept as className, photoUrl and throwsName.
 */
public class Roster implements Parcelable {

	private String rosterID;
	private String schoolID;
	private String sportID;
	private String seasonID;
	private String seasonName;
	private String number;
	private String number_int;
	private String fname;
	private String lname;
	private String className;
	private String pos;
	private String height;
	private String weight;
	private String hometown;
	private String redshirt;
	private String photoUrl;
	private String prevSchool;
	private String bats;
	private String throwsName;
	private String eventSport;
	private String sportCode;
	private String major;
	private String bio;

	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	public Roster(Parcel in) {
		this.rosterID = in.readString();
		this.schoolID = in.readString();
		this.sportID = in.readString();
		this.seasonID = in.readString();
		this.seasonName = in.readString();
		this.number = in.readString();
		this.number_int = in.readString();
		this.fname = in.readString();
		this.lname = in.readString();
		this.className = in.readString();
		this.pos = in.readString();
		this.height = in.readString();
		this.weight = in.readString();
		this.hometown = in.readString();
		this.redshirt = in.readString();
		this.photoUrl = in.readString();
		this.prevSchool = in.readString();
		this.bats = in.readString();
		this.throwsName = in.readString();
		this.eventSport = in.readString();
		this.sportCode = in.readString();
		this.major = in.readString();
		this.bio = in.readString();
	}

	public static final Parcelable.Creator<Roster> CREATOR = new Parcelable.Creator<Roster>() {
		@Override
		public Roster createFromParcel(Parcel in) {
			return new Roster(in);
		}

		@Override
		public Roster[] newArray(int size) {
			return new Roster[size];
		}
	};

	/**
	 * Empty bean, filled through the setters.
	 */
	public Roster() {
		super();
	}

	/**
	 * @return the rosterID
	 */
	public String getRosterID() {
		return rosterID;
	}

	/**
	 * @param rosterID the rosterID to set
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
	 * @param schoolID the schoolID to set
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
	 * @param sportID the sportID to set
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
	 * @param seasonID the seasonID to set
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
	 * @param seasonName the seasonName to set
	 */
	public void setSeasonName(String seasonName) {
		this.seasonName = seasonName;
	}

	/**
	 * @return the number
	 */
	public String getNumber() {
		return number;
	}

	/**
	 * @param number the number to set
	 */
	public void setNumber(String number) {
		this.number = number;
	}

	/**
	 * @return the number_int
	 */
	public String getNumber_int() {
		return number_int;
	}

	/**
	 * @param number_int the number_int to set
	 */
	public void setNumber_int(String number_int) {
		this.number_int = number_int;
	}

	/**
	 * @return the fname
	 */
	public String getFname() {
		return fname;
	}

	/**
	 * @param fname the fname to set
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
	 * @param lname the lname to set
	 */
	public void setLname(String lname) {
		this.lname = lname;
	}

	/**
	 * @return the className
	 */
	public String getClassName() {
		return className;
	}

	/**
	 * @param className the className to set
	 */
	public void setClassName(String className) {
		this.className = className;
	}

	/**
	 * @return the pos
	 */
	public String getPos() {
		return pos;
	}

	/**
	 * @param pos the pos to set
	 */
	public void setPos(String pos) {
		this.pos = pos;
	}

	/**
	 * @return the height
	 */
	public String getHeight() {
		return height;
	}

	/**
	 * @param height the height to set
	 */
	public void setHeight(String height) {
		this.height = height;
	}

	/**
	 * @return the weight
	 */
	public String getWeight() {
		return weight;
	}

	/**
	 * @param weight the weight to set
	 */
	public void setWeight(String weight) {
		this.weight = weight;
	}

	/**
	 * @return the hometown
	 */
	public String getHometown() {
		return hometown;
	}

	/**
	 * @param hometown the hometown to set
	 */
	public void setHometown(String hometown) {
		this.hometown = hometown;
	}

	/**
	 * @return the redshirt
	 */
	public String getRedshirt() {
		return redshirt;
	}

	/**
	 * @param redshirt the redshirt to set
	 */
	public void setRedshirt(String redshirt) {
		this.redshirt = redshirt;
	}

	/**
	 * @return the photoUrl
	 */
	public String getPhotoUrl() {
		return photoUrl;
	}

	/**
	 * @param photoUrl the photoUrl to set
	 */
	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	/**
	 * @return the prevSchool
	 */
	public String getPrevSchool() {
		return prevSchool;
	}

	/**
	 * @param prevSchool the prevSchool to set
	 */
	public void setPrevSchool(String prevSchool) {
		this.prevSchool = prevSchool;
	}

	/**
	 * @return the bats
	 */
	public String getBats() {
		return bats;
	}

	/**
	 * @param bats the bats to set
	 */
	public void setBats(String bats) {
		this.bats = bats;
	}

	/**
	 * @return the throwsName
	 */
	public String getThrowsName() {
		return throwsName;
	}

	/**
	 * @param throwsName the throwsName to set
	 */
	public void setThrowsName(String throwsName) {
		this.throwsName = throwsName;
	}

	/**
	 * @return the eventSport
	 */
	public String getEventSport() {
		return eventSport;
	}

	/**
	 * @param eventSport the eventSport to set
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
	 * @param sportCode the sportCode to set
	 */
	public void setSportCode(String sportCode) {
		this.sportCode = sportCode;
	}

	/**
	 * @return the major
	 */
	public String getMajor() {
		return major;
	}

	/**
	 * @param major the major to set
	 */
	public void setMajor(String major) {
		this.major = major;
	}

	/**
	 * @return the bio
	 */
	public String getBio() {
		return bio;
	}

	/**
	 * @param bio the bio to set
	 */
	public void setBio(String bio) {
		this.bio = bio;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Same order as Roster(Parcel).
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.rosterID);
		dest.writeString(this.schoolID);
		dest.writeString(this.sportID);
		dest.writeString(this.seasonID);
		dest.writeString(this.seasonName);
		dest.writeString(this.number);
		dest.writeString(this.number_int);
		dest.writeString(this.fname);
		dest.writeString(this.lname);
		dest.writeString(this.className);
		dest.writeString(this.pos);
		dest.writeString(this.height);
		dest.writeString(this.weight);
		dest.writeString(this.hometown);
		dest.writeString(this.redshirt);
		dest.writeString(this.photoUrl);
		dest.writeString(this.prevSchool);
		dest.writeString(this.bats);
		dest.writeString(this.throwsName);
		dest.writeString(this.eventSport);
		dest.writeString(this.sportCode);
		dest.writeString(this.major);
		dest.writeString(this.bio);
	}

}
