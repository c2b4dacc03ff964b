/*
 * Builds a modal, paged help panel as a vertical chain of widgets: each add method creates a
 * widget, sizes it with rects from the margin and height fields, and passes it to pushPage, which
 * inserts a spacer and appends it to rootContainer. loadPagesFor collects HelpPage entries by
 * probing string resources for stem, stem_1, stem_2 and so on. restart and showPage then rebuild
 * the container for one page: title, text, an illustration chosen by the page's view string, and
 * back/forward buttons. handleEvent turns release events -4001 and -4002 into page moves. show
 * wraps the panel in a GameMenuView and only calls restart when helpPages is non-empty, so pages
 * must be loaded before it.
 */
package app.store;

import android.content.Context;
import android.content.res.Resources;

import java.util.ArrayList;

import debug.Check;
import island.logic.ActionButton;
import island.logic.Clue;
import island.logic.GameScreen;
import island.logic.Island;
import island.logic.PathClueView;
import util.StringUtils;

public class HelpDialog extends ChainLayout
{
  /**
   * separatorColor fills the bars from addSeparator; textColor is copied into the style of every
   * label and text box built here.
   */
  public int separatorColor, textColor;
  
  /**
   * When pages exist, restart overwrites closeOnOutsideTap and ignoreBack from cancelable; show
   * reads them to add the close overlay and to replace the back event.
   */
  public boolean closeOnOutsideTap = true, ignoreBack = false, keepModalOnTop = true, cancelable = true;

  /**
   * Holds HelpPage objects in load order; a list index is the page number used by showPage and
   * pageIndex.
   */
  public final ArrayList helpPages = new ArrayList();
  /**
   * Set only by showPage; handleEvent checks it so navigation stays within 0..size-1.
   */
  public int pageIndex = 0;

  /**
   * One-shot event: the next widget passed to pushPage receives it and the field is cleared, so it
   * applies to exactly one widget.
   */
  public InputEvent pendingEvent = null;
  
  /**
   * Fractions of the parent: the margins inset labels and store rows, firstSpacing is the spacer
   * before the first entry and spacing before each later one, and rowHeight is the closing spacer
   * and part of the nav band heights.
   */
  public float
     leftMargin = 0.1f, rightMargin = 0.1f,
     firstSpacing = 0.1f, rowHeight = 0.1f,
     spacing = 0.05f,
     fieldHeight = 0.1f, lineHeight = 0.1f;
  
  /**
   * Separator size as fractions of the parent, and the side insets used by addTextBlock.
   */
  public final float separatorWidth = 0.95f, separatorHeight = 0.008f, 
    textInsetLeft = 0.05f, textInsetRight = 0.05f;
  
  public ChainLayout rootContainer;

  /**
   * Suffixes appended to a page's key prefix when probing string resources; ABSENT marks a page
   * field that had no matching resource.
   */
  private static final String
    TITLE = "_title", TEXT = "_text", VIEW = "_view",
    ABSENT = "";

  public HelpDialog (GameAppBase app) 
  {
    super (app, 2);
    // rootContainer is the dialog itself, so pushPage and showPage add to and clear this layout's
    // own children.
    rootContainer = this;
  }
  
  /**
   * buttonSlotWidth is the width of a centred single button, rowBandHeight the height of button
   * bands, and columnWidth and columnGap place two buttons side by side around the centre.
   */
  public float
    defaultTextSpace = 0.1f,
    buttonSlotWidth = 0.35f,
    rowBandHeight = 0.35f,
    columnWidth = 0.35f,
    columnGap = 0.1f;
    
  /**
   * Adds a label, then one band holding two buttons: the left fires actionEvent and draws the
   * frame sprite, the right fires the close event and draws the theme's default font texture.
   */
  public final void addChoicePage (String labelResource, InputEvent actionEvent)
  {
    addLabel(labelResource, true, 0.1f);

    Theme theme = owner.theme;
    ResourceTexture leftSprite = theme.frameSprite;
    GLTexture rightSprite = theme.defaultFont;
    // -503 closes the dialog
    InputEvent closeEvent = new InputEvent (-503);

    WidgetView leftButton = makeNavButton (2, leftSprite, actionEvent);
    WidgetView rightButton = makeNavButton(1, rightSprite, closeEvent);

    NodeGroup band = new NodeGroup (owner);
    band.setRectInParentByWidth(new Rect (0, 0, 1, rowBandHeight));

    leftButton.rectMode = 1;
    // With columnWidth 0.35 and columnGap 0.1 the left button spans 0.1..0.45 and the right one
    // 0.55..0.9, symmetric about the centre.
    leftButton.anchorRect = new Rect (0.5f - columnGap/2 - columnWidth, 0, 0.5f - columnGap/2, 1);
    band.addChild(leftButton);
    rightButton.rectMode = 1;
    rightButton.anchorRect = new Rect (0.5f + columnGap/2, 0, 0.5f + columnGap/2 + columnWidth, 1);
    band.addChild(rightButton);
    // The whole band is one entry, so it gets a single spacer above it.
    pushPage(band);
  }
  
