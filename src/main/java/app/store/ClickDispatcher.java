package app.store;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.ralbenex.treasureisland.MainActivity;

import j.X0_2;

public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Picks the action below, and target must be of the type that kind casts it to.
     */
    public final int kind;
    public final Object target;

    public ClickDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                MainActivity activity = (MainActivity) target;
                activity.m_GameRenderer.enqueueMessage(activity.adClickEvent);
                return;
            case 1:
                com.google.android.material.datepicker.k_2 datePicker =
                        (com.google.android.material.datepicker.k_2) target;
                int inputMode = datePicker.g0;
                // Toggles between input modes 1 and 2. Any other mode is left as it is.
                if (inputMode == 2) {
                    datePicker.L(1);
                } else if (inputMode == 1) {
                    datePicker.L(2);
                }
                return;
            case 2:
                d.d_2 controller = (d.d_2) target;
                controller.w.obtainMessage(1, controller.b).sendToTarget();
                return;
            case 3:
                ((h.b_2) target).a();
                return;
            default:
                Toolbar toolbar = (Toolbar) target;
                // A missing presenter or item means there is no expanded action view, and the
                // click does nothing.
                X0_2 presenter = toolbar.U;
                i.m_2 item = presenter == null ? null : presenter.b;
                if (item != null) {  item.collapseActionView(); }
        }
    }
}
