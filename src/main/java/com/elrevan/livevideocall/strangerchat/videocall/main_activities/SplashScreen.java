/*
 * Shows a full-screen portrait splash screen and, while it is visible, fetches an encoded JSON
 * array from a URL decoded at startup, then copies fields from it into the app's private
 * SharedPreferences file, which is named after the package. Two separate Volley requests go to the
 * same URL. The first stores values picked at random from lists, update flags, placement strings
 * for three ad platforms, a click count and three ad-type codes, and may start IronSource. The
 * second stores a set of strings read from a different field of the same decoded data. Both write
 * to one preferences file under different keys, and their responses may arrive in either order;
 * onPause and onResume forward lifecycle events to IronSource.
 */
package com.elrevan.livevideocall.strangerchat.videocall.main_activities;

import org.json.JSONArray;
import org.json.JSONObject;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import com.android.volley.toolbox.Volley;

import com.ironsource.adapters.supersonicads.SupersonicConfig;
import com.ironsource.mediationsdk.IronSource;
import com.elrevan.livevideocall.strangerchat.videocall.R;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import common.QueryJsonArrayRequest;
import app.chat.random.video.call.ads.AdNetwork;
import common.ConfigDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import net.idik.lib.cipher.so.CipherClient;

/**
 * Activity whose onCreate starts both requests. It stores results only in SharedPreferences and in
 * the IronSource SDK, not in fields, so no other method here depends on when a response arrives.
 */
public class SplashScreen extends AppCompatActivity {
    /**
     * Holds the URL decoded in onCreate, which both requests use. If decoding throws, the
     * exception is printed and the field stays null on a new instance, and both requests are still
     * built with it.
     */
    public String configUrl;

