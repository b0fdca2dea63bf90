/*
 * Shows network ads and promotional "more apps" cards, picking a source from installerPackage.
 * When it equals "com.android.vending", Facebook Audience Network native, banner and interstitial
 * ads are requested. A failed Facebook native load falls through to an AdMob loader, and a failed
 * AdMob load falls through to a house card drawn from moreAppsPrimary or moreAppsExpiring. All
 * state lives in static fields, so installerPackage, the ids and the lists must be set before any
 * load call. The interstitials are created by initAdMobInterstitial and loadFbInterstitial, then
 * reused by showFbInterstitial and showOrRequestAdMobInterstitial.
 */
package com.renbetor.speedtest;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.i_2;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.formats.j_2;
import com.google.android.gms.ads.m_2;
import com.google.android.gms.ads.n_2;
import com.google.android.gms.ads.u_2;
import com.google.android.gms.ads.v_2;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Static-only holder; every method reads and writes the shared fields below, so calls from
 * different screens share one set of ad objects and lists.
 */
public class AdManager {
    /**
     * A package id is appended to this prefix to build the store URI opened by every house-card
     * install button.
     */
    public static String storeUrlPrefix = "https://play.google.com/store/apps/details?id=";
    public static String developerUrl = "https://play.google.com/store/apps/developer?id=Example+Studio";
    public static String blogUrl = "https://developer-blog.example";
    /**
     * Only an exact match with "com.android.vending" enables the Facebook paths. Null or any other
     * value sends native slots straight to showMoreAppsNative and banner slots to
     * showMoreAppsBanner, and interstitials straight to AdMob.
     */
    public static String installerPackage = null;
    public static boolean adsEnabled = false;
    public static List<MoreAppItem> moreAppsFirst = new ArrayList<>();
    public static List<MoreAppItem> moreAppsSecond = new ArrayList<>();
    public static List<MoreAppItem> moreAppsThird = new ArrayList<>();
    public static List<MoreAppItem> moreAppsExpiring = new ArrayList<>();
    /**
     * Read by showMoreAppsNative (adIndex 0) and showMoreAppsBanner. Each card shown shuffles this
     * list in place and displays element 0, so its order changes with every call. A null or empty
     * list means no card is drawn.
     */
    public static List<MoreAppItem> moreAppsPrimary = new ArrayList<>();

    /**
     * Used by both loadAdMobNativeAd and loadAdMobSmallNativeAd, so the large and small native
     * slots request the same unit.
     */
    public static String admobNativeAdUnitId = "YOUR_ADMOB_NATIVE_AD_UNIT_ID";
    public static String admobInterstitialUnitId = "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID";
    public static String admobBannerUnitId = "YOUR_ADMOB_BANNER_AD_UNIT_ID";
    public static String fbNativePlacementId = "YOUR_FB_NATIVE_PLACEMENT_ID";
    public static String fbNativeBannerPlacementId = "YOUR_FB_NATIVE_BANNER_PLACEMENT_ID";
    public static String fbInterstitialPlacementId = "YOUR_FB_INTERSTITIAL_PLACEMENT_ID";

    /**
     * Holds the most recent Facebook native ad; onAdLoaded compares the loaded ad against this
     * field, so a second loadFbNativeAd call makes any result of the first one be dropped.
     */
    private static com.facebook.ads.NativeAd fbNativeAd;
    private static com.facebook.ads.NativeBannerAd fbNativeBannerAd;
    /**
     * Created only by loadFbInterstitial on a Play install; while it is null, showFbInterstitial
     * skips straight to AdMob.
     */
    private static InterstitialAd fbInterstitial;
    /**
     * Stays null until initAdMobInterstitial runs, and showOrRequestAdMobInterstitial does nothing
     * while it is null.
     */
    private static m_2 admobInterstitial;
    /**
     * Kept in a field so the reload after dismissal and the reload in showFbInterstitial reuse the
     * same listener instead of loading without one.
     */
    private static InterstitialAdListener fbInterstitialListener;

    /**
     * Returns true only when an active network exists and reports itself connected; no active
     * network gives false. The boxed result is auto-unboxed where it is used in conditions.
     */
    public static Boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Acts only on Play installs with an existing interstitial; the field keeps its reference
     * afterwards.
     */
    public static void destroyFbInterstitial (){
        if (AdManager.installerPackage != null
                && AdManager.installerPackage.equals("com.android.vending")) {
            if (fbInterstitial != null)
                fbInterstitial.destroy();
        }
    }

