/*
 * Robolectric tests, driven through the Phone helper from PhoneTest, for MainApplication's
 * interstitial step, GuideActivity's banner, the native slot and AppOpenManager. Each test sets
 * the ad type and interval preferences and switches fill per network with the SDKs' setTestFill.
 * It then either drives screens or calls MainApplication.loadInterstitial and showInterstitial
 * directly, and checks when the passed action runs relative to the ad. Ad state sits in static
 * fields, so clearAdState resets both fill and those fields around every test; otherwise a filled
 * network or a cached ad would carry into the next test.
 */
package com.elrevan.livevideocall.strangerchat.videocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.elrevan.livevideocall.strangerchat.videocall.Couple_Advices.AdviceMainActivity;
import com.elrevan.livevideocall.strangerchat.videocall.Couple_Advices.GuideActivity;
import com.elrevan.livevideocall.strangerchat.videocall.My_FM_Ads.AppOpenManager;
import com.elrevan.livevideocall.strangerchat.videocall.My_FM_Ads.MainApplication;
import com.elrevan.livevideocall.strangerchat.videocall.main_activities.MainActivity;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.ironsource.mediationsdk.IronSource;

import net.idik.lib.cipher.so.CipherClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Job 17: the app's own ad logic (interstitial step, banners, native, app-open) through the stand-ins. */
public class AdsTest extends PhoneTest {

    /** The ad state lives in statics, which outlive one test's application: cleared both ways. */
    @Before
    @After
    public void clearAdState() {
        fill(false);
        // A zero counter makes the next chance count from the start, and nulling the cached ads
        // forces each test to load its own.
        MainApplication.adCounter = 0;
        MainApplication.admobInterstitial = null;
        MainApplication.preloadedAdmobAd = null;
        MainApplication.facebookInterstitial = null;
        AppOpenManager.isShowingAd = false;
    }

    /**
     * Sets fill for all three networks at once; tests that need only one network filled call that
     * network's setTestFill alone.
     */
    static void fill(boolean fill) {
        MobileAds.setTestFill(fill);
        AudienceNetworkAds.setTestFill(fill);
        IronSource.setTestFill(fill);
    }

    /** Job: with ads filled, every 2nd guide tap shows "connecting", then the ad, then opens advice. */
    @Test
    public void filledInterstitialShowsAtTheNthTapThenTheActionRuns() throws Exception {
        // Interval 2 is stored under the key that CipherClient.counternumber() returns, and type 0
        // picks AdMob.
        prefs().edit().putInt("ad_type_full", 0).putInt(CipherClient.counternumber(), 2).commit();
        MobileAds.setTestFill(true);
        phone.open(new Intent(phone.app, MainActivity.class));
        phone.idle(100);
        // MainActivity's native slot fills from the filled ad and is found by its "Ad" text.
        assertTrue("native ad", Phone.texts(phone.view("admobNative"), new ArrayList<>()).contains("Ad"));

        phone.tap("vcallguide");
        // Count 1 of 2: no ad, so the guide opens at once.
        assertEquals("1st tap opens at once", "AdviceMainActivity", phone.screen());
        phone.back();
        phone.tap("vcallguide");
        assertEquals("MainActivity", phone.screen());
        // Count 2 reaches the interval: the loading dialog appears before the ad, and the screen
        // stays put.
        assertNotNull("connecting dialog", phone.dialog());
        assertTrue(Phone.texts(phone.dialog().getWindow().getDecorView(), new ArrayList<>()).contains("Loading ad..."));
        phone.waitFor("advice after the ad", 6000, () -> phone.screen().equals("AdviceMainActivity"));
        assertNull(phone.dialog());
        // Showing the ad resets the counter.
        assertEquals(0, MainApplication.adCounter);
    }

