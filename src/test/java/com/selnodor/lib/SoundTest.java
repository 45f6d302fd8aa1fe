/*
 * Robolectric tests of the school's sound button, reached from the Sound tab and from a link.
 * Before each test the sound's URL is registered with ShadowMediaPlayer as a two-second media, and
 * a create listener adds each new player's shadow to players, so tests can count the players made
 * and check their state. The button's text follows the player, reading Stop while it plays and
 * Play once it has ended or never started.
 */
package com.selnodor.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/** The school's sound plays and stops, from the Sound tab and from the link "sound". */
@RunWith(RobolectricTestRunner.class)
public class SoundTest {

    /**
     * Filled by the create listener in creation order, so index 0 is the first player the app
     * made.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void aSoundOfTwoSeconds() {
        // MediaInfo takes the duration and the preparation delay in milliseconds: 2000 ms long,
        // ready after 100 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://demo.schools.example/images/fightsong.mp3"),
                new ShadowMediaPlayer.MediaInfo(2000, 100));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    @Test
    public void theSoundTabPlaysTheSoundAndStopsIt() {
        Button button = AppHost.showTab(AppHost.openSchool("Central High School"), "Sound").getView().findViewById(R.id.btnSound);
        // One tap creates exactly one player and starts it.
        AppHost.tap(button);
        assertEquals(1, players.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        assertEquals("Stop", button.getText().toString());
        // A second tap on the same button leaves the player in END, the state after release,
        // rather than starting another.
        AppHost.tap(button);
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        assertEquals("Play", button.getText().toString());
    }

    @Test
    public void theLinkPlaysTheSoundToItsEnd() {
        Activity pager = AppHost.openSchool("Central High School");
        // Row 3 of the links is the one that opens a screen with the sound button; follow brings
        // up that screen.
        AppHost.tapRow(LinksTest.links(AppHost.showTab(pager, "Links"), 9), 3);
        Button button = AppHost.follow().findViewById(R.id.btnSound);
        AppHost.tap(button);
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        // Running for the registered 2000 ms plays the sound to completion, so the player ends and
        // the button goes back to Play by itself.
        AppHost.runFor(2000);
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        assertEquals("Play", button.getText().toString());
    }

    @Test
    public void withoutNetworkNothingPlays() {
        Activity pager = AppHost.openSchool("Central High School");
        // A null active network is how the app sees no connection; the tap then creates no player
        // and a message appears instead.
        shadowOf(pager.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Button button = AppHost.showTab(pager, "Sound").getView().findViewById(R.id.btnSound);
        AppHost.tap(button);
        assertTrue(players.isEmpty());
        assertEquals("Play", button.getText().toString());
        AppHost.waitUntil("the message", () -> AppHost.find(pager.getWindow().getDecorView(), "No network connection.") != null);
    }
}
