/*
 * Drives MyGcmListenerService with messages shaped like those Play services delivers. For each
 * message it reads the intent behind the posted notification and checks which screen a tap would
 * open and which extras it carries. push builds and delivers the message, item fills the usual
 * title, message, type and id fields, and opens compares the target class. Tests that need a
 * signed-in user call loggedIn first; without it, the same album message leads to IntroActivity.
 */
package com.example.mostafa.afarin.GCM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.example.mostafa.afarin.AppTest;
import com.example.mostafa.afarin.R;
import com.example.mostafa.afarin.View.Album.MusicPlayerActivity;
import com.example.mostafa.afarin.View.Initial.IntroActivity;
import com.example.mostafa.afarin.View.Match.MatchActivity;
import com.example.mostafa.afarin.View.PackagesActivity;
import com.example.mostafa.afarin.View.Podcast.PodcastMusicPlayerActivity;
import com.example.mostafa.afarin.View.Radio.RadioMusicPlayerActivity;
import com.example.mostafa.afarin.View.Video.SimpleVideoPlayer;
import com.example.mostafa.afarin.View.Vote.VoteActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Job A12: a push message of each type shows a notification whose tap opens its screen.
 */
public class PushJobsTest extends AppTest {

    /** Delivers a message as Play services does and returns what tapping its notification starts. */
    private Intent push(String... pairs) {
        // Clearing earlier notifications first makes get(0) below the notification posted by this
        // message.
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll();
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "push-sender");
        // Arguments are read as key, value pairs: push("a", "1", "b", "2") puts a=1 and b=2. An
        // odd count would read past the end of the array.
        for (int i = 0; i < pairs.length; i += 2) {
            message.putExtra(pairs[i], pairs[i + 1]);
        }
        // Creating the service and sending it one start command carrying the message is what makes
        // it post the notification.
        Robolectric.buildService(MyGcmListenerService.class, message).create().startCommand(0, 1);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        // getSavedIntent returns the Intent wrapped in the notification's PendingIntent, which is
        // what a tap would start.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    private Intent item(String notifyType, String type, String id) {
        return push("notifyType", notifyType, "title", "t", "message", "m", "type", type, "id", id);
    }

    private static void opens(Class<?> screen, Intent tap) {
        assertEquals(screen.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void newAlbumMessageOpensTheAlbumPlayer() throws Exception {
        loggedIn();
        Intent tap = item("new", "album", "101");
        opens(MusicPlayerActivity.class, tap);
        // The string id "101" from the message arrives as the int extra idValue.
        assertEquals(101, tap.getIntExtra("idValue", 0));

        final MusicPlayerActivity player = Robolectric.buildActivity(MusicPlayerActivity.class, tap).setup().get();
        assertTrue(await(() -> "باران".equals(((TextView) player.findViewById(R.id.music_title)).getText().toString())));
    }

    @Test
    public void eachMessageTypeOpensItsScreen() throws Exception {
        loggedIn();
        Intent song = item("gift", "song", "301");
        opens(MusicPlayerActivity.class, song);
        // A song message opens the album player, with its type extra set to "album".
        assertEquals("album", song.getStringExtra("type"));
        opens(SimpleVideoPlayer.class, item("new", "video", "501"));
        opens(PodcastMusicPlayerActivity.class, item("expire", "podcast", "201"));
        opens(RadioMusicPlayerActivity.class, item("new", "radio", "401"));
        Intent pack = item("new", "package", "901");
        opens(PackagesActivity.class, pack);
        assertEquals(901, pack.getIntExtra("id", 0));
        // A playlist message carries its type spelled "playList".
        assertEquals("playList", item("new", "playlist", "7").getStringExtra("type"));
        opens(VoteActivity.class, item("vote", "vote", "1"));
        opens(MatchActivity.class, item("competition", "competition", "1"));
        opens(IntroActivity.class, item("system", "system", "0"));
        // An update message has no type or id, and its tap is a VIEW of the url extra itself.
        Intent update = push("notifyType", "update", "title", "t", "message", "m", "url", "http://www.app-site.example/app.apk");
        assertEquals(Intent.ACTION_VIEW, update.getAction());
        assertEquals("http://www.app-site.example/app.apk", update.getDataString());
    }

    @Test
    public void unknownUserIsSentToTheStartAndLogoutMessageSignsOut() throws Exception {
        // loggedIn has not been called yet, so even an album message opens IntroActivity.
        opens(IntroActivity.class, item("new", "album", "101"));

        loggedIn();
        opens(IntroActivity.class, item("logout", "logout", "0"));
        assertTrue(await(() -> prefs().getString("ACCESSTOKEN", null) == null));
        assertNull(prefs().getString("REFRESHTOKEN", null));
    }

    @Test
    public void messageWithoutTypeOrWithABadIdStillShowsItsNotification() throws Exception {
        loggedIn();
        opens(IntroActivity.class, push("notifyType", "new", "title", "t", "message", "m", "id", "101"));
        opens(IntroActivity.class, push("title", "t", "message", "m"));
        Intent tap = item("new", "album", "x1");
        opens(MusicPlayerActivity.class, tap);
        // The default is -1 but the result is 0, so the unparsable id "x1" still sets idValue, as
        // 0.
        assertEquals(0, tap.getIntExtra("idValue", -1));
    }
}
