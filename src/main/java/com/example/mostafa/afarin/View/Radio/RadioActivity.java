/*
 * Shows a screen of radio listings in three swipeable tabs, with a side navigation drawer, a
 * toolbar of shortcut icons and a mini player bar. onCreate fills the bar from the last saved item
 * in the "userInformation" preferences. While the screen is in the foreground, a broadcast
 * receiver listens for "MusicPlayerService" intents and rebuilds or hides the bar from the
 * "SelectedSong..." keys. onResume registers that receiver and then sends the service a
 * "nowPlaying" request, and onPause unregisters it. The bar's stop button sends "stop" to the
 * service, clears ExoPlayerFlag and animates the bar away.
 */
package com.example.mostafa.afarin.View.Radio;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.mostafa.afarin.Application.MusicPlayerService;
import com.example.mostafa.afarin.R;
import com.example.mostafa.afarin.Utils.Global;
import com.example.mostafa.afarin.Utils.utils;
import com.example.mostafa.afarin.View.AboutUs;
import com.example.mostafa.afarin.View.Album.AlbumsActivity;
import com.example.mostafa.afarin.View.Album.MusicPlayerActivity;
import com.example.mostafa.afarin.View.GlobalViewUtils.fragmentCallBack;
import com.example.mostafa.afarin.View.HomeActivity;
import com.example.mostafa.afarin.View.Match.MatchActivity;
import com.example.mostafa.afarin.View.Offline.OfflineActivity;
import com.example.mostafa.afarin.View.PackagesActivity;
import com.example.mostafa.afarin.View.Podcast.PodcastActivity;
import com.example.mostafa.afarin.View.ProfileActivity;
import com.example.mostafa.afarin.View.Recommendation.RecommendationActivity;
import com.example.mostafa.afarin.View.SearchActivity;
import com.example.mostafa.afarin.View.Song.SongActivitty;
import com.example.mostafa.afarin.View.Video.VideoActivity;
import com.example.mostafa.afarin.View.Vote.VoteActivity;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.ArrayList;
import java.util.List;

import org.piwik.sdk.TrackHelper;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Implements the drawer item listener, RadioFragment's interaction callback and fragmentCallBack,
 * whose changeTabName lets a fragment rename a tab.
 */
