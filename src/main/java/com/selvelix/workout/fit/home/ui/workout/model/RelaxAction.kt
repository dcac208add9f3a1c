/*
 * Relax-stage subclass of BasicAction with its own Parcel creator, so typed lists rebuild as
 * RelaxAction instead of BasicAction.
 */
package com.selvelix.workout.fit.home.ui.workout.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class RelaxAction(filename: String, repeat: Int) : BasicAction(filename, repeat), Parcelable {
    companion object CREATOR : Parcelable.Creator<RelaxAction> {
        override fun createFromParcel(source: Parcel): RelaxAction = RelaxAction(source)
        override fun newArray(size: Int): Array<RelaxAction?> = arrayOfNulls(size)
    }

    /**
     * Read order must match writeToParcel: the filename string first, then the int.
     */
    constructor(source: Parcel) : this(
        source.readString() ?: "",
        source.readInt()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(filename)
        dest.writeInt(repeat)
    }
}
