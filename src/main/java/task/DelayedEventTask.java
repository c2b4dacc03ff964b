/*
 * Works as a two-stage runnable. A kind-1 task schedules a kind-0 copy of itself on the main
 * looper after delayMs. That copy turns input back on and puts the stored event at the head of the
 * app's queue.
 */
package task;

import android.os.Handler;
import android.os.Looper;

import app.store.GameAppBase;
import app.store.InputEvent;

/**
 * Run on the UI thread by callers that have just switched input off. Kind 1 waits delayMs, then
 * switches input back on and puts the event at the front of the game's queue.
 */
public final class DelayedEventTask implements Runnable {
    public final GameAppBase app;
    public final InputEvent event;
    public final int delayMs;
    public final int kind;

    public DelayedEventTask(GameAppBase app, InputEvent event, int delayMs, int kind) {
        this.app = app;
        this.event = event;
        this.delayMs = delayMs;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 1: {
                // The copy has delay 0 and kind 0, so when it fires it takes the default branch
                // and does not schedule again.
                new Handler(Looper.getMainLooper()).postDelayed(new DelayedEventTask(this.app, this.event, 0, 0), this.delayMs);
                return;
            }
            default: {
                // Any kind other than 1 lands here. Input is switched on first, then the event
                // goes to the front of the queue.
                this.app.inputEnabled = true;
                this.app.enqueueMessageFirst(this.event);
            }
        }
    }
}
