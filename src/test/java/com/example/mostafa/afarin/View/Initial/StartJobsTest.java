/*
 * Robolectric tests for the start and account flows: launcher routing, sign-up, code verification,
 * sign-in, guest use, logout and token refresh. Each test drives activities through their views,
 * then checks the effects through the next started activity or service, shared preferences,
 * toasts, TextInputLayout errors and the fake server from AppTest, which holds users, sent SMS, a
 * clock and a token lifetime. Several tests also call ApiInterface directly to check server state
 * apart from the UI. The next helper drains the started-activity queue up to its match, so intents
 * started earlier are consumed and lost.
 */
package com.example.mostafa.afarin.View.Initial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;
import android.widget.TextView;

import com.example.mostafa.afarin.AppTest;
import com.example.mostafa.afarin.GCM.RegistrationIntentService;
import com.example.mostafa.afarin.Networking.API.ApiClient;
import com.example.mostafa.afarin.Networking.API.ApiInterface;
import com.example.mostafa.afarin.Networking.API.TokenClient;
import com.example.mostafa.afarin.Networking.GsonModel.Profile.UserProfile;
import com.example.mostafa.afarin.Networking.GsonModel.User;
import com.example.mostafa.afarin.Networking.GsonModel.VerifyPhone;
import com.example.mostafa.afarin.R;
import com.example.mostafa.afarin.View.HomeActivity;
import com.example.mostafa.afarin.View.PackagesActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;

/**
 * Jobs A1-A7: start, sign up, verify, log in, guest, log out, token refresh.
 */
public class StartJobsTest extends AppTest {

    private static final String NEW_TEL = "09351112222";

