/*
 * Shows the sharing page for the user in the userName extra inside a WebView. The client reloads
 * every link the page follows in that same WebView instead of passing it to another app.
 */
package com.dravitia.Imanager.Mynew.Activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.dravitia.Imanager.R;

public class ActivityShare extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        WebView share_webview= findViewById(R.id.share_webView);
        String uid=getIntent().getStringExtra("userName");
        share_webview.loadUrl("https://www.service.example/codex/"+uid);
        share_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }
}
