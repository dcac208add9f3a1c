/*
 * A text view that replaces its typeface with FontProvider's typeface in every constructor, after
 * the superclass has applied XML attributes and styles, so inflated and code-built instances all
 * end with that font.
 */
package com.selvelix.workout.fit.home.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import font.FontProvider

class FontTextView : AppCompatTextView {
    constructor(context: Context) : super(context) {
        typeface = FontProvider.getTypeface()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        typeface = FontProvider.getTypeface()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        typeface = FontProvider.getTypeface()
    }
}
