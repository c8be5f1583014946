/*
 * Runs phone verification: the user enters a received code, and a countdown controls when a new
 * code may be requested or the number changed. The timer runnable, detectEditTelAvailability and
 * the resend handler share flagResend and currentDuration. The expiry is also stored as
 * "validTime" in the "userInformation" preferences, so it survives the screen being recreated. A
 * successful code check saves tokens, registers a local-broadcast receiver and starts
 * RegistrationIntentService; when that receiver fires, device details go to the server and
 * HomeActivity opens.
 */
package com.example.mostafa.afarin.View.Initial;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mostafa.afarin.GCM.RegistrationIntentService;
import com.example.mostafa.afarin.Networking.API.ApiClient;
import com.example.mostafa.afarin.Networking.API.ApiInterface;
import com.example.mostafa.afarin.Networking.GsonModel.GCM.register;
import com.example.mostafa.afarin.Networking.GsonModel.Token.Token;
import com.example.mostafa.afarin.Networking.GsonModel.VerifyPhone;
import com.example.mostafa.afarin.R;
import com.example.mostafa.afarin.Utils.Global;
import com.example.mostafa.afarin.View.HomeActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class VerifyActivity extends AppCompatActivity {

    /**
     * Passed only as the request code of the Play Services error dialog in checkPlayServices.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    /**
     * Guards registerReceiver against registering mRegistrationBroadcastReceiver twice; onPause
     * sets it back to false after unregistering.
     */
    private boolean isReceiverRegistered;
    EditText verify_code_edit_text_verify;
    TextInputLayout verify_code_wrapper_verify;
    TextView resend_verify_code, edit_tel, verify_timer;
    TextView send_verify_code_activity_verify;
    String phone, password;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * 0 while the countdown runs, 1 once it has ended; the resend and edit-number click handlers
     * act only at 1.
     */
    public int flagResend = 0;
    /**
     * Remaining countdown in milliseconds, counted down by timerRunnable in 1000 ms steps.
     */
    public long currentDuration;
    Handler updateHandler = new Handler();
    private static final int REQUEST_CODE_PERMISSIONS = 1;

    /**
     * Ticks once a second on the main-thread handler, each run posting the next one until the time
     * is used up or the countdown is stopped.
     */
    Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            // A remaining time under one second counts as expired, which also covers the 0 or
            // negative values onCreate gets from an empty or past "validTime".
            if (flagResend == 0 && currentDuration >= 1000) {
                currentDuration -= 1000;
                // Minutes, then leftover seconds; for 120000 ms the first tick leaves 119000, so
                // toMinutes is 1 and the seconds are 119 - 60 = 59, shown as "01:59".
                String time_formated = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(currentDuration), TimeUnit.MILLISECONDS.toSeconds(currentDuration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(currentDuration)));
                verify_timer.setText("زمان باقی مانده : " + time_formated);
                updateHandler.postDelayed(this, 1000);
            } else {
                // Expiry path: clears the stored expiry so a later onCreate also starts expired,
                // sets the flag, then lets detectEditTelAvailability enable the two links.
                updateHandler.removeCallbacks(timerRunnable);
                verify_timer.setText("");
                flagResend = 1;
                SharedPreferences pref = getBaseContext().getSharedPreferences("userInformation", MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putLong("validTime", 0);
                editor.commit();
                currentDuration=0;
                detectEditTelAvailability();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the app-wide default font; it takes effect through the context wrapped in
        // attachBaseContext.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/IRANSansMobile_Medium.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());
        // Forces right-to-left layout on API 17 and later, where View.setLayoutDirection exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        setContentView(R.layout.activity_verify);
        verify_code_edit_text_verify = findViewById(R.id.verify_code_edit_text_verify);
        verify_code_wrapper_verify = findViewById(R.id.verify_code_wrapper_verify);
        resend_verify_code = findViewById(R.id.resend_verify_code);
        edit_tel = findViewById(R.id.edit_tel);
        send_verify_code_activity_verify = findViewById(R.id.send_verify_code_activity_verify);
        verify_timer = findViewById(R.id.verify_timer);

        SharedPreferences pref = getBaseContext().getSharedPreferences("userInformation", MODE_PRIVATE);
        phone = pref.getString("userPhone", "");
        // password comes only from the launching intent, so it is null if the caller did not pass
        // it, which also blocks the back action in onBackPressed.
        password = getIntent().getStringExtra("password");
        // 0 when nothing is stored, which makes the first timer tick take the expired branch and
        // enable resend at once.
        currentDuration = pref.getLong("validTime", 0);
        Date now = new Date();
        Long nowTime = now.getTime();
        // a stored absolute expiry time is turned into the remaining milliseconds
        if (currentDuration > 120000) {
            currentDuration = currentDuration - nowTime;
        }
        // flagResend is still 0 here, so this dims the links and schedules the first tick.
        detectEditTelAvailability();

        send_verify_code_activity_verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String verifyCode = verify_code_edit_text_verify.getText().toString();
                // An empty code is not sent; the field gets focus and the wrapper shows an error
                // instead.
                if (verifyCode.matches("")) {
                    verify_code_edit_text_verify.requestFocus();
                    verify_code_wrapper_verify.setErrorEnabled(true);
                    verify_code_wrapper_verify.setError("کد دریافتی را وارد کنید");
                } else {
                    // Modal, non-cancelable dialog that blocks input until one of the response
                    // paths below dismisses it.
                    final Dialog waitDialog = new Dialog(VerifyActivity.this);
                    waitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    waitDialog.setContentView(R.layout.wait_dialog);
                    waitDialog.setCanceledOnTouchOutside(false);
                    waitDialog.setCancelable(false);
                    waitDialog.show();

                    VerifyPhone verifyPhone = new VerifyPhone(verifyCode, password, phone);
                    // The code check uses the sign client, while the later device registration
                    // uses getClient.
                    final ApiInterface apiService = ApiClient.getSignClient(getBaseContext()).create(ApiInterface.class);
                    Call<Token> call = apiService.verifyCode(verifyPhone);

                    call.enqueue(new Callback<Token>() {
                        @Override
                        public void onResponse(Call<Token> call, Response<Token> response) {
                            Toast.makeText(VerifyActivity.this, "درخواست به سرور ارسال شد", Toast.LENGTH_SHORT).show();
                            Integer status = response.code();
                            if (status == 200) {
                                // The token lifetime from the response is multiplied by 1000
                                // before saving, and the refresh is then scheduled through Global.
                                ApiClient.saveToSharedPref(getBaseContext(), response.body().getAccess_token(), response.body().getRefresh_token(), response.body().getToken_type(), response.body().getExpires_in() * 1000);
                                Global.scheduleToken(getBaseContext());
                                pref.edit().putString("user", phone).commit();
                                // Must be assigned before registerReceiver below, which registers
                                // whatever this field holds at that moment.
                                mRegistrationBroadcastReceiver = new BroadcastReceiver() {
                                    @Override
                                    public void onReceive(Context context, Intent intent) {
                                        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                                        // Acts only when the default preferences say the push
                                        // token reached the server; otherwise the stored session
                                        // is removed through Global.removeSharePref.
                                        boolean sentToken = sharedPreferences.getBoolean("sentTokenToServer", false);
                                        if (sentToken) {
                                            int version = 0;
                                            try {
                                                // On lookup failure the version stays 0 and
                                                // registration still goes ahead.
                                                version = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                                            } catch (PackageManager.NameNotFoundException e) {
                                                e.printStackTrace();
                                            }
                                            // Reads regId from the "userInformation" preferences
                                            // captured from onCreate.
                                            String regId = pref.getString("regId", "");
                                            String model = Build.MODEL;
                                            String brand = Build.BRAND;
                                            String software = "Android";
                                            String osVersion = android.os.Build.VERSION.RELEASE;
                                            String display = Build.DISPLAY;
                                            String serial = Build.SERIAL;
                                            register register = new register(model, brand, software, osVersion, display, serial, regId, version);
                                            try {
                                                final ApiInterface Service = ApiClient.getClient(getBaseContext()).create(ApiInterface.class);
                                                Call<ResponseBody> call = Service.registerGCM(register);
                                                call.enqueue(new Callback<ResponseBody>() {
                                                    @Override
                                                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                                        waitDialog.dismiss();
                                                        // Success clears the stored expiry, so a new visit
                                                        // does not resume a countdown, then opens the home
                                                        // screen; any other status removes the saved
                                                        // preferences.
                                                        if (response.code() == 200) {
                                                            SharedPreferences pref = getBaseContext().getSharedPreferences("userInformation", MODE_PRIVATE);
                                                            SharedPreferences.Editor editor = pref.edit();
                                                            editor.putLong("validTime", 0);
                                                            editor.commit();
                                                            Toast.makeText(VerifyActivity.this, "مشخصات شما با موفقیت ذخیره شد", Toast.LENGTH_SHORT).show();
                                                            Intent sendIntent = new Intent(VerifyActivity.this, HomeActivity.class);
                                                            startActivity(sendIntent);
                                                        } else {
                                                            Toast.makeText(VerifyActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                                                            Global.removeSharePref(VerifyActivity.this);
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                                                        Toast.makeText(VerifyActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                                                        Global.removeSharePref(VerifyActivity.this);
                                                        waitDialog.dismiss();
                                                    }
                                                });
                                            } catch (Exception e) {
                                                Toast.makeText(VerifyActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                                                Global.removeSharePref(VerifyActivity.this);
                                                waitDialog.dismiss();
                                            }
                                        } else {
                                            Toast.makeText(VerifyActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                                            Global.removeSharePref(VerifyActivity.this);
                                            waitDialog.dismiss();
                                        }
                                    }
                                };
                                // Registration listens for the local "registrationComplete"
                                // action; the service starts only if Play Services are usable, and
                                // if not, the receiver is never triggered.
                                registerReceiver();
                                if (checkPlayServices()) {
                                    Intent intent = new Intent(VerifyActivity.this, RegistrationIntentService.class);
                                    startService(intent);
                                }
                                // Dismisses the wait dialog as soon as registration has started,
                                // before the receiver runs.
                                waitDialog.dismiss();
                            } else if (status == 412) {
                                Toast.makeText(VerifyActivity.this, "کد وارد شده صحیح نمی باشد", Toast.LENGTH_SHORT).show();
                                waitDialog.dismiss();
                            } else if (status == 203) {
                                Toast.makeText(VerifyActivity.this, "عدم احراز هویت" , Toast.LENGTH_SHORT).show();
                                waitDialog.dismiss();
                            } else if (status == 500) {
                                Toast.makeText(VerifyActivity.this, "کد فعال سازی منقضی شده است", Toast.LENGTH_SHORT).show();
                                waitDialog.dismiss();
                            } else {
                                Toast.makeText(VerifyActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                                waitDialog.dismiss();
                            }
                        }

                        @Override
                        public void onFailure(Call<Token> call, Throwable t) {
                            Toast.makeText(VerifyActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                            waitDialog.dismiss();
                        }
                    });
                }
            }
        });
    }

    /**
     * Fills the code field from the "message" extra of a local "otp" broadcast; registered in
     * onResume and unregistered in onPause.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equalsIgnoreCase("otp")) {
                final String message = intent.getStringExtra("message");
                verify_code_edit_text_verify.setText(message);
            }
        }
    };

    /**
     * Applies the current flagResend to the edit-number and resend links: at 1 they are fully
     * opaque and get click handlers; at 0 they are dimmed to half opacity and the next timer tick
     * is scheduled.
     */
    public void detectEditTelAvailability() {

        if (flagResend == 1) {
            edit_tel.setAlpha((float) 1.0);
            resend_verify_code.setAlpha((float) 1.0);
            edit_tel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Click handlers stay attached after the flag returns to 0, so each rechecks
                    // it and ignores clicks during a running countdown.
                    if (flagResend == 1) {
                        Intent intent = new Intent(VerifyActivity.this, SignUpActivity.class);
                        startActivity(intent);
                    }
                }
            });
            resend_verify_code.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (flagResend == 1) {
                        ApiInterface apiService = ApiClient.getSignClient(getBaseContext()).create(ApiInterface.class);
                        Call<ResponseBody> call = apiService.resendVerifyCode(phone);
                        call.enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                int status = response.code();
                                if (status == 200) {
                                    Toast.makeText(VerifyActivity.this, "کد مورد نظر ارسال شد", Toast.LENGTH_SHORT).show();
                                    Date now = new Date();
                                    // Stores an absolute expiry two minutes ahead; onCreate turns
                                    // it back into remaining time by subtracting the current time.
                                    Long validTime = now.getTime() + 120000;
                                    SharedPreferences pref = getBaseContext().getSharedPreferences("userInformation", MODE_PRIVATE);
                                    SharedPreferences.Editor editor = pref.edit();
                                    editor.putLong("validTime", validTime);
                                    editor.commit();
                                    currentDuration = 120000;
                                    // Resetting the flag before the call below makes it dim the
                                    // links and start a fresh two-minute countdown.
                                    flagResend=0;
                                    detectEditTelAvailability();
                                } else if (status == 405) {
                                    // 405 means no new code was sent; the timer and flag are left
                                    // unchanged.
                                    Toast.makeText(VerifyActivity.this, "کد فعال سازی شما تا ۲ دقیقه فعال خواهد بود", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(VerifyActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                Toast.makeText(VerifyActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            });
        } else {
            edit_tel.setAlpha((float) 0.5);
            resend_verify_code.setAlpha((float) 0.5);
            updateHandler.postDelayed(timerRunnable, 1000);
        }
    }

    @Override
    public void onBackPressed() {
        // Back leaves for SignUpActivity only after the countdown has ended; otherwise it does
        // nothing, because super is not called and the activity is not finished.
        if (phone != null && password !=null && flagResend == 1) {
            Intent intent = new Intent(this, SignUpActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Adds or clears the translucent status bar flag on this activity's window.
     */
    protected void setStatusBarTranslucent(boolean makeTranslucent) {
        if (makeTranslucent) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context is what lets Calligraphy apply the default font set in
        // onCreate.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * True as soon as any code point lies in the Unicode Arabic block (U+0600 to U+06FF) or one of
     * the Arabic Presentation Forms ranges; false for an empty string or when none match. Stepping
     * by Character.charCount keeps surrogate pairs together, so characters outside the BMP are
     * read as single code points.
     */
    public static boolean isPersian(String str) {
        boolean result = false;
        int c;
        for (int i = 0; i < str.length(); i += Character.charCount(c)) {
            c = str.codePointAt(i);
            if (
                    (c >= 0x0600 && c <= 0x06FF) ||
                            (c >= 0xFB50 && c <= 0xFDFF) ||
                            (c >= 0xFE70 && c <= 0xFEFF)
            ) {
                result = true;
                break;
            }
        }
        return result;
    }

    private void registerReceiver() {
        if (!isReceiverRegistered) {
            LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                    new IntentFilter("registrationComplete"));
            isReceiverRegistered = true;
        }
    }

    @Override
    protected void onPause() {
        // Unregisters the registration receiver and clears the guard, so a later registerReceiver
        // call can register it again.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        isReceiverRegistered = false;
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    @Override
    protected void onResume() {
        // getPermission also posts a timer tick 100 ms later, replacing the pending one, so a
        // single countdown runs after each return to the screen.
        getPermission();
        // Registered after getPermission, so code broadcasts reach the field only while the screen
        // is resumed.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
                new IntentFilter("otp"));
        super.onResume();
    }

    /**
     * True only when Play Services report SUCCESS. A user-fixable error shows Google's resolution
     * dialog; any other error finishes this activity. Both return false.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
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

    @TargetApi(Build.VERSION_CODES.M)
    private void getPermission() {
        // Removing before posting leaves a single pending tick, so repeated resumes do not speed
        // up the countdown.
        updateHandler.removeCallbacks(timerRunnable);
        updateHandler.postDelayed(timerRunnable, 100);
        // Runtime permission checks apply only from API 23. Below that, RECEIVE_SMS is granted at
        // install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheck = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.RECEIVE_SMS);

            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                // If the system says a rationale should be shown, only a toast appears and no
                // request is made; otherwise the RECEIVE_SMS permission dialog opens.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.RECEIVE_SMS)) {
                    Toast.makeText(this, "عدم دسترسی", Toast.LENGTH_SHORT).show();
                } else {
                    requestPermissions(new String[]{Manifest.permission.RECEIVE_SMS}, REQUEST_CODE_PERMISSIONS);
                }
            }
        }
    }

}
