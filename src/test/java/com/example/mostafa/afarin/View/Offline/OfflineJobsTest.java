/*
 * Checks offline playback through the real services, which PlayerTest runs in-process. The first
 * test downloads an album song via the player's download button and lists it in OfflineActivity.
 * It then plays the song with the stub server stopped and checks that the position timer ends. The
 * other tests check that pausing OfflineActivity unregisters its receivers and timer, and that
 * Global.saveToDB fetches a song again when its first download never ran.
 */
package com.example.mostafa.afarin.View.Offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.example.mostafa.afarin.Application.MusicPlayerService;
import com.example.mostafa.afarin.DataBase.DatabaseHelper;
import com.example.mostafa.afarin.Networking.API.ApiClient;
import com.example.mostafa.afarin.Networking.API.ApiInterface;
import com.example.mostafa.afarin.Networking.GsonModel.SongModel.Song;
import com.example.mostafa.afarin.Utils.Global;
import com.example.mostafa.afarin.R;
import com.example.mostafa.afarin.View.Album.MusicPlayerActivity;
import com.example.mostafa.afarin.View.PlayerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;


public class OfflineJobsTest extends PlayerTest {

    /** C7: a song of an owned (free) album is downloaded (its database row and file), listed offline, and played with the server gone. */
    @Test
    public void downloadedSongPlaysWithoutNetwork() throws Exception {
        // Album 103 must be owned by the signed-in user before its songs can be downloaded.
        loggedIn();
        MusicPlayerActivity player = Robolectric.buildActivity(MusicPlayerActivity.class,
                new Intent(app, MusicPlayerActivity.class).putExtra("idValue", 103).putExtra("type", "album")).setup().get();
        assertTrue(play(() -> ((RecyclerView) player.findViewById(R.id.music_player_recycler)).getAdapter() != null));
        // Gives the player time to load the album before download is pressed.
        advance(1500);
        player.findViewById(R.id.download_album).performClick();
        // play runs the queued download service on each poll. The row exists before its file path
        // is set, so both conditions are checked.
        assertTrue(play(() -> new DatabaseHelper(app).getSongDBDao().countOf() == 1
                && new DatabaseHelper(app).getSongDBDao().queryForAll().get(0).getSongPath() != null));

        OfflineActivity offline = Robolectric.buildActivity(OfflineActivity.class).setup().get();
        RecyclerView list = (RecyclerView) offline.findViewById(R.id.offline_recycler);
        assertTrue(play(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1));
        server.stop();
        // The stub server is already stopped, so the song can only play from the downloaded file.
        offline.playSong(0);
        assertTrue(play(() -> service(MusicPlayerService.class) != null && service(MusicPlayerService.class).nowPlaying()));
        // Restarted on the port taken from api_base_url, so later requests reach the stub server
        // again.
        server = stub.server.StubServer.start(android.net.Uri.parse(app.getString(R.string.api_base_url)).getPort());

        // The position timer ends past the song's length.
        advance(125000);
        assertTrue(!offline.updateHandler.hasCallbacks(offline.timerRunnable));
    }

    /** C7: the offline screen stops hearing the player and downloads and stops its timer while paused. */
    @Test
    public void offlineScreenLetsGoWhenPaused() throws Exception {
        ActivityController<OfflineActivity> c = Robolectric.buildActivity(OfflineActivity.class).setup();
        // Posts the timer by hand, so the pause must remove a callback that really was queued.
        c.get().updateHandler.postDelayed(c.get().timerRunnable, 1000);
        c.pause();
        // No receiver may remain for the player's or the downloader's broadcast actions once
        // paused.
        assertEquals(0, shadowOf(app).getReceiversForIntent(new Intent("MusicPlayerService")).size());
        assertEquals(0, shadowOf(app).getReceiversForIntent(new Intent("DLService")).size());
        assertTrue(!c.get().updateHandler.hasCallbacks(c.get().timerRunnable));
    }

    /** C7: a song whose first download never arrived is fetched on the next download. */
    @Test
    public void unfinishedDownloadIsFetchedAgain() throws Exception {
        loggedIn();
        // Reads the first song of album 103 straight from the API, the same data the player would
        // get.
        Song song = ApiClient.getClient(app).create(ApiInterface.class).getAlbumDetail(103).execute().body().getSongs().get(0);
        // Writes the song's row and queues a start of the download service.
        Global.saveToDB(app, song);
        assertTrue(await(() -> new DatabaseHelper(app).getSongDBDao().countOf() == 1));
        // Draining the started-service queue without running anything leaves the row with no file
        // path.
        while (shadowOf(app).getNextStartedService() != null) {
            // the downloads are lost
        }
        // The row already exists, so this second save must notice the missing file and start the
        // download again.
        Global.saveToDB(app, song);
        // play now runs the queued service. The path must be non-empty, not merely non-null.
        assertTrue(play(() -> {
            String path = new DatabaseHelper(app).getSongDBDao().queryForAll().get(0).getSongPath();
            return path != null && !path.isEmpty();
        }));
    }
}
