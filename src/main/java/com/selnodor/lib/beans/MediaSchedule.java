package com.selnodor.lib.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable holder for one schedule entry, with every value kept as a string. The constructor and
 * writeToParcel share a fixed field order of 27 strings, and that order is the only thing tying
 * each value to its field.
 */
public class MediaSchedule implements Parcelable {
	private String scheduleID;
	private String sportName;
	private String seasonName;
	private String date;
	private String time;
	private String timeZone;
	private String timeFlag;
	private String icalDate;
	private String played;
	private String xc;
	private String duel;
	private String vb;
	private String CSE;
	private String opponent;
	private String note;
	private String HAN;
	private String opponentLogo;
	private String teamVideoURL;
	private String teamAudioURL;
	private String teamStatsURL;
	private String teamMediaURL;
	private String location;
	private String galleryID;
	private String recapID;
	private String statsURL;
	private String result;
	private String WLT;

	/**
	 * Reads in exactly the order writeToParcel writes. All fields are Strings, so a mismatch
	 * raises no type error; values just land in neighbouring fields, for example WLT would hold
	 * result's text if one side gained an extra entry.
	 */
	public MediaSchedule(Parcel in) {
		scheduleID = in.readString();
		sportName = in.readString();
		seasonName = in.readString();
		date = in.readString();
		time = in.readString();
		timeZone = in.readString();
		timeFlag = in.readString();
		icalDate = in.readString();
		played = in.readString();
		xc = in.readString();
		duel = in.readString();
		vb = in.readString();
		CSE = in.readString();
		opponent = in.readString();
		note = in.readString();
		HAN = in.readString();
		opponentLogo = in.readString();
		teamVideoURL = in.readString();
		teamAudioURL = in.readString();
		teamStatsURL = in.readString();
		teamMediaURL = in.readString();
		location = in.readString();
		galleryID = in.readString();
		recapID = in.readString();
		statsURL = in.readString();
		result = in.readString();
		WLT = in.readString();
	}

	/**
	 * Empty constructor for filling the object through setters. Any field never set stays null and
	 * parcels as null.
	 */
	public MediaSchedule() {
		super();
	}

	/**
	 * Must stay public static final and be named CREATOR for the platform to rebuild MediaSchedule
	 * objects from a parcel.
	 */
	public static final Parcelable.Creator<MediaSchedule> CREATOR = new Parcelable.Creator<MediaSchedule>() {
		@Override
		public MediaSchedule createFromParcel(Parcel in) {
			return new MediaSchedule(in);
		}

		@Override
		public MediaSchedule[] newArray(int size) {
			// Returns an array of nulls. The caller fills the elements.
			return new MediaSchedule[size];
		}
	};

	/**
	 * @return the scheduleID
	 */
	public String getScheduleID() {
		return scheduleID;
	}

	/**
	 * @param scheduleID
	 *            the scheduleID to set
	 */
	public void setScheduleID(String scheduleID) {
		this.scheduleID = scheduleID;
	}

	/**
	 * @return the sportName
	 */
	public String getSportName() {
		return sportName;
	}

	/**
	 * @param sportName
	 *            the sportName to set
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
	 * @param seasonName
	 *            the seasonName to set
	 */
	public void setSeasonName(String seasonName) {
		this.seasonName = seasonName;
	}

	/**
	 * @return the date
	 */
	public String getDate() {
		return date;
	}

	/**
	 * @param date
	 *            the date to set
	 */
	public void setDate(String date) {
		this.date = date;
	}

	/**
	 * @return the time
	 */
	public String getTime() {
		return time;
	}

	/**
	 * @param time
	 *            the time to set
	 */
	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * @return the timeZone
	 */
	public String getTimeZone() {
		return timeZone;
	}

