package zzreportshots

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.util.DateUtils
import app.util.PrefsStore
import com.google.android.material.tabs.TabLayout
import com.selvelix.workout.fit.home.MainActivity
import com.selvelix.workout.fit.home.R
import com.selvelix.workout.fit.home.VApp
import com.selvelix.workout.fit.home.data.*
import com.selvelix.workout.fit.home.ui.bodydata.AddBodyDataActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ReportShotsScratch {
    private fun idle() { repeat(30) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); Thread.sleep(10) } }
    private fun shot(v: View, name: String) {
        val b = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
        v.draw(Canvas(b)); File("/tmp/b-report/$name.png").outputStream().use { b.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
    @Test fun shots() {
        val db = AppDatabase.getInstance(RuntimeEnvironment.getApplication()); db.clearAllTables()
        PrefsStore.setGoalNum(4)
        val week = DateUtils.getWeekDates(DateUtils.getCurrentWeekRange().first.dateStr)
        val plan = VApp.planSparseArray.keyAt(0)
        db.completedTrainingDao().add(CompletedTraining(plan, 1, 600000, 700000, 55.0, 10, week[1].time))
        db.completedTrainingDao().add(CompletedTraining(plan, 2, 1500000, 1600000, 90.0, 14, week[2].time))
        db.completedTrainingDao().add(CompletedTraining(plan, 2, 900000, 1000000, 40.0, 9, DateUtils.toDayTimestamp(null)))
        DailyTrainingGoalRepository.getInstance(db.dailyTrainingGoalDao()).addDailyGoal(week[1])
        DailyTrainingGoalRepository.getInstance(db.dailyTrainingGoalDao()).addDailyGoal(Date())
        db.bodyDataBeanDao().add(BodyDataBean(165, 70, 60, week[0].time - 86400000L * 3))
        db.bodyDataBeanDao().add(BodyDataBean(165, 66, 60, week[0].time))
        db.bodyDataBeanDao().add(BodyDataBean(165, 64, 58))
        val c = Robolectric.buildActivity(MainActivity::class.java).setup(); val a = c.get()
        a.findViewById<RecyclerView>(R.id.menuListView).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idle(); shot(a.window.decorView, "shot-stats")
        a.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select(); idle(); shot(a.window.decorView, "shot-calendar")
        a.findViewById<RecyclerView>(R.id.menuListView).findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        idle(); shot(a.window.decorView, "shot-body")
        val add = Robolectric.buildActivity(AddBodyDataActivity::class.java, Intent("Target Weight").setClass(a, AddBodyDataActivity::class.java)).setup().get()
        idle(); shot(add.window.decorView, "shot-add")
    }
}