  /**
   * Adds a text block with align 1 and padding 0.1, then a centred button that fires the close
   * event.
   */
  public final void addPageWithPrompt (String titleResource, boolean useStringResource)
  {
    addTextBlock(titleResource, useStringResource, 1, 0.1f);
    Theme theme = owner.theme;
    addCenteredPage(makeNavButton( 1, theme.frameSprite, 
      new InputEvent (-503)));
  }
  
  /**
   * The rect from createTextNode is replaced by one inset by textInsetLeft and textInsetRight and
   * fieldHeight tall, so block height comes from fieldHeight, not from the height argument.
   */
  public final void addTextBlock (String textValue, boolean isStringResource, int align, float height)
  {
    WidgetView textView = createTextNode(textValue, isStringResource, align, height);
    Rect rect = new Rect (textInsetLeft, 0, 1-textInsetRight, fieldHeight);
    textView.rectMode = 2;
    textView.anchorRect = rect;
    pushPage(textView);
  }
  
  /**
   * Always treats the value as a resource key, with align 0 and defaultTextSpace as padding.
   */
  public final void addText(String textValue)
  {
    addTextBlock(textValue, true, 0, defaultTextSpace);
  }

  /**
   * Builds one store row: a left pane, 40% wide, stacks an optional "+count" counter above the
   * product's first image, and a right pane holds a themed button. Kinds 1 and 2 get the title on
   * that button; any other kind gets a RewardedAdButton in the button face that fires -1362 with
   * the product as callback. The outer button fires -1312 tagged with the product id.
   */
  public final void addStoreItem (Product item)
  {
    GameAppBase app = this.owner;
    GameCardView row = new GameCardView (app);
    NodeGroup leftPane = new NodeGroup (app);
    row.addChild(leftPane);
    NodeGroup rightPane = new NodeGroup (app);
    row.addChild(rightPane);
    leftPane.setRectInParent(new Rect (0, 0, 0.4f, 1));
    rightPane.setRectInParent(new Rect (0.4f, 0, 1, 1));

    ChainLayout column = new ChainLayout (app, 1);
    column.setFullRect();
    LayoutState columnStyle = new LayoutState();
    columnStyle.alignX = 1;
    column.setNormalStyle(columnStyle);
    leftPane.addChild(column);

    int kind = item.kind;
    // Kind 2 therefore gets a counter and a titled button, while kind 3 gets a counter and the ad
    // button.
    if (kind == 2 || kind == 3)
    {
      CounterLabel counter = new CounterLabel (app, item.count);
      counter.prefix = "+";
      counter.suffix = "";
      LayoutState counterStyle = new LayoutState();
      counterStyle.textColor = GameCardView.storeCounterColor;
      counterStyle.alignX = 1;
      counterStyle.alignY = 1;
      counter.setNormalStyle(counterStyle);
      counter.setSizeInParentByWidth(0.5f, 0.7f);
      column.addChild(counter);
    }

    GLTexture[] images = item.images;
    if (images != null && images.length > 0)
    {
      GLTexture image = images[0];
      WidgetView picture = new WidgetView (app);
      LayoutState pictureStyle = new LayoutState();
      pictureStyle.setTexture(image, -1, 0);
      picture.setNormalStyle(pictureStyle);
      picture.setFullRect();
      // The texture is loaded before its width and height are read for the aspect ratio.
      image.load();
      int height = image.height;
      // A zero height gives aspect 0 instead of dividing by zero; a 200x100 image gives 2.0.
      picture.aspectRatio = height != 0 ? (float) image.width / height : 0.0f;
      column.addChild(picture);
    }

    ThemedButton button = new ThemedButton (app, GameCardView.storeButtonColorIndex);
    int buttonKind = item.kind;
    if (buttonKind != 1 && buttonKind != 2)
    {
      InputEvent buyEvent = new InputEvent (-1362);
      buyEvent.callback = item;
      RewardedAdButton buyButton = new RewardedAdButton (app, buyEvent);
      buyButton.pendingEvent = new InputEvent (-100);
      LayoutState buyStyle = new LayoutState();
      buyStyle.alignX = 1;
      buyButton.setNormalStyle(buyStyle);
      float vertical = button.insetVertical;
      // The ad button fills the themed button's face minus its insets, with the same inset at top
      // and bottom.
      Rect inner = new Rect (button.insetLeft, vertical, 1.0f - button.insetRight, 1.0f - vertical);
      buyButton.rectMode = 12;
      buyButton.anchorRect = inner;
      button.face.addChild(buyButton);
    }
    else
      button.setText(item.title, false);
    button.setSizeInParentByWidth(0.9f, 0.9f);
    button.alignCenterX();
    button.alignRight();
    InputEvent pressEvent = new InputEvent (-1312);
    pressEvent.tag = item.id;
    button.setEventAndStyles(pressEvent, null, null);
    rightPane.addChild(button);

    // The row spans the width between the margins and is fieldHeight tall.
    Rect band = new Rect (leftMargin, 0, 1.0f - rightMargin, fieldHeight);
    row.rectMode = 2;
    row.anchorRect = band;
    pushPage(row);
  }

