package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for MPAndroidChart's DataSet (not served): a list of entries, one colour, and their bounds; no values drawn. */
public abstract class DataSet<T extends Entry> implements IDataSet<T> {
    private List<T> values;
    private int color = Color.rgb(140, 234, 255);
    private float xMin, xMax, yMin, yMax;

    public DataSet(List<T> values, String label) {
        this.values = values == null ? new ArrayList<>() : values;
        calcMinMax();
    }

    @Override public List<T> getValues() { return values; }

    public void setValues(List<T> values) {
        this.values = values == null ? new ArrayList<>() : values;
        calcMinMax();
    }

    @Override public int getColor() { return color; }
    public void setColor(int color) { this.color = color; }
    /**
     * The flag is dropped in this stub, whereas MPAndroidChart's data set stores it to decide
     * whether value labels are drawn.
     */
    public void setDrawValues(boolean enabled) { }

    @Override
    public void calcMinMax() {
        xMin = yMin = Float.MAX_VALUE;
        xMax = yMax = -Float.MAX_VALUE;
        for (T e : values) {
            xMin = Math.min(xMin, e.getX());
            xMax = Math.max(xMax, e.getX());
            yMin = Math.min(yMin, e.getY());
            yMax = Math.max(yMax, e.getY());
        }
    }

    @Override public float getXMin() { return xMin; }
    @Override public float getXMax() { return xMax; }
    @Override public float getYMin() { return yMin; }
    @Override public float getYMax() { return yMax; }
}
