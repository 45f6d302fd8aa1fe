package com.selnodor.lib.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One schedule response: the event-type key counts (conference, scrimmage, exhibition), the
 * team's record and its list of events. The event list is empty, never null, until set.
 */
public class Schedule implements Parcelable {

	private String conference;
	private String scrimmage;
	private String exhibition;
	private String record;
	private ArrayList<MediaSchedule> scheduleArrayList = new ArrayList<MediaSchedule>();

	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	public Schedule(Parcel in) {
		this.conference = in.readString();
		this.scrimmage = in.readString();
		this.exhibition = in.readString();
		this.record = in.readString();
		ArrayList<MediaSchedule> events = in.createTypedArrayList(MediaSchedule.CREATOR);
		this.scheduleArrayList = events != null ? events : new ArrayList<MediaSchedule>();
	}

	public static final Parcelable.Creator<Schedule> CREATOR = new Parcelable.Creator<Schedule>() {
		@Override
		public Schedule createFromParcel(Parcel in) {
			return new Schedule(in);
		}

		@Override
		public Schedule[] newArray(int size) {
			return new Schedule[size];
		}
	};

	/**
	 * Empty bean, filled through the setters.
	 */
	public Schedule() {
		super();
	}

	/**
	 * @return the conference
	 */
	public String getConference() {
		return conference;
	}

	/**
	 * @param conference the conference to set
	 */
	public void setConference(String conference) {
		this.conference = conference;
	}

	/**
	 * @return the scrimmage
	 */
	public String getScrimmage() {
		return scrimmage;
	}

	/**
	 * @param scrimmage the scrimmage to set
	 */
	public void setScrimmage(String scrimmage) {
		this.scrimmage = scrimmage;
	}

	/**
	 * @return the exhibition
	 */
	public String getExhibition() {
		return exhibition;
	}

	/**
	 * @param exhibition the exhibition to set
	 */
	public void setExhibition(String exhibition) {
		this.exhibition = exhibition;
	}

	/**
	 * @return the record
	 */
	public String getRecord() {
		return record;
	}

	/**
	 * @param record the record to set
	 */
	public void setRecord(String record) {
		this.record = record;
	}

	/**
	 * @return the events; an empty list when none were set
	 */
	public ArrayList<MediaSchedule> getScheduleArrayList() {
		return scheduleArrayList;
	}

	/**
	 * @param scheduleArrayList the events to set; null is kept as an empty list
	 */
	public void setScheduleArrayList(ArrayList<MediaSchedule> scheduleArrayList) {
		this.scheduleArrayList = scheduleArrayList != null ? scheduleArrayList : new ArrayList<MediaSchedule>();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Same order as Schedule(Parcel).
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.conference);
		dest.writeString(this.scrimmage);
		dest.writeString(this.exhibition);
		dest.writeString(this.record);
		dest.writeTypedList(this.scheduleArrayList);
	}

}
