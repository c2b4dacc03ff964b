/*
 * Wraps a single static SoundPool shared by every instance. loadSound registers a raw resource and
 * keeps its id in this instance's list, and the play methods fire an id once at full volume on
 * both channels.
 */
package media;

import android.media.SoundPool;

import app.store.GameAppBase;

import java.util.ArrayList;

/**
 * Sound effects: loadSound loads a raw resource into the shared pool and returns its sound id,
 * playSound and playSoundAtRate play one of them once at full volume.
 */
public final class SoundPlayer {
    /**
     * Static and not created here, so it must be assigned before any load or play call.
     */
    public static SoundPool soundPool;
    public final int kind;
    /**
     * The constructor does not set this; it and app must be set before loadSound runs.
     */
    public ArrayList sounds;
    public GameAppBase app;

    public SoundPlayer(int kind) {
        this.kind = kind;
    }

    public final int loadSound(int resourceId) {
        int soundId = soundPool.load(this.app.activity, resourceId, 1);
        this.sounds.add(Integer.valueOf(soundId));
        return soundId;
    }

    public final void playSound(int soundId) {
        this.playSoundAtRate(soundId, 1.0f);
    }

    // The rate runs from 0.5 (an octave down) to 2.0 (an octave up).
    public final void playSoundAtRate(int soundId, float rate) {
        // Priority 1 and loop count 0, so the sound plays once.
        soundPool.play(soundId, 1.0f, 1.0f, 1, 0, rate);
    }
}
