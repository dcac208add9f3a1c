/*
 * Base activity that, on creation, logs its concrete class's simple name and stores itself in
 * mActivitySupport. It also offers a lazily built main-looper Handler and helpers that stop or
 * start an ImageView's drawable.
 */
package com.selvelix.workout.fit.home.ui.base

import android.annotation.SuppressLint
import android.graphics.drawable.Animatable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import app.util.LogUtils
import com.selvelix.workout.fit.home.app.BaseActivity

@SuppressLint("Registered")
open class ActivitySupport : BaseActivity(){
    var mActivitySupport : ActivitySupport? = null

    val mHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtils.logClassName(this::class.java.simpleName)
        mActivitySupport = this
    }

    /**
     * Drawables that are not Animatable are left untouched, so these helpers do nothing on static
     * images.
     */
    fun pauseGif(imageView: ImageView) {
        val drawable = imageView.drawable
        if (drawable is Animatable) {
            drawable.stop()
        }
    }

    fun resumeGif(imageView: ImageView) {
        val drawable = imageView.drawable
        if (drawable is Animatable) {
            drawable.start()
        }
    }
}
