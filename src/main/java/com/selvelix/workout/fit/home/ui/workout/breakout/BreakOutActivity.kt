/*
 * Shows the rest break between two workout actions: a countdown ring, a preview of the upcoming
 * action and a drawer listing the day's actions. The intent's Action and index feed
 * BreakOutViewModel, whose LiveData values chain together: finishActionIndex picks finishAction,
 * whose rest length goes into breakTime, which restarts a ValueAnimator driving breakProgress. In
 * parallel, selectedActionIndex picks selectedAction, which fills the preview. Plus taps push more
 * time into breakTime, and drawer taps rewrite selectedActionIndex. The countdown pauses while the
 * drawer or the intro screen is open, and its end or a skip returns selectedActionIndex as the
 * activity result.
 */
package com.selvelix.workout.fit.home.ui.workout.breakout

import ads.NativeAdHelper
import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.AdBanner
import app.util.GifImageLoader
import app.util.LogUtils
import app.util.TrainingActions
import com.selvelix.workout.fit.home.R
import com.selvelix.workout.fit.home.adapter.itemdecoration.BasicItemDecoration
import com.selvelix.workout.fit.home.ui.base.ActivitySupport
import com.selvelix.workout.fit.home.ui.workout.actionintro.ActionIntroActivity
import com.selvelix.workout.fit.home.ui.workout.model.Action
import com.selvelix.workout.fit.home.ui.workout.model.BasicAction
import com.selvelix.workout.fit.home.ui.workout.training.CurrentActionListAdapter
import com.selvelix.workout.fit.home.view.RestView
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter
import helper.ActionItemDelegate
import helper.SectionHeaderDelegate
import kotlinx.android.synthetic.main.activity_break_out.*

class BreakOutActivity : ActivitySupport(), RestView.ProgressValueCallback {
    // Registered in addAdListen, the first call in onCreate, so it is always set before onDestroy
    // unregisters it.
    lateinit var mShowReceiver: ShowReceiver

    // Writes the text that breakProgress reports through this callback, registered in onCreate,
    // into countTv2.
    override fun onProgressValueChange(value: String) {
        countTv2.text = value
    }

