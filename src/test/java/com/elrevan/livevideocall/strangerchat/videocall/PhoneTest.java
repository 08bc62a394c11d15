/*
 * Sets up every test with one fresh Phone and a process-wide CookieHandler that records each HTTP
 * exchange, so tests can wait on requests the app makes in the background. The handler is
 * installed before each test and removed after it, before the phone closes. server() lets a test
 * act as another device, and its calls are recorded by the same handler.
 */
package com.elrevan.livevideocall.strangerchat.videocall;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.CookieHandler;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base of the tests: one phone running the app (a new device id each test) against the stub
 * servers that the test command starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PhoneApp.class)
public abstract class PhoneTest {
    public static final String SERVER = "http://127.0.0.1:8765/";
    protected final Phone phone = new Phone();
    /** Every URL that HTTP requests went to, and those that the server has answered. */
    protected final List<String> requests = new CopyOnWriteArrayList<>(), answered = new CopyOnWriteArrayList<>();

    @Before
    public void watchRequests() {
        // HttpURLConnection asks the default CookieHandler before sending a request and hands it
        // the response headers afterwards, so get marks a request and put marks its answer;
        // returning an empty map adds no cookie. Both lists are copy-on-write so the test thread
        // can scan them while HTTP threads append.
        CookieHandler.setDefault(new CookieHandler() {
            @Override
            public Map<String, List<String>> get(URI uri, Map<String, List<String>> headers) {
                requests.add(uri.toString());
                return Collections.emptyMap();
            }

            @Override
            public void put(URI uri, Map<String, List<String>> headers) {
                answered.add(uri.toString());
            }
        });
    }

    @After
    public void closePhone() throws Exception {
        // Removing the handler stops later code in the process from adding to this test's lists.
        CookieHandler.setDefault(null);
        phone.close();
    }

    /** The package-named preferences that SplashScreen and the screens write. */
    protected SharedPreferences prefs() {
        return phone.app.getSharedPreferences(phone.app.getPackageName(), Context.MODE_PRIVATE);
    }

    /** Calls the stub server as another device would, and returns its answer. */
    public static String server(String pathAndQuery) throws Exception {
        // An HTTP error status makes getInputStream throw, which fails the calling test.
        HttpURLConnection c = (HttpURLConnection) new URL(SERVER + pathAndQuery).openConnection();
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            c.disconnect();
        }
    }
}
