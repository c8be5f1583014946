/*
 * Tests DeepLinkActivity's routing: open feeds it an ACTION_VIEW URL and returns the intent it
 * starts, read from the shadow application. The table test checks the target class, the id extra
 * and the deep-link flag for each URL. The second test launches VideoPlayer from such an intent
 * and uses PlayerTest's play wait until its ExoPlayer is ready.
 */
package com.example.mostafa.afarin.View;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.example.mostafa.afarin.View.Album.MusicPlayerActivity;
import com.example.mostafa.afarin.View.Podcast.PodcastMusicPlayerActivity;
import com.example.mostafa.afarin.View.Radio.RadioMusicPlayerActivity;
import com.example.mostafa.afarin.View.Video.SimpleVideoPlayer;
import com.example.mostafa.afarin.View.Video.VideoPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DeepLinkJobsTest extends PlayerTest {

    private Intent open(String url) {
        DeepLinkActivity a = Robolectric.buildActivity(DeepLinkActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(url))).setup().get();
        // getNextStartedActivity pops the oldest pending intent, so each open consumes exactly
        // one.
        return shadowOf(a).getNextStartedActivity();
    }

    /** C9: each of the five shared link forms opens its player with the item's id. */
    @Test
    public void sharedLinksOpenTheirPlayers() throws Exception {
        // Each row holds the URL, the player class expected to start and the id extra expected as
        // a string. The two video rows share id 502 and differ only by host, so the host alone
        // chooses between SimpleVideoPlayer and VideoPlayer.
        Object[][] links = {
                {"http://player.example/share/album/101", MusicPlayerActivity.class, "101"},
                {"http://podcasts.example/share/podcast/201", PodcastMusicPlayerActivity.class, "201"},
                {"http://player-share.example/share/radio/401", RadioMusicPlayerActivity.class, "401"},
                {"http://audio-app.example/share/video/502", SimpleVideoPlayer.class, "502"},
                {"http://audio-share.example/share/video/502", VideoPlayer.class, "502"},
        };
        for (Object[] link : links) {
            Intent started = open((String) link[0]);
            assertEquals(((Class<?>) link[1]).getName(), started.getComponent().getClassName());
            assertEquals(link[2], started.getStringExtra("id"));
            // The default of false makes a missing flag fail the check.
            assertEquals(true, started.getBooleanExtra("is_deep_link_flag", false));
        }
    }

    /** C4/C9: the VideoPlayer reached by its link loads that video and plays it when free. */
    @Test
    public void videoPlayerFromItsLinkPlaysTheVideo() throws Exception {
        loggedIn();
        VideoPlayer v = Robolectric.buildActivity(VideoPlayer.class, open("http://audio-share.example/share/video/502")).setup().get();
        // The private player field is read by reflection, because the test checks the ExoPlayer
        // instance itself.
        java.lang.reflect.Field player = VideoPlayer.class.getDeclaredField("player");
        player.setAccessible(true);
        // Polled through play: the null check covers polls made before the activity has created
        // its player, and READY means the media has loaded.
        org.junit.Assert.assertTrue(play(() -> player.get(v) != null && ((com.google.android.exoplayer.ExoPlayer) player.get(v))
                .getPlaybackState() == com.google.android.exoplayer.ExoPlayer.STATE_READY));
    }
}
