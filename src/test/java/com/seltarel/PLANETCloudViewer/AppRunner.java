/*
 * Signs in through AppFlow, then looks for the SecondActivity the login screen asked for; when
 * there is none it prints the login screen's message after capturing that screen and ends.
 * Otherwise it alternates a real 100 ms sleep with 100 ms of the main looper's paused clock until
 * the time is up, so work the app posts with a delay comes due at about the pace it would on a
 * device. It then captures the device list and takes it through pause, stop and destroy.
 */
package com.seltarel.PLANETCloudViewer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host, Robolectric, against the service named by -Dcloud.server: signs in
 * with -Daccount and -Dpassword, lets the app run on a real clock for -Dseconds, and writes a PNG of
 * each screen it shows under target/screens. Not part of the plain test run (see README).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {

    @Test
    public void run() throws Exception {
        MainActivity login = AppFlow.signIn(System.getProperty("account", ""),
                System.getProperty("password", ""), false);
        ActivityController<SecondActivity> list = AppFlow.next(login, SecondActivity.class);
        // Runs the messages the Login tap left on the main looper, so the login screen is captured
        // in its settled state.
        shadowOf(Looper.getMainLooper()).idle();
        screenshot(login, "login");
        // A null controller means the login screen started no activity, which is how a failed
        // sign-in shows here.
        if (list == null) {
            System.out.println("not signed in: " + AppFlow.message(login));
            return;
        }
        // seconds defaults to 30, giving an end 30000 ms from now; a value that is not a whole
        // number makes parseLong throw and the run fail.
        long end = System.currentTimeMillis() + 1000L * Long.parseLong(System.getProperty("seconds", "30"));
        while (System.currentTimeMillis() < end) {
            // The real sleep lets replies from network worker threads arrive, and idleFor then
            // moves the looper's clock forward by the same 100 ms.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        screenshot(list.get(), "device_list");
        // Drives the list through the rest of its lifecycle so its own teardown runs before the
        // runner exits.
        list.pause().stop().destroy();
    }

    /**
     * Measures and lays out the decor view with EXACTLY specs at the display's pixel size, so the
     * picture matches the configured w411dp-h891dp screen; NATIVE graphics mode makes the draw
     * produce real pixels.
     */
    private static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = root.getResources().getDisplayMetrics().widthPixels;
        int height = root.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; mkdirs creates target/screens on first
        // use and just returns false when it exists.
        File file = new File("target/screens", name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + file.getAbsolutePath());
    }
}
