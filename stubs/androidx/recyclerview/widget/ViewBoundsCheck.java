// Stand-in for AndroidX RecyclerView ViewBoundsCheck (its Callback only).
package androidx.recyclerview.widget;

import android.view.View;

public class ViewBoundsCheck {
    public interface Callback {
        int getChildStart(View view);

        int getParentEnd();

        int getChildEnd(View view);

        View getChildAt(int index);

        int getParentStart();
    }
}
