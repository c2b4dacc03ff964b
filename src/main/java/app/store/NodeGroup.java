package app.store;

import app.store.Point;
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
      ArrayList<WidgetView> tChildren = new ArrayList<>( this.children );
      for( WidgetView tChild : tChildren )
      {
         if( tChild == null )
            continue;
         tChild.onDetach();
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
         ArrayList<WidgetView> tChildren = new ArrayList<>( this.children );
         for( WidgetView tChild : tChildren )
         {
            if( tChild == null )
               continue;
            tChild.refreshRect();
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
         for( WidgetView tChild : (ArrayList<WidgetView>) this.children )
            tChild.setFocused( focused, cascade );
   }

   @Override
   /**
    * Propagates a child layout-change notification to every descendant.
    */
   public final void onChildChanged( WidgetView parent )
   {
      super.onChildChanged( parent );
      for( WidgetView tChild : (ArrayList<WidgetView>) this.children )
         tChild.onChildChanged( parent );
   }

   @Override
   /**
    * Draws this group and then recursively draws non-pressed children followed by pressed children.
    */
   public void draw( Rect fClip, TransformationResult pRenderData )
   {
      super.draw( fClip, pRenderData );
      // Children draw with the merged transform and a clip narrowed to this group's effective
      // rect.
      pRenderData = this.mergeTransform( pRenderData );
      if( this.isActive() )
      {
         Rect rBounds = this.getEffectiveRect();
         rBounds.intersect( fClip );
         ArrayList<WidgetView> tChildren = new ArrayList<>( this.children );
         for( WidgetView tChild : (ArrayList<WidgetView>) tChildren )
         {
            // Children that are held pressed (touchState 3 with raiseWhileDragged) are skipped here and
            // drawn in the second pass, so they appear above their siblings.
            if( ( tChild == null ) || ( ( tChild.touchState == 3 ) && tChild.raiseWhileDragged ) )
               continue;
            tChild.draw( rBounds, pRenderData );
         }
         for( WidgetView tChild : (ArrayList<WidgetView>) tChildren )
            if( ( tChild != null ) && ( tChild.touchState == 3 ) && tChild.raiseWhileDragged )
               tChild.draw( rBounds, pRenderData );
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
      ArrayList<WidgetView> tChildren = new ArrayList<>( this.children );
      for( WidgetView tChild : tChildren )
      {
         if( tChild == null )
            continue;
         tChild.tick();
      }
   }

   @Override
   /**
    * Depth-first search for a node whose tag matches the given string.
    */
   public final WidgetView findViewByTag( String probe )
   {
      WidgetView tSelf = super.findViewByTag( probe );
      if( tSelf != null )
         return tSelf;
      for( WidgetView tChild : (ArrayList<WidgetView>) this.children )
      {
         WidgetView tMatch = tChild.findViewByTag( probe );
         if( tMatch != null )
            return tMatch;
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
            WidgetView tTarget = event.target;
            boolean tSpeed = event.consumed;
            for( WidgetView debug : (ArrayList<WidgetView>) this.children )
               if( debug == tTarget )
                  debug.setFocused( true, tSpeed );
               else if( debug.focused )
                  debug.setFocused( false, tSpeed );
            return true;
         }
      }
      else
      {
         Point tEvent1 = InputEvent.INVALID_POINT;
      }
      if( super.handleEvent( event ) )
         return true;
      // Walks from last to first so the topmost child gets first chance. Press and hover events
      // skip hidden children, and children with screenMode other than 1 unless they are the active
      // screen.
      for( int m = this.children.size() - 1; m >= 0; m-- )
      {
         WidgetView tChild = (WidgetView) this.children.get( m );
         if( ( !tChild.visible || ( ( tChild.screenMode != 1 ) && ( tChild != this.owner.findActiveScreen() ) ) ) && InputEvent.isPressOrHover( event ) )
            continue;
         if( tChild.handleEvent( event ) )
            return true;
      }
      return false;
   }

   /**
    * Swaps in a fresh child list, severing parent links on the old children.
    */
   public final void clearChildren()
   {
      ArrayList<WidgetView> fTarget = this.children;
      this.children = new ArrayList<>();
      // Only the parent links are cut. No detach handling runs.
      for( WidgetView tChild : (ArrayList<WidgetView>) fTarget )
         tChild.parent = null;

   }

   /**
    * Returns a copy of this group's frame; subclasses may override it.
    */
   public Rect getChildBounds( WidgetView start )
   {
      return this.frame.clone();
   }

   /**
    * Returns the union rect of all child frames, or null if the group has no children.
    */
   public final Rect getChildrenBounds()
   {
      // Union of the child frames, or null when the group has no children.
      Rect tBounds = null;
      for( WidgetView tChild : (ArrayList<WidgetView>) this.children )
          if( tBounds == null )
            tBounds = tChild.frame.clone();
         else
         {
            Rect rChild = tChild.frame.clone();
            if( rChild.left < tBounds.left )
               tBounds.left = rChild.left;
            if( rChild.right > tBounds.right )
               tBounds.right = rChild.right;
            if( rChild.top < tBounds.top )
               tBounds.top = rChild.top;
            if( rChild.bottom > tBounds.bottom )
               tBounds.bottom = rChild.bottom;
         }
      return tBounds;
   }

   /**
    * Removes one child and clears its parent link.
    */
   public final void removeChild( WidgetView kid )
   {
      if( kid == null )
         return;
      this.children.remove( kid );
      // The parent link is cleared even if kid was not in the list.
      kid.parent = null;
   }

   @Override
   /**
    * Translates the group frame and then translates a copied child list so mutation-safe iteration can be performed.
    */
   public void translate( float width, float left )
   {
      super.translate( width, left );
      ArrayList<WidgetView> tChildren = new ArrayList<>( this.children );
      for( WidgetView tChild : tChildren )
         tChild.translate( width, left );
   }
}
