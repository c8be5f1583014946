/*
 * Shows the competition screen. onCreate builds the drawer, the toolbar buttons and an empty group
 * list, then sends two independent Retrofit requests. getCompetitionState writes the active and
 * participate flags to the userInformation preferences and picks the status text. getVoiceGroups
 * replaces the voices list that MatchGroupAdapter reads directly, so rows appear only after
 * notifyDataSetChanged. Both requests report errors only through toasts, and their callbacks may
 * arrive in either order. Tapping a group row starts MatchRateActivity with that group's id, and
 * the result button opens a MatchResultDialog for the whole competition.
 */
package com.example.mostafa.afarin.View.Match;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mostafa.afarin.Networking.API.ApiClient;
import com.example.mostafa.afarin.Networking.API.ApiInterface;
import com.example.mostafa.afarin.Networking.GsonModel.Competition.Competition;
import com.example.mostafa.afarin.Networking.GsonModel.Voice.Voice;
import com.example.mostafa.afarin.Networking.GsonModel.Voice.VoiceResponse;
import com.example.mostafa.afarin.R;
import com.example.mostafa.afarin.Utils.Global;
import com.example.mostafa.afarin.View.AboutUs;
import com.example.mostafa.afarin.View.Album.AlbumsActivity;
import com.example.mostafa.afarin.View.GlobalViewUtils.DividerItemDecorationRecyclerView;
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

import java.util.ArrayList;
import java.util.List;

import org.piwik.sdk.TrackHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The competition: its state (kept in the prefs competitionActive / competitionParticipate), its
 * voice groups, each opening MatchRateActivity with extra "id", and the overall results.
 */
