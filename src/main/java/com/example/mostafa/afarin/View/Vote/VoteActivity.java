/*
 * Runs a poll screen. onCreate builds the drawer and toolbar, shows or hides the guest register
 * button from stored preferences, wires the clicks and then calls getVote. getVote fills a
 * VoteAdapter with the first question of the loaded vote. That adapter reports each check change
 * back through selectedChoose, which keeps selectedPosition. The send button calls sendVote only
 * once a choice is picked. sendVote first asks for the IP and then posts the answer. After an
 * accepted or repeated vote, showResult reloads the vote and swaps in VoteResultAdapter. The
 * fields vote, question and selectedPosition are shared by these network callbacks.
 */
package com.example.mostafa.afarin.View.Vote;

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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mostafa.afarin.Adapter.VoteAdapter;
import com.example.mostafa.afarin.Adapter.VoteResultAdapter;
import com.example.mostafa.afarin.Networking.API.ApiClient;
import com.example.mostafa.afarin.Networking.API.ApiInterface;
import com.example.mostafa.afarin.Networking.GsonModel.IP;
import com.example.mostafa.afarin.Networking.GsonModel.Voting.ChooseID;
import com.example.mostafa.afarin.Networking.GsonModel.Voting.Question;
import com.example.mostafa.afarin.Networking.GsonModel.Voting.Vote;
import com.example.mostafa.afarin.Networking.GsonModel.Voting.VoteAnswer;
import com.example.mostafa.afarin.Networking.GsonModel.Voting.VoteID;
import com.example.mostafa.afarin.R;
import com.example.mostafa.afarin.Utils.Global;
import com.example.mostafa.afarin.View.AboutUs;
import com.example.mostafa.afarin.View.Album.AlbumsActivity;
import com.example.mostafa.afarin.View.GlobalViewUtils.VoteCallbackListener;
import com.example.mostafa.afarin.View.HomeActivity;
import com.example.mostafa.afarin.View.Match.MatchActivity;
import com.example.mostafa.afarin.View.Offline.OfflineActivity;
import com.example.mostafa.afarin.View.PackagesActivity;
import com.example.mostafa.afarin.View.Podcast.PodcastActivity;
import com.example.mostafa.afarin.View.ProfileActivity;
import com.example.mostafa.afarin.View.Radio.RadioActivity;
import com.example.mostafa.afarin.View.Recommendation.RecommendationActivity;
import com.example.mostafa.afarin.View.SearchActivity;
import com.example.mostafa.afarin.View.Song.SongActivitty;
import com.example.mostafa.afarin.View.Video.VideoActivity;

import okhttp3.ResponseBody;

import org.piwik.sdk.TrackHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The poll: shows the first question of the current vote with one choice to pick, sends the
 * answer with the caller's IP, then shows the results.
 */
public class VoteActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, VoteCallbackListener {

    Toolbar toolbar;
    ImageView searchImage;
    ImageView profile;
    ImageView back;
    ImageView logout;
    ImageView setting;
    ImageView payment;
    Button registerGuest;

    RecyclerView recyclerView;
    TextView vote_name;
    TextView vote_question;
    Button vote_send;

