package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart's Description (not served): only whether it is shown is kept. */
public class Description extends ComponentBase {
}
