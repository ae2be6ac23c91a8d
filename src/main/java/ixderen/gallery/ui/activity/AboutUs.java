/*
 * Shows the app's about page in a WebView under a toolbar titled "About us". A progress bar stays
 * visible until a page finishes loading. The toolbar's home button goes back.
 */
package ixderen.gallery.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;


import gallery.util.Utils;

import ixderen.gallery.R;

public class AboutUs extends BaseActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setupStatusBar(AboutUs.this);
        setContentView(R.layout.activity_about_us);
        setSupportActionBar(findViewById(R.id.toolbar));
        setupToolbar(getSupportActionBar(), "About us");
        WebView webView = findViewById(R.id.web_view);
        webView.loadUrl("https://www.photo-gallery.example");
        // The client is attached after loadUrl has been called. Its onPageFinished hides the
        // progress bar for good, so later page loads show no progress bar.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                AboutUs.this.findViewById(R.id.progress_bar).setVisibility(View.GONE);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home goes back. The item is still passed to the superclass, and the superclass result is
        // returned.
        if (item.getItemId() == android.R.id.home) onBackPressed();
        return super.onOptionsItemSelected(item);
    }

}
