/*
 * Shows a pause or quit screen for the training action passed in as a parcelable extra, and closes
 * at once if that extra is missing. The "reason" extra is displayed, and when it reads "QUIT" it
 * also becomes the restart button's label and changes that button's result code. Each button
 * reports its choice to the caller through the activity result: RESULT_FIRST_USER for quit,
 * RESULT_OK for restart and RESULT_CANCELED for resume. Tapping the action name opens
 * ActionIntroActivity for the same action.
 */
package com.selvelix.workout.fit.home.ui.workout.training

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.util.AdBanner
import app.util.GifImageLoader
import app.util.TrainingActions
import com.selvelix.workout.fit.home.R
import com.selvelix.workout.fit.home.ui.base.ActivitySupport
import com.selvelix.workout.fit.home.ui.workout.actionintro.ActionIntroActivity
import com.selvelix.workout.fit.home.ui.workout.model.BasicAction
import kotlinx.android.synthetic.main.activity_training_pause_quit.*

class PauseOrQuitActivity: ActivitySupport() {
    var basicAction: BasicAction? = null
    var isQuit = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_training_pause_quit)
        GifImageLoader.load(R.drawable.ic_bg3, ivImage)
        // The extra is keyed by the class's simple name, the same key this activity uses when it
        // passes the action on.
        basicAction = intent.getParcelableExtra(BasicAction::class.java.simpleName)
        if (basicAction == null){
            finish()
            return
        }
        GifImageLoader.load(R.drawable.ic_bg3, ivImage)
        tvReason.text = intent.getStringExtra("reason");
        // isQuit is derived from the displayed reason text, so a missing reason extra leaves it
        // false.
        isQuit = tvReason.text == "QUIT"
        tvAction.text = TrainingActions.getName(basicAction)
        tvAction.setOnClickListener {
            val intent = Intent()
            intent.setClass(applicationContext, ActionIntroActivity::class.java)
            val data = Bundle()
            data.putParcelable(BasicAction::class.java.simpleName, basicAction)
            // The action is nested inside a Bundle stored under Bundle's simple name, so the
            // receiving activity has to unwrap two levels.
            intent.putExtra(Bundle::class.java.simpleName, data)
            startActivity(intent)
        }
        if (isQuit){
            btnRestart.text = tvReason.text
        }
        // Restart and resume both finish the activity and then release the banner ad.
        btnRestart.setOnClickListener {
            if (isQuit){
                setResult(Activity.RESULT_FIRST_USER)
            }else{
                setResult(Activity.RESULT_OK)
            }
            finish()
            AdBanner.releaseAd()

        }
        btnResume.setOnClickListener {
            setResult(Activity.RESULT_CANCELED)
            finish()
            AdBanner.releaseAd()
        }
    }

}
