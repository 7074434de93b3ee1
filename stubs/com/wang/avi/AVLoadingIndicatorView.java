// Stand-in for com.wang.avi.AVLoadingIndicatorView (AVLoadingIndicatorView 2.x, not served here):
// the loading indicator view. It draws its default look, three dots, still (no animation).
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
    }

    /** Makes the indicator visible. */
    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = Math.min(width / 6, height / 2) * 0.8f;
        float cy = getPaddingTop() + height / 2;
        for (int i = 0; i < 3; i++) {
            canvas.drawCircle(getPaddingLeft() + width * (2 * i + 1) / 6, cy, radius, paint);
        }
    }
}
