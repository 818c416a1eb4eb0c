/*
 * Paints a filled bar under a TextView's text, its width following a progress fraction;
 * setProgress stores the fraction and asks for a redraw, and onDraw paints the bar before the
 * text.
 */
package com.renvenix.diagnose.widget.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.us.evtavo.R;

/** A button whose background fills from the left with the download's progress. */
public class DownloadProgressButton extends TextView {
    private final Paint paint = new Paint();
    private float progress;

    public DownloadProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(ContextCompat.getColor(context, R.color.download_progress));
    }

    public void setProgress(float fraction) {
        // Not clamped: 0.25 on a 400 px wide view fills 100 px.
        progress = fraction;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawn first so that super.onDraw puts the text over the bar.
        canvas.drawRect(0, 0, getWidth() * progress, getHeight(), paint);
        super.onDraw(canvas);
    }
}
