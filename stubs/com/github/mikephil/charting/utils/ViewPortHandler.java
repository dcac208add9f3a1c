package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.view.View;

/**
 * Stand-in for MPAndroidChart's ViewPortHandler (not served): the stand-in charts draw all their data in view, so a
 * new zoom matrix only redraws the chart when asked.
 */
public class ViewPortHandler {
    public Matrix refresh(Matrix newMatrix, View chart, boolean invalidate) {
        if (invalidate) chart.invalidate();
        return newMatrix;
    }
}
