// Stand-in for AndroidX TintTypedArray (l = the wrapped TypedArray).
package E0;

public class f_2 {
    public Object l;
}
