/*
 * Handles Play services task completion by index. Index 0 ignores every result. Any other index
 * returns on success and passes the task's exception with a fixed message to C_2.d on failure.
 */
package app.store;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import v3.C_2;

/** Completion listener whose behaviour is chosen by index; indexes other than 0 log failed tasks. */
public final class TaskResultListener implements OnCompleteListener {
  public final int index;

  public TaskResultListener() {
	this.index = 0;
  }

  @Override
  public final void onComplete(final Task task) {
	  // Index 1 and the default branch behave the same.
	  switch (index) {
		  case 0:
			  return;
		  case 1:
			  if (task.isSuccessful()) {
				  return;
			  }
			  C_2.d(null, "Error getting the TaskState", task.getException());
			  return;
		  default:
			  if (task.isSuccessful()) {
				  return;
			  }
			  C_2.d(null, "Error getting the TaskState", task.getException());
			  return;
	  }
  }

  public TaskResultListener(final x3.g_2 callback, final int index) {
	this.index = index;
  }
}
