/*
 * Robolectric tests for the device list screen, run against a local CloudStub service. Before each
 * test the list is opened signed in as the demo account, and the test waits until six devices
 * count online. The tests drive the list the way a finger and a display would: synthesized touches
 * go to the RecyclerView, and the window is drawn frame by frame. This lets a row be swiped open,
 * its Delete button tapped and the confirmation dialog answered. Results are checked in the
 * adapter, the app's device list, the count label and the stub's own device list, and other tests
 * check the drawer, its menu screens, and the logout and back-key dialogs.
 */
package com.seltarel.PLANETCloudViewer;

import static com.seltarel.PLANETCloudViewer.AppFlow.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The 2000dp-high screen gives room for every row, so getChildCount can be compared with the item
 * count.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class DeviceListActionsTest {
    /**
     * Created before each test and closed after it; tests also call it directly to check or change
     * what the service holds.
     */
    private CloudStub stub;
    private ActivityController<SecondActivity> list;
    private RecyclerView rows;

    @Before
    public void openList() throws Exception {
        // No periodic reports: a report redraws its row, which would close a swiped one.
        stub = new CloudStub(3600);
        list = AppFlow.openDeviceList("demo@example.com", "demo1234");
        // Only after this wait do the tests capture rows and read the device list.
        AppFlow.waitUntil(() -> AppFlow.onlineCount() == 6, 10000);
        Thread.sleep(300); // the last report's redraw is posted just after its device counts
        rows = list.get().findViewById(R.id.deviceList);
    }

    @After
    public void stop() {
        // Takes the activity through its lifecycle before the stub shuts down.
        list.pause().stop().destroy();
        stub.close();
    }

    private static void idle(long ms) {
        // The main looper is paused under Robolectric, so time moves only here; tasks that fall
        // due within ms run in order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down and event times are both now, and meta state is zero; the event goes to the
        // RecyclerView, so its item touch handling sees it.
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        rows.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Lets time pass frame by frame, drawing the screen as a device does (swipes and the drawer move as drawn). */
    private void frames(int count) {
        View screen = list.get().getWindow().getDecorView();
        // The bitmap matches the decor view's size; drawing into it drives the view animations
        // that only advance when drawn.
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < count; i++) {
            idle(20);
            screen.draw(canvas);
        }
    }

    private View row(int position) {
        // Five frames (about 100 ms) let layout settle first, since
        // findViewHolderForAdapterPosition only finds rows that are laid out.
        frames(5);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Swipes the row to the left, taps its Delete button and returns the dialog that asks. */
    private AlertDialog swipeAndTapDelete(int position) {
        View row = row(position);
        // The finger starts at the row's vertical middle, 10 px in from the right edge.
        float y = (row.getTop() + row.getBottom()) / 2f, x = rows.getWidth() - 10;
        touch(MotionEvent.ACTION_DOWN, x, y);
        // Ten moves of 30 px, 10 ms apart, end at x - 300, which is where the finger lifts.
        for (int i = 1; i <= 10; i++) {
            idle(10);
            touch(MotionEvent.ACTION_MOVE, x - 30 * i, y);
        }
        touch(MotionEvent.ACTION_UP, x - 300, y);
        // One second for the swiped row to settle in its open position.
        idle(1000);
        // The Delete button is 120 dp wide; the open row must be shifted left by exactly that,
        // within half a pixel.
        int button = (int) API_Convert_Dp2Pixel.convertDpToPixel(120, list.get());
        assertEquals("the row opens as wide as the button", -button, row(position).getTranslationX(), 0.5f);
        // The tap lands in the middle of the uncovered button area.
        touch(MotionEvent.ACTION_DOWN, rows.getWidth() - button / 2f, y);
        touch(MotionEvent.ACTION_UP, rows.getWidth() - button / 2f, y);
        idle(100);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Are you sure?", shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    private void press(AlertDialog dialog, int which) {
        // which is AlertDialog.BUTTON_POSITIVE or BUTTON_NEGATIVE; the 100 ms idle lets the
        // click's follow-up work run.
        dialog.getButton(which).performClick();
        idle(100);
    }

    private String count() {
        return ((TextView) list.get().findViewById(R.id.total_device_count)).getText().toString();
    }

    @Test
    public void deleteUnbindsTheSwipedDevice() throws Exception {
        // Read before deleting so the test can check afterwards that this device is gone locally
        // and at the service.
        String id = app().getDeviceArrayList().get(0).getString("deviceID");
        press(swipeAndTapDelete(0), AlertDialog.BUTTON_POSITIVE);

        // The list starts with seven rows, so one fewer is expected.
        assertEquals(6, rows.getAdapter().getItemCount());
        assertEquals(6, app().getDeviceArrayList().size());
        assertEquals("6", count());
        assertFalse(app().getDeviceArrayList().get(0).getString("deviceID").equals(id));
        // Waiting 500 ms lets the removal animation finish, so only six views remain attached.
        idle(500);
        assertEquals(6, rows.getChildCount());
        // Asks the stub for the account's list with a fresh token, independent of the app.
        assertFalse(stub.call("GET", "/api/device_list", stub.token("demo@example.com", "demo1234"), null)
                .contains(id));
    }

    @Test
    public void cancelKeepsTheRowWhichSlidesBack() throws Exception {
        press(swipeAndTapDelete(1), AlertDialog.BUTTON_NEGATIVE);

        assertEquals(7, rows.getAdapter().getItemCount());
        assertEquals("7", count());
        // row() draws frames, so the slide back has finished and the offset is exactly zero.
        assertEquals(0f, row(1).getTranslationX(), 0f);
    }

    @Test
    public void anUnbindTheServiceRefusesKeepsTheRow() throws Exception {
        String id = app().getDeviceArrayList().get(1).getString("deviceID");
        String token = stub.token("demo@example.com", "demo1234");
        // Unbinding the device directly at the stub first means the app's own request for it is
        // refused.
        assertTrue(stub.call("DELETE", "/api/devices/" + id, token, null).contains("ok"));
        press(swipeAndTapDelete(1), AlertDialog.BUTTON_POSITIVE);

        assertEquals(7, rows.getAdapter().getItemCount());
        assertEquals(id, app().getDeviceArrayList().get(1).getString("deviceID"));
        assertEquals("7", count());

        // With the service out of reach there is no reply at all; the row stays too.
        stub.close();
        // Gives the closed stub time to stop answering before the next swipe.
        Thread.sleep(500);
        press(swipeAndTapDelete(2), AlertDialog.BUTTON_POSITIVE);
        assertEquals(7, rows.getAdapter().getItemCount());
        assertEquals("7", count());
    }

    @Test
    public void aRowMovedOrDeletedThroughTheAdapterTakesItsDeviceAlong() throws Exception {
        CreateDeviceListRecycleView adapter = (CreateDeviceListRecycleView) rows.getAdapter();
        JSONObject first = app().getDeviceArrayList().get(0), second = app().getDeviceArrayList().get(1);
        // Swaps the underlying JSON entries, not just the views.
        adapter.onItemMove(0, 1);
        assertEquals(second, app().getDeviceArrayList().get(0));
        adapter.notifyItemRangeChanged(0, 2); // as reports for the two devices redraw them
        // Row 1 now shows the device that was first.
        assertEquals(first.getString("description"),
                ((TextView) row(1).findViewById(R.id.location)).getText().toString());

        // Position 0 now holds the former second device, so deleting it leaves the first device on
        // top.
        adapter.onItemDelete(0);
        assertEquals(6, adapter.getItemCount());
        assertEquals(first.getString("description"),
                ((TextView) row(0).findViewById(R.id.location)).getText().toString());
        idle(500);
        assertEquals(6, rows.getChildCount());
    }

    @Test
    public void theDrawerGreetsClosesAndOpensItsScreens() {
        SecondActivity screen = list.get();
        DrawerLayout drawer = screen.findViewById(R.id.drawer_layout_devicelist);
        // The home item opens the drawer; fifty frames (about one second) let its slide finish.
        assertTrue(screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        frames(50);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals("Welcome, Demo", ((TextView) screen.findViewById(R.id.welcome_user)).getText().toString());
        screen.findViewById(R.id.close_btn).performClick();
        frames(50);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        NavigationView nav = screen.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.nav_about_menu, 0);
        // AppFlow.next returns a controller for the activity the menu item started.
        assertEquals(BuildConfig.VERSION_NAME, ((TextView) AppFlow.next(screen, NavAboutActivity.class)
                .get().findViewById(R.id.about_version)).getText().toString());
        nav.getMenu().performIdentifierAction(R.id.nav_sys_menu, 0);
        assertEquals("demo@example.com", ((TextView) AppFlow.next(screen, NavSystemActivity.class)
                .get().findViewById(R.id.system_account)).getText().toString());
        nav.getMenu().performIdentifierAction(R.id.nav_share_menu, 0);
        assertNotNull(AppFlow.next(screen, ShareDeviceListActivity.class));
    }

    @Test
    public void logoutAndTheBackKeyAskBeforeLeaving() {
        SecondActivity screen = list.get();
        NavigationView nav = screen.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.nav_logout_menu, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure?", shadowOf(dialog).getMessage().toString());
        // While the logout dialog shows, the home item is unchecked; cancelling checks it again.
        assertFalse(nav.getMenu().findItem(R.id.nav_home_menu).isChecked());
        press(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(screen.isFinishing());
        assertTrue(nav.getMenu().findItem(R.id.nav_home_menu).isChecked());

        // The back key raises the same question, and confirming finishes the screen.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure?", shadowOf(dialog).getMessage().toString());
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertTrue(screen.isFinishing());
    }
}
