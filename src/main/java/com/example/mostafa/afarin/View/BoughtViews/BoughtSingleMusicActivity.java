/*
 * Shows the songs the signed-in user has bought in a navigation-drawer screen that also has a mini
 * player bar. onCreate builds the header and list and calls SendAlbumRequest once; a 200 reply
 * fills the shared songs field and the SongAdapter. onResume registers a receiver for
 * "MusicPlayerService" broadcasts before sending the service a "nowPlaying" action, and the
 * receiver shows or hides the bar from the "userInformation" preferences. The adapter reports row
 * actions back through CallBackListener as positions into songs, and SendGift runs a two-phase
 * gift exchange inside one dialog.
 */
package com.example.mostafa.afarin.View.BoughtViews;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TextInputLayout;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.mostafa.afarin.Adapter.SongAdapter;
import com.example.mostafa.afarin.Application.MusicPlayerService;
import com.example.mostafa.afarin.Networking.API.ApiClient;
import com.example.mostafa.afarin.Networking.API.ApiInterface;
import com.example.mostafa.afarin.Networking.GsonModel.Gift.GiftBody;
import com.example.mostafa.afarin.Networking.GsonModel.SongModel.Song;
import com.example.mostafa.afarin.Networking.GsonModel.SongModel.SongResponse;
import com.example.mostafa.afarin.R;
import com.example.mostafa.afarin.Utils.Global;
import com.example.mostafa.afarin.View.AboutUs;
import com.example.mostafa.afarin.View.Album.AlbumsActivity;
import com.example.mostafa.afarin.View.Album.MusicPlayerActivity;
import com.example.mostafa.afarin.View.GlobalViewUtils.CallBackListener;
import com.example.mostafa.afarin.View.GlobalViewUtils.DividerItemDecorationRecyclerView;
import com.example.mostafa.afarin.View.HomeActivity;
import com.example.mostafa.afarin.View.Match.MatchActivity;
import com.example.mostafa.afarin.View.Offline.OfflineActivity;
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

import io.gresse.hugo.vumeterlibrary.VuMeterView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.piwik.sdk.TrackHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Passes itself to SongAdapter as the CallBackListener, so row taps arrive here as positions into
 * songs; it also handles drawer item clicks.
 */
public class BoughtSingleMusicActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, CallBackListener {
    Toolbar toolbar;
    /**
     * Header icons bound in onCreate; payment and setting are bound but get no listener in this
     * class.
     */
    ImageView payment, profile, setting, seachImage, logout, back;
    Button registerGuest;
    RecyclerView recyclerView;
    /**
     * Created only after a 200 reply in SendAlbumRequest, so it stays null while the request is
     * pending or after it fails.
     */
    SongAdapter adapter;
    /**
     * Starts as an empty list in onCreate and is replaced by the server list on success;
     * songSelected and SendGift index into it with adapter positions.
     */
    List<Song> songs;


