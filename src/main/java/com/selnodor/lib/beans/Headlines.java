package com.selnodor.lib.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One news story of the headlines list. type is "headlines" for a story and "load"
 * for the paging placeholder row.
 */
public class Headlines implements Parcelable {

	private String id;
	private String title;
	private String category;
	private String picUrl;
	private String time;
	private String type;

	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	public Headlines(Parcel in) {
		this.id = in.readString();
		this.title = in.readString();
		this.category = in.readString();
		this.picUrl = in.readString();
		this.time = in.readString();
		this.type = in.readString();
	}

	public static final Parcelable.Creator<Headlines> CREATOR = new Parcelable.Creator<Headlines>() {
		@Override
		public Headlines createFromParcel(Parcel in) {
			return new Headlines(in);
		}

		@Override
		public Headlines[] newArray(int size) {
			return new Headlines[size];
		}
	};

	/**
	 * Empty bean, filled through the setters.
	 */
	public Headlines() {
		super();
	}

	/**
	 * A row of the given type only, e.g. "load" for the paging placeholder.
	 */
	public Headlines(String type) {
		this.type = type;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return the category
	 */
	public String getCategory() {
		return category;
	}

	/**
	 * @param category the category to set
	 */
	public void setCategory(String category) {
		this.category = category;
	}

	/**
	 * @return the picUrl
	 */
	public String getPicUrl() {
		return picUrl;
	}

	/**
	 * @param picUrl the picUrl to set
	 */
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	/**
	 * @return the time
	 */
	public String getTime() {
		return time;
	}

	/**
	 * @param time the time to set
	 */
	public void setTime(String time) {
		this.time = time;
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

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Same order as Headlines(Parcel).
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.id);
		dest.writeString(this.title);
		dest.writeString(this.category);
		dest.writeString(this.picUrl);
		dest.writeString(this.time);
		dest.writeString(this.type);
	}

}
