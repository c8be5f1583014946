/*
 * Shows an about screen inside a navigation-drawer shell, with the layout set right-to-left and a
 * default font applied. On creation it binds views, shows a sign-up button only to guests, and
 * picks an avatar from stored user data. It fetches a contact address asynchronously through the
 * Retrofit API and stores it in the Email field, which the error-report and feedback rows read
 * when tapped. Other rows open fixed web pages or an external link, toolbar icons lead to search,
 * profile, logout or back, and drawer entries start the app's other sections.
 */
package com.example.mostafa.afarin.View;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mostafa.afarin.Networking.API.ApiClient;
import com.example.mostafa.afarin.Networking.API.ApiInterface;
import com.example.mostafa.afarin.Networking.GsonModel.AboutUsData;
import com.example.mostafa.afarin.R;
import com.example.mostafa.afarin.Utils.Global;
import com.example.mostafa.afarin.View.Album.AlbumsActivity;
import com.example.mostafa.afarin.View.Match.MatchActivity;
import com.example.mostafa.afarin.View.Offline.OfflineActivity;
import com.example.mostafa.afarin.View.Podcast.PodcastActivity;
import com.example.mostafa.afarin.View.Radio.RadioActivity;
import com.example.mostafa.afarin.View.Recommendation.RecommendationActivity;
import com.example.mostafa.afarin.View.Song.SongActivitty;
import com.example.mostafa.afarin.View.Video.VideoActivity;
import com.example.mostafa.afarin.View.Vote.VoteActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AboutUs extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Shown only when no access token is stored, so that guests can reach sign-up.
     */
    Button registerGuest;

    Toolbar toolbar;
    /**
     * Toolbar icons; payment and setting are bound in onCreate but get no click handlers in this
     * class.
     */
    ImageView searchImage, profile, payment, setting, logout, back;

    /**
     * Tappable rows: the first two compose mail to the fetched address, the last opens an external
     * link.
     */
    RelativeLayout telegram, email, errorReport;

    /**
     * Text links that each open a fixed page in an in-app web view with its own title.
     */
    TextView TOU, privacy, FAQ;

    TextView versionNumber;

    /**
     * Contact address from the about-us response; it stays null until a 200 response arrives and
     * stays null for good if the call fails or returns another code.
     */
    String Email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets the app-wide default font; attachBaseContext wraps the context so that views
        // inflated afterwards pick this font up.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder().setDefaultFontPath("fonts/IRANSansMobile_Medium.ttf").setFontAttrId(R.attr.fontPath).build());

        // setLayoutDirection exists only from API 17, so older devices skip it and keep the
        // default direction.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        // The layout must be set before any findViewById call below, or every lookup returns null.
        setContentView(R.layout.activity_about_us_nav);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawerLayout);
        // Links the drawer to the toolbar's navigation button so that tapping it opens and closes
        // the drawer.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        drawer.setDrawerListener(toggle);
        // Matches the toggle's indicator to the drawer's current open or closed state.
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.navView);
        navigationView.setNavigationItemSelectedListener(this);
        // Highlights the drawer entry at index 11 as the current screen; onResume repeats this so
        // the mark is back after returning from another screen.
        navigationView.getMenu().getItem(11).setChecked(true);

        // Replaces the toggle's default indicator with the app's own menu icon.
        toolbar.setNavigationIcon(R.mipmap.ic_menu);

        profile = (ImageView) findViewById(R.id.profile);
        payment = (ImageView) findViewById(R.id.payment);
        setting = (ImageView) findViewById(R.id.setting);
        logout = (ImageView) findViewById(R.id.logout);

        errorReport = (RelativeLayout) findViewById(R.id.errorReport);
        email = (RelativeLayout) findViewById(R.id.email);
        telegram = (RelativeLayout) findViewById(R.id.telegram);

        TOU = (TextView) findViewById(R.id.TOU);
        privacy = (TextView) findViewById(R.id.privacy);
        FAQ = (TextView) findViewById(R.id.FAQ);

        searchImage = (ImageView) findViewById(R.id.searchImage);
        back = (ImageView) findViewById(R.id.back);

        versionNumber = (TextView) findViewById(R.id.versionNumber);
        registerGuest = (Button) findViewById(R.id.registerGuest);

        // Reads the login state kept in the private "userInformation" preferences.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("userInformation", MODE_PRIVATE);
        // The "NOTOKEN" default marks a user who never logged in; the check below relies on this
        // exact value.
        String accessToken = pref.getString("ACCESSTOKEN", "NOTOKEN");

        // Missing gender falls back to "Male", which gives the male avatar.
        String gender = pref.getString("gender", "Male");

        // matches takes a regex, but this pattern has no special characters, so it acts as a
        // whole-string equality test.
        if (accessToken.matches("NOTOKEN")) {

            registerGuest.setVisibility(View.VISIBLE);
            registerGuest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Global.signUpIntent(AboutUs.this);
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

        // The request runs on a background thread; Retrofit delivers onResponse or onFailure on
        // the main thread, so assigning Email there is visible to the click handlers.
        ApiInterface apiService = ApiClient.getClient(getBaseContext()).create(ApiInterface.class);
        Call<AboutUsData> call = apiService.getAboutUsData();

        call.enqueue(new Callback<AboutUsData>() {
            @Override
            public void onResponse(Call<AboutUsData> call, Response<AboutUsData> response) {

                // Only a 200 response updates Email; any other status leaves it as it was.
                switch (response.code()) {

                    case 200:

                        Email = response.body().getEmail();
                        break;

                    default:

                        break;

                }

            }

            // On a network failure nothing is shown and Email stays null, so the two mail rows do
            // nothing when tapped.
            @Override
            public void onFailure(Call<AboutUsData> call, Throwable t) {

            }
        });

        errorReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Taps made before the address has loaded, or while it is empty, are silently
                // ignored rather than opening a mail composer with no recipient.
                if (Email != null && !Email.matches("")) {
                    // Subject and body text are fixed for error reports; the feedback row below
                    // uses its own pair.
                    Global.sendMail(AboutUs.this, Email, "گزارش مشکلات اپلیکیشن اندروید نوای آسمانی", "گزارش مشکلات اپلیکیشن");
                }

            }
        });


        email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (Email != null && !Email.matches("")) {
                    Global.sendMail(AboutUs.this, Email, "انتقادات و پیشنهادات اپلیکیشن اندروید نوای آسمانی", "انتقادات و پیشنهادات");
                }

            }

        });

        telegram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a fixed external link through the shared helper.
                Global.openURL(AboutUs.this, "http://www.telegram.me/examplechannel");

            }
        });


        TOU.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each of the three text links passes a page address and a screen title to the
                // shared web-view helper.
                Global.openWebView(AboutUs.this, "http://www.app-site.example/index.php?page=ruls", "شرایط استفاده");

            }

        });

        FAQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Global.openWebView(AboutUs.this, "http://www.app-site.example/index.php?page=faq", "سوالات متداول");

            }

        });

        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Global.openWebView(AboutUs.this, "http://www.app-site.example/index.php?page=privacy", "حریم خصوصی");

            }

        });

        searchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Search opens on top of this screen, which stays on the back stack.
                Intent intent = new Intent(AboutUs.this, SearchActivity.class);
                startActivity(intent);
            }
        });

        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Logout is handled entirely by the shared helper.
                Global.logOut(AboutUs.this);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes this screen and returns to whatever started it.
                finish();
            }
        });

        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(AboutUs.this, ProfileActivity.class);
                startActivity(intent);

            }
        });

        try {
            // Reads the versionName of this app's own installed package for the label.
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            versionNumber.setText("نسخه " + version);

        } catch (PackageManager.NameNotFoundException e) {
            // Looking up the running app's own package is not expected to fail; if it does, the
            // version label keeps its layout text.
            e.printStackTrace();
        }

    }


    /**
     * Back closes an open drawer first, and only with the drawer closed does it leave the screen.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawerLayout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true shows the inflated menu.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Adds nothing to the default item handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Listener and highlight are set again on each resume, so the drawer shows this screen as
     * selected after returning.
     */
    @Override
    protected void onResume() {
        super.onResume();
        NavigationView navigationView = (NavigationView) findViewById(R.id.navView);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.getMenu().getItem(11).setChecked(true);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Each known id starts its section on top of this screen without finishing it; an unknown
        // id starts nothing and only closes the drawer.
        int id = item.getItemId();

        if (id == R.id.nav_albums) {
            Intent intent = new Intent(AboutUs.this, AlbumsActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_live_radios) {
            Intent intent = new Intent(AboutUs.this, RadioActivity.class);
            startActivity(intent);
        } else if (id == R.id.podcast) {
            Intent intent = new Intent(AboutUs.this, PodcastActivity.class);
            startActivity(intent);
        } else if (id == R.id.packages) {
            Intent intent = new Intent(AboutUs.this, PackagesActivity.class);
            startActivity(intent);
        } else if (id == R.id.home) {
            Intent intent = new Intent(AboutUs.this, HomeActivity.class);
            startActivity(intent);
        } else if (id == R.id.songs) {
            Intent intent = new Intent(AboutUs.this, SongActivitty.class);
            startActivity(intent);
        } else if (id == R.id.recoms) {
            Intent intent = new Intent(AboutUs.this, RecommendationActivity.class);
            startActivity(intent);
        } else if (id == R.id.offline) {
            Intent intent = new Intent(AboutUs.this, OfflineActivity.class);
            startActivity(intent);
        } else if (id == R.id.vote) {
            Intent intent = new Intent(AboutUs.this, VoteActivity.class);
            startActivity(intent);
        } else if (id == R.id.video) {
            Intent intent = new Intent(AboutUs.this, VideoActivity.class);
            startActivity(intent);
        } else if (id == R.id.match) {
            Intent intent = new Intent(AboutUs.this, MatchActivity.class);
            startActivity(intent);
        }

        // The drawer closes after every selection, including ids that matched no entry.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawerLayout);
        drawer.closeDrawer(GravityCompat.START);
        // Returning true marks the item as handled, so the drawer displays it as selected.
        return true;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so the font set in onCreate is applied to inflated text views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

}
