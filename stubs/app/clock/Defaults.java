// Stand-in for the data-transport runtime: a shared default instance.
package app.clock;

public final class Defaults {
    public static final Object instance = new Object();
}
