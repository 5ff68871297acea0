/*
 * Hosts the trick screen and its one TrucoSurface, which is built on the first resume from the
 * default display and preferences, after the coin bitmap is loaded if Config does not hold it yet.
 * Pausing hides the surface behind the wait view, and a later resume shows it again. The volume
 * keys start trick effects by writing flags, bitmaps and coordinates into the surface's public
 * fields. Back opens MainActivity, stops the surface thread, waits for isDestroy and finishes.
 */
package com.ar.garderen.monedamagicacompleto;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class TrucoActivity extends Activity{
	TrucoSurface surface;
	private long mLastClickTime = 0;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		if (Build.VERSION.SDK_INT < 26) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_truco);

	}

	@Override
	protected void onPause() {
		// surface is not null here, because onResume creates it and always runs before onPause.
		findViewById(R.id.wait_view).setVisibility(View.VISIBLE);
		surface.setVisibility(View.GONE);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Only the first resume builds the surface; every later resume reuses it and reverses the
		// visibility change made in onPause.
		if(surface != null){
			// Wait until the surface has finished tearing down
			while(!surface.isDestroy){

			}

			findViewById(R.id.wait_view).setVisibility(View.GONE);
			surface.setVisibility(View.VISIBLE);
		}else{
			Display display = getWindowManager().getDefaultDisplay();
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			// The three stored preference strings go to ImagenService.getBitmap only while
			// Config.img_coin is null, and always before the surface is constructed.
			if(Config.img_coin == null){
				String objetoNuevo = prefs.getString("objetoNuevo",null);
				String moneda = prefs.getString("moneda",null);
				String tamanioMoneda = prefs.getString("tamanioMoneda",null);
				ImagenService.getBitmap(moneda, tamanioMoneda, objetoNuevo, this);
			}

			surface = new TrucoSurface(this,display,prefs);
			// addContentView layers the full-size surface over the activity_truco layout instead
			// of replacing it, so the wait view stays available for onPause.
			addContentView(surface, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			findViewById(R.id.wait_view).setVisibility(View.GONE);
		}
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Both volume keys run the same handler and return true, so the system never changes the
		// volume while the trick runs.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			eventoVolumen();

			return true;
		}else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			eventoVolumen();
			return true;
		}else if (keyCode == KeyEvent.KEYCODE_BACK && !surface.bloqueoPorDesaparicion) {
			// Presses less than 1000 ms after the last accepted one are dropped. For example, a
			// second press 600 ms later returns here before a second MainActivity start.
			if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
				return true;
			}
			Intent intent = new Intent(this,MainActivity.class);
			startActivity(intent);

			mLastClickTime = SystemClock.elapsedRealtime();
			surface.killThread();

			while(!surface.isDestroy){

			}
			this.finish();
		}
		// Every other key is consumed as well, so none reaches default handling.
		return true;
    }

	private void eventoVolumen() {
		// At most one effect runs per press: the card reveal needs write mode plus the
		// saved-writing state, otherwise coin pulling runs if it is enabled, otherwise nothing
		// happens.
		if(surface.isEscrituraCarta && surface.efectoEscritura != null && surface.efectoEscritura.equals("EFECTO_ESCRITURA_GUARDADO") ){
			apareceCarta();
		}else if(surface.isSacaMonedaActivado){
			preparaSacaMano();
		}
	}

	private void apareceCarta() {
		// The Handler is created on the main thread, so after 3000 ms the state change runs there
		// too.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				surface.efectoEscritura = "EFECTO_ESCRITURA_CARTA_PRE_SALIDA";
			}}, 3000);

	}

	private void preparaSacaMano() {
		surface.dedoIndice = BitmapFactory.decodeResource(getResources(), surface.idDedoIndice);
		surface.dedoPulgar = BitmapFactory.decodeResource(getResources(), surface.idDedoPulgar);
		int anchodedo = surface.dedoIndice.getWidth();
		int mitadMoneda = surface.ball.getWidth() / 2;
		// The finger bitmaps are decoded again on each press. The vertical bounds are the surface
		// y minus 98% of the index finger height and plus 98% of the coin height. For example,
		// y=500, a 100-px finger and a 200-px coin give 402 and 696.
		Mano mano = Efecto.preparaSacarMoneda(anchodedo,mitadMoneda,surface.y - surface.dedoIndice.getHeight() * 0.98f,surface.y + surface.ball.getHeight() * 0.98f);
		surface.indicex = mano.indicecoordX;
		surface.indicey = mano.indicecoordY;
		surface.pulgary = mano.pulgarcoordY;
		surface.efectoSacaMoneda = "EFECTO_SACA_MONEDA_ACTIVADO";
	}

}
