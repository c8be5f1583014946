/*
 * Exercises the account screens against the running server. It covers ProfileActivity edits and
 * password change, the four bought-list buttons, package purchases, the link to
 * TransactionActivity, transaction sorting, and the about and web pages. Small helpers read the
 * latest toast, type into or read a view, and take the class of the next started activity. buy
 * opens the package list and confirms a purchase of one row. Tests add credit and advance the
 * clock on the server between steps, so prices and dates show up in the results.
 */
package com.example.mostafa.afarin.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.example.mostafa.afarin.AppTest;
import com.example.mostafa.afarin.Networking.API.ApiClient;
import com.example.mostafa.afarin.Networking.API.ApiInterface;
import com.example.mostafa.afarin.Networking.API.TokenClient;
import com.example.mostafa.afarin.R;
import com.example.mostafa.afarin.View.BoughtViews.BoughtAlbumsActivity;
import com.example.mostafa.afarin.View.BoughtViews.BoughtPodcastActivity;
import com.example.mostafa.afarin.View.BoughtViews.BoughtSingleMusicActivity;
import com.example.mostafa.afarin.View.BoughtViews.BoughtVideoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Jobs A8-A11: profile, packages, transactions, about.
 */
public class AccountScreensJobsTest extends AppTest {

    /**
     * Only the newest toast text is returned, so each check must come after the toast it expects.
     */
    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private String startedScreen() {
        Intent i = shadowOf(app).getNextStartedActivity();
        // Returns null when nothing was started or the intent has no component, so a failed
        // assertion reports null instead of throwing.
        return i == null || i.getComponent() == null ? null : i.getComponent().getClassName();
    }

    // A8
    @Test
    public void profileShowsEditsAndStoresTheAccountAndGender() throws Exception {
        loggedIn();
        final ProfileActivity a = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // Waiting for the phone number ensures the profile has loaded from the server before any
        // field is edited.
        assertTrue(await(() -> TEL.equals(text(a, R.id.profile_phone))));

        type(a, R.id.first_name_edit_text_profile, "Ali");
        type(a, R.id.email_edit_text_profile, "bad-mail");
        a.findViewById(R.id.gender_female_profile).performClick();
        a.findViewById(R.id.save_profile).performClick();
        settle(200);
        // The default "Male" passes only if nothing, or Male, was stored. The invalid email blocks
        // the save, so the female choice is not kept.
        assertEquals("Male", prefs().getString("gender", "Male"));

        type(a, R.id.email_edit_text_profile, "ali@mail.example");
        a.findViewById(R.id.save_profile).performClick();
        assertTrue(await(() -> "مشخصات شما با موفقیت ذخیره شد".equals(toast())));
        assertEquals("Female", prefs().getString("gender", null));
        // Reading the first name back from the server proves the save reached it, not just the
        // preferences.
        assertEquals("Ali", ApiClient.getClient(app).create(ApiInterface.class).getUser().execute().body().getFirstname());
    }

    @Test
    public void passwordChangeNeedsTheOldPassword() throws Exception {
        loggedIn();
        ProfileActivity a = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        type(a, R.id.old_password_edit_text_profile, "wrong000");
        type(a, R.id.new_password_edit_text_profile, "newpass99");
        a.findViewById(R.id.change_password).performClick();
        assertTrue(await(() -> "درخواست نامعتبر می باشد".equals(toast())));

        type(a, R.id.old_password_edit_text_profile, PASSWORD);
        a.findViewById(R.id.change_password).performClick();
        assertTrue(await(() -> "رمز عبور با موفقیت تغییر کرد".equals(toast())));
        // Obtaining a token with the new password proves the server applied the change.
        assertEquals(200, TokenClient.getClient(app).create(ApiInterface.class)
                .getAccessToken("password", TEL, "newpass99").execute().code());
    }

