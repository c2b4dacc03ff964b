// Stand-in for reCAPTCHA: RecaptchaTasksClient.
package com.google.android.recaptcha;

import com.google.android.gms.tasks.Task;

public interface RecaptchaTasksClient {
    Task executeTask(RecaptchaAction action);
}
