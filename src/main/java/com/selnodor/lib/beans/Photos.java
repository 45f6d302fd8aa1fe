package com.selnodor.lib.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One photo gallery of the photos list, all values as text ("NA" when absent).
 */
public class Photos implements Parcelable {

	private String galleryID;
	private String name;
	private String sportID;
	private String seasonID;
	private String sportName;
	private String seasonName;
	private String galleryDate;
	private String photoCount;
	private String thumbnail;

	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	public Photos(Parcel in) {
		this.galleryID = in.readString();
		this.name = in.readString();
		this.sportID = in.readString();
		this.seasonID = in.readString();
		this.sportName = in.readString();
		this.seasonName = in.readString();
		this.galleryDate = in.readString();
		this.photoCount = in.readString();
		this.thumbnail = in.readString();
	}

	public static final Parcelable.Creator<Photos> CREATOR = new Parcelable.Creator<Photos>() {
		@Override
		public Photos createFromParcel(Parcel in) {
			return new Photos(in);
		}

		@Override
		public Photos[] newArray(int size) {
			return new Photos[size];
		}
	};

	/**
	 * Empty bean, filled through the setters.
	 */
	public Photos() {
		super();
	}

	/**
	 * @return the galleryID
	 */
	public String getGalleryID() {
		return galleryID;
	}

	/**
	 * @param galleryID the galleryID to set
	 */
	public void setGalleryID(String galleryID) {
		this.galleryID = galleryID;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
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
	 * @return the sportName
	 */
	public String getSportName() {
		return sportName;
	}

	/**
	 * @param sportName the sportName to set
	 */
	public void setSportName(String sportName) {
		this.sportName = sportName;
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
	 * @return the galleryDate
	 */
	public String getGalleryDate() {
		return galleryDate;
	}

	/**
	 * @param galleryDate the galleryDate to set
	 */
	public void setGalleryDate(String galleryDate) {
		this.galleryDate = galleryDate;
	}

	/**
	 * @return the photoCount
	 */
	public String getPhotoCount() {
		return photoCount;
	}

	/**
	 * @param photoCount the photoCount to set
	 */
	public void setPhotoCount(String photoCount) {
		this.photoCount = photoCount;
	}

	/**
	 * @return the thumbnail
	 */
	public String getThumbnail() {
		return thumbnail;
	}

	/**
	 * @param thumbnail the thumbnail to set
	 */
	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Same order as Photos(Parcel).
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.galleryID);
		dest.writeString(this.name);
		dest.writeString(this.sportID);
		dest.writeString(this.seasonID);
		dest.writeString(this.sportName);
		dest.writeString(this.seasonName);
		dest.writeString(this.galleryDate);
		dest.writeString(this.photoCount);
		dest.writeString(this.thumbnail);
	}

}