  /**
   * Same layout as addPageWithPrompt, but with align 0.
   */
  public final void addInfoText (String primaryText)
  {
    addTextBlock(primaryText, true, 0, 0.1f);
    Theme theme = owner.theme;
    addCenteredPage(makeNavButton(  1, theme.frameSprite, 
      new InputEvent (-503)));
  }

  /**
   * Inserts firstSpacing when the container is empty and spacing otherwise, so content starts
   * firstSpacing from the top and later entries are evenly spaced.
   */
  public final void pushPage (WidgetView pageContent)
  {
    if (pendingEvent != null)
    {
      pageContent.setEventAndStyles(pendingEvent, null, null);
      pendingEvent = null;
    }
    // showPage clears the container first, so the first entry of every page gets firstSpacing
    // again.
    if (rootContainer.children.size() == 0)
      rootContainer.addSpacer(firstSpacing);
    else
      rootContainer.addSpacer(spacing);
    rootContainer.addChild(pageContent);
  }

  /**
   * Adds a single-line label between the margins, lineHeight tall, with topClearance as vertical
   * padding; with fromResource the text is kept as a resource key rather than shown literally.
   */
  public final void addLabel (String text, boolean fromResource, float topClearance)
  {
    TextLabel titleBox = new TextLabel (owner);
    if (fromResource)
    {
      titleBox.resourceKey = text;
      titleBox.onDetach();
    }
    else
      titleBox.text = text;
    titleBox.paddingY = topClearance;
    titleBox.paddingX = 0;
    
    LayoutState style = new LayoutState();
    style.textColor = textColor;
    style.textHighlightColor = 0;
    style.alignX = 1;
    titleBox.setNormalStyle(style);
    titleBox.rectMode = 2;
    titleBox.anchorRect = new Rect (leftMargin, 0, 1.0f - rightMargin, lineHeight);
    pushPage(titleBox);
  }
  
  /**
   * The gap is filled with separatorColor and still passes through pushPage, so it also gets a spacing
   * above it.
   */
  public final void addSeparator()
  {
    WidgetView gap = new WidgetView (owner);
    LayoutState style = new LayoutState();
    style.fillColor = separatorColor;
    style.alignX = 1;
    gap.setNormalStyle(style);
    gap.setSizeInParent(separatorWidth, separatorHeight);
    pushPage(gap);
  }
  
  /**
   * Both flags are recomputed from cancelable, overwriting any values set directly.
   * ignoreBack is always the inverse of closeOnOutsideTap here.
   */
  public void restart() {
    closeOnOutsideTap = cancelable;
    ignoreBack = !closeOnOutsideTap;
    // Always returns to page 0, discarding the current position; showPage needs at least one
    // loaded page, which show checks before calling this.
    rootContainer.setMode(3);
    showPage(0);
  }

