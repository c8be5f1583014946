/*
 * The sign-in click validates the form, shows a non-cancelable wait dialog and requests a token;
 * that dialog is passed on through every later callback, and the success and failure branches
 * dismiss it. On 200 the tokens and phone are saved and the refresh is scheduled, then
 * registerPush registers a local receiver and starts RegistrationIntentService. When the receiver
 * fires, it reports the device with registerGCM and opens Home only after that reply is 200;
 * failures in that chain call Global.removeSharePref. onPause unregisters the receiver and clears
 * the isReceiverRegistered flag.
 */
package com.example.mostafa.afarin.View.Initial;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mostafa.afarin.GCM.RegistrationIntentService;
import com.example.mostafa.afarin.Networking.API.ApiClient;
import com.example.mostafa.afarin.Networking.API.ApiInterface;
import com.example.mostafa.afarin.Networking.API.TokenClient;
import com.example.mostafa.afarin.Networking.GsonModel.ChangePassword.ForgetPassBody;
import com.example.mostafa.afarin.Networking.GsonModel.GCM.register;
import com.example.mostafa.afarin.Networking.GsonModel.Token.Token;
import com.example.mostafa.afarin.R;
import com.example.mostafa.afarin.Utils.Global;
import com.example.mostafa.afarin.View.HomeActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import okhttp3.ResponseBody;

import org.piwik.sdk.TrackHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Log in with phone and password (the password grant of the token endpoint); on success the
 * tokens are stored, the device is registered for push messages as VerifyActivity does, and Home
 * opens. "Forgot password" asks the server to send a new one.
 */
public class SignInActivity extends AppCompatActivity {

    /**
     * Request code handed to getErrorDialog when Play Services offer a fix.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    /**
     * Replaced on each registerPush call; onPause unregisters whichever one is current.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * Keeps the same receiver from being registered twice with LocalBroadcastManager; onPause
     * resets it.
     */
    private boolean isReceiverRegistered;

    EditText phone_edit_text;
    EditText password_edit_text;
    TextInputLayout phone_wrapper;
    TextInputLayout password_wrapper;
    Button sign_in_button;
    TextView sign_in_activity_register;
    TextView forget_password;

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
        setContentView(R.layout.activity_sign_in);

        phone_edit_text = (EditText) findViewById(R.id.phone_edit_text_sign_in);
        password_edit_text = (EditText) findViewById(R.id.password_edit_text_sign_in);
        phone_wrapper = (TextInputLayout) findViewById(R.id.phone_wrapper_sign_in);
        password_wrapper = (TextInputLayout) findViewById(R.id.password_wrapper_sign_in);
        sign_in_button = (Button) findViewById(R.id.sign_in_button);
        sign_in_activity_register = (TextView) findViewById(R.id.sign_in_activity_register);
        forget_password = (TextView) findViewById(R.id.forget_password);

        SharedPreferences pref = getBaseContext().getSharedPreferences("userInformation", MODE_PRIVATE);
        // Prefills the phone saved by the last successful sign-in, or leaves the field empty if
        // there is none.
        phone_edit_text.setText(pref.getString("userPhone", ""));

