/*
 * Tests the opening flow on one phone: the splash fetches remote settings into the package
 * preferences, then shows either the terms screen or, once tcondpar is true, StartScreen directly.
 * From StartScreen the tests check its outgoing intents, the rating dialog, permission handling
 * and the exit screen. startAccepted is the shared entry for every test past the terms.
 */
package com.elrevan.livevideocall.strangerchat.videocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.provider.Settings;
import android.widget.RatingBar;

import com.elrevan.livevideocall.strangerchat.videocall.My_FM_Ads.MainApplication;

import org.junit.Test;

import java.util.Set;

import app.chat.random.ChatApp;

/** Jobs 1-5 and 18: start, remote settings, splash, terms, StartScreen and ExitScreen. */
public class StartFlowTest extends PhoneTest {

    /** Starts the app with the terms already accepted and waits for StartScreen. */
    void startAccepted() throws Exception {
        // commit writes synchronously, so the flag is stored before start() lets the splash read
        // it.
        prefs().edit().putBoolean("tcondpar", true).commit();
        phone.start();
        phone.waitFor("StartScreen", 8000, () -> phone.screen().equals("StartScreen"));
    }

    @Test
    public void splashStoresWhatTheConfigServerAnswers() throws Exception {
        phone.start();
        // The id PhoneApp wrote before startup is the one ChatApp keeps.
        assertEquals(Settings.Secure.getString(phone.app.getContentResolver(), Settings.Secure.ANDROID_ID), ChatApp.uniqueId);
        // The keys come from two separate config answers, so the wait needs one key from each
        // before any value is checked.
        phone.waitFor("both config answers", 8000, () -> prefs().contains("userblocktext") && prefs().contains("ad_type_native"));
        assertEquals("http://127.0.0.1:8765/", prefs().getString("livetalk", null));
        assertEquals("http://127.0.0.1:8765", prefs().getString("vcptcc", null));
        assertEquals(3, prefs().getInt("counternumber", 0));
        assertTrue(prefs().getBoolean("servicefg", false));
        assertEquals("placeholder-adx-full", prefs().getString("ADX_FULL", null));
        assertEquals("placeholder-fan-banner", prefs().getString("WFAud_BANNER", null));
        // Server code 1 (ADX) is stored as AdMob, code 0, for each of the three ad kinds.
        assertEquals(0, prefs().getInt("ad_type_full", -1));
        assertEquals(0, prefs().getInt("ad_type_banner", -1));
        assertEquals(0, prefs().getInt("ad_type_native", -1));
        assertEquals(Set.of("spamword", "badword"), prefs().getStringSet("userblocktext", null));
    }

    @Test
    public void blockedWordsCatchNamesAndMessagesInAnyCase() throws Exception {
        assertTrue("nothing stored, all allowed", MainApplication.isTextAllowed("spamword"));
        phone.start();
        phone.waitFor("blocked words", 8000, () -> prefs().contains("userblocktext"));
        // Matching ignores case and finds a blocked word inside longer text: "badwordy" is refused
        // because it contains "badword".
        assertFalse(MainApplication.isTextAllowed("Buy SPAMWORD now"));
        assertFalse(MainApplication.isTextAllowed("badwordy"));
        assertTrue(MainApplication.isTextAllowed("hello there"));
    }

    @Test
    public void firstRunLeavesTheSplashForTermsThatNeedBothBoxes() throws Exception {
        phone.start();
        // Checked right after start, before the splash moves on.
        assertEquals("SplashScreen", phone.screen());
        phone.waitFor("TandCScreen", 6000, () -> phone.screen().equals("TandCScreen"));
        phone.tick("cb1");
        phone.tap("app_tnc");
        assertEquals("Please! Accept Above conditions", phone.toast());
        assertEquals("TandCScreen", phone.screen());
        phone.tick("cb2");
        phone.tap("app_tnc");
        assertEquals("StartScreen", phone.screen());
        // Acceptance is kept in the same tcondpar flag that startAccepted sets in advance.
        assertTrue(prefs().getBoolean("tcondpar", false));
    }

    @Test
    public void laterRunGoesStraightToStartScreen() throws Exception {
        startAccepted();
        // One entry means the splash finished instead of staying under StartScreen.
        assertEquals(1, phone.stack.size());
    }

    @Test
    public void startScreenActions() throws Exception {
        startAccepted();
        phone.tap("shareapp");
        // phone.outside keeps intents in the order they were sent, so indices 0, 1 and 2 follow
        // the share, privacy and high-rating taps.
        assertEquals(Intent.ACTION_CHOOSER, phone.outside.get(0).getAction());
        phone.tap("privacy");
        assertEquals("https", phone.outside.get(1).getData().getScheme());

        // OK with no star set only shows a toast; a rating of 2 thanks the user and stays, while 5
        // sends a market intent.
        phone.tap("rate");
        phone.press("OK");
        assertEquals("No any rating", phone.toast());
        phone.tap("rate");
        ((RatingBar) phone.view("rating_bar")).setRating(2);
        phone.press("OK");
        assertEquals("Thanks for Rating", phone.toast());
        phone.tap("rate");
        ((RatingBar) phone.view("rating_bar")).setRating(5);
        phone.press("OK");
        assertEquals("market", phone.outside.get(2).getData().getScheme());

        // Get Started asks for the permissions first; once allowed, the next tap goes on.
        phone.tap("getstart");
        assertEquals("StartScreen", phone.screen());
        phone.tap("getstart");
        assertEquals("MainActivity", phone.screen());
    }

    @Test
    public void refusedPermissionsOfferGrantAndCancel() throws Exception {
        startAccepted();
        // Makes the permission request come back denied, which brings up the dialog checked next.
        phone.allowPermissions = false;
        phone.tap("getstart");
        assertNotNull(phone.dialog());
        phone.press("Grant");
        // Grant leaves the user on StartScreen; Cancel then closes the dialog without leaving.
        assertEquals("StartScreen", phone.screen());
        phone.press("Cancel");
        assertEquals(null, phone.dialog());
        assertEquals("StartScreen", phone.screen());
    }

    @Test
    public void backGoesToExitScreenWhereNoReturnsAndYesCloses() throws Exception {
        startAccepted();
        phone.back();
        assertEquals("ExitScreen", phone.screen());
        phone.tap("btn_no");
        assertEquals("StartScreen", phone.screen());
        // A second Back reaches ExitScreen again, and Yes finishes it together with StartScreen,
        // emptying the stack.
        phone.back();
        phone.tap("btn_yes");
        assertTrue(phone.stack.isEmpty());
    }
}
