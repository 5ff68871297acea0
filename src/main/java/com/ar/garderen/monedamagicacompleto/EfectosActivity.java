/*
 * Lets the user switch a set of trick effects on and off, tune each one in a settings dialog, and
 * save every choice as strings and ints in the default SharedPreferences. onStart branches on
 * Config.VERSION. The premium path enables all switches and marks every effect unlocked. The free
 * path reads per-effect unlock flags, keeps locked effects behind a rewarded video ad and loads a
 * banner. To unlock, a lock button or a locked switch stores an effect code in tipo_efecto through
 * mensajeWatchVideo, and onRewarded passes it to activarEfecto, which turns the switch on and
 * saves the unlock. A gallery pick for the change-object dialog returns through onActivityResult,
 * which reopens that dialog with the new image.
 */
package com.ar.garderen.monedamagicacompleto;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.ar.garderen.monedamagicacompleto.util.GetPremiumService;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class EfectosActivity extends AppCompatActivity implements RewardedVideoAdListener {

	/**
	 * Same object as this; listeners and dialogs use it because inside an anonymous class this
	 * refers to the listener.
	 */
	Context context;
	/**
	 * Default preferences store. It is reassigned in createCandados and popUpCambio, but every
	 * assignment returns the same store. Most writers use a local of the same name that hides this
	 * field.
	 */
	SharedPreferences prefe;
	/**
	 * Non-null only while the user is waiting for a rewarded ad after choosing to watch it.
	 * onRewardedVideoAdLoaded uses that as its signal to show the ad at once. Both the load and
	 * the failure callbacks clear it.
	 */
	Dialog dialogLoadingVideo;
	/**
	 * Last change-object dialog opened, kept so popUpCambio can dismiss it before it builds a new
	 * one.
	 */
	Dialog dialogCambio;
	ListView list;
    /**
     * Created on the first popUpCambio and reused by every later one, so the gallery image set on
     * it in onActivityResult survives reopening the dialog.
     */
    CustomListAdapter adapterCambio;
	public AdView mBottomBanner;
	/**
	 * Stays null until the first loadRewardedVideoAd call. The lifecycle methods check for null
	 * before they pause, resume or destroy it.
	 */
	private RewardedVideoAd mRewardedVideoAd;
	/**
	 * Built again on every onStart. onActivityResult passes each result to its mHelper first, and
	 * onDestroy disposes that helper.
	 */
	GetPremiumService premiumService;
	/**
	 * Effect code from the most recent ad prompt. activarEfecto reads it when the reward arrives,
	 * so a later prompt replaces the effect an earlier prompt would have unlocked.
	 */
	private String tipo_efecto;
	/**
	 * Tags that createPopup compares by equals to choose which settings dialog to open.
	 */
	private String POPUP_ESCRITURA = "ESCRITURA";
	private String POPUP_ESCRITURA_CARTA = "ESCRITURA_CARTA";
	private String POPUP_CAMBIO = "CAMBIO";
	private String POPUP_MANO = "MANO";
	private String POPUP_CAIDA = "CAIDA";
	private String POPUP_CATARATA = "CATARATA";
	/**
	 * Unlock state for the free version, loaded from the ENABLED_ keys in createCandados (default
	 * false). notShowCandados sets all five to true for premium. Switch listeners check them
	 * before they allow an effect on.
	 */
	private boolean is_efecto_mano_active;
	private boolean is_efecto_cambio_active;
	private boolean is_efecto_desaparece_active;
	private boolean is_efecto_catarata_active;
	private boolean is_efecto_sopla_active;
	/**
	 * Requested width and height passed to the bitmap decoder when a gallery image is turned into
	 * a view.
	 */
	int WIDTH_BOTON_OTRO = 40;
	int HEIGHT_BOTON_OTRO = 40;
	/**
	 * Path of the image chosen for the upper slot, or null when none is usable. createNewView sets
	 * it and changeMonedaSelected checks it to decide whether the gallery must open.
	 */
	String objetoSup = null;
	/**
	 * Boolean keys that keep each free-version unlock across launches. updateEfecto* writes them
	 * and createCandados reads them.
	 */
	public final String ENABLED_EFECTO_MANO = "ENABLED_EFECTO_MANO";
	public final String ENABLED_EFECTO_CAMBIO = "ENABLED_EFECTO_CAMBIO";
	public final String ENABLED_EFECTO_DESAPARECE = "ENABLED_EFECTO_DESAPARECE";
	public final String ENABLED_EFECTO_CATARATA = "ENABLED_EFECTO_CATARATA";
	public final String ENABLED_EFECTO_SOPLA = "ENABLED_EFECTO_SOPLA";
	/**
	 * These radio fields are rebound each time a settings dialog opens. checkedEscritura and
	 * checkedMano act on whichever dialog bound them last, and the fields stay null until the
	 * first such dialog.
	 */
	RadioButton radManoBlanca;
	RadioButton radManoMorena;
	RadioButton radManoNegra;
	RadioButton radColorAzul;
	RadioButton radColorRojo;
	RadioButton radColorVerde;
	RadioButton radColorNegro;
	RadioButton radGrosor1;
	RadioButton radGrosor2;
	RadioButton radGrosor3;
	RadioButton radGrosor4;
	/**
	 * Background choices that exist only in the card-writing dialog.
	 */
	RadioButton backRojo;
	RadioButton backAzul;
	/**
	 * The two exit-direction radios do not uncheck each other on their own: each click handler
	 * clears the other one.
	 */
	RadioButton radSalidaAbajo;
	RadioButton radSalidaIzquierda;
	private boolean isFromGallery;
	/**
	 * Never reassigned, so onActivityResult always stores a gallery pick under the upper keys
	 * (objetoNuevoSup and monedaSup).
	 */
	private boolean isSuplente = true;
	/**
	 * Each of these buttons goes through prepareIrVideo, which branches on the clicked view's id.
	 */
	ImageButton btnVideoCatarata;
	ImageButton btnVideoDesaparece;
	ImageButton btnVideoSopla;
	ImageButton btnVideoMano;
	ImageButton btnVideoCambio;
	ImageButton btnVideoSalida;
	ImageButton btnVideoEscritura;
	ImageButton btnVideoEscrituraCarta;
	/**
	 * One lock button per lockable effect (five in all). A lock is hidden once its effect is
	 * unlocked or the version is premium.
	 */
	ImageButton btnCandadoCatarata;
	ImageButton btnCandadoDesaparece;
	ImageButton btnCandadoSopla;
	ImageButton btnCandadoMano;
	ImageButton btnCandadoCambio;

	/**
	 * Shared debounce time for irVideo and seVaParaAtras. A call less than 1000 ms after the last
	 * accepted one does nothing. Example: accepted at 5000 ms, so a call at 5600 is ignored and
	 * one at 6100 goes through.
	 */
	private long mLastClickTime = 0;

	/**
	 * Binds views, wires the video and lock buttons, and restores the direct-trick switch and the
	 * exit direction. Effect switches and lock state are set up later in onStart, because they
	 * depend on the premium check.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_efectos);
		context = this;
		prefe = PreferenceManager.getDefaultSharedPreferences(this);
	    // Loads the saved upper image path early. popUpCambio reads it again itself, so the dialog
	    // does not rely on this copy.
	    objetoSup = prefe.getString("objetoNuevoSup", null);
		// When the caller sets IS_FROM_CONFIG, the change-object dialog opens as soon as the
		// screen is created.
		boolean isFromConfig = getIntent().getBooleanExtra("IS_FROM_CONFIG", false);
		btnVideoCatarata = findViewById(R.id.btnVideoCatarata);
		btnVideoDesaparece = findViewById(R.id.btnVideoDesaparece);
		btnVideoSopla = findViewById(R.id.btnVideoSopla);
		btnVideoMano = findViewById(R.id.btnVideoManos);
		btnVideoCambio = findViewById(R.id.btnVideoCambio);
		btnVideoEscritura = findViewById(R.id.btnVideoEscritura);
		btnVideoEscrituraCarta = findViewById(R.id.btnVideoEscritura_carta);
		btnVideoSalida = findViewById(R.id.btn_video_WTF);

		btnCandadoCatarata = findViewById(R.id.candado_catarata);
		btnCandadoDesaparece = findViewById(R.id.candado_desaparece);
		btnCandadoSopla = findViewById(R.id.candado_drop);
		btnCandadoMano = findViewById(R.id.candado_mano);
		btnCandadoCambio = findViewById(R.id.candado_change);


		// All eight video buttons share one handler that chooses its destination from the view id.
		btnVideoCatarata.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				prepareIrVideo(v);
			}
		});
		btnVideoDesaparece.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				prepareIrVideo(v);
			}
		});
		btnVideoMano.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				prepareIrVideo(v);
			}
		});
		btnVideoSopla.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				prepareIrVideo(v);
			}
		});
		btnVideoCambio.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				prepareIrVideo(v);
			}
		});
		btnVideoEscritura.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				prepareIrVideo(v);
			}
		});
		btnVideoEscrituraCarta.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				prepareIrVideo(v);
			}
		});
		btnVideoSalida.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				prepareIrVideo(v);
			}
		});
		// Lock buttons go straight to the ad prompt. Their codes are the ones activarEfecto
		// matches, so a reward unlocks the effect whose lock was tapped.
		btnCandadoCatarata.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mensajeWatchVideo("ACTIVE_EFECTO_CATARATAS");
			}
		});
		btnCandadoDesaparece.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mensajeWatchVideo("ACTIVE_EFECTO_DESAPARECE");
			}
		});
		btnCandadoSopla.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mensajeWatchVideo("ACTIVE_EFECTO_SOPLA");
			}
		});
		btnCandadoMano.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mensajeWatchVideo("ACTIVE_EFECTO_MANO");
			}
		});
		btnCandadoCambio.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mensajeWatchVideo("ACTIVE_EFECTO_CAMBIO");
			}
		});
		// Runs before onStart has set up the effect switches. The dialog depends only on
		// preferences and its own views.
		if (isFromConfig) 	popUpCambio();

		// The saved state is applied before the listener below is attached, so restoring it does
		// not trigger a save through guardarDataTrucoDirecto.
		String trucodirecto = prefe.getString("DIRECTO_TRUCO", null);
		if (trucodirecto != null ) {
			if (trucodirecto.equals("DIRECTO_TRUCO")) {
				Switch cb = findViewById(R.id.cbTrucoDirecto);
				cb.setChecked(true);
			}
		}
		Switch cb = findViewById(R.id.cbTrucoDirecto);
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				guardarDataTrucoDirecto(isChecked);
			}
		});

		// Click listeners are used here, not checked-change listeners, so the programmatic
		// setChecked calls further down do not open the speed dialog or write the direction.
		radSalidaAbajo = findViewById(R.id.radioSalidaAbajo);
		radSalidaAbajo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				radSalidaIzquierda.setChecked(false);
				popUpSalida();
				// true stores SALIDA_POR_ABAJO and false stores SALIDA_POR_IZQUIERDA.
				guardarDataSalida(true);
			}
		});
		radSalidaIzquierda = findViewById(R.id.radioSalidaIzquierda);
		radSalidaIzquierda.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				radSalidaAbajo.setChecked(false);
				popUpSalida();
				guardarDataSalida(false);
			}
		});
		// Any stored value other than SALIDA_POR_ABAJO selects left. A missing key selects bottom.
		String salida = prefe.getString("EFECTO_SALIDA", null);
		if (salida != null) {
			if (!salida.equals("SALIDA_POR_ABAJO")) {
				radSalidaAbajo.setChecked(false);
				radSalidaIzquierda.setChecked(true);
			}else{
				radSalidaAbajo.setChecked(true);
				radSalidaIzquierda.setChecked(false);
			}
		}else{
			radSalidaAbajo.setChecked(true);
			radSalidaIzquierda.setChecked(false);
		}
	}

	/**
	 * Runs every time the screen becomes visible, so the premium or free setup repeats, and with
	 * it a new GetPremiumService and a fresh set of switch listeners. When Config.VERSION is null
	 * only the service is initialised, and neither branch runs in this start.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		//Mirra si es premium
			if (Config.VERSION == null) {
				premiumService = new GetPremiumService(this);
				premiumService.init(this,true);
			}else {
				premiumService = new GetPremiumService(this);
				premiumService.init(this,false);
				if (Config.VERSION.equals("PREMIUM")) {
					configuracionPremium();
				} else {
					cargarPublicidad();
				}
		}
	}

	@Override
	public void onPause() {
		// Pauses the ad before the activity's own pause runs.
		if (mRewardedVideoAd != null) mRewardedVideoAd.pause(this);
		super.onPause();
	}

	/**
	 * Premium setup: hides the purchase button and two badge images, enables five effect switches,
	 * restores them with listeners that check no unlock flag, and marks every effect unlocked.
	 */
	public void configuracionPremium() {
		findViewById(R.id.btn_get_premium).setVisibility(View.GONE);
		findViewById(R.id.img_escritura).setVisibility(View.GONE);
		findViewById(R.id.img_escritura_carta).setVisibility(View.GONE);
		findViewById(R.id.cbmanos).setEnabled(true);
		findViewById(R.id.cbsopla).setEnabled(true);
		findViewById(R.id.cbcambio).setEnabled(true);
		findViewById(R.id.cbescritura).setEnabled(true);
		findViewById(R.id.cbescritura_carta).setEnabled(true);
		switchStatePremiumVersion();
		notShowCandados();
		// The banner is only assigned by cargarPublicidad, so it is hidden here only if an earlier
		// free start loaded it.
		if (mBottomBanner != null) mBottomBanner.setVisibility(View.GONE);
	}

	/**
	 * Free setup: lock state comes first, since createCandados also starts preloading the rewarded
	 * ad when anything is still locked. The bottom banner is loaded after that.
	 */
	public void cargarPublicidad() {
		createCandados();
		mBottomBanner = findViewById(R.id.av_bottom_banner);
		MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
		AdRequest adRequest = new AdRequest.Builder()
				.build();
		mBottomBanner.loadAd(adRequest);
	}

	/**
	 * Ends in one of two ways. The first is ListaVideoActivity with an ORIGEN code (8, 2, 5, 6 or
	 * 7 depending on the button). The second is irVideo with a fixed video id, after which the
	 * method returns early. Catarata chooses its video from its unlock flag. Manos plays the
	 * unlocked video for premium or unlocked users and the other one otherwise. Escritura chooses
	 * by premium only.
	 */
	private void prepareIrVideo(View v) {
		Intent intent = null;
		if (v.getId() == R.id.btn_video_WTF) {
			intent = new Intent(this, ListaVideoActivity.class);
			intent.putExtra("ORIGEN", 8);
		} else if (v.getId() == R.id.btnVideoCatarata) {
			// Unlocked and locked catarata lead to different video ids.
			if (is_efecto_catarata_active) {
				irVideo("_S2neMyeyFM");
			} else {
				irVideo("RDkvgB1P_KE");
			}
			return;
		} else if (v.getId() == R.id.btnVideoDesaparece) {
			intent = new Intent(this, ListaVideoActivity.class);
			intent.putExtra("ORIGEN", 2);
		}else if (v.getId() == R.id.btnVideoCambio) {
			intent = new Intent(this, ListaVideoActivity.class);
			intent.putExtra("ORIGEN", 5);
		}else if (v.getId() == R.id.btnVideoSopla) {
			intent = new Intent(this, ListaVideoActivity.class);
			intent.putExtra("ORIGEN", 6);
		}else if (v.getId() == R.id.btnVideoManos) {
			if ("PREMIUM".equals(Config.VERSION)) {
				irVideo("JWFy_Ap7c80");
			}else {
				if (is_efecto_mano_active) {
					irVideo("JWFy_Ap7c80");
				}else {
					irVideo("VA3BE3FvYFA");
				}
			}
			return;
		}else if (v.getId() == R.id.btnVideoEscritura) {
			if ("PREMIUM".equals(Config.VERSION)) irVideo("Jz3s0YHboe0");
			else irVideo("HQ9fX3dR_bI");
			return;
		}else if (v.getId() == R.id.btnVideoEscritura_carta) {
			intent = new Intent(this, ListaVideoActivity.class);
			intent.putExtra("ORIGEN", 7);
		}
		// Reached only from branches that built a list intent. finish() removes this screen, so
		// going back from the list does not return here.
		startActivity(intent);
		finish();
	}

	/**
	 * Besides hiding the locks, this marks every effect unlocked. As a result createAdsVideo loads
	 * nothing and the video buttons choose their unlocked variants.
	 */
	private void notShowCandados() {
		btnCandadoCambio.setVisibility(View.GONE);
		btnCandadoCatarata.setVisibility(View.GONE);
		btnCandadoDesaparece.setVisibility(View.GONE);
		btnCandadoMano.setVisibility(View.GONE);
		btnCandadoSopla.setVisibility(View.GONE);
		is_efecto_mano_active = true;
		is_efecto_cambio_active = true;
		is_efecto_desaparece_active = true;
		is_efecto_catarata_active = true;
		is_efecto_sopla_active = true;
	}

	/**
	 * Preloads a rewarded ad only while at least one of the five effects is still locked. Example:
	 * four unlocked and sopla locked gives a load, while all five unlocked gives none.
	 */
	private void createAdsVideo() {
		if (!(is_efecto_mano_active && is_efecto_cambio_active && is_efecto_desaparece_active && is_efecto_catarata_active && is_efecto_sopla_active)) {
			loadRewardedVideoAd();
		}
	}

	/**
	 * Keeps an instance that has already loaded. Otherwise it takes the MobileAds rewarded
	 * instance, registers this activity as its listener and starts an asynchronous load, which
	 * reports back through the callbacks below.
	 */
	private void loadRewardedVideoAd() {
		if (mRewardedVideoAd == null || !mRewardedVideoAd.isLoaded()) {
			mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
			mRewardedVideoAd.setRewardedVideoAdListener(this);
			mRewardedVideoAd.loadAd("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", new AdRequest.Builder().build());
		}
	}

	@Override
	public void onRewardedVideoAdLoaded() {
		if (dialogLoadingVideo != null) {
			dialogLoadingVideo.dismiss();
			dialogLoadingVideo = null;
			mRewardedVideoAd.show();
		}
	}
	@Override
	public void onRewardedVideoAdOpened() { }
	@Override
	public void onRewardedVideoStarted() { }
	@Override
	public void onRewardedVideoAdClosed() {
		// Starts loading the next ad as soon as one closes, so a later unlock prompt can show it
		// without waiting.
		loadRewardedVideoAd();
	}
	@Override
	public void onRewarded(RewardItem rewardItem) {
		// The unlock happens only in this callback, after the ad reports the reward. Closing the
		// ad early leads only to onRewardedVideoAdClosed, which reloads the ad without unlocking
		// anything.
		mRewardedVideoAd.destroy(this);
		loadRewardedVideoAd();
		activarEfecto();
	}
	@Override
	public void onRewardedVideoAdLeftApplication() { }
	@Override
	public void onRewardedVideoAdFailedToLoad(int errorCode) {
		if (dialogLoadingVideo != null) {
			dialogLoadingVideo.dismiss();
			dialogLoadingVideo = null;
		}
		Toast.makeText(this, "Error loading the video", Toast.LENGTH_SHORT).show();
	}
	@Override
	public void onRewardedVideoCompleted() { }

	/**
	 * Reads the five unlock flags, then treats an effect as unlocked, and saves that, when its
	 * switch is already on. This check covers only catarata and desaparece. It then hides the
	 * locks of unlocked effects, sets up the free-version switches and preloads the ad if anything
	 * stays locked.
	 */
	private void createCandados() {
		prefe = PreferenceManager.getDefaultSharedPreferences(this);
		is_efecto_mano_active = prefe.getBoolean(ENABLED_EFECTO_MANO, false);
		is_efecto_cambio_active = prefe.getBoolean(ENABLED_EFECTO_CAMBIO, false);
		is_efecto_desaparece_active = prefe.getBoolean(ENABLED_EFECTO_DESAPARECE, false);
		is_efecto_catarata_active = prefe.getBoolean(ENABLED_EFECTO_CATARATA, false);
		is_efecto_sopla_active = prefe.getBoolean(ENABLED_EFECTO_SOPLA, false);


		Switch cb = findViewById(R.id.cbCatarata);
		if (cb.isChecked() && !is_efecto_catarata_active) {
			Editor editor = prefe.edit();
			editor.putBoolean(ENABLED_EFECTO_CATARATA, true);
			editor.commit();
			is_efecto_catarata_active = true;
		}
		cb = findViewById(R.id.cbDesaparece);
		if (cb.isChecked() && !is_efecto_desaparece_active) {
			Editor editor = prefe.edit();
			editor.putBoolean(ENABLED_EFECTO_DESAPARECE, true);
			editor.commit();
			is_efecto_desaparece_active = true;
		}
		if (is_efecto_mano_active) btnCandadoMano.setVisibility(View.GONE);
		if (is_efecto_cambio_active) btnCandadoCambio.setVisibility(View.GONE);
		if (is_efecto_desaparece_active) btnCandadoDesaparece.setVisibility(View.GONE);
		if (is_efecto_catarata_active) btnCandadoCatarata.setVisibility(View.GONE);
		if (is_efecto_sopla_active) 	btnCandadoSopla.setVisibility(View.GONE);
		switchStateFreeVersion();
		createAdsVideo();
	}

    /**
     * For each effect the saved string key is restored before the listener is attached, so the
     * restore neither opens the ad prompt nor writes again. The listeners then let an effect turn
     * on only when it is unlocked. Otherwise they show the ad prompt and force the switch back
     * off.
     */
    private void switchStateFreeVersion() {
		String efectoCatarata = prefe.getString("EFECTO_CATARATA", null);
		if (efectoCatarata != null ) {
			if (efectoCatarata.equals("EFECTO_CATARATA")) {
				Switch cb = findViewById(R.id.cbCatarata);
				cb.setChecked(true);
			}
		}
		Switch cb = findViewById(R.id.cbCatarata);
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// For a locked effect the nested setChecked(false) fires this listener again with
				// false, and isChecked is also set to false here. Both passes then save the off
				// state.
				if (isChecked) {
					if (!is_efecto_catarata_active) {
						mensajeWatchVideo("ACTIVE_EFECTO_CATARATAS");
						Switch cb = findViewById(R.id.cbCatarata);
						cb.setChecked(false);
						isChecked = false;
					}else {
						createPopup(POPUP_CATARATA);
					}
				}
				// Runs for both states. It stores EFECTO_CATARATA when on and removes it when off.
				guardarDataEfectoCatarata(isChecked);
			}
		});
		String efectoDesaparece = prefe.getString("EFECTO_DESAPARECE", null);
		if (efectoDesaparece != null ) {
			if (efectoDesaparece.equals("EFECTO_DESAPARECE")) {
				cb = findViewById(R.id.cbDesaparece);
				cb.setChecked(true);
			}
		}
		cb = findViewById(R.id.cbDesaparece);
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					if (!is_efecto_desaparece_active) {
						mensajeWatchVideo("ACTIVE_EFECTO_DESAPARECE");
						Switch cb = findViewById(R.id.cbDesaparece);
						cb.setChecked(false);
						isChecked = false;
					}else {
						// Desaparece and sopla cannot both be on. Turning sopla off here fires the
						// sopla listener with false, which clears EFECTO_CAIDA_LIBRE.
						checkCaidaDesaparece(false);
						Switch cb2 = findViewById(R.id.cbsopla);
						if (cb2.isEnabled()) {
							Toast.makeText(context, R.string.msj_disponible_desaparece,
									Toast.LENGTH_LONG).show();
						}
					}
				}
				guardarDataEfectoDesaparece(isChecked);
			}
		});
		String efectoSopla = prefe.getString("EFECTO_CAIDA_LIBRE", null);
		if (efectoSopla != null ) {
			if (efectoSopla.equals("EFECTO_CAIDA_LIBRE")) {
				cb = findViewById(R.id.cbsopla);
				cb.setChecked(true);
			}
		}
		cb = findViewById(R.id.cbsopla);
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					if (!is_efecto_sopla_active) {
						mensajeWatchVideo("ACTIVE_EFECTO_SOPLA");
						Switch cb = findViewById(R.id.cbsopla);
						cb.setChecked(false);
						isChecked = false;
					}else {
						Toast.makeText(context, R.string.msj_disponible_caida,
								Toast.LENGTH_LONG).show();
						// The mirror of the desaparece case: desaparece is switched off, and its
						// listener clears EFECTO_DESAPARECE before the sopla popup opens.
						checkCaidaDesaparece(true);
						createPopup(POPUP_CAIDA);
					}
				}
				guardarDataEfectoSopla(isChecked);
			}
		});
		String efectoMano = prefe.getString("EFECTO_SACA_MONEDA", null);
		if (efectoMano != null ) {
			if (efectoMano.equals("EFECTO_SACA_MONEDA")) {
				cb = findViewById(R.id.cbmanos);
				cb.setChecked(true);
			}
		}
		cb = findViewById(R.id.cbmanos);
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					if (!is_efecto_mano_active) {
						mensajeWatchVideo("ACTIVE_EFECTO_MANO");
						Switch cb = findViewById(R.id.cbmanos);
						cb.setChecked(false);
						isChecked = false;
					}else {
						createPopup(POPUP_MANO);
					}
				}
				guardarDataEfectoMano(isChecked);
			}
		});
		String efectoCambio = prefe.getString("EFECTO_CAMBIO_OBJETO", null);
		if (efectoCambio != null ) {
			if (efectoCambio.equals("EFECTO_CAMBIO_OBJETO")) {
				cb = findViewById(R.id.cbcambio);
				cb.setChecked(true);
			}
		}
		cb = findViewById(R.id.cbcambio);
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					if (!is_efecto_cambio_active) {
						mensajeWatchVideo("ACTIVE_EFECTO_CAMBIO");
						Switch cb = findViewById(R.id.cbcambio);
						cb.setChecked(false);
						isChecked = false;
					}else {
						createPopup(POPUP_CAMBIO);
					}
				}
				guardarDataEfectoCambio(isChecked);
			}
		});
		// In the free version both writing switches go back off on any change and show the
		// premium-only dialog, so nothing is saved for them.
		Switch cbescritura = findViewById(R.id.cbescritura);
		cbescritura.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Switch cb = findViewById(R.id.cbescritura);
				cb.setChecked(false);
				mensajeOnlyPremiumVersion();
			}
		});
		Switch cbescritura_carta = findViewById(R.id.cbescritura_carta);
		cbescritura_carta.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Switch cb = findViewById(R.id.cbescritura_carta);
				cb.setChecked(false);
				mensajeOnlyPremiumVersion();
			}
		});
	}
	/**
	 * Same restore-then-listen pattern as the free version, but without unlock checks: turning a
	 * switch on always opens its settings popup.
	 */
	private void switchStatePremiumVersion() {
		String efectoCatarata = prefe.getString("EFECTO_CATARATA", null);
		if (efectoCatarata != null ) {
			if (efectoCatarata.equals("EFECTO_CATARATA")) {
				Switch cb = findViewById(R.id.cbCatarata);
				cb.setChecked(true);
			}
		}
		Switch cb = findViewById(R.id.cbCatarata);
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					createPopup(POPUP_CATARATA);
				}
				guardarDataEfectoCatarata(isChecked);
			}
		});
		String efectoDesaparece = prefe.getString("EFECTO_DESAPARECE", null);
		if (efectoDesaparece != null ) {
			if (efectoDesaparece.equals("EFECTO_DESAPARECE")) {
				cb = findViewById(R.id.cbDesaparece);
				cb.setChecked(true);
			}
		}
		cb = findViewById(R.id.cbDesaparece);
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					checkCaidaDesaparece(false);
					if (findViewById(R.id.cbsopla).isEnabled()) {
						Toast.makeText(context, R.string.msj_disponible_desaparece,
								Toast.LENGTH_LONG).show();
					}
				}
				guardarDataEfectoDesaparece(isChecked);
			}
		});
		String efectoSopla = prefe.getString("EFECTO_CAIDA_LIBRE", null);
		if (efectoSopla != null ) {
			if (efectoSopla.equals("EFECTO_CAIDA_LIBRE")) {
				cb = findViewById(R.id.cbsopla);
				cb.setChecked(true);
			}
		}
		cb = findViewById(R.id.cbsopla);
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					Toast.makeText(context, R.string.msj_disponible_caida,
							Toast.LENGTH_LONG).show();
					checkCaidaDesaparece(true);
					createPopup(POPUP_CAIDA);
				}
				guardarDataEfectoSopla(isChecked);
			}
		});
		String efectoMano = prefe.getString("EFECTO_SACA_MONEDA", null);
		if (efectoMano != null ) {
			if (efectoMano.equals("EFECTO_SACA_MONEDA")) {
				cb = findViewById(R.id.cbmanos);
				cb.setChecked(true);
			}
		}
		cb = findViewById(R.id.cbmanos);
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Mano and cambio save before they open their popup, while the others save after.
				// The saved key is a separate string from anything their popups write.
				guardarDataEfectoMano(isChecked);
				if (isChecked) {
					createPopup(POPUP_MANO);
				}

			}
		});
		String efectoCambio = prefe.getString("EFECTO_CAMBIO_OBJETO", null);
		if (efectoCambio != null ) {
			if (efectoCambio.equals("EFECTO_CAMBIO_OBJETO")) {
				cb = findViewById(R.id.cbcambio);
				cb.setChecked(true);
			}
		}
		cb = findViewById(R.id.cbcambio);
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				guardarDataEfectoCambio(isChecked);
				if (isChecked) {
					createPopup(POPUP_CAMBIO);
				}
			}
		});

		// Both writing switches share EFECTO_ESCRITURA. EFECTO_ESCRITURA_TIPO_OBJETO tells them
		// apart: null restores the coin switch and any value restores the card switch, so at most
		// one of the two comes back on.
		String efectoEscritura = prefe.getString("EFECTO_ESCRITURA", null);
		String tipoObjeto = prefe.getString("EFECTO_ESCRITURA_TIPO_OBJETO", null);

		if (efectoEscritura != null ) {
			if (efectoEscritura.equals("EFECTO_ESCRITURA")) {
				if (tipoObjeto == null) {
					cb = findViewById(R.id.cbescritura);
					cb.setChecked(true);
				}
			}
		}
		Switch cbescritura = findViewById(R.id.cbescritura);
		cbescritura.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The order matters. The value saved here is overwritten when the popup opens. If
				// the card switch was on, createPopup turns it off, and that listener's
				// guardar(false) removes the key. popUpEscritura then writes EFECTO_ESCRITURA
				// last, which is the value the restore above checks.
				guardarDataEfectoEscritura(isChecked, "EFECTO_ESCRITURA_MONEDA");
				if (isChecked) {
					createPopup(POPUP_ESCRITURA);
				}
			}
		});
		if (efectoEscritura != null ) {
			if (efectoEscritura.equals("EFECTO_ESCRITURA")) {
				if (tipoObjeto != null) {
					cb = findViewById(R.id.cbescritura_carta);
					cb.setChecked(true);
				}
			}
		}
		Switch cbescritura_carta = findViewById(R.id.cbescritura_carta);
		cbescritura_carta.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Same sequence as the coin switch, except that popUpEscrituraCarta also saves the
				// card object type that the restore logic reads.
				guardarDataEfectoEscritura(isChecked, "EFECTO_ESCRITURA_CARTA");
				if (isChecked) {
					createPopup(POPUP_ESCRITURA_CARTA);
				}
			}
		});
	}

	/**
	 * Records the effect code before anything else, so that whichever path later shows the ad,
	 * onRewarded unlocks this effect.
	 */
	private void mensajeWatchVideo(String tipo_efecto) {
		this.tipo_efecto = tipo_efecto;
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.popupwatchvidel);
		Button btn = dialog.findViewById(R.id.watchVideoOk);
		Button btn_get_premium = dialog.findViewById(R.id.btn_get_premium_popup_video);
		ImageButton btnClose = dialog.findViewById(R.id.remove);

		btnClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});

		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// An ad that is already loaded is shown at once. Otherwise, with a network, a load
				// is started. If the ad is still not ready right after that call, the loading
				// dialog appears, and because it is set, onRewardedVideoAdLoaded shows the ad when
				// it arrives.
				if (mRewardedVideoAd != null && mRewardedVideoAd.isLoaded()) {
					mRewardedVideoAd.show();
				}else {
					// cargar el ad de nuevo en background
					if (isNetworkAvailable()) {
						loadRewardedVideoAd();
						if (mRewardedVideoAd.isLoaded()) {
							mRewardedVideoAd.show();
						}else {
							popupMensajeLoadingVideo();
						}
					}else {
						popupMensajeSinInternet();
					}
				}
				// The prompt closes in every branch, including the no-internet one, which opens
				// its own dialog.
				dialog.dismiss();
			}
		});
		btn_get_premium.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getPremium(v);
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	/**
	 * Only explains and offers the purchase; the escritura switches themselves were already reset
	 * by their listeners.
	 */
	private void mensajeOnlyPremiumVersion() {
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.popup_only_premium);
		Button btn_get_premium = dialog.findViewById(R.id.btn_get_premium_popup_video_only_premium);
		ImageButton btnClose = dialog.findViewById(R.id.remove_only_premium);
		btnClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		btn_get_premium.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getPremium(v);
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	/**
	 * Shares the debounce with back navigation. ORIGEN 0 goes with a direct video id, unlike the
	 * list codes in prepareIrVideo, and this screen finishes.
	 */
	private void irVideo(String nombreVideo) {
		if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
			return;
		}
		mLastClickTime = SystemClock.elapsedRealtime();
		Intent intent = new Intent(this, VideoActivity.class);
		intent.putExtra("VIDEO_ID", nombreVideo);
		intent.putExtra("ORIGEN", 0);
		startActivity(intent);
		finish();
	}

	/**
	 * Writes the given value when on. When off it puts null, which SharedPreferences treats as
	 * removing the key.
	 */
	private void guardarDataEfectoEscritura(boolean isChecked, String valor) {
		if (isChecked) {
			SharedPreferences prefe = PreferenceManager.getDefaultSharedPreferences(this);
			Editor editor = prefe.edit();
			editor.putString("EFECTO_ESCRITURA", valor);
			editor.commit();
		}else {
			SharedPreferences prefe = PreferenceManager.getDefaultSharedPreferences(this);
			Editor editor = prefe.edit();
			editor.putString("EFECTO_ESCRITURA", null);
			editor.commit();
		}
	}

	/**
	 * Keeps free fall (sopla) and disappear exclusive. The other switch is turned off first, and
	 * its listener clears its own key. The chosen switch is usually already on, so setting it
	 * raises no second event.
	 */
	private void checkCaidaDesaparece(boolean caida) {
		if (caida) {
			Switch cb = findViewById(R.id.cbDesaparece);
			cb.setChecked(false);
			cb = findViewById(R.id.cbsopla);
			cb.setChecked(true);
		}else {
			Switch cb = findViewById(R.id.cbsopla);
			cb.setChecked(false);
			cb = findViewById(R.id.cbDesaparece);
			cb.setChecked(true);
		}
	}

	/**
	 * Routes a popup tag to its dialog. Opening one writing dialog first turns the other writing
	 * switch off. Unknown tags open nothing.
	 */
	private void createPopup(String tipo) {
		if (tipo.equals(POPUP_ESCRITURA)) {
			Switch cbescritura_carta = findViewById(R.id.cbescritura_carta);
			cbescritura_carta.setChecked(false);
			popUpEscritura();
		}else if (tipo.equals(POPUP_ESCRITURA_CARTA)) {
			Switch cbescritura = findViewById(R.id.cbescritura);
			cbescritura.setChecked(false);
			popUpEscrituraCarta();
		}else if (tipo.equals(POPUP_CAMBIO)) {
			popUpCambio();
		}else if (tipo.equals(POPUP_MANO)) {
			popUpMano();
		}else if (tipo.equals(POPUP_CAIDA)) {
			popUpCaida();
		}else if (tipo.equals(POPUP_CATARATA)) {
			popUpCatarata();
		}
	}

	/**
	 * Binds the shared radio fields to this dialog and restores color (default black) and
	 * thickness (default 1). It marks coin writing as the active object as soon as the dialog
	 * opens, not on OK. Each radio saves at once, and OK only shows a toast and closes.
	 */
	private void popUpEscritura() {
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.popupefectoescritura);
		radColorNegro = dialog.findViewById(R.id.colorNegro);
		radColorAzul = dialog.findViewById(R.id.colorAzul);
		radColorRojo = dialog.findViewById(R.id.colorRojo);
		radColorVerde = dialog.findViewById(R.id.colorVerde);
		radGrosor1 = dialog.findViewById(R.id.grosor1);
		radGrosor2 = dialog.findViewById(R.id.grosor2);
		radGrosor3 = dialog.findViewById(R.id.grosor3);
		radGrosor4 = dialog.findViewById(R.id.grosor4);
		String tipoColor = prefe.getString("EFECTO_ESCRITURA_TIPO_COLOR", null);
		String tipoGrosor = prefe.getString("EFECTO_ESCRITURA_TIPO_GROSOR", null);
		// A stored value that matches none of the four colors leaves the radios as the layout set
		// them.
		if (tipoColor != null ) {
			if (tipoColor.equals("EFECTO_ESCRITURA_TIPO_COLOR_NEGRO")) {
				checkedEscritura("EFECTO_ESCRITURA_TIPO_COLOR_NEGRO");
			}else {
				if (tipoColor.equals("EFECTO_ESCRITURA_TIPO_COLOR_AZUL")) {
					checkedEscritura("EFECTO_ESCRITURA_TIPO_COLOR_AZUL");
				}else {
					if (tipoColor.equals("EFECTO_ESCRITURA_TIPO_COLOR_ROJO")) {
						checkedEscritura("EFECTO_ESCRITURA_TIPO_COLOR_ROJO");
					}else if (tipoColor.equals("EFECTO_ESCRITURA_TIPO_COLOR_VERDE")) {
						checkedEscritura("EFECTO_ESCRITURA_TIPO_COLOR_VERDE");
					}
				}
			}
		}else {
			checkedEscritura("EFECTO_ESCRITURA_TIPO_COLOR_NEGRO");
		}
		if (tipoGrosor != null ) {
			if (tipoGrosor.equals("EFECTO_ESCRITURA_TIPO_GROSOR_1")) {
				checkedEscritura("EFECTO_ESCRITURA_TIPO_GROSOR_1");
			}else {
				if (tipoGrosor.equals("EFECTO_ESCRITURA_TIPO_GROSOR_2")) {
					checkedEscritura("EFECTO_ESCRITURA_TIPO_GROSOR_2");
				}else {
					if (tipoGrosor.equals("EFECTO_ESCRITURA_TIPO_GROSOR_3")) {
						checkedEscritura("EFECTO_ESCRITURA_TIPO_GROSOR_3");
					}else if (tipoGrosor.equals("EFECTO_ESCRITURA_TIPO_GROSOR_4")) {
						checkedEscritura("EFECTO_ESCRITURA_TIPO_GROSOR_4");
					}
				}
			}
		}else {
			checkedEscritura("EFECTO_ESCRITURA_TIPO_GROSOR_1");
		}
		// This local hides the field but points to the same store. Clearing TIPO_OBJETO is what
		// makes the next restore choose the coin switch.
		SharedPreferences prefe = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefe.edit();
		editor.putString("EFECTO_ESCRITURA_TIPO_OBJETO", null);
		editor.putString("EFECTO_ESCRITURA", "EFECTO_ESCRITURA");
		editor.commit();

		// Each radio updates its whole group through checkedEscritura and then commits, so the
		// saved value and the visible selection move together.
		radColorAzul.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkedEscritura("EFECTO_ESCRITURA_TIPO_COLOR_AZUL");
				SharedPreferences prefe = PreferenceManager.getDefaultSharedPreferences(context);
				SharedPreferences.Editor editor = prefe.edit();
				editor.putString("EFECTO_ESCRITURA_TIPO_COLOR", "EFECTO_ESCRITURA_TIPO_COLOR_AZUL");
				editor.commit();
			}
		});
		radColorNegro.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkedEscritura("EFECTO_ESCRITURA_TIPO_COLOR_NEGRO");
				SharedPreferences prefe = PreferenceManager.getDefaultSharedPreferences(context);
				SharedPreferences.Editor editor = prefe.edit();
				editor.putString("EFECTO_ESCRITURA_TIPO_COLOR", "EFECTO_ESCRITURA_TIPO_COLOR_NEGRO");
				editor.commit();
			}
		});
		radColorVerde.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkedEscritura("EFECTO_ESCRITURA_TIPO_COLOR_VERDE");
				SharedPreferences prefe = PreferenceManager.getDefaultSharedPreferences(context);
				SharedPreferences.Editor editor = prefe.edit();
				editor.putString("EFECTO_ESCRITURA_TIPO_COLOR", "EFECTO_ESCRITURA_TIPO_COLOR_VERDE");
				editor.commit();
			}
		});
		radColorRojo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkedEscritura("EFECTO_ESCRITURA_TIPO_COLOR_ROJO");
				SharedPreferences prefe = PreferenceManager.getDefaultSharedPreferences(context);
				SharedPreferences.Editor editor = prefe.edit();
				editor.putString("EFECTO_ESCRITURA_TIPO_COLOR", "EFECTO_ESCRITURA_TIPO_COLOR_ROJO");
				editor.commit();
			}
		});

		radGrosor1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkedEscritura("EFECTO_ESCRITURA_TIPO_GROSOR_1");
				SharedPreferences prefe = PreferenceManager.getDefaultSharedPreferences(context);
				SharedPreferences.Editor editor = prefe.edit();
				editor.putString("EFECTO_ESCRITURA_TIPO_GROSOR", "EFECTO_ESCRITURA_TIPO_GROSOR_1");
				editor.commit();
			}
		});
		radGrosor4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkedEscritura("EFECTO_ESCRITURA_TIPO_GROSOR_4");
				SharedPreferences prefe = PreferenceManager.getDefaultSharedPreferences(context);
				SharedPreferences.Editor editor = prefe.edit();
				editor.putString("EFECTO_ESCRITURA_TIPO_GROSOR", "EFECTO_ESCRITURA_TIPO_GROSOR_4");
				editor.commit();
			}
		});
		radGrosor2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkedEscritura("EFECTO_ESCRITURA_TIPO_GROSOR_2");
				SharedPreferences prefe = PreferenceManager.getDefaultSharedPreferences(context);
				SharedPreferences.Editor editor = prefe.edit();
				editor.putString("EFECTO_ESCRITURA_TIPO_GROSOR", "EFECTO_ESCRITURA_TIPO_GROSOR_2");
				editor.commit();
			}
		});
		radGrosor3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkedEscritura("EFECTO_ESCRITURA_TIPO_GROSOR_3");
				SharedPreferences prefe = PreferenceManager.getDefaultSharedPreferences(context);
				SharedPreferences.Editor editor = prefe.edit();
				editor.putString("EFECTO_ESCRITURA_TIPO_GROSOR", "EFECTO_ESCRITURA_TIPO_GROSOR_3");
				editor.commit();
			}
		});
		Button btn = dialog.findViewById(R.id.okEscritura);
		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(context, R.string.msj_disponible_escritura_moneda,
						Toast.LENGTH_LONG).show();
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Same as the coin dialog, plus a background choice (default blue) and two sliders, and it
	 * marks card writing as the object. Color and thickness use the same keys as the coin dialog,
	 * so a choice made in one shows in the other.
	 */
	private void popUpEscrituraCarta() {
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.popupefectocartaescritura);
		radColorNegro = dialog.findViewById(R.id.colorNegro);
		radColorAzul = dialog.findViewById(R.id.colorAzul);
		radColorRojo = dialog.findViewById(R.id.colorRojo);
		radColorVerde = dialog.findViewById(R.id.colorVerde);
		radGrosor1 = dialog.findViewById(R.id.grosor1);
		radGrosor2 = dialog.findViewById(R.id.grosor2);
		radGrosor3 = dialog.findViewById(R.id.grosor3);
		radGrosor4 = dialog.findViewById(R.id.grosor4);
		backRojo = dialog.findViewById(R.id.backrojo);
		backAzul = dialog.findViewById(R.id.backazul);
		String tipoColor = prefe.getString("EFECTO_ESCRITURA_TIPO_COLOR", null);
		String tipoGrosor = prefe.getString("EFECTO_ESCRITURA_TIPO_GROSOR", null);
		String tipoFondo = prefe.getString("EFECTO_ESCRITURA_CARTA_FONDO", null);
		if (tipoColor != null ) {
			if (tipoColor.equals("EFECTO_ESCRITURA_TIPO_COLOR_NEGRO")) {
				checkedEscritura("EFECTO_ESCRITURA_TIPO_COLOR_NEGRO");
			}else {
				if (tipoColor.equals("EFECTO_ESCRITURA_TIPO_COLOR_AZUL")) {
					checkedEscritura("EFECTO_ESCRITURA_TIPO_COLOR_AZUL");
				}else {
					if (tipoColor.equals("EFECTO_ESCRITURA_TIPO_COLOR_ROJO")) {
						checkedEscritura("EFECTO_ESCRITURA_TIPO_COLOR_ROJO");
					}else if (tipoColor.equals("EFECTO_ESCRITURA_TIPO_COLOR_VERDE")) {
						checkedEscritura("EFECTO_ESCRITURA_TIPO_COLOR_VERDE");
					}
				}
			}
		}else {
			checkedEscritura("EFECTO_ESCRITURA_TIPO_COLOR_NEGRO");
		}
		if (tipoGrosor != null ) {
			if (tipoGrosor.equals("EFECTO_ESCRITURA_TIPO_GROSOR_1")) {
				checkedEscritura("EFECTO_ESCRITURA_TIPO_GROSOR_1");
			}else {
				if (tipoGrosor.equals("EFECTO_ESCRITURA_TIPO_GROSOR_2")) {
					checkedEscritura("EFECTO_ESCRITURA_TIPO_GROSOR_2");
				}else {
					if (tipoGrosor.equals("EFECTO_ESCRITURA_TIPO_GROSOR_3")) {
						checkedEscritura("EFECTO_ESCRITURA_TIPO_GROSOR_3");
					}else if (tipoGrosor.equals("EFECTO_ESCRITURA_TIPO_GROSOR_4")) {
						checkedEscritura("EFECTO_ESCRITURA_TIPO_GROSOR_4");
					}
				}
			}
		}else {
			checkedEscritura("EFECTO_ESCRITURA_TIPO_GROSOR_1");
		}
		if (tipoFondo != null ) {
			if (tipoFondo.equals("EFECTO_ESCRITURA_CARTA_FONDO_AZUL")) {
				checkedEscritura("EFECTO_ESCRITURA_CARTA_FONDO_AZUL");
			}else {
				if (tipoFondo.equals("EFECTO_ESCRITURA_CARTA_FONDO_ROJO")) {
					checkedEscritura("EFECTO_ESCRITURA_CARTA_FONDO_ROJO");
				}
			}
		}else {
			checkedEscritura("EFECTO_ESCRITURA_CARTA_FONDO_AZUL");
		}
		SharedPreferences prefe = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefe.edit();
		// A non-null TIPO_OBJETO is what switchStatePremiumVersion uses to restore the card switch
		// instead of the coin one.
		editor.putString("EFECTO_ESCRITURA_TIPO_OBJETO", "EFECTO_ESCRITURA_TIPO_OBJETO_CARTA");
		editor.putString("EFECTO_ESCRITURA", "EFECTO_ESCRITURA");
		editor.commit();

		radColorAzul.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkedEscritura("EFECTO_ESCRITURA_TIPO_COLOR_AZUL");
				SharedPreferences prefe = PreferenceManager.getDefaultSharedPreferences(context);
				SharedPreferences.Editor editor = prefe.edit();
				editor.putString("EFECTO_ESCRITURA_TIPO_COLOR", "EFECTO_ESCRITURA_TIPO_COLOR_AZUL");
				editor.commit();
			}
		});
		radColorNegro.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkedEscritura("EFECTO_ESCRITURA_TIPO_COLOR_NEGRO");
				SharedPreferences prefe = PreferenceManager.getDefaultSharedPreferences(context);
				SharedPreferences.Editor editor = prefe.edit();
				editor.putString("EFECTO_ESCRITURA_TIPO_COLOR", "EFECTO_ESCRITURA_TIPO_COLOR_NEGRO");
				editor.commit();
			}
		});
		radColorVerde.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkedEscritura("EFECTO_ESCRITURA_TIPO_COLOR_VERDE");
				SharedPreferences prefe = PreferenceManager.getDefaultSharedPreferences(context);
				SharedPreferences.Editor editor = prefe.edit();
				editor.putString("EFECTO_ESCRITURA_TIPO_COLOR", "EFECTO_ESCRITURA_TIPO_COLOR_VERDE");
				editor.commit();
			}
		});
		radColorRojo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkedEscritura("EFECTO_ESCRITURA_TIPO_COLOR_ROJO");
				SharedPreferences prefe = PreferenceManager.getDefaultSharedPreferences(context);
				SharedPreferences.Editor editor = prefe.edit();
				editor.putString("EFECTO_ESCRITURA_TIPO_COLOR", "EFECTO_ESCRITURA_TIPO_COLOR_ROJO");
				editor.commit();
			}
		});

		radGrosor1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkedEscritura("EFECTO_ESCRITURA_TIPO_GROSOR_1");
				SharedPreferences prefe = PreferenceManager.getDefaultSharedPreferences(context);
				SharedPreferences.Editor editor = prefe.edit();
				editor.putString("EFECTO_ESCRITURA_TIPO_GROSOR", "EFECTO_ESCRITURA_TIPO_GROSOR_1");
				editor.commit();
			}
		});
		radGrosor4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkedEscritura("EFECTO_ESCRITURA_TIPO_GROSOR_4");
				SharedPreferences prefe = PreferenceManager.getDefaultSharedPreferences(context);
				SharedPreferences.Editor editor = prefe.edit();
				editor.putString("EFECTO_ESCRITURA_TIPO_GROSOR", "EFECTO_ESCRITURA_TIPO_GROSOR_4");
				editor.commit();
			}
		});
		radGrosor2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkedEscritura("EFECTO_ESCRITURA_TIPO_GROSOR_2");
				SharedPreferences prefe = PreferenceManager.getDefaultSharedPreferences(context);
				SharedPreferences.Editor editor = prefe.edit();
				editor.putString("EFECTO_ESCRITURA_TIPO_GROSOR", "EFECTO_ESCRITURA_TIPO_GROSOR_2");
				editor.commit();
			}
		});
		radGrosor3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkedEscritura("EFECTO_ESCRITURA_TIPO_GROSOR_3");
				SharedPreferences prefe = PreferenceManager.getDefaultSharedPreferences(context);
				SharedPreferences.Editor editor = prefe.edit();
				editor.putString("EFECTO_ESCRITURA_TIPO_GROSOR", "EFECTO_ESCRITURA_TIPO_GROSOR_3");
				editor.commit();
			}
		});


		backRojo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkedEscritura("EFECTO_ESCRITURA_CARTA_FONDO_ROJO");
				SharedPreferences prefe = PreferenceManager.getDefaultSharedPreferences(context);
				SharedPreferences.Editor editor = prefe.edit();
				editor.putString("EFECTO_ESCRITURA_CARTA_FONDO", "EFECTO_ESCRITURA_CARTA_FONDO_ROJO");
				editor.commit();
			}
		});
		backAzul.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkedEscritura("EFECTO_ESCRITURA_CARTA_FONDO_AZUL");
				SharedPreferences prefe = PreferenceManager.getDefaultSharedPreferences(context);
				SharedPreferences.Editor editor = prefe.edit();
				editor.putString("EFECTO_ESCRITURA_CARTA_FONDO", "EFECTO_ESCRITURA_CARTA_FONDO_AZUL");
				editor.commit();
			}
		});




		SeekBar sb = dialog.findViewById(R.id.seekBarTime);
		final TextView txtTiempo = dialog.findViewById(R.id.txtTiempo);

		// -1 means never saved, which shows 0. The value is saved only when the user lets go of
		// the slider, while the label follows every move.
		int tiempoGuardado = prefe.getInt("tiempoApareceCarta", -1);
		if (tiempoGuardado == -1) {
			sb.setProgress(0);
			txtTiempo.setText(String.valueOf(0));
		}else {
			sb.setProgress(tiempoGuardado);
			txtTiempo.setText(String.valueOf(tiempoGuardado));
		}
		sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				SharedPreferences prefe = PreferenceManager.getDefaultSharedPreferences(context);
				SharedPreferences.Editor editor = prefe.edit();
				editor.putInt("tiempoApareceCarta", seekBar.getProgress());
				editor.commit();
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				txtTiempo.setText(String.valueOf(progress));
			}
		});

		SeekBar sbTimeVelocidad = dialog.findViewById(R.id.seekBarTimeVelocidad);
		final TextView txtTiempoVelocidad = dialog.findViewById(R.id.txtTiempoVelocidad);

		// An unsaved speed starts at 5. Both callbacks keep the value at least 1. Example:
		// dragging to 0 snaps back to 1, the label shows 1 and 1 is saved.
		int velocidadGuardada = prefe.getInt("tiempoApareceCartaVelocidad", -1);
		if (velocidadGuardada == -1) {
			sbTimeVelocidad.setProgress(5);
			txtTiempoVelocidad.setText(String.valueOf(5));
		}else {
			sbTimeVelocidad.setProgress(velocidadGuardada);
			txtTiempoVelocidad.setText(String.valueOf(velocidadGuardada));
		}
		sbTimeVelocidad.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				if (seekBar.getProgress() < 1) {
					seekBar.setProgress(1);
				}
				SharedPreferences prefe = PreferenceManager.getDefaultSharedPreferences(context);
				SharedPreferences.Editor editor = prefe.edit();
				editor.putInt("tiempoApareceCartaVelocidad", seekBar.getProgress());
				editor.commit();
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (progress < 1) {
					progress = 1;
					seekBar.setProgress(progress);
				}
				txtTiempoVelocidad.setText(String.valueOf(progress));
			}
		});


		Button btn = dialog.findViewById(R.id.okEscritura);
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(context, R.string.msj_disponible_escritura_carta,
						Toast.LENGTH_LONG).show();
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * One method serves three groups. The value chooses the group, and only that group's radios
	 * change, so a color call leaves thickness and background alone. A value that matches nothing
	 * changes nothing.
	 */
	private void checkedEscritura(String valor) {
		if (valor.equals("EFECTO_ESCRITURA_TIPO_COLOR_AZUL")) {
			radColorAzul.setChecked(true);
			radColorNegro.setChecked(false);
			radColorRojo.setChecked(false);
			radColorVerde.setChecked(false);
		}else {
			if (valor.equals("EFECTO_ESCRITURA_TIPO_COLOR_NEGRO")) {
				radColorAzul.setChecked(false);
				radColorNegro.setChecked(true);
				radColorRojo.setChecked(false);
				radColorVerde.setChecked(false);
			}else if (valor.equals("EFECTO_ESCRITURA_TIPO_COLOR_ROJO")) {
				radColorAzul.setChecked(false);
				radColorNegro.setChecked(false);
				radColorRojo.setChecked(true);
				radColorVerde.setChecked(false);
			}else if (valor.equals("EFECTO_ESCRITURA_TIPO_COLOR_VERDE")) {
				radColorAzul.setChecked(false);
				radColorNegro.setChecked(false);
				radColorRojo.setChecked(false);
				radColorVerde.setChecked(true);
			}else if (valor.equals("EFECTO_ESCRITURA_TIPO_GROSOR_1")) {
				radGrosor1.setChecked(true);
				radGrosor2.setChecked(false);
				radGrosor3.setChecked(false);
				radGrosor4.setChecked(false);
			}else if (valor.equals("EFECTO_ESCRITURA_TIPO_GROSOR_2")) {
				radGrosor1.setChecked(false);
				radGrosor2.setChecked(true);
				radGrosor3.setChecked(false);
				radGrosor4.setChecked(false);
			}else if (valor.equals("EFECTO_ESCRITURA_TIPO_GROSOR_3")) {
				radGrosor1.setChecked(false);
				radGrosor2.setChecked(false);
				radGrosor3.setChecked(true);
				radGrosor4.setChecked(false);
			}else if (valor.equals("EFECTO_ESCRITURA_TIPO_GROSOR_4")) {
				radGrosor1.setChecked(false);
				radGrosor2.setChecked(false);
				radGrosor3.setChecked(false);
				radGrosor4.setChecked(true);
			}else if (valor.equals("EFECTO_ESCRITURA_CARTA_FONDO_ROJO")) {
				backRojo.setChecked(true);
				backAzul.setChecked(false);
			}else if (valor.equals("EFECTO_ESCRITURA_CARTA_FONDO_AZUL")) {
				backRojo.setChecked(false);
				backAzul.setChecked(true);
			}
		}
	}

	/**
	 * Same single-choice handling for the three hand options. An unknown saved value changes
	 * nothing.
	 */
	private void checkedMano(String valor) {
		if (valor.equals("EFECTO_SACA_MONEDA_TIPO_BLANCA")) {
			radManoBlanca.setChecked(true);
			radManoMorena.setChecked(false);
			radManoNegra.setChecked(false);
		}else {
			if (valor.equals("EFECTO_SACA_MONEDA_TIPO_MESTIZA")) {
				radManoBlanca.setChecked(false);
				radManoMorena.setChecked(true);
				radManoNegra.setChecked(false);
			}else if (valor.equals("EFECTO_SACA_MONEDA_TIPO_NEGRA")) {
				radManoBlanca.setChecked(false);
				radManoMorena.setChecked(false);
				radManoNegra.setChecked(true);
			}
		}
	}

	/**
	 * A missing hand type selects white. The hand speed slider uses the same unsaved-5, minimum-1
	 * rule under its own key, and OK only closes, since each choice is already saved.
	 */
	private void popUpMano() {
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.popupmanos);
		radManoBlanca = dialog.findViewById(R.id.colorBlanco);
		radManoMorena = dialog.findViewById(R.id.colorMoreno);
		radManoNegra = dialog.findViewById(R.id.colorNegro);

		String tipoMano =prefe.getString("EFECTO_SACA_MONEDA_TIPO", null);
		if (tipoMano == null) {
			checkedMano("EFECTO_SACA_MONEDA_TIPO_BLANCA");
		}else {
			checkedMano(tipoMano);
		}
		radManoBlanca.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkedMano("EFECTO_SACA_MONEDA_TIPO_BLANCA");
				SharedPreferences prefe = PreferenceManager.getDefaultSharedPreferences(context);
				SharedPreferences.Editor editor = prefe.edit();
				editor.putString("EFECTO_SACA_MONEDA_TIPO", "EFECTO_SACA_MONEDA_TIPO_BLANCA");
				editor.commit();
			}
		});
		radManoMorena.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkedMano("EFECTO_SACA_MONEDA_TIPO_MESTIZA");
				SharedPreferences prefe = PreferenceManager.getDefaultSharedPreferences(context);
				SharedPreferences.Editor editor = prefe.edit();
				editor.putString("EFECTO_SACA_MONEDA_TIPO", "EFECTO_SACA_MONEDA_TIPO_MESTIZA");
				editor.commit();
			}
		});
		radManoNegra.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkedMano("EFECTO_SACA_MONEDA_TIPO_NEGRA");
				SharedPreferences prefe = PreferenceManager.getDefaultSharedPreferences(context);
				SharedPreferences.Editor editor = prefe.edit();
				editor.putString("EFECTO_SACA_MONEDA_TIPO", "EFECTO_SACA_MONEDA_TIPO_NEGRA");
				editor.commit();
			}
		});


		SeekBar sbTimeVelocidad = dialog.findViewById(R.id.seekBarTimeVelocidad);
		final TextView txtTiempoVelocidad = dialog.findViewById(R.id.txtTiempoVelocidad);

		int velocidadGuardada = prefe.getInt("tiempoApareceManoVelocidad", -1);
		if (velocidadGuardada == -1) {
			sbTimeVelocidad.setProgress(5);
			txtTiempoVelocidad.setText(String.valueOf(5));
		}else {
			sbTimeVelocidad.setProgress(velocidadGuardada);
			txtTiempoVelocidad.setText(String.valueOf(velocidadGuardada));
		}
		sbTimeVelocidad.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				if (seekBar.getProgress() < 1) {
					seekBar.setProgress(1);
				}
				SharedPreferences prefe = PreferenceManager.getDefaultSharedPreferences(context);
				SharedPreferences.Editor editor = prefe.edit();
				editor.putInt("tiempoApareceManoVelocidad", seekBar.getProgress());
				editor.commit();
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (progress < 1) {
					progress = 1;
					seekBar.setProgress(progress);
				}
				txtTiempoVelocidad.setText(String.valueOf(progress));
			}
		});



		Button btn = dialog.findViewById(R.id.okMano);
		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * One speed slider for free fall, with the same default of 5 and minimum of 1.
	 */
	private void popUpCaida() {
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.popupcaida);

		SeekBar sbTimeVelocidad = dialog.findViewById(R.id.seekBarTimeVelocidad);
		final TextView txtTiempoVelocidad = dialog.findViewById(R.id.txtTiempoVelocidad);

		int velocidadGuardada = prefe.getInt("tiempoApareceCaidaVelocidad", -1);
		if (velocidadGuardada == -1) {
			sbTimeVelocidad.setProgress(5);
			txtTiempoVelocidad.setText(String.valueOf(5));
		}else {
			sbTimeVelocidad.setProgress(velocidadGuardada);
			txtTiempoVelocidad.setText(String.valueOf(velocidadGuardada));
		}
		sbTimeVelocidad.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				if (seekBar.getProgress() < 1) {
					seekBar.setProgress(1);
				}
				SharedPreferences prefe = PreferenceManager.getDefaultSharedPreferences(context);
				SharedPreferences.Editor editor = prefe.edit();
				editor.putInt("tiempoApareceCaidaVelocidad", seekBar.getProgress());
				editor.commit();
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (progress < 1) {
					progress = 1;
					seekBar.setProgress(progress);
				}
				txtTiempoVelocidad.setText(String.valueOf(progress));
			}
		});

		Button btn = dialog.findViewById(R.id.okMano);
		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

    /**
     * Reuses the free-fall layout but with its own key, a maximum of 5 and a default of 3, which
     * gives a saved range of 1 to 5.
     */
    private void popUpSalida() {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popupcaida);

        SeekBar sbTimeVelocidad = dialog.findViewById(R.id.seekBarTimeVelocidad);
        final TextView txtTiempoVelocidad = dialog.findViewById(R.id.txtTiempoVelocidad);

        int velocidadGuardada = prefe.getInt("salidaVelocidad", -1);
        // The maximum is set before any progress, so setProgress clamps to 5 rather than to the
        // layout's maximum.
        sbTimeVelocidad.setMax(5);
        if (velocidadGuardada == -1) {
            sbTimeVelocidad.setProgress(3);
            txtTiempoVelocidad.setText(String.valueOf(3));
        }else {
            sbTimeVelocidad.setProgress(velocidadGuardada);
            txtTiempoVelocidad.setText(String.valueOf(velocidadGuardada));
        }
        sbTimeVelocidad.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (seekBar.getProgress() < 1) {
                    seekBar.setProgress(1);
                }
                SharedPreferences prefe = PreferenceManager.getDefaultSharedPreferences(context);
                SharedPreferences.Editor editor = prefe.edit();
                editor.putInt("salidaVelocidad", seekBar.getProgress());
                editor.commit();
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progress < 1) {
                    progress = 1;
                    seekBar.setProgress(progress);
                }
                txtTiempoVelocidad.setText(String.valueOf(progress));
            }
        });

        Button btn = dialog.findViewById(R.id.okMano);
        btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Always writes one of the two directions and never removes the key.
     */
    private void guardarDataSalida(boolean isChecked) {
        SharedPreferences prefe2 = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefe2.edit();
        if (isChecked) {
            editor.putString("EFECTO_SALIDA", "SALIDA_POR_ABAJO");
            editor.commit();
        }else {
            editor.putString("EFECTO_SALIDA","SALIDA_POR_IZQUIERDA");
            editor.commit();
        }
    }

    /**
     * Waterfall speed has a maximum of 10 and a default of 5, so the saved value runs from 1 to
     * 10.
     */
    private void popUpCatarata() {
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.popupcatarata);

		SeekBar sbTimeVelocidad = dialog.findViewById(R.id.seekBarTimeVelocidad);
		final TextView txtTiempoVelocidad = dialog.findViewById(R.id.txtTiempoVelocidad);

		int velocidadGuardada = prefe.getInt("tiempoApareceCatarataVelocidad", -1);
		sbTimeVelocidad.setMax(10);
		if (velocidadGuardada == -1) {
			sbTimeVelocidad.setProgress(5);
			txtTiempoVelocidad.setText(String.valueOf(5));
		}else {
			sbTimeVelocidad.setProgress(velocidadGuardada);
			txtTiempoVelocidad.setText(String.valueOf(velocidadGuardada));
		}
		sbTimeVelocidad.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				if (seekBar.getProgress() < 1) {
					seekBar.setProgress(1);
				}
				SharedPreferences prefe = PreferenceManager.getDefaultSharedPreferences(context);
				SharedPreferences.Editor editor = prefe.edit();
				editor.putInt("tiempoApareceCatarataVelocidad", seekBar.getProgress());
				editor.commit();
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (progress < 1) {
					progress = 1;
					seekBar.setProgress(progress);
				}
				txtTiempoVelocidad.setText(String.valueOf(progress));
			}
		});

		Button btn = dialog.findViewById(R.id.okMano);
		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}


	/**
	 * Works out the upper object before it builds the list. A saved gallery path is decoded. If
	 * decoding fails, or if the upper slot says MONEDA_OTRO with no path, the upper falls back to
	 * a coin that differs from the lower one, and that fallback is saved. Example: lower
	 * MONEDA_COREA and upper MONEDA_OTRO with no path saves upper MONEDA_USA. Any other lower, or
	 * none, gives MONEDA_COREA.
	 */
	private void popUpCambio() {
		// A gallery pick reopens this dialog: the one that started the pick goes first.
		if (dialogCambio != null) dialogCambio.dismiss();
		Dialog dialog = dialogCambio = new Dialog(context);
		dialog.setContentView(R.layout.popupefectocambio);
		dialog.setTitle(R.string.txt_pop_up_cambio);
		// Read again here because the gallery result and the config screen can change these keys
		// while this activity is alive.
		prefe = PreferenceManager.getDefaultSharedPreferences(this);
	    objetoSup = prefe.getString("objetoNuevoSup", null);
	    String monedaInferior = prefe.getString("moneda", null);
	    String superior = prefe.getString("monedaSup", null);
	    // Stays null when there is no saved path or decoding failed, and that null is what the
	    // adapter receives if it is created now.
	    ImageView v = null;
	    if (objetoSup != null) {
				v =createNewView(objetoSup,true);
				if (v == null ) {
					if (monedaInferior != null) {
						if (monedaInferior.equals("MONEDA_COREA")) {
							superior = "MONEDA_USA";
						}else {
							superior = "MONEDA_COREA";
						}
					}else {
						superior = "MONEDA_COREA";
					}
					SharedPreferences prefe2 = PreferenceManager.getDefaultSharedPreferences(this);
					SharedPreferences.Editor editor = prefe2.edit();
					editor.putString("objetoNuevoSup", null);
					editor.putString("monedaSup", superior);
					editor.commit();
				}

	    }else {
	    	if (superior != null) {
		    	if (superior.equals("MONEDA_OTRO")) {
		    		if (monedaInferior != null && monedaInferior.equals("MONEDA_COREA")) {
						superior = "MONEDA_USA";
					}else {
						superior = "MONEDA_COREA";
					}
		    		SharedPreferences prefe2 = PreferenceManager.getDefaultSharedPreferences(this);
		    		SharedPreferences.Editor editor = prefe2.edit();
		    		editor.putString("objetoNuevoSup", null);
		    		editor.putString("monedaSup", superior);
		    		editor.commit();
		    	}
	    	}
	    }
		// Fills the item names and images that the adapter and the position lookups below use.
		ImagenService.inicializarItems(this);

		// The adapter is created only once per activity. The image view passed here is kept, and
		// later images are set through adapterCambio.imagenGaleria in onActivityResult.
		if (adapterCambio == null) adapterCambio = new CustomListAdapter(this,ImagenService.itemname,ImagenService.imgid,v);

		// Same fallback as above, but only to choose the highlighted row. Nothing is saved in this
		// case.
		if (superior == null) {
			if (monedaInferior != null) {
				if (monedaInferior.equals("MONEDA_COREA")) {
					superior = "MONEDA_USA";
				}else {
					superior = "MONEDA_COREA";
				}
			}else {
				superior = "MONEDA_COREA";
			}
		}
		int position = ImagenService.buscarPosicionPorMoneda(superior);
		adapterCambio.setSelectedIndex(position);
		list= dialog.findViewById(R.id.moneda_lista_cambio);
		list.setAdapter(adapterCambio);
		// A tap either saves the row as the upper object or, for MONEDA_OTRO with no image, opens
		// the gallery.
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				changeMonedaSelected(position,true);
				//Para limpiar al selected anterior
				adapterCambio.setSelectedIndex(position);
			}
		});

		// Leaves for the coin config screen and finishes this one.
		ImageButton btn = dialog.findViewById(R.id.settingButton);
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				seVaConfig();
			}
		});
		ImageButton imgBtn = dialog.findViewById(R.id.imgGaleria);
		imgBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				checkOpenGalery();
			}
		});

		// Closes only; list choices were saved when they were tapped.
		Button okbtn = dialog.findViewById(R.id.okCambio);

		okbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});






		dialog.show();
	}

	/**
	 * The IS_FROM_CAMBIO extra tells the config screen where the user came from. This screen
	 * finishes instead of staying on the stack.
	 */
	private void seVaConfig() {
		Intent intent = new Intent(context, ConfigMonedaActivity.class);
		intent.putExtra("IS_FROM_CAMBIO", true);
		startActivity(intent);
		finish();
	}

	/**
	 * When on, stores the key's own name as its value, which the restore code compares against.
	 * When off, removes the key.
	 */
	private void guardarDataEfectoSopla(boolean isChecked) {
		if (isChecked) {
			SharedPreferences prefe = PreferenceManager.getDefaultSharedPreferences(this);
	    	Editor editor = prefe.edit();
			editor.putString("EFECTO_CAIDA_LIBRE", "EFECTO_CAIDA_LIBRE");
			editor.commit();
		}else {
			SharedPreferences prefe = PreferenceManager.getDefaultSharedPreferences(this);
	    	Editor editor = prefe.edit();
			editor.putString("EFECTO_CAIDA_LIBRE", null);
			editor.commit();
		}
	}

	/**
	 * Same on/off pattern for EFECTO_SACA_MONEDA.
	 */
	private void guardarDataEfectoMano(boolean isChecked) {
		if (isChecked) {
			SharedPreferences prefe = PreferenceManager.getDefaultSharedPreferences(this);
	    	Editor editor = prefe.edit();
			editor.putString("EFECTO_SACA_MONEDA", "EFECTO_SACA_MONEDA");
			editor.commit();
		}else {
			SharedPreferences prefe = PreferenceManager.getDefaultSharedPreferences(this);
	    	Editor editor = prefe.edit();
			editor.putString("EFECTO_SACA_MONEDA", null);
			editor.commit();
		}
	}

	/**
	 * Same on/off pattern for EFECTO_CAMBIO_OBJETO.
	 */
	private void guardarDataEfectoCambio(boolean isChecked) {
		if (isChecked) {
			SharedPreferences prefe = PreferenceManager.getDefaultSharedPreferences(this);
	    	Editor editor = prefe.edit();
			editor.putString("EFECTO_CAMBIO_OBJETO", "EFECTO_CAMBIO_OBJETO");
			editor.commit();
		}else {
			SharedPreferences prefe = PreferenceManager.getDefaultSharedPreferences(this);
	    	Editor editor = prefe.edit();
			editor.putString("EFECTO_CAMBIO_OBJETO", null);
			editor.commit();
		}
	}

	/**
	 * Decodes the image at the 40 by 40 request size. On success it records the path in objetoSup
	 * and saves it under the upper or plain key, then returns a view. On failure it clears both
	 * and returns null, which callers use to fall back or show an error.
	 */
	private ImageView createNewView(String path,boolean isSuperior) {
		Bitmap imgBitmap = ImagenService.decodeSampledBitmapFromResource(getResources(), path,
				WIDTH_BOTON_OTRO, HEIGHT_BOTON_OTRO,0);
		if (imgBitmap != null) {
			ImageView imgNew = new ImageView(this);
			objetoSup = path;
			imgNew.setImageDrawable(new BitmapDrawable(getResources(), imgBitmap));
			guardarListaDeData(path,isSuperior);
			return imgNew;
		}else {
			objetoSup = null;
			guardarListaDeData(null,isSuperior);
		}
		return null;
	}

	/**
	 * Turns a list position into a coin code. MONEDA_OTRO opens the gallery only when no image
	 * path is known; with one already saved, MONEDA_OTRO is saved directly like any coin.
	 */
	private void changeMonedaSelected(int index, boolean isSuperior) {
		String moneda = ImagenService.buscarMonedaPorPosicion(index);
	    if (moneda.equals("MONEDA_OTRO") && objetoSup == null) {
	    	checkOpenGalery();
	    }else {
	    	guardarData(moneda,isSuperior);
	    }
	}

	/**
	 * On Android 6 and later, reading the gallery needs READ_EXTERNAL_STORAGE at runtime. When
	 * the permission is requested (code 123), the gallery does not open in this method.
	 */
	private void checkOpenGalery() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
	        int permission = checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE");
	        if (permission != PackageManager.PERMISSION_GRANTED) {
	            requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"},123);
	        }else  openGaleria();
	    }else openGaleria();
	}

	/**
	 * The pick result comes back to onActivityResult under ImagenService.RESULT_LOAD_IMG.
	 */
	private void openGaleria() {
		isFromGallery = true;
	    Intent i = new Intent(Intent.ACTION_PICK,
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	    startActivityForResult(i, ImagenService.RESULT_LOAD_IMG);
	}

	/**
	 * isSuperior picks the upper key (objetoNuevoSup) or the plain key (objetoNuevo) for the image
	 * path. A null value removes the key.
	 */
	private void guardarListaDeData(String data,boolean isSuperior) {
		SharedPreferences prefe = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = prefe.edit();
	    if (isSuperior)editor.putString("objetoNuevoSup", data);
	    else editor.putString("objetoNuevo", data);
	    editor.commit();
	}

	/**
	 * Same choice as guardarListaDeData: the upper flag picks monedaSup, otherwise moneda.
	 */
	private void guardarData(String data,boolean isSuperior) {
		SharedPreferences prefe = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = prefe.edit();
	    if (isSuperior)editor.putString("monedaSup", data);
	    else editor.putString("moneda", data);
	    editor.commit();
	}

	/**
	 * Both premium buttons in the prompts route here to open the purchase dialog.
	 */
	public void getPremium(View v) {
		popUpGetPremium();
	}
	/**
	 * The billing helper handles a request first, and super runs only if the helper did not. A
	 * gallery pick is then resolved to a file path through the DATA column and decoded. On success
	 * the change dialog reopens, MONEDA_OTRO is saved as the upper object, and the adapter gets
	 * the new view with index 0 selected. Any exception, including a null cursor, ends in the
	 * generic toast.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (!premiumService.mHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
		if (requestCode == ImagenService.RESULT_LOAD_IMG) {
			try {
				if (requestCode == ImagenService.RESULT_LOAD_IMG
						&& resultCode == RESULT_OK
		        		&& null != data) {
					Uri selectedImage = data.getData();
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					Cursor cursor = getContentResolver().query(selectedImage,
							filePathColumn, null, null, null);
					String picturePath;
					try {
						cursor.moveToFirst();
						int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
						picturePath = cursor.getString(columnIndex);
					} finally {
						// The cursor is closed even when reading the column throws.
						cursor.close();
					}
					ImageView v =  createNewView(picturePath,isSuplente);
					if (v != null) {
						// popUpCambio runs before MONEDA_OTRO is saved, so it still sees the old
						// monedaSup. The highlight it sets is replaced by setSelectedIndex(0) just
						// below.
						popUpCambio();
						guardarData("MONEDA_OTRO",isSuplente);
						adapterCambio.imagenGaleria = v;
					    adapterCambio.setSelectedIndex(0);
					}else{
			            Toast.makeText(this, "Error get image", Toast.LENGTH_LONG).show();
					}
		        }else {
		            // A cancelled pick or empty data leads to this notice, and nothing is saved.
		            Toast.makeText(this, getString(R.string.aviso_galeria),
				                    Toast.LENGTH_LONG).show();
		        }
			} catch (Exception e) {
				Toast.makeText(this, "ups...Something went wrong", Toast.LENGTH_LONG)
						.show();
			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Resumes the ad after the activity resumes, the reverse of the order in onPause.
		if (mRewardedVideoAd != null) mRewardedVideoAd.resume(this);
	}
	@Override
	public void onBackPressed() {
		seVaParaAtras();
	}

	/**
	 * Back starts MainActivity and finishes this screen instead of returning to the previous one.
	 * The shared debounce ignores a back press within 1000 ms of an accepted video launch or back
	 * press.
	 */
	private void seVaParaAtras() {
		if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
			return;
		}
		mLastClickTime = SystemClock.elapsedRealtime();
		Intent intent = new Intent(EfectosActivity.this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Same on/off pattern for DIRECTO_TRUCO, which onCreate reads back.
	 */
	private void guardarDataTrucoDirecto(boolean isChecked) {
		if (isChecked) {
			SharedPreferences prefe = PreferenceManager.getDefaultSharedPreferences(this);
	    	Editor editor = prefe.edit();
			editor.putString("DIRECTO_TRUCO", "DIRECTO_TRUCO");
			editor.commit();
		}else {
			SharedPreferences prefe = PreferenceManager.getDefaultSharedPreferences(this);
	    	Editor editor = prefe.edit();
			editor.putString("DIRECTO_TRUCO", null);
			editor.commit();
		}
	}

	/**
	 * Same on/off pattern for EFECTO_CATARATA.
	 */
	private void guardarDataEfectoCatarata(boolean isChecked) {
		if (isChecked) {
			SharedPreferences prefe = PreferenceManager.getDefaultSharedPreferences(this);
			Editor editor = prefe.edit();
			editor.putString("EFECTO_CATARATA", "EFECTO_CATARATA");
			editor.commit();
		}else {
			SharedPreferences prefe = PreferenceManager.getDefaultSharedPreferences(this);
			Editor editor = prefe.edit();
			editor.putString("EFECTO_CATARATA", null);
			editor.commit();
		}
	}

	/**
	 * Same on/off pattern for EFECTO_DESAPARECE.
	 */
	private void guardarDataEfectoDesaparece(boolean isChecked) {
		if (isChecked) {
			SharedPreferences prefe = PreferenceManager.getDefaultSharedPreferences(this);
			Editor editor = prefe.edit();
			editor.putString("EFECTO_DESAPARECE", "EFECTO_DESAPARECE");
			editor.commit();
		}else {
			SharedPreferences prefe = PreferenceManager.getDefaultSharedPreferences(this);
			Editor editor = prefe.edit();
			editor.putString("EFECTO_DESAPARECE", null);
			editor.commit();
		}
	}

	/**
	 * Disposes the billing helper and swallows any error, then sets it to null. The ad is
	 * destroyed before the activity's own teardown.
	 */
	@Override
	public void onDestroy() {
		if (premiumService != null && premiumService.mHelper != null) {
			try {
				premiumService.mHelper.dispose();
			} catch (Exception e) {}
			premiumService.mHelper = null;
		}
		if (mRewardedVideoAd != null) mRewardedVideoAd.destroy(this);
		super.onDestroy();
	}

	/**
	 * The dialog closes only if compraPremium returns normally. An exception is swallowed and the
	 * dialog stays open.
	 */
	private void popUpGetPremium() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.popuppremium);
		Button btn = dialog.findViewById(R.id.btn_get_premium_popup);
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					premiumService.compraPremium();
					dialog.dismiss();
				} catch (Exception e) {}
			}
		});
		dialog.show();
	}

	public void popupMensajeSinInternet() {
		Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.popup_not_internet);
		Button btn = dialog.findViewById(R.id.closeMensaje);
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Kept in the field because its presence tells onRewardedVideoAdLoaded to show the ad as soon
	 * as it loads.
	 */
	public void popupMensajeLoadingVideo() {
		dialogLoadingVideo = new Dialog(this);
		dialogLoadingVideo.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogLoadingVideo.setContentView(R.layout.popup_loading_video);
		dialogLoadingVideo.show();
	}

	/**
	 * On Android 6 and later this is true only when there is an active network whose capabilities
	 * include Wi-Fi, cellular, ethernet or Bluetooth transport; missing capabilities give false.
	 * Earlier versions only check that the active network info says it is connected. Neither path
	 * checks that the connection actually reaches the internet.
	 */
	private boolean isNetworkAvailable() {
		boolean result = false;
		final ConnectivityManager connectivityManager =
				(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			Network network = connectivityManager.getActiveNetwork();
			if (network == null) return false;
			NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
			result = capabilities != null && (
					capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
							capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
							capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
							capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH));
		} else {
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			if (networkInfo == null || !networkInfo.isConnected()) return false;
			result = true;
		}
		return result;
	}

	/**
	 * Maps the code saved by the last prompt to its unlock method. Any other code unlocks nothing.
	 */
	private void activarEfecto() {
		if (tipo_efecto.equals("ACTIVE_EFECTO_CATARATAS")) {
			updateEfectoCatarata();
		}else if (tipo_efecto.equals("ACTIVE_EFECTO_DESAPARECE")) {
			updateEfectoDesaparece();
		}else if (tipo_efecto.equals("ACTIVE_EFECTO_SOPLA")) {
			updateEfectoSopla();
		}else if (tipo_efecto.equals("ACTIVE_EFECTO_MANO")) {
			updateEfectoMano();
		}else if (tipo_efecto.equals("ACTIVE_EFECTO_CAMBIO")) {
			updateEfectoCambio();
		}
	}
	/**
	 * The flag is set before the switch is turned on, so the switch listener sees the effect as
	 * unlocked and opens the settings popup instead of the ad prompt, and it also saves the on
	 * state. The lock then hides, and the saved flag keeps the unlock for createCandados on later
	 * starts.
	 */
	private void updateEfectoCatarata() {
		is_efecto_catarata_active = true;
		Switch cb = findViewById(R.id.cbCatarata);
		cb.setChecked(true);
		btnCandadoCatarata.setVisibility(View.GONE);
		Editor editor = prefe.edit();
		editor.putBoolean(ENABLED_EFECTO_CATARATA, true);
		editor.commit();
	}
	/**
	 * Same order as updateEfectoCatarata. Turning desaparece on through its listener also switches
	 * sopla off.
	 */
	private void updateEfectoDesaparece() {
		is_efecto_desaparece_active = true;
		Switch cb = findViewById(R.id.cbDesaparece);
		cb.setChecked(true);
		btnCandadoDesaparece.setVisibility(View.GONE);
		Editor editor = prefe.edit();
		editor.putBoolean(ENABLED_EFECTO_DESAPARECE, true);
		editor.commit();
	}
	/**
	 * Same order. Turning sopla on through its listener also switches desaparece off and opens the
	 * free-fall popup.
	 */
	private void updateEfectoSopla() {
		is_efecto_sopla_active = true;
		Switch cb = findViewById(R.id.cbsopla);
		cb.setChecked(true);
		btnCandadoSopla.setVisibility(View.GONE);
		Editor editor = prefe.edit();
		editor.putBoolean(ENABLED_EFECTO_SOPLA, true);
		editor.commit();
	}
	/**
	 * Same order; the listener opens the hand popup and saves EFECTO_SACA_MONEDA.
	 */
	private void updateEfectoMano() {
		is_efecto_mano_active = true;
		Switch cb = findViewById(R.id.cbmanos);
		cb.setChecked(true);
		btnCandadoMano.setVisibility(View.GONE);
		Editor editor = prefe.edit();
		editor.putBoolean(ENABLED_EFECTO_MANO, true);
		editor.commit();
	}
	/**
	 * Same order; the listener opens the change-object dialog and saves EFECTO_CAMBIO_OBJETO.
	 */
	private void updateEfectoCambio() {
		is_efecto_cambio_active = true;
		Switch cb = findViewById(R.id.cbcambio);
		cb.setChecked(true);
		btnCandadoCambio.setVisibility(View.GONE);
		Editor editor = prefe.edit();
		editor.putBoolean(ENABLED_EFECTO_CAMBIO, true);
		editor.commit();
	}
}
