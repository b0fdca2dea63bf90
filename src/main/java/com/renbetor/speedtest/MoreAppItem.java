/*
 * Immutable holder of one more-apps entry: a display name, the package id that AdManagerTest
 * appends to storeUrlPrefix for the store page, and logo and banner picture URLs.
 * SpeedTestActivity builds these from the more_apps.json asset.
 */
package com.renbetor.speedtest;

/**
 * One of the maker's apps shown in the more-apps cards.
 */
public class MoreAppItem {
    private final String appName;
    private final String packageId;
    private final String logoUrl;
    private final String bannerUrl;

    public MoreAppItem(String appName, String packageId, String logoUrl, String bannerUrl) {
        this.appName = appName;
        this.packageId = packageId;
        this.logoUrl = logoUrl;
        this.bannerUrl = bannerUrl;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageId() {
        return packageId;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }
}
