package com.github.mikephil.charting.components;

import android.graphics.Color;

/** Stand-in for MPAndroidChart's LimitLine (not served): a value on an axis that the chart draws as a line (no label). */
public class LimitLine extends ComponentBase {
    public enum LimitLabelPosition { LEFT_BOTTOM, RIGHT_TOP }

    private final float limit;
    private float lineWidth = 2f;
    private int lineColor = Color.RED;
    private LimitLabelPosition labelPosition = LimitLabelPosition.RIGHT_TOP;

    public LimitLine(float limit, String label) {
        this.limit = limit;
    }

    public float getLimit() { return limit; }
    public float getLineWidth() { return lineWidth; }
    public void setLineWidth(float lineWidth) { this.lineWidth = lineWidth; }
    public int getLineColor() { return lineColor; }
    public void setLineColor(int lineColor) { this.lineColor = lineColor; }
    public LimitLabelPosition getLabelPosition() { return labelPosition; }
    public void setLabelPosition(LimitLabelPosition labelPosition) { this.labelPosition = labelPosition; }
}
