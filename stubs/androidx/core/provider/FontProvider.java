// Stand-in for AndroidX FontProvider (its ContentQueryWrapper, the content-provider query wrapper, only).
package androidx.core.provider;

import android.database.Cursor;
import android.net.Uri;

public final class FontProvider {
    public interface ContentQueryWrapper {
        void close();

        Cursor query(Uri uri, String[] projection, String[] selectionArgs);
    }
}
