/*
 * Checks that the app's launcher entry opens a login screen under the expected Application class.
 * The screen must have username and password fields, a remember switch, a Login button and visible
 * sign-up and forgotten-password links.
 */
package com.seltarel.PLANETCloudViewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {

    @Test
    public void launcherOpensTheLoginScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Taking the launch intent from the package manager makes the test follow the manifest
        // rather than name the activity itself.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so its layout is inflated
        // before the lookups.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        assertTrue(activity.getApplication() instanceof RestoreAllData);
        assertTrue(activity.findViewById(R.id.username) instanceof EditText);
        assertTrue(activity.findViewById(R.id.password) instanceof EditText);
        assertTrue(activity.findViewById(R.id.rememberSwitchBtn) instanceof SwitchCompat);
        assertEquals("Login", ((Button) activity.findViewById(R.id.login)).getText().toString());
        // Both links must be shown and carry some text; their wording is not checked.
        for (int link : new int[] {R.id.signup, R.id.text_forget_pwd}) {
            TextView text = activity.findViewById(link);
            assertEquals(View.VISIBLE, text.getVisibility());
            assertTrue(text.getText().length() > 0);
        }
    }
}
