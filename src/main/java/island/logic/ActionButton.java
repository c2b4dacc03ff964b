/*
 * Shows a square button with three stacked children: a full-size background view, and an icon view
 * and a text label both inset from the edges. Each constructor sets the mode, title, icon texture
 * and inset scale, and then calls init. init builds the children and calls onDetach, which
 * rebuilds every style from mode, selected, item and iconTexture. onDetach reads backgroundView,
 * iconView and labelView, so it can only run after init has created them. setTitle swaps in a new
 * label and restyles the button through the same onDetach call.
 */
package island.logic;

import app.store.ThemedButton;
import app.store.GLTexture;
import app.store.LayoutState;
import app.store.NodeGroup;
import app.store.Rect;
import app.store.ResourceTexture;
import app.store.TextLabel;
import app.store.WidgetView;

/** Специальный класс для управления кнопкой. */
public class ActionButton extends NodeGroup {
    /**
     * Chooses the background colour in onDetach. Island buttons copy the island's groupIndex, and
     * icon buttons store type plus 200, so types 0..4 become 200..204. Any value not listed in
     * onDetach gets the 0xFF00FF00 fill.
     */
    public int mode;
    public String title="";
    public ResourceTexture iconTexture=null;
    /**
     * Inset fraction used only by init for the icon and label rects. For example, 0.15 gives the
     * rect 0.15..0.85 on both axes.
     */
    public float scale=0.1f;

    /**
     * Stores the caption and removes any existing label. It then adds a fresh label with a fixed
     * 0.1..0.9 rect, whatever scale is. Because it ends in onDetach, it needs init to have run
     * already; with backgroundView still null, that call would throw a NullPointerException.
     */
    public void setTitle( String caption) {
        title=caption;
        if (labelView!=null) {
            removeChild(labelView);
            labelView.text = caption;
        }
        labelView=new TextLabel( owner, caption);
        labelView.setRectInParent(new Rect(0.1f, 0.1f,0.9f,0.9f));
        final LayoutState labelStyle=new LayoutState();
        labelStyle.textColor=-1;
        labelView.setNormalStyle(labelStyle);
        addChild(labelView);
        // onDetach styles labelView, so it runs once the new label is in place.
        onDetach();
    }

    /**
     * When true, onDetach multiplies every style by 0x66FFFFFF instead of -1 (0xFFFFFFFF). The
     * change shows only on the next onDetach call.
     */
    public boolean selected=false;
    public Island item=null;
    /**
     * Only read when item is set. It makes the icon game.lockSprite instead of the texture looked
     * up by the island's group.
     */
    public boolean useMapIcon=false;
    public final GameScreen game;
    public ActionButton(GameScreen screen) {
        super(screen);
        game=screen;
    }
    /**
     * mode takes the island's groupIndex, so groups 0, 1 and 2 get square colours (0,0), (1,0) and
     * (2,0) in onDetach.
     */
    public ActionButton(GameScreen game, Island island) {
        this(game);

        item=island;
        mode=island.groupIndex;
        init();
    }

    // создаем кнопку, в зависимости от типа которой, она будет по-разному восприниматься
    public ActionButton(GameScreen screen, String caption, int type) {
        this(screen);
        title=caption;
        mode=type;

        init();
    }

    // кнопка со стандартной иконкой или знаком вопроса; тип сдвигается на 200
    public ActionButton(GameScreen screen, int type) {
        this(screen);
        mode=type+200;
        // Types 0 and 1 get an icon and a wider 0.15 inset. Types 2..4 get a "?" caption and share
        // colours with modes 0, 1 and 2 through 202..204. Any other type has no icon and no title,
        // and its mode lands in onDetach's default colour.
        switch (type) {
            case 0:
                iconTexture=owner.theme.crossSprite;
                scale=0.15f;
                break;
            case 1:
                iconTexture=screen.toolIcon;
                scale=0.15f;
                break;
            case 2:
            case 3:
            case 4:
                title="?";
                break;
        }
        init();
    }

