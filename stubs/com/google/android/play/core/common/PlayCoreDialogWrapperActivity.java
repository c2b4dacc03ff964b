// Stand-in for Play Core: PlayCoreDialogWrapperActivity (the activity that would show the review dialog).
package com.google.android.play.core.common;

import android.app.Activity;

public class PlayCoreDialogWrapperActivity extends Activity {
}
