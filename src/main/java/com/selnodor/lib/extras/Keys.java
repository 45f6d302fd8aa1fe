/*
 * Groups the field names of records by kind, with one nested interface per kind, such as
 * headlines, teams, staff, schedules, rosters, schools and facilities. Nested interfaces and their
 * fields are implicitly public and static, and the fields are final constants, so callers write
 * Keys.Roster.KEY_FNAME and the like. The same text appears in several groups, for example
 * "sportID" and "bio", so two constants with different names can compare equal. The group a
 * constant comes from does not change its value.
 */
package com.selnodor.lib.extras;

public interface Keys {

	/**
	 * KEY_PAGE sits outside every group, so it is reached directly as Keys.KEY_PAGE.
	 */
	public static final String KEY_PAGE = "page";

	public static interface Headlines {
		String KEY_NEWS_ID = "newsID";
		String KEY_TITLE = "title";
		String KEY_PHOTO_URL = "photoURL";
		String KEY_TIME = "time";
		String KEY_BODY = "body";
		String KEY_CATEGORY = "category";
		/**
		 * Unlike the lowercase keys above, the three link keys start with a capital letter, so
		 * they must be looked up with that exact case.
		 */
		String KEY_LINK_NAME = "LinkName";
		String KEY_LINKURL = "LinkUrl";
		String KEY_LINK_HANDLER = "LinkHandler";
		// Image gallery fields
		String KEY_GALLERY_SPORT_NAME = "sportName";
		/**
		 * These gallery keys overlap with Thumbnail: both groups define "galleryID",
		 * "galleryDate", "name" and "thumbnail", so the constant from either group yields the same
		 * text.
		 */
		String KEY_GALLERY__SEASON_ID = "seasonID";
		String KEY_GALLERY_SEASON_NAME = "seasonName";
		String KEY_GALLERY_SPORT_ID = "sportID";
		String KEY_GALLERY_ID = "galleryID";
		String KEY_GALLERY_DATE = "galleryDate";
		String KEY_GALLERY_NAME = "name";
		String KEY_GALLERY_THUMBNAIL = "thumbnail";
		String KEY_GALLERY_PHOTO_COUNT = "photoCount";
	}

	public static interface Team {
		String KEY_SPORT_ID = "sportID";
		String KEY_SPORT_SEASON = "season";
		String KEY_SPORT_NAME = "sportName";
		String KEY_SPORT_CODE = "sportCode";
		String KEY_SPORT_GENDER = "gender";
		String KEY_SPORT_CW = "cw";
		String KEY_SPORT_CT = "ct";
		String KEY_SPORT_Cl = "cl";
		String KEY_SPORT_OW = "ow";
		String KEY_SPORT_OT = "ot";
		String KEY_SPORT_OL = "ol";
		String KEY_SPORT_ALLPER = "allPer";
		String KEY_SPORT_AWAY = "away";
		String KEY_SPORT_CONFPER = "confPer";
		String KEY_SPORT_HOME = "home";
		String KEY_SPORT_NEUTRAL = "neutral";
		String KEY_SPORT_RECORD_TEST = "recordText";
		String KEY_SPORT_STREAK = "streak";
		String KEY_SPORT_XC = "xc";
	}

	public static interface Staff {
		String KEY_STAFF_ID = "staffID";
		String KEY_STAFF_TYPE = "type";
		String KEY_STAFF_SPORT = "sport";
		String KEY_STAFF_POSITION = "position";
		String KEY_STAFF_LAST_NAME = "lastName";
		String KEY_STAFF_FIRST_NAME = "firstName";
		String KEY_STAFF_PHOTO_URL = "staffPhotoURL";
		String KEY_STAFF_BIO = "bio";
		String KEY_STAFF_HAS_BIO = "hasBio";
		String KEY_STAFF_EMAIL = "email";
		String KEY_STAFF_PHONE = "phone";
	}

	public static interface MediaSchedule {

		String KEY_SCHEDULE_ID = "scheduleID";
		String KEY_SCHEDULE_GALLERY_ID = "galleryID";
		String KEY_SCHEDULE_RECAP_ID = "recapID";
		String KEY_SCHEDULE_RESULT = "result";
		String KEY_SCHEDULE_TIME = "time";
		String KEY_SCHEDULE_TIME_ZONE = "timeZone";
		String KEY_SCHEDULE_DATE = "date";
		String KEY_SCHEDULE_ICAL_DATE = "icalDate";
		String KEY_SCHEDULE_XC = "xc";
		String KEY_SCHEDULE_OPPONET_LOGO = "opponentLogo";
		String KEY_SCHEDULE_OPPPONET = "opponent";
		/**
		 * WLT, HAN and CSE are upper-case keys, unlike the rest of this group, so lookups must
		 * keep that case.
		 */
		String KEY_SCHEDULE_WLT = "WLT";
		String KEY_SCHEDULE_HAN = "HAN";
		String KEY_SCHEDULE_VB = "vb";
		String KEY_SCHEDULE_SPORT_NAME = "sportName";
		String KEY_SCHEDULE_TEAM_STATS_URL = "teamStatsURL";
		String KEY_SCHEDULE_TEAM_AUDIO_URL = "teamAudioURL";
		String KEY_SCHEDULE_TEAM_VIDEO_URL = "teamVideoURL";
		String KEY_SCHEDULE_TEAM_MEDIA_URL = "teamMediaURL";
		String KEY_SCHEDULE_CSE = "CSE";
		String KEY_SCHEDULE_SEASON_NAME = "seasonName";
		String KEY_RECORD = "record";
		String KEY_SCHEDULE_EXHIBITION = "exhibition";
		String KEY_SCHEDULE_SCRIMMAGE = "scrimmage";
		String KEY_SCHEDULE_CONFERENCE = "conference";
		String KEY_SCHEDULE_DUEL = "duel";
		String KEY_SCHEDULE_NOTE = "note";
		String KEY_SCHEDULE_STATS_URL = "statsURL";
		String KEY_SCHEDULE_LOCATION = "location";
		String KEY_SCHEDULE_TIME_FLAG = "timeFlag";
		String KEY_SCHEDULE_PLAYED = "played";
		/**
		 * These three differ from the exhibition, scrimmage and conference keys above only in
		 * their capital first letter, so a case-sensitive comparison tells them apart while
		 * equalsIgnoreCase would not.
		 */
		String KEY_SCHEDULE_EXHIBITION_TXT = "Exhibition";
		String KEY_SCHEDULE_SCRIMMAGE_TXT = "Scrimmage";
		String KEY_SCHEDULE_CONFERENCE_TXT = "Conference";

	}

