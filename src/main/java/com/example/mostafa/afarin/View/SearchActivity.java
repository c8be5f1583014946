/*
 * Runs a search screen over albums, podcasts, songs, artists, radios and videos. The user picks
 * one of eleven categories from a popup, types a keyword and sends it. search_by then sends the
 * matching Retrofit request and shows the reply in one shared RecyclerView, laid out for that
 * category. The reply lists are kept in fields, and the adapters call songSelected, artistSelected
 * or selectedContent with a row position, which is looked up in whichever list the last search
 * filled. While the screen is resumed, a broadcast receiver shows or hides a mini player bar,
 * using the service's state and values saved in preferences.
 */
package com.example.mostafa.afarin.View;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.mostafa.afarin.Adapter.AlbumsAdapter;
import com.example.mostafa.afarin.Adapter.ArtistAdapter;
import com.example.mostafa.afarin.Adapter.RadioAdapter;
import com.example.mostafa.afarin.Adapter.RecommendationAdapter;
import com.example.mostafa.afarin.Adapter.SongAdapter;
import com.example.mostafa.afarin.Adapter.VideoAdapter;
import com.example.mostafa.afarin.Adapter.popupMenuAdapter;
import com.example.mostafa.afarin.Application.MusicPlayerService;
import com.example.mostafa.afarin.Networking.API.ApiClient;
import com.example.mostafa.afarin.Networking.API.ApiInterface;
import com.example.mostafa.afarin.Networking.GsonModel.AlbumModel.Album;
import com.example.mostafa.afarin.Networking.GsonModel.AlbumModel.AlbumResponse;
import com.example.mostafa.afarin.Networking.GsonModel.Artist.Artist;
import com.example.mostafa.afarin.Networking.GsonModel.Artist.SearchArtist;
import com.example.mostafa.afarin.Networking.GsonModel.PodcastModel.PodcastResponse;
import com.example.mostafa.afarin.Networking.GsonModel.RadioModel.Radio;
import com.example.mostafa.afarin.Networking.GsonModel.RadioModel.RadioItems;
import com.example.mostafa.afarin.Networking.GsonModel.Recommendation.RecommendationResponse;
import com.example.mostafa.afarin.Networking.GsonModel.SongModel.Song;
import com.example.mostafa.afarin.Networking.GsonModel.SongModel.SongResponse;
import com.example.mostafa.afarin.Networking.GsonModel.Video.Video;
import com.example.mostafa.afarin.Networking.GsonModel.Video.VideoResponse;
import com.example.mostafa.afarin.R;
import com.example.mostafa.afarin.Utils.Global;
import com.example.mostafa.afarin.View.Album.AlbumsActivity;
import com.example.mostafa.afarin.View.Album.MusicPlayerActivity;
import com.example.mostafa.afarin.View.GlobalViewUtils.ArtistSelectionCallBackListener;
import com.example.mostafa.afarin.View.GlobalViewUtils.CallBackListener;
import com.example.mostafa.afarin.View.GlobalViewUtils.DividerItemDecorationRecyclerView;
import com.example.mostafa.afarin.View.GlobalViewUtils.RecomCallBackListener;
import com.example.mostafa.afarin.View.Match.MatchActivity;
import com.example.mostafa.afarin.View.Offline.OfflineActivity;
import com.example.mostafa.afarin.View.Podcast.PodcastActivity;
import com.example.mostafa.afarin.View.Podcast.PodcastMusicPlayerActivity;
import com.example.mostafa.afarin.View.Radio.RadioActivity;
import com.example.mostafa.afarin.View.Radio.RadioMusicPlayerActivity;
import com.example.mostafa.afarin.View.Recommendation.RecommendationActivity;
import com.example.mostafa.afarin.View.Song.SongActivitty;
import com.example.mostafa.afarin.View.Video.SimpleVideoPlayer;
import com.example.mostafa.afarin.View.Video.VideoActivity;
import com.example.mostafa.afarin.View.Vote.VoteActivity;

import io.gresse.hugo.vumeterlibrary.VuMeterView;

import java.util.ArrayList;
import java.util.List;

import org.piwik.sdk.TrackHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Implements the drawer's item listener and three callback interfaces. The result adapters call
 * these with the position of the tapped row, and each callback resolves that position against the
 * list fields below, so those fields must still hold the lists the adapter on screen was built
 * from.
 */