    /**
     * The vote and question fields are set only by getVote's response, and showResult replaces
     * vote again. sendVote reads both fields, along with the choice list at selectedPosition.
     */
    Vote vote;
    Question question;
    // position of the picked choice, -1 while none is picked
    int selectedPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the default font that the CalligraphyContextWrapper from attachBaseContext applies
        // when views are inflated. It runs before setContentView so that the layout already
        // inflates with this font.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/IRANSansMobile_Medium.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());
        // View.setLayoutDirection exists only from API 17 (JELLY_BEAN_MR1). On older devices the
        // window keeps its default direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        setContentView(R.layout.activity_vote_nav);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawerLayout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // syncState makes the toggle set its own indicator on the toolbar. The custom menu icon on
        // the later line is set after it so that the toggle does not replace it.
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.navView);
        navigationView.setNavigationItemSelectedListener(this);
        // Marks the menu item at index 7 as checked. onResume repeats this so the mark is back
        // whenever the screen returns.
        navigationView.getMenu().getItem(7).setChecked(true);

        toolbar.setNavigationIcon(R.mipmap.ic_menu);

        searchImage = (ImageView) findViewById(R.id.searchImage);
        profile = (ImageView) findViewById(R.id.profile);
        payment = (ImageView) findViewById(R.id.payment);
        setting = (ImageView) findViewById(R.id.setting);
        logout = (ImageView) findViewById(R.id.logout);
        back = (ImageView) findViewById(R.id.back);
        registerGuest = (Button) findViewById(R.id.registerGuest);

        vote_name = (TextView) findViewById(R.id.vote_name);
        vote_question = (TextView) findViewById(R.id.vote_question);
        vote_send = (Button) findViewById(R.id.vote_send);
        recyclerView = (RecyclerView) findViewById(R.id.vote_recycler_view);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getBaseContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        SharedPreferences pref = getApplicationContext().getSharedPreferences("userInformation", MODE_PRIVATE);
        // "NOTOKEN" is the fallback when no access token is stored, so it marks a guest. The
        // gender falls back to "Male" when missing.
        String accessToken = pref.getString("ACCESSTOKEN", "NOTOKEN");
        String gender = pref.getString("gender", "Male");

        // String.matches takes a regex, but "NOTOKEN" has no regex metacharacters, so this acts as
        // an exact whole-string comparison. Only guests see the register button, which opens
        // sign-up through Global.signUpIntent.
        if (accessToken.matches("NOTOKEN")) {
            registerGuest.setVisibility(View.VISIBLE);
            registerGuest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Global.signUpIntent(VoteActivity.this);
                }
            });
        } else {
            registerGuest.setVisibility(View.GONE);
        }

        // Only the exact value "Female" gets the women's avatar. Any other value, or a missing
        // one, gets the men's avatar.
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
                Global.logOut(VoteActivity.this);
            }
        });

        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(VoteActivity.this, ProfileActivity.class);
                startActivity(intent);
            }
        });

        searchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(VoteActivity.this, SearchActivity.class);
                startActivity(intent);
            }
        });

        vote_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While no row is checked, selectedPosition is -1, so a click only shows a toast
                // and sends nothing.
                if (selectedPosition == -1) {
                    Toast.makeText(VoteActivity.this, "گزینه ای انتخاب نشده است", Toast.LENGTH_SHORT).show();
                } else {
                    sendVote();
                }
            }
        });

        // Called last, because its callback writes into the views found above.
        getVote();
    }

    /**
     * Loads the current vote and lists the choices of its first question.
     */
    public void getVote() {
        // The outer try only covers building the client and enqueueing the call. Answers are
        // handled in the callback: 200 fills the screen, 204 gets its own toast, any other code or
        // a transport failure gets an error toast.
        try {
            ApiInterface apiService = ApiClient.getClient(getBaseContext()).create(ApiInterface.class);
            Call<Vote> call = apiService.getVoting();
            call.enqueue(new Callback<Vote>() {
                @Override
                public void onResponse(Call<Vote> call, Response<Vote> response) {
                    if (response.code() == 200) {
                        try {
                            vote = response.body();
                            // Only the question at index 0 is shown. An empty question list or a
                            // null body throws here, and the catch below turns that into a toast.
                            question = vote.getQtns().get(0);
                            vote_name.setText(vote.getName());
                            vote_question.setText(question.getTitle());
                            // The new adapter starts with no row checked, so any pick left over
                            // from an earlier list is cleared.
                            selectedPosition = -1;
                            // The activity is passed twice, once as the context and once as the
                            // VoteCallbackListener. Row check changes therefore come back to
                            // selectedChoose.
                            recyclerView.setAdapter(new VoteAdapter(VoteActivity.this, question, VoteActivity.this));
                            vote_send.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            Toast.makeText(VoteActivity.this, "اطلاعاتی دریافت نشد ", Toast.LENGTH_SHORT).show();
                        }
                    } else if (response.code() == 204) {
                        Toast.makeText(VoteActivity.this, "نظرسنجی موجود نمی باشد", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(VoteActivity.this, "اطلاعاتی دریافت نشد ", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<Vote> call, Throwable t) {
                    Toast.makeText(VoteActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            Toast.makeText(this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * One choice at a time: picking a row unchecks the others.
     */
    @Override
    public void selectedChoose(int position, boolean isChecked) {
        // For example, with three choices and row 1 checked, selectedPosition becomes 1 and rows 0
        // and 2 are unchecked. findViewHolderForAdapterPosition returns null for rows not laid
        // out, and those rows are skipped. If unchecking row 0 calls back here with false, the
        // else-if leaves selectedPosition at 1 because 0 differs from it.
        if (isChecked) {
            selectedPosition = position;
            for (int i = 0; i < question.getChss().size(); i++) {
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
                if (i != position && holder != null) {
                    ((RadioButton) holder.itemView.findViewById(R.id.vote_check_box)).setChecked(false);
                }
            }
        } else if (selectedPosition == position) {
            // Only unchecking the row that is currently picked returns the state to "nothing
            // picked".
            selectedPosition = -1;
        }
    }

    /**
     * The answer carries the caller's IP, asked of getIP first; then the results are shown.
     */
    public void sendVote() {
        // apiService is final because the nested answer callback reuses it for sendVoting.
        final ApiInterface apiService = ApiClient.getClient(getBaseContext()).create(ApiInterface.class);
        Call<IP> ipCall = apiService.getIP();
        ipCall.enqueue(new Callback<IP>() {
            @Override
            public void onResponse(Call<IP> call, Response<IP> response) {
                // A non-200 IP answer ends the flow, so no answer is posted without an IP.
                if (response.code() != 200) {
                    Toast.makeText(VoteActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The choice id is read from selectedPosition when the IP answer arrives, not at
                // click time. The vote id comes from the vote that getVote loaded.
                VoteAnswer voteAnswer = new VoteAnswer(response.body().getIp(), "",
                        new ChooseID(question.getChss().get(selectedPosition).getId()), new VoteID(vote.getId()));
                Call<ResponseBody> answerCall = apiService.sendVoting(voteAnswer);
                answerCall.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        int statusCode = response.code();
                        // Both 200 and 406 lead to showResult, so a repeat voter still sees the
                        // results. Any other status only shows a toast and the choice list stays.
                        if (statusCode == 200) {
                            Toast.makeText(VoteActivity.this, "نظر شما ثبت شد", Toast.LENGTH_SHORT).show();
                            showResult();
                        } else if (statusCode == 406) {
                            Toast.makeText(VoteActivity.this, "شما قبلا نظر خود را ثبت کرده اید", Toast.LENGTH_SHORT).show();
                            showResult();
                        } else {
                            Toast.makeText(VoteActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Toast.makeText(VoteActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onFailure(Call<IP> call, Throwable t) {
                Toast.makeText(VoteActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Reloads the vote for its updated counts and shows them as pies with the total.
     */
    public void showResult() {
        // Requests the vote again rather than reusing the field, because the counts changed after
        // the answer. On success the list becomes the results, and hiding the send button stops
        // any further submission from this screen.
        ApiInterface apiService = ApiClient.getClient(getBaseContext()).create(ApiInterface.class);
        Call<Vote> call = apiService.getVoting();
        call.enqueue(new Callback<Vote>() {
            @Override
            public void onResponse(Call<Vote> call, Response<Vote> response) {
                if (response.code() == 200) {
                    try {
                        // Only vote is replaced here. question still refers to the first question
                        // from getVote.
                        vote = response.body();
                        recyclerView.setAdapter(new VoteResultAdapter(VoteActivity.this, vote));
                        vote_send.setVisibility(View.GONE);
                    } catch (Exception e) {
                        Toast.makeText(VoteActivity.this, "اطلاعاتی دریافت نشد ", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(VoteActivity.this, "اطلاعاتی دریافت نشد ", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Vote> call, Throwable t) {
                Toast.makeText(VoteActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first, and leaves the screen only when the drawer is already
        // closed.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawerLayout);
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
        // Every item except vote starts its screen on top of this one, which is not finished. In
        // every case the drawer is closed and true is returned, so the item is shown as selected.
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
            // already on this screen
        } else if (id == R.id.video) {
            Intent intent = new Intent(this, VideoActivity.class);
            startActivity(intent);
        } else if (id == R.id.match) {
            Intent intent = new Intent(this, MatchActivity.class);
            startActivity(intent);
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawerLayout);
        drawer.closeDrawer(GravityCompat.START);

        return true;
    }

    @Override
    protected void onResume() {
        // Sends a screen view with this title to the tracker on every resume, including the first
        // one after onCreate.
        TrackHelper.track().screen("/").title("Vote Activity").with(Global.getTracker(getBaseContext()));
        super.onResume();
        // Re-registers the listener and re-checks the item at index 7, as onCreate does, each time
        // the screen comes back.
        NavigationView navigationView = (NavigationView) findViewById(R.id.navView);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.getMenu().getItem(7).setChecked(true);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // This wrapper is what applies the font configured in onCreate to this activity's inflated
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
