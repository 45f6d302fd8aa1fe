/*
 * Holds shared string values in one interface, whose fields are implicitly public static final.
 * Some look like lookup keys, such as "url" or "sportId". Others are ready-made display text, such
 * as the sport category titles and the "vs. " and "at " prefixes. Code that needs one of these
 * values reads it from here, so equal text is written in one place.
 */
package com.selnodor.lib.extras;

public interface Constants {
	public static final String BROWSER = "browser";
	public static final String URL = "url";
	public static final String SAMEPAGE = "samepage";
	public static final String PHOTO_GALLERY = "photo gallery";
	public static final String GALLERY_DATA = "gallery_data";
	public static final String STAFF_LIST = "staff list";
	public static final String IMAGE = "image";
	public static final String POSITION = "position";
	/**
	 * The SCHOOL_ values from here down to HYPERLINKS_COLOR are mixed-case names, unlike the
	 * lowercase keys above, so any case-sensitive lookup using them must match that exact case.
	 */
	public static final String SCHOOL_NAME = "UniversityName";
	public static final String SCHOOL_SITEURL = "SiteURL";
	public static final String SCHOOL_SORTBY = "SortBy";
	public static final String SCHOOL_HIDDESTAFFTAB = "TabHideStaff";
	public static final String SCHOOL_HIDEPHOTOTAB = "TabHidePhotos";
	public static final String SCHOOL_TABLECELLSELECTION = "TableCellSelection";
	public static final String SCHOOL_DEFAULT = "Default";
	public static final String SCHOOL_BACKGROUND = "Background";
	public static final String SCHOOL_BORDER = "Border";
	public static final String SCHOOL_HYPERLINKS_COLOR = "HyperlinksColor";
	public static final String LINKNAME = "linkName";
	/**
	 * VS and AT end with a space, so text appended directly after them is already separated.
	 */
	public static final String VS = "vs. ";
	public static final String AT = "at ";
	/**
	 * SharedPreference.save skips any text equal to "NA" ignoring case, which is the same text as
	 * NA.
	 */
	public static final String NA = "NA";
	public static final String SPORT_ID = "sportId";
	public static final String SPORT_NAME = "sportName";
	public static final String ISFROM_ACTIVITY = "isFromActivity";
	public static final String SNA = "";
	public static final String SCHOOL_SELECTED_TAB = "selected_tab";
	
	/**
	 * These are human-readable labels with spaces and apostrophes rather than keys.
	 */
	public static final String MALE_SPORTS = "Men's Sports";
	public static final String SUMMER_SPORTS = "Summer Sports";
	public static final String TYPE = "type";
	public static final String FEMALE_SPORTS = "Women's Sports";
	public static final String COED_SPORTS = "Coed Sports";
	public static final String SOUND = "sound";
	public static final String FALL_SPORTS = "Fall Sports";
	public static final String WINTER_SPORTS = "Winter Sports";
	public static final String GIRL_SPORTS = "Girl's Sports";
	public static final String BOY_SPORTS = "Boy's Sports";
	public static final String DATA = "data";
	public static final String SPRING_SPORTS = "Spring Sports";
	public static final String YOUTUBE = "youTube";
	//for Facility
	public static final String FACILITIES = "facilities";
	public static final String FACILITY_DATA = "faclity_data";
	//for Team
	public static final String TEAMS= "teams";
	public static final String STATS= "stats";
}
