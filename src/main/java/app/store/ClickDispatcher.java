/*
 * Routes a view click to one of five actions picked by kind, casting the stored target to the type
 * that action needs, so a target of the wrong type for its kind fails with a ClassCastException at
 * click time. Both fields are final, so one instance always performs the same action.
 */
package app.store;

import android.view.View;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.Toolbar.ExpandedActionViewMenuPresenter;

import com.google.android.material.datepicker.MaterialCalendar;
import com.ralbenex.treasureisland.MainActivity;

public final class ClickDispatcher implements View.OnClickListener {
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
                // Hands the activity's adClickEvent to the renderer's queue rather than acting on
                // it inside the click callback.
                activity.m_GameRenderer.enqueueMessage(activity.adClickEvent);
                return;
            case 1:
                MaterialCalendar datePicker =
                        (MaterialCalendar) target;
                int inputMode = datePicker.calendarSelector;
                // Only selector values 1 and 2 swap with each other; any other value is left
                // unchanged.
                if (inputMode == 2) {
                    datePicker.setSelector(1);
                } else if (inputMode == 1) {
                    datePicker.setSelector(2);
                }
                return;
            case 2:
                AlertController controller = (AlertController) target;
                // The dialog travels as the message object and is handled when the controller's
                // handler processes the message, after onClick returns.
                controller.mHandler.obtainMessage(1, controller.mDialog).sendToTarget();
                return;
            case 3:
                ((ActionMode) target).finish();
                return;
            default:
                Toolbar toolbar = (Toolbar) target;
                ExpandedActionViewMenuPresenter presenter = toolbar.mExpandedMenuPresenter;
                MenuItemImpl item = presenter == null ? null : presenter.mCurrentExpandedItem;
                if (item != null) {  item.collapseActionView(); }
        }
    }
}
