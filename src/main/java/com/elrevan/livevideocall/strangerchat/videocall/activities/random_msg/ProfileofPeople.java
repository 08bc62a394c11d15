/*
 * Lets the user edit a profile name, gender and country, prefilled from stored profile values, and
 * saves them only after validation, inside the callback given to the interstitial helper, then
 * closes the screen. Gender and country are fields shared by the click handlers, the country
 * picker callback (which writes the country code through the profile reference) and the save step.
 * After layout, a banner is loaded into the ad container from the network chosen by the ad
 * manager's banner type, with an AdMob banner as the fallback when that network fails. Lifecycle
 * methods pause, resume and destroy banners and cancel any pending interstitial show task.
 */
package com.elrevan.livevideocall.strangerchat.videocall.activities.random_msg;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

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

import java.util.List;

import common.AppHelpers;
import app.chat.random.video.call.ads.ActionCallback;
import com.mukesh.countrypicker.Country;

public class ProfileofPeople extends AppCompatActivity {

    public Button createButton;
    public EditText nameInput;
    /**
     * 1 means male and 0 means female; the same digits are stored as the "gndr" profile value.
     */
    public int gender = 1;
    /**
     * An empty string means no country is chosen, which blocks saving; otherwise it holds a
     * country code set from storage or by the picker callback.
     */
    public String country = "";
    public AdView adView;
    public com.facebook.ads.AdView fbAdView;

