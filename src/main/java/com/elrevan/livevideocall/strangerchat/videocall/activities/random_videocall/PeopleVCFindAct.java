/*
 * Runs the waiting screen for random video calls. It shows a banner from one of several ad
 * networks, a terms text whose links open an in-app web view, and a search button. A press on the
 * button, once terms are accepted, may first be spent on an interstitial. Otherwise it connects
 * the shared SignalingManager socket if needed, polls until the connection reports connected, then
 * sends a matching request through Volley. The activity registers itself as SignalingManager's
 * listener so that an "offer" message opens VideoCallMainAct. onResume periodically refreshes a
 * stored flag that the button checks before connecting.
 */
package com.elrevan.livevideocall.strangerchat.videocall.activities.random_videocall;

import org.json.JSONException;
import common.QueryJsonObjectRequest;
import org.json.JSONObject;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.android.volley.toolbox.Volley;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.elrevan.livevideocall.strangerchat.videocall.My_FM_Ads.MainApplication;
import com.elrevan.livevideocall.strangerchat.videocall.R;

import common.AdHelpers;
import app.videocall.dialogs.ConnectDialog;
import app.videocall.dialogs.FindUserDialog;
import app.videocall.listeners.CallActivityErrorListener;
import app.videocall.listeners.FindActivityErrorListener;
import app.videocall.listeners.ResponseLogListener;
import app.videocall.listeners.UserIdRequest;
import app.videocall.listeners.UserInfoRequest;
import app.videocall.listeners.UserSearchResponseListener;
import app.chat.random.ChatApp;
import app.videocall.signaling.SignalingListener;
import app.videocall.signaling.SignalingManager;
import app.chat.random.video.call.ads.ActionCallback;
import app.videocall.util.UrlResolver;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import app.net.socket.client.core.SignalingConnection;

import java.util.HashMap;
import java.util.Map;

import net.idik.lib.cipher.so.CipherClient;

