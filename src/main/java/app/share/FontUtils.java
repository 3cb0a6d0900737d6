package app.share;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The typeface of titles and rank numbers: the system's bold face.
 */
public class FontUtils {

    public static Typeface getTypeface(Context context) {
        return Typeface.DEFAULT_BOLD;
    }
}
