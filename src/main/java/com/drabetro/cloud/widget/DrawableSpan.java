package com.drabetro.cloud.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

/**
 * Draws a drawable, at its bounds' size, in place of the spanned characters, centred on the text
 * line and with optional space on either side. The line grows when the drawable is taller than
 * the text.
 */
public class DrawableSpan extends ReplacementSpan {

    private final Drawable drawable;
    private final int paddingLeft;
    private final int paddingRight;

    public DrawableSpan(Drawable drawable) {
        this(drawable, 0, 0);
    }

    /**
     * @param paddingLeft  pixels of space before the drawable
     * @param paddingRight pixels of space after the drawable
     */
    public DrawableSpan(Drawable drawable, int paddingLeft, int paddingRight) {
        this.drawable = drawable;
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        int height = drawable.getBounds().height();
        if (fm != null) {
            Paint.FontMetricsInt font = paint.getFontMetricsInt();
            int center = (font.ascent + font.descent) / 2;
            fm.ascent = Math.min(font.ascent, center - height / 2);
            fm.descent = Math.max(font.descent, center + height - height / 2);
            fm.top = Math.min(font.top, fm.ascent);
            fm.bottom = Math.max(font.bottom, fm.descent);
        }
        return paddingLeft + drawable.getBounds().width() + paddingRight;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                     Paint paint) {
        Paint.FontMetricsInt font = paint.getFontMetricsInt();
        int center = y + (font.ascent + font.descent) / 2;
        canvas.save();
        canvas.translate(x + paddingLeft - drawable.getBounds().left,
                center - drawable.getBounds().height() / 2f - drawable.getBounds().top);
        drawable.draw(canvas);
        canvas.restore();
    }
}
