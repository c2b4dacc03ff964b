// Stand-in for androidx.appcompat AlertController (mButton = a dialog button, mHandler = its Handler, mDialog = the dialog interface).
package androidx.appcompat.app;

import android.os.Handler;
import android.widget.Button;

public class AlertController {
    public Button mButton;
    public Handler mHandler;
    public Object mDialog;
}
