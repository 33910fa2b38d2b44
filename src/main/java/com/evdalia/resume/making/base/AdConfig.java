/*
 * Holds the ad switches, slot identifiers and counters as static fields shared by AdManager and
 * BaseAdActivity for the whole process.
 */
package com.evdalia.resume.making.base;

public class AdConfig {

    /**
     * A downloadType of 2 makes AdManager request SDK download type 0, and any other value
     * requests type 1. BaseAdActivity skips interstitials when it is 0.
     */
    public static int downloadType;

    private static String appId = "YOUR_APP_ID";

    private static String splashSlotId = "YOUR_SPLASH_SLOT_ID";

    private static String fullScreenVideoSlotId = "YOUR_FULL_SCREEN_VIDEO_SLOT_ID"; // 全屏视频广告位ID

    private static String fullScreenSlotId = "YOUR_FULL_SCREEN_SLOT_ID"; // 插屏广告位ID

    private static String bannerSlotId = "YOUR_BANNER_SLOT_ID";// 横幅广告


    public static boolean adEnabled = true;

    public static boolean vipUser;

    public static int adLimit = 8;
    public static int adShownCount = 0;

    /**
     * With the limit at 8, AdManager.showInsertAd shows an interstitial on the 1st call, skips the
     * next 8 and shows again on the 10th.
     */
    public static int insertAdLimit = 8; // 插屏广告间隔次数
    public static int insertAdCounter = 0; // 插屏计数


    public static String getAppId() {
        return appId;
    }

    /**
     * 获取bannerId
     */
    public static String getBannerSlotId() {
        return bannerSlotId;
    }

    /**
     * 获取插屏Id
     */
    public static String getFullScreenSlotId() {
        return fullScreenSlotId;
    }

    public static String getSplashSlotId() {

        return splashSlotId;
    }

    /**
     * 获取全屏视频广告位ID
     */
    public static String getFullScreenVideoSlotId() {

        return fullScreenVideoSlotId;
    }
}