        sign_in_activity_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Global.signUpIntent(SignInActivity.this);
            }
        });

        forget_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phone_edit_text.getText().toString();
                // Same validation as sign-in, so an invalid phone shows the field error and
                // nothing is sent.
                if (!checkPhone(phone)) {
                    return;
                }
                ApiInterface apiService = ApiClient.getSignClient(getBaseContext()).create(ApiInterface.class);
                // Sent through ApiClient.getSignClient with only the phone; no wait dialog is
                // shown for this request.
                Call<ResponseBody> call = apiService.forgetPassword(new ForgetPassBody(phone));
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // Only 200 is reported as sent; the reply body is never read.
                        if (response.code() == 200) {
                            Toast.makeText(SignInActivity.this, "رمز عبور جدید برای شما ارسال شد", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(SignInActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Toast.makeText(SignInActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        sign_in_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // final so the token callback can store it after the request returns.
                final String phone = phone_edit_text.getText().toString();
                String password = password_edit_text.getText().toString();

                if (!checkPhone(phone)) {
                    return;
                }
                // The password is not trimmed, so a single space passes this check and is sent as
                // is.
                if (password.matches("")) {
                    password_edit_text.requestFocus();
                    // Clears the phone error so only one field shows an error at a time.
                    phone_wrapper.setErrorEnabled(false);
                    password_wrapper.setErrorEnabled(true);
                    password_wrapper.setError("رمز عبور را وارد نمایید.");
                    return;
                }
                // Reached only when both fields pass, so a stale password error is cleared here.
                password_wrapper.setErrorEnabled(false);

                // Cannot be cancelled by back or an outside touch, so the user waits until a
                // callback dismisses it. registerPush receives it, so the wait also covers push
                // registration.
                final Dialog waitDialog = new Dialog(SignInActivity.this);
                waitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                waitDialog.setContentView(R.layout.wait_dialog);
                waitDialog.setCanceledOnTouchOutside(false);
                waitDialog.setCancelable(false);
                waitDialog.show();

                // TokenClient serves this request, not ApiClient; the arguments are the grant
                // type, then the phone, then the password.
                ApiInterface apiService = TokenClient.getClient(getBaseContext()).create(ApiInterface.class);
                Call<Token> call = apiService.getAccessToken("password", phone, password);
                call.enqueue(new Callback<Token>() {
                    @Override
                    public void onResponse(Call<Token> call, Response<Token> response) {
                        int status = response.code();
                        if (status == 200) {
                            // expires_in arrives in seconds and is stored in milliseconds: 3600
                            // becomes 3600000.
                            ApiClient.saveToSharedPref(getBaseContext(), response.body().getAccess_token(), response.body().getRefresh_token(), response.body().getToken_type(), response.body().getExpires_in() * 1000);
                            // Scheduled right after the new tokens are saved, as IntroActivity
                            // does for a returning user.
                            Global.scheduleToken(getBaseContext());

                            SharedPreferences pref = getBaseContext().getSharedPreferences("userInformation", MODE_PRIVATE);
                            SharedPreferences.Editor editor = pref.edit();
                            editor.putString("userPhone", phone);
                            // The phone goes under both "userPhone" and "user". commit writes
                            // synchronously, so both are stored before registerPush starts.
                            editor.putString("user", phone);
                            editor.commit();

                            // The dialog stays open; registerPush or its callbacks dismiss it.
                            registerPush(waitDialog);
                        } else if (status == 400 || status == 401) {
                            Toast.makeText(SignInActivity.this, "شماره تلفن یا رمز عبور اشتباه است", Toast.LENGTH_SHORT).show();
                            waitDialog.dismiss();
                        } else {
                            Toast.makeText(SignInActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                            waitDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<Token> call, Throwable t) {
                        Toast.makeText(SignInActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                        waitDialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Same checks as the sign-up form: a phone number of 11 to 15 digits.
     */
    private boolean checkPhone(String phone) {
        // Only length is checked, in characters: a 10-character entry fails with the range error,
        // and any entry of 11 to 15 characters passes.
        if (phone.matches("")) {
            phone_edit_text.requestFocus();
            // Each failure clears the password error first, so only the phone field shows one.
            password_wrapper.setErrorEnabled(false);
            phone_wrapper.setErrorEnabled(true);
            phone_wrapper.setError("شماره تلفن را وارد نمایید");
            return false;
        } else if (phone.length() < 11 || phone.length() > 15) {
            phone_edit_text.requestFocus();
            password_wrapper.setErrorEnabled(false);
            phone_wrapper.setErrorEnabled(true);
            phone_wrapper.setError("حداقل ۱۱ و حداکثر ۱۵ رقم");
            return false;
        }
        // Clears an earlier phone error once the number passes.
        phone_wrapper.setErrorEnabled(false);
        return true;
    }

    /**
     * Push registration as in VerifyActivity: RegistrationIntentService stores regId and
     * broadcasts "registrationComplete", then the device is reported to the server and Home opens.
     */
    private void registerPush(final Dialog waitDialog) {
        // Created per call and closing over waitDialog, so each outcome inside it can close the
        // dialog.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                // Read from the default preferences, not "userInformation". When it is false, the
                // sign-in data is removed and the dialog closed without any request.
                boolean sentToken = sharedPreferences.getBoolean("sentTokenToServer", false);
                if (sentToken) {
                    int version = 0;
                    try {
                        // If the package lookup fails, versionCode stays 0 and is still sent.
                        version = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    SharedPreferences pref = getBaseContext().getSharedPreferences("userInformation", MODE_PRIVATE);
                    // An empty regId is still sent when none was stored.
                    String regId = pref.getString("regId", "");
                    register register = new register(Build.MODEL, Build.BRAND, "Android", Build.VERSION.RELEASE, Build.DISPLAY, Build.SERIAL, regId, version);
                    // ApiClient.getClient here, not getSignClient; the tokens are already stored
                    // at this point.
                    ApiInterface Service = ApiClient.getClient(getBaseContext()).create(ApiInterface.class);
                    Call<ResponseBody> call = Service.registerGCM(register);
                    call.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            // Dismissed before branching, so both outcomes close the wait.
                            waitDialog.dismiss();
                            if (response.code() == 200) {
                                Toast.makeText(SignInActivity.this, "ورود با موفقیت انجام شد", Toast.LENGTH_SHORT).show();
                                Intent homeIntent = new Intent(SignInActivity.this, HomeActivity.class);
                                // Home is started without finishing this activity, so back from
                                // Home returns here.
                                startActivity(homeIntent);
                            } else {
                                Toast.makeText(SignInActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                                // On a non-200 reply the user stays here and
                                // Global.removeSharePref runs.
                                Global.removeSharePref(SignInActivity.this);
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            Toast.makeText(SignInActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                            Global.removeSharePref(SignInActivity.this);
                            waitDialog.dismiss();
                        }
                    });
                } else {
                    Toast.makeText(SignInActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                    Global.removeSharePref(SignInActivity.this);
                    waitDialog.dismiss();
                }
            }
        };
        // Registered before the service starts, so the completion broadcast is not missed.
        registerReceiver();
        // Without usable Play Services the service is not started and only the dialog is closed.
        // The tokens saved earlier remain, and removeSharePref is not called.
        if (checkPlayServices()) {
            Intent intent = new Intent(SignInActivity.this, RegistrationIntentService.class);
            startService(intent);
        } else {
            waitDialog.dismiss();
        }
    }

    private void registerReceiver() {
        // LocalBroadcastManager would add the same receiver again, so the flag keeps it to one
        // registration.
        if (!isReceiverRegistered) {
            LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                    new IntentFilter("registrationComplete"));
            isReceiverRegistered = true;
        }
    }

    @Override
    protected void onPause() {
        // Null until registerPush has run at least once.
        if (mRegistrationBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        }
        // Reset so a later registerPush registers its new receiver.
        isReceiverRegistered = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Tracks a screen view on each resume, before the superclass call.
        TrackHelper.track().screen("/").title("Sign In Activity").with(Global.getTracker(getBaseContext()));
        super.onResume();
    }

    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        // Anything but SUCCESS returns false: a resolvable error shows Google's dialog, while an
        // unresolvable one finishes this activity.
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                finish();
            }
            return false;
        }
        return true;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Lets Calligraphy apply the configured font as this screen's views inflate.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
