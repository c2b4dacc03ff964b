/*
 * Lays out, styles, draws and handles touches for one element of an OpenGL-drawn interface that
 * sits in a tree under a NodeGroup parent and a GameAppBase owner. computeRect turns rectMode and
 * anchorRect into frame, measured against the parent's child bounds or the owner's frame, then
 * applies the aspect ratio, alignment, clamping and any drag offset. draw merges the first
 * animation's transform with the ancestors' transform, maps frame through it into bounds, and
 * paints the current style. updateDrawState picks currentStyle from the normal, pressed, hover and
 * selected styles by touch and focus state, and each style setter here re-runs it. handleEvent and
 * tick move touchState between idle, pressed, long-pressed and dragging, fire the empty hooks,
 * post clicks to the owner and shift the frame during drags; hit tests use bounds, so they follow
 * the last draw.
 */
package app.store;

import android.graphics.Color;
import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

import debug.Check;
import app.util.GLUtil;

public class WidgetView {
    /**
     * Reference point for drags. It is set on the down and then moved to each new pointer position
     * while dragging, so every move applies only the delta since the previous event.
     */
    public PointF downPoint;
    /**
     * Wall-clock millis of the latest touch-down inside the view; tick adds longPressDelay to it
     * to decide when a long press fires.
     */
    public long downTime;
    public GameAppBase owner;
    public NodeGroup parent;
    public String tag = "";
    /**
     * The style that is actually drawn and read by applyAnchor. It is a clone of one of the four
     * stored styles, chosen by updateDrawState and possibly colour-blended by an animation, so
     * edits made to it alone are lost at the next updateDrawState.
     */
    public LayoutState currentStyle;
    public LayoutState normalStyle;
    public LayoutState pressedStyle;
    public LayoutState hoverStyle;
    public LayoutState selectedStyle;
    /**
     * Layout rectangle before any animation transform. computeRect, translate and initRect write
     * it.
     */
    public Rect frame;
    /**
     * On-screen rectangle: frame after the merged animation zoom and move, replaced on each draw.
     * handleEvent and containsPoint hit-test against it, so before the first draw they see the
     * placeholder from initRect.
     */
    public Rect bounds;
    public boolean dirty;
    /**
     * When set, draw ignores the animation transform for placement, so bounds matches frame, and
     * getEffectiveRect reads frame.
     */
    public boolean fixed;
    /**
     * Selects how computeRect turns anchorRect into frame. It is ignored while anchorRect is null,
     * which is the manual layout case.
     */
    public int rectMode;
    public Rect anchorRect;
    /**
     * Target width over height; 0 switches the aspect step in computeRect off.
     */
    public float aspectRatio;
    public boolean clampX;
    public boolean clampY;
    /**
     * Running total of every drag translation. computeRect adds it back at the end of layout, so a
     * dragged view keeps its place after a relayout.
     */
    public PointF scrollOffset;
    /**
     * Only index 0 is updated by tick, started by startFirstAnimation and read by mergeTransform;
     * later entries wait in the list.
     */
    public final ArrayList<Animation> animations;
    /**
     * 1 makes getScreen defer to the parent; 3 to 6 count as screens in isScreen.
     */
    public int screenMode;
    public boolean visible = true;
    public boolean focused;
    /**
     * 1 idle, 2 pressed, 3 dragging, 4 long-pressed, as set by handleEvent, tick, setVisible and
     * resetTouch.
     */
    public int touchState;
    /**
     * True while a press is live and the latest event point is inside bounds. isPressed needs it,
     * so sliding off the view drops the pressed look without ending the press.
     */
    public boolean touchInside;
    public boolean inheritPressed;
    public boolean inheritFocused;
    /**
     * Lets a down start state 2 and lets a release inside bounds post a click.
     */
    public boolean pressable;
    public InputEvent clickEvent;
    public int clickSoundId;
    public boolean scrollable;
    /**
     * With 2, applyDragOffset snaps the view under the pointer when a drag starts; any other value
     * leaves the view where it is.
     */
    public int dragMode;
    public boolean raiseWhileDragged;
    public boolean longClickable;
    public boolean dragAfterLongPress;
    /**
     * Millis a press must be held before tick fires onLongPress; with 0 it fires on the first tick
     * after the down.
     */
    public int longPressDelay;
    public boolean hidden;
    public Rect gridRect;

    /**
     * Defaults are assigned before setNormalStyle runs, because that call goes through
     * updateDrawState, which reads the touch, focus and inherit fields. The constructor ends with
     * a fresh LayoutState as normalStyle and its clone as currentStyle.
     */
    public WidgetView(GameAppBase owner) {
        this.owner = owner;
        this.fixed = false;
        this.rectMode = 0;
        this.anchorRect = null;
        this.aspectRatio = 0.0f;
        this.clampX = false;
        this.clampY = false;
        this.scrollOffset = new PointF();
        this.animations = new ArrayList<Animation>();
        this.focused = false;
        this.touchState = 1;
        this.touchInside = false;
        this.inheritPressed = false;
        this.inheritFocused = false;
        this.downPoint = new PointF();
        this.downTime = 0L;
        this.pressable = false;
        this.clickEvent = null;
        this.clickSoundId = -1002;
        this.scrollable = false;
        this.dragMode = 1;
        this.raiseWhileDragged = false;
        this.longClickable = false;
        this.dragAfterLongPress = true;
        this.longPressDelay = 0;
        this.hidden = false;
        this.gridRect = null;
        this.parent = null;
        this.normalStyle = null;
        this.pressedStyle = null;
        this.hoverStyle = null;
        this.selectedStyle = null;
        this.screenMode = 1;
        // A null rect gives the placeholder frame from initRect, so frame and bounds are never
        // null after construction.
        initRect(null);
        this.setNormalStyle(new LayoutState());
    }

    /**
     * Each call advances only the first animation and then checks the long-press timer. For
     * example, with downTime 1000 and longPressDelay 500, the first tick at or after 1500 moves
     * state 2 to 4. Because isPressed needs state 2, the pressed look ends when the long press
     * fires.
     */
    public void tick() {
        if (this.animations.size() > 0) {
            this.animations.get(0).update();
        }
        // a held press turns into a long press once the delay has passed
        if (this.touchState == 2 && this.longClickable
                && System.currentTimeMillis() >= this.downTime + this.longPressDelay) {
            this.touchState = 4;
            this.onLongPress();
        }
    }

    /**
     * Pairs with addAnimation, which queues without starting; only the first entry is started.
     */
    public final void startFirstAnimation() {
        if (this.animations.size() > 0) {
            this.animations.get(0).start();
        }
    }

