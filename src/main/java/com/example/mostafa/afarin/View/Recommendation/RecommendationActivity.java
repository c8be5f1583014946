/*
 * Shows a right-to-left screen with a navigation drawer and a grid of recommended albums,
 * podcasts, radios, songs and videos, fetched once from the server in onCreate. The response lists
 * are kept in fields and handed to RecommendationAdapter, which reports taps back through
 * selectedContent with a position and a type code; selectedContent indexes the same lists, records
 * the choice in the "userInformation" preferences and opens the matching player screen. A
 * BroadcastReceiver, registered in onResume and removed in onPause, shows or hides a mini player
 * bar based on the "nowPlaying" extra and the ExoPlayerFlag preference, and lets the user reopen
 * or stop playback. The inner GridSpacingItemDecoration spaces the grid cells evenly.
 */
package com.example.mostafa.afarin.View.Recommendation;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.mostafa.afarin.Adapter.RecommendationAdapter;
import com.example.mostafa.afarin.Application.MusicPlayerService;
import com.example.mostafa.afarin.Networking.API.ApiClient;
import com.example.mostafa.afarin.Networking.API.ApiInterface;
import com.example.mostafa.afarin.Networking.GsonModel.AlbumModel.Album;
import com.example.mostafa.afarin.Networking.GsonModel.RadioModel.Radio;
import com.example.mostafa.afarin.Networking.GsonModel.Recommendation.RecommendationResponse;
import com.example.mostafa.afarin.Networking.GsonModel.SongModel.Song;
import com.example.mostafa.afarin.Networking.GsonModel.Video.Video;
import com.example.mostafa.afarin.R;
import com.example.mostafa.afarin.Utils.Global;
import com.example.mostafa.afarin.Utils.utils;
import com.example.mostafa.afarin.View.AboutUs;
import com.example.mostafa.afarin.View.Album.AlbumsActivity;
import com.example.mostafa.afarin.View.Album.MusicPlayerActivity;
import com.example.mostafa.afarin.View.GlobalViewUtils.RecomCallBackListener;
import com.example.mostafa.afarin.View.HomeActivity;
import com.example.mostafa.afarin.View.Match.MatchActivity;
import com.example.mostafa.afarin.View.Offline.OfflineActivity;
import com.example.mostafa.afarin.View.PackagesActivity;
import com.example.mostafa.afarin.View.Podcast.PodcastActivity;
import com.example.mostafa.afarin.View.Podcast.PodcastMusicPlayerActivity;
import com.example.mostafa.afarin.View.ProfileActivity;
import com.example.mostafa.afarin.View.Radio.RadioActivity;
import com.example.mostafa.afarin.View.Radio.RadioMusicPlayerActivity;
import com.example.mostafa.afarin.View.SearchActivity;
import com.example.mostafa.afarin.View.Song.SongActivitty;
import com.example.mostafa.afarin.View.Video.SimpleVideoPlayer;
import com.example.mostafa.afarin.View.Video.VideoActivity;
import com.example.mostafa.afarin.View.Vote.VoteActivity;

import java.util.ArrayList;
import java.util.List;

