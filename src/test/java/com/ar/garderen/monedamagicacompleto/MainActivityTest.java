/*
 * Robolectric tests of MainActivity, the menu. Once billing answers, free shows the get-premium
 * button and an ad banner, while premium shows the diamond and hides both. Each menu button starts
 * its screen and finishes the menu, and the tutorial button also passes ORIGEN 1. A stored
 * IS_CONSULTAR_APP flag shows a rating dialog that opens the store page and clears the flag. A
 * purchase that isn't paid closes the popup with an error toast and leaves everything free.
 * Config's static fields are reset before each test so each activity settles its version again.
 */
package com.ar.garderen.monedamagicacompleto;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.ar.garderen.monedamagicacompleto.util.IabHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    SharedPreferences prefs;

    @Before
    public void reset() {
        Config.VERSION = null;
        Config.img_coin = null;
        IabHelper.setOwnedSkusForTest();
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Each test starts with the clock moved five seconds ahead before the menu is built.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
    }

    @Test
    public void freeLookShowsThePremiumButtonAndTheBanner() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals("FREE", Config.VERSION);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_get_premium).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_banner_container).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.image_diamante).getVisibility());
        // In free the banner view holds the text "Ad"; in premium it is empty.
        assertEquals("Ad", ((TextView) activity.findViewById(R.id.av_bottom_banner)).getText().toString());
    }

    @Test
    public void ownedPremiumShowsTheDiamondAndHidesButtonAndBanner() {
        IabHelper.setOwnedSkusForTest("101");

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals("PREMIUM", Config.VERSION);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.image_diamante).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_get_premium).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.bottom_banner_container).getVisibility());
        assertEquals("", ((TextView) activity.findViewById(R.id.av_bottom_banner)).getText().toString());
    }

    @Test
    public void eachButtonOpensItsScreen() {
        int[] buttons = {R.id.btnTruco, R.id.btnEfectos, R.id.btnMoneda, R.id.btnTutoriales};
        Class<?>[] screens = {TrucoActivity.class, EfectosActivity.class, ConfigMonedaActivity.class,
                ListaVideoActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            // A new menu each pass, because every button click finishes the activity.
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            activity.findViewById(buttons[i]).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertTrue(activity.isFinishing());
            // The tutorial button must open the full list, origin 1.
            if (screens[i] == ListaVideoActivity.class) assertEquals(1, next.getIntExtra("ORIGEN", 0));
        }
    }

    @Test
    public void theRatingQuestionOpensTheStorePageOnce() {
        // The flag InitActivity sets on a rating launch; the menu shows the question when it
        // starts with it.
        prefs.edit().putBoolean(Config.IS_CONSULTAR_APP, true).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper's pending tasks before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.ar.garderen.monedamagicacompleto",
                store.getDataString());
        // Answering clears the flag, so a second menu built after ShadowDialog.reset shows no
        // dialog.
        assertFalse(prefs.getBoolean(Config.IS_CONSULTAR_APP, true));

        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void anUnpaidPurchaseEndsInTheErrorToastAndStaysFree() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // With no owned SKU the purchase ends with the popup closed, an "Error " toast, and
        // neither the version nor IS_PREMIUM changed.
        activity.findViewById(R.id.btn_get_premium).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_get_premium_popup).performClick();

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error "));
        assertFalse(dialog.isShowing());
        assertEquals("FREE", Config.VERSION);
        assertFalse(prefs.getBoolean("IS_PREMIUM", false));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_get_premium).getVisibility());
    }
}
