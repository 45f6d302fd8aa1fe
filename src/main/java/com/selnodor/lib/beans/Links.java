package com.selnodor.lib.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of the additional links list: its title, address and handler keyword.
 */
public class Links implements Parcelable {

	private String linkName;
	private String linkUrl;
	private String linkHandler;

	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	public Links(Parcel in) {
		this.linkName = in.readString();
		this.linkUrl = in.readString();
		this.linkHandler = in.readString();
	}

	public static final Parcelable.Creator<Links> CREATOR = new Parcelable.Creator<Links>() {
		@Override
		public Links createFromParcel(Parcel in) {
			return new Links(in);
		}

		@Override
		public Links[] newArray(int size) {
			return new Links[size];
		}
	};

	/**
	 * Empty bean, filled through the setters.
	 */
	public Links() {
		super();
	}

	/**
	 * @return the linkName
	 */
	public String getLinkName() {
		return linkName;
	}

	/**
	 * @param linkName the linkName to set
	 */
	public void setLinkName(String linkName) {
		this.linkName = linkName;
	}

	/**
	 * @return the linkUrl
	 */
	public String getLinkUrl() {
		return linkUrl;
	}

	/**
	 * @param linkUrl the linkUrl to set
	 */
	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	/**
	 * @return the linkHandler
	 */
	public String getLinkHandler() {
		return linkHandler;
	}

	/**
	 * @param linkHandler the linkHandler to set
	 */
	public void setLinkHandler(String linkHandler) {
		this.linkHandler = linkHandler;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Same order as Links(Parcel).
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.linkName);
		dest.writeString(this.linkUrl);
		dest.writeString(this.linkHandler);
	}

}
