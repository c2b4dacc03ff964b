// Stand-in for reCAPTCHA: RecaptchaAction (the type only).
package com.google.android.recaptcha;

public final class RecaptchaAction {
}