public class RadioActivity extends AppCompatActivity
implements NavigationView.OnNavigationItemSelectedListener, RadioFragment.OnFragmentInteractionListener ,fragmentCallBack {


    /**
     * Kept as fields, not locals, because changeTabName uses them after onCreate has returned.
     */
    ViewPager viewPager;
    TabLayout tabLayout;
    Toolbar toolbar;
    /**
     * Bound in onCreate, which gives each icon its click listener; payment and setting are looked
     * up but get no listener here.
     */
    ImageView profile,logout,searchImage,back,payment,setting;
    Button registerGuest;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets the app-wide default font used by the Calligraphy wrapper that attachBaseContext
        // installs; fonts are applied when views are inflated, so this runs before setContentView.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/IRANSansMobile_Medium.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );
        // The layout-direction API exists only from API 17, so older devices keep their default
        // direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);


        setContentView(R.layout.activity_radio_nav);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        viewPager = (ViewPager) findViewById(R.id.radio_viewpager);
        // The adapter must be set before setupWithViewPager, which builds its tabs from the
        // adapter's page titles.
        setupViewPager(viewPager);
        tabLayout = (TabLayout) findViewById(R.id.radio_tabs);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
        // Runs after the tabs exist, so the helper receives tabs that are already built.
        utils.applyFontedTab(this,viewPager,tabLayout);


        // Default values used below when a key is absent: type "album", id 3, and empty strings
        // for the name, title and image path.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("userInformation", MODE_PRIVATE);

        // Captured as final so the mini player click listener below can still read them after
        // onCreate returns.
        final String type = pref.getString("type", "album");
        final int id = pref.getInt("id", 3);
        String name = pref.getString("latestName", "");
        String title = pref.getString("latestTitle", "");
        String path = pref.getString("latestImagePath", "");

        TextView singer = (TextView) findViewById(R.id.singer);
        TextView album_title = (TextView) findViewById(R.id.title_album);
        CircularImageView avatar = (CircularImageView) findViewById(R.id.avatar);

        singer.setText(name);
        album_title.setText(title);
        // Any exception thrown while starting the image load is caught and ignored, so the avatar
        // keeps whatever image the layout gave it.
        try {
            Glide.with(RadioActivity.this)
                    .load(path)
                    .into(avatar);
        } catch (Exception e) {

        }

        RelativeLayout musicPlayer = (RelativeLayout) findViewById(R.id.music_player_toolbar_radio_activity);

        // Opens the full player for the stored item; the receiver later replaces these values with
        // the currently selected song when a broadcast arrives.
        musicPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RadioActivity.this, MusicPlayerActivity.class);
                intent.putExtra("idValue", id);
                intent.putExtra("type", type);
                startActivity(intent);
            }
        });

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout_radio_activity);
        // The toggle links the toolbar's navigation button to the drawer, and syncState draws its
        // icon for the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();


        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view_radio_activity);
        navigationView.setNavigationItemSelectedListener(this);
        // Marks menu item index 1 as checked, the entry for this screen; onResume repeats this so
        // the mark is restored when the user returns.
        navigationView.getMenu().getItem(1).setChecked(true);



        // Set after syncState so the custom menu icon replaces the one the toggle drew.
        toolbar.setNavigationIcon(R.mipmap.ic_menu);

        profile=(ImageView)findViewById(R.id.profile);
        payment=(ImageView)findViewById(R.id.payment);
        setting=(ImageView)findViewById(R.id.setting);
        logout=(ImageView)findViewById(R.id.logout);
        back=(ImageView)findViewById(R.id.back);
        searchImage=(ImageView)findViewById(R.id.searchImage);
        registerGuest=(Button)findViewById(R.id.registerGuest);
         // With no stored token the default "NOTOKEN" is returned, and the user is treated as a
         // guest.
         final String accessToken=pref.getString("ACCESSTOKEN","NOTOKEN");
        String gender=pref.getString("gender","Male");

        // String.matches takes a regular expression and must match the whole string, so only the
        // exact value "NOTOKEN" shows the register button.
        if (accessToken.matches("NOTOKEN")){
            registerGuest.setVisibility(View.VISIBLE);
            registerGuest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Global.signUpIntent(RadioActivity.this);
                }
            });
        }else {
            registerGuest.setVisibility(View.GONE);
        }
        // Any gender value other than exactly "Female", including a missing key that defaults to
        // "Male", gets the male avatar.
        if (gender.matches("Female")){
            profile.setImageResource(R.mipmap.ic_avatar_women);
        }else{
            profile.setImageResource(R.mipmap.ic_avatar_men);
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        searchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RadioActivity.this, SearchActivity.class);
                RadioActivity.this.startActivity(intent);
            }
        });

        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Global.logOut(RadioActivity.this);
            }
        });


        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RadioActivity.this, ProfileActivity.class);
                startActivity(intent);
            }
        });


    }

    /**
     * Back first closes an open drawer; only when the drawer is already closed does the default
     * back handling run.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout_radio_activity);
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
     * Passes every item to the superclass, so menu items inflated into R.menu.main have no
     * handling of their own in this activity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {



        return super.onOptionsItemSelected(item);
    }


    /**
     * Keeps fragments and titles in two parallel lists; addFragment appends to both, so the same
     * index gives a page and its title.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        /**
         * Returns the instance stored by addFragment, so the arguments set in setupViewPager stay
         * with that page.
         */
        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * Builds the three RadioFragment pages in order; each gets an int "type" argument equal to its
     * tab index: 0 for the first tab, 1 for the second and 2 for the third.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        Bundle bundleNewrelease = new Bundle();
        bundleNewrelease.putInt("type", 0);
        RadioFragment newrelease = new RadioFragment();
        newrelease.setArguments(bundleNewrelease);
        adapter.addFragment(newrelease, "جدیدترین ها");

        Bundle bundleMostListen = new Bundle();
        bundleMostListen.putInt("type", 1);
        RadioFragment mostListen = new RadioFragment();
        mostListen.setArguments(bundleMostListen);
        adapter.addFragment(mostListen, "پربازدیدترین ها");

        Bundle bundleBestSeller = new Bundle();
        bundleBestSeller.putInt("type", 2);
        RadioFragment bestSeller = new RadioFragment();
        bestSeller.setArguments(bundleBestSeller);
        adapter.addFragment(bestSeller, "مناسبتی");

        viewPager.setAdapter(adapter);
    }

    /**
     * Renames the tab at index 2, which setupViewPager filled with the fragment created with type
     * 2.
     */
    @Override
    public void changeTabName(String name) {

        utils.applyFontedTabAt(this, viewPager, tabLayout, 2, name);
    }

    /**
     * Registered only between onResume and onPause, so it changes the views only while the
     * activity is in the foreground.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            final RelativeLayout musicPlayer = (RelativeLayout) findViewById(R.id.music_player_toolbar_radio_activity);

            Bundle bundle = intent.getExtras();

            // An intent with no extras is ignored entirely, leaving the bar as it was.
            if (bundle != null) {

                // getBoolean returns false when the key is missing, so a broadcast without
                // "nowPlaying" hides the bar.
                Boolean nowPlaying = bundle.getBoolean("nowPlaying");
                SharedPreferences pref = getApplicationContext().getSharedPreferences("userInformation", MODE_PRIVATE);

                Boolean ExoPlayerFlag = pref.getBoolean("ExoPlayerFlag", false);

                // Both conditions are needed. For example, nowPlaying true with ExoPlayerFlag
                // false, as left by the stop button, takes the else branch and hides the bar.
                if (nowPlaying && ExoPlayerFlag) {

                    musicPlayer.setVisibility(View.VISIBLE);
                    // Starts from zero scale so the bar grows from nothing to full size over 500
                    // ms each time a matching broadcast arrives.
                    musicPlayer.setScaleX(0);
                    musicPlayer.setScaleY(0);
                    musicPlayer.animate().scaleY(1f).scaleX(1f).setDuration(500).start();
                    // These keys differ from the ones onCreate reads; they describe the selected
                    // song, falling back to type "album", id 2 and fixed placeholder texts.
                    final String type = pref.getString("SelectedSongType", "album");
                    final int id = pref.getInt("SelectedSongAlbumID", 2);
                    String name = pref.getString("SelectedSongAuthorName", "نام مداح");
                    final String title = pref.getString("SelectedSongMusicName", "نام نوا");
                    String path = pref.getString("SelectedSongCoverPath", "");

                    TextView singer = (TextView) findViewById(R.id.singer);
                    TextView album_title = (TextView) findViewById(R.id.title_album);
                    ImageView avatar = (ImageView) findViewById(R.id.avatar);
                    ImageView play_toolbar = (ImageView) findViewById(R.id.play_toolbar);


                    singer.setText(name);
                    album_title.setText(title);
                    try {
                        Glide.with(RadioActivity.this)
                                .load(path)
                                .into(avatar);
                    } catch (Exception e) {

                    }

                    // The listener is set again on each broadcast and replaces the previous one,
                    // so a click always uses the values read most recently.
                    LinearLayout intent_container = (LinearLayout) findViewById(R.id.intent_container);

                    intent_container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Whole-string regex matches: "radio" opens the radio player with only
                            // the id, "offline" opens the offline screen with no extras, and any
                            // other type opens the album player with both id and type.
                            if (type.matches("radio")) {
                                Intent intent = new Intent(RadioActivity.this, RadioMusicPlayerActivity.class);
                                intent.putExtra("idValue", id);
                                startActivity(intent);
                            } else if (type.matches("offline")) {
                                Intent intent = new Intent(RadioActivity.this, OfflineActivity.class);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(RadioActivity.this, MusicPlayerActivity.class);
                                intent.putExtra("idValue", id);
                                intent.putExtra("type", type);
                                startActivity(intent);
                            }

                        }
                    });

                    // Stops playback through the service and clears ExoPlayerFlag, so later
                    // broadcasts hide the bar instead of showing it again.
                    play_toolbar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Toast.makeText(RadioActivity.this, "توقف موسیقی", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(getApplicationContext(), MusicPlayerService.class);
                            intent.putExtra("action", "stop");
                            startService(intent);

                            SharedPreferences pref = getApplicationContext().getSharedPreferences("userInformation", MODE_PRIVATE);
                            SharedPreferences.Editor editor = pref.edit();

                            editor.putBoolean("ExoPlayerFlag", false);

                            // commit writes synchronously, so the cleared flag is already stored
                            // when the next broadcast reads it.
                            editor.commit();


                            // The scale animators get no duration, so they use the animator
                            // default.
                            AnimatorSet scale = new AnimatorSet();
                            ObjectAnimator scaleX = ObjectAnimator.ofFloat(musicPlayer
                                    , "scaleX", 1f, 0f
                            );
                            ObjectAnimator scaleY = ObjectAnimator.ofFloat(musicPlayer
                                    , "scaleY", 1f, 0f
                            );

                            scale.playTogether(scaleX,scaleY);

                            // Read before anything moves. For example, top 900 and bottom 1050
                            // slide the bar's top edge from 900 to 1050 over 1000 ms.
                            int startValue = musicPlayer.getTop();
                            int endValue = musicPlayer.getBottom();
                            ObjectAnimator slide = ObjectAnimator.ofInt(musicPlayer, "top", startValue , endValue).setDuration(1000);
                            AnimatorSet playPlayerButton = new AnimatorSet();
                            // Runs in order: first the slide, then both scales shrink from 1 to 0
                            // together.
                            playPlayerButton.playSequentially(slide, scale);
                            playPlayerButton.start();


                            // Records an analytics event with the category "album" and the action
                            // "stop", named by the song title, using the song id as its numeric
                            // value.
                            TrackHelper.track().event("album", "stop").name(title).value((float) id).with(Global.getTracker(getBaseContext()));
                        }
                    });
                } else {
                    // Hides the bar whenever the bundle shows nothing playing or the player flag
                    // is not set.
                    musicPlayer.setVisibility(View.GONE);
                }


            }


        }
    };

    /**
     * Pairs with the registration in onResume, so the receiver never touches views while the
     * activity is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Registered again by onResume.
        unregisterReceiver(receiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TrackHelper.track().screen("/").title("Radio Activity").with(Global.getTracker(getBaseContext()));
        // Registers before the request below, so a reply broadcast sent for that request arrives
        // while the receiver is listening.
        registerReceiver(receiver, new IntentFilter("MusicPlayerService"));

        // Asks the service for its current state each time the screen returns, which drives the
        // receiver's show or hide decision.
        Intent serviceIntent = new Intent(getApplicationContext(), MusicPlayerService.class);
        serviceIntent.putExtra("action", "nowPlaying");
        startService(serviceIntent);

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view_radio_activity);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.getMenu().getItem(1).setChecked(true);


    }

    /**
     * Required by RadioFragment's callback interface; any call from a fragment has no effect here.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    /**
     * Each recognised item opens its screen; the live-radio item leads to this screen, so it
     * starts nothing, and items that match none of the ids open nothing either.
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

        }
        else if (id == R.id.podcast) {
            Intent intent = new Intent(this, PodcastActivity.class);
            startActivity(intent);

        }
        else if (id == R.id.about_us) {
            Intent intent = new Intent(this, AboutUs.class);
            startActivity(intent);

        }
        else if (id == R.id.packages) {
            Intent intent = new Intent(this, PackagesActivity.class);
            startActivity(intent);

        }
        else if (id == R.id.home) {
            Intent intent = new Intent(this, HomeActivity.class);
            startActivity(intent);

        }
        else if (id == R.id.songs) {
            Intent intent = new Intent(this, SongActivitty.class);
            startActivity(intent);

        }
        else if (id == R.id.recoms) {
            Intent intent = new Intent(this, RecommendationActivity.class);
            startActivity(intent);

        }
        else if (id == R.id.offline) {
            Intent intent = new Intent(this, OfflineActivity.class);
            startActivity(intent);

        }
        else if (id == R.id.vote) {
            Intent intent = new Intent(this, VoteActivity.class);
            startActivity(intent);

        }
        else if (id == R.id.video) {
            Intent intent = new Intent(this, VideoActivity.class);
            startActivity(intent);

        }
        else if (id == R.id.match) {
            Intent intent = new Intent(this, MatchActivity.class);
            startActivity(intent);

        }


        // Runs for every item, including unmatched ones, and returning true marks the item as
        // handled.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout_radio_activity);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Wraps the base context so the font set in onCreate is applied to the views inflated for this
     * activity.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
