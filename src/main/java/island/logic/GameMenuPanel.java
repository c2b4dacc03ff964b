/*
 * A panel node whose contents depend on mode. Mode 0, built by the GameScreen constructor, is a
 * header strip with a white top bar, a textured bottom bar and one replaceable text label. Mode 1
 * shows a button bound to an IslandSquare held in items, and cycles its model's errorCount on
 * clicks. Mode 2 builds a scrollable game-selection screen in onDetach and fills its note group in
 * onResume. That group only exists after onDetach, so the order matters. Mode 2 panels come from
 * the two-argument constructor, which sets neither game nor items, so callers must assign them
 * first.
 */
package island.logic;

import app.store.GameCardView;
import app.store.GameAppBase;
import app.store.InputEvent;
import app.store.Layout;
import app.store.LayoutGroup;
import app.store.LayoutState;
import app.store.NodeGroup;
import app.store.PointF;
import app.store.Rect;
import app.store.RowLayout;
import app.store.ScrollableView;
import app.store.TextBox;
import app.store.TextLabel;
import app.store.WidgetView;

import java.util.ArrayList;

/**
 * items changes type with use. It is an ArrayList of TextLabel after the GameScreen constructor
 * and a LayoutGroup once buildGameSelection has run. Mode 1 reads it as an IslandSquare. Each method
 * casts it for its own mode.
 */
public final class GameMenuPanel extends NodeGroup {
    /**
     * Read by createTextEntry, buildGameSelection and the mode-1 branch of onDetach, but assigned
     * only by the GameScreen constructor.
     */
    public GameScreen game;
    public Object items;
    public final int mode;

    public GameMenuPanel(GameAppBase app, int kind) {
        super(app);
        this.mode = kind;
    }

    /**
     * Valid only while items is still the TextLabel list. After buildGameSelection the cast throws
     * ClassCastException.
     */
    @SuppressWarnings("unchecked")
    public void replaceText(String text) {
        ArrayList<TextLabel> entries = (ArrayList<TextLabel>) items;
        // Removing every old label from both the child tree and the list leaves exactly one entry
        // afterwards. An empty list just gains the new label.
        for (TextLabel old : entries) removeChild(old);
        entries.clear();
        TextLabel entry = createTextEntry();
        entry.text = text;
        addChild(entry);
        entries.add(entry);
    }

    public TextLabel createTextEntry() {
        TextLabel label = new TextLabel(owner);
        label.paddingX = 0.1F;
        label.paddingY = 0.1F;
        // The label's strip, 0 to 0.15 by width, is the same as the top bar's anchor rect in the
        // GameScreen constructor, so the text sits on the white bar.
        label.setRectInParentByWidth(new Rect(0.0F, 0.0F, 1.0F, 0.15F));
        LayoutState state = new LayoutState();
        state.textColor = -16777216;
        state.textHighlightColor = game.getThemeColor(0, 1);
        label.setNormalStyle(state);
        return label;
    }

    @SuppressWarnings("unchecked")
    public void buildGameSelection() {
        // Clearing first means a repeated onDetach in mode 2 replaces the screen instead of
        // stacking a second copy.
        clearChildren();

        WidgetView bgBox = new CoinLayer(game);
        bgBox.setFullRect();
        this.addChild(bgBox);

        RowLayout contentRow = new RowLayout(owner, 2, new PointF(6.0F, 1.0F));
        contentRow.setRectInParent(new Rect(0.1F, 0.0F, 0.9F, 1.0F));
        contentRow.setCellGap(new PointF(0.4F, 0.3F));
        ((Layout) contentRow.payload).aspect = 0.8F;

        ScrollableView scrollView = new ScrollableView(owner, 2);
        scrollView.addScrollBar(0.12F, 0.02F, -16777216);
        // addChild returns a wrapper, and the wrapper is what gets anchored below the 0.15 header
        // strip and added to this panel, not contentRow itself.
        WidgetView wrapped = scrollView.addChild(contentRow);
        wrapped.rectMode = 11;
        wrapped.anchorRect = new Rect(0.0F, 0.15F, 1.0F, 1.0F);

        this.addChild(wrapped);

        contentRow.addGap(1.2F);
        contentRow.addChild(new GameCardView(game, 0));
        contentRow.addChild(new GameCardView(game, 1));
        contentRow.addGap(0.1F);

        // This group is added to the row last, after the two cards and gaps. onResume clears it
        // and puts the note text into it.
        items = new LayoutGroup(owner);
        ((LayoutGroup) items).direction = ((LayoutGroup) items).direction | 0x80;
        ((LayoutGroup) items).setFullRect();
        ((LayoutGroup) items).gridRect = new Rect(6.0F, 0.1F);
        contentRow.addChild((LayoutGroup) items);

        // The prompt is a fresh mode-0 header. The next lines repeat replaceText inline, except
        // that they set resourceKey instead of text and call onDetach on the label before adding
        // it.
        GameMenuPanel prompt = new GameMenuPanel(game);
        ArrayList<TextLabel> entries = (ArrayList<TextLabel>) prompt.items;
        for (TextLabel old : entries) prompt.removeChild(old);
        entries.clear();
        TextLabel entry = prompt.createTextEntry();
        entry.resourceKey = "select_game";
        entry.onDetach();
        prompt.addChild(entry);
        ((ArrayList<TextLabel>) prompt.items).add(entry);
        addChild(prompt);
    }

