/*
 * One class covers three uses, chosen by kind. Kind 0 is a day counter kept in the owner's
 * SharedPreferences under key plus _count, _next and _date. For kind 0, tryAcquire counts today if
 * it is a new day, then reports whether the count has reached the stored threshold and, if it has,
 * moves the threshold on. Kind 1 holds a SparseArray, an EndCompoundLayout and two resource ids.
 * Kind 2 wraps a coroutine block with a context and buffer settings, which toString prints.
 */
package app.store;

import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Calendar;

import androidx.appcompat.widget.TintTypedArray;
import com.google.android.material.textfield.EndCompoundLayout;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.channels.BufferOverflowNames;
import kotlinx.coroutines.flow.Flow;

public final class PersistentCounter implements Flow {
    public int kind;
    public final Object owner;
    public final Object key;
    public final int limit;
    public final int interval;

    public PersistentCounter(GameAppBase context, String key, int limit) {
        // With interval set to 1000000, each acquisition pushes the next threshold 1000000 days
        // away.
        this(context, key, limit, 1000000);
    }

    public PersistentCounter(GameAppBase context, String key, int limit, int interval) {
        this.kind = 0;
        this.owner = context;
        this.key = key;
        this.limit = limit;
        this.interval = interval;
    }

    public PersistentCounter(Function2 block) {
        this.kind = 2;
        this.owner = EmptyCoroutineContext.INSTANCE;
        this.limit = -2;
        this.interval = 1;
        this.key = block;
    }

    public PersistentCounter(EndCompoundLayout target, TintTypedArray attributes) {
        this.kind = 1;
        this.owner = new SparseArray<>();
        this.key = target;
        TypedArray typedArray = attributes.getWrappedTypeArray();
        // Both fields hold resource ids from attribute indices 28 and 52, falling back to 0 when
        // unset.
        this.limit = typedArray.getResourceId(28, 0);
        this.interval = typedArray.getResourceId(52, 0);
    }

    /**
     * The threshold defaults to limit until tryAcquire first writes _next. With limit 3 and no
     * _next, counts 0 to 2 give false and a count of 3 gives true.
     */
    public boolean isLimitReached() {
        String key = (String) this.key;
        int count = readInt(0, key + "_count");
        String nextKey = util.StringUtils.concat(key, "_next");
        return count >= readInt(limit, nextKey);
    }

    public boolean tryAcquire() {
        resetIfNewDay();
        boolean reached = isLimitReached();
        if (reached) {
            String key = (String) this.key;
            int count = readInt(0, key + "_count");
            String nextKey = util.StringUtils.concat(key, "_next");
            // Moves the threshold to interval days past the current count. For example, limit 3
            // and interval 5 succeed on day 3, then again on day 8.
            writeInt(count + interval, nextKey);
        }
        return reached;
    }

    /**
     * The default comes before the key, the reverse order of SharedPreferences.getInt. The cast
     * means only kind 0 instances work here; the others throw ClassCastException.
     */
    public int readInt(int defaultValue, String key) {
        return ((GameAppBase) owner).getPrefs().getInt(key, defaultValue);
    }

    public void writeInt(int value, String key) {
        SharedPreferences.Editor editor = ((GameAppBase) owner).getPrefs().edit();
        editor.putInt(key, value);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a following readInt already sees the value.
        editor.apply();
    }

    /**
     * Each setting is left out while it has its default: an empty context, capacity -3 or overflow
     * 1. A kind 2 instance from the Function2 constructor therefore prints as
     * PersistentCounter[capacity=-2].
     */
    public String describeChannel() {
        ArrayList<String> parts = new ArrayList<>(4);
        EmptyCoroutineContext emptyContext = EmptyCoroutineContext.INSTANCE;
        CoroutineContext context = (CoroutineContext) owner;

        if (context != emptyContext) {
            parts.add("context=" + context);
        }

        if (limit != -3) {
            parts.add("capacity=" + limit);
        }

        if (interval != 1) {
            parts.add("onBufferOverflow=".concat(BufferOverflowNames.nameOf(interval)));
        }

        return this.getClass().getSimpleName() + "[" + CollectionsKt.joinToString(parts, ", ", "", "", -1, "...", null) + "]";
    }

    public void resetIfNewDay() {
        String key = (String) this.key;
        int lastDate = readInt(0, key + "_date");
        // Dates are stored as year * 10000 + month * 100 + day
        Calendar calendar = GameAppBase.getClampedCalendar();
        // Calendar.MONTH is zero-based, so the day of a month at index m adds to m *
        // 100.
        int yearMonth = calendar.get(Calendar.YEAR) * 10000 + calendar.get(Calendar.MONTH) * 100;
        // Encoded day numbers keep date order because month times 100 plus the day stays below
        // 10000; month index 2 and day 15 give year*10000 + 215. A stored 0 makes the first call
        // always count.
        if (calendar.get(Calendar.DAY_OF_MONTH) + yearMonth > lastDate) {
            String dateKey = util.StringUtils.concat(key, "_date");
            Calendar today = GameAppBase.getClampedCalendar();
            int todayYearMonth = today.get(Calendar.YEAR) * 10000 + today.get(Calendar.MONTH) * 100;
            writeInt(today.get(Calendar.DAY_OF_MONTH) + todayYearMonth, dateKey);
            // The count rises at most once per calendar day, because _date now holds today's code.
            writeInt(readInt(0, key + "_count") + 1, key + "_count");
        }
    }

    @Override
    public String toString() {
        switch (kind) {
            case 2:
                return "block[" + key + "] -> " + describeChannel();
            default:
                return super.toString();
        }
    }
}
