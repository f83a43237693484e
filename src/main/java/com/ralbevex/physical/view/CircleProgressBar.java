/*
 * Draws a ring behind a TextView's centred text: a light grey full circle, then a teal arc
 * covering progress percent of it, starting at the top and running clockwise.
 */
package com.ralbevex.physical.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 圆形进度条：淡色整圆上画出 progress/100 的圆弧，文字居中
 */
public class CircleProgressBar extends TextView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public CircleProgressBar(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.DKGRAY);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The text size follows the view at a quarter of the shorter side, so a 200×120 view gives
        // 30 px text.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.min(w, h) / 4f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For a 240×120 view the stroke is 10 and the radius is 60 − 10 = 50, so the stroke's
        // outer edge at 55 stays inside the view.
        float stroke = Math.min(getWidth(), getHeight()) / 12f;
        float radius = Math.min(getWidth(), getHeight()) / 2f - stroke;
        oval.set(getWidth() / 2f - radius, getHeight() / 2f - radius, getWidth() / 2f + radius, getHeight() / 2f + radius);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.rgb(221, 221, 221));
        canvas.drawOval(oval, paint);
        paint.setColor(Color.rgb(71, 197, 199));
        // The sweep is progress × 3.6 degrees, so a progress of 25 gives a 90° quarter ring.
        canvas.drawArc(oval, -90, progress * 360f / 100, false, paint);
        // The text is drawn after the ring so that it stays on top of it.
        super.onDraw(canvas);
    }
}
