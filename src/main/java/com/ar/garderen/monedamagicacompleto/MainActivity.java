/*
 * Main menu that starts each other screen through irA. irA ignores taps less than a second apart
 * and finishes this activity, so the other screens come back by starting it again. On every start
 * it builds a GetPremiumService and loads the bottom banner unless Config.VERSION already says
 * premium. The premium dialog buys through that service. The service's helper gets first pick of
 * activity results and is disposed on destroy.
 */
package com.ar.garderen.monedamagicacompleto;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.ar.garderen.monedamagicacompleto.util.GetPremiumService;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

/**
 * Main menu: the trick, the effects, the coin settings and the tutorials. Every other screen
 * returns here.
 */
public class MainActivity extends Activity {

    /**
     * Recreated in every onStart; getPremium, onActivityResult and onDestroy use whichever
     * instance is current.
     */
    GetPremiumService premiumService;

    /**
     * elapsedRealtime of the last accepted tap; 0 lets the first tap through.
     */
    private long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        findViewById(R.id.btnTruco).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                irA(new Intent(MainActivity.this, TrucoActivity.class));
            }
        });
        findViewById(R.id.btnEfectos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                irA(new Intent(MainActivity.this, EfectosActivity.class));
            }
        });
        findViewById(R.id.btnMoneda).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                irA(new Intent(MainActivity.this, ConfigMonedaActivity.class));
            }
        });
        findViewById(R.id.btnTutoriales).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, ListaVideoActivity.class);
                intent.putExtra("ORIGEN", 1);
                irA(intent);
            }
        });

        // InitActivity marca cada tercer ingreso si se debe consultar la app
        SharedPreferences prefe = PreferenceManager.getDefaultSharedPreferences(this);
        if (prefe.getBoolean(Config.IS_CONSULTAR_APP, false)) {
            // Cleared before the dialog is shown, so it appears once each time the flag is set.
            prefe.edit().putBoolean(Config.IS_CONSULTAR_APP, false).commit();
            popUpConsultaApp();
        }
    }

    /**
     * The billing check sets the free or premium look; the banner is loaded unless the version
     * is already known to be premium (its container is hidden in premium).
     */
    @Override
    protected void onStart() {
        super.onStart();
        premiumService = new GetPremiumService(this);
        premiumService.init(this, true);
        // A null VERSION, meaning not yet known, counts as not premium, so the banner loads.
        if (!"PREMIUM".equals(Config.VERSION)) {
            AdView mBottomBanner = findViewById(R.id.av_bottom_banner);
            MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
            mBottomBanner.loadAd(new AdRequest.Builder().build());
        }
    }

    private void irA(Intent intent) {
        // Un click por segundo como maximo
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        startActivity(intent);
        finish();
    }

    /**
     * Asks the user to rate the app; the button opens the app's store page.
     */
    private void popUpConsultaApp() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.msj_consultar_app)
                .setPositiveButton(R.string.btn_calificar, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                                "https://play.google.com/store/apps/details?id=" + getPackageName())));
                    }
                })
                .setNegativeButton(R.string.btn_mas_tarde, null)
                .show();
    }

    /**
     * Opens the premium dialog; its button starts the purchase through premiumService and closes
     * the dialog.
     */
    public void getPremium(View v) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popuppremium);
        Button btn = dialog.findViewById(R.id.btn_get_premium_popup);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                premiumService.compraPremium();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing helper sees each result first; only results it does not handle reach the
        // default handling.
        if (!premiumService.mHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Covers a destroy before onStart built the service and a helper already released. Setting
        // mHelper to null keeps a disposed helper from being disposed again here.
        if (premiumService != null && premiumService.mHelper != null) {
            try {
                premiumService.mHelper.dispose();
            } catch (Exception e) {
            }
            premiumService.mHelper = null;
        }
    }
}