  /**
   * Probes stem, stem_1, stem_2 and so on, looking up prefix_title, prefix_text and prefix_view
   * for each prefix, and stops at the first prefix with none of the three; that empty page is not
   * added. "stem_0" is never probed. With "help_title" and "help_1_text" present and nothing for
   * "help_2", two pages are added.
   */
  public final void loadPagesFor (final String stem)
  {
    int suffixIndex = 0;
    HelpPage page;
    do {
      String suffix = (suffixIndex == 0 ? "" : StringUtils.concat("_", suffixIndex));
      final String prefix = StringUtils.builder(stem).append(suffix).toString();
      page = new HelpPage();
      page.title = ABSENT;
      page.text = ABSENT;
      page.view = ABSENT;
      // title and text keep the resource key for the label to resolve later, while view stores the
      // resolved string because showPage switches on its value.
      if (owner.languages.hasStringResource(prefix + TITLE))
        page.title = StringUtils.concat(prefix, TITLE);
      
      if (owner.languages.hasStringResource(prefix + TEXT))
        page.text = StringUtils.concat(prefix, TEXT);
      if (owner.languages.hasStringResource(prefix + VIEW))
      {
        FirebaseEngine engine = owner.languages;
        String viewKey = StringUtils.concat(prefix, VIEW);
        GameAppBase app = (GameAppBase) engine.owner;
        Resources resources = app.activity.getResources();
        Context context = app.activity;
        // getIdentifier returns 0 when no such string resource exists.
        int identifier = resources.getIdentifier(viewKey, "string", context.getPackageName());
        // missing string resources show up as "[key]"
        page.view = identifier == 0 ? StringUtils.concat("[", viewKey, "]") : context.getResources().getString(identifier);
      }

      // An all-absent page is the end marker: setting page to null ends the loop.
      if (page.title.equals(ABSENT) && page.text.equals(ABSENT) && page.view.equals(ABSENT))
          page = null;
      else
        helpPages.add(page);
      
      suffixIndex++; }
    while (page != null);
  }
  
  /**
   * Every stem appends to the same list, so page numbers run on across stems, and a repeated stem
   * adds its pages twice.
   */
  public final void loadAllPages (String[] specs)
  {
    for (int i = 0; i < specs.length; ++i)
      loadPagesFor(specs[i]);
  }