    /** A missed chance (no ad loaded) carries the count over; a shown ad resets it. */
    @Test
    public void countCarriesOverUntilAnAdShowsThenResets() throws Exception {
        // Interval 3, with nothing filled yet.
        prefs().edit().putInt("ad_type_full", 0).putInt(CipherClient.counternumber(), 3).commit();
        Activity act = open(AdviceMainActivity.class);
        int[] ran = {0};
        // With nothing loaded, each call returns false and runs the action at once, while the
        // count is carried over; so once an ad is loaded, the very next call shows it.
        for (int i = 1; i <= 4; i++) {
            assertFalse(MainApplication.showInterstitial(() -> ran[0]++, act));
            assertEquals("no fill: at once", i, ran[0]);
        }
        MobileAds.setTestFill(true);
        MainApplication.loadInterstitial(act);
        phone.idle(50);
        // A loaded ad plus the carried count: true, and the action is held back (ran stays 4)
        // until the ad closes.
        assertTrue(MainApplication.showInterstitial(() -> ran[0]++, act));
        assertEquals("waits for the ad", 4, ran[0]);
        phone.waitFor("action after the ad", 6000, () -> ran[0] == 5);
        assertEquals(0, MainApplication.adCounter);
        // The counter restarted at 0, so this call is below the interval: it returns false and the
        // action runs at once, making 6.
        assertFalse(MainApplication.showInterstitial(() -> ran[0]++, act));
        assertEquals(6, ran[0]);
    }

    /** Each "ad_type_full" runs the action once, after its ad closes (type 1: before its preloaded ad). */
    @Test
    public void eachAdTypeRunsTheActionOnce() throws Exception {
        // Interval 1 makes every call a chance.
        prefs().edit().putInt(CipherClient.counternumber(), 1).commit();
        fill(true);
        Activity act = open(AdviceMainActivity.class);
        // Types 0 to 3, each loaded fresh before it is shown.
        for (int type = 0; type < 4; type++) {
            prefs().edit().putInt("ad_type_full", type).commit();
            MainApplication.loadInterstitial(act);
            phone.idle(50);
            int[] ran = {0};
            assertTrue("type " + type, MainApplication.showInterstitial(() -> ran[0]++, act));
            // Type 1 runs the action before its preloaded ad, so only the other types are checked
            // for waiting and for a dialog.
            if (type != 1) {
                assertEquals("type " + type + " waits", 0, ran[0]);
                assertNotNull(phone.dialog());
                phone.waitFor("type " + type + " action", 6000, () -> ran[0] > 0);
            }
            // After the extra idle, every type has run the action exactly once and left no dialog.
            phone.idle(100);
            assertEquals("type " + type, 1, ran[0]);
            assertNull(phone.dialog());
        }
        // No Audience Network fill: the action runs at once, then the AdMob preload ad follows.
        AudienceNetworkAds.setTestFill(false);
        prefs().edit().putInt("ad_type_full", 2).commit();
        // Drops the AdMob ad left over from the loop, so the fallback has to load a new one.
        MainApplication.preloadedAdmobAd = null;
        MainApplication.loadInterstitial(act);
        phone.idle(50);
        int[] ran = {0};
        assertTrue("preload ad follows", MainApplication.showInterstitial(() -> ran[0]++, act));
        // ran is already 1 right after the call: the action did not wait for the fallback ad.
        assertEquals(1, ran[0]);
        // An ironSource ad that is gone by its turn fails to show: the action runs all the same.
        IronSource.setTestFill(true);
        prefs().edit().putInt("ad_type_full", 3).commit();
        MainApplication.loadInterstitial(act);
        phone.idle(50);
        // true, because the loaded ironSource ad was picked for this turn.
        assertTrue(MainApplication.showInterstitial(() -> ran[0]++, act));
        // Reloading with fill off is what leaves no ironSource ad by its turn, so the show fails
        // and the action still brings ran to 2.
        IronSource.setTestFill(false);
        MainApplication.loadInterstitial(act);
        phone.waitFor("the action after a failed show", 6000, () -> ran[0] == 2);
    }

