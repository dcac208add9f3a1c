package app.util

import ads.AppUtils
import com.selvelix.workout.fit.home.VApp

/** The text of one of the app's assets ("" when it can't be read), through the app's asset reader. */
object AssetsUtils {
    fun getStringFromAsset(name: String): String = AppUtils().readAssetText(VApp.context, name)
}
