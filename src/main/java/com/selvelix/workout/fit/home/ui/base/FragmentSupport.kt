/*
 * Base fragment whose onCreate logs the concrete subclass's simple name after the standard
 * fragment setup.
 */
package com.selvelix.workout.fit.home.ui.base

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.util.LogUtils

open class FragmentSupport: Fragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtils.logClassName(this::class.java.simpleName)
    }
}