public class PeopleVCFindAct extends AppCompatActivity implements SignalingListener {
    public IronSourceBannerLayout ironSourceBanner;
    /**
     * Read in onPause to decide whether to send a UserIdRequest; launchVideoCall clears it before
     * leaving for the call screen.
     */
    public boolean callPending;
    public LinearLayout adContainer;
    /**
     * Created anew for each connect attempt; onPause and onDestroy remove the pending runnable so
     * polling stops when the screen leaves.
     */
    public Handler timeoutHandler;
    public Runnable timeoutRunnable;
    /**
     * Poll counter for the connect wait. The first check runs after 1000 ms and each later one
     * after 500 ms. With maxRetries 6, checks run at counts 1 to 6, so the error shows about 1000
     * + 5 × 500 = 3500 ms after the press.
     */
    public int retryCount = 1;
    public int maxRetries = 6;
    /**
     * Private preferences named after the package; this file keeps its ad alternation flag, the
     * visit counter and the server flag here.
     */
    public SharedPreferences prefs=null;
    public SharedPreferences.Editor prefsEditor;
    public ImageView callSearchButton;
    public FindUserDialog.FindUserDialogBuilder searchHelper;
    public AlertDialog.Builder termsDialogBuilder;
    public ConnectDialog.ConnectDialogBuilder loaderHelper;
    public String apiUrl;
    public com.google.android.gms.ads.AdView adMobBanner;
    public com.facebook.ads.AdView facebookBanner;
    /**
     * Sent to SignalingManager.connect as this user's name; onCreate replaces it with the
     * "self_username" intent extra.
     */
    public String selfUsername =" ";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.people_vc_find_act);
        callSearchButton=findViewById(R.id.callsearch);
        adContainer = findViewById(R.id.adap_container);

        // A single editor is kept and reused by the click handler for the "adshownpref" writes.
        prefs =getSharedPreferences(this.getPackageName(), Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // Clearing the flag on every creation makes the first search press after entering this
        // screen eligible for an interstitial.
        prefsEditor.putBoolean("adshownpref",false); prefsEditor.apply();

        // Registering here lets an offer that arrives while the screen waits reach
        // onSignalingMessage.
        SignalingManager.getInstance().listener = PeopleVCFindAct.this;
        loaderHelper = new ConnectDialog.ConnectDialogBuilder(PeopleVCFindAct.this);
        // Both dialogs are non-cancelable, so only the code paths below dismiss them.
        loaderHelper.cancelable = false;
        searchHelper = new FindUserDialog.FindUserDialogBuilder(PeopleVCFindAct.this);
        searchHelper.cancelable = false;

        // Preloads an interstitial so that showInterstitial in the click handler can have one
        // ready.
        MainApplication.loadInterstitial(this);
        // Posting defers banner setup until the container is laid out, so getAdSize can use the
        // container's real width instead of the screen-width fallback.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                // 0 and 1: AdMob banners, 2: Facebook Audience Network, 3: IronSource
                switch (MainApplication.adManager.getBannerType().ordinal()) {
                    case 0:
                        // Reserving the adaptive banner height up front keeps the layout from
                        // jumping when the ad arrives.
                        adContainer.setMinimumHeight(getAdSize().getHeightInPixels(PeopleVCFindAct.this));
                        adMobBanner = new com.google.android.gms.ads.AdView(PeopleVCFindAct.this);
                        adMobBanner.setAdUnitId(MainApplication.adManager.getPrimaryBannerId());
                        adContainer.removeAllViews();
                        adContainer.addView(adMobBanner);
                        AdSize adSize = getAdSize();
                        AdRequest adRequest = AdHelpers.buildAdRequest(adMobBanner, adSize);
                        adMobBanner.loadAd(adRequest);
                        adMobBanner.setAdListener(new com.google.android.gms.ads.AdListener() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                super.onAdFailedToLoad(loadAdError);
                                // On failure the primary unit is swapped for getBannerId;
                                // loadAdMobBanner destroys the failed view before creating the
                                // replacement.
                                loadAdMobBanner(PeopleVCFindAct.this, MainApplication.adManager.getBannerId());
                            }
                        });
                        break;
                    case 1:
                        adContainer.setMinimumHeight(getAdSize().getHeightInPixels(PeopleVCFindAct.this));
                        // This type skips the primary unit and loads getBannerId directly.
                        loadAdMobBanner(PeopleVCFindAct.this, MainApplication.adManager.getBannerId());
                        break;
                    case 2:
                        facebookBanner = new com.facebook.ads.AdView(
                           PeopleVCFindAct.this,getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("WFAud_BANNER",getResources().getString(R.string.fanbanid)),
                                com.facebook.ads.AdSize.BANNER_HEIGHT_90);
                        com.facebook.ads.AdListener listener = new com.facebook.ads.AdListener() {

                            @Override
                            public void onError(Ad ad, AdError error) {
                                // A network error replaces the Facebook view with an AdMob
                                // SMART_BANNER using getBannerId.
                                adMobBanner = new com.google.android.gms.ads.AdView(PeopleVCFindAct.this);
                                adMobBanner.setAdUnitId(MainApplication.adManager.getBannerId());
                                adContainer.removeAllViews();
                                adContainer.addView(adMobBanner);
                                AdRequest adRequest = AdHelpers.buildAdRequest(adMobBanner, AdSize.SMART_BANNER);
                                adMobBanner.loadAd(adRequest);
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                // The Facebook view is added to the container only after it loads,
                                // so a failed load never shows an empty view.
                                adContainer.removeAllViews();
                                adContainer.setVisibility(View.VISIBLE);
                                adContainer.addView(facebookBanner);
                            }

                            @Override
                            public void onAdClicked(Ad ad) {
                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                            }
                        };
                        facebookBanner.loadAd(
                                facebookBanner.buildLoadAdConfig()
                                        .withAdListener(listener)
                                        .build());

                        break;
                    case 3:
                        // IronSource is initialised for the banner unit before createBanner and
                        // loadBanner are called on it.
                        IronSource.init(PeopleVCFindAct.this, MainApplication.adManager.getIronSourceAppKey(), IronSource.AD_UNIT.BANNER);
                        ironSourceBanner = IronSource.createBanner(PeopleVCFindAct.this, ISBannerSize.BANNER);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        // Inserted at index 0 with full width, ahead of anything already in the
                        // container.
                        adContainer.addView(ironSourceBanner, 0, layoutParams);
                        ironSourceBanner.setBannerListener(new BannerListener() {
                            @Override
                            public void onBannerAdLoaded() {
                            }

                            @Override
                            public void onBannerAdLoadFailed(IronSourceError error) {
                                // The fallback touches views, so it is posted to the UI thread
                                // because views may only be changed there.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        adMobBanner = new com.google.android.gms.ads.AdView(PeopleVCFindAct.this);
                                        adMobBanner.setAdUnitId(MainApplication.adManager.getBannerId());
                                        adContainer.removeAllViews();
                                        adContainer.addView(adMobBanner);
                                        AdRequest adRequest = AdHelpers.buildAdRequest(adMobBanner, AdSize.SMART_BANNER);
                                        adMobBanner.loadAd(adRequest);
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
                }
            }
        });

        // Rewrites the links in the terms text so that a tap opens TandCWebView inside the app
        // instead of following the link's URL.
        TextView terms = findViewById(R.id.linksdsn);
        // LinkMovementMethod is what makes the TextView deliver taps to the clickable spans at
        // all.
        terms.setMovementMethod(LinkMovementMethod.getInstance());
        // The cast needs the layout text to carry markup; the URLSpans are read from it.
        Spanned spannedHtml = (Spanned) terms.getText();
        // An empty listener; LinkSpan.onClick only checks that one is present.
        LinkSpan.LinkClickListener listener = new LinkSpan.LinkClickListener() {
        };
        SpannableString spannable = new SpannableString(spannedHtml);
        URLSpan[] urlSpans = spannable.getSpans(0, spannable.length(), URLSpan.class);
        for (URLSpan urlSpan : urlSpans) {
            int start = spannable.getSpanStart(urlSpan);
            int end = spannable.getSpanEnd(urlSpan);
            int flags = spannable.getSpanFlags(urlSpan);
            // Each URLSpan is removed and a LinkSpan is set over the same range with the same
            // flags, keeping the link's position and styling.
            spannable.removeSpan(urlSpan);
            spannable.setSpan(new LinkSpan(urlSpan.getURL(), listener), start, end, flags);
        }
        terms.setText(spannable);
       try {
           // The username comes from the launching intent and is used later when the button
           // connects.
           selfUsername = getIntent().getStringExtra("self_username");
       }catch (Exception e){e.printStackTrace();}
       callSearchButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(final View v) {
               // Until terms are confirmed, a press only shows the dialog. Confirm sets the static
               // flag on MainApplication, and the user then presses again to search.
               if (!MainApplication.termsAccepted) {
                   termsDialogBuilder = new AlertDialog.Builder(PeopleVCFindAct.this);
                   termsDialogBuilder.setTitle("Terms & Conditions");
                   termsDialogBuilder.setMessage(getResources().getString(R.string.dia_terms));
                   termsDialogBuilder.setCancelable(false);
                   termsDialogBuilder.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {

                       @Override
                       public void onClick(DialogInterface dialog, int which) {
                           MainApplication.termsAccepted = true;
                           dialog.dismiss();
                       }
                   });
                   termsDialogBuilder.setNegativeButton("Review All Terms", new DialogInterface.OnClickListener() {
                       @Override
                       public void onClick(DialogInterface dialog, int which) {
                           // The negative button opens the full terms page; termsAccepted stays
                           // false, so the next press shows the dialog again.
                           startActivity(new Intent(PeopleVCFindAct.this, TandCWebView.class));
                       }
                   });
                   termsDialogBuilder.show();
               } else {
                   // Presses alternate with interstitials. With the flag false, a shown
                   // interstitial sets it true and consumes the press. The next press finds it
                   // true, resets it and goes on to connect. If showInterstitial returns false,
                   // the flag stays false and the press goes straight on.
                   if(!prefs.getBoolean("adshownpref",false)){
                       if(MainApplication.showInterstitial(new ActionCallback(){

                           @Override
                           public void onAction(){}

                       },PeopleVCFindAct.this)){
                           prefsEditor.putBoolean("adshownpref",true);
                           // commit writes synchronously, so the flag is stored before the handler
                           // returns.
                           prefsEditor.commit();
                           return;
                       } }
                   else{
                       prefsEditor.putBoolean("adshownpref",false);
                       prefsEditor.commit();
                   }


                   // The flag under the CipherClient.blckedcheck() key is the one onResume stores
                   // from the server response; when it is true, the blocked error dialog shows
                   // instead of connecting.
                   if (!getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean(CipherClient.blckedcheck(), false)) {
                       // Connects only when there is no socket or its connected is false. Otherwise
                       // matching starts at once.
                       if (SignalingManager.getInstance().socket == null || !SignalingManager.getInstance().socket.connected) {
                           // The loader stays up while the poll below waits for the connection.
                           loaderHelper.show();
                           SignalingConnection connection = SignalingManager.getInstance().connect(selfUsername,PeopleVCFindAct.this);
                           // The listener is set again after connect so that offers keep reaching
                           // this screen.
                           SignalingManager.getInstance().listener = PeopleVCFindAct.this;
                           timeoutHandler = new Handler();
                           timeoutRunnable = new Runnable() {
                               @Override
                               public void run() {
                                       // Polls connected on the object connect returned, not on
                                       // SignalingManager's socket.
                                       if (connection != null && connection.connected) {
                                           retryCount = 1;
                                           if (loaderHelper != null) {
                                               loaderHelper.dismiss();
                                           }
                                           // The button is disabled and hidden while the search
                                           // dialog is up; onResume restores it.
                                           callSearchButton.setEnabled(false);
                                           callSearchButton.setVisibility(View.GONE);
                                           searchHelper.show();
                                           // Matching starts only once the polled connection
                                           // reports connected.
                                           startMatching();
                                       } else {
                                           if (retryCount < maxRetries) {
                                               retryCount++;
                                               timeoutHandler.postDelayed(timeoutRunnable, 500);
                                           } else {
                                               // The counter is reset so that the next press starts
                                               // with a full set of checks.
                                               retryCount = 1; // Reset retry count
                                               if (timeoutHandler != null && timeoutRunnable != null) {
                                                   timeoutHandler.removeCallbacks(timeoutRunnable);
                                               }
                                               if (loaderHelper != null) {
                                                   loaderHelper.dismiss();
                                               }
                                               // Shown after the last unsuccessful check; the
                                               // button stays visible, so the user can press again.
                                               MainApplication.application.showErrorDialog(PeopleVCFindAct.this,"Oops! Something went wrong!","Please try after some time", "OK");
                                           }
                                       }
                                   }
                           };

                           // The first check waits 1000 ms; later ones in the runnable wait 500
                           // ms.
                           timeoutHandler.postDelayed(timeoutRunnable, 1000); // Initial timeout
                       } else {
                           // With a connected socket the press skips the loader and polling and
                           // starts matching at once.
                           callSearchButton.setEnabled(false);
                           callSearchButton.setVisibility(View.GONE);
                           searchHelper.show();
                           startMatching();
                       }
                   } else {
                       MainApplication.application.showErrorDialog(PeopleVCFindAct.this, getResources().getString(R.string.blocked_title),
                               getResources().getString(R.string.blocked_description), "OK");
                   }

               }
           }
       });
    }
    @Override
    public void onDestroy() {
        // Releases each banner that was created, then stops work that could still touch this
        // screen: the pending interstitial show task on the shared handler, the loading dialog,
        // the connect poll and both dialogs.
        if (adMobBanner != null)
            adMobBanner.destroy();
        if(facebookBanner!=null)
            facebookBanner.destroy();
        super.onDestroy();
        if(ironSourceBanner!=null){
            IronSource.destroyBanner(ironSourceBanner);
        }
        if (MainApplication.handler != null && MainApplication.pendingShowTask != null)
            MainApplication.handler.removeCallbacks(MainApplication.pendingShowTask);

        if (MainApplication.loadingDialog != null)
            MainApplication.loadingDialog.dismiss();

        if (timeoutHandler != null && timeoutRunnable != null) {
            timeoutHandler.removeCallbacks(timeoutRunnable);
        }
        if (loaderHelper != null) {
            loaderHelper.dismiss();
        }
        if (searchHelper != null) {
            searchHelper.dismiss();
        }
        // The listener is cleared only if it still points here, so a registration made by another
        // screen is kept.
        if (SignalingManager.getInstance().listener == PeopleVCFindAct.this)
            SignalingManager.getInstance().listener = null;


    }


    @Override
    public void onPause() {
        // Leaving the screen cancels the interstitial show task, the connect poll and the dialogs.
        // Resetting retryCount means the next connect attempt polls the full number of times.
        if (adMobBanner != null)
            adMobBanner.pause();
        super.onPause();
        IronSource.onPause(this);
        if (MainApplication.handler != null && MainApplication.pendingShowTask != null)
            MainApplication.handler.removeCallbacks(MainApplication.pendingShowTask);
        if (MainApplication.loadingDialog != null)
            MainApplication.loadingDialog.dismiss();
        if (timeoutHandler != null && timeoutRunnable != null) {
            timeoutHandler.removeCallbacks(timeoutRunnable);
            retryCount = 1;
        }
        if (loaderHelper != null) {
            loaderHelper.dismiss();
        }
        if (searchHelper != null) {
            searchHelper.dismiss();
        }
        // While a call is pending, leaving the screen sends a GET through UserIdRequest. Its
        // responses go to ResponseLogListener and its errors to FindActivityErrorListener, and any
        // exception while building it is printed and ignored.
        if (callPending) {
            try {
                // The base address is the preference under CipherClient.livetalk(), defaulting to
                // CipherClient.ip(), passed through UrlResolver.decode; the CipherClient.ncurld()
                // path is appended.
                apiUrl = new String(UrlResolver.decode(getSharedPreferences(getPackageName(), MODE_PRIVATE)
                        .getString(CipherClient.livetalk(), CipherClient.ip())) +
                        CipherClient.ncurld());
                Volley.newRequestQueue(PeopleVCFindAct.this).add(
                  new UserIdRequest(PeopleVCFindAct.this, Request.Method.GET, apiUrl, null,
                            new ResponseLogListener(PeopleVCFindAct.this),
                            new FindActivityErrorListener(PeopleVCFindAct.this)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(this);
        if (adMobBanner != null)
            adMobBanner.resume();
        // Back from a call screen, which took over the signaling listener, this screen takes it
        // back so a caller's offer reaches it again.
        SignalingManager.getInstance().listener = PeopleVCFindAct.this;
        // Returning to this screen, for example from a call, puts it back in its idle state:
        // button shown and enabled, search dialog closed.
        callSearchButton.setEnabled(true);
        callSearchButton.setVisibility(View.VISIBLE);
        searchHelper.dismiss();
        // Counts visits in preferences. Each resume with a stored count below 5 adds one. The
        // sixth resume reads 5, sends the check below and writes 0, so the check runs on every
        // sixth resume.
        int count = getSharedPreferences(getPackageName(), MODE_PRIVATE).getInt(CipherClient.checknum(), 0);
        if (count >= 5) {
            try {
                // Same base address as the other requests, with the CipherClient.iub2() path
                // appended.
                apiUrl = UrlResolver.decode(getSharedPreferences(getPackageName(), MODE_PRIVATE)
                        .getString(CipherClient.livetalk(), CipherClient.ip())) +
                        CipherClient.iub2();
            } catch (Exception e) {
                e.printStackTrace();
            }
            AppCompatActivity activity = PeopleVCFindAct.this;
            QueryJsonObjectRequest request = new QueryJsonObjectRequest(Request.Method.GET, apiUrl, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                // The response's boolean "error" is stored under the key the
                                // search button checks. A response without that field throws
                                // JSONException, and the stored value is left unchanged.
                                boolean error = response.getBoolean("error");
                                activity.getSharedPreferences(activity.getPackageName(), MODE_PRIVATE).edit().putBoolean(CipherClient.blckedcheck(), error).apply();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }
                    }
            ) {
                @Override
                public Map<String, String> getParams() throws com.android.volley.AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("uuid", ChatApp.uniqueId);
                    return params;
                }
            };

            Volley.newRequestQueue(PeopleVCFindAct.this).add(request);
            SharedPreferences.Editor editor = getSharedPreferences(getPackageName(), MODE_PRIVATE).edit();
            // The counter resets as soon as the request is queued, not when its response arrives.
            editor.putInt(CipherClient.checknum(), 0).apply();
        } else {
            SharedPreferences.Editor editor = getSharedPreferences(getPackageName(), MODE_PRIVATE).edit();
            editor.putInt(CipherClient.checknum(), count + 1).apply();
        }

    }


    /**
     * Asks the server for a match once the socket is connected. The UserSearchResponseListener and
     * CallActivityErrorListener handle the result. Without a network connection it only shows an
     * error dialog, and exceptions while building the URL are printed and swallowed.
     */
    public void startMatching() {
        if (MainApplication.application.isNetworkConnected()) {
            try {
              // The base address comes from the same preference and decoding as the other
              // requests, with the CipherClient.ncurlg() path appended.
              apiUrl = new String(UrlResolver.decode(getSharedPreferences(getPackageName(), MODE_PRIVATE)
                        .getString(CipherClient.livetalk(), CipherClient.ip())) +
                        CipherClient.ncurlg());
                Volley.newRequestQueue(PeopleVCFindAct.this).add(new UserInfoRequest(PeopleVCFindAct.this, Request.Method.GET, apiUrl, null,
                        new UserSearchResponseListener(PeopleVCFindAct.this),
                        new CallActivityErrorListener(PeopleVCFindAct.this)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            MainApplication.application.showErrorDialog(PeopleVCFindAct.this, "No Internet connection!",
                    "Internet connection is required for continue in app", "OK");
        }
    }
    /**
     * Converts the container width from pixels to dp and asks AdMob for an anchored adaptive
     * banner of that width. For example, 1080 px at density 2.75 gives 392 dp.
     */
    public final AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = AdHelpers.getDisplayMetrics(display);

        float density = outMetrics.density;

        float adWidthPixels = adContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // The cast truncates, so a width of 392.7 dp becomes 392.
        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * A caller's offer opens the call screen with it (SignalingManager has already answered the
     * call request). Other messages are ignored while waiting.
     */
    @Override
    public void onSignalingMessage(JSONObject message) {
        // optString returns an empty string for a missing key, so messages without a type are
        // ignored like any other non-offer message.
        if (message.optString(CipherClient.typ()).equals("offer")) {
            launchVideoCall(message, true);
        }
    }

    /**
     * Starting the call screen pauses this activity, so clearing callPending first keeps onPause
     * from sending its UserIdRequest. The whole message travels as a JSON string extra, together
     * with the call-type flag, under keys from CipherClient.
     */
    public final void launchVideoCall(JSONObject message, boolean isVideoCall) {
        callPending = false;
        Intent callIntent = new Intent(PeopleVCFindAct.this, VideoCallMainAct.class);
        callIntent.putExtra(CipherClient.rtcjsn(), message.toString());
        callIntent.putExtra(CipherClient.ivcall(), isVideoCall);
        startActivity(callIntent);
    }

    /**
     * Replacement for URLSpan in the terms text: a tap opens TandCWebView from the widget's
     * context, and only when a listener was supplied.
     */
    public static class LinkSpan extends ClickableSpan {
        public String url;
        public LinkClickListener listener;

        public LinkSpan(String url, LinkClickListener listener) {
            this.url = url;
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            if (listener != null) {
                Context context = widget.getContext();
                Intent webIntent = new Intent(context, TandCWebView.class);
                context.startActivity(webIntent);
            }
        }

        /**
         * Has no methods; a LinkSpan only acts on a tap when one of these is passed in.
         */
        public interface LinkClickListener {
        }
    }
    /**
     * Swaps the container's content for a fresh AdMob banner with the given unit id, sized by
     * getAdSize. Any previous AdMob view is destroyed first, so repeated fallbacks leave only one
     * live banner.
     */
    public static void loadAdMobBanner(PeopleVCFindAct activity, String adUnitId) {
        if (activity.adMobBanner != null)
            activity.adMobBanner.destroy();
        activity.adMobBanner = new com.google.android.gms.ads.AdView(activity);
        activity.adMobBanner.setAdUnitId(adUnitId);
        activity.adContainer.removeAllViews();
        activity.adContainer.addView(activity.adMobBanner);
        AdSize adSize = activity.getAdSize();
        AdRequest adRequest = AdHelpers.buildAdRequest(activity.adMobBanner, adSize);
        activity.adMobBanner.loadAd(adRequest);
    }
}
