/*
 * Groups a workout's actions into warm-up, training and relax lists and carries them through a
 * Parcel. allActions is built in warm, training, relax order, while writing and reading both use
 * relax, training, warm, and those two must stay matched.
 */
package com.selvelix.workout.fit.home.ui.workout.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class Action(
    val relaxActions: MutableList<RelaxAction>,
    val trainningActions: MutableList<TrainningAction>,
    val warmActions: MutableList<WarmAction>
) : Parcelable {
    /**
     * Filled once at construction, so later changes to the three lists do not show here; it is
     * rebuilt, not parceled, on unparcel.
     */
    var allActions: MutableList<BasicAction> = ArrayList<BasicAction>().apply {
        addAll(warmActions)
        addAll(trainningActions)
        addAll(relaxActions)
    }

    companion object CREATOR : Parcelable.Creator<Action> {
        override fun createFromParcel(source: Parcel): Action = Action(source)
        override fun newArray(size: Int): Array<Action?> = arrayOfNulls(size)
    }

    /**
     * A null list in the parcel becomes an empty list.
     */
    constructor(source: Parcel) : this(
        source.createTypedArrayList(RelaxAction.CREATOR) ?: ArrayList(),
        source.createTypedArrayList(TrainningAction.CREATOR) ?: ArrayList(),
        source.createTypedArrayList(WarmAction.CREATOR) ?: ArrayList()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeTypedList(relaxActions)
        dest.writeTypedList(trainningActions)
        dest.writeTypedList(warmActions)
    }
}
