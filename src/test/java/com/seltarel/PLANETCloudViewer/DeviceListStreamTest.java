/*
 * Checks how the signed-in app keeps its device list current from the cloud stub's stream. A
 * rebound row loses its offline dimming, a device newly shared to demo is appended and shown, also
 * when the list was covered, and a device that reports nothing goes offline. Each test builds its
 * state through AppFlow against a fresh CloudStub and changes sharing by calling the stub's REST
 * paths as friend. The helpers wait on the app's device list rather than on the screen, then check
 * the list's count text and rows.
 */
package com.seltarel.PLANETCloudViewer;

import static com.seltarel.PLANETCloudViewer.AppFlow.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class DeviceListStreamTest {
    private CloudStub stub;
    /**
     * The device list a test opened, or null when the test never opens one; teardown stops and
     * destroys it only when set.
     */
    private ActivityController<SecondActivity> list;

    @Before
    public void startStub() throws Exception {
        stub = new CloudStub(1);
    }

    @After
    public void stop() {
        if (list != null) list.pause().stop().destroy();
        stub.close();
    }

    private static View row(RecyclerView rows, int position) {
        // Measuring and laying out at a fixed 1080 by 4000 pixels makes the RecyclerView bind rows
        // without a real window; a position outside the laid-out rows has no view holder, and the
        // call then fails with a NullPointerException.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 4000);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /** friend@example.com gives (POST) or takes back (DELETE) demo's share of 0030F1000004. */
    private void share(String friend, String method) throws Exception {
        // The stub's reply must contain ok, so the test stops here rather than later waiting on a
        // change that never comes.
        assertTrue(stub.call(method, "/api/share/0030F1000004", friend,
                "{\"userName\":\"demo@example.com\"}").contains("ok"));
    }

    /** Waits until the app holds the seventh device, then a little longer for the list's message. */
    private static void awaitSevenDevices() throws InterruptedException {
        // Polls every 100 ms for at most 100 rounds, about ten seconds; it does not fail by itself
        // when the seventh device never arrives, because the caller's asserts do.
        for (int i = 0; i < 100 && app().getDeviceArrayList().size() < 7; i++) Thread.sleep(100);
        Thread.sleep(300);
    }

    @Test
    public void aRecycledRowIsUndimmedWhenItsDeviceComesOnline() throws Exception {
        MainActivity login = AppFlow.signIn("demo@example.com", "demo1234", false);
        JSONObject device = app().getDeviceArrayList().get(0);
        // A standalone adapter over the app's own list, so the JSONObject changed below is exactly
        // what the next bind reads.
        CreateDeviceListRecycleView adapter = new CreateDeviceListRecycleView(login, app().getDeviceArrayList());
        CreateDeviceListRecycleView.viewHolder holder =
                adapter.onCreateViewHolder(new FrameLayout(login), 0);

        // Binding the same holder twice mirrors a recycled row: the first bind expects device 0
        // offline and dims it with an animation, and the second bind must clear that animation
        // rather than keep it.
        adapter.onBindViewHolder(holder, 0);
        assertNotNull("an offline row is dimmed", holder.itemView.getAnimation());
        device.put("deviceStat", 1);
        adapter.onBindViewHolder(holder, 0);
        assertNull("the same row, online, is not", holder.itemView.getAnimation());
    }

    @Test
    public void aDeviceFirstHeardOnTheStreamIsAppended() throws Exception {
        String friend = stub.token("friend@example.com", "friend1234");
        // Withdrawing the share first leaves demo with six devices at sign-in, so a seventh can
        // only arrive afterwards.
        share(friend, "DELETE");
        list = AppFlow.openDeviceList("demo@example.com", "demo1234");
        assertEquals(6, app().getDeviceArrayList().size());

        share(friend, "POST");
        // The app appends on the stream's thread and tells the list afterwards through the main
        // looper; the looper is left alone until then, as a layout in between would see the new
        // row before the list is told of it.
        awaitSevenDevices();
        // The seventh entry, index 6, must be the shared device, already online and marked as
        // shared.
        JSONObject appended = app().getDeviceArrayList().get(6);
        assertEquals("0030F1000004", appended.getString("deviceID"));
        assertEquals(1, appended.getInt("deviceStat"));
        assertEquals("shared", appended.getString("deviceOnwer"));
        // The count text is updated through the main looper, so this waits up to five seconds for
        // it before the rows are laid out.
        AppFlow.waitUntil(() -> ((TextView) list.get().findViewById(R.id.total_device_count))
                .getText().toString().equals("7"), 5000);
        RecyclerView rows = list.get().findViewById(R.id.deviceList);
        assertEquals("GS-4210-48P4S", ((TextView) row(rows, 6).findViewById(R.id.model_name)).getText());
    }

    @Test
    public void aDeviceHeardWhileAnotherScreenCoversTheListShowsOnReturn() throws Exception {
        String friend = stub.token("friend@example.com", "friend1234");
        share(friend, "DELETE");
        list = AppFlow.openDeviceList("demo@example.com", "demo1234");
        // Pausing and stopping puts the list in the state it has while another screen covers it.
        list.pause().stop();

        share(friend, "POST");
        awaitSevenDevices();
        // Runs what the app posted to the main looper while the list was stopped, so the restart
        // shows whether the stopped list still took in the seventh device.
        shadowOf(Looper.getMainLooper()).idle();
        list.restart().start().resume();

        assertEquals("7", ((TextView) list.get().findViewById(R.id.total_device_count)).getText().toString());
        RecyclerView rows = list.get().findViewById(R.id.deviceList);
        assertEquals("GS-4210-48P4S", ((TextView) row(rows, 6).findViewById(R.id.model_name)).getText());
    }

    @Test
    public void aDeviceSilentForMoreThanThreeMinutesGoesOffline() throws Exception {
        stub.close();
        stub = new CloudStub(3600);
        list = AppFlow.openDeviceList("demo@example.com", "demo1234");
        // Waits up to ten seconds until all six devices count as online, so the switch to offline
        // below starts from a known state.
        AppFlow.waitUntil(() -> AppFlow.onlineCount() == 6, 10000);
        TimeZone zone = TimeZone.getDefault();
        try {
            // The app stamps reports with the local wall clock; moving the zone on moves that clock.
            TimeZone.setDefault(TimeZone.getTimeZone("GMT+00:03"));
            // Shifting the default zone by three minutes makes the last report three minutes old:
            // the check returns true and the third device, 0030F1000003, keeps deviceStat 1.
            assertTrue(app().timeCompareAndUpDeviceStat("0030F1000003"));
            assertEquals(1, app().getDeviceArrayList().get(2).getInt("deviceStat"));
            // At four minutes the same check returns false and sets deviceStat to 0.
            TimeZone.setDefault(TimeZone.getTimeZone("GMT+00:04"));
            assertFalse(app().timeCompareAndUpDeviceStat("0030F1000003"));
            assertEquals(0, app().getDeviceArrayList().get(2).getInt("deviceStat"));
        } finally {
            // Restores the zone so later tests in the same JVM see the real clock.
            TimeZone.setDefault(zone);
        }
    }
}
