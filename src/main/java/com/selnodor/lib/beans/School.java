package com.selnodor.lib.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One school site of the school list: its name, site address and state.
 */
public class School implements Parcelable {

	private String siteName;
	private String siteUrl;
	private String state;

	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	public School(Parcel in) {
		this.siteName = in.readString();
		this.siteUrl = in.readString();
		this.state = in.readString();
	}

	public static final Parcelable.Creator<School> CREATOR = new Parcelable.Creator<School>() {
		@Override
		public School createFromParcel(Parcel in) {
			return new School(in);
		}

		@Override
		public School[] newArray(int size) {
			return new School[size];
		}
	};

	/**
	 * Empty bean, filled through the setters.
	 */
	public School() {
		super();
	}

	/**
	 * @return the siteName
	 */
	public String getSiteName() {
		return siteName;
	}

	/**
	 * @param siteName the siteName to set
	 */
	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}

	/**
	 * @return the siteUrl
	 */
	public String getSiteUrl() {
		return siteUrl;
	}

	/**
	 * @param siteUrl the siteUrl to set
	 */
	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	/**
	 * @return the state
	 */
	public String getState() {
		return state;
	}

	/**
	 * @param state the state to set
	 */
	public void setState(String state) {
		this.state = state;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Same order as School(Parcel).
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.siteName);
		dest.writeString(this.siteUrl);
		dest.writeString(this.state);
	}

}
