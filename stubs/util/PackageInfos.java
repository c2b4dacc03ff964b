// Stand-in for Google Play services common: Wrappers / PackageManagerWrapper (of = the wrapper of a context).
package util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class PackageInfos {
    private final Context context;

    private PackageInfos(Context context) {
        this.context = context;
    }

    public static PackageInfos of(Context context) {
        return new PackageInfos(context);
    }

    public PackageInfo getPackageInfo(int flags, String packageName) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(packageName, flags);
    }
}
