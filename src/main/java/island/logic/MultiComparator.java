/*
 * Provides one Comparator type whose kind, fixed at construction, selects one of ten orderings in
 * compare. Each case casts both arguments to the type that its kind expects. A comparator must
 * therefore only sort values of that type, or the cast throws ClassCastException. Kind 9 and any
 * other unlisted value fall to the default view Z ordering.
 */
package island.logic;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GapWorker;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.location.ActivityTransition;
import com.google.firebase.database.core.persistence.TrackedQuery;
import com.google.firebase.database.core.utilities.Utilities;
import com.google.firebase.database.snapshot.ChildKey;

import java.util.Comparator;
import java.util.WeakHashMap;

public final class MultiComparator implements Comparator {
  
  public final int kind;
  
  public @Override
  final int compare(Object a, Object b) {
    switch (kind) {

      case 0: {
        PointPairKey p1 = (PointPairKey)a ;
        PointPairKey p2 = (PointPairKey)b ;
        // The arguments are swapped, so a larger sortKey sorts first.
        return Integer.compare(p2.sortKey(), p1.sortKey());
      }

      case 1: {
        TrackedQuery first = (TrackedQuery)a ;
        TrackedQuery second = (TrackedQuery)b ;
        // Ascending lastUse puts the query with the smallest lastUse first.
        return Utilities.compareLongs(first.lastUse, second.lastUse );
      }
      
      case 2: {
        TrackedQuery first = (TrackedQuery)a ;
        TrackedQuery second = (TrackedQuery)b ;
        // Ascending by id.
        return Utilities.compareLongs(first.id, second.id);
      }
      
      case 3: {
        ActivityTransition first = (ActivityTransition)a ;
        ActivityTransition second = (ActivityTransition)b ;
        // Null entries throw here; otherwise ascending by activity type, then transition type.
        Preconditions.checkNotNull(first);
        Preconditions.checkNotNull(second);
        return (first.getActivityType() == second.getActivityType())?
            ((first.getTransitionType() == second.getTransitionType())?
                0 : (first.getTransitionType() < second.getTransitionType() ? -1 : 1))
                : (first.getActivityType() < second.getActivityType() ? -1 : 1);
      }
      
      case 4: {
        Long first = (Long)a ;
        Long second = (Long)b ;
        // Unboxing throws NullPointerException on a null entry.
        return Long.compare(first, second);
      }
      
      case 5: {
        ChildKey k1 = (ChildKey)a ;
        ChildKey k2 = (ChildKey)b ;
        // Uses ChildKey's own natural order.
        return k1.compareTo(k2);
      }
      
      case 6: {
        GapWorker.Task first = (GapWorker.Task)a ;
        GapWorker.Task second = (GapWorker.Task)b ;
        // Entries with view set come first, then those with immediate true. After that,
        // viewVelocity descends and distanceToItem ascends.
        if ((first.view == null) != (second.view == null))
        {
          return (first.view == null) ? 1 : (-1);
        }
        if (first.immediate != second.immediate) {
          return (first.immediate) ? (-1) : 1;
        }
        if (first.viewVelocity != second.viewVelocity) {
          // Subtraction gives descending velocity: velocities 5 and 2 give 2 - 5 = -3, so the
          // entry with 5 sorts first.
          return second.viewVelocity - first.viewVelocity;
        }
        if (first.distanceToItem != second.distanceToItem) {
          // Ascending distance: 3 and 7 give -4, so the nearer task sorts first.
          return first.distanceToItem - second.distanceToItem;
        }
        return 0;
      }
      
      case 7: {
        o.f_2 b1 = (o.f_2)a ;
        o.f_2 b2 = (o.f_2)b ;
        return b1.b - b2.b;
      }
      
      case 8: {
        View l1 = (View)a ;
        View l2 = (View)b ;
        // Views higher on screen, with a smaller top, sort first.
        return l1 . getTop() - l2 . getTop();
      }
      
      // Higher values from ViewCompat.getZ sort first.
      default: {
        View l1 = (View)a ;
        View l2 = (View)b ;
        WeakHashMap viewMap = ViewCompat.sViewPropertyAnimatorMap;
        float z1 = ViewCompat.getZ(l1);
        float z2 = ViewCompat.getZ(l2);
        
        // If either Z value is NaN, both tests fail and the views compare equal.
        if (z1 > z2)
          return -1;
        else
        if (z1 < z2)
          return 1;
        else
          return 0;
      }
      
    }

  }
  public MultiComparator(int kind) {
    this.kind = kind ;
  }

}
