/*
 * Two Robolectric flows through the app's entry screens. startToMainActivity sets tcondpar, starts
 * the app, waits for StartScreen and taps getstart twice to reach MainActivity; each test then
 * checks navigation from there. The second test also checks the blocked state that MainChatAct
 * stores under blckedcheck.
 */
package com.elrevan.livevideocall.strangerchat.videocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import app.chat.random.ChatApp;

/** Jobs 6 and 7: MainActivity and MainChatAct. */
public class MainScreensTest extends PhoneTest {

    void startToMainActivity() throws Exception {
        // Committed before start, so the launch sees the value at once.
        prefs().edit().putBoolean("tcondpar", true).commit();
        phone.start();
        phone.waitFor("StartScreen", 8000, () -> phone.screen().equals("StartScreen"));
        phone.tap("getstart");
        // The second tap is what reaches MainActivity, as asserted below.
        phone.tap("getstart");
        assertEquals("MainActivity", phone.screen());
    }

    @Test
    public void mainActivityOpensVideoChatAndGuideAndBackLeaves() throws Exception {
        startToMainActivity();
        phone.tap("vcallguide");
        assertEquals("AdviceMainActivity", phone.screen());
        phone.back();
        phone.tap("startvc");
        assertEquals("MainChatAct", phone.screen());
        phone.back();
        assertEquals("MainActivity", phone.screen());
        phone.back();
        assertEquals("StartScreen", phone.screen());
    }

    @Test
    public void mainChatActStoresTheBlockedStateAndOpensVideoAndChat() throws Exception {
        startToMainActivity();
        phone.tap("startvc");
        // The check finishes later, so the test waits for the key to exist before reading it;
        // false means not blocked.
        phone.waitFor("blocked check", 5000, () -> prefs().contains("blckedcheck"));
        assertFalse(prefs().getBoolean("blckedcheck", true));
        phone.tap("livevideo");
        assertEquals("PeopleDetailAct", phone.screen());
        phone.back();
        phone.tap("livechat");
        assertEquals("PeopleListAct", phone.screen());
        phone.back();

        // Sends the ru2 query for this app's ChatApp.uniqueId with type Commercial_Spam, after
        // which a new MainChatAct must store true.
        server("ru2?uuid=" + ChatApp.uniqueId + "&type=Commercial_Spam");
        phone.back();
        // Reopening MainChatAct runs the check again.
        phone.tap("startvc");
        phone.waitFor("blocked state", 5000, () -> prefs().getBoolean("blckedcheck", false));
        assertTrue(prefs().getBoolean("blckedcheck", false));
    }
}
