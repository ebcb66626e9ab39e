// Stand-in for the YouTube Android Player API's YouTubeInitializationResult (the stand-in player
// view always initializes successfully, so the app never gets a failure and none is ever made).
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.Dialog;

public abstract class YouTubeInitializationResult {

    public abstract boolean isUserRecoverableError();

    public abstract Dialog getErrorDialog(Activity activity, int requestCode);
}
