/*
 * Shows one stretching plan passed in through the intent. onCreate first registers an observer on
 * the ViewModel's plan LiveData and then stores the parcelled TrainingPlanModel in it, and the
 * observer fills the header, the calorie and time totals and the list of the first action's relax
 * actions. Tapping a list item opens ActionIntroActivity for that relax action, and the start
 * button opens TrainingActivity with the plan id, day 1 and the first action. If no plan arrives,
 * the screen closes at once. The ad banner is released on finish and when training starts.
 */
package com.selvelix.workout.fit.home.ui.workout.trainlist

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.selvelix.workout.fit.home.R
import com.selvelix.workout.fit.home.adapter.itemdecoration.BasicItemDecoration
import com.selvelix.workout.fit.home.adapter.workout.StretchingItemAdapter
import com.selvelix.workout.fit.home.ui.base.ActivitySupport
import com.selvelix.workout.fit.home.ui.workout.actionintro.ActionIntroActivity
import com.selvelix.workout.fit.home.ui.workout.model.Action
import com.selvelix.workout.fit.home.ui.workout.model.BasicAction
import com.selvelix.workout.fit.home.ui.workout.model.TrainingPlanModel
import com.selvelix.workout.fit.home.ui.workout.training.TrainingActivity
import com.selvelix.workout.fit.home.view.FontTextView
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter
import app.util.AdBanner
import app.util.DisplayUtils
import app.util.LogUtils
import app.util.TrainingActions

/**
 * Both fields are set in onCreate, and the adapter is rebuilt each time the plan LiveData emits a
 * value.
 */
class StretchingListActivity : ActivitySupport() {
    var stretchingListViewModel: StretchingListViewModel? = null
    var stretchingItemAdapter: StretchingItemAdapter? = null

