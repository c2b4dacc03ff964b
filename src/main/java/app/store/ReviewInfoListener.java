/*
 * Completes the in-app review request. When the request task succeeds, it either finishes at once
 * for a no-op review info or launches the review dialog activity. In both cases it attaches a
 * TaskResultListener to the resulting task. The dialog path gives the activity the review info's
 * pending intent, the game window's system UI visibility flags, and a result receiver tied to a
 * new TaskCompletionSource.
 */
package app.store;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.review.ReviewFlowResultReceiver;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewInfoImpl;

import island.logic.GameScreen;

/** Starts the review flow once the review info request has completed successfully. */
public final class ReviewInfoListener implements OnCompleteListener {
  public final GameAppBase owner;
  public final B2.e reviewManager;

  public ReviewInfoListener(GameScreen app, B2.e reviewManager) {
    this.owner = app;
    this.reviewManager = reviewManager;
  }

  @Override
  public final void onComplete(Task task) {
    final GameAppBase owner = this.owner;
    // A failed request starts no flow and reports nothing.
    if (task.isSuccessful()) {
      ReviewInfo result = (ReviewInfo) task.getResult();
      B2.e reviewManager = this.reviewManager;
      // The cast to ReviewInfoImpl exposes isNoOp and pendingIntent; any other ReviewInfo type
      // would throw ClassCastException.
      ReviewInfoImpl reviewInfo = (ReviewInfoImpl) result;
      Task flowTask;
      // When isNoOp is set, no dialog is shown and the flow completes at once.
      if (reviewInfo.isNoOp) {
        flowTask = Tasks.forResult(null);
      } else {
        Activity activity = owner.activity;
        Intent intent = new Intent(activity, PlayCoreDialogWrapperActivity.class);
        intent.putExtra("confirmation_intent", reviewInfo.pendingIntent);
        intent.putExtra("window_flags", activity.getWindow().getDecorView().getWindowSystemUiVisibility());
        TaskCompletionSource source = new TaskCompletionSource<>();
        intent.putExtra("result_receiver", new ReviewFlowResultReceiver((Handler) reviewManager.l, source));
        // The dialog runs in a separate activity started from owner.activity, so this method
        // returns before the user answers.
        activity.startActivity(intent);
        // Only the result receiver holds source, so flowTask completes only through it.
        flowTask = source.getTask();
      }
      // Index 0 ignores the outcome.
      flowTask.addOnCompleteListener(new TaskResultListener());
    }
  }
}
