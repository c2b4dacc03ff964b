// Stand-in for the AndroidX emoji text-watcher helper of a TextView.
package app.text;

import android.widget.TextView;

public final class TextWatcherHelper {
    public final TextView textView;

    public TextWatcherHelper(TextView textView) {
        this.textView = textView;
    }
}
