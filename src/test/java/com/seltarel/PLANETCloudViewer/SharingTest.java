/*
 * Walks demo's sharing flow through real activities under Robolectric. The device list's drawer
 * opens the share list, a tapped row opens that device's user list, and its add button opens the
 * add screen, where an account is typed or picked from quick-add. Each test checks what the
 * screens show and also what the stub holds, read back with sharedTo using the demo token taken
 * before each test. The assertions expect 0030F1000001 to start shared with friend and ops, and
 * 0030F1000002 with nobody.
 */
package com.seltarel.PLANETCloudViewer;

import static com.seltarel.PLANETCloudViewer.AppFlow.app;
import static com.seltarel.PLANETCloudViewer.AppFlow.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.json.JSONArray;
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

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class SharingTest {
    /**
     * A fresh stub for each test; the demo token lets tests change and read sharing on the service
     * directly, bypassing the screens.
     */
    private CloudStub stub;
    /**
     * The device list the flow started from, torn down after each test; tests that sign in again
     * destroy it before reassigning it.
     */
    private ActivityController<SecondActivity> list;
    private String demo;

    @Before
    public void startStub() throws Exception {
        stub = new CloudStub(3600);
        demo = stub.token("demo@example.com", "demo1234");
    }

    @After
    public void stop() {
        if (list != null) list.pause().stop().destroy();
        stub.close();
    }

    private static View row(View rows, int position) {
        // Returns the bound row's view; a position that was not laid out has no holder and fails
        // with a NullPointerException.
        return laidOut(rows).findViewHolderForAdapterPosition(position).itemView;
    }

    private static RecyclerView laidOut(View rows) {
        // Laying out at a fixed 1080 by 4000 pixels makes the RecyclerView create holders for its
        // rows; the cast expects the view passed in to be a RecyclerView.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 4000);
        return (RecyclerView) rows;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private ShareDeviceListActivity shareList() {
        return shareList("demo@example.com", "demo1234");
    }

    /** Signs in, then the drawer's Share. */
    private ShareDeviceListActivity shareList(String account, String password) {
        list = AppFlow.openDeviceList(account, password);
        NavigationView nav = list.get().findViewById(R.id.nav_view);
        // Calls the activity's drawer listener directly with the Share item, so no drawer has to
        // be opened.
        list.get().onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_share_menu));
        return next(list.get(), ShareDeviceListActivity.class).get();
    }

    private ActivityController<ShareUserListActivity> users(int shareRow) {
        return users(shareList(), shareRow);
    }

    /** The share list's row for the given position, tapped. */
    private static ActivityController<ShareUserListActivity> users(ShareDeviceListActivity devices, int shareRow) {
        // Lays the share list out first so the row exists to be clicked.
        row(devices.findViewById(R.id.share_device_list), shareRow)
                .findViewById(R.id.item_share_device_linearlayout).performClick();
        return next(devices, ShareUserListActivity.class);
    }

    private static View card(ActivityController<ShareUserListActivity> users) {
        // The user list shows one card, at position 0, holding the device's model, share message,
        // account list and add button.
        return row(users.get().findViewById(R.id.share_user_list), 0);
    }

    private static ShareAddActivity add(ActivityController<ShareUserListActivity> users) {
        return addScreen(users).get();
    }

    private static ActivityController<ShareAddActivity> addScreen(ActivityController<ShareUserListActivity> users) {
        card(users).findViewById(R.id.add_new_user_btn).performClick();
        // The user list is paused and stopped as it would be once the add screen covers it, so a
        // test can later restart it and see it show the change.
        users.pause().stop();
        ActivityController<ShareAddActivity> add = next(users.get(), ShareAddActivity.class);
        // Lays out the add page so its rows are bound before the caller looks up their views.
        row(add.get().findViewById(R.id.add_share_page), 0);
        return add;
    }

    /**
     * Fills the account field and taps add as a user would; the caller checks the outcome.
     */
    private static void press(ShareAddActivity add, String account) {
        ((EditText) add.findViewById(R.id.added_user_accout)).setText(account);
        add.findViewById(R.id.add_new_share_user).performClick();
    }

    /** Deletes the first account, answering the question with the given button. */
    private static void answer(RecyclerView accounts, int button) {
        row(accounts, 0).findViewById(R.id.delete_user).performClick();
        // The delete tap must raise a confirmation dialog before anything is removed.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        ask.getButton(button).performClick();
        // Idles the main looper so work posted by the answer runs before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String sharedTo(String deviceID) throws Exception {
        JSONArray devices = new JSONObject(stub.call("GET", "/api/share_list", demo, null)).getJSONArray("devices");
        for (int i = 0; i < devices.length(); i++) {
            if (devices.getJSONObject(i).getString("deviceID").equals(deviceID)) {
                return devices.getJSONObject(i).getJSONArray("users").toString();
            }
        }
        return null;
    }

    @Test
    public void shareOpensTheOwnedDevicesWithFreshShareCounts() throws Exception {
        // Sharing 0030F1000002 with ops on the service before the share list opens means its
        // "Shared to 1 accounts" shows that counts are read when the screen opens.
        assertTrue(stub.call("POST", "/api/share/0030F1000002", demo,
                "{\"userName\":\"ops@example.com\"}").contains("ok"));
        RecyclerView rows = shareList().findViewById(R.id.share_device_list);

        // Owned devices in order, each with its model and message: Not Shared for no accounts,
        // otherwise Shared to N accounts.
        String[][] expected = {{"WGS-4215-8T2S", "Shared to 2 accounts"},
                {"GS-4210-48T4S", "Shared to 1 accounts"}, {"GS-4210-8P2S", "Not Shared"},
                {"VR-300PW5", "Shared to 1 accounts"}, {"WAP-4030P", "Not Shared"},
                {"WGS-4215-8T", "Not Shared"}};
        assertEquals("friend's device shared to demo is not listed", 6, rows.getAdapter().getItemCount());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i][0], text(row(rows, i), R.id.model_name));
            assertEquals(expected[i][1], text(row(rows, i), R.id.shared_message));
        }
    }

    @Test
    public void deletingAUserAsksThenDropsItHereAndOnTheService() throws Exception {
        ActivityController<ShareUserListActivity> users = users(0);
        View card = card(users);
        assertEquals("WGS-4215-8T2S", text(card, R.id.model_name));
        RecyclerView accounts = card.findViewById(R.id.userList);
        assertEquals("friend@example.com", text(row(accounts, 0), R.id.user_account));
        assertEquals("ops@example.com", text(row(accounts, 1), R.id.user_account));

        // Declining leaves both accounts on the service.
        answer(accounts, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("[\"friend@example.com\",\"ops@example.com\"]", sharedTo("0030F1000001"));

        // Confirming removes the first account, friend, and leaves ops.
        answer(accounts, DialogInterface.BUTTON_POSITIVE);
        assertEquals("[\"ops@example.com\"]", sharedTo("0030F1000001"));
        // The card is fetched again because the rows were rebound after the delete; its message
        // drops to one account.
        card = card(users);
        accounts = card.findViewById(R.id.userList);
        assertEquals(1, accounts.getAdapter().getItemCount());
        assertEquals("ops@example.com", text(row(accounts, 0), R.id.user_account));
        assertEquals("Shared to 1 accounts", text(card, R.id.shared_message));
    }

    @Test
    public void aTypedAccountIsAddedAndThenSeesTheDevice() throws Exception {
        // Row 1 is 0030F1000002, which starts unshared.
        ActivityController<ShareUserListActivity> users = users(1);
        ShareAddActivity add = add(users);
        press(add, "friend@example.com");
        assertTrue("the add screen closes", add.isFinishing());
        assertEquals("[\"friend@example.com\"]", sharedTo("0030F1000002"));
        // Bringing the stopped user list back, as on return from the add screen, must show the new
        // account.
        users.restart().resume();
        View card = card(users);
        assertEquals("Shared to 1 accounts", text(card, R.id.shared_message));
        assertEquals("friend@example.com", text(row(card.findViewById(R.id.userList), 0), R.id.user_account));

        // Friend signs in next and finds demo's device among its own.
        list.pause().stop().destroy();
        // Signing in as friend replaces demo's session; the shared device must appear in friend's
        // own list with deviceOnwer set to shared.
        list = AppFlow.openDeviceList("friend@example.com", "friend1234");
        JSONObject shared = null;
        for (JSONObject device : app().getDeviceArrayList()) {
            if (device.getString("deviceID").equals("0030F1000002")) shared = device;
        }
        assertNotNull(shared);
        assertEquals("shared", shared.getString("deviceOnwer"));
    }

    @Test
    public void refusedAccountsShowTheErrorAndAddNothing() throws Exception {
        ShareAddActivity add = add(users(0));
        // An unknown account, a malformed address and an account that already holds 0030F1000001
        // must each be refused.
        for (String account : new String[] {"nobody@example.com", "not-an-email", "friend@example.com"}) {
            press(add, account);
            AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(account, error.isShowing());
            assertEquals("The operation failed.", text(error.getWindow().getDecorView(), R.id.error_message));
            // The error is closed by its own button, and the add screen stays open for another
            // try.
            error.findViewById(R.id.error_btn).performClick();
            assertFalse(add.isFinishing());
        }
        // None of the refused attempts changed the device's shares.
        assertEquals("[\"friend@example.com\",\"ops@example.com\"]", sharedTo("0030F1000001"));
    }

    @Test
    public void theAddButtonIsOffAtFiveUsers() throws Exception {
        ShareDeviceListActivity devices = shareList();
        // Five accounts are placed only in the app's copy of the second device, not on the
        // service, before its row is tapped, so the limit is checked against the app's list.
        app().getDeviceArrayList().get(1).put("users", new JSONArray(
                "[\"a@example.com\",\"b@example.com\",\"c@example.com\",\"d@example.com\",\"e@example.com\"]"));
        row(devices.findViewById(R.id.share_device_list), 1)
                .findViewById(R.id.item_share_device_linearlayout).performClick();
        assertFalse(card(next(devices, ShareUserListActivity.class)).findViewById(R.id.add_new_user_btn).isEnabled());
    }

    @Test
    public void aQuickAddFillsTheFieldAndAdds() throws Exception {
        ActivityController<ShareUserListActivity> users = users(1);
        ShareAddActivity add = add(users);
        RecyclerView quick = add.findViewById(R.id.quick_Add_List);
        // Quick-add offers two accounts, friend then ops.
        assertEquals(2, quick.getAdapter().getItemCount());
        assertEquals("friend@example.com", text(row(quick, 0), R.id.wanna_share_user_account));
        View ops = row(quick, 1);
        assertEquals("ops@example.com", text(ops, R.id.wanna_share_user_account));

        // Tapping ops first copies it into the typed field, then adds it; on success the screen
        // closes within the five seconds allowed.
        ops.findViewById(R.id.quick_add_btn).performClick();
        assertEquals("ops@example.com", text(add.getWindow().getDecorView(), R.id.added_user_accout));
        AppFlow.waitUntil(add::isFinishing, 5000);
        assertEquals("[\"ops@example.com\"]", sharedTo("0030F1000002"));
    }

    @Test
    public void aQuickAddAfterLeavingAnotherAddScreenAddsToItsOwnDevice() throws Exception {
        ShareDeviceListActivity devices = shareList();
        // The first add screen is for row 1, 0030F1000002; an account is typed, but the screen is
        // left with Up and destroyed without adding.
        ActivityController<ShareAddActivity> left = addScreen(users(devices, 1));
        ((EditText) left.get().findViewById(R.id.added_user_accout)).setText("friend@example.com");
        left.get().onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        left.pause().stop().destroy();

        // The second add screen belongs to row 2, 0030F1000003, and its quick-add must go there,
        // leaving 0030F1000002 with no users.
        ShareAddActivity add = add(users(devices, 2));
        View ops = row(add.findViewById(R.id.quick_Add_List), 1);
        assertEquals("ops@example.com", text(ops, R.id.wanna_share_user_account));
        ops.findViewById(R.id.quick_add_btn).performClick();
        AppFlow.waitUntil(add::isFinishing, 5000);
        assertEquals("[\"ops@example.com\"]", sharedTo("0030F1000003"));
        assertEquals("[]", sharedTo("0030F1000002"));
    }

    @Test
    public void shareOpensForAnotherAccountThatOwnsNoDevices() throws Exception {
        shareList();
        // Logs out through the drawer and confirms; the device list must then be finishing.
        list.get().onNavigationItemSelected(((NavigationView) list.get().findViewById(R.id.nav_view))
                .getMenu().findItem(R.id.nav_logout_menu));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.get().isFinishing());
        list.pause().stop().destroy();

        // ops signs in on a fresh list and owns nothing, so its share list must open with no rows
        // rather than fail.
        RecyclerView rows = shareList("ops@example.com", "ops1234").findViewById(R.id.share_device_list);
        assertEquals(0, laidOut(rows).getAdapter().getItemCount());
    }

    @Test
    public void aFailedQuickAddIsNotRepeated() throws Exception {
        ShareAddActivity add = add(users(1));
        // Shared meanwhile from elsewhere, so the offered quick-add is refused.
        stub.call("POST", "/api/share/0030F1000002", demo, "{\"userName\":\"friend@example.com\"}");
        // Quick-adds friend, which the service now refuses for this device.
        row(add.findViewById(R.id.quick_Add_List), 0).findViewById(R.id.quick_add_btn).performClick();
        AppFlow.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 5000);
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        // Lets three seconds pass on the wall clock, using waitUntil purely as a wait with five
        // seconds as its limit.
        long end = System.currentTimeMillis() + 3000;
        AppFlow.waitUntil(() -> System.currentTimeMillis() > end, 5000);
        assertSame("no second request and dialog", error, ShadowAlertDialog.getLatestAlertDialog());
    }
}
