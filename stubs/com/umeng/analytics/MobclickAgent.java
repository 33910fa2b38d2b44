// Stand-in for the Umeng analytics SDK: page collection settings are ignored (no analytics are collected).
package com.umeng.analytics;

public final class MobclickAgent {

    private MobclickAgent() {
    }

    public static void setPageCollectionMode(PageMode mode) {
    }

    public enum PageMode {
        AUTO
    }
}
