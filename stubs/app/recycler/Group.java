// Stand-in for AndroidX RecyclerView ViewBoundsCheck.Callback.
package app.recycler;

import android.view.View;

public interface Group {
    int getChildStart(View view);

    int getParentEnd();

    int getChildEnd(View view);

    View getChildAt(int index);

    int getParentStart();
}
