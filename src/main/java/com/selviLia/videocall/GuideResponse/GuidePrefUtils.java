package com.selviLia.videocall.GuideResponse;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values of the video chat kept in one preferences file.
 */
public class GuidePrefUtils {

    public static final String PREFS = "VideoChatPrefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * 0 when nothing is stored under key.
     */
    public static int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
