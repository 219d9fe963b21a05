/*
 * Wraps the private "USER PREFS" preferences with string getters and setters for a first-loading
 * marker and a terms marker. Getters return an empty string for unset keys, and each setter
 * commits synchronously.
 */
package com.selviLia.videocall;

import android.content.Context;
import android.content.SharedPreferences;

public class GuideAppPrefs {

    public SharedPreferences appSharedPref;
    public SharedPreferences.Editor prefEditor;
    public static final String USER_PREFS = "USER PREFS";
    public String mRecordFile = "";
    public String isFirstLoading = "isFirstLoading";
    /**
     * GuideDataStore opens the same preference file with the same "isTerms" key, so a value set
     * through either class is read by both.
     */
    public String isTerms = "isTerms";

    public GuideAppPrefs(Context context) {
        appSharedPref = context.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE);
        prefEditor = appSharedPref.edit();
    }

    public String getIsFirstLoading() {
        return appSharedPref.getString(isFirstLoading, "");
    }

    public void setIsFirstLoading(String text) {
        prefEditor.putString(isFirstLoading, text).commit();
    }

    public String getIsTerms() {
        return appSharedPref.getString(isTerms, "");
    }

    public void setIsTerms(String text) {
        prefEditor.putString(isTerms, text).commit();
    }

}
