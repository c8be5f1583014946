/*
 * Lists the voices for the id passed in the starting intent, plays a chosen one in a dialog with a
 * countdown, and lets the user rate it once it has played to the end. onCreate sets up the drawer,
 * toolbar and guest controls, then SendVoiceRequest fills songs and the list; the adapter is given
 * this activity as its VoiceCallBackListener, through which playSong and pauseSong are reached.
 * playSong stops the background music service, fetches the stream path and builds a new ExoPlayer
 * whose state listener starts and stops timerRunnable and, on STATE_ENDED, turns on the rating
 * button that leads to sendRate. songs, currentPosition and currentDuration are shared by
 * playSong, timerRunnable and sendRate, and the dialog view fields always point at the most
 * recently opened dialog.
 */
package com.example.mostafa.afarin.View.Match;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mostafa.afarin.Adapter.VoiceAdapter;
import com.example.mostafa.afarin.Application.MusicPlayerService;
import com.example.mostafa.afarin.Networking.API.ApiClient;
import com.example.mostafa.afarin.Networking.API.ApiInterface;
import com.example.mostafa.afarin.Networking.GsonModel.AlbumModel.PathResponse;
import com.example.mostafa.afarin.Networking.GsonModel.SongModel.Song;
import com.example.mostafa.afarin.Networking.GsonModel.Voice.RateResponse;
import com.example.mostafa.afarin.Networking.GsonModel.Voice.Voice;
import com.example.mostafa.afarin.Networking.GsonModel.Voice.VoiceID;
import com.example.mostafa.afarin.Networking.GsonModel.Voice.VoiceRate;
import com.example.mostafa.afarin.Player.PlayerControl;
import com.example.mostafa.afarin.R;
import com.example.mostafa.afarin.Utils.Global;
import com.example.mostafa.afarin.View.AboutUs;
import com.example.mostafa.afarin.View.Album.AlbumsActivity;
import com.example.mostafa.afarin.View.GlobalViewUtils.DividerItemDecorationRecyclerView;
import com.example.mostafa.afarin.View.GlobalViewUtils.VoiceCallBackListener;
import com.example.mostafa.afarin.View.HomeActivity;
import com.example.mostafa.afarin.View.Offline.OfflineActivity;
import com.example.mostafa.afarin.View.PackagesActivity;
import com.example.mostafa.afarin.View.Podcast.PodcastActivity;
import com.example.mostafa.afarin.View.ProfileActivity;
import com.example.mostafa.afarin.View.Radio.RadioActivity;
import com.example.mostafa.afarin.View.Recommendation.RecommendationActivity;
import com.example.mostafa.afarin.View.SearchActivity;
import com.example.mostafa.afarin.View.Song.SongActivitty;
import com.example.mostafa.afarin.View.Video.VideoActivity;
import com.example.mostafa.afarin.View.Vote.VoteActivity;
import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecSelector;
import com.google.android.exoplayer.extractor.ExtractorSampleSource;
import com.google.android.exoplayer.upstream.Allocator;
import com.google.android.exoplayer.upstream.DataSource;
import com.google.android.exoplayer.upstream.DefaultAllocator;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;
import com.google.android.exoplayer.util.Util;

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
 * Serves both as the drawer's item listener and as the voice list's callback target.
 */
public class MatchRateActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, VoiceCallBackListener {

    /**
     * Replaced with a new adapter on each successful voice response.
     */
    VoiceAdapter adapter;

    Toolbar toolbar;
    RecyclerView recyclerView;
    ImageView searchImage;
    ImageView profile;
    ImageView back;
    ImageView logout;
    ImageView setting;
    ImageView payment;
    Button registerGuest;

    /**
     * Wraps the current exoPlayer; pause() only acts when both this and exoPlayer are set.
     */
    PlayerControl playerControl;
    FloatingActionButton comp_result;

    /**
     * These four views are rebound on every playSong call, so the player listener and sendRate
     * update whichever dialog was opened last.
     */
    TextView dialog_timer;
    TextView rate_count;
    TextView rate_send;
    ImageView ratingBar;



