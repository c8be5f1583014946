/*
 * Loads the signed-in account through one asynchronous Retrofit call from onCreate and copies its
 * fields into the form. Saving the form and changing the password each send their own enqueued
 * call. Each callback shows a toast and, only on a 200, changes local state. The radio buttons are
 * first set from the stored gender, so they show a choice before the server answers. Both
 * getProfile and a successful saveProfile write through saveToPref, so the stored gender and email
 * follow the last server answer or the last saved edit.
 */
package com.example.mostafa.afarin.View;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mostafa.afarin.Networking.API.ApiClient;
import com.example.mostafa.afarin.Networking.API.ApiInterface;
import com.example.mostafa.afarin.Networking.GsonModel.ChangePassword.ChangePassBody;
import com.example.mostafa.afarin.Networking.GsonModel.Profile.EditProfile;
import com.example.mostafa.afarin.Networking.GsonModel.Profile.UserProfile;
import com.example.mostafa.afarin.R;
import com.example.mostafa.afarin.Utils.Global;
import com.example.mostafa.afarin.View.BoughtViews.BoughtAlbumsActivity;
import com.example.mostafa.afarin.View.BoughtViews.BoughtPodcastActivity;
import com.example.mostafa.afarin.View.BoughtViews.BoughtSingleMusicActivity;
import com.example.mostafa.afarin.View.BoughtViews.BoughtVideoActivity;

import okhttp3.ResponseBody;

import org.piwik.sdk.TrackHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The account: shows it, saves edits, changes the password and opens the four bought lists. The
 * gender and email it gets or saves are kept in "userInformation" (the avatar and the sign-up
 * form read them).
 */
public class ProfileActivity extends AppCompatActivity {

    /**
     * All views are bound once in onCreate; the network callbacks write to them directly, so they
     * must be bound before getProfile is called.
     */
    ImageView back;
    TextView profile_phone;
    EditText first_name_edit_text, last_name_edit_text, address_edit_text, email_edit_text;
    EditText favourite_artist_edit_text, favourite_genre_edit_text, favourite_sport_edit_text;
    TextInputLayout email_wrapper;
    RadioButton gender_male, gender_female;
    Button save_profile;
    EditText old_password_edit_text, new_password_edit_text;
    Button change_password;
    Button bought_albums, bought_songs, bought_podcasts, bought_videos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the default font and the attribute that CalligraphyContextWrapper reads during
        // inflation. It runs before setContentView so this layout is inflated with it.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/IRANSansMobile_Medium.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());
        // Layout direction exists only from API 17 (JELLY_BEAN_MR1). There the whole window is
        // forced right-to-left whatever the locale; older devices keep their default direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        setContentView(R.layout.activity_profile);

        back = (ImageView) findViewById(R.id.back);
        profile_phone = (TextView) findViewById(R.id.profile_phone);
        first_name_edit_text = (EditText) findViewById(R.id.first_name_edit_text_profile);
        last_name_edit_text = (EditText) findViewById(R.id.last_name_edit_text_profile);
        address_edit_text = (EditText) findViewById(R.id.address_edit_text_profile);
        email_edit_text = (EditText) findViewById(R.id.email_edit_text_profile);
        email_wrapper = (TextInputLayout) findViewById(R.id.email_wrapper_profile);
        favourite_artist_edit_text = (EditText) findViewById(R.id.favourite_artist_edit_text_profile);
        favourite_genre_edit_text = (EditText) findViewById(R.id.favourite_genre_edit_text_profile);
        favourite_sport_edit_text = (EditText) findViewById(R.id.favourite_sport_edit_text_profile);
        gender_male = (RadioButton) findViewById(R.id.gender_male_profile);
        gender_female = (RadioButton) findViewById(R.id.gender_female_profile);
        save_profile = (Button) findViewById(R.id.save_profile);
        old_password_edit_text = (EditText) findViewById(R.id.old_password_edit_text_profile);
        new_password_edit_text = (EditText) findViewById(R.id.new_password_edit_text_profile);
        change_password = (Button) findViewById(R.id.change_password);
        bought_albums = (Button) findViewById(R.id.bought_albums);
        bought_songs = (Button) findViewById(R.id.bought_songs);
        bought_podcasts = (Button) findViewById(R.id.bought_podcasts);
        bought_videos = (Button) findViewById(R.id.bought_videos);

