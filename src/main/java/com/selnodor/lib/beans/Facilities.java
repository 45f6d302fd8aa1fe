package com.selnodor.lib.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One facility: id, display order, description (HTML), name and its image addresses. images
 * stays null when the facility has none. Parcelable only (not Serializable), so that
 * putExtra(String, Facilities) is not ambiguous.
 */
public class Facilities implements Parcelable {

	private String facilityID;
	private String displayOrder;
	private String facilityDescription;
	private String facilityName;
	private ArrayList<String> images;

	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	public Facilities(Parcel in) {
		this.facilityID = in.readString();
		this.displayOrder = in.readString();
		this.facilityDescription = in.readString();
		this.facilityName = in.readString();
		this.images = in.createStringArrayList();
	}

	public static final Parcelable.Creator<Facilities> CREATOR = new Parcelable.Creator<Facilities>() {
		@Override
		public Facilities createFromParcel(Parcel in) {
			return new Facilities(in);
		}

		@Override
		public Facilities[] newArray(int size) {
			return new Facilities[size];
		}
	};

	/**
	 * Empty bean, filled through the setters.
	 */
	public Facilities() {
		super();
	}

	/**
	 * @return the facilityID
	 */
	public String getFacilityID() {
		return facilityID;
	}

	/**
	 * @param facilityID the facilityID to set
	 */
	public void setFacilityID(String facilityID) {
		this.facilityID = facilityID;
	}

	/**
	 * @return the displayOrder
	 */
	public String getDisplayOrder() {
		return displayOrder;
	}

	/**
	 * @param displayOrder the displayOrder to set
	 */
	public void setDisplayOrder(String displayOrder) {
		this.displayOrder = displayOrder;
	}

	/**
	 * @return the facilityDescription
	 */
	public String getFacilityDescription() {
		return facilityDescription;
	}

	/**
	 * @param facilityDescription the facilityDescription to set
	 */
	public void setFacilityDescription(String facilityDescription) {
		this.facilityDescription = facilityDescription;
	}

	/**
	 * @return the facilityName
	 */
	public String getFacilityName() {
		return facilityName;
	}

	/**
	 * @param facilityName the facilityName to set
	 */
	public void setFacilityName(String facilityName) {
		this.facilityName = facilityName;
	}

	/**
	 * @return the image addresses, or null when the facility has none
	 */
	public ArrayList<String> getImages() {
		return images;
	}

	/**
	 * @param images the image addresses to set
	 */
	public void setImages(ArrayList<String> images) {
		this.images = images;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Same order as Facilities(Parcel).
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.facilityID);
		dest.writeString(this.displayOrder);
		dest.writeString(this.facilityDescription);
		dest.writeString(this.facilityName);
		dest.writeStringList(this.images);
	}

}
