/*
 * Shows the user's bought podcasts in a grid inside a screen with a navigation drawer, toolbar
 * shortcuts and a mini player bar. onCreate builds the views and the grid, then calls
 * SendAlbumRequest, which fetches the list with Retrofit and, on a 200 reply, installs an
 * AlbumsAdapter that reports taps back through the CallBackListener methods. Each of those methods
 * indexes the shared albums field by the tapped position. onResume registers the broadcast
 * receiver and asks MusicPlayerService for its playing state, and the receiver shows or hides the
 * mini player from that reply and from the "userInformation" preferences. SendGift runs a two-step
 * gift dialog against the server.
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
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TextInputLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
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
import com.example.mostafa.afarin.Adapter.AlbumsAdapter;
import com.example.mostafa.afarin.Application.MusicPlayerService;
import com.example.mostafa.afarin.Networking.API.ApiClient;
import com.example.mostafa.afarin.Networking.API.ApiInterface;
import com.example.mostafa.afarin.Networking.GsonModel.AlbumModel.Album;
import com.example.mostafa.afarin.Networking.GsonModel.Gift.GiftBody;
import com.example.mostafa.afarin.Networking.GsonModel.PodcastModel.PodcastResponse;
import com.example.mostafa.afarin.R;
import com.example.mostafa.afarin.Utils.Global;
import com.example.mostafa.afarin.Utils.utils;
import com.example.mostafa.afarin.View.AboutUs;
import com.example.mostafa.afarin.View.Album.AlbumsActivity;
import com.example.mostafa.afarin.View.Album.MusicPlayerActivity;
import com.example.mostafa.afarin.View.GlobalViewUtils.CallBackListener;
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
 * Acts as both the drawer's item listener and the adapter's CallBackListener, so menu taps and
 * grid-item taps both land in this activity.
 */
public class BoughtPodcastActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, CallBackListener {

    /**
     * Stays null until the first 200 reply from SendAlbumRequest creates it.
     */
    AlbumsAdapter adapter;
    RecyclerView recyclerView;
    /**
     * Starts as an empty list in onCreate and is replaced by the server's list on success.
     * Positions passed to songSelected and SendGift index into it, so it must stay the same list
     * the adapter shows.
     */
    List<Album> albums;
    Toolbar toolbar;
    /**
     * Toolbar shortcut icons, bound once in onCreate and given click listeners there.
     */
    ImageView profile, payment, setting, logout, back, seachImage;
    Button registerGuest;

