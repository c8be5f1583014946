/*
 * Exercises the two video screens against the test server: SimpleVideoPlayer, whose private player
 * field holds an exoplayer2 player, and VideoPlayer, whose field holds a player from the
 * com.google.android.exoplayer package. The tests read that field by reflection and judge
 * readiness by its playback state. They drive the lifecycle through ActivityController, so
 * pausing, going to the background and being destroyed can each be checked. One test stops the
 * inherited server and starts it again on the api_base_url port, replacing the server field.
 */
package com.example.mostafa.afarin.View.Video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.example.mostafa.afarin.R;
import com.example.mostafa.afarin.View.PlayerTest;
import com.google.android.exoplayer2.ExoPlayer;

import org.junit.Test;

import java.lang.reflect.Field;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class VideoPlayerJobsTest extends PlayerTest {

    /** C4: a free video plays; buying a paid one is refused while the account has no credit. */
    @Test
    public void freeVideoPlaysAndPaidOneIsRefusedUnpaid() throws Exception {
        loggedIn();
        SimpleVideoPlayer a = Robolectric.buildActivity(SimpleVideoPlayer.class,
                new Intent(app, SimpleVideoPlayer.class).putExtra("idValue", 502).putExtra("type", "video")).setup().get();
        // player is private, so it is read by reflection; it is null until the activity has built
        // its player, hence the null check before the cast.
        Field player = SimpleVideoPlayer.class.getDeclaredField("player");
        player.setAccessible(true);
        assertTrue(play(() -> player.get(a) != null && ((ExoPlayer) player.get(a)).getPlaybackState() == ExoPlayer.STATE_READY));

        SimpleVideoPlayer paid = Robolectric.buildActivity(SimpleVideoPlayer.class,
                new Intent(app, SimpleVideoPlayer.class).putExtra("idValue", 501).putExtra("type", "video")).setup().get();
        // Waiting for the price label ensures the details of video 501 have arrived before the buy
        // button is tapped.
        assertTrue(play(() -> "7000 تومان".equals(((android.widget.TextView) paid.findViewById(R.id.buy_video)).getText().toString())));
        paid.findViewById(R.id.buy_video).performClick();
        // buy_now is looked up in the newest dialog, which the buy tap must have opened; with no
        // dialog, getLatestDialog() gives null and this line throws.
        ShadowDialog.getLatestDialog().findViewById(R.id.buy_now).performClick();
        assertTrue(play(() -> "امکان خرید برای شما وجود ندارد".equals(toast())));
        // A refused purchase must not start playback, so the paid activity's player field is still
        // null.
        assertEquals(null, player.get(paid));
    }

    /** C4: taps before the details arrive do nothing; a video sent to the background and back resumes where it was and counts its playtime again. */
    @Test
    public void simplePlayerWaitsForDetailsAndResumesWhereItWas() throws Exception {
        Intent free = new Intent(app, SimpleVideoPlayer.class).putExtra("idValue", 502).putExtra("type", "video");
        // The port comes from api_base_url so that the server started again below listens where
        // the app sends its requests.
        int port = android.net.Uri.parse(app.getString(R.string.api_base_url)).getPort();
        // With the server down, the first activity gets no details, and the taps on its five
        // buttons must not crash the test.
        server.stop();
        SimpleVideoPlayer early = Robolectric.buildActivity(SimpleVideoPlayer.class, free).setup().get();
        settle(300);
        for (int id : new int[]{R.id.share_video, R.id.buy_video, R.id.gift_video, R.id.comment_video, R.id.like_unlike_video}) {
            early.findViewById(id).performClick();
        }
        server = stub.server.StubServer.start(port);

        ActivityController<SimpleVideoPlayer> c = Robolectric.buildActivity(SimpleVideoPlayer.class, free).setup();
        Field player = SimpleVideoPlayer.class.getDeclaredField("player");
        player.setAccessible(true);
        assertTrue(play(() -> player.get(c.get()) != null && ((ExoPlayer) player.get(c.get())).getPlaybackState() == ExoPlayer.STATE_READY));
        advance(4000);
        long before = ((ExoPlayer) player.get(c.get())).getCurrentPosition();
        // Pause, stop, start and resume stand for going to the background and back; the position
        // taken after 4 s of play must not go backwards.
        c.pause().stop().start().resume();
        assertTrue(play(() -> player.get(c.get()) != null && ((ExoPlayer) player.get(c.get())).getPlaybackState() == ExoPlayer.STATE_READY));
        assertTrue(((ExoPlayer) player.get(c.get())).getCurrentPosition() >= before);
        // The test sees that playtime counting restarted after resume because timerRunnable is
        // posted again on updateHandler.
        assertTrue(c.get().updateHandler.hasCallbacks(c.get().timerRunnable));
    }

    /** C4: VideoPlayer pauses the video for comments and releases its player when left. */
    @Test
    public void videoPlayerPausesForCommentsAndReleasesWhenLeft() throws Exception {
        loggedIn();
        ActivityController<VideoPlayer> c = Robolectric.buildActivity(VideoPlayer.class,
                new Intent(app, VideoPlayer.class).putExtra("idValue", 502)).setup();
        Field field = VideoPlayer.class.getDeclaredField("player");
        field.setAccessible(true);
        // VideoPlayer's field holds a player from the com.google.android.exoplayer package, not
        // exoplayer2, so that package's type and state constants are used here.
        assertTrue(play(() -> field.get(c.get()) != null && ((com.google.android.exoplayer.ExoPlayer) field.get(c.get()))
                .getPlaybackState() == com.google.android.exoplayer.ExoPlayer.STATE_READY));
        com.google.android.exoplayer.ExoPlayer player = (com.google.android.exoplayer.ExoPlayer) field.get(c.get());
        c.get().findViewById(R.id.comment_video).performClick();
        // The comment tap must clear playWhenReady, pausing the player without dropping it;
        // btn_play must set it again.
        assertTrue(!player.getPlayWhenReady());
        c.get().findViewById(R.id.btn_play).performClick();
        assertTrue(player.getPlayWhenReady());
        c.pause().stop().destroy();
        // After pause, stop and destroy, the same player object is checked for STATE_IDLE, which
        // the test takes as the sign that it was released.
        assertEquals(com.google.android.exoplayer.ExoPlayer.STATE_IDLE, player.getPlaybackState());
    }
}