    @Test
    public void profileOpensTheFourBoughtLists() throws Exception {
        loggedIn();
        ProfileActivity a = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        int[] buttons = {R.id.bought_albums, R.id.bought_songs, R.id.bought_podcasts, R.id.bought_videos};
        Class<?>[] screens = {BoughtAlbumsActivity.class, BoughtSingleMusicActivity.class,
                BoughtPodcastActivity.class, BoughtVideoActivity.class};
        // buttons and screens are parallel arrays: a click on button i must start screens[i].
        for (int i = 0; i < buttons.length; i++) {
            a.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), startedScreen());
        }
    }

    // A9
    private void buy(int position) throws Exception {
        final PackagesActivity a = Robolectric.buildActivity(PackagesActivity.class).setup().get();
        final RecyclerView list = a.findViewById(R.id.packageRecycler);
        // The list must hold two packages before a row is tapped, or getChildAt could return null.
        assertTrue(await(() -> list.getChildCount() == 2));
        list.getChildAt(position).findViewById(R.id.package_buy).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buy_now).performClick();
        // Waits until the latest toast is no longer the buy label, that is, until the purchase
        // answer has arrived.
        assertTrue(await(() -> !"خرید".equals(toast())));
    }

    @Test
    public void packageIsRefusedWhileUnpaidAndBoughtOnceCredited() throws Exception {
        loggedIn();
        buy(0);
        assertEquals("امکان خرید برای شما وجود ندارد", toast());
        // The refused purchase leaves the credit at 0.
        assertEquals(0, server.credit(TEL));

        server.addCredit(TEL, 30000);
        buy(0);
        assertEquals("خرید موفقیت آمیز بود", toast());
        // 30000 credited minus the package at position 0 leaves 3000, so that package costs 27000.
        assertEquals(3000, server.credit(TEL));
    }

    @Test
    public void packagesLeadToTransactions() throws Exception {
        loggedIn();
        PackagesActivity a = Robolectric.buildActivity(PackagesActivity.class).setup().get();
        a.findViewById(R.id.transaction).performClick();
        assertEquals(TransactionActivity.class.getName(), startedScreen());
    }

    // A10
    private List<String> rows(ExpandableListView list) {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            titles.add((String) adapter.getGroup(i));
        }
        return titles;
    }

    private void sortBy(TransactionActivity a, int option) {
        a.findViewById(R.id.sortBaseButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
    }

    @Test
    public void transactionsListAndSortByPriceStartAndEnd() throws Exception {
        loggedIn();
        // 39000 pays for package 1 and then package 0 at 27000, so package 1 costs at most 12000.
        server.addCredit(TEL, 39000);
        buy(1);
        // Ten minutes between the purchases gives the two rows distinct dates to sort by.
        server.advanceClock(10 * 60 * 1000L);
        buy(0);

        TransactionActivity a = Robolectric.buildActivity(TransactionActivity.class).setup().get();
        final ExpandableListView list = a.findViewById(R.id.tranListView);
        assertTrue(await(() -> list.getExpandableListAdapter() != null));
        String gold = "خرید بسته طلایی", podcast = "خرید بسته پادکست", credit = "افزایش اعتبار";
        assertEquals(Arrays.asList(gold, podcast, credit), rows(list));

        sortBy(a, R.id.sort_base_price);
        // Price order puts the podcast package before the gold one. The credit row stays last in
        // every order checked here.
        assertEquals(Arrays.asList(podcast, gold, credit), rows(list));
        assertEquals("قیمت", text(a, R.id.sortBaseSelected));
        sortBy(a, R.id.sort_base_end_date);
        assertEquals(Arrays.asList(gold, podcast, credit), rows(list));
        // Switching to price just before start date means the next check proves the start-date
        // sort reorders the list, rather than keeping an earlier order.
        sortBy(a, R.id.sort_base_price);
        sortBy(a, R.id.sort_base_start_date);
        assertEquals(Arrays.asList(gold, podcast, credit), rows(list));
        assertEquals("تاریخ شروع", text(a, R.id.sortBaseSelected));
    }

    // A11
    @Test
    public void aboutMailsTheServersAddressAndOpensLinksAndPages() throws Exception {
        AboutUs a = Robolectric.buildActivity(AboutUs.class).setup().get();
        // settle gives the about data time to arrive before the email view is clicked.
        settle(300);
        a.findViewById(R.id.email).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertNotNull(chooser);
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The address is read from the data Uri of the intent wrapped inside the chooser.
        assertEquals("support@app-site.example", mail.getData().getSchemeSpecificPart());

        a.findViewById(R.id.telegram).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());

        a.findViewById(R.id.FAQ).performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The FAQ button opens WebViewActivity with the page address in the URL extra, and the
        // built activity must show a title for that page.
        assertEquals("http://www.app-site.example/index.php?page=faq", page.getStringExtra("URL"));
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        assertEquals("سوالات متداول", text(web, R.id.web_view_title));
    }
}
