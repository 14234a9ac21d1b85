package com.fenrotia.photo.editor.notification;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenrotia.photo.editor.ChooserActivity;

/**
 * Shows the page at the "url" extra. When an "activity" extra is present, the home screen is
 * opened with it, so it opens that feature.
 */
public class ShowInformationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
        String activity = getIntent().getStringExtra("activity");
        if (activity != null) {
            startActivity(new Intent(this, ChooserActivity.class).putExtra("activity", activity));
        }
    }
}
