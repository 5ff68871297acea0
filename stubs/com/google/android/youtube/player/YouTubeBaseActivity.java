package com.google.android.youtube.player;

import android.app.Activity;

/**
 * Stand-in for the YouTube player's base activity (the YouTube app and its player library can't be
 * had here): a plain Activity.
 */
public class YouTubeBaseActivity extends Activity {
}
