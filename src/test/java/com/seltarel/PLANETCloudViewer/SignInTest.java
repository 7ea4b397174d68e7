/*
 * Robolectric tests that drive the login screen against a local CloudStub server. A valid sign-in
 * must reach the device list, where the counters and one device row are checked. Refused
 * credentials and an unreachable server must leave the user on the login screen with a message.
 * The remember switch decides whether a later login screen comes up prefilled. Before each test a
 * fresh stub is started and a fake key store installed; after it, any opened list activity is torn
 * down and the stub closed.
 */
package com.seltarel.PLANETCloudViewer;

import static com.seltarel.PLANETCloudViewer.AppFlow.app;
import static com.seltarel.PLANETCloudViewer.AppFlow.message;
import static com.seltarel.PLANETCloudViewer.AppFlow.next;
import static com.seltarel.PLANETCloudViewer.AppFlow.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

/**
 * The qualifiers fix the screen at 411dp wide and 2000dp tall, so layout-dependent checks do not
 * depend on the default device size.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class SignInTest {
    private CloudStub stub;
    /**
     * Only the first test sets this, so it stays null elsewhere and teardown must check for that.
     */
    private ActivityController<SecondActivity> list;

    @Before
    public void startStub() throws Exception {
        stub = new CloudStub(3600);
        FakeAndroidKeyStore.install();
    }

    @After
    public void stop() {
        // Moves the list activity through pause, stop and destroy in lifecycle order before the
        // stub it talks to is closed.
        if (list != null) list.pause().stop().destroy();
        stub.close();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void signInOpensTheLiveDeviceList() {
        list = AppFlow.openDeviceList("demo@example.com", "demo1234");
        View screen = list.get().getWindow().getDecorView();
        // Polls until six devices count as online, giving up after the 10000 limit, so the
        // counters below are read only after the list has loaded.
        AppFlow.waitUntil(() -> AppFlow.onlineCount() == 6, 10000);

        assertEquals("7", text(screen, R.id.total_device_count));
        // Seven devices in total with six online leaves exactly one offline.
        assertEquals("1", text(screen, R.id.total_offline_count));
        // The date must read as a three-letter day, a comma, a two-digit day, a three-letter
        // month, a comma and a four-digit year.
        assertTrue(text(screen, R.id.sys_date).matches("\\w{3}, \\d{2} \\w{3}, \\d{4}"));
        AppFlow.waitUntil(() -> text(screen, R.id.device_last_uptime).matches("Last Update : \\d+ seconds ago"), 10000);

        RecyclerView rows = screen.findViewById(R.id.deviceList);
        // The rows are measured and laid out by hand at 1080 by 4000 pixels, which leaves room for
        // all seven rows to be bound into child views.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 4000);
        assertEquals(7, rows.getChildCount());
        // Adapter position 2 is the third row, which must be the PoE switch.
        View poeSwitch = rows.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("GS-4210-8P2S", text(poeSwitch, R.id.model_name));
        assertEquals("Reception", text(poeSwitch, R.id.location));
        // The uptime must read as ten minutes plus a seconds count that varies with timing.
        assertTrue(text(poeSwitch, R.id.sys_up_time).matches("10m\\d+s"));
        assertEquals("12.5W", text(poeSwitch, R.id.poe_usage_watts));
        assertEquals(View.VISIBLE, poeSwitch.findViewById(R.id.device_poe_info).getVisibility());
        assertTrue(((android.widget.ImageView) poeSwitch.findViewById(R.id.model_pic)).getDrawable() != null);
    }

    @Test
    public void refusedSignInsStayOnTheLoginScreen() throws Exception {
        // The pairs cover a wrong password, an unknown account, a malformed email and an empty
        // password.
        String[][] refused = {
                {"demo@example.com", "wrong"}, {"nobody@example.com", "demo1234"},
                {"not-an-email", "demo1234"}, {"demo@example.com", ""}};
        for (String[] attempt : refused) {
            MainActivity login = signIn(attempt[0], attempt[1], false);
            assertEquals("Invalid email or password.", message(login));
            assertNull(next(login, SecondActivity.class));
        }
        int closedPort;
        // Binding to port 0 makes the system pick a free port. Closing the socket straight away
        // leaves that port with no listener, so the sign-in below must fail to connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("cloud.server", "http://127.0.0.1:" + closedPort);
        MainActivity login = signIn("demo@example.com", "demo1234", false);
        assertEquals("Please confirm internet connection.", message(login));
        assertNull(next(login, SecondActivity.class));
    }

    @Test
    public void rememberSwitchKeepsOrClearsTheAccount() {
        signIn("demo@example.com", "demo1234", true);
        String kept = app().getSharedPreferences("NMSviewer", Context.MODE_PRIVATE)
                .getString("PREF_USERPASSWORD", "");
        // The stored value must not contain the password as plain text.
        assertFalse("the password is not kept in plain text: " + kept, kept.contains("demo1234"));
        // A freshly built login screen shows what the earlier sign-in stored.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("demo@example.com", ((EditText) again.findViewById(R.id.username)).getText().toString());
        assertEquals("demo1234", ((EditText) again.findViewById(R.id.password)).getText().toString());
        assertTrue(((SwitchCompat) again.findViewById(R.id.rememberSwitchBtn)).isChecked());

        // Signing in again with the switch off must clear the saved account.
        signIn("demo@example.com", "demo1234", false);
        again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("", ((EditText) again.findViewById(R.id.username)).getText().toString());
        assertEquals("", ((EditText) again.findViewById(R.id.password)).getText().toString());
        assertFalse(((SwitchCompat) again.findViewById(R.id.rememberSwitchBtn)).isChecked());
    }
}
