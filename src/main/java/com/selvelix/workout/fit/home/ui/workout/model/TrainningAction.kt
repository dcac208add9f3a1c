/*
 * Training step that carries only the filename and repeat count held by BasicAction and moves them
 * through a Parcel. writeToParcel and the parcel constructor must keep the same field order.
 */
package com.selvelix.workout.fit.home.ui.workout.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class TrainningAction(filename: String, repeat: Int) : BasicAction(filename, repeat), Parcelable {
    /**
     * Reads filename then repeat; a null filename becomes an empty string.
     */
    constructor(source: Parcel) : this(
            source.readString() ?: "",
            source.readInt()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(filename)
        writeInt(repeat)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TrainningAction> = object : Parcelable.Creator<TrainningAction> {
            // Rebuilds one step from a parcel through the secondary constructor.
            override fun createFromParcel(source: Parcel): TrainningAction = TrainningAction(source)
            override fun newArray(size: Int): Array<TrainningAction?> = arrayOfNulls(size)
        }
    }
}
