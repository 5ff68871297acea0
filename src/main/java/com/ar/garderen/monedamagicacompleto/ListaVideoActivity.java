/*
 * Shows a list of tutorial videos for one trick chosen by the ORIGEN intent extra and opens the
 * tapped one in VideoActivity. onCreate reads the enabled-effect flags from default preferences.
 * onStart starts the premium service and, when Config.VERSION is already known, builds the list
 * through configActivity. The origen value selects both the titles and images shown and, in
 * selectedVideo, the array of video ids to send, with the version picking between variants. Item
 * clicks and the back button share one timestamp, so repeat taps within a second are ignored.
 */
package com.ar.garderen.monedamagicacompleto;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.ar.garderen.monedamagicacompleto.util.GetPremiumService;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class ListaVideoActivity extends AppCompatActivity {

    public CustomAdapterVideos adapter;

    ListView list;

    /**
     * Value of the ORIGEN extra, 1 when absent; configActivity and selectedVideo handle 1 to 8,
     * and back navigation goes to MainActivity only for 1.
     */
    int origen;

    //Clave de Enabled/Disable de efectos activos
    public final  String ENABLED_EFECTO_MANO = "ENABLED_EFECTO_MANO";
    public final String ENABLED_EFECTO_CAMBIO = "ENABLED_EFECTO_CAMBIO";
    public final String ENABLED_EFECTO_DESAPARECE = "ENABLED_EFECTO_DESAPARECE";
    public final String ENABLED_EFECTO_CATARATA = "ENABLED_EFECTO_CATARATA";
    public final String ENABLED_EFECTO_SOPLA= "ENABLED_EFECTO_SOPLA";

    /**
     * Snapshot of the enabled flags taken in onCreate; in the non-premium branches of
     * selectedVideo they choose which list of video ids is indexed.
     */
    private boolean is_efecto_mano_active;
    private boolean is_efecto_cambio_active;
    private boolean is_efecto_desaparece_active;
    private boolean is_efecto_catarata_active;
    private boolean is_efecto_sopla_active;

    private AdView mBottomBanner;

    /**
     * Time of the last accepted tap in elapsedRealtime milliseconds, shared by item clicks and the
     * back button; starting at 0 lets the first tap through.
     */
    private long mLastClickTime = 0;

    SharedPreferences prefe;

    GetPremiumService premiumService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_lista_video);

        prefe=PreferenceManager.getDefaultSharedPreferences(this);

        // Each flag reads as false when its key was never stored.
        this.is_efecto_mano_active=prefe.getBoolean(ENABLED_EFECTO_MANO,false);
        this.is_efecto_cambio_active=prefe.getBoolean(ENABLED_EFECTO_CAMBIO,false);
        this.is_efecto_desaparece_active=prefe.getBoolean(ENABLED_EFECTO_DESAPARECE,false);
        this.is_efecto_catarata_active=prefe.getBoolean(ENABLED_EFECTO_CATARATA,false);
        this.is_efecto_sopla_active=prefe.getBoolean(ENABLED_EFECTO_SOPLA,false);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Read in onStart rather than onCreate, so it is taken again each time the activity
        // becomes visible.
        origen = getIntent().getIntExtra("ORIGEN",1);

        // With no known version yet, the service finds it first and then builds the list through
        // configActivity.
        if (Config.VERSION==null){
            premiumService = new GetPremiumService(this);
            premiumService.init(this,true);
        }else{
            premiumService = new GetPremiumService(this);
            premiumService.init(this,false);
            configActivity();
        }
    }

    /**
     * Must run after Config.VERSION is set, since the version checks below call equals on it. Each
     * case first asks ImagenService to fill its arrays and then hands them to a new adapter, so
     * the title and image arrays for one origen need matching lengths.
     */
    public void configActivity(){
        // An origen outside 1 to 8 matches no case and leaves the adapter null, so the list shows
        // no rows.
        adapter=null;

        switch (origen){
            case 1:
                ImagenService.inicializarItemsVideos(this);

                // In the FREE version the list uses the image set whose name ends in premium; any
                // other version string uses the plain set. Cases 2 and 8 use one set whatever the
                // version.
                if(Config.VERSION.equals("FREE")){
                    adapter = new CustomAdapterVideos(this,ImagenService.itemname_videos,ImagenService.imgid_videos_premium);
                } else {
                    adapter = new CustomAdapterVideos(this,ImagenService.itemname_videos,ImagenService.imgid_videos);
                }
                break;

            case 2:
                ImagenService.inicializarItemsVideosDesaparece(this);

                adapter = new CustomAdapterVideos(this,ImagenService.itemname_videos_desaparece,ImagenService.imgid_videos_desaparece);
                break;

            case 3:
                ImagenService.inicializarItemsVideosMano(this);

                if(Config.VERSION.equals("FREE")){
                    adapter = new CustomAdapterVideos(this,ImagenService.itemname_videos_mano,ImagenService.imgid_videos_mano_premium);
                } else {
                    adapter = new CustomAdapterVideos(this,ImagenService.itemname_videos_mano,ImagenService.imgid_videos_mano);
                }
                break;

            case 4:
                ImagenService.inicializarItemsVideosDibujoMoneda(this);

                if(Config.VERSION.equals("FREE")){
                    adapter = new CustomAdapterVideos(this,ImagenService.itemname_videos_dibuja_moneda,ImagenService.imgid_videos_dibuja_moneda_premium);
                } else {
                    adapter = new CustomAdapterVideos(this,ImagenService.itemname_videos_dibuja_moneda,ImagenService.imgid_videos_dibuja_moneda);
                }
                break;

            case 5:
                ImagenService.inicializarItemsVideosCambio(this);

                if(Config.VERSION.equals("FREE")){
                    adapter = new CustomAdapterVideos(this,ImagenService.itemname_videos_cambio,ImagenService.imgid_videos_cambio_premium);
                } else {
                    adapter = new CustomAdapterVideos(this,ImagenService.itemname_videos_cambio,ImagenService.imgid_videos_cambio);
                }
                break;

            case 6:
                ImagenService.inicializarItemsVideosCaida(this);

                if(Config.VERSION.equals("FREE")){
                    adapter = new CustomAdapterVideos(this,ImagenService.itemname_videos_caida,ImagenService.imgid_videos_caida_premium);
                } else {
                    adapter = new CustomAdapterVideos(this,ImagenService.itemname_videos_caida,ImagenService.imgid_videos_caida);
                }
                break;

            case 7:
                ImagenService.inicializarItemsVideosDibujoCarta(this);

                if(Config.VERSION.equals("FREE")){
                    adapter = new CustomAdapterVideos(this,ImagenService.itemname_videos_dibuja_carta,ImagenService.imgid_videos_dibuja_carta_premium);
                } else {
                    adapter = new CustomAdapterVideos(this,ImagenService.itemname_videos_dibuja_carta,ImagenService.imgid_videos_dibuja_carta);
                }
                break;

            case 8:
                ImagenService.inicializarItemsVideos(this);

                adapter = new CustomAdapterVideos(this,ImagenService.itemname_videos_salida_simple,ImagenService.imgid_videos_salida_simple);
                break;
        }

        list=findViewById(R.id.video_lista);

        list.setAdapter(adapter);

        // The clicked position is passed on unchanged, so it indexes the video id arrays in the
        // same order the adapter was built in.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                selectedVideo(pos);
            }
        });

        // Only the FREE version initializes the ads library and loads the bottom banner; any other
        // version hides the get-premium button instead.
        if(Config.VERSION.equals("FREE")){
            mBottomBanner = findViewById(R.id.av_bottom_banner);
            MobileAds.initialize(this,"ca-app-pub-0000000000000000~0000000000");
            AdRequest adRequest = new AdRequest.Builder().build();
            mBottomBanner.loadAd(adRequest);
        }else{
            findViewById(R.id.btn_get_premium).setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the default back handling; super is not called, so leaving the screen depends on
     * seVaParaAtras accepting the tap.
     */
    @Override
    public void onBackPressed() {
        seVaParaAtras();
    }

    /**
     * Picks the video id array for the current origen and version, indexes it with the tapped
     * position and starts VideoActivity with that id and the origen.
     */
    private void selectedVideo(int posicion){

        //Tomo la url del video desde el listado con posicion id
        // segun el origen de la eleccion
        String videoId = null;
        switch (origen){
            case 1:
                // Here the test is for PREMIUM, so any version that is not PREMIUM, FREE included,
                // takes the branch that depends on the enabled effect flags.
                if (Config.VERSION.equals("PREMIUM")){
                    videoId = ImagenService.url_videos_premium[posicion];
                }else {
                    // Non-premium case 1 asks ImagenService for the list built from all five
                    // flags, so the video played at a given position depends on which effects are
                    // enabled.
                    videoId = ImagenService.getAllTutorial
                            (this.is_efecto_mano_active,this.is_efecto_catarata_active,this.is_efecto_desaparece_active,
                                    this.is_efecto_sopla_active,this.is_efecto_cambio_active)[posicion];
                }
                break;

            case 2:
                if (Config.VERSION.equals("PREMIUM")){
                    videoId = ImagenService.getVideoDesaparece(true)[posicion];
                }else {
                    videoId = ImagenService.getVideoDesaparece(this.is_efecto_desaparece_active)[posicion];
                }
                break;

            case 3:
                if (Config.VERSION.equals("PREMIUM")){
                    videoId = ImagenService.url_videos_mano_premium[posicion];
                }else {
                    videoId = ImagenService.url_videos_mano[posicion];
                }
                break;

            case 4:
                if (Config.VERSION.equals("PREMIUM")){
                    videoId = ImagenService.url_videos_dibuja_moneda_premium[posicion];
                }else {
                    videoId = ImagenService.url_videos_dibuja_moneda[posicion];
                }
                break;

            case 5:
                if (Config.VERSION.equals("PREMIUM")){
                    videoId = ImagenService.getVideoCambio(true)[posicion];
                }else {
                    videoId = ImagenService.getVideoCambio(this.is_efecto_cambio_active)[posicion];
                }
                break;

            case 6:
                if (Config.VERSION.equals("PREMIUM")){
                    videoId = ImagenService.url_videos_caida_premium[posicion];
                }else {
                    videoId = ImagenService.getVideoCaida(this.is_efecto_sopla_active)[posicion];
                }
                break;

            case 7:
                if (Config.VERSION.equals("PREMIUM")){
                    videoId = ImagenService.url_videos_dibuja_carta_premium[posicion];
                }else {
                    videoId = ImagenService.url_videos_dibuja_carta[posicion];
                }
                break;

            case 8:
                videoId = ImagenService.url_videos_salida_simple[posicion];
                break;
        }

        // Control de cliente, esto hace que le sea imposible al usuario
        ///hacer mas de un click por segundo en los botones de la app
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
            // Example: a tap at 5400 ms after a recorded 4800 ms gives 600, below 1000, so nothing
            // opens and mLastClickTime stays 4800. The id lookup above has already run even for an
            // ignored tap.
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        // This list finishes before VideoActivity starts, so it is not left underneath; origen is
        // passed on as the ORIGEN extra alongside the video id.
        finish();

        Intent intent = new Intent(this, VideoActivity.class);
        intent.putExtra("VIDEO_ID",videoId);
        intent.putExtra("ORIGEN",origen);
        startActivity(intent);
    }

    /**
     * Vuelve a en caso de presionar el menu atras del celular
     */
    private void seVaParaAtras(){
        // Control de cliente, esto hace que le sea imposible al usuario
        ///hacer mas de un click por segundo en los botones de la app
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
            // Same one-second window and timestamp as selectedVideo, so a back press shortly after
            // picking a video is ignored too.
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        Intent intent;
        // Origen 1 returns to MainActivity and every other value to EfectosActivity; in both cases
        // this activity finishes after starting the next one.
        if (origen == 1) {
            intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        } else {
            intent = new Intent(this, EfectosActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The premium service's helper sees the result first; only when it does not handle it is
        // the result passed to the framework.
        if (!premiumService.mHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // premiumService is only created in onStart, so it can still be null if the activity is
        // destroyed before starting.
        if (premiumService!=null){
            if (premiumService.mHelper != null) {
                // Errors from dispose are dropped, and the helper reference is cleared either way.
                try {
                    premiumService.mHelper.dispose();

                } catch (Exception e) {
                }
            }
            premiumService.mHelper = null;
        }
    }

    /**
     * Shows a dialog without a title whose button starts the premium purchase through the service.
     */
    private void popUpGetPremium(Activity activity){

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popuppremium);
        Button goToGetPremium= dialog.findViewById(R.id.btn_get_premium_popup);
        goToGetPremium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed only when compraPremium returns without throwing; on an
                // exception it stays open and the error is dropped.
                try {
                    premiumService.compraPremium();
                    dialog.dismiss();
                } catch (Exception e) {
                }
            }
        });
        dialog.show();

    }

    /**
     * Public with a single View parameter so a view click can call it; it only opens the premium
     * dialog.
     */
    public void getPremium(View v){
        ListaVideoActivity.this.popUpGetPremium(ListaVideoActivity.this);
    }
}
