/*
 * Empty LinearLayout subclass; its protected constructor passes a null context.
 */
package com.selvelix.workout.fit.home.ui.bodydata

import android.widget.LinearLayout

class BMITipView protected constructor() : LinearLayout(null) {

}
