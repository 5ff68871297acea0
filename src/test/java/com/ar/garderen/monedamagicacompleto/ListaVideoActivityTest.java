/*
 * Robolectric tests of ListaVideoActivity, a video list whose rows, returned VIDEO_ID and back
 * target depend on the ORIGEN extra. Origin 1, from the menu, has seven rows and goes back to the
 * menu; origins 2 to 8 each have two rows and go back to the effects screen. In the free version a
 * row gives a preview or a different id until its effect's ENABLED_ flag is set, while premium
 * gets the full videos without any flag. Tapping a row starts VideoActivity with the same ORIGEN,
 * which the tap helper checks every time.
 */
package com.ar.garderen.monedamagicacompleto;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ar.garderen.monedamagicacompleto.util.IabHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListaVideoActivityTest {

    SharedPreferences prefs;
    ListaVideoActivity activity;

    @Before
    public void reset() {
        Config.VERSION = null;
        IabHelper.setOwnedSkusForTest();
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private ListView open(int origen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListaVideoActivity.class);
        activity = Robolectric.buildActivity(ListaVideoActivity.class, intent.putExtra("ORIGEN", origen)).setup().get();
        // Moves Robolectric's clock two seconds ahead, so any task posted with up to that delay
        // has run before the list is used.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        return activity.findViewById(R.id.video_lista);
    }

    private String tap(int origen, int row) {
        // Row index and id are passed the same; the tap must start VideoActivity carrying the same
        // ORIGEN, and the returned VIDEO_ID is what each test compares.
        open(origen).performItemClick(null, row, row);
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(origen, video.getIntExtra("ORIGEN", 0));
        return video.getStringExtra("VIDEO_ID");
    }

    @Test
    public void eachListOpensTheTappedRowsVideoAndBackReturnsWhereItCameFrom() {
        String[] previews = {"desaparece_vista_previa", "desaparece_esquina_vista_previa",
                "mano_velocidad_vista_previa", "moneda_color_vista_previa", "cambio_galeria_vista_previa",
                "caida_velocidad_vista_previa", "carta_tiempos_vista_previa", "salida_izquierda"};
        // Row 1 of origins 1 to 8 gives the matching entry in previews in a free install with
        // nothing unlocked.
        for (int origen = 1; origen <= 8; origen++) {
            assertEquals(previews[origen - 1], tap(origen, 1));

            ListView list = open(origen);
            // Origin 1 lists seven rows and the rest two; back returns to the menu only from
            // origin 1.
            assertEquals(origen == 1 ? 7 : 2, list.getAdapter().getCount());
            activity.onBackPressed();
            Class<?> back = origen == 1 ? MainActivity.class : EfectosActivity.class;
            assertEquals(back.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        assertEquals("FREE", Config.VERSION);
        ListView main = open(1);
        // Row 5 of the main list, the writing video, is listed and playable in the free version
        // too.
        View row = main.getAdapter().getView(5, null, main);
        assertEquals("Writing on the coin", ((TextView) row.findViewById(R.id.item)).getText().toString());
        assertEquals("HQ9fX3dR_bI", tap(1, 5));
    }

    @Test
    public void unlockedEffectsGiveTheFreeVersionTheFullVideo() {
        // Before any unlock, rows 0 and 3 of the main list give one pair of ids; after the five
        // ENABLED_ flags are set they give another pair, and the effect lists give the full
        // videos.
        assertEquals("RDkvgB1P_KE", tap(1, 0));
        assertEquals("VA3BE3FvYFA", tap(1, 3));
        prefs.edit().putBoolean("ENABLED_EFECTO_CATARATA", true).putBoolean("ENABLED_EFECTO_MANO", true)
                .putBoolean("ENABLED_EFECTO_SOPLA", true).putBoolean("ENABLED_EFECTO_DESAPARECE", true)
                .putBoolean("ENABLED_EFECTO_CAMBIO", true).commit();
        assertEquals("_S2neMyeyFM", tap(1, 0));
        assertEquals("JWFy_Ap7c80", tap(1, 3));
        assertEquals("desaparece_completo", tap(2, 0));
        assertEquals("cambio_completo", tap(5, 0));
        assertEquals("caida_completo", tap(6, 0));
    }

    @Test
    public void premiumGetsTheFullVideosWithoutUnlockingAndNoBanner() {
        // Free and with no flag set, origin 5 gives only the preview.
        assertEquals("cambio_vista_previa", tap(5, 0));
        IabHelper.setOwnedSkusForTest("101");
        // The list is brought back with no launch before it: the version is still unknown.
        Config.VERSION = null;
        // Opening the list settles the version from billing, as the PREMIUM check after it shows.
        assertEquals("carta_completo", tap(1, 6));
        assertEquals(7, activity.list.getAdapter().getCount());
        assertEquals("PREMIUM", Config.VERSION);

        // In premium row 0 of each effect list gives the full video with no ENABLED_ flag set.
        assertEquals("cambio_completo", tap(5, 0));
        assertEquals("desaparece_completo", tap(2, 0));
        assertEquals("JWFy_Ap7c80", tap(3, 0));
        assertEquals("Jz3s0YHboe0", tap(4, 0));
        assertEquals("caida_completo", tap(6, 0));
        assertEquals("carta_completo", tap(7, 0));
        assertEquals("carta_completo", tap(1, 6));
        // The get-premium button is hidden in premium.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_get_premium).getVisibility());
    }
}
