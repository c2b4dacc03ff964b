// Stand-in for Play Billing: ProxyBillingActivity (the activity that would show the purchase sheet).
package com.android.billingclient.api;

import android.app.Activity;

public class ProxyBillingActivity extends Activity {
}
