// Stand-in for the data-transport runtime's dependency-injection Factory (get = make the value).
package com.google.android.datatransport.runtime.dagger.internal;

import javax.inject.Provider;

public interface Factory extends Provider {
}
