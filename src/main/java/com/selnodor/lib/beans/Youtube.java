package com.selnodor.lib.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One video of a playlist: title, description, thumbnail address and video id.
 */
public class Youtube implements Parcelable {

	private String title;
	private String description;
	private String thumbnailUrl;
	private String videoId;

	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	public Youtube(Parcel in) {
		this.title = in.readString();
		this.description = in.readString();
		this.thumbnailUrl = in.readString();
		this.videoId = in.readString();
	}

	public static final Parcelable.Creator<Youtube> CREATOR = new Parcelable.Creator<Youtube>() {
		@Override
		public Youtube createFromParcel(Parcel in) {
			return new Youtube(in);
		}

		@Override
		public Youtube[] newArray(int size) {
			return new Youtube[size];
		}
	};

	/**
	 * Empty bean, filled through the setters.
	 */
	public Youtube() {
		super();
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
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return the thumbnailUrl
	 */
	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	/**
	 * @param thumbnailUrl the thumbnailUrl to set
	 */
	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	/**
	 * @return the videoId
	 */
	public String getVideoId() {
		return videoId;
	}

	/**
	 * @param videoId the videoId to set
	 */
	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Same order as Youtube(Parcel).
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.title);
		dest.writeString(this.description);
		dest.writeString(this.thumbnailUrl);
		dest.writeString(this.videoId);
	}

}
