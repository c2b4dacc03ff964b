// Stand-in for AndroidX ContentInfoCompat (wraps a platform ContentInfo holder).
package app.viewcompat;

public final class Payload {
    public final Object compat;

    public Payload(Object compat) {
        this.compat = compat;
    }
}
