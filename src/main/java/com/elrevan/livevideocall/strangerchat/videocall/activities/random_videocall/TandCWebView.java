/*
 * Shows the dia_terms string resource as plain UTF-8 text in a full-screen WebView; the screen
 * does nothing else.
 */
package com.elrevan.livevideocall.strangerchat.videocall.activities.random_videocall;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.elrevan.livevideocall.strangerchat.videocall.R;

/**
 * Shows the full terms (the same text as the terms dialog) in a WebView.
 */
public class TandCWebView extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tandc_webview);
        WebView termsWebView = findViewById(R.id.termsWebView);
        // With no base URL and the text/plain type, the string is shown as is and is not parsed as
        // HTML.
        termsWebView.loadDataWithBaseURL(null, getResources().getString(R.string.dia_terms), "text/plain", "UTF-8", null);
    }
}
