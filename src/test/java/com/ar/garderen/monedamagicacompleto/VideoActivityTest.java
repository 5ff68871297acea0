/*
 * Robolectric tests for moving between the video screen, the video list and the effects screen.
 * The back helper builds the video screen from VIDEO_ID and ORIGEN extras, checks which video it
 * cued, presses back and returns the screen that opened next. Each test starts from reset, with
 * Config.VERSION null and no owned billing items.
 */
package com.ar.garderen.monedamagicacompleto;

import android.content.Intent;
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
public class VideoActivityTest {

    @Before
    public void reset() {
        // Config.VERSION is static, so a value left by one test would carry into the next unless
        // it is cleared here.
        Config.VERSION = null;
        // With no arguments the owned set is cleared, so inventory queries report nothing bought.
        IabHelper.setOwnedSkusForTest();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
    }

    /**
     * The player view shows "Video: " plus the cued id, which is why its text shows which video
     * was cued.
     */
    private Intent back(String videoId, int origen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)
                .putExtra("VIDEO_ID", videoId).putExtra("ORIGEN", origen);
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        assertEquals("Video: " + videoId, ((TextView) activity.findViewById(R.id.youtube_view)).getText().toString());
        activity.onBackPressed();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void cuesTheGivenVideoAndBackReturnsToItsListOrTheEffects() {
        Intent list = back("mano_velocidad_vista_previa", 3);
        assertEquals(ListaVideoActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(3, list.getIntExtra("ORIGEN", 0));

        assertEquals(EfectosActivity.class.getName(), back("RDkvgB1P_KE", 0).getComponent().getClassName());
    }

    @Test
    public void effectVideoButtonsPlayTheirVideoOrOpenTheirList() {
        // Each button is clicked on a freshly built effects screen, and its started intent is read
        // through shadowOf.
        EfectosActivity efectos = Robolectric.buildActivity(EfectosActivity.class).setup().get();
        efectos.findViewById(R.id.btnVideoCatarata).performClick();
        Intent video = shadowOf(efectos).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("RDkvgB1P_KE", video.getStringExtra("VIDEO_ID"));
        assertEquals(0, video.getIntExtra("ORIGEN", -1));

        efectos = Robolectric.buildActivity(EfectosActivity.class).setup().get();
        efectos.findViewById(R.id.btnVideoCambio).performClick();
        Intent list = shadowOf(efectos).getNextStartedActivity();
        assertEquals(ListaVideoActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(5, list.getIntExtra("ORIGEN", 0));

        // Before billing answers, Config.VERSION is null: the free video plays.
        Config.VERSION = null;
        efectos = Robolectric.buildActivity(EfectosActivity.class).create().get();
        efectos.findViewById(R.id.btnVideoManos).performClick();
        assertEquals("VA3BE3FvYFA", shadowOf(efectos).getNextStartedActivity().getStringExtra("VIDEO_ID"));
    }
}
