// Stand-in for a dependency-injection factory of the data-transport runtime (get = make the value).
package app.observe;

public interface Observer {
    Object get();
}
