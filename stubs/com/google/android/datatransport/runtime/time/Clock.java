// Stand-in for the data-transport runtime: Clock (the type only).
package com.google.android.datatransport.runtime.time;

public interface Clock {
}
