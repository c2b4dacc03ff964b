/*
 * Builds a button from three stacked NodeGroups. The backdrop holds a rounded fill plus
 * decorations chosen by mode. The face holds text labels inset by the current inset fields. The
 * overlay holds icon, variable or spinner views sized by addFace. Colours come from static
 * defaults copied into each instance at construction and from the owner's theme via getThemeColor.
 * setButtonType and rebuildBackground both write the inset fields that addLabel reads, so labels
 * take their rect from whichever of those calls ran last before them.
 */
package app.store;

import debug.Check;

/**
 * Root of three child groups added in a fixed order: backdrop, face, overlay. NodeGroup draws
 * children in list order and offers events from the last child back, so the overlay draws on top
 * and is asked first.
 */
public final class ThemedButton extends NodeGroup
{
   /**
    * These statics are read only when a button is built, through the field initialisers and the
    * constructors.
    */
   public static int defaultMode = 1;
   public static int defaultBackground = -1;
   /**
    * Colors are packed ARGB ints: -3355444 is 0xFFCCCCCC, -16777216 is 0xFF000000 and -256 is
    * 0xFFFFFF00.
    */
   public static int defaultTextColor = -3355444;
   public static int defaultLabelColor = -16777216;
   public static int defaultPressedLabelColor = -256;
   public static int defaultFaceColor = -16777216;
   public static int defaultPressedFaceColor = -256;
   public static int defaultIndex = 0;
   public static int defaultStyle = 2;
   /**
    * Picks the backdrop decorations in rebuildBackground: 1 adds none, 2 adds two rounded sprites,
    * 3 adds four corner frames, and any other value fails the check.
    */
   public int mode = ThemedButton.defaultMode;
   /**
    * The backdrop fill. The constructor overwrites it with getThemeColor(index, flags) before the
    * second rebuild.
    */
   public int background = ThemedButton.defaultBackground;
   /**
    * Fills the mode 2 sprites, the mode 3 frames and the style 2 overlay. Label text uses
    * labelColor instead.
    */
   public int textColor = ThemedButton.defaultTextColor;
   /**
    * These finals copy the statics when the button is built, so changing a static later only
    * affects buttons created afterwards.
    */
   public final int labelColor = ThemedButton.defaultLabelColor;
   public final int pressedLabelColor = ThemedButton.defaultPressedLabelColor;
   public final int faceColor = ThemedButton.defaultFaceColor;
   public final int pressedFaceColor = ThemedButton.defaultPressedFaceColor;
   public final boolean enabled = true;
   public int labelAlign = 0;
   /**
    * Fractions trimmed from the face rect by addLabel. setButtonType writes all three, and mode 2
    * of rebuildBackground overwrites the left and right ones.
    */
   public float insetLeft = 0.0f;
   public float insetRight = 0.0f;
   public float insetVertical = 0.0f;
   /**
    * Created once in the constructor and never replaced. Only the backdrop's children are ever
    * cleared.
    */
   public final NodeGroup backdrop;
   public final NodeGroup face;
   public final NodeGroup overlay;
   
   /**
    * Creates a themed button with the given color index and the default style.
    */
   public ThemedButton( GameAppBase owner, int index )
   {
      this( owner, index, defaultStyle );
   }

   /**
    * Creates a themed button composed of a background node, face node, and overlay node,
    * colored from the owner's theme for the given index and flags.
    */
   public ThemedButton( GameAppBase owner, int index, int flags )
   {
      super( owner );
      this.backdrop = new NodeGroup( owner );
      this.face = new NodeGroup( owner );
      this.overlay = new NodeGroup( owner );
      this.backdrop.inheritPressed = true;
      this.face.inheritPressed = true;
      this.overlay.inheritPressed = true;
      this.addChild( this.backdrop );
      this.addChild( this.face );
      this.addChild( this.overlay );
      // The constructor always applies style 1. The flags argument only selects theme colors.
      this.setButtonType( 1 );
      // Sets mode to defaultMode again, although the field initialiser already did so.
      this.mode = defaultMode;
      // This first build uses defaultBackground and defaultTextColor. The second build below replaces
      // it, because rebuildBackground clears its children first.
      this.rebuildBackground();
      // With index 0 and the default style 2, the fill is getThemeColor(0, 2) and the text colour
      // is getThemeColor(0, 1).
      int color = this.owner.getThemeColor( index, flags );
      // Text color comes from flags minus one. With the default style 2, the fill uses flags 2 and
      // the text uses flags 1.
      int textColor = this.owner.getThemeColor( index, flags - 1 );
      this.background = color;
      this.textColor = textColor;
      this.rebuildBackground();
   }