public class SearchActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, CallBackListener,
        ArtistSelectionCallBackListener, RecomCallBackListener {

    /**
     * Single list reused for every category; each search swaps its layout manager, decoration and
     * adapter rather than creating a new view.
     */
    RecyclerView search_recycler_view;
    ImageView profile, logout, payment, setting,back;
    Toolbar toolbar;

    /**
     * Adapter for category 7 results; built again from scratch on each radio response.
     */
    private RadioAdapter radioAdapter;

    EditText search_edit_text;
    TextView search_category_tv;
    /**
     * Holds album results for categories 0 and 1, and also the podcast results of categories 2 and
     * 3, because those searches store their replies here too. The all-category search also fills
     * it with its album part.
     */
    List<Album> albums;
    /**
     * Created empty in onCreate and passed to RadioAdapter together with the radio results in
     * category 7.
     */
    List<com.example.mostafa.afarin.Model.Album> albumsTmp;
    /**
     * Filled only by the all-category search (case 10) and read only by selectedContent type 1;
     * the per-category podcast searches use albums instead.
     */
    List<Album> podcasts;
    /**
     * Song results from categories 4 and 5, or the song part of the all-category search; read by
     * songSelected and by selectedContent type 3.
     */
    List<Song> songs;
    /**
     * Artist results from category 6, indexed by artistSelected.
     */
    List<Artist> artists;
    /**
     * Radio results from category 7 or the all-category search; read by songSelected case 7 and
     * selectedContent type 2.
     */
    List<Radio> radios;
    /**
     * Video results from categories 8 and 9 or the all-category search; read by songSelected cases
     * 8 and 9 and selectedContent type 4.
     */
    List<Video> videos;
    /**
     * AlbumsAdapter shared by categories 0 to 3, since both album and podcast searches yield album
     * objects.
     */
    private AlbumsAdapter adapter;
    private SongAdapter songAdapter;
    private VideoAdapter videoAdapter;
    private RecommendationAdapter recomAdapter;
    ImageView searchImage;
    /**
     * Popup position the user last picked, 0 to 10. It is the same number as the label's place in
     * the popup list and the case number in search_by. It stays 0, the first category, until
     * another entry is tapped.
     */
    int selected_search_type = 0;
    // The category of the last search sent; its results are the lists the item taps index into.
    int results_search_type = 0;
    ImageView send_search;
    /**
     * Shown only to users without a saved access token; see the guest check in onCreate.
     */
    Button registerGuest;
    private ArtistAdapter artistAdapter;

    /**
     * Sets up fonts, layout direction, drawer, profile and guest controls and the search controls.
     * No request is sent here; a search starts only when the user submits a keyword.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets the default font that Calligraphy applies to views inflated through the context
        // wrapped in attachBaseContext. It runs before setContentView so the layout inflated just
        // after already uses it.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/IRANSansMobile_Medium.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());
        // View layout direction exists only from API 17, hence the version check; older devices
        // keep the default direction and ignore RTL mirroring.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        setContentView(R.layout.activity_search_nav);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout_search_activity);
        // Ties the drawer to the toolbar's navigation button so tapping it opens and closes the
        // drawer.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The toggle listens to drawer movement to animate its icon, and syncState sets that icon
        // to match whether the drawer is open right now.
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view_search_activity);
        navigationView.setNavigationItemSelectedListener(this);

        // Clears the check mark on the first drawer entry so it does not appear selected while
        // this screen is shown; onResume repeats this.
        navigationView.getMenu().getItem(0).setChecked(false);
        // Replaces the toggle's default icon with the app's own menu icon; it has to come after
        // syncState, which would otherwise set the toggle icon again.
        toolbar.setNavigationIcon(R.mipmap.ic_menu);

        profile = (ImageView) findViewById(R.id.profile);

        payment = (ImageView) findViewById(R.id.payment);

        setting = (ImageView) findViewById(R.id.setting);

        logout = (ImageView) findViewById(R.id.logout);
        back = (ImageView) findViewById(R.id.back);

        registerGuest = (Button) findViewById(R.id.registerGuest);
        //check for guest user


        SharedPreferences pref = getApplicationContext().getSharedPreferences("userInformation", MODE_PRIVATE);
        // Reads from the same 'userInformation' preferences file this class later writes player
        // state to. A missing token comes back as the 'NOTOKEN' marker, which the check below
        // treats as a guest.
        String accessToken = pref.getString("ACCESSTOKEN", "NOTOKEN");
        String gender = pref.getString("gender", "Male");
        // String.matches takes a regular expression, but 'NOTOKEN' has no special characters, so
        // this is an exact whole-string comparison. Logged-in users lose the register button;
        // guests see one that calls Global.signUpIntent.
        if (!accessToken.matches("NOTOKEN")) {
            registerGuest.setVisibility(View.GONE);
        } else {
            registerGuest.setVisibility(View.VISIBLE);
            registerGuest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Global.signUpIntent(SearchActivity.this);
                }
            });
        }

        // Any value other than exactly 'Female', including the 'Male' default for a missing key,
        // gets the male avatar.
        if (gender.matches("Female")) {
            profile.setImageResource(R.mipmap.ic_avatar_women);
        } else {
            profile.setImageResource(R.mipmap.ic_avatar_men);
        }
        // The avatar opens the profile screen on top of this one without finishing it.
        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SearchActivity.this, ProfileActivity.class);
                startActivity(intent);
            }
        });

        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Log-out is left entirely to Global.logOut, given this activity as its context.
                Global.logOut(SearchActivity.this);
            }
        });

        // Back closes this activity, returning to the screen that started it.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // These four views form the search bar: the category label opens the popup, the text field
        // holds the keyword and the send icon submits.
        search_recycler_view = (RecyclerView) findViewById(R.id.search_recycler_view);
        search_category_tv = (TextView) findViewById(R.id.search_category_tv);
        search_edit_text = (EditText) findViewById(R.id.search_edit_text);
        send_search = (ImageView) findViewById(R.id.send_search);

        // All result lists start out empty. Later responses replace these references with the
        // response's own lists rather than adding to them.
        albums = new ArrayList<>();
        podcasts = new ArrayList<>();
        albumsTmp = new ArrayList<>();
        songs = new ArrayList<>();
        artists = new ArrayList<>();
        radios = new ArrayList<>();
        videos = new ArrayList<>();

        //use popup menu
        search_category_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order of these labels is fixed by search_by: a tapped label's position
                // becomes the case number, so the first label runs case 0 and the last, at
                // position 10, runs the all-category search.
                final String[] list = {"نام مداح", "نام مداحی",
                        "نام سخنران", "نام سخنرانی", "نام نوا",
                        "مناسبت نوا", "صفحه مداح", "رادیو", "مداح ویدئو",
                        "نام ویدئو", "همه"};
                // A new popup is built on every tap, on the application context, and anchored to
                // the category label that was tapped.
                final ListPopupWindow popup = new ListPopupWindow(getApplicationContext());
                popup.setAnchorView(v);
                // The icon array runs parallel to the label array, eleven entries each, so
                // position i gets icon i beside label i.
                ListAdapter adapter = new popupMenuAdapter(getApplicationContext(), list,
                        new int[]{R.mipmap.ic_icon_album, R.mipmap.ic_icon_album, R.mipmap.ic_podcast,
                                R.mipmap.ic_podcast, R.mipmap.music_list, R.mipmap.music_list, R.mipmap.music_list,
                                R.mipmap.radio, R.mipmap.ic_video, R.mipmap.ic_video, R.mipmap.music_list});
                popup.setAdapter(adapter);
                // Content width of 175 dp is turned into pixels by Global.dpToPix; the height
                // wraps the rows.
                popup.setContentWidth(Global.dpToPix(getBaseContext(), 175));
                popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Only records the choice and shows it as the label text; nothing is
                        // searched until the user submits, and an earlier search's results stay on
                        // screen.
                        selected_search_type = position;
                        search_category_tv.setText(list[position]);
                        popup.dismiss();
                    }
                });

                popup.show();
            }
        });

        //add search button
        int search_icon_color = getBaseContext().getResources().getColor(R.color.sign_up_text_color);
        // SRC_ATOP keeps the icon's own alpha shape and paints its visible pixels in the sign-up
        // text colour.
        send_search.setColorFilter(search_icon_color, PorterDuff.Mode.SRC_ATOP);

        // Send icon path; the Enter key listener below repeats the same empty check, toast,
        // keyboard hide and search call.
        send_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String search_key = search_edit_text.getText().toString();
                // matches("") is true only for the empty string, so a key of only spaces still
                // passes and is sent to the server.
                if (search_key.matches(""))
                    Toast.makeText(SearchActivity.this, "کلمه کلیدی نمی تواند خالی باشد",
                            Toast.LENGTH_SHORT).show();
                else {
                    Toast.makeText(getBaseContext(), "درخواست ارسال شد", Toast.LENGTH_SHORT)
                            .show();
                    // The keyboard is hidden before the request is sent, so the results list is
                    // not covered while the reply loads.
                    hideKeyboard();
                    // Uses the category stored at the moment of sending; changing the popup
                    // afterwards has no effect on this request.
                    search_by(selected_search_type, search_key);
                }

            }
        });
        // Set listener for enter key caught from soft keyboard
        search_edit_text.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter triggers a search, so one press sends one
                // request. Returning true consumes the key so the text field does not handle Enter
                // itself; the key-up event and every other key return false and go on to default
                // handling.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {

                    String search_key = search_edit_text.getText().toString();
                    if (search_key.matches(""))
                        Toast.makeText(SearchActivity.this, "کلمه کلیدی نمی تواند خالی باشد",
                                Toast.LENGTH_SHORT).show();
                    else {
                        Toast.makeText(getBaseContext(), "درخواست ارسال شد", Toast.LENGTH_SHORT)
                                .show();
                        hideKeyboard();
                        search_by(selected_search_type, search_key);
                    }
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * Hides the soft keyboard for the window of whichever view currently has focus; the flag 0
     * asks for no special hide behaviour.
     */
    public void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager)
                SearchActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(
                SearchActivity.this.getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * Sends the request for the given category with search_key and prepares the list layout for
     * it. Replies arrive later through Retrofit callbacks, which replace the matching list field
     * and install a fresh adapter. A category outside 0 to 10 still records the type and removes
     * the decorations but sends nothing.
     */
    public void search_by(int selected_search_type, final String search_key) {
        // Stored as soon as the request is sent, not when the reply arrives, so from here on
        // songSelected branches on this category.
        results_search_type = selected_search_type;
        // The previous search's spacing is removed; each case adds its own.
        while (search_recycler_view.getItemDecorationCount() > 0)
            search_recycler_view.removeItemDecorationAt(0);
        // Grid categories (0 to 3 and 7 to 10) use two columns with 4 dp gaps; categories 4 and 5
        // use one column with dividers; category 6 uses one column with no decoration.
        switch (selected_search_type) {
            // search type : album by artist name
            case 0:
                // The outer try only covers building and enqueueing the call; errors while reading
                // a reply are caught by the try inside onResponse.
                try {
                    // Layout manager and decoration change before the request goes out, so the
                    // previous adapter's rows are shown in the new layout until the reply replaces
                    // them.
                    RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getBaseContext(), 2);
                    search_recycler_view.setLayoutManager(mLayoutManager);
                    search_recycler_view.addItemDecoration(new GridSpacingItemDecoration(2,
                            dpToPx(4), true));

                    search_recycler_view.setItemAnimator(new DefaultItemAnimator());
                    // A new ApiInterface proxy is created for every search from the Retrofit
                    // instance ApiClient returns.
                    ApiInterface apiService = ApiClient.getClient(getBaseContext()).create(ApiInterface.class);
                    Call<AlbumResponse> call = apiService.search_album_by_artist_name(search_key);
                    // enqueue runs the request on a background thread, and Retrofit on Android
                    // delivers these callbacks on the main thread, which is why they can change
                    // views directly.
                    call.enqueue(new Callback<AlbumResponse>() {
                        @Override
                        public void onResponse(Call<AlbumResponse> call, Response<AlbumResponse> response) {
                            // Only HTTP 200 counts as success; any other status, including other
                            // 2xx codes, shows a toast and leaves the old rows in place.
                            if (response.code() == 200) {
                                try {
                                    // A null body throws a NullPointerException here, which the
                                    // catch below turns into a toast and a log entry.
                                    albums = response.body().getAlbums();
                                    adapter = new AlbumsAdapter(getBaseContext(), albums,
                                            SearchActivity.this,"album");
                                    // The adapter is installed even when the list is empty, which
                                    // clears the earlier results before the no-data toast is
                                    // shown.
                                    search_recycler_view.setAdapter(adapter);
                                    if (albums.size() == 0)
                                        Toast.makeText(getBaseContext(), "اطلاعاتی دریافت نشد ",
                                                Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                    // The trailing plus sign sets this toast, for an exception
                                    // while reading the reply, apart from the one for a non-200
                                    // status; the exception text is logged under the SEARCHSEAR
                                    // tag.
                                    Toast.makeText(getBaseContext(), "اطلاعاتی دریافت نشد +",
                                            Toast.LENGTH_SHORT).show();
                                    Log.d("SEARCHSEAR", e.toString());

                                }
                            } else {
                                Toast.makeText(getBaseContext(), "اطلاعاتی دریافت نشد ",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<AlbumResponse> call, Throwable t) {
                            Toast.makeText(getBaseContext(), "درخواست نامعتبر می باشد",
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (Exception e) {
                    Toast.makeText(getBaseContext(), "درخواست نامعتبر می باشد",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            // search type : album by album name
            case 1:
                // Same flow as case 0, querying by album name instead of artist name.
                try {
                    RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getBaseContext(), 2);
                    search_recycler_view.setLayoutManager(mLayoutManager);
                    search_recycler_view.addItemDecoration(new GridSpacingItemDecoration(2,
                            dpToPx(4), true));

                    search_recycler_view.setItemAnimator(new DefaultItemAnimator());
                    ApiInterface apiService = ApiClient.getClient(getBaseContext()).create(ApiInterface.class);
                    Call<AlbumResponse> call = apiService.search_album_by_album_name(search_key);
                    call.enqueue(new Callback<AlbumResponse>() {
                        @Override
                        public void onResponse(Call<AlbumResponse> call, Response<AlbumResponse> response) {
                            if (response.code() == 200) {
                                try {
                                    albums = response.body().getAlbums();
                                    adapter = new AlbumsAdapter(getBaseContext(), albums,
                                            SearchActivity.this,"album");
                                    search_recycler_view.setAdapter(adapter);
                                    if (albums.size() == 0)
                                        Toast.makeText(getBaseContext(), "اطلاعاتی دریافت نشد ",
                                                Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                    Toast.makeText(getBaseContext(), "اطلاعاتی دریافت نشد +",
                                            Toast.LENGTH_SHORT).show();
                                    Log.d("SEARCHSEAR", e.toString());

                                }
                            } else {
                                Toast.makeText(getBaseContext(), "اطلاعاتی دریافت نشد ",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<AlbumResponse> call, Throwable t) {
                            Toast.makeText(getBaseContext(), "درخواست نامعتبر می باشد",
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (Exception e) {
                    Toast.makeText(getBaseContext(), "درخواست نامعتبر می باشد",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            // search type : podcasts by artist name
            case 2:
                // Podcast searches by artist name. The results go into albums, not podcasts, and
                // use AlbumsAdapter with the same 'album' flag; songSelected cases 2 and 3 read
                // albums for this reason.
                try {
                    RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getBaseContext(), 2);
                    search_recycler_view.setLayoutManager(mLayoutManager);
                    search_recycler_view.addItemDecoration(new GridSpacingItemDecoration(2,
                            dpToPx(4), true));

                    search_recycler_view.setItemAnimator(new DefaultItemAnimator());
                    ApiInterface apiService = ApiClient.getClient(getBaseContext()).create(ApiInterface.class);
                    Call<PodcastResponse> call = apiService.search_podcast_by_artist_name(search_key);
                    call.enqueue(new Callback<PodcastResponse>() {
                        @Override
                        public void onResponse(Call<PodcastResponse> call, Response<PodcastResponse> response) {
                            if (response.code() == 200) {
                                try {
                                    // getPodcasts returns a list of the same Album model, which is
                                    // what lets it be stored in albums.
                                    albums = response.body().getPodcasts();
                                    adapter = new AlbumsAdapter(getBaseContext(), albums,
                                            SearchActivity.this,"album");
                                    search_recycler_view.setAdapter(adapter);
                                    if (albums.size() == 0)
                                        Toast.makeText(getBaseContext(), "اطلاعاتی دریافت نشد ",
                                                Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                    Toast.makeText(getBaseContext(), "اطلاعاتی دریافت نشد +",
                                            Toast.LENGTH_SHORT).show();
                                    Log.d("SEARCHSEAR", e.toString());

                                }
                            } else {
                                Toast.makeText(getBaseContext(), "اطلاعاتی دریافت نشد ",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<PodcastResponse> call, Throwable t) {
                            Toast.makeText(getBaseContext(), "درخواست نامعتبر می باشد",
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (Exception e) {
                    Toast.makeText(getBaseContext(), "درخواست نامعتبر می باشد",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            // search type : podcasts by podcast name
            case 3:
                // Same flow as case 2, querying by podcast name.
                try {
                    RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getBaseContext(), 2);
                    search_recycler_view.setLayoutManager(mLayoutManager);
                    search_recycler_view.addItemDecoration(new GridSpacingItemDecoration(2,
                            dpToPx(4), true));

                    search_recycler_view.setItemAnimator(new DefaultItemAnimator());
                    ApiInterface apiService = ApiClient.getClient(getBaseContext()).create(ApiInterface.class);
                    Call<PodcastResponse> call = apiService.search_podcast_by_podcast_name(search_key);
                    call.enqueue(new Callback<PodcastResponse>() {
                        @Override
                        public void onResponse(Call<PodcastResponse> call, Response<PodcastResponse> response) {
                            if (response.code() == 200) {
                                try {
                                    albums = response.body().getPodcasts();
                                    adapter = new AlbumsAdapter(getBaseContext(), albums,
                                            SearchActivity.this,"album");
                                    search_recycler_view.setAdapter(adapter);
                                    if (albums.size() == 0)
                                        Toast.makeText(getBaseContext(), "اطلاعاتی دریافت نشد ",
                                                Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                    Toast.makeText(getBaseContext(), "اطلاعاتی دریافت نشد +",
                                            Toast.LENGTH_SHORT).show();
                                    Log.d("SEARCHSEAR", e.toString());

                                }
                            } else {
                                Toast.makeText(getBaseContext(), "اطلاعاتی دریافت نشد ",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<PodcastResponse> call, Throwable t) {
                            Toast.makeText(getBaseContext(), "درخواست نامعتبر می باشد",
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (Exception e) {
                    Toast.makeText(getBaseContext(), "درخواست نامعتبر می باشد",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            // search type : song by song name
            case 4:
                // These log lines trace how far the song search gets: entering the case, entering
                // the try, the status code and the list size.
                Log.d("SEARCHSEAR", "case 4");
                try {
                    Log.d("SEARCHSEAR", "into the try case 4");

                    // Songs use a single-column list with a vertical divider decoration instead of
                    // the two-column grid.
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getBaseContext());

                    search_recycler_view.setLayoutManager(mLayoutManager);

                    search_recycler_view.setItemAnimator(new DefaultItemAnimator());
                    search_recycler_view.addItemDecoration(new DividerItemDecorationRecyclerView(getBaseContext(), LinearLayoutManager.VERTICAL));
                    ApiInterface apiService = ApiClient.getClient(getBaseContext()).create(ApiInterface.class);
                    Call<SongResponse> call = apiService.search_song_by__name(search_key);
                    call.enqueue(new Callback<SongResponse>() {
                        @Override
                        public void onResponse(Call<SongResponse> call, Response<SongResponse> response) {
                            // The status code is logged before the check, so failed replies can be
                            // told apart in the log.
                            Log.d("SEARCHSEAR", "response code is : " + Integer.toString(response.code()));
                            if (response.code() == 200) {
                                try {
                                    songs = response.body().getSongs();
                                    Log.d("SEARCHSEAR", "songs size is : " + Integer.toString(songs.size()));

                                    songAdapter = new SongAdapter(getBaseContext(), songs,
                                            SearchActivity.this);
                                    search_recycler_view.setAdapter(songAdapter);
                                    if (songs.size() == 0)
                                        Toast.makeText(getBaseContext(), "اطلاعاتی دریافت نشد ",
                                                Toast.LENGTH_SHORT).show();

                                } catch (Exception e) {
                                    // Unlike the album cases, the exception text is not logged
                                    // here; only a toast is shown.
                                    Toast.makeText(getBaseContext(), "اطلاعاتی دریافت نشد ",
                                            Toast.LENGTH_SHORT).show();

                                }
                            } else {
                                Toast.makeText(getBaseContext(), "اطلاعاتی دریافت نشد ",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<SongResponse> call, Throwable t) {
                            Toast.makeText(getBaseContext(), "درخواست نامعتبر می باشد",
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (Exception e) {
                    Toast.makeText(getBaseContext(), "درخواست نامعتبر می باشد",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            // search type : song by genre
            case 5:
                // Same flow as case 4, querying by genre; songSelected handles cases 4 and 5
                // alike.
                Log.d("SEARCHSEAR", "case 5");
                try {
                    Log.d("SEARCHSEAR", "into the try case 5");

                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getBaseContext());
                    search_recycler_view.setLayoutManager(mLayoutManager);
                    search_recycler_view.setItemAnimator(new DefaultItemAnimator());
                    search_recycler_view.addItemDecoration(new DividerItemDecorationRecyclerView(getBaseContext(), LinearLayoutManager.VERTICAL));
                    ApiInterface apiService = ApiClient.getClient(getBaseContext()).create(ApiInterface.class);
                    Call<SongResponse> call = apiService.search_song_by_genre(search_key);
                    call.enqueue(new Callback<SongResponse>() {
                        @Override
                        public void onResponse(Call<SongResponse> call, Response<SongResponse> response) {
                            Log.d("SEARCHSEAR", "response code is : " + Integer.toString(response.code()));
                            if (response.code() == 200) {
                                try {
                                    songs = response.body().getSongs();
                                    Log.d("SEARCHSEAR", "songs size is : " + Integer.toString(songs.size()));

                                    songAdapter = new SongAdapter(getBaseContext(), songs,
                                            SearchActivity.this);
                                    search_recycler_view.setAdapter(songAdapter);
                                    if (songs.size() == 0)
                                        Toast.makeText(getBaseContext(), "اطلاعاتی دریافت نشد ",
                                                Toast.LENGTH_SHORT).show();

                                } catch (Exception e) {
                                    Toast.makeText(getBaseContext(), "اطلاعاتی دریافت نشد ",
                                            Toast.LENGTH_SHORT).show();

                                }
                            } else {
                                Toast.makeText(getBaseContext(), "اطلاعاتی دریافت نشد ",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<SongResponse> call, Throwable t) {
                            Toast.makeText(getBaseContext(), "درخواست نامعتبر می باشد",
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (Exception e) {
                    Toast.makeText(getBaseContext(), "درخواست نامعتبر می باشد",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            // search type : artist by artist name
            case 6:
                Log.d("SEARCHSEAR", "case 6");
                // Declared outside the try at switch-block scope, so the later cases cannot
                // declare another mLayoutManager and use mLayoutManagerNew instead. This one is
                // built on the application context, and no decoration is added, so the artist list
                // has none.
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                search_recycler_view.setLayoutManager(mLayoutManager);
                search_recycler_view.setItemAnimator(new DefaultItemAnimator());
                try {
                    // Passes the activity itself, not the base context, to ApiClient.getClient.
                    ApiInterface apiService = ApiClient.getClient(this).create(ApiInterface.class);
                    Call<SearchArtist> call = apiService.search_artist_name(search_key);
                    call.enqueue(new Callback<SearchArtist>() {
                        @Override
                        public void onResponse(Call<SearchArtist> call, Response<SearchArtist> response) {
                            // Here the try also covers the status check. On a 200 reply the list
                            // is shown without an empty check, and a success toast is shown even
                            // when it holds no artists.
                            try {
                                if (response.code() == 200) {
                                    artists = response.body().getArtists();
                                    Toast.makeText(SearchActivity.this, "با موفقیت دریافت شد", Toast.LENGTH_SHORT).show();

                                    // The activity is passed both as context and as listener;
                                    // artist rows come back through artistSelected, not
                                    // songSelected.
                                    artistAdapter = new ArtistAdapter(SearchActivity.this, artists,
                                            SearchActivity.this);
                                    search_recycler_view.setAdapter(artistAdapter);


                                } else {
                                    Toast.makeText(SearchActivity.this, "اطلاعاتی دریافت نشد ", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception ex) {
                                Toast.makeText(SearchActivity.this, "اطلاعاتی دریافت نشد ", Toast.LENGTH_SHORT).show();

                            }
                        }

                        @Override
                        public void onFailure(Call<SearchArtist> call, Throwable t) {
                        }
                    });
                } catch (Exception e) {
                    Toast.makeText(this, "درخواست نامعتبر می باشد",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            // search type : radios by radio name
            case 7:
                try {
                    // Radios use the two-column grid with 4 dp gaps.
                    RecyclerView.LayoutManager mLayoutManagerNew = new GridLayoutManager(getBaseContext(), 2);
                    search_recycler_view.setLayoutManager(mLayoutManagerNew);
                    search_recycler_view.addItemDecoration(new GridSpacingItemDecoration(2,
                            dpToPx(4), true));

                    search_recycler_view.setItemAnimator(new DefaultItemAnimator());
                    ApiInterface apiService = ApiClient.getClient(getBaseContext()).create(ApiInterface.class);
                    Call<RadioItems> call = apiService.search_radio_by_name(search_key);
                    call.enqueue(new Callback<RadioItems>() {
                        @Override
                        public void onResponse(Call<RadioItems> call, Response<RadioItems> response) {
                            if (response.code() == 200) {
                                try {
                                    // The new radio list replaces the field before the adapter is
                                    // built, so songSelected case 7 indexes the same list the
                                    // adapter shows.
                                    radios = response.body().getRadios();

                                    radioAdapter = new RadioAdapter(getBaseContext(), albumsTmp, radios,
                                            SearchActivity.this);
                                    search_recycler_view.setAdapter(radioAdapter);
                                    if (radios.size() == 0)
                                        Toast.makeText(getBaseContext(), "اطلاعاتی دریافت نشد ",
                                                Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                    Toast.makeText(getBaseContext(), "اطلاعاتی دریافت نشد +",
                                            Toast.LENGTH_SHORT).show();
                                    Log.d("SEARCHSEAR", e.toString());

                                }
                            } else {
                                Toast.makeText(getBaseContext(), "اطلاعاتی دریافت نشد ",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<RadioItems> call, Throwable t) {
                            Toast.makeText(getBaseContext(), "درخواست نامعتبر می باشد",
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (Exception e) {
                    Toast.makeText(getBaseContext(), "درخواست نامعتبر می باشد",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            // search type : video by artist name
            case 8:
                try {
                    // Video search by artist name. Unlike the album cases, an empty result removes
                    // the adapter instead of installing an empty one, and a non-200 status shows
                    // the same toast as a failed request.
                    RecyclerView.LayoutManager mLayoutManagerNew = new GridLayoutManager(getBaseContext(), 2);
                    search_recycler_view.setLayoutManager(mLayoutManagerNew);
                    search_recycler_view.addItemDecoration(new GridSpacingItemDecoration(2,
                            dpToPx(4), true));

                    search_recycler_view.setItemAnimator(new DefaultItemAnimator());
                    ApiInterface apiService = ApiClient.getClient(getBaseContext()).create(ApiInterface.class);
                    Call<VideoResponse> call = apiService.search_video_by_artist_name(search_key);
                    call.enqueue(new Callback<VideoResponse>() {
                        @Override
                        public void onResponse(Call<VideoResponse> call, Response<VideoResponse> response) {
                            if (response.code() == 200) {
                                try {
                                    videos = response.body().getVideos();
                                    // When no videos come back, the earlier results are cleared
                                    // and a message is shown.
                                    if (videos.size() == 0) {
                                        // Setting a null adapter empties the view, so rows from an
                                        // earlier search cannot stay on screen under the new
                                        // category.
                                        search_recycler_view.setAdapter(null);
                                        Toast.makeText(getBaseContext(), "اطلاعاتی دریافت نشد ",
                                                Toast.LENGTH_SHORT).show();
                                    } else {
                                        videoAdapter = new VideoAdapter(getBaseContext(), videos,
                                                SearchActivity.this);
                                        search_recycler_view.setAdapter(videoAdapter);
                                    }
                                } catch (Exception e) {
                                    Toast.makeText(getBaseContext(), "اطلاعاتی دریافت نشد ",
                                            Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getBaseContext(), "درخواست نامعتبر می باشد",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<VideoResponse> call, Throwable t) {
                            Toast.makeText(getBaseContext(), "درخواست نامعتبر می باشد",
                                    Toast.LENGTH_SHORT).show();

                        }
                    });
                } catch (Exception e) {
                    Toast.makeText(getBaseContext(), "درخواست نامعتبر می باشد",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            // search type : video by video name
            case 9:
                try {
                    // Same flow as case 8, querying by video name.
                    RecyclerView.LayoutManager mLayoutManagerNew = new GridLayoutManager(getBaseContext(), 2);
                    search_recycler_view.setLayoutManager(mLayoutManagerNew);
                    search_recycler_view.addItemDecoration(new GridSpacingItemDecoration(2,
                            dpToPx(4), true));

                    search_recycler_view.setItemAnimator(new DefaultItemAnimator());
                    ApiInterface apiService = ApiClient.getClient(getBaseContext()).create(ApiInterface.class);
                    Call<VideoResponse> call = apiService.search_video_by_video_name(search_key);
                    call.enqueue(new Callback<VideoResponse>() {
                        @Override
                        public void onResponse(Call<VideoResponse> call, Response<VideoResponse> response) {
                            if (response.code() == 200) {
                                try {
                                    videos = response.body().getVideos();
                                    // When no videos come back, the earlier results are cleared
                                    // and a message is shown.
                                    if (videos.size() == 0) {
                                        search_recycler_view.setAdapter(null);
                                        Toast.makeText(getBaseContext(), "اطلاعاتی دریافت نشد ",
                                                Toast.LENGTH_SHORT).show();
                                    } else {
                                        videoAdapter = new VideoAdapter(getBaseContext(), videos,
                                                SearchActivity.this);
                                        search_recycler_view.setAdapter(videoAdapter);
                                    }
                                } catch (Exception e) {
                                    Toast.makeText(getBaseContext(), "اطلاعاتی دریافت نشد ",
                                            Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getBaseContext(), "درخواست نامعتبر می باشد",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<VideoResponse> call, Throwable t) {
                            Toast.makeText(getBaseContext(), "درخواست نامعتبر می باشد",
                                    Toast.LENGTH_SHORT).show();

                        }
                    });
                } catch (Exception e) {
                    Toast.makeText(getBaseContext(), "درخواست نامعتبر می باشد",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            // All-category search: one request returns albums, podcasts, radios, songs and videos
            // together, and all five fields are replaced before the emptiness check.
            case 10:
                try {
                    RecyclerView.LayoutManager mLayoutManagerNew = new GridLayoutManager(getBaseContext(), 2);
                    search_recycler_view.setLayoutManager(mLayoutManagerNew);
                    search_recycler_view.addItemDecoration(new GridSpacingItemDecoration(2,
                            dpToPx(4), true));

                    search_recycler_view.setItemAnimator(new DefaultItemAnimator());
                    ApiInterface apiService = ApiClient.getClient(getBaseContext()).create(ApiInterface.class);
                    Call<RecommendationResponse> call = apiService.searchAll(search_key);
                    call.enqueue(new Callback<RecommendationResponse>() {
                        @Override
                        public void onResponse(Call<RecommendationResponse> call, Response<RecommendationResponse> response) {
                            if (response.code() == 200) {
                                try {
                                    albums = response.body().getAlbums();
                                    podcasts = response.body().getPodcasts();
                                    radios = response.body().getRadios();
                                    songs = response.body().getSongs();
                                    videos = response.body().getVideos();
                                    // Example: 0 albums, 2 podcasts, 0 radios, 1 song and 0 videos
                                    // sum to 3, so the mixed adapter is shown; only when all five
                                    // are empty is the list cleared. A null list among them throws
                                    // here and ends in the catch's toast.
                                    if (albums.size()+podcasts.size()+radios.size()+songs.size()+videos.size() == 0) {
                                        search_recycler_view.setAdapter(null);
                                        Toast.makeText(getBaseContext(), "اطلاعاتی دریافت نشد ",
                                                Toast.LENGTH_SHORT).show();
                                    } else {
                                        // The lists go in the order albums, podcasts, radios,
                                        // songs, videos, the same order as selectedContent's types
                                        // 0 to 4. songSelected has no case 10, so a call to it
                                        // after this search does nothing.
                                        recomAdapter = new RecommendationAdapter(getBaseContext(), albums,podcasts,radios,
                                                songs,videos,
                                                SearchActivity.this);
                                            search_recycler_view.setAdapter(recomAdapter);

                                    }
                                } catch (Exception e) {
                                    Toast.makeText(getBaseContext(), "اطلاعاتی دریافت نشد ",
                                            Toast.LENGTH_SHORT).show();

                                }
                            } else {
                                Toast.makeText(getBaseContext(), "درخواست نامعتبر می باشد",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<RecommendationResponse> call, Throwable t) {
                            Toast.makeText(getBaseContext(), "درخواست نامعتبر می باشد",
                                    Toast.LENGTH_SHORT).show();

                        }
                    });
                } catch (Exception e) {
                    Toast.makeText(getBaseContext(), "درخواست نامعتبر می باشد",
                            Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }

    @Override
    protected void onPause() {
        // While paused, broadcasts no longer reach the mini player; it is refreshed on the next
        // resume.
        super.onPause();
        // Registered again by onResume.
        unregisterReceiver(receiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records a screen view with the app's tracker on every resume, not only the first.
        TrackHelper.track().screen("/").title("Search Activity").with(Global.getTracker(getBaseContext()));
        // The receiver is registered before the service is started below, so a broadcast the
        // service sends in reply can be caught.
        registerReceiver(receiver, new IntentFilter("MusicPlayerService"));
        Intent serviceIntent = new Intent(
                getApplicationContext(), MusicPlayerService.class);
        // The 'action' extra tells the service what to do: 'nowPlaying' here, while the mini
        // player's stop button sends 'stop'.
        serviceIntent.putExtra("action", "nowPlaying");
        startService(serviceIntent);

        // The listener and check marks are set again on each resume. Returning true from
        // onNavigationItemSelected leaves the tapped entry checked, so entries 0 and 1 are cleared
        // here.
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view_search_activity);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.getMenu().getItem(0).setChecked(false);
        navigationView.getMenu().getItem(1).setChecked(false);



    }

    /**
     * Shows the mini player bar when the broadcast says something is playing and the saved
     * ExoPlayerFlag is true, and hides it otherwise. A broadcast with no extras at all changes
     * nothing.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final RelativeLayout musicPlayer;
            musicPlayer = (RelativeLayout) findViewById(R.id.music_player_toolbar_search_activity);
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // getBoolean returns false when the key is absent, so a broadcast missing this
                // extra takes the hide branch.
                Boolean nowPlaying = bundle.getBoolean("nowPlaying");
                SharedPreferences pref = getApplicationContext().getSharedPreferences(
                        "userInformation", MODE_PRIVATE);
                // Both flags must be true. The stop button below sets this one to false, so after
                // a stop the next broadcast hides the bar whatever nowPlaying says.
                Boolean ExoPlayerFlag = pref.getBoolean("ExoPlayerFlag", false);
                // playerservice is activate and is running
                if (nowPlaying && ExoPlayerFlag) {
                    musicPlayer.setVisibility(View.VISIBLE);
                    // Scaled to 0, then grown to full size over 500 ms; this runs on every
                    // broadcast that passes the check, even if the bar was already visible.
                    musicPlayer.setScaleX(0);
                    musicPlayer.setScaleY(0);
                    musicPlayer.animate().scaleY(1).scaleX(1).setDuration(500).start();

                    // Track details come from preferences, not the broadcast; defaults apply when
                    // nothing was saved, for example type 'album' with id 2.
                    final String type = pref.getString("SelectedSongType", "album");
                    final int id = pref.getInt("SelectedSongAlbumID", 2);

                    final String name = pref.getString("SelectedSongAuthorName", "نام مداح");
                    final String title = pref.getString("SelectedSongMusicName", "نام نوا");
                    String path = pref.getString("SelectedSongCoverPath", "");
                    TextView singer = (TextView) findViewById(R.id.singer);
                    TextView album_title = (TextView) findViewById(R.id.title_album);
                    ImageView avatar = (ImageView) findViewById(R.id.avatar);
                    ImageView play_toolbar = (ImageView) findViewById(R.id.play_toolbar);
                    final VuMeterView mVuMeterView = (VuMeterView) findViewById(R.id.vumeter);
                    // Restarts the meter animation each time the bar is shown; the stop handler
                    // halts it with stop(true).
                    mVuMeterView.resume(true);
                    singer.setText(name);
                    album_title.setText(title);
                    try {
                        // Glide loads the cover path asynchronously; any exception thrown while
                        // starting the load is ignored.
                        Glide.with(SearchActivity.this).load(path).into(avatar);
                    } catch (Exception e) {
                    }
                    LinearLayout intent_container = (LinearLayout) findViewById(R.id.intent_container);
                    // Listeners are replaced on every broadcast, so they use the type and id read
                    // this time. Type 'radio' opens the radio player with the id, 'offline' opens
                    // the offline list, and every other type opens the music player with both id
                    // and type.
                    intent_container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (type.matches("radio")) {
                                Intent intent = new Intent(SearchActivity.this, RadioMusicPlayerActivity.class);
                                intent.putExtra("idValue", id);
                                startActivity(intent);

                            } else if (type.matches("offline")) {
                                Intent intent = new Intent(SearchActivity.this, OfflineActivity.class);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(SearchActivity.this, MusicPlayerActivity.class);
                                intent.putExtra("idValue", id);
                                intent.putExtra("type", type);
                                startActivity(intent);

                            }

                        }
                    });

                    // Stop handler: tells the service to stop, saves the flag that hides the bar
                    // on later broadcasts, then animates the bar away.
                    play_toolbar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Toast.makeText(SearchActivity.this,
                                    "توقف موسیقی", Toast.LENGTH_SHORT).show();

                            Intent intent = new Intent(
                                    getApplicationContext(), MusicPlayerService.class);
                            intent.putExtra("action", "stop");
                            startService(intent);
                            SharedPreferences pref = getApplicationContext().getSharedPreferences(
                                    "userInformation"
                                    , MODE_PRIVATE);
                            SharedPreferences.Editor editor = pref.edit();
                            editor.putBoolean("ExoPlayerFlag", false);
                            // commit writes synchronously, so the flag is already false before any
                            // later broadcast reads it.
                            editor.commit();

                            // These scale animators set no duration, so they use the
                            // ObjectAnimator default of 300 ms.
                            ObjectAnimator animX = ObjectAnimator.ofFloat(musicPlayer, "scaleX", 1f, 0f);
                            ObjectAnimator animY = ObjectAnimator.ofFloat(musicPlayer, "scaleY", 1f, 0f);
                            AnimatorSet scale = new AnimatorSet();
                            scale.playTogether(animX, animY);


                            // The bar's top edge slides down to its bottom over 1000 ms, then the
                            // scale-out runs; playSequentially starts the second animation only
                            // after the first ends.
                            int y1 = musicPlayer.getTop();
                            int y2 = musicPlayer.getBottom();
                            ObjectAnimator top = ObjectAnimator.ofInt(musicPlayer, "top", y1, y2).setDuration(1000);
                            AnimatorSet set = new AnimatorSet();
                            set.playSequentially(top, scale);
                            set.start();

                            mVuMeterView.stop(true);
                            // Analytics event named by the track title, with the album id as its
                            // value.
                            TrackHelper.track().event("album", "stop").name(title).value((float) id).with(Global.getTracker(getBaseContext()));

                        }
                    });

                } else {
                    musicPlayer.setVisibility(View.GONE);

                }

            }


        }
    };

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout_search_activity);
        // Back first closes an open drawer; only when the drawer is already closed does it fall
        // through to the default handling, which finishes the activity.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflates the main menu into the toolbar; returning true lets it be shown.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // No menu items are handled here; every selection goes to the superclass.
        return super.onOptionsItemSelected(item);
    }


    /**
     * Starts the screen for the tapped drawer entry without finishing this one, so back returns to
     * the search. An id not listed opens nothing. In every case the drawer closes and true is
     * returned, which marks the item as selected.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_albums) {
            Intent intent = new Intent(this, AlbumsActivity.class);
            startActivity(intent);

        } else if (id == R.id.nav_live_radios) {
            Intent intent = new Intent(this, RadioActivity.class);
            startActivity(intent);
        } else if (id == R.id.podcast) {
            Intent intent = new Intent(this, PodcastActivity.class);
            startActivity(intent);
        } else if (id == R.id.about_us) {
            Intent intent = new Intent(this, AboutUs.class);
            startActivity(intent);
        } else if (id == R.id.packages) {
            Intent intent = new Intent(this, PackagesActivity.class);
            startActivity(intent);
        } else if (id == R.id.home) {
            Intent intent = new Intent(this, HomeActivity.class);
            startActivity(intent);
        } else if (id == R.id.songs) {
            Intent intent = new Intent(this, SongActivitty.class);
            startActivity(intent);
        } else if (id == R.id.recoms) {
            Intent intent = new Intent(this, RecommendationActivity.class);
            startActivity(intent);
        } else if (id == R.id.offline) {
            Intent intent = new Intent(this, OfflineActivity.class);
            startActivity(intent);
        } else if (id == R.id.vote) {
            Intent intent = new Intent(this, VoteActivity.class);
            startActivity(intent);
        } else if (id == R.id.video) {
            Intent intent = new Intent(this, VideoActivity.class);
            startActivity(intent);
        }else if( id== R.id.match){
            Intent intent = new Intent(this, MatchActivity.class);
            startActivity(intent);
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout_search_activity);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so inflation goes through Calligraphy; without it the default
        // font set in onCreate would not reach the views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Adds even gaps around the items of a grid with spanCount columns; with includeEdge the outer
     * edges get the full gap too. Each side receives a share of spacing that depends on the
     * column, so all items lose the same total width and stay equal in size.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Number of columns; must equal the grid layout manager's span count, or the column worked
         * out below is wrong.
         */
        private int spanCount;
        /**
         * Gap in pixels; search_by passes dpToPx(4).
         */
        private int spacing;
        /**
         * When true, the outer left, right and top edges also get spacing, not only the gaps
         * between items.
         */
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        public GridSpacingItemDecoration(int spanCount, int spacing) {
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Column is the adapter position modulo spanCount, for example position 5 in 2 columns
            // is column 1.
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                // With spanCount 2 and spacing 8: column 0 gets left 8 and right 4, column 1 gets
                // left 4 and right 8. Both outer edges are 8, and the two inner sides add up to 8
                // (4 + 4), so every gap is equal. Integer division is used throughout.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row, positions below spanCount, gets top spacing; every row gets
                // bottom spacing, so rows are separated by spacing exactly once.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges and with spacing 8 in 2 columns: column 0 gets left 0 and right 4,
                // column 1 gets left 4 and right 0, so only the inner gap of 8 appears.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f / spanCount) * spacing)
                // Every row except the first gets top spacing, giving gaps between rows but none
                // above the first or below the last.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    /**
     * Converts dp to pixels with the display density and rounds to the nearest pixel, for example
     * 4 dp at density 2.625 gives 10.5, which rounds to 11.
     */
    public int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /**
     * Opens the player matching the tapped row of the last search. The branch is picked by
     * results_search_type, and the position is used as an index into the list that search
     * replaced.
     */
    @Override
    public void songSelected(int position) {
        SharedPreferences pref = getBaseContext().getSharedPreferences("userInformation",
                MODE_PRIVATE);
        // For album, podcast and song taps, this editor saves type, id, title, artist name and
        // cover path to 'userInformation' before the player opens.
        SharedPreferences.Editor editor = pref.edit();


        // Branches on the index the last search used, because the position refers into the
        // list that search filled. Case 6 is missing here because artist rows report through
        // artistSelected instead.
        switch (results_search_type) {
            case 0:// normal album
            case 1:// normal album
                editor.putString("type", "album");
                // The album's id is used both as the saved 'id' and as the 'idValue' extra for the
                // player.
                editor.putInt("id", albums.get(position).getId());
                editor.putString("latestTitle", albums.get(position).getName());
                editor.putString("latestName", albums.get(position).getArtist().getName());
                editor.putString("latestImagePath", albums.get(position).getMetadata().getRealCoverArtPath());
                // commit writes synchronously, so the saved values are in place before
                // startActivity is called.
                editor.commit();
                Intent intent = new Intent(SearchActivity.this, MusicPlayerActivity.class);
                intent.putExtra("idValue", albums.get(position).getId());
                intent.putExtra("type", "album");
                startActivity(intent);
                // Analytics event using the album id both as the name text and as the numeric
                // value.
                TrackHelper.track().event("album", "selectedAlbum").name(Integer.toString(albums.get(position).getId())).value((float) albums.get(position).getId()).with(Global.getTracker(getBaseContext()));

                break;
            case 2:// podcast in artist
            case 3:// podcast in podcast name
                // albums is read here as well, because the podcast searches store their results in
                // it; the podcast player is opened with type 'podcast'.
                editor.putString("type", "podcast");
                editor.putInt("id", albums.get(position).getId());
                editor.putString("latestTitle", albums.get(position).getName());
                editor.putString("latestName", albums.get(position).getArtist().getName());
                editor.putString("latestImagePath", albums.get(position).getMetadata().getRealCoverArtPath());
                editor.commit();

                Intent intent2 = new Intent(SearchActivity.this, PodcastMusicPlayerActivity.class);
                intent2.putExtra("idValue", albums.get(position).getId());
                intent2.putExtra("type", "podcast");
                startActivity(intent2);
                TrackHelper.track().event("podcast", "selectedPodcast").name(Integer.toString(albums.get(position).getId())).value((float) albums.get(position).getId()).with(Global.getTracker(getBaseContext()));

                break;

            case 4:// song in name
            case 5:// song in genre
                // A song is saved with type 'singleSong' but under its album id, and the music
                // player is then opened on that album with type 'album'.
                editor.putString("type", "singleSong");
                editor.putInt("id", songs.get(position).getAlbumId());
                editor.putString("latestTitle", songs.get(position).getName());
                editor.putString("latestName", songs.get(position).getArtist().getName());
                editor.putString("latestImagePath", songs.get(position).getSongMetaData().getRealCoverArtPath());
                editor.commit();
                Intent intent3 = new Intent(SearchActivity.this, MusicPlayerActivity.class);
                intent3.putExtra("idValue", songs.get(position).getAlbumId());
                intent3.putExtra("type", "album");
                startActivity(intent3);
                // Tracked by the song's own id, not by the album id used to open the player.
                TrackHelper.track().event("singleSong", "selectedSingleSong").name(Integer.toString(songs.get(position).getId())).value((float) songs.get(position).getId()).with(Global.getTracker(getBaseContext()));

                break;

            case 7:// radio selected
                // Radios write nothing to preferences; the id and VIP flag go straight to the
                // radio player as extras.
                Intent intent4 = new Intent(this, RadioMusicPlayerActivity.class);
                intent4.putExtra("idValue", radios.get(position).getId());
                intent4.putExtra("isVip", radios.get(position).getIsVip());
                startActivity(intent4);
                TrackHelper.track().event("radio", "selectedRadio").name(Integer.toString(radios.get(position).getId())).value((float) radios.get(position).getId()).with(Global.getTracker(getBaseContext()));
                break;

            case 8:// video in artist
            case 9:// video in video name
                // Videos open the simple video player with type 'video'; nothing is written to
                // preferences in this branch.
                Intent intent5 = new Intent(this,
                        SimpleVideoPlayer.class);
                intent5.putExtra("idValue", videos.get(position).getId());
                intent5.putExtra("type", "video");
                startActivity(intent5);
                TrackHelper.track().event("radio", "selectedVideo").name(Integer.toString(videos.get(position).getId())).value((float) videos.get(position).getId()).with(Global.getTracker(getBaseContext()));
                break;
        }

    }

    @Override
    public void buySelectedMusic(int position) {

    }

    @Override
    public void addToPlayList(int position) {

    }

    @Override
    public void SendGift(int position) {
        Toast.makeText(this, "نسخه آزمایشی", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void artistSelected(int position) {

        // Opens the artist page for the tapped artist, identified by its code string rather than a
        // numeric id.
        Intent intent = new Intent(this, ArtistActivity.class);
        intent.putExtra("code", artists.get(position).getCode());
        startActivity(intent);
    }

    @Override
    public void selectedContent(int position,int type) {
        // Taps from the all-category results: type 0 to 4 selects albums, podcasts, radios, songs
        // or videos, and position indexes that list. Any other type value does nothing.
        if(type==0){
            SharedPreferences pref =
                    getBaseContext().getSharedPreferences("userInformation",
                            MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("type", "album");
            editor.putInt("id", albums.get(position).getId());
            editor.putString("latestTitle", albums.get(position).getName());
            editor.putString("latestName", albums.get(position).getArtist().getName());
            editor.putString("latestImagePath",
                    albums.get(position).getMetadata().getRealCoverArtPath());
            editor.commit();

            Intent intent = new Intent(getBaseContext(), MusicPlayerActivity.class);
            intent.putExtra("idValue", albums.get(position).getId());
            intent.putExtra("type", "album");
            startActivity(intent);

        }
        else if(type==1){
            SharedPreferences pref = getBaseContext().getSharedPreferences("userInformation",
                    MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("type", "podcast");
            // Reads the podcasts field, which only the all-category search fills, unlike
            // songSelected, which reads podcasts from albums.
            editor.putInt("id", podcasts.get(position).getId());
            editor.putString("latestTitle", podcasts.get(position).getName());
            editor.putString("latestName", podcasts.get(position).getArtist().getName());
            editor.putString("latestImagePath", podcasts.get(position).getMetadata().getRealCoverArtPath());
            editor.commit();

            Intent intent = new Intent(getBaseContext(), PodcastMusicPlayerActivity.class);
            intent.putExtra("idValue", podcasts.get(position).getId());
            intent.putExtra("type", "podcast");
            startActivity(intent);

        }else if(type==2){
            // Radio taps here pass only the id to the radio player and save nothing to
            // preferences.
            Intent intent = new Intent(getBaseContext(), RadioMusicPlayerActivity.class);
            intent.putExtra("idValue", radios.get(position).getId());
            startActivity(intent);
        }else if(type==3){
            SharedPreferences pref = getBaseContext().getSharedPreferences("userInformation",
                    MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            // Same handling as a song tap in songSelected: saved as 'singleSong' under its album
            // id, then opened as an album.
            editor.putString("type", "singleSong");
            editor.putInt("id", songs.get(position).getAlbumId());
            editor.putString("latestTitle", songs.get(position).getName());
            editor.putString("latestName", songs.get(position).getArtist().getName());
            editor.putString("latestImagePath", songs.get(position).getSongMetaData().getRealCoverArtPath());
            editor.commit();

            Intent intent = new Intent(getBaseContext(), MusicPlayerActivity.class);
            intent.putExtra("idValue", songs.get(position).getAlbumId());
            intent.putExtra("type", "album");
            startActivity(intent);
        }else if(type==4){
            SharedPreferences pref =
                    getBaseContext().getSharedPreferences("userInformation",
                            MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            // Unlike songSelected, a video tap here also saves type 'video' and its title, artist
            // and cover path to preferences before opening the video player.
            editor.putString("type", "video");
            editor.putInt("id", videos.get(position).getId());
            editor.putString("latestTitle", videos.get(position).getName());
            editor.putString("latestName", videos.get(position).getArtist().getName());
            editor.putString("latestImagePath",
                    videos.get(position).getMetaData().getRealCoverArthPath());
            editor.commit();

            Intent intent = new Intent(getBaseContext(), SimpleVideoPlayer.class);
            intent.putExtra("idValue", videos.get(position).getId());
            intent.putExtra("type", "video");
            startActivity(intent);
        }

    }
}