  /**
   * Clears the container, adds title, text and illustration where present, then a hidden bottom
   * band and a band holding the back and forward buttons, and ends with a rowHeight spacer.
   */
  public final void showPage(int targetIndex)
  {
    ArrayList pages = helpPages;
    // The index must lie within the loaded pages; the check runs before pageIndex is stored.
    Check.verify ("TMessageBox - gotoHelpPage",
      targetIndex >= 0 && targetIndex < pages.size());
    this.pageIndex = targetIndex;
    HelpPage page = (HelpPage) pages.get(targetIndex);

    rootContainer.clearChildren();
    
    if (!page.title.equals(ABSENT))
    {
      // The title is a resource key with no top clearance.
      addLabel (page.title, true, 0);
    }
    if (!page.text.equals(ABSENT))
    {
      addText (page.text);
    }

    if (!page.view.equals(ABSENT))
    {
      // owner must be a GameScreen here or the cast throws; the illustrations take their textures
      // from its tile arrays.
      GameScreen screen = (GameScreen) owner;
      WidgetView item;
      // Most names map to a visualTile of a gridTiles or pathTiles texture; the MAIN and CLUES
      // tiles of SQ1, SQ2 and PATH use aspect 1.5, the other tiles 1.0.
      switch (page.view) {
      case "CLUES": {
        Clue clue = new Clue();
        clue.setGroupClue(new Island (0,3), true, 0, 1);
        PathClueView clueItem = new PathClueView (screen, null, clue);
        clueItem.setSizeInParent(0.4f, 0.4f);
        clueItem.alignCenterX();
        item = clueItem;
      } break;
      case "RECT_MAIN": 
          item = visualTile (screen.owner, screen.gridTiles [2][0], 1.0f, 0.75f); break;
        
      case "ADS_PREFERENCES": 
      case "OPTIONS": {
        ThemedButton btn;
        btn = new ThemedButton (screen.owner, 2);
        btn.labelAlign = 1;
        // Both names share one button; the label key and click message are picked by comparing the
        // name again.
        btn.setText((page.view.equals("OPTIONS") ? "options" : "ads_preferences"), true);
        btn.setClickMessage((page.view.equals("OPTIONS") ? -1401 : -1474));
        btn.setSizeInParent(0.8f, 0.16f);
        btn.alignCenterX();
        item = btn;
      } break;
      
      case "RECT_COLUMN": 
        item = visualTile (screen.owner, screen.gridTiles [2][2], 1.0f, 0.75f); break;
      case "RECT_CLUES":
        item = visualTile (screen.owner, screen.gridTiles [2][3], 1.0f, 0.75f); break;

      case "SQ1_MAIN": 
        item = visualTile (screen.owner, screen.gridTiles [0][0], 1.5f, 0.75f); break;
      case "SQ2_MAIN": 
        item = visualTile (screen.owner, screen.gridTiles [1][0], 1.5f, 0.75f); break;
      case "SQ1_COLUMN": 
        item = visualTile (screen.owner, screen.gridTiles [0][2], 1.0f, 0.75f); break;
      case "RECT_ROW": 
        item = visualTile (screen.owner, screen.gridTiles [2][1], 1.0f, 0.75f); break;
      case "SQ1_CLUES": 
        item = visualTile (screen.owner, screen.gridTiles [0][3], 1.5f, 0.75f); 
        break;
      case "SQ2_CLUES": 
        item = visualTile (screen.owner, screen.gridTiles [1][3], 1.5f, 0.75f); 
        break;
      case "SQ2_COLUMN": 
        item = visualTile (screen.owner, screen.gridTiles [1][2], 1.0f, 0.75f); break;
      case "SQ1_ROW": 
        item = visualTile (screen.owner, screen.gridTiles [0][1], 1.0f, 0.75f); break;
      case "SQ2_ROW": 
        item = visualTile (screen.owner, screen.gridTiles [1][1], 1.0f, 0.75f); break;
      
      case "PATH_MAIN": 
        item = visualTile (screen.owner, screen.gridTiles [3][0], 1.5f, 0.75f); 
        break;
      case "PATH_PATH": 
        item = visualTile (screen.owner, screen.gridTiles [3][1], 1.0f, 0.75f); break;
      case "PATH_CLUE_STRUCTURE":
        item = visualTile (screen.owner, screen.pathTiles [0], 1.0f, 0.75f); break;
      case "PATH_CLUE_STRUCTURE_1":
        item = visualTile (screen.owner, screen.pathTiles [1], 1.0f, 0.75f); break;
      case "PATH_CLUE_STRUCTURE_2":
        item = visualTile (screen.owner, screen.pathTiles [2], 1.0f, 0.75f); break;
      case "PATH_CLUE_STRUCTURE_3":
        item = visualTile (screen.owner, screen.pathTiles [3], 1.0f, 0.75f); break;

        case "DOUBLE_ITEMS": {
          GameAppBase app = screen.owner;
          ChainLayout pair = new ChainLayout (app, 1);
          pair.setSizeInParent(1, 0.4f);
          pair.alignCenterX();

          final float iconItemSize = 0.25f;
          final Island left = new Island(0, 3);
          final Island right = new Island (1, 2);
          
          WidgetView leftItem = new ActionButton (screen, left);
          leftItem.setSizeInParent(iconItemSize, iconItemSize);
          leftItem.alignCenterX();
          pair.addChild(leftItem);

          pair.addSpacer(0.1f);

          WidgetView rightItem = new ActionButton (screen, right);
          rightItem.setSizeInParent(iconItemSize, iconItemSize);
          rightItem.alignCenterX();
          pair.addChild(rightItem);

          item = pair;
        } break;
        case "ITEMS": 
        item = new ActionButton (screen, new Island(0, 3));
        item.setSizeInParent(0.25f, 0.25f);
        item.alignCenterX();
        break;

        case "PATH_ACROSS": 
        case "PATH_MORE_1": 
        case "PATH_MORE_2": 
        // The nested condition picks gridTiles[3][3] for PATH_ACROSS, [3][4] for PATH_MORE_1 and
        // [3][5] for PATH_MORE_2.
        item = visualTile (screen.owner, (page.view.equals("PATH_ACROSS") ? screen.gridTiles[3][3]
        : (page.view.equals("PATH_MORE_1") ? screen.gridTiles [3][4]
          : screen.gridTiles[3][5])), 1.0f, 0.75f);
        break;

        case "PATH_CLUES": 
        item = visualTile (screen.owner, screen.gridTiles [3][2], 1.5f, 0.75f);
        break;

        case "MARKS1": 
        case "MARKS2": 
        // Both index by the current puzzle's units: MARKS1 reads clueTiles, MARKS2 markTiles, and
        // both are drawn 0.6 tall.
        GLTexture tile = (page.view.equals("MARKS1") ? screen.clueTiles [screen.currentPuzzle.units] : screen.markTiles [screen.currentPuzzle.units]);
        item = visualTile (screen.owner, tile, 1.0f, 0.6f);
        break;

        case "TUTORIAL": {
          ThemedButton btn = new ThemedButton (screen.owner, 2);
          btn.labelAlign = 1;
          btn.setText("tutorial", true);
          btn.setClickMessage(6001);
          btn.setSizeInParent(0.8f, 0.16f);
          btn.alignCenterX();
  
         item = btn;
        } break;
      // Any other view string shows helpNullTile at 30% size, so every page with a view still
      // shows an entry.
      default:
        WidgetView placeholder = new WidgetView (screen.owner);
        placeholder.setSizeInParent(0.3f, 0.3f);
        LayoutState placeholderStyle = new LayoutState();
        placeholderStyle.setTexture(screen.helpNullTile, -1, 0);
        placeholderStyle.alignX = 1;
        placeholder.setNormalStyle(placeholderStyle);
        item = placeholder;
        break;
      }
      // The illustration goes through pushPage, so it gets the standard spacer and any
      // pendingEvent.
      pushPage(item);
    }
    Theme theme = owner.theme;
    // -4001 goes back one page
    WidgetView backNav = makeNavButton (3, theme.buttonSprite, 
      new InputEvent (-4001));
    
    // The back button is built on every page but hidden on the first.
    backNav.setVisible(pageIndex > 0);
    
    // -4002 goes forward one page, -503 closes after the last one
    WidgetView forwardNav = (pageIndex < pages.size() - 1 ?
            makeNavButton (3, theme.buttonPressedSprite, 
              new InputEvent (-4002)) :
            makeNavButton (3, theme.frameSprite, 
              new InputEvent (-503)));
    
    WidgetView navBand = new WidgetView (owner);
    // With the defaults the band is 0.1 * 2.5 + 0.35 = 0.6 tall, aligned to the bottom, hidden,
    // and has no event or styles.
    float bandHeight = rowHeight * 2.5f + rowBandHeight;
    navBand.rectMode = 2;
    navBand.anchorRect = new Rect (0, 0, 1, bandHeight);
    navBand.alignBottom();
    navBand.hidden = true;
    navBand.setEventAndStyles(null, null, null);
    navBand.clickSoundId = -1001;
    rootContainer.addChild(navBand);

    NodeGroup actionBand = new NodeGroup (owner);
    // With the defaults the action band is 0.35 + 0.1 = 0.45 tall; the buttons inside are
    // rowBandHeight tall.
    float tileHeight = rowBandHeight + rowHeight;
    actionBand.setRectInParentByWidth(new Rect (0, 0, 1, tileHeight));
    LayoutState bandStyle = new LayoutState();
    bandStyle.alignY = 2;
    actionBand.setNormalStyle(bandStyle);
    actionBand.hidden = true;

    // Same column arithmetic as addChoicePage: back spans 0.1..0.45 and forward 0.55..0.9 with the
    // defaults.
    float leftRight = 0.5f - columnGap / 2;
    float leftLeft = leftRight - columnWidth;
    float rightLeft = columnGap / 2 + 0.5f;
    float rightRight = columnWidth + rightLeft;

    backNav.rectMode = 2;
    backNav.anchorRect = new Rect (leftLeft, 0, leftRight, rowBandHeight);
    backNav.refreshRect();
    actionBand.addChild(backNav);
    forwardNav.rectMode = 2;
    forwardNav.anchorRect = new Rect (rightLeft, 0, rightRight, rowBandHeight);
    forwardNav.refreshRect();
    actionBand.addChild(forwardNav);

    // Both bands are added directly, not through pushPage, so they get no spacer and never take
    // pendingEvent.
    rootContainer.addChild(actionBand);
    rootContainer.addSpacer(rowHeight);

    // Recomputes layout once the page is fully built.
    refreshRect();
  }

