/*
 * Lets the user search for a random chat partner and opens PeopleChatAct once a match arrives.
 * onCreate copies the stored profile into ChatApp statics and fills the ad container with a banner
 * from the network chosen by the ad manager, falling back to a Google banner on failure. The
 * search button checks the network, the message service, terms acceptance, an interstitial turn
 * and a stored blocked flag, in that order, before sending the search request. Match broadcasts
 * reach ConnectionReceiver, which saves the peer, creates a message table for it and opens the
 * chat. onResume refreshes the blocked flag every few resumes, and onPause sends a second request
 * while waitingForPeer is set.
 */
package com.elrevan.livevideocall.strangerchat.videocall.activities.random_msg;

import android.content.BroadcastReceiver;
import common.QueryJsonObjectRequest;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.android.volley.toolbox.Volley;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.elrevan.livevideocall.strangerchat.videocall.My_FM_Ads.MainApplication;
import com.elrevan.livevideocall.strangerchat.videocall.R;
import com.elrevan.livevideocall.strangerchat.videocall.activities.random_videocall.TandCWebView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import common.AppHelpers;
import common.AdHelpers;

import app.chat.random.video.call.ads.ActionCallback;
import app.videocall.util.UrlResolver;

import app.chat.random.ChatApp;
import app.chat.random.NoOpErrorListener;
import app.chat.random.NoOpResponseListener;
import app.chat.random.UserSearchErrorListener;
import app.chat.random.UserSearchRequest;
import app.chat.random.UserSearchResponseListener;
import app.chat.random.UsersDbHelper;
import app.chat.random.UsersRequest;
import app.videocall.dialogs.FindUserDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import net.idik.lib.cipher.so.CipherClient;

import org.eclipse.paho.android.service.MqttAndroidClient;

public class PeopleFindAct extends AppCompatActivity {

    /**
     * Rebuilt on every tap made before the terms are accepted.
     */
    public android.app.AlertDialog.Builder dialogBuilder;
    /**
     * Opened in onCreate on the package-named preferences file. The "adshownpref" flag in it makes
     * interstitials alternate with searches.
     */
    public SharedPreferences prefs = null;
    public SharedPreferences.Editor prefsEditor;
    /**
     * Each banner field is set only if that network's path ran, and onDestroy releases whichever
     * are non-null.
     */
    public IronSourceBannerLayout ironSourceBanner;
    public com.facebook.ads.AdView facebookBannerView;
    public AdView gmsBannerView;
    public LinearLayout adContainer;
    /**
     * Cleared by ConnectionReceiver when a match arrives. While it is true, onPause sends the
     * request built from cturld.
     */
    public boolean waitingForPeer = false;
    public ImageView searchButton;
    public TextView waitingText;
    /**
     * Holds the most recently built URL, which is overwritten by the search click, onPause and
     * onResume.
     */
    public String serverUrl;
    /**
     * Registered for both connection actions in onCreate and unregistered once in onDestroy.
     */
    public ConnectionReceiver connectionReceiver;

