// Stand-in for Material MaterialDatePicker (g0 = input mode, L = switch input mode).
package com.google.android.material.datepicker;

public abstract class k_2 {
    public int g0;

    public abstract void L(int inputMode);
}
