// Stand-in for AndroidX FontsContractCompat's content-provider query wrapper.
package app.os;

import android.database.Cursor;
import android.net.Uri;

public interface Callback {
    void close();

    Cursor query(Uri uri, String[] projection, String[] selectionArgs);
}