    /** GuideActivity's banner by "ad_type_banner": filled as chosen; unfilled, the AdMob secondary id. */
    @Test
    public void bannersFollowTheirTypeAndFallBack() throws Exception {
        // Banner unit ids are stored under ADX_BANNER and MED_BANNER; the test later reads the
        // unit back from the AdView.
        prefs().edit().putString("ADX_BANNER", "primary").putString("MED_BANNER", "secondary").commit();
        // Expected result per type when filled: AdView unit ids for types 0 and 1, banner view
        // class names for types 2 and 3.
        String[] filled = {"primary", "secondary", "com.facebook.ads.AdView", "com.ironsource.mediationsdk.IronSourceBannerLayout"};
        // The unfilled pass runs first, and every type must then fall back to an AdMob AdView with
        // the secondary unit.
        for (boolean fill : new boolean[]{false, true}) {
            fill(fill);
            for (int type = 0; type < 4; type++) {
                prefs().edit().putInt("ad_type_banner", type).commit();
                open(GuideActivity.class);
                phone.idle(100);
                ViewGroup box = (ViewGroup) phone.view("adap_container");
                // Exactly one banner child, whichever network served it.
                assertEquals(1, box.getChildCount());
                View banner = box.getChildAt(0);
                // AdMob banners are compared by unit id, the other networks by class name.
                String got = banner instanceof AdView ? unit(banner) : banner.getClass().getName();
                assertEquals("type " + type + " fill " + fill, fill ? filled[type] : "secondary", got);
                assertEquals(fill, Phone.texts(box, new ArrayList<>()).contains("Ad"));
                // A pause and resume checks that the banner state survives a lifecycle round trip.
                phone.stack.get(phone.stack.size() - 1).pause().resume();
                assertEquals("type " + type + " fill " + fill + " after a pause", fill, Phone.texts(box, new ArrayList<>()).contains("Ad"));
                // Finishing and then idling lets Phone.settle destroy the screen before the next
                // type opens.
                phone.top().finish();
                phone.idle(50);
            }
        }
    }

    /** The cached app-open ad shows on the splash and on return to the app, but not once 4 hours old. */
    @Test
    public void appOpenAdShowsOnReturnUntilFourHoursOld() throws Exception {
        // Fill is switched on before start, so the splash's load succeeds.
        MobileAds.setTestFill(true);
        phone.start();
        phone.waitFor("the splash's ad, then terms", 3000, () -> phone.screen().equals("TandCScreen"));
        AppOpenManager manager = appOpenManager();
        // After the splash has shown its ad, the manager loads another one.
        phone.waitFor("the next app-open ad", 2000, manager::isAdAvailable);

        // Moves the load time back by 4 h minus 60 s (14,400,000 − 60,000 = 14,340,000 ms), so the
        // ad is still fresh.
        manager.loadTimeMillis -= 4 * 60 * 60 * 1000L - 60_000;
        // With fill off, the ad shown on return is not replaced, which leaves appOpenAd null
        // afterwards.
        MobileAds.setTestFill(false);
        leaveAndReturn();
        assertNull("shown (and not refilled)", manager.appOpenAd);

        MobileAds.setTestFill(true);
        manager.loadAd();
        phone.waitFor("an app-open ad", 2000, manager::isAdAvailable);
        // Moves the load time back by 4 h plus 1 s, which is past the limit.
        manager.loadTimeMillis -= 4 * 60 * 60 * 1000L + 1000;
        AppOpenAd expired = manager.appOpenAd;
        MobileAds.setTestFill(false);
        leaveAndReturn();
        // The expired ad is neither shown nor replaced: the same object remains, and isAdAvailable
        // reports false.
        assertSame("expired: not shown", expired, manager.appOpenAd);
        assertFalse(manager.isAdAvailable());
    }

    /**
     * Opens a screen directly on top of the stack and returns its activity.
     */
    Activity open(Class<? extends Activity> screen) throws Exception {
        phone.open(new Intent(phone.app, screen));
        return phone.top();
    }

    /** Home, then back to the app: the process goes to the background and returns. */
    void leaveAndReturn() throws Exception {
        ActivityController<? extends Activity> top = phone.stack.get(phone.stack.size() - 1);
        top.pause().stop();
        // ProcessLifecycleOwner reports the app stopped 700 ms after its last activity stops.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Restart and resume bring the process back to the foreground, where AppOpenManager can
        // show its ad.
        top.restart().resume();
        phone.idle(100);
    }

    AppOpenManager appOpenManager() throws Exception {
        // AppOpenManager is registered as an activity lifecycle callback; the test finds it in the
        // Application's private callback list by reflection.
        Field f = Application.class.getDeclaredField("mActivityLifecycleCallbacks");
        f.setAccessible(true);
        for (Object o : (List<?>) f.get(phone.app)) if (o instanceof AppOpenManager) return (AppOpenManager) o;
        throw new AssertionError("no AppOpenManager");
    }

    static String unit(View adView) throws Exception {
        // Reads the unit id from the AdView's private adUnitId field, so the AdView class on the
        // test classpath must have that field.
        Field f = AdView.class.getDeclaredField("adUnitId");
        f.setAccessible(true);
        return (String) f.get(adView);
    }
}