    /**
     * Registered in onResume and unregistered in onPause, so it only drives the mini player while
     * the activity is in the foreground; it looks its views up again on every broadcast.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override

        public void onReceive(Context context, Intent intent) {
            final RelativeLayout musicPlayer = (RelativeLayout) findViewById(R.id.music_player_toolbar_bought_single_music_activity);

            Bundle bundle = intent.getExtras();
            // A broadcast with no extras changes nothing, and the bar keeps whatever state it had.
            if (bundle != null) {
                // getBoolean returns false when the extra is missing, so such a broadcast hides
                // the bar.
                Boolean nowPlaying = bundle.getBoolean("nowPlaying");
                SharedPreferences pref = getApplicationContext().getSharedPreferences("userInformation", MODE_PRIVATE);
                final Boolean ExoPlayerFlag = pref.getBoolean("ExoPlayerFlag", false);
                // Both must hold: the broadcast says something is playing and the stored flag is
                // set; the stop button clears the flag, so a late "playing" broadcast after a stop
                // still hides the bar.
                if (nowPlaying && ExoPlayerFlag) {

                    musicPlayer.setVisibility(View.VISIBLE);
                    // Scale is reset to zero first so the 500 ms animation grows the bar from its
                    // center each time it is shown.
                    musicPlayer.setScaleX(0);
                    musicPlayer.setScaleY(0);
                    musicPlayer.animate().scaleY(1).scaleX(1)
                            .setDuration(500).start();

                    // Reads the last selected track; when a key is missing the defaults apply,
                    // e.g. type "album" and album id 2.
                    final String type = pref.getString("SelectedSongType", "album");
                    final int id = pref.getInt("SelectedSongAlbumID", 2);
                    String name = pref.getString("SelectedSongAuthorName", "نام مداح");

                    final String title = pref.getString("SelectedSongMusicName", "نام نوا");
                    // Defaults to an empty path; any exception Glide throws while loading the
                    // cover is swallowed so the rest of the bar still updates.
                    String path = pref.getString("SelectedSongCoverPath", "");
                    TextView singer = (TextView) findViewById(R.id.singer);
                    TextView album_title = (TextView) findViewById(R.id.title_album);
                    ImageView avatar = (ImageView) findViewById(R.id.avatar);
                    ImageView play_toolbar = (ImageView) findViewById(R.id.play_toolbar);
                    final VuMeterView mVuMeterView = (VuMeterView) BoughtSingleMusicActivity.this.findViewById(R.id.vumeter);
                    // Restarts the level meter to match the playing state; the stop handler below
                    // stops it again.
                    mVuMeterView.resume(true);
                    singer.setText(name);
                    album_title.setText(title);
                    try {
                        Glide.with(BoughtSingleMusicActivity.this).load(path).into(avatar);
                    } catch (Exception e) {
                    }
                    // Listeners are set again on every broadcast, replacing the earlier ones, so
                    // clicks always use the type and id read from this broadcast.
                    LinearLayout intent_container = (LinearLayout) BoughtSingleMusicActivity.this.findViewById(R.id.intent_container);
                    intent_container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // matches treats the argument as a regex over the whole string, so
                            // only the exact types "radio" and "offline" take the first two
                            // branches; any other type, including the "album" default, opens
                            // MusicPlayerActivity with both id and type.
                            if (type.matches("radio")) {
                                Intent intent = new Intent(BoughtSingleMusicActivity.this, RadioMusicPlayerActivity.class);
                                intent.putExtra("idValue", id);
                                startActivity(intent);

                            } else if (type.matches("offline")) {
                                // The offline screen is opened without the id extra.
                                Intent intent = new Intent(BoughtSingleMusicActivity.this, OfflineActivity.class);
                                startActivity(intent);

                            } else {
                                Intent intent = new Intent(BoughtSingleMusicActivity.this, MusicPlayerActivity.class);
                                intent.putExtra("idValue", id);
                                intent.putExtra("type", type);
                                startActivity(intent);
                            }
                        }
                    });
                    // Stops playback, clears the flag, animates the bar away and records a stop
                    // event.
                    play_toolbar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Toast.makeText(BoughtSingleMusicActivity.this, "توقف موسیقی", Toast.LENGTH_SHORT).show();
                            // Sends the "stop" action to MusicPlayerService through startService.
                            Intent serviceIntent = new Intent(getApplicationContext(), MusicPlayerService.class);
                            serviceIntent.putExtra("action", "stop");
                            startService(serviceIntent);
                            SharedPreferences pref = getApplicationContext().getSharedPreferences("userInformation", MODE_PRIVATE);
                            SharedPreferences.Editor editor = pref.edit();
                            // Clearing the flag is what keeps later broadcasts from showing the
                            // bar again; commit writes it synchronously.
                            editor.putBoolean("ExoPlayerFlag", false);
                            editor.commit();
                            //create objects to define values for animate function
                            ObjectAnimator scaleX = ObjectAnimator.ofFloat(musicPlayer, "scaleX", 1, 0);
                            ObjectAnimator scaleY = ObjectAnimator.ofFloat(musicPlayer, "scaleY", 1, 0);

                            // animation two for scaleX,scaleY
                            AnimatorSet scale = new AnimatorSet();
                            scale.playTogether(scaleX, scaleY);

                            // get the values which locates the corresponding object
                            int startValue = musicPlayer.getTop();
                            int endValue = musicPlayer.getBottom();

                            // top is a property if an object that shows the top position ,changing it change
                            // the top position of the object and shift it to startValue to endValue
                            ObjectAnimator top = ObjectAnimator.ofInt(musicPlayer, "top",
                                    startValue, endValue).setDuration(1000);

                            // move the player down first, then scale it away
                            AnimatorSet set = new AnimatorSet();
                            // Runs in order: first the top edge moves from startValue to endValue
                            // over 1000 ms (1700 to 1850 in the example), then both scale
                            // animators run together with the default duration.
                            set.playSequentially(top, scale);

                            // start to animate the desired animation
                            set.start();
                            // Stopped right after the animation starts, not when it ends.
                            mVuMeterView.stop(true);
                            // Tracking event with category "album", action "stop", the track title
                            // as name and the stored album id as a float value.
                            TrackHelper.track().event("album", "stop").name(title).value((float) id).with(Global.getTracker(BoughtSingleMusicActivity.this.getBaseContext()));

                        }
                    });

                } else {
                    // Reached when nothing is playing or the flag is false.
                    musicPlayer.setVisibility(View.GONE);

                }
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the default font before setContentView so the inflated views pick it up;
        // attachBaseContext supplies the wrapping context that applies it.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/IRANSansMobile_Medium.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());
        // setLayoutDirection exists from API 17, so right-to-left layout is forced only on those
        // versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        setContentView(R.layout.activity_bought_single_music_nav);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout_bought_single_music_activity);
        // The toggle links the toolbar icon to the drawer; syncState makes the icon match the
        // drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view_bought_single_music_activity);
        navigationView.setNavigationItemSelectedListener(this);
        // Clears the check on the first two drawer entries so neither shows as the current screen.
        navigationView.getMenu().getItem(0).setChecked(false);
        navigationView.getMenu().getItem(1).setChecked(false);
        // Replaces the toggle's icon with the menu icon after syncState.
        toolbar.setNavigationIcon(R.mipmap.ic_menu);
        profile = (ImageView) findViewById(R.id.profile);
        payment = (ImageView) findViewById(R.id.payment);
        setting = (ImageView) findViewById(R.id.setting);
        logout = (ImageView) findViewById(R.id.logout);
        seachImage = (ImageView) findViewById(R.id.searchImage);
        back = (ImageView) findViewById(R.id.back);
        registerGuest = (Button) findViewById(R.id.registerGuest);
        SharedPreferences pref = getApplicationContext().getSharedPreferences("userInformation", MODE_PRIVATE);
        // "NOTOKEN" is the default when no token is stored, and it marks a guest.
        String accessToken = pref.getString("ACCESSTOKEN", "NOTOKEN");
        String gender = pref.getString("gender", "Male");
        // Guests see the sign-up button; signed-in users have it hidden.
        if (accessToken.matches("NOTOKEN")) {
            registerGuest.setVisibility(View.VISIBLE);
            registerGuest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Global.signUpIntent(BoughtSingleMusicActivity.this);
                }
            });
        } else {
            registerGuest.setVisibility(View.GONE);
        }

        // Only the exact value "Female" picks the women's avatar; the "Male" default and any other
        // value pick the men's.
        if (gender.matches("Female")) {
            profile.setImageResource(R.mipmap.ic_avatar_women);
        } else {
            profile.setImageResource(R.mipmap.ic_avatar_men);
        }
        seachImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BoughtSingleMusicActivity.this, SearchActivity.class);
                startActivity(intent);
            }
        });
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Global.logOut(BoughtSingleMusicActivity.this);

            }
        });
        // Finishing returns to whatever screen started this one.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BoughtSingleMusicActivity.this, ProfileActivity.class);
                startActivity(intent);
            }
        });

        // Vertical list with divider lines; it has no adapter until the bought-songs request
        // succeeds.
        recyclerView = (RecyclerView) findViewById(R.id.bought_single_music_recycler_view);
        songs = new ArrayList<>();
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecorationRecyclerView(this, LinearLayoutManager.VERTICAL));
        // The list is fetched only here, so coming back to the screen through onResume does not
        // refresh it.
        SendAlbumRequest();
    }

    /**
     * Enqueues the bought-songs request on the Retrofit client and handles the reply on the main
     * thread: 200 fills songs and sets a new adapter, 204 and any other code show different
     * toasts, and a network failure shows a third. The outer catch covers exceptions thrown while
     * building the client or the call.
     */
    public void SendAlbumRequest() {
        try {

            ApiInterface apiService = ApiClient.getClient(this).create(ApiInterface.class);
            Call<SongResponse> call = apiService.getBoughtSongs();
            call.enqueue(new Callback<SongResponse>() {
                @Override
                public void onResponse(Call<SongResponse> call, Response<SongResponse> response) {
                    if (response.code() == 200) {
                        try {
                            // If the body is null or the adapter cannot be built, the exception is
                            // caught and a toast is shown instead of a list.
                            songs = response.body().getSongs();

                            // The activity is passed both as context and as the listener that
                            // receives row actions.
                            adapter = new SongAdapter(BoughtSingleMusicActivity.this, songs, BoughtSingleMusicActivity.this);

                            recyclerView.setAdapter(adapter);
                        } catch (Exception e) {
                            Toast.makeText(BoughtSingleMusicActivity.this, "اطلاعاتی دریافت نشد ", Toast.LENGTH_SHORT).show();
                        }
                    } else if (response.code() == 204) {
                        // A 204 reply has no body, so the list stays empty and only a toast is
                        // shown.
                        Toast.makeText(BoughtSingleMusicActivity.this, "نوا خریداری نشده است", Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(BoughtSingleMusicActivity.this, "اطلاعاتی دریافت نشد ", Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(Call<SongResponse> call, Throwable t) {
                    Toast.makeText(BoughtSingleMusicActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            // Same toast as the network-failure branch.
            Toast.makeText(this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Saves the tapped song's album id and display data under "type", "id", "latestTitle",
     * "latestName" and "latestImagePath", then opens MusicPlayerActivity on that album with type
     * "album".
     */
    @Override
    public void songSelected(int position) {

        SharedPreferences pref = getSharedPreferences("userInformation", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("type", "album");
        // Stores the song's album id, not its own id; the song id only goes into the tracking
        // event below.
        editor.putInt("id", songs.get(position).getAlbumId());
        editor.putString("latestTitle", songs.get(position).getName());
        editor.putString("latestName", songs.get(position).getArtist().getName());
        editor.putString("latestImagePath", songs.get(position).getSongMetaData().getRealCoverArtPath());
        // commit writes synchronously, so the values are saved before the player activity is
        // started.
        editor.commit();
        Intent intent = new Intent(this, MusicPlayerActivity.class);
        intent.putExtra("idValue", songs.get(position).getAlbumId());
        intent.putExtra("type", "album");
        startActivity(intent);
        // Event value is the song id as a float, named after the song.
        TrackHelper.track().event("singleSong", "selectedSingleSong").name(songs.get(position).getName()).value((float) songs.get(position).getId()).with(Global.getTracker(getBaseContext()));
    }

    /**
     * Empty, so a buy action from a row does nothing on this screen.
     */
    @Override
    public void buySelectedMusic(int position) {

    }

    /**
     * Empty, so adding to a playlist from a row does nothing here.
     */
    @Override
    public void addToPlayList(int position) {

    }

    /**
     * Opens the gift dialog only when the song's ownership value is 1 or 2; 0 and 3 each show
     * their own toast, and any other value does nothing.
     */
    @Override
    public void SendGift(final int position) {
        if (songs.get(position).getSongMetaData().getOwnedByUser() == 1 || songs.get(position).getSongMetaData().getOwnedByUser() == 2) {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.gift_dialog);
            // Touches outside the dialog do not close it; the cancel button or a finished send
            // closes it.
            dialog.setCanceledOnTouchOutside(false);
            final TextView gift_title = (TextView) dialog.findViewById(R.id.gift_title);
            final EditText gift_tel = (EditText) dialog.findViewById(R.id.gift_tel);
            final Button send_gift = (Button) dialog.findViewById(R.id.send_gift);
            final Button cancel_gift = (Button) dialog.findViewById(R.id.cancel_gift);
            final TextInputLayout gift_email_wrapper = (TextInputLayout) dialog.findViewById(R.id.gift_email_wrapper);
            final TextView price_title = (TextView) dialog.findViewById(R.id.price_title);
            final TextView price_detail = (TextView) dialog.findViewById(R.id.price_detail);
            final TextView reciever_detail_title = (TextView) dialog.findViewById(R.id.reciever_detail_title);
            final TextView reciever_detail = (TextView) dialog.findViewById(R.id.reciever_detail);
            // The price and receiver rows stay hidden until the first gift phase succeeds.
            price_title.setVisibility(View.GONE);
            price_detail.setVisibility(View.GONE);
            reciever_detail_title.setVisibility(View.GONE);
            reciever_detail.setVisibility(View.GONE);
            gift_title.setText("تلفن همراه دوست خود را وارد نمایید");
            dialog.show();

            send_gift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // matches("") is true only for an empty field; then an error shows on the
                    // wrapper and no request is sent.
                    if (gift_tel.getText().toString().matches("")) {
                        gift_email_wrapper.setErrorEnabled(true);
                        gift_email_wrapper.setError("تلفن همراه را وارد نماییدد");
                    } else {
                        try {
                            ApiInterface apiService = ApiClient.getClient(BoughtSingleMusicActivity.this.getBaseContext()).create(ApiInterface.class);
                            // First phase sends the album id and the typed phone number; the
                            // dialog stays open on every reply.
                            Call<GiftBody> call = apiService.giftAlbumFirstPhase(songs.get(position).getAlbumId(), gift_tel.getText().toString());
                            call.enqueue(new Callback<GiftBody>() {
                                @Override
                                public void onResponse(Call<GiftBody> call, Response<GiftBody> response) {
                                    // On 200 the same dialog turns into a confirmation step:
                                    // button relabelled, details shown, and both buttons rebound.
                                    if (response.code() == 200) {
                                        GiftBody giftBody = response.body();
                                        send_gift.setText("تایید ارسال");
                                        price_title.setVisibility(View.VISIBLE);
                                        price_detail.setVisibility(View.VISIBLE);
                                        reciever_detail_title.setVisibility(View.VISIBLE);
                                        reciever_detail.setVisibility(View.VISIBLE);

                                        // The price comes from the song's own metadata, not from
                                        // the gift reply; a price of 5000 is shown as "5000" plus
                                        // the currency suffix.
                                        price_detail.setText(Integer.toString(songs.get(position).getSongMetaData().getPrice()) + " تومان");
                                        // Receiver text: both names null gives the phone number,
                                        // only one present gives that name, and both give "first
                                        // last".
                                        if (giftBody.getFirstname() == null && giftBody.getLastname() == null) {
                                            reciever_detail.setText(gift_tel.getText().toString());
                                        } else if (giftBody.getFirstname() == null && giftBody.getLastname() != null) {
                                            reciever_detail.setText(giftBody.getLastname());
                                        } else if (giftBody.getFirstname() != null && giftBody.getLastname() == null) {
                                            reciever_detail.setText(giftBody.getFirstname());
                                        } else {
                                            reciever_detail.setText(giftBody.getFirstname() + " " + giftBody.getLastname());
                                        }
                                        // Replaces the first-phase listener, so the next tap sends
                                        // the second phase; the phone is read again at tap time,
                                        // so an edit made between phases is what gets sent.
                                        send_gift.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                try {
                                                    ApiInterface apiService = ApiClient.getClient(BoughtSingleMusicActivity.this.getBaseContext()).create(ApiInterface.class);
                                                    Call<ResponseBody> call = apiService.giftAlbumSecondPhase(songs.get(position).getAlbumId(), gift_tel.getText().toString());
                                                    call.enqueue(new Callback<ResponseBody>() {
                                                        @Override
                                                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                                            // 200 shows success and closes the dialog; 404 shows
                                                            // a toast and leaves it open for another number; any
                                                            // other code shows a toast and closes it.
                                                            if (response.code() == 200) {
                                                                Toast.makeText(BoughtSingleMusicActivity.this.getBaseContext(), "هدیه با موفقیت ارسال شد", Toast.LENGTH_SHORT).show();
                                                                dialog.dismiss();
                                                            } else if (response.code() == 404) {
                                                                Toast.makeText(BoughtSingleMusicActivity.this.getBaseContext(), "کاربری با تلفن همراه فوق یافت نشد", Toast.LENGTH_SHORT).show();

                                                            } else {

                                                                Toast.makeText(BoughtSingleMusicActivity.this.getBaseContext(), "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                                                                dialog.dismiss();
                                                            }
                                                        }

                                                        @Override
                                                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                                                            // A network failure leaves the dialog open on the
                                                            // confirmation step.
                                                            Toast.makeText(BoughtSingleMusicActivity.this.getBaseContext(), "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                                                        }
                                                    });
                                                } catch (Exception e) {
                                                    Toast.makeText(BoughtSingleMusicActivity.this.getBaseContext(), "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                                        // Rebound with the same behavior as the cancel listener
                                        // set before the first phase.
                                        cancel_gift.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Toast.makeText(BoughtSingleMusicActivity.this.getBaseContext(), "انجام شد", Toast.LENGTH_SHORT).show();
                                                dialog.dismiss();
                                            }
                                        });
                                    } else if (response.code() == 404) {
                                        // The dialog stays in its first-phase state, so a
                                        // corrected number can be sent again.
                                        Toast.makeText(BoughtSingleMusicActivity.this.getBaseContext(), "کاربری با تلفن همراه فوق یافت نشد", Toast.LENGTH_SHORT).show();

                                    } else if (response.code() == 302) {
                                        // A 302 reply gets a toast that includes the typed phone
                                        // number.
                                        Toast.makeText(BoughtSingleMusicActivity.this.getBaseContext(), "کاربر " + gift_tel.getText().toString() + " محتوای مورد نظر را دارد", Toast.LENGTH_SHORT).show();

                                    } else {

                                        Toast.makeText(BoughtSingleMusicActivity.this.getBaseContext(), "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                                    }

                                }


                                @Override
                                public void onFailure(Call<GiftBody> call, Throwable t) {
                                    Toast.makeText(BoughtSingleMusicActivity.this.getBaseContext(), "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();

                                }
                            });

                        } catch (Exception e) {
                            Toast.makeText(BoughtSingleMusicActivity.this.getBaseContext(), "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
            // Cancel before the first phase succeeds shows a toast and closes the dialog without a
            // request.
            cancel_gift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(BoughtSingleMusicActivity.this.getBaseContext(), "انجام شد", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }
            });
        } else if (songs.get(position).getSongMetaData().getOwnedByUser() == 0) {
            // Ownership value 0 gets its own toast and no dialog.
            Toast.makeText(BoughtSingleMusicActivity.this.getBaseContext(), "محتوای مورد نظر خریداری نشده است", Toast.LENGTH_SHORT).show();
        } else if (songs.get(position).getSongMetaData().getOwnedByUser() == 3) {
            // Ownership value 3 gets a different toast and no dialog.
            Toast.makeText(BoughtSingleMusicActivity.this.getBaseContext(), "امکان هدیه محتوای رایگان موجود نمی باشد", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Back closes an open drawer first and only leaves the screen when the drawer is already
     * closed.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout_bought_single_music_activity);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the shared main menu; returning true shows it.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // No item is handled here; all go to the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each known drawer id starts its screen without finishing this one, an unknown id starts
     * nothing, and the drawer is closed in every case; returning true marks the item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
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

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout_bought_single_music_activity);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    protected void attachBaseContext(Context newBase) {

        // Wraps the base context so the font set in onCreate is applied to inflated views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onPause() {
        // Balances the registration in onResume; the receiver must be registered here, or
        // unregisterReceiver throws.
        super.onPause();
        // Registered again by onResume.
        unregisterReceiver(receiver);
    }

    @Override
    protected void onResume() {
        // Records a screen view on every resume, not only on the first start.
        TrackHelper.track().screen("/").title("Bought Single Music Activity").with(Global.getTracker(getBaseContext()));

        super.onResume();
        // Registering before asking the service for its state means a broadcast sent in reply is
        // not missed.
        this.registerReceiver(this.receiver, new IntentFilter("MusicPlayerService"));
        Intent serviceIntent = new Intent(getApplicationContext(), MusicPlayerService.class);
        serviceIntent.putExtra("action", "nowPlaying");
        // Sends the "nowPlaying" action to MusicPlayerService through startService.
        startService(serviceIntent);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view_bought_single_music_activity);
        navigationView.setNavigationItemSelectedListener(this);
        // Clears the first drawer entry's check again, since it may have been checked while the
        // user was on another screen.
        navigationView.getMenu().getItem(0).setChecked(false);

    }
}
