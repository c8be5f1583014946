package com.example.mostafa.afarin.Utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

/**
 * Small helpers shared by the screens: screen size, network state and the app font on tab titles.
 */
public class utils {

    public static final String FONT_PATH = "fonts/IRANSansMobile_Medium.ttf";

    /**
     * The size bits are masked out of screenLayout; since the size constants rise from small to
     * xlarge, large and xlarge both count as tablets.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both read as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Gives every tab of the pager its title in the app font.
     */
    public static void applyFontedTab(Context context, ViewPager viewPager, TabLayout tabLayout) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // Titles come from the pager's adapter, so the adapter must be set before this runs.
            applyFontedTabAt(context, viewPager, tabLayout, i, String.valueOf(viewPager.getAdapter().getPageTitle(i)));
        }
    }

    /**
     * Sets the title of the tab at index, in the app font; a tab that already shows one gets the new text on it.
     */
    public static void applyFontedTabAt(Context context, ViewPager viewPager, TabLayout tabLayout, int index, String title) {
        TabLayout.Tab tab = tabLayout.getTabAt(index);
        if (tab == null) {
            return;
        }
        // Reusing the existing TextView keeps repeated calls from replacing it and loading the
        // font again.
        if (tab.getCustomView() instanceof TextView) {
            ((TextView) tab.getCustomView()).setText(title);
            return;
        }
        TextView textView = new TextView(context);
        Typeface typeface = TypefaceUtils.load(context.getAssets(), FONT_PATH);
        textView.setTypeface(typeface);
        textView.setText(title);
        textView.setGravity(android.view.Gravity.CENTER);
        tab.setCustomView(textView);
    }
}
