/*
 * Draws a coin image on a transparent SurfaceView over the screen and runs touch-driven coin
 * tricks chosen in SharedPreferences: dragging and flicking with inertia, pushing the coin off
 * screen, a six-coin cascade, vanishing, free fall, swapping for a second object, and drawing
 * strokes on the coin or on a chosen playing card that is then revealed and swiped away.
 * onTouchEvent on the UI thread and onDraw on the inner TrucoThread share all position, velocity
 * and state fields, and both run while holding this view's monitor, so a touch and a frame never
 * interleave. Each effect is a string-valued state that taps in hidden screen corners and
 * per-frame steps move forward.
 */
package com.ar.garderen.monedamagicacompleto;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PorterDuff.Mode;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Coordinates are pixels, with (x, y) the top-left corner of the coin image. Four corner regions
 * act as hidden triggers: top-left (below catarataEsquinaX and catarataEsquinaY) for the cascade,
 * top-right (beyond desapareceEsquinaX) for vanishing and free fall, bottom-right (beyond
 * desapareceEsquinaX and cambiaObjetoEsquinaY) for writing, and bottom-left for arming the object
 * swap.
 */
class TrucoSurface extends SurfaceView implements SurfaceHolder.Callback {
	SurfaceHolder holder;

	Context context;
	int width;
	int height;
	Bitmap ball;
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * While true, onTouchEvent drops every event; it is set when the coin starts leaving the
	 * screen or free-falling, and cleared by blockSalidaMoneda or blockSalidaMonedaCaidaLibre once
	 * the coin is past the edge.
	 */
	boolean bloqueoPorDesaparicion;
	/**
	 * True when the stored stroke path belongs to the object on screen, so frames draw it and coin
	 * moves carry it along; the object swap toggles it so the strokes show on only one of the two
	 * objects.
	 */
	boolean isEscritura;
	/**
	 * Reset on every ACTION_DOWN and ACTION_UP.
	 */
	boolean checkMoveAnterior;

	// Salida de la carta y trazos de escritura
	private float limite_salida_mano;
	/**
	 * Stroke radii in pixels, set by convertirDpsEnPixels as 2, 4, 7 and 10 times ydpi/160; the
	 * grosor preference picks one of them.
	 */
	private float trazo_fino;
	private float trazo_mediano;
	private float trazo_grueso;
	private float trazo_extra_grueso;
	/**
	 * Pixels per frame that the card moves left during its exit, consumed by blockSalidaMano.
	 */
	private float velocidad_salida_carta;
	float limite_down_y;

	// SalidaMoneda velocidad
	int vel_salida_moneda;
	/**
	 * Pixels the coin is pushed per step while leaving the screen; vel_salida_moneda keeps the raw
	 * preference level it was derived from, and levels below 5 also allow the step counter reset
	 * in ACTION_MOVE.
	 */
	int velocidad_salida_moneda;

	// Efectos
	String efectoCatarata = null;
	String efectoDesaparece = null;
	String efectoCambioObjeto = null;
	String efectoCaidaLibre = null;
	String efectoSacaMoneda = null;
	/**
	 * Writing state: PRE_CARGA waits for a card choice, ACTIVADO records strokes in the writing
	 * rectangle, GUARDADO keeps them, EFECTO_ESCRITURA carries them on the coin, and the CARTA_*
	 * values run the card flip, reveal, swipe and exit.
	 */
	String efectoEscritura = null;
	Boolean isSacaMonedaActivado = false;
	Boolean isEscrituraCarta = false;
	/**
	 * Pixels each started cascade coin falls per frame, also the basis for its horizontal drift.
	 */
	float velCaidaCatarataPixels;
	float velocidad_caida;
	int catarataEsquinaX;
	int catarataEsquinaY;
	int cambiaObjetoEsquinaY;
	/**
	 * Per-coin top-left position, horizontal drift per frame and started flag for the six cascade
	 * coins; all four arrays share the same index.
	 */
	float[] catarataCoordx = new float[6];
	float[] catarataCoordy = new float[6];
	float[] catarataVariacionX = new float[6];
	boolean[] startInitCatarata = new boolean[6];

	int ballwidth;
	int ballheight;
	// posicion actual
	float x;
	float y;
	// posicion anterior
	float ultimaX;
	float ultimaY;

	// velocidad del movimiento
	float velocidadX;
	float velocidadY;
	/**
	 * Set by the surface callbacks and cleared by killThread; the drawing thread only paints while
	 * it is true.
	 */
	boolean drawOk = false;
	/**
	 * True until the coin has been placed by a touch and again after each effect that hides it;
	 * while true, frames draw nothing and the next ACTION_DOWN places the coin under the finger.
	 */
	boolean isPrimerTouch = true;
	boolean isActionUp;
	boolean isActionMove;
	float sizePicturex;
	float sizePicturey;
	/**
	 * Offset from the coin's corner to the finger; half the image size on a first touch, but the
	 * actual grab point when an existing coin is picked up, so dragging keeps that point under the
	 * finger.
	 */
	float mitadSizePicturex;
	float mitadSizePicturey;
	float sizePicturexDP;
	/**
	 * Chooses whether the coin leaves through the bottom edge (true, also when the preference is
	 * unset) or through the left edge.
	 */
	boolean isSalidaPorAbajo;
	/**
	 * x toward which the side cascade coins drift: the coin centred horizontally.
	 */
	float destinoWidthCatarata;
	/**
	 * Left boundary of both right-hand corner regions.
	 */
	int desapareceEsquinaX;

	Bitmap objetoSup;

	// SACA MONEDA y ESCRITURA
	Bitmap dedoIndice;
	/**
	 * Drawable ids for the hand images, chosen by skin type; the hand moves at indicex with the
	 * thumb at pulgary.
	 */
	int idDedoIndice;
	Bitmap dedoPulgar;
	int idDedoPulgar;
	float indicex;
	float indicey;
	float pulgary;
	private Path path = new Path();
	Paint paintDibujo;
	Paint paintPath;
	Paint paintPunto;
	Matrix translateMatrix;
	TrucoThread thread;

	/**
	 * Stroke radius chosen from the trazo_* values; radioCirculo copies it and the path stroke
	 * width is twice it.
	 */
	float grosorDibujo;
	float radioCirculo;
	boolean isReadyEfectoSalida;

	Date currentLocalTime;
	DateFormat date = new SimpleDateFormat("HH:mm");

	/**
	 * Last finger position seen; used as the quadTo control point while writing and to tell the
	 * direction of motion during exits and the card swipe.
	 */
	float xMoveAnt;
	float yMoveAnt;
	/**
	 * Coin position the stroke path was last aligned to; every path translation moves it by the
	 * coin's offset from this point and then updates it.
	 */
	float xMoveAntPath;
	float yMoveAntPath;
	/**
	 * Writing rectangle from (posicionxEscritura, posicionyEscritura) to the Max values; strokes
	 * only start and continue inside it, and in card mode the card is drawn at its corner.
	 */
	float posicionxEscritura;
	float posicionyEscritura;
	float posicionxEscrituraMax;
	float posicionyEscrituraMax;

	/**
	 * Current x of the card during its exit animation.
	 */
	float cordxcartaSalida;

	/**
	 * Milliseconds between saving the card strokes and the card becoming ready to flip.
	 */
	int DELAY_CARTA;
	Bitmap fondoCarta;
	Bitmap fondoCartaEfecto;
	Bitmap cartaEfecto;
	/**
	 * Current widths during the card reveal: disminucionSize shrinks the chosen card, then
	 * aumentoSize grows the card back.
	 */
	int aumentoSize;
	int disminucionSize;
	float porcentaje_disminucion_path;
	Bitmap cartaSeleccionada;

	/**
	 * Reads false only while killThread waits for the drawing thread to finish.
	 */
	boolean isDestroy = true;

	/**
	 * Coordinate past which a drag turns into an exit: a y for bottom exits and an x for side
	 * exits, computed by createLimiteSalir from the current object size.
	 */
	float limiteParaSalir;
	/**
	 * Move steps counted during an exit; reset on every ACTION_UP.
	 */
	int countSalidaPorCostado;
	/**
	 * Keeps the card chooser from opening twice; cleared by the dialog's dismiss listener.
	 */
	private boolean ispopUpEscrituraShow = false;
	/**
	 * Leftward move steps counted in the PRE_SALIDA state; the eleventh starts the card exit.
	 */
	int checkCantidadSlides = 0;
	private String CARTA_PALO_TREBOL = "TREBOL";
	private String CARTA_PALO_CORAZON = "CORAZON";
	private String CARTA_PALO_DIAMANTE = "DIAMANTE";
	private String CARTA_PALO_PICA = "PICA";
	/**
	 * While true, onTouchEvent drops every event; set when card strokes are saved and cleared by
	 * the frame that first draws the CARTA_DAR_VUELTA state.
	 */
	boolean bloqueoPorDesaparicioncarta;
	/**
	 * Set once strokes have been placed on the coin; only after that does the object swap toggle
	 * isEscritura.
	 */
	boolean isObjetoEscrito = false;

	/**
	 * Gap in pixels a cascade coin must open below the coin before it before that coin starts to
	 * fall.
	 */
	float distanciaMonedaCatarataCritica = 600;
	float desvioEscriturax;
	float desvioEscrituray;
	/**
	 * Suit currently shown in the card chooser, compared by equals against the CARTA_PALO_*
	 * strings.
	 */
	String tipoCartaSelected;

	/**
	 * Width in pixels the card shrinks or grows per frame during the reveal.
	 */
	int variacion_tamanio_carta;
	private Path pathCircle = new Path();

