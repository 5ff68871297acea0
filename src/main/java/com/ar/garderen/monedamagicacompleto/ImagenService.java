/*
 * Keeps the coin catalogue as two parallel arrays, coin names and drawables, with index 0 as the
 * gallery row. It also turns a stored coin name, size and image path into the bitmap the trick
 * draws, kept in Config.img_coin. Screens call an inicializar method to load row labels from
 * string resources into the public static arrays before those arrays are used. The tutorial part
 * pairs label arrays with icon arrays, where P marks a premium row. It also holds video-id arrays,
 * chosen by whether an effect is unlocked.
 */
package com.ar.garderen.monedamagicacompleto;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * The coin list, the coin the trick draws and the tutorial video lists.
 */
public class ImagenService {

    // Codigo de pedido de la galeria
    public static int RESULT_LOAD_IMG = 1;

    // Listado de monedas: la fila 0 es la imagen de la galeria
    public static String[] itemname;
    /**
     * itemname and imgid stay null until inicializarItems runs.
     */
    public static Integer[] imgid;

    /**
     * Parallel to IMAGENES_MONEDAS: index i in each describes the same row, 35 rows in all. The
     * stored coin setting is the name at that index, and the nombres_monedas labels must follow
     * the same order.
     */
    private static final String[] MONEDAS = {"MONEDA_OTRO", "MONEDA_USA", "MONEDA_USA_UNO",
            "MONEDA_EURO", "MONEDA_ARGENTINA", "MONEDA_BRASIL", "MONEDA_CHILE", "MONEDA_COLOMBIA",
            "MONEDA_MEXICO", "MONEDA_PERU", "MONEDA_URUGUAY", "MONEDA_GRAN_BRETANIA",
            "MONEDA_RUSIA", "MONEDA_RUMANIA", "MONEDA_UCRANIA", "MONEDA_TURQUIA", "MONEDA_ARABIA",
            "MONEDA_ARABIA_SAUDI", "MONEDA_IRAK", "MONEDA_EGIPTO", "MONEDA_INDIA",
            "MONEDA_PAKISTAN", "MONEDA_KAZAJISTAN", "MONEDA_COREA", "MONEDA_JAPON",
            "MONEDA_INDONESIA", "MONEDA_MALASIA", "MONEDA_FILIPINAS", "MONEDA_TAILANDIA",
            "MONEDA_VIETNAM", "MONEDA_BOLA_AZUL", "MONEDA_BOLA_ROJA", "MONEDA_BOLA_NEGRA",
            "MONEDA_DADO", "MONEDA_CARTA"};

    /**
     * Index 0 is the gallery icon. getBitmap never decodes it and falls back to the dollar
     * instead.
     */
    private static final Integer[] IMAGENES_MONEDAS = {R.drawable.galeria, R.drawable.dolar,
            R.drawable.dollar_uno, R.drawable.euro, R.drawable.argentina, R.drawable.brasil,
            R.drawable.chile, R.drawable.colombia, R.drawable.mexico, R.drawable.peru,
            R.drawable.uruguay, R.drawable.bretania, R.drawable.rusia, R.drawable.rumania,
            R.drawable.ucrania, R.drawable.turquia, R.drawable.arabia, R.drawable.arabia_saudita,
            R.drawable.irak, R.drawable.egipto, R.drawable.india, R.drawable.pakistan,
            R.drawable.kazajistan, R.drawable.corea, R.drawable.japon, R.drawable.indonesia,
            R.drawable.malasia, R.drawable.filipina, R.drawable.tailandia, R.drawable.vietnam,
            R.drawable.bolaazul, R.drawable.bolaroja, R.drawable.bolanegra, R.drawable.dado,
            R.drawable.carta};

    // Videos: nombres de las filas, imagenes (las _premium son las que ve la version gratis)
    // y los ids de YouTube de cada fila
    public static String[] itemname_videos;
    public static String[] itemname_videos_salida_simple;
    public static String[] itemname_videos_desaparece;
    public static String[] itemname_videos_mano;
    public static String[] itemname_videos_dibuja_moneda;
    public static String[] itemname_videos_cambio;
    public static String[] itemname_videos_caida;
    public static String[] itemname_videos_dibuja_carta;

    /**
     * V is the normal video icon and P the premium one.
     */
    private static final int V = R.drawable.video;
    private static final int P = R.drawable.video_premium;

