/*
 * Checks the playlist flow end to end against the stub server. The test creates a playlist from
 * MusicPlayerActivity's add button through PlayListDialog and its create dialog. It then renames
 * and deletes the playlist through PlayListActivity, reading the server's state after each step
 * with the playLists helper.
 */
package com.example.mostafa.afarin.View.PlayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.example.mostafa.afarin.Networking.API.ApiClient;
import com.example.mostafa.afarin.Networking.API.ApiInterface;
import com.example.mostafa.afarin.Networking.GsonModel.PlayList.PlayList;
import com.example.mostafa.afarin.Networking.GsonModel.PlayList.playListResponse;
import com.example.mostafa.afarin.R;
import com.example.mostafa.afarin.View.Album.MusicPlayerActivity;
import com.example.mostafa.afarin.View.PlayerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class PlayListJobsTest extends PlayerTest {

    /**
     * Returns an empty list when the response has no body, so the final deletion check reads empty
     * instead of throwing a NullPointerException.
     */
    private List<PlayList> playLists() throws Exception {
        playListResponse body = ApiClient.getClient(app).create(ApiInterface.class).getPlayLists().execute().body();
        return body == null ? new java.util.ArrayList<PlayList>() : body.getPlaylists();
    }

    /** C6: from the player a song goes into a new playlist (an empty name refused); the list then shows, renames and deletes it. */
    @Test
    public void createRenameAndDeleteAPlayList() throws Exception {
        loggedIn();
        MusicPlayerActivity player = Robolectric.buildActivity(MusicPlayerActivity.class,
                new Intent(app, MusicPlayerActivity.class).putExtra("idValue", 103).putExtra("type", "album")).setup().get();
        // Both the view and its adapter must exist, because the add button works on the loaded
        // album.
        assertTrue(play(() -> player.findViewById(R.id.music_player_recycler) != null && ((android.support.v7.widget.RecyclerView)
                player.findViewById(R.id.music_player_recycler)).getAdapter() != null));
        player.findViewById(R.id.add_to_fav_album_player).performClick();
        assertTrue(play(() -> ShadowDialog.getLatestDialog() instanceof PlayListDialog));
        // add_new_play_list replaces PlayListDialog as the latest dialog, which becomes the create
        // dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.add_new_play_list).performClick();
        Dialog create = ShadowDialog.getLatestDialog();
        // Clicking with the name still empty must be refused, with a toast and no request.
        create.findViewById(R.id.create_play_list_button).performClick();
        assertEquals("نام جدید نباید خالی باشد", toast());
        ((EditText) create.findViewById(R.id.play_list_new_name)).setText("Fav");
        create.findViewById(R.id.create_play_list_button).performClick();
        assertTrue(play(() -> "با موفقیت انجام شد".equals(toast())));
        // The stub server starts with no playlists, so the new one is at index 0.
        assertEquals("Fav", playLists().get(0).getName());

        PlayListActivity list = Robolectric.buildActivity(PlayListActivity.class).setup().get();
        // The activity's list must hold exactly the one playlist just created.
        assertTrue(play(() -> list.playLists != null && list.playLists.size() == 1));
        // renamePlayList(0) opens the rename dialog for the first playlist.
        list.renamePlayList(0);
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.new_name_play_list)).setText("Road");
        rename.findViewById(R.id.rename_play_list_button).performClick();
        // The server is polled until the rename has reached it.
        assertTrue(play(() -> "Road".equals(playLists().get(0).getName())));

        // The delete call only opens a confirmation dialog. Deleting waits for its button.
        list.deletePlayList(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_play_list_button).performClick();
        assertTrue(play(() -> playLists().isEmpty()));
    }
}
