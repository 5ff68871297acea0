package com.ar.garderen.monedamagicacompleto;

import android.graphics.Bitmap;

/**
 * State shared by every screen and the keys of the values InitActivity stores.
 */
public class Config {

    /**
     * "FREE" or "PREMIUM" once the billing check has answered; null until then.
     */
    public static String VERSION = null;

    /**
     * The coin the trick draws, built by ImagenService.getBitmap from the stored coin settings.
     */
    public static Bitmap img_coin;

    public static final String Q_INGRESOS = "Q_INGRESOS";
    public static final String TIME_FIRT_INIT = "TIME_FIRT_INIT";
    /**
     * MainActivity reads this flag, sets it back to false and shows the rating dialog; a missing
     * key reads as false.
     */
    public static final String IS_CONSULTAR_APP = "IS_CONSULTAR_APP";

    /**
     * Size, in pixels, that a gallery image is decoded at to become the coin.
     */
    public static final int MAX_WIDTH_IMAGEN_OTRO = 300;
    /**
     * This is a lower bound: decoding only halves while both sides stay at least 300, so a
     * 1000x800 image comes out 500x400.
     */
    public static final int MAX_HEIGHT_IMAGEN_OTRO = 300;
}