   /**
    * Applies one of the labeled button-style templates to the background, face, and overlay nodes.
    */
   public final void setButtonType( int style )
   {
      // tPanel and tLabel are local names for face and overlay.
      NodeGroup tPanel = this.face;
      NodeGroup tLabel = this.overlay;
      switch( style )
      {
      case 1:
          // Style 1 stacks all three groups over the full rect and gives the overlay an empty
          // default style.
          this.backdrop.setFullRect();
          tPanel.setFullRect();
          tLabel.setFullRect();
          LayoutState layoutState = new LayoutState();
          tLabel.setNormalStyle( layoutState );
          // insetLeft, insetRight and insetVertical are read later by addLabel to inset each label's
          // rect.
          this.insetLeft = 0.1f;
          this.insetRight = 0.1f;
          this.insetVertical = 0.1f;
          this.labelAlign = 1;
          break;

      case 2:
          // The face and overlay share the 0.2 edge, with the overlay taking the leading fifth.
          tPanel.setRectInParent( new Rect( 0.2f, 0.0f, 1.0f, 1.0f ) );
          tLabel.setRectInParent( new Rect( 0.0f, 0.0f, 0.2f, 1.0f ) );
          LayoutState bundlePackState = new LayoutState();
          // Reads textColor at call time. Inside the constructor only style 1 runs, and it does
          // not use textColor.
          bundlePackState.fillColor = this.textColor;
          // enabled is always true, so this is always 5.
          bundlePackState.roundedCorners = this.enabled ? 5 : 0;
          tLabel.setNormalStyle( bundlePackState );
          this.insetLeft = 0.2f;
          this.insetRight = 0.35f;
          this.insetVertical = 0.1f;
          this.labelAlign = 0;
          break;

      default:
          // An unknown style fails the check and leaves the nodes and insets unchanged.
          // refreshRect still runs.
          Check.verify( "TButton.setup", false );
          break;
      }
      // Has no effect until the button is attached to the root and a viewport exists.
      this.refreshRect();
   }

   /**
    * Adds a texture-based face node and applies the button's shadow colors.
    */
   public final void addTextureFace( GLTexture textureId )
   {
      // The view is made square by aspectRatio 1 and gets its 0.8 by 0.8 size in the overlay
      // through addFace.
      WidgetView bFilled = new WidgetView( this.owner );
      LayoutState fPackStateMy = new LayoutState();
      // The two states differ only in shadow color, faceColor versus pressedFaceColor.
      fPackStateMy.setTexture( textureId, this.faceColor, 0 );
      fPackStateMy.alignX = 1;
      fPackStateMy.alignY = 1;
      LayoutState fPackStateYour = new LayoutState();
      fPackStateYour.setTexture( textureId, this.pressedFaceColor, 0 );
      fPackStateYour.alignX = 1;
      fPackStateYour.alignY = 1;
      bFilled.normalStyle = fPackStateMy;
      bFilled.pressedStyle = fPackStateYour;
      // Called after both styles are assigned straight to the fields, so the view starts drawing
      // with them.
      bFilled.updateDrawState( null );
      bFilled.aspectRatio = 1.0f;
      this.addFace( bFilled );
   }

