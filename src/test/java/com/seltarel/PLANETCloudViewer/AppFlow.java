package com.seltarel.PLANETCloudViewer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Test helper: drives the app as a user does, through its own screens: the login screen, then
 * each screen the app starts, with the main looper run while real time passes.
 */
public class AppFlow {

    /** Opens the login screen, types the account and password and taps Login. */
    public static MainActivity signIn(String account, String password, boolean remember) {
        // setup() runs create, start and resume, so the views are ready to fill.
        MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText(account);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        ((SwitchCompat) login.findViewById(R.id.rememberSwitchBtn)).setChecked(remember);
        login.findViewById(R.id.login).performClick();
        return login;
    }

    public static String message(MainActivity login) {
        return ((TextView) login.findViewById(R.id.result_message)).getText().toString();
    }

    /** Starts the activity that the given one asked for last, or null when it asked for none. */
    public static <T extends Activity> ActivityController<T> next(Activity from, Class<T> expected) {
        // Robolectric takes the intent off the queue, so the next call sees the following start or
        // null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) return null;
        // Starting some other screen fails the test, instead of looking like no start at all.
        if (!intent.getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName());
        }
        return Robolectric.buildActivity(expected, intent).setup();
    }

    /** Signs in and opens the device list, waiting until every online device has reported. */
    public static ActivityController<SecondActivity> openDeviceList(String account, String password) {
        MainActivity login = signIn(account, password, false);
        ActivityController<SecondActivity> list = next(login, SecondActivity.class);
        // The list opens its event stream two seconds after it starts, on the app's clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitUntil(() -> onlineCount() >= 1, 10000);
        return list;
    }

    public static RestoreAllData app() {
        return (RestoreAllData) RuntimeEnvironment.getApplication();
    }

    public static int onlineCount() {
        int online = 0;
        for (org.json.JSONObject device : app().getDeviceArrayList()) {
            // A device without deviceStat counts as offline, since optInt gives 0.
            if (device.optInt("deviceStat") == 1) online++;
        }
        return online;
    }

    /** Runs the main looper until the condition holds, or fails after the given milliseconds. */
    public static void waitUntil(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            // Each idle() runs only the work posted so far; the real sleep below gives the network
            // threads time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            // The condition is checked before the deadline, so one met on the last pass still
            // succeeds.
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
