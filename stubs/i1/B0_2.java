// Stand-in for Mobile Ads: the initialization listener of the settings manager.
package i1;

public final class B0_2 {
    public B0_2(C0_2 manager) {
    }
}
