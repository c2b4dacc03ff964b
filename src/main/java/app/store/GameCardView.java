/*
 * Builds one card of the game screen from a slot number: a rounded background, a clickable
 * full-size layer, a title bar, a square icon, and a column of heart and star tallies. Every
 * per-slot image and tally comes from a GameScreen array indexed by that slot. Each of the three
 * click targets carries the slot as its event sequence, so one handler can tell which card was
 * hit. The one-argument constructor builds an empty group with none of these children.
 */
package app.store;

import app.store.Point;
import island.logic.GameScreen;

/**
 * Card of one game: a clickable base, a time bar, an icon and the daily and weekly tallies. Its
 * click events carry the slot in sequence.
 */
public final class GameCardView extends NodeGroup {

    public static int storeButtonColorIndex;
    public static int storeCounterColor;

    public GameCardView(GameAppBase c) {
        super(c);
    }

    /**
     * lockHint indexes titleImages, pirateTiles and layers, so it must be in range for all three.
     */
    public GameCardView(GameScreen parent, int lockHint) {
        super(parent);
        this.setFullRect();

        Rect size = new Rect(6.0f, 3.0f);
        this.gridRect = size;

        // set style for the whole bar
        LayoutState layout = new LayoutState();
        layout.fillColor = parent.getThemeColor(2, 5);
        layout.roundedCorners = 15;
        this.setNormalStyle(layout);

        // clickable base layer
        NodeGroup tileWrap = new NodeGroup(parent);
        tileWrap.setFullRect();

        // Ids -1501, -1502 and -1503 tell apart the base, lives and stars clicks.
        InputEvent sampleEvent = new InputEvent(-1501);
        // Without the slot in sequence, clicks on different cards would give identical events.
        sampleEvent.sequence = lockHint;
        tileWrap.setEventAndStyles(sampleEvent, null, null);
        this.addChild(tileWrap);

        // time bar
        WidgetView timeSpan = new WidgetView(parent);
        LayoutState barLayout = new LayoutState();
        barLayout.setTexture(parent.titleImages[lockHint], -1, 0);
        barLayout.alignX = 1;
        timeSpan.setNormalStyle(barLayout);

        Rect barRect = new Rect(0.03f, 0.03f, 0.97f, 0.25f);
        int rectMode = 1;
        timeSpan.rectMode = rectMode;
        // With rectMode 1 the bar spans 0.03 to 0.97 in x and 0.03 to 0.25 in y, so it stays above
        // the icon and tallies, which both start at 0.25 or lower.
        timeSpan.anchorRect = barRect;
        // Slot 0 uses a different bar aspect than every other slot.
        timeSpan.aspectRatio = lockHint == 0 ? 7.77f : 6.6f;
        this.addChild(timeSpan);

        // icon
        NodeGroup icon = new NodeGroup(parent);
        WidgetView iconFrame = new WidgetView(parent);
        LayoutState iconLayout = new LayoutState();
        iconLayout.setTexture(parent.pirateTiles[lockHint], -1, 0);
        iconLayout.alignX = 1;
        iconLayout.alignY = 1;
        iconFrame.setNormalStyle(iconLayout);
        iconFrame.setFullRect();
        // Aspect 1 keeps the icon square inside the icon group's rect of x 0.05 to 0.3 and y 0.25
        // to 0.95.
        iconFrame.aspectRatio = 1.0f;
        icon.addChild(iconFrame);

        Rect iconRect = new Rect(0.05f, 0.25f, 0.3f, 0.95f);
        rectMode = 1;
        // rectMode keeps the same value 1 for the icon group.
        icon.rectMode = rectMode;
        icon.anchorRect = iconRect;
        this.addChild(icon);

        // row with the lives and stars tallies
        RowLayout row = new RowLayout(parent, 1, new PointF(1.0f, 2.0f));

        Rect areaRect = new Rect(0.35f, 0.35f, 0.9f, 0.9f);
        // The tally column takes x 0.35 to 0.9, to the right of the icon, which ends at 0.3.
        row.setRectInParent(areaRect);
        // The 0.3 gap in y separates the two stacked tallies; the daily one goes first because it
        // is added first.
        row.setCellGap(new PointF(0.0f, 0.3f));
        this.addChild(row);

        // Argument 2 goes with the heart tally and 3 with the star tally. A null result is allowed
        // and handled in the text below.
        Point livesPair = parent.puzzles[lockHint].batch.getTotalsForLatestDate(2);
        // A missing item shows empty text; otherwise it shows "x / y", such as "3 / 5".
        String lifeText = livesPair == null ? "" : livesPair.x + " / " + livesPair.y;

        // Both tally buttons share this setup and differ only in sprite, text and event id.
        ThemedButton dailyButton = new ThemedButton(this.owner, 7);
        dailyButton.setButtonType(2);
        dailyButton.labelAlign = 1;
        dailyButton.addTextureFace(this.owner.theme.heartSprite);
        dailyButton.setText(lifeText, false);

        InputEvent ev = new InputEvent(-1502);
        ev.sequence = lockHint;
        dailyButton.setEventAndStyles(ev, null, null);
        dailyButton.setFullRect();
        dailyButton.gridRect = new Rect(1.0f, 1.0f);
        row.addChild(dailyButton);

        Point starsPair = parent.puzzles[lockHint].batch.getTotalsForLatestDate(3);
        // Same null handling as lifeText, with the condition written the other way round.
        String scoreText = starsPair != null ? starsPair.x + " / " + starsPair.y : "";

        ThemedButton weeklyButton = new ThemedButton(this.owner, 7);
        weeklyButton.setButtonType(2);
        weeklyButton.labelAlign = 1;
        weeklyButton.addTextureFace(this.owner.theme.starSprite);
        weeklyButton.setText(scoreText, false);

        // A new event is created rather than the old one changed, so the daily button keeps its
        // own -1502 event.
        ev = new InputEvent(-1503);
        ev.sequence = lockHint;
        weeklyButton.setEventAndStyles(ev, null, null);
        weeklyButton.setFullRect();
        weeklyButton.gridRect = new Rect(1.0f, 1.0f);
        row.addChild(weeklyButton);
    }
}