    /**
     * Toolbar navigation, the missing-plan exit and default back handling all pass through finish,
     * so each of them releases the ad banner.
     */
    override fun finish() {
        super.finish()
        AdBanner.releaseAd()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_train_list)
        setSupportActionBar(findViewById(R.id.toolbar))
        findViewById<Toolbar>(R.id.toolbar).navigationIcon =
            getDrawable(R.drawable.ic_arrow_back_black_24dp)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
        // The ViewModel is retained across configuration changes, but the plan is still reassigned
        // from the intent on every onCreate.
        stretchingListViewModel =
            ViewModelProviders.of(this).get(StretchingListViewModel::class.java)
        // LiveData only delivers values to this observer once the activity is at least started, so
        // all the view setup inside it runs after onCreate returns.
        stretchingListViewModel?.trainingPlanModel?.observe(
            this,
            Observer { model ->
                findViewById<CollapsingToolbarLayout>(R.id.toolbar_layout)
                    .setCollapsedTitleTextAppearance(R.style.Toolbar_ContentInsetStartWithNavigation)
                findViewById<Toolbar>(R.id.toolbar).setTitleTextAppearance(
                    this,
                    R.style.Toolbar_ContentInsetStartWithNavigation
                )
                // AppBarLayout reports 0 when fully expanded and more negative offsets as it
                // collapses. After conversion, an offset of -80 hides the row and -40 shows it
                // again.
                findViewById<AppBarLayout>(R.id.app_bar).addOnOffsetChangedListener(
                    AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
                        val offsetDp = DisplayUtils.pxToDp(verticalOffset)
                        LogUtils.log("verticalOffset = $offsetDp")
                        // Hide the summary row once the app bar is collapsed far enough
                        if (offsetDp < -70F) {
                            findViewById<LinearLayout>(R.id.llAll).visibility = View.GONE
                        } else {
                            findViewById<LinearLayout>(R.id.llAll).visibility = View.VISIBLE
                        }
                    }
                )
                // the activity title: the action bar puts it on the toolbar after onStart
                title = "${model?.category} ${model?.levelName}"
                // With the collapsing layout's own title disabled, the title set above is shown by
                // the Toolbar.
                findViewById<CollapsingToolbarLayout>(R.id.toolbar_layout).isTitleEnabled = false
                findViewById<CollapsingToolbarLayout>(R.id.toolbar_layout)
                    .setBackgroundResource(TrainingActions.getPlanSecondDrawable(model))

                findViewById<TextView>(R.id.tvKCal).text =
                    resources.getString(R.string.total_cal, model.getAllCal())
                // Day index 0 is passed because the plan is treated as having a single day.
                findViewById<TextView>(R.id.tvTime).text =
                    resources.getString(R.string.total_time, model.getAllTimeByDay(0))

                // The plan must have at least one action, because index 0 is read here, in item
                // clicks and by the start button.
                stretchingItemAdapter =
                    StretchingItemAdapter(this, R.layout.item_stretching, model.actions[0].relaxActions)
                findViewById<RecyclerView>(R.id.trainRV).apply {
                    layoutManager = LinearLayoutManager(this@StretchingListActivity)
                }
                findViewById<RecyclerView>(R.id.trainRV).addItemDecoration(
                    BasicItemDecoration(8F, 18F, 18F, 0F)
                )
                // Nested scrolling is turned off so this list does not send nested scroll events
                // to its parent.
                findViewById<RecyclerView>(R.id.trainRV).isNestedScrollingEnabled = false

                findViewById<RecyclerView>(R.id.trainRV).adapter = stretchingItemAdapter
                stretchingItemAdapter?.setOnItemClickListener(object :
                    MultiItemTypeAdapter.OnItemClickListener {
                    // Returning false leaves long presses unconsumed.
                    override fun onItemLongClick(
                        view: View,
                        holder: RecyclerView.ViewHolder,
                        position: Int
                    ): Boolean {
                        return false
                    }

                    // The position indexes the same relaxActions list that was given to the
                    // adapter, so the tapped row and the parcelled action match.
                    override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
                        val intent = Intent()
                        intent.setClass(applicationContext, ActionIntroActivity::class.java)
                        // ActionIntroActivity has to read the outer bundle under Bundle's simple
                        // class name and the action under BasicAction's simple class name.
                        val bundle = Bundle().apply {
                            putParcelable(
                                BasicAction::class.java.simpleName,
                                model.actions[0].relaxActions[position]
                            )
                        }
                        intent.putExtra(Bundle::class.java.simpleName, bundle)
                        startActivity(intent)
                    }
                })
            }
        )

        // The value is null if the intent has no such bundle or the bundle has no plan under
        // TrainingPlanModel's simple class name.
        stretchingListViewModel?.trainingPlanModel?.value =
            intent.getBundleExtra(
                Bundle::class.java.simpleName
            )?.getParcelable(
                TrainingPlanModel::class.java.simpleName
            )
        // Returning here keeps the start button unwired when the screen is closing.
        if (stretchingListViewModel?.trainingPlanModel?.value == null) {
            finish()
            return
        }

        findViewById<FontTextView>(R.id.tvStart).setOnClickListener {
            val model = stretchingListViewModel?.trainingPlanModel?.value
            val intent = Intent()
            intent.setClass(this, TrainingActivity::class.java)
            val bundle = Bundle()
            intent.putExtra("KEY_ID_OF_PLAN", stretchingListViewModel?.trainingPlanModel?.value?.planId)
            // the stretching plan has a single day
            intent.putExtra("KEY_DAY_OF_PLAN", 1)
            // The action is stored under Action's simple class name inside a bundle keyed by
            // Bundle's simple class name, and the plan id and day are sent as plain extras.
            bundle.putParcelable(Action::class.java.simpleName, model?.actions?.get(0))
            intent.putExtra(Bundle::class.java.simpleName, bundle)
            startActivity(intent)
            AdBanner.releaseAd()
        }
    }
}
