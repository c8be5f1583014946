/*
 * Walks the browsing screens against the running server. It covers the home slider and more links,
 * the album, song, video, radio and podcast lists inside view pagers, recommendations, search, the
 * artist page, gifts, sharing with the deep link back into the app, and the mini player bar.
 * Helpers find the RecyclerView on a pager's current page, force a layout so row holders exist,
 * click an entry of the newest popup window, and take the next started activity. Several tests
 * rebind a row holder to another position and back, to check that each bind sets every field.
 * Tests that buy or follow call loggedIn first; the rest run as a guest.
 */
package com.example.mostafa.afarin.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.example.mostafa.afarin.AppTest;
import com.example.mostafa.afarin.Application.MusicPlayerService;
import com.example.mostafa.afarin.Networking.API.ApiClient;
import com.example.mostafa.afarin.Networking.API.ApiInterface;
import com.example.mostafa.afarin.R;
import com.example.mostafa.afarin.View.Album.AlbumsActivity;
import com.example.mostafa.afarin.View.Album.MusicPlayerActivity;
import com.example.mostafa.afarin.View.Match.MatchActivity;
import com.example.mostafa.afarin.View.PlayList.PlayListActivity;
import com.example.mostafa.afarin.View.Podcast.PodcastActivity;
import com.example.mostafa.afarin.View.Podcast.PodcastMusicPlayerActivity;
import com.example.mostafa.afarin.View.Radio.RadioActivity;
import com.example.mostafa.afarin.View.Radio.RadioMusicPlayerActivity;
import com.example.mostafa.afarin.View.Recommendation.RecommendationActivity;
import com.example.mostafa.afarin.View.Song.SongActivitty;
import com.example.mostafa.afarin.View.Video.SimpleVideoPlayer;
import com.example.mostafa.afarin.View.Video.VideoActivity;
import com.example.mostafa.afarin.View.Vote.VoteActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

/**
 * Browse jobs B1-B12: home, the list screens, search, artist page, gift, share and the mini player bar.
 */
public class BrowseJobsTest extends AppTest {

    private RecyclerView shownList(Activity a, int pagerId, int listId) throws Exception {
        ViewPager pager = a.findViewById(pagerId);
        // The await result is ignored, so if the list never appears this returns null and the
        // caller fails later.
        await(() -> page(pager, listId) != null && page(pager, listId).getAdapter() != null);
        return page(pager, listId);
    }