    public FindUserDialog.FindUserDialogBuilder findUserDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.user_find_act);

        searchButton = findViewById(R.id.callsearch);
        // Shown by UserSearchResponseListener while this user waits for a peer.
        waitingText = findViewById(R.id.waitingText);

        adContainer = findViewById(R.id.adap_container);

        // Made non-cancelable so the user can't dismiss the searching dialog. It is closed only by
        // onPause or onDestroy.
        findUserDialog = new FindUserDialog.FindUserDialogBuilder(this);
        findUserDialog.cancelable = false;

        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // Reset on every open, so the first search tap on this screen tries an interstitial.
        prefsEditor.putBoolean("adshownpref", false);
        prefsEditor.apply();
        // Preloaded here so an interstitial may be ready by the time the user first taps search.
        MainApplication.loadInterstitial(PeopleFindAct.this);
        // Defaults apply when nothing is stored: an empty name and country, and gender "1".
        // sendAckMessage and sendNewMessage read these again before they build payloads.
        ChatApp.userName = AppHelpers.getProfileValue(getApplicationContext(),
                "nm", "");
        ChatApp.gender = AppHelpers.getProfileValue(getApplicationContext(),
                "gndr", "1");
        ChatApp.country = AppHelpers.getProfileValue(getApplicationContext(),
                "ctr", "");

        // Posted to the container so it runs after layout, when getAdSize can read the real
        // container width instead of 0.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                // Ordinal 0 is an adaptive Google banner with one retry, 1 is an adaptive Google
                // banner through loadGoogleBanner, 2 is Facebook and 3 is IronSource. Both 2 and 3
                // fall back to a Google smart banner. Any other ordinal leaves the container
                // empty.
                switch (MainApplication.adManager.getBannerType().ordinal()) {
                    case 0:
                        // Create an AdView and set the ad unit ID on it.
                        adContainer.setMinimumHeight(getAdSize().getHeightInPixels(PeopleFindAct.this));
                        gmsBannerView = new AdView(PeopleFindAct.this);
                        gmsBannerView.setAdUnitId(MainApplication.adManager.getBannerId());
                        adContainer.removeAllViews();
                        adContainer.addView(gmsBannerView);
                        AdSize adSize = getAdSize();
                        AdRequest adRequest = AdHelpers.buildAdRequest(gmsBannerView, adSize);
                        // Start loading the ad in the background.
                        gmsBannerView.loadAd(adRequest);
                        // On failure, loadGoogleBanner destroys this view and loads a new one with
                        // the same unit id. That new view has no listener, so the retry happens at
                        // most once.
                        gmsBannerView.setAdListener(new com.google.android.gms.ads.AdListener() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                super.onAdFailedToLoad(loadAdError);
                                loadGoogleBanner(PeopleFindAct.this, MainApplication.adManager.getBannerId());
                            }
                        });

                        break;
                    case 1:
                        adContainer.setMinimumHeight(getAdSize().getHeightInPixels(PeopleFindAct.this));
                        // Same adaptive Google banner as case 0, but no failure listener is
                        // attached, so there is no retry.
                        loadGoogleBanner(PeopleFindAct.this, MainApplication.adManager.getBannerId());
                        break;
                    case 3:
                        // Initializes IronSource only for the banner ad unit, using the app key
                        // from the ad manager.
                        IronSource.init(PeopleFindAct.this, MainApplication.adManager.getIronSourceAppKey(), IronSource.AD_UNIT.BANNER);
                        ironSourceBanner = IronSource.createBanner(PeopleFindAct.this, ISBannerSize.BANNER);
                        LinearLayout.LayoutParams size = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        // Inserted at index 0, full width and wrap-content height, without
                        // clearing the container first.
                        adContainer.addView(ironSourceBanner, 0, size);
                        ironSourceBanner.setBannerListener(new BannerListener() {
                            @Override
                            public void onBannerAdLoaded() {
                            }

                            @Override
                            public void onBannerAdLoadFailed(IronSourceError error) {
                                // The fallback view work is posted to the UI thread, because views
                                // may only be changed there.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        gmsBannerView = new AdView(PeopleFindAct.this);
                                        gmsBannerView.setAdUnitId(MainApplication.adManager.getBannerId());
                                        adContainer.removeAllViews();
                                        adContainer.addView(gmsBannerView);
                                        // The fallback uses the fixed SMART_BANNER size rather
                                        // than the adaptive size from getAdSize.
                                        AdRequest adRequest = AdHelpers.buildAdRequest(gmsBannerView, AdSize.SMART_BANNER);
                                        gmsBannerView.loadAd(adRequest);
                                    }
                                });
                            }

                            @Override
                            public void onBannerAdClicked() {
                            }

                            @Override
                            public void onBannerAdScreenPresented() {
                            }

                            @Override
                            public void onBannerAdScreenDismissed() {

                            }

                            @Override
                            public void onBannerAdLeftApplication() {
                            }
                        });
                        IronSource.loadBanner(ironSourceBanner);
                        break;
                    case 2:
                        // Instantiate an AdView view
                        String adStr = prefs.getString("WFAud_BANNER", getResources().getString(R.string.fanbanid));
                        facebookBannerView = new com.facebook.ads.AdView(PeopleFindAct.this, adStr, com.facebook.ads.AdSize.BANNER_HEIGHT_90);

                        // Create an AdListener for the AdView, and implement its methods

                        AdListener adListener =
                                new AdListener() {
                                    @Override
                                    public void onError(Ad ad, AdError adError) {
                                        // Ad error callback: fall back to a Google banner
                                        gmsBannerView = new AdView(PeopleFindAct.this);

                                        gmsBannerView.setAdUnitId(MainApplication.adManager.getBannerId());
                                        adContainer.removeAllViews();
                                        adContainer.addView(gmsBannerView);
                                        // Initiate a generic request to load it with an ad.
                                        AdRequest adRequest = AdHelpers.buildAdRequest(gmsBannerView, AdSize.SMART_BANNER);

                                        gmsBannerView.loadAd(adRequest);

                                    }

                                    @Override
                                    public void onAdLoaded(Ad ad) {

                                        // The Facebook view is added only after it has loaded. The
                                        // container is cleared and made visible first.
                                        adContainer.removeAllViews();
                                        adContainer.setVisibility(View.VISIBLE);

                                        // Ad loaded callback

                                        adContainer.addView(facebookBannerView);
                                    }

                                    @Override
                                    public void onAdClicked(Ad ad) {
                                        // Ad clicked callback
                                    }

                                    @Override
                                    public void onLoggingImpression(Ad ad) {
                                        // Ad impression logged callback
                                    }
                                };

                        // Request an ad

                        facebookBannerView.loadAd(facebookBannerView.buildLoadAdConfig().withAdListener(adListener).build());
                        break;
                }
            }
        });

        searchButton.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {

                        // With no network the tap does nothing: no message, and the button stays
                        // enabled.
                        if (!AppHelpers.isNetworkConnected(PeopleFindAct.this))
                            return;

                        // Restarts the message service if its MQTT client is missing or
                        // disconnected. A failure is only logged and the search still goes ahead.
                        MqttAndroidClient client = MsgService.mqttClient;
                        if (client == null || !client.isConnected()) {
                            try {
                                ChatApp.instance.startMsgService(true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Once the terms are accepted, taps alternate. With the flag false, an
                        // interstitial is tried; if one shows, the flag becomes true and the tap
                        // ends without searching. The next tap sees true, resets the flag to false
                        // and searches. If no interstitial shows, the same tap searches. commit
                        // writes synchronously, so the next tap reads the updated flag.
                        if (MainApplication.termsAccepted) {
                            if (prefs.getBoolean("adshownpref", false)) {
                                prefsEditor.putBoolean("adshownpref", false);
                                prefsEditor.commit();
                            } else {
                                // The callback is empty, so closing the ad does not start a
                                // search; the user must tap again.
                                boolean adCallResponse = MainApplication.showInterstitial(new ActionCallback() {
                                    @Override
                                    public void onAction() {
                                    }
                                }, PeopleFindAct.this);
                                if (adCallResponse) {
                                    prefsEditor.putBoolean("adshownpref", true);
                                    prefsEditor.commit();

                                    return;
                                }
                            }
                        } else {
                            // Without accepted terms the tap only shows this non-cancelable
                            // dialog. Confirm sets MainApplication.termsAccepted, and a new tap is
                            // then needed to search. "Review All Terms" opens TandCWebView without
                            // accepting.
                            dialogBuilder = new android.app.AlertDialog.Builder(PeopleFindAct.this);

                            dialogBuilder.setTitle("Terms & Conditions");
                            dialogBuilder.setMessage(getResources().getString(R.string.dia_terms));
                            dialogBuilder.setCancelable(false);

                            dialogBuilder.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    MainApplication.termsAccepted = true;
                                    dialog.dismiss();
                                }
                            });
                            dialogBuilder.setNegativeButton("Review All Terms", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(PeopleFindAct.this,
                                            TandCWebView.class);
                                    startActivity(intent);
                                }
                            });
                            dialogBuilder.show();
                            return;
                        }
                        SharedPreferences sharedPreferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);

                        // The blocked flag is stored under a CipherClient key, is written by the
                        // check in onResume and defaults to false. A blocked user gets an error
                        // dialog instead of a search.
                        boolean isBlocked = sharedPreferences.getBoolean(CipherClient.blckedcheck(), false);
                        if (isBlocked) {
                            MainApplication.application.showErrorDialog(PeopleFindAct.this, getResources().getString(R.string.blocked_title), getResources().getString(R.string.blocked_description), "OK");
                        } else {
                            // Hiding and disabling the button stops a second search from starting
                            // while one is running. onPause restores it.
                            searchButton.setEnabled(false);
                            searchButton.setVisibility(View.GONE);
                            findUserDialog.show();
                            try {
                                // The URL is the decoded base stored under the livetalk key, or
                                // CipherClient.ip() if none is stored, plus the cturlg suffix. If
                                // this throws, the error is only logged and the dialog stays up
                                // until onPause.
                                serverUrl = new String(UrlResolver.decode(sharedPreferences.getString(CipherClient.livetalk(), CipherClient.ip())) + CipherClient.cturlg());
                                // A new Volley queue is created per search.
                                // UserSearchResponseListener and UserSearchErrorListener handle
                                // the reply.
                                Volley.newRequestQueue(PeopleFindAct.this).add(new UserSearchRequest(PeopleFindAct.this, Request.Method.GET, serverUrl, null, new UserSearchResponseListener(PeopleFindAct.this), new UserSearchErrorListener(PeopleFindAct.this)));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

        // One receiver is registered with two filters, so both actions reach it. The single
        // unregisterReceiver in onDestroy removes both registrations.
        connectionReceiver = new ConnectionReceiver();

        registerConnectionReceiver(new IntentFilter(
                "CONNECTION_ESTABLISH"));

        registerConnectionReceiver(new IntentFilter(
                "CONNECTION_ACKNOWLEDGE"));

        // The message service is also started when the screen opens, so a connection may already
        // exist by the first tap.
        if (AppHelpers.isNetworkConnected(PeopleFindAct.this)) {
            MqttAndroidClient client = MsgService.mqttClient;
            if (client == null || !client.isConnected()) {
                try {
                    ChatApp.instance.startMsgService(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void registerConnectionReceiver(IntentFilter filter) {
        // From API 33 the overload with RECEIVER_NOT_EXPORTED is used, so other apps can't deliver
        // these actions. Older versions lack that overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(connectionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(connectionReceiver, filter);
        }
    }

    /**
     * Converts the width in pixels to dp for the adaptive banner. For example, a 1080 px wide
     * container at density 2.75 gives (int)(1080 / 2.75) = 392 dp, and the anchored adaptive size
     * for the current orientation is computed from that.
     */
    public final AdSize getAdSize() {
        // Use the container width, or the screen width if the container is not laid out yet.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = AdHelpers.getDisplayMetrics(display);
        float density = outMetrics.density;
        float adWidthPixels = adContainer.getWidth();
        // A width of 0 means the container is not laid out yet, so the full screen width is used
        // instead.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        int adWidth = (int) (adWidthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Static and takes the activity explicitly, so the ad listener in onCreate can call it. Any
     * previous Google banner is destroyed before being replaced. The new view gets the adaptive
     * size and no listener.
     */
    public static void loadGoogleBanner(PeopleFindAct activity, String adId) {
        if (activity.gmsBannerView != null) {
            activity.gmsBannerView.destroy();
        }
        activity.gmsBannerView = new AdView(activity);
        activity.gmsBannerView.setAdUnitId(adId);
        activity.adContainer.removeAllViews();
        activity.adContainer.addView(activity.gmsBannerView);
        AdSize adSize = activity.getAdSize();
        AdRequest adRequest = AdHelpers.buildAdRequest(activity.gmsBannerView, adSize);
        activity.gmsBannerView.loadAd(adRequest);
    }

    @Override
    public void onDestroy() {

        // Releases every banner that was created, unregisters the receiver and cancels the pending
        // interstitial task, so nothing runs or stays attached after the activity is gone.
        if (gmsBannerView != null) {
            gmsBannerView.destroy();

        }
        if (facebookBannerView != null) {

            facebookBannerView.destroy();
        }
        super.onDestroy();

        unregisterReceiver(connectionReceiver);

        if (ironSourceBanner != null) {
            IronSource.destroyBanner(ironSourceBanner);
        }
        if (MainApplication.handler != null && MainApplication.pendingShowTask != null) {
            MainApplication.handler.removeCallbacks(MainApplication.pendingShowTask);
        }
        // Open dialogs are dismissed so their windows don't outlive the destroyed activity.
        if (MainApplication.loadingDialog != null) {
            MainApplication.loadingDialog.dismiss();
        }
        if (findUserDialog != null) {
            findUserDialog.dismiss();
        }

    }

    @Override
    public void onPause() {
        // The Google banner is paused while the screen is hidden and resumed in onResume.
        if (gmsBannerView != null) {
            gmsBannerView.pause();
        }
        super.onPause();
        IronSource.onPause(this);
        // Only while waitingForPeer is true, sends a GET to the base plus the cturld suffix. Its
        // response and errors go to no-op listeners.
        if (waitingForPeer) {

            try {
                serverUrl = new String(UrlResolver.decode(getSharedPreferences(getPackageName(), MODE_PRIVATE).getString(CipherClient.livetalk(), CipherClient.ip())) + CipherClient.cturld());

                Volley.newRequestQueue(PeopleFindAct.this).add(new UsersRequest(PeopleFindAct.this, Request.Method.GET, serverUrl, null, new NoOpResponseListener(PeopleFindAct.this), new NoOpErrorListener(PeopleFindAct.this)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Resets the search UI, so returning to this screen always shows the button and no dialog,
        // even if a search was running.
        searchButton.setEnabled(true);
        searchButton.setVisibility(View.VISIBLE);
        findUserDialog.dismiss();
        // Removes the pending interstitial task so it does not fire after the user leaves this
        // screen.
        if (MainApplication.handler != null && MainApplication.pendingShowTask != null) {
            MainApplication.handler.removeCallbacks(MainApplication.pendingShowTask);
        }
        if (MainApplication.loadingDialog != null) {
            MainApplication.loadingDialog.dismiss();
        }
        if (findUserDialog != null) {
            findUserDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(this);
        if (gmsBannerView != null) {
            gmsBannerView.resume();
        }

        SharedPreferences sharedPreferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        // The counter is stored under a CipherClient key and counts resumes since the last blocked
        // check. From 0, resumes one to five raise it to 5, and the sixth sees 5, runs the check
        // and resets it to 0. So the check runs on every sixth resume, and never before the sixth
        // after install.
        int resumesSinceCheck = sharedPreferences.getInt(CipherClient.checknum(), 0);
        if (resumesSinceCheck >= 5) {
            try {
                // If decoding throws, the error is logged and the request below is still queued
                // with whatever serverUrl holds.
                serverUrl = UrlResolver.decode(getSharedPreferences(getPackageName(), MODE_PRIVATE).getString(CipherClient.livetalk(), CipherClient.ip())) + CipherClient.iub2();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Volley.newRequestQueue(this).add(new QueryJsonObjectRequest(Request.Method.GET, serverUrl, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // The server's "error" boolean is stored as the blocked flag that the
                        // search click reads. If the key is missing, a JSONException is logged and
                        // the flag stays unchanged. Network errors are ignored and also leave it
                        // unchanged.
                        boolean isBlocked = response.getBoolean("error");
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putBoolean(CipherClient.blckedcheck(), isBlocked).apply();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
                @Override
                public Map<String, String> getParams() throws com.android.volley.AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("uuid", ChatApp.uniqueId);
                    return params;
                }
            });

            // The counter is reset as soon as the request is queued, whether or not the check
            // later succeeds.
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(CipherClient.checknum(), 0).apply();

        } else {
            resumesSinceCheck += 1;
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(CipherClient.checknum(), resumesSinceCheck).apply();

        }
    }

    /**
     * Rereads the profile, then publishes {"c":"ack","uuid":…,"nm":…,"ctr":…,"gndr":…} through
     * MsgService.publish, addressed by the peer's uuid, with arguments 1 and false. It returns the
     * JSON text, or "" if building the JSON failed. If publish throws, the built payload is still
     * returned even though sending failed.
     */
    public String sendAckMessage(String peerUuid) {
        ChatApp.userName = AppHelpers.getProfileValue(getApplicationContext(),
                "nm", "");
        ChatApp.gender = AppHelpers.getProfileValue(getApplicationContext(),
                "gndr", "1");
        ChatApp.country = AppHelpers.getProfileValue(getApplicationContext(),
                "ctr", "");

        String payload = "";
        JSONObject js = new JSONObject();
        try {

            js.put("c", "ack");
            js.put("uuid", ChatApp.uniqueId);
            js.put("nm", ChatApp.userName);
            js.put("ctr", ChatApp.country);
            js.put("gndr", ChatApp.gender);
            payload = js.toString();
            MsgService.publish(peerUuid, payload, 1, false);

        } catch (JSONException e) {

            e.printStackTrace();
        } catch (Exception e2) {

            e2.printStackTrace();
        }
        return payload;
    }

    /**
     * Same as sendAckMessage except that "c" is "new". The return value follows the same rules: ""
     * only when building the JSON fails.
     */
    public String sendNewMessage(String peerUuid) {
        ChatApp.userName = AppHelpers.getProfileValue(getApplicationContext(),
                "nm", "");
        ChatApp.gender = AppHelpers.getProfileValue(getApplicationContext(),
                "gndr", "1");
        ChatApp.country = AppHelpers.getProfileValue(getApplicationContext(),
                "ctr", "");

        String payload = "";
        JSONObject js = new JSONObject();
        try {

            js.put("c", "new");
            js.put("uuid", ChatApp.uniqueId);
            js.put("nm", ChatApp.userName);
            js.put("ctr", ChatApp.country);
            js.put("gndr", ChatApp.gender);

            payload = js.toString();
            MsgService.publish(peerUuid, payload, 1, false);

        } catch (JSONException e) {

            e.printStackTrace();
        } catch (Exception e2) {

            e2.printStackTrace();
        }
        return payload;
    }

    /**
     * Handles the two match actions. CONNECTION_ESTABLISH saves the peer, replies with an ack and
     * opens the chat. CONNECTION_ACKNOWLEDGE does the same without replying. Intents without a
     * "data" extra are ignored.
     */
    public class ConnectionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, Intent intent) {

            String action = intent.getAction();
            if (action.equals("CONNECTION_ESTABLISH")) {
                Bundle bundle = intent.getExtras();
                if (bundle != null && bundle.containsKey("data")) {
                    String data = bundle.getString("data");

                    try {
                        // The data must hold the keys uuid, nm, ctr and gndr. If any is missing,
                        // JSONException is caught below, so nothing is stored and no chat opens.
                        JSONObject json = new JSONObject(data);
                        final String peerUuid = json.getString("uuid");
                        String peerName = json.getString("nm");
                        String peerCountry = json.getString("ctr");
                        String peerGender = json.getString("gndr");
                        String time = "" + System.currentTimeMillis();

                        // A name rejected by MainApplication.isTextAllowed is replaced with "User"
                        // before it is stored or passed to the chat screen.
                        if (!MainApplication.isTextAllowed(peerName)) {
                            peerName = "User";
                        }

                        UsersDbHelper mDbHelper = new UsersDbHelper(context);
                        SQLiteDatabase db = mDbHelper.getWritableDatabase();
                        ContentValues values = new ContentValues();
                        values.put("fuuid", peerUuid);
                        values.put("fname", peerName);
                        values.put("fgender", peerGender);
                        values.put("fcountry", peerCountry);
                        values.put("time", time);
                        values.put("message", "");

                        // Deleting before inserting keeps one row per fuuid. A rematch with the
                        // same peer refreshes time and clears message instead of adding a
                        // duplicate.
                        String selection = "fuuid = ?";
                        // Specify arguments in placeholder order.
                        String[] selectionArgs = {peerUuid};
                        // Remove any existing row for this user
                        db.delete(
                                "users",
                                selection,
                                selectionArgs);
                        // Finally insert the user into the database
                        db.insert("users", null, values);
                        db.close();
                        mDbHelper.close();

                        // Send the acknowledgement message to the peer

                        sendAckMessage(peerUuid);

                        // Create the "user"+peerUuid table
                        {
                            UsersDbHelper mDbHelper3 = new UsersDbHelper(getApplicationContext());
                            SQLiteDatabase db3 = mDbHelper3.getWritableDatabase();
                            // The table name is "user" plus the uuid, in double quotes, with any
                            // quote in the uuid doubled. For example, uuid ab"c gives "userab""c".
                            // IF NOT EXISTS keeps the message history from an earlier match with
                            // the same peer.
                            db3.execSQL("CREATE TABLE IF NOT EXISTS " + "\"user" + peerUuid.replace("\"", "\"\"") + "\"" + " (id INTEGER PRIMARY KEY,type INTEGER,message TEXT,time TEXT,delivery INTEGER,isread INTEGER DEFAULT 0)");

                            db3.close();
                            mDbHelper3.close();
                        }

                        // Cleared before startActivity, so the onPause that follows skips the
                        // cturld request.
                        waitingForPeer = false;
                        // Passes the peer's details as extras, using the same keys as the JSON it
                        // came from.
                        Intent chatIntent = new Intent(PeopleFindAct.this, PeopleChatAct.class);
                        chatIntent.putExtra("uuid", peerUuid);
                        chatIntent.putExtra("nm", peerName);
                        chatIntent.putExtra("ctr", peerCountry);
                        chatIntent.putExtra("gndr", peerGender);
                        startActivity(chatIntent);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return;
            } else if (action.equals("CONNECTION_ACKNOWLEDGE")) {

                Bundle bundle = intent.getExtras();
                if (bundle != null && bundle.containsKey("data")) {
                    String data = bundle.getString("data");

                    try {
                        JSONObject json = new JSONObject(data);
                        // Same parsing, name check, users-row replacement and table creation as
                        // CONNECTION_ESTABLISH, but no ack is sent.
                        final String peerUuid = json.getString("uuid");
                        String peerName = json.getString("nm");
                        String peerCountry = json.getString("ctr");
                        String peerGender = json.getString("gndr");
                        String time = "" + System.currentTimeMillis();

                        if (!MainApplication.isTextAllowed(peerName)) {
                            peerName = "User";
                        }

                        UsersDbHelper mDbHelper = new UsersDbHelper(context);
                        SQLiteDatabase db = mDbHelper.getWritableDatabase();
                        ContentValues values = new ContentValues();
                        values.put("fuuid", peerUuid);
                        values.put("fname", peerName);
                        values.put("fgender", peerGender);
                        values.put("fcountry", peerCountry);
                        values.put("time", time);
                        values.put("message", "");

                        String selection = "fuuid = ?";
                        // Specify arguments in placeholder order.
                        String[] selectionArgs = {peerUuid};
                        // Remove any existing row for this user
                        db.delete(
                                "users",
                                selection,
                                selectionArgs);
                        // Finally insert the user into the database
                        db.insert("users", null, values);
                        db.close();
                        mDbHelper.close();

                        // Create the "user"+peerUuid table
                        {
                            UsersDbHelper mDbHelper3 = new UsersDbHelper(getApplicationContext());
                            SQLiteDatabase db3 = mDbHelper3.getWritableDatabase();
                            // The same quoted, per-peer table as in the CONNECTION_ESTABLISH
                            // branch, created only if it is absent.
                            db3.execSQL("CREATE TABLE IF NOT EXISTS " + "\"user" + peerUuid.replace("\"", "\"\"") + "\"" + " (id INTEGER PRIMARY KEY,type INTEGER,message TEXT,time TEXT,delivery INTEGER,isread INTEGER DEFAULT 0)");

                            db3.close();
                            mDbHelper3.close();
                        }

                        // Cleared before the chat starts, as in the CONNECTION_ESTABLISH branch,
                        // so the onPause that follows sends no request.
                        waitingForPeer = false;
                        Intent chatIntent = new Intent(PeopleFindAct.this, PeopleChatAct.class);
                        chatIntent.putExtra("uuid", peerUuid);
                        chatIntent.putExtra("nm", peerName);
                        chatIntent.putExtra("ctr", peerCountry);
                        chatIntent.putExtra("gndr", peerGender);
                        startActivity(chatIntent);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return;
            }
        }
    }
}
