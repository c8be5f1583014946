/*
 * Checks the music player service against the stub server through intents, in three tests: playing
 * with position and end reports, pausing on a ringing phone, and reporting an error or a stop. A
 * receiver registered before each test collects every broadcast on MusicPlayerService.NOTIFICATION
 * in arrival order, and the assertions mostly read the last one. Each test first logs in, and
 * startPlaying plays the first song of album 103 from the stub server.
 */
package com.example.mostafa.afarin.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;

import com.example.mostafa.afarin.Networking.API.ApiClient;
import com.example.mostafa.afarin.Networking.API.ApiInterface;
import com.example.mostafa.afarin.View.PlayerTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class MusicPlayerServiceJobsTest extends PlayerTest {

    /**
     * Every player broadcast is appended here in order, so the last element is the newest report.
     */
    private final List<Intent> reports = new ArrayList<>();

    @Before
    public void listen() {
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                reports.add(intent);
            }
        }, new IntentFilter(MusicPlayerService.NOTIFICATION));
    }

    /**
     * Fetches the album's details synchronously from the stub server and takes the path code of
     * its first song. It then starts the service with the "play" action and the "MP3_128" URL
     * extra, and asserts that play(...) succeeds on the condition that the service exists and
     * reports nowPlaying.
     */
    private void startPlaying(int album) throws Exception {
        String pathCode = ApiClient.getClient(app).create(ApiInterface.class).getAlbumDetail(album).execute().body()
                .getSongs().get(0).getSongMetaData().getPathCode();
        app.startService(new Intent(app, MusicPlayerService.class).putExtra("action", "play")
                .putExtra("URL", "MP3_128").putExtra("pathCode", pathCode));
        assertTrue(play(() -> service(MusicPlayerService.class) != null && service(MusicPlayerService.class).nowPlaying()));
    }

    /** C5: the service plays with its notification shown, reports the position, seeks, and reports the end. */
    @Test
    public void serviceReportsPositionAndEndWithItsNotificationShown() throws Exception {
        loggedIn();
        startPlaying(103);
        assertTrue(play(() -> service(NotificationService.class) != null
                && shadowOf(service(NotificationService.class)).getLastForegroundNotification() != null));

        // After 2000 ms advance, the "nowPlaying" action must produce a report whose
        // currentDuration is above 0.
        advance(2000);
        app.startService(new Intent(app, MusicPlayerService.class).putExtra("action", "nowPlaying"));
        assertTrue(play(() -> !reports.isEmpty() && reports.get(reports.size() - 1).getIntExtra("currentDuration", 0) > 0));

        // Seeks to 118000 ms and advances 3000 ms more. The newest report must then carry state 1,
        // which this test takes as the end of the song.
        app.startService(new Intent(app, MusicPlayerService.class).putExtra("action", "seekTo").putExtra("seekToTime", 118000));
        advance(3000);
        assertTrue(play(() -> reports.get(reports.size() - 1).getIntExtra("state", 0) == 1));
    }

    /** C5: a ringing phone pauses the music and tells the players once, after two plays too. */
    @Test
    public void phoneCallPausesTheMusic() throws Exception {
        loggedIn();
        startPlaying(103);
        // The song is started twice, so the count check below proves that one ringing call yields
        // exactly one RINGING report rather than one per play.
        startPlaying(103);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertTrue(play(() -> !service(MusicPlayerService.class).nowPlaying()));
        assertEquals("RINGING", reports.get(reports.size() - 1).getStringExtra("phone"));
        assertEquals(1, reports.stream().filter(r -> "RINGING".equals(r.getStringExtra("phone"))).count());
    }

    /** C5: a first song whose path is refused is reported as an error; a stopped song is not reported playing; the notification service takes a restart without an intent. */
    @Test
    public void refusedPathIsReportedAndStoppedSongIsNotPlaying() throws Exception {
        loggedIn();
        // "no-such-song" is a path code the stub server refuses. The first report must then carry
        // state 2, the error case.
        app.startService(new Intent(app, MusicPlayerService.class).putExtra("action", "play")
                .putExtra("URL", "MP3_128").putExtra("pathCode", "no-such-song"));
        assertTrue(play(() -> !reports.isEmpty() && reports.get(reports.size() - 1).getIntExtra("state", 0) == 2));

        startPlaying(103);
        app.startService(new Intent(app, MusicPlayerService.class).putExtra("action", "stop"));
        app.startService(new Intent(app, MusicPlayerService.class).putExtra("action", "nowPlaying"));
        // The report sent after the "stop" action must contain the nowPlaying extra with the value
        // false. The default of true makes a missing or true value fail the check.
        assertTrue(play(() -> reports.get(reports.size() - 1).hasExtra("nowPlaying")
                && !reports.get(reports.size() - 1).getBooleanExtra("nowPlaying", true)));
        assertTrue(!service(MusicPlayerService.class).nowPlaying());

        // Calls onStartCommand directly with a null intent. The test passes as long as this call
        // does not throw.
        Robolectric.buildService(NotificationService.class).create().get().onStartCommand(null, 0, 1);
    }
}
