package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that breaks its text after a set number of characters per line, so that short
 * labels wrap at the same place whatever the view's width.
 */
public class SmartLineFeedTextView extends TextView {

    private int maxCharsPerLine;
    private CharSequence rawText;

    public SmartLineFeedTextView(Context context) {
        super(context);
    }

    public SmartLineFeedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * At most this many characters go on one line; 0 or less shows the text as given.
     */
    public void setMaxCharsPerLine(int maxCharsPerLine) {
        this.maxCharsPerLine = maxCharsPerLine;
        setText(rawText);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        rawText = text;
        super.setText(breakLines(text), type);
    }

    private CharSequence breakLines(CharSequence text) {
        if (text == null || maxCharsPerLine <= 0 || text.length() <= maxCharsPerLine) {
            return text;
        }
        StringBuilder lines = new StringBuilder();
        for (int i = 0; i < text.length(); i += maxCharsPerLine) {
            if (i > 0) {
                lines.append('\n');
            }
            lines.append(text, i, Math.min(text.length(), i + maxCharsPerLine));
        }
        return lines;
    }
}
