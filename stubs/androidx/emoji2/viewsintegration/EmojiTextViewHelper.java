// Stand-in for AndroidX EmojiTextViewHelper (its helper of a TextView, HelperInternal19, only).
package androidx.emoji2.viewsintegration;

import android.widget.TextView;

public final class EmojiTextViewHelper {
    public static final class HelperInternal19 {
        public final TextView mTextView;

        public HelperInternal19(TextView textView) {
            this.mTextView = textView;
        }
    }
}
