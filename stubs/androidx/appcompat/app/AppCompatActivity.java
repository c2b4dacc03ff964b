// Stand-in for androidx.appcompat AppCompatActivity, the base of both activities: here a plain android.app.Activity.
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
