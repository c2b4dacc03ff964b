// Stand-in for androidx.appcompat AlertController (f = a dialog button, w = its Handler, b = the dialog interface).
package d;

import android.os.Handler;
import android.widget.Button;

public class d_2 {
    public Button f;
    public Handler w;
    public Object b;
}
