/*
 * Robolectric tests of the coin settings screen. Each test opens ConfigMonedaActivity and drives
 * the list and size buttons as a user would. It then checks the stored preferences, the row
 * highlight, Config.img_coin and where back leads. The three cases cover the main coin read by a
 * trick screen, the change-object mode that writes only the Sup keys, and a gallery pick served by
 * a test content provider.
 */
package com.ar.garderen.monedamagicacompleto;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.RadioButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConfigMonedaActivityTest {

    SharedPreferences prefs;
    ConfigMonedaActivity activity;

    @Before
    public void reset() {
        // These statics are reset before each test; a null img_coin lets the change-object test
        // show that nothing rebuilt it.
        Config.VERSION = "FREE";
        Config.img_coin = null;
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private ListView open(boolean fromCambio) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfigMonedaActivity.class);
        // setup() runs create, start and resume, so the list and radio group are filled and their
        // listeners attached.
        activity = Robolectric.buildActivity(ConfigMonedaActivity.class, intent.putExtra("IS_FROM_CAMBIO", fromCambio))
                .setup().get();
        return activity.findViewById(R.id.moneda_lista);
    }

    private static int rowColor(ListView list, int row) {
        // Reads the background of a freshly built row view. The tests treat rgb(50,140,157) as
        // selected and transparent as not selected.
        return ((ColorDrawable) list.getAdapter().getView(row, null, list).getBackground()).getColor();
    }

    @Test
    public void theChosenCoinAndSizeBecomeTheTricksCoin() {
        ListView list = open(false);
        int dollar = ImagenService.buscarPosicionPorMoneda("MONEDA_USA");
        assertEquals(Color.rgb(50, 140, 157), rowColor(list, dollar));
        // With nothing saved, the size defaults to tag "1", shown by the normal-size button.
        assertTrue(((RadioButton) activity.findViewById(R.id.tamanioNormal)).isChecked());

        int red = ImagenService.buscarPosicionPorMoneda("MONEDA_BOLA_ROJA");
        // performItemClick reaches the same listener as a tap, so it saves the coin and rebuilds
        // img_coin.
        list.performItemClick(null, red, red);
        activity.findViewById(R.id.tamanioEnorme).performClick();

        assertEquals("MONEDA_BOLA_ROJA", prefs.getString("moneda", null));
        assertEquals("2", prefs.getString("tamanioMoneda", null));
        assertEquals(Color.rgb(50, 140, 157), rowColor(list, red));
        assertEquals(Color.TRANSPARENT, rowColor(list, dollar));
        // The enormous size stores "2", which doubles the red ball's drawable to 200 pixels wide.
        assertEquals(200, Config.img_coin.getWidth());
        assertEquals(Color.rgb(0xD3, 0x2F, 0x2F), Config.img_coin.getPixel(100, 100));
        TrucoActivity truco = Robolectric.buildActivity(TrucoActivity.class).setup().get();
        // A trick screen opened afterwards draws the very bitmap just built.
        assertSame(Config.img_coin, truco.surface.ball);

        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fromTheObjectChangeDialogItSetsTheChangeObjectAndBackReopensTheDialog() {
        // A main coin is set first to show that the change-object mode leaves it alone.
        prefs.edit().putString("moneda", "MONEDA_USA").commit();
        ListView list = open(true);
        int euro = ImagenService.buscarPosicionPorMoneda("MONEDA_EURO");
        list.performItemClick(null, euro, euro);
        activity.findViewById(R.id.tamanioChico).performClick();

        assertEquals("MONEDA_EURO", prefs.getString("monedaSup", null));
        assertEquals("0.5", prefs.getString("tamanioMonedaSup", null));
        assertEquals("MONEDA_USA", prefs.getString("moneda", null));
        // guardar skips the rebuild in this mode, so img_coin keeps the null set in reset.
        assertNull(Config.img_coin);

        activity.onBackPressed();
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals(EfectosActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(back.getBooleanExtra("IS_FROM_CONFIG", false));
        Robolectric.buildActivity(EfectosActivity.class, back).setup();
        // IS_FROM_CONFIG makes EfectosActivity show its dialog with the change-object list when it
        // starts.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.moneda_lista_cambio).isShown());
    }

    @Test
    public void aGalleryImageBecomesTheCoin() throws Exception {
        ListView list = open(false);
        // Row 0 without an image only asks for storage permission; no picker is started yet.
        list.performItemClick(null, 0, 0);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals("android.permission.READ_EXTERNAL_STORAGE", request.requestedPermissions[0]);

        File image = File.createTempFile("moneda", ".png");
        Files.copy(new File("src/main/res/drawable-nodpi/euro.png").toPath(), image.toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        // Points the test provider at this file, so the DATA column lookup in onActivityResult
        // yields its path.
        EfectosActivityTest.Galeria.path = image.getPath();
        Robolectric.setupContentProvider(EfectosActivityTest.Galeria.class, "galeria.test");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        // With permission granted, the gallery button starts the picker, and the test then feeds
        // back the picker's result.
        activity.findViewById(R.id.imgGaleria).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://galeria.test/images/1")));

        assertEquals(image.getPath(), prefs.getString("objetoNuevo", null));
        assertEquals("MONEDA_OTRO", prefs.getString("moneda", null));
        assertEquals(Color.rgb(50, 140, 157), rowColor(list, 0));
        // The 100-pixel euro file is not down-sampled for a 300 minimum and no size is stored, so
        // the coin keeps its width.
        assertEquals(100, Config.img_coin.getWidth());
    }
}
