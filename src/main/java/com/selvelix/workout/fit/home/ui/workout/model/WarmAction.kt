/*
 * Warm-up step holding just BasicAction's filename and repeat count, sent through a Parcel. The
 * parcel constructor reads back in the order writeToParcel writes.
 */
package com.selvelix.workout.fit.home.ui.workout.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class WarmAction(filename: String, repeat: Int) : BasicAction(filename, repeat), Parcelable {
    /**
     * Filename first, then repeat; a missing filename turns into an empty string.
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
        val CREATOR: Parcelable.Creator<WarmAction> = object : Parcelable.Creator<WarmAction> {
            // Rebuilds one warm-up step from a parcel through the secondary constructor.
            override fun createFromParcel(source: Parcel): WarmAction = WarmAction(source)
            override fun newArray(size: Int): Array<WarmAction?> = arrayOfNulls(size)
        }
    }
}
