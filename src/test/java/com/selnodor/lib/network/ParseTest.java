/*
 * Feeds hand-written JSON to the Parse singleton's parsers and checks the results. Absent string
 * fields become "NA", while event fields become empty text. Some parsers depend on the response
 * code, a non-object entry ends a gallery list early, and a gallery thumbnail loses its "/t"
 * folder.
 */
package com.selnodor.lib.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selnodor.lib.beans.Coach;
import com.selnodor.lib.beans.Photos;
import com.selnodor.lib.beans.Roster;
import com.selnodor.lib.beans.Schedule;
import com.selnodor.lib.beans.Staff;
import com.selnodor.lib.beans.Teams;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The parsers' rules: "NA" defaults, status codes, partial lists and the thumbnail rule. */
@RunWith(RobolectricTestRunner.class)
public class ParseTest {

    private final Parse parse = Parse.getInstance();

    /**
     * Lets test JSON use single quotes inside Java strings. No test value holds an apostrophe,
     * which this swap would also turn into a double quote.
     */
    private static JSONObject json(String text) throws Exception {
        return new JSONObject(text.replace('\'', '"'));
    }

    @Test
    public void galleriesDefaultToNaDropTheThumbnailFolderAndStopAtABadEntry() throws Exception {
        // The third entry is a plain string, so parsing stops there and the fourth gallery is
        // never read, leaving two results. An empty thumbnail counts as absent.
        ArrayList<Photos> photos = parse.parsePhotosResponseJson(json(
                "{'data':{'galleries':[{'galleryID':7,'name':'Opening Day','thumbnail':'https://h/images/g1/t/p1.png'},"
                        + "{'galleryID':8,'thumbnail':''},'not an object',{'galleryID':9}]}}"));
        assertEquals(2, photos.size());
        assertEquals("7", photos.get(0).getGalleryID());
        // The "/t" path segment is removed: .../g1/t/p1.png becomes .../g1/p1.png, on any host.
        assertEquals("https://h/images/g1/p1.png", photos.get(0).getThumbnail());
        assertEquals("NA", photos.get(0).getSportName());
        assertEquals("NA", photos.get(1).getName());
        assertEquals("NA", photos.get(1).getThumbnail());
        assertEquals("https://tiles.example/teams/p2.png", parse.parsePhotosResponseJson(json(
                "{'data':{'galleries':[{'thumbnail':'https://tiles.example/teams/t/p2.png'}]}}")).get(0).getThumbnail());
        // A response without data, or a null one, yields an empty list rather than an exception.
        assertTrue(parse.parsePhotosResponseJson(json("{'code':'200'}")).isEmpty());
        assertTrue(parse.parsePhotosResponseJson(null).isEmpty());
    }

    @Test
    public void rosterRejectsOnlyCode419AndNeedsACode() throws Exception {
        String players = "'data':{'players':[{'rosterID':'1','fname':'Ann','number':'7'}]}";
        // Roster rejects only code 419, so 201 is accepted here, unlike with coaches. A response
        // with no code at all gives an empty list.
        ArrayList<Roster> roster = parse.parseRosterResponseJson(json("{'code':'201'," + players + "}"));
        assertEquals(1, roster.size());
        assertEquals("Ann", roster.get(0).getFname());
        assertEquals("NA", roster.get(0).getLname());
        assertTrue(parse.parseRosterResponseJson(json("{'code':'419'," + players + "}")).isEmpty());
        assertTrue(parse.parseRosterResponseJson(json("{" + players + "}")).isEmpty());
    }

    @Test
    public void coachesNeedCode200AndKeepTheirSport() throws Exception {
        String coaches = "'data':{'coaches':[{'rosterID':'5','sportID':'11','sportCode':'BSB','fname':'Dan'}]}";
        ArrayList<Coach> list = parse.parseCoachesResponseJson(json("{'code':'200'," + coaches + "}"));
        assertEquals(1, list.size());
        assertEquals("11", list.get(0).getSportID());
        assertEquals("BSB", list.get(0).getSportCode());
        assertEquals("NA", list.get(0).getLname());
        // Coaches accept only code 200.
        assertTrue(parse.parseCoachesResponseJson(json("{'code':'201'," + coaches + "}")).isEmpty());
    }

    @Test
    public void eventsNeedTheirKeysAndDefaultToEmptyText() throws Exception {
        // The keys object fills the schedule-level fields, and missing ones there become "NA".
        // Each event's missing fields default to empty text, as icalDate shows.
        ArrayList<Schedule> schedules = parse.parseResponseMediaJson(json(
                "{'data':{'keys':{'conference':'*'},'record':'3-2','events':[{'scheduleID':'5001','HAN':'home'}]}}"));
        assertEquals(1, schedules.size());
        Schedule schedule = schedules.get(0);
        assertEquals("*", schedule.getConference());
        assertEquals("NA", schedule.getScrimmage());
        assertEquals("3-2", schedule.getRecord());
        assertEquals("home", schedule.getScheduleArrayList().get(0).getHAN());
        assertEquals("", schedule.getScheduleArrayList().get(0).getIcalDate());

        // Without a keys object, no Schedule is built at all.
        assertTrue(parse.parseResponseMediaJson(json("{'data':{'events':[{'scheduleID':'1'}]}}")).isEmpty());
        // Empty keys and events still give one Schedule, holding no events.
        ArrayList<Schedule> none = parse.parseResponseMediaJson(json("{'data':{'keys':{},'events':[]}}"));
        assertTrue(none.get(0).getScheduleArrayList().isEmpty());
    }

    @Test
    public void teamsAndStaffDefaultToNa() throws Exception {
        ArrayList<Teams> teams = parse.parseResponseTeamJson(json("{'data':{'sports':[{'sportID':'11','gender':'Male'}]}}"));
        assertEquals("Male", teams.get(0).getGender());
        assertEquals("NA", teams.get(0).getSeason());
        ArrayList<Staff> staff = parse.parseStaffJson(json("{'data':{'staff':[{'staffID':'8001','sport':''}]}}"));
        // An empty string from the server is kept as it is; only absent fields default to "NA".
        assertEquals("", staff.get(0).getSport());
        assertEquals("NA", staff.get(0).getType());
        // A data object without a staff array gives an empty list.
        assertTrue(parse.parseStaffJson(json("{'data':{}}")).isEmpty());
    }
}
