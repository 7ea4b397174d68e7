/*
 * Robolectric tests of the device detail screen and the adapters and cards it is built from, each
 * against a freshly started server. Most tests sign in with the demo account, wait until all six
 * devices report, tap one device's row and read icons, texts and tab titles off the laid-out card.
 * To check refreshing they change the device's stored report, store it again the way the event
 * stream does, and wait for the screen's next refresh. Other tests bind an adapter or card
 * directly on a bare Activity with an edge-case report.
 */
package com.seltarel.PLANETCloudViewer;

import static com.seltarel.PLANETCloudViewer.AppFlow.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class DeviceDetailTest {
    private CloudStub stub;
    /**
     * Controllers in the order they were opened; stop destroys them newest first, so a screen ends
     * before the one that started it, and the server is stopped only afterwards.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void startStub() throws Exception {
        // Reports come when the stream opens and then not for an hour, so what a test brings
        // itself is what the screen's ten-second refresh picks up.
        stub = new CloudStub(3600);
    }

    @After
    public void stop() {
        for (int i = screens.size() - 1; i >= 0; i--) screens.get(i).pause().stop().destroy();
        stub.close();
    }

    /** Signs in, taps the device's row in the list and lays out the detail screen it opens. */
    private ThirdActivity open(String deviceID) throws Exception {
        // openDeviceList only waits for one online device, so the wait just below is what makes
        // sure every row is present.
        ActivityController<SecondActivity> list = AppFlow.openDeviceList("demo@example.com", "demo1234");
        screens.add(list);
        // Six online devices means every row, and every stored report, is in before positions are
        // looked up.
        AppFlow.waitUntil(() -> AppFlow.onlineCount() == 6, 10000);
        // The index in the app's device list is taken as the list's adapter position; an ID that
        // is not there runs past the end and throws IndexOutOfBoundsException.
        int position = 0;
        while (!app().getDeviceArrayList().get(position).getString("deviceID").equals(deviceID)) position++;
        RecyclerView rows = list.get().findViewById(R.id.deviceList);
        // The list is laid out by hand first, because findViewHolderForAdapterPosition returns
        // null for a row that has never been laid out.
        laidOut(rows).findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.item_device_linearlayout).performClick();
        // The row tap asks for ThirdActivity; next starts it, keeps its controller for teardown
        // and fails when nothing was asked for.
        return (ThirdActivity) next(list.get(), ThirdActivity.class);
    }

    private <T extends Activity> Activity next(Activity from, Class<T> type) {
        ActivityController<T> screen = AppFlow.next(from, type);
        assertNotNull(type.getSimpleName() + " started", screen);
        screens.add(screen);
        return screen.get();
    }

    /** The card (or list) of a screen, measured and laid out tall enough to hold every row. */
    private static <V extends View> V laidOut(V view) {
        // 1080 by 12000 pixels with EXACTLY specs: as wide as a 1080-pixel screen and tall enough
        // that a RecyclerView inside creates a holder for every row, which row relies on.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(12000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 12000);
        return view;
    }

    private static View card(Activity screen) {
        // port_group is the card container every device type's detail screen has here, so all
        // tests read their card from it.
        return laidOut((View) screen.findViewById(R.id.port_group));
    }

    /** The name of the drawable an ImageView (found by its id name) shows. */
    private static String icon(View root, String idName) {
        // getIdentifier looks the id up by name, so tests can form names such as port49_pic_sfp;
        // the shadow keeps the resource id the drawable was loaded from, and getResourceEntryName
        // turns it back into a name such as port_green_down.
        ImageView image = root.findViewById(root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName()));
        return root.getResources().getResourceEntryName(shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts of the views with these ids, joined with "|". */
    private static String texts(View root, int... ids) {
        StringBuilder all = new StringBuilder();
        // The separator goes before every text but the first: ids whose texts are "x" and "y" give
        // "x|y".
        for (int id : ids) all.append(all.length() == 0 ? "" : "|").append(text(root, id));
        return all.toString();
    }

    private static String tabs(View root, int id) {
        TabLayout tabLayout = root.findViewById(id);
        StringBuilder titles = new StringBuilder();
        // Joined the same way as texts, in tab order, so a three-tab layout gives for example
        // "Port|PoE|Traffic".
        for (int i = 0; i < tabLayout.getTabCount(); i++) titles.append(i == 0 ? "" : "|").append(tabLayout.getTabAt(i).getText());
        return titles.toString();
    }

    /** The row at the given position of the first list with that id inside root. */
    private static View row(View root, int listId, int position) {
        RecyclerView list = root.findViewById(listId);
        // The holder is null, and this throws NullPointerException, when the list has not been
        // laid out or has fewer rows.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A page of the card's pager (pages sit in the order they were added). */
    private static View page(View card, int index) {
        // getChildAt gives null for a page the pager has not created, so only the current page and
        // its neighbours can be read this way.
        return ((ViewGroup) card.findViewById(R.id.viewPager)).getChildAt(index);
    }

    /** The name of the drawable the PoE tab's usage bar shows. */
    private static String bar(View card) {
        ProgressBar bar = card.findViewById(R.id.progress_bar);
        // getProgressDrawable returns the drawable the bar has now, so this tells which level
        // drawable the card set last.
        return card.getResources().getResourceEntryName(shadowOf(bar.getProgressDrawable()).getCreatedFromResId());
    }

    /** The device's last report as the app stored it, to be changed and brought again. */
    private static JSONObject report(String deviceID) throws Exception {
        // getJSONObject returns the app's own stored object and put changes it in place, so the
        // caller edits the stored report itself; tests that need the unchanged one again take a
        // copy first.
        return app().getKeyToValue(deviceID).getJSONObject("data").put("deviceID", deviceID);
    }

    /** Stores a report as the stream's config_viewer handler does. */
    private static void bring(JSONObject report) throws Exception {
        // The report goes in as text, the form the handler receives, so it passes through the same
        // parsing.
        app().keepaliveDataUpdateToMappingTable(report.getString("deviceID"), report.toString());
    }

    @Test
    public void aSwitchShowsItsPanelSystemCardAndTabsAndRefreshes() throws Exception {
        ThirdActivity screen = open("0030F1000001");
        View card = card(screen);
        // The toolbar shows the device's model name.
        assertEquals("WGS-4215-8T2S", text(screen.findViewById(R.id.toolbar_deviceDetail), R.id.toolbar_title));
        assertEquals("port_green_down", icon(card, "port1_pic"));
        assertEquals("port_down", icon(card, "port3_pic"));
        assertEquals("port_red_down", icon(card, "port7_pic"));
        assertEquals("sfp_green", icon(card, "port9_pic_sfp"));
        // Location first, then textview7 with the IP and textview1 to textview4 with the service
        // states, in that order.
        assertEquals("Lab rack A|192.168.0.100|Enable|Enable|Enable|Disable", texts(card, R.id.location_detail,
                R.id.textview7, R.id.textview1, R.id.textview2, R.id.textview3, R.id.textview4));
        assertEquals("1d2h", text(card, R.id.sys_up_time));
        assertEquals("Port|Traffic", tabs(card, R.id.tabLayout));
        // Row 4 is port 5 with zero-based positions; the report gives it a camera description, and
        // its ONVIF icon is shown.
        View camera = row(card, R.id.port_recyclerview, 4);
        assertEquals("Port 5|Camera-1", texts(camera, R.id.port_info, R.id.port_desc));
        assertEquals(View.VISIBLE, camera.findViewById(R.id.onvif_icon).getVisibility());
        // The traffic list's row 4 shows port 5's transmitted bytes as a plain number.
        assertEquals("6724039", text(row(card, R.id.traffic_recyclerview, 4), R.id.tx_perport));

        JSONObject report = report("0030F1000001");
        // The status array is zero-based, so index 2 is port 3, set to 1.
        report.getJSONObject("interface").getJSONArray("status").put(2, 1);
        bring(report);
        // bring does not redraw the screen; the card is laid out again on every poll until its own
        // refresh has rebound it, and 15 seconds leaves room over the refresh period.
        AppFlow.waitUntil(() -> icon(card(screen), "port3_pic").equals("port_green_down"), 15000);
        // The port list follows the same refresh: row 2, port 3, gets the same icon as the panel.
        assertEquals("port_green_down", icon(row(card, R.id.port_recyclerview, 2), "link_pic"));
    }

    @Test
    public void the48PortSwitchShowsBothPanelPagesAndRefreshesThem() throws Exception {
        ThirdActivity screen = open("0030F1000002");
        View card = card(screen);
        // The 52-port panel is split over two tabs, while the card's own tabs are the same as on
        // the smaller switch.
        assertEquals("Part 1|Part 2", tabs(card, R.id.tabLayoutPort));
        assertEquals("Port|Traffic", tabs(card, R.id.tabLayout));
        assertEquals("port_green_down", icon(card, "port1_pic"));
        assertEquals("port_top", icon(card, "port4_pic"));
        assertEquals("sfp_green", icon(card, "port49_pic_sfp"));
        assertEquals("sfp_bk", icon(card, "port50_pic_sfp"));
        assertEquals("sfp_red", icon(card, "port52_pic_sfp"));
        assertEquals("Floor 2 IDF|Switch", texts(card, R.id.location_detail, R.id.textview6));
        // The Port tab's list still holds all 52 ports in one list.
        assertEquals(52, ((RecyclerView) page(card, 0).findViewById(R.id.port_recyclerview)).getAdapter().getItemCount());

        JSONObject report = report("0030F1000002");
        // Indices 3 and 49 are ports 4 and 50: one copper port and one SFP port.
        report.getJSONObject("interface").getJSONArray("status").put(3, 1).put(49, 1);
        bring(report);
        // Waits on the SFP icon, then checks that the same refresh also changed copper port 4.
        AppFlow.waitUntil(() -> icon(card(screen), "port50_pic_sfp").equals("sfp_green"), 15000);
        assertEquals("port_green_top", icon(card, "port4_pic"));
    }

    @Test
    public void aPoESwitchShowsItsUsageAndPoETabAndBarLevels() throws Exception {
        ThirdActivity screen = open("0030F1000003");
        View card = card(screen);
        assertEquals("port_orange_down", icon(card, "port1_pic"));
        assertEquals("port_red_down", icon(card, "port6_pic"));
        assertEquals("PoE Switch|12.5W", texts(card, R.id.textview6, R.id.textview5));
        // 12.5 W of a 120 W budget is 10.4%, shown as progress 10.
        assertEquals(10, ((ProgressBar) card.findViewById(R.id.progressBar)).getProgress());
        assertEquals("Port|PoE|Traffic", tabs(card, R.id.tabLayout));
        assertEquals("12.5W|120W|10%", texts(card, R.id.poe_usage, R.id.poe_usage_budget, R.id.poe_usage_percent_str));
        // The lowest level drawable belongs to 10% usage.
        assertEquals("progressbar_line_level1", bar(card));

        // Exactly half the budget: the bar takes the third level.
        JSONObject report = report("0030F1000003");
        // poe_total_usage is in tenths of a watt: 600 is 60.0 W of 120 W, so 50%.
        report.getJSONObject("poe").put("poe_total_usage", 600);
        bring(report);
        AppFlow.waitUntil(() -> text(card(screen), R.id.poe_usage_percent_str).equals("50%"), 15000);
        assertEquals("progressbar_line_level3", bar(card));
    }

    @Test
    public void the48PortPoESwitchShowsItsPagesAndPoETab() throws Exception {
        ThirdActivity screen = open("0030F1000004");
        View card = card(screen);
        assertEquals("Part 1|Part 2", tabs(card, R.id.tabLayoutPort));
        assertEquals("Port|PoE|Traffic", tabs(card, R.id.tabLayout));
        // Port 1 draws power and shows the orange icon, as on the smaller PoE switch.
        assertEquals("port_orange_down", icon(card, "port1_pic"));
        assertEquals("port_down", icon(card, "port3_pic"));
        assertEquals("sfp_green", icon(card, "port50_pic_sfp"));
        assertEquals("Warehouse|19.8W", texts(card, R.id.location_detail, R.id.textview5));
        assertEquals("19.8W", text(card, R.id.poe_usage));

        // The whole budget used, and port 3 up: the Part 1 page and the PoE bar both follow.
        JSONObject report = report("0030F1000004");
        // 3700 tenths is 370.0 W, shown below as 100% with the top level drawable.
        report.getJSONObject("poe").put("poe_total_usage", 3700);
        // Index 2 is port 3, which sits on the Part 1 page.
        report.getJSONObject("interface").getJSONArray("status").put(2, 1);
        bring(report);
        AppFlow.waitUntil(() -> icon(card(screen), "port3_pic").equals("port_green_down"), 15000);
        assertEquals("100%", text(card, R.id.poe_usage_percent_str));
        assertEquals("progressbar_line_level4", bar(card));
    }

    @Test
    public void aRouterShowsWanVpnSecurityAndPoEAndSwapsToItsWiFiView() throws Exception {
        ThirdActivity screen = open("0030F1000005");
        View card = card(screen);
        assertEquals("WAN|VPN|Security|PoE", tabs(card, R.id.tabLayout));
        // Link states of both WANs, then WAN1's download and upload rates and the PoE draw.
        assertEquals("Online|Offline|2 Mbps|120 Kbps|5.4W", texts(card, R.id.textview1, R.id.textview2,
                R.id.wan1_download, R.id.wan1_upload, R.id.poe_usage_watts));
        // Row 0 of the WAN list is WAN1 with its public address.
        assertEquals("203.0.113.10", text(row(card, R.id.wan_recyclerview, 0), R.id.if_ip));
        assertEquals("2", text(row(card, R.id.vpn_recyclerview, 0), R.id.connect_counts));

        // A router card has a mode selector: wifi_btn swaps the card to its Wi-Fi tabs and
        // router_btn swaps it back.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.select_mode).getVisibility());
        screen.findViewById(R.id.wifi_btn).performClick();
        assertEquals("2.4GHz Wi-Fi|5GHz Wi-Fi", tabs(card(screen), R.id.tabLayout));
        assertEquals("Office", text(row(card(screen), R.id.ap_recyclerview, 0), R.id.ssid_name));
        screen.findViewById(R.id.router_btn).performClick();
        // The card is fetched and laid out again after the swap, so the tab check reads what is
        // shown now.
        card = card(screen);
        assertEquals("WAN|VPN|Security|PoE", tabs(card, R.id.tabLayout));

        // The PoE tab follows the reports too, and 125 bytes/s (1000 bps) shows as 1 Kbps.
        ((TabLayout) card.findViewById(R.id.tabLayout)).getTabAt(3).select();
        // Tab 3, zero-based, is PoE; selecting it makes that page current, so its usage text can
        // be read.
        assertEquals("5.4W", text(card(screen), R.id.poe_usage));
        JSONObject report = report("0030F1000005");
        // 150 tenths is shown as 15.0W after the refresh.
        report.getJSONObject("poe").put("poe_total_usage", 150);
        report.getJSONObject("wan").put("wan1_tx_rate", 125);
        bring(report);
        AppFlow.waitUntil(() -> text(card(screen), R.id.wan1_upload).equals("1 Kbps"), 15000);
        assertEquals("15.0W", text(card(screen), R.id.poe_usage));
    }

    @Test
    public void anAccessPointShowsBothBandsWithTheirVaps() throws Exception {
        ThirdActivity screen = open("0030F1000006");
        View card = card(screen);
        assertEquals("2.4GHz Wi-Fi|5GHz Wi-Fi", tabs(card, R.id.tabLayout));
        // The two 2.4 GHz icons differ by VAP state: band24g1 blue, band24g3 gray.
        assertEquals("port_ap_blue", icon(card, "band24g1_pic"));
        assertEquals("port_ap_gray", icon(card, "band24g3_pic"));
        assertEquals("port_ap_green", icon(card, "band5g_1_1_pic"));
        assertEquals("Meeting room|6|20dBm", texts(card, R.id.location_detail, R.id.total_client_number, R.id.power_2g_tx));
        // Row 1 of the first page, the 2.4 GHz one, is the Guest VAP.
        View guest = row(card, R.id.ap_recyclerview, 1);
        assertEquals("Guest|Enable|1", texts(guest, R.id.ssid_name, R.id.hide_enable, R.id.client));
        // page 1 is the 5 GHz page; the pager creates it as the neighbour of the current page.
        View office5g = row(page(card, 1), R.id.ap_recyclerview, 0);
        assertEquals("Office-5G|2|Auto", texts(office5g, R.id.ssid_name, R.id.client, R.id.channel));
    }

    @Test
    public void aPoEPortRowBoundAgainOnceItDrawsPowerIsUndimmed() throws Exception {
        // On the screen each refresh takes the rows off the window, which clears their animations,
        // so this binds one row in place twice, as a list may.
        JSONObject detail = new JSONObject("{\"data\":{\"poe\":{\"poe_support\":[1],\"poe_usage\":[0]}}}");
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerViewAdapterPoE adapter = new RecyclerViewAdapterPoE(screen, detail);
        // createViewHolder and bindViewHolder are public Adapter methods, so the row is made and
        // bound with no RecyclerView around it.
        RecyclerViewAdapterPoE.MyViewHolder row = adapter.createViewHolder(new FrameLayout(screen), 0);
        adapter.bindViewHolder(row, 0);
        View usage = row.itemView.findViewById(R.id.poe_usage_perport);
        // With zero usage the usage text carries an animation, which is the dimming.
        assertNotNull("an idle port is dimmed", usage.getAnimation());
        // 40 tenths of a watt; onChange hands the adapter the changed report before the same
        // holder is bound again, and binding has to clear the animation.
        detail.getJSONObject("data").getJSONObject("poe").getJSONArray("poe_usage").put(0, 40);
        adapter.onChange(detail);
        adapter.bindViewHolder(row, 0);
        assertEquals("4.0W", text(row.itemView, R.id.poe_usage_perport));
        assertNull(usage.getAnimation());
    }

    @Test
    public void anAccessPointsScreenShowsALaterReport() throws Exception {
        ThirdActivity screen = open("0030F1000006");
        JSONObject report = report("0030F1000006");
        // 225 seconds is 3 minutes 45 seconds, shown as 3m45s.
        report.getJSONObject("sys").put("uptime", 225);
        bring(report);
        AppFlow.waitUntil(() -> text(card(screen), R.id.sys_up_time).equals("3m45s"), 15000);
    }

    @Test
    public void aPortRowOpensItsDetailWhoseSnapshotButtonShowsTheCamerasImage() throws Exception {
        ThirdActivity screen = open("0030F1000001");
        // The details button on port 5's row opens the port's own screen.
        row(card(screen), R.id.port_recyclerview, 4).findViewById(R.id.port_detail).performClick();
        Activity port = next(screen, FourthActivity.class);
        View detail = laidOut((View) port.findViewById(R.id.portDetail));
        assertEquals("Port 5", text(port.findViewById(R.id.toolbar_portdetail), R.id.toolbar_title));
        // Description, admin state, speed, port type and the two VLAN fields of port 5.
        assertEquals("Camera-1|Enable|1000Mbps|Access|1|1", texts(detail, R.id.port_desc, R.id.port_status_runtime,
                R.id.speed_runtime, R.id.type_runtime, R.id.pvid_runtime, R.id.pvid_range));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.onvif_layout).getVisibility());
        // The image is checked right after the tap with no wait, so the click's handling has to
        // have downloaded the snapshot and set the bitmap before it returns.
        detail.findViewById(R.id.shapshotBtn).performClick();
        ImageView snapshot = port.findViewById(R.id.imageView2);
        assertTrue(snapshot.getDrawable() instanceof BitmapDrawable);
        // A width above 0 shows a decoded image is set.
        assertTrue(((BitmapDrawable) snapshot.getDrawable()).getBitmap().getWidth() > 0);
    }

    @Test
    public void aVapRowListsItsClientsFromTheStream() throws Exception {
        ThirdActivity screen = open("0030F1000006");
        // Row 0 of the 5 GHz page opens that VAP's client list.
        row(page(card(screen), 1), R.id.ap_recyclerview, 0).performClick();
        Activity clients = next(screen, FourthActivity.class);
        assertEquals("5G Basic", text(clients.findViewById(R.id.toolbar_portdetail), R.id.toolbar_title));
        // Polls until a client row exists, because the list fills in only once client data has
        // come from the stream.
        AppFlow.waitUntil(() -> laidOut((View) clients.findViewById(R.id.portDetail)).findViewById(R.id.name) != null, 10000);
        View list = laidOut((View) clients.findViewById(R.id.portDetail));
        assertEquals("Office-5G", text(list, R.id.vap_detail_str));
        View laptop = row(list, R.id.ap_recyclerview, 0);
        assertEquals("laptop-42|3C:22:FB:00:00:01|-54|01:2:5|192.168.1.64|1830042|22011735",
                texts(laptop, R.id.name, R.id.mac_addr, R.id.rssi, R.id.connect_time, R.id.ip_addr, R.id.tx_bytes, R.id.rx_bytes));
        // Two clients are listed for this VAP.
        assertEquals(2, ((RecyclerView) list.findViewById(R.id.ap_recyclerview)).getAdapter().getItemCount());

        // Back to the AP's screen (the open client list would take the next event), then a 2.4 GHz VAP.
        screens.remove(screens.size() - 1).pause().stop().destroy();
        // The client screen was taken out of screens and destroyed just above; row 1 of page 0 is
        // the 2.4 GHz Guest VAP.
        row(page(card(screen), 0), R.id.ap_recyclerview, 1).performClick();
        Activity guests = next(screen, FourthActivity.class);
        assertEquals("2.4G Basic", text(guests.findViewById(R.id.toolbar_portdetail), R.id.toolbar_title));
        AppFlow.waitUntil(() -> laidOut((View) guests.findViewById(R.id.portDetail)).findViewById(R.id.name) != null, 10000);
        assertEquals("guest-phone", text(laidOut((View) guests.findViewById(R.id.portDetail)), R.id.name));
    }

    @Test
    public void aRecreated48PortSwitchScreenShowsItsPanelAgain() throws Exception {
        open("0030F1000002");
        ActivityController<?> screen = screens.get(screens.size() - 1);
        // recreate destroys and rebuilds the screen under the same controller, as a configuration
        // change does, so the card is built again from the stored report.
        screen.recreate();
        View card = card(screen.get());
        assertEquals("Part 1|Part 2", tabs(card, R.id.tabLayoutPort));
        assertEquals("port_green_down", icon(card, "port1_pic"));
        assertEquals("sfp_green", icon(card, "port49_pic_sfp"));
    }

    @Test
    public void detailListsTakeAReportLackingAnOptionalSection() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(screen);
        JSONObject noUsage = new JSONObject("{\"data\":{\"poe\":{\"poe_support\":[1]}}}");
        RecyclerViewAdapterPoE poe = new RecyclerViewAdapterPoE(screen, noUsage);
        // Binding a PoE row whose report has no poe_usage array must not throw; the test passes by
        // getting past this line.
        poe.bindViewHolder(poe.createViewHolder(parent, 0), 0);

        JSONObject noInterface = new JSONObject("{\"data\":{}}");
        // A report without an interface section gives empty traffic and port lists.
        assertEquals(0, new RecyclerViewAdapterTraffic(screen, noInterface).getItemCount());
        assertEquals(0, new RecyclerViewAdapterPort(screen, noInterface, new ArrayList<>()).getItemCount());

        // A combo port that is up, in a report without the fiber array.
        JSONObject noFiber = new JSONObject("{\"data\":{\"interface\":{\"port_number\":1,\"status\":[1]}}}");
        // The third argument holds one link state per port; comboPortUp makes port 1 an up combo
        // port, whose icon with no fiber array is sfp_green.
        ArrayList<String> comboUp = new ArrayList<>();
        comboUp.add("comboPortUp");
        RecyclerViewAdapterPort port = new RecyclerViewAdapterPort(screen, noFiber, comboUp);
        RecyclerViewAdapterPort.MyViewHolder row = port.createViewHolder(parent, 0);
        port.bindViewHolder(row, 0);
        assertEquals("sfp_green", icon(row.itemView, "link_pic"));
    }

    @Test
    public void aPortPanelPageDrawsAPortLayoutThatComesLater() throws Exception {
        // Part 1 first has a report without the interface section, Part 2 one with a smaller
        // switch's ports; then both take the 48-port switch's report with ports 1 and 29 up.
        JSONObject full = panel(52, 48);
        // panel(52, 48) gives 48 copper and 4 SFP ports; indices 0 and 28 set ports 1 and 29 up.
        full.getJSONObject("data").getJSONObject("interface").getJSONArray("status").put(0, 1).put(28, 1);
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerViewAdapterPartOneLayout partOne = new RecyclerViewAdapterPartOneLayout(screen,
                new JSONObject("{\"modelname\":\"GS-4210-48T4S\",\"data\":{}}"), null, null);
        RecyclerViewAdapterPartTwoLayout partTwo = new RecyclerViewAdapterPartTwoLayout(screen, panel(28, 28), null, null);
        RecyclerView one = new RecyclerView(screen);
        one.setLayoutManager(new LinearLayoutManager(screen));
        one.setAdapter(partOne);
        RecyclerView two = new RecyclerView(screen);
        two.setLayoutManager(new LinearLayoutManager(screen));
        two.setAdapter(partTwo);
        // Laying the lists out makes them create and bind their rows, so icon can find the port
        // views.
        laidOut(one);
        laidOut(two);
        // With no interface data, port 1 is drawn down.
        assertEquals("port_down", icon(one, "port1_pic"));

        // Both pages take the full report through onChange; laying them out again rebinds their
        // rows with it.
        partOne.onChange(full, null);
        partTwo.onChange(full, null);
        laidOut(one);
        laidOut(two);
        assertEquals("port_green_down", icon(one, "port1_pic"));
        assertEquals("port_green_down", icon(two, "port29_pic"));
        // Port 25 on Part 2 stays down, so only the port set up changes.
        assertEquals("port_down", icon(two, "port25_pic"));
    }

    /** A switch's report with the given number of ports, the first ones copper and the rest SFP. */
    private static JSONObject panel(int ports, int copper) throws Exception {
        // Builds four parallel arrays of length ports: port_type 0 below copper and 1 from there
        // on, status 0, admin 1 and fiber 0 throughout. panel(28, 28) gives 28 copper ports and no
        // SFP; panel(52, 48) makes indices 48 to 51 SFP.
        JSONObject interfaceData = new JSONObject().put("port_number", ports);
        for (String key : new String[] {"port_type", "status", "port_admin", "fiber"}) interfaceData.put(key, new JSONArray());
        for (int i = 0; i < ports; i++) {
            interfaceData.getJSONArray("port_type").put(i < copper ? 0 : 1);
            interfaceData.getJSONArray("status").put(0);
            interfaceData.getJSONArray("port_admin").put(1);
            interfaceData.getJSONArray("fiber").put(0);
        }
        // The model name is the 48-port one whatever the port count.
        return new JSONObject().put("modelname", "GS-4210-48T4S").put("data", new JSONObject().put("interface", interfaceData));
    }

    @Test
    public void aVapClientListTakesARefreshedList() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // Client lists are keyed by band and then by VAP index; this adapter reads the list under
        // "5G" and "0".
        RecyclerViewAdapterAPDetail clients = new RecyclerViewAdapterAPDetail(screen,
                new JSONObject("{\"5G\":{\"0\":[{\"cliname\":\"laptop-42\"}]}}"), "5G", "0");
        assertEquals(1, clients.getItemCount());
        // onChange swaps in a list of two clients, and the count follows.
        clients.onChange(new JSONObject("{\"5G\":{\"0\":[{\"cliname\":\"laptop-42\"},{\"cliname\":\"phone-7\"}]}}"));
        assertEquals(2, clients.getItemCount());
    }

    @Test
    public void aTrafficRowBoundAgainOnceItCarriesTrafficIsUndimmed() throws Exception {
        JSONObject detail = new JSONObject("{\"data\":{\"interface\":{\"port_number\":1,"
                + "\"tx_bytes\":[0],\"rx_bytes\":[0],\"tx_packets\":[0],\"rx_packets\":[0]}}}");
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerViewAdapterTraffic adapter = new RecyclerViewAdapterTraffic(screen, detail);
        RecyclerViewAdapterTraffic.MyViewHolder row = adapter.createViewHolder(new FrameLayout(screen), 0);
        // With every counter at zero the transmitted text carries an animation, which is the
        // dimming.
        adapter.bindViewHolder(row, 0);
        View tx = row.itemView.findViewById(R.id.tx_perport);
        assertNotNull("an idle port is dimmed", tx.getAnimation());
        // Only tx_bytes changes, to 6724039; rx_bytes stays 0, yet the assertions below expect the
        // received text undimmed as well.
        detail.getJSONObject("data").getJSONObject("interface").put("tx_bytes", new JSONArray().put(6724039));
        adapter.onChange("FragmentBytes", detail);
        adapter.bindViewHolder(row, 0);
        assertEquals("6724039", text(row.itemView, R.id.tx_perport));
        assertNull(tx.getAnimation());
        assertNull(row.itemView.findViewById(R.id.rx_perport).getAnimation());
    }

    @Test
    public void aWanRowHiddenAsWan2AndBoundAgainAsWan1ShowsItsCounters() throws Exception {
        JSONObject data = new JSONObject("{\"data\":{\"wan\":{\"wan1_type\":1,\"wan1_ipaddr\":\"203.0.113.10\","
                + "\"wan1_gateway\":\"203.0.113.1\",\"wan2_type\":1,\"wan2_ipaddr\":\"\",\"wan2_gateway\":\"\","
                + "\"wan2_enable\":0},\"interface\":{\"rx_packets\":[0,0,0,0,5],\"tx_packets\":[0,0,0,0,6],"
                + "\"rx_bytes\":[0,0,0,0,700],\"tx_bytes\":[0,0,0,0,800]}}}");
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerViewAdapterWAN adapter = new RecyclerViewAdapterWAN(screen, data);
        // Position 1 is WAN2; with wan2_enable 0 its counters are hidden. The same holder is then
        // bound at position 0, WAN1, and must show them again.
        RecyclerViewAdapterWAN.MyViewHolder row = adapter.createViewHolder(new FrameLayout(screen), 1);
        adapter.bindViewHolder(row, 1);
        View counters = row.itemView.findViewById(R.id.traffic_linearLayout);
        assertEquals(View.GONE, counters.getVisibility());
        adapter.bindViewHolder(row, 0);
        assertEquals("203.0.113.10", text(row.itemView, R.id.if_ip));
        assertEquals(View.VISIBLE, counters.getVisibility());
    }

    @Test
    public void anAccessPointCardWithoutItsDetailOrDataIsBuiltAndBound() throws Exception {
        // The adapter allows a null detail; a record without "data" is one no report has reached.
        AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The same checks run once with a null detail and once with a record that has no data.
        for (JSONObject detail : new JSONObject[] {null, new JSONObject("{\"type\":7,\"modelname\":\"WAP-4030P\"}")}) {
            CreateDeviceDetailRecycleViewAP adapter = new CreateDeviceDetailRecycleViewAP(screen, detail);
            CreateDeviceDetailRecycleViewAP.viewHolder card = adapter.createViewHolder(new FrameLayout(screen), 0);
            adapter.bindViewHolder(card, 0);
            adapter.onChange(detail);
            // In both cases the second 5 GHz row stays hidden.
            assertEquals(View.GONE, card.itemView.findViewById(R.id.linearlayout_5g_2).getVisibility());
        }
    }

    @Test
    public void anAccessPointWithFewerThanFourVapsIsShownAgainAfterARotation() throws Exception {
        ThirdActivity screen = open("0030F1000006");
        JSONObject report = report("0030F1000006");
        // remove(3) deletes the fourth 2.4 GHz VAP from the stored report, leaving three.
        report.getJSONObject("2.4G").getJSONArray("vaps").remove(3);
        bring(report);
        ActivityController<?> detail = screens.get(screens.size() - 1);
        // Rebuilding the screen makes the card read the trimmed report from scratch.
        detail.recreate();
        View card = card(detail.get());
        assertEquals("port_ap_blue", icon(card, "band24g1_pic"));
        assertEquals("port_ap_green", icon(card, "band5g_1_1_pic"));
    }

    @Test
    public void anAccessPointReportingOnlyOneBandIsShown() throws Exception {
        ThirdActivity screen = open("0030F1000006");
        JSONObject full = report("0030F1000006");
        // A copy, since report returns the app's stored object and the second half needs the full
        // report again.
        JSONObject report = new JSONObject(full.toString());
        report.remove("2.4G");
        // The uptime change to 225 s, 3m45s, tells the wait that the refresh with this report has
        // happened.
        report.getJSONObject("sys").put("uptime", 225);
        bring(report);
        AppFlow.waitUntil(() -> text(card(screen), R.id.sys_up_time).equals("3m45s"), 15000);
        assertEquals("port_ap_gray", icon(card(screen), "band24g1_pic"));
        assertEquals("port_ap_green", icon(card(screen), "band5g_1_1_pic"));

        // Without its 5G band.
        report = new JSONObject(full.toString());
        report.remove("5G");
        // 226 s, 3m46s, differs from the first step so the wait can tell the second refresh apart.
        report.getJSONObject("sys").put("uptime", 226);
        bring(report);
        AppFlow.waitUntil(() -> text(card(screen), R.id.sys_up_time).equals("3m46s"), 15000);
        assertEquals("port_ap_gray", icon(card(screen), "band5g_1_1_pic"));
        assertEquals("port_ap_blue", icon(card(screen), "band24g1_pic"));
    }

    @Test
    public void aRouterReportLackingSecurityOrInterfaceIsShownAfterARotation() throws Exception {
        open("0030F1000005");
        ActivityController<?> detail = screens.get(screens.size() - 1);
        JSONObject full = report("0030F1000005");
        // Each pass removes one section from a fresh copy, stores it and recreates the screen; the
        // tab titles must stay the same.
        for (String missing : new String[] {"security", "interface"}) {
            JSONObject report = new JSONObject(full.toString());
            report.remove(missing);
            bring(report);
            detail.recreate();
            assertEquals("WAN|VPN|Security|PoE", tabs(card(detail.get()), R.id.tabLayout));
        }
    }

    @Test
    public void aClientListGivenClientDataLackingItsUsersStillClosesItsWaitDialog() throws Exception {
        ThirdActivity screen = open("0030F1000006");
        row(page(card(screen), 1), R.id.ap_recyclerview, 0).performClick();
        next(screen, FourthActivity.class);
        // The stream's reply comes while the screen's looper waits; it is then taken without users.
        long end = System.currentTimeMillis() + 10000;
        while (app().getClientDataHasBeenUpdated() != 1 && System.currentTimeMillis() < end) Thread.sleep(20);
        // The flag becomes 1 once the stream's reply is stored; users is removed from it before
        // the main looper runs, so the screen takes data without users.
        app().getCurrentClientData().getJSONObject("clients_st").remove("users");
        // The dialog is still up because the main looper has not run since the tap.
        assertTrue(FourthActivity.mProgressDialog.isShowing());
        AppFlow.waitUntil(() -> !FourthActivity.mProgressDialog.isShowing(), 10000);
        // The flag goes back to 0 once the screen has taken the data.
        assertEquals(0, app().getClientDataHasBeenUpdated());
    }

    @Test
    public void aClientListOpenedWhileTheServiceCannotBeReachedClosesItsWaitDialog() throws Exception {
        ThirdActivity screen = open("0030F1000006");
        // The server stops before the tap; the 1 s sleep gives the process time to exit, so the
        // client list's requests find nothing listening.
        stub.close();
        Thread.sleep(1000);
        row(page(card(screen), 1), R.id.ap_recyclerview, 0).performClick();
        Activity clients = next(screen, FourthActivity.class);
        assertEquals("5G Basic", text(clients.findViewById(R.id.toolbar_portdetail), R.id.toolbar_title));
        // With no reply coming, the dialog still has to close on its own within 10 seconds.
        AppFlow.waitUntil(() -> !FourthActivity.mProgressDialog.isShowing(), 10000);
    }

    /** Opens a switch, then brings its report without the given sections and with one port up. */
    private ThirdActivity openAndBringWithout(String id, int portUp, String... sections) throws Exception {
        ThirdActivity screen = open(id);
        JSONObject report = report(id);
        for (String section : sections) report.remove(section);
        // portUp is a zero-based status index, so 2 is port 3.
        report.getJSONObject("interface").getJSONArray("status").put(portUp, 1);
        bring(report);
        return screen;
    }

    @Test
    public void aSwitchReportWithoutServicesOrIpShowsNoSupportAndStillRefreshes() throws Exception {
        // Index 2 is port 3; services and ip are removed from the stored report.
        ThirdActivity screen = openAndBringWithout("0030F1000001", 2, "services", "ip");
        AppFlow.waitUntil(() -> text(card(screen), R.id.textview1).equals("No supported"), 15000);
        View card = card(screen);
        // Without services, textview1, 3 and 4 read "No supported" while textview2 still reads
        // Enable, and the IP field still shows the address.
        assertEquals("No supported|Enable|No supported|No supported|192.168.0.100", texts(card,
                R.id.textview1, R.id.textview2, R.id.textview3, R.id.textview4, R.id.textview7));
        assertEquals("port_green_down", icon(row(card, R.id.port_recyclerview, 2), "link_pic"));
    }

    @Test
    public void the48PortSwitchReportWithoutServicesOrIpShowsNoSupportAndStillRefreshes() throws Exception {
        // Index 3 is port 4, whose icon is checked after the refresh.
        ThirdActivity screen = openAndBringWithout("0030F1000002", 3, "services", "ip");
        AppFlow.waitUntil(() -> text(card(screen), R.id.textview1).equals("No supported"), 15000);
        View card = card(screen);
        assertEquals("No supported|No supported|No supported|192.168.0.103", texts(card,
                R.id.textview1, R.id.textview3, R.id.textview4, R.id.textview7));
        assertEquals("port_green_top", icon(card, "port4_pic"));
    }

    @Test
    public void aPoESwitchReportWithoutServicesOrIpShowsNoSupportAndStillRefreshes() throws Exception {
        // Index 1 is port 2, row 1 of the port list.
        ThirdActivity screen = openAndBringWithout("0030F1000003", 1, "services", "ip");
        AppFlow.waitUntil(() -> text(card(screen), R.id.textview1).equals("No supported"), 15000);
        View card = card(screen);
        assertEquals("No supported|No supported|No supported|192.168.0.101", texts(card,
                R.id.textview1, R.id.textview3, R.id.textview4, R.id.textview7));
        assertEquals("port_green_down", icon(row(card, R.id.port_recyclerview, 1), "link_pic"));
    }

    @Test
    public void the48PortPoESwitchReportWithoutIpStillRefreshes() throws Exception {
        // Only ip is removed; index 2 is port 3, and the IP field keeps showing the address.
        ThirdActivity screen = openAndBringWithout("0030F1000004", 2, "ip");
        AppFlow.waitUntil(() -> icon(card(screen), "port3_pic").equals("port_green_down"), 15000);
        assertEquals("192.168.0.102", text(card(screen), R.id.textview7));
    }

    /** A detail record for a model, with the given report as its data. */
    private static JSONObject detail(String model, int type, JSONObject data) throws Exception {
        return new JSONObject().put("modelname", model).put("type", type)
                .put("macaddr", "A8:F7:E0:00:00:09").put("fwver", "1.0").put("data", data);
    }

    /** A switch's detail card, built and bound once off screen, so its pages are not shown. */
    private static <H extends RecyclerView.ViewHolder> View boundCard(RecyclerView.Adapter<H> card, Activity screen) {
        // The card is bound off screen with no window, so only the card's own fields are read.
        H holder = card.createViewHolder(new FrameLayout(screen), 0);
        card.bindViewHolder(holder, 0);
        return holder.itemView;
    }

    @Test
    public void aSwitchCardBoundOnAReportWithoutItsInterfaceStillFillsItIn() throws Exception {
        Activity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        String data = "{\"sys\":{\"description\":\"Spare\",\"uptime\":59},\"ip\":{\"ipaddr\":\"192.168.0.9\"},\"services\":{\"snmp\":1}}";
        List<View> cards = new ArrayList<>();
        // Type 1 for the models without PoE and 3 for the PoE ones, all with the same data; each
        // card must fill location, first service, IP, MAC and firmware without an interface
        // section.
        cards.add(boundCard(new CreateDeviceDetailRecycleViewNonPoe(screen, detail("WGS-4215-8T2S", 1, new JSONObject(data))), screen));
        cards.add(boundCard(new CreateDeviceDetailRecycleViewNonPoe48Port(screen, detail("GS-4210-48T4S", 1, new JSONObject(data))), screen));
        cards.add(boundCard(new CreateDeviceDetailRecycleViewPoE(screen, detail("GS-4210-8P2S", 3, new JSONObject(data))), screen));
        cards.add(boundCard(new CreateDeviceDetailRecycleViewPoe48Port(screen, detail("GS-4210-48P4S", 3, new JSONObject(data))), screen));
        for (View card : cards) {
            assertEquals("Spare|Enable|192.168.0.9|A8:F7:E0:00:00:09|1.0", texts(card, R.id.location_detail,
                    R.id.textview1, R.id.textview7, R.id.textview8, R.id.textview9));
        }
    }

    @Test
    public void comboPortsAfterThe48CopperPortsTakeTheComboStates() throws Exception {
        Activity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        JSONArray type = new JSONArray(), status = new JSONArray();
        JSONArray admin = new JSONArray(), fiber = new JSONArray();
        // Ports 1 to 48 are copper (type 0) and 49 to 52 type 2; only index 0, port 1, and index
        // 48, port 49, are up.
        for (int i = 0; i < 52; i++) {
            type.put(i < 48 ? 0 : 2);
            status.put(i == 0 || i == 48 ? 1 : 0);
            admin.put(1);
            fiber.put(0);
        }
        JSONObject data = new JSONObject("{\"sys\":{\"description\":\"Spare\",\"uptime\":59},\"services\":{},"
                + "\"ip\":{\"ipaddr\":\"192.168.0.9\"}}").put("interface",
                new JSONObject().put("port_number", 52).put("port_type", type).put("status", status)
                        .put("port_admin", admin).put("fiber", fiber));
        List<View> cards = new ArrayList<>();
        cards.add(boundCard(new CreateDeviceDetailRecycleViewNonPoe48Port(screen, detail("GS-4210-48T4S", 1, data)), screen));
        cards.add(boundCard(new CreateDeviceDetailRecycleViewPoe48Port(screen, detail("GS-4210-48P4S", 3, data)), screen));
        for (View card : cards) {
            ViewPager pages = card.findViewById(R.id.viewPager);
            // Reads the portLinkStatus list passed to the first pager fragment as an argument,
            // which holds the states the card worked out.
            List<String> states = ((FragmentPagerAdapter) pages.getAdapter()).getItem(0)
                    .getArguments().getStringArrayList("portLinkStatus");
            // Port 1 up, port 2 down, then ports 49 and 52, both type 2 after the 48 copper ports,
            // as comboPortUp and comboPortDown.
            assertEquals("portUp|portDown|comboPortUp|comboPortDown",
                    states.get(0) + "|" + states.get(1) + "|" + states.get(48) + "|" + states.get(51));
        }
    }
}
