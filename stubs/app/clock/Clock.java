// Stand-in for the data-transport runtime: Clock (the type only).
package app.clock;

public interface Clock {
}
