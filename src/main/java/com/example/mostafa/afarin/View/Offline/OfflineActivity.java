/*
 * Lists the songs kept in the local database and plays them through MusicPlayerService, mirroring
 * the service's playback in a mini player bar. loadDataBaseSongs fills songDBs and builds the
 * adapter, and the adapter calls back into playSong with a list position. sendPlayRequest stores
 * the chosen song in the "userInformation" preferences, starts the service and starts a
 * once-a-second timer. The timer, the broadcast receiver and the stop button share songDBs,
 * duration, currentDuration and playValue, all on the main thread. onResume registers both
 * receivers and then asks the service for its "nowPlaying" state; onPause unregisters them and
 * halts the timer; syncMusics pulls server songs into the database.
 */
package com.example.mostafa.afarin.View.Offline;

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
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.mostafa.afarin.Adapter.OfflineAdapter;
import com.example.mostafa.afarin.Application.MusicPlayerService;
import com.example.mostafa.afarin.DataBase.DatabaseHelper;
import com.example.mostafa.afarin.DataBase.SongDB;
import com.example.mostafa.afarin.Networking.API.ApiClient;
import com.example.mostafa.afarin.Networking.API.ApiInterface;
import com.example.mostafa.afarin.Networking.GsonModel.SongModel.Song;
import com.example.mostafa.afarin.Networking.GsonModel.SongModel.SongResponse;
import com.example.mostafa.afarin.R;
import com.example.mostafa.afarin.Utils.Global;
import com.example.mostafa.afarin.Utils.utils;
import com.example.mostafa.afarin.View.AboutUs;
import com.example.mostafa.afarin.View.Album.AlbumsActivity;
import com.example.mostafa.afarin.View.Album.MusicPlayerActivity;
import com.example.mostafa.afarin.View.GlobalViewUtils.DividerItemDecorationRecyclerView;
import com.example.mostafa.afarin.View.GlobalViewUtils.OfflineMusicCallBackListener;
import com.example.mostafa.afarin.View.HomeActivity;
import com.example.mostafa.afarin.View.Match.MatchActivity;
import com.example.mostafa.afarin.View.PackagesActivity;
import com.example.mostafa.afarin.View.Podcast.PodcastActivity;
import com.example.mostafa.afarin.View.ProfileActivity;
import com.example.mostafa.afarin.View.Radio.RadioActivity;
import com.example.mostafa.afarin.View.Radio.RadioMusicPlayerActivity;
import com.example.mostafa.afarin.View.Recommendation.RecommendationActivity;
import com.example.mostafa.afarin.View.SearchActivity;
import com.example.mostafa.afarin.View.Song.SongActivitty;
import com.example.mostafa.afarin.View.Video.VideoActivity;
import com.example.mostafa.afarin.View.Vote.VoteActivity;
import com.j256.ormlite.dao.Dao;

import io.gresse.hugo.vumeterlibrary.VuMeterView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.piwik.sdk.TrackHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Implements OfflineMusicCallBackListener so the OfflineAdapter built in loadDataBaseSongs can
 * hand taps back as playSong(position), and the drawer listener so onNavigationItemSelected
 * receives menu clicks.
 */
public class OfflineActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, OfflineMusicCallBackListener {


