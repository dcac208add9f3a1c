package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart's Legend (not served): only whether it is shown is kept. */
public class Legend extends ComponentBase {
}
