package app.store;

import app.util.GLUtil;

public final class LayoutState {
    public static final int[] POWERS_OF_TWO = new int[]{1, 2, 4, 8};
    public int mask = 0;
    public int lastIndex = -1;
    public int x = 0;
    public int y = 0;
    public int slot = 0;
    /**
     * clone copies this reference, so a copy shares the same owner object.
     */
    public GLTexture owner = null;
    public int count = 0;
    public int maskH = 0;
    public int maskI = 0;
    public int maskJ = 0;
    /**
     * Set by IslandSquare for its clue-panel frame; drawStyle draws the maskJ border owner.margin wide.
     */
    public int borderWidth = 0;
    public int startIndex = -1;
    public int endIndex = -1;
    public boolean flagM = false;
    public boolean flagN = false;
    public int speed = 1;
    public int timer = 0;
    public float ratio = 0.0F;

    @Override
    public final LayoutState clone() {
        LayoutState copy = new LayoutState();
        copy.mask = mask;
        copy.lastIndex = lastIndex;
        copy.x = x;
        copy.y = y;
        copy.slot = slot;
        copy.owner = owner;
        copy.count = count;
        copy.maskH = maskH;
        copy.maskI = maskI;
        copy.maskJ = maskJ;
        copy.startIndex = startIndex;
        copy.endIndex = endIndex;
        copy.flagM = flagM;
        copy.flagN = flagN;
        copy.speed = speed;
        copy.timer = timer;
        copy.ratio = ratio;
        return copy;
    }

    /**
     * The same transform is applied to all five mask-like fields, including slot. x, y and the
     * indices are left unchanged.
     */
    public final void shiftMasks(int value) {
        mask = GLUtil.multiplyColor(mask, value);
        slot = GLUtil.multiplyColor(slot, value);
        maskH = GLUtil.multiplyColor(maskH, value);
        maskI = GLUtil.multiplyColor(maskI, value);
        maskJ = GLUtil.multiplyColor(maskJ, value);
    }

    /**
     * Only timer and ratio are reset. Every other field keeps its current value.
     */
    public final void reset() {
        timer = 15;
        ratio = 0.5F;
    }

    public final void assign(GLTexture owner, int slot, int count) {
        this.slot = slot;
        this.owner = owner;
        this.count = count;
    }
}