	/**
	 * Reads every effect setting once. Order matters: convertirDpsEnPixels must run before the
	 * cascade coordinates and stroke widths use its pixel values, and createLimiteSalir needs
	 * isSalidaPorAbajo and the coin size. The thread is only created here; surfaceCreated starts
	 * it.
	 */
	public TrucoSurface(Context context, Display display,
			SharedPreferences prefs) {
		super(context);
		holder = getHolder();
		this.context = context;
		// A transparent surface lets the screen beneath show wherever a frame clears the canvas.
		holder.setFormat(PixelFormat.TRANSPARENT);
		Point size = new Point();
		display.getSize(size);
		width = size.x;
		height = size.y;
		ball = Config.img_coin;

		// Cataratas
		catarataEsquinaX = dpToPx(75);
		catarataEsquinaY = dpToPx(75);

		// Velocidades de efectos
		int tiempoApareceCartaVelocidad = prefs.getInt(
				"tiempoApareceCartaVelocidad", -1);
		int tiempoApareceManoVelocidad = prefs.getInt(
				"tiempoApareceManoVelocidad", -1);
		int tiempoApareceCaidaVelocidad = prefs.getInt(
				"tiempoApareceCaidaVelocidad", -1);
		int tiempoApareceCatarataVelocidad = prefs.getInt(
				"tiempoApareceCatarataVelocidad", -1);
		int salidaVelocidad = prefs.getInt("salidaVelocidad", -1);

		convertirDpsEnPixels(tiempoApareceCartaVelocidad,
				tiempoApareceManoVelocidad, tiempoApareceCaidaVelocidad,
				tiempoApareceCatarataVelocidad, salidaVelocidad);

		// Top of the bottom corner band; for example height 1920, corner 150 and status bar 72
		// give 1698.
		cambiaObjetoEsquinaY = height - catarataEsquinaY
				- getStatusBarHeight();

		ballwidth = ball.getWidth();
		ballheight = ball.getHeight();

		sizePicturex = ball.getWidth();
		sizePicturey = ball.getHeight();
		mitadSizePicturex = ball.getWidth() / 2;
		mitadSizePicturey = ball.getHeight() / 2;
		sizePicturexDP = convertPixelsToDp(Math.round(sizePicturex));

		String EFECTO_SALIDA = prefs.getString("EFECTO_SALIDA", null);
		// Any value other than SALIDA_POR_ABAJO selects the side exit; a missing value selects the
		// bottom exit.
		if (EFECTO_SALIDA == null
				|| EFECTO_SALIDA.equals("SALIDA_POR_ABAJO")) {
			this.isSalidaPorAbajo = true;
		} else {
			this.isSalidaPorAbajo = false;
		}

		// CATARATA
		efectoCatarata = prefs.getString("EFECTO_CATARATA", null);
		// Cascade targets and coordinates are only prepared when the effect is enabled; for
		// example width 1080 and a 200 px coin give a target x of 440.
		if (efectoCatarata != null
				&& efectoCatarata.equals("EFECTO_CATARATA")) {
			destinoWidthCatarata = (width / 2) - (ballwidth / 2);
			efectoCatarata = "EFECTO_CATARATA";
			createCoordenadasCatarata();
		}
		// DESAPARECE
		efectoDesaparece = prefs.getString("EFECTO_DESAPARECE", null);
		desapareceEsquinaX = width - catarataEsquinaX;
		// CAMBIA OBJETO
		efectoCambioObjeto = prefs.getString("EFECTO_CAMBIO_OBJETO", null);
		if (efectoCambioObjeto != null
				&& efectoCambioObjeto.equals("EFECTO_CAMBIO_OBJETO")) {

			this.objetoSup = getObjeto(prefs.getString("monedaSup",
					null), prefs, true);
			String tamanioMonedaSup = prefs.getString("tamanioMonedaSup", null);
			// The size factor is parsed as a float and applied to both sides; 1.5 on a 200x200
			// image gives 300x300, while "1" keeps the image unscaled.
			if (tamanioMonedaSup != null
					&& !tamanioMonedaSup.equals("1")) {
				int widthNew = Math.round(Float.parseFloat(tamanioMonedaSup)
						* objetoSup.getWidth());
				int heightNew = Math.round(Float.parseFloat(tamanioMonedaSup)
						* objetoSup.getHeight());
				objetoSup = Bitmap.createScaledBitmap(objetoSup, widthNew,
						heightNew, true);

			}

		}

		// Caida libre
		efectoCaidaLibre = prefs.getString("EFECTO_CAIDA_LIBRE", null);
		// SACA MONEDA
		this.efectoSacaMoneda = prefs.getString("EFECTO_SACA_MONEDA", null);
		// Only the drawable ids of the hand are chosen here; an unknown skin type yields id 0.
		if (this.efectoSacaMoneda != null) {
			this.isSacaMonedaActivado = true;
			String efectoManoTipo = prefs.getString("EFECTO_SACA_MONEDA_TIPO",
					null);
			idDedoIndice = returnIdIndiceByTipo(efectoManoTipo);
			idDedoPulgar = returnIdPulgarByTipo(efectoManoTipo);
		}
		// ESCRITURA
		efectoEscritura = prefs.getString("EFECTO_ESCRITURA", null);
		// Three paints share one color: paintPath strokes the written path, the other two are
		// prepared alongside it.
		if (efectoEscritura != null) {
			paintDibujo = new Paint(Paint.ANTI_ALIAS_FLAG);
			paintDibujo.setStrokeJoin(Paint.Join.ROUND);

			paintPath = new Paint();
			paintPath.setDither(true);
			paintPath.setAntiAlias(true);
			paintPath.setStrokeCap(Paint.Cap.ROUND);
			paintPath.setStyle(Paint.Style.STROKE);

			paintPunto = new Paint();
			paintPunto.setAntiAlias(true);
			paintPunto.setStyle(Paint.Style.FILL);
			paintPunto.setStrokeJoin(Paint.Join.ROUND);

			// Color
			String efectoEscrituraColor = prefs.getString(
					"EFECTO_ESCRITURA_TIPO_COLOR", null);
			String efectoEscrituraGrosor = prefs.getString(
					"EFECTO_ESCRITURA_TIPO_GROSOR", null);
			String efectoEscrituraObjeto = prefs.getString(
					"EFECTO_ESCRITURA_TIPO_OBJETO", null);
			// A missing color means black; an unrecognised value leaves the paints at their
			// default color.
			if (efectoEscrituraColor == null
					|| efectoEscrituraColor
							.equals("EFECTO_ESCRITURA_TIPO_COLOR_NEGRO")) {
				paintDibujo.setColor(Color.BLACK);
				paintPunto.setColor(Color.BLACK);
				paintPath.setColor(Color.BLACK);

			} else if (efectoEscrituraColor
					.equals("EFECTO_ESCRITURA_TIPO_COLOR_AZUL")) {
				paintDibujo.setColor(Color.BLUE);
				paintPunto.setColor(Color.BLUE);
				paintPath.setColor(Color.BLUE);
			} else if (efectoEscrituraColor
					.equals("EFECTO_ESCRITURA_TIPO_COLOR_ROJO")) {
				paintDibujo.setColor(Color.RED);
				paintPunto.setColor(Color.RED);
				paintPath.setColor(Color.RED);
			} else if (efectoEscrituraColor
					.equals("EFECTO_ESCRITURA_TIPO_COLOR_VERDE")) {
				paintDibujo.setColor(Color.GREEN);
				paintPunto.setColor(Color.GREEN);
				paintPath.setColor(Color.GREEN);
			}

			translateMatrix = new Matrix();
			// A missing thickness means the thin stroke; an unrecognised value leaves grosorDibujo
			// at 0.
			if (efectoEscrituraGrosor == null
					|| efectoEscrituraGrosor
							.equals("EFECTO_ESCRITURA_TIPO_GROSOR_1")) {
				grosorDibujo = trazo_fino;
			} else if (efectoEscrituraGrosor
					.equals("EFECTO_ESCRITURA_TIPO_GROSOR_2")) {
				grosorDibujo = trazo_mediano;
			} else if (efectoEscrituraGrosor
					.equals("EFECTO_ESCRITURA_TIPO_GROSOR_3")) {
				grosorDibujo = trazo_grueso;
			} else if (efectoEscrituraGrosor
					.equals("EFECTO_ESCRITURA_TIPO_GROSOR_4")) {
				grosorDibujo = trazo_extra_grueso;
			}
			radioCirculo = grosorDibujo;

			// Doubling the radius makes a stroke as thick as a dot of radius radioCirculo.
			paintPath.setStrokeWidth(radioCirculo * 2);

			// Objeto - solo para carta pre carga
			if (efectoEscrituraObjeto != null
					&& efectoEscrituraObjeto
							.equals("EFECTO_ESCRITURA_TIPO_OBJETO_CARTA")) {
				isEscrituraCarta = true;
				efectoEscritura = "EFECTO_ESCRITURA_PRE_CARGA";
				posicionxEscritura = 5;
				posicionyEscritura = 5;
				int tiempoApareceCarta = prefs.getInt("tiempoApareceCarta",
						-1);
				// The preference is in seconds; 3 becomes 3000 ms and a missing value means no
				// delay.
				if (tiempoApareceCarta == -1) {
					DELAY_CARTA = 0;
				} else {
					DELAY_CARTA = tiempoApareceCarta * 1000;
				}

				String fondoCartaS = prefs.getString(
						"EFECTO_ESCRITURA_CARTA_FONDO", null);
				if (fondoCartaS == null || fondoCartaS.equals("EFECTO_ESCRITURA_CARTA_FONDO_AZUL")) {
					fondoCarta = BitmapFactory.decodeResource(getResources(),
							R.drawable.carta_fondo_azul);
				} else {
					fondoCarta = BitmapFactory.decodeResource(getResources(),
							R.drawable.carta_fondo_rojo);
				}

				posicionxEscrituraMax = posicionxEscritura
						+ fondoCarta.getWidth();
				posicionyEscrituraMax = posicionyEscritura
						+ fondoCarta.getHeight();

			} else {
				// Coin mode centres the writing rectangle on the screen at the coin's size; width
				// 1080 and a 200 px coin give x from 440 to 640.
				posicionxEscritura = (width / 2) - (ball.getWidth() / 2);
				posicionyEscritura = (height / 2) - (ball.getHeight() / 2);
				posicionxEscrituraMax = posicionxEscritura + ball.getWidth();
				posicionyEscrituraMax = posicionyEscritura + ball.getHeight();
			}
		}

		// Computed last because it depends on the exit direction and the coin size set above.
		limiteParaSalir = createLimiteSalir();
		holder.addCallback(this);
		thread = new TrucoThread(holder, this);

	}

	/**
	 * A Thread can only be started once, so a terminated thread is replaced by a new one on the
	 * same holder; a thread that is still running is left alone.
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		if (thread.getState() == Thread.State.NEW) {
			thread.setRunning(true);
			thread.start();
		} else if (thread.getState() == Thread.State.TERMINATED) {
			TrucoThread th = new TrucoThread(holder, this);
			th.setRunning(true);
			thread = th;
			thread.start();
		}
		drawOk = true;
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

		drawOk = true;
	}

	/**
	 * Stops drawing first, then asks the loop to end and waits for it, repeating the join after
	 * any interruption so the method only returns once the thread has finished.
	 */
	public void killThread() {
		drawOk = false;
		isDestroy = false;
		if (thread != null) {
			thread.setRunning(false);
			boolean retry = true;
			while (retry) {
				try {
					thread.join();
					retry = false;
				} catch (InterruptedException e) {
				}
			}
		}
		isDestroy = true;

	}

	/**
	 * Only reads the thread state; stopping the thread is left to killThread.
	 */
	public void surfaceDestroyed(SurfaceHolder holder) {

		if (thread != null) {
			thread.getState();
		}
	}

