/*
 * Each entry is drawn as one plain rectangle. Stacked entries and grouped bars, which
 * MPAndroidChart supports, have no handling here.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/** Stand-in for MPAndroidChart's BarChart (not served): draws each entry as a plain bar from 0 to its value, no shadow. */
public class BarChart extends BarLineChartBase<BarData> {
    private boolean fitBars = false;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Leaves room for the outer bars' halves. */
    public void setFitBars(boolean enabled) { fitBars = enabled; }
    public void setDrawBarShadow(boolean enabled) { }

    @Override
    protected float xPadding() {
        return fitBars ? data.getBarWidth() / 2f : 0f;
    }

    @Override
    protected void drawData(Canvas canvas) {
        float half = data.getBarWidth() / 2f;
        float base = py(Math.max(yMin, Math.min(0f, yMax)));
        paint.setStyle(Paint.Style.FILL);
        for (IBarDataSet set : data.getDataSets()) {
            paint.setColor(set.getColor());
            for (BarEntry e : set.getValues()) {
                float top = py(Math.min(e.getY(), yMax));
                canvas.drawRect(px(e.getX() - half), Math.min(top, base), px(e.getX() + half), Math.max(top, base), paint);
            }
        }
    }
}
