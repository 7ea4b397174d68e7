/*
 * Checks that each service link on the login screen opens its own web page activity, loading the
 * stub's URL plus that page's path. It also checks that the home item closes that page again. A
 * stub server is started before each test and closed after it.
 */
package com.seltarel.PLANETCloudViewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    private CloudStub stub;

    @Before
    public void startStub() throws Exception {
        stub = new CloudStub(3600);
    }

    @After
    public void stop() {
        stub.close();
    }

    /**
     * Builds a new login screen for each call, clicks the given link and takes the activity it
     * starts.
     */
    private void opens(int link, Class<? extends Activity> page, String path) {
        MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
        login.findViewById(link).performClick();
        Activity web = AppFlow.next(login, page).get();
        // The page must load the stub's base URL followed by the given path.
        assertEquals(stub.url + path, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        // Selecting home must be handled and must finish the page.
        assertTrue(web.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(web.isFinishing());
    }

    @Test
    public void theLoginLinksOpenTheServicePages() {
        opens(R.id.signup, WebViewSignupActivity.class, "/signup");
        opens(R.id.text_forget_pwd, WebViewForgetPwdActivity.class, "/forget_password");
    }
}
