/*
 * Hosts three podcast lists in tabs under a toolbar and a navigation drawer, with a mini player
 * bar above them. onCreate builds the pager, the tabs, the drawer and the toolbar buttons. Each
 * onResume registers a receiver for the "MusicPlayerService" action and sends the service a
 * "nowPlaying" request, and onPause removes the receiver again. The receiver shows the bar only
 * while a broadcast says something is playing and the ExoPlayerFlag preference is set. It reads
 * the current track from preferences and wires the bar to open the matching player or to stop
 * playback. Fragments reach back through changeTabName to rename the third tab.
 */
package com.example.mostafa.afarin.View.Podcast;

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

import org.piwik.sdk.TrackHelper;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Screen with three podcast tabs, a navigation drawer and a mini player bar. The bar is shown or
 * hidden by the "MusicPlayerService" broadcast. The activity handles drawer clicks and renames the
 * third tab when a fragment asks it to.
 */
public class PodcastActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, PodcastFragment.OnFragmentInteractionListener, fragmentCallBack {

    Toolbar toolbar;
    /**
     * Kept as a field because changeTabName rewrites one of its tabs after onCreate.
     */
    TabLayout tabLayout;
    ImageView searchImage;
    ImageView profile;
    ImageView payment;
    ImageView setting;
    ImageView back;
    ImageView logout;
    Button registerGuest;
    /**
     * Kept as a field because changeTabName needs the pager along with the tabs.
     */
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/IRANSansMobile_Medium.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        setContentView(R.layout.podcast_activity_nav);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        viewPager = (ViewPager) findViewById(R.id.podcast_viewpager);
        // The adapter must be set before setupWithViewPager, because the tabs are created from the
        // adapter's page titles.
        setupViewPager(viewPager);
        tabLayout = (TabLayout) findViewById(R.id.podcast_tabs);
        tabLayout.setupWithViewPager(viewPager);
        // Called after the tabs exist, so it can restyle the tab views that setupWithViewPager has
        // just made.
        utils.applyFontedTab(this, viewPager, tabLayout);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout_podcast_activity);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view_podcast_activity);
        navigationView.setNavigationItemSelectedListener(this);
        // Index 4 marks the podcast entry as checked. Reordering the drawer menu changes which item
        // is highlighted.
        navigationView.getMenu().getItem(4).setChecked(true);

        toolbar.setNavigationIcon(R.mipmap.ic_menu);

        searchImage = (ImageView) findViewById(R.id.searchImage);
        profile = (ImageView) findViewById(R.id.profile);
        payment = (ImageView) findViewById(R.id.payment);
        setting = (ImageView) findViewById(R.id.setting);
        logout = (ImageView) findViewById(R.id.logout);
        back = (ImageView) findViewById(R.id.back);
        registerGuest = (Button) findViewById(R.id.registerGuest);

        SharedPreferences pref = getApplicationContext().getSharedPreferences("userInformation", MODE_PRIVATE);
        String gender = pref.getString("gender", "Male");

        // With no stored token the user is a guest and gets the register button. matches with this
        // literal only accepts the exact placeholder.
        if (pref.getString("ACCESSTOKEN", "NOTOKEN").matches("NOTOKEN")) {
            registerGuest.setVisibility(View.VISIBLE);
            registerGuest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Global.signUpIntent(PodcastActivity.this);
                }
            });
        } else {
            registerGuest.setVisibility(View.GONE);
        }

        if (gender.matches("Female")) {
            profile.setImageResource(R.mipmap.ic_avatar_women);
        } else {
            profile.setImageResource(R.mipmap.ic_avatar_men);
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PodcastActivity.this.finish();
            }
        });

        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Global.logOut(PodcastActivity.this);
            }
        });

        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Start Profile Activity
                Intent intent = new Intent(PodcastActivity.this, ProfileActivity.class);
                startActivity(intent);
            }
        });

        searchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PodcastActivity.this, SearchActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // ExoPlayerFlag is set while the mini player may be active and is cleared by the stop
        // button. The stop button is shown below.
        Boolean ExoPlayerFlag = getApplicationContext().getSharedPreferences("userInformation", MODE_PRIVATE).getBoolean("ExoPlayerFlag", false);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout_podcast_activity);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if(ExoPlayerFlag) {
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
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
        return super.onOptionsItemSelected(item);
    }

    private void setupViewPager(ViewPager viewPager) {
        // The order of addFragment calls fixes each tab's position. changeTabName relies on the
        // third call, type 2, sitting at index 2.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        Bundle bundleNewrelease = new Bundle();
        // type 0, 1 and 2 are the only arguments that separate the three otherwise identical
        // PodcastFragment instances.
        bundleNewrelease.putInt("type", 0);
        PodcastFragment newrelease = new PodcastFragment();
        newrelease.setArguments(bundleNewrelease);
        adapter.addFragment(newrelease, "جدیدترین ها");

        Bundle bundleMostListen = new Bundle();
        bundleMostListen.putInt("type", 1);
        PodcastFragment mostListen = new PodcastFragment();
        mostListen.setArguments(bundleMostListen);
        adapter.addFragment(mostListen, "پربازدیدترین ها");

        Bundle bundleBestSeller = new Bundle();
        bundleBestSeller.putInt("type", 2);
        PodcastFragment bestSeller = new PodcastFragment();
        bestSeller.setArguments(bundleBestSeller);
        adapter.addFragment(bestSeller, "مناسبتی");

        viewPager.setAdapter(adapter);
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
    }

    @Override
    public void changeTabName(String name) {
        // Renames the tab at index 2, which is the fragment created with type 2. The font styling
        // is applied again along with the new text.
        utils.applyFontedTabAt(this, viewPager, tabLayout, 2, name);
    }

    /**
     * Keeps fragments and titles in two parallel lists that stay in step because addFragment
     * appends to both. A position is valid for both lists or for neither.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance. FragmentPagerAdapter asks for an item only when its
            // fragment manager does not already hold that page.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Must be called before the adapter is given to the pager, because the count and the
         * titles are read from these lists.
         */
        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Each branch starts the chosen screen on top of this one. The podcast entry does nothing.
        // The drawer is closed below in every case.
        if (id == R.id.nav_albums) {
            // Start Albums Activity
            Intent intent = new Intent(PodcastActivity.this, AlbumsActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_live_radios) {
            // Start Radio Activity
            Intent intent = new Intent(PodcastActivity.this, RadioActivity.class);
            startActivity(intent);
        } else if (id == R.id.podcast) {
            // Already on the podcast screen
        } else if (id == R.id.about_us) {
            // Start About Us Activity
            Intent intent = new Intent(PodcastActivity.this, AboutUs.class);
            startActivity(intent);
        } else if (id == R.id.packages) {
            // Start Packages Activity
            Intent intent = new Intent(PodcastActivity.this, PackagesActivity.class);
            startActivity(intent);
        } else if (id == R.id.home) {
            // Start Home Activity
            Intent intent = new Intent(PodcastActivity.this, HomeActivity.class);
            startActivity(intent);
        } else if (id == R.id.songs) {
            // Start Songs Activity
            Intent intent = new Intent(PodcastActivity.this, SongActivitty.class);
            startActivity(intent);
        } else if (id == R.id.recoms) {
            // Start Recommendation Activity
            Intent intent = new Intent(PodcastActivity.this, RecommendationActivity.class);
            startActivity(intent);
        } else if (id == R.id.offline) {
            // Start Offline Activity
            Intent intent = new Intent(PodcastActivity.this, OfflineActivity.class);
            startActivity(intent);
        } else if (id == R.id.vote) {
            // Start Vote Activity
            Intent intent = new Intent(PodcastActivity.this, VoteActivity.class);
            startActivity(intent);
        } else if (id == R.id.video) {
            // Start Video Activity
            Intent intent = new Intent(PodcastActivity.this, VideoActivity.class);
            startActivity(intent);
        } else if (id == R.id.match) {
            // Start Match Activity
            Intent intent = new Intent(PodcastActivity.this, MatchActivity.class);
            startActivity(intent);
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout_podcast_activity);
        drawer.closeDrawer(GravityCompat.START);
        // Returning true shows the tapped item as selected.
        return true;
    }

    /**
     * Runs on the main thread for each "MusicPlayerService" broadcast while the activity is
     * resumed. It re-reads the track preferences and sets the listeners again every time, and
     * setOnClickListener replaces the previous listeners.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final RelativeLayout musicPlayer = (RelativeLayout) findViewById(R.id.music_player_toolbar_podcast_activity);
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // getBoolean returns false for a missing extra, so a broadcast without nowPlaying
                // hides the bar.
                Boolean nowPlaying = bundle.getBoolean("nowPlaying");
                SharedPreferences pref = getApplicationContext().getSharedPreferences("userInformation", MODE_PRIVATE);
                Boolean ExoPlayerFlag = pref.getBoolean("ExoPlayerFlag", false);

                // Both must be true. A playing broadcast received after the stop button cleared
                // the flag still hides the bar.
                if (nowPlaying && ExoPlayerFlag) {
                    musicPlayer.setVisibility(View.VISIBLE);
                    // The bar starts at zero scale and grows to full size over 500 ms each time a
                    // playing broadcast arrives.
                    musicPlayer.setScaleX((float) 0.0);
                    musicPlayer.setScaleY((float) 0.0);
                    musicPlayer.animate().scaleY((float) 1.0).scaleX((float) 1.0).setDuration(500).start();

                    // Get music from shared preferences
                    final String type = pref.getString("SelectedSongType", "album");
                    final int id = pref.getInt("SelectedSongAlbumID", 2);
                    String name = pref.getString("SelectedSongAuthorName", "نام مداح");
                    final String title = pref.getString("SelectedSongMusicName", "نام نوا");
                    String path = pref.getString("SelectedSongCoverPath", "");

                    final TextView singer = (TextView) findViewById(R.id.singer);
                    final TextView album_title = (TextView) findViewById(R.id.title_album);
                    final ImageView avatar = (ImageView) findViewById(R.id.avatar);
                    final ImageView play_toolbar = (ImageView) findViewById(R.id.play_toolbar);
                    final VuMeterView mVuMeterView = (VuMeterView) findViewById(R.id.vumeter);
                    mVuMeterView.resume(true);

                    // A failure while setting texts or loading the cover is swallowed. The bar
                    // stays visible with whatever it already showed.
                    try {
                        singer.setText(name);
                        album_title.setText(title);
                        Glide.with(PodcastActivity.this).load(path).into(avatar);
                    } catch (Exception ex) {
                    }

                    LinearLayout intent_container = (LinearLayout) findViewById(R.id.intent_container);
                    intent_container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // "radio" and "offline" are matched exactly. Any other type, including
                            // the "album" default, opens MusicPlayerActivity with both the id and
                            // the type. The offline screen gets no extras.
                            if (type.matches("radio")) {
                                // Radio player
                                Intent intent = new Intent(PodcastActivity.this, RadioMusicPlayerActivity.class);
                                intent.putExtra("idValue", id);
                                startActivity(intent);
                            } else if (type.matches("offline")) {
                                // Offline files
                                Intent intent = new Intent(PodcastActivity.this, OfflineActivity.class);
                                startActivity(intent);
                            } else {
                                // Album music player
                                Intent intent = new Intent(PodcastActivity.this, MusicPlayerActivity.class);
                                intent.putExtra("idValue", id);
                                intent.putExtra("type", type);
                                startActivity(intent);
                            }
                        }
                    });

                    play_toolbar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Toast.makeText(PodcastActivity.this, "توقف موسیقی", Toast.LENGTH_SHORT).show();
                            // Stop playing music
                            Intent intent = new Intent(getApplicationContext(), MusicPlayerService.class);
                            // Tells the service to stop playback. The flag is cleared next, so
                            // later broadcasts and back presses treat the player as inactive.
                            intent.putExtra("action", "stop");
                            startService(intent);

                            SharedPreferences pref = getApplicationContext().getSharedPreferences("userInformation", MODE_PRIVATE);
                            SharedPreferences.Editor editor = pref.edit();
                            editor.putBoolean("ExoPlayerFlag", false);
                            editor.commit();

                            ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(musicPlayer, "scaleX", 1f, 0f);
                            ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(musicPlayer, "scaleY", 1f, 0f);

                            AnimatorSet scaleDown = new AnimatorSet();
                            scaleDown.playTogether(scaleDownX, scaleDownY);

                            // The bar first slides its top edge down to its bottom edge over one
                            // second, and only then scales to zero. playSequentially enforces that
                            // order.
                            int startValue = musicPlayer.getTop();
                            int endValue = musicPlayer.getBottom();

                            ObjectAnimator slideHide = ObjectAnimator.ofInt(musicPlayer, "top", startValue, endValue).setDuration(1000);

                            AnimatorSet slideHideAndScaleDown = new AnimatorSet();
                            slideHideAndScaleDown.playSequentially(slideHide, scaleDown);
                            slideHideAndScaleDown.start();

                            mVuMeterView.stop(true);

                            // The id is sent as the event value. For example, the default id 2 is
                            // sent as 2.0f.
                            TrackHelper.track().event("album", "stop").name(title).value(Float.valueOf(id)).with(Global.getTracker(getBaseContext()));
                        }
                    });
                } else {
                    // Covers both a broadcast that reports nothing playing and a playing broadcast
                    // while ExoPlayerFlag is cleared.
                    musicPlayer.setVisibility(View.GONE);
                }
            } else {
                // A broadcast with no extras at all also hides the bar.
                musicPlayer.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void onPause() {
        // onPause always follows a matching onResume, so the receiver is registered at this point.
        // Unregistering a receiver that is not registered would throw.
        super.onPause();
        // Registered again by onResume.
        unregisterReceiver(receiver);
    }

    @Override
    protected void onResume() {
        TrackHelper.track().screen("/").title("Podcast Activity").with(Global.getTracker(getBaseContext()));
        super.onResume();

        // Register the music player broadcast receiver
        registerReceiver(receiver, new IntentFilter("MusicPlayerService"));

        // The receiver is registered first, so any broadcast the service sends in response to this
        // "nowPlaying" request reaches it.
        Intent serviceIntent = new Intent(getApplicationContext(), MusicPlayerService.class);
        serviceIntent.putExtra("action", "nowPlaying");
        startService(serviceIntent);

        // Set Selection Item
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view_podcast_activity);
        navigationView.setNavigationItemSelectedListener(this);
        // The drawer selection is reapplied on resume, because another activity in between may
        // have changed which item looks checked. Index 4 is assumed to be the podcast entry in the
        // menu.
        navigationView.getMenu().getItem(4).setChecked(true);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
