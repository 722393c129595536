/*
 * Drives the About screen end to end through the main activity under Robolectric. The test marks
 * the terms as read so no consent dialog appears, and switches Wi-Fi off so startup has no scan to
 * wait for. It then opens the drawer with the home button, picks the drawer's first entry, and
 * checks the About screen's version, links and toolbar state. A second home press must bring back
 * Fragment_Discovery, with refresh shown and the drawer unlocked again. The helpers read the app's
 * state through Robolectric shadows and act on the activity field set at the start of the test.
 */
package com.valvibex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valvibex.stubs.ShadowDUTUtil;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    private Activity_Main activity;

    /**
     * Runs only the tasks already due on the paused main looper; delayed ones, such as the drawer
     * animation, need idleFor instead.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * getNextStartedActivity takes the intent that the click recorded off the application's queue,
     * so each call sees the next one; it returns null, and this line then throws, when the click
     * started nothing.
     */
    private String clickAndGetUrl(int id) {
        activity.findViewById(id).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString();
    }

    /**
     * Reads visibility from the activity's current options menu, so it reflects what the shown
     * screen set.
     */
    private boolean refreshShown() {
        return shadowOf(activity).getOptionsMenu().findItem(R.id.action_refresh).isVisible();
    }

    @Test
    public void drawerOpensAboutWithItsLinksAndHomeGoesBack() {
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit()
                .putBoolean(AppConstant.SharedPref.KEY_SETTINGS_HASREADASUSEULA, true).commit();
        ((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        activity = Robolectric.buildActivity(Activity_Main.class).setup().get();
        idle();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);

        shadowOf(activity).clickMenuItem(android.R.id.home);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A drawn frame moves the drawer to where its animation has come.
        activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        idle();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        ListView masters = (ListView) activity.findViewById(R.id.left_drawer);
        // The adapter builds row 0 afresh, and the About text sits in that row.
        TextView about = masters.getAdapter().getView(0, null, masters).findViewById(R.id.txtItem);
        assertEquals("About", about.getText().toString());
        about.performClick();
        idle();

        assertEquals("1.0.0", ((TextView) activity.findViewById(R.id.textVerion)).getText().toString());
        assertFalse(refreshShown());
        // About locks the drawer closed, so no gesture can open it over the screen.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.START));
        activity.findViewById(R.id.layoutVersion).performClick();
        // Tapping the version row shows the library version from ShadowDUTUtil as a toast, not the
        // app version checked above.
        assertEquals(ShadowDUTUtil.VERSION, ShadowToast.getTextOfLatestToast());
        assertEquals(AppConstant.TERMSOFUSE_URL, clickAndGetUrl(R.id.layoutTermOfUse));
        assertEquals(AppConstant.PRIVACYPOLICY_URL, clickAndGetUrl(R.id.layoutPrivacyPolicy));

        // On About, home goes back instead of opening the drawer.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof Fragment_Discovery);
        assertTrue(refreshShown());
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(GravityCompat.START));
    }
}
