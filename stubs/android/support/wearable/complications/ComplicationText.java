/*
 * Stand-in for the wearable library's ComplicationText: a text that a complication shows.
 */
package android.support.wearable.complications;

import android.content.Context;

public final class ComplicationText {
    private final CharSequence mText;

    private ComplicationText(CharSequence text) {
        mText = text;
    }

    public static ComplicationText plainText(CharSequence text) {
        return new ComplicationText(text);
    }

    /** The text to show at the given time; a plain text is the same at every time. */
    public CharSequence getText(Context context, long dateTimeMillis) {
        return mText;
    }
}
