/*
 * Saves ad unit keys into the private "ads_data" preferences, mapping each GuidePrefModel's
 * network name and ad type to a fixed preference key. ADs_IDs_set_static opens the preferences,
 * clears them, and then calls set_Idstatic, which writes every matched entry and commits once.
 * set_Idstatic uses the editor and list set by that call, so it must run after it.
 */
package com.selviLia.videocall;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

public class GuideAdsids {
    ArrayList<GuidePrefModel> adstatic = new ArrayList<>();
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;



    public void ADs_IDs_set_static(Context context, ArrayList<GuidePrefModel> adstatic) {
        sharedPreferences = context.getSharedPreferences("ads_data", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        this.adstatic = adstatic;
        // Clearing and committing first drops keys from earlier runs, so a network missing from
        // the new list leaves no old id behind.
        editor.clear().commit();
        set_Idstatic();
    }
    public void set_Idstatic() {
        for (GuidePrefModel prefIds : adstatic) {

            // A name or type that matches no case is skipped. A repeated pair overwrites the
            // earlier value, so the last entry wins. A null name or sname throws
            // NullPointerException in the string switch.
            switch (prefIds.getName()) {
                case "AdMob":
                    switch (prefIds.getSname()) {
                        case "Banner":
                            editor.putString("AM_BANNER_ID", prefIds.getKeyData());
                            break;
                        case "Interstitial":
                            editor.putString("AM_INTERSTITIAL_ID", prefIds.getKeyData());
                            break;
                        case "Rewarded Video":
                            editor.putString("ADMOB_REVERDED_VIDEO", prefIds.getKeyData());
                            break;
                        case "Native Banner":
                            editor.putString("ADMOB_NATIVE_ADVANCE", prefIds.getKeyData());
                            break;
                    }

                    break;
                case "FaceBook":

                    switch (prefIds.getSname()) {
                        case "Banner":
                            editor.putString("FB_BANNER_ID", prefIds.getKeyData());
                            break;
                        case "Interstitial":
                            editor.putString("FB_INTERSTITIAL_ID", prefIds.getKeyData());
                            break;
                        case "Native":
                            editor.putString("FB_NATIVE_ID", prefIds.getKeyData());
                            break;
                        case "Native Banner":
                            editor.putString("FB_NATIVE_BANNER_ID", prefIds.getKeyData());
                            break;
                    }
                    break;
                case "StartApp":

                    switch (prefIds.getSname()) {
                        // The StartApp "App ID" entry also carries the rating status, which is
                        // stored under its own key.
                        case "App ID":

                            editor.putString("STARTAPP_ID", prefIds.getKeyData());
                            editor.putString("rating_status", prefIds.getRevStatus());
                            break;
                    }
                    break;
            }
        }
        // A single synchronous commit writes all the puts together.
        editor.commit();
    }



}
