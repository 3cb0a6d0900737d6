/*
 * Colors each match of every non-empty key in the text with the context's theme colour and sets
 * the result on the view; a null text shows as empty, and null keys leave it uncoloured.
 */
package app.database;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.drabetro.cloud.base.ActivityUtils;

import java.util.List;

/**
 * Shows a search snippet with every occurrence of the searched keys in the theme colour.
 */
public class HighlightTextUtils {

    public static void highlight(TextView textView, String text, List<String> keys) {
        if (text == null) {
            text = "";
        }
        SpannableString spannable = new SpannableString(text);
        int color = ActivityUtils.getThemeColor(textView.getContext());
        if (keys != null) {
            for (String key : keys) {
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                // Matching is case-sensitive and resumes after each match's end, so one key's
                // matches never overlap: "aaa" with key "aa" colours only 0 to 2. Different keys
                // may colour the same characters again.
                int start = text.indexOf(key);
                while (start >= 0) {
                    spannable.setSpan(new ForegroundColorSpan(color), start, start + key.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    start = text.indexOf(key, start + key.length());
                }
            }
        }
        textView.setText(spannable);
    }
}
