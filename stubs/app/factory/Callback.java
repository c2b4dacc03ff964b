// Stand-in for AndroidX ContentInfoCompat.BuilderCompat.
package app.factory;

import android.net.Uri;
import android.os.Bundle;

import app.viewcompat.Payload;

public interface Callback {
    Payload build();

    void setLinkUri(Uri uri);

    void setFlags(int flags);

    void setExtras(Bundle extras);
}
