/*
 * Robolectric tests of how AdManager fills the screen's two ad containers and shows interstitials.
 * They are driven by static fill switches on StandInAd and e_2 and by the installer package set
 * before launch. When installed from the Play Store, Facebook ads are tried first, then AdMob,
 * then the more-apps cards; otherwise the more-apps cards show straight away. Further tests click
 * install buttons and read the started intent or toast, pick the interstitial by log text, and
 * cover asset reading and a boolean preference.
 */
package com.renbetor.speedtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.StandInAd;
import com.google.android.gms.ads.e_2;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import ui.SpeedTestActivity;
import ui.SpeedTestLauncher;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private static final String PLAY_STORE = "com.android.vending";

    /**
     * Both fill flags are static and outlive a test, so each test resets them to no fill. Every
     * launch then falls back to more-apps cards unless a test turns a flag on.
     */
    @After
    public void noFill() {
        StandInAd.fill = false;
        e_2.fill = false;
    }

    /**
     * The installer must be set before setupActivity, because onCreate copies it into
     * AdManager.installerPackage before loading the ads. Null means no store installed the app.
     */
    private static SpeedTestActivity launch(String installer) {
        Context app = RuntimeEnvironment.getApplication();
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), installer);
        return Robolectric.setupActivity(SpeedTestActivity.class);
    }

    private static LinearLayout large(SpeedTestActivity activity) {
        return activity.findViewById(R.id.large_ad_container);
    }

    private static LinearLayout small(SpeedTestActivity activity) {
        return activity.findViewById(R.id.small_ad_container);
    }

    @Test
    public void outsideThePlayStoreTheSlotsShowMoreApps() {
        SpeedTestActivity activity = launch(null);

        // With no installer, the large slot must hold the banner card with an install button and a
        // picture already set. The small slot must show the name of moreAppsPrimary's first entry.
        assertNotNull(large(activity).findViewById(R.id.llinstall));
        ImageView banner = large(activity).findViewById(R.id.appbanner);
        assertNotNull(banner.getDrawable());
        TextView name = small(activity).findViewById(R.id.appname);
        assertEquals(AdManager.moreAppsPrimary.get(0).getAppName(), name.getText().toString());
        assertFalse(name.getText().toString().isEmpty());
    }

    @Test
    public void installOpensTheStorePageOrToasts() {
        SpeedTestActivity activity = launch(null);
        small(activity).findViewById(R.id.llinstall).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(AdManager.storeUrlPrefix + AdManager.moreAppsPrimary.get(0).getPackageId(), store.getDataString());

        // checkActivities(true) makes startActivity fail for intents that no activity resolves, so
        // the second click takes the no-store path and must show the toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        small(activity).findViewById(R.id.llinstall).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachMoreAppsCardOpensTheAppItShowsAfterAReshuffle() {
        SpeedTestActivity activity = launch(null);
        LinearLayout banner = new LinearLayout(activity);
        LinearLayout card = new LinearLayout(activity);
        AdManager.showMoreAppsBanner(activity, banner);
        MoreAppItem bannerApp = AdManager.moreAppsPrimary.get(0);
        AdManager.showMoreAppsNative(activity, card, 0);
        MoreAppItem cardApp = AdManager.moreAppsPrimary.get(0);
        // Keeps calling showMoreAppsBanner until neither shown app is first in moreAppsPrimary.
        // The clicks must then still open the app each view was built for, so the views cannot
        // read the list at click time. The loop needs at least three entries in the list, or it
        // never ends.
        while (AdManager.moreAppsPrimary.get(0) == bannerApp || AdManager.moreAppsPrimary.get(0) == cardApp) {
            AdManager.showMoreAppsBanner(activity, new LinearLayout(activity));
        }

        assertEquals(bannerApp.getAppName(), ((TextView) banner.findViewById(R.id.appname)).getText().toString());
        banner.findViewById(R.id.llinstall).performClick();
        assertEquals(AdManager.storeUrlPrefix + bannerApp.getPackageId(), shadowOf(activity).getNextStartedActivity().getDataString());
        card.findViewById(R.id.llinstall).performClick();
        assertEquals(AdManager.storeUrlPrefix + cardApp.getPackageId(), shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void fromThePlayStoreTheSlotsFallBackInTurn() {
        // Facebook fill wins for both slots. With only e_2 fill, both slots hold
        // UnifiedNativeAdView. With neither, they fall back to more-apps views: appbanner in the
        // large slot and appname in the small one.
        StandInAd.fill = true;
        SpeedTestActivity activity = launch(PLAY_STORE);
        assertTrue(large(activity).getChildAt(0) instanceof NativeAdLayout);
        assertEquals("Test advertiser", ((TextView) large(activity).findViewById(R.id.native_ad_title)).getText());
        assertEquals("Test advertiser", ((TextView) small(activity).findViewById(R.id.native_ad_title)).getText());

        StandInAd.fill = false;
        e_2.fill = true;
        activity = launch(PLAY_STORE);
        assertTrue(large(activity).getChildAt(0) instanceof UnifiedNativeAdView);
        assertEquals("Test headline", ((TextView) large(activity).findViewById(R.id.ad_headline)).getText());
        assertEquals("Test body", ((TextView) large(activity).findViewById(R.id.ad_body)).getText());
        assertTrue(small(activity).getChildAt(0) instanceof UnifiedNativeAdView);

        e_2.fill = false;
        activity = launch(PLAY_STORE);
        assertNotNull(large(activity).findViewById(R.id.appbanner));
        assertNotNull(small(activity).findViewById(R.id.appname));
    }

    @Test
    public void expiredMoreAppsShowNothing() {
        Context context = RuntimeEnvironment.getApplication();
        // With a one-entry moreAppsExpiring and slot index 1, showMoreAppsNative must add no view
        // to the container.
        AdManager.moreAppsExpiring = Collections.singletonList(new MoreAppItem("Old", "com.example.old", "", ""));
        LinearLayout container = new LinearLayout(context);
        AdManager.showMoreAppsNative(context, container, 1);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void startShowsFacebooksInterstitialWhenLoadedElseAdMobs() throws Exception {
        // The interstitials are told apart only by their log messages, so those texts are part of
        // what this test checks. ShadowLog.clear separates the two runs.
        StandInAd.fill = true;
        SpeedTestLauncher.pressStartAndWait(launch(PLAY_STORE));
        assertTrue(logged("Interstitial ad displayed."));
        assertFalse(logged("AdMob interstitial shown"));

        StandInAd.fill = false;
        e_2.fill = true;
        ShadowLog.clear();
        SpeedTestLauncher.pressStartAndWait(launch(PLAY_STORE));
        assertFalse(logged("Interstitial ad displayed."));
        assertTrue(logged("AdMob interstitial shown"));
    }

    private static boolean logged(String message) {
        return ShadowLog.getLogs().stream().anyMatch(log -> log.msg.equals(message));
    }

    @Test
    public void assetsAndPreferences() {
        Context context = RuntimeEnvironment.getApplication();
        // readAssetFile must return null, not throw, for a missing asset, and the boolean must
        // land in the preferences file named "Speed Test".
        assertNull(AdManager.readAssetFile(context, "missing.json"));

        AdManager.saveBooleanPreference(context, "rated", true);
        assertTrue(context.getSharedPreferences("Speed Test", Context.MODE_PRIVATE).getBoolean("rated", false));
    }
}
