// Stand-in for androidx.appcompat TintTypedArray (getWrappedTypeArray = the wrapped TypedArray).
package androidx.appcompat.widget;

import android.content.res.TypedArray;

public class TintTypedArray {
    private TypedArray mWrapped;

    /**
     * Always null here because nothing sets mWrapped; AndroidX returns the TypedArray it wraps.
     */
    public TypedArray getWrappedTypeArray() {
        return mWrapped;
    }
}
