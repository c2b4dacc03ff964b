package app.store;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.appcompat.widget.ListPopupWindow;

import com.ralbenex.treasureisland.MainActivity;

import debug.Check;

public final class TouchDispatcher implements View.OnTouchListener
{
   /**
    * Kind 0 expects a MainActivity target. Any other kind expects a ListPopupWindow.
    */
   public final int kind;
   public final Object target;

   public TouchDispatcher( Object target, int kind )
   {
      this.kind = kind;
      this.target = target;
   }

   @Override
   /**
    * Kind 0 converts Android motion events into InputEvent instances and forwards them to the activity's runtime;
    * other kinds schedule or cancel the popup host's delayed task.
    */
   public final boolean onTouch( View view, MotionEvent event )
   {
      switch( this.kind )
      {
      case 0:
         MainActivity activity = (MainActivity)this.target;
         GameAppBase owner = activity.m_GameRenderer;
         InputEvent input = new InputEvent();
         input.sequence = 0;
         input.tag = "";
         input.hitActor = null;
         input.startPoint = new PointF();
         input.endPoint = null;
         input.children = null;
         // Every motion is sent as type 2, including moves and ups. The masked action tells them
         // apart.
         input.type = 2;
         input.action = event.getActionMasked();
         input.startPoint = InputEvent.pointerPosition( event, 0 );
         // Holds the second pointer's position, or null when only one pointer is down.
         input.endPoint = InputEvent.pointerPosition( event, 1 );
         Check.verify( "TEvent - MotionEvent", input.startPoint != null );
         owner.enqueueMessage( input );
         GestureDetector detector = activity.gestureDetector;
         if( detector != null )
            detector.onTouchEvent( event );
         // Returning true consumes the event, so Android keeps sending the rest of the gesture.
         return true;

      default:
         int action = event.getAction();
         int px = (int)event.getX();
         int py = (int)event.getY();
         ListPopupWindow host = (ListPopupWindow)this.target;
         // A down inside action showing popup schedules mResizePopupRunnable after 250 ms. A later up cancels it,
         // so hiding only happens if the press is held that long.
         if( action == MotionEvent.ACTION_DOWN )
         {
            PopupWindow window = host.mPopup;
            if( ( window != null ) && window.isShowing() &&
               ( px >= 0 ) && ( px < host.mPopup.getWidth() ) && ( py >= 0 ) && ( py < host.mPopup.getHeight() ) )
            {
               host.mHandler.postDelayed( host.mResizePopupRunnable, 250 );
               return false;
            }
         }
         if( action == MotionEvent.ACTION_UP )
            host.mHandler.removeCallbacks( host.mResizePopupRunnable );
      }
      return false;
   }
}
