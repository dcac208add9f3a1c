/*
 * Checks, under Robolectric, which label and colour BmiUpdater gives the BMI result on the body
 * data page. The test clears the database, opens the page through MainActivity's menu and runs
 * BmiUpdater against the live fragment. It feeds weights at a fixed height of 200 cm, then a zero
 * height.
 */
package com.selvelix.workout.fit.home.ui.bodydata

import android.graphics.Color
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selvelix.workout.fit.home.MainActivity
import com.selvelix.workout.fit.home.R
import com.selvelix.workout.fit.home.VApp
import com.selvelix.workout.fit.home.data.AppDatabase
import com.selvelix.workout.fit.home.data.BodyDataBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** BMI bands on the body data page: inclusive upper bounds 18.75, 25, 30, 40; missing data hides the result. */
@RunWith(RobolectricTestRunner::class)
class BmiBandsTest {

    @Test
    fun bandsLabelsAndColours() {
        AppDatabase.getInstance(RuntimeEnvironment.getApplication()).clearAllTables()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Menu position 2 opens BodyDataFragment. Idling the main looper lets that fragment
        // transaction finish before the fragment is looked up.
        activity.findViewById<RecyclerView>(R.id.menuListView).findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val page = activity.supportFragmentManager.fragments.filterIsInstance<BodyDataFragment>().single()
        val label = page.requireView().findViewById<TextView>(R.id.tvBMI)
        // Resolves a colour resource to the int that TextView.currentTextColor reports, so the
        // expected and shown colours compare directly.
        val color = { id: Int -> VApp.context.getColor(id) }

        // 200 cm: BMI = weight / 4
        for ((weight, band) in listOf(
            75 to ("Underweight" to color(R.color.tertiary)),
            76 to ("Normal" to color(R.color.secondary)),
            100 to ("Normal" to color(R.color.secondary)),
            101 to ("Overweight" to color(R.color.tertiary1)),
            120 to ("Overweight" to color(R.color.tertiary1)),
            160 to ("Overweight" to color(R.color.tertiary_fixed_dim)),
            161 to ("Obese" to color(R.color.tertiary_container)))) {
            // The weights come in pairs on either side of a band edge: 75 kg gives 18.75 (still
            // Underweight) and 76 gives 19; 100 gives 25 (still Normal) and 101 gives 25.25; 120
            // gives 30 and 160 gives 40, both Overweight but in different colours; 161 gives 40.25
            // (Obese).
            BmiUpdater(BodyDataBean(200, weight, 0), BodyDataObserver(page)).run()
            assertEquals("weight $weight", band, label.text.toString() to label.currentTextColor)
        }
        // A height of 0 counts as missing data, so both the band label and the number must end up
        // blank or transparent.
        BmiUpdater(BodyDataBean(0, 60, 0), BodyDataObserver(page)).run()
        assertEquals("" to Color.TRANSPARENT, label.text.toString() to label.currentTextColor)
        assertEquals(Color.TRANSPARENT, page.requireView().findViewById<TextView>(R.id.tvBmiNum).currentTextColor)
    }
}