public class MatchActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    Toolbar toolbar;
    ImageView searchImage;
    ImageView profile;
    ImageView back;
    ImageView logout;
    ImageView setting;
    ImageView payment;
    Button registerGuest;

    RecyclerView recyclerView;
    TextView match_state;
    Button match_general_result;

    /**
     * Holds the rows the adapter shows. getVoiceGroups replaces it with a new list rather than
     * filling it, so the adapter must keep reading this field and never a copy of it. It starts
     * empty, so the list shows nothing until the response arrives.
     */
    List<Voice> voices = new ArrayList<>();
    /**
     * Created once in onCreate. It has no list of its own and reads the activity's voices field on
     * every call.
     */
    MatchGroupAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the app-wide default font before the layout is inflated. attachBaseContext wraps
        // the context so that this font is applied to the inflated views.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/IRANSansMobile_Medium.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        setContentView(R.layout.activity_match_nav);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawerLayout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.navView);
        navigationView.setNavigationItemSelectedListener(this);
        // Checks the drawer item at index 8 as this screen's entry. If the drawer menu is
        // reordered, a different item is highlighted. onResume sets it again.
        navigationView.getMenu().getItem(8).setChecked(true);

        toolbar.setNavigationIcon(R.mipmap.ic_menu);

        searchImage = (ImageView) findViewById(R.id.searchImage);
        profile = (ImageView) findViewById(R.id.profile);
        payment = (ImageView) findViewById(R.id.payment);
        setting = (ImageView) findViewById(R.id.setting);
        logout = (ImageView) findViewById(R.id.logout);
        back = (ImageView) findViewById(R.id.back);
        registerGuest = (Button) findViewById(R.id.registerGuest);

        match_state = (TextView) findViewById(R.id.match_state);
        match_general_result = (Button) findViewById(R.id.match_general_result);
        recyclerView = (RecyclerView) findViewById(R.id.match_recycler_view);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getBaseContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The row dividers run across the list, matching its vertical LinearLayoutManager.
        recyclerView.addItemDecoration(new DividerItemDecorationRecyclerView(getBaseContext(), LinearLayoutManager.VERTICAL));
        adapter = new MatchGroupAdapter();
        recyclerView.setAdapter(adapter);

        SharedPreferences pref = getApplicationContext().getSharedPreferences("userInformation", MODE_PRIVATE);
        String accessToken = pref.getString("ACCESSTOKEN", "NOTOKEN");
        String gender = pref.getString("gender", "Male");

        // A missing ACCESSTOKEN falls back to "NOTOKEN", so a guest with no token sees the
        // register button. matches is a regex test, but this literal only matches the exact text.
        if (accessToken.matches("NOTOKEN")) {
            registerGuest.setVisibility(View.VISIBLE);
            registerGuest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Global.signUpIntent(MatchActivity.this);
                }
            });
        } else {
            registerGuest.setVisibility(View.GONE);
        }

        // Any gender value other than exactly "Female", including a missing one that defaults to
        // "Male", gets the men's avatar.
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
                Global.logOut(MatchActivity.this);
            }
        });

        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MatchActivity.this, ProfileActivity.class);
                startActivity(intent);
            }
        });

        searchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MatchActivity.this, SearchActivity.class);
                startActivity(intent);
            }
        });

        match_general_result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // id -1 asks the dialog for the overall results
                MatchResultDialog matchResultDialog = new MatchResultDialog(MatchActivity.this, -1, "نتیجه کلی مسابقه");
                matchResultDialog.show();
            }
        });

        // Both requests are queued here and answer asynchronously. The status text and the list
        // stay at their layout defaults until the callbacks run.
        getCompetitionState();
        getVoiceGroups();
    }

    /**
     * Stores whether a competition runs and whether this user takes part, and shows it.
     */
    public void getCompetitionState() {
        try {
            // Builds a fresh client on each call. Any exception thrown while building it or
            // queuing the call is caught below and shown as the same toast as a network failure.
            ApiInterface apiService = ApiClient.getClient(getBaseContext()).create(ApiInterface.class);
            Call<Competition> call = apiService.getCompetition();
            call.enqueue(new Callback<Competition>() {
                @Override
                public void onResponse(Call<Competition> call, Response<Competition> response) {
                    // Only status 200 is treated as success. Every other status, including 204,
                    // shows the generic no-data toast and leaves the stored flags unchanged.
                    if (response.code() == 200) {
                        Competition competition = response.body();
                        SharedPreferences pref = getApplicationContext().getSharedPreferences("userInformation", MODE_PRIVATE);
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putBoolean(Global.COMP_ACTIVE, competition.isActive());
                        editor.putBoolean(Global.COMP_PARTICIPATE, competition.isParticipate());
                        // commit writes synchronously, so other screens that read these flags see
                        // the new values as soon as this returns.
                        editor.commit();

                        // The checks run in order, so an inactive competition shows its text even
                        // if participate is true. For example, active=true with participate=false
                        // reaches the last branch.
                        if (!competition.isActive()) {
                            match_state.setText("مسابقه ای در حال برگزاری نیست");
                        } else if (competition.isParticipate()) {
                            match_state.setText("شما در این مسابقه شرکت کرده اید");
                        } else {
                            match_state.setText("مسابقه در حال برگزاری است");
                        }
                    } else {
                        Toast.makeText(MatchActivity.this, "اطلاعاتی دریافت نشد ", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<Competition> call, Throwable t) {
                    Toast.makeText(MatchActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            Toast.makeText(this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
        }
    }

    public void getVoiceGroups() {
        try {
            ApiInterface apiService = ApiClient.getClient(getBaseContext()).create(ApiInterface.class);
            Call<VoiceResponse> call = apiService.getVoice();
            call.enqueue(new Callback<VoiceResponse>() {
                @Override
                public void onResponse(Call<VoiceResponse> call, Response<VoiceResponse> response) {
                    // A 204 reply means no groups and gets its own toast. The list keeps whatever
                    // it held before.
                    if (response.code() == 200) {
                        try {
                            // If the body is null or getVoices throws, the catch shows a toast and
                            // the old list stays. A null list returned here is allowed, because
                            // getItemCount treats null as zero rows.
                            voices = response.body().getVoices();
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            Toast.makeText(MatchActivity.this, "اطلاعاتی دریافت نشد ", Toast.LENGTH_SHORT).show();
                        }
                    } else if (response.code() == 204) {
                        Toast.makeText(MatchActivity.this, "گروهی موجود نمی باشد", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(MatchActivity.this, "اطلاعاتی دریافت نشد ", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<VoiceResponse> call, Throwable t) {
                    Toast.makeText(MatchActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            Toast.makeText(this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * One row per voice group; a tap opens the group in MatchRateActivity.
     */
    public class MatchGroupAdapter extends RecyclerView.Adapter<MatchGroupAdapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.match_group_row, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            // The name comes from the current voices list at bind time, so after a replacement the
            // rows show the new groups once they are rebound.
            holder.match_group_name.setText(voices.get(position).getName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The id is read from voices when the row is tapped, not when it is bound. It
                    // is the list entry at the bound position at that moment.
                    Intent intent = new Intent(MatchActivity.this, MatchRateActivity.class);
                    intent.putExtra("id", voices.get(position).getId());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns zero for a null list, so a response without groups empties the screen
            // instead of failing.
            return voices == null ? 0 : voices.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView match_group_name;

            public MyViewHolder(View itemView) {
                super(itemView);
                match_group_name = (TextView) itemView.findViewById(R.id.match_group_name);
            }
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawerLayout);
        // An open drawer is closed first. Only a second back press reaches the default behaviour,
        // which finishes the activity.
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Each drawer entry starts its screen on top of this one without finishing it. The drawer
        // is closed afterwards for every item.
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
            // already on this screen
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawerLayout);
        drawer.closeDrawer(GravityCompat.START);

        // Returning true marks the tapped item as selected in the drawer.
        return true;
    }

    @Override
    protected void onResume() {
        TrackHelper.track().screen("/").title("Match Activity").with(Global.getTracker(getBaseContext()));
        super.onResume();
        NavigationView navigationView = (NavigationView) findViewById(R.id.navView);
        navigationView.setNavigationItemSelectedListener(this);
        // Sets index 8 as checked again on resume, because the drawer may show a different item as
        // checked when the user comes back from another screen.
        navigationView.getMenu().getItem(8).setChecked(true);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy replace the fonts of every view this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