	/**
	 * Runs on the UI thread while holding the same monitor as each frame. Returning false for
	 * ACTION_DOWN makes Android drop the remaining events of that gesture, which is how corner
	 * taps and touches outside the coin stay one-shot.
	 */
	public synchronized boolean onTouchEvent(MotionEvent event) {
		if (bloqueoPorDesaparicion) {
			return false;
		}
		if (bloqueoPorDesaparicioncarta) {
			return false;
		}
		int action = event.getAction();
		switch (action) {
		// Checks run in a fixed order: card flip, saved writing, writing and free-fall and swap
		// and cascade and vanish triggers, the card swipe, then grabbing or placing the coin. The
		// first match that returns ends the touch.
		case MotionEvent.ACTION_DOWN:
			checkMoveAnterior = false;
			isActionUp = false;
			isActionMove = false;

			// Dar vuelta la carta
			if (efectoEscritura != null
					&& efectoEscritura
							.equals("EFECTO_ESCRITURA_CARTA_DAR_VUELTA")) {
				efectoEscritura = "EFECTO_ESCRITURA_CARTA_SHOW";
				disminucionSize = this.cartaSeleccionada.getWidth();
				return false;
			}
			// Escritura GUARDADO
			if (efectoEscritura != null
					&& efectoEscritura.equals("EFECTO_ESCRITURA_GUARDADO")) {
				if (event.getX() > desapareceEsquinaX
						&& event.getY() > cambiaObjetoEsquinaY) {
					path.reset();
					this.pathCircle.reset();
					isEscritura = false;
					efectoEscritura = "EFECTO_ESCRITURA_ACTIVADO";
				}
				// Si es carta bloquea todo el resto de los toques
				else {
					// The card lock blocks all touches until the delayed runnable on this
					// UI-thread Handler flips the state to CARTA_DAR_VUELTA.
					if (isEscrituraCarta) {
						isEscritura = true;
						bloqueoPorDesaparicioncarta = true;

						Handler handler = new Handler();
						final Runnable r = new Runnable() {
							public void run() {
								efectoEscritura = "EFECTO_ESCRITURA_CARTA_DAR_VUELTA";
							}
						};
						handler.postDelayed(r, DELAY_CARTA);
						return false;
					} else {
						// The coin is placed at the touch point and the path, drawn in rectangle
						// coordinates, is shifted so the rectangle's corner lands there.
						efectoEscritura = "EFECTO_ESCRITURA";
						// TRANFER X Y
						x = event.getX();
						y = event.getY();

						isObjetoEscrito = true;

						// transfer getx  y get y to x anterior y
						xMoveAntPath = x;
						yMoveAntPath = y;

						// For example a rectangle corner at (440, 860) and a touch at (300, 500)
						// shift every stroke by (-140, -360).
						translateMatrix.setTranslate(x - posicionxEscritura, y
								- posicionyEscritura);
						path.transform(translateMatrix);

						isEscritura = true;
					}
				}
			} else {
				// Escritura event
				if (efectoEscritura != null
						&& efectoEscritura
								.equals("EFECTO_ESCRITURA_PRE_CARGA")
						&& event.getX() > desapareceEsquinaX
						&& event.getY() > cambiaObjetoEsquinaY) {
					if (!ispopUpEscrituraShow) {
						popUpEscritura(context);
					}
					return false;
				}
				// Activa escritura y termina
				if (efectoEscritura != null
						&& efectoEscritura.equals("EFECTO_ESCRITURA")
						&& event.getX() > desapareceEsquinaX
						&& event.getY() > cambiaObjetoEsquinaY) {
					efectoEscritura = "EFECTO_ESCRITURA_ACTIVADO";
					path.reset();
					posicionxEscritura = (width / 2) - (ball.getWidth() / 2);
					posicionyEscritura = (height / 2) - (ball.getHeight() / 2);
					posicionxEscrituraMax = posicionxEscritura
							+ ball.getWidth();
					posicionyEscrituraMax = posicionyEscritura
							+ ball.getHeight();
					x = posicionxEscritura;
					y = posicionyEscritura;
					return false;

				}
				// While writing, the bottom-right corner saves the strokes; a touch inside the
				// rectangle starts a new sub-path at the finger and keeps the gesture.
				if (efectoEscritura != null
						&& efectoEscritura.equals("EFECTO_ESCRITURA_ACTIVADO")) {
					if (event.getX() > desapareceEsquinaX
							&& event.getY() > cambiaObjetoEsquinaY) {
						efectoEscritura = "EFECTO_ESCRITURA_GUARDADO";
						return false;
					}
					// Dibuja
					else if (event.getX() > posicionxEscritura
							&& event.getX() < posicionxEscrituraMax
							&& event.getY() > posicionyEscritura
							&& event.getY() < posicionyEscrituraMax) {

						xMoveAnt = event.getX();
						yMoveAnt = event.getY();
						path.moveTo(event.getX(), event.getY());
						return true;

					}
				}
				// caida libre
				else if (efectoCaidaLibre != null
						&& efectoCaidaLibre.equals("EFECTO_CAIDA_LIBRE_END")) {
					ultimaX = x;
					ultimaY = y;
					x = event.getX() - mitadSizePicturex;
					y = event.getY() - mitadSizePicturey;
					efectoCaidaLibre = "EFECTO_CAIDA_LIBRE";
				} else {
					// Caida libre activado
					if (efectoCaidaLibre != null
							&& efectoCaidaLibre.equals("EFECTO_CAIDA_LIBRE")
							&& event.getX() > desapareceEsquinaX
							&& event.getY() < catarataEsquinaY && !isPrimerTouch) {
						efectoCaidaLibre = "EFECTO_CAIDA_LIBRE_ACTIVADO";
						return true;
					}
					// cambio objeto
					if (efectoCambioObjeto != null
							&& efectoCambioObjeto.equals("EFECTO_CAMBIO_PREPARADO")
							&& event.getX() > x - 200 && event.getX() < x + sizePicturex + 200
							&& event.getY() > y - 200 && event.getY() < y + sizePicturey + 200) {
						if (objetoSup != null) {

							// objeto
							Bitmap tempBitmap = ball;
							ball = objetoSup;
							objetoSup = tempBitmap;
							efectoCambioObjeto = "EFECTO_CAMBIO_OBJETO";

							// escritura
							if (isObjetoEscrito) {
								if (isEscritura) {
									isEscritura = false;
								} else {
									isEscritura = true;
								}
							}
							mitadSizePicturex = ball.getWidth() / 2;
							mitadSizePicturey = ball.getHeight() / 2;
							sizePicturex = ball.getWidth();
							sizePicturey = ball.getHeight();
							// The exit threshold and the grab offset depend on the object size, so
							// both are recomputed after the swap.
							limiteParaSalir = createLimiteSalir();
							ultimaX = x;
							ultimaY = y;
							x = event.getX() - mitadSizePicturex;
							y = event.getY() - mitadSizePicturey;
						}
					} else {
						// Cataratas event
						if (efectoCatarata != null
								&& efectoCatarata.equals("EFECTO_CATARATA")
								&& event.getX() < catarataEsquinaX
								&& event.getY() < catarataEsquinaY) {
							efectoCatarata = "EFECTO_CATARATA_MUESTRA_MONEDA";
							return false;
						}
						// Catarata caida
						if (efectoCatarata != null
								&& efectoCatarata
										.equals("EFECTO_CATARATA_MONEDAS_STAY")
								&& event.getX() < catarataEsquinaX
								&& event.getY() < catarataEsquinaY) {
							efectoCatarata = "EFECTO_CATARATA_CAIDA";
							return false;
						}
						// desapareceMoneda event
						if (efectoDesaparece != null
								&& efectoDesaparece.equals("EFECTO_DESAPARECE")
								&& event.getX() > desapareceEsquinaX
								&& event.getY() < catarataEsquinaY) {
							efectoDesaparece = "EFECTO_DESAPARECE_ACTIVADO";
							return true;
						}
						// After vanishing, the next touch restores the default grab offset and
						// re-arms the effect; isPrimerTouch is true, so the code below places the
						// coin under the finger.
						if (efectoDesaparece != null
								&& efectoDesaparece
										.equals("EFECTO_DESAPARECE_GENERADO")) {
							mitadSizePicturex = ball.getWidth() / 2;
							mitadSizePicturey = ball.getHeight() / 2;
							efectoDesaparece = "EFECTO_DESAPARECE";
						}
					}
				}
			}
			// =====escritura=========

			if (efectoEscritura != null
					&& efectoEscritura.equals("EFECTO_ESCRITURA_CARTA_PRE_SALIDA")) {
				isReadyEfectoSalida = true;
				xMoveAnt = event.getX();
				yMoveAnt = event.getY();
				return true;
			}

			// Condicion de salida
			if (!isPrimerTouch
					&& (event.getX() < x || event.getX() > x + sizePicturex
							|| event.getY() < y || event.getY() > y
							+ sizePicturey)) {
				if (efectoCambioObjeto != null
						&& efectoCambioObjeto.equals("EFECTO_CAMBIO_OBJETO")
						&& event.getX() < catarataEsquinaX
						&& event.getY() > cambiaObjetoEsquinaY) {
					efectoCambioObjeto = "EFECTO_CAMBIO_PREPARADO";
				}
				return false;
			}
			// Evita que si toca el el aire y acierta la moneda la cambie de
			// lugar
			else if (event.getX() - x < sizePicturex
					&& event.getX() - x > 0
					&& event.getY() - y < sizePicturey
					&& event.getY() - y > 0
					&& event.getX() != x
					&& event.getY() != y
					&& !isPrimerTouch) {
				mitadSizePicturex = event.getX() - x;
				mitadSizePicturey = event.getY() - y;
			} // First touch
			else {
				if (isPrimerTouch)
					isPrimerTouch = false;

				mitadSizePicturex = ball.getWidth() / 2;
				mitadSizePicturey = ball.getHeight() / 2;
				x = event.getX() - mitadSizePicturex;
				y = event.getY() - mitadSizePicturey;
				ultimaX = x;
				ultimaY = y;

				// Situa siempre el path
				if (isEscritura
						&& efectoEscritura != null
						&& !efectoEscritura
								.equals("EFECTO_ESCRITURA_ACTIVADO")) {

					// The written path is shifted by the coin's displacement so the strokes stay
					// on the coin. This pattern repeats wherever x or y change while isEscritura is
					// true.
					translateMatrix.setTranslate(x - xMoveAntPath, y
							- yMoveAntPath);
					path.transform(translateMatrix);

					xMoveAntPath = x;
					yMoveAntPath = y;
				}

			}
			break;

		case MotionEvent.ACTION_UP:
			// Clears the exit step counter.
			countSalidaPorCostado = 0;
			checkMoveAnterior = false;
			// ultimaX and ultimaY hold the position before the last move step, so this is the last
			// step's displacement.
			float despX = x - ultimaX;
			float despY = y - ultimaY;

			// Steps under 3 px in both axes release the coin without a flick.
			if (Math.abs(despX) < 3 && Math.abs(despY) < 3) {
				velocidadY = 0;
				velocidadX = 0;
			} else {
				// Horizontal speed is capped at ±20 and vertical speed keeps the step's slope: a
				// (40, 20) step gives (20, 10), and a (2, 100) step gives (2, 100).
				float anchoResult = (despY) / (despX);
				float velXlimitada = despX;
				if (despX > 20) {
					velXlimitada = 20;
				} else if (despX < -20) {
					velXlimitada = -20;
				}
				// Nearly vertical steps would divide by almost zero, so vertical speed is set to
				// ±20 instead; (0.5, 50) gives (0.5, 20).
				if (despX < 1 && despX > -1) {
					if (despY > 0) {
						velocidadY = 20;
					} else {
						velocidadY = -20;
					}
					velocidadX = velXlimitada;
				} else {
					velocidadX = velXlimitada;
					velocidadY = anchoResult * velXlimitada;
				}
			}

			isActionUp = true;
			isActionMove = false;

			// Lifting inside the writing rectangle keeps the gesture while writing.
			if (efectoEscritura != null
					&& efectoEscritura.equals("EFECTO_ESCRITURA_ACTIVADO")
					&& event.getX() > posicionxEscritura
					&& event.getX() < posicionxEscrituraMax
					&& event.getY() > posicionyEscritura
					&& event.getY() < posicionyEscrituraMax) {
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			isActionUp = false;
			isActionMove = true;
			// Saving the position before it changes is what lets ACTION_UP measure the last step.
			ultimaX = x;
			ultimaY = y;

			if (efectoEscritura != null
					&& efectoEscritura.equals("EFECTO_ESCRITURA_ACTIVADO")
					&& event.getX() > posicionxEscritura
					&& event.getX() < posicionxEscrituraMax
					&& event.getY() > posicionyEscritura
					&& event.getY() < posicionyEscrituraMax) {
				// Smooths strokes by curving through the previous finger point to the midpoint;
				// from (100, 100) to (110, 120) the curve ends at (105, 110).
				path.quadTo(xMoveAnt, yMoveAnt, (event.getX() + xMoveAnt) / 2,
						(event.getY() + yMoveAnt) / 2);
				xMoveAnt = event.getX();
				yMoveAnt = event.getY();

				return true;
			}

			else if (efectoEscritura != null
					&& (efectoEscritura
							.equals("EFECTO_ESCRITURA_CARTA_SHOW") || efectoEscritura
							.equals("EFECTO_ESCRITURA_CARTA_SALIDA"))) {
				return false;
			}

			else if (efectoEscritura != null
					&& efectoEscritura
							.equals("EFECTO_ESCRITURA_CARTA_PRE_SALIDA")
					&& isReadyEfectoSalida) {
				if (xMoveAnt>event.getX()){
					checkCantidadSlides ++;
					if (checkCantidadSlides > 10){
						efectoEscritura = "EFECTO_ESCRITURA_CARTA_SALIDA";
						cordxcartaSalida = posicionxEscritura;
						checkCantidadSlides = 0;
						return false;
					}
				}
				xMoveAnt = event.getX();
				yMoveAnt = event.getY();
				return true;
			}

			// SALE POR COSTADO si no es primerTouch
			else if (!isSalidaPorAbajo
					&& x < limiteParaSalir
					&& !isPrimerTouch && event.getX() < xMoveAnt) {

				this.countSalidaPorCostado++;

				// Both branches push the coin and set the block; the counter is also cleared when
				// more than two steps were counted at a preference level below 5.
				if (countSalidaPorCostado > 2 && vel_salida_moneda < 5) {
					x = (x - velocidad_salida_moneda);
					bloqueoPorDesaparicion = true;
					countSalidaPorCostado = 0;
				} else {
					bloqueoPorDesaparicion = true;
					x = (x - velocidad_salida_moneda);
				}
				xMoveAnt = event.getX();

			} else if (event.getX() - mitadSizePicturex <= 0
					&& this.isSalidaPorAbajo) {
				x = 0;
			}
			// Evitando que salga por el costado
			else if (event.getX() - mitadSizePicturex + sizePicturex > width) {
				x = width - sizePicturex;
				xMoveAnt = event.getX();
			} else {
				x = event.getX() - mitadSizePicturex;
				xMoveAnt = event.getX();
			}

			// The coin stops at the top edge.
			if (event.getY() - mitadSizePicturey <= 0) {
				y = 0;
			} else {
				limite_down_y = (event.getY() - mitadSizePicturey);

				// In side-exit mode the coin stops at the bottom edge.
				if (limite_down_y + sizePicturey >= height
						&& !this.isSalidaPorAbajo) {
					y = height - sizePicturey;
				}
				else if (!isPrimerTouch
						&& y > this.limiteParaSalir
						&& (isSalidaPorAbajo) && event.getY() > this.yMoveAnt) {
					// sale para abajo
					this.countSalidaPorCostado++;
					if (countSalidaPorCostado > 2 && vel_salida_moneda < 5) {
						y = (y + velocidad_salida_moneda);
						bloqueoPorDesaparicion = true;
						countSalidaPorCostado = 0;
					} else {
						bloqueoPorDesaparicion = true;
						y = (y + velocidad_salida_moneda);
					}

					yMoveAnt = event.getY();
				} else {
					y = event.getY() - mitadSizePicturey;
					yMoveAnt = event.getY();

				}
			}
			if (isEscritura
					&& efectoEscritura != null
					&& !efectoEscritura
							.equals("EFECTO_ESCRITURA_ACTIVADO")) {
				translateMatrix.setTranslate(x - xMoveAntPath, y - yMoveAntPath);
				path.transform(translateMatrix);

				xMoveAntPath = x;
				yMoveAntPath = y;
			}

			break;
		}
		return true;
	}

	/**
	 * Called by TrucoThread while holding this view's monitor. The branches are checked in
	 * priority order and each one clears the whole canvas before drawing, so every frame is
	 * rebuilt over transparency.
	 */
	@Override
	protected void onDraw(Canvas can) {
		super.onDraw(can);

		// fin escritura quittar la moneda
		if ((efectoEscritura != null && efectoEscritura
				.equals("EFECTO_ESCRITURA_GUARDADO") && !this.bloqueoPorDesaparicion)
				|| (efectoCaidaLibre != null && efectoCaidaLibre
						.equals("EFECTO_CAIDA_LIBRE_END"))) {
			can.drawColor(Color.TRANSPARENT, Mode.CLEAR);
		}
		// If carta
		else if ((efectoEscritura != null
				&& efectoEscritura.equals("EFECTO_ESCRITURA_CARTA") && !this.bloqueoPorDesaparicion)) {
			can.drawColor(Color.TRANSPARENT, Mode.CLEAR);
		} else if ((efectoEscritura != null
				&& efectoEscritura.equals("EFECTO_ESCRITURA_CARTA_DAR_VUELTA") && !this.bloqueoPorDesaparicion)) {
			this.bloqueoPorDesaparicioncarta = false;
			can.drawColor(Color.TRANSPARENT, Mode.CLEAR);
			can.drawBitmap(this.cartaSeleccionada, this.posicionxEscritura,
					this.posicionyEscritura, null);

			can.drawPath(this.path, paintPath);
		} else if ((efectoEscritura != null
				&& efectoEscritura
						.equals("EFECTO_ESCRITURA_CARTA_SHOW") && !this.bloqueoPorDesaparicion)) {
			can.drawColor(Color.TRANSPARENT, Mode.CLEAR);
			// Reveal step: the card narrows by variacion_tamanio_carta per frame while the path is
			// scaled by the same ratio about the card's left edge. Example: width 140 after the step
			// with variacion 30 scales by 140/170.
			this.disminucionSize = this.disminucionSize
					- this.variacion_tamanio_carta;
			if (this.disminucionSize > 10) {

				this.porcentaje_disminucion_path = (float) this.disminucionSize
						/ (float) (this.disminucionSize + this.variacion_tamanio_carta);
				this.cartaEfecto = Bitmap.createScaledBitmap(
						this.cartaSeleccionada, this.disminucionSize,
						cartaSeleccionada.getHeight(), true);
				translateMatrix.setScale(this.porcentaje_disminucion_path, 1,
						this.posicionxEscritura, 0);
				this.path.transform(translateMatrix);
				can.drawBitmap(this.cartaEfecto, this.posicionxEscritura,
						this.posicionyEscritura, null);
				can.drawPath(this.path, paintPath);
			} else {
				// Second half of the reveal: the card back grows by the same step; at width 500
				// and step 60 it is drawn at 60, 120, ... 480, then at 540 it is drawn full size,
				// aumentoSize returns to 0 for the next reveal and the swipe stage begins.
				this.aumentoSize = this.aumentoSize
						+ this.variacion_tamanio_carta;
				if (this.aumentoSize < this.fondoCarta.getWidth()) {
					this.fondoCartaEfecto = Bitmap.createScaledBitmap(
							this.fondoCarta, this.aumentoSize,
							this.fondoCarta.getHeight(), true);
					can.drawBitmap(this.fondoCartaEfecto,
							this.posicionxEscritura, this.posicionyEscritura,
							null);
				} else {
					this.aumentoSize = 0;
					can.drawBitmap(this.fondoCarta, this.posicionxEscritura,
							this.posicionyEscritura, null);
					this.efectoEscritura = "EFECTO_ESCRITURA_CARTA_PRE_SALIDA";

				}

			}
		} else if ((efectoEscritura != null && efectoEscritura
				.equals("EFECTO_ESCRITURA_CARTA_PRE_SALIDA"))) {
			can.drawColor(Color.TRANSPARENT, Mode.CLEAR);
			can.drawBitmap(this.fondoCarta, this.posicionxEscritura,
					this.posicionyEscritura, null);

		}else if ((efectoEscritura != null && efectoEscritura
				.equals("EFECTO_ESCRITURA_CARTA_SALIDA"))) {
			can.drawColor(Color.TRANSPARENT, Mode.CLEAR);
			this.blockSalidaMano();
			can.drawBitmap(this.fondoCarta, cordxcartaSalida, this.posicionyEscritura,
					null);
		}

		// ACTIVADO ESCRITURA
		else if ((efectoEscritura != null && efectoEscritura
				.equals("EFECTO_ESCRITURA_ACTIVADO") && !this.bloqueoPorDesaparicion)) {
			can.drawColor(Color.TRANSPARENT, Mode.CLEAR);
			if (isEscrituraCarta) {
				can.drawBitmap(cartaSeleccionada, posicionxEscritura,
						posicionyEscritura, null);
			} else {
				can.drawBitmap(ball, posicionxEscritura, posicionyEscritura,
						null);
			}
			can.drawPath(path, paintPath);

		}
		// SACA MONEDA ACTIVADO
		else if ((efectoSacaMoneda != null && efectoSacaMoneda
				.equals("EFECTO_SACA_MONEDA_ACTIVADO"))) {

			indicex = Efecto.sacaMonedaAccion(this.indicex, this.x);
			can.drawColor(Color.TRANSPARENT, Mode.CLEAR);

			if (Efecto.isRetirada) {
				this.x = x - Efecto.efecto_mano_velocidad;
				if (isEscritura) {

					translateMatrix.setTranslate(x - xMoveAntPath, y
							- yMoveAntPath);
					path.transform(translateMatrix);

				}
				xMoveAntPath = x;
			}

			can.drawBitmap(ball, x, y, null);
			can.drawBitmap(dedoIndice, indicex, indicey, null);
			can.drawBitmap(dedoPulgar, indicex, pulgary, null);
			if (isEscritura) {
				can.drawPath(path, paintPath);
			}
			// La moneda ya salio de la pantalla
			if (x + ball.getWidth() < -100) {
				efectoSacaMoneda = "EFECTO_SACA_MONEDA";

				isPrimerTouch = true;

			}
		}

		// CAIDA LIBRE ACTIVADO
		else if (efectoCaidaLibre != null
				&& efectoCaidaLibre.equals("EFECTO_CAIDA_LIBRE_ACTIVADO")) {
			this.blockSalidaMonedaCaidaLibre();
			can.drawColor(Color.TRANSPARENT, Mode.CLEAR);
			can.drawBitmap(ball, x, y, null);
			if (isEscritura) {
				can.drawPath(path, paintPath);
			}

		}
		// CAMBIA OBJETO PREPARADO
		else if (efectoCambioObjeto != null
				&& efectoCambioObjeto.equals("EFECTO_CAMBIO_PREPARADO")) {
			can.drawColor(Color.TRANSPARENT, Mode.CLEAR);
			can.drawBitmap(ball, x, y, null);
			// Records the position the coin is drawn at.
			desvioEscriturax= x;
			desvioEscrituray= y;
			if (isEscritura) {
				can.drawPath(path, paintPath);
			}
		}
		// EFECTO_CATARATA MOSTRAR
		else if (efectoCatarata != null
				&& efectoCatarata.equals("EFECTO_CATARATA_MUESTRA_MONEDA")) {
			can.drawColor(Color.TRANSPARENT, Mode.CLEAR);
			for (int i = 0; i < this.catarataCoordx.length; i++) {
				can.drawBitmap(ball, this.catarataCoordx[i],
						this.catarataCoordy[i], null);
			}
			efectoCatarata = "EFECTO_CATARATA_MONEDAS_STAY";
		}
		// EFECTO_CATARATA MOSTAR STAY
		else if (efectoCatarata != null
				&& efectoCatarata
						.equals("EFECTO_CATARATA_MONEDAS_STAY")) {
			can.drawColor(Color.TRANSPARENT, Mode.CLEAR);
			for (int i = 0; i < this.catarataCoordx.length; i++) {
				can.drawBitmap(ball, this.catarataCoordx[i],
						this.catarataCoordy[i], null);
			}
		}

		// EFECTO_CATARATA CAIDA
		else if (efectoCatarata != null
				&& efectoCatarata.equals("EFECTO_CATARATA_CAIDA")) {
			can.drawColor(Color.TRANSPARENT, Mode.CLEAR);
			// ball
			for (int i = this.catarataCoordx.length - 1; i >= 0; i--) {
				if (startInitCatarata[i]) {
					this.catarataCoordy[i] = this.catarataCoordy[i]
							+ velCaidaCatarataPixels;
					this.catarataCoordx[i] = this.catarataCoordx[i]
							+ this.catarataVariacionX[i];
				}
				if (!startInitCatarata[i])
					if ((catarataCoordy[i + 1] - catarataCoordy[i]) >= distanciaMonedaCatarataCritica) {
						startInitCatarata[i] = true;
					}
			}

			for (int i = 0; i < this.catarataCoordy.length; i++) {
				can.drawBitmap(ball, this.catarataCoordx[i],
						this.catarataCoordy[i], null);
			}

			// Coin 0 starts last, so once it is 200 px below the screen the cascade resets to its
			// initial layout and the next touch places a new coin.
			if (catarataCoordy[0] > this.height + 200) {
				efectoCatarata = "EFECTO_CATARATA";
				this.isPrimerTouch = true;
				createCoordenadasCatarata();
			}
		}
		// EFECTO DESAPARECE ACTIVADO
		else if (efectoDesaparece != null
				&& efectoDesaparece.equals("EFECTO_DESAPARECE_ACTIVADO")) {
			efectoDesaparece = "EFECTO_DESAPARECE_GENERADO";
			can.drawColor(Color.TRANSPARENT, Mode.CLEAR);
			this.isPrimerTouch = true;
		}
		// EFECTO DESAPARECE GENERADO
		else if (efectoDesaparece != null
				&& efectoDesaparece.equals("EFECTO_DESAPARECE_GENERADO")) {
			can.drawColor(Color.TRANSPARENT, Mode.CLEAR);
		} else {

			// Default: the coin moves freely; with no coin placed the screen stays empty.
			if (!isPrimerTouch) {

				// After release the coin coasts: at an edge it is clamped inside and that velocity
				// component is reversed, so it bounces.
				if (isActionUp) {
					if (this.ultimaX <= 0) {
						this.ultimaX = 0;
						this.velocidadX = -velocidadX;
					} else if (this.ultimaX >= this.width - this.sizePicturex) {
						this.ultimaX = this.width - sizePicturex;
						this.velocidadX = -velocidadX;
					}

					if (this.ultimaY <= 0) {
						this.ultimaY = 0;
						this.velocidadY = -velocidadY;
					} else if (this.ultimaY >= this.height - this.sizePicturey) {
						this.ultimaY = this.height - sizePicturey;
						this.velocidadY = -velocidadY;
					}

					// Components under 1 px per frame are zeroed so coasting stops instead of
					// creeping.
					if (this.velocidadX < 1 && this.velocidadX > -1)
						this.velocidadX = 0;
					if (this.velocidadY < 1 && this.velocidadY > -1)
						this.velocidadY = 0;

					this.x = (this.velocidadX + this.ultimaX);
					this.y = (this.velocidadY + this.ultimaY);
					can.drawColor(Color.TRANSPARENT, Mode.CLEAR);
					can.drawBitmap(ball, this.x, this.y, null);

					// Situa siempre el path
					if (isEscritura
							&& efectoEscritura != null
							&& !efectoEscritura
									.equals("EFECTO_ESCRITURA_ACTIVADO")
							&& (velocidadX != 0 || velocidadY != 0)) {

						translateMatrix.setTranslate(x - xMoveAntPath, y
								- yMoveAntPath);
						path.transform(translateMatrix);

						this.xMoveAntPath = x;
						this.yMoveAntPath = y;
					}

					// Speed falls by 10% per frame; 20 px drops below 1 after 29 frames, where the
					// check above stops it.
					velocidadX *= 0.9f;
					velocidadY *= 0.9f;
					this.ultimaY = y;
					this.ultimaX = x;

				} else if (isActionMove) {
					this.blockSalidaMoneda();
					can.drawColor(Color.TRANSPARENT, Mode.CLEAR);
					can.drawBitmap(ball, this.x, this.y, null);
					desvioEscriturax= x;
					desvioEscrituray= y;

				} else {
					this.blockSalidaMoneda();
					can.drawColor(Color.TRANSPARENT, Mode.CLEAR);
					can.drawBitmap(ball, x, y, null);

				}
				// Draw escritura

				if (isEscritura) {
					can.drawPath(path, paintPath);

				}

			} else {
				can.drawColor(Color.TRANSPARENT, Mode.CLEAR);
			}

		}

	}

	/**
	 * Moves the card left each frame and, once its right edge is more than limite_salida_mano past
	 * the left edge, clears the strokes and returns to waiting for a card choice. With x 5, width
	 * 500, step 20 and limit 740, that takes 63 frames.
	 */
	private void blockSalidaMano() {

		this.cordxcartaSalida = this.cordxcartaSalida - this.velocidad_salida_carta ;
		if (this.cordxcartaSalida +
				this.fondoCarta.getWidth()< -limite_salida_mano) {
			this.isPrimerTouch = true;
			this.isEscritura = false;
			this.pathCircle.reset();
			this.path.reset();
			this.efectoEscritura = "EFECTO_ESCRITURA_PRE_CARGA";
		}
	}

	/**
	 * Continues a blocked exit one step per frame and, once the coin is fully past the edge (100
	 * px below the bottom, or its right edge past the left edge), releases the touch block and
	 * waits for a new first touch.
	 */
	private void blockSalidaMoneda() {
		if (this.isSalidaPorAbajo) {
			if (y >= height + 100) {
				this.isPrimerTouch = true;
				this.bloqueoPorDesaparicion = false;
			}
			// Blok Por desaparicition
			else if (bloqueoPorDesaparicion) {
				y = (y + velocidad_salida_moneda);
				if (isEscritura) {

					translateMatrix.setTranslate(x - xMoveAntPath, y
							- yMoveAntPath);
					path.transform(translateMatrix);
				}
				yMoveAntPath = y;
			}
		}
		// IS_SALIDA_POR_COSTADO
		else {
			if (x + ball.getWidth() < 0) {
				this.isPrimerTouch = true;
				this.bloqueoPorDesaparicion = false;

			} // Blok Por desaparicition
			else if (bloqueoPorDesaparicion) {

				x = (x - velocidad_salida_moneda);
				if (isEscritura) {

					translateMatrix.setTranslate(x - xMoveAntPath, y
							- yMoveAntPath);
					path.transform(translateMatrix);

				}
				xMoveAntPath = x;
			}
		}
	}

	/**
	 * Drops the coin velocidad_caida pixels per frame with touches blocked until it is 100 px
	 * below the screen, then marks the fall as ended. Frames with no coin placed leave it still.
	 */
	private void blockSalidaMonedaCaidaLibre() {

		if (y >= height + 100) {
			this.isPrimerTouch = true;
			this.bloqueoPorDesaparicion = false;
			this.efectoCaidaLibre = "EFECTO_CAIDA_LIBRE_END";
		}
		// Blok Por desaparicition
		else if (!this.isPrimerTouch) {
			bloqueoPorDesaparicion = true;
			y = (y + velocidad_caida);
			mitadSizePicturex = ball.getWidth() / 2;
			mitadSizePicturey = ball.getHeight() / 2;
			if (isEscritura) {

				translateMatrix.setTranslate(x - xMoveAntPath, y
						- yMoveAntPath);
				path.transform(translateMatrix);

			}
			yMoveAntPath = y;
		}
	}

	/**
	 * Looks up the platform's status bar height resource; returns 0 when the resource is not
	 * found.
	 */
	public int getStatusBarHeight() {
		int result = 0;
		int resourceId = getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	private void createCoordenadasCatarata() {
		// Posiciones iniciales de las seis monedas de la catarata:
		// izquierda, centro y derecha, a partir del 20% de la altura
		float ymini = this.height * 0.2f;

		catarataCoordx[0] = 0;
		catarataCoordy[0] = ymini;
		catarataVariacionX[0] = calcularCatarataVariacionX(catarataCoordy[0],
				catarataCoordx[0]);
		startInitCatarata[0] = false;

		catarataCoordx[1] = (width / 2) - (ballwidth / 2);
		catarataCoordy[1] = ymini - (ballheight / 2);
		catarataVariacionX[1] = 0;
		startInitCatarata[1] = false;

		catarataCoordx[2] = width - ballwidth;
		catarataCoordy[2] = ymini;
		catarataVariacionX[2] = calcularCatarataVariacionX(catarataCoordy[2],
				catarataCoordx[2]);
		startInitCatarata[2] = false;

		catarataCoordx[3] = 0;
		catarataCoordy[3] = ymini + (ballheight / 2);
		catarataVariacionX[3] = calcularCatarataVariacionX(catarataCoordy[3],
				catarataCoordx[3]);
		startInitCatarata[3] = false;

		catarataCoordx[4] = width - ballwidth;
		catarataCoordy[4] = ymini + (ballheight / 2);
		catarataVariacionX[4] = calcularCatarataVariacionX(catarataCoordy[4],
				catarataCoordx[4]);
		startInitCatarata[4] = false;

		catarataCoordx[5] = (width / 2) - (ballwidth / 2);
		catarataCoordy[5] = ymini + ballheight;
		catarataVariacionX[5] = 0;
		// Only the lowest coin starts moving; each other coin waits in onDraw until the coin after
		// it has opened the critical gap.
		startInitCatarata[5] = true;

	}

	// Desplazamiento horizontal por frame para llegar al centro al caer
	private float calcularCatarataVariacionX(float coordy, float coordx) {
		// Matches the drift to the fall so the coin reaches the target x at the bottom: x 0 at y
		// 384 on a 1920 px screen, target 440 and fall 15 give 15 / (1536 / 440), about 4.3 px per
		// frame. The centre coins have no horizontal distance and are given 0 directly.
		float distanciaXanteDestino = this.destinoWidthCatarata - coordx;
		float distanciaYanteYfinal = (this.height - coordy);
		return this.velCaidaCatarataPixels
				/ (distanciaYanteYfinal / distanciaXanteDestino);
	}

	/**
	 * Scales by xdpi / 160; 75 dp at xdpi 320 is 150 px.
	 */
	private int dpToPx(int dp) {
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		return Math.round(dp
				* (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
	}

	/**
	 * Uses the density bucket rather than xdpi; 300 px at 480 dpi is 100 dp.
	 */
	private float convertPixelsToDp(int px) {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		return px / (metrics.densityDpi / 160f);
	}

	/**
	 * Bottom exit returns height minus the coin height, using 80% of the height for a coin taller
	 * than 30% of the screen: 1920 and 400 give 1520, 1920 and 700 give 1360. Side exit returns
	 * minus a quarter of the width for a coin wider than 70% of the screen (800 on 1080 gives
	 * -200) and -10 otherwise.
	 */
	private float createLimiteSalir() {
		if (isSalidaPorAbajo) {
			float limiteSalirs = sizePicturey;

			if (limiteSalirs > height * 0.3) {
				limiteSalirs = limiteSalirs * 0.8f;
				return height - limiteSalirs;
			} else {

				return height - limiteSalirs;
			}
		} else {
			float limiteSalirs = sizePicturex;

			if (limiteSalirs > width * 0.7) {
				return -limiteSalirs / 4;
			} else {

				return -10;
			}
		}
	}

	/**
	 * Maps a setting name to a drawable; a missing or unknown name yields the dollar image, so the
	 * result is a decoded bitmap in every case unless decoding itself fails.
	 */
	private Bitmap getObjeto(String idNombre, SharedPreferences prefs,
			boolean isObjetoSuperior) {
		Bitmap bitmap = null;
		if (idNombre == null) {
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.dolar);
			return bitmap;
		}
		if (idNombre.equals("MONEDA_ARGENTINA")) {
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.argentina);
		} else if (idNombre.equals("MONEDA_BOLA_AZUL")) {
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.bolaazul);
		} else if (idNombre.equals("MONEDA_BOLA_ROJA")) {
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.bolaroja);
		} else if (idNombre.equals("MONEDA_BOLA_NEGRA")) {
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.bolanegra);
		} else if (idNombre.equals("MONEDA_DADO")) {
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.dado);
		} else if (idNombre.equals("MONEDA_MEXICO")) {
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.mexico);
		} else if (idNombre.equals("MONEDA_USA")) {
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.dolar);
		} else if (idNombre.equals("MONEDA_USA_UNO")) {
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.dollar_uno);
		} else if (idNombre.equals("MONEDA_EURO")) {
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.euro);
		} else if (idNombre.equals("MONEDA_INDIA")) {
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.india);
		} else if (idNombre.equals("MONEDA_BRASIL")) {
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.brasil);
		} else if (idNombre.equals("MONEDA_COLOMBIA")) {
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.colombia);
		} else if (idNombre.equals("MONEDA_ARABIA")) {
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.arabia);
		} else if (idNombre.equals("MONEDA_GRAN_BRETANIA")) {
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.bretania);
		} else if (idNombre.equals("MONEDA_COREA")) {
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.corea);
		} else if (idNombre.equals("MONEDA_INDONESIA")) {
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.indonesia);
		} else if (idNombre.equals("MONEDA_JAPON")) {
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.japon);
		} else if (idNombre.equals("MONEDA_PERU")) {
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.peru);
		} else if (idNombre.equals("MONEDA_RUSIA")) {
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.rusia);
		} else if (idNombre.equals("MONEDA_TAILANDIA")) {
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.tailandia);
		} else if (idNombre.equals("MONEDA_TURQUIA")) {
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.turquia);
		} else if (idNombre.equals("MONEDA_CHILE")) {
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.chile);
		} else if (idNombre.equals("MONEDA_EGIPTO")) {
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.egipto);
		} else if (idNombre.equals("MONEDA_FILIPINAS")) {
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.filipina);
		} else if (idNombre.equals("MONEDA_URUGUAY")) {
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.uruguay);
		} else if (idNombre.equals("MONEDA_CARTA")) {
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.carta);
		} else if (idNombre.equals("MONEDA_IRAK")) {
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.irak);
		} else if (idNombre.equals("MONEDA_KAZAJISTAN")) {
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.kazajistan);
		} else if (idNombre.equals("MONEDA_MALASIA")) {
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.malasia);
		} else if (idNombre.equals("MONEDA_PAKISTAN")) {
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.pakistan);
		} else if (idNombre.equals("MONEDA_RUMANIA")) {
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.rumania);
		} else if (idNombre.equals("MONEDA_ARABIA_SAUDI")) {
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.arabia_saudita);
		} else if (idNombre.equals("MONEDA_UCRANIA")) {
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.ucrania);
		} else if (idNombre.equals("MONEDA_VIETNAM")) {
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.vietnam);
		} else if (idNombre.equals("MONEDA_OTRO")) {

			String objetoNuevo;

			// Custom images are read from a different preference key for the second object than
			// for the main one, limited to the configured maximum size, with the dollar image as
			// fallback.
			if (isObjetoSuperior) {
				objetoNuevo = prefs.getString("objetoNuevoSup", null);
			} else {
				objetoNuevo = prefs.getString("objetoNuevo", null);
			}
			bitmap = ImagenService.decodeSampledBitmapFromResource(
					getResources(), objetoNuevo, Config.MAX_WIDTH_IMAGEN_OTRO,
					Config.MAX_HEIGHT_IMAGEN_OTRO, 0);
			if (bitmap == null) {
				bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.dolar);
			}
		} else {
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.dolar);
		}

		return bitmap;

	}

	/**
	 * Render loop: sleeps 10 ms, then locks the canvas, draws one frame and posts it, repeating
	 * until setRunning(false).
	 */
	class TrucoThread extends Thread {
		private SurfaceHolder surfaceHolder;
		private TrucoSurface surfaceView;
		/**
		 * volatile so the UI thread's setRunning(false) is seen by the loop.
		 */
		private volatile boolean run = false;

		public TrucoThread(SurfaceHolder surfaceHolder, TrucoSurface surfaceView) {
			this.surfaceHolder = surfaceHolder;
			this.surfaceView = surfaceView;
		}

		public void setRunning(boolean run) {
			this.run = run;
		}

		public void terminateSurface() {
			this.interrupt();

		}

		@SuppressLint("WrongCall")
		@Override
		public void run() {
			while (this.run) {

				if (drawOk) {
					Canvas c = null;
					try {
						sleep(10);
						// Frames are skipped while the surface is missing or invalid.
						if (surfaceHolder.getSurface() != null
								&& surfaceHolder.getSurface().isValid()) {
							c = surfaceHolder.lockCanvas(null);
							// Holding the view's monitor excludes the synchronized onTouchEvent,
							// so a frame sees no half-applied touch.
							synchronized (surfaceView) {
								if (c != null)
									surfaceView.onDraw(c);

							}
						}
					} catch (Exception e) {

					} finally {
						// Posting in finally releases a locked canvas even when drawing throws.
						if (c != null) {
							if (surfaceHolder != null)
								surfaceHolder.unlockCanvasAndPost(c);

						}
					}

				}
			}
		}
	}

	/**
	 * Missing or white skin type defaults to the white finger; an unknown type returns 0.
	 */
	private int returnIdIndiceByTipo(String efectoSacaMonedaTipo) {
		int id = 0;
		if (efectoSacaMonedaTipo == null
				|| efectoSacaMonedaTipo
						.equals("EFECTO_SACA_MONEDA_TIPO_BLANCA")) {
			id = R.drawable.indice_blanco;
		} else if (efectoSacaMonedaTipo
				.equals("EFECTO_SACA_MONEDA_TIPO_NEGRA")) {
			id = R.drawable.indice_negro;
		} else if (efectoSacaMonedaTipo
				.equals("EFECTO_SACA_MONEDA_TIPO_MESTIZA")) {
			id = R.drawable.indice_moreno;
		}

		return id;

	}

	/**
	 * Same mapping as returnIdIndiceByTipo, for the thumb image.
	 */
	private int returnIdPulgarByTipo(String efectoSacaMonedaTipo) {
		int id = 0;
		if (efectoSacaMonedaTipo == null
				|| efectoSacaMonedaTipo
						.equals("EFECTO_SACA_MONEDA_TIPO_BLANCA")) {
			id = R.drawable.pulgar_blanco;
		} else if (efectoSacaMonedaTipo
				.equals("EFECTO_SACA_MONEDA_TIPO_NEGRA")) {
			id = R.drawable.pulgar_negro;
		} else if (efectoSacaMonedaTipo
				.equals("EFECTO_SACA_MONEDA_TIPO_MESTIZA")) {
			id = R.drawable.pulgar_moreno;
		}

		return id;

	}

	/**
	 * Card chooser: four suit icons switch the ten thumbnails and remember the suit, and tapping a
	 * thumbnail picks that card of the remembered suit.
	 */
	private void popUpEscritura(Context context) {
		ispopUpEscrituraShow = true;
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.popupefectocarta);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				ispopUpEscrituraShow = false;
			}
		});
		ImageView imgtrebol = dialog.findViewById(R.id.imgtrebol);
		ImageView imgcorazon = dialog.findViewById(R.id.imgcorazon);
		ImageView imgdiamante = dialog.findViewById(R.id.imgdiamante);
		ImageView imgpica = dialog.findViewById(R.id.imgpica);

		ImageView carta1 = dialog.findViewById(R.id.carta1);
		ImageView carta2 = dialog.findViewById(R.id.carta2);
		ImageView carta3 = dialog.findViewById(R.id.carta3);
		ImageView carta4 = dialog.findViewById(R.id.carta4);
		ImageView carta5 = dialog.findViewById(R.id.carta5);
		ImageView carta6 = dialog.findViewById(R.id.carta6);
		ImageView carta7 = dialog.findViewById(R.id.carta7);
		ImageView carta8 = dialog.findViewById(R.id.carta8);
		ImageView carta9 = dialog.findViewById(R.id.carta9);
		ImageView carta10 = dialog.findViewById(R.id.carta10);

		imgtrebol.setImageResource(R.drawable.icon_trebol);
		imgcorazon.setImageResource(R.drawable.icon_cuore);
		imgdiamante.setImageResource(R.drawable.icon_diamante);
		imgpica.setImageResource(R.drawable.icon_pica);

		// Corazon por default
		int corazon[] = changeCorazon();
		carta1.setImageResource(corazon[0]);
		carta2.setImageResource(corazon[1]);
		carta3.setImageResource(corazon[2]);
		carta4.setImageResource(corazon[3]);
		carta5.setImageResource(corazon[4]);
		carta6.setImageResource(corazon[5]);
		carta7.setImageResource(corazon[6]);
		carta8.setImageResource(corazon[7]);
		carta9.setImageResource(corazon[8]);
		carta10.setImageResource(corazon[9]);
		this.tipoCartaSelected = this.CARTA_PALO_CORAZON;

		// Each suit handler records the suit and reloads all ten thumbnails in ace-to-ten order.
		imgtrebol.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				tipoCartaSelected = CARTA_PALO_TREBOL;
				int[] trebol = changeTrebol();
				ImageView carta1 = dialog.findViewById(R.id.carta1);
				ImageView carta2 = dialog.findViewById(R.id.carta2);
				ImageView carta3 = dialog.findViewById(R.id.carta3);
				ImageView carta4 = dialog.findViewById(R.id.carta4);
				ImageView carta5 = dialog.findViewById(R.id.carta5);
				ImageView carta6 = dialog.findViewById(R.id.carta6);
				ImageView carta7 = dialog.findViewById(R.id.carta7);
				ImageView carta8 = dialog.findViewById(R.id.carta8);
				ImageView carta9 = dialog.findViewById(R.id.carta9);
				ImageView carta10 = dialog
						.findViewById(R.id.carta10);

				carta1.setImageResource(trebol[0]);
				carta2.setImageResource(trebol[1]);
				carta3.setImageResource(trebol[2]);
				carta4.setImageResource(trebol[3]);
				carta5.setImageResource(trebol[4]);
				carta6.setImageResource(trebol[5]);
				carta7.setImageResource(trebol[6]);
				carta8.setImageResource(trebol[7]);
				carta9.setImageResource(trebol[8]);
				carta10.setImageResource(trebol[9]);

			}
		});

		imgcorazon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				tipoCartaSelected = CARTA_PALO_CORAZON;
				int[] cora = changeCorazon();
				ImageView carta1 = dialog.findViewById(R.id.carta1);
				ImageView carta2 = dialog.findViewById(R.id.carta2);
				ImageView carta3 = dialog.findViewById(R.id.carta3);
				ImageView carta4 = dialog.findViewById(R.id.carta4);
				ImageView carta5 = dialog.findViewById(R.id.carta5);
				ImageView carta6 = dialog.findViewById(R.id.carta6);
				ImageView carta7 = dialog.findViewById(R.id.carta7);
				ImageView carta8 = dialog.findViewById(R.id.carta8);
				ImageView carta9 = dialog.findViewById(R.id.carta9);
				ImageView carta10 = dialog
						.findViewById(R.id.carta10);

				carta1.setImageResource(cora[0]);
				carta2.setImageResource(cora[1]);
				carta3.setImageResource(cora[2]);
				carta4.setImageResource(cora[3]);
				carta5.setImageResource(cora[4]);
				carta6.setImageResource(cora[5]);
				carta7.setImageResource(cora[6]);
				carta8.setImageResource(cora[7]);
				carta9.setImageResource(cora[8]);
				carta10.setImageResource(cora[9]);

			}

		});

		imgpica.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				tipoCartaSelected = CARTA_PALO_PICA;
				int[] pica = changePica();
				ImageView carta1 = dialog.findViewById(R.id.carta1);
				ImageView carta2 = dialog.findViewById(R.id.carta2);
				ImageView carta3 = dialog.findViewById(R.id.carta3);
				ImageView carta4 = dialog.findViewById(R.id.carta4);
				ImageView carta5 = dialog.findViewById(R.id.carta5);
				ImageView carta6 = dialog.findViewById(R.id.carta6);
				ImageView carta7 = dialog.findViewById(R.id.carta7);
				ImageView carta8 = dialog.findViewById(R.id.carta8);
				ImageView carta9 = dialog.findViewById(R.id.carta9);
				ImageView carta10 = dialog
						.findViewById(R.id.carta10);

				carta1.setImageResource(pica[0]);
				carta2.setImageResource(pica[1]);
				carta3.setImageResource(pica[2]);
				carta4.setImageResource(pica[3]);
				carta5.setImageResource(pica[4]);
				carta6.setImageResource(pica[5]);
				carta7.setImageResource(pica[6]);
				carta8.setImageResource(pica[7]);
				carta9.setImageResource(pica[8]);
				carta10.setImageResource(pica[9]);
			}

		});

		imgdiamante.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				tipoCartaSelected = CARTA_PALO_DIAMANTE;
				int[] diamante = changeDiamante();
				ImageView carta1 = dialog.findViewById(R.id.carta1);
				ImageView carta2 = dialog.findViewById(R.id.carta2);
				ImageView carta3 = dialog.findViewById(R.id.carta3);
				ImageView carta4 = dialog.findViewById(R.id.carta4);
				ImageView carta5 = dialog.findViewById(R.id.carta5);
				ImageView carta6 = dialog.findViewById(R.id.carta6);
				ImageView carta7 = dialog.findViewById(R.id.carta7);
				ImageView carta8 = dialog.findViewById(R.id.carta8);
				ImageView carta9 = dialog.findViewById(R.id.carta9);
				ImageView carta10 = dialog
						.findViewById(R.id.carta10);

				carta1.setImageResource(diamante[0]);
				carta2.setImageResource(diamante[1]);
				carta3.setImageResource(diamante[2]);
				carta4.setImageResource(diamante[3]);
				carta5.setImageResource(diamante[4]);
				carta6.setImageResource(diamante[5]);
				carta7.setImageResource(diamante[6]);
				carta8.setImageResource(diamante[7]);
				carta9.setImageResource(diamante[8]);
				carta10.setImageResource(diamante[9]);
			}

		});

		// Thumbnail positions 1 to 10 map to ace through ten of the remembered suit.
		carta1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (tipoCartaSelected.equals(CARTA_PALO_CORAZON)) {
					dismisDialogoCarta(dialog, R.drawable.corazon_as);
				} else if (tipoCartaSelected.equals(CARTA_PALO_DIAMANTE)) {
					dismisDialogoCarta(dialog, R.drawable.diamante_as);
				} else if (tipoCartaSelected.equals(CARTA_PALO_PICA)) {
					dismisDialogoCarta(dialog, R.drawable.pica_as);
				} else if (tipoCartaSelected.equals(CARTA_PALO_TREBOL)) {
					dismisDialogoCarta(dialog, R.drawable.trebol_as);
				}

			}

		});

		carta2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (tipoCartaSelected.equals(CARTA_PALO_CORAZON)) {

					dismisDialogoCarta(dialog, R.drawable.corazon_2);
				} else if (tipoCartaSelected.equals(CARTA_PALO_DIAMANTE)) {

					dismisDialogoCarta(dialog, R.drawable.diamante_2);
				} else if (tipoCartaSelected.equals(CARTA_PALO_PICA)) {

					dismisDialogoCarta(dialog, R.drawable.pica_2);
				} else if (tipoCartaSelected.equals(CARTA_PALO_TREBOL)) {

					dismisDialogoCarta(dialog, R.drawable.trebol_2);
				}

			}

		});

		carta3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (tipoCartaSelected.equals(CARTA_PALO_CORAZON)) {

					dismisDialogoCarta(dialog, R.drawable.corazon_3);
				} else if (tipoCartaSelected.equals(CARTA_PALO_DIAMANTE)) {

					dismisDialogoCarta(dialog, R.drawable.diamante_3);
				} else if (tipoCartaSelected.equals(CARTA_PALO_PICA)) {

					dismisDialogoCarta(dialog, R.drawable.pica_3);
				} else if (tipoCartaSelected.equals(CARTA_PALO_TREBOL)) {

					dismisDialogoCarta(dialog, R.drawable.trebol_3);
				}

			}

		});

		carta4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (tipoCartaSelected.equals(CARTA_PALO_CORAZON)) {

					dismisDialogoCarta(dialog, R.drawable.corazon_4);
				} else if (tipoCartaSelected.equals(CARTA_PALO_DIAMANTE)) {

					dismisDialogoCarta(dialog, R.drawable.diamante_4);
				} else if (tipoCartaSelected.equals(CARTA_PALO_PICA)) {

					dismisDialogoCarta(dialog, R.drawable.pica_4);
				} else if (tipoCartaSelected.equals(CARTA_PALO_TREBOL)) {

					dismisDialogoCarta(dialog, R.drawable.trebol_4);
				}

			}

		});

		carta5.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (tipoCartaSelected.equals(CARTA_PALO_CORAZON)) {

					dismisDialogoCarta(dialog, R.drawable.corazon_5);
				} else if (tipoCartaSelected.equals(CARTA_PALO_DIAMANTE)) {

					dismisDialogoCarta(dialog, R.drawable.diamante_5);
				} else if (tipoCartaSelected.equals(CARTA_PALO_PICA)) {

					dismisDialogoCarta(dialog, R.drawable.pica_5);
				} else if (tipoCartaSelected.equals(CARTA_PALO_TREBOL)) {

					dismisDialogoCarta(dialog, R.drawable.trebol_5);
				}

			}


		});

		carta6.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (tipoCartaSelected.equals(CARTA_PALO_CORAZON)) {

					dismisDialogoCarta(dialog, R.drawable.corazon_6);
				} else if (tipoCartaSelected.equals(CARTA_PALO_DIAMANTE)) {

					dismisDialogoCarta(dialog, R.drawable.diamante_6);
				} else if (tipoCartaSelected.equals(CARTA_PALO_PICA)) {

					dismisDialogoCarta(dialog, R.drawable.pica_6);
				} else if (tipoCartaSelected.equals(CARTA_PALO_TREBOL)) {

					dismisDialogoCarta(dialog, R.drawable.trebol_6);
				}

			}


		});

		carta7.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (tipoCartaSelected.equals(CARTA_PALO_CORAZON)) {

					dismisDialogoCarta(dialog, R.drawable.corazon_7);
				} else if (tipoCartaSelected.equals(CARTA_PALO_DIAMANTE)) {

					dismisDialogoCarta(dialog, R.drawable.diamante_7);
				} else if (tipoCartaSelected.equals(CARTA_PALO_PICA)) {

					dismisDialogoCarta(dialog, R.drawable.pica_7);
				} else if (tipoCartaSelected.equals(CARTA_PALO_TREBOL)) {

					dismisDialogoCarta(dialog, R.drawable.trebol_7);
				}

			}


		});

		carta8.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (tipoCartaSelected.equals(CARTA_PALO_CORAZON)) {

					dismisDialogoCarta(dialog, R.drawable.corazon_8);
				} else if (tipoCartaSelected.equals(CARTA_PALO_DIAMANTE)) {

					dismisDialogoCarta(dialog, R.drawable.diamante_8);
				} else if (tipoCartaSelected.equals(CARTA_PALO_PICA)) {

					dismisDialogoCarta(dialog, R.drawable.pica_8);
				} else if (tipoCartaSelected.equals(CARTA_PALO_TREBOL)) {

					dismisDialogoCarta(dialog, R.drawable.trebol_8);
				}

			}


		});
		carta9.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (tipoCartaSelected.equals(CARTA_PALO_CORAZON)) {

					dismisDialogoCarta(dialog, R.drawable.corazon_9);
				} else if (tipoCartaSelected.equals(CARTA_PALO_DIAMANTE)) {

					dismisDialogoCarta(dialog, R.drawable.diamante_9);
				} else if (tipoCartaSelected.equals(CARTA_PALO_PICA)) {

					dismisDialogoCarta(dialog, R.drawable.pica_9);
				} else if (tipoCartaSelected.equals(CARTA_PALO_TREBOL)) {

					dismisDialogoCarta(dialog, R.drawable.trebol_9);
				}

			}


		});

		carta10.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (tipoCartaSelected.equals(CARTA_PALO_CORAZON)) {

					dismisDialogoCarta(dialog, R.drawable.corazon_10);
				} else if (tipoCartaSelected.equals(CARTA_PALO_DIAMANTE)) {

					dismisDialogoCarta(dialog, R.drawable.diamante_10);
				} else if (tipoCartaSelected.equals(CARTA_PALO_PICA)) {

					dismisDialogoCarta(dialog, R.drawable.pica_10);
				} else if (tipoCartaSelected.equals(CARTA_PALO_TREBOL)) {

					dismisDialogoCarta(dialog, R.drawable.trebol_10);
				}

			}


		});

		dialog.show();
	}

	/**
	 * Loads the chosen card face, starts writing on it and closes the dialog, whose dismiss
	 * listener clears the open flag.
	 */
	private void dismisDialogoCarta(Dialog dialog, int idcarta) {
		this.cartaSeleccionada = BitmapFactory.decodeResource(getResources(),
				idcarta);
		efectoEscritura = "EFECTO_ESCRITURA_ACTIVADO";
		dialog.dismiss();

	}

	/**
	 * Thumbnail ids in ace-to-ten order, matching carta1 to carta10.
	 */
	private int[] changeCorazon() {
		int[] cartas = { R.drawable.icon_carazon_as, R.drawable.icon_carazon_2,
				R.drawable.icon_carazon_3, R.drawable.icon_carazon_4,
				R.drawable.icon_carazon_5, R.drawable.icon_carazon_6,
				R.drawable.icon_carazon_7, R.drawable.icon_carazon_8,
				R.drawable.icon_carazon_9, R.drawable.icon_carazon_10 };
		return cartas;
	}

	private int[] changeDiamante() {
		int[] cartas = { R.drawable.icon_diamante_as,
				R.drawable.icon_diamante_2, R.drawable.icon_diamante_3,
				R.drawable.icon_diamante_4, R.drawable.icon_diamante_5,
				R.drawable.icon_diamante_6, R.drawable.icon_diamante_7,
				R.drawable.icon_diamante_8, R.drawable.icon_diamante_9,
				R.drawable.icon_diamante_10 };
		return cartas;
	}

	private int[] changePica() {
		int[] cartas = { R.drawable.icon_pica_as, R.drawable.icon_pica_2,
				R.drawable.icon_pica_3, R.drawable.icon_pica_4,
				R.drawable.icon_pica_5, R.drawable.icon_pica_6,
				R.drawable.icon_pica_7, R.drawable.icon_pica_8,
				R.drawable.icon_pica_9, R.drawable.icon_pica_10 };
		return cartas;
	}

	private int[] changeTrebol() {
		int[] cartas = { R.drawable.icon_trebol_as, R.drawable.icon_trebol_2,
				R.drawable.icon_trebol_3, R.drawable.icon_trebol_4,
				R.drawable.icon_trebol_5, R.drawable.icon_trebol_6,
				R.drawable.icon_trebol_7, R.drawable.icon_trebol_8,
				R.drawable.icon_trebol_9, R.drawable.icon_trebol_10 };
		return cartas;
	}

	// Convierte las velocidades elegidas (en dp) a pixels segun ydpi
	private void convertirDpsEnPixels(int tiempoApareceCartaVelocidad,int tiempoApareceManoVelocidad,int tiempoApareceCaidaVelocidad,int tiempoApareceCatarataVelocidad,int salidaVelocidad){
		
		// A setting of -1 means unset: speeds default to 5 and the exit level to 3.
		if (tiempoApareceCaidaVelocidad == -1) {
			tiempoApareceCaidaVelocidad=5;
		}
		if (tiempoApareceCartaVelocidad == -1) {
			tiempoApareceCartaVelocidad=5;
		}
		if (tiempoApareceManoVelocidad == -1) {
			tiempoApareceManoVelocidad=5;
		}
		if (tiempoApareceCatarataVelocidad == -1) {
			tiempoApareceCatarataVelocidad=5;
		}
	
		if (salidaVelocidad == -1) {
			salidaVelocidad=3;
		}
		
		// Every value scales by ydpi / 160; at ydpi 320 the defaults give a cascade fall of 30, a
		// free fall of 50, a card step of 60 and a card exit speed of 20 px per frame, and a card
		// exit limit of 740 px.
		this.velCaidaCatarataPixels = Math.round((tiempoApareceCatarataVelocidad*3)*(getResources().getDisplayMetrics().ydpi/DisplayMetrics.DENSITY_DEFAULT));		
		this.trazo_fino = Math.round(((getResources().getDisplayMetrics().ydpi/DisplayMetrics.DENSITY_DEFAULT))*2);
		this.trazo_mediano = Math.round(((getResources().getDisplayMetrics().ydpi/DisplayMetrics.DENSITY_DEFAULT))*4);
		this.trazo_grueso = Math.round(((getResources().getDisplayMetrics().ydpi/DisplayMetrics.DENSITY_DEFAULT))*7);
		this.trazo_extra_grueso = Math.round(((getResources().getDisplayMetrics().ydpi/DisplayMetrics.DENSITY_DEFAULT))*10);
		
		this.velocidad_caida	= Math.round((tiempoApareceCaidaVelocidad*5)*(getResources().getDisplayMetrics().ydpi/DisplayMetrics.DENSITY_DEFAULT)); 
		Efecto.efecto_mano_velocidad = Math.round(tiempoApareceManoVelocidad*(getResources().getDisplayMetrics().ydpi/DisplayMetrics.DENSITY_DEFAULT)) ;
		this.limite_salida_mano = Math.round((getResources().getDisplayMetrics().ydpi/DisplayMetrics.DENSITY_DEFAULT)*370);
		this.variacion_tamanio_carta = Math.round((tiempoApareceCartaVelocidad*6)*(getResources().getDisplayMetrics().ydpi/DisplayMetrics.DENSITY_DEFAULT));
		this.velocidad_salida_carta= Math.round((tiempoApareceCartaVelocidad*2)*(getResources().getDisplayMetrics().ydpi/DisplayMetrics.DENSITY_DEFAULT)); 
		this.vel_salida_moneda = salidaVelocidad; 
		// Levels above 4 use a fixed 40-unit step, 80 px at ydpi 320; lower levels use twice the
		// level, so the default 3 gives 12 px.
		if (this.vel_salida_moneda > 4) {
			
			this.velocidad_salida_moneda = Math.round((getResources().getDisplayMetrics().ydpi/DisplayMetrics.DENSITY_DEFAULT)*40) ;
		} else {
			
			this.velocidad_salida_moneda  = Math.round((salidaVelocidad*2)*(getResources().getDisplayMetrics().ydpi/DisplayMetrics.DENSITY_DEFAULT)) ;	
		}
		
	}

}
