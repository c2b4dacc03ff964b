/*
 * Builds an expedition map view in one of two layouts and drives it afterwards. Kind 1 places the
 * map inside a MapScrollView. Kind 2 adds a coin layer, a ship sprite and a wait label. After
 * construction, tick moves the kind 2 ship to progress every frame, and startAnimation together
 * with onAnimationStep counts visibleLevel up from 0.
 */
package island.logic;

import app.store.Animation;
import app.store.NodeGroup;
import app.store.LayoutState;
import app.store.TextLabel;
import app.store.Level;
import app.store.WidgetView;
import app.store.Rect;
import app.store.ScrollableView;

/**
 * Group showing an expedition map: kind 1 in a dialog, kind 2 as a full-screen wait view.
 */
public final class ExpeditionMapGroup extends NodeGroup {
    /**
     * Set once in the constructor. tick reads it to decide whether the ship follows progress.
     */
    public final int kind;
    /**
     * The same object as the ExpeditionMapView built for kind 1 or 2.
     */
    public ExpeditionMapView map;
    public float progress;

    /**
     * Kinds other than 1 and 2 get only the base style and leave map null. tick,
     * onAnimationStep and startAnimation need a non-null map, so they are only valid for kinds
     * 1 and 2.
     */
    public ExpeditionMapGroup(GameScreen config, int kind, Level level) {
        super(config);
        this.kind = kind;
        LayoutState style = new LayoutState();
        style.alignX = 1;
        style.alignY = 1;
        setNormalStyle(style);
        ScrollableView mapView;
        WidgetView component;
        Animation anim;
        switch (kind) {
            case 1:
                mapView = new MapScrollView(config);
                ExpeditionMapView map = new ExpeditionMapView(config, kind, level);
                this.map = map;
                // The map is 1 wide and 1.3 high in units of the parent's width, and it goes
                // inside the scroll view rather than directly into this group.
                map.setSizeInParentByWidth(1f, 1.3f);
                mapView.addChild(this.map);
                addChild(mapView);
                // Kind 1 returns without setting progress, which tick never reads for that kind.
                return;
            case 2:
                setFullRect();
                IslandViewSquare mapView2 = new ExpeditionMapView(config, kind, level);
                this.map = (ExpeditionMapView) mapView2;
                ((ExpeditionMapView) mapView2).rectMode = 11;
                // The map occupies the band from 0.275 to 0.9 of the height, clear of the wait
                // text's strip from 0 to 0.13.
                Rect rect = new Rect(0.0f, 0.275f, 1.0f, 0.9f);
                ((ExpeditionMapView) mapView2).anchorRect = rect;
                ((ExpeditionMapView) mapView2).visibleLevel = ((ExpeditionMapView) mapView2).pendingCount;
                addChild(new CoinLayer(config, (ExpeditionMapView) mapView2));
                component = new WidgetView(((ExpeditionMapView) mapView2).owner);
                ((ExpeditionMapView) mapView2).shipSprite = component;
                component.setFullRect();
                ((ExpeditionMapView) mapView2).shipSprite.aspectRatio = 1.0f;
                ((ExpeditionMapView) mapView2).addChild(((ExpeditionMapView) mapView2).shipSprite);
                ((ExpeditionMapView) mapView2).setShipPosition(0.0f);
                // Wait text sits in the strip from 0 to 0.13. It runs an 8000 ms animation with
                // flags 8 and a 1000 ms animation with flags 2.
                TextLabel heading = new TextLabel(this.owner);
                heading.resourceKey = "please_wait";
                heading.onDetach();
                heading.paddingY = 0.1f;
                rect = new Rect(0.0f, 0.0f, 1.0f, 0.13f);
                heading.rectMode = 2;
                heading.anchorRect = rect;
                LayoutState textStyle = new LayoutState();
                textStyle.textColor = this.owner.getThemeColor(4, 3);
                textStyle.alignY = 2;
                heading.setNormalStyle(textStyle);
                anim = new Animation(8000);
                anim.colorMode = 8;
                heading.setAnimation(anim);
                anim = new Animation(1000);
                anim.colorMode = 2;
                heading.addAnimation(anim);
                addChild(heading);
                // progress is the ship position that tick pushes to the map every frame for kind
                // 2.
                this.progress = 0.0f;
                return;
        }
    }

    @Override
    public final void onAnimationStep(Animation animation) {
        // Only the animation tagged 1 (moveMode) from startAnimation drives visibleLevel. The progress is
        // cut down to an int.
        if (animation.moveMode == 1) {
            this.map.visibleLevel = (int) animation.getValue();
        }
    }

    @Override
    public final void tick() {
        super.tick();
        // Every frame re-applies progress, so writing progress is enough to move the ship.
        if (this.kind == 2) {
            this.map.setShipPosition(this.progress);
        }
    }

    /**
     * Animates visibleLevel from 0 over 2000 ms. For example pendingCount 3 gives a range of 0 to
     * 5, showing levels 0 through 5 in turn.
     */
    public final void startAnimation() {
        Animation anim = new Animation(2000);
        anim.notifyActor = true;
        anim.moveMode = 1;
        // onAnimationStep casts the float value down, so the top level, pendingCount + 2, is shown
        // only at the animation's last value.
        float _progress = this.map.pendingCount + 2;
        anim.setRange(0.0f, _progress, 0.0f, _progress);
        addAnimation(anim);
    }
}
