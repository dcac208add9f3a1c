/*
 * Shows a sign-in screen with today's weekday badge, a text for that weekday, and the date, then
 * opens MainActivity. A 3-second animator starts in onResume and is torn down in onPause and
 * onStop, so the automatic move happens only if the screen stays visible for the whole run. The
 * skip button moves on at once, and mHasJump lets only one of these paths start MainActivity.
 */
package com.selvelix.workout.fit.home.ui.signin

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import com.selvelix.workout.fit.home.MainActivity
import com.selvelix.workout.fit.home.R
import com.selvelix.workout.fit.home.app.BaseActivity
import com.selvelix.workout.fit.home.view.FontTextView

import task.TaskUtils

import app.util.LogUtils
import app.util.WindowStyle

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class SignInActivity : BaseActivity() {
    private var mAnim: ValueAnimator? = null
    /**
     * Set once navigation has started, so a skip tap and the animation end cannot both launch
     * MainActivity.
     */
    private var mHasJump = false

    /**
     * The flag is checked and set inside the runnable handed to TaskUtils.postDelayed with zero
     * delay. Two requests queued close together therefore still start only one activity.
     */
    private fun jump() {
        TaskUtils.postDelayed(Runnable {
            if (mHasJump) {
                return@Runnable
            }
            mHasJump = true
            startActivity(Intent(this@SignInActivity, MainActivity::class.java))
            finish()
        }, 0)
    }

    /**
     * A fresh animator is built on each resume. After the 300 ms start delay plus the 3000 ms run,
     * about 3.3 s in all, onAnimationEnd calls jump.
     */
    private fun startAnim() {
        mAnim = ValueAnimator.ofInt(0, 100)
        mAnim?.run {
            duration = 3000
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    jump()
                }
            })
            startDelay = 300
            start()
        }
    }

    /**
     * Listeners are removed before pausing, so stopping here never reaches jump. The next onResume
     * restarts the countdown from zero.
     */
    private fun stopAnim() {
        mAnim?.run {
            removeAllListeners()
            pause()
        }
        mAnim = null
    }

    override fun onBackPressed() {
        // 屏蔽返回键
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        WindowStyle.applyImmersiveMode(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.sign_in_act)
        findViewById<View>(R.id.tvSkip).setOnClickListener {
            jump()
        }
        val cal = Calendar.getInstance();
        // DAY_OF_WEEK runs 1..7 with Sunday as 1; the arrays run Monday..Sunday, so Monday is 0
        // and Sunday 6.
        val index = (cal.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        // Example: on Wednesday DAY_OF_WEEK is 4, so (4+5)%7 = 2, which selects sign_status_wed
        // and sign_text_wed.
        val sign = intArrayOf(R.drawable.sign_status_mon, R.drawable.sign_status_tue, R.drawable.sign_status_wed, R.drawable.sign_status_thu, R.drawable.sign_status_fri, R.drawable.sign_status_sat, R.drawable.sign_status_sun)
        val text = intArrayOf(R.string.sign_text_mon, R.string.sign_text_tue, R.string.sign_text_wed, R.string.sign_text_thu, R.string.sign_text_fri, R.string.sign_text_sat, R.string.sign_text_sun)
        val months = applicationContext.resources.getStringArray(R.array.custom_months)
        findViewById<ImageView>(R.id.flSign).setImageResource(sign[index]);
        findViewById<FontTextView>(R.id.tvText).setText(text[index])
        val dayOfMonth = findViewById<FontTextView>(R.id.tvDayOfMonth)
        dayOfMonth.text = cal[Calendar.DAY_OF_MONTH].toString()
        val monthSrc = cal[Calendar.MONTH]
        LogUtils.log("MONTH = $monthSrc")
        LogUtils.log("YEAR =  ${cal.get(Calendar.YEAR)}")
        val sdf: SimpleDateFormat = SimpleDateFormat("yyyy", Locale.getDefault())
        val textDateTv = findViewById<FontTextView>(R.id.tvDate)
        // Calendar.MONTH is zero-based, so custom_months is read with January at index 0. In
        // March, for example, the text is months[2], a dot, then the four-digit year.
        textDateTv.text = "${months[cal[Calendar.MONTH]]}.${sdf.format(cal.time)}"

    }

    override fun onPause() {
        super.onPause()
        stopAnim()
    }

    override fun onResume() {
        super.onResume()
        startAnim()
    }

    /**
     * Repeats the stop from onPause. After the first call mAnim is null, so this call does
     * nothing.
     */
    override fun onStop() {
        super.onStop()
        stopAnim()
    }


}
