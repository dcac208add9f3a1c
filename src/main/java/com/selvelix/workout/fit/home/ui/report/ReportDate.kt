/*
 * Pairs a date's Long time value with its display text; @Keep keeps it through code shrinking.
 */
package com.selvelix.workout.fit.home.ui.report

import androidx.annotation.Keep

@Keep
data class ReportDate(
    val dateTime: Long,
    val dateStr: String
)
