package com.selnodor.lib.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable holder for one team's data, with every value kept as a string. Parcelling works
 * purely by position: 19 strings are written and read back in one fixed order.
 */
public class Teams implements Parcelable {

	private String sportId;
	private String sportName;
	private String gender;
	private String sportCode;
	private String season;
	private String xc;
	private String cw;
	private String cl;
	private String ct;
	private String ow;
	private String ol;
	private String ot;
	private String home;
	private String away;
	private String neutral;
	private String streak;
	private String confPer;
	private String allPer;
	private String recordText;

	/**
	 * Reads the 19 strings in the order writeToParcel writes them. Many neighbouring fields have
	 * the same type and short names (cw, cl, ct, ow, ol, ot), so a single slip in order would swap
	 * values silently with no exception.
	 */
	public Teams(Parcel in) {
		this.sportId = in.readString();
		this.sportName = in.readString();
		this.gender = in.readString();
		this.sportCode = in.readString();
		this.season = in.readString();
		this.xc = in.readString();
		this.cw = in.readString();
		this.cl = in.readString();
		this.ct = in.readString();
		this.ow = in.readString();
		this.ol = in.readString();
		this.ot = in.readString();
		this.home = in.readString();
		this.away = in.readString();
		this.neutral = in.readString();
		this.streak = in.readString();
		this.confPer = in.readString();
		this.allPer = in.readString();
		this.recordText = in.readString();
	}

	/**
	 * The platform looks up this public static final CREATOR field to rebuild Teams from a parcel.
	 * Renaming it or making it non-static breaks unparcelling.
	 */
	public static final Parcelable.Creator<Teams> CREATOR = new Parcelable.Creator<Teams>() {
		@Override
		public Teams createFromParcel(Parcel in) {
			return new Teams(in);
		}

		@Override
		public Teams[] newArray(int size) {
			// Returns an array of nulls sized for the caller to fill.
			return new Teams[size];
		}
	};

	/**
	 * No-argument constructor for setter-based population. Every field starts null, and a null
	 * string is written and read back as null.
	 */
	public Teams() {
		super();
	}

	/**
	 * @return the sportId
	 */
	public String getSportId() {
		return sportId;
	}

	/**
	 * @param sportId
	 *            the sportId to set
	 */
	public void setSportId(String sportId) {
		this.sportId = sportId;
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
	 * @return the gender
	 */
	public String getGender() {
		return gender;
	}

	/**
	 * @param gender
	 *            the gender to set
	 */
	public void setGender(String gender) {
		this.gender = gender;
	}

	/**
	 * @return the sportCode
	 */
	public String getSportCode() {
		return sportCode;
	}

	/**
	 * @param sportCode
	 *            the sportCode to set
	 */
	public void setSportCode(String sportCode) {
		this.sportCode = sportCode;
	}

	/**
	 * @return the season
	 */
	public String getSeason() {
		return season;
	}

	/**
	 * @param season
	 *            the season to set
	 */
	public void setSeason(String season) {
		this.season = season;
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
	 * @return the cw
	 */
	public String getCw() {
		return cw;
	}

	/**
	 * @param cw
	 *            the cw to set
	 */
	public void setCw(String cw) {
		this.cw = cw;
	}

	/**
	 * @return the cl
	 */
	public String getCl() {
		return cl;
	}

	/**
	 * @param cl
	 *            the cl to set
	 */
	public void setCl(String cl) {
		this.cl = cl;
	}

	/**
	 * @return the ct
	 */
	public String getCt() {
		return ct;
	}

	/**
	 * @param ct
	 *            the ct to set
	 */
	public void setCt(String ct) {
		this.ct = ct;
	}

	/**
	 * @return the ow
	 */
	public String getOw() {
		return ow;
	}

	/**
	 * @param ow
	 *            the ow to set
	 */
	public void setOw(String ow) {
		this.ow = ow;
	}

	/**
	 * @return the ol
	 */
	public String getOl() {
		return ol;
	}

	/**
	 * @param ol
	 *            the ol to set
	 */
	public void setOl(String ol) {
		this.ol = ol;
	}

	/**
	 * @return the ot
	 */
	public String getOt() {
		return ot;
	}

	/**
	 * @param ot
	 *            the ot to set
	 */
	public void setOt(String ot) {
		this.ot = ot;
	}

	/**
	 * @return the home
	 */
	public String getHome() {
		return home;
	}

	/**
	 * @param home
	 *            the home to set
	 */
	public void setHome(String home) {
		this.home = home;
	}

	/**
	 * @return the away
	 */
	public String getAway() {
		return away;
	}

	/**
	 * @param away
	 *            the away to set
	 */
	public void setAway(String away) {
		this.away = away;
	}

	/**
	 * @return the neutral
	 */
	public String getNeutral() {
		return neutral;
	}

	/**
	 * @param neutral
	 *            the neutral to set
	 */
	public void setNeutral(String neutral) {
		this.neutral = neutral;
	}

	/**
	 * @return the streak
	 */
	public String getStreak() {
		return streak;
	}

	/**
	 * @param streak
	 *            the streak to set
	 */
	public void setStreak(String streak) {
		this.streak = streak;
	}

	/**
	 * @return the confPer
	 */
	public String getConfPer() {
		return confPer;
	}

	/**
	 * @param confPer
	 *            the confPer to set
	 */
	public void setConfPer(String confPer) {
		this.confPer = confPer;
	}

	/**
	 * @return the allPer
	 */
	public String getAllPer() {
		return allPer;
	}

	/**
	 * @param allPer
	 *            the allPer to set
	 */
	public void setAllPer(String allPer) {
		this.allPer = allPer;
	}

	/**
	 * @return the recordText
	 */
	public String getRecordText() {
		return recordText;
	}

	/**
	 * @param recordText
	 *            the recordText to set
	 */
	public void setRecordText(String recordText) {
		this.recordText = recordText;
	}

	/**
	 * Zero is correct because only strings are written and no file descriptors are carried.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Defines the parcel layout read by Teams(Parcel). Keep both lists in the same order, and add
	 * any new field at the same position in each.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.sportId);
		dest.writeString(this.sportName);
		dest.writeString(this.gender);
		dest.writeString(this.sportCode);
		dest.writeString(this.season);
		dest.writeString(this.xc);
		dest.writeString(this.cw);
		dest.writeString(this.cl);
		dest.writeString(this.ct);
		dest.writeString(this.ow);
		dest.writeString(this.ol);
		dest.writeString(this.ot);
		dest.writeString(this.home);
		dest.writeString(this.away);
		dest.writeString(this.neutral);
		dest.writeString(this.streak);
		dest.writeString(this.confPer);
		dest.writeString(this.allPer);
		dest.writeString(this.recordText);
	}

}
