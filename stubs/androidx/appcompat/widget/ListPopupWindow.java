// Stand-in for androidx.appcompat ListPopupWindow (isModal, show, dismiss; mPopup, mHandler and mResizePopupRunnable
// for its touch interceptor; mDropDownAnchorView = its anchor view).
package androidx.appcompat.widget;

import android.os.Handler;
import android.view.View;
import android.widget.PopupWindow;

public abstract class ListPopupWindow {
    public PopupWindow mPopup;
    public Handler mHandler;
    public Runnable mResizePopupRunnable;
    public View mDropDownAnchorView;

    public abstract boolean isModal();

    public abstract void show();

    public abstract void dismiss();
}
