/*
 * Robolectric tests of InitActivity, the launch screen, which finishes during setup and starts
 * either the menu or the trick. Before leaving it settles the version from billing, builds the
 * shared coin bitmap, counts launches and stamps the first launch time. It also sets
 * IS_CONSULTAR_APP, which tells the menu whether to ask for a rating. Static Config fields and
 * preferences carry across launches, so @Before clears the statics, and the rating tests launch
 * several times in a row on purpose.
 */
package com.ar.garderen.monedamagicacompleto;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ar.garderen.monedamagicacompleto.util.IabHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InitActivityTest {

    /**
     * Milliseconds in a day, used to date the first launch back two days.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    SharedPreferences prefs;

    @Before
    public void reset() {
        Config.VERSION = null;
        // Cleared so each launch has to build the coin again, which the first test checks.
        Config.img_coin = null;
        IabHelper.setOwnedSkusForTest();
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private Intent launch() {
        // The activity finishes during setup; its next started intent shows where it sent the
        // user.
        InitActivity activity = Robolectric.buildActivity(InitActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void firstLaunchCountsItAnswersFreeAndOpensTheMenuWithTheCoinBuilt() {
        // The stored purchase flag is only the app's fallback: the billing answer (unpaid) wins.
        prefs.edit().putBoolean("IS_PREMIUM", true).commit();

        Intent next = launch();

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("FREE", Config.VERSION);
        assertNotNull(Config.img_coin);
        // A first launch stores the count 1 and a first-launch time, and asks no rating question.
        assertEquals(1, prefs.getInt(Config.Q_INGRESOS, 0));
        assertTrue(prefs.getLong(Config.TIME_FIRT_INIT, 0) > 0);
        assertFalse(prefs.getBoolean(Config.IS_CONSULTAR_APP, true));
    }

    @Test
    public void directTrickSettingOpensTheTrick() {
        prefs.edit().putString("DIRECTO_TRUCO", "DIRECTO_TRUCO").commit();

        assertEquals(TrucoActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void everyThirdLaunchAsksForTheRatingButNotOnTheFirstDay() {
        long now = System.currentTimeMillis();
        // A stored count of 3 with the first launch two days back asks, and the count goes to 4
        // while the first-launch time is kept.
        prefs.edit().putInt(Config.Q_INGRESOS, 3).putLong(Config.TIME_FIRT_INIT, now - 2 * DAY).commit();
        launch();
        assertTrue(prefs.getBoolean(Config.IS_CONSULTAR_APP, false));
        assertEquals(4, prefs.getInt(Config.Q_INGRESOS, 0));
        assertEquals(now - 2 * DAY, prefs.getLong(Config.TIME_FIRT_INIT, 0));

        // At count 4 the flag is turned back off, so the question comes up on one launch only.
        launch();
        assertFalse(prefs.getBoolean(Config.IS_CONSULTAR_APP, true));

        // Count 6 is a multiple of three too, but with the first launch today nothing is asked.
        prefs.edit().putInt(Config.Q_INGRESOS, 6).putLong(Config.TIME_FIRT_INIT, now).commit();
        launch();
        assertFalse(prefs.getBoolean(Config.IS_CONSULTAR_APP, true));
    }

    @Test
    public void aFirstLaunchALongYearAgoOnTheSameDayOfTheYearIsNotTheSameDay() {
        java.util.Calendar lastYear = java.util.Calendar.getInstance();
        lastYear.add(java.util.Calendar.YEAR, -1);
        // Exactly one year back falls on the same day of the year, and the question is still asked
        // at count 9, so a matching day of the year alone does not count as the first day.
        prefs.edit().putInt(Config.Q_INGRESOS, 9).putLong(Config.TIME_FIRT_INIT, lastYear.getTimeInMillis()).commit();

        launch();

        assertTrue(prefs.getBoolean(Config.IS_CONSULTAR_APP, false));
    }
}