    var mBreakOutViewModel: BreakOutViewModel? = null
    // Counts the rest in milliseconds: it runs from 0 to breakProgress's max over as many
    // milliseconds, so each animated value is the time rested so far. It is replaced on every
    // breakTime change.
    private var mValueAnim: ValueAnimator? = null
    // Built anew on each dayAction change; it holds section headers as well as actions, so list
    // positions are offset from action indexes.
    private var actionListAdapter: CurrentActionListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_break_out)
        addAdListen()
        LogUtils.logTagged("sadfasd", "index:to" + intent.getIntExtra("KEY_NEXT_ACTION_INDEX", 0))
        AdBanner.loadAd(findViewById(R.id.adWrapper))
        breakProgress.setCallBack(this)
        // Makes the ring show whole seconds left instead of raw progress.
        breakProgress.setProgressFormatter(ProgressFormatter)
        rvActions.layoutManager = LinearLayoutManager(applicationContext)
        rvActions.addItemDecoration(
            BasicItemDecoration(
                0f,
                0f,
                0f,
                12f
            )
        )
        // Each tap adds one to plusCount only while it is below 2, so from a zero start the rest
        // can be extended at most twice. The plusCount observer turns each change into 30 more
        // seconds.
        tvPlus.setOnClickListener {
            LogUtils.log("mBreakOutViewModel?.plusCount?.value ${mBreakOutViewModel?.plusCount?.value}")
            if ((mBreakOutViewModel?.plusCount?.value ?: 0).compareTo(2) < 0) {
                LogUtils.log("mBreakOutViewModel?.plusCount.plus(1)")
                mBreakOutViewModel?.plusCount?.value =
                    mBreakOutViewModel?.plusCount?.value?.plus(1)
            }
        }
        // Shares plusCount with tvPlus, so the cap of two holds across both buttons.
        tvPlus2.setOnClickListener {
            LogUtils.log("mBreakOutViewModel?.plusCount?.value ${mBreakOutViewModel?.plusCount?.value}")
            if ((mBreakOutViewModel?.plusCount?.value ?: 0).compareTo(2) < 0) {
                LogUtils.log("mBreakOutViewModel?.plusCount.plus(1)")
                mBreakOutViewModel?.plusCount?.value =
                    mBreakOutViewModel?.plusCount?.value?.plus(1)
            }
        }
        ivList.setOnClickListener {
            drawer_layout.openDrawer(GravityCompat.END)
        }
        // Skipping ends the rest early, returns the currently selected action and releases the
        // banner ad.
        tvSkip.setOnClickListener {
            backToTrain()
            AdBanner.releaseAd()
        }
        tvSkip2.setOnClickListener {
            backToTrain()
            AdBanner.releaseAd()
        }
        // Opens ActionIntroActivity for the selected action, packed under BasicAction's simple
        // name in a bundle keyed by Bundle's simple name. It also pauses the countdown, which
        // onRestart resumes on return.
        clProgress.setOnClickListener {
            val introIntent = Intent()
            introIntent.setClass(
                applicationContext,
                ActionIntroActivity::class.java
            )
            val dataBundle = Bundle()
            dataBundle.putParcelable(
                BasicAction::class.java.simpleName,
                mBreakOutViewModel?.selectedAction?.value
            )
            introIntent.putExtra(
                Bundle::class.java.simpleName,
                dataBundle
            )
            startActivity(introIntent)
            mValueAnim?.pause()
        }
        drawer_layout.useCustomBehavior(Gravity.END) // assign custom behavior for the end drawer
        // The countdown stops while the list drawer is open and continues when it closes.
        drawer_layout.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerStateChanged(newState: Int) {
            }

            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
            }

            override fun onDrawerClosed(drawerView: View) {
                mValueAnim?.resume()
            }

            override fun onDrawerOpened(drawerView: View) {
                mValueAnim?.pause()
            }
        })
        // ViewModelProviders scopes the model to this activity, so its LiveData values outlive
        // configuration changes.
        mBreakOutViewModel = ViewModelProviders.of(this).get(BreakOutViewModel::class.java)
        // Rebuilds the drawer list from the day's Action. Each action is tagged with its group's
        // type, and a header row is placed before each group, giving header, warm-ups, header,
        // training, header, stretches.
        mBreakOutViewModel?.dayAction?.observe(this, object : Observer<Action> {
            override fun onChanged(action: Action?) {
                val actionList = mutableListOf<BasicAction>()
                for (warmAction in action!!.warmActions) {
                    warmAction.actionTypeName = BasicAction.getWarmUpTypeName()
                    warmAction.actionType = BasicAction.getWarmUpType()
                }
                for (trainAction in action!!.trainningActions) {
                    trainAction.actionTypeName = BasicAction.getTrainingTypeName()
                    trainAction.actionType = BasicAction.getTrainingType()
                }
                for (relaxAction in action!!.relaxActions) {
                    relaxAction.actionTypeName = BasicAction.getStretchingTypeName()
                    relaxAction.actionType = BasicAction.getStretchingType()
                }
                // Header rows get only a type name and no actionType, so the click handler and the
                // index observer match none of their branches for them.
                actionList.add(BasicAction("", 0))
                actionList[0].actionTypeName = BasicAction.getWarmUpTypeName()
                actionList.addAll(action.warmActions)
                actionList.add(BasicAction("", 0))
                actionList[actionList.size - 1].actionTypeName = BasicAction.getTrainingTypeName()
                actionList.addAll(action.trainningActions)
                actionList.add(BasicAction("", 0))
                actionList[actionList.size - 1].actionTypeName = BasicAction.getStretchingTypeName()
                actionList.addAll(action.relaxActions)
                // Position 1 is the first warm-up action, or the training header when there are no
                // warm-ups.
                actionList[1].selected = true
                actionListAdapter = CurrentActionListAdapter(applicationContext, actionList)
                actionListAdapter?.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
                    override fun onItemLongClick(
                        view: View,
                        holder: RecyclerView.ViewHolder?,
                        position: Int
                    ): Boolean {
                        return false
                    }

                    // Maps a list position back to an action index by removing the headers above
                    // it: one before warm-ups, two before training and three before stretches.
                    // With three warm-ups, the first training action sits at position 5 and gives
                    // index 3, which the selectedActionIndex observer maps back to position 5.
                    override fun onItemClick(view: View, holder: RecyclerView.ViewHolder?, position: Int) {
                        val selectedAction = actionListAdapter?.datas?.get(position)
                        var nextIndex = -1
                        if (selectedAction?.actionType == BasicAction.getWarmUpType()) {
                            nextIndex = position - 1
                            actionListAdapter?.setCurrentIndex(position)
                        } else if (selectedAction?.actionType == BasicAction.getTrainingType()) {
                            nextIndex = position - 2
                            actionListAdapter?.setCurrentIndex(position)
                        } else if (selectedAction?.actionType == BasicAction.getStretchingType()) {
                            nextIndex = position - 3
                            actionListAdapter?.setCurrentIndex(position)
                        }
                        val rvActions = findViewById<RecyclerView>(R.id.rvActions)
                        rvActions?.scrollToPosition(position)
                        // a header row (no action type) keeps the selected action
                        if (nextIndex != -1) {
                            mBreakOutViewModel?.selectedActionIndex?.value = nextIndex
                        }
                        // The drawer closes after every tap, and its listener then resumes the
                        // countdown.
                        drawer_layout.closeDrawer(GravityCompat.END)
                    }
                })
                actionListAdapter?.addItemViewDelegate(SectionHeaderDelegate())
                actionListAdapter?.addItemViewDelegate(ActionItemDelegate())
                rvActions.adapter = actionListAdapter
                actionListAdapter?.notifyDataSetChanged()
            }
        })
        // Looks up the action that was just finished in allActions; its rest length starts the
        // countdown.
        mBreakOutViewModel?.finishActionIndex?.observe(this, object : Observer<Int?> {
            override fun onChanged(t: Int?) {
                mBreakOutViewModel?.finishAction?.value =
                    mBreakOutViewModel?.dayAction?.value?.allActions?.get(t!!)
            }
        })
        mBreakOutViewModel?.finishAction?.observe(this, object : Observer<BasicAction> {
            override fun onChanged(action: BasicAction?) {
                // When the fixRest extra is set, every rest lasts 15000 ms whatever the action's
                // own rest is. The value goes to breakTime in milliseconds.
                val fixRest = intent.getBooleanExtra("fixRest", false)
                var rest = TrainingActions.getRest(action)
                if (fixRest) {
                    rest = 15000
                }
                mBreakOutViewModel?.breakTime?.value = rest
                LogUtils.logTagged("sdfasd", "action: " + action!!.filename + ", rest: " + rest)
            }
        })
        // Restarts the countdown for a new total. The new max is the total minus the time already
        // rested, so an extension keeps the time that was left. For example, with max 20000 and
        // 5000 rested, a plus tap sets breakTime to 50000 and the new max to 45000, which is 15000
        // left plus 30000. When progress is 0, the max is the whole rest.
        mBreakOutViewModel?.breakTime?.observe(this, object : Observer<Int?> {
            override fun onChanged(t: Int?) {
                breakProgress.setMax(t!! - breakProgress.getProgress())
                // The old animator loses its listeners before cancel, so its end callback cannot
                // leave the screen in the middle of a rest.
                mValueAnim?.removeAllUpdateListeners()
                mValueAnim?.removeAllListeners()
                mValueAnim?.cancel()
                // Progress restarts from 0 because the new max already leaves out the part that
                // was rested.
                breakProgress.setProgress(0)
                mValueAnim =
                    ValueAnimator.ofInt(0, breakProgress!!.getMax())//初始化ValueAnimator对象
                mValueAnim?.let {
                    it.interpolator = LinearInterpolator()//不停顿
                    // The duration equals the max, so one animated unit is one millisecond.
                    it.duration = breakProgress.getMax().toLong()
                    it.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                        override fun onAnimationUpdate(animation: ValueAnimator) {
                            breakProgress.setProgress(mValueAnim?.animatedValue as Int)
                        }
                    })
                    it.addListener(object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(animation: Animator) {
                            LogUtils.log("onAnimationRepeat")
                        }

                        // A countdown that runs out returns to training with the selected action,
                        // just as a skip does.
                        override fun onAnimationEnd(animation: Animator) {
                            LogUtils.log("onAnimationEnd")
                            backToTrain()
                        }

                        override fun onAnimationCancel(animation: Animator) {
                            LogUtils.log("onAnimationCancel")
                        }

                        override fun onAnimationStart(animation: Animator) {
                            LogUtils.log("onAnimationStart")
                        }
                    })
                    it.start()
                }
            }
        })
        // Moves the list highlight to the action's row and shows the action in the preview. The
        // group offset here is the inverse of the one in the item click handler.
        mBreakOutViewModel?.selectedActionIndex?.observe(this, object : Observer<Int?> {
            override fun onChanged(t: Int?) {
                val selectedAction = mBreakOutViewModel?.dayAction?.value?.allActions?.get(t!!)
                // list positions are shifted by the section headers placed before each group
                if (selectedAction?.actionType == BasicAction.getWarmUpType()) {
                    actionListAdapter?.setCurrentIndex(t!! + 1)
                    findViewById<RecyclerView>(R.id.rvActions)?.scrollToPosition(t!! + 1)
                } else if (selectedAction?.actionType == BasicAction.getTrainingType()) {
                    actionListAdapter?.setCurrentIndex(t!! + 2)
                    findViewById<RecyclerView>(R.id.rvActions)?.scrollToPosition(t!! + 2)
                } else if (selectedAction?.actionType == BasicAction.getStretchingType()) {
                    actionListAdapter?.setCurrentIndex(t!! + 3)
                    findViewById<RecyclerView>(R.id.rvActions)?.scrollToPosition(t!! + 3)
                }
                mBreakOutViewModel?.selectedAction?.value = selectedAction
            }
        })
        // Fills the preview with the name, repeat count and GIF of the chosen next action.
        mBreakOutViewModel?.selectedAction?.observe(this, object : Observer<BasicAction?> {
            override fun onChanged(action: BasicAction?) {
                tvNextAction.text = TrainingActions.getName(action)
                tvNextActionCount.text = getString(R.string.breakout_action_count, action?.repeat)
                GifImageLoader.load(
                    TrainingActions.getGifUri(action),
                    findViewById(R.id.ivNextGif)
                )
            }
        })
        mBreakOutViewModel?.plusCount?.observe(this, object : Observer<Int?> {
            override fun onChanged(t: Int?) {
                // A zero count adds no time. The time is added to the running countdown, from
                // which the breakTime observer takes off what of it was rested.
                if (t != 0) {
                    // breakProgress's max is the time that was left at the last restart, not the
                    // original rest, so the 30000 is added to that remainder.
                    mBreakOutViewModel?.breakTime?.value = breakProgress.getMax().plus(30000)
                }
            }
        })
        // The day's Action arrives parcelled under Action's simple name, in a bundle keyed by
        // Bundle's simple name. Without it the screen closes at once, before any index is set.
        mBreakOutViewModel?.dayAction?.value =
            intent.getBundleExtra(Bundle::class.java.simpleName)?.getParcelable(Action::class.java.simpleName)
        if (mBreakOutViewModel?.dayAction?.value == null) {
            finish()
            return
        }
        // The incoming index is the action just done, which sets the rest length, and the one
        // after it is preselected as next. LiveData hands these values to the observers above once
        // the activity is started.
        mBreakOutViewModel?.finishActionIndex?.value = intent.getIntExtra("KEY_NEXT_ACTION_INDEX", 0)
        mBreakOutViewModel?.selectedActionIndex?.value = intent.getIntExtra("KEY_NEXT_ACTION_INDEX", 0) + 1
    }

    // The ad-shown broadcast of NativeAdHelper swaps the no-ad layout for the ad layout; the receiver
    // is unregistered in onDestroy.
    private fun addAdListen() {
        val filter = IntentFilter()
        filter.addAction(NativeAdHelper.ACTION_AD_SHOWN)
        mShowReceiver = ShowReceiver()
        registerReceiver(mShowReceiver, filter)
    }

    // Inner, so that a broadcast can reach showAd on this activity.
    inner class ShowReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            showAd()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(mShowReceiver)
        // Listeners go before cancel(), whose end callback would otherwise call backToTrain() again.
        mValueAnim?.removeAllUpdateListeners()
        mValueAnim?.removeAllListeners()
        mValueAnim?.cancel()
    }

    private fun showAd() {
        findViewById<FrameLayout>(R.id.noAdRoot).visibility = View.GONE
        findViewById<LinearLayout>(R.id.hadAdRoot).visibility = View.VISIBLE
    }

    // Returns selectedActionIndex under KEY_NEXT_ACTION_INDEX with RESULT_OK, so the caller
    // continues at the action picked here, whether preselected or chosen in the drawer.
    private fun backToTrain() {
        val intent = Intent()
        intent.putExtra(
            "KEY_NEXT_ACTION_INDEX",
            mBreakOutViewModel?.selectedActionIndex?.value
        )
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    // Back does nothing here, so the rest ends only by a skip or when the countdown runs out.
    override fun onBackPressed() {
    }

    // Resumes the countdown that was paused when the intro screen opened; resume has no effect on
    // an animator that is not paused.
    override fun onRestart() {
        super.onRestart()
        mValueAnim?.resume()
    }

}