    Toolbar toolbar;
    ImageView profile;
    ImageView payment;
    ImageView setting;
    ImageView logout;
    ImageView searchImage;
    ImageView syncMusic;
    ImageView back;
    Button registerGuest;
    RecyclerView offline_recycler_view;
    OfflineAdapter adapter;
    /**
     * Replaced as a whole by each loadDataBaseSongs call; adapter positions passed to
     * sendPlayRequest index into this list, so it must match the adapter currently attached.
     */
    List<SongDB> songDBs = new ArrayList<>();
    /**
     * Built while the activity is constructed on the main thread, so timerRunnable runs there and
     * may update views directly.
     */
    Handler updateHandler = new Handler();
    /**
     * Holds the song list from the most recent successful sync response; only syncMusics reads it.
     */
    List<Song> downloadedSongs = new ArrayList<>();
    /**
     * Song length and elapsed time in milliseconds, and a flag where 1 lets the timer redraw; all
     * three are reset by the stop button and set by sendPlayRequest or the receiver.
     */
    private int duration = 0;
    private int currentDuration = 0;
    private int playValue = 0;
    private int latest_selected = -1;
    /**
     * Advances the elapsed time by one second per tick and redraws the seek bar and both labels.
     * Example: duration 185000 and currentDuration 60000 become 61000, showing "01:01" and
     * "02:04-". With playValue 0 it keeps ticking without drawing until the end is passed.
     */
    Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            TextView start_time_offline = (TextView) findViewById(R.id.start_time_offline);
            TextView end_time_offline = (TextView) findViewById(R.id.end_time_offline);
            SeekBar seekBar = (SeekBar) findViewById(R.id.toolbar_seekbar);
            // Incremented before the check, so the first tick after a fresh start already shows
            // 00:01, not 00:00.
            currentDuration = currentDuration + 1000;
            if (currentDuration <= duration) {
                if (playValue == 1) {
                    seekBar.setProgress(currentDuration);
                    // Minutes, then leftover seconds: 61000 ms gives 1 minute and 61 - 60 = 1
                    // second, "01:01". Minutes are not wrapped, so 3600000 ms shows "60:00".
                    String start_time_value = String.format("%02d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes(currentDuration),
                            TimeUnit.MILLISECONDS.toSeconds(currentDuration) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(currentDuration))
                    );
                    start_time_offline.setText(start_time_value);
                    int remainTime = duration - currentDuration;
                    String remain_time_value = String.format("%02d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes(remainTime),
                            TimeUnit.MILLISECONDS.toSeconds(remainTime) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(remainTime))
                    );
                    // Remaining time, with a minus sign appended after the digits.
                    end_time_offline.setText(remain_time_value + "-");
                }
            } else {
                // Past the song's length (or after a stop) the timer ends.
                updateHandler.removeCallbacks(this);
                return;
            }
            // Reschedules itself, so exactly one chain runs as long as every restart first calls
            // removeCallbacks.
            updateHandler.postDelayed(this, 1000);
        }
    };


    /**
     * Handles "MusicPlayerService" broadcasts. The broadcast supplies only "nowPlaying" and, for
     * offline songs, "currentDuration". The song's details come from the preferences that
     * sendPlayRequest or another screen wrote. The bar shows only when the service reports
     * playback and ExoPlayerFlag is still true.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            final RelativeLayout musicPlayer = (RelativeLayout) findViewById(R.id.music_player_toolbar_offline_activity);
            final Bundle bundle = intent.getExtras();
            if (bundle != null) {
                final Boolean nowPlaying = bundle.getBoolean("nowPlaying");
                final SharedPreferences pref = getApplicationContext().getSharedPreferences("userInformation", MODE_PRIVATE);
                final Boolean ExoPlayerFlag = pref.getBoolean("ExoPlayerFlag", false);
                if (nowPlaying && ExoPlayerFlag) {
                    musicPlayer.setVisibility(View.VISIBLE);
                    // Starts from zero scale so the bar grows to full size over 500 ms every time
                    // a playing state is reported.
                    musicPlayer.setScaleX(0);
                    musicPlayer.setScaleY(0);
                    musicPlayer.animate()
                            .scaleY(1).scaleX(1)
                            .setDuration(500)
                            .start();
                    // Fallback values apply when no song has been stored: type "album", album id
                    // 2, placeholder names and an empty cover path.
                    final String type = pref.getString("SelectedSongType", "album");
                    final int id = pref.getInt("SelectedSongAlbumID", 2);
                    final String name = pref.getString("SelectedSongAuthorName", "نام مداح");
                    final String title = pref.getString("SelectedSongMusicName", "نام نوا");
                    final String path = pref.getString("SelectedSongCoverPath", "");
                    final int songID = pref.getInt("SelectedSongID", -1);
                    TextView singer = (TextView) findViewById(R.id.singer);
                    TextView album_title = (TextView) findViewById(R.id.title_album);
                    ImageView avatar = (ImageView) findViewById(R.id.avatar);
                    ImageView play_toolbar = (ImageView) findViewById(R.id.play_toolbar);
                    TextView start_time_offline = (TextView) findViewById(R.id.start_time_offline);
                    TextView end_time_offline = (TextView) findViewById(R.id.end_time_offline);
                    final VuMeterView mVuMeterView = (VuMeterView) findViewById(R.id.vumeter_offline);
                    mVuMeterView.resume(true);
                    singer.setText(name);
                    album_title.setText(title);
                    // Any exception from Glide is ignored, leaving the avatar as it was rather
                    // than ending the broadcast handling.
                    try {
                        Glide.with(OfflineActivity.this).load(path).into(avatar);
                    } catch (Exception e) {

                    }
                    // For offline songs the length is looked up in songDBs by SelectedSongID, and
                    // the service's reported position seeds currentDuration. removeCallbacks
                    // before posting stops repeated broadcasts from stacking extra timers that
                    // would tick faster than once a second. If no row matches, the labels are
                    // shown but the timer is not restarted.
                    if (type.matches("offline")) {
                        Log.d("TAAAG", "type match broadcast song size : " + Integer.toString(songDBs.size()));
                        Log.d("TAAAG", "type match broadcast recycler view size size : " + Integer.toString(offline_recycler_view.getAdapter().getItemCount()));
                        for (int k = 0; k < songDBs.size(); k++) {
                            if (songDBs.get(k).getSongID() == songID) {
                                duration = songDBs.get(k).getDuration();
                                currentDuration = bundle.getInt("currentDuration");
                                playValue = 1;
                                updateHandler.removeCallbacks(timerRunnable);
                                updateHandler.postDelayed(timerRunnable, 1000);
                            }
                        }
                        start_time_offline.setVisibility(View.VISIBLE);
                        end_time_offline.setVisibility(View.VISIBLE);
                    } else {
                        // Radio and online types have no known length here, so the time labels are
                        // hidden.
                        start_time_offline.setVisibility(View.INVISIBLE);
                        end_time_offline.setVisibility(View.INVISIBLE);

                    }
                    LinearLayout intent_container = (LinearLayout) findViewById(R.id.intent_container);
                    // Re-attached on every broadcast, so the click opens the player for the type
                    // and id captured from the latest broadcast.
                    intent_container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (type.matches("radio")) {
                                Intent intent = new Intent(OfflineActivity.this, RadioMusicPlayerActivity.class);
                                intent.putExtra("idValue", id);
                                startActivity(intent);
                            } else if (type.matches("offline")) {
                                // offline songs have no separate player screen
                            } else {
                                Intent intent = new Intent(OfflineActivity.this, MusicPlayerActivity.class);
                                intent.putExtra("idValue", id);
                                intent.putExtra("type", type);
                                startActivity(intent);
                            }
                        }
                    });
                    // Stops playback. It clears ExoPlayerFlag so later "nowPlaying" replies hide
                    // the bar, slides the bar's top edge down to its bottom for one second, then
                    // shrinks it to nothing. It zeroes the timer state so the next tick passes
                    // duration 0 and ends the timer.
                    play_toolbar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Toast.makeText(OfflineActivity.this, "توقف موسیقی", Toast.LENGTH_SHORT).show();
                            Intent serviceIntent = new Intent(getApplicationContext(), MusicPlayerService.class);
                            serviceIntent.putExtra("action", "stop");
                            startService(serviceIntent);
                            SharedPreferences pref = getApplicationContext().getSharedPreferences("userInformation", MODE_PRIVATE);
                            SharedPreferences.Editor editor = pref.edit();
                            editor.putBoolean("ExoPlayerFlag", false);
                            editor.commit();
                            ObjectAnimator scaleX = ObjectAnimator.ofFloat(musicPlayer, "scaleX", 1, 0);
                            ObjectAnimator scaleY = ObjectAnimator.ofFloat(musicPlayer, "scaleY", 1, 0);
                            AnimatorSet scale = new AnimatorSet();
                            scale.playTogether(scaleX, scaleY);
                            int startValue = musicPlayer.getTop();
                            int endValue = musicPlayer.getBottom();
                            ObjectAnimator top = ObjectAnimator.ofInt(musicPlayer, "top", startValue, endValue).setDuration(1000);
                            AnimatorSet set = new AnimatorSet();
                            // Runs the slide first and the scale-down after it, not both at once.
                            set.playSequentially(top, scale);
                            set.start();
                            mVuMeterView.stop(true);
                            // Reports a stop event named with the song title and carrying the
                            // album id as its value.
                            TrackHelper.track().event("album", "stop").name(title).value((float) id).with(Global.getTracker(getBaseContext()));
                            playValue = 0;
                            duration = 0;
                            currentDuration = 0;
                            Log.d("TAAAG", "stop song song size : " + Integer.toString(songDBs.size()));
                            Log.d("TAAAG", "stop song recycler view size size : " + Integer.toString(offline_recycler_view.getAdapter().getItemCount()));
                        }
                    });
                } else {
                    // Covers both "nothing playing" and "stopped from this screen", since either
                    // leaves a false value.
                    musicPlayer.setVisibility(View.GONE);
                }
            }
        }
    };
    /**
     * Handles "DLService" broadcasts; when the "download" extra reads "finished", the list is
     * rebuilt from the database so newly saved songs appear.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                if (bundle.getString("download").matches("finished")) {
                    adapter.notifyDataSetChanged();
                    // Builds a new adapter over a fresh query, so the notify call just before it
                    // acts on the adapter being replaced.
                    loadDataBaseSongs();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default font must be configured before the layout is inflated; attachBaseContext
        // wraps the context so inflated views pick it up.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/IRANSansMobile_Medium.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );
        // setLayoutDirection exists only from API 17, so older devices keep the default direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        setContentView(R.layout.activity_offline_nav);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout_offline_activity);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view_offline_activity);
        navigationView.setNavigationItemSelectedListener(this);
        // Marks the drawer item at index 10 as the current screen; this depends on the item order
        // in the drawer menu, and onResume repeats it.
        navigationView.getMenu().getItem(10).setChecked(true);
        toolbar.setNavigationIcon(R.mipmap.ic_menu);
        profile = (ImageView) findViewById(R.id.profile);
        payment = (ImageView) findViewById(R.id.payment);
        setting = (ImageView) findViewById(R.id.setting);
        logout = (ImageView) findViewById(R.id.logout);
        syncMusic = (ImageView) findViewById(R.id.sync_musics);
        back = (ImageView) findViewById(R.id.back);
        searchImage = (ImageView) findViewById(R.id.searchImage);
        registerGuest = (Button) findViewById(R.id.registerGuest);
        syncMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                syncMusics();
                Toast.makeText(OfflineActivity.this, "همگام سازی اطلاعات", Toast.LENGTH_SHORT).show();
            }
        });
        // Leaving this screen is allowed only when the network is reachable; otherwise the user
        // stays and sees a toast.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (utils.isInternetAvailable(OfflineActivity.this)) {
                    OfflineActivity.this.finish();
                } else {
                    Toast.makeText(OfflineActivity.this, "عدم دسترسی به شبکه", Toast.LENGTH_SHORT).show();
                }
            }
        });
        offline_recycler_view = (RecyclerView) findViewById(R.id.offline_recycler);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        offline_recycler_view.setLayoutManager(mLayoutManager);
        offline_recycler_view.setItemAnimator(new DefaultItemAnimator());
        offline_recycler_view.addItemDecoration(new DividerItemDecorationRecyclerView(this, LinearLayoutManager.VERTICAL));
        SharedPreferences pref = getApplicationContext().getSharedPreferences("userInformation", MODE_PRIVATE);
        // "NOTOKEN" is the default when no token was stored, and it is treated as a guest, which
        // shows the sign-up button.
        final String accessToken = pref.getString("ACCESSTOKEN", "NOTOKEN");
        String gender = pref.getString("gender", "Male");
        if (accessToken.matches("NOTOKEN")) {
            registerGuest.setVisibility(View.VISIBLE);
            registerGuest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Global.signUpIntent(OfflineActivity.this);
                }
            });
        } else {
            registerGuest.setVisibility(View.GONE);
        }
        // Any gender value other than "Female", including the "Male" default, shows the male
        // avatar.
        if (gender.matches("Female")) {
            profile.setImageResource(R.mipmap.ic_avatar_women);
        } else {
            profile.setImageResource(R.mipmap.ic_avatar_men);
        }
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Global.logOut(OfflineActivity.this);
            }
        });
        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OfflineActivity.this, ProfileActivity.class);
                startActivity(intent);
            }
        });
        searchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OfflineActivity.this, SearchActivity.class);
                startActivity(intent);
            }
        });
        // Fills the list once at creation; later refreshes come from downloadReceiver.
        loadDataBaseSongs();

    }

    /**
     * Sends an asynchronous Retrofit request whose callbacks run on the main thread. On 200, each
     * returned song whose id has no row in the "songId" column is saved, so songs already stored
     * are skipped. 204 means nothing new. Other codes and network failures share the
     * invalid-request toast. The list on screen is not refreshed here.
     */
    public void syncMusics() {
        ApiInterface apiService = ApiClient.getClient(getBaseContext()).create(ApiInterface.class);
        Call<SongResponse> myCall = apiService.syncContents();
        myCall.enqueue(new Callback<SongResponse>() {
            @Override
            public void onResponse(Call<SongResponse> call, Response<SongResponse> response) {
                int status = response.code();
                if (status == 200) {
                    try {
                        downloadedSongs = response.body().getSongs();
                        DatabaseHelper helper = new DatabaseHelper(getBaseContext());
                        try {
                            final Dao<SongDB, Integer> songDBIntegerDao = helper.getSongDBDao();
                            for (int i = 0; i < downloadedSongs.size(); i++) {
                                // countOf() == 0 means no row with this id exists; a song
                                // appearing twice in one response is checked before each save, so
                                // later copies see the earlier one.
                                if (songDBIntegerDao.queryBuilder().where().eq("songId", downloadedSongs.get(i).getId()).countOf() == 0) {
                                    Global.saveToDB(getBaseContext(), downloadedSongs.get(i));
                                }
                            }
                        } catch (SQLException e) {
                            e.printStackTrace();

                        }
                        helper.close();
                    } catch (Exception e) {
                        Toast.makeText(OfflineActivity.this, "اطلاعاتی دریافت نشد ", Toast.LENGTH_SHORT).show();
                    }
                } else if (status == 204) {
                    Toast.makeText(OfflineActivity.this, "آهنگ جدیدی موجود نمی باشد", Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(OfflineActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();

                }

            }

            @Override
            public void onFailure(Call<SongResponse> call, Throwable t) {
                Toast.makeText(OfflineActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Queries every stored song, replaces songDBs and attaches a new adapter. An empty table still
     * gets an empty adapter plus a toast. On SQLException the previous list and adapter stay in
     * place, and the helper is closed in both cases.
     */
    public void loadDataBaseSongs() {
        DatabaseHelper helper = new DatabaseHelper(getBaseContext());
        try {
            songDBs = helper.getSongDBDao().queryForAll();
            if (songDBs.size() == 0) {
                Toast.makeText(this, "آهنگی موجود نمی باشد", Toast.LENGTH_SHORT).show();
            }
            adapter = new OfflineAdapter(this, songDBs, this);
            offline_recycler_view.setAdapter(adapter);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        helper.close();
    }

    /**
     * A back press first closes an open drawer and only leaves the screen when the drawer is
     * already closed.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout_offline_activity);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // No menu item is handled here; all go to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Registered again by onResume, whose "nowPlaying" answer restarts the timer.
        unregisterReceiver(receiver);
        unregisterReceiver(downloadReceiver);
        // Stops the timer chain so no ticks run while the screen is hidden.
        updateHandler.removeCallbacks(timerRunnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TrackHelper.track().screen("/").title("Offline Activity").with(Global.getTracker(getBaseContext()));
        // The receiver is registered before the "nowPlaying" request is sent, so the service's
        // reply can reach this screen.
        registerReceiver(receiver, new IntentFilter("MusicPlayerService"));
        Intent serviceIntent = new Intent(getApplicationContext(), MusicPlayerService.class);
        serviceIntent.putExtra("action", "nowPlaying");
        startService(serviceIntent);
        registerReceiver(downloadReceiver, new IntentFilter("DLService"));
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view_offline_activity);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.getMenu().getItem(10).setChecked(true);
    }

    /**
     * Navigation works only with a reachable network. Without one, a toast is shown and false is
     * returned, so the drawer stays open. Each target is started on top without finishing this
     * screen.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        boolean result = false;
        int id = item.getItemId();
        if (utils.isInternetAvailable(this)) {
            if (id == R.id.nav_albums) {
                Intent intent = new Intent(this, AlbumsActivity.class);
                startActivity(intent);
            } else if (id == R.id.nav_live_radios) {
                Intent intent = new Intent(OfflineActivity.this, RadioActivity.class);
                startActivity(intent);
            } else if (id == R.id.podcast) {
                Intent intent = new Intent(OfflineActivity.this, PodcastActivity.class);
                startActivity(intent);
            } else if (id == R.id.about_us) {
                Intent intent = new Intent(OfflineActivity.this, AboutUs.class);
                startActivity(intent);
            } else if (id == R.id.packages) {
                Intent intent = new Intent(OfflineActivity.this, PackagesActivity.class);
                startActivity(intent);
            } else if (id == R.id.home) {
                Intent intent = new Intent(OfflineActivity.this, HomeActivity.class);
                startActivity(intent);
            } else if (id == R.id.songs) {
                Intent intent = new Intent(OfflineActivity.this, SongActivitty.class);
                startActivity(intent);
            } else if (id == R.id.recoms) {
                Intent intent = new Intent(OfflineActivity.this, RecommendationActivity.class);
                startActivity(intent);
            } else if (id == R.id.offline) {
                // already on this screen
            } else if (id == R.id.vote) {
                Intent intent = new Intent(OfflineActivity.this, VoteActivity.class);
                startActivity(intent);
            } else if (id == R.id.video) {
                Intent intent = new Intent(OfflineActivity.this, VideoActivity.class);
                startActivity(intent);
            } else if (id == R.id.match) {
                Intent intent = new Intent(OfflineActivity.this, MatchActivity.class);
                startActivity(intent);
            }
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout_offline_activity);
            drawer.closeDrawer(GravityCompat.START);
            result = true;
        } else {
            Toast.makeText(this, "عدم دسترسی به شبکه", Toast.LENGTH_SHORT).show();
        }
        return result;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void playSong(int position) {
        sendPlayRequest(position);
        Log.d("TAAAG", "play song song size : " + Integer.toString(songDBs.size()));
        Log.d("TAAAG", "play song recycler view size size : " + Integer.toString(offline_recycler_view.getAdapter().getItemCount()));
    }

    /**
     * position must be a valid index into songDBs. It stores the song in preferences for the
     * receiver and other screens to read back, marks the type "offline" and sets ExoPlayerFlag.
     * The service is told to play the local file path. The timer then restarts from zero, using
     * the stored length as duration.
     */
    public void sendPlayRequest(int position) {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("userInformation", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("SelectedSongID", songDBs.get(position).getSongID());
        editor.putString("SelectedSongCoverPath", songDBs.get(position).getSongCoverPath());
        editor.putString("SelectedSongType", "offline");
        editor.putString("SelectedSongAuthorName", songDBs.get(position).getAuthorName());
        editor.putInt("SelectedSongAlbumID", songDBs.get(position).getAlbumID());
        editor.putString("SelectedSongMusicName", songDBs.get(position).getSongName());
        editor.putString("SelectedSongMusicURL", songDBs.get(position).getSongPath());
        editor.putBoolean("ExoPlayerFlag", true);
        editor.commit();
        Intent intent = new Intent(getApplicationContext(), MusicPlayerService.class);
        intent.putExtra("action", "play");
        // "offline" in the URL extra, together with pathCode, marks this as a local file rather
        // than a stream address.
        intent.putExtra("URL", "offline");
        intent.putExtra("pathCode", songDBs.get(position).getSongPath());
        startService(intent);
        playValue = 0;
        duration = 0;
        currentDuration = 0;
        playValue = 1;
        duration = songDBs.get(position).getDuration();
        // Clearing any pending tick first keeps exactly one timer chain running when a new song is
        // picked mid-playback.
        updateHandler.removeCallbacks(timerRunnable);
        updateHandler.postDelayed(timerRunnable, 1000);
    }
}
