/*
 * Robolectric tests of EfectosActivity, the settings screen. Each switch stores a string
 * preference whose value equals its key, and unchecking leaves no string there; option dialogs
 * open on checking and are read through ShadowDialog's latest dialog. Lockable effects depend on
 * ENABLED_ flags, which come from premium, from the watch-video dialog, or from unlockAll. The
 * default SharedPreferences, the static Config.VERSION and IabHelper's owned SKUs are shared by
 * every test, so @Before resets the last two and each test writes the flags it needs before
 * building the activity.
 */
package com.ar.garderen.monedamagicacompleto;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Switch;

import com.ar.garderen.monedamagicacompleto.util.IabHelper;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EfectosActivityTest {

    /** The gallery's media provider: the picked row's DATA column is the image file's path. */
    public static class Galeria extends ContentProvider {
        /**
         * Set before the provider is registered; every query returns one row holding this path,
         * whatever URI, selection or order is asked for.
         */
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes the caller's projection, and MatrixCursor.addRow throws when the
            // row length differs from the column count, so the query must ask for exactly one
            // column.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        /**
         * onCreate returns true so the provider counts as started; the other operations return
         * empty results.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Unlock flags for the five lockable effects; writing is absent because only premium enables
     * it.
     */
    private static final String[] EFECTOS = {"ENABLED_EFECTO_MANO", "ENABLED_EFECTO_CAMBIO",
            "ENABLED_EFECTO_DESAPARECE", "ENABLED_EFECTO_CATARATA", "ENABLED_EFECTO_SOPLA"};

    SharedPreferences prefs;
    EfectosActivity activity;

    @Before
    public void reset() {
        // Config.VERSION is static and survives between tests; clearing it makes each activity
        // settle FREE or PREMIUM again from billing.
        Config.VERSION = null;
        // No owned SKU, so billing answers that nothing is bought and the version becomes FREE
        // unless a test passes "101".
        IabHelper.setOwnedSkusForTest();
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private void start(Intent intent) {
        // setup() runs the lifecycle through resume, so the switches' listeners are in place
        // before any view is touched.
        activity = Robolectric.buildActivity(EfectosActivity.class, intent).setup().get();
    }

    private void unlockAll() {
        // commit writes synchronously, so the flags are in place when the activity is built next.
        for (String efecto : EFECTOS) prefs.edit().putBoolean(efecto, true).commit();
    }

    private Switch sw(int id) {
        return activity.findViewById(id);
    }

    private static View in(int id) {
        // Only the most recently shown dialog is searched; views of earlier dialogs are not
        // reachable through this helper.
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    private static void slide(int seekBarId, int progress) {
        SeekBar seekBar = (SeekBar) in(seekBarId);
        seekBar.setProgress(progress);
        // Setting progress from code does not end a touch, so the stop-tracking callback is called
        // directly; every check of a saved speed comes after this call.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
    }

    @Test
    public void eachSwitchSavesItsSettingAndVanishAndFreeFallExcludeEachOther() {
        unlockAll();
        start(null);

        // A switch stores its key as the value, EFECTO_CATARATA → "EFECTO_CATARATA", and
        // unchecking leaves a null read.
        sw(R.id.cbCatarata).setChecked(true);
        assertEquals("EFECTO_CATARATA", prefs.getString("EFECTO_CATARATA", null));
        sw(R.id.cbCatarata).setChecked(false);
        assertNull(prefs.getString("EFECTO_CATARATA", null));
        sw(R.id.cbmanos).setChecked(true);
        assertEquals("EFECTO_SACA_MONEDA", prefs.getString("EFECTO_SACA_MONEDA", null));
        sw(R.id.cbcambio).setChecked(true);
        assertEquals("EFECTO_CAMBIO_OBJETO", prefs.getString("EFECTO_CAMBIO_OBJETO", null));
        sw(R.id.cbTrucoDirecto).setChecked(true);
        assertEquals("DIRECTO_TRUCO", prefs.getString("DIRECTO_TRUCO", null));

        // Vanish (cbDesaparece) and free fall (cbsopla) exclude each other in either order:
        // checking one unchecks the other and clears its stored key.
        sw(R.id.cbDesaparece).setChecked(true);
        sw(R.id.cbsopla).setChecked(true);
        assertFalse(sw(R.id.cbDesaparece).isChecked());
        assertNull(prefs.getString("EFECTO_DESAPARECE", null));
        assertEquals("EFECTO_CAIDA_LIBRE", prefs.getString("EFECTO_CAIDA_LIBRE", null));
        sw(R.id.cbDesaparece).setChecked(true);
        assertFalse(sw(R.id.cbsopla).isChecked());
        assertNull(prefs.getString("EFECTO_CAIDA_LIBRE", null));
        assertEquals("EFECTO_DESAPARECE", prefs.getString("EFECTO_DESAPARECE", null));

        // Both exit radios share the key EFECTO_SALIDA; picking left unchecks the bottom radio and
        // opens the exit speed dialog.
        activity.findViewById(R.id.radioSalidaIzquierda).performClick();
        assertEquals("SALIDA_POR_IZQUIERDA", prefs.getString("EFECTO_SALIDA", null));
        assertFalse(((RadioButton) activity.findViewById(R.id.radioSalidaAbajo)).isChecked());
        SeekBar speed = (SeekBar) in(R.id.seekBarTimeVelocidad);
        assertEquals(5, speed.getMax());
        assertEquals(3, speed.getProgress());
        // Progress 0 is saved as 1, while 8 and 7 in the next test are saved as they are, so a
        // stored speed is never 0.
        slide(R.id.seekBarTimeVelocidad, 0);
        assertEquals(1, prefs.getInt("salidaVelocidad", -1));

        // A fresh activity reads the saved state back into the switches and the radio group.
        start(null);
        assertTrue(sw(R.id.cbTrucoDirecto).isChecked());
        assertTrue(sw(R.id.cbDesaparece).isChecked());
        assertTrue(((RadioButton) activity.findViewById(R.id.radioSalidaIzquierda)).isChecked());
    }

    @Test
    public void optionDialogsSaveWhatIsChosen() {
        unlockAll();
        start(null);

        // Checking the hand switch opens its dialog at the defaults, white and speed 5.
        sw(R.id.cbmanos).setChecked(true);
        assertTrue(((RadioButton) in(R.id.colorBlanco)).isChecked());
        assertEquals(5, ((SeekBar) in(R.id.seekBarTimeVelocidad)).getProgress());
        // The colour radio writes a type value under EFECTO_SACA_MONEDA_TIPO and unchecks white.
        in(R.id.colorMoreno).performClick();
        assertFalse(((RadioButton) in(R.id.colorBlanco)).isChecked());
        assertEquals("EFECTO_SACA_MONEDA_TIPO_MESTIZA", prefs.getString("EFECTO_SACA_MONEDA_TIPO", null));
        slide(R.id.seekBarTimeVelocidad, 8);
        assertEquals(8, prefs.getInt("tiempoApareceManoVelocidad", -1));

        // Each effect's dialog writes its own speed key, so the same seek bar id saves under a
        // different name per effect.
        sw(R.id.cbsopla).setChecked(true);
        slide(R.id.seekBarTimeVelocidad, 0);
        assertEquals(1, prefs.getInt("tiempoApareceCaidaVelocidad", -1));

        sw(R.id.cbCatarata).setChecked(true);
        // The cascade speed bar reaches 10, against 5 for the exit speed.
        assertEquals(10, ((SeekBar) in(R.id.seekBarTimeVelocidad)).getMax());
        slide(R.id.seekBarTimeVelocidad, 7);
        assertEquals(7, prefs.getInt("tiempoApareceCatarataVelocidad", -1));

        // Reopening the hand dialog shows the saved colour and speed, not the defaults.
        sw(R.id.cbmanos).setChecked(false);
        sw(R.id.cbmanos).setChecked(true);
        assertTrue(((RadioButton) in(R.id.colorMoreno)).isChecked());
        assertEquals(8, ((SeekBar) in(R.id.seekBarTimeVelocidad)).getProgress());
    }

    @Test
    public void aLockedEffectIsUnlockedByWatchingTheVideo() {
        // With no SKU and no ENABLED_ flags the version settles FREE and each lock icon shows.
        start(null);
        assertEquals("FREE", Config.VERSION);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.candado_catarata).getVisibility());

        // A locked switch is turned back off at once, nothing is stored, and the watch-video
        // dialog opens instead.
        sw(R.id.cbCatarata).setChecked(true);
        assertFalse(sw(R.id.cbCatarata).isChecked());
        assertNull(prefs.getString("EFECTO_CATARATA", null));
        // OK here unlocks straight away: the switch turns on, the lock hides, and both the
        // ENABLED_ flag and the effect key are saved.
        in(R.id.watchVideoOk).performClick();

        assertTrue(sw(R.id.cbCatarata).isChecked());
        assertEquals(View.GONE, activity.findViewById(R.id.candado_catarata).getVisibility());
        assertTrue(prefs.getBoolean("ENABLED_EFECTO_CATARATA", false));
        assertEquals("EFECTO_CATARATA", prefs.getString("EFECTO_CATARATA", null));
        // Unlocking one effect leaves the others locked.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.candado_change).getVisibility());

        // Tapping a lock icon opens the same video dialog without touching the switch.
        activity.findViewById(R.id.candado_change).performClick();
        in(R.id.watchVideoOk).performClick();
        assertTrue(sw(R.id.cbcambio).isChecked());
        assertEquals(View.GONE, activity.findViewById(R.id.candado_change).getVisibility());
        assertTrue(prefs.getBoolean("ENABLED_EFECTO_CAMBIO", false));

        // Writing stays premium only.
        sw(R.id.cbescritura).setChecked(true);
        assertFalse(sw(R.id.cbescritura).isChecked());
        assertTrue(in(R.id.btn_get_premium_popup_video_only_premium).isShown());
        assertNull(prefs.getString("EFECTO_ESCRITURA", null));
    }

    @Test
    public void aLockIsUnlockedByTheVideoBeforeBillingAnswers() {
        // Created, and billing has not answered yet: no rewarded video has been loaded.
        activity = Robolectric.buildActivity(EfectosActivity.class).create().get();

        // The lock icon already responds after create() alone, and OK still saves the unlock flag.
        activity.findViewById(R.id.candado_mano).performClick();
        in(R.id.watchVideoOk).performClick();
        assertTrue(prefs.getBoolean("ENABLED_EFECTO_MANO", false));
    }

    @Test
    public void premiumUnlocksEverythingAndTheWritingDialogsSaveTheirChoices() {
        // Owning SKU "101" makes billing answer PREMIUM.
        IabHelper.setOwnedSkusForTest("101");
        start(null);

        assertEquals("PREMIUM", Config.VERSION);
        // In premium the get-premium button, both writing images and every lock icon are hidden.
        for (int id : new int[]{R.id.btn_get_premium, R.id.img_escritura, R.id.img_escritura_carta,
                R.id.candado_catarata, R.id.candado_desaparece, R.id.candado_drop, R.id.candado_mano,
                R.id.candado_change}) {
            assertEquals(View.GONE, activity.findViewById(id).getVisibility());
        }

        sw(R.id.cbescritura).setChecked(true);
        assertTrue(sw(R.id.cbescritura).isChecked());
        assertEquals("EFECTO_ESCRITURA", prefs.getString("EFECTO_ESCRITURA", null));
        assertTrue(((RadioButton) in(R.id.colorNegro)).isChecked());
        // Colour and thickness are separate radio groups: red unchecks black, 3 unchecks 1, and
        // each choice has its own key.
        in(R.id.colorRojo).performClick();
        in(R.id.grosor3).performClick();
        assertTrue(((RadioButton) in(R.id.colorRojo)).isChecked());
        assertFalse(((RadioButton) in(R.id.colorNegro)).isChecked());
        assertFalse(((RadioButton) in(R.id.grosor1)).isChecked());
        assertEquals("EFECTO_ESCRITURA_TIPO_COLOR_ROJO", prefs.getString("EFECTO_ESCRITURA_TIPO_COLOR", null));
        assertEquals("EFECTO_ESCRITURA_TIPO_GROSOR_3", prefs.getString("EFECTO_ESCRITURA_TIPO_GROSOR", null));

        // The card switch unchecks plain writing, yet both store EFECTO_ESCRITURA; only
        // EFECTO_ESCRITURA_TIPO_OBJETO tells card from coin.
        sw(R.id.cbescritura_carta).setChecked(true);
        assertFalse(sw(R.id.cbescritura).isChecked());
        assertEquals("EFECTO_ESCRITURA", prefs.getString("EFECTO_ESCRITURA", null));
        assertEquals("EFECTO_ESCRITURA_TIPO_OBJETO_CARTA", prefs.getString("EFECTO_ESCRITURA_TIPO_OBJETO", null));
        // The card dialog keeps the red chosen above and starts with a blue back.
        assertTrue(((RadioButton) in(R.id.colorRojo)).isChecked());
        assertTrue(((RadioButton) in(R.id.backazul)).isChecked());
        in(R.id.backrojo).performClick();
        assertEquals("EFECTO_ESCRITURA_CARTA_FONDO_ROJO", prefs.getString("EFECTO_ESCRITURA_CARTA_FONDO", null));
        // The card dialog has two bars: seekBarTime saves its progress unchanged, the speed bar
        // saves 0 as 1.
        slide(R.id.seekBarTime, 4);
        assertEquals(4, prefs.getInt("tiempoApareceCarta", -1));
        slide(R.id.seekBarTimeVelocidad, 0);
        assertEquals(1, prefs.getInt("tiempoApareceCartaVelocidad", -1));
    }

    @Test
    public void objectChangeDialogStoresThePickedCoinAndFallsBackFromAnUnreadableImage() {
        // The stored change object points at an image file that doesn't exist.
        prefs.edit().putString("moneda", "MONEDA_COREA").putString("monedaSup", "MONEDA_OTRO")
                .putString("objetoNuevoSup", "/no/such/image.png").commit();
        // With IS_FROM_CONFIG the change dialog is showing as soon as the activity is set up.
        start(new Intent(RuntimeEnvironment.getApplication(), EfectosActivity.class).putExtra("IS_FROM_CONFIG", true));

        // The unreadable image is dropped: its path is gone and the object falls back to
        // MONEDA_USA, not the stored MONEDA_OTRO.
        assertNull(prefs.getString("objetoNuevoSup", null));
        assertEquals("MONEDA_USA", prefs.getString("monedaSup", null));
        assertTrue(in(android.R.id.title).isShown());

        ListView list = (ListView) in(R.id.moneda_lista_cambio);
        // The row is found by coin name through ImagenService, and a tap stores that name in
        // monedaSup.
        list.performItemClick(null, ImagenService.buscarPosicionPorMoneda("MONEDA_EURO"), 0);
        assertEquals("MONEDA_EURO", prefs.getString("monedaSup", null));

        // Row 0 with no image yet asks for the gallery permission first.
        list.performItemClick(null, 0, 0);
        assertEquals("MONEDA_EURO", prefs.getString("monedaSup", null));
        // No permission was granted here, so the row-0 tap ends in a storage permission request
        // and monedaSup keeps the euro.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals("android.permission.READ_EXTERNAL_STORAGE", request.requestedPermissions[0]);
    }

    @Test
    public void aGalleryImageIsStoredAsTheChangeObjectAndShownInRowZero() throws Exception {
        File image = File.createTempFile("galeria", ".png");
        // The picked file is a copy of a real drawable so it can be decoded; REPLACE_EXISTING is
        // needed because createTempFile has already created the file.
        Files.copy(new File("src/main/res/drawable-nodpi/euro.png").toPath(), image.toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        Galeria.path = image.getPath();
        // Registered under the authority of the result URI below, so the activity's query on that
        // URI reaches Galeria.
        Robolectric.setupContentProvider(Galeria.class, "galeria.test");
        // With the permission granted, the gallery button goes straight to the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        unlockAll();
        start(null);

        sw(R.id.cbcambio).setChecked(true);
        in(R.id.imgGaleria).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Returns a pick result as the gallery would, with a content URI that Galeria answers.
        shadowOf(activity).receiveResult(pick.intent, android.app.Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://galeria.test/images/1")));

        assertEquals(image.getPath(), prefs.getString("objetoNuevoSup", null));
        // A gallery image is stored by its path, and monedaSup becomes MONEDA_OTRO.
        assertEquals("MONEDA_OTRO", prefs.getString("monedaSup", null));
        // Exactly one dialog remains showing after the result.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
        ListView list = (ListView) in(R.id.moneda_lista_cambio);
        View row = list.getAdapter().getView(0, null, list);
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) row.findViewById(R.id.icon)).getDrawable();
        // Row 0 now shows the picked image at 50 px wide.
        assertEquals(50, shown.getBitmap().getWidth());
    }
}
