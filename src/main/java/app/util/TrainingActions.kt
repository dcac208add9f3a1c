/*
 * Looks up display and exercise data for workout actions and plans. Names and intros come from
 * string arrays indexed by each action's numeric filename. Calorie, cost, rest and countable
 * values come from VApp.trainingConfigMap, keyed by filename. Per-day progress is read and written
 * through PrefsStore. Plan images are chosen from the plan's category and level code.
 */
package app.util

import android.net.Uri
import com.selvelix.workout.fit.home.R
import com.selvelix.workout.fit.home.VApp
import com.selvelix.workout.fit.home.ui.workout.model.BasicAction
import com.selvelix.workout.fit.home.ui.workout.model.TrainingPlanModel
import java.math.RoundingMode
import java.text.NumberFormat

class TrainingActions {
    companion object TrainingActionsCompanion {
        /**
         * Both arrays are loaded once, on first use of the companion, so VApp.context must be
         * ready by then.
         */
        val nameArray: Array<String> = VApp.context.resources.getStringArray(R.array.action_name_array)
        val introArray: Array<String> = VApp.context.resources.getStringArray(R.array.action_intro_array)
        fun incrementCount(day: Int) {
            PrefsStore.setDayStatus(day, PrefsStore.getDayStatus(day) + 1)
        }

        fun getGifUri(basicAction: BasicAction?): Uri {
            LogUtils.init()
            val filePath: String = "file://" + VApp.context.externalCacheDir?.absolutePath + "/realGif/" + basicAction?.filename + ".gif"
            // The path is built every time, but Uri.EMPTY is returned whenever VApp.hasGif is
            // false.
            return if (VApp.hasGif) Uri.parse(filePath) else Uri.EMPTY
        }

        fun getIntro(action: BasicAction): String {
            // The filename must parse to an integer of at least 1; it is used as a 1-based index.
            // Values past the end fall back to the last intro: with 3 intros, filename "5" reads
            // index 2.
            return if (Integer.parseInt(action.filename) - 1 >= introArray.size) introArray[introArray.size - 1] else introArray[Integer.parseInt(action.filename) - 1]
        }

        fun getName(action: BasicAction?): String {
            var name = ""
            // A null action yields an empty name; otherwise the same 1-based, clamped lookup as
            // getIntro applies.
            if (action != null) {
                name = if (Integer.parseInt(action.filename) - 1 >= nameArray.size) nameArray[nameArray.size - 1] else nameArray[Integer.parseInt(action.filename) - 1]
            }
            return name
        }

        fun getCalorie(action: BasicAction?): Double {
            val itemConfig = VApp.trainingConfigMap[action?.filename]
            // An action missing from the config map, or a null action, gives 0.0. getCost, getRest
            // and isCountable fall back to zero or false the same way.
            return itemConfig?.calorie ?: 0.0
        }

        fun getCost(action: BasicAction?): Int {
            val itemConfig = VApp.trainingConfigMap[action?.filename]
            return itemConfig?.cost ?: 0
        }

        fun getRest(action: BasicAction?): Int {
            val itemConfig = VApp.trainingConfigMap[action?.filename]
            return itemConfig?.rest ?: 0
        }

        // cost of one repetition times the number of repetitions
        fun getTotalCost(action: BasicAction?): Int {
            val itemConfig = VApp.trainingConfigMap[action?.filename]
            // For example, cost 3 with repeat 10 gives 30. A missing config or a null action gives
            // 0.
            return (itemConfig?.cost ?: 0) * (action?.repeat ?: 0)
        }

        fun getNextDayStatus(day: Int): Int {
            // Only reads the stored status plus one; nothing is stored.
            return PrefsStore.getDayStatus(day) + 1
        }

        fun getCurrentDay(): Int {
            return PrefsStore.getTotalDay()
        }

        // drawable resource for the plan's category and level
        fun getPlanDrawable(trainingPlanModel: TrainingPlanModel): Int {
            // Abs, body and buttocks plans each map their three level codes to an image. Every
            // other category gets the stretching image regardless of level.
            val category = trainingPlanModel.category
            if (category == TrainingPlanModel.absCategory) {
                val levelCode = trainingPlanModel.levelCode
                if (levelCode == TrainingPlanModel.easyLevelCode) {
                    return R.drawable.plan_abs_beginner_1
                }
                if (levelCode == TrainingPlanModel.midLevelCode) {
                    return R.drawable.plan_abs_intermediate_1
                }
                if (levelCode == TrainingPlanModel.hardLevelCode) {
                    return R.drawable.plan_abs_advanced_1
                }
            } else if (category == TrainingPlanModel.bodyCategory) {
                val levelCode = trainingPlanModel.levelCode
                if (levelCode == TrainingPlanModel.easyLevelCode) {
                    return R.drawable.plan_body_beginner_1
                }
                if (levelCode == TrainingPlanModel.midLevelCode) {
                    return R.drawable.plan_body_intermediate_1
                }
                if (levelCode == TrainingPlanModel.hardLevelCode) {
                    return R.drawable.plan_body_advanced_1
                }
            } else {
                if (category != TrainingPlanModel.buttocksCategory) {
                    return R.drawable.plan_stretching_1
                }
                val levelCode = trainingPlanModel.levelCode
                if (levelCode == TrainingPlanModel.easyLevelCode) {
                    return R.drawable.plan_hip_beginner_1
                }
                if (levelCode == TrainingPlanModel.midLevelCode) {
                    return R.drawable.plan_hip_intermediate_1
                }
                if (levelCode == TrainingPlanModel.hardLevelCode) {
                    return R.drawable.plan_hip_advanced_1
                }
            }
            // Reached only for abs, body or buttocks with an unrecognised level code; 0 is not a
            // valid drawable id.
            return 0
        }

        // second drawable resource for the plan's category and level
        fun getPlanSecondDrawable(trainingPlanModel: TrainingPlanModel): Int {
            // Same category and level rules as getPlanDrawable, returning the second image of each
            // pair.
            val category = trainingPlanModel.category
            if (category == TrainingPlanModel.absCategory) {
                val levelCode = trainingPlanModel.levelCode
                if (levelCode == TrainingPlanModel.easyLevelCode) {
                    return R.drawable.plan_abs_beginner_2
                }
                if (levelCode == TrainingPlanModel.midLevelCode) {
                    return R.drawable.plan_abs_intermediate_2
                }
                if (levelCode == TrainingPlanModel.hardLevelCode) {
                    return R.drawable.plan_abs_advanced_2
                }
            } else if (category == TrainingPlanModel.bodyCategory) {
                val levelCode = trainingPlanModel.levelCode
                if (levelCode == TrainingPlanModel.easyLevelCode) {
                    return R.drawable.plan_body_beginner_2
                }
                if (levelCode == TrainingPlanModel.midLevelCode) {
                    return R.drawable.plan_body_intermediate_2
                }
                if (levelCode == TrainingPlanModel.hardLevelCode) {
                    return R.drawable.plan_body_advanced_2
                }
            } else {
                if (category != TrainingPlanModel.buttocksCategory) {
                    return R.drawable.plan_stretching_2
                }
                val levelCode = trainingPlanModel.levelCode
                if (levelCode == TrainingPlanModel.easyLevelCode) {
                    return R.drawable.plan_hip_beginner_2
                }
                if (levelCode == TrainingPlanModel.midLevelCode) {
                    return R.drawable.plan_hip_intermediate_2
                }
                if (levelCode == TrainingPlanModel.hardLevelCode) {
                    return R.drawable.plan_hip_advanced_2
                }
            }
            return 0
        }

        fun getDayStatus(day: Int): Int {
            return PrefsStore.getDayStatus(day)
        }

        fun isAccurate(totalCount: Int, count: Int): Boolean {
            // A negative total is rejected before dividing.
            if (totalCount < 0) {
                return false
            }
            val df = NumberFormat.getInstance()
            df.maximumFractionDigits = 2
            df.roundingMode = RoundingMode.HALF_UP
            // The ratio must fall between 0.8 and 1.0 inclusive. For example, 9/10 = 0.9 passes
            // and 12/10 = 1.2 fails. A count of 0 gives Infinity or NaN, and both fail the range
            // check.
            val countValue = totalCount.toFloat() / count
            LogUtils.debug("accuracy_num = $countValue")
            val value = countValue.toDouble()
            return value <= 1.0 && value >= 0.8
        }

        fun isCountable(action: BasicAction?): Boolean {
            val itemConfig = VApp.trainingConfigMap[action?.filename]
            return itemConfig?.countable ?: false
        }

        fun formatMinutes(millSec: Int): String {
            LogUtils.debug("millSec = $millSec")
            // Integer division truncates to whole minutes, for example 150000 ms gives 2. Anything
            // under 60000 ms reports "1" rather than "0".
            val miniute = millSec / 1000 / 60
            return if (miniute == 0) "1" else miniute.toString()
        }

        // extra repeats added to every action: nothing sets any, so none
        fun getExtraRepeat(): Int = 0

        fun setDayStatus(day: Int, status: Int) {
            PrefsStore.setDayStatus(day, status)
        }
    }
}
