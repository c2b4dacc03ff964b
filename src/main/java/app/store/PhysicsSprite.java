/*
 * Sprite that moves itself each tick along its heading, turns, fades and clamps its speed, and
 * draws its texture rotated by that heading through the shared shape renderer. Motion is timed
 * from the owner's frame time. In mode 2 it probes tile blocks ahead of its front corners, calling
 * onHitEdge on contact or steering away from a blocked corner. Subclasses hook onTick, onFadedOut
 * and onHitEdge.
 */
package app.store;

import app.util.GLUtil;
import island.logic.CoinLayer;

public class PhysicsSprite extends WidgetView {

    /**
     * Degrees-to-radians factor, because angle is kept in degrees.
     */
    public final float degToRad = 0.017453292F;
    public int mode = 1;
    public PointF scale;
    public float speed = 0.0f;
    public float minSpeed = 0.0f;
    public float maxSpeed = 0.0f;
    public float angle = 0.0f;
    public float angularSpeed = 0.0f;
    public float alpha = 1.0f;
    public float alphaSpeed = 0.0f;
    public long lastTime = 0;
    public float steerOffset = 0.0f;
    public float steerSpeed = 0.0f;
    public float edgeOffset = 0.0f;
    public CoinLayer world = null;

    public PhysicsSprite(GameAppBase owner, PointF scale) {
        super(owner);
        this.scale = scale;
        this.aspectRatio = 1.0f;
    }

    @Override
    public final void drawStyle(Rect inner, TransformationResult result) {
        LayoutState style = this.currentStyle;
        if (style.texture == null) return;

        // apply alpha
        float alpha = this.alpha;
        int a = alpha == 1.0f ? 255 : (int) (alpha * 255.0f);
        // a * 16777216 shifts the alpha into the top byte over white RGB, so alpha 0.5 gives a =
        // 127 and 0x7FFFFFFF, which then multiplies the style tint.
        int baseColor = GLUtil.multiplyColor(style.textureTint, a * 16777216 | 0xFFFFFF);

        int color = result == null ? baseColor : GLUtil.multiplyColor(baseColor, result.color);

        // paint using the shape renderer
        ShapeRenderer renderer = this.owner.shapeRenderer;
        Rect drawRect = this.bounds.clone();

        PointF scale = this.scale;
        // Scale 1 gives no inset; scale.x 0.6 gives insetX(-0.2).
        drawRect.insetX((-(1.0f - scale.x)) / 2.0f);
        drawRect.insetY((-(1.0f - scale.y)) / 2.0f);
        renderer.drawTextureRegion(drawRect, inner, style.texture, color, style.textureOrientation, this.angle);
    }

    @Override
    public final void tick() {
        super.tick();
        // While lastTime is still 0 nothing moves, so a caller must set lastTime to start motion;
        // delta is measured in seconds.
        if (this.lastTime != 0) {
            float sin = (float) Math.sin(this.angle * this.degToRad);
            float cos = (float) Math.cos(this.angle * this.degToRad);
            float width = this.frame.clone().width();
            long now = this.owner.lastFrameTime;
            float delta = (now - this.lastTime) / 1000.0f;
            this.lastTime = now;

            // move
            float spd = this.speed;
            // Speed is in frame widths per second: speed 0.5, width 100 and a 20 ms frame move the
            // sprite 1 unit along its heading.
            float factor = spd * width * delta;
            translate(cos * factor, factor * sin);

            // change speed
            spd += 0.0f * delta;
            // With both bounds at their default of 0 the speed is forced to 0; if maxSpeed is
            // below minSpeed, maxSpeed wins because it is applied last.
            if (spd < this.minSpeed) spd = this.minSpeed;
            if (spd > this.maxSpeed) spd = this.maxSpeed;
            this.speed = spd;
            this.angle += this.angularSpeed * delta;

            // check alpha
            this.alpha += this.alphaSpeed * delta;
            // onFadedOut fires on the tick that alpha drops below 0, and alphaSpeed is zeroed so
            // it does not fire again until alphaSpeed is set anew.
            if (this.alpha < 0.0f) {
                this.alpha = 0.0f;
                this.alphaSpeed = 0.0f;
                onFadedOut();
            }
            if (this.alpha > 1.0f) {
                this.alpha = 1.0f;
                this.alphaSpeed = 0.0f;
            }

            // do additional behaviours
            onTick();

            if (this.mode == 2) { // wall bounce - check current position
                PointF position = this.frame.clone().center();
                Rect area = this.world.frame.clone();
                area.inset(0.05f, 0.04f);
                // world must be set in this mode, and leaving the slightly inset world frame
                // counts as hitting an edge.
                if (area.contains(position)) {
                    // probe both front corners at the edge offset
                    float reach = this.scale.x / 2.0f + this.edgeOffset;
                    float side = this.scale.y;
                    // Each probe point lies reach widths ahead of the centre along the heading and
                    // half the sprite's height to one side: odd uses the (sin, -cos) side, even
                    // uses the (-sin, cos) side.
                    float odd = this.world.islandView.tileBlockAt((sin * side / 2.0f + reach * cos) * width + position.x, (reach * sin - side * cos / 2.0f) * width + position.y);
                    reach = this.scale.x / 2.0f + this.edgeOffset;
                    side = this.scale.y;
                    float even = this.world.islandView.tileBlockAt((reach * cos - sin * side / 2.0f) * width + position.x, (side * cos / 2.0f + reach * sin) * width + position.y);
                    if ((odd > 0.0f) || (even > 0.0f)) {
                        onHitEdge();
                    } else {
                        // probe both front corners at the steering offset and turn away from the blocked one
                        float probe = this.scale.x / 2.0f + this.steerOffset;
                        side = this.scale.y;
                        odd = this.world.islandView.tileBlockAt((sin * side / 2.0f + probe * cos) * width + position.x, (probe * sin - side * cos / 2.0f) * width + position.y);
                        probe = this.scale.x / 2.0f + this.steerOffset;
                        side = this.scale.y;
                        even = this.world.islandView.tileBlockAt((probe * cos - sin * side / 2.0f) * width + position.x, (cos * side / 2.0f + probe * sin) * width + position.y);
                        if ((odd > 0.0f) || (even > 0.0f)) {
                            // The sprite turns by +steerSpeed degrees per second when odd reads
                            // higher than even, and the other way otherwise.
                            int dir = (odd > even) ? 1 : -1;
                            this.angle += dir * this.steerSpeed * delta;
                        }
                    }
                }
                else {
                    onHitEdge();
                }
            }
        }
    }

    public void onFadedOut() {}
    public void onTick() {}
    public void onHitEdge() {}
}