import org.piwik.sdk.TrackHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class RecommendationActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, RecomCallBackListener {

    Toolbar toolbar;
    RecommendationAdapter adapter;
    /**
     * These start as empty lists in onCreate and are replaced by the server's lists in onResponse.
     * selectedContent reads them by index, so they must stay the same lists the adapter was given.
     */
    List<Album> albums, podcasts;
    List<Radio> radios;
    List<Song> songs;
    List<Video> videos;
    ImageView profile, payment, setting, logout, back;
    ImageView searchImage;
    RecyclerView recyclerView;
    Button registerGuest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the default font before setContentView, so the layout inflated below picks it up
        // through the context wrapped in attachBaseContext.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/IRANSansMobile_Medium.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );

        // setLayoutDirection exists only from API 17, so older devices keep their default layout
        // direction.
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Window window = this.getWindow();
            window.getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        setContentView(R.layout.activity_recommendation_nav);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout_recom_activity);
        // The toggle links the toolbar's navigation button to the drawer, and syncState sets its
        // indicator to match whether the drawer is currently open.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view_recom_activity);
        navigationView.setNavigationItemSelectedListener(this);
        // Marks the drawer item at index 6 as checked. onResume repeats this so the mark is
        // restored whenever the user returns to this screen.
        navigationView.getMenu().getItem(6).setChecked(true);

        // Called after syncState, which sets the toggle's own indicator, so this custom icon is
        // the one shown.
        toolbar.setNavigationIcon(R.mipmap.ic_menu);

        profile=(ImageView)findViewById(R.id.profile);
        payment=(ImageView)findViewById(R.id.payment);
        setting=(ImageView)findViewById(R.id.setting);
        logout=(ImageView)findViewById(R.id.logout);
        searchImage = (ImageView) findViewById(R.id.searchImage);
        back=(ImageView)findViewById(R.id.back);
        registerGuest=(Button)findViewById(R.id.registerGuest);

        // The NOTOKEN default marks a missing token, so a user who never signed in sees the guest
        // sign-up button. matches compares the whole string against a pattern with no special
        // characters, so here it acts as an equality test.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("userInformation", Context.MODE_PRIVATE);
        String accessToken = pref.getString("ACCESSTOKEN", "NOTOKEN");
        String gender = pref.getString("gender", "Male");
        if(accessToken.matches("NOTOKEN")){
            registerGuest.setVisibility(View.VISIBLE);
            registerGuest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Global.signUpIntent(RecommendationActivity.this);
                }
            });
        }else{
            registerGuest.setVisibility(View.GONE);
        }

        // Any stored gender other than exactly Female gets the male avatar, and so does a missing
        // value, because it defaults to Male.
        if(gender.matches("Female"))
            profile.setImageResource(R.mipmap.ic_avatar_women);
        else
            profile.setImageResource(R.mipmap.ic_avatar_men);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing returns to whichever screen started this one.
                finish();
            }
        });


        searchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RecommendationActivity.this,SearchActivity.class);
                startActivity(intent);
            }
        });

        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Global.logOut(RecommendationActivity.this);
            }
        });

        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RecommendationActivity.this,ProfileActivity.class);
                startActivity(intent);
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recom_recycler_view);
        albums = new ArrayList<>();
        podcasts = new ArrayList<>();
        radios = new ArrayList<>();
        songs = new ArrayList<>();
        videos = new ArrayList<>();


        // Tablets get four columns and phones two. The decoration is given the same column count
        // because it derives each cell's column from the position modulo that count.
        if (utils.isTablet(getBaseContext())) {
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getBaseContext(), 4);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, dpToPx(4), true));

        } else {
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getBaseContext(), 2);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, dpToPx(4), true));

        }
        // itemAnimator
        recyclerView.setItemAnimator(new DefaultItemAnimator());



        // The request is queued asynchronously, so the grid stays empty until onResponse runs. The
        // outer catch only covers failures while building the client or queuing the call, not
        // exceptions thrown later inside the callbacks.
        try {
            ApiInterface apiService =
                    ApiClient.getClient(getBaseContext()).create(ApiInterface.class);
            Call<RecommendationResponse> call = apiService.recommendation();
            call.enqueue(new Callback<RecommendationResponse>() {
                @Override
                public void onResponse(Call<RecommendationResponse> call, Response<RecommendationResponse> response) {

                    // Only status 200 fills the grid. Every other status, whether 401, 500, 421 or
                    // anything else, shows the same toast, so the separate branches differ only in
                    // their test.
                    if (response.code() == 200) {

                        try {
                            // The fields are replaced rather than filled, so selectedContent later
                            // indexes exactly the lists the adapter received. A null body or a
                            // null list throws inside this try and ends in the toast of the catch
                            // below.
                            albums=response.body().getAlbums();
                            podcasts=response.body().getPodcasts();
                            radios=response.body().getRadios();
                            songs=response.body().getSongs();
                            videos=response.body().getVideos();
                            // When all five lists are empty (0+0+0+0+0) no adapter is attached and
                            // a toast is shown instead. A single item in any one list is enough to
                            // build the adapter.
                            if(albums.size()+podcasts.size()+radios.size()+songs.size()+videos.size()==0)
                                Toast.makeText(getBaseContext(), "اطلاعاتی دریافت نشد ", Toast.LENGTH_SHORT).show();
                            else {
                                // Passing this activity as the listener is what routes item taps
                                // to selectedContent.
                                adapter= new RecommendationAdapter(getBaseContext(), albums, podcasts, radios, songs, videos, RecommendationActivity.this);
                                recyclerView.setAdapter(adapter);
                            }


                        } catch (Exception e) {
                            Toast.makeText(getBaseContext(), "اطلاعاتی دریافت نشد ", Toast.LENGTH_SHORT).show();
                        }

                    } else if (response.code() == 401) {

                        Toast.makeText(getBaseContext(), "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                    } else if (response.code() == 500) {

                        Toast.makeText(getBaseContext(), "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                    } else if (response.code() == 421) {

                        Toast.makeText(getBaseContext(), "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(getBaseContext(), "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();

                    }
                }

                @Override
                public void onFailure(Call<RecommendationResponse> call, Throwable t) {
                    // Retrofit calls this on network errors and on responses it cannot convert,
                    // and it shows the same message as a non-200 status.
                    Toast.makeText(getBaseContext(), "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                }
            });

        } catch (Exception e) {

            Toast.makeText(getBaseContext(), "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();

        }


    }





    /**
     * Converts density-independent pixels to whole pixels using the display density. For example,
     * 4 dp at a density of 2.625 gives 10.5, which Math.round turns into 11.
     */
    public int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    @Override
    protected void onPause() {
        // This pairs with the registration in onResume. unregisterReceiver throws for a receiver
        // that is not registered, so the two calls must stay balanced.
        super.onPause();
        // Registered again by onResume.
        unregisterReceiver(receiver);
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Reports a screen view to the analytics tracker every time the screen comes to the front,
        // not only when it is first created.
        TrackHelper.track().screen("/").title("Recommendation Activity").with(Global.getTracker(getBaseContext()));

        //registering receiver
        registerReceiver(receiver, new IntentFilter("MusicPlayerService"));

        // The service is started after the receiver is registered, so any broadcast it sends in
        // answer to the nowPlaying action can reach the receiver and refresh the mini player.
        Intent serviceIntent = new Intent(getApplicationContext(), MusicPlayerService.class);
        serviceIntent.putExtra("action", "nowPlaying");
        startService(serviceIntent);

        // Rebinds the listener and checks index 6 again on every resume, restoring the drawer's
        // selection after the user visits other screens.
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view_recom_activity);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.getMenu().getItem(6).setChecked(true);

    }


    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. Only when the drawer is already closed does it leave
        // the screen.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout_recom_activity);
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

        // Returning true makes the inflated menu appear.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }


    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();


        // Each entry starts a new screen on top of this one without finishing it. The recoms
        // entry, which stands for this screen, starts nothing.
        if (id == R.id.nav_albums) {
            Intent intent = new Intent(RecommendationActivity.this,AlbumsActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_live_radios) {
            Intent intent = new Intent(RecommendationActivity.this,RadioActivity.class);
            startActivity(intent);

        }
        else if (id == R.id.podcast) {
            Intent intent = new Intent(RecommendationActivity.this,PodcastActivity.class);
            startActivity(intent);

        }
        else if (id == R.id.about_us) {
            Intent intent = new Intent(RecommendationActivity.this,AboutUs.class);
            startActivity(intent);

        }
        else if (id == R.id.packages) {
            Intent intent = new Intent(RecommendationActivity.this,PackagesActivity.class);
            startActivity(intent);

        }
        else if (id == R.id.home) {
            Intent intent = new Intent(RecommendationActivity.this,HomeActivity.class);
            startActivity(intent);

        }

        else if (id == R.id.songs) {
            Intent intent = new Intent(RecommendationActivity.this,SongActivitty.class);
            startActivity(intent);

        }
        else if (id == R.id.recoms) {

        }else if (id == R.id.offline) {
            Intent intent = new Intent(RecommendationActivity.this,OfflineActivity.class);
            startActivity(intent);

        }
        else if (id == R.id.vote) {
            Intent intent = new Intent(RecommendationActivity.this,VoteActivity.class);
            startActivity(intent);

        }else if (id == R.id.video) {
            Intent intent = new Intent(RecommendationActivity.this,VideoActivity.class);
            startActivity(intent);

        }else if (id == R.id.match) {
            Intent intent = new Intent(RecommendationActivity.this,MatchActivity.class);
            startActivity(intent);

        }


        // The drawer closes for every entry, including ids with no branch. Returning true shows
        // the tapped item as selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout_recom_activity);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Adds equal gaps around grid cells by splitting each row's spacing among its columns, so that
     * adjacent cells together leave exactly one spacing between them.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Must match the layout manager's column count and be nonzero, because both the column and
         * every offset are divided by it.
         */
        private int spanCount;
        private int spacing;
        /**
         * When true, the outer edges of the grid also get spacing. When false, only the gaps
         * between cells do.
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
            // The column is the position modulo spanCount. For example, position 5 in two columns
            // is column 1.
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                // The shared term (column+1)*spacing/spanCount cancels between neighbours, so
                // every inner gap is exactly spacing, even after integer truncation. With two
                // columns and a spacing of 8, column 0 gets left 8 and right 4, and column 1 gets
                // left 4 and right 8, giving a middle gap of 8 and outer edges of 8.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets top spacing, and every cell gets bottom spacing, so rows
                // are separated by one spacing rather than two.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // The same cancelling split without edges: with two columns and a spacing of 8,
                // column 0 gets left 0 and right 4, and column 1 gets left 4 and right 0, so the
                // inner gap is 8 and the outer edges are 0.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                // Top spacing starts from the second row. Offsets left unset stay zero, so this
                // grid has no outer top or bottom spacing.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    /**
     * Updates the mini player bar each time a broadcast with the MusicPlayerService action arrives
     * while this screen is resumed.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final RelativeLayout musicPlayer = (RelativeLayout) findViewById(R.id.music_player_toolbar_recom_activity);

            Bundle bundle = intent.getExtras();
            // A broadcast without extras changes nothing and leaves the bar as it was.
            if(bundle != null) {
                // A missing nowPlaying extra reads as false, which takes the hiding branch below.
                Boolean nowPlaying = bundle.getBoolean("nowPlaying");

                SharedPreferences pref = getApplicationContext().getSharedPreferences("userInformation", Context.MODE_PRIVATE);
                Boolean ExoPlayerFlag = pref.getBoolean("ExoPlayerFlag", false);

                // The bar shows only when the broadcast reports playback and ExoPlayerFlag is set.
                // The stop button below clears that flag, so a later broadcast takes the hiding
                // branch even if it still reports playback.
                if (nowPlaying && ExoPlayerFlag) {
                    musicPlayer.setVisibility(View.VISIBLE);
                    // Scaling from 0 to 1 over 500 ms makes the bar grow in. This replays on every
                    // broadcast that keeps the bar visible.
                    musicPlayer.setScaleX(0);
                    musicPlayer.setScaleY(0);
                    musicPlayer.animate().scaleY(1).scaleX(1).setDuration(500).start();

                    // These keys describe the current track, and the defaults apply when none is
                    // stored.
                    final String type = pref.getString("SelectedSongType", "album");
                    final int albumID = pref.getInt("SelectedSongAlbumID", 2);
                    String authorName = pref.getString("SelectedSongAuthorName", "نام مداح");
                    final String musicName = pref.getString("SelectedSongMusicName", "نام نوا");
                    String coverPath = pref.getString("SelectedSongCoverPath", "");
                    TextView singer = (TextView) findViewById(R.id.singer);
                    TextView title_album = (TextView) findViewById(R.id.title_album);
                    ImageView avatar = (ImageView) findViewById(R.id.avatar);

                    ImageView play_toolbar = (ImageView) findViewById(R.id.play_toolbar);

                    singer.setText(authorName);
                    title_album.setText(musicName);

                    // A failure while loading the cover is swallowed so that the rest of the bar
                    // still updates.
                    try {
                        Glide.with(RecommendationActivity.this).load(coverPath).into(avatar);
                    } catch (Exception e) {
                    }

                    LinearLayout intent_container = (LinearLayout) findViewById(R.id.intent_container);

                    // type and albumID are final locals captured here, so each broadcast installs
                    // a new listener carrying the values read at that moment.
                    intent_container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // radio opens the radio player with the id, offline opens the offline
                            // list without an id, and any other type, album included, opens the
                            // music player with both id and type.
                            if (type.matches("radio")) {
                                Intent intent = new Intent(RecommendationActivity.this, RadioMusicPlayerActivity.class);
                                intent.putExtra("idValue",albumID);
                                startActivity(intent);

                            }else if(type.matches("offline")){
                                Intent intent = new Intent(RecommendationActivity.this, OfflineActivity.class);
                                startActivity(intent);

                            }
                            else {
                                Intent intent = new Intent(RecommendationActivity.this, MusicPlayerActivity.class);

                                intent.putExtra("idValue",albumID);
                                intent.putExtra("type", type);
                                startActivity(intent);
                            }
                        }
                    });

                    // Stops playback through the service, clears ExoPlayerFlag and animates the
                    // bar away.
                    play_toolbar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Toast.makeText(RecommendationActivity.this, "توقف موسیقی" , Toast.LENGTH_SHORT).show();
                            Intent serviceIntent = new Intent(getApplicationContext(), MusicPlayerService.class);
                            serviceIntent.putExtra("action", "stop");
                            startService(serviceIntent);

                            SharedPreferences pref = getApplicationContext().getSharedPreferences("userInformation", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = pref.edit();
                            editor.putBoolean("ExoPlayerFlag", false);
                            // commit writes the change synchronously before returning.
                            editor.commit();

                            ObjectAnimator scaleDown_x = ObjectAnimator.ofFloat(musicPlayer, "scaleX", 1, 0);
                            ObjectAnimator scaleDown_y = ObjectAnimator.ofFloat(musicPlayer, "scaleY", 1, 0);
                            AnimatorSet scale = new AnimatorSet();
                            scale.playTogether(scaleDown_x, scaleDown_y);

                            // The bar first slides its top edge down to its bottom over 1000 ms,
                            // collapsing its height, and then scales to zero using the animator's
                            // default duration.
                            int startValue = musicPlayer.getTop();
                            int endValue = musicPlayer.getBottom();
                            ObjectAnimator topAnim = ObjectAnimator.ofInt(musicPlayer,"top",startValue, endValue).setDuration(1000) ;

                            AnimatorSet set = new AnimatorSet();
                            set.playSequentially(topAnim, scale);
                            set.start();

                            // Logs the stop as an analytics event, with the track name as its name
                            // and the album id as its value.
                            TrackHelper.track().event("album", "stop").name(musicName).value((float)albumID).with(Global.getTracker(getBaseContext()));

                        }
                    });

                } else {
                    // Hidden whenever the broadcast reports no playback or the flag is cleared.
                    musicPlayer.setVisibility(View.GONE);
                }
            }
        }
    };


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context is what lets the font configured in onCreate apply to views
        // this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Adapter callback. type selects the list (0 album, 1 podcast, 2 radio, 3 song, 4 video), and
     * position must be a valid index into that list or get throws. Any other type does nothing.
     */
    @Override
    public void selectedContent(int position, int type) {

        // For albums, podcasts, songs and videos the choice is stored under type, id, latestTitle,
        // latestName and latestImagePath before the player opens. Radios skip this step and only
        // pass their id.
        if (type == 0) {

            SharedPreferences pref = getBaseContext().getSharedPreferences("userInformation", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("type", "album");
            editor.putInt("id", albums.get(position).getId());
            editor.putString("latestTitle", albums.get(position).getName());
            editor.putString("latestName", albums.get(position).getArtist().getName());
            editor.putString("latestImagePath", albums.get(position).getMetadata().getRealCoverArtPath());

            // The keys are committed before the player starts, so they are already written when
            // the next screen opens.
            editor.commit();


            Intent intent = new Intent(getBaseContext(), MusicPlayerActivity.class);
            intent.putExtra("idValue", albums.get(position).getId());
            intent.putExtra("type", "album");

            startActivity(intent);

        } else if (type == 1) {

            SharedPreferences pref = getBaseContext().getSharedPreferences("userInformation", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("type", "podcast");
            editor.putInt("id", podcasts.get(position).getId());
            editor.putString("latestTitle", podcasts.get(position).getName());
            editor.putString("latestName", podcasts.get(position).getArtist().getName());
            editor.putString("latestImagePath", podcasts.get(position).getMetadata().getRealCoverArtPath());

            editor.commit();
            // Podcasts open their own player screen, unlike albums and songs.
            Intent intent = new Intent(getBaseContext(), PodcastMusicPlayerActivity.class);
            intent.putExtra("idValue", podcasts.get(position).getId());
            intent.putExtra("type", "podcast");

            startActivity(intent);

        } else if (type == 2) {
            Intent intent = new Intent(getBaseContext(), RadioMusicPlayerActivity.class);
            intent.putExtra("idValue", radios.get(position).getId());
            startActivity(intent);

        } else if (type == 3) {

            // A song is stored and opened by its album id with the type album, so the music player
            // receives the whole album. The stored preference type, however, is singleSong.
            SharedPreferences pref = getBaseContext().getSharedPreferences("userInformation", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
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

        } else if (type == 4) {

            // A video is recorded the same way as an album and then opens in the video player with
            // type video.
            SharedPreferences pref = getBaseContext().getSharedPreferences("userInformation", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("type", "video");
            editor.putInt("id", videos.get(position).getId());
            editor.putString("latestTitle", videos.get(position).getName());
            editor.putString("latestName", videos.get(position).getArtist().getName());
            editor.putString("latestImagePath", videos.get(position).getMetaData().getRealCoverArthPath());

            editor.commit();


            Intent intent = new Intent(getBaseContext(), SimpleVideoPlayer.class);
            intent.putExtra("idValue", videos.get(position).getId());
            intent.putExtra("type", "video");

            startActivity(intent);


        }

    }

}
