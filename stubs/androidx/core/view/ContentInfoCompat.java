// Stand-in for AndroidX ContentInfoCompat (mCompat = its platform ContentInfo holder; BuilderCompat = its builder).
package androidx.core.view;

import android.net.Uri;
import android.os.Bundle;

public final class ContentInfoCompat {
    public final Object mCompat;

    public ContentInfoCompat(Object compat) {
        this.mCompat = compat;
    }

    public interface BuilderCompat {
        ContentInfoCompat build();

        void setLinkUri(Uri uri);

        void setFlags(int flags);

        void setExtras(Bundle extras);
    }
}
