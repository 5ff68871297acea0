/*
 * Lets the user pick the coin image and its size, and saves each choice to the default shared
 * preferences the moment it is made. Opened with IS_FROM_CAMBIO, it swaps all three keys to their
 * Sup variants. The same list, size buttons and gallery flow then edit the object the coin changes
 * into, and the trick's coin is not rebuilt. Row 0 is the gallery row: picking an image goes
 * through the storage permission and the system picker to onActivityResult, which stores the file
 * path before selecting MONEDA_OTRO. Back starts the screen that opened this one and finishes it.
 */
package com.ar.garderen.monedamagicacompleto;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Toast;

/**
 * Coin settings: the coin the trick shows and its size. Opened from the object-change dialog
 * (IS_FROM_CAMBIO) it sets the object the coin changes into instead.
 */
public class ConfigMonedaActivity extends Activity {

    /**
     * Default shared preferences. Every choice is committed here at once and read back by
     * ImagenService.getBitmap.
     */
    SharedPreferences prefe;
    CustomListAdapter adapter;
    /**
     * Set once in onCreate from the IS_FROM_CAMBIO extra; false when the extra is absent.
     */
    boolean isFromCambio;
    // Claves de la moneda principal, o de la que aparece con el cambio de objeto
    String claveMoneda = "moneda";
    String claveTamanio = "tamanioMoneda";
    String claveObjeto = "objetoNuevo";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_moneda);
        prefe = PreferenceManager.getDefaultSharedPreferences(this);
        isFromCambio = getIntent().getBooleanExtra("IS_FROM_CAMBIO", false);
        // The keys must be swapped before the list and the radio group read their saved values
        // below.
        if (isFromCambio) {
            claveMoneda = "monedaSup";
            claveTamanio = "tamanioMonedaSup";
            claveObjeto = "objetoNuevoSup";
        }

        // itemname is filled here, so this must run before the adapter is built from it.
        ImagenService.inicializarItems(this);
        // Row 0 gets a view of the stored gallery image when the saved path still decodes;
        // otherwise the adapter gets null.
        adapter = new CustomListAdapter(this, ImagenService.itemname, ImagenService.imgid,
                crearVistaGaleria(prefe.getString(claveObjeto, null)));
        String moneda = prefe.getString(claveMoneda, null);
        // With nothing saved, the dollar is selected. A stored name that is not in the list gives
        // -1.
        adapter.setSelectedIndex(ImagenService.buscarPosicionPorMoneda(moneda == null ? "MONEDA_USA" : moneda));
        ListView list = findViewById(R.id.moneda_lista);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // La fila 0 sin imagen elegida abre la galeria
                if (position == 0 && adapter.imagenGaleria == null) {
                    checkOpenGalery();
                } else {
                    // Any other row, or row 0 once an image is loaded, saves that row's coin name.
                    // Row 0 then saves MONEDA_OTRO, which uses the image path already stored.
                    guardar(claveMoneda, ImagenService.buscarMonedaPorPosicion(position));
                    adapter.setSelectedIndex(position);
                }
            }
        });

        String tamanio = prefe.getString(claveTamanio, null);
        RadioGroup grupoTamanio = findViewById(R.id.grupoTamanio);
        // Checks the radio whose tag equals the saved size, "1" by default. This runs before the
        // listener is attached, so restoring the choice does not save it again.
        for (int i = 0; i < grupoTamanio.getChildCount(); i++) {
            View radio = grupoTamanio.getChildAt(i);
            if (radio.getTag().equals(tamanio == null ? "1" : tamanio)) {
                grupoTamanio.check(radio.getId());
            }
        }
        grupoTamanio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The tag is the scale factor itself, such as "2" or "0.5", which getBitmap
                // parses.
                guardar(claveTamanio, (String) group.findViewById(checkedId).getTag());
            }
        });

        findViewById(R.id.imgGaleria).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkOpenGalery();
            }
        });
    }

    /**
     * Saves the choice at once; the main coin is rebuilt for the trick.
     */
    private void guardar(String clave, String valor) {
        // commit() writes synchronously, so the new value is in place before the reads below.
        prefe.edit().putString(clave, valor).commit();
        if (!isFromCambio) {
            // Always reads the main keys, not the claveX fields, so a change-object choice never
            // touches Config.img_coin.
            ImagenService.getBitmap(prefe.getString("moneda", null), prefe.getString("tamanioMoneda", null),
                    prefe.getString("objetoNuevo", null), this);
        }
    }

    /**
     * The gallery image shown in row 0, or null when there is none or it can't be read.
     */
    private ImageView crearVistaGaleria(String path) {
        // Decoded with a 40x40 minimum because it only fills a list row. A 100x100 file is sampled
        // by 2, to 50x50.
        Bitmap imgBitmap = ImagenService.decodeSampledBitmapFromResource(getResources(), path, 40, 40, 0);
        if (imgBitmap == null) return null;
        ImageView imgNew = new ImageView(this);
        imgNew.setImageDrawable(new BitmapDrawable(getResources(), imgBitmap));
        return imgNew;
    }

    private void checkOpenGalery() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            // When permission is missing it only asks. The picker is not opened in this call, so
            // the user has to pick again.
            requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 123);
        } else {
            startActivityForResult(new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI), ImagenService.RESULT_LOAD_IMG);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != ImagenService.RESULT_LOAD_IMG) return;
        // A cancelled pick or missing data leaves the saved choice as it was.
        if (resultCode != RESULT_OK || data == null) {
            Toast.makeText(this, getString(R.string.aviso_galeria), Toast.LENGTH_LONG).show();
            return;
        }
        // Maps the picked content URI to a file path through the DATA column. A null or empty
        // cursor leaves the path null, and crearVistaGaleria then returns null.
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(data.getData(), filePathColumn, null, null, null);
        String picturePath = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) picturePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
            cursor.close();
        }
        ImageView v = crearVistaGaleria(picturePath);
        if (v == null) {
            Toast.makeText(this, "Error get image", Toast.LENGTH_LONG).show();
            return;
        }
        // The path is saved before guardar so that getBitmap, which reads objetoNuevo, decodes the
        // new image.
        prefe.edit().putString(claveObjeto, picturePath).commit();
        adapter.imagenGaleria = v;
        guardar(claveMoneda, "MONEDA_OTRO");
        adapter.setSelectedIndex(0);
    }

    @Override
    public void onBackPressed() {
        Intent intent;
        // From the change dialog, IS_FROM_CONFIG lets EfectosActivity reopen that dialog.
        if (isFromCambio) {
            intent = new Intent(this, EfectosActivity.class);
            intent.putExtra("IS_FROM_CONFIG", true);
        } else {
            intent = new Intent(this, MainActivity.class);
        }
        startActivity(intent);
        finish();
    }
}