  /**
   * Normal and pressed states draw the same sprite and differ only in fillColor, -1 versus -256.
   */
  public WidgetView makeNavButton (int style, GLTexture sprite, InputEvent action)
  {
    WidgetView button = new WidgetView (owner);
    LayoutState normal = new LayoutState();
    normal.setTexture(sprite, 0xFF000000, 0);
    normal.fillColor = -1;
    LayoutState pressed = new LayoutState();
    pressed.setTexture(sprite, 0xFF000000, 0);
    pressed.fillColor = -256;
    button.setEventAndStyles(action, normal, pressed);
    return button;
  }

  /**
   * The rowHeight spacer added first survives only when there are no pages; otherwise restart
   * clears the container and rebuilds page 0. With closeOnOutsideTap, a full-screen overlay and a
   * top-right area (x 0.8..1, y 0..0.2) both fire the close event.
   */
  public final void show()
  {
    rootContainer.addSpacer(rowHeight);
    if (helpPages.size() > 0)
      restart();

    GameMenuView menu = new GameMenuView (owner, this);
    if (closeOnOutsideTap)
    {
      InputEvent closeEvent = new InputEvent (-503);
      WidgetView overlay = new WidgetView (menu.owner);
      overlay.setFullRect();
      overlay.setEventAndStyles(closeEvent, null, null);
      menu.addChild(overlay);
    
      WidgetView closeButton = new WidgetView (menu.owner);
      closeButton.rectMode = 1;
      closeButton.anchorRect = new Rect (0.8f, 0, 1, 0.2f);
      closeButton.setEventAndStyles(closeEvent, null, null);
      closeButton.tag = "MODAL_AROUND";
        menu.addChild(closeButton);
    }
    if (ignoreBack)
      menu.backEvent = new InputEvent (-1);
    menu.keepModalOnTop = keepModalOnTop;
    menu.showMenu();
  }

