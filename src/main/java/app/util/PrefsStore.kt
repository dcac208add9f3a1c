/*
 * Reads and writes the app's goal, feeling, per-day status and total-day counters in one private
 * SharedPreferences file.
 */
package app.util

import android.content.Context
import android.content.SharedPreferences
import com.selvelix.workout.fit.home.VApp

object PrefsStore {

    private val appContext = VApp.context
    private val prefs = appContext.getSharedPreferences("womenFit", Context.MODE_PRIVATE)
    /**
     * All setters share this one editor and each commits synchronously; incrementTotalDay instead
     * uses its own editor and apply, which writes in the background.
     */
    private val editor = prefs.edit()

    /**
     * A stored 0, or no stored value, counts as having no goal.
     */
    fun hasGoal(): Boolean = prefs.getInt("goalNum", 0) != 0

    fun getGoalNum(): Int = prefs.getInt("goalNum", 0)

    fun setGoalNum(goalNum: Int) {
        editor.putInt("goalNum", goalNum)
        editor.commit()
    }

    fun getFeeling(): Int = prefs.getInt("setFeeling", 0)

    fun setFeeling(feeling: Int) {
        editor.putInt("setFeeling", feeling)
        editor.commit()
    }

    fun getDayStatus(day: Int): Int = prefs.getInt("day_of_${day}", 0)

    fun setDayStatus(day: Int, value: Int) {
        editor.putInt("day_of_${day}", value)
        editor.commit()
    }

    fun getTotalDay(): Int = prefs.getInt("total_day", 0)

    fun incrementTotalDay() {
        prefs.edit().putInt("total_day", getTotalDay() + 1).apply()
    }


}
