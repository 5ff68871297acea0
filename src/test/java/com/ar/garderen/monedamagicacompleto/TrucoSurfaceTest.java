/*
 * Robolectric tests of TrucoSurface covering the coin's placement, drag, throw, bounce and exit,
 * and each effect's path through its string states, such as EFECTO_CATARATA to _MONEDAS_STAY to
 * _CAIDA and back. Tests read the surface's fields between steps and rely on exact pixels: the
 * default coin is 100 px wide and a touch centres it on the finger. Before each test
 * Config.VERSION is fixed to FREE and img_coin cleared, so each start builds the default coin
 * unless a test stores its own bitmap. Speeds set in dp are compared through px.
 */
package com.ar.garderen.monedamagicacompleto;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The trick: TrucoActivity builds the surface from the stored settings; touches drive it and each
 * onDraw is one frame, drawn on a canvas that records what is drawn.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TrucoSurfaceTest {

    /**
     * A Canvas that records: each drawBitmap call with a left and top keeps the bitmap and its
     * left edge, and drawPath keeps only the bounds of the last path, so path stays null when no
     * path is drawn; other calls draw on the small backing bitmap.
     */
    static class Frame extends Canvas {
        List<Bitmap> bitmaps = new ArrayList<>();
        List<Float> lefts = new ArrayList<>();
        RectF path;

        Frame() {
            // A real 10x10 bitmap gives unrecorded calls a target; its size doesn't limit the
            // recorded coordinates.
            super(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
            bitmaps.add(bitmap);
            lefts.add(left);
        }

        @Override
        public void drawPath(Path p, Paint paint) {
            path = new RectF();
            // Only the bounds are kept, enough to check where the writing sits against the coin.
            p.computeBounds(path, true);
        }
    }

    SharedPreferences prefs;
    TrucoActivity activity;
    TrucoSurface surface;

    @Before
    public void reset() {
        // Clearing img_coin makes the activity build the 100 px coin again, unless a test sets its
        // own bitmap first as exitLimitFollowsTheCoinSize does.
        Config.VERSION = "FREE";
        Config.img_coin = null;
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private void start() {
        activity = Robolectric.buildActivity(TrucoActivity.class).setup().get();
        surface = activity.surface;
    }

    private boolean touch(int action, float x, float y) {
        // Down time, event time and meta state are all 0; the result is false where a touch is
        // locked out or only changes an effect's state.
        return surface.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private Frame frame() {
        Frame frame = new Frame();
        surface.onDraw(frame);
        return frame;
    }

    private float px(float dp) {
        // ydpi over 160, rounded to whole pixels; the speeds compared against it match this
        // rounding.
        return Math.round(dp * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().ydpi / 160);
    }

    @Test
    public void touchPlacesTheCoinDragMovesItAndAThrowBouncesOffTheEdge() {
        start();
        // A 100 px coin touched at (160, 200) gets its top-left at (110, 150), centred on the
        // finger.
        assertEquals(100, surface.ball.getWidth());

        touch(MotionEvent.ACTION_DOWN, 160, 200);
        assertEquals(110, surface.x, 0.01);
        assertEquals(150, surface.y, 0.01);
        assertEquals(1, frame().bitmaps.size());

        // Grabbed off-centre, the coin keeps the grab point under the finger.
        touch(MotionEvent.ACTION_DOWN, 120, 160);
        // The grab was 10 px right of and below the corner at (110, 150), so moving to (140, 200)
        // puts it at (130, 190).
        touch(MotionEvent.ACTION_MOVE, 140, 200);
        assertEquals(130, surface.x, 0.01);
        assertEquals(190, surface.y, 0.01);

        touch(MotionEvent.ACTION_MOVE, 170, 200);
        touch(MotionEvent.ACTION_UP, 170, 200);
        // Release throws along the last move, which here is horizontal only, so velocidadY is 0.
        assertEquals(20, surface.velocidadX, 0.01);
        assertEquals(0, surface.velocidadY, 0.01);
        boolean bounced = false;
        // The coin's left side may pass width minus its size by at most one step of 20 before
        // turning; after 100 frames it must have bounced and be back inside.
        float edge = surface.width - surface.sizePicturex;
        for (int i = 0; i < 100; i++) {
            frame();
            assertTrue(surface.x <= edge + 20);
            if (surface.velocidadX < 0) bounced = true;
        }
        assertTrue(bounced);
        assertTrue(surface.x < edge);
    }

    @Test
    public void draggingPastTheLimitThrowsTheCoinOffBelow() {
        start();
        // For a 100 px coin the bottom exit starts 100 px above the bottom edge.
        assertEquals(surface.height - 100, surface.limiteParaSalir, 0.01);
        touch(MotionEvent.ACTION_DOWN, 160, 200);
        // Dragging 60 px past the limit and then 10 more starts the exit; touches are refused
        // while bloqueoPorDesaparicion holds.
        float y = surface.limiteParaSalir + 60;
        touch(MotionEvent.ACTION_MOVE, 160, y);
        touch(MotionEvent.ACTION_MOVE, 160, y + 10);

        assertTrue(surface.bloqueoPorDesaparicion);
        assertFalse(touch(MotionEvent.ACTION_DOWN, 160, 200));
        // Frames run until the surface waits for a first touch again, capped at 200 so an exit
        // that never ends fails instead of hanging.
        for (int i = 0; i < 200 && !surface.isPrimerTouch; i++) frame();
        assertTrue(surface.isPrimerTouch);
        assertFalse(surface.bloqueoPorDesaparicion);
        // The coin ends at least 100 px below the screen, and x stays 110 because the drag was
        // straight down.
        assertTrue(surface.y >= surface.height + 100);
        assertEquals(110, surface.x, 0.01);
    }

    @Test
    public void withTheLeftExitTheCoinIsThrownOffToTheLeft() {
        prefs.edit().putString("EFECTO_SALIDA", "SALIDA_POR_IZQUIERDA").commit();
        start();
        // Left exit limit is -10 for a 100 px coin; with the grab 50 px in, the finger at x=20
        // puts the coin's left at -30.
        assertEquals(-10, surface.limiteParaSalir, 0.01);
        touch(MotionEvent.ACTION_DOWN, 160, 200);
        touch(MotionEvent.ACTION_MOVE, 30, 200);
        touch(MotionEvent.ACTION_MOVE, 20, 200);

        assertTrue(surface.bloqueoPorDesaparicion);
        for (int i = 0; i < 200 && !surface.isPrimerTouch; i++) frame();
        assertTrue(surface.isPrimerTouch);
        assertTrue(surface.x + 100 < 0);
        // y stays 150 because the drag was level.
        assertEquals(150, surface.y, 0.01);
    }

    @Test
    public void cascadeShowsSixCoinsAndDropsThem() {
        prefs.edit().putString("EFECTO_CATARATA", "EFECTO_CATARATA").commit();
        start();

        // The first touch with the cascade on is not taken: six coins are shown and stay until the
        // next touch drops them.
        assertFalse(touch(MotionEvent.ACTION_DOWN, 10, 10));
        assertEquals(6, frame().bitmaps.size());
        assertEquals("EFECTO_CATARATA_MONEDAS_STAY", surface.efectoCatarata);
        assertEquals(6, frame().bitmaps.size());

        touch(MotionEvent.ACTION_DOWN, 10, 10);
        assertEquals("EFECTO_CATARATA_CAIDA", surface.efectoCatarata);
        // Capped at 2000 frames; when the fall ends the state is EFECTO_CATARATA again and the
        // surface waits for a first touch.
        for (int i = 0; i < 2000 && surface.efectoCatarata.equals("EFECTO_CATARATA_CAIDA"); i++) frame();
        assertEquals("EFECTO_CATARATA", surface.efectoCatarata);
        assertTrue(surface.isPrimerTouch);
    }

    @Test
    public void vanishCornerClearsTheCoinUntilTheNextTouch() {
        prefs.edit().putString("EFECTO_DESAPARECE", "EFECTO_DESAPARECE").commit();
        start();
        touch(MotionEvent.ACTION_DOWN, 160, 200);

        // A touch 10 px from the top-right corner makes the coin vanish; frames draw nothing until
        // the next touch.
        touch(MotionEvent.ACTION_DOWN, surface.width - 10, 10);
        assertEquals(0, frame().bitmaps.size());
        assertEquals(0, frame().bitmaps.size());
        assertTrue(surface.isPrimerTouch);

        touch(MotionEvent.ACTION_DOWN, 100, 100);
        assertEquals("EFECTO_DESAPARECE", surface.efectoDesaparece);
        Frame frame = frame();
        assertEquals(1, frame.bitmaps.size());
        // The next touch places the coin centred again: left = 100 - 50 = 50.
        assertEquals(50, frame.lefts.get(0), 0.01);
    }

    @Test
    public void freeFallDropsTheCoinWithTouchesLocked() {
        prefs.edit().putString("EFECTO_CAIDA_LIBRE", "EFECTO_CAIDA_LIBRE").commit();
        start();
        touch(MotionEvent.ACTION_DOWN, 160, 200);
        // With free fall on, the same top-right corner starts the fall.
        touch(MotionEvent.ACTION_DOWN, surface.width - 10, 10);
        assertEquals("EFECTO_CAIDA_LIBRE_ACTIVADO", surface.efectoCaidaLibre);

        frame();
        // One frame drops the coin by the fall speed, px(25), from y=150.
        assertEquals(150 + px(25), surface.y, 0.01);
        assertFalse(touch(MotionEvent.ACTION_DOWN, 160, 200));
        // Capped at 200 frames; when the fall ends nothing is drawn, and the next touch at (100,
        // 100) puts the coin back at y = 100 - 50 = 50.
        for (int i = 0; i < 200 && surface.efectoCaidaLibre.equals("EFECTO_CAIDA_LIBRE_ACTIVADO"); i++) frame();
        assertEquals("EFECTO_CAIDA_LIBRE_END", surface.efectoCaidaLibre);
        assertEquals(0, frame().bitmaps.size());

        touch(MotionEvent.ACTION_DOWN, 100, 100);
        assertEquals("EFECTO_CAIDA_LIBRE", surface.efectoCaidaLibre);
        assertEquals(50, surface.y, 0.01);
    }

    @Test
    public void objectChangeSwapsTheCoinForTheChosenObjectAtItsSize() {
        prefs.edit().putString("EFECTO_CAMBIO_OBJETO", "EFECTO_CAMBIO_OBJETO")
                .putString("monedaSup", "MONEDA_BOLA_ROJA").putString("tamanioMonedaSup", "0.5").commit();
        start();
        Bitmap coin = surface.ball;
        Bitmap object = surface.objetoSup;
        assertEquals(50, object.getWidth());

        touch(MotionEvent.ACTION_DOWN, 160, 200);
        // Touching near the coin before the bottom-left corner arms the change moves nothing.
        touch(MotionEvent.ACTION_DOWN, 20, surface.height - 10);
        assertEquals("EFECTO_CAMBIO_PREPARADO", surface.efectoCambioObjeto);
        // This touch lands on the coin, so the images swap and the 50 px object is centred on the
        // touch: 150 - 25 = 125.
        touch(MotionEvent.ACTION_DOWN, 150, 190);

        assertSame(object, surface.ball);
        // The coin's bitmap moves into objetoSup, so both bitmaps are kept.
        assertSame(coin, surface.objetoSup);
        assertEquals("EFECTO_CAMBIO_OBJETO", surface.efectoCambioObjeto);
        assertEquals(125, surface.x, 0.01);
        assertEquals(50, surface.sizePicturex, 0.01);
    }

    @Test
    public void volumeKeyBringsTheHandWhichCarriesTheCoinOff() {
        prefs.edit().putString("EFECTO_SACA_MONEDA", "EFECTO_SACA_MONEDA")
                .putString("EFECTO_SACA_MONEDA_TIPO", "EFECTO_SACA_MONEDA_TIPO_NEGRA").commit();
        start();
        // The black hand type picks the black index drawable.
        assertEquals(R.drawable.indice_negro, surface.idDedoIndice);
        touch(MotionEvent.ACTION_DOWN, 160, 200);

        // Volume down reaches the surface through the activity's key handler.
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals("EFECTO_SACA_MONEDA_ACTIVADO", surface.efectoSacaMoneda);
        assertEquals(-1000, surface.indicex, 0.01);
        // The finger starts off-screen at x=-1000 and 0.98 of 200 px above the coin's top: 150 -
        // 196 = -46.
        assertEquals(150 - 200 * 0.98f, surface.indicey, 0.01);
        assertEquals(3, frame().bitmaps.size());

        float reach = -1000;
        // Frames run while the hand is active, capped at 2000, tracking how far right the finger
        // got.
        for (int i = 0; i < 2000 && surface.efectoSacaMoneda.equals("EFECTO_SACA_MONEDA_ACTIVADO"); i++) {
            frame();
            reach = Math.max(reach, surface.indicex);
        }
        assertEquals("EFECTO_SACA_MONEDA", surface.efectoSacaMoneda);
        // The finger got past 50, within 60 px of the coin's left at 110, before both left the
        // screen to the left.
        assertTrue(reach > 110 - 60);
        assertTrue(surface.x + 100 < -100);
        assertTrue(surface.isPrimerTouch);
    }

    @Test
    public void writingOnTheCoinIsSavedAndMovesWithTheCoin() {
        prefs.edit().putString("EFECTO_ESCRITURA", "EFECTO_ESCRITURA").commit();
        start();
        // Touches 10 px in from the bottom-right corner switch the writing states; the coin starts
        // centred, so its top-left is half the screen minus 50.
        float right = surface.width - 10;
        float bottom = surface.height - 10;
        float left0 = surface.width / 2 - 50;
        float top0 = surface.height / 2 - 50;

        // The first corner touch arms writing and is not taken; touches after it draw on the coin.
        assertFalse(touch(MotionEvent.ACTION_DOWN, right, bottom));
        assertEquals("EFECTO_ESCRITURA_ACTIVADO", surface.efectoEscritura);
        assertTrue(touch(MotionEvent.ACTION_DOWN, left0 + 20, top0 + 15));
        touch(MotionEvent.ACTION_MOVE, left0 + 40, top0 + 35);
        touch(MotionEvent.ACTION_MOVE, left0 + 60, top0 + 55);
        touch(MotionEvent.ACTION_UP, left0 + 60, top0 + 55);
        Frame drawing = frame();
        // The path starts at the first down point, 20 px right of and 15 px below the coin's
        // corner.
        assertEquals(left0 + 20, drawing.path.left, 0.5);
        assertEquals(top0 + 15, drawing.path.top, 0.5);

        // A second corner touch saves the writing and hides the coin until the next touch.
        touch(MotionEvent.ACTION_DOWN, right, bottom);
        assertEquals("EFECTO_ESCRITURA_GUARDADO", surface.efectoEscritura);
        assertEquals(0, frame().bitmaps.size());

        touch(MotionEvent.ACTION_DOWN, 60, 100);
        Frame placed = frame();
        // The next touch places the coin, and the writing keeps its 20, 15 offset from the coin's
        // corner.
        assertEquals(20, placed.path.left - surface.x, 0.5);
        assertEquals(15, placed.path.top - surface.y, 0.5);
        touch(MotionEvent.ACTION_MOVE, 120, 260);
        Frame moved = frame();
        // The coin placed at x = 60 - 50 = 10 follows the drag to 120 - 50 = 70, and the writing
        // moves with it.
        assertEquals(70, surface.x, 0.01);
        assertEquals(20, moved.path.left - surface.x, 0.5);
        assertEquals(15, moved.path.top - surface.y, 0.5);
    }

    @Test
    public void writingOnACardPickedInTheDialogFlipsItAndSendsItOff() {
        prefs.edit().putString("EFECTO_ESCRITURA", "EFECTO_ESCRITURA")
                .putString("EFECTO_ESCRITURA_TIPO_OBJETO", "EFECTO_ESCRITURA_TIPO_OBJETO_CARTA").commit();
        start();
        float right = surface.width - 10;
        float bottom = surface.height - 10;
        // With the card object the state starts at PRE_CARGA, and the corner touch opens a dialog
        // where two clicks choose a card and close it.
        assertEquals("EFECTO_ESCRITURA_PRE_CARGA", surface.efectoEscritura);

        touch(MotionEvent.ACTION_DOWN, right, bottom);
        ShadowDialog.getLatestDialog().findViewById(R.id.imgpica).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.carta3).performClick();
        assertEquals("EFECTO_ESCRITURA_ACTIVADO", surface.efectoEscritura);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The chosen card is 150 px wide.
        assertEquals(150, surface.cartaSeleccionada.getWidth());

        touch(MotionEvent.ACTION_DOWN, 50, 50);
        touch(MotionEvent.ACTION_MOVE, 80, 80);
        touch(MotionEvent.ACTION_UP, 80, 80);
        Frame card = frame();
        // The first bitmap drawn is the chosen card, under the writing.
        assertSame(surface.cartaSeleccionada, card.bitmaps.get(0));
        touch(MotionEvent.ACTION_DOWN, right, bottom);
        assertEquals("EFECTO_ESCRITURA_GUARDADO", surface.efectoEscritura);

        // Any touch now turns the card face down; touches are locked until it has turned.
        touch(MotionEvent.ACTION_DOWN, 200, 300);
        assertFalse(touch(MotionEvent.ACTION_DOWN, 200, 300));
        // The turn is posted to the main looper, so the state changes only after the looper idles.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("EFECTO_ESCRITURA_CARTA_DAR_VUELTA", surface.efectoEscritura);
        frame();
        // After one frame a touch starts the show, capped at 100 frames, and then the card's back
        // is drawn.
        touch(MotionEvent.ACTION_DOWN, 200, 300);
        for (int i = 0; i < 100 && surface.efectoEscritura.equals("EFECTO_ESCRITURA_CARTA_SHOW"); i++) frame();
        assertEquals("EFECTO_ESCRITURA_CARTA_PRE_SALIDA", surface.efectoEscritura);
        assertSame(surface.fondoCarta, frame().bitmaps.get(0));

        touch(MotionEvent.ACTION_DOWN, 200, 200);
        // Eleven moves of 10 px to the left throw the card out.
        for (int i = 0; i < 11; i++) touch(MotionEvent.ACTION_MOVE, 190 - 10 * i, 200);
        assertEquals("EFECTO_ESCRITURA_CARTA_SALIDA", surface.efectoEscritura);
        // Capped at 500 frames; after the card leaves, the state returns to PRE_CARGA and no
        // writing path is drawn.
        for (int i = 0; i < 500 && surface.efectoEscritura.equals("EFECTO_ESCRITURA_CARTA_SALIDA"); i++) frame();
        assertEquals("EFECTO_ESCRITURA_PRE_CARGA", surface.efectoEscritura);
        // The card's x ends more than its 150 px width past the left edge.
        assertTrue(surface.cordxcartaSalida + 150 < 0);
        assertNull(frame().path);
    }

    @Test
    public void exitLimitFollowsTheCoinSize() {
        Config.img_coin = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        start();
        // A coin taller than 30% of the screen starts leaving when 80% of it is past the limit.
        assertEquals(surface.height - 160, surface.limiteParaSalir, 0.01);

        prefs.edit().putString("EFECTO_SALIDA", "SALIDA_POR_IZQUIERDA").commit();
        Config.img_coin = Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888);
        start();
        // With the left exit the limit follows the coin's width: 300 px wide gives -75.
        assertEquals(-75, surface.limiteParaSalir, 0.01);
    }

    @Test
    public void speedSettingsDefaultAndScaleWithTheScreen() {
        start();
        // Default speeds in dp: hand 5, fall 25, cascade 15, exit 6.
        assertEquals(px(5), Efecto.efecto_mano_velocidad, 0.01);
        assertEquals(px(25), surface.velocidad_caida, 0.01);
        assertEquals(px(15), surface.velCaidaCatarataPixels, 0.01);
        assertEquals(px(6), surface.velocidad_salida_moneda, 0.01);

        // Exit speeds over 4 jump to the fast throw.
        prefs.edit().putInt("salidaVelocidad", 4).putInt("tiempoApareceManoVelocidad", 2).commit();
        start();
        // Exit speed 4 maps to 8 dp, and hand speed 2 stays 2 dp; efecto_mano_velocidad is static,
        // so each start overwrites it.
        assertEquals(px(8), surface.velocidad_salida_moneda, 0.01);
        assertEquals(px(2), Efecto.efecto_mano_velocidad, 0.01);
        prefs.edit().putInt("salidaVelocidad", 5).commit();
        start();
        assertEquals(px(40), surface.velocidad_salida_moneda, 0.01);
    }
}
