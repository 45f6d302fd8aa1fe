/*
 * Turns JSON responses into lists of beans for photo galleries, coaches, roster players, schedule
 * events, sport teams and staff. Each parse method looks for a "data" object in the response and a
 * named array inside it. It builds one bean per array element by copying string fields key by key,
 * and a field whose key is missing keeps a default: "NA" in most parsers, the empty string for
 * schedule events. A JSONException is caught and printed, and the method returns the list it had
 * built so far instead of letting the exception propagate. One shared instance is reached through
 * getInstance, and the parsers keep no state between calls.
 */
package com.selnodor.lib.network;

import android.text.TextUtils;

import com.selnodor.lib.beans.Coach;
import com.selnodor.lib.beans.MediaSchedule;
import com.selnodor.lib.beans.Photos;
import com.selnodor.lib.beans.Roster;
import com.selnodor.lib.beans.Schedule;
import com.selnodor.lib.beans.Staff;
import com.selnodor.lib.beans.Teams;
import com.selnodor.lib.extras.Utills;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Parse {


    /**
     * Stays null until the first getInstance call creates the shared object.
     */
    private static Parse instance = null;

    /**
     * Returns the shared Parse, creating it on the first call; every later call returns that same
     * object.
     */
    public static Parse getInstance() {
        if (instance == null)
            instance = new Parse();

        return instance;
    }


    /**
     * Builds one Photos per element of data.galleries and returns them in array order. Returns an
     * empty list when the argument is null, has no keys, or lacks a "data" object. Unlike the
     * coach and roster parsers, it never reads a top-level "code", so any status is accepted. Each
     * of the nine fields starts as "NA" and is replaced only when Utills.contains reports that key
     * on the element.
     */
    public ArrayList<Photos> parsePhotosResponseJson(JSONObject jsonObjectPhotos) {

        ArrayList<Photos> photosList = new ArrayList<>();

        // The checks run left to right, so a null argument returns before length() or
        // optJSONObject is called on it. optJSONObject yields null when "data" is absent or is not
        // an object, and that case also returns the empty list here.
        if (jsonObjectPhotos == null || jsonObjectPhotos.length() == 0 || jsonObjectPhotos.optJSONObject("data") == null)
            return photosList;

        try {
            JSONObject dataJsonObj = jsonObjectPhotos.getJSONObject("data");

            // optJSONArray confirms that "galleries" is a JSON array before getJSONArray runs. A
            // missing or non-array value therefore leaves the loop unrun and returns the empty
            // list instead of throwing.
            if (dataJsonObj.optJSONArray("galleries") != null) {

                JSONArray photosJsonArray = dataJsonObj.getJSONArray("galleries");

                // Galleries are appended in array order. If a read throws part way through, the
                // galleries already added stay in the returned list and the rest are skipped.
                for (int i = 0; i < photosJsonArray.length(); i++) {

                    // The defaults are declared inside the loop, so they reset for every gallery.
                    // A key missing from one gallery never carries over the value read for the
                    // previous one.
                    String galleryID = "NA";
                    String photosName = "NA";
                    String sportID = "NA";
                    String seasonID = "NA";
                    String sportName = "NA";
                    String seasonName = "NA";
                    String galleryDate = "NA";
                    String photoCount = "NA";
                    String thumbnail = "NA";


                    JSONObject object = photosJsonArray.getJSONObject(i);

                    // getString returns numbers and booleans as text, so a numeric galleryID such
                    // as 42 is stored as "42".
                    if (Utills.contains(object, "galleryID"))
                        galleryID = object.getString("galleryID");

                    if (Utills.contains(object, "name"))
                        photosName = object.getString("name");

                    if (Utills.contains(object, "sportID"))
                        sportID = object.getString("sportID");

                    if (Utills.contains(object, "seasonID"))
                        seasonID = object.getString("seasonID");

                    if (Utills.contains(object, "sportName"))
                        sportName = object.getString("sportName");

                    if (Utills.contains(object, "seasonName"))
                        seasonName = object.getString("seasonName");

                    if (Utills.contains(object, "galleryDate"))
                        galleryDate = object.getString("galleryDate");

                    if (Utills.contains(object, "photoCount"))
                        photoCount = object.getString("photoCount");

                    if (Utills.contains(object, "thumbnail"))
                        thumbnail = object.getString("thumbnail");


                    // The bean is created only after all nine reads succeed. An exception on any
                    // field leaves this gallery out of the list entirely rather than adding it
                    // half filled.
                    Photos photosInfo = new Photos();
                    photosInfo.setGalleryID(galleryID);
                    photosInfo.setName(photosName);
                    photosInfo.setSportID(sportID);
                    photosInfo.setSeasonID(seasonID);
                    photosInfo.setSportName(sportName);
                    photosInfo.setSeasonName(seasonName);
                    photosInfo.setGalleryDate(galleryDate);
                    photosInfo.setPhotoCount(photoCount);

                    // An empty thumbnail is turned into "NA" too, so callers only ever see a real
                    // value or "NA". The "/t/" folder is dropped from the path, so for example
                    // "img/t/p1.jpg" becomes "img/p1.jpg".
                    if (!TextUtils.isEmpty(thumbnail) && !thumbnail.equals("NA")) {
                        thumbnail = thumbnail.replace("/t/", "/");
                    } else {
                        thumbnail = "NA";
                    }

                    photosInfo.setThumbnail(thumbnail);

                    photosList.add(photosInfo);

                }

            }

        } catch (JSONException e) {

            // Printing the trace is the only sign of the failure; the method still falls through
            // to return the partial list.
            e.printStackTrace();
        }

        // This one return serves both a normal finish and a caught exception.
        return photosList;
    }


    /**
     * Builds one Coach per element of data.coaches, but only when the top-level "code" reads
     * "200". It uses the same guard against a null or empty argument or a missing "data" object as
     * the photo parser. All fourteen fields default to "NA" and are overwritten only when
     * Utills.contains reports the key.
     */
    public ArrayList<Coach> parseCoachesResponseJson(JSONObject jsonObjectCoaches) {


        ArrayList<Coach> coachesList = new ArrayList<>();

        if (jsonObjectCoaches == null || jsonObjectCoaches.length() == 0 || jsonObjectCoaches.optJSONObject("data") == null)
            return coachesList;

        try {

            // getString throws when "code" is missing, so the catch returns an empty list. A
            // numeric code 200 is returned as the text "200" and passes the test below.
            String code = jsonObjectCoaches.getString("code");

            // Any other code, for example "404", skips parsing entirely and returns an empty list,
            // even when data.coaches holds entries. equalsIgnoreCase makes no difference for a
            // purely numeric value.
            if (code.equalsIgnoreCase("200")) {


                JSONObject dataJsonObj = jsonObjectCoaches.getJSONObject("data");

                // A missing or non-array "coaches" skips the loop, so a "200" response with no
                // coaches gives an empty list.
                if (dataJsonObj.optJSONArray("coaches") != null) {

                    JSONArray coachesJsonArray = dataJsonObj.getJSONArray("coaches");

                    for (int i = 0; i < coachesJsonArray.length(); i++) {

                        // The defaults are declared per iteration, so a key missing from one coach
                        // is "NA" for that coach and is not left over from the one before.
                        String rosterID = "NA";
                        String schoolID = "NA";
                        String sportID = "NA";
                        String seasonID = "NA";
                        String seasonName = "NA";
                        String fname = "NA";
                        String lname = "NA";
                        String coachType = "NA";
                        String photo = "NA";
                        String yearsCoached = "NA";
                        String almaMater = "NA";
                        String eventSport = "NA";
                        String sportCode = "NA";
                        String bio = "NA";


                        // A non-object element makes getJSONObject throw. That ends the loop, and
                        // only the coaches before it are returned.
                        JSONObject coachJsonObj = coachesJsonArray.getJSONObject(i);


                        if (Utills.contains(coachJsonObj, "rosterID"))
                            rosterID = coachJsonObj.getString("rosterID");

                        if (Utills.contains(coachJsonObj, "schoolID"))
                            schoolID = coachJsonObj.getString("schoolID");

                        if (Utills.contains(coachJsonObj, "sportID"))
                            sportID = coachJsonObj.getString("sportID");

                        if (Utills.contains(coachJsonObj, "seasonID"))
                            seasonID = coachJsonObj.getString("seasonID");

                        if (Utills.contains(coachJsonObj, "seasonName"))
                            seasonName = coachJsonObj.getString("seasonName");

                        if (Utills.contains(coachJsonObj, "fname"))
                            fname = coachJsonObj.getString("fname");

                        if (Utills.contains(coachJsonObj, "lname"))
                            lname = coachJsonObj.getString("lname");

                        if (Utills.contains(coachJsonObj, "coachType"))
                            coachType = coachJsonObj.getString("coachType");

                        if (Utills.contains(coachJsonObj, "photo"))
                            photo = coachJsonObj.getString("photo");

                        if (Utills.contains(coachJsonObj, "yearsCoached"))
                            yearsCoached = coachJsonObj.getString("yearsCoached");

                        if (Utills.contains(coachJsonObj, "almaMater"))
                            almaMater = coachJsonObj.getString("almaMater");

                        if (Utills.contains(coachJsonObj, "eventSport"))
                            eventSport = coachJsonObj.getString("eventSport");

                        if (Utills.contains(coachJsonObj, "sportCode"))
                            sportCode = coachJsonObj.getString("sportCode");

                        if (Utills.contains(coachJsonObj, "bio"))
                            bio = coachJsonObj.getString("bio");

                        // The coach is built only after every field read has succeeded, so a
                        // failed read never adds a partially filled coach.
                        Coach coachInfo = new Coach();
                        coachInfo.setRosterID(rosterID);
                        coachInfo.setSchoolID(schoolID);
                        coachInfo.setSportID(sportID);
                        coachInfo.setSeasonID(seasonID);
                        coachInfo.setSeasonName(seasonName);
                        coachInfo.setFname(fname);
                        coachInfo.setLname(lname);
                        coachInfo.setCoachType(coachType);
                        coachInfo.setPhoto(photo);
                        coachInfo.setYearsCoached(yearsCoached);
                        coachInfo.setAlmaMater(almaMater);
                        coachInfo.setEventSport(eventSport);
                        coachInfo.setSportCode(sportCode);
                        coachInfo.setBio(bio);

                        coachesList.add(coachInfo);

                    }

                }

            }

        } catch (JSONException e) {
            // The catch covers the code check and the loop alike, so any JSON failure returns what
            // was gathered before it.
            e.printStackTrace();
        }

        return coachesList;
    }


    /**
     * Builds one Roster per element of data.players. Unlike the coach parser, it accepts every
     * code except "419": "200", "500" or any other value goes ahead, while "419" returns an empty
     * list. It uses the same guard on a null or empty argument or a missing "data" object. All
     * twenty-three fields default to "NA".
     */
    public ArrayList<Roster> parseRosterResponseJson(JSONObject jsonObjectRoster) {


        ArrayList<Roster> rosteList = new ArrayList<>();


        if (jsonObjectRoster == null || jsonObjectRoster.length() == 0 || jsonObjectRoster.optJSONObject("data") == null)
            return rosteList;

        try {

            // A missing "code" throws here and ends in the catch. A roster response without a code
            // therefore yields an empty list, even though the 419 test alone would let it through.
            String code = jsonObjectRoster.getString("code");

            // Only "419" is rejected, compared without regard to case; every other code value
            // falls through to parsing.
            if (!code.equalsIgnoreCase("419")) {


                JSONObject dataJsonObj = jsonObjectRoster.getJSONObject("data");

                // A missing or non-array "players" skips the loop and returns an empty list.
                if (dataJsonObj.optJSONArray("players") != null) {

                    JSONArray roasterJsonArray = dataJsonObj.getJSONArray("players");

                    for (int i = 0; i < roasterJsonArray.length(); i++) {

                        String rosterID = "NA";
                        String schoolID = "NA";
                        String sportID = "NA";
                        String seasonID = "NA";
                        String seasonName = "NA";
                        String number = "NA";
                        String number_int = "NA";
                        String fname = "NA";
                        String lname = "NA";
                        // Named className because "class" cannot be a Java identifier; it holds
                        // the value read from the JSON key "class".
                        String className = "NA";
                        String pos = "NA";
                        String height = "NA";
                        String weight = "NA";
                        String hometown = "NA";
                        String redshirt = "NA";
                        String photo = "NA";
                        String prevSchool = "NA";
                        String bats = "NA";
                        // Named throwsName because "throws" is a Java keyword; it holds the value
                        // read from the JSON key "throws".
                        String throwsName = "NA";
                        String eventSport = "NA";
                        String sportCode = "NA";
                        String major = "NA";
                        String bio = "NA";


                        // If this element is not an object, getJSONObject throws. The loop stops,
                        // and only the players read before it are returned.
                        JSONObject roasterJsonObj = roasterJsonArray.getJSONObject(i);


                        if (Utills.contains(roasterJsonObj, "rosterID"))
                            rosterID = roasterJsonObj.getString("rosterID");

                        if (Utills.contains(roasterJsonObj, "schoolID"))
                            schoolID = roasterJsonObj.getString("schoolID");

                        if (Utills.contains(roasterJsonObj, "sportID"))
                            sportID = roasterJsonObj.getString("sportID");

                        if (Utills.contains(roasterJsonObj, "seasonID"))
                            seasonID = roasterJsonObj.getString("seasonID");

                        if (Utills.contains(roasterJsonObj, "seasonName"))
                            seasonName = roasterJsonObj.getString("seasonName");

                        if (Utills.contains(roasterJsonObj, "number"))
                            number = roasterJsonObj.getString("number");

                        if (Utills.contains(roasterJsonObj, "number_int"))
                            number_int = roasterJsonObj.getString("number_int");

                        if (Utills.contains(roasterJsonObj, "fname"))
                            fname = roasterJsonObj.getString("fname");

                        if (Utills.contains(roasterJsonObj, "lname"))
                            lname = roasterJsonObj.getString("lname");

                        if (Utills.contains(roasterJsonObj, "class"))
                            className = roasterJsonObj.getString("class");

                        if (Utills.contains(roasterJsonObj, "pos"))
                            pos = roasterJsonObj.getString("pos");

                        if (Utills.contains(roasterJsonObj, "height"))
                            height = roasterJsonObj.getString("height");

                        if (Utills.contains(roasterJsonObj, "weight"))
                            weight = roasterJsonObj.getString("weight");

                        if (Utills.contains(roasterJsonObj, "hometown"))
                            hometown = roasterJsonObj.getString("hometown");

                        if (Utills.contains(roasterJsonObj, "redshirt"))
                            redshirt = roasterJsonObj.getString("redshirt");

                        if (Utills.contains(roasterJsonObj, "photo"))
                            photo = roasterJsonObj.getString("photo");

                        if (Utills.contains(roasterJsonObj, "prevSchool"))
                            prevSchool = roasterJsonObj.getString("prevSchool");

                        if (Utills.contains(roasterJsonObj, "bats"))
                            bats = roasterJsonObj.getString("bats");

                        if (Utills.contains(roasterJsonObj, "throws"))
                            throwsName = roasterJsonObj.getString("throws");

                        if (Utills.contains(roasterJsonObj, "eventSport"))
                            eventSport = roasterJsonObj.getString("eventSport");

                        if (Utills.contains(roasterJsonObj, "sportCode"))
                            sportCode = roasterJsonObj.getString("sportCode");

                        if (Utills.contains(roasterJsonObj, "major"))
                            major = roasterJsonObj.getString("major");

                        if (Utills.contains(roasterJsonObj, "bio"))
                            bio = roasterJsonObj.getString("bio");


                        // The bean is filled only after all twenty-three reads succeed. A failed
                        // read drops this player and every player after it.
                        Roster rosterInfo = new Roster();
                        rosterInfo.setRosterID(rosterID);
                        rosterInfo.setSchoolID(schoolID);
                        rosterInfo.setSportID(sportID);
                        rosterInfo.setSeasonName(seasonName);
                        rosterInfo.setSeasonID(seasonID);
                        rosterInfo.setNumber(number);
                        rosterInfo.setNumber_int(number_int);
                        rosterInfo.setFname(fname);
                        rosterInfo.setLname(lname);
                        rosterInfo.setClassName(className);
                        rosterInfo.setPos(pos);
                        rosterInfo.setHeight(height);
                        rosterInfo.setWeight(weight);
                        rosterInfo.setHometown(hometown);
                        rosterInfo.setRedshirt(redshirt);
                        // The value read from the JSON key "photo" is stored through setPhotoUrl.
                        rosterInfo.setPhotoUrl(photo);
                        rosterInfo.setPrevSchool(prevSchool);
                        rosterInfo.setBats(bats);
                        rosterInfo.setThrowsName(throwsName);
                        rosterInfo.setEventSport(eventSport);
                        rosterInfo.setSportCode(sportCode);
                        rosterInfo.setMajor(major);
                        rosterInfo.setBio(bio);


                        rosteList.add(rosterInfo);

                    }

                }

            }

        } catch (JSONException e) {
            // The catch wraps the code read as well as the loop, so a missing code and a bad
            // element are handled the same way.
            e.printStackTrace();
        }

        return rosteList;
    }


    /**
     * Builds at most one Schedule, holding the data-level keys and record together with one
     * MediaSchedule for each element of data.events. The result has one entry only when "events"
     * is an array and every read succeeds; otherwise it is empty. Event fields default to the
     * empty string, while the Schedule's conference, scrimmage, exhibition and record default to
     * "NA".
     */
    public ArrayList<Schedule> parseResponseMediaJson(JSONObject responseObj) {

        ArrayList<Schedule> scheduleList = new ArrayList<Schedule>();

        // When "data" is absent or not an object, the try block is skipped and the empty list is
        // returned.
        if (responseObj.optJSONObject("data") != null) {
            try {
                JSONObject dataObject = responseObj.getJSONObject("data");
                // The keys and record are read only when "events" is a JSON array. A response with
                // keys but no events array returns an empty list.
                if (dataObject.optJSONArray("events") != null)
                {

                    // getJSONObject throws when "keys" is missing or not an object. The catch then
                    // returns the empty list, so an events array with no keys object produces no
                    // Schedule at all.
                    JSONObject keys = dataObject.getJSONObject("keys");

                    String conference = "NA";
                    String scrimmage = "NA";
                    String exhibition = "NA";
                    String record = "NA";

                    // Each of the three flags is read from the keys object and stays "NA" when
                    // Utills.contains does not report it.
                    if (Utills.contains(keys, "conference")) {
                        conference = keys.getString("conference");
                    }
                    if (Utills.contains(keys, "scrimmage")) {
                        scrimmage = keys.getString("scrimmage");
                    }
                    if (Utills.contains(keys, "exhibition")) {
                        exhibition = keys.getString("exhibition");
                    }

                    Schedule schedule = new Schedule();
                    schedule.setConference(conference);
                    schedule.setScrimmage(scrimmage);
                    schedule.setExhibition(exhibition);

                    // The record comes from the data object itself, not from keys, and stays "NA"
                    // when it is absent.
                    if (Utills.contains(dataObject, "record")){
                        record = dataObject.getString("record");
                    }

                    schedule.setRecord(record);


                    // This cannot throw, because optJSONArray has already confirmed that "events"
                    // is an array.
                    JSONArray events = dataObject.getJSONArray("events");

                    // Events are collected in this separate list and attached to the Schedule only
                    // after the loop has finished.
                    ArrayList<MediaSchedule> scheduleArrayList = new ArrayList<MediaSchedule>();

                    for (int i = 0; i < events.length(); i++) {


                        // These defaults are empty strings, not "NA", and are reset for every
                        // event. Code reading these beans should test for "" to detect a missing
                        // key.
                        String scheduleID = "";
                        String sportName = "";
                        String seasonName = "";
                        String date = "";
                        String time = "";
                        String timeZone = "";
                        String timeFlag = "";
                        String icalDate = "";
                        String played = "";
                        String xc = "";
                        String duel = "";
                        String vb = "";
                        String CSE = "";
                        String opponent = "";
                        String note = "";
                        String HAN = "";
                        String opponentLogo = "";
                        String teamVideoURL = "";
                        String teamAudioURL = "";
                        String teamStatsURL = "";
                        String teamMediaURL = "";
                        String location = "";
                        String galleryID = "";
                        String recapID = "";
                        String statsURL = "";
                        String result = "";
                        String WLT = "";

                        // A non-object element makes getJSONObject throw. The catch then skips the
                        // Schedule entirely, discarding the events already read, because the
                        // Schedule is added to the result only after the loop.
                        JSONObject datum = events.getJSONObject(i);

                        // getString returns numeric values as text, so a scheduleID of 7 is stored
                        // as "7".
                        if (Utills.contains(datum, "scheduleID")) {
                            scheduleID = datum.getString("scheduleID");
                        }
                        if (Utills.contains(datum, "sportName")) {
                            sportName = datum.getString("sportName");
                        }
                        if (Utills.contains(datum, "seasonName")) {
                            seasonName = datum.getString("seasonName");
                        }
                        if (Utills.contains(datum, "date")) {
                            date = datum.getString("date");
                        }
                        if (Utills.contains(datum, "time")) {
                            time = datum.getString("time");
                        }
                        if (Utills.contains(datum, "timeZone")) {
                            timeZone = datum.getString("timeZone");
                        }
                        if (Utills.contains(datum, "timeFlag")) {
                            timeFlag = datum.getString("timeFlag");
                        }
                        if (Utills.contains(datum, "icalDate")) {
                            icalDate = datum.getString("icalDate");
                        }
                        if (Utills.contains(datum, "played")) {
                            played = datum.getString("played");
                        }
                        if (Utills.contains(datum, "xc")) {
                            xc = datum.getString("xc");
                        }
                        if (Utills.contains(datum, "duel")) {
                            duel = datum.getString("duel");
                        }

                        if (Utills.contains(datum, "vb")) {
                            vb = datum.getString("vb");
                        }
                        if (Utills.contains(datum, "CSE")) {
                            CSE = datum.getString("CSE");
                        }
                        if (Utills.contains(datum, "opponent")) {
                            opponent = datum.getString("opponent");
                        }
                        if (Utills.contains(datum, "note")) {
                            note = datum.getString("note");
                        }

                        if (Utills.contains(datum, "HAN")) {
                            HAN = datum.getString("HAN");
                        }
                        if (Utills.contains(datum, "opponentLogo")) {
                            opponentLogo = datum.getString("opponentLogo");
                        }
                        if (Utills.contains(datum, "teamVideoURL")) {
                            teamVideoURL = datum.getString("teamVideoURL");
                        }
                        if (Utills.contains(datum, "teamAudioURL")) {
                            teamAudioURL = datum.getString("teamAudioURL");
                        }

                        if (Utills.contains(datum, "teamStatsURL")) {
                            teamStatsURL = datum.getString("teamStatsURL");
                        }
                        if (Utills.contains(datum, "teamMediaURL")) {
                            teamMediaURL = datum.getString("teamMediaURL");
                        }
                        if (Utills.contains(datum, "location")) {
                            location = datum.getString("location");
                        }
                        if (Utills.contains(datum, "galleryID")) {
                            galleryID = datum.getString("galleryID");
                        }

                        if (Utills.contains(datum, "recapID")) {
                            recapID = datum.getString("recapID");
                        }
                        if (Utills.contains(datum, "statsURL")) {
                            statsURL = datum.getString("statsURL");
                        }
                        if (Utills.contains(datum, "result")) {
                            result = datum.getString("result");
                        }
                        if (Utills.contains(datum, "WLT")) {
                            WLT = datum.getString("WLT");
                        }


                        // Each event bean is filled only after all twenty-seven keys have been
                        // checked and read.
                        MediaSchedule media = new MediaSchedule();
                        media.setScheduleID(scheduleID);
                        media.setSportName(sportName);
                        media.setSeasonName(seasonName);
                        media.setDate(date);

                        media.setTime(time);
                        media.setTimeZone(timeZone);
                        media.setTimeFlag(timeFlag);
                        media.setIcalDate(icalDate);
                        media.setPlayed(played);
                        media.setXc(xc);
                        media.setDuel(duel);
                        media.setVb(vb);

                        media.setCSE(CSE);
                        media.setOpponent(opponent);
                        media.setNote(note);
                        media.setHAN(HAN);
                        media.setOpponentLogo(opponentLogo);
                        media.setTeamVideoURL(teamVideoURL);
                        media.setTeamAudioURL(teamAudioURL);
                        media.setTeamStatsURL(teamStatsURL);
                        media.setTeamMediaURL(teamMediaURL);
                        media.setLocation(location);
                        media.setGalleryID(galleryID);
                        media.setRecapID(recapID);
                        media.setStatsURL(statsURL);
                        media.setResult(result);
                        media.setWLT(WLT);

                        scheduleArrayList.add(media);
                    }

                    // An empty events array leaves setScheduleArrayList uncalled, so the Schedule
                    // keeps whatever event list it started with. The Schedule with its keys and
                    // record is still added below.
                    if (scheduleArrayList.size()>0)
                    schedule.setScheduleArrayList(scheduleArrayList);

                    // Reached only after every event has parsed, so the list holds exactly this
                    // one Schedule on success.
                    scheduleList.add(schedule);

                }

            } catch (JSONException e) {
                // Any JSON failure between reading keys and finishing the events lands here and
                // leaves the list empty.
                e.printStackTrace();
            }
        }
        return scheduleList;
    }

    /**
     * Builds one Teams per element of data.sports, with nineteen fields defaulting to "NA".
     * Returns an empty list when "data" is absent or not an object, or when "sports" is not an
     * array, and it never reads a "code". The value read from the key "sportID" is passed to
     * setSportId.
     */
    public ArrayList<Teams> parseResponseTeamJson(JSONObject responseObject) {

        ArrayList<Teams> teamsArrayList = new ArrayList<Teams>();

        if (responseObject.optJSONObject("data") != null) {
            try {
                JSONObject dataObject = responseObject.getJSONObject("data");
                if (dataObject.optJSONArray("sports") != null) {

                    JSONArray sports = dataObject.getJSONArray("sports");

                    // Sports are appended in array order. A read that throws stops the loop, but
                    // the sports already added stay in the list.
                    for (int i = 0; i < sports.length(); i++) {

                        // The defaults are declared per iteration, so every missing key reads "NA"
                        // for that sport alone.
                        String sportID = "NA";
                        String sportName = "NA";
                        String gender = "NA";
                        String sportCode = "NA";
                        String season = "NA";
                        String xc = "NA";
                        String cw = "NA";
                        String cl = "NA";
                        String ct = "NA";
                        String ow = "NA";
                        String ol = "NA";
                        String ot = "NA";
                        String home = "NA";
                        String away = "NA";
                        String neutral = "NA";
                        String streak = "NA";
                        String confPer = "NA";
                        String allPer = "NA";
                        String recordText = "NA";

                        // A non-object element throws here and ends parsing, leaving only the
                        // sports read before it.
                        JSONObject object = sports.getJSONObject(i);

                        if (Utills.contains(object, "sportID")) {
                            sportID = object.getString("sportID");
                        }
                        if (Utills.contains(object, "sportName")) {
                            sportName = object.getString("sportName");
                        }
                        if (Utills.contains(object, "gender")) {
                            gender = object.getString("gender");
                        }
                        if (Utills.contains(object, "sportCode")) {
                            sportCode = object.getString("sportCode");
                        }

                        if (Utills.contains(object, "season")) {
                            season = object.getString("season");
                        }
                        if (Utills.contains(object, "xc")) {
                            xc = object.getString("xc");
                        }
                        if (Utills.contains(object, "cw")) {
                            cw = object.getString("cw");
                        }
                        if (Utills.contains(object, "cl")) {
                            cl = object.getString("cl");
                        }
                        if (Utills.contains(object, "ct")) {
                            ct = object.getString("ct");
                        }
                        if (Utills.contains(object, "ow")) {
                            ow = object.getString("ow");
                        }
                        if (Utills.contains(object, "ol")) {
                            ol = object.getString("ol");
                        }
                        if (Utills.contains(object, "ot")) {
                            ot = object.getString("ot");
                        }
                        if (Utills.contains(object, "home")) {
                            home = object.getString("home");
                        }
                        if (Utills.contains(object, "away")) {
                            away = object.getString("away");
                        }
                        if (Utills.contains(object, "neutral")) {
                            neutral = object.getString("neutral");
                        }
                        if (Utills.contains(object, "streak")) {
                            streak = object.getString("streak");
                        }
                        if (Utills.contains(object, "confPer")) {
                            confPer = object.getString("confPer");
                        }
                        if (Utills.contains(object, "allPer")) {
                            allPer = object.getString("allPer");
                        }
                        if (Utills.contains(object, "recordText")) {
                            recordText = object.getString("recordText");
                        }


                        // The Teams bean is created only after all nineteen reads succeed, so a
                        // failed read never adds a partial team.
                        Teams teams = new Teams();
                        teams.setSportId(sportID);
                        teams.setSportName(sportName);
                        teams.setGender(gender);
                        teams.setSportCode(sportCode);
                        teams.setSeason(season);
                        teams.setXc(xc);
                        teams.setCw(cw);
                        teams.setCl(cl);
                        teams.setCt(ct);

                        teams.setOw(ow);
                        teams.setOl(ol);
                        teams.setOt(ot);
                        teams.setHome(home);
                        teams.setAway(away);
                        teams.setNeutral(neutral);
                        teams.setStreak(streak);

                        teams.setConfPer(confPer);
                        teams.setAllPer(allPer);
                        teams.setRecordText(recordText);

                        teamsArrayList.add(teams);
                    }

                }

            } catch (JSONException e) {
                // The trace is printed, and the method returns whatever teams were collected
                // before the failure.
                e.printStackTrace();
            }
        }

        return teamsArrayList;
    }

    /**
     * Builds one Staff per element of data.staff, with ten fields defaulting to "NA" and no "code"
     * check. hasBio is kept as raw text: a JSON true arrives as "true", and a missing key leaves
     * "NA".
     */
    public ArrayList<Staff> parseStaffJson(JSONObject responseObject) {

        ArrayList<Staff> staffs = new ArrayList<Staff>();
        if (responseObject.optJSONObject("data") != null) {
            try {
                JSONObject dataObject = responseObject.getJSONObject("data");
                // A missing or non-array "staff" skips the loop and returns an empty list.
                if (dataObject.optJSONArray("staff") != null) {

                    JSONArray staffArray = dataObject.getJSONArray("staff");

                    // Staff members are appended in array order. A read that throws stops the loop
                    // but keeps the entries already added.
                    for (int i = 0; i < staffArray.length(); i++) {
                        String staffID = "NA";
                        String firstName = "NA";
                        String lastName = "NA";
                        String position = "NA";
                        String type = "NA";
                        String sport = "NA";
                        String email = "NA";
                        String phone = "NA";
                        String staffPhotoURL = "NA";
                        String hasBio = "NA";

                        // A non-object element makes getJSONObject throw, ending the loop at this
                        // index.
                        JSONObject object = staffArray.getJSONObject(i);


                        if (Utills.contains(object, "staffID")) {
                            staffID = object.getString("staffID");
                        }
                        if (Utills.contains(object, "firstName")) {
                            firstName = object.getString("firstName");
                        }
                        if (Utills.contains(object, "lastName")) {
                            lastName = object.getString("lastName");
                        }
                        if (Utills.contains(object, "position")) {
                            position = object.getString("position");
                        }
                        if (Utills.contains(object, "type")) {
                            type = object.getString("type");
                        }
                        if (Utills.contains(object, "sport")) {
                            sport = object.getString("sport");
                        }
                        if (Utills.contains(object, "email")) {
                            email = object.getString("email");
                        }
                        if (Utills.contains(object, "phone")) {
                            phone = object.getString("phone");
                        }
                        if (Utills.contains(object, "staffPhotoURL")) {
                            staffPhotoURL = object.getString("staffPhotoURL");
                        }
                        if (Utills.contains(object, "hasBio")) {
                            hasBio = object.getString("hasBio");
                        }

                        // The Staff bean is filled only after every field read has succeeded, so a
                        // failure never adds a partial entry.
                        Staff staff = new Staff();
                        staff.setStaffID(staffID);
                        staff.setFirstName(firstName);
                        staff.setLastName(lastName);
                        staff.setPosition(position);
                        staff.setType(type);
                        staff.setSport(sport);
                        staff.setEmail(email);
                        staff.setPhone(phone);
                        staff.setStaffPhotoURL(staffPhotoURL);
                        staff.setHasBio(hasBio);
                        staffs.add(staff);
                    }

                }

            } catch (JSONException e) {
                // As in the other parsers, the trace is printed and the partial list is returned.
                e.printStackTrace();
            }
        }

        // The list is empty when "data" or "staff" is missing, and partial when a read failed part
        // way through.
        return staffs;
    }



}
