// Stand-in for javax.inject Provider as used by the data-transport runtime.
package app.inject;

public interface Provider {
    Object get();
}
