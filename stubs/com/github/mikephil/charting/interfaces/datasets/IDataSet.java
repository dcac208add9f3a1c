package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

/** Stand-in for MPAndroidChart's IDataSet (not served): what a chart reads from a data set. */
public interface IDataSet<T extends Entry> {
    List<T> getValues();
    int getColor();
    void calcMinMax();
    float getXMin();
    float getXMax();
    float getYMin();
    float getYMax();
}