    public IronSourceBannerLayout ironSourceBanner;
    public ImageView clearButton;
    public ImageView maleButton;
    public ImageView femaleButton;
    public LinearLayout adContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.people_profile_act);

        nameInput = findViewById(R.id.userprofile);
        createButton = findViewById(R.id.createpro);
        clearButton = findViewById(R.id.textclear);
        maleButton = findViewById(R.id.male);
        femaleButton = findViewById(R.id.female);
        adContainer = findViewById(R.id.adap_container);


        // Starts loading an interstitial early so it can be shown from the create button's
        // handler.
        MainApplication.loadInterstitial(this);

        maleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only swaps the images when the selection actually changes; the female handler
                // below mirrors this with value 0.
                if (gender != 1) {
                    gender = 1;
                    maleButton.setImageResource(R.drawable.male_selected);
                    femaleButton.setImageResource(R.drawable.female_no_selected);
                }
            }
        });
        femaleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (gender != 0) {
                    gender = 0;
                    maleButton.setImageResource(R.drawable.male_no_selected);
                    femaleButton.setImageResource(R.drawable.female_selected);
                }
            }
        });

        // Stored values use the keys "nm", "gndr" and "ctr"; a missing gender defaults to "1", so
        // a new profile starts as male.
        final String name = AppHelpers.getProfileValue(this, "nm", "");
        final String gndr = AppHelpers.getProfileValue(this, "gndr", "1");
        country = AppHelpers.getProfileValue(this, "ctr", "");

        // Any stored gender other than "1" is treated as female.
        if (gndr.equals("1")) {
            gender = 1;
            maleButton.setImageResource(R.drawable.male_selected);
            femaleButton.setImageResource(R.drawable.female_no_selected);
        } else {
            gender = 0;
            maleButton.setImageResource(R.drawable.male_no_selected);
            femaleButton.setImageResource(R.drawable.female_selected);
        }

        try {
            if (!TextUtils.isEmpty(name))
                nameInput.setText(name);
        } catch (Exception e) {
            e.printStackTrace();
        }

        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String enteredName = nameInput.getText().toString();
                // The name is checked before the country, so an empty name and no country show
                // only the name dialog.
                if (TextUtils.isEmpty(enteredName)) {
                    MainApplication.application.showErrorDialog(ProfileofPeople.this, "Text is Empty", "Please! Enter your name", "Ok");
                    return;
                }


                if (TextUtils.isEmpty(country)) {
                    MainApplication.application.showErrorDialog(ProfileofPeople.this, "Select Country!", "Country is not selected", "Ok");
                    return;
                }


                // Nothing is written until the interstitial helper calls onAction, so leaving
                // before then saves nothing. Gender is saved as "1" or "0", which the check on
                // load reads back.
                MainApplication.showInterstitial(new ActionCallback() {
                    @Override
                    public void onAction() {
                        AppHelpers.saveProfileValue(ProfileofPeople.this, "nm", enteredName);
                        AppHelpers.saveProfileValue(ProfileofPeople.this, "gndr", "" + gender);
                        AppHelpers.saveProfileValue(ProfileofPeople.this, "ctr", "" + country);
                        finish();
                    }
                }, ProfileofPeople.this);
            }
        });

        LinearLayout pickerLayout = findViewById(R.id.country);
        ImageView flag = findViewById(R.id.flag);
        TextView countryName = findViewById(R.id.counrty);

        try {
            // Restores the flag and name of a previously saved country by matching its code
            // case-insensitively against the picker's country list. The loop does not stop on a
            // match, so if several entries match, the last one is shown; if none match, the flag
            // stays as laid out.
            if (!TextUtils.isEmpty(country)) {
                List<Country> countries = Country.getAllCountries();
                for (Country ctr : countries) {
                    if (country.equalsIgnoreCase(ctr.code)) {
                        flag.setVisibility(View.VISIBLE);
                        flag.setImageResource(ctr.flag);
                        countryName.setText(ctr.name);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Create & Set click Listener
        pickerLayout.setOnClickListener(new CountryPickerClickListener(ProfileofPeople.this, flag, countryName));

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameInput.setText("");
            }
        });

        // Consumes only the Enter key-down to hide the keyboard; all other keys return false so
        // normal typing still reaches the field.
        nameInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
                            return true;
                        default:
                            break;
                    }
                }
                return false;
            }
        });

        // Posted so the container has been laid out and getAdSize can use its real width instead
        // of the screen width.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                // 0: AdMob with fallback, 1: AdMob backup unit, 2: Facebook, 3: IronSource
                switch (MainApplication.adManager.getBannerType().ordinal()) {
                    // The listener is attached after loadAd; on failure it builds a fresh AdMob
                    // banner with the same unit id through loadAdmobBanner, which destroys this
                    // one first.
                    case 0:
                        adView = new AdView(ProfileofPeople.this);
                        adView.setAdUnitId(MainApplication.adManager.getBannerId());
                        adContainer.removeAllViews();
                        adContainer.addView(adView);
                        adView.setAdSize(getAdSize());
                        AdRequest adRequest = new AdRequest.Builder().build();
                        adView.loadAd(adRequest);
                        adView.setAdListener(new com.google.android.gms.ads.AdListener(){
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                super.onAdFailedToLoad(loadAdError);
                                loadAdmobBanner(ProfileofPeople.this,MainApplication.adManager.getBannerId());
                            }
                        });
                        break;
                    case 1:
                        loadAdmobBanner(ProfileofPeople.this,MainApplication.adManager.getBannerId());
                        break;
                    case 2:
                        makeFaceBookBanner();
                        break;
                    // Initializes IronSource for banners, inserts its banner at the top of the
                    // container and loads it; on failure the container is replaced by an AdMob
                    // banner.
                    case 3:
                        IronSource.init(ProfileofPeople.this, MainApplication.adManager.getIronSourceAppKey(), IronSource.AD_UNIT.BANNER);
                        ironSourceBanner = IronSource.createBanner(ProfileofPeople.this, ISBannerSize.BANNER);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        adContainer.addView(ironSourceBanner, 0, layoutParams);
                        ironSourceBanner.setBannerListener(new BannerListener() {
                            @Override
                            public void onBannerAdLoaded() {
                            }

                            @Override
                            public void onBannerAdLoadFailed(IronSourceError error) {
                                // The fallback touches views, so it is run through runOnUiThread.
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        adView = new AdView(ProfileofPeople.this);
                                        adView.setAdUnitId(MainApplication.adManager.getBannerId());
                                        adContainer.removeAllViews();
                                        adContainer.addView(adView);
                                        adView.setAdSize(getAdSize());
                                        AdRequest adRequest = new AdRequest.Builder().build();
                                        adView.loadAd(adRequest);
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
    }

    /**
     * Destroys any existing AdMob banner before replacing it, then clears the container so only
     * the new banner is shown. The size is computed after the view is added, from the container's
     * current width.
     */
    public static void loadAdmobBanner(ProfileofPeople profileofPeople, String bannerId) {
        if (profileofPeople.adView != null) {
            profileofPeople.adView.destroy();
        }
        profileofPeople.adView = new AdView(profileofPeople);
        profileofPeople.adView.setAdUnitId(bannerId);
        profileofPeople.adContainer.removeAllViews();
        profileofPeople.adContainer.addView(profileofPeople.adView);
        AdSize adSize = profileofPeople.getAdSize();
        profileofPeople.adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        profileofPeople.adView.loadAd(adRequest);
    }

    /**
     * Converts the container width from pixels to dp for an adaptive anchored banner. For example,
     * a width of 1080 px at density 2.75 gives (int) 392.7 = 392 dp. If the container has no width
     * yet, the full screen width is used instead.
     */
    public final AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * The Facebook placement id is read from the app's shared preferences under "WFAud_BANNER",
     * with a string resource as the default. The banner is added to the container only once it
     * loads; on error, an AdMob banner takes its place.
     */
    private void makeFaceBookBanner() {
        fbAdView = new com.facebook.ads.AdView(this,
                getSharedPreferences(getPackageName(), MODE_PRIVATE)
                        .getString("WFAud_BANNER", getResources().getString(R.string.fanbanid)),
                com.facebook.ads.AdSize.BANNER_HEIGHT_90);
        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                adView = new AdView(ProfileofPeople.this);
                adView.setAdUnitId(MainApplication.adManager.getBannerId());
                adContainer.removeAllViews();
                adContainer.addView(adView);
                AdSize adSize = getAdSize();
                adView.setAdSize(adSize);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Clears any earlier ad and makes the container visible before adding the loaded
                // Facebook banner.
                adContainer.removeAllViews();
                adContainer.setVisibility(View.VISIBLE);
                adContainer.addView(fbAdView);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
        fbAdView.loadAd(fbAdView.buildLoadAdConfig().withAdListener(adListener).build());

    }

    @Override
    public void onDestroy() {
        // AdMob and Facebook banners are destroyed before super.onDestroy(), IronSource after it.
        if (adView != null) {
            adView.destroy();
        }
        if (null != fbAdView) {
            fbAdView.destroy();
        }
        super.onDestroy();
        if (ironSourceBanner != null) {
            IronSource.destroyBanner(ironSourceBanner);
        }
        // Cancels a scheduled interstitial show and dismisses its loading dialog, so neither
        // outlives this activity.
        if (MainApplication.handler != null && MainApplication.pendingShowTask != null)
            MainApplication.handler.removeCallbacks(MainApplication.pendingShowTask);
        if (MainApplication.loadingDialog != null)
            MainApplication.loadingDialog.dismiss();


    }

    /**
     * Only the AdMob banner is paused here; the same pending-show cleanup as in onDestroy runs so
     * that no interstitial appears after the screen is left.
     */
    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
        // The IronSource banner is kept across pauses and destroyed only in onDestroy.
        IronSource.onPause(this);

        if (MainApplication.handler != null && MainApplication.pendingShowTask != null)
            MainApplication.handler.removeCallbacks(MainApplication.pendingShowTask);
        if (MainApplication.loadingDialog != null)
            MainApplication.loadingDialog.dismiss();
    }

    /**
     * Resumes IronSource and the AdMob banner, mirroring onPause; the Facebook banner is not
     * paused or resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(this);

        if (adView != null) {
            adView.resume();
        }
    }
}
