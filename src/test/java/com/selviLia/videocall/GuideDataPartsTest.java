/*
 * Covers the app's data helpers: the database handler's insert, update and delete, how ad ids from
 * a list of models land in the ads_data preferences, the two list adapters' row binding and store
 * links, and the network check. Adapters are tested by binding them to a RecyclerView inside a
 * GuideActMain2 activity and clicking the first row.
 */
package com.selviLia.videocall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class GuideDataPartsTest {
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Joins the four fields with '|' so a whole row can be compared as one string.
     */
    static String row(GuideRowItems r) {
        return r.getName() + "|" + r.getNumber() + "|" + r.getPath() + "|" + r.getVideoPath();
    }

    @Test
    public void databaseStoresUpdatesAndDeletesOnOneHandler() {
        GuideDatabaseHandler db = new GuideDatabaseHandler(app);
        db.insertData(new GuideRowItems("Ann", "111", "content://img/1", "content://vid/1"));
        db.insertData(new GuideRowItems("Bob", "222", "content://img/2", "content://vid/2"));
        List<String> rows = new ArrayList<>();
        for (GuideRowItems r : db.loadAll()) rows.add(row(r));
        assertEquals(Arrays.asList("Ann|111|content://img/1|content://vid/1", "Bob|222|content://img/2|content://vid/2"), rows);

        // The update passes the picture path as bytes, yet row reads it back as the same text. Key
        // 2 is taken to be the second insert, Bob.
        assertTrue(db.updateByPrimaryKey(2, "Bea", "333", "content://img/3".getBytes(), "content://vid/3"));
        // ("111","Bob") removes nothing, since the update already changed that row to Bea and 333;
        // ("111","Ann") removes Ann, leaving only the updated row.
        db.deleteEntry("111", "Bob");
        assertEquals(2, db.getContactsCount());
        db.deleteEntry("111", "Ann");
        assertEquals(1, db.getContactsCount());
        assertEquals("Bea|333|content://img/3|content://vid/3", row(db.loadAll().get(0)));
    }

    @Test
    public void adIdsLandUnderTheirKeysAndReplaceEarlierOnes() {
        // Each entry is network, kind and expected key, where "-" marks kinds that must store
        // nothing. Each model gets "id-KEY" as its id and "rev-KEY" as its second value.
        String[] known = {"AdMob/Banner/AM_BANNER_ID", "AdMob/Interstitial/AM_INTERSTITIAL_ID",
                "AdMob/Rewarded Video/ADMOB_REVERDED_VIDEO", "AdMob/Native Banner/ADMOB_NATIVE_ADVANCE",
                "FaceBook/Banner/FB_BANNER_ID", "FaceBook/Interstitial/FB_INTERSTITIAL_ID",
                "FaceBook/Native/FB_NATIVE_ID", "FaceBook/Native Banner/FB_NATIVE_BANNER_ID",
                "StartApp/App ID/STARTAPP_ID", "AdMob/Native/-", "Unity/Banner/-", "StartApp/Banner/-"};
        ArrayList<GuidePrefModel> list = new ArrayList<>();
        Map<String, String> want = new TreeMap<>();
        for (String k : known) {
            String[] p = k.split("/");
            list.add(new GuidePrefModel(p[0], p[1], "id-" + p[2], "rev-" + p[2]));
            if (!p[2].equals("-")) want.put(p[2], "id-" + p[2]);
        }
        // Besides the ids, rating_status must hold the second value of the StartApp App ID entry.
        want.put("rating_status", "rev-STARTAPP_ID");
        SharedPreferences prefs = app.getSharedPreferences("ads_data", 0);
        new GuideAdsids().ADs_IDs_set_static(app, list);
        // Comparing sorted copies ignores order but catches any extra or missing key.
        assertEquals(want, new TreeMap<>(prefs.getAll()));

        // A second call with only the StartApp entry, at index 8, must leave just its two keys, so
        // each call replaces what earlier calls stored.
        new GuideAdsids().ADs_IDs_set_static(app, new ArrayList<>(list.subList(8, 9)));
        assertEquals(new TreeMap<>(Map.of("STARTAPP_ID", "id-STARTAPP_ID", "rating_status", "rev-STARTAPP_ID")),
                new TreeMap<>(prefs.getAll()));
    }

    /**
     * Idling the main looper lets the RecyclerView lay out, so the view holder for position 0
     * exists.
     */
    RecyclerView.ViewHolder firstRow(Activity act, RecyclerView.Adapter<?> adapter) {
        RecyclerView rv = new RecyclerView(act);
        rv.setLayoutManager(new LinearLayoutManager(act));
        rv.setAdapter(adapter);
        act.setContentView(rv);
        shadowOf(Looper.getMainLooper()).idle();
        return rv.findViewHolderForAdapterPosition(0);
    }

    @Test
    public void promotedAppRowOpensMarketElseWebStore() {
        Activity act = Robolectric.buildActivity(GuideActMain2.class).setup().get();
        GuideOurAppModal m = new Gson().fromJson(
                "{\"appdetail_data\":[{\"appname\":\"Chess\",\"appicon\":\"my icon.png\",\"applink\":\"com.ex.chess\"}]}",
                GuideOurAppModal.class);
        GuideAdpAppList.MyViewHolder h = (GuideAdpAppList.MyViewHolder) firstRow(act, new GuideAdpAppList(act, m.appdetailData));
        // The row title is the app name with an "AD - " prefix.
        assertEquals("AD - Chess", h.txtname.getText().toString());

        // By default Robolectric starts any intent, so the first click opens the market link.
        h.imgIcon.performClick();
        assertEquals("market://details?id=com.ex.chess", shadowOf(act).getNextStartedActivity().getDataString());

        String web = "https://play.google.com/store/apps/details?id=com.ex.chess";
        // Once activity checks are on and only the web address resolves, the market start fails
        // and the click falls back to the web link. The final null shows the second click started
        // exactly one activity.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), new ResolveInfo());
        shadowOf(app).checkActivities(true);
        h.imgIcon.performClick();
        assertEquals(web, shadowOf(act).getNextStartedActivity().getDataString());
        assertNull(shadowOf(act).getNextStartedActivity());
    }

    @Test
    public void tutorialRowOpensWebStore() {
        Activity act = Robolectric.buildActivity(GuideActMain2.class).setup().get();
        GuideTutorial t = new GuideTutorial();
        t.setAppName("Guide");
        t.setPackageName("com.ex.guide");
        GuideAdpMy.MyViewHolder h = (GuideAdpMy.MyViewHolder) firstRow(act, new GuideAdpMy(Collections.singletonList(t), act));
        assertEquals("Guide", h.appname.getText().toString());
        // The click opens the web store page built from the tutorial's package name.
        h.clickapp.performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.ex.guide",
                shadowOf(act).getNextStartedActivity().getDataString());
    }

    @Test
    public void networkCheckNeedsAConnectedActiveNetwork() {
        // No active network, or an active but disconnected one, gives false; only a connected
        // active network gives true.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(GuidemApp.isNetworkConnected(app));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(GuidemApp.isNetworkConnected(app));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(GuidemApp.isNetworkConnected(app));
    }
}