    /**
     * Only visible, parented views draw. As an example of the mapping, frame.left 10 with zoom.x 2
     * and moveOffset.x 5 gives bounds.left 25.
     */
    public void draw(Rect dirtyRect, TransformationResult transformationResult) {
        if (this.isActive()) {
            final TransformationResult mergeTransform = this.mergeTransform(transformationResult);
            if (this.isActive()) {
                Rect rect;
                // A fixed view, or one with no transform anywhere up the chain, keeps its frame as
                // bounds.
                if (mergeTransform != null && !this.fixed) {
                    final float left = this.frame.left * mergeTransform.zoom.x + mergeTransform.moveOffset.x;
                    final float top = this.frame.top * mergeTransform.zoom.y + mergeTransform.moveOffset.y;
                    final float right = this.frame.right * mergeTransform.zoom.x + mergeTransform.moveOffset.x;
                    final float bottom = this.frame.bottom * mergeTransform.zoom.y + mergeTransform.moveOffset.y;
                    rect = new Rect(left, top, right, bottom);
                } else {
                    rect = this.frame.clone();
                }
                // bounds is replaced on every draw, so hit testing follows the position painted
                // last.
                this.bounds = rect;
                // Clipping narrows the rect returned by getEffectiveRect, not frame or bounds.
                // When the visible part has zero width or height, nothing is painted and
                // currentStyle is not refreshed.
                final Rect effectiveRect = this.getEffectiveRect();
                effectiveRect.intersect(dirtyRect);
                if (effectiveRect.width() == 0.0f || effectiveRect.height() == 0.0f) {
                    return;
                }
                // The style is picked again on every draw with the merged transform, so press
                // state and animated colour blends take effect before painting.
                this.updateDrawState(mergeTransform);
                this.drawStyle(effectiveRect, mergeTransform);
            }
        }
    }

