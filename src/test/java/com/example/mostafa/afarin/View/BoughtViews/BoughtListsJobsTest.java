/*
 * Checks the four bought-item screens. After the account is credited and one album, song, podcast
 * and video are bought through the API, each list shows that item, and choosing the album starts
 * MusicPlayerActivity with its id. The second test hands all four screens to PlayerTest's
 * paused-listener check. It then drives the video list's player bar with a stored album selection
 * and a nowPlaying broadcast.
 */
package com.example.mostafa.afarin.View.BoughtViews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.example.mostafa.afarin.Networking.API.ApiClient;
import com.example.mostafa.afarin.Networking.API.ApiInterface;
import com.example.mostafa.afarin.R;
import com.example.mostafa.afarin.View.Album.MusicPlayerActivity;
import com.example.mostafa.afarin.View.PlayerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BoughtListsJobsTest extends PlayerTest {

    /** C8: the four lists show what the account bought (after a test credits it), and an album opens its player. */
    @Test
    public void boughtItemsAreListedAndOpenTheirPlayer() throws Exception {
        loggedIn();
        server.addCredit(TEL, 100000);
        ApiInterface api = ApiClient.getClient(app).create(ApiInterface.class);
        // Each purchase must return 200, which the 100000 credit allows for all four.
        assertEquals(200, api.buyAlbum(101).execute().code());
        assertEquals(200, api.buySong(1021).execute().code());
        assertEquals(200, api.buyPodcast(201).execute().code());
        assertEquals(200, api.buyVideo(501).execute().code());

        BoughtAlbumsActivity albums = Robolectric.buildActivity(BoughtAlbumsActivity.class).setup().get();
        BoughtSingleMusicActivity songs = Robolectric.buildActivity(BoughtSingleMusicActivity.class).setup().get();
        BoughtPodcastActivity podcasts = Robolectric.buildActivity(BoughtPodcastActivity.class).setup().get();
        BoughtVideoActivity videos = Robolectric.buildActivity(BoughtVideoActivity.class).setup().get();
        // Each list field stays null until its answer arrives, so all four are awaited together
        // before indexing. The podcast screen's list field is named albums.
        assertTrue(play(() -> albums.albums != null && songs.songs != null && podcasts.albums != null && videos.videos != null));
        assertEquals(101, albums.albums.get(0).getId());
        assertEquals(1021, songs.songs.get(0).getId());
        assertEquals(201, podcasts.albums.get(0).getId());
        assertEquals(501, videos.videos.get(0).getId());

        // songSelected(0) is called directly rather than by tapping a row.
        albums.songSelected(0);
        Intent started = shadowOf(albums).getNextStartedActivity();
        assertEquals(MusicPlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(101, started.getIntExtra("idValue", 0));
    }

    /** C8, B12: the bought lists stop hearing the player while paused; the video list's bar opens the player at the first tap. */
    @Test
    public void boughtListsLetGoOfThePlayerWhenPausedAndTheBarOpensAtOnce() throws Exception {
        letGoOfThePlayerWhenPaused(BoughtAlbumsActivity.class, BoughtSingleMusicActivity.class,
                BoughtPodcastActivity.class, BoughtVideoActivity.class);
        // These preferences mark album 103 as the player's selection, and the bar's tap takes its
        // idValue from them.
        prefs().edit().putBoolean("ExoPlayerFlag", true).putString("SelectedSongType", "album")
                .putInt("SelectedSongAlbumID", 103).commit();
        BoughtVideoActivity videos = Robolectric.buildActivity(BoughtVideoActivity.class).setup().get();
        // The nowPlaying broadcast comes before the tap, and the first tap on the bar must then
        // start the player.
        videos.sendBroadcast(new Intent("MusicPlayerService").putExtra("nowPlaying", true));
        settle(200);
        videos.findViewById(R.id.intent_container).performClick();
        Intent started = shadowOf(videos).getNextStartedActivity();
        assertEquals(MusicPlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(103, started.getIntExtra("idValue", 0));
    }
}