    @Override
    public void onDetach() {
        switch (mode) {
            case 1 -> {
                clearChildren();
                // The button exists only while custom marks are enabled. Otherwise the model's
                // busy flag, focus and click event are all cleared.
                boolean hasMarks = game.currentPuzzle.useCustomMarks.isEnabled();
                IslandSquare host = (IslandSquare) items;
                if (hasMarks) {
                    // The button shows the current errorCount, fills the middle half of the panel,
                    // and is drawn selected while the model is busy.
                    ActionButton btn = new ActionButton(game, host.model.errorCount);
                    btn.setRectInParent(new Rect(0.25F, 0.25F, 0.75F, 0.75F));
                    btn.selected = host.model.busy;
                    addChild(btn);
                    setEventAndStyles(null, null, null);
                } else {
                    host.model.busy = false;
                    focused = false;
                    clickEvent = null;
                }
                if (!game.currentPuzzle.useCustomMarks.isEnabled()) {
                    host.model.busy = false;
                }
            }
            case 2 -> buildGameSelection();
            default -> super.onDetach();
        }
    }

    /**
     * Mode 2 only. items must already be the LayoutGroup from buildGameSelection.
     */
    @Override
    public void onResume() {
        if (mode == 2) {
            ((LayoutGroup) items).clearChildren();
            LayoutGroup target = (LayoutGroup) items;
            WidgetView msgBox = new WidgetView(owner);
            msgBox.rectMode = 2;
            msgBox.anchorRect = new Rect(1.0F, 0.07F);
            LayoutState msgState = new LayoutState();
            msgState.textAlign = 0;
            msgState.textColor = -1;
            msgBox.setNormalStyle(msgState);
            TextBox text = new TextBox(owner, msgBox);
            text.resourceKey = "game_selection_note";
            text.onDetach();
            text.mode = 1;
            text.setFullRect();
            text.gridRect = new Rect(6.0F, 3.0F);
            target.addChild(text);
            // The layout is recomputed after the child is added so that the new note gets placed.
            refreshRect();
            return;
        }
    }

    /**
     * In mode 1 the first click starts a symbol pick with no item. Further clicks cycle errorCount
     * through groupCount + 2 values: with groupCount 3 it goes 0, 1, 2, 3, 4, 0.
     */
    @Override
    public void postClick(InputEvent ev) {
        if (mode == 1) {
            super.postClick(ev);
            IslandSquare islands = (IslandSquare) items;
            islands.model.pickState = 1;
            islands.model.pickedItem = null;
            // Each mode-1 click resets pickState and pickedItem. Only a click made while busy is
            // already set advances errorCount.
            if (islands.model.busy) {
                islands.model.errorCount = (islands.model.errorCount + 1) % (islands.model.groupCount + 2);
            } else {
                islands.model.busy = true;
            }
            // Called after the model changes so the square rebuilds with the new busy and
            // errorCount values.
            islands.onDetach();
        } else {
            super.postClick(ev);
        }
    }

    /**
     * Delegates with kind 0, so this constructor always makes a mode-0 panel. It creates the
     * TextLabel list before replaceText or createTextEntry can be called. The panel is 0.275 tall
     * by width, which matches the bottom bar's lower edge.
     */
    public GameMenuPanel(GameScreen game) {
        this(game, 0);
        items = new ArrayList<>();
        this.game = game;
        setRectInParentByWidth(new Rect(0.0F, 0.0F, 1.0F, 0.275F));

        WidgetView topBar = new WidgetView(owner);
        topBar.rectMode = 2;
        topBar.anchorRect = new Rect(0.0F, 0.0F, 1.0F, 0.15F);
        LayoutState barStyle = new LayoutState();
        barStyle.fillColor = -1;
        topBar.setNormalStyle(barStyle);
        addChild(topBar);

        WidgetView bottomBar = new WidgetView(owner);
        bottomBar.rectMode = 2;
        // The bottom bar starts at 0.148 rather than 0.15, so the two bars overlap by 0.002
        // instead of leaving a seam.
        bottomBar.anchorRect = new Rect(0.0F, 0.148F, 1.0F, 0.275F);
        LayoutState bottomStyle = new LayoutState();
        bottomStyle.setTexture(game.tileBorderSprite, -1, 0);
        bottomBar.setNormalStyle(bottomStyle);
        addChild(bottomBar);

        clickSoundId = -1001;
    }
}
