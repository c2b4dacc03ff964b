/*
 * Builds a framed dialog from a top bar, a root ChainLayout and a bottom bar, and sets the
 * inherited layout metrics. Rows go in through pushPage: addLabelButton pairs any widget with
 * text, addOptionRow feeds it an option button together with a pending event, and addNoteLabel
 * adds smaller text. Buttons from makeNavButton and createTextButton share one colouring, with the
 * fill taken from the default style and the text colour from one style below.
 */
package island.logic;

import app.store.ThemedButton;
import app.store.ChainLayout;
import app.store.GameAppBase;
import app.store.GLTexture;
import app.store.HelpDialog;
import app.store.InputEvent;
import app.store.LayoutGroup;
import app.store.LayoutState;
import app.store.WidgetView;
import app.store.NodeGroup;
import app.store.OptionsVariable;
import app.store.Rect;

/**
 * The game's dialog: lays out a framed root container between two decorative bars, and adds
 * rows pairing a button with a label.
 */
public class GameDialog extends HelpDialog {

	/**
	 * Width share of the button column in addLabelButton. The label takes the remaining 1 -
	 * leftFraction.
	 */
	public float leftFraction;
	
	@Override
	public final WidgetView makeNavButton(int type, GLTexture gLTexture, InputEvent pendingEvent) {
		ThemedButton button;
		int colorIndex;
		button = new ThemedButton(owner);
		button.setEventAndStyles(pendingEvent, null, null);
		button.addTextureFace(gLTexture);
		// Maps the button type to a theme colour index: 2 gives 1, 1 gives 3, 3 gives 2, and
		// anything else gives 0.
		switch (type) {
			case 2: {
				colorIndex = 1;
				break;
			}
			case 1: {
				colorIndex = 3;
				break;
			}
			case 3: {
				colorIndex = 2;
				break;
			}
			default: {
				colorIndex = 0;
				break;
			}
		}
		int style = ThemedButton.defaultStyle;
		// For type 1, for example, the fill is getThemeColor(3, defaultStyle).
		int fillColor = button.owner.getThemeColor(colorIndex, style);
		// The pressed colour uses the style one step below the default style.
		int pressedColor = button.owner.getThemeColor(colorIndex, style - 1);
		button.background = fillColor;
		// That second colour is assigned to textColor and sits over the default-style background.
		button.textColor = pressedColor;
		button.rebuildBackground();
		return button;
	}

	@Override
	public final void restart() {
		// This is set before super.restart() so the base restart already runs with the smaller
		// text space. It replaces the 0.105 set in the constructor.
		this.defaultTextSpace = 0.085f;
		super.restart();
	}

