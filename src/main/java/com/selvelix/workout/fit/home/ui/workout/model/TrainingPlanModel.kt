/*
 * Holds one workout plan as a list of per-day Action entries plus category and level, and works
 * out calorie and minute totals from it. Every total looks up each warm, training and relax
 * entry's filename in VApp.trainingConfigMap and multiplies its calorie or cost by the entry's
 * repeat count, counting a missing entry as 0. The whole-plan calorie sum is cached in allCals,
 * which is also written to the parcel, so a rebuilt copy keeps it.
 */
package com.selvelix.workout.fit.home.ui.workout.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.util.LogUtils
import com.selvelix.workout.fit.home.VApp

@Keep
data class TrainingPlanModel(val planId: Int, val actions: MutableList<Action>, val category: String,
                             val levelCode: Int, val levelName: String, var allCals: Double = 0.0): Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them; a null list or string becomes
     * empty instead of null.
     */
    constructor(source: Parcel) : this(
            source.readInt(),
            source.createTypedArrayList(Action.CREATOR) ?: ArrayList(),
            source.readString() ?: "",
            source.readInt(),
            source.readString() ?: "",
            source.readDouble()
    )

    /**
     * One Action per day, so valid day indexes run from 0 to days - 1.
     */
    val days: Int
        get() = actions.size

    //获取总卡路里消耗
    fun getAllCal() : Int{
        actions?.let {
            // A non-zero allCals counts as already computed and is returned as is; a plan whose
            // real total is 0 is summed again on every call.
            if (allCals != 0.0){
                LogUtils.log("allCals already get")
                return allCals.toInt()
            }
            // Adds straight into allCals so later calls reuse it; e.g. two entries of 5.5 calories
            // repeated 10 times give 110.
            for (action in actions) {
                action.warmActions?.forEach {
                    allCals += (VApp.trainingConfigMap[it.filename]?.calorie ?: 0.0) * it.repeat
                }
                action.trainningActions?.forEach {
                    allCals += (VApp.trainingConfigMap[it.filename]?.calorie ?: 0.0) * it.repeat
                }
                action.relaxActions?.forEach {
                    allCals += (VApp.trainingConfigMap[it.filename]?.calorie ?: 0.0) * it.repeat
                }
            }
            return allCals.toInt()
        }
        return 0
    }

    fun getAllCalByDay(currentDay : Int) : Int{
        // A day past the end gives 0; a negative day is not caught, so the list access throws.
        if (currentDay >= actions.size) {
            return 0
        }
        var calories = 0.0
        val action = actions[currentDay]
        action.warmActions.forEach {
            calories += (VApp.trainingConfigMap[it.filename]?.calorie ?: 0.0) * it.repeat
        }
        action.trainningActions.forEach {
            calories += (VApp.trainingConfigMap[it.filename]?.calorie ?: 0.0) * it.repeat
        }
        action.relaxActions.forEach {
            calories += (VApp.trainingConfigMap[it.filename]?.calorie ?: 0.0) * it.repeat
        }
        // Fractions are dropped and nothing is cached, unlike getAllCal.
        return calories.toInt()
    }
    fun getAllTimeByDay(currentDay : Int) : Int{
        if (currentDay >= actions.size) {
            return 0
        }
        // Costs are summed as whole milliseconds; e.g. one entry costing 50000 repeated 3 times
        // gives 150000, which the division below turns into 2 minutes.
        var costMillis = 0
        val action = actions[currentDay]
        action.warmActions.forEach {
            costMillis += (VApp.trainingConfigMap[it.filename]?.cost ?: 0).times(it.repeat)
        }
        action.trainningActions.forEach {
            costMillis += (VApp.trainingConfigMap[it.filename]?.cost ?: 0).times(it.repeat)
        }
        action.relaxActions.forEach {
            costMillis += (VApp.trainingConfigMap[it.filename]?.cost ?: 0).times(it.repeat)
        }
        return costMillis / 60000
    }

    fun getAllTimeMin() : Int{
        var costMillis = 0.0
        // Each cost times repeat is an Int product, only the running sum is a Double.
        for (action in actions) {
            action.warmActions?.forEach {
                costMillis += (VApp.trainingConfigMap[it.filename]?.cost ?: 0).times(it.repeat)
            }
            action.trainningActions?.forEach {
                costMillis += (VApp.trainingConfigMap[it.filename]?.cost ?: 0).times(it.repeat)

            }
            action.relaxActions?.forEach {
                costMillis += (VApp.trainingConfigMap[it.filename]?.cost ?: 0).times(it.repeat)

            }
        }
        // Total milliseconds over all days (a missing config entry counts as 0), truncated to
        // whole minutes, so 90000 ms gives 1.
        return (costMillis/ (60* 1000)).toInt()
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TrainingPlanModel> = object : Parcelable.Creator<TrainingPlanModel> {
            override fun createFromParcel(source: Parcel): TrainingPlanModel = TrainingPlanModel(source)
            override fun newArray(size: Int): Array<TrainingPlanModel?> = arrayOfNulls(size)
        }

        /**
         * These getters just return the constants declared below.
         */
        val absCategory: String
            get() = CATEGORY_ABS

        val bodyCategory: String
            get() = CATEGORY_BODY

        val buttocksCategory: String
            get() = CATEGORY_BUTTOCKS

        val stretchingCategory: String
            get() = CATEGORY_STRETCHING

        val easyLevelCode: Int
            get() = LEVEL_CODE_EASY

        val hardLevelCode: Int
            get() = LEVEL_CODE_HARD

        val midLevelCode: Int
            get() = LEVEL_CODE_MID

        const val CATEGORY_ABS = "ABS"
        const val CATEGORY_BODY = "BODY"
        const val CATEGORY_BUTTOCKS = "BUTTOCKS"
        const val CATEGORY_STRETCHING = "STRETCHING"
        const val LEVEL_CODE_EASY = 1
        const val LEVEL_CODE_MID = 2
        const val LEVEL_CODE_HARD = 3
    }

    /**
     * This field order is what the parcel constructor reads back, so both must change together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(planId)
        writeTypedList(actions)
        writeString(category)
        writeInt(levelCode)
        writeString(levelName)
        writeDouble(allCals)
    }

    override fun describeContents() = 0
}