    public static Integer[] imgid_videos = {V, V, V, V, V, V, V};
    /**
     * Rows 5 and 6 carry P, matching the two entries getAllTutorial always gives as previews.
     */
    public static Integer[] imgid_videos_premium = {V, V, V, V, V, P, P};
    public static Integer[] imgid_videos_salida_simple = {V, V};
    public static Integer[] imgid_videos_desaparece = {V, V};
    public static Integer[] imgid_videos_mano = {V, V};
    public static Integer[] imgid_videos_mano_premium = {P, P};
    public static Integer[] imgid_videos_dibuja_moneda = {V, V};
    public static Integer[] imgid_videos_dibuja_moneda_premium = {P, P};
    public static Integer[] imgid_videos_cambio = {V, V};
    public static Integer[] imgid_videos_cambio_premium = {P, P};
    public static Integer[] imgid_videos_caida = {V, V};
    public static Integer[] imgid_videos_caida_premium = {P, P};
    public static Integer[] imgid_videos_dibuja_carta = {V, V};
    public static Integer[] imgid_videos_dibuja_carta_premium = {P, P};

    // Listado principal: catarata, desaparece, caida, mano, cambio, escritura moneda y carta
    public static String[] url_videos_premium = {"_S2neMyeyFM", "desaparece_completo",
            "caida_completo", "JWFy_Ap7c80", "cambio_completo", "Jz3s0YHboe0", "carta_completo"};
    public static String[] url_videos_salida_simple = {"salida_abajo", "salida_izquierda"};
    public static String[] url_videos_mano = {"VA3BE3FvYFA", "mano_velocidad_vista_previa"};
    public static String[] url_videos_mano_premium = {"JWFy_Ap7c80", "mano_velocidad_completo"};
    public static String[] url_videos_dibuja_moneda = {"HQ9fX3dR_bI", "moneda_color_vista_previa"};
    public static String[] url_videos_dibuja_moneda_premium = {"Jz3s0YHboe0", "moneda_color_completo"};
    public static String[] url_videos_caida_premium = {"caida_completo", "caida_velocidad_completo"};
    public static String[] url_videos_dibuja_carta = {"carta_vista_previa", "carta_tiempos_vista_previa"};
    public static String[] url_videos_dibuja_carta_premium = {"carta_completo", "carta_tiempos_completo"};
    /**
     * Preview and full pairs for the effects that have a getVideo selector below; each array holds
     * two rows.
     */
    private static final String[] url_videos_caida = {"caida_vista_previa", "caida_velocidad_vista_previa"};
    private static final String[] url_videos_desaparece = {"desaparece_vista_previa", "desaparece_esquina_vista_previa"};
    private static final String[] url_videos_desaparece_activo = {"desaparece_completo", "desaparece_esquina_completo"};
    private static final String[] url_videos_cambio = {"cambio_vista_previa", "cambio_galeria_vista_previa"};
    private static final String[] url_videos_cambio_activo = {"cambio_completo", "cambio_galeria_completo"};

    /**
     * Loads the coin row labels. It must run before itemname or imgid is read, as
     * ConfigMonedaActivity does before building its list.
     */
    public static void inicializarItems(Context context) {
        itemname = context.getResources().getStringArray(R.array.nombres_monedas);
        imgid = IMAGENES_MONEDAS;
    }

    /**
     * Fila de la moneda en el listado, -1 si no esta.
     */
    public static int buscarPosicionPorMoneda(String moneda) {
        // Linear search over 35 names. A null or unknown name falls through to -1, since equals on
        // a non-null constant never matches null.
        for (int i = 0; i < MONEDAS.length; i++) {
            if (MONEDAS[i].equals(moneda)) return i;
        }
        return -1;
    }

    public static String buscarMonedaPorPosicion(int posicion) {
        // Precondition: posicion is between 0 and 34; any other value throws
        // ArrayIndexOutOfBoundsException.
        return MONEDAS[posicion];
    }