    @Override
    public void onDetach () {
        // -1 is 0xFFFFFFFF. Every style below is multiplied by this value, so selection affects
        // the background, the icon and the label alike.
        int focusMaskH = selected ? 0x66FFFFFF : -1;

        int iconMask, backgroundMask;
        // цвет фона зависит от типа кнопки
        switch (mode) {
            case 0:
            case 101:
            case 111:
            case 121:
            case 131:
            case 202:
                backgroundMask= game.getSquareColor(0,0);
                break;
            case 1:
            case 102:
            case 112:
            case 122:
            case 132:
            case 203:
                backgroundMask= game.getSquareColor(1,0);
                break;
            case 2:
            case 204:
                backgroundMask= game.getSquareColor(2,0);
                break;
            case 99:
                backgroundMask= owner.getThemeColor(0, 2);
                break;
            case 103:
            case 113:
            case 123:
            case 133:
            case 201:
                backgroundMask= owner.getThemeColor(1, 3);
                break;
            case 200:
                backgroundMask= owner.getThemeColor(3, 2);
                break;
            default:
                backgroundMask=0xFF00FF00;
                break;
        }

        // All four styles are cleared before only the normal style is set again. This way no
        // pressed, hover or selected style from an earlier onDetach call stays on the background.
        backgroundView.normalStyle = null;
        backgroundView.pressedStyle = null;
        backgroundView.hoverStyle = null;
        backgroundView.selectedStyle = null;
        backgroundView.updateDrawState(null);

        LayoutState normalLayout=new LayoutState();
        normalLayout.roundAllCorners();
        normalLayout.fillColor=backgroundMask;
        normalLayout.multiplyColors(focusMaskH);

        // With the colour-blind option on, modes 1/203 and 2/204 get rounded corners with
        // different ratios (0.4 and 0.35). Their buttons then differ in shape as well as colour.
        if (game.currentPuzzle.colorBlind.isEnabled()) {
            if (mode == 1 || mode == 203) {
                normalLayout.roundedCorners=15;
                normalLayout.cornerRatio=0.4f;
            }
            if (mode == 2 || mode == 204) {
                normalLayout.roundedCorners=15;
                normalLayout.cornerRatio=0.35f;
            }
        }
        backgroundView.setNormalStyle(normalLayout);


        iconMask=0xFFFFFFFF;

        iconView.normalStyle=null;
        iconView.pressedStyle=null;
        iconView.hoverStyle=null;
        iconView.selectedStyle=null;
        iconView.updateDrawState(null);
        // The island's groupIndex picks one of three lists, each indexed by itemValue. Any other
        // group gives a null texture.
        if (item!=null){
            GLTexture texture;
            if (useMapIcon) texture = game.lockSprite;
            else switch (item.groupIndex) {
                case 0:
                    texture = (GLTexture) game.slotPool.get( item.itemValue );
                    break;
                case 1:
                    texture = (GLTexture) game.sideList.get( item.itemValue );
                    break;
                case 2:
                    texture = (GLTexture) game.listItems.get( item.itemValue );
                    break;
                default:
                    texture = null;
                    break;
            } // определяем текстуру иконки кнопки в зависимости от группы острова
            LayoutState normalImageLayout=new LayoutState();
            normalImageLayout.setTexture(texture, iconMask, 0);
            normalImageLayout.multiplyColors(focusMaskH);
            iconView.setNormalStyle(normalImageLayout);

            // The second style is tinted 0xFF00FFFF and becomes the icon's hoverStyle.
            LayoutState pressedImageLayout=new LayoutState();
            pressedImageLayout.setTexture(texture,0xFF00FFFF, 0);
            pressedImageLayout.multiplyColors(focusMaskH);
            iconView.hoverStyle=pressedImageLayout;
            iconView.updateDrawState(null);

        } // определяем текстуру иконки кнопки
        // If both item and iconTexture are set, this block runs second and its styles replace the
        // island texture's styles.
        if (iconTexture != null) {
            LayoutState normalImageLayout=new LayoutState();
            normalImageLayout.setTexture(iconTexture, iconMask, 0);
            normalImageLayout.multiplyColors(focusMaskH);
            iconView.setNormalStyle(normalImageLayout);
            LayoutState pressedImageLayout=new LayoutState();
            pressedImageLayout.setTexture(iconTexture,0xFF00FFFF, 0);
            pressedImageLayout.multiplyColors(focusMaskH);
            iconView.hoverStyle=pressedImageLayout;
            iconView.updateDrawState(null);
        } // определяем текстуру иконки кнопки
        // The label is restyled on every call. The inherit flags make it follow the parent's
        // focused and pressed state.
        labelView.text=title;
        labelView.normalStyle=null;
        labelView.pressedStyle=null;
        labelView.hoverStyle=null;
        labelView.selectedStyle=null;
        labelView.updateDrawState(null);

        LayoutState normalLabelLayout=new LayoutState();
        normalLabelLayout.textColor=-1;
        normalLabelLayout.multiplyColors(focusMaskH);

        LayoutState pressedLabelLayout=new LayoutState();
        pressedLabelLayout.textColor= ThemedButton.defaultPressedLabelColor;
        pressedLabelLayout.multiplyColors(focusMaskH);
        labelView.normalStyle=normalLabelLayout;
        labelView.pressedStyle=pressedLabelLayout;
        labelView.updateDrawState(null);

        LayoutState hoverLabelLayout=new LayoutState();
        hoverLabelLayout.textColor=0xFF00FFFF;
        hoverLabelLayout.multiplyColors(focusMaskH);

        LayoutState selectedLabelLayout=new LayoutState();
        selectedLabelLayout.textColor= ThemedButton.defaultPressedLabelColor;
        selectedLabelLayout.multiplyColors(focusMaskH);
        labelView.hoverStyle=hoverLabelLayout;
        labelView.selectedStyle=selectedLabelLayout;
        labelView.updateDrawState(null);
        labelView.inheritFocused=true;
        labelView.inheritPressed=true;

        // The parent's onDetach runs only after all three children have their new styles.
        super.onDetach();
    }

    public WidgetView iconView=null;
    public WidgetView backgroundView=null; // форма кнопки

    /**
     * aspectRatio 1 keeps the button square. The children are added in the order background, icon,
     * label. Calling init a second time would add a second set of children.
     */
    public final void init() {
        setFullRect();
        aspectRatio=1.0f;
        backgroundView=new WidgetView( owner);
        backgroundView.setFullRect();
        backgroundView.inheritFocused=true;
        addChild(backgroundView);

        iconView=new WidgetView( owner);
        iconView.setRectInParent(new Rect(scale,scale,1-scale,1-scale));
        iconView.inheritFocused=true;
        addChild(iconView);

        // The title is already set here, so "?" buttons and caption buttons show their text from
        // the start.
        labelView=new TextLabel( owner, title);
        labelView.setRectInParent(new Rect(scale,scale,1-scale,1-scale));
        addChild(labelView);

        onDetach();
    }
    public TextLabel labelView=null;
}
