package app.store;

import android.view.MotionEvent;

/**
 * Type values used in these files are 2 for touch input, 3 for single-id events (including the
 * attach event from addChild), 4 for tab switching and 5 for a group. isRelease therefore also
 * matches the attach event.
 */
public final class InputEvent
{
   public int type;
   public int sequence;
   public String tag;
   public int action;
   public WidgetView hitActor;
   public PointF startPoint;
   public PointF endPoint;
   public int touchId;
   public InputEvent[] children;
   public NodeGroup owner;
   public WidgetView target;
   public int flags;
   public boolean consumed;
   public OptionsVariable listener;
   public LevelPack source;
   public Product callback;
   public Level stage;
   public static final Point INVALID_POINT = new Point( -199, -100 );
   
   /**
    * Creates an uninitialized input event shell.
    */
   public InputEvent()
   {
   }

   /**
    * Creates a merged group event containing child pointer events.
    */
   public InputEvent( int[] ids )
   {
      this.sequence = 0;
      this.tag = "";
      this.hitActor = null;
      this.startPoint = new PointF();
      this.endPoint = null;
      this.children = null;
      this.type = 5;
      // Builds one type-3 child per id. An empty array gives an empty group.
      this.children = new InputEvent[ ids.length ];
      for( int m = 0; m < ids.length; m++ )
         this.children[m] = new InputEvent( ids[m] );
   }

   /**
    * Creates a single-pointer event placeholder that carries the finger id forward.
    */
   public InputEvent( int touchId )
   {
      this.sequence = 0;
      this.tag = "";
      this.hitActor = null;
      this.startPoint = new PointF();
      this.endPoint = null;
      this.children = null;
      this.type = 3;
      this.touchId = touchId;
   }

   /**
    * Extracts one pointer/position pair from a Android motion event.
    */
   public static PointF pointerPosition( MotionEvent event, int index )
   {
      int action = event.getActionMasked();
      // Indices at or after the lifting pointer shift
      // up by one, so that pointer is skipped. For example, if pointer 0 lifts, index 0 reads
      // pointer 1. An index out of range returns null.
      if( ( action == MotionEvent.ACTION_POINTER_UP ) && ( event.getActionIndex() <= index ) )
         ++index;
      if( ( index >= 0 ) && ( index < event.getPointerCount() ) )
         return new PointF( event.getX( index ), event.getY( index ) );
      return null;
   }

   /**
    * Returns true when the event is a press or its touch id matches INVALID_POINT.
    */
   public static boolean isPressOrHover( InputEvent event )
   {
      return isPress( event ) || INVALID_POINT.matches( event.touchId );
   }

   /**
    * Returns true when the event is non-null and of type 3.
    */
   public static boolean isRelease( InputEvent event )
   {
      return( ( event != null ) && ( event.type == 3 ) );
   }

   /**
    * Returns true when the event is non-null and of type 2.
    */
   public static boolean isPress( InputEvent event )
   {
      return( ( event != null ) && ( event.type == 2 ) );
   }

   @Override
   /**
    * Produces a shallow clone of the event while cloning mutable point objects.
    */
   public final InputEvent clone()
   {
      // The point objects are cloned, but the children array and all object references are shared.
      // hitActor is left null in the copy.
      InputEvent copy = new InputEvent();
      copy.type = this.type;
      copy.sequence = this.sequence;
      copy.tag = this.tag;
      copy.action = this.action;
      copy.startPoint = this.startPoint == null ? null : this.startPoint.clone();
      copy.endPoint = this.endPoint == null ? null : this.endPoint.clone();
      copy.touchId = this.touchId;
      copy.children = this.children;
      copy.owner = this.owner;
      copy.target = this.target;
      copy.flags = this.flags;
      copy.consumed = this.consumed;
      copy.source = this.source;
      copy.stage = this.stage;
      copy.listener = this.listener;
      copy.callback = this.callback;
      return copy;
   }
}
