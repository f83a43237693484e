// A stand-in for MPAndroidChart, which no registry here serves: a small line chart view that holds its
// data and draws each data set's points in a sliding x window. It draws no values, circles, axes,
// legend or description.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineChart extends View {
    /** The description, legend or an axis: each only records whether it is on. */
    public static class Part {
        private boolean enabled = true;

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }

    private final Part description = new Part();
    private final Part legend = new Part();
    private final Part axisLeft = new Part();
    private final Part axisRight = new Part();
    private final Part xAxis = new Part();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private final float[] offsets = new float[4];
    private boolean scaleEnabled = true;
    private boolean touchEnabled = true;
    private float visibleXRange = Float.NaN;
    private float lowestVisibleX;

    public LineChart(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
    }

    public Part getDescription() {
        return description;
    }

    public Part getLegend() {
        return legend;
    }

    public Part getAxisLeft() {
        return axisLeft;
    }

    public Part getAxisRight() {
        return axisRight;
    }

    public Part getXAxis() {
        return xAxis;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        offsets[0] = left;
        offsets[1] = top;
        offsets[2] = right;
        offsets[3] = bottom;
    }

    /**
     * Only stored: this stub handles no touch, drag or pinch, whereas the library's chart uses
     * these flags to allow or block its gestures.
     */
    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    /**
     * Here the window is always exactly this wide, even when the data spans less. The library
     * treats it as an upper bound and shows narrower data whole.
     */
    public void setVisibleXRangeMaximum(float range) {
        visibleXRange = range;
    }

    /** Puts the window's left edge at x. */
    public void moveViewToX(float x) {
        lowestVisibleX = x;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        for (LineDataSet set : data.getDataSets()) {
            List<Entry> visible = new ArrayList<>();
            float maxX = lowestVisibleX;
            float minY = Float.MAX_VALUE;
            float maxY = -Float.MAX_VALUE;
            for (Entry e : set.getEntries()) {
                if (e.getX() >= lowestVisibleX
                        && (Float.isNaN(visibleXRange) || e.getX() <= lowestVisibleX + visibleXRange)) {
                    visible.add(e);
                    maxX = Math.max(maxX, e.getX());
                    minY = Math.min(minY, e.getY());
                    maxY = Math.max(maxY, e.getY());
                }
            }
            if (visible.isEmpty()) {
                continue;
            }
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getLineWidth() * density);
            float inset = paint.getStrokeWidth();
            float left = offsets[0] * density;
            float top = offsets[1] * density + inset;
            float width = getWidth() - left - offsets[2] * density;
            float height = getHeight() - top - offsets[3] * density - inset;
            float rangeX = Float.isNaN(visibleXRange) ? Math.max(maxX - lowestVisibleX, 1f) : visibleXRange;
            // Y is scaled to the visible points alone, so the line refits as the window slides.
            // The library's default y axis spans all the data.
            float rangeY = Math.max(maxY - minY, 1f);
            Path path = new Path();
            float lastX = 0;
            float lastY = 0;
            for (int i = 0; i < visible.size(); i++) {
                float x = left + (visible.get(i).getX() - lowestVisibleX) / rangeX * width;
                float y = top + (maxY - visible.get(i).getY()) / rangeY * height;
                if (i == 0) {
                    path.moveTo(x, y);
                } else if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                    float middle = (lastX + x) / 2;
                    path.cubicTo(middle, lastY, middle, y, x, y);
                } else {
                    path.lineTo(x, y);
                }
                lastX = x;
                lastY = y;
            }
            canvas.drawPath(path, paint);
        }
    }
}
