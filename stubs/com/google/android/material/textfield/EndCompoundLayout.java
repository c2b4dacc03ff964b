// Stand-in for Material EndCompoundLayout, the end icon area of a TextInputLayout (the type only).
package com.google.android.material.textfield;

public class EndCompoundLayout {
}
