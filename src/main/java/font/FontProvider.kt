package font

import android.graphics.Typeface

/**
 * The face of the app's FontTextViews. The asset "bold.ttf" is the exercise GIF archive, not a
 * font, so the bold system face is used.
 */
object FontProvider {
    fun getTypeface(): Typeface = Typeface.DEFAULT_BOLD
}