	public static interface YouTube {
		String KEY_VIDEO_ID = "videoId";
		String KEY_THUMBNAIL_URL = "url";
		String KEY_YOUTUBE_TITLE = "title";
		String KEY_DESCRIPTION = "description";
	}

	public static interface Thumbnail {
		String THUMBNAIL_GALLERYID = "galleryID";
		String THUMBNAIL_GALLERYDATE = "galleryDate";
		String THUMBNAIL_NAME = "name";
		String THUMBNAIL_THUMBNAIL_url = "thumbnail";
		String THUMBNAIL_IMAGE = "image";
		String THUMBNAIL_CAPTION = "caption";
	}

	public static interface Coach {
		String KEY_COACH_ROSTER_ID = "rosterID";
		String KEY_COACH_SCHOOL_ID = "schoolID";
		String KEY_COACH_FNAME = "fname";
		String KEY_COACH_LNAME = "lname";
		String KEY_COACH_SPORT_ID = "sportID";
		String KEY_COACH_SPORT_CODE = "sportCode";
		String KEY_COACH_EVENT_SPORT = "eventSport";
		String KEY_COACH_SEASON_ID = "seasonID";
		String KEY_COACH_SEASON_NAME = "seasonName";
		String KEY_COACH_TYPE = "coachType";
		String KEY_COACH_ALMAMATER = "almaMater";
		String KEY_COACH_PHOTO = "photo";
		String KEY_COACH_BIO = "bio";
		String KEY_COACH_YEARS_COACHED = "yearsCoached";
	}

	/**
	 * Roster and Coach share the texts "rosterID", "schoolID", "fname", "lname", "sportID",
	 * "sportCode", "eventSport", "seasonID", "seasonName" and "bio", so constants from either
	 * group give equal strings.
	 */
	public static interface Roster {
		String KEY_ROSTER_ID = "rosterID";
		String KEY_FNAME = "fname";
		String KEY_LNAME = "lname";
		String KEY_NUMBER = "number";
		String KEY_POS = "pos";
		String KEY_CLASS = "class";
		String KEY_BATS = "bats";
		String KEY_THROWS = "throws";
		String KEY_HEIGHT = "height";
		String KEY_WEIGHT = "weight";
		String KEY_HOMETOWN = "hometown";
		String KEY_MAJOR = "major";
		String KEY_BIO = "bio";
		String KEY_PHOTO_URL = "photo";
		String KEY_SEASON_ID = "seasonID";
		String KEY_SPORTCODE = "sportCode";
		String KEY_EVEN_SPORT = "eventSport";
		String KEY_PREV_SCHOOL = "prevSchool";
		String KEY_REDSHIRT = "redshirt";
		String KEY_SEASON_NAME = "seasonName";
		String KEY_ROSTER_SPORT_ID = "sportID";
		String KEY_SCHOOL_ID = "schoolID";
		/**
		 * "number_int" is a separate key from "number", so the two never refer to the same entry.
		 */
		String KEY_NUMBER_INT = "number_int";

		/**
		 * KEY_ALL is a value rather than a field name, and so are the class codes and spinner
		 * labels below. The spinner labels contain spaces and capitals, so they can be shown as
		 * they are.
		 */
		String KEY_ALL = "All";

		// CLASS DATA
		String KEY_FR = "FR";
		String KEY_SO = "SO";
		String KEY_JR = "JR";
		String KEY_SR = "SR";

		// For spinner inflating
		String KEY_SPINNER_NUMBER = "Number";
		String KEY_SPINNER_FIRST_NAME = "First Name";
		String KEY_SPINNER_LAST_NAME = "Last Name";
		String KEY_SPINNER_POSITION = "Position";

	}

	public static interface School {
		String KEY_SCHOOL_SITENAME = "siteName";
		String KEY_SCHOOL_SITE_URL = "siteURL";
		String KEY_SCHOOL_STATE = "state";

	}

	public static interface Facilities {
		String KEY_FACLITY_ID = "facilityID";
		String KEY_FACILITY_NAME = "facilityName";
		String KEY_FACILITY_DESCRIPTION = "facilityDescription";
		String KEY_DISPLAY_ORDER = "displayOrder";
		String KEY_IMAGES = "images";
	}
}
