/*
 * Immutable training entry; only category, name and local image resource are required, the rest
 * take defaults.
 */
package com.selvelix.workout.fit.home.ui.workout.model

import androidx.annotation.Keep

@Keep
data class TrainingModel(
    val category: String,
    val name: String,
    val localImageRes: Int,
    val type: Int = 0,
    val imageUri: String = "",
    val time: Int = 21,
    val count: Int = 28,
    val progress: Int = 2
)
