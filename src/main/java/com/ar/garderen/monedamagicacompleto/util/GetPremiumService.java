/*
 * Decides whether the app runs as PREMIUM or FREE and adapts the host activity to the result. init
 * creates the billing helper and starts setup. With isCheckPremium, a successful setup queries the
 * inventory, and every failure falls back to the IS_PREMIUM flag in default preferences. Each path
 * that sets Config.VERSION ends in configActivity, which launches the next screen or shows or
 * hides views according to the activity's type. compraPremium starts a purchase, and a successful
 * one stores IS_PREMIUM so later fallback checks also see it.
 */
package com.ar.garderen.monedamagicacompleto.util;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import com.ar.garderen.monedamagicacompleto.Config;
import com.ar.garderen.monedamagicacompleto.EfectosActivity;
import com.ar.garderen.monedamagicacompleto.ImagenService;
import com.ar.garderen.monedamagicacompleto.InitActivity;
import com.ar.garderen.monedamagicacompleto.ListaVideoActivity;
import com.ar.garderen.monedamagicacompleto.MainActivity;
import com.ar.garderen.monedamagicacompleto.R;
import com.ar.garderen.monedamagicacompleto.TrucoActivity;

public class GetPremiumService {

	Activity activity;
	/**
	 * Stays null until init runs, so compraPremium depends on init having been called first.
	 */
	public IabHelper mHelper;
	/**
	 * The SKU that is both checked in the inventory and bought in compraPremium.
	 */
	String ID_PREMIUM = "101";

	/*
	 * Resultado de la consulta del inventario: si falla se usa el valor guardado,
	 * si no se comprueba si el usuario compró el SKU premium.
	 */
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			// If the query fails, the stored flag decides. If it succeeds, only ownership of
			// ID_PREMIUM decides, and the stored flag is neither read nor updated.
			if (result.isFailure()) {
				checkPremiumDB();

			} else {
				if (inventory.hasPurchase(ID_PREMIUM)) {
					Config.VERSION = "PREMIUM";
				} else {
					Config.VERSION = "FREE";
				}

			}
			
			configActivity();
		}
	};

	/*
	 * Este es el caso que se ejecuta nada mas realizar la compra del Ítem.
	 * Se guarda la compra y se avisa al usuario del resultado.
	 */
	public IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			if (result.isFailure()) {
				// On failure only a toast appears, and Config.VERSION keeps its previous value.
				Toast.makeText(activity, "Error " + result.getMessage(),	Toast.LENGTH_LONG).show();
			} else {
				// The flag is saved before the views change, so a later checkPremiumDB fallback
				// also reports PREMIUM.
				savePremium();
				Config.VERSION = "PREMIUM";
				configActivity();
				Toast.makeText(activity, "Enjoy it!!", Toast.LENGTH_LONG).show();
			}
		}
	};


	public GetPremiumService(Activity activity) {
		// Every preference, view and navigation call uses this activity. The activity passed to
		// init is used only to build the helper.
		this.activity = activity;
	}

	public void init(final Activity activity, final boolean isCheckPremium) {
		// Creamos el objeto Helper pasándole la actividad y la licencia.
		
		mHelper = new IabHelper(
				activity,
				"YOUR_BASE64_PUBLIC_KEY");

		// Realizar la comprobación inicial con el setup.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {

				try {
					if (!result.isSuccess()) {
						// Without isCheckPremium, setup failure changes nothing, and success
						// simply leaves the helper ready for compraPremium.
						if(isCheckPremium){
							checkPremiumDB();
							configActivity();
						}
						return;
					} else {
						// El setup fue Ok! Usuario puede comprar.
						if (isCheckPremium) {
							 mHelper.queryInventoryAsync(mGotInventoryListener);

						}
						
					}
				} catch (Exception e) {
					// An exception in the setup callback is handled like an unsuccessful setup.
					if(isCheckPremium){
						checkPremiumDB();
						configActivity();
					}
				}

			}
		});
	}

	private void checkPremiumDB() {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(activity);

		boolean isPremium = prefs.getBoolean("IS_PREMIUM", false);
		if (isPremium) {
			Config.VERSION = "PREMIUM";
		} else {
			Config.VERSION = "FREE";
		}
	}

	private void goForTheActivities() {

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(activity);
		String iniciaTruco = prefs.getString("DIRECTO_TRUCO", null);

		String objetoNuevo = prefs.getString("objetoNuevo", null);
		String moneda = prefs.getString("moneda", null);
		String tamanioMoneda = prefs.getString("tamanioMoneda", null);
		// The coin bitmap is requested before navigating, whichever screen comes next.
		ImagenService.getBitmap(moneda, tamanioMoneda, objetoNuevo, activity);
		// Only the exact value "DIRECTO_TRUCO" opens the trick directly; null or any other value
		// leads to MainActivity.
		if (iniciaTruco != null && iniciaTruco.equals("DIRECTO_TRUCO")) {
			Intent intent = new Intent(activity, TrucoActivity.class);
			activity.startActivity(intent);
			activity.finish();
		} else {
			Intent intent = new Intent(activity, MainActivity.class);
			activity.startActivity(intent);
			activity.finish();
		}
	}

	public void compraPremium() {
		try {
			// 10001 is the request code for the purchase flow, and no extra payload is sent.
			mHelper.launchPurchaseFlow(activity,ID_PREMIUM, 10001,
					mPurchaseFinishedListener, null);
		} catch (Exception e) {

		}

	}

	private void configActivity() {
		// Only these four activity types react; any other host ignores the result.
		if (activity instanceof InitActivity) {
			goForTheActivities();
		} else if (activity instanceof MainActivity) {
			// The FREE branch never touches image_diamante, so the diamond image keeps whatever
			// visibility the layout gives it.
			if (Config.VERSION.equals("FREE")) {
				activity.findViewById(R.id.btn_get_premium).setVisibility(
						View.VISIBLE);
				activity.findViewById(R.id.bottom_banner_container)
						.setVisibility(View.VISIBLE);
			} else {
				activity.findViewById(R.id.image_diamante).setVisibility(
						View.VISIBLE);
				activity.findViewById(R.id.btn_get_premium).setVisibility(
						View.GONE);
				activity.findViewById(R.id.bottom_banner_container)
						.setVisibility(View.GONE);
			}

		} else if (activity instanceof EfectosActivity) {
			if (Config.VERSION.equals("PREMIUM")) {
				((EfectosActivity) activity).configuracionPremium();
			} else {
				((EfectosActivity) activity).cargarPublicidad();
			}
		} else if (activity instanceof ListaVideoActivity) {
			// ListaVideoActivity.configActivity runs in both branches. PREMIUM additionally hides
			// the purchase button and the banner before it.
			if (Config.VERSION.equals("PREMIUM")) {
				activity.findViewById(R.id.btn_get_premium).setVisibility(
						View.GONE);
				activity.findViewById(R.id.av_bottom_banner).setVisibility(
						View.GONE);
				((ListaVideoActivity) activity).configActivity();
			} else {
				((ListaVideoActivity) activity).configActivity();
			}

		}
	}

	private void savePremium() {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(activity);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("IS_PREMIUM", true);
		// commit writes synchronously, so the flag is on disk before the listener continues.
		editor.commit();
	}
}