    /**
     * Paints one style layer by layer: backColor, the fill shape (solid, gradient or rounded), texture,
     * then border, each later layer over the earlier ones. drawRect is the full on-screen rect
     * that shapes are built from, and rect is the visible part they are clipped to.
     */
    public void drawStyle(final Rect rect, final TransformationResult transformationResult) {
        final Rect drawRect = this.bounds.clone();
        final LayoutState currentStyle = this.currentStyle;
        // With a null style nothing is painted, not even the texture or border.
        if (currentStyle == null) {
            return;
        }
        // A colour of 0 means the layer is absent, so fully transparent black cannot be painted as
        // backColor; fillColor and borderColor use the same 0 test.
        if (currentStyle.backColor != 0) {
            this.owner.shapeRenderer.drawColor(drawRect, rect, currentStyle.backColor);
        }
        final int fill = currentStyle.fillColor;
        if (fill != 0) {
            // With roundedCorners at 0 the fill is drawn with square corners. Any non-zero value takes the
            // rounded-corner branch below, where each of its low four bits rounds one corner.
            if (currentStyle.roundedCorners == 0) {
                final ShapeRenderer shapeRenderer = this.owner.shapeRenderer;
                final int direction = currentStyle.gradientDirection;
                final int gradient = currentStyle.gradientColor;
                // Direction -1 is a plain fill; it leaves colors null below, so the gradient block
                // is skipped.
                if (direction == -1) {
                    shapeRenderer.drawColor(drawRect, rect, fill);
                }
                // corner colours of a gradient, by gradient direction
                int[] colors = null;
                // Each array gives one colour per vertex of program.vertexData, in that order, and
                // GL interpolates between them across the quad. Direction 0 puts gradient on the
                // first and fourth vertices and 2 puts it on the first two; 1 and 3 swap the
                // roles. A direction outside -1 to 3 draws no fill at all.
                switch (direction) {
                    case 0: {
                        colors = new int[] { gradient, fill, fill, gradient };
                        break;
                    }
                    case 1: {
                        colors = new int[] { fill, gradient, gradient, fill };
                        break;
                    }
                    case 2: {
                        colors = new int[] { gradient, gradient, fill, fill };
                        break;
                    }
                    case 3: {
                        colors = new int[] { fill, fill, gradient, gradient };
                        break;
                    }
                }
                if (colors != null) {
                    Check.verify("GLRect.drawMoreColors", colors.length == 4);
                    // The quad spans the whole of drawRect, and the clip keeps the paint inside
                    // the visible part rect.
                    GLUtil.beginClip(shapeRenderer.view, rect);
                    final ShaderProgram program = shapeRenderer.program;
                    // Locations are looked up after selectVariant, so they come from
                    // program.programId as it stands after the switch.
                    program.selectVariant(2);
                    shapeRenderer.positionAttr = GLES20.glGetAttribLocation(program.programId, "a_Position");
                    shapeRenderer.colorAttr = GLES20.glGetAttribLocation(program.programId, "a_Color");
                    shapeRenderer.mvpUniform = GLES20.glGetUniformLocation(program.programId, "u_MVPMatrix");
                    GLES20.glEnableVertexAttribArray(shapeRenderer.positionAttr);
                    // The stride of 12 bytes is three floats per position.
                    GLES20.glVertexAttribPointer(shapeRenderer.positionAttr, 3, GLES20.GL_FLOAT, false, 12, program.vertexData);
                    // Four RGBA colours of four floats each, scaled from 0-255 to 0-1; for
                    // example, an alpha of 0x80 becomes about 0.502.
                    final float[] colorValues = new float[16];
                    for (int i = 0; i < 4; ++i) {
                        colorValues[i * 4 + 0] = Color.red(colors[i]) / 255.0f;
                        colorValues[i * 4 + 1] = Color.green(colors[i]) / 255.0f;
                        colorValues[i * 4 + 2] = Color.blue(colors[i]) / 255.0f;
                        colorValues[i * 4 + 3] = Color.alpha(colors[i]) / 255.0f;
                    }
                    ((Buffer) (shapeRenderer.colorBuffer = ByteBuffer.allocateDirect(colorValues.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer()).put(colorValues)).position(0);
                    GLES20.glVertexAttribPointer(shapeRenderer.colorAttr, 4, GLES20.GL_FLOAT, false, 0, shapeRenderer.colorBuffer);
                    GLES20.glEnableVertexAttribArray(shapeRenderer.colorAttr);
                    GLUtil.setMvpMatrix(shapeRenderer.view, shapeRenderer.modelMatrix, shapeRenderer.mvpMatrix, shapeRenderer.mvpUniform, drawRect, 0.0f);
                    // A triangle fan over the shared quad vertices.
                    GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, ShaderProgram.vertexCount);
                    // Both attribute arrays are disabled again, so later draws through the same
                    // renderer do not pick them up.
                    GLES20.glDisableVertexAttribArray(shapeRenderer.positionAttr);
                    GLES20.glDisableVertexAttribArray(shapeRenderer.colorAttr);
                    GLUtil.endClip(rect);
                }
            }
            else {
                float radius;
                // A ratio of 0 falls back to owner.roundRadius as an absolute radius. Otherwise
                // the ratio is taken of the shorter frame side: 200x100 with ratio 0.1 gives 10.
                if (currentStyle.cornerRatio == 0.0f) {
                    radius = this.owner.roundRadius;
                }
                else {
                    radius = Math.min(this.frame.width(), this.frame.height()) * currentStyle.cornerRatio;
                }
                float radiusX;
                float radiusY;
                // Zoom applies per axis, so radius 10 under zoom 2 by 1 becomes 20 by 10 and the
                // corner turns elliptical.
                if (transformationResult != null) {
                    radiusX = transformationResult.zoom.x * radius;
                    radiusY = radius * transformationResult.zoom.y;
                } else {
                    radiusX = radius;
                    radiusY = radiusX;
                }
                final RoundRectRenderer roundRectRenderer = this.owner.roundRectRenderer;
                final int corners = currentStyle.roundedCorners;
                final int direction = currentStyle.gradientDirection;
                final int gradient = currentStyle.gradientColor;
                final float[] radiusVec = roundRectRenderer.radiusVec;
                final GameAppBase view = roundRectRenderer.view;
                final ShaderProgram program = roundRectRenderer.program;
                // Solid rounded fill through variant 3, with one colour uniform instead of
                // per-vertex colours.
                if (direction == -1) {
                    GLUtil.beginClip(view, rect);
                    program.selectVariant(3);
                    roundRectRenderer.positionAttr = GLES20.glGetAttribLocation(program.programId, "a_Position");
                    roundRectRenderer.mvpUniform = GLES20.glGetUniformLocation(program.programId, "u_MVPMatrix");
                    roundRectRenderer.colorUniform = GLES20.glGetUniformLocation(program.programId, "u_Color");
                    roundRectRenderer.cornerTLUniform = GLES20.glGetUniformLocation(program.programId, "u_CornerTL");
                    roundRectRenderer.cornerTRUniform = GLES20.glGetUniformLocation(program.programId, "u_CornerTR");
                    roundRectRenderer.cornerBLUniform = GLES20.glGetUniformLocation(program.programId, "u_CornerBL");
                    roundRectRenderer.cornerBRUniform = GLES20.glGetUniformLocation(program.programId, "u_CornerBR");
                    roundRectRenderer.radiusUniform = GLES20.glGetUniformLocation(program.programId, "u_Radius");
                    // The bits map to the corner uniforms: 0x1 top-left, 0x2 top-right, 0x4
                    // bottom-left, 0x8 bottom-right. For example, corners 0x5 rounds only the two
                    // left corners.
                    GLES20.glUniform1i(roundRectRenderer.cornerTLUniform, (corners & 0x1) != 0x0 ? 1 : 0);
                    GLES20.glUniform1i(roundRectRenderer.cornerTRUniform, (corners & 0x2) != 0x0 ? 1 : 0);
                    GLES20.glUniform1i(roundRectRenderer.cornerBLUniform, (corners & 0x4) != 0x0 ? 1 : 0);
                    GLES20.glUniform1i(roundRectRenderer.cornerBRUniform, (corners & 0x8) != 0x0 ? 1 : 0);
                    // The radius is passed as a fraction of the draw rect: radiusX 10 over a width
                    // of 200 gives 0.05.
                    radiusVec[0] = radiusX / drawRect.width();
                    radiusVec[1] = radiusY / drawRect.height();
                    GLES20.glUniform2fv(roundRectRenderer.radiusUniform, 1, radiusVec, 0);
                    GLES20.glEnableVertexAttribArray(roundRectRenderer.positionAttr);
                    GLES20.glVertexAttribPointer(roundRectRenderer.positionAttr, 3, GLES20.GL_FLOAT, false, 12, program.vertexData);
                    // colorVec belongs to the renderer and is refilled by colorToFloats for each
                    // draw.
                    final float[] colorVec = roundRectRenderer.colorVec;
                    GLUtil.colorToFloats(fill, colorVec);
                    GLES20.glUniform4fv(roundRectRenderer.colorUniform, 1, colorVec, 0);
                    GLUtil.setMvpMatrix(roundRectRenderer.view, roundRectRenderer.mvpMatrix, roundRectRenderer.modelMatrix, roundRectRenderer.mvpUniform, drawRect, 0.0f);
                    GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, ShaderProgram.vertexCount);
                    GLES20.glDisableVertexAttribArray(roundRectRenderer.positionAttr);
                    GLUtil.endClip(rect);
                }
                // Same colour tables as the square gradient. Here direction -1 was already drawn
                // above and leaves colors null.
                int[] colors = null;
                switch (direction) {
                    case 0: {
                        colors = new int[] { gradient, fill, fill, gradient };
                        break;
                    }
                    case 1: {
                        colors = new int[] { fill, gradient, gradient, fill };
                        break;
                    }
                    case 2: {
                        colors = new int[] { gradient, gradient, fill, fill };
                        break;
                    }
                    case 3: {
                        colors = new int[] { fill, fill, gradient, gradient };
                        break;
                    }
                }
                if (colors != null) {
                    Check.verify("GLRect.drawMoreColors", colors.length == 4);
                    GLUtil.beginClip(view, rect);
                    // Variant 5 takes both the corner uniforms and the a_Color attribute, so the
                    // corner flags and the radius are set again after switching to it.
                    program.selectVariant(5);
                    roundRectRenderer.positionAttr = GLES20.glGetAttribLocation(program.programId, "a_Position");
                    roundRectRenderer.colorAttr = GLES20.glGetAttribLocation(program.programId, "a_Color");
                    roundRectRenderer.mvpUniform = GLES20.glGetUniformLocation(program.programId, "u_MVPMatrix");
                    roundRectRenderer.cornerTLUniform = GLES20.glGetUniformLocation(program.programId, "u_CornerTL");
                    roundRectRenderer.cornerTRUniform = GLES20.glGetUniformLocation(program.programId, "u_CornerTR");
                    roundRectRenderer.cornerBLUniform = GLES20.glGetUniformLocation(program.programId, "u_CornerBL");
                    roundRectRenderer.cornerBRUniform = GLES20.glGetUniformLocation(program.programId, "u_CornerBR");
                    roundRectRenderer.radiusUniform = GLES20.glGetUniformLocation(program.programId, "u_Radius");
                    GLES20.glUniform1i(roundRectRenderer.cornerTLUniform, (corners & 0x1) != 0x0 ? 1 : 0);
                    GLES20.glUniform1i(roundRectRenderer.cornerTRUniform, (corners & 0x2) != 0x0 ? 1 : 0);
                    GLES20.glUniform1i(roundRectRenderer.cornerBLUniform, (corners & 0x4) != 0x0 ? 1 : 0);
                    GLES20.glUniform1i(roundRectRenderer.cornerBRUniform, (corners & 0x8) != 0x0 ? 1 : 0);
                    radiusVec[0] = radiusX / drawRect.width();
                    radiusVec[1] = radiusY / drawRect.height();
                    GLES20.glUniform2fv(roundRectRenderer.radiusUniform, 1, radiusVec, 0);
                    GLES20.glEnableVertexAttribArray(roundRectRenderer.positionAttr);
                    GLES20.glVertexAttribPointer(roundRectRenderer.positionAttr, 3, GLES20.GL_FLOAT, false, 12, program.vertexData);
                    final float[] colorValues = new float[16];
                    for (int i = 0; i < 4; ++i) {
                        colorValues[i * 4 + 0] = Color.red(colors[i]) / 255.0f;
                        colorValues[i * 4 + 1] = Color.green(colors[i]) / 255.0f;
                        colorValues[i * 4 + 2] = Color.blue(colors[i]) / 255.0f;
                        colorValues[i * 4 + 3] = Color.alpha(colors[i]) / 255.0f;
                    }
                    ((Buffer) (roundRectRenderer.colorBuffer = ByteBuffer.allocateDirect(colorValues.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer()).put(colorValues)).position(0);
                    GLES20.glVertexAttribPointer(roundRectRenderer.colorAttr, 4, GLES20.GL_FLOAT, false, 0, roundRectRenderer.colorBuffer);
                    GLES20.glEnableVertexAttribArray(roundRectRenderer.colorAttr);
                    GLUtil.setMvpMatrix(roundRectRenderer.view, roundRectRenderer.mvpMatrix, roundRectRenderer.modelMatrix, roundRectRenderer.mvpUniform, drawRect, 0.0f);
                    GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, ShaderProgram.vertexCount);
                    GLES20.glDisableVertexAttribArray(roundRectRenderer.positionAttr);
                    GLES20.glDisableVertexAttribArray(roundRectRenderer.colorAttr);
                    GLUtil.endClip(rect);
                }
            }
        }
        // The texture goes over the fill and under the border, tinted by textureTint, with
        // textureOrientation passed on as stored.
        if (currentStyle.texture != null) {
            this.owner.shapeRenderer.drawTextureRegion(drawRect, rect, currentStyle.texture, currentStyle.textureTint, currentStyle.textureOrientation, 0.0f);
        }
        if (currentStyle.borderColor != 0) {
            // Border thickness is owner.margin scaled per axis by zoom: a margin of 2 with zoom.x
            // 1.5 gives left and right strips 3 wide.
            float borderX = this.owner.margin;
            float borderY = borderX;
            if (transformationResult != null) {
                borderX *= transformationResult.zoom.x;
                borderY *= transformationResult.zoom.y;
            }
            // Four strips along the inside edges of drawRect. The left and right strips span the
            // full height, so the corners are painted twice.
            this.owner.shapeRenderer.drawColor(new Rect(drawRect.left, drawRect.top, drawRect.left + borderX, drawRect.bottom), rect, currentStyle.borderColor);
            this.owner.shapeRenderer.drawColor(new Rect(drawRect.right - borderX, drawRect.top, drawRect.right, drawRect.bottom), rect, currentStyle.borderColor);
            this.owner.shapeRenderer.drawColor(new Rect(drawRect.left, drawRect.top, drawRect.right, drawRect.top + borderY), rect, currentStyle.borderColor);
            this.owner.shapeRenderer.drawColor(new Rect(drawRect.left, drawRect.bottom - borderY, drawRect.right, drawRect.bottom), rect, currentStyle.borderColor);
        }
    }

    /**
     * A fixed view reports frame and any other view reports the transformed bounds. Callers get a
     * clone, so narrowing it leaves the view's own rects alone.
     */
    public Rect getEffectiveRect() {
        Rect rect;
        if (this.fixed) {
            rect = this.frame;
        }
        else {
            rect = this.bounds;
        }
        return rect.clone();
    }

    public void onDetach() {
    }

    /**
     * Attachment needs an unbroken chain of parents; a view with no parent is never attached,
     * which stops computeRect and refreshRect.
     */
    public boolean isAttachedToRoot() {
        return this.parent != null && this.parent.isAttachedToRoot();
    }

    public void onTransition(final int mode) {
    }

    /**
     * Unlike computeRect, this also waits until owner.viewport is set.
     */
    public void refreshRect() {
        if (this.isAttachedToRoot() && this.owner.viewport != null) {
            this.computeRect();
        }
    }

    /**
     * Steps run in a fixed order: the anchor mode builds frame, then the aspect step, alignment
     * from currentStyle, clamping to the parent, and finally scrollOffset. Most modes rebuild
     * frame from scratch, so the scrollOffset translation at the end is what keeps a drag in
     * place.
     */
    public void computeRect() {
        if (!this.isAttachedToRoot()) {
            return;
        }
        if (this.anchorRect != null) {
            final int rectMode = this.rectMode;
            // Modes 91 and 92 read anchorRect as absolute coordinates; every other mode scales it
            // by a base rect.
            if (rectMode != 91 && rectMode != 92) {
                // modes 4-6, 13-14 and 24-26 are relative to the screen, the others to the parent
                Rect base;
                switch (rectMode) {
                    case 1:
                    case 2:
                    case 3:
                    case 11:
                    case 12:
                    case 21:
                    case 22:
                    case 23: {
                        // parent cannot be null here, because isAttachedToRoot passed above.
                        if (this.parent != null) {
                            base = this.parent.getChildBounds(this);
                        }
                        else {
                            base = null;
                        }
                        break;
                    }
                    case 4:
                    case 5:
                    case 6:
                    case 13:
                    case 14:
                    case 24:
                    case 25:
                    case 26: {
                        // These modes measure against owner.frame instead of the parent.
                        base = this.owner.frame.clone();
                        break;
                    }
                    default: {
                        // An unlisted mode is reported through Check.verify and leaves base null,
                        // so frame keeps its old value while the aspect, alignment and clamp steps
                        // below still run.
                        Check.verify("Error resetOwnRect", false);
                        base = null;
                        break;
                    }
                }
                if (base != null) {
                    float scaleX;
                    float scaleY;
                    // Picks which side of the base scales each axis: both sides, width only, or
                    // height only. Using one side for both axes keeps proportions. In mode 2 with
                    // a base 400 by 200, anchor width and height of 0.25 each give 100.
                    switch (rectMode) {
                        case 1:
                        case 4:
                        case 21:
                        case 24: {
                            scaleX = base.width();
                            scaleY = base.height();
                            break;
                        }
                        case 2:
                        case 5:
                        case 11:
                        case 13:
                        case 22:
                        case 25: {
                            scaleX = base.width();
                            scaleY = base.width();
                            break;
                        }
                        case 3:
                        case 6:
                        case 12:
                        case 14:
                        case 23:
                        case 26: {
                            scaleX = base.height();
                            scaleY = base.height();
                            break;
                        }
                        default: {
                            scaleX = 0.0f;
                            scaleY = 0.0f;
                            break;
                        }
                    }
                    // Modes 1 to 6 read anchorRect edges as fractions from the base's top-left.
                    // With base (0,0,400,200), mode 1 and anchor (0.1,0.2,0.5,0.7), the frame
                    // becomes (40,40,200,140).
                    switch (rectMode) {
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6: {
                            final float left = base.left + this.anchorRect.left * scaleX;
                            final float top = base.top + this.anchorRect.top * scaleY;
                            final float right = base.left + this.anchorRect.right * scaleX;
                            final float bottom = base.top + this.anchorRect.bottom * scaleY;
                            this.frame = new Rect(left, top, right, bottom);
                            break;
                        }
                        // Modes 11 to 14 measure right and bottom back from the base's far edges.
                        // In mode 11 with a base 400 wide, anchor right 0.9 gives base.right minus
                        // 40.
                        case 11:
                        case 12:
                        case 13:
                        case 14: {
                            final float left = base.left + this.anchorRect.left * scaleX;
                            final float top = base.top + this.anchorRect.top * scaleY;
                            final float right = base.right - (1.0f - this.anchorRect.right) * scaleX;
                            final float bottom = base.bottom - (1.0f - this.anchorRect.bottom) * scaleY;
                            this.frame = new Rect(left, top, right, bottom);
                            break;
                        }
                        // Modes 21 to 26 offset from the frame's own current top-left instead of
                        // from the base's.
                        case 21:
                        case 22:
                        case 23:
                        case 24:
                        case 25:
                        case 26: {
                            final float left = this.frame.left + this.anchorRect.left * scaleX;
                            final float top = this.frame.top + this.anchorRect.top * scaleY;
                            final float right = this.frame.left + this.anchorRect.right * scaleX;
                            final float bottom = this.frame.top + this.anchorRect.bottom * scaleY;
                            this.frame = new Rect(left, top, right, bottom);
                            break;
                        }
                    }
                }
            }
            else if (rectMode == 91) {
                // Mode 91 takes a clone of anchorRect as the frame.
                this.frame = this.anchorRect.clone();
            }
            else if (rectMode == 92) {
                // Mode 92 keeps the current top-left and takes only anchorRect's size; for
                // example, width 50 with left 10 sets right to 60.
                this.frame.right = this.anchorRect.width() + this.frame.left;
                this.frame.normalize();
                this.frame.bottom = this.anchorRect.height() + this.frame.top;
                this.frame.normalize();
            }
        }
        // For positive ratios the aspect step only shrinks the side that is too long. With 200x100
        // and ratio 1 it calls scale(0.5, 1); with ratio 4 it calls scale(1, 0.5).
        if (this.aspectRatio != 0.0f) {
            if (this.frame.width() > this.frame.height() * this.aspectRatio) {
                this.frame.scale(this.frame.height() * this.aspectRatio / this.frame.width(), 1.0f);
            }
            else {
                this.frame.scale(1.0f, this.frame.width() / this.aspectRatio / this.frame.height());
            }
        }
        // applyAnchor reads currentStyle, so alignment follows the style picked most recently.
        this.applyAnchor();
        if (this.parent != null) {
            // Clamping cuts each edge separately to the child bounds, so a frame wider than its
            // parent is trimmed rather than moved.
            final Rect childBounds = this.parent.getChildBounds(this);
            if (this.clampX) {
                if (this.frame.left < childBounds.left) {
                    this.frame.left = childBounds.left;
                }
                if (this.frame.right > childBounds.right) {
                    this.frame.right = childBounds.right;
                }
            }
            if (this.clampY) {
                if (this.frame.top < childBounds.top) {
                    this.frame.top = childBounds.top;
                }
                if (this.frame.bottom > childBounds.bottom) {
                    this.frame.bottom = childBounds.bottom;
                }
            }
        }
        // scrollOffset is applied after clamping, so a dragged view can sit outside the clamp
        // range.
        this.frame.translate(this.scrollOffset.x, this.scrollOffset.y);
        this.frame.inset(0.0f, 0.0f);
    }

    /**
     * Places the frame inside the parent's child bounds from the current style. alignX and
     * alignY of 0, 1 or 2 mean start, centre or end: left = bounds.left + (boundsWidth - width)
     * * index / 2. For example, width 100 in 400 at index 1 gives left + 150. An index of -1
     * leaves that axis alone. currentStyle must not be null.
     */
    public final void applyAnchor() {
        if (this.parent != null && this.currentStyle.alignX != -1) {
            final Rect childBounds = this.parent.getChildBounds(this);
            this.translate(-this.frame.left + childBounds.left + (childBounds.width() - this.frame.width()) * this.currentStyle.alignX / 2.0f, 0.0f);
            // When the view is wider than its parent, centring or end-aligning would push its left
            // edge out. keepLeftEdge pulls it back so the start stays visible.
            if (this.currentStyle.keepLeftEdge && this.frame.left < childBounds.left) {
                this.translate(childBounds.left - this.frame.left, 0.0f);
            }
        }
        if (this.parent != null && this.currentStyle.alignY != -1) {
            final Rect childBounds2 = this.parent.getChildBounds(this);
            this.translate(0.0f, -this.frame.top + childBounds2.top + (childBounds2.height() - this.frame.height()) * this.currentStyle.alignY / 2.0f);
            if (this.currentStyle.keepTopEdge && this.frame.top < childBounds2.top) {
                this.translate(0.0f, childBounds2.top - this.frame.top);
            }
        }
    }

    public void onAttach() {
    }

    public void onAnimationStep(final Animation animation) {
    }

    /**
     * A null animation is ignored. Unlike setAnimation, the animation is not started here,
     * and only the first in the list is ever ticked.
     */
    public WidgetView addAnimation(final Animation animation) {
        if (animation == null) {
            return this;
        }
        this.animations.add(animation);
        animation.actor = this;
        return this;
    }

    /**
     * Drops any queued animations and starts this one at once; unlike addAnimation, the argument
     * must not be null.
     */
    public final WidgetView setAnimation(final Animation animation) {
        final ArrayList animations = this.animations;
        animations.clear();
        animations.add(animation);
        animation.actor = this;
        animation.start();
        return this;
    }

    /**
     * Types 1 and 2 give a clone of the theme's screenCovered or screenShown animation. Any other
     * type, or a missing theme entry, gives null.
     */
    public Animation getScreenTransition(final int type) {
        final Theme theme = this.owner.theme;
        Animation animation = null;
        switch (type) {
            case 1: {
                if (theme.screenCovered != null) {
                    animation = theme.screenCovered.clone();
                }
                break;
            }
            case 2: {
                if (theme.screenShown != null) {
                    animation = theme.screenShown.clone();
                }
                break;
            }
        }
        return animation;
    }

    /**
     * Types 2 and 3 give a clone of dialogShown or dialogLeaving. Any other type, including 1, or
     * a missing entry gives null.
     */
    public Animation getDialogTransition(final int type) {
        final Theme theme = this.owner.theme;
        Animation animation = null;
        switch (type) {
            case 2: {
                if (theme.dialogShown != null) {
                    animation = theme.dialogShown.clone();
                }
                break;
            }
            case 3: {
                if (theme.dialogLeaving != null) {
                    animation = theme.dialogLeaving.clone();
                }
                break;
            }
        }
        return animation;
    }

    /**
     * Makes the view pressable and gives it a new InputEvent with the given code as its click
     * event, keeping both current styles.
     */
    public final void setClickMessage(final int code) {
        this.setEventAndStyles(new InputEvent(code), null, null);
    }

    /**
     * Null arguments keep the current values. Setting pressable is what lets the view be pressed
     * and clicked.
     */
    public final void setEventAndStyles(final InputEvent clickEvent, final LayoutState normalStyle, final LayoutState pressedStyle) {
        this.pressable = true;
        if (normalStyle != null) {
            this.normalStyle = normalStyle;
        }
        if (pressedStyle != null) {
            this.pressedStyle = pressedStyle;
        }
        this.updateDrawState(null);
        if (clickEvent != null) {
            this.clickEvent = clickEvent;
        }
    }

    /**
     * currentStyle is picked again at once, so the new normal style shows even while the view is
     * idle.
     */
    public final void setNormalStyle(final LayoutState normalStyle) {
        this.normalStyle = normalStyle;
        this.updateDrawState(null);
    }

    /**
     * Each of the five style slots is written, then updateDrawState replaces currentStyle with a
     * fresh pick, so the lasting change sits in the stored styles. currentStyle is written as well
     * because the pick keeps it when every stored style is null. alignY 2 places the view at the
     * end of the axis in applyAnchor.
     */
    public final void alignBottom() {
        if (this.currentStyle != null) {
            this.currentStyle.alignY = 2;
        }
        if (this.normalStyle != null) {
            this.normalStyle.alignY = 2;
        }
        if (this.pressedStyle != null) {
            this.pressedStyle.alignY = 2;
        }
        if (this.hoverStyle != null) {
            this.hoverStyle.alignY = 2;
        }
        if (this.selectedStyle != null) {
            this.selectedStyle.alignY = 2;
        }
        this.updateDrawState(null);
    }

    /**
     * Same pattern as alignBottom, with alignX 1, which centres horizontally in applyAnchor.
     */
    public final void alignCenterX() {
        if (this.currentStyle != null) {
            this.currentStyle.alignX = 1;
        }
        if (this.normalStyle != null) {
            this.normalStyle.alignX = 1;
        }
        if (this.pressedStyle != null) {
            this.pressedStyle.alignX = 1;
        }
        if (this.hoverStyle != null) {
            this.hoverStyle.alignX = 1;
        }
        if (this.selectedStyle != null) {
            this.selectedStyle.alignX = 1;
        }
        this.updateDrawState(null);
    }

    /**
     * Same pattern, with alignY 1, which centres vertically.
     */
    public final void alignCenterY() {
        if (this.currentStyle != null) {
            this.currentStyle.alignY = 1;
        }
        if (this.normalStyle != null) {
            this.normalStyle.alignY = 1;
        }
        if (this.pressedStyle != null) {
            this.pressedStyle.alignY = 1;
        }
        if (this.hoverStyle != null) {
            this.hoverStyle.alignY = 1;
        }
        if (this.selectedStyle != null) {
            this.selectedStyle.alignY = 1;
        }
        this.updateDrawState(null);
    }

    /**
     * Same pattern, with alignX 0, which puts the left edge on the child bounds' left.
     */
    public final void alignLeft() {
        if (this.currentStyle != null) {
            this.currentStyle.alignX = 0;
        }
        if (this.normalStyle != null) {
            this.normalStyle.alignX = 0;
        }
        if (this.pressedStyle != null) {
            this.pressedStyle.alignX = 0;
        }
        if (this.hoverStyle != null) {
            this.hoverStyle.alignX = 0;
        }
        if (this.selectedStyle != null) {
            this.selectedStyle.alignX = 0;
        }
        this.updateDrawState(null);
    }

    /**
     * Same pattern, with alignX 2, which puts the right edge on the child bounds' right.
     */
    public final void alignRight() {
        if (this.currentStyle != null) {
            this.currentStyle.alignX = 2;
        }
        if (this.normalStyle != null) {
            this.normalStyle.alignX = 2;
        }
        if (this.pressedStyle != null) {
            this.pressedStyle.alignX = 2;
        }
        if (this.hoverStyle != null) {
            this.hoverStyle.alignX = 2;
        }
        if (this.selectedStyle != null) {
            this.selectedStyle.alignX = 2;
        }
        this.updateDrawState(null);
    }

    /**
     * owner goes into texture and slot into textureTint of every non-null style, so drawStyle
     * tints the texture with slot.
     */
    public final void setStylesTexture(final GLTexture owner, final int slot) {
        if (this.currentStyle != null) {
            this.currentStyle.texture = owner;
            this.currentStyle.textureTint = slot;
        }
        if (this.normalStyle != null) {
            this.normalStyle.texture = owner;
            this.normalStyle.textureTint = slot;
        }
        if (this.pressedStyle != null) {
            this.pressedStyle.texture = owner;
            this.pressedStyle.textureTint = slot;
        }
        if (this.hoverStyle != null) {
            this.hoverStyle.texture = owner;
            this.hoverStyle.textureTint = slot;
        }
        if (this.selectedStyle != null) {
            this.selectedStyle.texture = owner;
            this.selectedStyle.textureTint = slot;
        }
        this.updateDrawState(null);
    }

    /**
     * Same pattern as alignBottom, with alignY 0, which puts the top edge on the child bounds'
     * top.
     */
    public final void alignTop() {
        if (this.currentStyle != null) {
            this.currentStyle.alignY = 0;
        }
        if (this.normalStyle != null) {
            this.normalStyle.alignY = 0;
        }
        if (this.pressedStyle != null) {
            this.pressedStyle.alignY = 0;
        }
        if (this.hoverStyle != null) {
            this.hoverStyle.alignY = 0;
        }
        if (this.selectedStyle != null) {
            this.selectedStyle.alignY = 0;
        }
        this.updateDrawState(null);
    }

    /**
     * Priority order: pressed and focused gives selected, else hover, else normal; pressed alone
     * gives pressed, else normal; focused alone gives hover, else normal; otherwise normal. A
     * transform blends only fill, tint, text, text highlight and border colours; backColor and
     * gradientColor stay as stored.
     */
    public final void updateDrawState(final TransformationResult transformationResult) {
        LayoutState currentStyle;
        if (this.isPressed()) {
            if (this.isFocused()) {
                if (this.selectedStyle != null) {
                    currentStyle = this.selectedStyle;
                }
                else if (this.hoverStyle != null) {
                    currentStyle = this.hoverStyle;
                }
                else {
                    currentStyle = this.normalStyle;
                }
            }
            else if (this.pressedStyle != null) {
                currentStyle = this.pressedStyle;
            }
            else {
                currentStyle = this.normalStyle;
            }
        }
        else if (this.isFocused()) {
            if (this.hoverStyle != null) {
                currentStyle = this.hoverStyle;
            }
            else {
                currentStyle = this.normalStyle;
            }
        }
        else {
            currentStyle = this.normalStyle;
        }
        // If normalStyle is also null, currentStyle keeps whatever value it had before.
        if (currentStyle == null) {
            currentStyle = this.normalStyle;
        }
        if (currentStyle != null) {
            this.currentStyle = currentStyle.clone();
            if (transformationResult != null) {
                this.currentStyle.fillColor = transformationResult.blendColor(this.currentStyle.fillColor);
                this.currentStyle.textureTint = transformationResult.blendColor(this.currentStyle.textureTint);
                this.currentStyle.textColor = transformationResult.blendColor(this.currentStyle.textColor);
                this.currentStyle.textHighlightColor = transformationResult.blendColor(this.currentStyle.textHighlightColor);
                this.currentStyle.borderColor = transformationResult.blendColor(this.currentStyle.borderColor);
            }
        }
    }

    /**
     * With inheritFocused, focus follows the parent chain, and a view without a parent is then
     * never focused.
     */
    public final boolean isFocused() {
        if (this.inheritFocused) {
            return this.parent != null && this.parent.isFocused();
        }
        return this.focused;
    }

    /**
     * The placeholder frame (-2,-2)-(-1,-1) is 1 by 1, up and left of the origin. A given rect
     * becomes frame itself, not a copy, so later changes to frame also show in the caller's rect;
     * bounds starts as a clone of it.
     */
    public final void initRect(final Rect rect) {
        if (rect == null) {
            this.frame = new Rect(-2.0f, -2.0f, -1.0f, -1.0f);
        }
        else {
            this.frame = rect;
        }
        this.bounds = this.frame.clone();
    }

    /**
     * Mode 1 with anchor (0,0,1,1) makes the frame fill the parent's child bounds.
     */
    public final void setFullRect() {
        this.setRectInParent(new Rect(0.0f, 0.0f, 1.0f, 1.0f));
    }

    public final void setRectInParent(final Rect anchorRect) {
        this.rectMode = 1;
        this.anchorRect = anchorRect;
    }

    /**
     * Mode 1, so the rect built from width and height is read as fractions of the parent's width
     * and height.
     */
    public final void setSizeInParent(final float width, final float height) {
        this.rectMode = 1;
        this.anchorRect = new Rect(width, height);
    }

    /**
     * Mode 2, so both axes scale by the parent's width.
     */
    public final void setSizeInParentByWidth(final float width, final float height) {
        this.rectMode = 2;
        this.anchorRect = new Rect(width, height);
    }

    public final void setRectInParentByWidth(final Rect anchorRect) {
        this.rectMode = 2;
        this.anchorRect = anchorRect;
    }

    /**
     * Mode 3, so both axes scale by the parent's height.
     */
    public final void setSizeInParentByHeight(final float width, final float height) {
        this.rectMode = 3;
        this.anchorRect = new Rect(width, height);
    }

    /**
     * Mode 91: every computeRect copies anchorRect straight into frame.
     */
    public final void setAbsoluteRect(final Rect anchorRect) {
        this.rectMode = 91;
        this.anchorRect = anchorRect;
    }

    /**
     * No anchor: layout leaves the frame where initRect put it.
     */
    public final void setManualLayout() {
        this.rectMode = 0;
        this.anchorRect = null;
    }

    /**
     * Moves frame only; bounds catches up on the next draw. Drags, applyAnchor and moveTo all go
     * through this method, so an override changes all of them.
     */
    public void translate(final float dx, final float dy) {
        this.frame.translate(dx, dy);
    }

    /**
     * For example, frame.left 30 and x 100 give a translation of 70.
     */
    public final void moveTo(final float x, final float y) {
        this.translate(x - this.frame.left, y - this.frame.top);
    }

    /**
     * Sets focus and picks the style again, so the hover or selected style shows at once.
     */
    public void setFocused(final boolean focused, final boolean flag) {
        this.focused = focused;
        this.updateDrawState(null);
    }

    /**
     * Only events accepted by InputEvent.isPress are handled, and true means this view took the
     * event. For a live press in state 2, touchInside is first refreshed from the event point
     * against bounds.
     */
    public boolean handleEvent(final InputEvent inputEvent) {
        if (InputEvent.isPress(inputEvent)) {
            boolean inside;
            if (this.touchState == 2 && this.bounds.contains(inputEvent.startPoint)) {
                inside = true;
            }
            else {
                inside = false;
            }
            this.touchInside = inside;
            switch (inputEvent.action) {
                case 0: {
                    // A down outside this view or outside any ancestor's area is ignored, and
                    // downTime is not stamped.
                    if (!this.containsPoint(inputEvent.startPoint)) {
                        break;
                    }
                    this.onTouchDown();
                    this.downTime = System.currentTimeMillis();
                    // A pressable or long-clickable view starts as a press even if it is also
                    // scrollable; a move past touchSlop can turn it into a drag later.
                    if (this.pressable || this.longClickable) {
                        this.touchState = 2;
                        this.touchInside = true;
                        this.downPoint = inputEvent.startPoint.clone();
                        return true;
                    }
                    // A view that is only scrollable drags at once: it becomes the touch target
                    // and, with dragMode 2, jumps under the pointer.
                    if (this.scrollable) {
                        this.touchState = 3;
                        this.touchInside = true;
                        this.setTouchTarget();
                        this.applyDragOffset(inputEvent.startPoint);
                        this.downPoint = inputEvent.startPoint.clone();
                        this.onDragStart();
                        return true;
                    }
                    break;
                }
                case 2: {
                    // A long press that has fired can still become a drag only when dragAfterLongPress
                    // is set. onPressEnd runs first so the press ends before the drag starts.
                    if (this.scrollable && (this.touchState == 2 || (this.touchState == 4 && this.dragAfterLongPress)) && (Math.abs(inputEvent.startPoint.x - this.downPoint.x) >= this.owner.touchSlop || Math.abs(inputEvent.startPoint.y - this.downPoint.y) >= this.owner.touchSlop)) {
                        if (this.touchState == 4) {
                            this.onPressEnd();
                        }
                        this.touchState = 3;
                        this.setTouchTarget();
                        this.applyDragOffset(this.downPoint);
                        this.onDragStart();
                    }
                    // Drag moves are converted from screen units back to frame units. With bounds
                    // 400 wide over a frame 200 wide, a 40 move shifts the frame by 20. Sides at
                    // or below 0.01 skip the conversion, which keeps the division away from zero.
                    if (this.scrollable && this.touchState == 3) {
                        float dx = inputEvent.startPoint.x - this.downPoint.x;
                        float dy = inputEvent.startPoint.y - this.downPoint.y;
                        if (this.bounds.width() > 0.01f) {
                            dx *= this.frame.width() / this.bounds.width();
                        }
                        if (this.bounds.height() > 0.01f) {
                            dy *= this.frame.height() / this.bounds.height();
                        }
                        this.translate(dx, dy);
                        this.scrollOffset.offset(dx, dy);
                        // downPoint follows the pointer, so the next move adds only its own delta.
                        this.downPoint = inputEvent.startPoint.clone();
                        return true;
                    }
                    break;
                }
                case 1: {
                    // A release from any non-idle state resets the touch and clears
                    // owner.touchTarget before running that state's end action, and the release is
                    // consumed.
                    final int state = this.touchState;
                    if (state == 1) {
                        break;
                    }
                    this.touchState = 1;
                    this.touchInside = false;
                    this.owner.touchTarget = null;
                    switch (state) {
                        case 2: {
                            // The release point must also lie inside bounds, so sliding off and
                            // letting go cancels the click. A view that is long-clickable but not
                            // pressable never clicks.
                            if (this.pressable && this.bounds.contains(inputEvent.startPoint)) {
                                this.postClick(inputEvent);
                            }
                            break;
                        }
                        case 3: {
                            this.onDragEnd();
                            break;
                        }
                        case 4: {
                            this.onPressEnd();
                            break;
                        }
                        default: {
                            Check.verify("TView.handleEvent", false);
                            break;
                        }
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Makes this view owner.touchTarget and reports the change through owner.onChildChanged.
     * WidgetView's own onChildChanged resets touch on every view except the one passed.
     */
    public final void setTouchTarget() {
        this.owner.touchTarget = this;
        this.owner.onChildChanged(this);
    }

    /**
     * Walks up while screenMode is 1 and returns the first view with another mode, or null if the
     * chain ends first. Mode 2 is returned here even though isScreen counts only 3 to 6.
     */
    public final WidgetView getScreen() {
        if (this.screenMode == 1) {
            return (this.parent == null) ? null : this.parent.getScreen();
        }
        return this;
    }

    /**
     * Checks only this view. tag defaults to the empty string, so a search for "" matches any
     * untagged view, and a null tag never matches.
     */
    public WidgetView findViewByTag(final String tag) {
        WidgetView widgetView;
        if (this.tag.equals(tag)) {
            widgetView = this;
        }
        else {
            widgetView = null;
        }
        return widgetView;
    }

    /**
     * The point must lie inside bounds and also pass parent.containsPoint, so parts that fall
     * outside an ancestor are not hit.
     */
    public final boolean containsPoint(final PointF pointF) {
        if (this.parent == null) {
            return this.bounds.contains(pointF);
        }
        return this.bounds.contains(pointF) && this.parent.containsPoint(pointF);
    }

    /**
     * The template event is cloned so that setting sender does not change it for later clicks.
     * playSound runs even when there is no click event.
     */
    public void postClick(final InputEvent inputEvent) {
        if (this.clickEvent != null) {
            final InputEvent event = this.clickEvent.clone();
            event.hitActor = this;
            this.owner.enqueueMessageFirst(event);
        }
        this.owner.playSound(this.clickSoundId);
    }

    /**
     * Empty hooks called from handleEvent: onTouchDown on a down inside the view, onPressEnd when
     * a long press is released or turns into a drag, and onDragStart and onDragEnd around a drag.
     */
    public void onTouchDown() {
    }

    public void onPressEnd() {
    }

    public void onDragStart() {
    }

    public void onDragEnd() {
    }

    /**
     * Only with dragMode 2: moves the view so its horizontal centre is under the point and its
     * bottom sits owner.dragLift above it. For example, point y 500, bottom 300 and dragLift
     * 40 move it 160 down.
     */
    public final void applyDragOffset(final PointF pointF) {
        if (this.dragMode != 2) {
            return;
        }
        // The offset is measured in screen units and then converted to frame units, like drag
        // moves.
        float dx = pointF.x - (this.bounds.right + this.bounds.left) / 2.0f;
        float dy = pointF.y - this.bounds.bottom - this.owner.dragLift;
        if (this.bounds.width() > 0.01f) {
            dx *= this.frame.width() / this.bounds.width();
        }
        if (this.bounds.height() > 0.01f) {
            dy *= this.frame.height() / this.bounds.height();
        }
        this.translate(dx, dy);
        // Adding the jump to scrollOffset keeps it through the next relayout.
        this.scrollOffset.offset(dx, dy);
    }

    /**
     * Empty hook fired by tick once the long-press delay has passed.
     */
    public void onLongPress() {
    }

    /**
     * Copies styles, layout and behaviour settings as deep copies. Frame, parent, animations, tag
     * and touch state stay this view's own.
     */
    public final void copyFrom(final WidgetView widgetView) {
        this.normalStyle = ((widgetView.normalStyle == null) ? null : widgetView.normalStyle.clone());
        this.pressedStyle = ((widgetView.pressedStyle == null) ? null : widgetView.pressedStyle.clone());
        this.hoverStyle = ((widgetView.hoverStyle == null) ? null : widgetView.hoverStyle.clone());
        this.selectedStyle = ((widgetView.selectedStyle == null) ? null : widgetView.selectedStyle.clone());
        // The style is picked before the flags below are copied, so this first pick uses this
        // view's old pressable and inherit settings.
        this.updateDrawState(null);
        this.fixed = widgetView.fixed;
        this.rectMode = widgetView.rectMode;
        this.anchorRect = ((widgetView.anchorRect == null) ? null : widgetView.anchorRect.clone());
        this.aspectRatio = widgetView.aspectRatio;
        this.clampX = widgetView.clampX;
        this.clampY = widgetView.clampY;
        this.inheritPressed = widgetView.inheritPressed;
        this.inheritFocused = widgetView.inheritFocused;
        this.pressable = widgetView.pressable;
        this.clickEvent = ((widgetView.clickEvent == null) ? null : widgetView.clickEvent.clone());
        this.clickSoundId = widgetView.clickSoundId;
        this.scrollable = widgetView.scrollable;
        this.raiseWhileDragged = widgetView.raiseWhileDragged;
        this.longClickable = widgetView.longClickable;
        this.dragAfterLongPress = widgetView.dragAfterLongPress;
        this.longPressDelay = widgetView.longPressDelay;
        this.hidden = widgetView.hidden;
        this.gridRect = ((widgetView.gridRect == null) ? null : widgetView.gridRect.clone());
    }

    /**
     * With no animation, or no state from the first one, the parent's transform is returned
     * unchanged, which may be null. Otherwise the animation state is cloned and, unless flags on
     * it say otherwise, combined with the parent's colour, alpha, zoom and offset.
     */
    public final TransformationResult mergeTransform(final TransformationResult transformationResult) {
        TransformationResult result;
        if (this.animations.size() == 0) {
            result = null;
        }
        else {
            result = this.animations.get(0).getState();
        }
        if (result == null) {
            return transformationResult;
        }
        result = result.clone();
        if (transformationResult != null) {
            // With replaceColor set, the animation's colour and alpha replace the inherited ones instead
            // of multiplying with them.
            if (!result.replaceColor) {
                result.color = GLUtil.multiplyColor(result.color, transformationResult.color);
                result.addColor = GLUtil.blendColor(transformationResult.alpha, result.addColor, transformationResult.addColor);
                result.alpha *= transformationResult.alpha;
            }
            if (!result.absoluteMove) {
                // The child offset is scaled by the parent zoom and then shifted by the parent
                // offset. A child offset of 5 under parent zoom 2 and offset 10 gives 20, and a
                // child zoom of 1 becomes 2.
                result.moveOffset.x = result.moveOffset.x * transformationResult.zoom.x + transformationResult.moveOffset.x;
                result.zoom.x *= transformationResult.zoom.x;
                result.moveOffset.y = result.moveOffset.y * transformationResult.zoom.y + transformationResult.moveOffset.y;
                result.zoom.y *= transformationResult.zoom.y;
            }
        }
        return result;
    }

    /**
     * A change reported for any other view cancels this view's touch.
     */
    public void onChildChanged(final WidgetView widgetView) {
        if (widgetView != this) {
            this.resetTouch();
        }
    }

    /**
     * Showing the view resets its touch state so an old press does not carry over; hiding it
     * leaves the state as it is.
     */
    public final void setVisible(final boolean visible) {
        this.visible = visible;
        if (visible) {
            this.touchState = 1;
            this.touchInside = false;
        }
    }

    /**
     * Needs visibility and a parent; attachment to the root is not checked here.
     */
    public boolean isActive() {
        return this.visible && this.parent != null;
    }

    public void resetTouch() {
        if (this.touchState != 1) {
            this.touchState = 1;
            this.touchInside = false;
        }
    }

    /**
     * With inheritPressed, the view follows its parent, so a whole group shows pressed together.
     * Otherwise it needs pressable, state 2 and the pointer still inside.
     */
    public final boolean isPressed() {
        // With inheritPressed, a view with no parent is never pressed.
        if (this.inheritPressed) {
            return this.parent != null && this.parent.isPressed();
        }
        return this.pressable && this.touchState == 2 && this.touchInside;
    }

    /**
     * Modes 3, 4, 5 and 6 count as screens; 1 and 2 do not.
     */
    public final boolean isScreen() {
        return this.screenMode == 4 || this.screenMode == 3 || this.screenMode == 5 || this.screenMode == 6;
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