    /**
     * Builds a new m_2 for the context, passes it the interstitial unit id through g and a c_2
     * listener through e, then calls d with a fresh e_2.a_2().d() object. Calling this again
     * replaces the previous instance in the static field.
     */
    public static void initAdMobInterstitial(Context context){
        admobInterstitial = new m_2(context);
        admobInterstitial.g(admobInterstitialUnitId);

        admobInterstitial.e(new com.google.android.gms.ads.c_2() {
            @Override
            public void D() {
                // The D callback repeats the same d call made at the end of this method, so every
                // D event on this instance triggers another d without the caller doing anything.
                admobInterstitial.d(new com.google.android.gms.ads.e_2.a_2().d());
            }

            @Override
            public void M() {

            }

            @Override
            public void Q() {

            }

            @Override
            public void G(n_2 loadAdError) {
                // G only defers to the superclass; nothing here falls back to another source.
                super.G(loadAdError);
            }

            @Override
            public void X() {

            }
        });
        admobInterstitial.d(new com.google.android.gms.ads.e_2.a_2().d());
    }

    /**
     * On a Play install, this replaces fbInterstitial and fbInterstitialListener with new objects
     * and asks for a load. On any other installer it does nothing, so both fields keep their old
     * values.
     */
    public static void loadFbInterstitial(Context context) {

        if (installerPackage != null
                && installerPackage.equals("com.android.vending")) {
            fbInterstitial = new InterstitialAd(context, fbInterstitialPlacementId);
            fbInterstitialListener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial Ad Displayed
                    Log.e("Tag FB", "Interstitial ad displayed.");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Interstitial dismissed
                    Log.e("Tag FB", "Interstitial ad dismissed.");
                    // Reloading right after dismissal lets the next showFbInterstitial find a
                    // loaded ad. Passing the stored listener keeps this reload chain going for
                    // later dismissals.
                    if (fbInterstitial != null && !fbInterstitial.isAdLoaded()) {
                        fbInterstitial.loadAd(fbInterstitial.buildLoadAdConfig().withAdListener(fbInterstitialListener).build());
                    }

                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Failures are only logged here; showFbInterstitial handles a not-yet-loaded
                    // ad by falling back to AdMob at show time.
                    Log.e("Tag FB", "Interstitial ad failed to load: " + adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded and ready to be displayed
                    Log.d("Tag FB", "Interstitial ad is loaded and ready to be displayed!");
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                    Log.d("Tag FB", "Interstitial ad clicked!");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                    Log.d("Tag FB", "Interstitial ad impression logged!");
                }
            };

            // fbInterstitial was assigned just above, so the load runs whenever this branch is
            // reached with a fresh, unloaded ad.
            if (fbInterstitial != null && !fbInterstitial.isAdLoaded())
                fbInterstitial.loadAd(fbInterstitial.buildLoadAdConfig().withAdListener(fbInterstitialListener).build());
        }
    }

    /**
     * Returns the asset's bytes decoded as UTF-8. The buffer is sized from available() and filled
     * with one read call. Any IOException, such as a missing asset, is printed and yields null, so
     * callers must handle a null result.
     */
    public static String readAssetFile(Context context, String fileName) {
        String result = null;
        try {
            InputStream is = context.getAssets().open(fileName);
            int size = is.available();

            // Read the entire asset into a local byte buffer.
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            result = new String(buffer, "UTF-8");

        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Fills a large native slot through a fallback chain. On a Play install, a Facebook native ad
     * is tried first; its onError calls loadAdMobNativeAd on the same container, whose failure in
     * turn calls showMoreAppsNative with index 0. On any other installer the house card is shown
     * directly.
     */
    public static void loadFbNativeAd(Context context, LinearLayout nativeAdContainer) {

        if (installerPackage != null
                && installerPackage.equals("com.android.vending")) {

            fbNativeAd = new com.facebook.ads.NativeAd(context, fbNativePlacementId);
            NativeAdListener nativeAdListener = new NativeAdListener() {

                @Override
                public void onMediaDownloaded(Ad ad) {
                    // Native ad finished downloading all assets
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Native ad failed to load

                    Log.e("Fb native ad load :", "" + adError.getErrorMessage());

                    // Passes the same container on, so the AdMob view or house card replaces
                    // whatever the slot already holds.
                    loadAdMobNativeAd(context, nativeAdContainer);
                }

                @Override
                public void onAdLoaded(Ad ad) {

                    // Ignores callbacks for an ad that is no longer the current field, for example
                    // when loadFbNativeAd was called again before this load finished; otherwise
                    // stale content could overwrite the newer ad's slot.
                    if (fbNativeAd == null || fbNativeAd != ad) {
                        return;
                    }

                    // Clears any earlier registration of this ad before the new view is registered
                    // below.
                    fbNativeAd.unregisterView();

                    NativeAdLayout nativeAdLayout = new NativeAdLayout(context);
                    LayoutInflater inflater = LayoutInflater.from(context);

                    // Inflated with attachToRoot false so layout params come from nativeAdLayout.
                    // The container is then cleared and the wrapper added before the ad view goes
                    // into it, which is the nesting that AdOptionsView and registration expect.
                    LinearLayout fbNativeAdView = (LinearLayout) inflater.inflate(R.layout.adviewfbnativead, nativeAdLayout, false);
                    nativeAdContainer.removeAllViews();
                    nativeAdContainer.addView(nativeAdLayout);
                    nativeAdLayout.addView(fbNativeAdView);

                    LinearLayout adChoicesContainer = fbNativeAdView.findViewById(R.id.ad_choices_container);
                    // The options view is tied to both the ad and its NativeAdLayout and is
                    // inserted at index 0, ahead of anything else in the choices container.
                    AdOptionsView adOptionsView = new AdOptionsView(context, fbNativeAd, nativeAdLayout);
                    adChoicesContainer.removeAllViews();
                    adChoicesContainer.addView(adOptionsView, 0);

                    // Set the Text.
                    MediaView nativeAdIcon = fbNativeAdView.findViewById(R.id.native_ad_icon);
                    TextView nativeAdTitle = fbNativeAdView.findViewById(R.id.native_ad_title);
                    MediaView nativeAdMedia = fbNativeAdView.findViewById(R.id.native_ad_media);
                    TextView nativeAdSocialContext = fbNativeAdView.findViewById(R.id.native_ad_social_context);
                    TextView nativeAdBody = fbNativeAdView.findViewById(R.id.native_ad_body);
                    TextView sponsoredLabel = fbNativeAdView.findViewById(R.id.native_ad_sponsored_label);
                    Button nativeAdCallToAction = fbNativeAdView.findViewById(R.id.native_ad_call_to_action);

                    nativeAdTitle.setText(fbNativeAd.getAdvertiserName());
                    nativeAdBody.setText(fbNativeAd.getAdBodyText());
                    nativeAdSocialContext.setText(fbNativeAd.getAdSocialContext());
                    // INVISIBLE rather than GONE keeps the button's space, so the layout does not
                    // shift when an ad has no call to action.
                    nativeAdCallToAction.setVisibility(fbNativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                    nativeAdCallToAction.setText(fbNativeAd.getAdCallToAction());
                    sponsoredLabel.setText(fbNativeAd.getSponsoredTranslation());

                    // Create a list of clickable views
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(nativeAdTitle);
                    clickableViews.add(nativeAdCallToAction);


                    fbNativeAd.registerViewForInteraction(
                            fbNativeAdView, nativeAdMedia, nativeAdIcon, clickableViews);


                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Native ad clicked
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Native ad impression
                }
            };

            // Request an ad
            fbNativeAd.loadAd(
                    fbNativeAd.buildLoadAdConfig()
                            .withAdListener(nativeAdListener)
                            .build());

        } else {
            showMoreAppsNative(context, nativeAdContainer, 0);
        }
    }


    /**
     * Fills a small banner slot through a fallback chain. On a Play install, a Facebook native
     * banner is tried first; its onError calls loadAdMobSmallNativeAd, whose failure calls
     * showMoreAppsBanner. Non-Play installs go straight to showMoreAppsBanner. The container's
     * current children are replaced only when one of these sources produces a view.
     */
    public static void loadFbNativeBannerAd(Context context, LinearLayout fbNativeBannerAdContainer) {

        if (installerPackage != null
                && installerPackage.equals("com.android.vending")) {

            fbNativeBannerAd = new com.facebook.ads.NativeBannerAd(context, fbNativeBannerPlacementId);
            NativeAdListener nativeAdListener = new NativeAdListener() {
                @Override
                public void onAdLoaded(Ad ad) {

                    // Same staleness guard as the large native ad: only the instance held in
                    // fbNativeBannerAd may fill the slot.
                    if (fbNativeBannerAd == null || fbNativeBannerAd != ad) {
                        return;
                    }
                    fbNativeBannerAd.unregisterView();

                    // Add the Ad view into the ad container.
                    NativeAdLayout nativeAdLayout = new NativeAdLayout(context);
                    LayoutInflater inflater = LayoutInflater.from(context);
                    // Inflate the Ad view.
                    LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.adviewfbnativebannerad, nativeAdLayout, false);
                    fbNativeBannerAdContainer.removeAllViews();
                    fbNativeBannerAdContainer.addView(nativeAdLayout);
                    nativeAdLayout.addView(adView);


                    RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
                    AdOptionsView adOptionsView = new AdOptionsView(context, fbNativeBannerAd, nativeAdLayout);
                    adChoicesContainer.removeAllViews();
                    adChoicesContainer.addView(adOptionsView, 0);

                    // Create native UI using the ad metadata.
                    TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
                    TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
                    TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
                    // The banner has no main media view; only the icon view is handed to the
                    // registration call below.
                    MediaView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
                    Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

                    // Set the Text.
                    nativeAdCallToAction.setText(fbNativeBannerAd.getAdCallToAction());
                    nativeAdCallToAction.setVisibility(
                            fbNativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                    nativeAdTitle.setText(fbNativeBannerAd.getAdvertiserName());
                    nativeAdSocialContext.setText(fbNativeBannerAd.getAdSocialContext());
                    sponsoredLabel.setText(fbNativeBannerAd.getSponsoredTranslation());

                    // Create a list of clickable views
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(nativeAdTitle);
                    clickableViews.add(nativeAdCallToAction);



                    // Register the Title and CTA button to listen for clicks.
                    fbNativeBannerAd.registerViewForInteraction(
                            adView,
                            nativeAdIconView,
                            clickableViews);
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                    Log.e("FB Ad TAG", "The native wasn't loaded yet, Error Code : " + adError.getErrorMessage());
                    // Falls back to the small AdMob layout for the same container rather than the
                    // large one, keeping the slot's size class.
                    loadAdMobSmallNativeAd(context, fbNativeBannerAdContainer);
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                }

                @Override
                public void onMediaDownloaded(Ad ad) {
                    // Native ad finished downloading all assets
                }
            };

            // Request an ad
            fbNativeBannerAd.loadAd(
                    fbNativeBannerAd.buildLoadAdConfig()
                            .withAdListener(nativeAdListener)
                            .build());
        } else {
            showMoreAppsBanner(context, fbNativeBannerAdContainer);
        }
    }

    /**
     * Builds a d_2.a_2 for the native unit id and passes a j_2.a_2 callback to e. That callback's
     * x inflates R.layout.ad_native, fills it through populateAdMobNativeView and replaces the
     * container's children. Options built from v_2 and c_2 go to g, a c_2 listener goes to f, and
     * the d_2 built by a() then has a called with a fresh e_2.a_2().d() object.
     */
    public static void loadAdMobNativeAd(final Context context, final LinearLayout admobNativeAdContainer) {
        com.google.android.gms.ads.d_2.a_2 builder = new com.google.android.gms.ads.d_2.a_2(context, admobNativeAdUnitId);
        builder.e(new j_2.a_2() {
            @Override
            public void x(j_2 nativeAd) {
                // Inflating with a null root means the layout's root-level layout_* attributes are
                // not applied when the view is added to the container.
                UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(context)
                        .inflate(R.layout.ad_native, null);
                populateAdMobNativeView(nativeAd, adView);
                if (admobNativeAdContainer != null) {
                    admobNativeAdContainer.removeAllViews();
                }
                admobNativeAdContainer.addView(adView);

            }
        });

        v_2 videoOptions = new v_2.a_2()
                .a();

        com.google.android.gms.ads.formats.c_2.a_2 adOptionsBuilder = new com.google.android.gms.ads.formats.c_2.a_2();
        adOptionsBuilder.f(videoOptions);
        com.google.android.gms.ads.formats.c_2 adOptions = adOptionsBuilder.a();

        builder.g(adOptions);

        builder.f(new com.google.android.gms.ads.c_2() {
            @Override
            public void G(n_2 loadAdError) {
                super.G(loadAdError);
                // On G, the error is logged and a primary house card is drawn into the same
                // container, so the slot is not left showing the old content when both network
                // sources fail.
                Log.e("Ad native int load :", "" + loadAdError.toString());
                showMoreAppsNative(context, admobNativeAdContainer, 0);
            }
        });

        com.google.android.gms.ads.d_2 adLoader = builder.a();

        adLoader.a(new com.google.android.gms.ads.e_2.a_2().d());
    }


    /**
     * Mirrors loadAdMobNativeAd but inflates R.layout.ad_native_small and fills it through
     * populateAdMobSmallNativeView. On G it draws the house banner instead of the native card, and
     * without logging.
     */
    public static void loadAdMobSmallNativeAd(final Context context, final LinearLayout admobNativeAdContainer) {
        com.google.android.gms.ads.d_2.a_2 builder = new com.google.android.gms.ads.d_2.a_2(context, admobNativeAdUnitId);
        builder.e(new j_2.a_2() {
            @Override
            public void x(j_2 nativeAd) {
                UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(context)
                        .inflate(R.layout.ad_native_small, null);
                populateAdMobSmallNativeView(nativeAd, adView);
                if (admobNativeAdContainer != null) {
                    admobNativeAdContainer.removeAllViews();
                }
                admobNativeAdContainer.addView(adView);

            }
        });

        v_2 videoOptions = new v_2.a_2()
                .a();

        com.google.android.gms.ads.formats.c_2.a_2 adOptionsBuilder = new com.google.android.gms.ads.formats.c_2.a_2();
        adOptionsBuilder.f(videoOptions);
        com.google.android.gms.ads.formats.c_2 adOptions = adOptionsBuilder.a();

        builder.g(adOptions);

        builder.f(new com.google.android.gms.ads.c_2() {
            @Override
            public void G(n_2 loadAdError) {
                super.G(loadAdError);
                showMoreAppsBanner(context, admobNativeAdContainer);
            }
        });

        com.google.android.gms.ads.d_2 adLoader = builder.a();

        adLoader.a(new com.google.android.gms.ads.e_2.a_2().d());
    }

    /**
     * Writes to the private preferences file named by the app_name string resource, so readers
     * must open the same file name to see the value. commit writes synchronously, and its boolean
     * result is not checked.
     */
    public static void saveBooleanPreference(Context context, String settingName, boolean settingValue) {
        SharedPreferences settings;
        settings = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(settingName, settingValue);
        editor.commit();
    }

    /**
     * Does nothing until initAdMobInterstitial has run. Otherwise, if b() is true it calls j(); if
     * b() is false and c() is also false it calls d with a fresh object. When b() is false and c()
     * is true, neither call is made.
     */
    public static void showOrRequestAdMobInterstitial() {
        if (admobInterstitial != null && admobInterstitial.b()) {
            admobInterstitial.j();
        } else if (admobInterstitial != null && !admobInterstitial.c()) {
            admobInterstitial.d(new com.google.android.gms.ads.e_2.a_2().d());
        }
    }

    /**
     * Draws one house banner only when the device is online and moreAppsPrimary has at least one
     * entry; otherwise the container is left as it was. Example: the list [A, B, C] shuffled to
     * [C, A, B] shows C's banner image, logo and name.
     */
    public static void showMoreAppsBanner(final Context context, LinearLayout moreAppsBannerContainer) {
        if (AdManager.isOnline(context) && moreAppsPrimary != null && moreAppsPrimary.size() > 0) {
            Collections.shuffle(moreAppsPrimary);

            LayoutInflater inflater = LayoutInflater.from(context);
            LinearLayout moreAppsView = (LinearLayout) inflater.inflate(R.layout.moreapps_banner_ad, moreAppsBannerContainer, false);

            if (moreAppsBannerContainer != null) {
                moreAppsBannerContainer.removeAllViews();
            }
            moreAppsBannerContainer.addView(moreAppsView);

            ImageView appBanner = moreAppsView.findViewById(R.id.appbanner);
            ImageView appLogo = moreAppsView.findViewById(R.id.applogo);
            TextView appName = moreAppsView.findViewById(R.id.appname);
            LinearLayout installButton = moreAppsView.findViewById(R.id.llinstall);

            // Each image uses its own Glide chain, with R.mipmap.ic_launcher passed to U and the
            // target ImageView to u0.
            i_2 imgLoad = com.bumptech.glide.b_2.t(context).j();
            imgLoad.x0(moreAppsPrimary.get(0).getBannerUrl());
            imgLoad.k().U(R.mipmap.ic_launcher).u0(appBanner);

            imgLoad = com.bumptech.glide.b_2.t(context).j();
            imgLoad.x0(moreAppsPrimary.get(0).getLogoUrl());
            imgLoad.k().U(R.mipmap.ic_launcher).u0(appLogo);

            appName.setText(moreAppsPrimary.get(0).getAppName());

            // Later calls reshuffle the shared list, so the tap opens the app drawn here.
            final MoreAppItem shownApp = moreAppsPrimary.get(0);
            installButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The store URI is prefix plus package id. ActivityNotFoundException is
                        // thrown when no installed activity handles ACTION_VIEW for it, and a
                        // toast is shown instead of crashing.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AdManager.storeUrlPrefix + shownApp.getPackageId())));
                    } catch (ActivityNotFoundException anfe) {
                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    /**
     * Draws one house card when online. adIndex 0 draws from moreAppsPrimary, and any other value,
     * such as 1 or -1, draws from moreAppsExpiring under the time check below. When offline, when
     * the chosen list is null or empty, or when the cut-off has passed, the container is left
     * unchanged.
     */
    public static void showMoreAppsNative(final Context context, LinearLayout moreAppsBackupContainer, int adIndex) {

        if (AdManager.isOnline(context)) {

            if (adIndex == 0) {

                if (moreAppsPrimary != null && moreAppsPrimary.size() > 0) {

                    // Shuffling in place and then reading element 0 picks a random entry; the same
                    // element is captured below for the click handler.
                    Collections.shuffle(moreAppsPrimary);

                    LayoutInflater inflater = LayoutInflater.from(context);
                    LinearLayout moreAppsView = (LinearLayout) inflater.inflate(R.layout.moreapps_native_ad, moreAppsBackupContainer, false);
                    if (moreAppsBackupContainer != null) {
                        moreAppsBackupContainer.removeAllViews();
                    }
                    moreAppsBackupContainer.addView(moreAppsView);

                    ImageView appBanner = moreAppsView.findViewById(R.id.appbanner);
                    LinearLayout installButton = moreAppsView.findViewById(R.id.llinstall);

                    i_2 imgLoad = com.bumptech.glide.b_2.t(context).j();
                    imgLoad.x0(moreAppsPrimary.get(0).getBannerUrl());
                    imgLoad.k().U(R.mipmap.ic_launcher).u0(appBanner);

                    final MoreAppItem shownApp = moreAppsPrimary.get(0);
                    installButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AdManager.storeUrlPrefix + shownApp.getPackageId())));
                            } catch (ActivityNotFoundException anfe) {
                                Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }

            } else {

                // This list is only shown until a fixed cut-off time (seconds since epoch).
                long millisecondsSinceEpoch = System.currentTimeMillis();
                long secondsSinceEpoch = TimeUnit.MILLISECONDS.toSeconds(millisecondsSinceEpoch);
                // toSeconds truncates, so 1605571200999 ms becomes 1605571200 s, which is not less
                // than endTime and already hides this list. One millisecond fewer gives 1605571199
                // and still shows it.
                long endTime = 1605571200;

                if (secondsSinceEpoch < endTime && moreAppsExpiring != null && moreAppsExpiring.size() > 0) {

                    Collections.shuffle(moreAppsExpiring);

                    LayoutInflater inflater = LayoutInflater.from(context);
                    LinearLayout moreAppsView = (LinearLayout) inflater.inflate(R.layout.moreapps_native_ad, moreAppsBackupContainer, false);
                    if (moreAppsBackupContainer != null) {
                        moreAppsBackupContainer.removeAllViews();
                    }
                    moreAppsBackupContainer.addView(moreAppsView);

                    ImageView appBanner = moreAppsView.findViewById(R.id.appbanner);
                    LinearLayout installButton = moreAppsView.findViewById(R.id.llinstall);

                    i_2 imgLoad = com.bumptech.glide.b_2.t(context).j();
                    imgLoad.x0(moreAppsExpiring.get(0).getBannerUrl());
                    imgLoad.k().U(R.mipmap.ic_launcher).u0(appBanner);

                    // Captured for the same reason as in the primary branch: later calls reshuffle
                    // this shared list, so the click must use the app drawn here.
                    final MoreAppItem shownApp = moreAppsExpiring.get(0);
                    installButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AdManager.storeUrlPrefix + shownApp.getPackageId())));
                            } catch (ActivityNotFoundException anfe) {
                                Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                            }
                        }
                    });

                }
            }
        }
    }

    /**
     * On a Play install, an already loaded Facebook interstitial is shown and the method returns.
     * If it exists but is not loaded, a reload is requested with the stored listener and control
     * falls through to the AdMob path, so the user may see an AdMob interstitial this time and a
     * Facebook one next time. Non-Play installs go directly to showOrRequestAdMobInterstitial.
     */
    public static void showFbInterstitial() {

        if (installerPackage != null
                && installerPackage.equals("com.android.vending")) {

            if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
                fbInterstitial.show();
                return;
            } else if (fbInterstitial != null) {
                fbInterstitial.loadAd(fbInterstitial.buildLoadAdConfig().withAdListener(fbInterstitialListener).build());
            }
        }
        showOrRequestAdMobInterstitial();
    }

    /**
     * Binds every asset slot of the large layout to the view before calling setNativeAd last, so
     * the view knows its asset views when the ad is attached. Optional assets that are null are
     * hidden: the icon with GONE, which frees its space, and price, store, rating and advertiser
     * with INVISIBLE, which keeps it.
     */
    private static void populateAdMobNativeView(j_2 nativeAd,
                                                 UnifiedNativeAdView adView) {
        // The u_2 taken from j() gets a u_2.a_2 through b whose a only defers to the superclass,
        // and vc.a() then picks the media branch or the image branch.
        u_2 vc = nativeAd.j();
        vc.b(new u_2.a_2() {
            @Override
            public void a() {
                super.a();
            }
        });
        com.google.android.gms.ads.formats.MediaView mediaView = adView.findViewById(R.id.ad_media);
        ImageView mainImageView = adView.findViewById(R.id.ad_image);

        // Show the media view when the ad has video content, otherwise its first image.
        if (vc.a()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
            mediaView.setVisibility(View.VISIBLE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);
            mainImageView.setVisibility(View.VISIBLE);
            // This branch relies on f() having at least one entry, since it reads element 0 and
            // sets that entry's a() drawable on the image view.
            mainImageView.setImageDrawable(nativeAd.f().get(0).a());

        }

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        // Populate the UnifiedNativeAdView's headline, body and self-reporting assets.
        ((TextView) adView.getHeadlineView()).setText(nativeAd.d());

        ((TextView) adView.getBodyView()).setText(nativeAd.b());

        ( (Button) adView.getCallToActionView()).setText(nativeAd.c());

        // Example: an ad with no e() value hides the icon entirely, while one with no g() value
        // keeps an empty gap where the price would be.
        if (nativeAd.e() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.e().a());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.g() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.g());
        }

        if (nativeAd.i() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.i());
        }

        if (nativeAd.h() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.h().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.a() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.a());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Small-layout version of the binding: no media, image or body views are set, only the
     * headline, call to action, icon, price, rating, store and advertiser. Each optional asset
     * follows the same null rule as the large layout, with GONE for the icon and INVISIBLE for the
     * rest.
     */
    private static void populateAdMobSmallNativeView(j_2 nativeAd,
                                                      UnifiedNativeAdView adView) {
        u_2 vc = nativeAd.j();
        vc.b(new u_2.a_2() {
            @Override
            public void a() {
                super.a();
            }
        });

        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.d());
        ((Button) adView.getCallToActionView()).setText(nativeAd.c());

        if (nativeAd.e() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.e().a());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.g() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.g());
        }

        if (nativeAd.i() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.i());
        }

        if (nativeAd.h() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.h().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.a() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.a());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeAd);
    }
}
