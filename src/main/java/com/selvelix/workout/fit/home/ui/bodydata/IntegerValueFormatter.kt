/*
 * Truncates chart axis values to whole numbers, so 74.9 shows as 74.
 */
package com.selvelix.workout.fit.home.ui.bodydata

import com.github.mikephil.charting.formatter.ValueFormatter

class IntegerValueFormatter : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        return value.toInt().toString()
    }
}
