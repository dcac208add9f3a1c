/*
 * Mutable per-exercise settings; every field has a default, allowing construction with no
 * arguments.
 */
package com.selvelix.workout.fit.home.ui.workout.model

import androidx.annotation.Keep

@Keep
data class TrainingItemConfig(
    var calorie: Double = 0.toDouble(),
    var cost: Int = 0,
    var countable: Boolean = false,
    var filename: String = "",
    var rest: Int = 0
)
