package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Stand-in for MPAndroidChart's Chart/BarLineChartBase (not served): keeps the data and settings it is given and
 * draws the data plainly inside the view (the subclass draws bars or a line), with the left axis' limit lines.
 * Value ranges come from the axes' fixed minimum/maximum, else from the data. Borders, grid background, zoom, touch
 * and the value count are taken and dropped: the plain drawing is static and has none of them.
 */
public abstract class BarLineChartBase<T extends ChartData<?>> extends View {
    protected T data;
    /**
     * The description and legend are kept but never drawn, while MPAndroidChart draws both by
     * default.
     */
    private Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    /**
     * The right axis only holds settings here. MPAndroidChart draws it and scales the sets that
     * depend on it against its own range.
     */
    private final YAxis axisRight = new YAxis();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private String noDataText = "No chart data available.";
    private float extraBottomOffset = 0f;

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final RectF content = new RectF();
    protected float xMin, xMax, yMin, yMax;

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public T getData() { return data; }

    public void setData(T data) {
        this.data = data;
        notifyDataSetChanged();
        invalidate();
    }

    /** Recomputes the data's bounds after its values changed. */
    public void notifyDataSetChanged() {
        if (data != null) data.notifyDataChanged();
    }

    public Description getDescription() { return description; }
    public void setDescription(Description description) { this.description = description; }
    public Legend getLegend() { return legend; }
    public XAxis getXAxis() { return xAxis; }
    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    public ViewPortHandler getViewPortHandler() { return viewPortHandler; }
    public void setNoDataText(String text) { noDataText = text; }
    public void setExtraBottomOffset(float offsetDp) { extraBottomOffset = dp(offsetDp); }
    public void setMaxVisibleValueCount(int count) { }
    public void setPinchZoom(boolean enabled) { }
    public void setDrawBorders(boolean enabled) { }
    public void setDrawGridBackground(boolean enabled) { }
    public void setTouchEnabled(boolean enabled) { }

    /** Draws at once: the stand-in does not animate. */
    public void animateY(int durationMillis) {
        invalidate();
    }

    /** Free x room on each side of the data, in x units. */
    protected float xPadding() { return 0f; }

    protected abstract void drawData(Canvas canvas);

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    protected float px(float x) {
        return content.left + (x - xMin) / (xMax - xMin) * content.width();
    }

    protected float py(float y) {
        return content.bottom - (y - yMin) / (yMax - yMin) * content.height();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getEntryCount() == 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.GRAY);
            paint.setTextSize(dp(12));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        float range = Math.max(Math.abs(data.getYMax() - data.getYMin()), 1f);
        yMin = axisLeft.isAxisMinCustom() ? axisLeft.getAxisMinimum()
                : data.getYMin() - range * axisLeft.getSpaceBottom() / 100f;
        yMax = axisLeft.isAxisMaxCustom() ? axisLeft.getAxisMaximum()
                : data.getYMax() + range * axisLeft.getSpaceTop() / 100f;
        xMin = xAxis.isAxisMinCustom() ? xAxis.getAxisMinimum() : data.getXMin() - xPadding();
        xMax = xAxis.isAxisMaxCustom() ? xAxis.getAxisMaximum() : data.getXMax() + xPadding();
        if (xMax <= xMin) { xMin -= 1f; xMax += 1f; }
        if (yMax <= yMin) { yMin -= 1f; yMax += 1f; }
        // A fixed 8 dp inset replaces MPAndroidChart's offsets, which grow to fit axis labels and
        // the legend.
        float inset = dp(8);
        content.set(getPaddingLeft() + inset, getPaddingTop() + inset, getWidth() - getPaddingRight() - inset,
                getHeight() - getPaddingBottom() - inset - extraBottomOffset);
        if (axisLeft.isDrawLimitLinesBehindDataEnabled()) drawLimitLines(canvas);
        drawData(canvas);
        if (!axisLeft.isDrawLimitLinesBehindDataEnabled()) drawLimitLines(canvas);
    }

    private void drawLimitLines(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        for (LimitLine line : axisLeft.getLimitLines()) {
            paint.setColor(line.getLineColor());
            paint.setStrokeWidth(dp(line.getLineWidth()));
            float y = py(line.getLimit());
            canvas.drawLine(content.left, y, content.right, y, paint);
        }
    }
}
