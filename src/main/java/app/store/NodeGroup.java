package app.store;

import java.util.ArrayList;

public class NodeGroup extends WidgetView
{
   /**
    * List order is draw order, and reverse list order is event priority.
    */
   public ArrayList<WidgetView> children = new ArrayList<>();

   /**
    * Creates an empty widget container group.
    */
   public NodeGroup( GameAppBase owner )
   {
      super( owner );
   }

   @Override
   /**
    * Forwards detach cleanup to a snapshot of the children list.
    */
   public void onDetach()
   {
      // Iterates a copy so children can change the list during detach.
      ArrayList<WidgetView> snapshot = new ArrayList<>( this.children );
      for( WidgetView child : snapshot )
      {
         if( child == null )
            continue;
         child.onDetach();
      }
   }

   @Override
   /**
    * Recomputes this group's geometry and then updates every child against the new parent rect.
    */
   public void refreshRect()
   {
      if( this.isAttachedToRoot() && ( this.owner.viewport != null ) )
      {
         // This group's rect is updated before its children, so they lay out against the new
         // parent rect.
         super.refreshRect();
         ArrayList<WidgetView> snapshot = new ArrayList<>( this.children );
         for( WidgetView child : snapshot )
         {
            if( child == null )
               continue;
            child.refreshRect();
         }
      }
   }

   @Override
   /**
    * Updates clickability for the group and, when cascading, for all descendants.
    */
   public final void setFocused( boolean focused, boolean cascade )
   {
      super.setFocused( focused, cascade );
      if( cascade )
         for( WidgetView child : this.children )
            child.setFocused( focused, cascade );
   }

   @Override
   /**
    * Propagates a child layout-change notification to every descendant.
    */
   public final void onChildChanged( WidgetView changed )
   {
      super.onChildChanged( changed );
      for( WidgetView child : this.children )
         child.onChildChanged( changed );
   }

   @Override
   /**
    * Draws this group and then recursively draws non-pressed children followed by pressed children.
    */
   public void draw( Rect clip, TransformationResult transform )
   {
      super.draw( clip, transform );
      // Children draw with the merged transform and a clip narrowed to this group's effective
      // rect.
      transform = this.mergeTransform( transform );
      if( this.isActive() )
      {
         Rect childClip = this.getEffectiveRect();
         childClip.intersect( clip );
         ArrayList<WidgetView> snapshot = new ArrayList<>( this.children );
         for( WidgetView child : snapshot )
         {
            // Children that are held pressed (touchState 3 with raiseWhileDragged) are skipped here and
            // drawn in the second pass, so they appear above their siblings.
            if( ( child == null ) || ( ( child.touchState == 3 ) && child.raiseWhileDragged ) )
               continue;
            child.draw( childClip, transform );
         }
         for( WidgetView child : snapshot )
            if( ( child != null ) && ( child.touchState == 3 ) && child.raiseWhileDragged )
               child.draw( childClip, transform );
      }
   }

   @Override
   /**
    * Updates the group plus all child widgets.
    */
   public void tick()
   {
      super.tick();
      // A detached group other than the root updates itself but not its children.
      if( ( this.parent == null ) && ( this.owner != this ) )
         return;
      ArrayList<WidgetView> snapshot = new ArrayList<>( this.children );
      for( WidgetView child : snapshot )
      {
         if( child == null )
            continue;
         child.tick();
      }
   }

   @Override
   /**
    * Depth-first search for a node whose tag matches the given string.
    */
   public final WidgetView findViewByTag( String tag )
   {
      WidgetView self = super.findViewByTag( tag );
      if( self != null )
         return self;
      for( WidgetView child : this.children )
      {
         WidgetView match = child.findViewByTag( tag );
         if( match != null )
            return match;
      }
      return null;
   }

   /**
    * Adds a child and links it to this parent; when attached, refreshes it and sends it the attach event.
    */
   public NodeGroup addChild( WidgetView child )
   {
      if( child == null )
         return this;
      child.parent = this;
      // Duplicates are not checked. Each child has touchState reset to 1 and touchInside cleared.
      this.children.add( child );
      child.touchState = 1;
      child.touchInside = false;
      if( this.isAttachedToRoot() )
      {
         if( this.owner.viewport != null )
            child.refreshRect();
         // A type-3 event with touchId -522, which ExplosionEffect treats as its start signal.
         child.handleEvent( new InputEvent( -522 ) );
      }
      return this;
   }

   @Override
   /**
    * Dispatches events to children, handling tab switching events and giving overlays first priority.
    */
   public boolean handleEvent( InputEvent event )
   {
      if( event != null )
      {
         // A type-4 event addressed to this group makes only the target focused and turns off
         // the other focused children. consumed acts as the cascade flag. The event stops here.
         if( ( event.type == 4 ) && ( event.owner == this ) )
         {
            WidgetView target = event.target;
            boolean cascade = event.consumed;
            for( WidgetView child : this.children )
               if( child == target )
                  child.setFocused( true, cascade );
               else if( child.focused )
                  child.setFocused( false, cascade );
            return true;
         }
      }
      if( super.handleEvent( event ) )
         return true;
      // Walks from last to first so the topmost child gets first chance. Press and hover events
      // skip hidden children, and children with screenMode other than 1 unless they are the active
      // screen.
      for( int m = this.children.size() - 1; m >= 0; m-- )
      {
         WidgetView child = this.children.get( m );
         if( ( !child.visible || ( ( child.screenMode != 1 ) && ( child != this.owner.findActiveScreen() ) ) ) && InputEvent.isPressOrHover( event ) )
            continue;
         if( child.handleEvent( event ) )
            return true;
      }
      return false;
   }

   /**
    * Swaps in a fresh child list, severing parent links on the old children.
    */
   public final void clearChildren()
   {
      ArrayList<WidgetView> oldChildren = this.children;
      this.children = new ArrayList<>();
      // Only the parent links are cut. No detach handling runs.
      for( WidgetView child : oldChildren )
         child.parent = null;

   }

   /**
    * Returns a copy of this group's frame; subclasses may override it.
    */
   public Rect getChildBounds( WidgetView child )
   {
      return this.frame.clone();
   }

   /**
    * Returns the union rect of all child frames, or null if the group has no children.
    */
   public final Rect getChildrenBounds()
   {
      // Union of the child frames, or null when the group has no children.
      Rect union = null;
      for( WidgetView child : this.children )
          if( union == null )
            union = child.frame.clone();
         else
         {
            Rect childFrame = child.frame.clone();
            if( childFrame.left < union.left )
               union.left = childFrame.left;
            if( childFrame.right > union.right )
               union.right = childFrame.right;
            if( childFrame.top < union.top )
               union.top = childFrame.top;
            if( childFrame.bottom > union.bottom )
               union.bottom = childFrame.bottom;
         }
      return union;
   }

   /**
    * Removes one child and clears its parent link.
    */
   public final void removeChild( WidgetView child )
   {
      if( child == null )
         return;
      this.children.remove( child );
      // The parent link is cleared even if child was not in the list.
      child.parent = null;
   }

   @Override
   /**
    * Translates the group frame and then translates a copied child list so mutation-safe iteration can be performed.
    */
   public void translate( float dx, float dy )
   {
      super.translate( dx, dy );
      ArrayList<WidgetView> snapshot = new ArrayList<>( this.children );
      for( WidgetView child : snapshot )
         child.translate( dx, dy );
   }
}