    /**
     * 0 until the server accepts a rating with status 200, then 1; the rating button's click only
     * calls sendRate while this is 0.
     */
    int rateFlag = 0;
    /**
     * Voice group id from the intent, used for the voice request and for the result dialog.
     */
    private int id = 0;
    /**
     * Starts empty and is replaced by the server's list; positions handed to playSong index into
     * it.
     */
    List<Song> songs = new ArrayList<>();

    // Countdown timer shown in the play dialog
    private Handler updateHandler = new Handler();

    /**
     * Index into songs of the voice in the open dialog; sendRate reads it to pick the voice id.
     */
    private int currentPosition = 0;
    /**
     * Milliseconds counted so far by timerRunnable for the current voice.
     */
    private long currentDuration = 0;

    Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            // Each run adds a fixed 100 ms, so the countdown drifts if the main thread is delayed
            // or playback stalls. playSong resets currentDuration for each voice.
            currentDuration += 100;
            // Remaining time in ms, e.g. duration 65,430 and 1,000 counted gives 64,430.
            long temp = songs.get(currentPosition).getSongMetaData().getDuration() - currentDuration;
            // When the remaining time goes negative the runnable does not repost, so the countdown
            // ends on its own.
            if (temp >= 0) {

                // For 64,430 ms this gives minutes 1, seconds 64 - 60 = 4 and remainder 64,430 -
                // 64,000 = 430, shown as "01:04.430"; %02d is a minimum width, so the last field
                // can take three digits.
                String duTime = String.format("%02d:%02d.%02d",
                        TimeUnit.MILLISECONDS.toMinutes(temp),
                        TimeUnit.MILLISECONDS.toSeconds(temp) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(temp)),
                        temp - TimeUnit.SECONDS.toMillis(TimeUnit.MILLISECONDS.toSeconds(temp)));

