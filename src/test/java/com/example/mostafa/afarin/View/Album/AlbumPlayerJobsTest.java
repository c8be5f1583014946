/*
 * Tests MusicPlayerActivity on albums, using the server and the player service from PlayerTest. It
 * covers the ads before and during playback, the 30 second preview, buying, repeat at the end of
 * the album, a track row rebound to another track, shuffle keeping like counts in step, and an ad
 * that fails to load. open starts the player on an album id and waits until its songs list is
 * filled. adViews and albumAdViews ask the server how often an ad was displayed, so reported views
 * can be checked. Time is moved on with advance between steps.
 */
package com.example.mostafa.afarin.View.Album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.mostafa.afarin.Application.MusicPlayerService;
import com.example.mostafa.afarin.Networking.API.ApiClient;
import com.example.mostafa.afarin.Networking.API.ApiInterface;
import com.example.mostafa.afarin.R;
import com.example.mostafa.afarin.View.PlayerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class AlbumPlayerJobsTest extends PlayerTest {

    private MusicPlayerActivity open(int id) throws Exception {
        // The player takes the album id as idValue and the content kind as type "album".
        Intent intent = new Intent(app, MusicPlayerActivity.class).putExtra("idValue", id).putExtra("type", "album");
        MusicPlayerActivity a = Robolectric.buildActivity(MusicPlayerActivity.class, intent).setup().get();
        // songs stays null until the album detail arrives, and later tests index into it.
        assertTrue(play(() -> a.songs != null));
        return a;
    }

    private String text(MusicPlayerActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private int adViews(int album, int track) throws Exception {
        // Reads the displayed count of the first ad of one track from the album detail as the
        // server now returns it.
        return ApiClient.getClient(app).create(ApiInterface.class).getAlbumDetail(album).execute().body()
                .getSongs().get(track).getListAds().get(0).getDisplayedCount();
    }

    private int albumAdViews(int album) throws Exception {
        return ApiClient.getClient(app).create(ApiInterface.class).getAlbumDetail(album).execute().body()
                .getListAds().get(0).getDisplayedCount();
    }

    /** C1: opening shows the album ad; play shows the track's opening ad (its view reported), then a 30 s preview of the unowned song; next moves on. */
    @Test
    public void playShowsTheAdThenThePreviewAndNextMovesOn() throws Exception {
        loggedIn();
        MusicPlayerActivity a = open(101);
        assertTrue(play(() -> ShadowDialog.getShownDialogs().size() == 1));
        advance(6000);
        a.findViewById(R.id.play_pause).performClick();
        // The shown-dialog list counts every dialog shown so far, so a size of 2 means a second
        // dialog appeared after play.
        assertTrue(play(() -> ShadowDialog.getShownDialogs().size() == 2));
        advance(5000);
        assertEquals(1, albumAdViews(101));
        // Both counts read 1 after one showing each, so both views were reported to the server.
        assertEquals(1, adViews(101, 0));
        assertTrue(play(() -> service(MusicPlayerService.class) != null && service(MusicPlayerService.class).nowPlaying()));
        assertEquals("باران بهاری", text(a, R.id.music_title));
        // The seek bar's max is 30000 ms, the 30 s preview, rather than the full track length.
        assertEquals(30000, ((SeekBar) a.findViewById(R.id.seekbar)).getMax());

        a.findViewById(R.id.next).performClick();
        assertTrue(play(() -> "شب آرام".equals(text(a, R.id.music_title))));
    }

    /** C1: buying the album is refused while the account has no credit and goes through once a test credits it. */
    @Test
    public void buyAlbumIsRefusedUntilTheAccountHasCredit() throws Exception {
        loggedIn();
        MusicPlayerActivity a = open(101);
        advance(6000);
        a.findViewById(R.id.buy_album).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buy_now).performClick();
        assertTrue(play(() -> "امکان خرید برای شما وجود ندارد".equals(toast())));

        server.addCredit(TEL, 100000);
        a.findViewById(R.id.buy_album).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buy_now).performClick();
        assertTrue(play(() -> "خرید موفقیت آمیز بود".equals(toast())));
        assertTrue(ApiClient.getClient(app).create(ApiInterface.class).getAlbumDetail(101).execute().body()
                .getAlbumMetaData().getOwnedByUser() != 0);
    }

    /** C1: with repeat on the end of the album's last track starts the first again; with repeat off the player stops there. */
    @Test
    public void endOfTheLastTrackRepeatsOnlyWhenRepeatIsOn() throws Exception {
        loggedIn();
        MusicPlayerActivity a = open(103);
        // Album 103 has two tracks here, so index 0 is the first and index 1 the last.
        String first = a.songs.get(0).getName();
        String last = a.songs.get(1).getName();
        advance(1500);
        a.findViewById(R.id.replay).performClick();
        a.findViewById(R.id.play_pause).performClick();
        advance(1000);
        // next moves from the first track to the last, and advance(135000) then runs time past its
        // end.
        a.findViewById(R.id.next).performClick();
        assertTrue(play(() -> last.equals(text(a, R.id.music_title)) && service(MusicPlayerService.class).nowPlaying()));
        advance(135000);
        assertTrue(play(() -> first.equals(text(a, R.id.music_title)) && service(MusicPlayerService.class).nowPlaying()));

        // A second tap on replay turns repeat off again.
        a.findViewById(R.id.replay).performClick();
        a.findViewById(R.id.next).performClick();
        assertTrue(play(() -> last.equals(text(a, R.id.music_title)) && service(MusicPlayerService.class).nowPlaying()));
        advance(135000);
        assertEquals(last, text(a, R.id.music_title));
        // With repeat off, the title stays on the last track and the service reports nothing
        // playing.
        assertTrue(!service(MusicPlayerService.class).nowPlaying());
    }

    /** C1: the free top-score track's row, recycled for the discounted low-score one, shows that one's. */
    @Test
    public void recycledTrackRowShowsItsOwnTrack() throws Exception {
        MusicPlayerActivity a = open(101);
        RecyclerView list = a.findViewById(R.id.music_player_recycler);
        // A fixed 480 by 4000 layout makes the RecyclerView create holders for its rows, which
        // findViewHolderForAdapterPosition needs.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(2);
        // Binding position 1's track into position 2's holder is what a recycled row goes through.
        // The unlit pop3 cell and the visible discount views show position 2's values were
        // replaced.
        list.getAdapter().onBindViewHolder(holder, 1);
        assertTrue(holder.itemView.findViewById(R.id.pop3).getBackground() instanceof ColorDrawable);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.discount).getVisibility());
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.discountImage).getVisibility());
    }

    /** C1: shuffle moves each track's like count with it. */
    @Test
    public void shuffleKeepsEachTracksOwnLikeCount() throws Exception {
        loggedIn();
        MusicPlayerActivity a = open(101);
        advance(6000);
        int first = a.songs.get(0).getId();
        // Shuffle is toggled on and off, up to 20 times, until the first track changes, so the
        // check runs on a reordered list. After 20 tries it checks whatever order it has.
        for (int i = 0; i < 20 && a.songs.get(0).getId() == first; i++) {
            a.findViewById(R.id.shuffle).performClick();
            a.findViewById(R.id.shuffle).performClick();
        }
        for (int i = 0; i < a.songs.size(); i++) {
            // likeCount is parallel to songs: entry i must match the liked count of the song now
            // at index i.
            assertEquals(a.songs.get(i).getSongMetaData().getLikedCount(), (int) a.likeCount.get(i));
        }
    }

    /** C1: an album ad that cannot be loaded closes its dialog and leaves the player usable. */
    @Test
    public void failedAdClosesItsDialog() throws Exception {
        MusicPlayerActivity a = open(101);
        // Stopping the server makes the album ad's load fail.
        server.stop();
        advance(2000);
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        // A new server is started on the same port so later tests find one.
        server = stub.server.StubServer.start(android.net.Uri.parse(app.getString(R.string.api_base_url)).getPort());
    }
}