        // A gender that was never stored reads as "Male", so a first visit checks the male button.
        // matches with a plain word has no regex symbols, so it acts as a whole-string equality
        // test.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("userInformation", MODE_PRIVATE);
        if (pref.getString("gender", "Male").matches("Female")) {
            gender_female.setChecked(true);
        } else {
            gender_male.setChecked(true);
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Each bought button starts its list activity on top of this one and passes no extras;
        // back returns here.
        bought_albums.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ProfileActivity.this, BoughtAlbumsActivity.class));
            }
        });
        bought_songs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ProfileActivity.this, BoughtSingleMusicActivity.class));
            }
        });
        bought_podcasts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ProfileActivity.this, BoughtPodcastActivity.class));
            }
        });
        bought_videos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ProfileActivity.this, BoughtVideoActivity.class));
            }
        });

        save_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The login check runs on every click, so saveProfile is reached only while
                // Global.isLogin is true at that moment.
                if (Global.isLogin(ProfileActivity.this)) {
                    saveProfile();
                }
            }
        });

        change_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Global.isLogin(ProfileActivity.this)) {
                    changePassword();
                }
            }
        });

        // A guest gets the login prompt instead of an account to show.
        if (Global.isLogin(this)) {
            getProfile();
        }
    }

    /**
     * Fills every field from the answer and normalizes the gender before storing it, so the stored
     * value is always exactly "Female" or "Male".
     */
    public void getProfile() {
        try {
            // A fresh service is built from ApiClient on each request. The outer try catches only
            // exceptions thrown while building or enqueueing; network and parse errors arrive in
            // onFailure instead.
            ApiInterface apiService = ApiClient.getClient(getBaseContext()).create(ApiInterface.class);
            Call<UserProfile> call = apiService.getUser();
            call.enqueue(new Callback<UserProfile>() {
                @Override
                public void onResponse(Call<UserProfile> call, Response<UserProfile> response) {
                    // Only status 200 counts as success; any other code, including other 2xx
                    // codes, gets the same toast as a bad body.
                    if (response.code() == 200) {
                        try {
                            // A null body makes the first getter throw, and the inner catch turns
                            // that or any other exception into the toast. The views may then be
                            // partly filled.
                            UserProfile user = response.body();
                            profile_phone.setText(user.getTel());
                            first_name_edit_text.setText(user.getFirstname());
                            last_name_edit_text.setText(user.getLastname());
                            address_edit_text.setText(user.getAddress());
                            email_edit_text.setText(user.getEmail());
                            favourite_artist_edit_text.setText(user.getFavoriteArtist());
                            favourite_genre_edit_text.setText(user.getFavoriteGenre());
                            favourite_sport_edit_text.setText(user.getFavoriteSport());
                            // Any server value other than exactly "Female" becomes "Male". For
                            // example "female" in lower case or a null gender both check the male
                            // button.
                            String gender = "Female".equals(user.getGender()) ? "Female" : "Male";
                            if (gender.matches("Female")) {
                                gender_female.setChecked(true);
                            } else {
                                gender_male.setChecked(true);
                            }
                            // The email is passed as received; saveToPref turns a null into an
                            // empty string.
                            saveToPref(gender, user.getEmail());
                        } catch (Exception e) {
                            Toast.makeText(ProfileActivity.this, "اطلاعاتی دریافت نشد ", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(ProfileActivity.this, "اطلاعاتی دریافت نشد ", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<UserProfile> call, Throwable t) {
                    // onFailure covers transport or conversion errors, not HTTP error codes, which
                    // go to onResponse.
                    Toast.makeText(ProfileActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            Toast.makeText(this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
        }
    }

    public void saveProfile() {
        // These values are declared final so the callback stores exactly what was sent, not
        // whatever the fields hold when the answer arrives.
        final String email = email_edit_text.getText().toString();
        // An empty email is allowed and sent as empty. A non-empty one must pass
        // Global.isValidEmail, or the field takes focus, its wrapper shows the error and nothing
        // is sent.
        if (!email.matches("") && !Global.isValidEmail(email)) {
            email_edit_text.requestFocus();
            email_wrapper.setErrorEnabled(true);
            email_wrapper.setError("ایمیل معتبر نمی باشد");
            return;
        }
        // Clears an error left by an earlier invalid attempt before sending.
        email_wrapper.setErrorEnabled(false);
        // Only the female button is read; when it is unchecked the gender is "Male".
        final String gender = gender_female.isChecked() ? "Female" : "Male";

        EditProfile editProfile = new EditProfile(
                first_name_edit_text.getText().toString(),
                last_name_edit_text.getText().toString(),
                address_edit_text.getText().toString(),
                email,
                favourite_artist_edit_text.getText().toString(),
                favourite_genre_edit_text.getText().toString(),
                favourite_sport_edit_text.getText().toString(),
                gender);
        try {
            ApiInterface apiService = ApiClient.getClient(getBaseContext()).create(ApiInterface.class);
            Call<ResponseBody> call = apiService.updateProfile(editProfile);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.code() == 200) {
                        // The stored copy is updated only after a 200, so a failed save leaves the
                        // previous gender and email in place.
                        saveToPref(gender, email);
                        Toast.makeText(ProfileActivity.this, "مشخصات شما با موفقیت ذخیره شد", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ProfileActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Toast.makeText(ProfileActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            Toast.makeText(this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
        }
    }

    public void changePassword() {
        String oldPassword = old_password_edit_text.getText().toString();
        String newPassword = new_password_edit_text.getText().toString();
        // matches("") is true only for an empty string, so a password of one space passes this
        // check and is sent.
        if (oldPassword.matches("") || newPassword.matches("")) {
            Toast.makeText(this, "رمز عبور را وارد نمایید.", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            ApiInterface apiService = ApiClient.getClient(getBaseContext()).create(ApiInterface.class);
            Call<ResponseBody> call = apiService.changePassword(new ChangePassBody(oldPassword, newPassword));
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.code() == 200) {
                        // Both fields are cleared only on success, so after a failure the typed
                        // passwords stay for another try.
                        old_password_edit_text.setText("");
                        new_password_edit_text.setText("");
                        Toast.makeText(ProfileActivity.this, "رمز عبور با موفقیت تغییر کرد", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ProfileActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Toast.makeText(ProfileActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            Toast.makeText(this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * gender ("Male"/"Female") picks the avatar on every drawer screen; email fills the sign-up
     * form.
     */
    public void saveToPref(String gender, String email) {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("userInformation", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("gender", gender);
        // putString with null would remove the key; storing "" keeps it present for later
        // getString calls.
        editor.putString("email", email != null ? email : "");
        // commit writes synchronously before returning, so a screen opened right after sees the
        // new values.
        editor.commit();
    }

    @Override
    protected void onResume() {
        // Records a screen view on every resume, including each return from a bought list.
        TrackHelper.track().screen("/").title("Profile Activity").with(Global.getTracker(getBaseContext()));
        super.onResume();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context is what lets Calligraphy apply the fontPath attribute to views
        // inflated here.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
