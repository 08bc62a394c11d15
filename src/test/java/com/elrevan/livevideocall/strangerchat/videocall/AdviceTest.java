/*
 * Walks the couple-advice screens from MainActivity, driven by a table. For each LINKS row it
 * presses Back until the row's start screen is on top, taps the view by its id name, and checks
 * both the screen that opens and that this screen shows the expected title. Rows are ordered so
 * that each start screen is already on the stack. The final count checks how many taps went
 * through MainApplication's interstitial step.
 */
package com.elrevan.livevideocall.strangerchat.videocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.elrevan.livevideocall.strangerchat.videocall.My_FM_Ads.MainApplication;
import com.elrevan.livevideocall.strangerchat.videocall.main_activities.MainActivity;

import org.junit.Test;

/** Job 16: the couple-advice section, from MainActivity's guide button through every link. */
public class AdviceTest extends PhoneTest {
    /** Screen, view tapped, screen it opens, that screen's title (a string resource or the text). */
    static final String[][] LINKS = {
            {"MainActivity", "vcallguide", "AdviceMainActivity", "Couple Advice"},
            {"AdviceMainActivity", "guideMenu", "GuideActivity", "guide_menu_title"},
            {"GuideActivity", "imgBannerFive", "OneGuideActivity", "guide_communication_title"},
            {"OneGuideActivity", "imgBannerSix", "TwoGuideActivity", "guide_trust_title"},
            {"TwoGuideActivity", "imgBannerEight", "ThreeGuideActivity", "guide_quality_time_title"},
            {"GuideActivity", "imgBannerSix", "TwoGuideActivity", "guide_trust_title"},
            {"GuideActivity", "imgBannerEight", "ThreeGuideActivity", "guide_quality_time_title"},
            {"AdviceMainActivity", "guideFive", "GuideFiveActivity", "guide_tips_title"},
            {"GuideFiveActivity", "imgBannerTwo", "GuideDetailOne", "guide_arguments_title"},
            {"GuideDetailOne", "imgBannerEight", "ThreeGuideActivity", "guide_quality_time_title"},
            {"GuideDetailOne", "imgBannerFour", "OneGuideActivity", "guide_communication_title"},
            {"GuideFiveActivity", "imgBannerEight", "GuideDetailTwo", "guide_appreciation_title"},
            {"GuideDetailTwo", "imgBannerTwo", "TwoGuideActivity", "guide_trust_title"},
            {"GuideDetailTwo", "imgBannerFour", "OneGuideActivity", "guide_communication_title"},
            {"GuideFiveActivity", "imgBannerFour", "GuideDetailFour", "guide_first_date_title"},
            {"GuideDetailFour", "imgBannerEight", "GuideDetailFive", "guide_spark_title"},
            {"AdviceMainActivity", "guideFour", "GuideFourActivity", "guide_love_title"},
            {"AdviceMainActivity", "guideDetailThree", "GuideDetailThree", "guide_dating_title"},
            {"GuideDetailThree", "imgBannerSix", "GuideDetailFour", "guide_first_date_title"},
    };

    @Test
    public void guideButtonLeadsThroughEveryAdviceScreen() throws Exception {
        // Static fields survive earlier tests in the same JVM, so the counter and cached ads are
        // reset before taps are counted.
        MainApplication.adCounter = 0;
        MainApplication.admobInterstitial = null;
        MainApplication.preloadedAdmobAd = null;
        phone.open(new Intent(phone.app, MainActivity.class));
        // Each row backs out to its start screen, which must lie below the current top; for
        // example, after the ThreeGuideActivity row, the next GuideActivity row backs out of
        // Three, Two and One.
        for (String[] link : LINKS) {
            while (!phone.screen().equals(link[0])) phone.back();
            phone.tap(link[1]);
            String step = link[0] + " " + link[1];
            assertEquals(step, link[2], phone.screen());
            // getIdentifier returns 0 when no string resource has that name, as for "Couple
            // Advice", and the text itself is then expected.
            int title = phone.app.getResources().getIdentifier(link[3], "string", phone.app.getPackageName());
            // On failure, the message carries the whole screen description.
            assertTrue(step + "\n" + phone.describe(), phone.screenTexts().contains(title == 0 ? link[3] : phone.app.getString(title)));
        }
        // Every link but GuideDetailFour's went through the interstitial step (no fill: no ad).
        assertEquals(LINKS.length - 1, MainApplication.adCounter);
    }
}