    /**
     * Decodes the image file at path, down-sampled by a power of two while both sides stay at
     * least the asked size. Null when there is no path or the file can't be decoded. The last
     * argument is not used; callers pass 0.
     */
    public static Bitmap decodeSampledBitmapFromResource(Resources res, String path,
                                                         int reqWidth, int reqHeight, int unused) {
        if (path == null) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The dimensions are not positive when the file is missing or is not an image, so nothing
        // is decoded.
        if (options.outWidth <= 0 || options.outHeight <= 0) return null;
        int inSampleSize = 1;
        // Doubles the sample while the next halving still meets both minimums. Example: a 1200x900
        // file asked for 300x300 passes at 600x450 and fails at 300x225 on height, so inSampleSize
        // is 2 and the result is about 600x450.
        while (options.outWidth / (inSampleSize * 2) >= reqWidth
                && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Builds the trick's coin into Config.img_coin: the image picked from the gallery for
     * "MONEDA_OTRO", else the coin's drawable (the dollar when the coin is unknown or the image
     * can't be read), scaled by the factor tamanioMoneda ("1" or null: unscaled).
     */
    public static void getBitmap(String moneda, String tamanioMoneda, String objetoNuevo,
                                 Activity activity) {
        Resources res = activity.getResources();
        Bitmap bitmap = null;
        // Only MONEDA_OTRO uses the gallery path, decoded no smaller than 300 on each side when
        // the file allows.
        if ("MONEDA_OTRO".equals(moneda)) {
            bitmap = decodeSampledBitmapFromResource(res, objetoNuevo,
                    Config.MAX_WIDTH_IMAGEN_OTRO, Config.MAX_HEIGHT_IMAGEN_OTRO, 0);
        }
        if (bitmap == null) {
            int posicion = buscarPosicionPorMoneda(moneda);
            // Position 0 (a gallery image that failed to decode) and -1 (an unknown or null name)
            // both fall back to the dollar.
            int id = posicion > 0 ? IMAGENES_MONEDAS[posicion] : R.drawable.dolar;
            bitmap = BitmapFactory.decodeResource(res, id);
        }
        // Null or "1" keeps the drawable's size; any other value must parse as a float, or
        // parseFloat throws. Example: "2" on a 100-pixel-wide coin gives 200, and "0.5" on 101
        // gives Math.round(50.5) = 51.
        if (tamanioMoneda != null && !tamanioMoneda.equals("1")) {
            float factor = Float.parseFloat(tamanioMoneda);
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(factor * bitmap.getWidth()),
                    Math.round(factor * bitmap.getHeight()), true);
        }
        // Overwrites the previous coin; screens opened afterwards pick up the new one.
        Config.img_coin = bitmap;
    }

    /**
     * Each of these loaders fills only its own label arrays from resources, so the matching one
     * must run before its arrays are read.
     */
    public static void inicializarItemsVideos(Context context) {
        itemname_videos = context.getResources().getStringArray(R.array.videos);
        itemname_videos_salida_simple = context.getResources().getStringArray(R.array.videos_salida_simple);
    }

    public static void inicializarItemsVideosDesaparece(Context context) {
        itemname_videos_desaparece = context.getResources().getStringArray(R.array.videos_desaparece);
    }

    public static void inicializarItemsVideosMano(Context context) {
        itemname_videos_mano = context.getResources().getStringArray(R.array.videos_mano);
    }

    public static void inicializarItemsVideosDibujoMoneda(Context context) {
        itemname_videos_dibuja_moneda = context.getResources().getStringArray(R.array.videos_dibuja_moneda);
    }

    public static void inicializarItemsVideosCambio(Context context) {
        itemname_videos_cambio = context.getResources().getStringArray(R.array.videos_cambio);
    }

    public static void inicializarItemsVideosCaida(Context context) {
        itemname_videos_caida = context.getResources().getStringArray(R.array.videos_caida);
    }

    public static void inicializarItemsVideosDibujoCarta(Context context) {
        itemname_videos_dibuja_carta = context.getResources().getStringArray(R.array.videos_dibuja_carta);
    }

    /**
     * The main list's video ids in the free version: the full video of each effect that is
     * unlocked, the preview of the others and of the premium-only writing effects.
     */
    public static String[] getAllTutorial(boolean mano, boolean catarata, boolean desaparece,
                                          boolean sopla, boolean cambio) {
        // Rows follow url_videos_premium: catarata, desaparece, caida, mano, cambio, then the two
        // writing effects, which stay previews here. The parameters come in a different order from
        // the rows: mano fills row 3 and sopla row 2. Example: with only mano true, every row is a
        // preview except the fourth.
        return new String[]{catarata ? "_S2neMyeyFM" : "RDkvgB1P_KE",
                desaparece ? "desaparece_completo" : "desaparece_vista_previa",
                sopla ? "caida_completo" : "caida_vista_previa",
                mano ? "JWFy_Ap7c80" : "VA3BE3FvYFA",
                cambio ? "cambio_completo" : "cambio_vista_previa",
                "HQ9fX3dR_bI", "carta_vista_previa"};
    }

    /**
     * Each selector returns two rows: the full pair when isActivo is true, otherwise the preview
     * pair. It returns the stored array itself.
     */
    public static String[] getVideoDesaparece(boolean isActivo) {
        return isActivo ? url_videos_desaparece_activo : url_videos_desaparece;
    }

    public static String[] getVideoCambio(boolean isActivo) {
        return isActivo ? url_videos_cambio_activo : url_videos_cambio;
    }

    public static String[] getVideoCaida(boolean isActivo) {
        return isActivo ? url_videos_caida_premium : url_videos_caida;
    }
}