    /** Waits for the app to start the given screen and returns its intent. */
    private Intent next(final Class<?> screen) throws Exception {
        // A one-element array lets the lambda hand back its result, since it can only capture
        // effectively final locals.
        final Intent[] found = new Intent[1];
        await(() -> {
            Intent i;
            // Non-matching intents are popped and discarded while the queue is searched.
            while ((i = shadowOf(app).getNextStartedActivity()) != null) {
                // Intents without a component are skipped so the class-name check cannot hit null.
                if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        // The latest toast goes into the failure message to show what the screen said instead of
        // moving on.
        assertNotNull("expected " + screen.getSimpleName() + " " + toast(), found[0]);
        return found[0];
    }

    /** Play services present, and the push registration service the screen started run. */
    private void runPushRegistration() throws Exception {
        final Intent[] started = new Intent[1];
        await(() -> {
            Intent i;
            while ((i = shadowOf(app).getNextStartedService()) != null) {
                if (i.getComponent().getClassName().equals(RegistrationIntentService.class.getName())) {
                    started[0] = i;
                    return true;
                }
            }
            return false;
        });
        // Robolectric only records started services, so the test builds the service from the
        // captured intent and runs handleIntent synchronously.
        Robolectric.buildIntentService(RegistrationIntentService.class, started[0]).create().handleIntent();
    }

    private void playServices() {
        // Registers a package with this name so that code checking whether it is installed finds
        // it.
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        gms.applicationInfo = new ApplicationInfo();
        gms.applicationInfo.packageName = gms.packageName;
        shadowOf(app.getPackageManager()).installPackage(gms);
    }

    private String token() {
        // Null when no access token has been stored, which the sign-in and verify tests rely on.
        return prefs().getString("ACCESSTOKEN", null);
    }

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private String error(Activity a, int wrapper) {
        CharSequence e = ((TextInputLayout) a.findViewById(wrapper)).getError();
        // Returns null when the field shows no error, so callers can compare it or assert null.
        return e == null ? null : e.toString();
    }

    /** What SignUpActivity leaves for VerifyActivity after the server took the form. */
    private Intent registered() throws Exception {
        // Registers NEW_TEL on the server directly, bypassing the form, with empty names and
        // email.
        ApiClient.getSignClient(app).create(ApiInterface.class)
                .signUpUser(new User("", "", "", NEW_TEL, PASSWORD, PASSWORD)).execute();
        // Sets the code validity to two minutes (120000 ms) ahead; the resend test's 121-second
        // idle passes that end.
        prefs().edit().putString("userPhone", NEW_TEL).putLong("validTime", System.currentTimeMillis() + 120000).commit();
        return new Intent(app, VerifyActivity.class).putExtra("password", PASSWORD);
    }

    private String code() {
        String sms = server.lastSms(NEW_TEL);
        // The code is the last four characters of the latest SMS to NEW_TEL; a message ending in
        // 4821 yields "4821".
        return sms.substring(sms.length() - 4);
    }

    // A1
    @Test
    public void launcherOpensFirstScreenWithoutTokenAndHomeWithOne() throws Exception {
        Robolectric.buildActivity(IntroActivity.class).setup();
        // With no token the launcher opens FirstActivity; after loggedIn the same launch opens
        // HomeActivity.
        next(FirstActivity.class);

        loggedIn();
        Robolectric.buildActivity(IntroActivity.class).setup();
        next(HomeActivity.class);
    }

    // A2
    @Test
    public void signUpSendsTheFormAndOpensVerify() throws Exception {
        SignUpActivity a = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        type(a, R.id.first_name_edit_text_sign_up, "Sara");
        type(a, R.id.phone_edit_text_sign_up, NEW_TEL);
        type(a, R.id.password_edit_text_sign_up, PASSWORD);
        a.findViewById(R.id.rules_check_box).performClick();
        a.findViewById(R.id.sign_up_activity_register).performClick();

        assertEquals(PASSWORD, next(VerifyActivity.class).getStringExtra("password"));
        assertNotNull(server.lastSms(NEW_TEL));
        assertEquals(NEW_TEL, prefs().getString("userPhone", null));
    }

    @Test
    public void signUpAnswersEachMistakeAndSendsNothing() throws Exception {
        // The existing user on TEL makes the final, fully valid submission fail as a duplicate.
        server.addUser(TEL, PASSWORD);
        SignUpActivity a = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        // Each click is answered by one check, in this order: phone empty, phone too short,
        // password empty, rules not accepted, user already present.
        a.findViewById(R.id.sign_up_activity_register).performClick();
        assertEquals("شماره تلفن را وارد نمایید", error(a, R.id.phone_wrapper_sign_up));

        // Four digits, too short to pass the length check.
        type(a, R.id.phone_edit_text_sign_up, "0912");
        a.findViewById(R.id.sign_up_activity_register).performClick();
        assertEquals("حداقل ۱۱ و حداکثر ۱۵ رقم", error(a, R.id.phone_wrapper_sign_up));

        type(a, R.id.phone_edit_text_sign_up, TEL);
        a.findViewById(R.id.sign_up_activity_register).performClick();
        assertEquals("رمز عبور را وارد نمایید.", error(a, R.id.password_wrapper_sign_up));

        type(a, R.id.password_edit_text_sign_up, PASSWORD);
        a.findViewById(R.id.sign_up_activity_register).performClick();
        assertEquals("شما قوانین و مقررات را نپذیرفته اید", toast());
        // Rejected forms send no SMS.
        assertTrue(server.sms().isEmpty());

        a.findViewById(R.id.rules_check_box).performClick();
        a.findViewById(R.id.sign_up_activity_register).performClick();
        assertTrue(await(() -> "کاربری با این مشخصات موجود است".equals(toast())));
    }

    @Test
    public void signUpFormNamesAndEmailReachTheAccount() throws Exception {
        SignUpActivity a = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        type(a, R.id.first_name_edit_text_sign_up, "Sara");
        type(a, R.id.last_name_edit_text_sign_up, "Nouri");
        type(a, R.id.email_edit_text_sign_up, "sara@mail.example");
        type(a, R.id.phone_edit_text_sign_up, NEW_TEL);
        type(a, R.id.password_edit_text_sign_up, PASSWORD);
        a.findViewById(R.id.rules_check_box).performClick();
        a.findViewById(R.id.sign_up_activity_register).performClick();
        next(VerifyActivity.class);

        // Verifies with the code from the SMS, stores the token as the app would, then reads the
        // profile to see that the typed fields reached the account.
        String access = ApiClient.getSignClient(app).create(ApiInterface.class)
                .verifyCode(new VerifyPhone(code(), PASSWORD, NEW_TEL)).execute().body().getAccess_token();
        prefs().edit().putString("ACCESSTOKEN", access).putString("TOKENTYPE", "Bearer").commit();
        UserProfile user = ApiClient.getClient(app).create(ApiInterface.class).getUser().execute().body();
        assertEquals("Sara", user.getFirstname());
        assertEquals("Nouri", user.getLastname());
        assertEquals("sara@mail.example", user.getEmail());
    }

    // A3
    @Test
    public void typedCodeStoresTokensRegistersPushAndOpensHome() throws Exception {
        // The package must be installed for the push registration service to be started.
        playServices();
        VerifyActivity a = Robolectric.buildActivity(VerifyActivity.class, registered()).setup().get();
        type(a, R.id.verify_code_edit_text_verify, code());
        a.findViewById(R.id.send_verify_code_activity_verify).performClick();
        // Waiting for the token first means the login reply was handled before the registration
        // service is searched for.
        assertTrue(await(() -> token() != null));
        runPushRegistration();

        next(HomeActivity.class);
        assertEquals("مشخصات شما با موفقیت ذخیره شد", toast());
        assertEquals(NEW_TEL, prefs().getString("user", null));
    }

    @Test
    public void codeFromAnIncomingSmsFillsTheField() throws Exception {
        VerifyActivity a = Robolectric.buildActivity(VerifyActivity.class, registered()).setup().get();
        // deliverPdu is reached by reflection to build a PDU from sender "3000" and the SMS body,
        // taken as the text after the first ": " of the server's message.
        Method pdu = Class.forName("stub.device.Phone").getDeclaredMethod("deliverPdu", String.class, String.class);
        pdu.setAccessible(true);
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[] {pdu.invoke(null, "3000", server.lastSms(NEW_TEL).split(": ", 2)[1])})
                .putExtra("format", "3gpp");
        app.sendBroadcast(sms);
        // Idling the main looper lets the broadcast receiver run before the field is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(code(), ((TextView) a.findViewById(R.id.verify_code_edit_text_verify)).getText().toString());
    }

    @Test
    public void emptyAndWrongCodesAreAnswered() throws Exception {
        VerifyActivity a = Robolectric.buildActivity(VerifyActivity.class, registered()).setup().get();
        a.findViewById(R.id.send_verify_code_activity_verify).performClick();
        assertEquals("کد دریافتی را وارد کنید", error(a, R.id.verify_code_wrapper_verify));

        // Picks a code sure to differ from the real one, whatever the real one is.
        type(a, R.id.verify_code_edit_text_verify, code().equals("0000") ? "1111" : "0000");
        a.findViewById(R.id.send_verify_code_activity_verify).performClick();
        assertTrue(await(() -> "کد وارد شده صحیح نمی باشد".equals(toast())));
        assertNull(token());
    }

    private int secondsLeft(Activity a) {
        // The timer text splits into a label and mm:ss after " : "; for example 01:45 gives 60 +
        // 45 = 105 seconds.
        String[] t = ((TextView) a.findViewById(R.id.verify_timer)).getText().toString().split(" : ")[1].split(":");
        return Integer.parseInt(t[0]) * 60 + Integer.parseInt(t[1]);
    }

    @Test
    public void countdownRunsOneSecondPerSecond() throws Exception {
        VerifyActivity a = Robolectric.buildActivity(VerifyActivity.class, registered()).setup().get();
        // The first second is let pass so the countdown has started before the baseline is read.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        int before = secondsLeft(a);
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
        assertEquals(before - 10, secondsLeft(a));
    }

    @Test
    public void resendWorksOnlyAfterTheCountdownAndTheServersCodeExpire() throws Exception {
        VerifyActivity a = Robolectric.buildActivity(VerifyActivity.class, registered()).setup().get();
        // A resend during the countdown sends nothing, so only the SMS from registered is counted.
        a.findViewById(R.id.resend_verify_code).performClick();
        settle(200);
        assertEquals(1, server.sms().size());
        // 121 seconds outlasts the 120-second validity, and the finished countdown blanks the
        // timer.
        shadowOf(Looper.getMainLooper()).idleFor(121, TimeUnit.SECONDS);
        assertEquals("", ((TextView) a.findViewById(R.id.verify_timer)).getText().toString());

        // The server clock has not moved, so the server still refuses a new code and the screen
        // shows its answer.
        a.findViewById(R.id.resend_verify_code).performClick();
        assertTrue(await(() -> "کد فعال سازی شما تا ۲ دقیقه فعال خواهد بود".equals(toast())));

        // Moving the server clock past its 120-second window lets the third resend go out, making
        // two SMS.
        server.advanceClock(121000);
        a.findViewById(R.id.resend_verify_code).performClick();
        assertTrue(await(() -> "کد مورد نظر ارسال شد".equals(toast())));
        assertEquals(2, server.sms().size());
    }

    // A4
    @Test
    public void signInStoresTokensRegistersPushAndOpensHome() throws Exception {
        playServices();
        server.addUser(TEL, PASSWORD);
        SignInActivity a = Robolectric.buildActivity(SignInActivity.class).setup().get();
        type(a, R.id.phone_edit_text_sign_in, TEL);
        type(a, R.id.password_edit_text_sign_in, PASSWORD);
        a.findViewById(R.id.sign_in_button).performClick();
        assertTrue(await(() -> token() != null));
        runPushRegistration();

        next(HomeActivity.class);
        assertEquals("ورود با موفقیت انجام شد", toast());
    }

    @Test
    public void wrongPasswordIsAnsweredAndForgottenOneArrivesBySms() throws Exception {
        server.addUser(TEL, PASSWORD);
        SignInActivity a = Robolectric.buildActivity(SignInActivity.class).setup().get();
        type(a, R.id.phone_edit_text_sign_in, TEL);
        type(a, R.id.password_edit_text_sign_in, "wrong000");
        a.findViewById(R.id.sign_in_button).performClick();
        assertTrue(await(() -> "شماره تلفن یا رمز عبور اشتباه است".equals(toast())));
        assertNull(token());

        a.findViewById(R.id.forget_password).performClick();
        assertTrue(await(() -> "رمز عبور جدید برای شما ارسال شد".equals(toast())));
        String sent = server.lastSms(TEL);
        // The new password is the last space-separated word of the SMS; a password-grant token
        // request returning 200 proves that it works.
        String fresh = sent.substring(sent.lastIndexOf(' ') + 1);
        assertEquals(200, TokenClient.getClient(app).create(ApiInterface.class)
                .getAccessToken("password", TEL, fresh).execute().code());
    }

    // A5
    @Test
    public void guestReachesHomeAndAnAccountActionAsksToSignUp() throws Exception {
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        first.findViewById(R.id.first_guest).performClick();
        next(HomeActivity.class);
        // next only returns the intent, so HomeActivity is built separately to inspect the guest
        // state.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(home.findViewById(R.id.registerGuest).isShown());

        PackagesActivity packages = Robolectric.buildActivity(PackagesActivity.class).setup().get();
        final RecyclerView list = packages.findViewById(R.id.packageRecycler);
        assertTrue(await(() -> list.getChildCount() > 0));
        // As a guest, buying the first package opens a dialog whose login view leads to
        // SignUpActivity.
        list.getChildAt(0).findViewById(R.id.package_buy).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.login).performClick();
        next(SignUpActivity.class);
    }

    // A6
    @Test
    public void logOutUnregistersClearsTokensStopsMusicAndOpensFirstScreen() throws Exception {
        loggedIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.logout).performClick();

        Intent first = next(FirstActivity.class);
        // FLAG_ACTIVITY_CLEAR_TASK clears the existing task, so the signed-in screens are gone
        // after logout.
        assertTrue((first.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(token());
        assertEquals("انجام شد", toast());
        boolean stopped = false;
        Intent s;
        // Scans every started service for one whose action extra is "stop".
        while ((s = shadowOf(app).getNextStartedService()) != null) {
            stopped |= "stop".equals(s.getStringExtra("action"));
        }
        assertTrue(stopped);
    }

    // A7
    @Test
    public void launcherSchedulesTheRefreshAndNewTokensAreStored() throws Exception {
        // A one-second lifetime makes the first token expire at once; restoring 3600 before launch
        // lets the refreshed token stay valid.
        server.setTokenLifetime(1);
        loggedIn();
        final String old = token();
        server.setTokenLifetime(3600);
        Robolectric.buildActivity(IntroActivity.class).setup();

        // Waits until the stored token changes, then proves with a profile call that the new one
        // is accepted.
        assertTrue(await(() -> !old.equals(token())));
        assertEquals(200, ApiClient.getClient(app).create(ApiInterface.class).getUser().execute().code());
    }
}
