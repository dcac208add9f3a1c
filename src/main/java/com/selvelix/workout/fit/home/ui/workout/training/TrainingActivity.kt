/*
 * Runs one workout session on screen as a state machine over the TrainingViewModel status: a
 * countdown (STATUS_START), a timed progress animation for the action (STATUS_READY), pause and
 * resume (STATUS_PAUSE, STATUS_WORKING), and a rest screen (STATUS_REST). The plan's Action comes
 * from the intent bundle and is put into dayAction at the end of onCreate. Its observer builds the
 * sectioned side list and sets currentActionIndex, whose observer picks currentAction and enters
 * STATUS_START. The countdown ends by setting STATUS_READY, which builds the progress animator.
 * Buttons, the drawer, lifecycle callbacks and the results of the pause and rest screens move the
 * status between these values, while the view model also holds the session timer, the volume flag
 * and a CompletedTraining record.
 */
package com.selvelix.workout.fit.home.ui.workout.training

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ProgressBar

import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.selvelix.workout.fit.home.R
import com.selvelix.workout.fit.home.adapter.itemdecoration.BasicItemDecoration
import com.selvelix.workout.fit.home.data.CompletedTraining
import com.selvelix.workout.fit.home.ui.base.ActivitySupport
import com.selvelix.workout.fit.home.ui.workout.breakout.BreakOutActivity
import com.selvelix.workout.fit.home.ui.workout.model.Action
import com.selvelix.workout.fit.home.ui.workout.model.BasicAction

import kotlinx.android.synthetic.main.activity_training.*

import task.TaskUtils

import helper.ActionItemDelegate
import helper.SectionHeaderDelegate
import helper.SoundHelper

import app.util.AdBanner
import app.util.GifImageLoader
import app.util.LogUtils
import app.util.TrainingActions

// countdown before an action
private const val STATUS_START = 0
// action running
private const val STATUS_READY = 1
/**
 * Set by the back icon, a tap on the progress ring or opening the drawer; its observer pauses the
 * timer, the GIF and the progress animator.
 */
private const val STATUS_PAUSE = 2
// action resumed after a pause
private const val STATUS_WORKING = 3
/**
 * Entered from Next when a rest is due; its observer opens BreakOutActivity.
 */
private const val STATUS_REST = 4

class TrainingActivity : ActivitySupport() {