    /** The list of the pager's current page. */
    private static RecyclerView page(ViewPager pager, int listId) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // The current page is the child whose left edge equals the pager's scroll offset. With
            // pages W wide, page 2 sits at left 2W when scrollX is 2W.
            if (child.getLeft() == pager.getScrollX()) {
                return child.findViewById(listId);
            }
        }
        // Returns null when no child lines up, such as before the pager is laid out.
        return null;
    }

    private static View row(RecyclerView list, int position) {
        // Without this fixed 480 by 4000 layout, findViewHolderForAdapterPosition can return null
        // and itemView would throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void popupItem(Activity a, int position) {
        View content = shadowOf(a.getApplication()).getLatestPopupWindow().getContentView();
        // The list is searched for because it may sit inside other views of the popup content.
        AbsListView list = find(content);
        // The position is passed both as the row index and as the item id.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    /**
     * A depth-first search that returns the first AbsListView found, or null if there is none.
     */
    private static AbsListView find(View v) {
        if (v instanceof AbsListView) {
            return (AbsListView) v;
        }
        // For a view that is not a ViewGroup, the instanceof check ends the loop at once.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            AbsListView found = find(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private Intent next(Activity a) {
        // peek reads the next started activity and get then removes it, so each call moves one
        // step along the queue in start order.
        Intent started = shadowOf(app).peekNextStartedActivity();
        shadowOf(app).getNextStartedActivity();
        return started;
    }

    // B1: each slider type opens its screen; a "more" link opens the list.
    @Test
    public void homeSliderItemsAndMoreLinksOpenTheirScreens() throws Exception {
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewPager slider = a.findViewById(R.id.slider_view_pager);
        assertTrue(await(() -> slider.getAdapter() != null && slider.getAdapter().getCount() == 9));
        List<Class<?>> expected = Arrays.asList(MusicPlayerActivity.class, PodcastMusicPlayerActivity.class,
                MusicPlayerActivity.class, RadioMusicPlayerActivity.class, AlbumsActivity.class,
                PackagesActivity.class, VoteActivity.class, MatchActivity.class, SimpleVideoPlayer.class);
        // expected is in slider order, so page i must start expected.get(i).
        for (int i = 0; i < 9; i++) {
            // Each page is created through the adapter, so items off screen can be clicked too.
            View page = (View) slider.getAdapter().instantiateItem(slider, i);
            page.findViewById(R.id.image_slider_item).performClick();
            assertEquals(expected.get(i).getName(), next(a).getComponent().getClassName());
        }
        RecyclerView songs = a.findViewById(R.id.horizental_recycler_view_newest_single_song);
        assertEquals(2, songs.getAdapter().getItemCount());
        a.findViewById(R.id.newest_radio_header_internal).performClick();
        assertEquals(RadioActivity.class.getName(), next(a).getComponent().getClassName());
    }

    // B2: the occasion tab takes the occasion's title and lists its albums.
    @Test
    public void albumsOccasionTabIsRenamedAndListed() throws Exception {
        AlbumsActivity a = Robolectric.buildActivity(AlbumsActivity.class).setup().get();
        TabLayout tabs = a.findViewById(R.id.album_tabs);
        ((ViewPager) a.findViewById(R.id.album_viewpager)).setCurrentItem(2, false);
        RecyclerView list = shownList(a, R.id.album_viewpager, R.id.album_recycler_view);
        // The third tab shows the occasion's title and no other text.
        ViewGroup third = (ViewGroup) ((ViewGroup) tabs.getChildAt(0)).getChildAt(2);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < third.getChildCount(); i++) {
            View child = third.getChildAt(i);
            if (child instanceof TextView && child.getVisibility() == View.VISIBLE) {
                shown.append('[').append(((TextView) child).getText()).append(']');
            }
        }
        // Only visible TextViews are collected, each in brackets, so a single bracketed title
        // proves no second label shows.
        assertEquals("[ویژه شب یلدا]", shown.toString());
        assertEquals(2, list.getAdapter().getItemCount());
        row(list, 0).findViewById(R.id.thumbnail).performClick();
        Intent player = next(a);
        assertEquals(MusicPlayerActivity.class.getName(), player.getComponent().getClassName());
        // Row 0 of the occasion list is album 102.
        assertEquals(102, player.getIntExtra("idValue", 0));
    }

    // B3: songs list shows the discounted price and opens the player.
    @Test
    public void songsListShowsPriceAndOpensPlayer() throws Exception {
        SongActivitty a = Robolectric.buildActivity(SongActivitty.class).setup().get();
        RecyclerView list = shownList(a, R.id.song_viewpager, R.id.song_recycler_view);
        View first = row(list, 0);
        assertEquals("ستاره", ((TextView) first.findViewById(R.id.title)).getText().toString());
        assertEquals("4000 تومان", ((TextView) first.findViewById(R.id.price)).getText().toString());
        // Its popularity score of 5 lights five cells.
        assertFalse(first.findViewById(R.id.pop5).getBackground() instanceof ColorDrawable);
        assertTrue(first.findViewById(R.id.pop6).getBackground() instanceof ColorDrawable);
        first.findViewById(R.id.rightPart).performClick();
        assertEquals(MusicPlayerActivity.class.getName(), next(a).getComponent().getClassName());
    }

    // B3: a recycled row shows the new song's own popularity, price icon and discount.
    @Test
    public void recycledSongRowShowsItsOwnSong() throws Exception {
        loggedIn();
        server.addCredit(TEL, 10000);
        // Buying song 1023 makes it owned, which gives it the owned look used in the rebind below.
        assertEquals(200, ApiClient.getClient(app).create(ApiInterface.class).buySong(1023).execute().code());
        SongActivitty a = Robolectric.buildActivity(SongActivitty.class).setup().get();
        RecyclerView list = shownList(a, R.id.song_viewpager, R.id.song_recycler_view);
        RecyclerView.ViewHolder holder = list.getChildViewHolder(row(list, 0));
        // Row 0 (score 5, discounted) rebound to the owned song of score 2, then back.
        list.getAdapter().onBindViewHolder(holder, 2);
        // A score of 2 leaves pop3 unlit after the rebind.
        assertTrue(holder.itemView.findViewById(R.id.pop3).getBackground() instanceof ColorDrawable);
        list.getAdapter().onBindViewHolder(holder, 0);
        // Rebinding position 0 must show the price icon and both discount views again.
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.priceImage).getVisibility());
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.discount).getVisibility());
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.discountImage).getVisibility());
    }

    // B4: a video card opens the video player on that video.
    @Test
    public void videoCardOpensVideoPlayer() throws Exception {
        VideoActivity a = Robolectric.buildActivity(VideoActivity.class).setup().get();
        RecyclerView list = shownList(a, R.id.video_viewpager, R.id.video_recycler_view);
        assertEquals(4, list.getAdapter().getItemCount());
        // The discounted first card, recycled for one without discount and back, shows its label.
        RecyclerView.ViewHolder holder = list.getChildViewHolder(row(list, 0));
        list.getAdapter().onBindViewHolder(holder, 1);
        list.getAdapter().onBindViewHolder(holder, 0);
        // After the card was bound to a video without discount, rebinding it must make the label
        // visible again.
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.cover_discount_text_view).getVisibility());
        row(list, 0).findViewById(R.id.thumbnail).performClick();
        Intent player = next(a);
        assertEquals(SimpleVideoPlayer.class.getName(), player.getComponent().getClassName());
        // Row 0 of the list is video 503.
        assertEquals(503, player.getIntExtra("idValue", 0));
    }

    // B5: pulling the radio list asks again and stops the spinner; a card opens the radio player.
    @Test
    public void radiosPullToRefreshAndOpen() throws Exception {
        RadioActivity a = Robolectric.buildActivity(RadioActivity.class).setup().get();
        RecyclerView list = shownList(a, R.id.radio_viewpager, R.id.radio_recycler_view);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getParent();
        RecyclerView.Adapter before = list.getAdapter();
        // Refreshing is set by hand because the listener is called directly with no gesture. The
        // wait below then proves the screen turned the spinner off.
        swipe.setRefreshing(true);
        // The listener is kept in the layout's field mListener and is read by reflection here, to
        // fire a pull without a touch gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // A different adapter instance shows the list was loaded again.
        assertTrue(await(() -> list.getAdapter() != before && !swipe.isRefreshing()));
        row(list, 0).findViewById(R.id.thumbnail_radio_card).performClick();
        assertEquals(RadioMusicPlayerActivity.class.getName(), next(a).getComponent().getClassName());
    }

    // B5: a list answer that comes after the screen was left is dropped.
    @Test
    public void radioListFailingAfterTheScreenIsLeftIsDropped() throws Exception {
        int port = android.net.Uri.parse(app.getString(R.string.api_base_url)).getPort();
        server.stop();
        // A server that takes the request and answers nothing until the screen is gone.
        java.net.ServerSocket silent = new java.net.ServerSocket(port);
        Robolectric.buildActivity(RadioActivity.class).setup().pause().stop().destroy();
        silent.close();
        // No assertion follows: the test fails only if handling the late failure throws during
        // this second.
        settle(1000);
        // The server is restarted on the same port for later tests.
        server = stub.server.StubServer.start(port);
    }

    // B6: podcasts list opens the podcast player.
    @Test
    public void podcastCardOpensPodcastPlayer() throws Exception {
        PodcastActivity a = Robolectric.buildActivity(PodcastActivity.class).setup().get();
        RecyclerView list = shownList(a, R.id.podcast_viewpager, R.id.podcast_recycler_view);
        assertEquals("گفتگوی هفته", ((TextView) row(list, 0).findViewById(R.id.title)).getText().toString());
        row(list, 0).findViewById(R.id.thumbnail).performClick();
        Intent player = next(a);
        assertEquals(PodcastMusicPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(201, player.getIntExtra("idValue", 0));
    }

    // B7: the recommendation grid holds all kinds, and a radio opens the radio player.
    @Test
    public void recommendationsOpenTheirPlayers() throws Exception {
        RecommendationActivity a = Robolectric.buildActivity(RecommendationActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recom_recycler_view);
        assertTrue(await(() -> list.getAdapter() != null));
        // Row 5 of the grid is the radio entry, with its title prefixed by the kind.
        assertEquals("رادیو : رادیو آوا", ((TextView) row(list, 5).findViewById(R.id.title)).getText().toString());
        row(list, 5).findViewById(R.id.thumbnail).performClick();
        assertEquals(RadioMusicPlayerActivity.class.getName(), next(a).getComponent().getClassName());
    }

    private SearchActivity search(SearchActivity a, int category, String key) {
        // Tapping the category view opens the popup, and the popup row at index category is then
        // picked.
        a.findViewById(R.id.search_category_tv).performClick();
        popupItem(a, category);
        EditText field = a.findViewById(R.id.search_edit_text);
        field.setText(key);
        field.requestFocus();
        // The field is also set as the current focus on the shadow activity before sending.
        shadowOf(a).setCurrentFocus(field);
        a.findViewById(R.id.send_search).performClick();
        return a;
    }

    // B8: an artist search result opens the artist page by its code; the empty key is answered.
    @Test
    public void searchArtistOpensArtistPageAndEmptyKeyIsAnswered() throws Exception {
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Sending before any key is typed gives the empty-key toast.
        a.findViewById(R.id.send_search).performClick();
        assertEquals("کلمه کلیدی نمی تواند خالی باشد", ShadowToast.getTextOfLatestToast());
        RecyclerView list = a.findViewById(R.id.search_recycler_view);
        // Category 6 is an artist search, and one result is expected.
        search(a, 6, "مریم");
        assertTrue(await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1));
        row(list, 0).performClick();
        Intent page = next(a);
        assertEquals(ArtistActivity.class.getName(), page.getComponent().getClassName());
        // The artist page is opened with the artist's code string, not a numeric id.
        assertEquals("maryam-ahmadi", page.getStringExtra("code"));
    }

    // B8: a result tapped after picking another category opens the item it shows.
    @Test
    public void searchResultFollowsTheCategoryItCameFrom() throws Exception {
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.search_recycler_view);
        search(a, 1, "باران");
        assertTrue(await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1));
        a.findViewById(R.id.search_category_tv).performClick();
        // A different category, 7, is picked after the results arrive, without searching again.
        popupItem(a, 7);
        row(list, 0).findViewById(R.id.thumbnail).performClick();
        Intent player = next(a);
        assertEquals(MusicPlayerActivity.class.getName(), player.getComponent().getClassName());
        // The tap still opens album 101 from the shown result, not an item of category 7.
        assertEquals(101, player.getIntExtra("idValue", 0));
    }

    // B8: a search with no results clears the earlier ones; the spacing is not added twice.
    @Test
    public void emptySearchClearsEarlierResults() throws Exception {
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.search_recycler_view);
        // Categories 9 and 10 each get a search with results, then one with none.
        for (int category : new int[]{9, 10}) {
            search(a, category, "کوچه");
            assertTrue(await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0));
            search(a, category, "zzzz");
            // An empty answer may leave no adapter or an empty one, and either passes.
            assertTrue(await(() -> list.getAdapter() == null || list.getAdapter().getItemCount() == 0));
            // The decoration count is still 1 after two searches per category, so the spacing is
            // added once.
            assertEquals(1, list.getItemDecorationCount());
        }
    }

    // B1-B8: the screens stop hearing the player while paused; home's slider timer ends with it.
    @Test
    public void screensLetGoOfThePlayerWhenPausedAndHomeStopsItsSlider() throws Exception {
        letGoOfThePlayerWhenPaused(HomeActivity.class, AlbumsActivity.class, SongActivitty.class,
                VideoActivity.class, RadioActivity.class, PodcastActivity.class,
                RecommendationActivity.class, SearchActivity.class, PlayListActivity.class);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        ViewPager slider = home.get().findViewById(R.id.slider_view_pager);
        assertTrue(await(() -> slider.getAdapter() != null));
        home.pause().stop().destroy();
        // hasCallbacks returns false after destroy, showing the slider's timerRunnable was removed
        // from updateHandler.
        assertFalse(home.get().updateHandler.hasCallbacks(home.get().timerRunnable));
    }

    // B9: follow then unfollow moves the follower count on the server and on screen, also after
    // another artist's page was opened on top.
    @Test
    public void artistFollowAndUnfollow() throws Exception {
        loggedIn();
        ArtistActivity a = Robolectric.buildActivity(ArtistActivity.class,
                new Intent(app, ArtistActivity.class).putExtra("code", "maryam-ahmadi")).setup().get();
        TextView followers = a.findViewById(R.id.numFollowers);
        assertTrue(await(() -> followers.getText().toString().equals("85 دنبال کننده")));
        // A second artist page is opened on top, so the follow below checks that the first page
        // still updates its own count.
        ArtistActivity other = Robolectric.buildActivity(ArtistActivity.class,
                new Intent(app, ArtistActivity.class).putExtra("code", "ali-rezaei")).setup().get();
        assertTrue(await(() -> ((TextView) other.findViewById(R.id.numFollowers)).getText().toString().equals("120 دنبال کننده")));
        a.findViewById(R.id.follow).performClick();
        // Follow adds one, so 85 becomes 86, and the button text changes.
        assertTrue(await(() -> followers.getText().toString().equals("86 دنبال کننده")));
        assertEquals("دنبال شده", ((TextView) a.findViewById(R.id.follow)).getText().toString());
        a.findViewById(R.id.follow).performClick();
        // Unfollow takes the count back to 85.
        assertTrue(await(() -> followers.getText().toString().equals("85 دنبال کننده")));
    }

    // B10: an owned album is given in two steps; the receiver is told by SMS.
    @Test
    public void giftOwnedAlbumInTwoSteps() throws Exception {
        loggedIn();
        // The receiver must exist as a user on the server for the gift to go through.
        server.addUser("09127654321", "friend12");
        server.addCredit(TEL, 40000);
        // With 40000 credit, album 101 is bought and owned, and row 1 of the list is that album.
        assertEquals(200, ApiClient.getClient(app).create(ApiInterface.class).buyAlbum(101).execute().code());
        AlbumsActivity a = Robolectric.buildActivity(AlbumsActivity.class).setup().get();
        RecyclerView list = shownList(a, R.id.album_viewpager, R.id.album_recycler_view);
        // The overflow opens a popup in which item 0 is the gift entry and item 1 the share entry.
        row(list, 1).findViewById(R.id.overflow).performClick();
        popupItem(a, 0);
        Dialog gift = ShadowDialog.getLatestDialog();
        ((EditText) gift.findViewById(R.id.gift_tel)).setText("09127654321");
        TextView send = gift.findViewById(R.id.send_gift);
        // The first tap changes the button text to a confirm label, and only the second tap sends
        // the gift.
        send.performClick();
        assertTrue(await(() -> send.getText().toString().equals("تایید ارسال")));
        send.performClick();
        assertTrue(await(() -> !gift.isShowing()));
        assertEquals("هدیه با موفقیت ارسال شد", ShadowToast.getTextOfLatestToast());
        // The server's last SMS to the receiver must contain the album's name.
        assertTrue(server.lastSms("09127654321").contains("باران"));
    }

    // B10: items not owned and free items are refused without a dialog.
    @Test
    public void giftRefusedForNotOwnedAndFree() throws Exception {
        loggedIn();
        AlbumsActivity a = Robolectric.buildActivity(AlbumsActivity.class).setup().get();
        RecyclerView list = shownList(a, R.id.album_viewpager, R.id.album_recycler_view);
        row(list, 1).findViewById(R.id.overflow).performClick();
        popupItem(a, 0);
        // Row 1 is not bought in this test, so the gift is refused with the not-bought toast.
        assertEquals("محتوای مورد نظر خریداری نشده است", ShadowToast.getTextOfLatestToast());
        row(list, 2).findViewById(R.id.overflow).performClick();
        popupItem(a, 0);
        // Row 2 is free and is refused with a different toast.
        assertEquals("امکان هدیه محتوای رایگان موجود نمی باشد", ShadowToast.getTextOfLatestToast());
        // Neither refusal opens a dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    // B11: a list card shares a link that the app's own deep link opens.
    @Test
    public void sharedAlbumLinkOpensThePlayer() throws Exception {
        AlbumsActivity a = Robolectric.buildActivity(AlbumsActivity.class).setup().get();
        RecyclerView list = shownList(a, R.id.album_viewpager, R.id.album_recycler_view);
        row(list, 1).findViewById(R.id.overflow).performClick();
        popupItem(a, 1);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertEquals("http://player.example/share/album/101", text);
        DeepLinkActivity link = Robolectric.buildActivity(DeepLinkActivity.class,
                new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(text))).setup().get();
        Intent player = shadowOf(link).getNextStartedActivity();
        assertEquals(MusicPlayerActivity.class.getName(), player.getComponent().getClassName());
        // The deep link passes the id as the string "101" in the id extra, unlike the int idValue
        // that list taps use.
        assertEquals("101", player.getStringExtra("id"));
    }

    // B12: the bar shows what the service reports playing, opens its player and stops it.
    @Test
    public void miniPlayerBarShowsOpensAndStops() throws Exception {
        // These preferences mark album 103 as the player's selection, with the title and artist
        // the bar shows.
        prefs().edit().putBoolean("ExoPlayerFlag", true).putString("SelectedSongType", "album")
                .putInt("SelectedSongAlbumID", 103).putString("SelectedSongMusicName", "Echo One")
                .putString("SelectedSongAuthorName", "Sara Nouri").commit();
        AlbumsActivity a = Robolectric.buildActivity(AlbumsActivity.class).setup().get();
        View bar = a.findViewById(R.id.music_player_toolbar_album_activity);
        // The bar stays hidden until a nowPlaying broadcast arrives.
        assertFalse(bar.getVisibility() == View.VISIBLE);
        a.sendBroadcast(new Intent("MusicPlayerService").putExtra("nowPlaying", true));
        assertTrue(await(() -> bar.getVisibility() == View.VISIBLE));
        assertEquals("Echo One", ((TextView) a.findViewById(R.id.title_album)).getText().toString());
        a.findViewById(R.id.intent_container).performClick();
        Intent player = next(a);
        assertEquals(MusicPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(103, player.getIntExtra("idValue", 0));
        Intent service;
        // Earlier started services are drained, so the next one read is the one started by
        // play_toolbar.
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            // the nowPlaying ask of onResume
        }
        a.findViewById(R.id.play_toolbar).performClick();
        service = shadowOf(app).getNextStartedService();
        assertEquals(MusicPlayerService.class.getName(), service.getComponent().getClassName());
        // The stop tap sends the service an action extra of "stop".
        assertEquals("stop", service.getStringExtra("action"));
    }
}
