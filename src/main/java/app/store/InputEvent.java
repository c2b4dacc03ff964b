package app.store;

import android.view.MotionEvent;
import app.store.Point;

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
   public InputEvent( int[] updateState )
   {
      this.sequence = 0;
      this.tag = "";
      this.hitActor = null;
      this.startPoint = new PointF();
      this.endPoint = null;
      this.children = null;
      this.type = 5;
      // Builds one type-3 child per id. An empty array gives an empty group.
      this.children = new InputEvent[ updateState.length ];
      for( int m = 0; m < updateState.length; m++ )
         this.children[m] = new InputEvent( updateState[m] );
   }

   /**
    * Creates a single-pointer event placeholder that carries the finger id forward.
    */
   public InputEvent( int castedIsoDir )
   {
      this.sequence = 0;
      this.tag = "";
      this.hitActor = null;
      this.startPoint = new PointF();
      this.endPoint = null;
      this.children = null;
      this.type = 3;
      this.touchId = castedIsoDir;
   }

   /**
    * Extracts one pointer/position pair from a Android motion event.
    */
   public static PointF pointerPosition( MotionEvent event, int index )
   {
      int action = event.getActionMasked();
      // Action 6 is MotionEvent.ACTION_POINTER_UP. Indices at or after the lifting pointer shift
      // up by one, so that pointer is skipped. For example, if pointer 0 lifts, index 0 reads
      // pointer 1. An index out of range returns null.
      if( ( action == 6 ) && ( event.getActionIndex() <= index ) )
         ++index;
      if( ( index >= 0 ) && ( index < event.getPointerCount() ) )
         return new PointF( event.getX( index ), event.getY( index ) );
      return null;
   }

   /**
    * Returns true when the event is a press or its touch id matches INVALID_POINT.
    */
   public static boolean isPressOrHover( InputEvent locked )
   {
      return isPress( locked ) || INVALID_POINT.matches( locked.touchId );
   }

   /**
    * Returns true when the event is non-null and of type 3.
    */
   public static boolean isRelease( InputEvent scope )
   {
      return( ( scope != null ) && ( scope.type == 3 ) );
   }

   /**
    * Returns true when the event is non-null and of type 2.
    */
   public static boolean isPress( InputEvent scope )
   {
      return( ( scope != null ) && ( scope.type == 2 ) );
   }

   @Override
   /**
    * Produces a shallow clone of the event while cloning mutable point objects.
    */
   public final InputEvent clone()
   {
      // The point objects are cloned, but the children array and all object references are shared.
      // hitActor is left null in the copy.
      InputEvent iEvent = new InputEvent();
      iEvent.type = this.type;
      iEvent.sequence = this.sequence;
      iEvent.tag = this.tag;
      iEvent.action = this.action;
      iEvent.startPoint = this.startPoint == null ? null : this.startPoint.clone();
      iEvent.endPoint = this.endPoint == null ? null : this.endPoint.clone();
      iEvent.touchId = this.touchId;
      iEvent.children = this.children;
      iEvent.owner = this.owner;
      iEvent.target = this.target;
      iEvent.flags = this.flags;
      iEvent.consumed = this.consumed;
      iEvent.source = this.source;
      iEvent.stage = this.stage;
      iEvent.listener = this.listener;
      iEvent.callback = this.callback;
      return iEvent;
   }
}
