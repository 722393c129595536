package com.valvibex;

import static org.junit.Assert.assertEquals;

import com.valvibex.DUTUtil.DUTUtil;
import com.valvibex.DUTUtil.DUT_PKT_GET_INFO;
import com.valvibex.DUTUtil.SCANRESULT_INFO;
import com.valvibex.DUTUtil.SMARTSYNC_INFO;
import com.valvibex.stubs.DeviceStandIn;
import com.valvibex.stubs.ShadowDUTUtil;

import java.io.IOException;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkScanAPITest {

    private DeviceStandIn devices;
    private final NetworkScanAPI api = new NetworkScanAPI();

    @Before
    public void playDevices() throws IOException {
        devices = DeviceStandIn.fromDataFile().start();
        // init must succeed before hostAddress picks the device that later calls go to.
        assertEquals(DUTUtil.DUT_RESULT_SUCCESS, api.init());
        assertEquals(DUTUtil.DUT_RESULT_SUCCESS, api.hostAddress(devices.routerAddress(), 80, DUTUtil.PROTOCOL_TYPE_HTTP));
    }

    @After
    public void stopDevices() {
        devices.stop();
    }

    @Test
    public void logsInWithTheRightPasswordOnly() {
        assertEquals(DUTUtil.DUT_RESULT_LOGIN_DENIED, api.login("admin", "wrong"));
        assertEquals("Login denied", api.strError(DUTUtil.DUT_RESULT_LOGIN_DENIED));
        assertEquals(DUTUtil.DUT_RESULT_SUCCESS, api.login("admin", "router-pass"));
    }

    @Test
    public void noDeviceAtTheAddressCannotConnect() {
        api.hostAddress("127.0.0.9", 80, DUTUtil.PROTOCOL_TYPE_HTTP);
        assertEquals(DUTUtil.DUT_RESULT_COULDNT_CONNECT, api.login("admin", "router-pass"));
    }

    @Test
    public void enablesAiCloudOnlyAfterLogin() {
        assertEquals(DUTUtil.DUT_RESULT_NOT_LOGGED, api.enableAiCloud(1, 1, "home.example", DUTUtil.WEBDAV_PROTOCOLS_BOTH));
        api.login("admin", "router-pass");
        assertEquals(DUTUtil.DUT_RESULT_SUCCESS, api.enableAiCloud(1, 1, "home.example", DUTUtil.WEBDAV_PROTOCOLS_BOTH));
        assertEquals("home.example", devices.aiCloud.get("hostname"));
        assertEquals("2", devices.aiCloud.get("protocols"));
    }

    @Test
    public void smartSyncGetsWhatWasAddedAndNothingAfterDelete() {
        api.login("admin", "router-pass");
        assertEquals(DUTUtil.DUT_RESULT_SUCCESS, api.addSmartSync(SMARTSYNC_INFO.SMARTSYNC_CLOUDTYPE_WEBSTORAGE, "me",
                "cloud-pass", SMARTSYNC_INFO.SMARTSYNC_RULE_UPLOAD_ONLY, "/mnt/disk/sync"));
        SMARTSYNC_INFO sync = new SMARTSYNC_INFO();
        assertEquals(DUTUtil.DUT_RESULT_SUCCESS, api.getSmartSync(sync));
        assertEquals(SMARTSYNC_INFO.SMARTSYNC_CLOUDTYPE_WEBSTORAGE, sync.cloud_type);
        assertEquals("me", sync.username);
        assertEquals(SMARTSYNC_INFO.SMARTSYNC_RULE_UPLOAD_ONLY, sync.sync_rule);
        assertEquals("/mnt/disk/sync", sync.sync_path);
        assertEquals(SMARTSYNC_INFO.SMARTSYNC_STATUS_INITIAL, sync.sync_status);

        assertEquals(DUTUtil.DUT_RESULT_SUCCESS, api.delSmartSync());
        assertEquals(DUTUtil.DUT_RESULT_NOT_FOUND_DATA, api.getSmartSync(new SMARTSYNC_INFO()));
    }

    @Test
    public void apListHasEveryAccessPointOfTheRouter() {
        api.login("admin", "router-pass");
        ArrayList<SCANRESULT_INFO> aps = new ArrayList<>();
        api.getAPList(aps);
        // Three access point lines; the first is the router's own network, and its BSSID is the
        // router's MAC.
        assertEquals(3, aps.size());
        assertEquals("HomeNet", aps.get(0).ssid);
        assertEquals(6, aps.get(0).channel);
        assertEquals(-42, aps.get(0).singal);
        assertEquals("02:10:18:00:00:01", aps.get(0).bssid);
        assertEquals(1, aps.get(0).connect_status);
        assertEquals("Neighbour", aps.get(2).ssid);
    }

    @Test
    public void versionDiscoveryAndAddresses() {
        assertEquals(ShadowDUTUtil.VERSION, api.version());
        ArrayList<DUT_PKT_GET_INFO> found = new ArrayList<>();
        api.deviceDiscovers(found);
        // Each of the four devices answers the one discovery datagram once, in file order, so
        // index 2 is the camera.
        assertEquals(4, found.size());
        assertEquals("AiCam-X1", found.get(2).ProductID);
        assertEquals("127.0.0.200", api.inet_ntoa(found.get(2).IPAddress));
        // inet_aton puts the first octet in the low byte: 127 is 0x7F at the bottom and 200 is
        // 0xC8 at the top, giving 0xC800007F.
        assertEquals(0xC800007FL, NetworkScanAPI.inet_aton("127.0.0.200"));
        // An address read back from SQLite as a negative int prints the same.
        assertEquals("127.0.0.200", api.inet_ntoa((int) 0xC800007FL));
        // A record that no device has filled holds empty strings, its inherited ones too.
        DUT_PKT_GET_INFO blank = new DUT_PKT_GET_INFO();
        assertEquals("", blank.SSID);
        assertEquals("", blank.MacAddress);
    }
}
