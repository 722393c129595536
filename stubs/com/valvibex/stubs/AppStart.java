/*
 * The start (not a test: it asserts nothing and stays out of the test run): starts the app the way
 * its host does. The device stand-in plays stubs/devices.txt, the host reports Wi-Fi on and
 * connected to it (settings that point at this machine), and Activity_Main goes through Robolectric's
 * real lifecycle. It prints what the screen shows and saves a screenshot of each window to target/.
 * Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
package com.valvibex.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valvibex.Activity_Main;
import com.valvibex.R;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    public static final String PHONE_MAC = "02:00:00:00:00:10";

    /** The host's Wi-Fi: on, connected to the router (its MAC as BSSID), the router as DHCP gateway. */
    public static void reportWifi(DeviceStandIn devices) {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setBSSID(DeviceStandIn.field(devices.devices.get(0), 1));
        shadowOf(info).setMacAddress(PHONE_MAC);
        shadowOf(wifi).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = (int) ShadowDUTUtil.inetAtoN(devices.routerAddress());
        shadowOf(wifi).setDhcpInfo(dhcp);
    }

    /**
     * Discovery runs on a thread of its own and posts its result to the main looper: idles the
     * looper until the list or the "no device" text shows, for 10 s at most.
     */
    public static void awaitScan(Activity activity) throws InterruptedException {
        ListView list = activity.findViewById(R.id.listView);
        View message = activity.findViewById(R.id.textMsg);
        for (int i = 0; i < 500 && list.getAdapter().getCount() == 0 && message.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void start() throws IOException, InterruptedException {
        DeviceStandIn devices = DeviceStandIn.fromDataFile().start();
        try {
            reportWifi(devices);
            Activity_Main activity = Robolectric.buildActivity(Activity_Main.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();

            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("Dialog: " + ((TextView) dialog.findViewById(R.id.message)).getText());
                screenshot(dialog.getWindow().getDecorView(), "start-consent.png");
                System.out.println("Agree");
                ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                System.out.println("Refresh");
                shadowOf(activity).clickMenuItem(R.id.action_refresh);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
                awaitScan(activity);
            }
            printList(activity);
            screenshot(activity.getWindow().getDecorView(), "start-devices.png");
        } finally {
            devices.stop();
        }
    }

    private static void printList(Activity activity) {
        ListView list = activity.findViewById(R.id.listView);
        TextView message = activity.findViewById(R.id.textMsg);
        if (message.getVisibility() == View.VISIBLE) {
            System.out.println("List: " + message.getText());
        }
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            CharSequence title = ((TextView) row.findViewById(R.id.router_modelname)).getText();
            boolean grey = title instanceof Spanned && ((Spanned) title).getSpans(0, title.length(), ForegroundColorSpan.class).length > 0;
            System.out.println("Row " + i + ": " + title + " / " + ((TextView) row.findViewById(R.id.router_WanIP)).getText()
                    + (grey ? " (grey: offline)" : ""));
        }
    }

    private static void screenshot(View window, String name) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/" + name)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/" + name);
    }
}
