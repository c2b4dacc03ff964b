// Stand-in for an AndroidX view-compat listener interface (no member is called).
package app.viewcompat;

public interface ActionListener {
}
