package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MPAndroidChart's AxisBase (not served): keeps the axis settings it is given; a fixed minimum or
 * maximum overrides the one the chart takes from its data until it is reset. The axis line, grid lines, labels and
 * label count are taken and dropped: the plain drawing has none of them.
 */
public abstract class AxisBase extends ComponentBase {
    private final List<LimitLine> limitLines = new ArrayList<>();
    private boolean drawLimitLinesBehindData = false;
    private boolean customMinimum = false;
    private boolean customMaximum = false;
    private float axisMinimum = 0f;
    private float axisMaximum = 0f;
    private float granularity = 1f;
    private ValueFormatter valueFormatter = new ValueFormatter();
    private int axisLineColor = Color.GRAY;
    private int gridColor = Color.GRAY;
    private float axisLineWidth = 1f;
    private float gridLineWidth = 1f;

    /**
     * In this stub the axis line, grid and label flags are ignored; MPAndroidChart's AxisBase
     * stores each one for its renderer.
     */
    public void setDrawAxisLine(boolean enabled) { }
    public void setDrawGridLines(boolean enabled) { }
    public void setDrawLabels(boolean enabled) { }
    public void setDrawLimitLinesBehindData(boolean enabled) { drawLimitLinesBehindData = enabled; }
    public boolean isDrawLimitLinesBehindDataEnabled() { return drawLimitLinesBehindData; }

    public float getAxisMinimum() { return axisMinimum; }
    public void setAxisMinimum(float min) { customMinimum = true; axisMinimum = min; }
    public float getAxisMaximum() { return axisMaximum; }
    public void setAxisMaximum(float max) { customMaximum = true; axisMaximum = max; }
    public void resetAxisMinimum() { customMinimum = false; }
    public void resetAxisMaximum() { customMaximum = false; }
    public boolean isAxisMinCustom() { return customMinimum; }
    public boolean isAxisMaxCustom() { return customMaximum; }

    public float getGranularity() { return granularity; }
    /**
     * MPAndroidChart's setter also enables granularity; this stub has no such flag.
     */
    public void setGranularity(float granularity) { this.granularity = granularity; }
    /**
     * Both arguments are ignored here, while the library stores the label count and force flag.
     */
    public void setLabelCount(int count, boolean force) { }
    public ValueFormatter getValueFormatter() { return valueFormatter; }
    public void setValueFormatter(ValueFormatter formatter) { valueFormatter = formatter; }

    public int getAxisLineColor() { return axisLineColor; }
    public void setAxisLineColor(int color) { axisLineColor = color; }
    public int getGridColor() { return gridColor; }
    public void setGridColor(int color) { gridColor = color; }
    public float getAxisLineWidth() { return axisLineWidth; }
    public void setAxisLineWidth(float width) { axisLineWidth = width; }
    public float getGridLineWidth() { return gridLineWidth; }
    public void setGridLineWidth(float width) { gridLineWidth = width; }

    public void addLimitLine(LimitLine line) { limitLines.add(line); }
    public void removeAllLimitLines() { limitLines.clear(); }
    public List<LimitLine> getLimitLines() { return limitLines; }
}
