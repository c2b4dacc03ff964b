// Stand-in for Play Billing internals: ImmutableList.
package com.google.android.gms.internal.play_billing;

import java.util.AbstractList;
import java.util.List;

public final class zzai<E> extends AbstractList<E> {
    private final Object[] items;

    private zzai(Object[] items) {
        this.items = items;
    }

    public static <E> zzai<E> zzj(List<E> list) {
        // Copies the list without rejecting null elements, unlike Guava's ImmutableList.copyOf,
        // which throws on a null.
        return new zzai<>(list.toArray());
    }

    @Override
    public E get(int index) {
        return (E) items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}
