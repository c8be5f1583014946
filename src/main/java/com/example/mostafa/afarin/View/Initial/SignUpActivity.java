/*
 * Runs the sign-up screen: it sets a default font and right-to-left layout, fills the phone and
 * email fields from the "userInformation" preferences, and wires taps to a terms page, a rules
 * dialog, guest entry to HomeActivity and the sign-in screen. The register button checks the form,
 * then sends a User through ApiClient's sign client while a blocking wait dialog is shown. On a
 * 200 reply it stores the phone and a validity time in the same preferences and opens
 * VerifyActivity with the password. Helpers cover a translucent status bar, Persian-text
 * detection, a local broadcast receiver and a Play services check.
 */
package com.example.mostafa.afarin.View.Initial;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mostafa.afarin.Networking.API.ApiClient;
import com.example.mostafa.afarin.Networking.API.ApiInterface;
import com.example.mostafa.afarin.Networking.GsonModel.User;
import com.example.mostafa.afarin.R;
import com.example.mostafa.afarin.Utils.Global;
import com.example.mostafa.afarin.View.HomeActivity;
import com.example.mostafa.afarin.View.Lyric.LyricDialog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.Date;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SignUpActivity extends AppCompatActivity {

    TextView sign_up_activity_login;
    Button sign_up_activity_register;
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    /**
     * Registered for the "registrationComplete" action by registerReceiver and unregistered in
     * onPause.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;

    /**
     * Tracks whether mRegistrationBroadcastReceiver is currently registered with
     * LocalBroadcastManager.
     */
    private boolean isReceiverRegistered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets the default font before setContentView inflates the layout, so the views pick it up
        // through the context wrapper installed in attachBaseContext.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/IRANSansMobile_Medium.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());

        // setLayoutDirection exists only from API 17, so older devices keep the default direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }


        setContentView(R.layout.activity_sign_up);
        TextView tv = (TextView) findViewById(R.id.sign_up_activity_term_of_use);

        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Global.openURL(SignUpActivity.this,"http://www.terms-site.example/index.php?page=term_usage");
            }
        });

        sign_up_activity_login = (TextView)findViewById(R.id.sign_up_activity_login);
        sign_up_activity_register = (Button)findViewById(R.id.sign_up_activity_register);
        final EditText first_name_edit_text = (EditText)findViewById(R.id.first_name_edit_text_sign_up);
        final EditText last_name_edit_text = (EditText)findViewById(R.id.last_name_edit_text_sign_up);
        final EditText phone_edit_text = (EditText)findViewById(R.id.phone_edit_text_sign_up);
        final EditText email_edit_text = (EditText)findViewById(R.id.email_edit_text_sign_up);
        final EditText password_edit_text = (EditText)findViewById(R.id.password_edit_text_sign_up);
        final TextInputLayout first_name_wrapper = (TextInputLayout)findViewById(R.id.first_name_wrapper_sign_up);
        final TextInputLayout last_name_wrapper = (TextInputLayout)findViewById(R.id.last_name_wrapper_sign_up);
        final TextInputLayout phone_wrapper = (TextInputLayout)findViewById(R.id.phone_wrapper_sign_up);
        final TextInputLayout email_wrapper = (TextInputLayout) findViewById(R.id.email_wrapper_sign_up);
        final TextInputLayout password_wrapper = (TextInputLayout)findViewById(R.id.password_wrapper_sign_up);
        final AppCompatCheckBox rules_check_box = (AppCompatCheckBox) findViewById(R.id.rules_check_box);
        final TextView rules_text_view = (TextView) findViewById(R.id.rules_text_view);
        Button guest_login =(Button) findViewById(R.id.guest_login);


        rules_text_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LyricDialog lyricDialog = new LyricDialog(SignUpActivity.this,"","rulesDialog","");
                lyricDialog.show();
            }
        });

        guest_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent homeActivityIntent = new Intent(SignUpActivity.this, HomeActivity.class);
                startActivity(homeActivityIntent);
            }
        });

        sign_up_activity_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent signInIntent = new Intent(SignUpActivity.this, SignInActivity.class);
                startActivity(signInIntent);
            }
        });

        // Prefills from the same preferences the success path writes, so after a sign-up attempt
        // the last phone number reappears; a missing key gives an empty field.
        SharedPreferences pref = getBaseContext().getSharedPreferences("userInformation", MODE_PRIVATE);
        String phoneTmp = pref.getString("userPhone", "");
        String emailTmp = pref.getString("email", "");

        phone_edit_text.setText(phoneTmp);
        email_edit_text.setText(emailTmp);

        sign_up_activity_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String first_name = first_name_edit_text.getText().toString();
                String last_name = last_name_edit_text.getText().toString();
                String email = email_edit_text.getText().toString();
                final String phone = phone_edit_text.getText().toString();
                final String password = password_edit_text.getText().toString();


                // Checks run in a fixed order and stop at the first failure: empty phone, phone
                // length, empty password, then the rules checkbox. Each failing branch enables the
                // error on one wrapper and disables the others so only one error shows. First
                // name, last name and email are never checked. matches("") is true only for an
                // empty string.
                if (phone.matches("")) {
                    phone_edit_text.requestFocus();
                    first_name_wrapper.setErrorEnabled(false);
                    last_name_wrapper.setErrorEnabled(false);
                    email_wrapper.setErrorEnabled(false);
                    phone_wrapper.setErrorEnabled(true);
                    password_wrapper.setErrorEnabled(false);
                    phone_wrapper.setError("شماره تلفن را وارد نمایید");
                } else if (phone.length() < 11 || phone.length() > 15) {
                    phone_edit_text.requestFocus();
                    first_name_wrapper.setErrorEnabled(false);
                    last_name_wrapper.setErrorEnabled(false);
                    email_wrapper.setErrorEnabled(false);
                    phone_wrapper.setErrorEnabled(true);
                    password_wrapper.setErrorEnabled(false);
                    phone_wrapper.setError("حداقل ۱۱ و حداکثر ۱۵ رقم");
                }

                else if (password.matches("")) {
                    password_edit_text.requestFocus();
                    first_name_wrapper.setErrorEnabled(false);
                    last_name_wrapper.setErrorEnabled(false);
                    email_wrapper.setErrorEnabled(false);
                    phone_wrapper.setErrorEnabled(false);
                    password_wrapper.setErrorEnabled(true);
                    password_wrapper.setError("رمز عبور را وارد نمایید.");
                }

                else if(!rules_check_box.isChecked()){
                    // An unticked checkbox shows only a toast; no field error is changed.
                    Toast.makeText(SignUpActivity.this, "شما قوانین و مقررات را نپذیرفته اید", Toast.LENGTH_SHORT).show();
                }
                else {
                    // The dialog cannot be cancelled by back or an outside touch, so it stays
                    // until one of the two callbacks dismisses it.
                    final Dialog waitDialog = new Dialog(SignUpActivity.this);
                    waitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    waitDialog.setContentView(R.layout.wait_dialog);
                    waitDialog.setCanceledOnTouchOutside(false);
                    waitDialog.setCancelable(false);
                    waitDialog.show();

                    ApiInterface apiService =
                            ApiClient.getSignClient(getBaseContext()).create(ApiInterface.class);
                    User user = new User(first_name, last_name, email, phone, password, password);
                    Call<ResponseBody> call = apiService.signUpUser(user);
                    // enqueue runs the call asynchronously; on Android, Retrofit delivers these
                    // callbacks on the main thread, so the toasts, preference writes and
                    // startActivity below run there.
                    call.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            // This toast appears for every HTTP reply, whatever its code, before
                            // the status branch picks a second message.
                            Toast.makeText(SignUpActivity.this, "درخواست به سرور ارسال شد", Toast.LENGTH_SHORT).show();
                            int status = response.code();
                            if(status == 200){
                                Date d = new Date();
                                // Validity ends two minutes from now: 2 * 60 * 1000 = 120000 ms is
                                // added to the current epoch time, so a current time of 1000000 ms
                                // is stored as 1120000.
                                Long time = d.getTime() + (2 * 60 * 1000);

                                SharedPreferences pref = getBaseContext().getSharedPreferences("userInformation", MODE_PRIVATE);
                                SharedPreferences.Editor editor = pref.edit();
                                editor.putString("userPhone", phone);
                                editor.putLong("validTime", time);
                                // commit writes synchronously, so both values are stored before
                                // VerifyActivity is started.
                                editor.commit();

                                Intent mainIntent = new Intent(SignUpActivity.this, VerifyActivity.class);
                                // VerifyActivity receives the typed password as the "password"
                                // extra; it is not written to preferences.
                                mainIntent.putExtra("password", password);
                                startActivity(mainIntent);
                            }
                            else if(status == 302){
                                Toast.makeText(SignUpActivity.this, "کاربری با این مشخصات موجود است", Toast.LENGTH_SHORT).show();
                            }
                            else if(status == 420){
                                Toast.makeText(SignUpActivity.this, "تلفن همراه تکراری است", Toast.LENGTH_SHORT).show();
                            }else {
                                Toast.makeText(SignUpActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                            }
                            // Runs after every status branch, so the wait dialog closes whether or
                            // not sign-up succeeded.
                            waitDialog.dismiss();
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            // Reached when no HTTP reply is obtained, such as on a network error;
                            // it shows the same generic message as an unexpected status and
                            // releases the dialog.
                            Toast.makeText(SignUpActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                            waitDialog.dismiss();
                        }
                    });




                }


            }
        });

    }

    /**
     * FLAG_TRANSLUCENT_STATUS was added in API 19, hence the target annotation; true adds the flag
     * to the window and false clears it.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void setStatusBarTranslucent(boolean makeTranslucent) {
        if (makeTranslucent) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply the configured font to views inflated
        // by this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Returns true as soon as any code point falls in 0x0600–0x06FF, 0xFB50–0xFDFF or
     * 0xFE70–0xFEFF, and false for empty input or when none does. For example, "abc" returns
     * false, while a string containing code point 0x0627 returns true at that character.
     */
    public static boolean isPersian(String input) {
        boolean faFlag = false;
        for (int i = 0; i < input.length(); ) {
            int c = input.codePointAt(i);
            if (c >= 0x0600 && c <= 0x06FF) {
                faFlag = true;
                return faFlag;
            }
            else if (c >=	0xFB50 && c<= 0xFDFF)
            {
                faFlag = true;
                return faFlag;
            }
            else if (c >=	0xFE70 && c<= 0xFEFF)
            {
                faFlag = true;
                return faFlag;
            }
            // Advancing by Character.charCount keeps surrogate pairs together: a supplementary
            // code point moves i by 2, others by 1.
            i += Character.charCount(c);
        }
        return faFlag;
    }

    private void registerReceiver() {
        // The flag guard keeps the same receiver from being registered twice before the next
        // pause.
        if (!isReceiverRegistered) {
            LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                    new IntentFilter("registrationComplete"));
            isReceiverRegistered = true;
        }
    }


    @Override
    protected void onPause() {
        // Unregisters before super.onPause and resets the flag so a later registerReceiver call
        // registers again.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        isReceiverRegistered = false;
        super.onPause();
    }

    /**
     * Returns true only when Play services report SUCCESS. Otherwise it shows the library's
     * resolution dialog, using PLAY_SERVICES_RESOLUTION_REQUEST as the request code, if the user
     * can resolve the error, or finishes the activity if not; it returns false in both cases.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST)
                        .show();
            } else {
                finish();
            }
            return false;
        }
        return true;
    }
}
