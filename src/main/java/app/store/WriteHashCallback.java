/*
 * Called once by WriteHashReadListener, and only after a successful read.
 */
package app.store;

/**
 * Gets the remote write hash of a game's packs, or -1 when none is stored.
 */
public interface WriteHashCallback {
    void onWriteHash(int writeHash);
}