    /**
     * Public static field set in onCreate to the newest SplashScreen instance, so any code can
     * reach it through the class without a reference to the activity.
     */
    public static Activity currentActivity;
    /**
     * Sets up the window, loads the layout, decodes the config URL and queues two GET requests. It
     * returns at once: all preference writes happen later in the Volley response callbacks.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {


        // The title feature has to be requested before any content is added to the window, or
        // Android throws, so this call comes ahead of super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Passing FLAG_FULLSCREEN as both the value and the mask sets that one flag and leaves the
        // other window flags as they were.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager
                .LayoutParams.FLAG_FULLSCREEN);
        // Locks the splash to portrait, so rotating the device does not recreate the activity and
        // start both requests again.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // super.onCreate runs only after the window setup above, and it must run before
        // setContentView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
        // Set after the layout is loaded, so code that reads currentActivity finds an activity
        // with its content view in place.
        currentActivity = SplashScreen.this;
        try {
            // The URL is decoded from the value that CipherClient.adtype() returns; the response
            // data is decoded later with the same ConfigDecoder.decodeConfig method.
            configUrl = ConfigDecoder.decodeConfig(CipherClient.adtype());
        } catch (Exception e){
            // The exception is only printed, and onCreate continues and queues both requests
            // whatever configUrl holds.
            e.printStackTrace();
        }
        // Volley.newRequestQueue builds and starts a new queue each time it is called, so this
        // request and the one at the end of onCreate run on separate queues. Volley calls the
        // listeners on the main thread, which is why they can touch SharedPreferences and
        // IronSource directly.
        Volley.newRequestQueue(this).add(new QueryJsonArrayRequest
                (Request.Method.GET, configUrl, null,
                        new Response.Listener<JSONArray>() {
                            // Runs once if the request succeeds. It works through the array entry
                            // by entry and writes each field to preferences as soon as it has read
                            // it.
                            @Override
                            public void onResponse(JSONArray response) {
                                // These four locals hold fixed enum constants that never change.
                                // Each inner switch below therefore takes the same branch on every
                                // run, and which branch that is depends only on the order in which
                                // AdNetwork declares its constants.
                                AdNetwork ad_type_ironsorce = AdNetwork.MEDIATION_IRONSORCE, ad_type_med = AdNetwork.MEDIATION_NETWORK, ad_type_wf_adx = AdNetwork.ADX_WATERFALL, ad_type_wf_fan = AdNetwork.FAN_WATERFALL;
                                // Each of these strings is reassigned in every processed entry and
                                // written to preferences in that same iteration. The empty initial
                                // values are never stored.
                                String Med_full = "", Med_banner = "", Med_native = "", FanFull = "", FanBanner = "", FanNative = "", ADxFull = "", Adx_banner = "", ADxNative = "", ADxAppopen = "";

                                // One try covers the whole loop. An exception in any entry, such
                                // as a missing key or a bad index, stops all remaining work.
                                // Writes already applied stay stored, so the preferences can end
                                // up holding a mix of new and old values.
                                try {
                                    // Every non-empty entry writes the same keys, so when several
                                    // entries qualify, the last one processed decides the stored
                                    // values. For example, with three entries whose values are
                                    // non-empty, empty and non-empty, entry index 2 wins.
                                    for (int i = 0; i < response.length(); i++) {
                                        // getJSONObject throws if an element is not an object, and
                                        // that ends the loop through the outer catch.
                                        JSONObject config = response.getJSONObject(i);
                                        // An entry whose "value" string is empty is skipped and
                                        // writes nothing. getString throws if "value" is missing,
                                        // which ends the loop.
                                        if (!config.getString("value").equals("")) {
                                            // The payload is decoded with decodeConfig before it
                                            // is parsed, so the value must be in the format
                                            // ConfigDecoder expects. A decode failure throws and
                                            // ends the loop.
                                            String decryptedData = ConfigDecoder.decodeConfig(config.getString("value"));

                                            // The decoded text must be a JSON object. All the
                                            // fields read below come from this one object.
                                            final JSONObject data = new JSONObject(decryptedData);
                                            // Each decoded entry must contain this array, or
                                            // getJSONArray throws before anything from this entry
                                            // is stored.
                                            JSONArray info = data.getJSONArray(CipherClient.info_chat());
                                            // Picks one entry at random, so repeated launches can
                                            // store different values. If info.length() is 0,
                                            // Random.nextInt throws IllegalArgumentException and
                                            // nothing after this line is stored for the entry.
                                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putString(CipherClient.livetalk(), ConfigDecoder.decodeAddress(info.getString(new Random().nextInt(info.length())))).apply();

                                            // Read separately from the array above and handled the
                                            // same way: one element is chosen at random, run
                                            // through decodeAddress, and stored under the key that
                                            // CipherClient.vcptcc() returns.
                                            final JSONArray info_rtc = data.getJSONArray(CipherClient.info_rtc());
                                            // Same random pick as above, with the same rule when
                                            // info_rtc.length() is 0.
                                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putString(CipherClient.vcptcc(), ConfigDecoder.decodeAddress(info_rtc.getString(new Random().nextInt(info_rtc.length())))).apply();

                                            // Read by position: index 0 is an int stored as is,
                                            // and indexes 1 and 2 become booleans. An array
                                            // shorter than three elements throws when the missing
                                            // index is read, after the earlier indexes have
                                            // already been stored.
                                            final JSONArray up_info = data.getJSONArray(CipherClient.up_info());
                                            // getInt also accepts a numeric string here, because
                                            // org.json converts it, but other text throws.
                                            int version_code = up_info.getInt(0
                                            );
                                            // Stored without any check, so whatever number the
                                            // server sends, including 0 or a negative one, is
                                            // written.
                                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putInt(CipherClient.version_cd(), version_code).apply();
                                            // Only the value 1 counts as true. Any other number,
                                            // such as 0, 2 or -1, stores false.
                                            int priority = up_info.getInt(1
                                            );
                                            // Both branches write the key, so a false value from
                                            // an earlier run is overwritten just as a true one is.
                                            if (priority == 1) {
                                                getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putBoolean(CipherClient.up_priority(), true).apply();
                                            } else {
                                                getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putBoolean(CipherClient.up_priority(), false).apply();

                                            }
                                            // Handled the same way as index 1: exactly 1 stores
                                            // true under the key from CipherClient.servicefg(),
                                            // and any other number stores false.
                                            int service_socket = up_info.getInt(2
                                            );
                                            if (service_socket == 1) {
                                                getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putBoolean(CipherClient.servicefg(), true).apply();
                                            } else {
                                                getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putBoolean(CipherClient.servicefg(), false).apply();

                                            }
                                            // The mediation, FAN and ADX objects are read with the
                                            // same three placement key names from CipherClient, so
                                            // one name set serves all three platforms.
                                            final JSONObject med_platform = data.getJSONObject(CipherClient.mediation_platform());
                                            // The three mediation values are stored under literal
                                            // key names, unlike most values here, which use keys
                                            // returned by CipherClient methods.
                                            Med_full = med_platform.getString(CipherClient.placement_full());
                                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putString("MED_FULL", Med_full).apply();

                                            // If the object lacks this key, getString throws, so
                                            // the full placement above stays stored but the
                                            // banner, native and later values of this entry are
                                            // not.
                                            Med_banner = med_platform.getString(CipherClient.placement_banner());
                                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putString("MED_BANNER", Med_banner).apply();

                                            // Stored under "pref_mednat". The native placements of
                                            // the three platforms use different key names, so they
                                            // do not overwrite one another.
                                            Med_native = med_platform.getString(CipherClient.placement_native());
                                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putString("pref_mednat", Med_native).apply();

                                            // Same three keys as the mediation object, stored
                                            // under WFAud_ names. Fields missing from this object
                                            // throw in the same way.
                                            final JSONObject fan_platform = data.getJSONObject(CipherClient.fan_platform());
                                            // Read first and stored on the next line, so a failure
                                            // there would leave this value unstored.
                                            FanFull = fan_platform.getString(CipherClient.placement_full());

                                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putString("WFAud_FULL", FanFull).apply();
                                            FanBanner = fan_platform.getString(CipherClient.placement_banner());
                                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putString("WFAud_BANNER", FanBanner).apply();
                                            FanNative = fan_platform.getString(CipherClient.placement_native());
                                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putString("pref_fannat", FanNative).apply();
                                            // Only the ADX object is also read with the open
                                            // placement key, so it must contain four keys, not
                                            // three.
                                            final JSONObject adx_platform = data.getJSONObject(CipherClient.adx_platform());
                                            // The ADX values go to "ADX_FULL", "ADX_BANNER",
                                            // "pref_nat" and "ADX_APPOPEN". The last one exists
                                            // only for this platform.
                                            ADxFull = adx_platform.getString(CipherClient.placement_full());
                                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putString("ADX_FULL", ADxFull).apply();
                                            Adx_banner = adx_platform.getString(CipherClient.placement_banner());
                                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putString("ADX_BANNER", Adx_banner).apply();
                                            ADxNative = adx_platform.getString(CipherClient.placement_native());
                                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putString("pref_nat", ADxNative).apply();
                                            // If the ADX object has no open placement, getString
                                            // throws here, after the other three ADX values are
                                            // already stored.
                                            ADxAppopen = adx_platform.getString(CipherClient.placement_open());
                                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putString("ADX_APPOPEN", ADxAppopen).apply();
                                            // A required int at the top level of the decoded
                                            // object. If it is missing, getInt throws and the
                                            // ad-type codes and IronSource setup below are skipped
                                            // for this entry.
                                            final int clickCount = data.getInt(
                                                    CipherClient.res_click());

                                            // Stored as received, under the key that
                                            // CipherClient.counternumber() returns.
                                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putInt(CipherClient.counternumber(), clickCount).apply();


                                            // Read by position: index 0 is for full-screen ads, 1
                                            // for banners and 2 for native ads. Each index is
                                            // handled by the same two-level switch written out
                                            // three times, with only the preference key changing.
                                            final JSONArray ads_type = data.getJSONArray(CipherClient.ads_type());
                                            // Each entry selects an ad network; its enum position decides the stored ad type code
                                            int full = ads_type.getInt(0);
                                            // The outer switch picks one of the four fixed enum
                                            // constants by the server value 0 to 3. Any other
                                            // value matches no case and writes nothing, so the
                                            // previous "ad_type_full" value stays.
                                            switch (full) {
                                                // Server value 0 picks the FAN waterfall constant, 1
                                                // the ADX waterfall, 2 the mediation network and 3
                                                // IronSource mediation.
                                                case 0:
                                                    // The inner switch maps the chosen constant's
                                                    // ordinal to a stored code: ordinal 0 stores 2, 1
                                                    // stores 1, 2 stores 0, 3 stores 3, and any higher
                                                    // ordinal stores 1. For example, a constant declared
                                                    // third in AdNetwork has ordinal 2 and stores 0.
                                                    switch (ad_type_wf_fan.ordinal()) {
                                                        case 2:
                                                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putInt("ad_type_full", 0).apply();
                                                            break;
                                                        case 1:
                                                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putInt("ad_type_full", 1).apply();
                                                            break;
                                                        case 0:
                                                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putInt("ad_type_full", 2).apply();
                                                            break;
                                                        case 3:
                                                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putInt("ad_type_full", 3).apply();
                                                            break;
                                                        // Reached only when the enum has more than four
                                                        // constants and this one is declared fifth or later.
                                                        // It is the last branch, so it needs no break.
                                                        default:
                                                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putInt("ad_type_full", 1).apply();

                                                    }

                                                    break;
                                                // Same mapping as case 0, applied to the ADX
                                                // waterfall constant's ordinal.
                                                case 1:
                                                    switch (ad_type_wf_adx.ordinal()) {
                                                        case 2:
                                                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putInt("ad_type_full", 0).apply();
                                                            break;
                                                        case 1:
                                                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putInt("ad_type_full", 1).apply();
                                                            break;
                                                        case 0:
                                                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putInt("ad_type_full", 2).apply();
                                                            break;
                                                        case 3:
                                                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putInt("ad_type_full", 3).apply();
                                                            break;
                                                        default:
                                                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putInt("ad_type_full", 1).apply();

                                                    }
                                                    break;
                                                // Same mapping, applied to the mediation network
                                                // constant's ordinal.
                                                case 2:
                                                    switch (ad_type_med.ordinal()) {
                                                        case 2:
                                                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putInt("ad_type_full", 0).apply();
                                                            break;
                                                        case 1:
                                                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putInt("ad_type_full", 1).apply();
                                                            break;
                                                        case 0:
                                                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putInt("ad_type_full", 2).apply();
                                                            break;
                                                        case 3:
                                                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putInt("ad_type_full", 3).apply();
                                                            break;
                                                        default:
                                                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putInt("ad_type_full", 1).apply();

                                                    }
                                                    break;
                                                // Same mapping, applied to the IronSource mediation
                                                // constant's ordinal. Index 0 of ads_type is fully
                                                // handled after this case.
                                                case 3:
                                                    switch (ad_type_ironsorce.ordinal()) {
                                                        case 2:
                                                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putInt("ad_type_full", 0).apply();
                                                            break;
                                                        case 1:
                                                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putInt("ad_type_full", 1).apply();
                                                            break;
                                                        case 0:
                                                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putInt("ad_type_full", 2).apply();
                                                            break;
                                                        case 3:
                                                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putInt("ad_type_full", 3).apply();
                                                            break;
                                                        default:
                                                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putInt("ad_type_full", 1).apply();

                                                    }
                                                    break;
                                            }
                                            // Same steps as index 0, writing "ad_type_banner". The
                                            // array must have at least two elements, or getInt
                                            // throws here after the full-screen code is already
                                            // stored.
                                            int banner = ads_type.getInt(1
                                            );
                                            // Outer values outside 0 to 3 leave "ad_type_banner"
                                            // as it was. The inner mapping from ordinal to code is
                                            // the same as for full-screen ads.
                                            switch (banner) {
                                                case 0:
                                                    switch (ad_type_wf_fan.ordinal()) {
                                                        case 2:
                                                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putInt("ad_type_banner", 0).apply();
                                                            break;
                                                        case 1:
                                                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putInt("ad_type_banner", 1).apply();
                                                            break;
                                                        case 0:
                                                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putInt("ad_type_banner", 2).apply();
                                                            break;
                                                        case 3:
                                                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putInt("ad_type_banner", 3).apply();
                                                            break;
                                                        default:
                                                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putInt("ad_type_banner", 1).apply();

                                                    }

                                                    break;
                                                case 1:
                                                    switch (ad_type_wf_adx.ordinal()) {
                                                        case 2:
                                                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putInt("ad_type_banner", 0).apply();
                                                            break;
                                                        case 1:
                                                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putInt("ad_type_banner", 1).apply();
                                                            break;
                                                        case 0:
                                                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putInt("ad_type_banner", 2).apply();
                                                            break;
                                                        case 3:
                                                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putInt("ad_type_banner", 3).apply();
                                                            break;
                                                        default:
                                                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putInt("ad_type_banner", 1).apply();

                                                    }
                                                    break;
                                                case 2:
                                                    switch (ad_type_med.ordinal()) {
                                                        case 2:
                                                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putInt("ad_type_banner", 0).apply();
                                                            break;
                                                        case 1:
                                                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putInt("ad_type_banner", 1).apply();
                                                            break;
                                                        case 0:
                                                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putInt("ad_type_banner", 2).apply();
                                                            break;
                                                        case 3:
                                                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putInt("ad_type_banner", 3).apply();
                                                            break;
                                                        default:
                                                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putInt("ad_type_banner", 1).apply();

                                                    }
                                                    break;
                                                case 3:
                                                    switch (ad_type_ironsorce.ordinal()) {
                                                        case 2:
                                                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putInt("ad_type_banner", 0).apply();
                                                            break;
                                                        case 1:
                                                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putInt("ad_type_banner", 1).apply();
                                                            break;
                                                        case 0:
                                                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putInt("ad_type_banner", 2).apply();
                                                            break;
                                                        case 3:
                                                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putInt("ad_type_banner", 3).apply();
                                                            break;
                                                        default:
                                                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putInt("ad_type_banner", 1).apply();

                                                    }
                                                    break;
                                            }
                                            // Same steps for index 2, writing "ad_type_native". A
                                            // two-element array throws here, and the IronSource
                                            // setup below is then skipped.
                                            int native_type = ads_type.getInt(2
                                            );
                                            // Same outer selection and ordinal mapping as the two
                                            // switches above, with the result stored under
                                            // "ad_type_native".
                                            switch (native_type) {
                                                case 0:
                                                    switch (ad_type_wf_fan.ordinal()) {
                                                        case 2:
                                                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putInt("ad_type_native", 0).apply();
                                                            break;
                                                        case 1:
                                                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putInt("ad_type_native", 1).apply();
                                                            break;
                                                        case 0:
                                                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putInt("ad_type_native", 2).apply();
                                                            break;
                                                        case 3:
                                                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putInt("ad_type_native", 3).apply();
                                                            break;
                                                        default:
                                                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putInt("ad_type_native", 1).apply();

                                                    }

                                                    break;
                                                case 1:
                                                    switch (ad_type_wf_adx.ordinal()) {
                                                        case 2:
                                                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putInt("ad_type_native", 0).apply();
                                                            break;
                                                        case 1:
                                                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putInt("ad_type_native", 1).apply();
                                                            break;
                                                        case 0:
                                                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putInt("ad_type_native", 2).apply();
                                                            break;
                                                        case 3:
                                                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putInt("ad_type_native", 3).apply();
                                                            break;
                                                        default:
                                                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putInt("ad_type_native", 1).apply();

                                                    }
                                                    break;
                                                case 2:
                                                    switch (ad_type_med.ordinal()) {
                                                        case 2:
                                                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putInt("ad_type_native", 0).apply();
                                                            break;
                                                        case 1:
                                                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putInt("ad_type_native", 1).apply();
                                                            break;
                                                        case 0:
                                                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putInt("ad_type_native", 2).apply();
                                                            break;
                                                        case 3:
                                                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putInt("ad_type_native", 3).apply();
                                                            break;
                                                        default:
                                                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putInt("ad_type_native", 1).apply();

                                                    }
                                                    break;
                                                case 3:
                                                    switch (ad_type_ironsorce.ordinal()) {
                                                        case 2:
                                                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putInt("ad_type_native", 0).apply();
                                                            break;
                                                        case 1:
                                                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putInt("ad_type_native", 1).apply();
                                                            break;
                                                        case 0:
                                                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putInt("ad_type_native", 2).apply();
                                                            break;
                                                        case 3:
                                                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putInt("ad_type_native", 3).apply();
                                                            break;
                                                        default:
                                                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putInt("ad_type_native", 1).apply();

                                                    }
                                                    break;
                                            }
                                            // The literal "xxx" turns IronSource setup off for
                                            // this entry. Any other string is stored and used as
                                            // the app key. A missing "is_key" throws here, after
                                            // all the ad-type codes above are written.
                                            if (!data.getString("is_key").equals("xxx")) {
                                                // The key is stored before init runs, so it is in
                                                // preferences even if a later SDK call throws.
                                                getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putString("Appkey_IS", data.getString("is_key")).apply();
                                                // The advertiser ID is fetched first because it is
                                                // passed as the user ID before init.
                                                String advertiserId = IronSource.getAdvertiserId(SplashScreen.this);
                                                // The metadata, the callback setting and the user ID
                                                // are all set before init, so they are already in
                                                // place when the SDK starts with this key.
                                                IronSource.setMetaData("Facebook_IS_CacheFlag", "IMAGE");
                                                SupersonicConfig.getConfigObj().setClientSideCallbacks(true);
                                                IronSource.setUserId(advertiserId);
                                                // Initialises IronSource for interstitials only,
                                                // with the key from this entry. If several entries
                                                // pass the check, init is called once for each of
                                                // them.
                                                IronSource.init(SplashScreen.this, data.getString("is_key"), IronSource.AD_UNIT.INTERSTITIAL);
                                                IronSource.getAdvertiserId(SplashScreen.this);
                                                // Runs after init, in the same order for every entry
                                                // that passes the "is_key" check.
                                                IronSource.shouldTrackNetworkState(SplashScreen.this, true);
                                            }

                                        }
                                    }

                                } catch (Exception e) {
                                    // Any exception from parsing, decoding or the SDK calls ends
                                    // up here. It is printed and the rest of the response is
                                    // dropped.
                                    e.printStackTrace();
                                }

                            }
                        },

                        new Response.ErrorListener() {
                            // Network and HTTP errors are ignored, so a failed request stores
                            // nothing, and the preferences keep whatever an earlier run wrote.
                            @Override
                            public void onErrorResponse(VolleyError error) {
                            }
                        }) {


                    // Supplies one "key" parameter, set to the value that CipherClient.app_name()
                    // returns. How it reaches the server depends on QueryJsonArrayRequest.
                    @Override
                    public Map<String, String> getParams() throws AuthFailureError {

                        // A new map is built on each call, so the parameters are the same every
                        // time Volley asks for them.
                        HashMap<String, String> params = new HashMap<String, String>();
                        // This "key" value is the only thing that sets this request apart from the
                        // second one, which sends a different value to the same URL.
                        params.put("key", CipherClient.app_name());
                        return params;
                    }
                });

        // A second, independent queue. The two requests may finish in either order, which is safe
        // only because they write different preference keys.
        final RequestQueue requestQueue = Volley.newRequestQueue(this);

        // The raw Response.Listener type delivers an Object, so the callback casts it below. The
        // request is otherwise built like the first one and parses the same entry format.
        requestQueue.add(new QueryJsonArrayRequest
                (Request.Method.GET, configUrl, null,
                        new Response.Listener() {
                            // Reads one field from each decoded entry and stores it as a string
                            // set. Like the first callback, it keeps nothing in fields.
                            @Override
                            public void onResponse(Object response) {
                                // The cast assumes the request delivers a JSONArray. Anything else
                                // throws ClassCastException here, outside the try, and that
                                // exception is not caught in this method.
                                JSONArray configs = (JSONArray) response;
                                try {
                                    // As in the first callback, each non-empty entry overwrites
                                    // the same key, so the last processed entry decides the stored
                                    // set.
                                    for (int i = 0; i < configs.length(); i++) {
                                        JSONObject config = configs.getJSONObject(i);
                                        // An entry with an empty "value" is skipped, which is the
                                        // same rule as in the first request.
                                        if (!config.getString("value").equals("")) {
                                            // Decoded and parsed exactly as in the first callback.
                                            String decryptedData = ConfigDecoder.decodeConfig(config.getString("value"));
                                            final JSONObject data = new JSONObject(decryptedData);
                                            // The same CipherClient method names the JSON field
                                            // that is read, the preference key that is written and
                                            // the request's "key" parameter.
                                            final JSONArray blockTexts = data.getJSONArray(CipherClient.userblocktext());
                                            List<String> blockTextList = new ArrayList<>();
                                            // Copies the strings in array order. An element that
                                            // is not a string is converted by org.json, and a null
                                            // element is added as the text "null".
                                            for (int k = 0; k < blockTexts.length(); k++) {
                                                blockTextList.add(blockTexts.getString(k));
                                            }
                                            // The same private preferences file the first callback
                                            // writes to.
                                            SharedPreferences pref = getSharedPreferences(getPackageName(), MODE_PRIVATE);
                                            SharedPreferences.Editor editor = pref.edit();
                                            // Going through a HashSet drops duplicate strings and
                                            // loses their order, so ["a", "b", "a"] is stored as
                                            // {"a", "b"}. An empty array stores an empty set.
                                            Set<String> blockTextSet = new HashSet<>(blockTextList);
                                            // The whole stored set is replaced, not merged, so
                                            // strings from an earlier run that are missing now are
                                            // removed.
                                            editor.putStringSet(CipherClient.userblocktext(), blockTextSet);
                                            // apply writes asynchronously. A read through the same
                                            // SharedPreferences instance right after this sees the
                                            // new set at once.
                                            editor.apply();
                                        }
                                    }

                                } catch (Exception e) {
                                    // A failure in any entry is printed and stops the remaining
                                    // entries. Sets already applied stay stored.
                                    e.printStackTrace();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            // Failures of this request are also ignored, so the stored set stays
                            // as it was.
                            @Override
                            public void onErrorResponse(VolleyError error) {

                            }
                        }) {


                    // Sends the value that CipherClient.userblocktext() returns as "key". That
                    // same value is also the field read and the preference key written above.
                    @Override
                    public Map<String, String> getParams() throws AuthFailureError {

                        HashMap<String, String> params = new HashMap<String, String>();
                        // Built fresh on each call, like the first request's parameters.
                        params.put("key", CipherClient.userblocktext());
                        return params;
                    }
                });

    }

    /**
     * IronSource is told about pause even when it was never initialised on this run, because
     * onPause does not check "is_key".
     */
    @Override
    public void onPause() {
        super.onPause();
        // Called after super.onPause, in line with the matching onResume call below.
        IronSource.onPause(this);

    }

    /**
     * Forwards resume to IronSource, matching the pause call above, so the SDK follows this
     * activity's lifecycle.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, which usually comes before
        // any config response has arrived or IronSource.init has run.
        IronSource.onResume(this);

    }

}
