/*
 * Checks PodcastMusicPlayerActivity against the stub server and the in-process MusicPlayerService.
 * Opening a podcast shows an ad dialog and reports the view to the server. Playing, skipping to
 * the next episode and hearing it to its end drive the service through its queued starts. The
 * remaining tests check that shuffle keeps likeCount parallel to songs, that a failed ad closes
 * its dialog, and that an episode added from its row lands in a new playlist.
 */
package com.example.mostafa.afarin.View.Podcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.example.mostafa.afarin.Application.MusicPlayerService;
import com.example.mostafa.afarin.Networking.API.ApiClient;
import com.example.mostafa.afarin.Networking.API.ApiInterface;
import com.example.mostafa.afarin.R;
import com.example.mostafa.afarin.View.PlayerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class PodcastPlayerJobsTest extends PlayerTest {

    /**
     * Passes the podcast id as "idValue" with type "podcast". play runs started services while
     * waiting for songs to load.
     */
    private PodcastMusicPlayerActivity open(int id) throws Exception {
        Intent intent = new Intent(app, PodcastMusicPlayerActivity.class).putExtra("idValue", id).putExtra("type", "podcast");
        PodcastMusicPlayerActivity a = Robolectric.buildActivity(PodcastMusicPlayerActivity.class, intent).setup().get();
        // songs stays null until the podcast detail arrives, so later reads of it are safe only
        // after this wait.
        assertTrue(play(() -> a.songs != null));
        return a;
    }

    private String title(PodcastMusicPlayerActivity a) {
        return ((TextView) a.findViewById(R.id.podcast_music_title)).getText().toString();
    }

    /** C2: opening the podcast plays its ad and reports the view to the podcast; play then plays the free episode. */
    @Test
    public void podcastAdIsReportedAndTheFreeEpisodePlays() throws Exception {
        loggedIn();
        PodcastMusicPlayerActivity a = open(201);
        // The ad dialog is the only dialog shown after the podcast opens.
        assertTrue(play(() -> ShadowDialog.getShownDialogs().size() == 1));
        // Six seconds lets the ad play out and the view report reach the server.
        advance(6000);
        // Reads the ad's displayed count back from the server. It starts at 0, so 1 means exactly
        // one report.
        assertEquals(1, ApiClient.getClient(app).create(ApiInterface.class).getPodcastDetail(201).execute().body()
                .getListAds().get(0).getDisplayedCount());

        a.findViewById(R.id.podcast_play_pause).performClick();
        assertTrue(play(() -> service(MusicPlayerService.class) != null && service(MusicPlayerService.class).nowPlaying()));
        // The free episode that plays is the first episode, not an episode whose playing the test
        // never requests.
        assertEquals("قسمت اول", title(a));
    }

    /** C2: with repeat off the podcast stops at the end of its last episode. */
    @Test
    public void endOfTheLastEpisodeStopsWithRepeatOff() throws Exception {
        loggedIn();
        PodcastMusicPlayerActivity a = open(202);
        a.findViewById(R.id.podcast_play_pause).performClick();
        // Lets playback start before next is pressed.
        advance(1000);
        a.findViewById(R.id.podcast_next).performClick();
        assertTrue(play(() -> service(MusicPlayerService.class) != null && service(MusicPlayerService.class).nowPlaying()));
        String last = title(a);
        // 510 steps of 500 ms, long enough to pass the end of the episode that next moved to.
        advance(255000);
        // With repeat off, the title stays on that episode and does not wrap to the first one.
        assertEquals(last, title(a));
        assertTrue(!service(MusicPlayerService.class).nowPlaying());
    }

    /** C2: shuffle moves each episode's like count with it; a podcast ad that cannot be loaded closes its dialog. */
    @Test
    public void shuffleKeepsLikeCountsAndAFailedAdClosesItsDialog() throws Exception {
        loggedIn();
        PodcastMusicPlayerActivity a = open(201);
        // Stopping the server before the ad loads makes the ad fail, which must dismiss the
        // dialog.
        server.stop();
        advance(2000);
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        server = stub.server.StubServer.start(android.net.Uri.parse(app.getString(R.string.api_base_url)).getPort());

        int first = a.songs.get(0).getId();
        // Each round clicks shuffle twice. The loop stops once the first episode's id changes, or
        // after 20 rounds, so the check below also runs if the order never moved.
        for (int i = 0; i < 20 && a.songs.get(0).getId() == first; i++) {
            a.findViewById(R.id.podcast_shuffle).performClick();
            a.findViewById(R.id.podcast_shuffle).performClick();
        }
        // likeCount is indexed like songs, so each position's count must equal that episode's
        // liked count.
        for (int i = 0; i < a.songs.size(); i++) {
            assertEquals(a.songs.get(i).getSongMetaData().getLikedCount(), (int) a.likeCount.get(i));
        }
    }

    /** C2/C6: an episode added from its row's menu goes into the new playlist as that episode. */
    @Test
    public void episodeAddedFromItsRowGoesIntoThePlayList() throws Exception {
        loggedIn();
        PodcastMusicPlayerActivity a = open(202);
        // Position 1 rather than 0 is used, so a playlist holding the first episode would fail the
        // check.
        int episode = a.songs.get(1).getId();
        a.addToPlayList(episode);
        ShadowDialog.getLatestDialog().findViewById(R.id.add_new_play_list).performClick();
        android.app.Dialog create = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) create.findViewById(R.id.play_list_new_name)).setText("Talks");
        create.findViewById(R.id.create_play_list_button).performClick();
        assertTrue(play(() -> "با موفقیت انجام شد".equals(toast())));
        ApiInterface api = ApiClient.getClient(app).create(ApiInterface.class);
        // The playlist just created is the first one the server lists.
        int list = api.getPlayLists().execute().body().getPlaylists().get(0).getId();
        // Checks by id that the playlist holds that same episode.
        assertEquals(episode, api.getPlayListDetail(list).execute().body().getSongs().get(0).getId());
    }
}