    /**
     * Obtained in onCreate from ViewModelProviders, so a recreated screen finds the same status,
     * index and record in its LiveData fields.
     */
    var trainingViewModel: TrainingViewModel? = null
    /**
     * Countdown animator from 3 to 0, rebuilt on every entry into STATUS_START and paused or
     * resumed with the lifecycle while the status is STATUS_START.
     */
    var mReadyAnim: ValueAnimator? = null
    /**
     * Progress animator of the current action, rebuilt on each STATUS_READY; it runs from 0 to
     * progress_circular.max over max milliseconds.
     */
    var mValueAnim: ValueAnimator? = null
    /**
     * Last countdown number handled by the countdown update listener; -1 means none yet.
     */
    var mLastIndex = -1
    /**
     * Rebuilt on each dayAction emission and holds section headers and actions in one list.
     */
    var actionListAdapter: CurrentActionListAdapter? = null
    var mSoundHelper = SoundHelper()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_training)
        rvActions.layoutManager = LinearLayoutManager(applicationContext)
        rvActions.addItemDecoration(BasicItemDecoration(0f, 0f, 0f, 12f))

        // Back icon, also reached through onBackPressed, freezes what is running and opens
        // PauseOrQuitActivity as request 1. In STATUS_START only the countdown is paused and the
        // status stays START, which onActivityResult later uses to restart the countdown on
        // cancel.
        ivBack.setOnClickListener {
            //pause action
            when (trainingViewModel?.trainStatus?.value) {
                STATUS_START -> {
                    mReadyAnim?.pause()
                }
                STATUS_WORKING -> {
                    trainingViewModel?.trainStatus?.value = STATUS_PAUSE
                }
                STATUS_READY -> {
                    trainingViewModel?.trainStatus?.value = STATUS_PAUSE
                }
            }
            //show popup
            val intent = Intent(applicationContext, PauseOrQuitActivity::class.java)
            intent.putExtra("reason", "QUIT")
            intent.putExtra(BasicAction::class.java.simpleName,trainingViewModel?.currentAction?.value)
            startActivityForResult(intent, 1)
            // The timer stays paused until request 1 returns RESULT_CANCELED.
            trainingViewModel?.mTrainingTimer?.pause()
        }

        // Steps back one action; a null index counts as 1, so it becomes 0. The new index fires
        // the index observer, which starts the countdown for that action.
        ivPrevious.setOnClickListener {
            trainingViewModel?.currentActionIndex?.value =
                (trainingViewModel?.currentActionIndex?.value ?: 1) - 1
            AdBanner.releaseAd()
        }

        ivNext.setOnClickListener {
            val rest = TrainingActions.getRest(trainingViewModel?.currentAction?.value)
            // The !! throws if dayAction has no value.
            val isLastWarmUp =
                trainingViewModel?.currentActionIndex?.value == (trainingViewModel?.dayAction?.value?.warmActions!!.size - 1)
            // After the last warm-up a rest is always taken, since 15000 > 0; otherwise only when
            // getRest is positive. Example: with 4 warm-up actions, index 3 goes to STATUS_REST
            // even if its own rest is 0.
            val needRest = (if (isLastWarmUp) 15000 else rest) > 0

            LogUtils.info("add one")
            if (needRest) {
                trainingViewModel?.trainStatus?.value = STATUS_REST
            } else {
                // Without rest, the next index makes the index observer load that action and start
                // its countdown.
                trainingViewModel?.currentActionIndex?.value =
                    trainingViewModel?.currentActionIndex?.value?.plus(1)
                trainingViewModel?.trainStatus?.value = STATUS_START
            }

            AdBanner.releaseAd()
        }

        ivSound.setOnClickListener {
            // A null flag counts as false, so the first tap turns sound on.
            trainingViewModel?.hasVolume?.value = !(trainingViewModel?.hasVolume?.value ?: false)
        }

        // From any status but PAUSE a tap pauses and opens the pause screen (request 1, reason
        // PAUSE); from PAUSE it goes to WORKING, which resumes the timer, the GIF and the progress
        // animator.
        progress_circular.setOnClickListener {

            if (trainingViewModel?.trainStatus?.value != STATUS_PAUSE) {
                trainingViewModel?.trainStatus?.value = STATUS_PAUSE
                val intent = Intent(applicationContext, PauseOrQuitActivity::class.java)
                intent.putExtra("reason", "PAUSE")
                intent.putExtra(BasicAction::class.java.simpleName,trainingViewModel?.currentAction?.value)
                startActivityForResult(intent, 1)
                trainingViewModel?.mTrainingTimer?.pause()
            } else {
                trainingViewModel?.trainStatus?.value = STATUS_WORKING
            }

            AdBanner.releaseAd()

        }

        drawer_layout.useCustomBehavior(Gravity.END)
        // Opening the action list pauses a running action; closing it turns any STATUS_PAUSE into
        // STATUS_WORKING, whatever set the pause.
        drawer_layout.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerStateChanged(newState: Int) {}
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}
            override fun onDrawerOpened(drawerView: View) {
                if (trainingViewModel?.trainStatus?.value == STATUS_WORKING || trainingViewModel?.trainStatus?.value == STATUS_READY) {
                    trainingViewModel?.trainStatus?.value = STATUS_PAUSE
                }

            }

            override fun onDrawerClosed(drawerView: View) {
                if (trainingViewModel?.trainStatus?.value == STATUS_PAUSE) {
                    trainingViewModel?.trainStatus?.value = STATUS_WORKING
                }
            }

        })
        ivList.setOnClickListener {
            drawer_layout.openDrawer(Gravity.END)
        }


        trainingViewModel = ViewModelProviders.of(this).get(TrainingViewModel::class.java)

        trainingViewModel?.dayAction?.observe(this, Observer { action ->

            // A screen made again (e.g. turned) finds its session in the kept view model and goes
            // on with its timer, record and action.
            if (trainingViewModel?.completedTraining?.value == null) {
                trainingViewModel?.mTrainingTimer?.start()
                trainingViewModel?.completedTraining?.value = CompletedTraining(
                    intent.getIntExtra("KEY_ID_OF_PLAN",-1),
                    intent.getIntExtra("KEY_DAY_OF_PLAN",-1)
                )
            }
            // One header item, an empty BasicAction with only actionTypeName set, goes before each
            // section. Example: 2 warm-up, 3 training and 1 stretching action give header 0,
            // warm-up 1-2, header 3, training 4-6, header 7, stretching 8.
            val list = arrayListOf<BasicAction>()

            // Each action is tagged with its section type; the currentAction observer uses this
            // type to add the header offset.
            action.warmActions.forEach {
                it.actionTypeName = BasicAction.getWarmUpTypeName()
                it.actionType = BasicAction.getWarmUpType()
            }
            action.trainningActions.forEach {
                it.actionTypeName = BasicAction.getTrainingTypeName()
                it.actionType = BasicAction.getTrainingType()
            }
            action.relaxActions.forEach {
                it.actionTypeName = BasicAction.getStretchingTypeName()
                it.actionType = BasicAction.getStretchingType()
            }

            list.add(BasicAction("", 0).apply {
                actionTypeName = BasicAction.getWarmUpTypeName()
            })
            list.addAll(action.warmActions)
            list.add(BasicAction("", 0).apply {
                actionTypeName = BasicAction.getTrainingTypeName()
            })
            list.addAll(action.trainningActions)

            list.add(BasicAction("", 0).apply {
                actionTypeName = BasicAction.getStretchingTypeName()
            })
            list.addAll(action.relaxActions)

            // Position 1 is the first warm-up action; with no warm-up actions it is the training
            // header.
            list[1].selected = true


            actionListAdapter = CurrentActionListAdapter(applicationContext, list)
            actionListAdapter?.setOnItemClickListener(ActionItemClickListener(this))
            actionListAdapter?.addItemViewDelegate(SectionHeaderDelegate())
            actionListAdapter?.addItemViewDelegate(ActionItemDelegate())
            rvActions.adapter = actionListAdapter
            actionListAdapter?.notifyDataSetChanged()
            // Setting the index (0 for a new session) fires the index observer, which starts the
            // countdown.
            trainingViewModel?.currentActionIndex?.value = trainingViewModel?.currentActionIndex?.value ?: 0

        })


        // Every index change stops the sound, loads the action at that index from allActions and
        // restarts the countdown; an index outside allActions makes get throw.
        trainingViewModel?.currentActionIndex?.observe(this, Observer { index ->
            LogUtils.debug("currentActionIndex = $index")
            stopAudio()
            trainingViewModel?.currentAction?.value =
                trainingViewModel?.dayAction?.value?.allActions?.get(index)
            trainingViewModel?.trainStatus?.value = STATUS_START
        })
        trainingViewModel?.currentAction?.observe(this, Observer { action ->
            val url = TrainingActions.getGifUri(action)
            GifImageLoader.load(url, ivGif)
            tvActionName.text = TrainingActions.getName(action)

            //sectionheader add to compute index
            var actionIndex = 0
            // The offset is the number of headers before the action's section. Example: with 3
            // warm-up actions, index 3 as a training action maps to 3 + 2 = 5, the first training
            // row.
            if (action?.actionType == BasicAction.getWarmUpType()) {
                LogUtils.info("add one1")
                actionIndex = (trainingViewModel?.currentActionIndex?.value!! + 1)
                actionListAdapter?.setCurrentIndex(actionIndex)
            } else if (action?.actionType == BasicAction.getTrainingType()) {
                LogUtils.info("add one2")
                actionIndex = (trainingViewModel?.currentActionIndex?.value!! + 2)
                actionListAdapter?.setCurrentIndex(actionIndex)
            } else if (action?.actionType == BasicAction.getStretchingType()) {
                LogUtils.info("add one3")
                actionIndex = (trainingViewModel?.currentActionIndex?.value!! + 3)
                actionListAdapter?.setCurrentIndex(actionIndex)
            }
            // If the type matches no section, actionIndex stays 0 and the list scrolls to the top.
            rvActions?.scrollToPosition(actionIndex)
        })

        trainingViewModel?.trainStatus?.observe(this, Observer { status ->

            when (status) {
                // Shows the countdown layout and zeroes progressIndex, so no calories are added
                // until the new action runs.
                STATUS_START -> {
                    llReady.visibility = View.VISIBLE
                    llTrain.visibility = View.GONE
                    clProgress.visibility = View.GONE
                    trainingViewModel?.progressIndex?.value = 0
                    // the action left by next/previous must not run on (and end) during the countdown
                    mValueAnim?.pause()
                    startReadyAnim()
                }
                STATUS_WORKING -> {
                    resumeTrain()
                }
                STATUS_PAUSE -> {
                    pauseTrain()
                }
                // The timer is paused and the rest screen is opened as request 2; its result gives
                // the index to continue from.
                STATUS_REST -> {
                    LogUtils.debug("status = STATUS_REST")
                    trainingViewModel?.mTrainingTimer?.pause()
                    val intent = Intent(applicationContext, BreakOutActivity::class.java)
                    // The current index goes out under KEY_NEXT_ACTION_INDEX; the !! throws if the
                    // index is null.
                    intent.putExtra("KEY_NEXT_ACTION_INDEX", trainingViewModel?.currentActionIndex?.value!!)
                    // fixRest is true in exactly the last-warm-up case that makes Next force a
                    // rest.
                    intent.putExtra(
                        "fixRest",
                        trainingViewModel?.currentActionIndex?.value == (trainingViewModel?.dayAction?.value?.warmActions!!.size - 1)
                    )
                    val bundle = Bundle()
                    bundle.putParcelable(
                        Action::class.java.simpleName,
                        trainingViewModel?.dayAction?.value
                    )
                    intent.putExtra(Bundle::class.java.simpleName, bundle)


                    trainingViewModel?.progressIndex?.value = 0

                    startActivityForResult(intent, 2)
                    trainingViewModel?.mTrainingTimer?.pause()
                    TaskUtils.postDelayed(ShowReadyRunnable(this), 300)
                }
                STATUS_READY->{
                    // Clears the completion flag for the new action before its progress animator
                    // starts.
                    trainingViewModel?.mCurrentActionCompleted = false
                    mSoundHelper.play(R.raw.tick)
                    GifImageLoader.load(TrainingActions.getGifUri(trainingViewModel?.currentAction?.value), ivGif)
                    val currentIndex = trainingViewModel?.currentActionIndex?.value
                    // Previous is hidden on the first action and Next on the last. With a single
                    // action the first branch wins, so Next stays visible.
                    if(currentIndex == 0){
                        ivPrevious.setVisibility(View.INVISIBLE)
                        ivNext.setVisibility(View.VISIBLE)
                    }else if(currentIndex == (trainingViewModel?.dayAction?.value?.allActions?.size ?:0) -1){
                        ivNext.setVisibility(View.INVISIBLE)
                        ivPrevious.setVisibility(View.VISIBLE)
                    }else{
                        ivNext.setVisibility(View.VISIBLE)
                        ivPrevious.setVisibility(View.VISIBLE)
                    }
                    val countable = TrainingActions.isCountable(trainingViewModel?.currentAction?.value)
                    LogUtils.debug("countable = $countable")
                    // Countable actions use getTotalCost as the ring maximum. Others use repeat
                    // seconds in milliseconds: repeat 30 gives 30000, a 30 s run, and a null
                    // action gives 0.
                    if (countable) {
                        progress_circular.max = TrainingActions.getTotalCost(
                            trainingViewModel?.currentAction?.value
                        )

                        progress_circular.progressFormatter = RemainingRepeatFormatter(this)
                    } else {
                        progress_circular.max = 1000 * (trainingViewModel?.currentAction?.value?.repeat
                            ?: 0)
                        progress_circular.progressFormatter = ProgressLoggingFormatter(this)

                    }
                    val progressBar = findViewById<ProgressBar>(R.id.progressBar)
                    // The linear bar mirrors the ring's range.
                    progressBar.max = progress_circular.max

                    // Listeners are removed before cancel because cancel calls onAnimationCancel
                    // and onAnimationEnd on them, which would let the previous action's listener
                    // react.
                    mValueAnim?.removeAllUpdateListeners()
                    mValueAnim?.removeAllListeners()
                    mValueAnim?.cancel()
                    mValueAnim = ValueAnimator.ofInt(0, progress_circular.max).apply {
                        interpolator = LinearInterpolator()
                        // Duration equals max in milliseconds, so the value grows about one unit
                        // per millisecond; a total cost of 5000 runs for 5 s.
                        duration = progress_circular.max.toLong()
                        addUpdateListener (ProgressUpdateListener(this@TrainingActivity,countable))
                        addListener(TrainingAnimatorListener(this@TrainingActivity,countable))
                    }
                    mValueAnim?.start()

                    llReady.visibility = View.GONE
                    llTrain.visibility = View.VISIBLE
                    clProgress.visibility = View.VISIBLE
                }
                else -> {
                    // Any status outside the five constants ends the screen.
                    finish()
                }

            }
        })


        trainingViewModel?.hasVolume?.observe(this, Observer {
            if (it) {
                // sound on icon
                ivSound.setImageResource(R.drawable.ic_sound_on)
            } else {
                // sound off icon
                ivSound.setImageResource(R.drawable.ic_sound_off)
                // Turning sound off also stops whatever is playing.
                stopAudio()
            }
        })
        // Each value above zero set on progressIndex adds one getCalorie amount of the current
        // action to the session record; zero adds nothing.
        trainingViewModel?.progressIndex?.observe(this, Observer {
            if (it > 0) {
                trainingViewModel?.completedTraining?.value?.addCal(
                    TrainingActions.getCalorie(
                        trainingViewModel?.currentAction?.value
                    )
                )
            }
        })

        // Set last, after every observer is registered, so the chain starts once the activity is
        // started. On recreation the value is set again from the intent, and the completedTraining
        // check in its observer keeps the running session.
        trainingViewModel?.dayAction?.let {
            it.value = intent.getBundleExtra(Bundle::class.java.simpleName)
                ?.getParcelable(Action::class.java.simpleName)
        }

        // Without a plan in the intent there is nothing to show.
        if (trainingViewModel?.dayAction?.value == null) {
            finish()
        }
    }

    override fun onStart() {
        super.onStart()
        LogUtils.debug("status = ${trainingViewModel?.trainStatus?.value}")
        // Resumes the timer, GIF and progress that onStop paused for these two statuses.
        if (trainingViewModel?.trainStatus?.value == STATUS_READY||trainingViewModel?.trainStatus?.value==STATUS_WORKING) {
            resumeTrain()
            LogUtils.debug("RESUME TRAIN")
        }
    }

    override fun onStop() {
        super.onStop()
        LogUtils.debug("status = ${trainingViewModel?.trainStatus?.value}")
        // During STATUS_START the timer is not paused here; only the countdown animator is.
        if (trainingViewModel?.trainStatus?.value == STATUS_WORKING) {
            pauseTrain()
            LogUtils.debug("PAUSE TRAIN")
        } else if (trainingViewModel?.trainStatus?.value == STATUS_READY) {
            pauseTrain()
            LogUtils.debug("PAUSE TRAIN")
        }

        if (trainingViewModel?.trainStatus?.value == STATUS_START) {
            mReadyAnim?.pause()
        } else if (trainingViewModel?.trainStatus?.value == STATUS_READY) {
            mValueAnim?.pause()
        }
    }

    /**
     * Pauses the timer, GIF and progress animator together; resumeTrain undoes all three.
     */
    private fun pauseTrain() {
        trainingViewModel?.mTrainingTimer?.pause()
        pauseGif(ivGif)
        mValueAnim?.pause()

    }

    private fun resumeTrain() {
        trainingViewModel?.mTrainingTimer?.resume()
        resumeGif(ivGif)
        mValueAnim?.resume()
    }

    /**
     * Maps countdown numbers 3, 2, 1 and 0 to their sounds; nothing plays when the volume flag is
     * not true.
     */
    private fun readyAudio(value: Int) {
        LogUtils.debug("readyAudio ${trainingViewModel?.hasVolume?.value}")
        try {
            if (trainingViewModel?.hasVolume?.value == true) {
                var res: Int? = null
                when (value) {
                    0
                    -> {
                        res = R.raw.countdown_go
                    }
                    1 -> {
                        res = R.raw.countdown_1
                    }
                    2 -> {
                        res = R.raw.countdown_2
                    }
                    3 -> {
                        res = R.raw.countdown_3
                    }
                }
                // Any other value leaves res null, so the !! throws and the catch only logs it.
                mSoundHelper.play(res!!)
            }
        } catch (e: Exception) {
            LogUtils.error(e.toString())
        }
    }


    private fun startReadyAnim() {
        // Detaches the previous countdown animator's listeners, so if it still runs it can no
        // longer change the text or set STATUS_READY.
        mReadyAnim?.removeAllListeners()
        mReadyAnim?.removeAllUpdateListeners()
        mReadyAnim = ValueAnimator.ofInt(3, 0)
        mLastIndex = -1
        // Timeline: 500 ms delay, 4000 ms of counting, then GO, and 980 ms later STATUS_READY,
        // about 5.5 s in all.
        mReadyAnim?.duration = 4000
        mReadyAnim?.startDelay = 500
        mReadyAnim?.interpolator = LinearInterpolator()
        tvCountDown.text = "3"
        mReadyAnim?.addUpdateListener { animation ->
            val value = animation.animatedValue.toString().toInt()
            // Many frames share one value. The check plays the sound and fade once per number.
            // mLastIndex is reset to -1 for each countdown, so its 3 always passes.
            if (mLastIndex == value) {
                return@addUpdateListener
            }
            mLastIndex = value

            readyAudio(mLastIndex)


            // Value 0 only plays countdown_go; the text keeps the last number until onAnimationEnd
            // writes GO.
            if (value > 0) {
                tvCountDown.text = "$value"
            }
            val animFadeIn = AnimationUtils.loadAnimation(applicationContext, R.anim.count_fade_in)
            tvCountDown.startAnimation(animFadeIn)

        }
        mReadyAnim?.addListener(object : AnimatorListenerAdapter() {
            // A paused countdown does not reach this, so STATUS_READY waits until it is resumed.
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                tvCountDown.text = "GO"

                val animFadeIn = AnimationUtils.loadAnimation(applicationContext, R.anim.count_fade_in)
                tvCountDown.startAnimation(animFadeIn)
                //start train anim
                TaskUtils.postDelayed(Runnable {
                    trainingViewModel?.trainStatus?.value = STATUS_READY
                }, 980)
            }

        })
        mReadyAnim?.start()
    }

    /**
     * Errors from the sound helper are logged, never thrown.
     */
    fun stopAudio() {

        try {
            mSoundHelper.stop()
        } catch (e: Exception) {
            LogUtils.error(e.toString())
        }
    }

    /**
     * Plays the tick only when the volume flag is true.
     */
    fun tickAudio() {
        try {
            if (trainingViewModel?.hasVolume?.value == true) {
                mSoundHelper.play(R.raw.tick)
            }
        } catch (e: Exception) {
            LogUtils.error(e.toString())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtils.release()
        // Listeners are removed first so the cancel below cannot reach the progress listeners of a
        // closing screen.
        mValueAnim?.removeAllListeners()
        mValueAnim?.removeAllUpdateListeners()
        mValueAnim?.cancel()
        stopAudio()
    }

    /**
     * Pauses only the animator that matches the status; onResume resumes the same one.
     */
    override fun onPause() {
        super.onPause()
        if (trainingViewModel?.trainStatus?.value == STATUS_START) {
            mReadyAnim?.pause()
        } else if (trainingViewModel?.trainStatus?.value == STATUS_READY) {
            mValueAnim?.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        if (trainingViewModel?.trainStatus?.value == STATUS_START) {
            mReadyAnim?.resume()
        } else if (trainingViewModel?.trainStatus?.value == STATUS_READY) {
            mValueAnim?.resume()
        }
    }

    override fun onBackPressed() {
        // Back acts as the back icon: pause, then the quit screen.
        ivBack?.callOnClick()
    }

    override fun finish() {
        super.finish()
        // Every call to finish in this class also releases the ad.
        AdBanner.releaseAd()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1 -> {
                // Cancel resumes the timer and the state the dialog interrupted.
                if (resultCode == Activity.RESULT_CANCELED) {
                    trainingViewModel?.mTrainingTimer?.resume()
                    if (trainingViewModel?.trainStatus?.value == STATUS_PAUSE) {
                        trainingViewModel?.trainStatus?.value = STATUS_WORKING
                    } else if (trainingViewModel?.trainStatus?.value == STATUS_START) {
                        // Setting the same value again still makes LiveData notify the observer,
                        // so the countdown starts over from 3 instead of resuming the paused one.
                        trainingViewModel?.trainStatus?.value = STATUS_START
                    }
                } else if (resultCode == Activity.RESULT_OK) {
                    //finish this train plan
                    trainingViewModel?.addCompleteTraining {
                        // After the record is saved, a new session starts: timer restarted, index
                        // 0, which starts the first action's countdown, and a fresh record.
                        trainingViewModel?.let {
                            it.mTrainingTimer?.start()
                            it.currentActionIndex?.value = 0
                            it.completedTraining?.value = CompletedTraining(
                                intent.getIntExtra("KEY_ID_OF_PLAN",-1),
                                intent.getIntExtra("KEY_DAY_OF_PLAN",-1)
                            )
                        }
                    }
                } else {
                    //exit
                    trainingViewModel?.addCompleteTraining {
                        // Leaving saves the record first, then stops the timer and closes the
                        // screen.
                        trainingViewModel?.mTrainingTimer?.stop()
                        finish()
                    }
                }
            }
            // Any result but OK leaves the status at STATUS_REST with the timer paused.
            2 -> {
                if (resultCode == Activity.RESULT_OK) {
                    trainingViewModel?.mTrainingTimer?.resume()
                    // The index from the rest screen starts that action's countdown; without data
                    // the value is null.
                    trainingViewModel?.currentActionIndex?.value =
                        data?.getIntExtra("KEY_NEXT_ACTION_INDEX", 0)

                    LogUtils.info("sadfasd", "index: from${data?.getIntExtra("KEY_NEXT_ACTION_INDEX", 0)}")

                }
            }
            // OK starts a fresh session from the first action, like request 1's OK; any other
            // result closes the screen.
            3->{
                if (resultCode == Activity.RESULT_OK) {
                    trainingViewModel?.mTrainingTimer?.start()
                    trainingViewModel?.currentActionIndex?.value = 0
                    trainingViewModel?.completedTraining?.value = CompletedTraining(
                        intent.getIntExtra("KEY_ID_OF_PLAN",-1),
                        intent.getIntExtra("KEY_DAY_OF_PLAN",-1))
                }else{
                    finish()
                }
            }
        }
    }

}
