package com.umeng.analytics;

/**
 * Stand-in for the Umeng analytics SDK's page statistics (not served by any registry).
 * It only records the mode the app chose; nothing is sent anywhere.
 */
public class MobclickAgent {

    public enum PageMode { AUTO, MANUAL }

    public static PageMode pageMode;

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }
}
