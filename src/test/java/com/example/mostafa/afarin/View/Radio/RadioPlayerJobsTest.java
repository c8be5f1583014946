/*
 * Plays station 401 in RadioMusicPlayerActivity for a logged-in user. The test waits for the
 * station's title, taps play and waits for MusicPlayerService to report that it is playing. It
 * then opens the schedule dialog and checks that the current-programme line starts with its
 * Persian prefix.
 */
package com.example.mostafa.afarin.View.Radio;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.example.mostafa.afarin.Application.MusicPlayerService;
import com.example.mostafa.afarin.R;
import com.example.mostafa.afarin.View.PlayerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class RadioPlayerJobsTest extends PlayerTest {

    /** C3: the free station plays its live stream and its schedule shows the current programme. */
    @Test
    public void radioPlaysAndShowsItsSchedule() throws Exception {
        loggedIn();
        Intent intent = new Intent(app, RadioMusicPlayerActivity.class).putExtra("idValue", 401);
        RadioMusicPlayerActivity a = Robolectric.buildActivity(RadioMusicPlayerActivity.class, intent).setup().get();
        assertTrue(play(() -> "رادیو آوا".equals(((TextView) a.findViewById(R.id.author_title_radio)).getText().toString())));
        advance(3000);
        a.findViewById(R.id.radio_player_play_pause).performClick();
        // service() may give null while no MusicPlayerService is running, so it is checked for
        // null before nowPlaying() is asked.
        assertTrue(play(() -> service(MusicPlayerService.class) != null && service(MusicPlayerService.class).nowPlaying()));

        a.findViewById(R.id.radio_epg).performClick();
        assertTrue(play(() -> ShadowDialog.getLatestDialog() != null && ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.current_dialog)).getText().toString().startsWith("برنامه فعلی : ")));
    }
}