                dialog_timer.setText(duTime);
                // Reposts itself every 100 ms while time remains.
                updateHandler.postDelayed(this, 100);
            }
        }
    };


    //Exoplayer
    private ExoPlayer exoPlayer;
    /**
     * Together these give 128 segments of 64 * 512 = 32,768 bytes, a total of 4,194,304 bytes
     * requested for the sample source in playSong.
     */
    private static final int BUFFER_SEGMENT_COUNT = 128;
    private static final int BUFFER_SEGMENT_SIZE = 64 * 512;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        // Falls back to 0 when the intent carries no "id" extra.
        id = getIntent().getIntExtra("id", 0);


        // Sets the default font; it takes effect through the wrapped context in attachBaseContext.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/IRANSansMobile_Medium.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());

        // setLayoutDirection exists only from API 17, so older devices keep the default direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        setContentView(R.layout.activity_match_rate_nav);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout_match_rate_activity);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view_match_rate_activity);
        navigationView.setNavigationItemSelectedListener(this);
        // Clears the check mark on the menu item at index 1.
        navigationView.getMenu().getItem(1).setChecked(false);


        toolbar.setNavigationIcon(R.mipmap.ic_menu);

        searchImage = (ImageView) findViewById(R.id.searchImage);
        profile = (ImageView) findViewById(R.id.profile);
        payment = (ImageView) findViewById(R.id.payment);
        setting = (ImageView) findViewById(R.id.setting);
        logout = (ImageView) findViewById(R.id.logout);
        back = (ImageView) findViewById(R.id.back);
        registerGuest = (Button) findViewById(R.id.registerGuest);

        comp_result = (FloatingActionButton) findViewById(R.id.comp_result);


        recyclerView = (RecyclerView) findViewById(R.id.match_rate_recycler_view);



        // Vertical list with a divider between rows.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getBaseContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecorationRecyclerView(getBaseContext(), LinearLayoutManager.VERTICAL));


        // The same "userInformation" file is read in onBackPressed and
        // written in stopMusicPlayer.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("userInformation", MODE_PRIVATE);
        // "NOTOKEN" is the fallback when no token is stored and marks a guest; matches treats it
        // as a pattern, but it has no special characters, so it only matches that exact text.
        String accessToken = pref.getString("ACCESSTOKEN", "NOTOKEN");
        String gender = pref.getString("gender", "Male");

        // Guests get a visible register button that opens sign-up; logged-in users have it hidden.
        if (accessToken.matches("NOTOKEN")) {
            registerGuest.setVisibility(View.VISIBLE);
            registerGuest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Global.signUpIntent(MatchRateActivity.this);
                }
            });
        } else {
            registerGuest.setVisibility(View.GONE);
        }

        // Any stored gender other than exactly "Female", including the "Male" fallback, gets the
        // men's avatar.
        if (gender.matches("Female")) {
            profile.setImageResource(R.mipmap.ic_avatar_women);
        } else {
            profile.setImageResource(R.mipmap.ic_avatar_men);
        }


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Global.logOut(MatchRateActivity.this);
            }
        });

        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MatchRateActivity.this, ProfileActivity.class);
                startActivity(intent);
            }
        });



        searchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MatchRateActivity.this, SearchActivity.class);
                startActivity(intent);
            }
        });


        // Called last because its callback uses recyclerView and comp_result, which must already
        // be bound.
        SendVoiceRequest(id);
    }


    /**
     * Fetches the voice list asynchronously; Retrofit delivers the callback on the main thread, so
     * views can be touched there. Only a 200 response fills the list and shows the result button;
     * any other code, a thrown exception such as from a null body, or a network failure just shows
     * a toast and leaves the list empty.
     */
    public void SendVoiceRequest(final int id) {
        try {

            ApiInterface apiService = ApiClient.getClient(getBaseContext()).create(ApiInterface.class);
            Call<Voice> call = apiService.getVoiceDetail(id);

            call.enqueue(new Callback<Voice>() {
                @Override
                public void onResponse(Call<Voice> call, Response<Voice> response) {
                    int statusCode = response.code();
                    if (statusCode == 200) {
                        try {

                            songs = response.body().getSongs();
                            adapter = new VoiceAdapter(getBaseContext(), songs, MatchRateActivity.this);
                            recyclerView.setAdapter(adapter);

                            comp_result.setVisibility(View.VISIBLE);
                            comp_result.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The result dialog is opened for the same group id as the
                                    // list.
                                    MatchResultDialog matchResultDialog = new MatchResultDialog(MatchRateActivity.this, id, "نتیجه نظرسنجی گروه");
                                    matchResultDialog.show();
                                }
                            });



                        } catch (Exception e) {
                            Toast.makeText(getBaseContext(), "اطلاعاتی دریافت نشد ", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getBaseContext(), "اطلاعاتی دریافت نشد ", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<Voice> call, Throwable t) {
                    Toast.makeText(getBaseContext(), "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                }
            });

        } catch (Exception e) {
            // Catches failures while building the client or the call, before anything is queued.
            Toast.makeText(getBaseContext(), "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Back first closes an open drawer; otherwise it depends on ExoPlayerFlag in
     * "userInformation".
     */
    @Override
    public void onBackPressed() {

        SharedPreferences pref = getApplicationContext().getSharedPreferences("userInformation", MODE_PRIVATE);
        // Read fresh on every press; stopMusicPlayer sets it to false.
        Boolean showExoPlayerFlag = pref.getBoolean("ExoPlayerFlag", false);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout_match_rate_activity);
        // When the flag is true, back sends the user to the launcher's home screen instead of
        // finishing this activity, so it stays in its task.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (showExoPlayerFlag) {
            // Create Intent that heads to the Home screen
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            // NEW_TASK is needed because the home activity runs outside this app's task.
            startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(startMain);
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // No items are handled here, so every selection goes to the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Handle Navigation Menu List View Item
     */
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
        } else if (id == R.id.match) {
            Intent intent = new Intent(this, MatchActivity.class);
            startActivity(intent);
        }

        // Close drawer
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout_match_rate_activity);
        drawer.closeDrawer(GravityCompat.START);

        return true;
    }

    @Override
    protected void onResume() {
        // Records a screen view on every resume, not only on first creation.
        TrackHelper.track().screen("/").title("Match Rate Activity").with(Global.getTracker(getBaseContext()));
        super.onResume();

        // Registers this activity again as the drawer's listener on every resume.
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view_match_rate_activity);
        navigationView.setNavigationItemSelectedListener(this);



    }

    @Override
    protected void onDestroy() {
        // The voice player and its countdown end with the screen.
        updateHandler.removeCallbacks(timerRunnable);
        if (exoPlayer != null) {
            exoPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context is what lets the Calligraphy font set in onCreate apply.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Required by VoiceCallBackListener; pausing from the list does nothing here.
     */
    @Override
    public void pauseSong(int position) {

    }


    //Exoplayer
    @Override
    public void playSong(final int positon) {
        // Asks MusicPlayerService to stop and clears ExoPlayerFlag before a voice starts.
        stopMusicPlayer();

        currentPosition = positon;
        // Resetting to 0 restarts the countdown from the new voice's full duration.
        currentDuration = 0;


        // positon must be a valid index into songs, or this throws.
        Song song = songs.get(positon);

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.play_voice_dialog);
        // Touches outside do not close the dialog; the cancel button handles closing.
        dialog.setCanceledOnTouchOutside(false);

        Button dialog_cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
        dialog_timer = (TextView) dialog.findViewById(R.id.dialog_timer);
        rate_count = (TextView) dialog.findViewById(R.id.rate_count);
        TextView dialog_title = (TextView) dialog.findViewById(R.id.dialog_title);
        ratingBar = (ImageView) dialog.findViewById(R.id.ratingBar);
        // The rating button stays hidden and disabled until the voice ends.
        ratingBar.setVisibility(View.INVISIBLE);
        rate_send = (TextView) dialog.findViewById(R.id.rate_send);

        ratingBar.setEnabled(false);

        dialog_title.setText(song.getName());


        ApiInterface apiService = ApiClient.getClient(getBaseContext()).create(ApiInterface.class);
        // The stream path is asked for on every play. On a non-200 code or a network failure
        // nothing else happens and the dialog is never shown.
        Call<PathResponse> call = apiService.getPath(song.getSongMetaData().getPathCode());
        call.enqueue(new Callback<PathResponse>() {
            @Override
            public void onResponse(Call<PathResponse> call, Response<PathResponse> response) {
                int statusCode = response.code();
                if (statusCode == 200) {

                    // Uses the Mp3_128 URL from the path response as the stream source.
                    String urlPath = response.body().getURL().getMp3_128();

                    Uri mp3Uri = Uri.parse(urlPath);


                    // Segments of BUFFER_SEGMENT_SIZE bytes; the sample source below may use up to
                    // BUFFER_SEGMENT_COUNT of them.
                    Allocator allocator = new DefaultAllocator(BUFFER_SEGMENT_SIZE);

                    String userAgent = Util.getUserAgent(getBaseContext(), "EmoPlayerDemo");
                    DataSource dataSource = new DefaultUriDataSource(getBaseContext(), null, userAgent);
                    ExtractorSampleSource sampleSource = new ExtractorSampleSource(
                            mp3Uri, dataSource, allocator, BUFFER_SEGMENT_COUNT * BUFFER_SEGMENT_SIZE);

                    MediaCodecAudioTrackRenderer audioRenderer = new MediaCodecAudioTrackRenderer(sampleSource, MediaCodecSelector.DEFAULT);


                    // A new player is created for each voice; the previous one is released first.
                    if (exoPlayer != null) {
                        exoPlayer.release();
                    }
                    // One renderer slot, matching the single audio renderer passed to prepare.
                    exoPlayer = ExoPlayer.Factory.newInstance(1);
                    playerControl = new PlayerControl(exoPlayer);
                    exoPlayer.prepare(audioRenderer);
                    // Playback starts as soon as enough data is buffered.
                    exoPlayer.setPlayWhenReady(true);

                    // The dialog appears only after the player exists, so cancel always has a
                    // player to pause.
                    dialog.show();


                    exoPlayer.addListener(new ExoPlayer.Listener() {
                        @Override
                        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                            switch (playbackState) {
                                case ExoPlayer.STATE_READY:
                                    // STATE_READY can be reported more than once, for example
                                    // after rebuffering; a pending copy is replaced, so one
                                    // countdown runs.
                                    updateHandler.removeCallbacks(timerRunnable);
                                    updateHandler.postDelayed(timerRunnable, 100);
                                    break;

                                case ExoPlayer.STATE_ENDED:
                                    // Rating becomes available once the voice has been played to the end
                                    updateHandler.removeCallbacks(timerRunnable);
                                    // Enables rating and shows a message about it, pinning the
                                    // timer at zero.
                                    ratingBar.setEnabled(true);
                                    rate_send.setVisibility(View.VISIBLE);
                                    rate_send.setText("امکان رای دادن برای شما فعال شد");
                                    dialog_timer.setText("00:00.00");
                                    ratingBar.setVisibility(View.VISIBLE);
                                    // The button starts at zero size and grows to full size over
                                    // 1,000 ms.
                                    ratingBar.setScaleX(0f);
                                    ratingBar.setScaleY(0f);
                                    ratingBar.animate().scaleY(1f).scaleX(1f).setDuration(1000).start();
                                    ratingBar.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Sends only when no rating has been accepted yet and
                                            // the user is logged in; otherwise the click does
                                            // nothing.
                                            if (rateFlag == 0 && Global.isLogin(MatchRateActivity.this)) {
                                                sendRate();
                                            }
                                        }
                                    });
                                    break;

                                // An idle player has nothing to count, so the countdown is
                                // stopped.
                                case ExoPlayer.STATE_IDLE:
                                    updateHandler.removeCallbacks(timerRunnable);
                                    break;
                            }
                        }

                        @Override
                        public void onPlayWhenReadyCommitted() {

                        }

                        @Override
                        public void onPlayerError(ExoPlaybackException error) {

                        }
                    });


                }
            }

            @Override
            public void onFailure(Call<PathResponse> call, Throwable t) {
            }
        });


        // Bound before the path reply arrives, but it can only be pressed once the dialog is shown
        // on success.
        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel pauses playback and its countdown. The player is left in place until the
                // next playSong or the screen's end.
                pause();
                updateHandler.removeCallbacks(timerRunnable);
                dialog.dismiss();
            }
        });

    }


    /**
     * Does nothing until a first voice has started, because exoPlayer and playerControl stay null
     * until then.
     */
    public void pause() {

        if (exoPlayer != null && playerControl != null) {
            playerControl.pause();
        }
    }



    /**
     * Rates the voice at currentPosition, the one from the last opened dialog, sending a VoiceRate
     * built from the constant 1 and that voice's id.
     */
    public void sendRate() {

        VoiceID voiceID = new VoiceID(songs.get(currentPosition).getId());
        VoiceRate voiceRate = new VoiceRate(1, voiceID);

        ApiInterface apiService = ApiClient.getClient(getBaseContext()).create(ApiInterface.class);
        Call<RateResponse> myCall = apiService.voiceRate(voiceRate);

        myCall.enqueue(new Callback<RateResponse>() {

            @Override
            public void onResponse(Call<RateResponse> call, Response<RateResponse> response) {

                int statusCode = response.code();
                // Only a 200 updates the dialog, shows the vote count from the response and sets
                // rateFlag, which stops further sends.
                if (statusCode == 200) {

                    Toast.makeText(MatchRateActivity.this, "امتیاز شما ارسال شد", Toast.LENGTH_SHORT).show();
                    rate_send.setVisibility(View.VISIBLE);
                    rate_send.setText("امتیاز شما ارسال شد");
                    rate_count.setText("تعداد رای ها : " + Integer.toString(response.body().getCount()));
                    rateFlag = 1;
                    ratingBar.setImageResource(R.drawable.ic_fav);
                } else if (statusCode == 406) {
                    Toast.makeText(MatchRateActivity.this, "شما قبلا نظر خود را ثبت کرده اید", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MatchRateActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<RateResponse> call, Throwable t) {
                Toast.makeText(MatchRateActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();

            }
        });


    }


    /**
     * commit writes synchronously, so the false flag is stored before the stop request reaches the
     * service and before onBackPressed reads it again.
     */
    public void stopMusicPlayer() {

        SharedPreferences pref = getApplicationContext().getSharedPreferences("userInformation", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("ExoPlayerFlag", false);
        editor.commit();

        Intent stopIntent = new Intent(getApplicationContext(), MusicPlayerService.class);
        // The "stop" action extra tells MusicPlayerService what to do with this start request.
        stopIntent.putExtra("action", "stop");
        startService(stopIntent);

    }



}
