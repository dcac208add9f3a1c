package com.selvelix.workout.fit.home.ui.workout.actionintro

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.selvelix.workout.fit.home.R
import com.selvelix.workout.fit.home.ui.base.ActivitySupport
import com.selvelix.workout.fit.home.ui.workout.model.BasicAction
import com.selvelix.workout.fit.home.ui.workout.model.RelaxAction
import kotlinx.android.synthetic.main.activity_action_intro.*
import app.util.AdBanner
import app.util.GifImageLoader
import app.util.TrainingActions

class ActionIntroActivity : ActivitySupport() {

    private var actionIntroViewModel: ActionIntroViewModel? = null

    /**
     * Releasing the banner here covers both the toolbar back button and the early exit below.
     */
    override fun finish() {
        super.finish()

        AdBanner.releaseAd()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_action_intro)

        setSupportActionBar(toolbar)

        toolbar.navigationIcon = getDrawable(R.drawable.ic_back_iv)
        toolbar.setNavigationOnClickListener {
            finish()
        }

        // Scoped to this activity, but the action is reassigned from the intent on every onCreate.
        actionIntroViewModel = ViewModelProviders.of(this)
                .get(ActionIntroViewModel::class.java)

        // Registered before the value is set, so the first value is still delivered once the
        // activity starts.
        actionIntroViewModel?.basicAction?.observe(this,
            Observer<BasicAction> { action ->
                // the activity title: the action bar puts it on the toolbar after onStart
                title = TrainingActions.getName(action)
                GifImageLoader.load(TrainingActions.getGifUri(action), ivActionGif)
                tvIntro.text = TrainingActions.getIntro(action)
            })
        actionIntroViewModel?.basicAction?.apply {
            // The action is read from a Bundle extra, with both keys being class simple names; a
            // missing one falls back to an empty RelaxAction, which closes the screen below.
            value = intent.getBundleExtra(Bundle::class.java.simpleName)
                ?.getParcelable(BasicAction::class.java.simpleName)
                ?: RelaxAction("", 0)
        }

        // 未初始化完成
        if (actionIntroViewModel?.basicAction?.value?.filename.isNullOrEmpty()) {
            finish()
        }
    }

}
