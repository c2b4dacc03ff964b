package app.store;

/**
 * The Android activity that hosts the game (MainActivity).
 */
public interface ActivityHost {
}
