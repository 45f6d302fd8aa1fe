package com.selnodor.lib.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One photo of a gallery. Also Serializable: the adapters send an ArrayList of these
 * with putExtra(String, Serializable).
 */
public class Thumbnail implements Parcelable, Serializable {

	private static final long serialVersionUID = 1L;

	private String galleryID;
	private String name;
	private String caption;
	private String image;
	private String thumbnail;
	private String galleryDate;

	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	public Thumbnail(Parcel in) {
		this.galleryID = in.readString();
		this.name = in.readString();
		this.caption = in.readString();
		this.image = in.readString();
		this.thumbnail = in.readString();
		this.galleryDate = in.readString();
	}

	public static final Parcelable.Creator<Thumbnail> CREATOR = new Parcelable.Creator<Thumbnail>() {
		@Override
		public Thumbnail createFromParcel(Parcel in) {
			return new Thumbnail(in);
		}

		@Override
		public Thumbnail[] newArray(int size) {
			return new Thumbnail[size];
		}
	};

	/**
	 * Empty bean, filled through the setters.
	 */
	public Thumbnail() {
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
	 * @return the caption
	 */
	public String getCaption() {
		return caption;
	}

	/**
	 * @param caption the caption to set
	 */
	public void setCaption(String caption) {
		this.caption = caption;
	}

	/**
	 * @return the image
	 */
	public String getImage() {
		return image;
	}

	/**
	 * @param image the image to set
	 */
	public void setImage(String image) {
		this.image = image;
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

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Same order as Thumbnail(Parcel).
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.galleryID);
		dest.writeString(this.name);
		dest.writeString(this.caption);
		dest.writeString(this.image);
		dest.writeString(this.thumbnail);
		dest.writeString(this.galleryDate);
	}

}