	/**
	 * @param timeZone
	 *            the timeZone to set
	 */
	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}

	/**
	 * @return the timeFlag
	 */
	public String getTimeFlag() {
		return timeFlag;
	}

	/**
	 * @param timeFlag
	 *            the timeFlag to set
	 */
	public void setTimeFlag(String timeFlag) {
		this.timeFlag = timeFlag;
	}

	/**
	 * @return the icalDate
	 */
	public String getIcalDate() {
		return icalDate;
	}

	/**
	 * @param icalDate
	 *            the icalDate to set
	 */
	public void setIcalDate(String icalDate) {
		this.icalDate = icalDate;
	}

	/**
	 * @return the played
	 */
	public String getPlayed() {
		return played;
	}

	/**
	 * @param played
	 *            the played to set
	 */
	public void setPlayed(String played) {
		this.played = played;
	}

	/**
	 * @return the xc
	 */
	public String getXc() {
		return xc;
	}

	/**
	 * @param xc
	 *            the xc to set
	 */
	public void setXc(String xc) {
		this.xc = xc;
	}

	/**
	 * @return the duel
	 */
	public String getDuel() {
		return duel;
	}

	/**
	 * @param duel
	 *            the duel to set
	 */
	public void setDuel(String duel) {
		this.duel = duel;
	}

	/**
	 * @return the vb
	 */
	public String getVb() {
		return vb;
	}

	/**
	 * @param vb
	 *            the vb to set
	 */
	public void setVb(String vb) {
		this.vb = vb;
	}

	/**
	 * @return the cSE
	 */
	public String getCSE() {
		return CSE;
	}

	/**
	 * @param cSE
	 *            the cSE to set
	 */
	public void setCSE(String cSE) {
		// The field is upper case, so a bare assignment is used here. The parameter's different
		// spelling keeps it from shadowing the field.
		CSE = cSE;
	}

	/**
	 * @return the opponent
	 */
	public String getOpponent() {
		return opponent;
	}

	/**
	 * @param opponent
	 *            the opponent to set
	 */
	public void setOpponent(String opponent) {
		this.opponent = opponent;
	}

	/**
	 * @return the note
	 */
	public String getNote() {
		return note;
	}

	/**
	 * @param note
	 *            the note to set
	 */
	public void setNote(String note) {
		this.note = note;
	}

	/**
	 * @return the hAN
	 */
	public String getHAN() {
		return HAN;
	}

	/**
	 * @param hAN
	 *            the hAN to set
	 */
	public void setHAN(String hAN) {
		// Same pattern as setCSE: the lower-case-led parameter name avoids shadowing the
		// upper-case field.
		HAN = hAN;
	}

	/**
	 * @return the opponentLogo
	 */
	public String getOpponentLogo() {
		return opponentLogo;
	}

	/**
	 * @param opponentLogo
	 *            the opponentLogo to set
	 */
	public void setOpponentLogo(String opponentLogo) {
		this.opponentLogo = opponentLogo;
	}

	/**
	 * @return the teamVideoURL
	 */
	public String getTeamVideoURL() {
		return teamVideoURL;
	}

	/**
	 * @param teamVideoURL
	 *            the teamVideoURL to set
	 */
	public void setTeamVideoURL(String teamVideoURL) {
		this.teamVideoURL = teamVideoURL;
	}

	/**
	 * @return the teamAudioURL
	 */
	public String getTeamAudioURL() {
		return teamAudioURL;
	}

	/**
	 * @param teamAudioURL
	 *            the teamAudioURL to set
	 */
	public void setTeamAudioURL(String teamAudioURL) {
		this.teamAudioURL = teamAudioURL;
	}

	/**
	 * @return the teamStatsURL
	 */
	public String getTeamStatsURL() {
		return teamStatsURL;
	}

	/**
	 * @param teamStatsURL
	 *            the teamStatsURL to set
	 */
	public void setTeamStatsURL(String teamStatsURL) {
		this.teamStatsURL = teamStatsURL;
	}

	/**
	 * @return the teamMediaURL
	 */
	public String getTeamMediaURL() {
		return teamMediaURL;
	}

	/**
	 * @param teamMediaURL
	 *            the teamMediaURL to set
	 */
	public void setTeamMediaURL(String teamMediaURL) {
		this.teamMediaURL = teamMediaURL;
	}

	/**
	 * @return the location
	 */
	public String getLocation() {
		return location;
	}

	/**
	 * @param location
	 *            the location to set
	 */
	public void setLocation(String location) {
		this.location = location;
	}

	/**
	 * @return the galleryID
	 */
	public String getGalleryID() {
		return galleryID;
	}

	/**
	 * @param galleryID
	 *            the galleryID to set
	 */
	public void setGalleryID(String galleryID) {
		this.galleryID = galleryID;
	}

	/**
	 * @return the recapID
	 */
	public String getRecapID() {
		return recapID;
	}

	/**
	 * @param recapID
	 *            the recapID to set
	 */
	public void setRecapID(String recapID) {
		this.recapID = recapID;
	}

	/**
	 * @return the statsURL
	 */
	public String getStatsURL() {
		return statsURL;
	}

	/**
	 * @param statsURL
	 *            the statsURL to set
	 */
	public void setStatsURL(String statsURL) {
		this.statsURL = statsURL;
	}

	/**
	 * @return the result
	 */
	public String getResult() {
		return result;
	}

	/**
	 * @param result
	 *            the result to set
	 */
	public void setResult(String result) {
		this.result = result;
	}

	/**
	 * @return the wLT
	 */
	public String getWLT() {
		return WLT;
	}

	/**
	 * @param wLT
	 *            the wLT to set
	 */
	public void setWLT(String wLT) {
		// Same pattern as setCSE: the parameter name differs from the WLT field, so no this
		// qualifier is needed.
		WLT = wLT;
	}

	/**
	 * No file descriptors are written, only strings, so no content flags are set.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * This sequence is the parcel layout and must mirror MediaSchedule(Parcel) field for field.
	 * Any new field has to go at the same index on both sides. The flags argument is not used,
	 * because strings need no special handling.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.scheduleID);
		dest.writeString(this.sportName);
		dest.writeString(this.seasonName);
		dest.writeString(this.date);
		dest.writeString(this.time);
		dest.writeString(this.timeZone);
		dest.writeString(this.timeFlag);
		dest.writeString(this.icalDate);
		dest.writeString(this.played);
		dest.writeString(this.xc);
		dest.writeString(this.duel);
		dest.writeString(this.vb);
		dest.writeString(this.CSE);
		dest.writeString(this.opponent);
		dest.writeString(this.note);
		dest.writeString(this.HAN);
		dest.writeString(this.opponentLogo);
		dest.writeString(this.teamVideoURL);
		dest.writeString(this.teamAudioURL);
		dest.writeString(this.teamStatsURL);
		dest.writeString(this.teamMediaURL);
		dest.writeString(this.location);
		dest.writeString(this.galleryID);
		dest.writeString(this.recapID);
		dest.writeString(this.statsURL);
		dest.writeString(this.result);
		dest.writeString(this.WLT);
	}

}
