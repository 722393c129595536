/*
 * Checks the first-run terms dialog of the main activity: startFirstTime clears the stored
 * settings so the dialog shows, and each test answers it and reads back the stored flag. The agree
 * choice is on the negative button and the decline choice on the positive one. Only agreeing
 * writes the flag and moves on to Fragment_Discovery.
 */
package com.valvibex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {

    private Activity_Main activity;

    /**
     * Clearing every setting, not just the flag, gives the activity a first start; the cast fails
     * if the latest dialog is not a support AlertDialog.
     */
    private AlertDialog startFirstTime() {
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit().clear().commit();
        activity = Robolectric.buildActivity(Activity_Main.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return (AlertDialog) dialog;
    }

    /**
     * Defaults to false, so a missing key reads as not agreed, which is what declineStoresNothing
     * relies on.
     */
    private boolean storedFlag() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE)
                .getBoolean(AppConstant.SharedPref.KEY_SETTINGS_HASREADASUSEULA, false);
    }

    @Test
    public void agreeStoresTheFlagAndShowsTheDeviceList() {
        AlertDialog dialog = startFirstTime();
        Spanned clause = (Spanned) ((TextView) dialog.findViewById(R.id.message)).getText();
        URLSpan[] links = clause.getSpans(0, clause.length(), URLSpan.class);
        // The clause holds exactly two links, terms first and privacy second.
        assertEquals(2, links.length);
        assertEquals(AppConstant.TERMSOFUSE_URL, links[0].getURL());
        assertEquals(AppConstant.PRIVACYPOLICY_URL, links[1].getURL());
        assertTrue(clause.toString().contains("Terms of use"));

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(storedFlag());
        assertFalse(dialog.isShowing());
        // Agreeing both stores the flag and leaves the device list in the main container.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof Fragment_Discovery);
    }

    @Test
    public void declineStoresNothing() {
        AlertDialog dialog = startFirstTime();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(storedFlag());
        assertFalse(dialog.isShowing());
    }
}
