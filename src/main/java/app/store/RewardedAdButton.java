/*
 * Button that offers a rewarded ad. A rotating lock sprite shows while no ad is available, and an
 * arrow panel shows once storeManager.rewardedAd is non-null. A click then shows the ad and queues
 * pendingEvent. state only moves forward: 1 to 2 when an ad appears, checked at construction and
 * on every tick, then 2 to 3 on click, after which both panels are hidden.
 */
package app.store;

public final class RewardedAdButton extends NodeGroup {
    public final InputEvent event;
    // 1: waiting for the ad, 2: ad ready, 3: ad shown
    public int state;
    public final PhysicsSprite primaryPanel;
    public final WidgetView secondaryPanel;
    public InputEvent pendingEvent;

    public RewardedAdButton(GameAppBase context, InputEvent event) {
        super(context);
        this.state = 1;
        this.pendingEvent = null;
        this.event = event;
        aspectRatio = 1f;
        setEventAndStyles(null, null, null);
        PhysicsSprite pane = new PhysicsSprite(context, new PointF(1f, 1f));
        LayoutState bg = new LayoutState();
        bg.setTexture(context.theme.lockSprite, -1, 0);
        pane.setNormalStyle(bg);
        pane.setFullRect();
        pane.angularSpeed = 230f;
        pane.lastTime = pane.owner.lastFrameTime;
        this.primaryPanel = pane;
        this.addChild(pane);
        WidgetView group = new WidgetView(context);
        LayoutState back = new LayoutState();
        back.setTexture(context.theme.arrowSprite, -1, 0);
        LayoutState pressed = new LayoutState();
        pressed.setTexture(context.theme.arrowSprite, -2816, 0);
        // Normal and pressed styles share the arrow sprite and differ only in the colour value;
        // inheritPressed makes the panel follow this button's pressed state.
        group.normalStyle = back;
        group.pressedStyle = pressed;
        group.updateDrawState(null);
        group.inheritPressed = true;
        group.setFullRect();
        this.secondaryPanel = group;
        this.addChild(group);
        // If an ad is already loaded, the button starts in state 2 with the arrow shown.
        if (this.state == 1 && this.owner.storeManager.rewardedAd != null) {
            this.state = 2;
            this.updatePanels();
        }

        this.updatePanels();
        // A load is requested either way, and tick picks up the result.
        context.storeManager.ensureAdLoaded();
    }

    @Override
    public final void postClick(InputEvent event) {
        super.postClick(event);
        // Clicks in states 1 and 3 do nothing beyond the base handling, and the ad is checked
        // again because reaching state 2 earlier does not keep it non-null.
        if (this.state == 2 && this.owner.storeManager.rewardedAd != null) {
            // Moving to 3 before showing the ad stops a second click from showing it again.
            this.state = 3;
            this.updatePanels();
            this.owner.storeManager.showRewardedAd(this.event);
            this.owner.enqueueMessage(this.pendingEvent);
        }
    }

    @Override
    public final void tick() {
        super.tick();
        if (this.state == 1 && this.owner.storeManager.rewardedAd != null) {
            this.state = 2;
            this.updatePanels();
        }
    }

    public final void updatePanels() {
        PhysicsSprite primary = this.primaryPanel;
        // State 3 leaves both panels hidden.
        boolean primaryVisible = this.state == 1;
        primary.setVisible(primaryVisible);
        WidgetView secondary = this.secondaryPanel;
        boolean secondaryVisible = this.state == 2;
        secondary.setVisible(secondaryVisible);
    }
}
