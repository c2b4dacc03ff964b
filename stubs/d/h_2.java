// Stand-in for androidx.appcompat AppCompatActivity, the base of both activities: here a plain android.app.Activity.
package d;

import android.app.Activity;

public class h_2 extends Activity {
}
