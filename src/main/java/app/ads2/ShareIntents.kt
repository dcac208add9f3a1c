/*
 * Builds an intent whose action, extra keys and MIME type all come from stringLookup, and wraps it
 * in a chooser with the caller's title.
 */
package app.ads2

import android.content.Intent
import strings.StringLookup.stringLookup

class ShareIntents {
    /**
     * Creates a chooser for an intent that carries two string extras.
     */
    fun createChooserIntent(secondExtraValue: String, firstExtraValue: String, chooserTitle: String): Intent {
        val mimeType = stringLookup("")

        val shareIntent = Intent(stringLookup("")).apply {
            // firstExtraValue, the second parameter, is stored before secondExtraValue, the first
            // parameter.
            putExtra(stringLookup(""), firstExtraValue)
            putExtra(stringLookup(""), secondExtraValue)
            type = mimeType
        }
        return Intent.createChooser(shareIntent, chooserTitle)
    }
}
