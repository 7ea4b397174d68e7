/*
 * Opens a fixed page of the service in a WebView under a toolbar with a title and an up arrow. The
 * no-argument constructor gives the sign-up page, and subclasses pass another title and path
 * through the protected constructor.
 */
package com.seltarel.PLANETCloudViewer;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Shows one of the service's pages in a WebView, by default the sign-up page (restApiTable's
 * server base + "/signup"); links open inside it.
 */
public class WebViewSignupActivity extends AppCompatActivity {
    /**
     * Both fields are set in the constructor, before onCreate uses them.
     */
    private final String title;
    private final String page;

    public WebViewSignupActivity() {
        this("Sign Up", "/signup");
    }

    /**
     * For subclasses: page is a path starting with "/", added to restApiTable.serverBase().
     */
    protected WebViewSignupActivity(String title, String page) {
        this.title = title;
        this.page = page;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        Toolbar toolbar = findViewById(R.id.toolbar_webview);
        setSupportActionBar(toolbar);
        ActionBar actionbar = getSupportActionBar();
        actionbar.setTitle(title);
        actionbar.setDisplayHomeAsUpEnabled(true);

        WebView webView = findViewById(R.id.webview);
        // With a WebViewClient set, links that are followed load inside this WebView rather than
        // being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        // For example, the sign-up page loads serverBase() + "/signup".
        webView.loadUrl(restApiTable.serverBase() + page);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
