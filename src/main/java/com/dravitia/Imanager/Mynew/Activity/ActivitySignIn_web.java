/*
 * Shows the sign-in web page with JavaScript on and the WebInterface bridge registered as the
 * page's android object.
 */
package com.dravitia.Imanager.Mynew.Activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.dravitia.Imanager.R;
import com.dravitia.Imanager.webbridge.WebInterface;

public class ActivitySignIn_web extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in_web);
        WebView signIn_webview= findViewById(R.id.signIn_webView);
        // The page hands the server's sign-in reply to WebInterface.handleJs.
        signIn_webview.getSettings().setJavaScriptEnabled(true);
        // Registered before the first load, so the page's scripts can reach window.android from
        // the start.
        signIn_webview.addJavascriptInterface(new WebInterface(this, this), "android");
        signIn_webview.loadUrl("https://www.service.example/api/signin");
        // Every link the page follows is loaded in this same WebView instead of being handed
        // elsewhere.
        signIn_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }
}