    /**
     * Registered only between onResume and onPause for the "MusicPlayerService" action. Each
     * broadcast that carries extras re-reads the stored track details and rebuilds the mini
     * player's click handlers.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            // Looked up again on every broadcast, and captured by the stop handler below for its
            // collapse animation.
            final RelativeLayout musicPlayer = (RelativeLayout) findViewById(R.id.music_player_toolbar_bought_podcast_activity);
            Bundle bundle = intent.getExtras();
            // A broadcast without extras leaves the mini player exactly as it was.
            if (bundle != null) {
                // getBoolean returns false when the key is absent, so a broadcast without
                // "nowPlaying" falls to the hide branch.
                Boolean nowPlaying = bundle.getBoolean("nowPlaying");
                SharedPreferences pref = getApplicationContext().getSharedPreferences("userInformation", MODE_PRIVATE);
                final Boolean ExoPlayerFlag = pref.getBoolean("ExoPlayerFlag", false);
                // Both flags must be true. The stop button clears ExoPlayerFlag, so any later "now
                // playing" broadcast hides the bar until something sets the flag again.
                if (nowPlaying && ExoPlayerFlag) {
                    musicPlayer.setVisibility(View.VISIBLE);
                    // Resets the scale to 0 and animates it to 1 over 500 ms, so the bar pops in
                    // on every matching broadcast, including the one sent on each resume.
                    musicPlayer.setScaleX(0);
                    musicPlayer.setScaleY(0);
                    musicPlayer.animate().scaleY(1).scaleX(1).setDuration(500).start();
                    // These defaults apply when nothing was stored: type "album" and id 2, plus
                    // placeholder name and title text.
                    final String type = pref.getString("SelectedSongType", "album");
                    final int id = pref.getInt("SelectedSongAlbumID", 2);
                    String name = pref.getString("SelectedSongAuthorName", "نام مداح");
                    final String title = pref.getString("SelectedSongMusicName", "نام نوا");
                    String path = pref.getString("SelectedSongCoverPath", "");
                    TextView singer = (TextView) findViewById(R.id.singer);
                    TextView album_title = (TextView) findViewById(R.id.title_album);
                    ImageView avatar = (ImageView) findViewById(R.id.avatar);
                    ImageView play_toolbar = (ImageView) findViewById(R.id.play_toolbar);

                    final VuMeterView mVuMeterView = (VuMeterView) findViewById(R.id.vumeter);
                    // Starts the meter animation. The stop handler below calls stop(true) on the
                    // same view.
                    mVuMeterView.resume(true);

                    singer.setText(name);
                    album_title.setText(title);
                    // A Glide failure is swallowed, so a bad cover path only leaves the avatar
                    // unchanged and the click handlers below are still set.
                    try {
                        Glide.with(BoughtPodcastActivity.this).load(path).into(avatar);
                    } catch (Exception e) {

                    }
                    LinearLayout intent_container = (LinearLayout) findViewById(R.id.intent_container);
                    // type and id are captured when the broadcast arrives. Each broadcast replaces
                    // this listener, so a tap uses the most recently stored track.
                    intent_container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // String.matches needs a whole-string match, so only exactly "radio"
                            // takes this branch.
                            if (type.matches("radio")) {
                                Intent intent = new Intent(BoughtPodcastActivity.this, RadioMusicPlayerActivity.class);
                                intent.putExtra("idValue", id);
                                startActivity(intent);
                            } else if (type.matches("offline")) {
                                Intent intent = new Intent(BoughtPodcastActivity.this, OfflineActivity.class);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(BoughtPodcastActivity.this, MusicPlayerActivity.class);
                                intent.putExtra("idValue", id);
                                intent.putExtra("type", type);
                                startActivity(intent);
                            }
                        }
                    });
                    // Stops playback, clears the playing flag, and animates the bar away.
                    play_toolbar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Toast.makeText(BoughtPodcastActivity.this, "توقف موسیقی", Toast.LENGTH_SHORT).show();
                            // The service reads the "action" extra, here "stop", to choose what to
                            // do.
                            Intent serviceIntent = new Intent(getApplicationContext(), MusicPlayerService.class);
                            serviceIntent.putExtra("action", "stop");
                            startService(serviceIntent);
                            SharedPreferences pref = getApplicationContext().getSharedPreferences("userInformation", MODE_PRIVATE);
                            SharedPreferences.Editor editor = pref.edit();
                            // commit() writes synchronously. The flag is therefore already false
                            // if a broadcast arrives right after, so that broadcast hides the bar.
                            editor.putBoolean("ExoPlayerFlag", false);
                            editor.commit();

                            // Two animations run in sequence. First the view's top slides from
                            // getTop to getBottom over 1000 ms, then both scales run together to 0
                            // with the default duration. playSequentially enforces that order.
                            ObjectAnimator scaleX = ObjectAnimator.ofFloat(musicPlayer, "scaleX", 1f, 0f);
                            ObjectAnimator scaleY = ObjectAnimator.ofFloat(musicPlayer, "scaleY", 1f, 0f);

                            AnimatorSet scale = new AnimatorSet();
                            scale.playTogether(scaleX, scaleY);
                            // Worked example: with top 1700 and bottom 1850, top animates 1700 to
                            // 1850, so the laid-out height shrinks from 150 to 0 before the scale
                            // step runs.
                            int startValue = musicPlayer.getTop(); // Top position of the view
                            int endValue = musicPlayer.getBottom(); // last position
                            ObjectAnimator top = ObjectAnimator.ofInt(musicPlayer, "top",
                                    startValue, endValue).setDuration(1000);
                            AnimatorSet set = new AnimatorSet();
                            set.playSequentially(top, scale);
                            set.start();
                            mVuMeterView.stop(true);
                            // Records an analytics event with category "album", action "stop", the
                            // track title, and the id as a float value.
                            TrackHelper.track().event("album", "stop").name(title).value((float) id).with(Global.getTracker(BoughtPodcastActivity.this.getBaseContext()));

                        }
                    });


                } else {

                    // Hides the bar whenever playback isn't reported, or when the stop button has
                    // cleared the flag.
                    musicPlayer.setVisibility(View.GONE);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets Calligraphy's app-wide default font; attachBaseContext wraps the context so
        // the font is applied to views as they inflate.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/IRANSansMobile_Medium.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );
        // setLayoutDirection exists only from API 17, so older devices skip forcing the
        // right-to-left layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        setContentView(R.layout.activity_bought_podcast_nav);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The toggle links the toolbar's navigation button to the drawer. syncState makes the icon
        // match the drawer's current open or closed state.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout_bought_podcast_activity);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view_bought_podcast_activity);
        navigationView.setNavigationItemSelectedListener(this);
        // Clears the check on the first two menu items, so no entry looks selected on this screen.
        navigationView.getMenu().getItem(0).setChecked(false);
        navigationView.getMenu().getItem(1).setChecked(false);

        // Set after syncState, so the custom menu icon replaces the toggle's default icon.
        toolbar.setNavigationIcon(R.mipmap.ic_menu);

        profile = (ImageView) findViewById(R.id.profile);
        payment = (ImageView) findViewById(R.id.payment);
        setting = (ImageView) findViewById(R.id.setting);
        logout = (ImageView) findViewById(R.id.logout);
        seachImage = (ImageView) findViewById(R.id.searchImage);
        back = (ImageView) findViewById(R.id.back);
        registerGuest = (Button) findViewById(R.id.registerGuest);


        // "userInformation" is the shared preferences file this activity also reads in the
        // receiver and writes in songSelected.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("userInformation", MODE_PRIVATE);
        String accessToken = pref.getString("ACCESSTOKEN", "NOTOKEN");

        String gender = pref.getString("gender", "Male");

        // "NOTOKEN" is the default returned when no token is stored, so a user without a token
        // sees the register button.
        if (accessToken.matches("NOTOKEN")) {
            registerGuest.setVisibility(View.VISIBLE);
            registerGuest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Global.signUpIntent(BoughtPodcastActivity.this);
                }
            });
        } else {
            registerGuest.setVisibility(View.GONE);
        }
        // Any value other than exactly "Female", including the "Male" default, shows the men's
        // avatar.
        if (gender.matches("Female")) {
            profile.setImageResource(R.mipmap.ic_avatar_women);
        } else {
            profile.setImageResource(R.mipmap.ic_avatar_men);
        }


        seachImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BoughtPodcastActivity.this, SearchActivity.class);
                startActivity(intent);
            }
        });

        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Global.logOut(BoughtPodcastActivity.this);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BoughtPodcastActivity.this.finish();
            }
        });
        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BoughtPodcastActivity.this, ProfileActivity.class);
                startActivity(intent);
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.bought_podcast_recycler_view);
        albums = new ArrayList<>();
        // Tablets get 4 columns and phones 2, both with 10 dp spacing and outer edges included.
        // The decoration's span count must equal the layout manager's, or the column math in
        // getItemOffsets drifts.
        if (utils.isTablet(getBaseContext())) {
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getBaseContext(), 4);
            recyclerView.setLayoutManager(mLayoutManager);
            int spanCount = 4;
            int spacing = dpToPx(10);
            boolean includeEdge = true;
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, includeEdge));
        } else {
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getBaseContext(), 2);
            recyclerView.setLayoutManager(mLayoutManager);
            int spanCount = 2; // 2 columns
            int spacing = dpToPx(10);
            boolean includeEdge = true;
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, includeEdge));
        }
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    // The request starts only after the recycler view has a layout manager and decoration, so the
    // adapter set in the callback lands in a ready view.
    SendAlbumRequest();
    }

    /**
     * Fetches the bought podcasts asynchronously. Only the callbacks touch the views, and only a
     * 200 reply replaces albums and sets a new adapter.
     */
    public void SendAlbumRequest() {
        try {


            ApiInterface apiService = ApiClient.getClient(getBaseContext()).create(ApiInterface.class);
            Call<PodcastResponse> call = apiService.getBoughtPodcasts();

            call.enqueue(new Callback<PodcastResponse>() {
                @Override
                public void onResponse(Call<PodcastResponse> call, Response<PodcastResponse> response) {
                    // 200 builds the grid. 204 shows a toast saying nothing has been bought. Any
                    // other code shows a toast saying no data was received.
                    if (response.code() == 200) {
                        // An exception while building the adapter, such as a null body, is turned
                        // into the same no-data toast instead of a crash.
                        try {
                            // Replaces the list, so positions later passed to the callbacks refer
                            // to this reply.
                            albums = response.body().getPodcasts();

                            // Passes this activity as the CallBackListener and the "podcast" type,
                            // so item taps come back to songSelected and SendGift.
                            adapter = new AlbumsAdapter(getBaseContext(), albums, BoughtPodcastActivity.this, "podcast");
                            recyclerView.setAdapter(adapter);
                        } catch (Exception e) {
                            Toast.makeText(getBaseContext(), "اطلاعاتی دریافت نشد ", Toast.LENGTH_SHORT).show();
                        }

                    } else if (response.code() == 204) {
                        Toast.makeText(getBaseContext(), "سخنرانی خریداری نشده است", Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(getBaseContext(), "اطلاعاتی دریافت نشد ", Toast.LENGTH_SHORT).show();
                    }
                }


                @Override
                public void onFailure(Call<PodcastResponse> call, Throwable t) {
                    // Network or parsing failures end here, with an invalid-request toast.
                    Toast.makeText(getBaseContext(), "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                }


            });


        } catch (Exception e) {
            // Catches errors thrown while creating the client or building the call before anything
            // is enqueued.
            Toast.makeText(getBaseContext(), "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * Splits the spacing among the columns so every cell keeps the same width while gaps stay
     * even.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Number of columns. It is used as the divisor in every offset formula.
         */
        private int spanCount;
        /**
         * Gap size in pixels. onCreate passes dpToPx(10).
         */
        private int spacing;
        /**
         * When true, the outer edges also get the full spacing. When false, only the gaps between
         * cells do.
         */
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        public GridSpacingItemDecoration(int spanCount, int spacing) {
        }

        /**
         * Worked example with includeEdge, spanCount 2 and spacing 20: column 0 gets left 20 and
         * right 10, and column 1 gets left 10 and right 20. The gap between columns is 10 + 10 =
         * 20, the same as each outer edge. Integer division truncates, so with spacing 30 and
         * spanCount 4, column 0's right is 7 and column 1's left is 23, which still adds up to 30.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets top spacing. Every row gets bottom spacing, so vertical
                // gaps equal the spacing once.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, spanCount 2 and spacing 20 give column 0 left 0 and right 10, and
                // column 1 left 10 and right 0. The outer edges are flush.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                // Rows after the first get top spacing, so the first row sits flush with the top
                // edge.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    /**
     * Multiplies dp by the display density and rounds. For example, 10 dp at density 2.625 is
     * 26.25, which rounds to 26 px.
     */
    public int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /**
     * Saves the tapped podcast as the latest item in the preferences, then opens the player for it
     * and logs an analytics event. commit() runs before startActivity, so the values are already
     * written when the player starts.
     */
    @Override
    public void songSelected(int position) {
        SharedPreferences pref = getBaseContext().getSharedPreferences("userInformation", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("type", "podcast");
        // position must be a valid index into albums, the same list the adapter was built with.
        editor.putInt("id", albums.get(position).getId());
        editor.putString("latestTitle", albums.get(position).getName());
        editor.putString("latestName", albums.get(position).getArtist().getName());
        editor.putString("latestImagePath", albums.get(position).getMetadata().getRealCoverArtPath());
        editor.commit();
        Intent intent = new Intent(getBaseContext(), MusicPlayerActivity.class);
        intent.putExtra("idValue", albums.get(position).getId());
        intent.putExtra("type", "podcast");
        startActivity(intent);
        TrackHelper.track().event("podcast", "selectedPodcast").name(albums.get(position).getName()).value((float) albums.get(position).getId()).with(Global.getTracker(getBaseContext()));
    }

    /**
     * Left empty in this screen, so buy taps from the adapter have no effect here.
     */
    @Override
    public void buySelectedMusic(int position) {
    }

    /**
     * Also empty, so playlist taps do nothing on this screen.
     */
    @Override
    public void addToPlayList(int position) {

    }

    /**
     * ownedByUser chooses the path. 1 or 2 opens the gift dialog, 0 shows a not-bought toast, and
     * 3 says free content can't be gifted. Any other value does nothing. The dialog runs in two
     * steps. The first looks up the phone number and shows the price and recipient, and the second
     * send tap confirms the gift.
     */
    @Override
    public void SendGift(final int position) {


        if (albums.get(position).getMetadata().getOwnedByUser() == 1 || albums.get(position).getMetadata().getOwnedByUser() == 2) {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.gift_dialog);
            // Touches outside the dialog don't close it, so the buttons are the intended way out.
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
            // The price and recipient rows stay hidden until the first step succeeds.
            price_title.setVisibility(View.GONE);
            price_detail.setVisibility(View.GONE);
            reciever_detail_title.setVisibility(View.GONE);
            reciever_detail.setVisibility(View.GONE);
            gift_title.setText("تلفن همراه دوست خود را وارد نمایید");
            dialog.show();


            send_gift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // matches("") is true only for an empty field, so a field holding only spaces
                    // is still sent.
                    if (gift_tel.getText().toString().matches("")) {
                        gift_email_wrapper.setErrorEnabled(true);
                        gift_email_wrapper.setError("تلفن همراه را وارد نمایید");
                    } else {
                        try {
                            ApiInterface apiService = ApiClient.getClient(getBaseContext()).create(ApiInterface.class);
                            // The first step sends the album id and the phone text exactly as
                            // typed.
                            Call<GiftBody> call = apiService.giftPodcastFirstPhase(albums.get(position).getId(), gift_tel.getText().toString());

                            call.enqueue(new Callback<GiftBody>() {
                                @Override
                                public void onResponse(Call<GiftBody> call, Response<GiftBody> response) {
                                    if (response.code() == 200) {
                                        GiftBody giftBody = response.body();
                                        send_gift.setText("تایید ارسال");
                                        price_title.setVisibility(View.VISIBLE);
                                        price_detail.setVisibility(View.VISIBLE);
                                        reciever_detail_title.setVisibility(View.VISIBLE);
                                        reciever_detail.setVisibility(View.VISIBLE);
                                        // Shows the price as an integer followed by the currency
                                        // word. For example, a price of 5000 shows as "5000" plus
                                        // that word.
                                        price_detail.setText(Integer.toString(albums.get(position).getMetadata().getPrice()) + " تومان");
                                        // Recipient label: if both names are null it shows the
                                        // typed phone, if one is null it shows the other, and if
                                        // both are set it joins them with a space.
                                        if (giftBody.getFirstname() == null && giftBody.getLastname() == null) {
                                            reciever_detail.setText(gift_tel.getText().toString());
                                        } else if (giftBody.getFirstname() == null && giftBody.getLastname() != null) {
                                            reciever_detail.setText(giftBody.getLastname());
                                        } else if (giftBody.getFirstname() != null && giftBody.getLastname() == null) {
                                            reciever_detail.setText(giftBody.getFirstname());
                                        } else {
                                            reciever_detail.setText(giftBody.getFirstname() + " " + giftBody.getLastname());
                                        }
                                        // Replacing the listener turns the next send tap into the
                                        // confirm step. The phone is read again at that moment, so
                                        // an edit made after step one changes the number used in
                                        // step two.
                                        send_gift.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                try {
                                                    ApiInterface apiService = ApiClient.getClient(getBaseContext()).create(ApiInterface.class);
                                                    Call<ResponseBody> call = apiService.giftPodcastSecondPhase(albums.get(position).getId(), gift_tel.getText().toString());

                                                    call.enqueue(new Callback<ResponseBody>() {
                                                        @Override
                                                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                                            // A 200 reply dismisses the dialog. A 404 keeps it
                                                            // open with the confirm listener still set. Any
                                                            // other code dismisses it after the toast.
                                                            if (response.code() == 200) {
                                                                Toast.makeText(getBaseContext(), "هدیه با موفقیت ارسال شد", Toast.LENGTH_SHORT).show();
                                                                dialog.dismiss();
                                                            } else if (response.code() == 404) {
                                                                Toast.makeText(getBaseContext(), "کاربری با تلفن همراه فوق یافت نشد", Toast.LENGTH_SHORT).show();

                                                            } else {
                                                                Toast.makeText(getBaseContext(), "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                                                                dialog.dismiss();

                                                            }
                                                        }


                                                        @Override
                                                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                                                            Toast.makeText(getBaseContext(), "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                                                        }


                                                    });
                                                } catch (Exception e) {
                                                    Toast.makeText(getBaseContext(), "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });

                                        // Same close behavior as the first cancel listener, set
                                        // again once the dialog reaches its confirm state.
                                        cancel_gift.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Toast.makeText(getBaseContext(), "انجام شد", Toast.LENGTH_SHORT).show();
                                                dialog.dismiss();
                                            }
                                        });

                                    } else if (response.code() == 404) {
                                        Toast.makeText(getBaseContext(), "کاربری با تلفن همراه فوق یافت نشد", Toast.LENGTH_SHORT).show();
                                    } else if (response.code() == 302) {
                                        Toast.makeText(getBaseContext(), "کاربر " + gift_tel.getText().toString() + " محتوای مورد نظر را دارد", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(getBaseContext(), "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                                    }
                                }


                                @Override
                                public void onFailure(Call<GiftBody> call, Throwable t) {
                                    Toast.makeText(getBaseContext(), "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                                }


                            });
                        } catch (Exception e) {
                            Toast.makeText(getBaseContext(), "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                        }

                    }

                }
            });
            // Closes the dialog before the first step has succeeded.
            cancel_gift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(getBaseContext(), "انجام شد", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }
            });
        } else if (albums.get(position).getMetadata().getOwnedByUser() == 0) {
            Toast.makeText(getBaseContext(), "محتوای مورد نظر خریداری نشده است", Toast.LENGTH_SHORT).show();
        } else if (albums.get(position).getMetadata().getOwnedByUser() == 3) {
            Toast.makeText(getBaseContext(), "امکان هدیه محتوای رایگان موجود نمی باشد", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * A back press first closes an open drawer. Only when it is already closed does the normal
     * back handling finish the activity.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout_bought_podcast_activity);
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
     * No item is handled here, so every selection goes to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each known id starts its screen on top of this one without finishing it. Unknown ids start
     * nothing, but the drawer still closes and true is returned.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_albums) {
            Intent intent = new Intent(BoughtPodcastActivity.this, AlbumsActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_live_radios) {
            Intent intent = new Intent(BoughtPodcastActivity.this, RadioActivity.class);
            startActivity(intent);
        } else if (id == R.id.podcast) {
            Intent intent = new Intent(BoughtPodcastActivity.this, PodcastActivity.class);
            startActivity(intent);

        } else if (id == R.id.about_us) {
            Intent intent = new Intent(BoughtPodcastActivity.this, AboutUs.class);
            startActivity(intent);

        } else if (id == R.id.packages) {
            Intent intent = new Intent(BoughtPodcastActivity.this, PackagesActivity.class);
            startActivity(intent);

        } else if (id == R.id.home) {
            Intent intent = new Intent(BoughtPodcastActivity.this, HomeActivity.class);
            startActivity(intent);

        } else if (id == R.id.songs) {
            Intent intent = new Intent(BoughtPodcastActivity.this, SongActivitty.class);
            startActivity(intent);

        } else if (id == R.id.recoms) {
            Intent intent = new Intent(BoughtPodcastActivity.this, RecommendationActivity.class);
            startActivity(intent);

        } else if (id == R.id.offline) {
            Intent intent = new Intent(BoughtPodcastActivity.this, OfflineActivity.class);
            startActivity(intent);

        } else if (id == R.id.vote) {
            Intent intent = new Intent(BoughtPodcastActivity.this, VoteActivity.class);
            startActivity(intent);

        } else if (id == R.id.video) {
            Intent intent = new Intent(BoughtPodcastActivity.this, VideoActivity.class);
            startActivity(intent);

        } else if (id == R.id.match) {
            Intent intent = new Intent(BoughtPodcastActivity.this, MatchActivity.class);
            startActivity(intent);

        }
        // Runs for every item, matched or not, so the drawer always closes after a tap.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout_bought_podcast_activity);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Registered again by onResume.
        unregisterReceiver(receiver);
    }

    /**
     * Logs a screen view, then registers the receiver before asking the service for its state, so
     * a broadcast sent in reply can be received.
     */
    @Override
    protected void onResume() {
        TrackHelper.track().screen("/").title("Bought Podcast Activity").with(Global.getTracker(getBaseContext()));
        super.onResume();
        registerReceiver(receiver, new IntentFilter("MusicPlayerService"));
        // The "nowPlaying" action asks MusicPlayerService for its state, and the receiver above
        // then shows or hides the mini player.
        Intent serviceIntent = new Intent(getApplicationContext(), MusicPlayerService.class);
        serviceIntent.putExtra("action", "nowPlaying");
        startService(serviceIntent);

        // Runs on every resume, so returning from another screen again leaves the first menu item
        // unchecked.
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view_bought_podcast_activity);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.getMenu().getItem(0).setChecked(false);
    }
}