  /**
   * Only release events with id -4001 or -4002 are handled here; each moves one page when in range
   * and returns true, and a release at either end is absorbed without moving. All other events,
   * including presses with those ids, go to ChainLayout.
   */
  @Override
  public boolean handleEvent (InputEvent event)
  {
    if (InputEvent.isRelease(event)) 
    {
      switch (event.touchId)
      {
      case -4001:
          if (pageIndex > 0)
            showPage(pageIndex - 1);
          break;
      case -4002:
          if (pageIndex < helpPages.size() - 1)
            showPage(pageIndex + 1);
          break;
      default: {
        return super.handleEvent(event);
      } }
    } 
    else
     return super.handleEvent (event);
    
    return true;
  }

  public final void addCenteredPage(WidgetView panel) 
  {
    // With buttonSlotWidth 0.35 the panel spans 0.325..0.675 and is rowBandHeight tall.
    float halfSlot = buttonSlotWidth / 2;
    panel.setRectInParentByWidth(new Rect(0.5f - halfSlot, 0, halfSlot + 0.5f,
        rowBandHeight));
    pushPage(panel);
  }

  /**
   * Wraps a styled pane in a TextBox: the pane's rect comes from width 1 and verticalPadding, and
   * alignment becomes the style's textAlign. With fromResource the data is kept as a resource key,
   * otherwise as literal text.
   */
  public final TextBox createTextNode(String data, boolean fromResource,
      int alignment, float verticalPadding)
  {
    GameAppBase app = this.owner;
    float fullWidth = 1.0f;
    WidgetView pane = new WidgetView(app);
    Rect full = new Rect(fullWidth, verticalPadding);
    pane.rectMode = 2;
    pane.anchorRect = full;
    LayoutState style = new LayoutState();
    style.textAlign = alignment;
    style.textColor = textColor;
    style.textHighlightColor = 0;
    pane.setNormalStyle(style);
    TextBox label = new TextBox(app, pane);
    if (fromResource)
    {
      label.resourceKey = data;
      label.onDetach();
    }
    else
      label.text = data;
    label.mode = 1;
    return label;
  }

  /**
   * Draws the texture at 90% width and tileHeight of the parent, with aspectRatio set to aspect.
   */
  private final WidgetView visualTile(GameAppBase owner, GLTexture symbol, float aspect, float tileHeight) 
  {
    WidgetView tile = new WidgetView(owner);
    tile.setSizeInParent(0.9f, tileHeight);
    tile.aspectRatio = aspect;
    LayoutState frame = new LayoutState();
    frame.setTexture(symbol, -1, 0);
    frame.alignX = 1;
    tile.setNormalStyle(frame);
    return tile;
  }
}
