package util

import app.util.DisplayUtils

/** This many dp of the app's 360-unit-wide screen, in pixels. */
val Float.dp: Float
    get() = DisplayUtils.vdpx(this)