	/**
	 * bottom is the bottom edge of the root container's rect. The one-argument constructor passes
	 * 1.30.
	 */
	public GameDialog(GameAppBase app, float bottom) {
		super(app);
		
		this.leftFraction = 0.30f;
		// The margins, spacings and heights below are inherited fields set once here. Only
		// defaultTextSpace changes again later.
		this.leftMargin = 0.025f;
		this.rightMargin = 0.025f;
		this.firstSpacing = 0.01f;
		this.rowHeight = 0.05f;
		this.spacing = 0.05f;
		this.fieldHeight = 0.18f;
		this.lineHeight = 0.12f;
		this.defaultTextSpace = 0.105f;
		this.buttonSlotWidth = 0.80f;
		this.rowBandHeight = 0.16f;
		this.columnWidth = 0.45f;
		this.columnGap = 0.05f;
		this.separatorColor = GameScreen.defaultColor;
		this.textColor = -16777216;

		LayoutState frameStyle = new LayoutState();
		frameStyle.alignX = 1;
		frameStyle.alignY = 1;
		frameStyle.keepTopEdge = true;
		this.setNormalStyle(frameStyle);

		// The dialog is 0.95 of the parent's width wide and 1.5 parent widths high.
		this.setSizeInParentByWidth(0.95f, 1.50f);
		
		this.clampX = false;
		// Only the vertical position is clamped.
		this.clampY = true;
		
		NodeGroup bar = new NodeGroup(app);
		// The top bar spans the full width and is 0.045 high in width units.
		bar.setSizeInParentByWidth(1.0F, 0.045F);
		float rectLeft = 0.09f;
		WidgetView cell = new WidgetView(app);
		// This cell spans 0.09 to 0.955 horizontally. It overlaps the next panel, which starts at
		// 0.91.
		Rect nineR = new Rect(rectLeft, 0.0f, 0.955f, 1.0f);
		cell.rectMode = 1;
		cell.anchorRect = nineR;
		int[] accentColors = GameScreen.accentColors;
		LayoutState cellStyle = new LayoutState();
		cellStyle.fillColor = accentColors[2];
		cellStyle.roundedCorners = 1;
		cellStyle.cornerRatio = 1.0F;
		cell.setNormalStyle(cellStyle);
		bar.addChild(cell);
		
		WidgetView rightPanel = new WidgetView(app);
		// The right-hand panel fills 0.91 to 1.0 with accent 1 and corner setting 3, next to the
		// accent 2 cell.
		Rect rightPanelRect = new Rect(0.90999997f, 0.0f, 1.0f, 1.0f);
		rightPanel.rectMode = 1;
		rightPanel.anchorRect = rightPanelRect;
		LayoutState rightPanelStyle = new LayoutState();
		rightPanelStyle.fillColor = accentColors[1];
		rightPanelStyle.roundedCorners = 3;
		rightPanelStyle.cornerRatio = 1.0F;
		rightPanel.setNormalStyle(rightPanelStyle);
		bar.addChild(rightPanel);
		
		this.addChild(bar);
		
		// rootContainer must be assigned before setMode(1) at the end, because the override
		// forwards to it.
		this.rootContainer = new ChainLayout(app, 2);
		// Shares its left edge (rectLeft) with the top bar's cell and ends at 0.91, where the
		// right-hand accent panel begins.
		Rect containerRect = new Rect(rectLeft, 0.0f, 0.90999997f, bottom);
		this.rootContainer.setRectInParentByWidth(containerRect);
		LayoutState containerStyle = new LayoutState();
		containerStyle.fillColor = accentColors[2];
		// The container fill runs as a gradient from accent 2, which matches the top cell, to
		// accent 1, which matches the side panels.
		containerStyle.gradientDirection = 3;
		containerStyle.gradientColor = accentColors[1];
		
		this.rootContainer.setNormalStyle(containerStyle);
		this.addChild(this.rootContainer);

		bar = new NodeGroup(app);
		bar.setSizeInParentByWidth(1.0F, 0.045F);
		cell = new WidgetView(app);
		// The bottom bar has an accent 0 cell from 0 to 0.865, followed by an accent 1 cell from
		// 0.82 to 0.91 that is added after it and overlaps its end.
		nineR = new Rect(0.0F, 0.0F, 0.865F, 1.0F);
		cell.rectMode = 1;
		cell.anchorRect = nineR;
		cellStyle = new LayoutState();
		cellStyle.fillColor = accentColors[0];
		cellStyle.roundedCorners = 4;
		cellStyle.cornerRatio = 1.0F;
		cell.setNormalStyle(cellStyle);
		bar.addChild(cell);
		
		cell = new WidgetView(app);
		nineR = new Rect(0.82F, 0.0F, 0.90999997F, 1.0F);
		cell.rectMode = 1;
		cell.anchorRect = nineR;
		cellStyle = new LayoutState();
		cellStyle.fillColor = accentColors[1];
		cellStyle.roundedCorners = 12;
		cellStyle.cornerRatio = 1.0F;
		cell.setNormalStyle(cellStyle);
		bar.addChild(cell);
		
		this.addChild(bar);

		// Kept last, since setMode dereferences rootContainer.
		this.setMode(1);
	}
	
	public GameDialog(GameAppBase app) {
		this(app, 1.30f);
	}
	
