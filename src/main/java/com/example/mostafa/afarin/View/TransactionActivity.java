/*
 * Shows the user's balance-sheet transactions in an expandable list on a screen with a navigation
 * drawer, and lets the user re-sort them. onCreate sets up the toolbar, drawer and header buttons
 * and reads the saved access token and gender to choose the guest sign-up button and the avatar.
 * It then starts an asynchronous balance-sheet request. Only a 200 response builds the list
 * adapter and hooks the sort button to showDialog, so sorting works only after data has arrived.
 * showDialog reorders balanceSheets with one of three orderings and asks the adapter to redraw.
 */
package com.example.mostafa.afarin.View;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mostafa.afarin.Adapter.ExpandableListAdapter;
import com.example.mostafa.afarin.Networking.API.ApiClient;
import com.example.mostafa.afarin.Networking.API.ApiInterface;
import com.example.mostafa.afarin.Networking.GsonModel.BalanceSheet.BalanceSheet;
import com.example.mostafa.afarin.Networking.GsonModel.BalanceSheet.BalanceSheetResponse;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class TransactionActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    TextView sortBaseSelected;
    ImageView sortBaseButton;
    /**
     * Created only in the 200 branch of the balance-sheet callback and null until then, which is
     * why the sort button that uses it is wired in that same branch.
     */
    ExpandableListAdapter expandableListAdapter;
    /**
     * Starts as an empty list and is replaced by the list from the response body; showDialog sorts
     * whatever list this field holds when an option is clicked.
     */
    List<BalanceSheet> balanceSheets = new ArrayList<BalanceSheet>();
    ExpandableListView tranListView;
    Toolbar toolbar;
    ImageView profile;
    ImageView payment,back;
    ImageView setting;
    ImageView logout;
    ImageView searchImage;
    Button registerGuest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Sets the default font path that the Calligraphy wrapper installed in attachBaseContext
        // uses; the configuration is rebuilt each time this activity is created.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/IRANSansMobile_Medium.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());
        // setLayoutDirection exists only from API 17 (JELLY_BEAN_MR1), so older devices keep their
        // default direction while newer ones lay the whole window out right to left.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        setContentView(R.layout.activity_transaction_nav);
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawerLayout);
        // The toggle links the drawer to the toolbar's navigation button, and syncState matches
        // the toggle to whether the drawer is currently open or closed.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.navView);
        navigationView.setNavigationItemSelectedListener(this);
        // The first two drawer items are both unchecked so that no entry appears selected on this
        // screen.
        navigationView.getMenu().getItem(0).setChecked(false);
        navigationView.getMenu().getItem(1).setChecked(false);
        toolbar.setNavigationIcon(R.mipmap.ic_menu);
        profile = (ImageView)findViewById(R.id.profile);
        payment = (ImageView)findViewById(R.id.payment);
        setting = (ImageView)findViewById(R.id.setting);
        logout = (ImageView)findViewById(R.id.logout);
        searchImage = (ImageView)findViewById(R.id.searchImage);
        back = (ImageView) findViewById(R.id.back);
        registerGuest = (Button)findViewById(R.id.registerGuest);
        // These preferences hold the access token and gender read below.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("userInformation", MODE_PRIVATE);
        // A missing token falls back to the marker "NOTOKEN", which the next check treats as a
        // guest. matches compares the whole string against a regular expression, and this pattern
        // has no special characters, so it works as an exact comparison.
        String accessToken = pref.getString("ACCESSTOKEN","NOTOKEN");
        // Any stored value other than exactly "Female" gets the men's avatar, including a missing
        // value, which defaults to "Male".
        String gender = pref.getString("gender","Male");
        if(accessToken.matches("NOTOKEN")){
            // Guests see the register button, which hands off to the shared sign-up flow; for
            // signed-in users it is set to GONE, so it takes up no space in the layout.
            registerGuest.setVisibility(View.VISIBLE);
            registerGuest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Global.signUpIntent(TransactionActivity.this);
                }
            });
        }else{
            registerGuest.setVisibility(View.GONE);
        }
        if(gender.matches("Female")){
            profile.setImageResource(R.mipmap.ic_avatar_women);
        }else{
            profile.setImageResource(R.mipmap.ic_avatar_men);
        }
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Global.logOut(TransactionActivity.this);
            }
        });
        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TransactionActivity.this,ProfileActivity.class);
                startActivity(intent);
            }
        });
        searchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TransactionActivity.this,SearchActivity.class);
                startActivity(intent);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TransactionActivity.this.finish();
            }
        });


        // Retrofit queues the request and answers later through the callback, so onCreate returns
        // before any data exists. On Android, Retrofit runs these callbacks on the main thread, so
        // they can touch views directly. This outer catch covers only failures while building the
        // client or the call, not errors raised inside the callbacks.
        try {
            ApiInterface apiService =
                    ApiClient.getClient(getBaseContext()).create(ApiInterface.class);
            Call<BalanceSheetResponse> call = apiService.getBalanceSheet();
            call.enqueue(new Callback<BalanceSheetResponse>() {
                @Override
                public void onResponse(Call<BalanceSheetResponse> call, Response<BalanceSheetResponse> response) {
                    // There are three outcomes: 200 fills the list, 204 (no content) shows its own
                    // message, and any other status shows the generic error message.
                    if(response.code() == 200) {

                        // Any exception while reading the body or building the list, such as a
                        // null body, is caught here and shown as a message instead of crashing the
                        // activity.
                        try{
                            balanceSheets = response.body().getBalanceSheets();
                            tranListView = (ExpandableListView) findViewById(R.id.tranListView);
                            expandableListAdapter = new ExpandableListAdapter(TransactionActivity.this,balanceSheets);
                            tranListView.setAdapter(expandableListAdapter);

                            // The sort controls are looked up and wired only after the adapter
                            // exists. showDialog uses both expandableListAdapter and
                            // sortBaseSelected, so attaching the listener any earlier would let a
                            // click reach null fields.
                            sortBaseSelected = (TextView)findViewById(R.id.sortBaseSelected);
                            sortBaseButton = (ImageView)findViewById(R.id.sortBaseButton);
                            sortBaseButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showDialog();
                                }
                            });
                        }catch (Exception e){
                            Toast.makeText(TransactionActivity.this, "اطلاعاتی دریافت نشد", Toast.LENGTH_SHORT).show();
                        }

                    }else if (response.code() == 204){
                        Toast.makeText(TransactionActivity.this, "تراکنشی موجود نمی باشد", Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(TransactionActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<BalanceSheetResponse> call, Throwable t) {
                    // Used when no usable HTTP response arrived at all; it shows the same message
                    // as an unexpected status code.
                    Toast.makeText(TransactionActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            Toast.makeText(this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Builds a new dialog without a title on each call, and touching outside it dismisses it
     * without sorting. Each of the three options sorts balanceSheets in place, notifies the
     * adapter, writes the chosen criterion into sortBaseSelected and closes the dialog. It
     * requires that the balance-sheet response has already filled the adapter and label fields.
     */
    public void showDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.sort_selection_dialog);

        dialog.setCanceledOnTouchOutside(true);

        TextView sort_base_price = (TextView) dialog.findViewById(R.id.sort_base_price);
        TextView sort_base_start_date = (TextView) dialog.findViewById(R.id.sort_base_start_date);
        TextView sort_base_end_date = (TextView) dialog.findViewById(R.id.sort_base_end_date);

        // The dialog is shown before its listeners are attached, which works because clicks are
        // handled on the main thread only after this method returns.
        dialog.show();
        sort_base_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(TransactionActivity.this, "مرتب سازی بر اساس قیمت", Toast.LENGTH_SHORT).show();
                // With no comparator, Collections.sort uses BalanceSheet's own compareTo. The sort
                // is stable, so entries that compare equal keep their earlier relative order.
                Collections.sort(balanceSheets);
                // The list is reordered in place, so the adapter is told to redraw instead of
                // being replaced.
                expandableListAdapter.notifyDataSetChanged();
                sortBaseSelected.setText("قیمت");
                dialog.dismiss();
            }
        });
        sort_base_start_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(TransactionActivity.this, "مرتب سازی بر اساس تاریخ شروع", Toast.LENGTH_SHORT).show();
                // Uses the static start-date comparator declared on BalanceSheet; the next option
                // differs only in using the end-date comparator.
                Collections.sort(balanceSheets, BalanceSheet.BalanceSheetStartDateComparator);
                expandableListAdapter.notifyDataSetChanged();
                sortBaseSelected.setText("تاریخ شروع");
                dialog.dismiss();
            }
        });
        sort_base_end_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(TransactionActivity.this, "مرتب سازی بر اساس تاریخ پایان", Toast.LENGTH_SHORT).show();
                Collections.sort(balanceSheets, BalanceSheet.BalanceSheetEndDateComparator);
                expandableListAdapter.notifyDataSetChanged();
                sortBaseSelected.setText("تاریخ پایان");
                dialog.dismiss();
            }
        });
    }
    /**
     * Runs every time the screen returns to the foreground. It registers the listener again and
     * clears the checked state of the first drawer item only; unlike onCreate, it leaves the
     * second item untouched.
     */
    @Override
    protected void onResume(){
        super.onResume();
        NavigationView navigationView = (NavigationView) findViewById(R.id.navView);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.getMenu().getItem(0).setChecked(false);
    }

    /**
     * Back first closes an open drawer. Only when the drawer is already closed does it fall
     * through to the default behaviour, which finishes the activity.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawerLayout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returning true makes the inflated main menu show in the toolbar. Taps on its items go to
        // onOptionsItemSelected, which adds no handling of its own.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each recognised drawer id starts its screen on top of this one without finishing this
     * activity, and an id with no matching branch starts nothing. In every case the drawer is
     * closed and true is returned, so the drawer treats the tapped item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_albums) {
            Intent intent = new Intent(TransactionActivity.this, AlbumsActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_live_radios) {
            Intent intent = new Intent(TransactionActivity.this, RadioActivity.class);
            startActivity(intent);
        }
        else if (id == R.id.podcast) {
            Intent intent = new Intent(TransactionActivity.this, PodcastActivity.class);
            startActivity(intent);
        }else if (id == R.id.about_us){
            Intent intent = new Intent(TransactionActivity.this, AboutUs.class);
            startActivity(intent);
        }
        else if (id == R.id.packages){
            Intent intent = new Intent(TransactionActivity.this, PackagesActivity.class);
            startActivity(intent);
        }
        else if (id == R.id.home){
            Intent intent = new Intent(TransactionActivity.this, HomeActivity.class);
            startActivity(intent);
        }
        else if (id == R.id.songs){
            Intent intent = new Intent(TransactionActivity.this, SongActivitty.class);
            startActivity(intent);
        }else if (id == R.id.recoms){
            Intent intent = new Intent(TransactionActivity.this, RecommendationActivity.class);
            startActivity(intent);
        }else if (id == R.id.offline){
            Intent intent = new Intent(TransactionActivity.this, OfflineActivity.class);
            startActivity(intent);
        } else if (id == R.id.vote) {
            Intent intent = new Intent(TransactionActivity.this, VoteActivity.class);
            startActivity(intent);
        } else if (id == R.id.video) {
            Intent intent = new Intent(TransactionActivity.this, VideoActivity.class);
            startActivity(intent);
        } else if (id == R.id.match) {
            Intent intent = new Intent(TransactionActivity.this, MatchActivity.class);
            startActivity(intent);
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawerLayout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply the configured default font to the
        // views this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

}
