// Stand-in for an androidx.appcompat popup host (popup, handler, hideTask).
package widget;

import android.os.Handler;
import android.widget.PopupWindow;

public class TooltipHost {
    public PopupWindow popup;
    public Handler handler;
    public Runnable hideTask;
}
