/*
 * Base parcelable action holding a filename and a base repeat count, plus UI selection and type
 * fields with type constants in its companion. Only the filename and raw count are parceled.
 */
package com.selvelix.workout.fit.home.ui.workout.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.util.TrainingActions

@Keep
open class BasicAction(
    val filename: String,
    private val rawRepeat: Int
) : Parcelable {

    /**
     * Recomputed on every read, so it follows the current extra repeat, e.g. raw 10 plus extra 2
     * gives 12.
     */
    val repeat: Int
        get() {
            return rawRepeat + TrainingActions.getExtraRepeat()
        }

    companion object CREATOR : Parcelable.Creator<BasicAction> {
        override fun createFromParcel(source: Parcel): BasicAction = BasicAction(source)
        override fun newArray(size: Int): Array<BasicAction?> = arrayOfNulls(size)

        private val ACTION_TYPE_TITLE = 0
        private val ACTION_TYPE_WARM_UP = 1
        private val ACTION_TYPE_TRAINING = 2
        private val ACTION_TYPE_STRETCHING = 3

        private val ACTION_TYPE_NAME_WARM_UP = "WARM_UP"
        private val ACTION_TYPE_NAME_TRAINING = "TRAINING"
        private val ACTION_TYPE_NAME_STRETCHING = "STRETCHING"

        fun getTitleType() = ACTION_TYPE_TITLE
        fun getWarmUpType() = ACTION_TYPE_WARM_UP
        fun getTrainingType() = ACTION_TYPE_TRAINING
        fun getStretchingType() = ACTION_TYPE_STRETCHING

        fun getWarmUpTypeName() = ACTION_TYPE_NAME_WARM_UP
        fun getTrainingTypeName() = ACTION_TYPE_NAME_TRAINING
        fun getStretchingTypeName() = ACTION_TYPE_NAME_STRETCHING
    }

    /**
     * These three fields are not parceled, so an unparceled copy has false, 0 and empty;
     * actionType 0 equals the title type.
     */
    var selected = false
    var actionType = 0
    var actionTypeName = ""

    constructor(source: Parcel) : this(
        source.readString() ?: "",
        source.readInt()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writes rawRepeat, not repeat, so reading back does not add the extra count again.
        dest.writeString(filename)
        dest.writeInt(rawRepeat)
    }
}
