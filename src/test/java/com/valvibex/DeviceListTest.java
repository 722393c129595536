/*
 * Runs the device list of the main activity against DeviceStandIn, which plays the devices of the
 * data file on loopback, while AppStart reports Wi-Fi connected to its router. Each test starts
 * the activity and waits for the background discovery with awaitScan. It then reads rows through
 * the adapter, opens row dialogs or counts rows in MyDatabase's tables. refreshWithoutCamera
 * restarts the devices without the AiCam line and refreshes, so a stored device that no longer
 * answers shows as an offline row. The @Before and @After pair starts and stops the devices around
 * every test, because each test binds the same loopback addresses again.
 */
package com.valvibex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valvibex.stubs.AppStart;
import com.valvibex.stubs.DeviceStandIn;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {

    private DeviceStandIn devices;
    private Activity_Main activity;

    @Before
    public void playDevices() throws IOException {
        devices = DeviceStandIn.fromDataFile().start();
        AppStart.reportWifi(devices);
        // The agreed flag keeps the terms dialog from covering the list.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit()
                .putBoolean(AppConstant.SharedPref.KEY_SETTINGS_HASREADASUSEULA, true).commit();
    }

    @After
    public void stopDevices() {
        // Closing the discovery socket and the HTTP servers frees their addresses for the next
        // test's start.
        devices.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void start() throws InterruptedException {
        activity = Robolectric.buildActivity(Activity_Main.class).setup().get();
        idle();
        // The scan that the fragment posts runs on a thread of its own: the main thread goes on
        // while discovery waits a second for replies.
        assertEquals(0, list().getAdapter().getCount());
        AppStart.awaitScan(activity);
    }

    private ListView list() {
        return (ListView) activity.findViewById(R.id.listView);
    }

    /**
     * Builds a fresh view for the row from the adapter and reads the text of the view with the
     * given id; the result can be a Spanned, which the offline check uses.
     */
    private CharSequence text(int row, int id) {
        return ((TextView) list().getAdapter().getView(row, null, list()).findViewById(id)).getText();
    }

    private DeviceInfo device(int row) {
        return ((ListAdapter_Device) list().getAdapter()).getItem(row).info;
    }

    /** The stand-in plays the data file without the camera (its third device), then refresh runs. */
    private void refreshWithoutCamera() throws IOException, InterruptedException {
        // The old instance must close before the new one binds the same addresses.
        devices.stop();
        List<String> lines = Files.readAllLines(Paths.get(DeviceStandIn.DATA_FILE), StandardCharsets.UTF_8);
        // Drops each line starting with AiCam, so only the camera's device line goes, while the
        // login and ap lines stay.
        devices = new DeviceStandIn(lines.stream().filter(line -> !line.startsWith("AiCam")).collect(Collectors.toList())).start();
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        idle();
        // Refresh empties the list at once, and it stays empty after a second of looper time, so
        // only awaitScan brings the rows back.
        assertEquals(0, list().getAdapter().getCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(0, list().getAdapter().getCount());
        AppStart.awaitScan(activity);
    }

    /**
     * Clicks row 0, the router, and accepts its open dialog; with https the protocol radio
     * switches to HTTPS and the port field must then read 8443. Returns the intent that the accept
     * started, or null when none was started.
     */
    private Intent clickAndOpen(boolean https) {
        list().performItemClick(null, 0, 0);
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (https) {
            ((RadioGroup) dialog.findViewById(R.id.radioGroup_protocol)).check(R.id.radioButton_https);
            assertEquals("8443", ((EditText) dialog.findViewById(R.id.dlg_port_value)).getText().toString());
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * The where text is pasted into the SQL as it stands; "1" matches every row, so the count is
     * the table's size.
     */
    private int storedRows(String where) {
        try (Cursor cursor = new MyDatabase(activity).getReadableDatabase()
                .rawQuery("SELECT ID FROM asus_devices_server WHERE " + where, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void startListsEveryDeviceOnline() throws InterruptedException {
        start();
        assertEquals(4, list().getAdapter().getCount());
        // The router row is titled with its SSID, HomeNet, and shows its model and address below;
        // the NAS row at 3 is titled by its model.
        assertEquals("HomeNet", text(0, R.id.router_modelname).toString());
        assertEquals("RT-X100 (127.0.0.2)", text(0, R.id.router_WanIP).toString());
        assertEquals("NAS-X4", text(3, R.id.router_modelname).toString());
        assertEquals("NAS-X4 (127.0.0.5)", text(3, R.id.router_WanIP).toString());
        for (int row = 0; row < 4; row++) {
            assertTrue(device(row).online);
        }
    }

    @Test
    public void rescanMergesByMacAndListsStoredDevicesNotFoundOfflineAfterTheOnlineOnes() throws IOException, InterruptedException {
        start();
        refreshWithoutCamera();

        // Still four rows: three online after the rescan, plus the camera kept from storage.
        // NAS-X4 moves up from row 3 to row 2 because the camera, now offline, goes last.
        assertEquals(4, list().getAdapter().getCount());
        assertEquals("NAS-X4", device(2).modelName);
        assertTrue(device(2).online);
        assertFalse(device(3).online);
        assertEquals("AiCam-X1 (127.0.0.200)", text(3, R.id.router_WanIP).toString());
        Spanned grey = (Spanned) text(3, R.id.router_modelname);
        // An offline title's grey is exactly one ForegroundColorSpan on the model name.
        assertEquals(1, grey.getSpans(0, grey.length(), ForegroundColorSpan.class).length);
        // The router answered both its info request and discovery; each device has one row.
        assertEquals(4, storedRows("1"));
        // The router's MAC is counted on its own, so a row stored twice for it would show here.
        assertEquals(1, storedRows("MAC='02:10:18:00:00:01'"));
    }

    @Test
    public void wifiOffShowsNoDevice() throws InterruptedException {
        ((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        start();
        TextView message = (TextView) activity.findViewById(R.id.textMsg);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals("No device found", message.getText().toString());
        assertEquals(0, list().getAdapter().getCount());
    }

    /** Wi-Fi stays on but is associated with no access point, so the host reports no BSSID. */
    private static void reportNotAssociated() {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setBSSID(null);
        shadowOf(info).setMacAddress(AppStart.PHONE_MAC);
        shadowOf(wifi).setConnectionInfo(info);
    }

    private String message() {
        return ((TextView) activity.findViewById(R.id.textMsg)).getText().toString();
    }

    @Test
    public void wifiOnButNotAssociatedShowsNoDeviceAndStoresNoNetwork() throws InterruptedException {
        reportNotAssociated();
        start();
        assertEquals("No device found", message());
        assertEquals(0, list().getAdapter().getCount());
        // Without a BSSID, no network row is stored in the gateway table.
        try (Cursor cursor = new MyDatabase(activity).getReadableDatabase().rawQuery("SELECT ID FROM gateway_server", null)) {
            assertEquals(0, cursor.getCount());
        }
    }

    @Test
    public void olderFragmentScansOnlyOnceAttachedOffTheMainThreadAndWhileAssociated() throws InterruptedException {
        start();
        // Calling discoverNetwork on a fragment that was never attached must not throw.
        new Activity_MainFragment().discoverNetwork();
        Activity_MainFragment older = new Activity_MainFragment();
        // commitNow attaches the fragment at once, so the list found by list() is this fragment's
        // list before idle runs.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.main_container, older).commitNow();
        idle();
        // The list is empty right after idle because the scan runs off the main thread.
        assertEquals(0, list().getAdapter().getCount());
        AppStart.awaitScan(activity);
        assertEquals(4, list().getAdapter().getCount());

        reportNotAssociated();
        // With no BSSID the message appears after a plain idle, without waiting for a scan thread.
        older.discoverNetwork();
        idle();
        assertEquals("No device found", message());
    }

    @Test
    public void onlineRowOpensTheBrowserOverHttpsOrHttp() throws InterruptedException {
        start();
        Intent https = clickAndOpen(true);
        assertEquals(Intent.ACTION_VIEW, https.getAction());
        assertEquals("https://127.0.0.2:8443", https.getDataString());
        assertEquals("http://127.0.0.2", clickAndOpen(false).getDataString());
    }

    @Test
    public void offlineRowIsRemovedOnYesAndKeptOnNo() throws IOException, InterruptedException {
        start();
        refreshWithoutCamera();
        // The first pass answers the neutral button, which must keep the row; the second answers
        // the positive button, which removes it. So the count goes from 4 to 4 and then to 3.
        for (int answer : new int[] {DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_POSITIVE}) {
            list().performItemClick(null, 3, 3);
            idle();
            // The offline row's dialog offers removal on its neutral button, which opens the
            // confirmation.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
            idle();
            AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Remove this device from the list?", shadowOf(confirm).getMessage().toString());
            confirm.getButton(answer).performClick();
            idle();
        }
        assertEquals(3, list().getAdapter().getCount());
        // The removed camera's MAC is gone from storage as well, leaving three stored rows.
        assertEquals(0, storedRows("MAC='02:10:18:00:00:03'"));
        assertEquals(3, storedRows("1"));
    }

    @Test
    public void infoButtonShowsTheDeviceAndHidesAnEmptySsid() throws InterruptedException {
        start();
        // Clicks the row's info button rather than the row, on a freshly built row view.
        list().getAdapter().getView(0, null, list()).findViewById(R.id.device_info).performClick();
        AlertDialog router = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("RT-X100", ((TextView) router.findViewById(R.id.modalname)).getText().toString());
        assertEquals("02:10:18:00:00:01", ((TextView) router.findViewById(R.id.mac)).getText().toString());
        assertEquals("HomeNet", ((TextView) router.findViewById(R.id.ssid)).getText().toString());
        assertEquals("127.0.0.2", ((TextView) router.findViewById(R.id.ip)).getText().toString());
        assertEquals(View.VISIBLE, router.findViewById(R.id.layout_ssid).getVisibility());

        list().getAdapter().getView(3, null, list()).findViewById(R.id.device_info).performClick();
        // Row 3 is NAS-X4 in the start order that startListsEveryDeviceOnline checks; its SSID
        // line is hidden.
        assertEquals(View.GONE, ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.layout_ssid).getVisibility());
    }
}
