/*
 * Plays one YouTube video whose id and origin code come from the launching Intent. Initializing
 * the player view calls back either onInitializationSuccess, which cues the video, or
 * onInitializationFailure, which can show a recovery dialog with request code 1. When that dialog
 * returns, onActivityResult retries initialization. Back leads to EfectosActivity for origin 0, or
 * otherwise to ListaVideoActivity with the origin passed on.
 */
package com.ar.garderen.monedamagicacompleto;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayer.OnInitializedListener;
import com.google.android.youtube.player.YouTubePlayer.Provider;
import com.google.android.youtube.player.YouTubePlayerView;

public class VideoActivity extends YouTubeBaseActivity implements OnInitializedListener {
	YouTubePlayerView youTubePlayerView;
	String videoId;
	String claveYoutube = "YOUR_YOUTUBE_API_KEY";
	int origen;
	private long mLastClickTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video);
		// Any exception while reading the extras or initializing only shows a toast, and the
		// activity stays open without a player.
		try {
			Intent intent = getIntent();
			// A missing ORIGEN extra yields 0, which sends Back to EfectosActivity.
			origen = intent.getIntExtra("ORIGEN", 0);
			videoId = intent.getStringExtra("VIDEO_ID");
			youTubePlayerView = findViewById(R.id.youtube_view);
			youTubePlayerView.initialize(claveYoutube, this);
		} catch (Exception e) {
			Toast.makeText(this, "Error get video", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onInitializationSuccess(Provider provider,
	                                    YouTubePlayer player, boolean wasRestored) {
		// When the player state was restored, the video is not cued again. cueVideo loads the
		// video without starting playback.
		if (!wasRestored) {
			player.cueVideo(videoId);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		isFinishing();
	}

	@Override
	public void onInitializationFailure(Provider provider,
	                                    YouTubeInitializationResult errorReason) {
		if (errorReason.isUserRecoverableError()) {
			// Request code 1 is the value onActivityResult checks before retrying.
			errorReason.getErrorDialog(this, 1).show();
		} else {
			String error = getString(R.string.player_error);
			Toast.makeText(this, error, Toast.LENGTH_LONG).show();
		}
	}

	protected Provider getYoutubePlayerProvider() {
		return youTubePlayerView;
	}

	@Override
	protected void onActivityResult(int request, int response, Intent intent) {
		if (request == 1) {
			getYoutubePlayerProvider().initialize(claveYoutube, this);
		}
	}

	@Override
	public void onBackPressed() {
		seVaParaAtras();
	}

	private void seVaParaAtras() {
		// Same one-second guard as on the trick screen: a repeated Back within 1000 ms is ignored,
		// so only one target activity is started.
		if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
			return;
		}
		mLastClickTime = SystemClock.elapsedRealtime();
		Intent intent = null;
		if (origen == 0) {
			intent = new Intent(VideoActivity.this, EfectosActivity.class);
		} else {
			intent = new Intent(VideoActivity.this, ListaVideoActivity.class);
			// The origin is forwarded so the list screen can rebuild the same context.
			intent.putExtra("ORIGEN", origen);
		}
		startActivity(intent);
		this.finish();
	}

}
