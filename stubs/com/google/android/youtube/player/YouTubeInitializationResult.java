package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

/**
 * Stand-in for the YouTube player's initialization errors. The stand-in player always starts, so
 * no error is ever given.
 */
public enum YouTubeInitializationResult {
    SERVICE_MISSING;

    /**
     * Always false; the library's SERVICE_MISSING is recoverable.
     */
    public boolean isUserRecoverableError() {
        return false;
    }

    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity).setMessage(name()).create();
    }
}
