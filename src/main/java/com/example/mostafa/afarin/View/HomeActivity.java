/*
 * Home screen of a music and media app: a navigation drawer, a banner slider that turns every five
 * seconds, five horizontal rows of albums, podcasts, radios, single songs and videos, and a mini
 * player bar driven by broadcasts. onCreate binds views and click handlers, then starts six
 * asynchronous Retrofit requests; each callback stores its list in a field and attaches a
 * HorizentalAdapter, and the selection callbacks later index those same fields by position. The
 * "userInformation" SharedPreferences file is shared state: it holds the token and gender read at
 * startup, the track shown in the mini player, and the last selection written before a player
 * screen opens. onResume registers the receiver and queries MusicPlayerService, and onPause
 * unregisters it, so the bar only reacts while the screen is in front.
 */
package com.example.mostafa.afarin.View;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.mostafa.afarin.Adapter.HorizentalAdapter;
import com.example.mostafa.afarin.Application.MusicPlayerService;
import com.example.mostafa.afarin.Networking.API.ApiClient;
import com.example.mostafa.afarin.Networking.API.ApiInterface;
import com.example.mostafa.afarin.Networking.GsonModel.AlbumModel.Album;
import com.example.mostafa.afarin.Networking.GsonModel.RadioModel.Radio;
import com.example.mostafa.afarin.Networking.GsonModel.Selective.SelectiveAlbum;
import com.example.mostafa.afarin.Networking.GsonModel.Selective.SelectivePodcast;
import com.example.mostafa.afarin.Networking.GsonModel.Selective.SelectiveRadio;
import com.example.mostafa.afarin.Networking.GsonModel.Selective.SelectiveSong;
import com.example.mostafa.afarin.Networking.GsonModel.Selective.SelectiveVideo;
import com.example.mostafa.afarin.Networking.GsonModel.Slider.sliderContent;
import com.example.mostafa.afarin.Networking.GsonModel.Slider.sliderResponse;
import com.example.mostafa.afarin.Networking.GsonModel.SongModel.Song;
import com.example.mostafa.afarin.Networking.GsonModel.Video.Video;
import com.example.mostafa.afarin.R;
import com.example.mostafa.afarin.Utils.Global;
import com.example.mostafa.afarin.View.Album.AlbumsActivity;
import com.example.mostafa.afarin.View.Album.MusicPlayerActivity;
import com.example.mostafa.afarin.View.GlobalViewUtils.HorizentalCallBackListener;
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
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class HomeActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, HorizentalCallBackListener {

    /**
     * Set as the support action bar and given to the drawer toggle, which draws the menu button on
     * it.
     */
    Toolbar toolbar;
    /**
     * Header icons; profile shows an avatar chosen from the stored gender, back finishes this
     * screen, logout defers to Global.logOut.
     */
    ImageView profile, payment, setting, logout, searchImage, back;
    /**
     * Clickable row headers; each one opens the full list screen of its section.
     */
    RelativeLayout newest_album_header_internal, newest_video_header_internal, newest_podcast_header_internal, newest_radio_header_internal, newest_single_song_header_internal;
    /**
     * Shown only to users with no stored access token, and leads to the sign-up flow.
     */
    Button registerGuest;
    /**
     * The plain names hold each row title from the server; the "_more" views get their label only
     * after that row's request succeeds.
     */
    private TextView newest_videos, newest_radios, newest_podcasts, newest_albums, newest_single_song, newest_albums_more, newest_videos_more, newest_radios_more, newest_podcasts_more, newest_single_song_more;
    private RecyclerView horizental_recycler_view_newest_albums;
    private RecyclerView horizental_recycler_view_newest_videos;
    private RecyclerView horizental_recycler_view_newest_radios;
    private RecyclerView horizental_recycler_view_newest_podcasts;
    private RecyclerView horizental_recycler_view_newest_single_song;
    /**
     * One adapter per row, each replaced whenever its request succeeds.
     */
    private HorizentalAdapter adapterSingleSong;
    private HorizentalAdapter adapterVideos;
    private HorizentalAdapter adapterPodcasts;
    private HorizentalAdapter adapterRadios;
    private HorizentalAdapter adapterAlbums;
    /**
     * Filled by the album request; selectAlbum reads items by the position the adapter reports, so
     * it must be the same list the album row shows.
     */
    List<Album> albumList;
    /**
     * Filled by the podcast request and indexed by selectPodcast.
     */
    List<Album> podcastList;
    /**
     * Filled by the single-song request and indexed by selectedSingleSong.
     */
    List<Song> songs;
    /**
     * Filled by the radio request and indexed by selectRadio.
     */
    List<Radio> radioList;
    /**
     * Filled by the video request and indexed by selectedVideo.
     */
    List<Video> videos;
    private LinearLayout dotsLayout;
    private ViewPager slider_view_pager;
    private SliderViewPagerAdapter sliderViewPagerAdapter;
    /**
     * One bullet view per slide, rebuilt by addBottomDots and recoloured by updateBottomDots; null
     * until the slider request succeeds.
     */
    private TextView[] dots;
    /**
     * Slides from the server; the pager adapter, the dots and the timer all read this list, so its
     * size sets the page count.
     */
    List<sliderContent> sliderContents;
    /**
     * Index the timer last moved the pager to; the slider callback seeds it with the last index so
     * the first tick wraps back to 0.
     */
    int sliderCurrentItem = 0;
    /**
     * Grows by 5000 ms on each timer tick.
     */
    long currentDuration = 0;
    /**
     * Created with the activity on the main thread, so the runnables it posts run on the UI thread
     * and may touch views.
     */
    Handler updateHandler = new Handler();

    /**
     * Mini player bar logic, run for every broadcast with the "MusicPlayerService" action while
     * the screen is resumed; it either shows and refills the bar or hides it.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Looked up on each broadcast; the same view is also captured by the stop handler
            // below.
            RelativeLayout musicPlayer = (RelativeLayout) findViewById(R.id.music_player_toolbar_home_activity);
            Bundle bundle = intent.getExtras();
            // A broadcast with no extras is ignored and leaves the bar in its current state.
            if (bundle != null) {

                // A missing "nowPlaying" extra reads as false, which hides the bar.
                Boolean nowPlaying = bundle.getBoolean("nowPlaying");

                SharedPreferences pref = getApplicationContext().getSharedPreferences("userInformation", MODE_PRIVATE);
                Boolean ExoPlayerFlag = pref.getBoolean("ExoPlayerFlag", false);
                // Both the broadcast and the stored flag must say playback is active; the stop
                // button clears the flag, so after a stop later broadcasts keep the bar hidden
                // even if they still report playing.
                if (nowPlaying && ExoPlayerFlag) {

                    musicPlayer.setVisibility(View.VISIBLE);


                    // Starting from zero scale makes the bar pop in, growing to full size over 500
                    // ms.
                    musicPlayer.setScaleX(0f);
                    musicPlayer.setScaleY(0f);
                    musicPlayer.animate().scaleY(1).scaleX(1).setDuration(500).start();

                    // Details of the current track come from preferences, not from the broadcast;
                    // when a key is missing the defaults are type "album", id 2, placeholder
                    // labels and an empty cover path.
                    final String type = pref.getString("SelectedSongType", "album");
                    final int id = pref.getInt("SelectedSongAlbumID", 2); //second value is default value
                    String name = pref.getString("SelectedSongAuthorName", "نام مداح");
                    final String title = pref.getString("SelectedSongMusicName", "نام نوا");
                    String path = pref.getString("SelectedSongCoverPath", "");

                    TextView singer = (TextView) findViewById(R.id.singer);
                    TextView album_title = (TextView) findViewById(R.id.title_album);
                    ImageView avatar = (ImageView) findViewById(R.id.avatar);
                    ImageView play_toolbar = (ImageView) findViewById(R.id.play_toolbar);


                    // Declared final because the stop handler below stops this same meter.
                    final VuMeterView mVuMeterView = (VuMeterView) findViewById(R.id.vumeter);
                    // Starts the level-meter animation while the bar is visible.
                    mVuMeterView.resume(true);
                    singer.setText(name);
                    album_title.setText(title);

                    try {

                        // Any exception from Glide is swallowed so a bad cover path does not stop
                        // the rest of the bar from being filled.
                        Glide.with(HomeActivity.this)
                                .load(path)
                                .into(avatar);
                    } catch (Exception e) {

                    }

                    // Tapping the bar's text area reopens the matching player; these listeners are
                    // replaced on every broadcast, so they always capture the values just read.
                    LinearLayout intent_container = (LinearLayout) findViewById(R.id.intent_container);

                    intent_container.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {


                            // String.matches takes a regex, but with plain letters it only
                            // succeeds on an exact match, so "radio" must be the whole stored
                            // type.
                            if (type.matches("radio")) {
                                Intent intent = new Intent(HomeActivity.this, RadioMusicPlayerActivity.class);
                                intent.putExtra("idValue", id);
                                startActivity(intent);
                            } else if (type.matches("offline")) {
                                Intent intent = new Intent(HomeActivity.this, OfflineActivity.class);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(HomeActivity.this, MusicPlayerActivity.class);
                                intent.putExtra("idValue", id);
                                intent.putExtra("type", type);
                                startActivity(intent);
                            }
                        }
                    });
                    // The bar's play button acts as a stop control.
                    play_toolbar.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Toast.makeText(HomeActivity.this, "توقف موسیقی", Toast.LENGTH_SHORT).show();

                            // The service receives the "stop" action in its start intent.
                            Intent intent = new Intent(getApplicationContext(), MusicPlayerService.class);
                            intent.putExtra("action", "stop");
                            startService(intent);
                            // commit writes synchronously, so the flag is already false when the
                            // next broadcast is read at the check above.
                            SharedPreferences pref = getApplicationContext().getSharedPreferences("userInformation", MODE_PRIVATE);
                            SharedPreferences.Editor editor = pref.edit();
                            editor.putBoolean("ExoPlayerFlag", false);
                            editor.commit();


                            // Shrinks the bar to zero on both axes; no duration is set, so
                            // ObjectAnimator's default of 300 ms applies.
                            ObjectAnimator scaleX = ObjectAnimator.ofFloat(musicPlayer, "scaleX", 1.0f, 0.0f);
                            ObjectAnimator scaleY = ObjectAnimator.ofFloat(musicPlayer, "scaleY", 1.0f, 0.0f);

                            AnimatorSet scale = new AnimatorSet();

                            scale.playTogether(scaleX, scaleY);

                            //hide animation


                            int startValue = musicPlayer.getTop();
                            // The slide runs from the bar's current top edge to its bottom edge;
                            // e.g. top 1800 and bottom 1950 move the top edge down 150 px,
                            // collapsing the bar from above.
                            int endValue = musicPlayer.getBottom();

                            ObjectAnimator objectAnimator = ObjectAnimator.ofInt(musicPlayer, "top", startValue, endValue)
                                    .setDuration(1000);

                            AnimatorSet animatorSet = new AnimatorSet();
                            // Played in order: about 1000 ms of slide, then the roughly 300 ms
                            // shrink, so the bar is at zero scale rather than GONE when done.
                            animatorSet.playSequentially(objectAnimator, scale);
                            animatorSet.start();


                            mVuMeterView.stop(true);

                              // Analytics event carrying the track title and the album id cast to
                              // float as its value.
                              TrackHelper.track().event("album","stop").name(title).value((float)id).with(Global.getTracker(getBaseContext()));


                        }
                    });

                } else {

                    // Covers both a false "nowPlaying" and a cleared flag.
                    musicPlayer.setVisibility(View.GONE);


                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default font config has to be set before setContentView, otherwise the views
        // inflated there would not use it.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/IRANSansMobile_Medium.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());


        // setLayoutDirection only exists from API 17, so older devices keep the default direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

            // Forces right-to-left layout on the whole window, mirroring the drawer and toolbar.
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        }
        setContentView(R.layout.activity_home_nav);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout_home_activity);
        // The toggle links the drawer with the toolbar's menu button; syncState sets the icon to
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view_home_activity);
        navigationView.setNavigationItemSelectedListener(this);
        // Marks the first drawer item as the current screen; onResume repeats this after the user
        // returns from another screen.
        navigationView.getMenu().getItem(0).setChecked(true);
        // Replaces the toggle's default icon with the app's own menu icon.
        toolbar.setNavigationIcon(R.mipmap.ic_menu);


        newest_album_header_internal = (RelativeLayout) findViewById(R.id.newest_album_header_internal);
        newest_video_header_internal = (RelativeLayout) findViewById(R.id.newest_video_header_internal);
        newest_podcast_header_internal = (RelativeLayout) findViewById(R.id.newest_podcast_header_internal);
        newest_radio_header_internal = (RelativeLayout) findViewById(R.id.newest_radio_header_internal);
        newest_single_song_header_internal = (RelativeLayout) findViewById(R.id.newest_single_song_header_internal);


        newest_albums = (TextView) findViewById(R.id.newest_albums);
        newest_videos = (TextView) findViewById(R.id.newest_videos);
        newest_podcasts = (TextView) findViewById(R.id.newest_podcasts);
        newest_radios = (TextView) findViewById(R.id.newest_radios);
        newest_single_song = (TextView) findViewById(R.id.newest_single_song);
        newest_albums_more = (TextView) findViewById(R.id.newest_albums_more);
        newest_videos_more = (TextView) findViewById(R.id.newest_videos_more);
        newest_podcasts_more = (TextView) findViewById(R.id.newest_podcasts_more);
        newest_radios_more = (TextView) findViewById(R.id.newest_radios_more);
        newest_single_song_more = (TextView) findViewById(R.id.newest_single_song_more);
        profile = (ImageView) findViewById(R.id.profile);
        payment = (ImageView) findViewById(R.id.payment);
        setting = (ImageView) findViewById(R.id.setting);
        logout = (ImageView) findViewById(R.id.logout);
        searchImage = (ImageView) findViewById(R.id.searchImage);
        back = (ImageView) findViewById(R.id.back);
        registerGuest = (Button) findViewById(R.id.registerGuest);
        slider_view_pager = (ViewPager) findViewById(R.id.slider_view_pager);
        dotsLayout = (LinearLayout) findViewById(R.id.layoutDots);


        // "NOTOKEN" is the fallback that stands for a guest without a stored token, and "Male" is
        // the fallback gender.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("userInformation", MODE_PRIVATE);
        String accessToken = pref.getString("ACCESSTOKEN", "NOTOKEN");
        String gender = pref.getString("gender", "Male");

        // With no token the register button is shown and opens sign-up; with a token it is removed
        // from the layout.
        if (accessToken.matches("NOTOKEN")) {
            registerGuest.setVisibility(View.VISIBLE);
            registerGuest.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Global.signUpIntent(HomeActivity.this);
                }
            });
        } else {
            registerGuest.setVisibility(View.GONE);
        }

        // Only the exact value "Female" picks the women's avatar; every other value, including the
        // default, gets the men's avatar.
        if (gender.matches("Female")) {
            profile.setImageResource(R.mipmap.ic_avatar_women);
        } else {
            profile.setImageResource(R.mipmap.ic_avatar_men);
        }

        profile.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(HomeActivity.this, ProfileActivity.class);
                startActivity(intent);
            }
        });

        searchImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this, SearchActivity.class);
                startActivity(intent);
            }
        });

        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        logout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                Global.logOut(HomeActivity.this);
            }
        });


        // Each row header opens the screen listing that whole category.
        newest_album_header_internal.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(HomeActivity.this, AlbumsActivity.class);
                startActivity(intent);
            }
        });


        newest_video_header_internal.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(HomeActivity.this, VideoActivity.class);
                startActivity(intent);
            }
        });

        newest_podcast_header_internal.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(HomeActivity.this, PodcastActivity.class);
                startActivity(intent);
            }
        });

        newest_radio_header_internal.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(HomeActivity.this, RadioActivity.class);
                startActivity(intent);
            }
        });

        newest_single_song_header_internal.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(HomeActivity.this, SongActivitty.class);
                startActivity(intent);
            }
        });




        // Each row scrolls horizontally in normal, not reversed, order; the layout managers are
        // set before any adapter arrives.
        horizental_recycler_view_newest_albums = (RecyclerView) findViewById(R.id.horizental_recycler_view_newest_albums);

        LinearLayoutManager layoutManager_albums
                = new LinearLayoutManager(HomeActivity.this, LinearLayoutManager.HORIZONTAL, false);

        horizental_recycler_view_newest_albums.setLayoutManager(layoutManager_albums);


        horizental_recycler_view_newest_videos = (RecyclerView) findViewById(R.id.horizental_recycler_view_newest_videos);

        LinearLayoutManager layoutManager_videos
                = new LinearLayoutManager(HomeActivity.this, LinearLayoutManager.HORIZONTAL, false);

        horizental_recycler_view_newest_videos.setLayoutManager(layoutManager_videos);


        horizental_recycler_view_newest_podcasts = (RecyclerView) findViewById(R.id.horizental_recycler_view_newest_podcasts);

        LinearLayoutManager layoutManager_podcasts
                = new LinearLayoutManager(HomeActivity.this, LinearLayoutManager.HORIZONTAL, false);

        horizental_recycler_view_newest_podcasts.setLayoutManager(layoutManager_podcasts);


        horizental_recycler_view_newest_radios = (RecyclerView) findViewById(R.id.horizental_recycler_view_newest_radios);

        LinearLayoutManager layoutManager_radios
                = new LinearLayoutManager(HomeActivity.this, LinearLayoutManager.HORIZONTAL, false);

        horizental_recycler_view_newest_radios.setLayoutManager(layoutManager_radios);


        horizental_recycler_view_newest_single_song = (RecyclerView) findViewById(R.id.horizental_recycler_view_newest_single_song);

        LinearLayoutManager layoutManager_single_song
                = new LinearLayoutManager(HomeActivity.this, LinearLayoutManager.HORIZONTAL, false);

        horizental_recycler_view_newest_single_song.setLayoutManager(layoutManager_single_song);

        // Started last, after every view field is assigned, because each callback writes to those
        // fields; the six requests run independently and may finish in any order.
        albumMostListenRequest();
        podcastMostListenRequest();
        radioMostListenRequest();
        singleSongMostListenRequest();
        videoMostListenRequest();
        sliderRequest();

    }


    /**
     * Fills the single-song row: a 200 sets the title, the list and the adapter; another code
     * hides the row; a network failure only shows a toast.
     */
    public void singleSongMostListenRequest() {
        try {

            // Building the client and the call happens inside try so a failure there turns into a
            // toast instead of a crash.
            ApiInterface apiService =
                    ApiClient.getClient(getBaseContext()).create(ApiInterface.class);
            Call<SelectiveSong> call = apiService.getSelectiveSong();
            // enqueue returns at once; Retrofit on Android delivers the callback on the main
            // thread, so the views can be set directly.
            call.enqueue(new retrofit2.Callback<SelectiveSong>() {
                @Override
                public void onResponse(Call<SelectiveSong> call, Response<SelectiveSong> response) {

                    // Only HTTP 200 is treated as success; any other status drops into the else
                    // branch.
                    if (response.code() == 200) {
                        // A null body or missing list throws here and is reported as "no data" by
                        // the catch.
                        try {

                            newest_single_song.setText(response.body().getSelectiveSongTitle());

                            // get data from gson
                            songs = new ArrayList<>();
                            // Replaces the fresh ArrayList at once, so songs holds whatever list
                            // the response returned.
                            songs = response.body().getSongs();
                            // The adapter receives the four lists as they are at this moment;
                            // lists whose requests have not answered yet are still null. The code
                            // 3 marks this as the song section.
                            adapterSingleSong = new HorizentalAdapter(HomeActivity.this, albumList, radioList, songs, videos, 3,HomeActivity.this);

                            horizental_recycler_view_newest_single_song.setAdapter(adapterSingleSong);


                            // The "more" label appears only once the row has data.
                            newest_single_song_more.setText("بیشتر");

                        } catch (Exception e) {
                            Toast.makeText(HomeActivity.this, "اطلاعاتی دریافت نشد ", Toast.LENGTH_SHORT).show();

                        }
                    } else {
                        Toast.makeText(HomeActivity.this, "اطلاعاتی دریافت نشد ", Toast.LENGTH_SHORT).show();
                        // On a non-200 reply the row is removed from the layout; its header stays.
                        horizental_recycler_view_newest_single_song.setVisibility(View.GONE);


                    }
                }

                @Override
                public void onFailure(Call<SelectiveSong> call, Throwable t) {
                    // On a network failure the row stays visible but empty.
                    Toast.makeText(HomeActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();


                }
            });

        } catch (Exception e) {
            Toast.makeText(HomeActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();

        }
    }


    /**
     * Same flow as the song request, for the video row.
     */
    public void videoMostListenRequest() {
        try {

            ApiInterface apiService =
                    ApiClient.getClient(getBaseContext()).create(ApiInterface.class);
            Call<SelectiveVideo> call = apiService.getSelectiveVideo();
            call.enqueue(new retrofit2.Callback<SelectiveVideo>() {
                @Override
                public void onResponse(Call<SelectiveVideo> call, Response<SelectiveVideo> response) {

                    if (response.code() == 200) {
                        try {

                            newest_videos.setText(response.body().getSelectiveVideoTitle());

                            // get data from gson


                            videos = new ArrayList<>();
                            videos = response.body().getVideos();
                            // Section code 4 marks the video row; the other lists are passed as
                            // they stand right now, possibly still null.
                            adapterVideos = new HorizentalAdapter(HomeActivity.this, albumList, radioList, songs, videos, 4,HomeActivity.this);

                            horizental_recycler_view_newest_videos.setAdapter(adapterVideos);


                            newest_videos_more.setText("بیشتر");

                        } catch (Exception e) {
                            Toast.makeText(HomeActivity.this, "اطلاعاتی دریافت نشد ", Toast.LENGTH_SHORT).show();

                        }
                    } else {
                        Toast.makeText(HomeActivity.this, "اطلاعاتی دریافت نشد ", Toast.LENGTH_SHORT).show();
                        horizental_recycler_view_newest_videos.setVisibility(View.GONE);


                    }
                }

                @Override
                public void onFailure(Call<SelectiveVideo> call, Throwable t) {
                    Toast.makeText(HomeActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();


                }
            });

        } catch (Exception e) {
            Toast.makeText(HomeActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();

        }
    }


    /**
     * Same flow as the song request, for the album row.
     */
    public void albumMostListenRequest() {
        try {

            ApiInterface apiService =
                    ApiClient.getClient(getBaseContext()).create(ApiInterface.class);
            Call<SelectiveAlbum> call = apiService.getSelectiveAlbum();
            call.enqueue(new retrofit2.Callback<SelectiveAlbum>() {
                @Override
                public void onResponse(Call<SelectiveAlbum> call, Response<SelectiveAlbum> response) {

                    if (response.code() == 200) {
                        try {

                            newest_albums.setText(response.body().getSelectiveAlbumTitle());

                            // get data from gson


                            albumList = new ArrayList<>();
                            albumList = response.body().getAlbums();
                            // Section code 0 marks the album row.
                            adapterAlbums = new HorizentalAdapter(HomeActivity.this, albumList, radioList, songs, videos, 0,HomeActivity.this);

                            horizental_recycler_view_newest_albums.setAdapter(adapterAlbums);


                            newest_albums_more.setText("بیشتر");

                        } catch (Exception e) {
                            Toast.makeText(HomeActivity.this, "اطلاعاتی دریافت نشد ", Toast.LENGTH_SHORT).show();

                        }
                    } else {
                        Toast.makeText(HomeActivity.this, "اطلاعاتی دریافت نشد ", Toast.LENGTH_SHORT).show();
                        horizental_recycler_view_newest_albums.setVisibility(View.GONE);


                    }
                }

                @Override
                public void onFailure(Call<SelectiveAlbum> call, Throwable t) {
                    Toast.makeText(HomeActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();


                }
            });

        } catch (Exception e) {
            Toast.makeText(HomeActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Same flow as the song request, for the podcast row; the podcast list is passed in the
     * album-list slot of the adapter.
     */
    public void podcastMostListenRequest() {
        try {

            ApiInterface apiService =
                    ApiClient.getClient(getBaseContext()).create(ApiInterface.class);
            Call<SelectivePodcast> call = apiService.getSelectivePodcast();
            call.enqueue(new retrofit2.Callback<SelectivePodcast>() {
                @Override
                public void onResponse(Call<SelectivePodcast> call, Response<SelectivePodcast> response) {

                    if (response.code() == 200) {
                        try {

                            newest_podcasts.setText(response.body().getSelectivePodcastTitle());

                            // get data from gson
                            podcastList = new ArrayList<>();
                            podcastList = response.body().getPodcasts();
                            // Section code 1 marks the podcast row.
                            adapterPodcasts = new HorizentalAdapter(HomeActivity.this, podcastList, radioList, songs, videos, 1,HomeActivity.this);

                            horizental_recycler_view_newest_podcasts.setAdapter(adapterPodcasts);


                            newest_podcasts_more.setText("بیشتر");

                        } catch (Exception e) {
                            Toast.makeText(HomeActivity.this, "اطلاعاتی دریافت نشد ", Toast.LENGTH_SHORT).show();

                        }
                    } else {
                        Toast.makeText(HomeActivity.this, "اطلاعاتی دریافت نشد ", Toast.LENGTH_SHORT).show();
                        horizental_recycler_view_newest_podcasts.setVisibility(View.GONE);


                    }
                }

                @Override
                public void onFailure(Call<SelectivePodcast> call, Throwable t) {
                    Toast.makeText(HomeActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();


                }
            });

        } catch (Exception e) {
            Toast.makeText(HomeActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();

        }
    }


    /**
     * Same flow as the song request, for the radio row.
     */
    public void radioMostListenRequest() {
        try {

            ApiInterface apiService =
                    ApiClient.getClient(getBaseContext()).create(ApiInterface.class);
            Call<SelectiveRadio> call = apiService.getSelectiveRadio();
            call.enqueue(new retrofit2.Callback<SelectiveRadio>() {
                @Override
                public void onResponse(Call<SelectiveRadio> call, Response<SelectiveRadio> response) {

                    if (response.code() == 200) {
                        try {

                            newest_radios.setText(response.body().getSelectiveRadioTitle());

                            // get data from gson


                            radioList = new ArrayList<>();
                            radioList = response.body().getRadios();
                            // Section code 2 marks the radio row.
                            adapterRadios = new HorizentalAdapter(HomeActivity.this, podcastList, radioList, songs, videos, 2,HomeActivity.this);

                            horizental_recycler_view_newest_radios.setAdapter(adapterRadios);


                            newest_radios_more.setText("بیشتر");

                        } catch (Exception e) {
                            Toast.makeText(HomeActivity.this, "اطلاعاتی دریافت نشد ", Toast.LENGTH_SHORT).show();

                        }
                    } else {
                        Toast.makeText(HomeActivity.this, "اطلاعاتی دریافت نشد ", Toast.LENGTH_SHORT).show();
                        horizental_recycler_view_newest_radios.setVisibility(View.GONE);


                    }
                }

                @Override
                public void onFailure(Call<SelectiveRadio> call, Throwable t) {
                    Toast.makeText(HomeActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();


                }
            });

        } catch (Exception e) {
            Toast.makeText(HomeActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Back first closes an open drawer; only with the drawer shut does it leave the screen.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout_home_activity);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * No items are handled here, so everything goes to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the screen for the chosen drawer item, then closes the drawer; the home item does
     * nothing since this is already the home screen.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_albums) {
            Intent intent = new Intent(HomeActivity.this, AlbumsActivity.class);
            startActivity(intent);


        } else if (id == R.id.nav_live_radios) {
            Intent intent = new Intent(HomeActivity.this, RadioActivity.class);
            startActivity(intent);

        } else if (id == R.id.podcast) {
            Intent intent = new Intent(HomeActivity.this, PodcastActivity.class);
            startActivity(intent);

        } else if (id == R.id.about_us) {
            Intent intent = new Intent(HomeActivity.this, AboutUs.class);
            startActivity(intent);

        } else if (id == R.id.packages) {
            Intent intent = new Intent(HomeActivity.this, PackagesActivity.class);
            startActivity(intent);

        } else if (id == R.id.home) {

        } else if (id == R.id.songs) {

            Intent intent = new Intent(HomeActivity.this, SongActivitty.class);
            startActivity(intent);

        } else if (id == R.id.recoms) {
            Intent intent = new Intent(HomeActivity.this, RecommendationActivity.class);
            startActivity(intent);
        } else if (id == R.id.offline) {
            Intent intent = new Intent(HomeActivity.this, OfflineActivity.class);
            startActivity(intent);
        } else if (id == R.id.vote) {
            Intent intent = new Intent(HomeActivity.this, VoteActivity.class);
            startActivity(intent);
        } else if (id == R.id.video) {
            Intent intent = new Intent(HomeActivity.this, VideoActivity.class);
            startActivity(intent);
        } else if (id == R.id.match) {
            Intent intent = new Intent(HomeActivity.this, MatchActivity.class);
            startActivity(intent);
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout_home_activity);
        drawer.closeDrawer(GravityCompat.START);
        // Returning true shows the chosen item as selected.
        return true;
    }


    /**
     * Wraps the base context so inflated text views use the Calligraphy fonts configured in
     * onCreate.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Called by the album row with the tapped index; it saves the selection to preferences, opens
     * the album player and records an analytics event, and it needs albumList to be loaded with
     * that index in range.
     */
    @Override
    public void selectAlbum(int position) {
        // The "type", "id" and "latest*" keys store the last chosen item; they are separate from
        // the "SelectedSong*" keys the mini player reads.
        SharedPreferences pref = getSharedPreferences("userInformation", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("type", "album");
        editor.putInt("id", albumList.get(position).getId());
        editor.putString("latestTitle", albumList.get(position).getName());
        editor.putString("latestName", albumList.get(position).getArtist().getName());
        editor.putString("latestImagePath", albumList.get(position).getMetadata().getRealCoverArtPath());
        // commit finishes the write before the player starts, so the new screen can already read
        // these keys.
        editor.commit();
        Intent intent = new Intent(HomeActivity.this, MusicPlayerActivity.class);
        intent.putExtra("idValue", albumList.get(position).getId());
        intent.putExtra("type", "album");
        startActivity(intent);

        TrackHelper.track().event("album","selectedAlbum").name(albumList.get(position).getName()).value((float)albumList.get(position).getId()).with(Global.getTracker(getBaseContext()));

    }

    /**
     * Podcast version of selectAlbum: same preference keys with type "podcast", opening the
     * podcast player.
     */
    @Override
    public void selectPodcast(int position) {
        SharedPreferences pref = getSharedPreferences("userInformation", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("type", "podcast");
        editor.putInt("id", podcastList.get(position).getId());
        editor.putString("latestTitle", podcastList.get(position).getName());
        editor.putString("latestName", podcastList.get(position).getArtist().getName());
        editor.putString("latestImagePath", podcastList.get(position).getMetadata().getRealCoverArtPath());
        editor.commit();

        Intent intent = new Intent(HomeActivity.this, PodcastMusicPlayerActivity.class);
        intent.putExtra("idValue", podcastList.get(position).getId());
        intent.putExtra("type", "podcast");
        startActivity(intent);

        TrackHelper.track().event("podcast","selectedPodcast").name(podcastList.get(position).getName()).value((float)podcastList.get(position).getId()).with(Global.getTracker(getBaseContext()));


    }

    /**
     * Radios skip the preference write and open the radio player with just the id.
     */
    @Override
    public void selectRadio(int position) {
        Intent intent = new Intent(HomeActivity.this, RadioMusicPlayerActivity.class);
        intent.putExtra("idValue", radioList.get(position).getId());
        startActivity(intent);
        TrackHelper.track().event("radio","selectedRadio").name(radioList.get(position).getName()).value((float)radioList.get(position).getId()).with(Global.getTracker(getBaseContext()));
    }

    /**
     * A single song opens its album in the album player: both the stored id and the "idValue"
     * extra are the song's album id, and the type is "album".
     */
    @Override
    public void selectedSingleSong(int position) {
        SharedPreferences pref = getSharedPreferences("userInformation", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("type", "album");
        editor.putInt("id", songs.get(position).getAlbumId());
        editor.putString("latestTitle", songs.get(position).getName());
        editor.putString("latestName", songs.get(position).getArtist().getName());
        editor.putString("latestImagePath", songs.get(position).getSongMetaData().getRealCoverArtPath());
        editor.commit();
        Intent intent = new Intent(HomeActivity.this, MusicPlayerActivity.class);
        intent.putExtra("idValue", songs.get(position).getAlbumId());
        intent.putExtra("type", "album");
        startActivity(intent);
        // The event name is the song id as text, e.g. id 57 gives name "57" and value 57.0.
        TrackHelper.track().event("singleSong","selectedSingleSong").name(Integer.toString(songs.get(position).getId())).value((float)songs.get(position).getId()).with(Global.getTracker(getBaseContext()));

    }

    /**
     * Video version of selectAlbum: same keys with type "video", opening the video player.
     */
    @Override
    public void selectedVideo(int position) {
        SharedPreferences pref = getSharedPreferences("userInformation", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("type", "video");
        editor.putInt("id", videos.get(position).getId());
        editor.putString("latestTitle", videos.get(position).getName());
        editor.putString("latestName", videos.get(position).getArtist().getName());
        editor.putString("latestImagePath", videos.get(position).getMetaData().getRealCoverArthPath());
        editor.commit();
        Intent intent = new Intent(HomeActivity.this, SimpleVideoPlayer.class);
        intent.putExtra("idValue", videos.get(position).getId());
        intent.putExtra("type", "video");
        startActivity(intent);
        TrackHelper.track().event("video","selectedVideo").name(Integer.toString(videos.get(position).getId())).value((float)videos.get(position).getId()).with(Global.getTracker(getBaseContext()));
      }

    @Override
    protected void onPause() {
        super.onPause();
        // Registered again by onResume.
        unregisterReceiver(receiver);
    }

    @Override
    protected void onDestroy() {
        // The slider's self-reposting timer ends with the screen.
        updateHandler.removeCallbacks(timerRunnable);
        super.onDestroy();
    }

    /**
     * Runs on every return to the screen, so the bar reflects playback changes made elsewhere.
     */
    @Override
    protected void onResume() {

        super.onResume();

        TrackHelper.track().screen("/").title("Home Activity").with(Global.getTracker(getBaseContext()));

        // The receiver is registered before the service is asked, so a broadcast sent in reply to
        // the "nowPlaying" action can be received.
        registerReceiver(receiver, new IntentFilter("MusicPlayerService"));
        Intent serviceIntent = new Intent(getApplicationContext(), MusicPlayerService.class);
        serviceIntent.putExtra("action", "nowPlaying");
        startService(serviceIntent);
        // The listener and the checked first item are set again because the drawer may have marked
        // another item before this screen was left.
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view_home_activity);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.getMenu().getItem(0).setChecked(true);


    }
    /**
     * Loads the banner slides, builds the pager and its dots, and starts automatic paging when at
     * least one slide came back.
     */
    public void sliderRequest() {
        try {

            ApiInterface apiService =
                    ApiClient.getClient(getBaseContext()).create(ApiInterface.class);
            Call<sliderResponse> call = apiService.getSliderResponse();
            call.enqueue(new retrofit2.Callback<sliderResponse>() {
                @Override
                public void onResponse(Call<sliderResponse> call, Response<sliderResponse> response) {

                    if (response.code() == 200) {
                        try {

                            // get data from gson
                            sliderContents = new ArrayList<>();
                            sliderContents = response.body().getSliderContents();
                            // The adapter reads sliderContents directly, so it is only created
                            // once the list has been assigned.
                            sliderViewPagerAdapter = new SliderViewPagerAdapter();
                            slider_view_pager.setAdapter(sliderViewPagerAdapter);
                            slider_view_pager.addOnPageChangeListener(viewPagerPageChangeListener);
                            // Draws one dot per slide with the first one active, matching the
                            // pager's starting page 0.
                            addBottomDots(0);
                            viewPagerPageChangeListener.onPageSelected(sliderContents.size() - 1);
                            // Seeding with the last index makes the first tick wrap to 0: with 4
                            // slides, 3 + 1 = 4 and 4 % 4 = 0, so the pager stays on page 0 and
                            // first visibly moves to page 1 after 10 seconds.
                            sliderCurrentItem = sliderContents.size() - 1;
                            // auto-advance only when there is something to rotate through
                            if (sliderContents.size() > 0)
                                updateHandler.postDelayed(timerRunnable, 5000);

                        } catch (Exception e) {
                            Toast.makeText(HomeActivity.this, "اطلاعاتی دریافت نشد ", Toast.LENGTH_SHORT).show();

                        }
                    } else {
                        Toast.makeText(HomeActivity.this, "اطلاعاتی دریافت نشد ", Toast.LENGTH_SHORT).show();


                    }
                }

                @Override
                public void onFailure(Call<sliderResponse> call, Throwable t) {
                    Toast.makeText(HomeActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();


                }
            });

        } catch (Exception e) {
            Toast.makeText(HomeActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();

        }
    }
    /**
     * Keeps the dots in step with the pager; only scroll events do any work.
     */
    ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            // During a swipe position is the leftmost page still on screen, so the active dot
            // changes once the new page fully takes over.
            updateBottomDots(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };
    /**
     * Moves the slider one page forward, wrapping around at the end.
     */
    Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {

            sliderCurrentItem++;
            // The modulo wraps the index; e.g. with 3 slides it runs 0, 1, 2, 0, and it depends on
            // a non-zero size, which holds since the timer is only posted for a non-empty list.
            sliderCurrentItem = sliderCurrentItem % sliderContents.size();
            // setCurrentItem animates the move, and the resulting scroll events update the dots
            // through the page listener.
            slider_view_pager.setCurrentItem(sliderCurrentItem);
            // After three ticks this totals 15000 ms.
            currentDuration = currentDuration + 5000;
            // The runnable re-posts itself, so rotation continues every 5 seconds until
            // onDestroy removes it.
            updateHandler.postDelayed(this, 5000);
        }
    };

    /**
     * Builds one page per slide: a full image whose tap opens the screen given by the slide's type
     * code.
     */
    public class SliderViewPagerAdapter extends PagerAdapter {

        private LayoutInflater layoutInflater;

        public SliderViewPagerAdapter() {
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The inflater comes from the activity's system service each time a page is built.
            layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            // attachToRoot is false because the page is added to the container explicitly below.
            View v = layoutInflater.inflate(R.layout.slider_items, container, false);


            TextView text_view_slider_item = (TextView) v.findViewById(R.id.text_view_slider_item);
            ImageView image_slider_item = (ImageView) v.findViewById(R.id.image_slider_item);

            text_view_slider_item.setText(sliderContents.get(position).getName());
            // The slide name is set but hidden, so only the image is visible.
            text_view_slider_item.setVisibility(View.GONE);


            Glide.with(getBaseContext())
                    .load(sliderContents.get(position).getPath())
                    .into(image_slider_item);



            // position is final so the listener can look up this page's slide when tapped.
            image_slider_item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A switch on String compares with equals; a type code not listed below does
                    // nothing on tap.
                    switch (sliderContents.get(position).getSliderType()) {
                        case "01":
                            Intent songListIntent = new Intent(HomeActivity.this, MusicPlayerActivity.class);
                            // Type "01" uses the parent id, not the slide's own id, and adds the
                            // "single" extra, opening the parent album in the player.
                            songListIntent.putExtra("idValue", sliderContents.get(position).getParentId());

                            songListIntent.putExtra("type", "album");
                            songListIntent.putExtra("single","yes");

                            startActivity(songListIntent);

                            break;

                        case "02":
                            Intent podcastListIntent = new Intent(HomeActivity.this, PodcastMusicPlayerActivity.class);
                            // Types "02", "03", "04" and "09" pass the slide's own id to the
                            // podcast, album, radio and video players.
                            podcastListIntent.putExtra("idValue", sliderContents.get(position).getId());

                            podcastListIntent.putExtra("type", "podcast");

                            startActivity(podcastListIntent);

                            break;

                        case "03":
                            Intent albumIntent = new Intent(HomeActivity.this, MusicPlayerActivity.class);
                            albumIntent.putExtra("idValue", sliderContents.get(position).getId());

                            albumIntent.putExtra("type", "album");

                            startActivity(albumIntent);

                            break;

                        case "04":
                            Intent radioListIntent = new Intent(HomeActivity.this, RadioMusicPlayerActivity.class);
                            radioListIntent.putExtra("idValue", sliderContents.get(position).getId());


                            startActivity(radioListIntent);


                            break;

                        // Types "05" to "08" open list or feature screens with no id.
                        case "05":
                            Intent playListIntent = new Intent(HomeActivity.this, AlbumsActivity.class);

                            startActivity(playListIntent);

                            break;

                        case "06":
                            Intent packageIntent = new Intent(HomeActivity.this, PackagesActivity.class);

                            startActivity(packageIntent);

                            break;
                        case "07":
                            Intent voteIntent = new Intent(HomeActivity.this, VoteActivity.class);

                            startActivity(voteIntent);

                            break;
                        case "08":
                            Intent competitionIntent = new Intent(HomeActivity.this, MatchActivity.class);

                            startActivity(competitionIntent);

                            break;
                        case "09":

                            Intent videoIntent = new Intent(HomeActivity.this, SimpleVideoPlayer.class);
                            videoIntent.putExtra("idValue", sliderContents.get(position).getId());
                            videoIntent.putExtra("type", "video");

                            startActivity(videoIntent);

                            break;
                    }
                }
            });

            // PagerAdapter leaves adding the page to the adapter, so without this line the page
            // would never appear.
            container.addView(v);


            // The page view itself serves as the key object, which isViewFromObject compares by
            // identity.
            return v;
        }

        @Override
        public int getCount() {
            // Reads the live list, so the page count always equals the number of slides.
            return sliderContents.size();
        }

        @Override
        public boolean isViewFromObject(View v, Object obj) {
            return v == obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page the pager is discarding; the key passed in is the view returned by
            // instantiateItem.
            View v = (View) object;
            container.removeView(v);
        }
    }

    /**
     * Rebuilds the dot row from scratch so its length always matches the slide count, with
     * currentPage drawn active.
     */
    private void addBottomDots(int currentPage) {
        dots = new TextView[sliderContents.size()];

        int colorActive = getResources().getColor(R.color.dot_active);
        int colorInactive = getResources().getColor(R.color.dot_inactive);

        // Clears old dots first so a second call does not leave extra ones behind.
        dotsLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            // The HTML entity renders as a bullet, enlarged to 35 sp so it reads as a dot.
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            dots[i].setTextColor(colorInactive);
            dotsLayout.addView(dots[i]);
        }

        // An empty slide list produces no dots, so the guard prevents indexing an empty array.
        if (dots.length > 0)
            dots[currentPage].setTextColor(colorActive);
    }

    /**
     * Recolours the existing dots without rebuilding them; e.g. with 3 dots and currentPage 1,
     * dots 0 and 2 turn inactive and dot 1 active.
     */
    private void updateBottomDots(int currentPage) {

        int colorActive = getResources().getColor(R.color.dot_active);
        int colorInactive = getResources().getColor(R.color.dot_inactive);

        for (int i = 0; i < dots.length; i++) {
            if (i != currentPage)
                dots[i].setTextColor(colorInactive);
            else
                dots[i].setTextColor(colorActive);
        }
    }
}
