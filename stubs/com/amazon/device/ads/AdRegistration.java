// Stand-in for Amazon Mobile Ads' AdRegistration: settings are kept but no ad network is reached.
package com.amazon.device.ads;

/**
 * App-wide ad settings.
 */
public final class AdRegistration {

    private static String appKey;
    private static boolean testing;
    private static boolean logging;

    private AdRegistration() {
    }

    public static void enableTesting(boolean enable) {
        testing = enable;
    }

    public static void enableLogging(boolean enable) {
        logging = enable;
    }

    public static void setAppKey(String key) {
        appKey = key;
    }
}
