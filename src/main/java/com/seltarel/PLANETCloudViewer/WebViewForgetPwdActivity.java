package com.seltarel.PLANETCloudViewer;

/**
 * Shows the service's password-reset page (restApiTable's server base + "/forget_password").
 */
public class WebViewForgetPwdActivity extends WebViewSignupActivity {

    /**
     * The same screen as sign-up, with another title and page path.
     */
    public WebViewForgetPwdActivity() {
        super("Forgot Password", "/forget_password");
    }
}
