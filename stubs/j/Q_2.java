// Stand-in for androidx.appcompat AppCompatSpinner (getInternalPopup / o = its popup).
package j;

import android.content.Context;
import android.widget.Spinner;

public class Q_2 extends Spinner {
    public SpinnerPopup o;

    public Q_2(Context context) {
        super(context);
    }

    public SpinnerPopup getInternalPopup() {
        return o;
    }

    public interface SpinnerPopup {
        boolean b();

        void m(int textDirection, int textAlignment);
    }
}