   /**
    * Adds a face view bound to the given variable and applies the button's shadow colors.
    */
   public final void addClickableFace( OptionsVariable rButton )
   {
      // The variable goes to FrameLabel, and both styles tint with a null texture, using faceColor
      // or pressedFaceColor.
      FrameLabel tButton = new FrameLabel( this.owner, rButton );
      tButton.showFrames = true;
      LayoutState fPackStateMy = new LayoutState();
      fPackStateMy.alignX = 1;
      fPackStateMy.alignY = 1;
      fPackStateMy.setTexture( null, this.faceColor, 0 );
      LayoutState fPackStateYour = new LayoutState();
      fPackStateYour.alignX = 1;
      fPackStateYour.alignY = 1;
      fPackStateYour.setTexture( null, this.pressedFaceColor, 0 );
      tButton.normalStyle = fPackStateMy;
      tButton.pressedStyle = fPackStateYour;
      tButton.updateDrawState( null );
      tButton.aspectRatio = 1.0f;
      this.addFace( tButton );
      // Runs detach handling on every child of the button, not only the new face.
      this.onDetach();
   }

   /**
    * Adds a face that keeps turning, the spinner RewardedAdButton shows while an ad loads.
    */
   public final void showSpinner()
   {
      // Each call adds another spinner to the overlay, and nothing in this class removes earlier
      // ones.
      PhysicsSprite spinner = new PhysicsSprite( this.owner, new PointF( 1.0f, 1.0f ) );
      LayoutState spinStyle = new LayoutState();
      spinStyle.setTexture( this.owner.theme.lockSprite, -1, 0 );
      spinner.setNormalStyle( spinStyle );
      spinner.angularSpeed = 230.0f;
      // lastTime starts at the owner's last frame time rather than at zero.
      spinner.lastTime = this.owner.lastFrameTime;
      this.addFace( spinner );
   }

   /**
    * Adds a face child to the overlay node using the shared face sizing rules.
    */
   public final void addFace( WidgetView view )
   {
      // Texture faces and clickable faces share this 0.8 by 0.8 fixed size.
      view.setSizeInParent( 0.8f, 0.8f );
      // Centred on both axes within the overlay, which under style 2 covers only the leading 0.2
      // of the button.
      view.alignCenterX();
      view.alignCenterY();
      view.inheritPressed = true;
      this.overlay.addChild( view );
   }

   /**
    * Adds a centered label child to the face node with per-labelAlign text colors.
    */
   public final void addLabel( TextLabel label )
   {
      // Uses the insets at call time. After style 1 this gives (0.1, 0.1, 0.9, 0.9). If mode
      // 2 is active, insetLeft and insetRight are 0.3, giving (0.3, 0.1, 0.7, 0.9). Labels added
      // earlier keep their old rect.
      Rect nanoRect = new Rect( this.insetLeft, this.insetVertical, 1.0f - this.insetRight, 1.0f - this.insetVertical );
      // rectMode 12 with anchorRect places the label by the inset rect computed above.
      label.rectMode = 12;
      label.anchorRect = nanoRect;
      LayoutState normalState = new LayoutState();
      // textAlign holds labelAlign, which is 1 after style 1 and 0 after style 2.
      normalState.textAlign = this.labelAlign;
      normalState.textColor = this.labelColor;
      LayoutState downState = new LayoutState();
      downState.textAlign = normalState.textAlign;
      downState.textColor = this.pressedLabelColor;
      label.normalStyle = normalState;
      label.pressedStyle = downState;
      label.updateDrawState( null );
      label.inheritPressed = true;
      // Labels go into face, which sits before the overlay in the child list, so any overlay views
      // draw over them.
      this.face.addChild( label );
   }

   /**
    * Adds a text or resource label to the face using the shared label styling.
    */
   public final void setText( String key, boolean iconSet )
   {
      // iconSet decides whether key is used as a resource key or as literal text.
      TextLabel label1 = new TextLabel( this.owner );
      if( iconSet )
      {
         label1.resourceKey = key;
         // Only resource-keyed labels get this detach call before being added.
         label1.onDetach();
      }
      else
         label1.text = key;
      this.addLabel( label1 );
   }