	/**
	 * Builds one page columnLayout: the button sits in a left column leftFraction wide (0.30 by default),
	 * and the label fills the rest. leftFraction must stay below 1 or the text space division
	 * below breaks.
	 */
	public final void addLabelButton(WidgetView button, String label, boolean center) {
		WidgetView text;
		LayoutGroup columnLayout;
		// The button is sized by the column's height and aligned to the left of it.
		button.setSizeInParentByHeight(1.00f, 1.00f);
		button.alignLeft();

		float sideWidth = this.leftFraction;

		columnLayout = new LayoutGroup(this.owner);
		columnLayout.direction |= 0x80;
		// The row spans the width between the text insets and is fieldHeight high, 0.18 by
		// default, in width units.
		Rect rowRect = new Rect(this.textInsetLeft, 0f, 1.0f - this.textInsetRight, this.fieldHeight);
		columnLayout.setRectInParentByWidth(rowRect);

		NodeGroup sideColumn = new NodeGroup(this.owner);
		// With leftFraction 0.30, the button column covers 0 to 0.30 and the text column covers
		// 0.30 to 1.0.
		sideColumn.setRectInParent(new Rect(0f, 0f, sideWidth, 1f));
		
		LayoutState sideLayout = new LayoutState();
		sideLayout.alignY = 1;
		sideColumn.setNormalStyle(sideLayout);
		// Both columns set inheritPressed, as does the option button that addOptionRow passes in.
		sideColumn.inheritPressed = true;
		sideColumn.addChild(button);
		columnLayout.addChild(sideColumn);

		LayoutGroup between = new LayoutGroup(this.owner);
		Rect textRect = new Rect(sideWidth, 0f, 1.0f, 1.0f);
		between.setRectInParent(textRect);
		between.direction |= 0x80;
		between.inheritPressed = true;
		// The text space is rescaled to the narrower column so the text keeps its size relative to
		// the full columnLayout. For example, 0.085 / (1 - 0.30) ≈ 0.121.
		text = this.createTextNode(label, center, 0, this.defaultTextSpace / (1.0F - sideWidth));
		text.setSizeInParentByWidth(1.0f, 1.0f);
		
		LayoutState textLayout = new LayoutState();
		textLayout.alignY = 1;
		textLayout.keepTopEdge = true;
		text.setNormalStyle(textLayout);

		between.addChild(text);
		columnLayout.addChild(between);
		// Each call ends with a single pushPage, so rows follow call order.
		this.pushPage(columnLayout);
	}

	/**
	 * Notes use 0.8 of the default text spacing.
	 */
	public final void addNoteLabel(String key) {
		// For example, 0.085 after restart gives 0.068, while the constructor's 0.105 gives 0.084.
		addTextBlock(key, true, 0, defaultTextSpace * 0.8f);
	}

	public final WidgetView createTextButton(String label, InputEvent event) {
		ThemedButton button = new ThemedButton(this.owner);
		button.setEventAndStyles(event, null, null);
		button.setText(label, true);
		int style = ThemedButton.defaultStyle;
		// Colour index 2 is the one makeNavButton uses for type 3.
		int fillColor = button.owner.getThemeColor(2, style);
		int pressedColor = button.owner.getThemeColor(2, style - 1);
		button.background = fillColor;
		button.textColor = pressedColor;
		button.rebuildBackground();
		return button;
	}
	
	/**
	 * The pending event must be in place before addLabelButton builds the columnLayout.
	 */
	public final void addOptionRow(OptionsVariable option, String title) {
		ThemedButton button;
		InputEvent event;

		// The button is built with the argument 2 and set to mode 1, and its background is then
		// rebuilt for that mode.
		button = new ThemedButton(this.owner, 2);
		button.mode = 1;
		button.rebuildBackground();

		button.addClickableFace(option);
		button.setFullRect();
		button.inheritPressed = true;

		// Event code -1402 is paired with the option as its listener.
		event = new InputEvent(-1402);
		event.listener = option;
		this.pendingEvent = event;
		// Option titles are always passed with center set to true.
		this.addLabelButton(button, title, true);
	}
	
	@Override
	public final void setMode(int mode) {
		this.rootContainer.setMode(mode);
		// The mode is recorded only after the root container has taken it.
		this.mode = mode;
	}
	
}
