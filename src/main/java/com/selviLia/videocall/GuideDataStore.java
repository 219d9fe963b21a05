/*
 * Reads and writes three string markers in the private "USER PREFS" preferences: a first-time
 * loading flag and two terms flags. Unset keys read as an empty string, and every setter commits
 * before returning.
 */
package com.selviLia.videocall;

import android.content.Context;
import android.content.SharedPreferences;

public class GuideDataStore {

    public SharedPreferences appSharedPref;
    public SharedPreferences.Editor prefEditor;
    public static final String USER_PREFS = "USER PREFS";
    public String isTerms = "isTerms";
    public String isTerms1 = "isTerms1";
    /**
     * This key differs from GuideAppPrefs' "isFirstLoading", so the two first-launch markers are
     * stored separately even though both classes share the file.
     */
    public String isFirstTimeLoading = "isFirstTimeLoading";

    public GuideDataStore(Context context) {
        appSharedPref = context.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE);
        prefEditor = appSharedPref.edit();
    }

    public String getIsFirstTimeLoading() {
        return appSharedPref.getString(isFirstTimeLoading, "");
    }

    public void setIsFirstTimeLoading(String text) {
        prefEditor.putString(isFirstTimeLoading, text).commit();
    }

    public String getIsTerms() {
        return appSharedPref.getString(isTerms, "");
    }

    public void setIsTerms(String text) {
        prefEditor.putString(isTerms, text).commit();
    }

    public String getIsTerms1() {
        return appSharedPref.getString(isTerms1, "");
    }

    public void setIsTerms1(String text) {
        prefEditor.putString(isTerms1, text).commit();
    }

}