   /**
    * Creates one decorative corner/frame node used by the background styles.
    */
   public final NodeGroup createFrame( int frameColor )
   {
      // Returns a square group that rebuildBackground aligns to one corner of the backdrop. If the
      // frame ends up 40 by 40, the rounded border spans 12 to 28 on each axis.
      NodeGroup frameRoot = new NodeGroup( this.owner );
      WidgetView frameBorder = new WidgetView( this.owner );
      // The border fills the middle 0.3 to 0.7 of the frame, and the frame is kept square.
      Rect rImg = new Rect( 0.3f, 0.3f, 0.7f, 0.7f );
      frameBorder.rectMode = 1;
      frameBorder.anchorRect = rImg;
      LayoutState lineBorder = new LayoutState();
      lineBorder.roundedCorners = 15;
      lineBorder.cornerRatio = 0.5f;
      lineBorder.fillColor = frameColor;
      frameBorder.setNormalStyle( lineBorder );
      frameRoot.addChild( frameBorder );
      NodeGroup tFrame = frameRoot;
      tFrame.setSizeInParentByHeight( 0.4f, 0.4f );
      tFrame.aspectRatio = 1.0f;
      return tFrame;
   }

   /**
    * Rebuilds the background node for the selected button mode.
    */
   public final void rebuildBackground()
   {
      // tFace is the backdrop group, not the face field.
      NodeGroup tFace = this.backdrop;
      // Clearing first keeps repeated calls from stacking old decorations. The constructor relies
      // on this because it rebuilds twice.
      tFace.clearChildren();
      LayoutState layoutState = new LayoutState();
      // The fill uses background as it is now, so the constructor's first call uses
      // defaultBackground and its second call uses the theme colour.
      layoutState.fillColor = this.background;
      // enabled is always true here, so the fill timer is always 15.
      layoutState.roundedCorners = this.enabled ? 15 : 0;
      tFace.setNormalStyle( layoutState );
      switch( this.mode )
      {
      case 1:
          break;

      case 2:
          WidgetView renderSprite = new WidgetView( this.owner );
          // Both mode 2 sprites are sized 0.25 by 0.5 through setSizeInParentByHeight, and they
          // differ only in their style.
          renderSprite.setSizeInParentByHeight( 0.250f, 0.5f );
          LayoutState renderRect = new LayoutState();
          renderRect.fillColor = this.textColor;
          renderRect.roundedCorners = 5;
          renderRect.cornerRatio = 1.0f;
          // The two sprites share textColor and size but differ in timer (5 versus 10) and index
          // range (2..1 versus 0..1).
          renderRect.alignX = 2;
          renderRect.alignY = 1;
          renderSprite.setNormalStyle( renderRect );
          tFace.addChild( renderSprite );
          WidgetView bundleRing = new WidgetView( this.owner );
          bundleRing.setSizeInParentByHeight( 0.250f, 0.5f );
          LayoutState runRing = new LayoutState();
          runRing.fillColor = this.textColor;
          runRing.roundedCorners = 10;
          runRing.cornerRatio = 1.0f;
          runRing.alignX = 0;
          runRing.alignY = 1;
          bundleRing.setNormalStyle( runRing );
          tFace.addChild( bundleRing );
          // Overrides the press insets set by setButtonType, which changes the rect of every label
          // added afterwards.
          this.insetLeft = 0.3f;
          this.insetRight = 0.3f;
          break;

      case 3:
          // Four frames, one for each kind/mode pair: 0/0, 0/2, 2/0 and 2/2.
          WidgetView topLeft = this.createFrame( this.textColor );
          topLeft.alignLeft();
          topLeft.alignTop();
          tFace.addChild( topLeft );
          WidgetView bottomLeft = this.createFrame( this.textColor );
          bottomLeft.alignLeft();
          bottomLeft.alignBottom();
          tFace.addChild( bottomLeft );
          WidgetView topRight = this.createFrame( this.textColor );
          topRight.alignRight();
          topRight.alignTop();
          tFace.addChild( topRight );
          WidgetView bottomRight = this.createFrame( this.textColor );
          bottomRight.alignRight();
          bottomRight.alignBottom();
          tFace.addChild( bottomRight );
          break;

      default:
          // The background fill is already applied before an unknown mode fails the check.
          Check.verify( "TButton.setBackground", false );
          break;
      }
   }

   /**
    * Creates a themed button with the default color index and style.
    */
   public ThemedButton( GameAppBase owner )
   {
      // defaultIndex and defaultStyle are read at call time.
      this( owner, defaultIndex, defaultStyle );
   }
}
